/*
 * Tracks which single resource client holds a screen device and tells resource status listeners
 * when it is reserved or released. reserveDevice stores a client only when the device is free,
 * notifies listeners, then registers a disposer with the current application context so the hold
 * is dropped when that context is disposed. releaseDevice notifies listeners with the current
 * holder before clearing it. Screen configuration listeners are kept in a separate list and are
 * reported to through notifyScreenConfigurationListeners.
 */
package org.havi.ui;

public class
HScreenDevice
	implements
		org.davic.resources.ResourceProxy,
		org.davic.resources.ResourceServer
{
	protected boolean setOtherSettings()
	{
		// we have no problem with any other settings..
		return true;
	}

	public void
	addResourceStatusEventListener
	(
		org.davic.resources.ResourceStatusListener rsListener
	)
	{
		if(resourceStatusListeners == null)
			resourceStatusListeners
				=
			new com.pelvodor.util.LinkedList();

		// No duplicate check is made, so adding the same listener twice makes it appear twice in
		// the list.
		resourceStatusListeners.add(rsListener);
	}

	public void
	addScreenConfigurationListener
	(
		org.havi.ui.event.HScreenConfigurationListener listener
	)
	{
		if(screenConfigurationListeners == null)
			screenConfigurationListeners
				=
			new com.pelvodor.util.LinkedList();

		screenConfigurationListeners.add(listener);
	}

	public void
	addScreenConfigurationListener
	(
		org.havi.ui.event.HScreenConfigurationListener listener,
		org.havi.ui.HScreenConfigTemplate hScreenConfigTemplate
	)
	{
		// Registers the listener as the one-argument form does, then keeps the given template,
		// replacing any earlier one.
		addScreenConfigurationListener(listener);

		this.hScreenConfigTemplate
			=
		hScreenConfigTemplate;
	}

	public org.davic.resources.ResourceClient
	getClient()
	{
		// Null while the device is free.
		return currentResourceClient;
	}

	public String
	getIDstring()
	{
		return "this is not a unique HScreenDevice ID string";
	}

	public java.awt.Dimension
	getScreenAspectRatio()
	{
		// fixed PAL (4:3) aspect ratio
		return new java.awt.Dimension(4,3);
	}

	public void
	releaseDevice()
	{
		// notify listeners only if a client still holds the device
		if(resourceStatusListeners != null)
		{
			// With no holder there is no client to put in the event, so listeners are skipped and
			// the field is already null.
			if(currentResourceClient == null)
				return;

			org.havi.ui.event.HScreenDeviceReleasedEvent event
				=
			new org.havi.ui.event.HScreenDeviceReleasedEvent
			(
				currentResourceClient
			);

			for
			(
				int
					i = 0;
					i < resourceStatusListeners.size();
					i++
			)
			{
				((org.davic.resources.ResourceStatusListener)
					resourceStatusListeners.get(i)
				).statusChanged(event);
			}
		}

		// Cleared last so the released event above still carries the client that held the device.
		currentResourceClient = null;
	}

	public void
	removeResourceStatusEventListener
	(
		org.davic.resources.ResourceStatusListener rsListener
	)
	{
		if(resourceStatusListeners != null)
			resourceStatusListeners.remove(rsListener);
	}

	public void
	removeScreenConfigurationListener
	(
		org.havi.ui.event.HScreenConfigurationListener listener
	)
	{
		if(screenConfigurationListeners != null)
			screenConfigurationListeners.remove(listener);
	}

	public boolean
	reserveDevice
	(
		org.davic.resources.ResourceClient client
	)
	{
		// check to see if someone else is reserved on the device or not
		if(currentResourceClient == null)
		{
			// The holder is set before listeners run, so getClient returns the new client inside
			// statusChanged.
			currentResourceClient = client;

			if(resourceStatusListeners != null)
			{
				org.havi.ui.event.HScreenDeviceReservedEvent event
					=
				new org.havi.ui.event.HScreenDeviceReservedEvent
				(
					currentResourceClient
				);

				for
				(
					int
						i = 0;
						i < resourceStatusListeners.size();
						i++
				)
				{
					((org.davic.resources.ResourceStatusListener)
						resourceStatusListeners.get(i)
					).statusChanged(event);
				}
			}

			// Example: client A reserves a free device, so A is stored, listeners are told, a
			// disposer is registered and true is returned; a later call by B returns false with no
			// events, and A calling again returns true with no events.
			registerResource(client);
		}

		// false while another client holds the device
		return currentResourceClient == client;
	}

	private void
	registerResource
	(
		final org.davic.resources.ResourceClient client
	)
	{
		com.pelvodor.application.AppContext appContext =
		com.pelvodor.application.AppContext.getAppContext();

		if
		(
			appContext != null
		)
		{
			// if the context goes, then so does the resource client
			com.pelvodor.application.DisposerTarget target
				=
			new com.pelvodor.application.DisposerTarget()
			{
				public void
				dispose()
				{
					// only clear if this client still holds the device
					if(currentResourceClient == client)
					{
						currentResourceClient = null;

						// The disposer only runs this if the client never called releaseDevice, so
						// the hold is dropped without a released event.
						com.pelvodor.microlog.Logger.warn("xlet haven't release device");
					}
				}
			};

			// The disposer is stored in the context under this device as the key.
			appContext.putAppLocalObject
			(
				this,
				target
			);
			com.pelvodor.microlog.Logger.debug("register a resource client to be release after exlet exit");
		}
		else
			com.pelvodor.microlog.Logger.debug("unable to get AppContext");
	}

	protected void
	notifyScreenConfigurationListeners
	(
		org.havi.ui.event.HScreenConfigurationEvent event
	)
	{
		if(screenConfigurationListeners == null)
			return;

		// Listeners are called one by one in list order, on the caller's thread.
		for(int i = 0; i < screenConfigurationListeners.size(); i++)
		{
			((org.havi.ui.event.HScreenConfigurationListener)
				screenConfigurationListeners.get(i)
			).report(event);
		}
	}

	/**
	 * Both lists exist from construction; elements are untyped and are cast on each dispatch.
	 */
	private com.pelvodor.util.LinkedList
		screenConfigurationListeners
			=
		new com.pelvodor.util.LinkedList(),
		resourceStatusListeners
			=
		new com.pelvodor.util.LinkedList();
	/**
	 * Set by reserveDevice; cleared by releaseDevice or by the context disposer.
	 */
	private org.davic.resources.ResourceClient
		currentResourceClient;
	private org.havi.ui.HScreenConfigTemplate
		hScreenConfigTemplate;
}
