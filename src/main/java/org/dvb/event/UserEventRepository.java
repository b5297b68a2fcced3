package org.dvb.event;

import com.pelvodor.util.LinkedList;

import java.awt.event.KeyEvent;

/**
 * Class UserEventRepository describes a list of user event codes. 
 * 
 * see UserEvent
 * 
 */

public class UserEventRepository extends RepositoryDescriptor{

    /**
     * Event codes are unique here, since addUserEvent drops an event whose code is already
     * present.
     */
    private LinkedList /* UserEvent */ events = null;
    // enter, arrow, colour (403-406) and numeric keys
    protected static final int[] ALLKEYS={
           KeyEvent.VK_ENTER,KeyEvent.VK_UP,KeyEvent.VK_DOWN,KeyEvent.VK_LEFT,KeyEvent.VK_RIGHT,
           403, 404,
           405, 406,
           KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
           KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9
        };

    /**
     * Constructor
     * 
     * @param name                  --User friendly name for the resource
     */
    
    public UserEventRepository(String name){
        super(name, null);
        this.events = new LinkedList();
    }

    /**
     * Add the enter key and the four arrow keys.
     * 
     */

    public void addAllArrowKeys(){
        this.addKeys(new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_UP, KeyEvent.VK_DOWN,KeyEvent.VK_LEFT,KeyEvent.VK_RIGHT});   
    }

    /**
     * Add all color keys ("red", "green", "yellow", "blue").
     * 
     */

    public void addAllColourKeys(){
        this.addKeys(new int[] {403, 404,
                                405, 406});
    }

    /**
     * Add all numeric keys (including "0" - "9").
     * 
     */

    public void addAllNumericKeys(){
        this.addKeys(new int[] {KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
                                KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9});
     }

    /**
     * Add one key.
     * @param code        --"keycode" of one key, which is a static final int
     * 
     */

    public void addKey(int code){
        int[] tempKey = new int[1];
        tempKey[0] = code;
        this.addKeys(tempKey);
    }

    /**
     * Add one event.
     * @param event        --UserEvent to be added
     * 
     */

    public void addUserEvent(UserEvent event){
        // For a duplicate code the earlier event is kept and the new one ignored.
        for (int i = 0; i < this.events.size(); i++)
        {
            if (((UserEvent)this.events.get(i)).getCode() == event.getCode())
                    return;
        }
        this.events.add(event);
    }

    /**
     * Retrieve a copy of the UserEvents in this repository.
     * 
     * @return UserEvent[]
     */

    public UserEvent[] getUserEvent(){
        // Returns a new array on each call. The UserEvent objects in it are the stored ones.
        UserEvent[] userEvents = new UserEvent[this.events.size()];

        for (int i = 0; i < this.events.size(); i++)
            userEvents[i] = (UserEvent)this.events.get(i);

        return userEvents;
    }

    /**
     * Remove the four arrow keys.
     * 
     */

    public void removeAllArrowKeys(){
        // VK_ENTER stays in place, though addAllArrowKeys adds it.
        this.removeKeys(new int[]{KeyEvent.VK_UP, KeyEvent.VK_DOWN,KeyEvent.VK_LEFT,KeyEvent.VK_RIGHT});  
    }

    /**
     * Remove all color keys ("red", "green", "yellow", "blue").
     * 
     */

    public void removeAllColourKeys(){
        this.removeKeys(new int[] {403, 404,
                                405, 406});
    }

    /**
     * Remove all numeric keys (including "0" - "9").
     * 
     */

    public void removeAllNumericKeys(){
        this.removeKeys(new int[] {KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
                                KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9});
    }

    /**
     * Remove one event.
     * @param event        --UserEvent to be removed
     * 
     */

    public void removeUserEvent(UserEvent event){
        // Matches the event object itself, not its code. Use removeKey to remove by code.
        this.events.remove(event);
    }

    /**
     * Remove one key.
     * @param code        --"keycode" of one key, which is a static final int
     * 
     */

    public void removeKey(int code){
        int[] tempKey = new int[1];
        tempKey[0] = code;
        this.removeKeys(tempKey);
    }

    protected void addKeys(int[] keys){
          // Each key becomes a KEY_PRESSED event with modifiers -1, with this repository as
          // source.
          for (int i = 0; i < keys.length; i++)
            addUserEvent(new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_PRESSED, keys[i], -1));
    }

    /**
     * Codes are unique in events, so at most one entry matches each key.
     */
    private void removeKeys(int[] keys){
        for (int i = 0; i < keys.length; i++){
            for (int j = 0; j < events.size(); j++){
                UserEvent e = (UserEvent)events.get(j);
                if (e.getCode() == keys[i]){
                    events.remove(e);
                }
            }
        }
    }
}
