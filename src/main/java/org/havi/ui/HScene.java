/*
 * Provides a top-level AWT container that paints an optional colour fill and background image
 * beneath its children, keeps a table of keycode shortcuts to actionable components, and reorders
 * its children for stacking. AWT draws children at lower indices later, so they appear in front;
 * this is why the ordering methods treat index 0 as the front and the end of the list as the back.
 * HSceneFactory creates instances and attaches them to the main frame, and dispose hands the scene
 * back to it for removal. paint draws the background on a copy of the graphics, then lets
 * Container paint the children over it.
 */
package org.havi.ui;

import com.pelvodor.util.LinkedList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.havi.ui.event.HEventGroup;

public class HScene extends Container implements HComponentOrdering,
ImageObserver, Serializable {
    public static final int IMAGE_NONE = 0;
    public static final int IMAGE_STRETCH = 1;
    public static final int IMAGE_CENTER = 2;
    public static final int IMAGE_TILE = 3;
    public static final int NO_BACKGROUND_FILL = 0;
    public static final int BACKGROUND_FILL = 1;

    private boolean shortCutsEnabled;
    private LinkedList windowListeners;
    /**
     * Maps Integer keycodes to HActionable components; addShortcut keeps at most one keycode per
     * component.
     */
    private Hashtable shortcuts;

    private Image backgroundImage;
    private int backgroundMode = NO_BACKGROUND_FILL;
    private int renderMode = IMAGE_NONE;
    
    private HSceneTemplate template;
    
    /**
     * Key events the scene asks to receive; the constructor fills it with the arrow and colour
     * keys, and setKeyEvents can replace it, including with null.
     */
    private HEventGroup eventGroup = null;
    
    /**
     * Starts hidden with shortcuts enabled; as a focus cycle root, focus traversal wraps within
     * the scene's children instead of leaving it.
     */
    protected HScene() {
        windowListeners = new LinkedList();
        shortcuts = new Hashtable();
        setVisible(false);
        shortCutsEnabled = true;
        
        eventGroup = new HEventGroup();
        eventGroup.addAllArrowKeys();
        eventGroup.addAllColourKeys();
        setFocusCycleRoot(true);
        setFocusable(true);
    }
    
    /**
     * The template is kept so getSceneTemplate returns it instead of building an empty one.
     */
    protected HScene(HSceneTemplate template){
        this();
        this.template = template;
    }
    
    /**
     * Any earlier keycode bound to the same component is dropped first, so rebinding moves the
     * shortcut. Putting the new keycode then replaces whatever component held it. Always returns
     * true.
     */
    public boolean addShortcut(int keycode, HActionable comp) {
        Enumeration keys = shortcuts.keys();
        
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            if (shortcuts.get(key) == comp) {
                shortcuts.remove(key);
            }
        }
        Integer integer = new Integer(keycode);
        shortcuts.put(integer, comp);
        return true;
    }
    
    public void addWindowListener(WindowListener l) {
        windowListeners.add(l);
    }

	/**
	 * The factory detaches the scene from the frame and forgets it, so a new scene can be
	 * requested afterwards.
	 */
	public void dispose() {
		HSceneFactory.getInstance().dispose(this);
	}

	public void enableShortcuts(boolean b) {
		shortCutsEnabled = b;
	}

	/**
	 * The array is sized from the table and filled in Hashtable enumeration order, which has no
	 * defined ordering.
	 */
	public int[] getAllShortcutKeycodes() {
		int[] result;
		Enumeration keys = shortcuts.keys();
		
		result = new int[shortcuts.size()];
		int i=0;
		while (keys.hasMoreElements()) {
		    result[i++] = ((Integer)keys.nextElement()).intValue();
		}
		
		return result ;
	}

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    /**
     * Looks only at direct children. If more than one reports focus, the last in index order wins,
     * and null means none of them has it.
     */
    public Component getFocusOwner() {
        Component c = null;
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].hasFocus()) {
                c = comps[i];
            }
        }
        return c;
    }

    /**
     * Expresses a pixel rectangle as fractions of the scene's own size, e.g. bounds (960, 540,
     * 480, 270) in a 1920x1080 scene give (0.5, 0.5, 0.25, 0.25). A zero width or height returns
     * null instead of dividing by zero.
     */
    public HScreenRectangle getPixelCoordinatesHScreenRectangle(Rectangle bounds) {
        HScreenRectangle result = new HScreenRectangle(0, 0, 0, 0);
        if (this.getWidth() != 0 && this.getHeight() != 0) {
            result.x = (1.0f * bounds.x) / (1.0f * getWidth());
            result.y = (1.0f * bounds.y) / (1.0f * getHeight());
            result.height = (1.0f * bounds.height) / (1.0f * getHeight());
            result.width = (1.0f * bounds.width) / (1.0f * getWidth());
            return result;

        } else {
            return null;
        }
    }

    public int getRenderMode() {
        return this.renderMode;
    }

    /**
     * Lazily creates an empty template when the scene was built without one, and keeps it for
     * later calls.
     */
    public HSceneTemplate getSceneTemplate() {
        if(template != null){
            return template;
        }else{
            template = new HSceneTemplate();
            return template;
        }
    }

    /**
     * Compares every key by value and returns null when the keycode has no shortcut.
     */
    public HActionable getShortcutComponent(int keyCode) {
        Enumeration keys = shortcuts.keys();
        HActionable comp = null;

        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            if(key.intValue() == keyCode){
                comp = (HActionable) shortcuts.get(key);
            }
        }
        return comp;
    }

    /**
     * Reverse lookup by identity; returns 0 when the component has no shortcut.
     */
    public int getShortcutKeycode(HActionable comp) {
        Enumeration keys = shortcuts.keys();
        int keyCode = 0;
        
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            if(comp == (HActionable) shortcuts.get(key)){
                keyCode = key.intValue();
            }
        }
        return keyCode;
    }

    public boolean isDoubleBuffered() {
        return false;
    }

    public boolean isEnableShortcuts() {
        return shortCutsEnabled;
    }
    
    /**
     * Reported opaque whenever a fill is on or any background image is set.
     */
    public boolean isOpaque() {
        if((backgroundMode == BACKGROUND_FILL) ||
                (backgroundImage != null) ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Clears the whole area before painting, and does nothing while the scene is not showing.
     */
    public void update(Graphics g) {
        if (isShowing()) {
            g.clearRect(0, 0, getWidth(), getHeight());
            paint(g);
        }
    }

    public void paint(Graphics g) {
        // A copy of the graphics is used for the background so the colour set here does not carry
        // over to the children drawn by super.paint.
        Graphics bg = g.create();
        
        if(getBackgroundMode() == BACKGROUND_FILL){
            bg.setColor( getBackground() );
            bg.fillRect(0, 0, getWidth(), getHeight());
        }
        
        if (getBackgroundImage() != null && renderMode != IMAGE_NONE) {
            // Stretch scales the image to the full scene size; the other modes draw it at its
            // natural size.
            if (renderMode == IMAGE_STRETCH) {
                bg.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), null);
            } else {
                int iw = backgroundImage.getWidth(null);
                int ih = backgroundImage.getHeight(null);
                int w = getWidth();
                int h = getHeight();
                
                if(renderMode == IMAGE_CENTER) {
                    // Offsets are half the size difference, e.g. a 640-wide image in a 1920-wide
                    // scene starts at x 640. A larger image gets a negative offset and is clipped
                    // evenly on both sides.
                    bg.drawImage(backgroundImage, (w - iw)/2, (h - ih)/2, null);
                } else if(renderMode == IMAGE_TILE) {
                    // Ceiling division lets a partial tile cover the last strip: a 1920-wide scene
                    // with 500-wide tiles needs (1920 + 499) / 500 = 4 columns, the last one
                    // clipped.
                    int cols = (w + iw - 1) / iw;
                    int rows = (h + ih - 1) / ih;
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            bg.drawImage(backgroundImage, iw * col, ih * row, null);
                        }
                    }
                }
            }
        }
        
        bg.dispose();
        // Children are painted after the background so they appear on top of it.
        super.paint(g);
    }

    protected void processWindowEvent(WindowEvent e) {
        for ( int i = 0; i < windowListeners.size(); i++ ) {
        }
    }

    public void removeShortcut(int keycode) {
        Enumeration keys = shortcuts.keys();
        
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            if(key.intValue() == keycode){
                shortcuts.remove(key);
            }
        }
    }

    public void removeWindowListener(WindowListener l) {
        windowListeners.remove(l);
    }

    public void setBackgroundImage(Image image) {
        backgroundImage = image;
    }

    public void setBackgroundMode(int mode) {
        // Unlike setRenderMode, an invalid mode throws and leaves the current mode unchanged.
        if((mode != BACKGROUND_FILL)&&(mode != NO_BACKGROUND_FILL)){
            throw new IllegalArgumentException("backgroundmode error!");
        }
        
        backgroundMode = mode;
    }

    public boolean setRenderMode(int im) {
        // Accepts only the four IMAGE_ constant values; anything else returns false and keeps the
        // current mode.
        if ((im != 0) && (im != 1) && (im != 2) && (im != 3)) {
            return false;
        }

        renderMode = im;
        return true;
    }
    
    public void requestFocus() {
        // The scene is made visible first because a hidden component cannot take focus.
        setVisible(true);
        super.requestFocus();
    }

    /**
     * Identity search over direct children. A result of -1 means the component is not a child,
     * which every ordering method checks before moving anything.
     */
    private int getComponentIndex(Component c) {
        Component[] comps = getComponents();

        for ( int i = 0; i < comps.length; i++ ) {
            if ( comps[i] == c ) {
                return i;
            }
        }
        return -1;
    }

    public Component addAfter(Component add, Component afterTarget) {
        if ( getComponentIndex(afterTarget) == -1 ) { return null; }
        if ( add == afterTarget ) { return add; }
        
        // The child is removed before the target's index is read again, because removal shifts
        // later indices; inserting at that index + 1 places it just behind the target.
        remove(add);
        return add(add, getComponentIndex(afterTarget) + 1);
    }

    public Component addBefore(Component add, Component beforeTarget) {
        if ( getComponentIndex(beforeTarget) == -1 ) { return null; }
        if ( add == beforeTarget ) { return add; }
        
        remove(add);
        return add(add, getComponentIndex(beforeTarget));
    }

    /**
     * Moves the component one step toward the front by re-adding it at index - 1; AWT moves an
     * existing child rather than duplicating it. Returns false when the component is already at
     * the front (index 0) or is not a child (index -1).
     */
    public boolean pop(Component comp) {
        int index = getComponentIndex(comp);
        
        if ( index - 1 > -1 ) {
            add(comp, index - 1);
            return true;
        }
        
        return false;
    }

    /**
     * comp1 is removed first and comp2's index is read afterwards, so comp1 lands directly in
     * front of comp2, e.g. [A, B, C] with popInFrontOf(C, A) gives [C, A, B].
     */
    public boolean popInFrontOf(Component comp1, Component comp2) {
        if ( comp1 == comp2 ) { return true; }
        if ( getComponentIndex(comp1) == -1 || getComponentIndex(comp2) == -1) {
            return false;
        }
        
        remove(comp1);
        add(comp1, getComponentIndex(comp2));
        return true;
    }

    /**
     * Index 0 is the frontmost position.
     */
    public boolean popToFront(Component comp) {
        if ( getComponentIndex(comp) == -1 ) { return false; }
        
        if ( comp != null ) {
            add(comp, 0);
            return true;
        }
        
        return false;
    }

    /**
     * Swaps the component with its next sibling to move it one step back; a component that is
     * already last counts as success.
     */
    public boolean push(Component comp) {
        int index = getComponentIndex(comp);
        
        if ( index == -1 ) { return false; }
        if ( index + 1 == getComponentCount() ) { return true;}
        
        if ( index + 1 < getComponentCount() ) {
            Component temp = getComponent(index + 1);
            remove(temp);
            remove(comp);
            add(temp, index);
            add(comp, index + 1);
            return true;
        }
        
        return false;
    }

    /**
     * After comp1 is removed, inserting at comp2's new index + 1 places it directly behind comp2,
     * e.g. [A, B, C] with pushBehind(A, C) gives [B, C, A].
     */
    public boolean pushBehind(Component comp1, Component comp2) {
        if ( comp1 == comp2 ) { return true; }
        if ( getComponentIndex(comp1) == -1 || getComponentIndex(comp2) == -1) {
            return false;
        }
        
        remove(comp1);
        add(comp1, getComponentIndex(comp2) + 1);
        return true;
    }

    /**
     * Appending with no index moves an existing child to the end, the backmost position.
     */
    public boolean pushToBack(Component comp) {
        if (getComponentIndex(comp) != -1) {
            add(comp);
            return true;
        }
        return false;
    }

    /**
     * Gets the graphics of this <code>HScene</code>.
     * @return this component's graphics.
     * @see     Component
     */
    public Graphics getGraphics() {
        // This may be null while the scene is not displayable, hence the check before setting the
        // font.
        Graphics g = super.getGraphics();
        if (g != null) {
            g.setFont(getFont());
        }
        return g;
    }

    /**
     * Active maps directly onto the AWT enabled state.
     */
    public void setActive(boolean active) {
        setEnabled(active);
    }
    
    public HEventGroup getKeyEvents(){
        return eventGroup;
    }
    
    public void setKeyEvents(HEventGroup events){
        eventGroup = events;
    }
    
    public void show() {
        super.show();
    }
}
