package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HKeyCapabilities;

/**
 * The HIcon class will serve as a Component that defines its interaction with the screen by using the eight states defined within the HStaticIcon class.
 *  
 */
public class HIcon extends HStaticIcon implements HNavigable {
    /**
     * Multicaster chain of HFocusListeners; null while none are registered.
     */
    private HFocusListener focusListener;
    /**
     * Maps Integer key codes to navigation targets. Every access synchronizes on the map itself.
     */
    private HashMap targetMap = new HashMap();
    private HSound gainFocusSound = null;
    private HSound loseFocusSound = null;
    /**
     * Backs isSelected, independent of the interaction state.
     */
    private boolean hasFocus = false;
    
    /**
     * This is the constructor of HIcon class.
     */
    public HIcon() {
        // Delegates to the Image constructor with a null image and zero bounds.
        this(null);
    }
    
    /**
     * This is an utility constructor.
     * @param image the image to be used when the HIcon is in a normal interaction state.
     */
    public HIcon(Image image) {
        // Uses the same image for the normal and focused states, at position 0,0 with zero size.
        this(image, image, 0, 0, 0, 0);
    }
    
    /**
     * This is an utility constructor.
     * @param image the image to be used when the HIcon is in a normal interaction state.
     * @param x x position.
     * @param y y position.
     * @param width the width of the icon to be created.
     * @param height the height of the icon to be created.
     */
    public HIcon(Image image, int x, int y, int width, int height) {
        this(image, image, x, y, width, height);
    }
    
    /**
     * This is the constructor of HIcon class.
     * @param normalImage the image to be used when the HIcon is in a normal interaction state.
     * @param focusedImage the image to be used when the HIcon is in a focused interaction state.
     * @param x x position.
     * @param y y position.
     * @param width the width of the icon to be created.
     * @param height the height of the icon to be created.
     */
    public HIcon(Image normalImage, Image focusedImage, int x, int y, int width, int height) {
        super(normalImage, x, y, width, height);
        // The focused image is registered for both state 129 and state 133, so a disabled icon
        // with focus looks the same as an enabled one.
        setGraphicContent(focusedImage, HState.FOCUSED_STATE);   // focused
        setGraphicContent(focusedImage, HState.DISABLED_FOCUSED_STATE);   // disabled focused
    }
    
    /**
     * Defines whether the keyboard focus can traverse to this Component.
     * @return true if this component is focus traversable.
     */
    public boolean isFocusTraversable() {
        return true;
    }
    
    /**
     * Sets the navigation target for the specified user interface guided key.
     * @param keyCode the user interface guided key code.
     * @param target the component which receives the focus when the key is pressed.
     */
    public void setMove(int keyCode, HNavigable target) {
        // Key codes that HKeyCapabilities does not support are ignored without notice.
        if (!HKeyCapabilities.isSupported(keyCode)) return;
        
        synchronized(targetMap) {
            Integer key = new Integer(keyCode);
            if (targetMap.get(key) != null) targetMap.remove(key);
            // A null target is stored as a mapping. getMove then returns null just as for an unset
            // key, but getNavigationKeys still lists that key.
            targetMap.put(key, target);
        }
    }
    
    /**
     * Gets the navigation target for the specified user interface guided key.
     * @param keyCode the user interface guided key code.
     * @return the component which receives the focus when the key is pressed.
     */
    public HNavigable getMove(int keyCode) {
        if (!HKeyCapabilities.isSupported(keyCode)) return null;
        
        Integer key = new Integer(keyCode);
        HNavigable target;
        synchronized(targetMap) {
            target = (HNavigable)targetMap.get(key);
        }
        return target;
    }
    
    /**
     * Sets the navigation targets for the up, down, left, right
     * user interface guided keys.
     * @param up the target for the up key.
     * @param down the target for the down key.
     * @param left the target for the left key.
     * @param right the target for the right key.
     */
    public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right) {
        // Each key goes through setMove, so an unsupported key is skipped on its own without
        // affecting the others.
        setMove(KeyEvent.VK_UP, up);
        setMove(KeyEvent.VK_DOWN, down);
        setMove(KeyEvent.VK_LEFT, left);
        setMove(KeyEvent.VK_RIGHT, right);
    }
    
    /**
     * Gets an array containing all user interface guided keys for which a target has been explicitly set up.
     * @return an array containing all user interface guided keys for which a target has been explicitly set up.
     */
    public int[] getNavigationKeys() {
        Collection collection;
        synchronized (targetMap) {
            collection = new ArrayList(targetMap.keySet());
        }
        // Returns null, not an empty array, when no key has been set. Key order follows HashMap
        // iteration, not insertion order.
        if (collection.size() == 0) return null;

        Integer[] list = new Integer[collection.size()];
        collection.toArray(list);
        int i;
        int keys[] = new int[collection.size()];
        for (i = 0; i < collection.size(); i++) {
            keys[i] = list[i].intValue();
        }
        return keys;
    }
    
    /**
     * Sets up the sound that will be played when the component gains the keyboard focus.
     * @param newSound the sound that will be played when the component gains the keyboard focus.
     */
    public void setGainFocusSound(HSound newSound) {
        gainFocusSound = newSound;
    }
    
    /**
     * Sets up the sound that will be played when the component loses the keyboard focus.
     * @param newSound the sound that will be played when the component loses the keyboard focus.
     */
    public void setLoseFocusSound(HSound newSound) {
        loseFocusSound = newSound;
    }
    
    /**
     * Gets the sound that will be played when the component gains the keyboard focus.
     * @return the sound that will be played when the component gains the keyboard focus.
     */
    public HSound getGainFocusSound() {
        return (gainFocusSound);
    }
    
    /**
     * Gets the sound that will be played when the component loses the keyboard focus.
     * @return the sound that will be played when the component loses the keyboard focus.
     */
    public HSound getLoseFocusSound() {
        return (loseFocusSound);
    }
    
    /**
     * Adds a listener to receive HFocusEvents from this Component.
     * @param hFocusListener the HFocusListener
     * @see HFocusEvent
     */
    public synchronized void addHFocusListener(HFocusListener hFocusListener) {
        // Null listeners are ignored, so the chain never contains null.
        if (hFocusListener == null) return;
        focusListener = HEventMulticaster.add(focusListener, hFocusListener);
    }
    
    /**
     * Removes a listener so that it no longer receives HFocusEvents.
     * @param hFocusListener the HFocusListener
     * @see HFocusEvent
     */
    public synchronized void removeHFocusListener(HFocusListener hFocusListener) {
        if (hFocusListener == null) return;
        focusListener = HEventMulticaster.remove(focusListener, hFocusListener);
    }
    
    /**
     * Returns the current value of the Icon's Selection state.
     * @return true if the icon is currently selected.
     */
    public boolean isSelected() {
        return hasFocus;
    }
    
    /**
     * Registering listeners makes AWT deliver mouse and focus events, so processMouseEvent and
     * processFocusEvent run. The empty adapters themselves do nothing.
     */
    protected void addListener() {
        addMouseListener(new MouseAdapter() {
        });
        
        addFocusListener(new FocusAdapter() {
        });
    }
    
    // Interaction states: 128 normal, 129 focused, 132 disabled, 133 disabled focused
    public void processHFocusEvent(HFocusEvent hFocusEvent) {
        if (hFocusEvent == null) return;
        
        int thisState = getInteractionState();
        
        switch (hFocusEvent.getID()) {
            case FocusEvent.FOCUS_GAINED:
                switch (thisState) {
                    case HState.NORMAL_STATE:
                        // The lose sound is cut off, and the gain sound is stopped before it plays
                        // so that it restarts instead of overlapping. Sounds play only when focus
                        // arrives from state 128.
                        if (loseFocusSound != null) loseFocusSound.stop();
                        if (gainFocusSound != null) {
                            gainFocusSound.stop();
                            gainFocusSound.play();
                        }
                        setInteractionState(HState.FOCUSED_STATE);
                        hasFocus = true;
                        break;
                    case HState.DISABLED_STATE:
                        setInteractionState(HState.DISABLED_FOCUSED_STATE);
                        hasFocus = false;
                        break;
                }
                hasFocus = true;
                break;
            case FocusEvent.FOCUS_LOST:
                // Sounds play on every focus loss, whatever the current state.
                if (gainFocusSound != null) gainFocusSound.stop();
                if (loseFocusSound != null) {
                    loseFocusSound.stop();
                    loseFocusSound.play();
                }
                switch (thisState) {
                    case HState.FOCUSED_STATE:
                        setInteractionState(HState.NORMAL_STATE);
                        break;
                    case HState.DISABLED_FOCUSED_STATE:
                        setInteractionState(HState.DISABLED_STATE);
                        break;
                }
                hasFocus = false;
                break;
            // Id 2029 resets the state like FOCUS_LOST, but plays no sound, and fireHFocusEvent
            // forwards it to no listener.
            case HFocusEvent.FOCUS_TRANSFER:
                switch (thisState) {
                    case HState.FOCUSED_STATE:
                        setInteractionState(HState.NORMAL_STATE);
                        break;
                    case HState.DISABLED_FOCUSED_STATE:
                        setInteractionState(HState.DISABLED_STATE);
                        break;
                }
                hasFocus = false;
                break;
        }
        
        // Listeners see the event only after the interaction state has been updated.
        fireHFocusEvent(hFocusEvent);
    }
    
    protected void processFocusEvent(FocusEvent focusEvent) {
        HFocusEvent hFocusEvent;
        
        // Plain AWT focus events are wrapped so the HAVi handling runs. The source and id are
        // kept.
        if (!(focusEvent instanceof HFocusEvent))
            hFocusEvent = new HFocusEvent(focusEvent.getComponent(), focusEvent.getID());
        else
            hFocusEvent = (HFocusEvent) focusEvent;
        
        processHFocusEvent(hFocusEvent);
        // Runs after the HAVi handling, so AWT focus listeners observe the updated state.
        super.processFocusEvent(focusEvent);
    }
    
    private void fireHFocusEvent(HFocusEvent hFocusEvent) {
        // The field is copied locally so a concurrent remove cannot null it between the check and
        // the call.
        HFocusListener listener = focusListener;
        if (listener == null) return;
        
        switch (hFocusEvent.getID()) {
            case FocusEvent.FOCUS_GAINED:
                listener.focusGained(hFocusEvent);
                break;
            case FocusEvent.FOCUS_LOST:
                listener.focusLost(hFocusEvent);
                break;
        }
    }
    
    protected void processEvent(AWTEvent awtEvent) {
        super.processEvent(awtEvent);
    }
    
    protected void processMouseEvent(MouseEvent mouseEvent) {
        if (mouseEvent == null) return;
        
        HFocusEvent hFocusEvent = null;
        
        switch (mouseEvent.getID()) {
            case MouseEvent.MOUSE_ENTERED:
                // Entering an icon that already has focus does nothing.
                if (isSelected()) break;
                else {
                    hFocusEvent = new HFocusEvent(this, FocusEvent.FOCUS_GAINED);
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                if (isSelected()) {
                    // Steps focused to unfocused: 129 becomes 128, and 133 becomes 132. The
                    // FOCUS_LOST handling then finds no focused state to change, but it still
                    // plays the lose sound.
                    setInteractionState(getInteractionState() - 1);
                    hFocusEvent = new HFocusEvent(this, FocusEvent.FOCUS_LOST);
                } else break;
        }
        if (hFocusEvent != null) processHFocusEvent(hFocusEvent);
        // Always passed on, so registered mouse listeners still receive the event.
        super.processMouseEvent(mouseEvent);
    }
}
