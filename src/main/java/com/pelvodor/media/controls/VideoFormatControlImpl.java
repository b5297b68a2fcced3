/*
 * Answers DVB video format queries with fixed values and turns content-profile messages from the
 * platform into VideoFormatEvents. None of the getters consult the controller, so they return the
 * same values whatever is playing. receivePCEMessageEvent picks the event class from the message's
 * first parameter and passes it to firePlaybackControlEvent. That method delivers to the listener
 * vector under this object's lock, the same lock add and remove take.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;

import java.awt.Component;
import java.util.Vector;

import org.dvb.media.ActiveFormatDescriptionChangedEvent;
import org.dvb.media.AspectRatioChangedEvent;
import org.dvb.media.DFCChangedEvent;
import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoFormatEvent;
import org.dvb.media.VideoFormatListener;
import org.dvb.media.VideoTransformation;

public class VideoFormatControlImpl extends BasicControlImpl implements VideoFormatControl, PCEMessageListener{

	public VideoFormatControlImpl(BDController controller) {
		super(controller);		
	}
	

	/**
	 * @see org.dvb.media.VideoFormatControl#getAspectRatio()
	 */
	public int getAspectRatio() {
		// Constant, independent of the content being played.
		return 2;
	}

	/**
	 * @see org.dvb.media.VideoFormatControl#getActiveFormatDefinition()
	 */
	public int getActiveFormatDefinition() {
		// Likewise constant.
		return 0;
	}
	
	
	public int getDecoderFormatConversion() {
		return 0;
	}
	
	
	/**
	 * Only profile 1 gets a transformation, a new default-constructed one on each call; every
	 * other profile gets null.
	 */
	public VideoTransformation getVideoTransformation(int profile) {
		if(profile == 1)
			return new VideoTransformation();
		else
			return null;
	}
	
	
	public int getDisplayAspectRatio() {
		return 1;
	}
	
	
	public boolean isPlatform() {
		return false;
	}
	

	/**
	 * @see org.dvb.media.VideoFormatControl#addVideoFormatListener(org.dvb.media.VideoFormatListener)
	 */
	public synchronized void addVideoFormatListener(VideoFormatListener listener) {
		// Lazily created; a listener already present is not added twice.
		if (listeners4VideoFormat == null)
			listeners4VideoFormat = new Vector();

		synchronized (listeners4VideoFormat) {
			if (!listeners4VideoFormat.contains(listener))
				listeners4VideoFormat.addElement(listener);
		}
	
				
	}

	/**
	 * @see org.dvb.media.VideoFormatControl#removeVideoFormatListener(org.dvb.media.VideoFormatListener)
	 */
	public synchronized void removeVideoFormatListener(VideoFormatListener listener) {
		if (listeners4VideoFormat == null)
			return;

		synchronized (listeners4VideoFormat) {
			if (listeners4VideoFormat != null) {
				listeners4VideoFormat.removeElement(listener);
			}
		}
			
	}


	public Component getControlComponent() {
		return null;
	}

	private Vector listeners4VideoFormat;
	/**
	 * Runs while holding this object's lock, so adds and removes cannot change the vector during
	 * delivery.
	 */
	public synchronized void firePlaybackControlEvent(VideoFormatEvent evt) {
		if (listeners4VideoFormat != null) {

			for (int i = 0; i < listeners4VideoFormat.size(); i++) {
				((VideoFormatListener) listeners4VideoFormat.elementAt(i)).receiveVideoFormatEvent(evt);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.pelvodor.media.PCEMessageListener#receivePCEMessageEvent(com.pelvodor.media.PCEMessageEvent)
	 */
	public void receivePCEMessageEvent(PCEMessageEvent evt) {
		// Other message types are ignored. Parameter 1 picks the event: 1 for active format, 2 for
		// aspect ratio, 3 for decoder format conversion, each carrying 0 as its new value; any
		// other parameter fires nothing.
		if(evt.getMsgType()==GPIMsgContants.GPI_WM_CONTENT_PROFILE_CHANGED){
			switch ((int)evt.getParam1()) {
			case 1:
				firePlaybackControlEvent(new ActiveFormatDescriptionChangedEvent(this, 0));
				break;
			case 2:
				firePlaybackControlEvent(new AspectRatioChangedEvent(this, 0));
				break;
			case 3:
				firePlaybackControlEvent(new DFCChangedEvent(this, 0));
				break;	
			}
		}
	}
}
