/*
 * A single process-wide manager holding three listener lists: CA, MMI and resource-status
 * listeners. Its add and remove methods only edit those lists. numberOfModules returns 0 and both
 * getModules return null.
 */
package org.davic.net.ca;

import com.pelvodor.util.LinkedList;

import org.davic.mpeg.Service;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;

public class CAModuleManager implements ResourceServer
{
	LinkedList calisteners, mmilisteners, eventlisteners;

	/**
	 * Created lazily by getInstance and shared by all callers through this static field.
	 */
	static CAModuleManager instance = null;

    private CAModuleManager()
	{
		calisteners = new LinkedList();
		mmilisteners = new LinkedList();
		eventlisteners = new LinkedList();
	}

    /**
     * synchronized so that two first callers cannot each build their own manager and overwrite
     * instance.
     */
    public static synchronized CAModuleManager getInstance()
	{
		if (instance == null)
		    instance = new CAModuleManager();
		return instance;
	}

    public int numberOfModules() { return 0; }

    public CAModule[] getModules() { return null; }

    public CAModule[] getModules( Service s ) { return null; }

    public void addCAListener
	( CAListener camodulelistener )
	{
		calisteners.add(camodulelistener);
	}

    public void removeCAListener
	( CAListener camodulelistener )
	{
		calisteners.remove(camodulelistener);
	}

    /**
     * Declares CAException, although this body itself only adds the listener to mmilisteners.
     */
    public void addMMIListener( MMIListener alistener )
	throws CAException
	{
		mmilisteners.add(alistener);
	}

    public void removeMMIListener( MMIListener alistener )
	{
		mmilisteners.remove(alistener);
	}


	public void addResourceStatusEventListener ( ResourceStatusListener listener )
	{
		eventlisteners.add(listener);
	}

	public void removeResourceStatusEventListener ( ResourceStatusListener listener )
	{
		eventlisteners.remove(listener);
	}

}
