/*
 * Routes key presses to applications through a singleton. User-event registrations sit in three
 * lists kept index-aligned (listener, client, repository), and exclusive AWT holders sit in two
 * aligned lists (client, repository); each add appends to every list of its set, and each removal
 * drops the same index from each. fireUserEvent first forwards certain playback keys to the AWT
 * queue, then drops the key if any exclusive AWT repository names it, and otherwise delivers it to
 * each user listener whose repository contains the code. Registration changes notify resource
 * status listeners, except the two-argument add and the listener removal.
 */
package org.dvb.event;

import com.pelvodor.microlog.Logger;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;

public class EventManager implements ResourceServer {
    private LinkedList /* UserEventListener */ userEventListeners;
    private LinkedList /* UserEventRepository */ userRepositorys;
    private LinkedList /* ResourceClient */ userClients;
    private LinkedList /* ResourceClient */ awtClients=new LinkedList();
    private LinkedList /* UserEventRepository */ awtRepositorys=new LinkedList();
    private LinkedList /* ResourceStatusListener */ resourceStatusListeners=new LinkedList();

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static EventManager instance;
    public static Component focusedComponent = null;

    protected EventManager(){
        this.userEventListeners = new LinkedList();
        this.userRepositorys = new LinkedList();
        this.userClients = new LinkedList();
    }

    public static synchronized EventManager getInstance(){
        if(instance==null){
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Always returns true and does no deduplication, so one client can hold several entries; each
     * removal takes off only the first match.
     */
    public boolean addExclusiveAccessToAWTEvent(ResourceClient client, UserEventRepository ueRepos)
        throws java.lang.IllegalArgumentException {
        if(client == null)
            throw new IllegalArgumentException("ResourceClient given to addExclusiveAccessToAWTEvent was null");

        this.awtClients.add(client);
        this.awtRepositorys.add(ueRepos);

        fireResourceStatusEvent();

        return true;
    }

    public void addResourceStatusEventListener(ResourceStatusListener listener){
        if (!this.resourceStatusListeners.contains(listener)) 
            this.resourceStatusListeners.add(listener);
    }

    /**
     * Duplicates are not checked, so registering one listener twice delivers each matching key to
     * it twice until both entries are removed.
     */
    public boolean addUserEventListener(UserEventListener listener, ResourceClient client,
                                                UserEventRepository ueRepos) 
        throws IllegalArgumentException {
        if(client==null)
            throw new IllegalArgumentException("ResourceClient given to addUserEventListener was null");

        this.userEventListeners.add(listener);
        this.userClients.add(client);
        this.userRepositorys.add(ueRepos);
        fireResourceStatusEvent();

        return true;
    }

    // registers the listener with a placeholder client
    public void addUserEventListener (UserEventListener listener, UserEventRepository repos){
        // Unlike the three-argument form, this does not notify resource status listeners.
        this.userEventListeners.add(listener);
        this.userClients.add(new Object());
        this.userRepositorys.add(repos);
    }

    public void removeExclusiveAccessToAWTEvent(ResourceClient client){
        int index = this.awtClients.indexOf(client);

        if (index != -1) {
            this.awtClients.remove(index);
            this.awtRepositorys.remove(index);
            fireResourceStatusEvent();
        }
    }

    public void removeResourceStatusEventListener (ResourceStatusListener listener){
        if (this.resourceStatusListeners != null)
            this.resourceStatusListeners.remove(listener);
    }

    /**
     * Removes only the first entry for the listener, at the same index in all three lists, and
     * sends no status event.
     */
    public void removeUserEventListener(UserEventListener listener){
        int index = this.userEventListeners.indexOf(listener);

        if (index!=-1){
            this.userEventListeners.remove(index);
            this.userClients.remove(index);
            this.userRepositorys.remove(index);
        }
    }

    /**
     * A fresh event is built for each listener, each with this manager as its source.
     */
    private void fireResourceStatusEvent(){
        for (int i = 0; i < this.resourceStatusListeners.size(); i++)
            ((ResourceStatusListener) this.resourceStatusListeners.get(i)).statusChanged(new ResourceStatusEvent(this));
    }

    /**
     * Example: with one exclusive AWT repository holding VK_ENTER, an Enter press returns before
     * any user listener is asked. A listed playback key is posted to the AWT queue first and still
     * goes through the same exclusivity check.
     */
    public void fireUserEvent(Object source, KeyEvent e){
        UserEvent[] userEvents;
        int keycode=e.getKeyCode();
        // these playback keys are also posted to the AWT event queue
        if((e instanceof KeyEvent)&&(
            (keycode == 425 )||
            (keycode == 424 )||
            (keycode == 415 )||
            (keycode == 413 )||
            (keycode == 417 )||
            (keycode == 412 )||
            (keycode == 19 )||
            (keycode == 462 )||
            (keycode == 463 )||
            (keycode == 464 )||
            (keycode == 465 )
            ))
        {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
        }
        // Exclusive AWT access takes precedence over every user listener for a shared key code.
        if(isExistInAWTEvent(e))
            return;

        for (int i = 0; i < this.userEventListeners.size(); i++) {
            userEvents = ((UserEventRepository)this.userRepositorys.get(i)).getUserEvent();
            UserEventListener listener = (UserEventListener) this.userEventListeners.get(i);

            for (int j = 0; j < userEvents.length; j++) {
                if (userEvents[j].getCode() == keycode) {
                    // The delivered event takes the incoming event's id and this key code, not the
                    // repository's stored UserEvent.
                    UserEvent event = new UserEvent(source, UserEvent.UEF_KEY_EVENT, e.getID(), keycode, -1);
		     Logger.info("--BD PLATFORM--UserEvent:"+keycode);
                    listener.userEventReceived(event);
                }
            }
        }
    }

    /**
     * Also clears the resource status listeners, and sends no notification.
     */
    public void removeAll(){
        this.userEventListeners.clear();
        this.userRepositorys.clear();
        this.userClients.clear();
        this.awtClients.clear();
        this.awtRepositorys.clear();
        this.resourceStatusListeners.clear();
    }

    /**
     * Compares only key codes and ignores the event id, so both press and release of a claimed key
     * are withheld.
     */
    private boolean isExistInAWTEvent(KeyEvent e){
        UserEvent[] userEvents;

        for (int index = 0; index < this.awtRepositorys.size(); index++) {
            userEvents = ((UserEventRepository)this.awtRepositorys.get(index)).getUserEvent();
            for (int j = 0; j < userEvents.length; j++) {
                if (e.getKeyCode() == userEvents[j].getCode())
                    return true;
            }
        }
        return false;
    }
}
