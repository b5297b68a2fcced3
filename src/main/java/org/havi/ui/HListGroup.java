/*
 * Holds an ordered list of HListElement items and tracks a current index, a scroll position and a
 * selection flag on each element. It renders through its own clone of HListGroupLook, which is
 * told widgetChanged after most changes. Methods that change the list or the indexes do so first,
 * then send an HItemEvent through processHItemEvent; that method adjusts selection mode or plays
 * the selection sound, and fireHItemEvent passes the event to the chained item listener. Mouse
 * clicks are turned into a row from the pointer's y, the scroll position and the look's firstSetY,
 * and up/down keys move the current item and ask the look to scroll. Focus events are wrapped as
 * HFocusEvent, drive the interaction state and focus sounds, and go to focus listeners; a locked
 * map keeps a navigation target for each key.
 */
package org.havi.ui;

import com.pelvodor.util.LinkedList;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;
import org.havi.ui.event.HKeyCapabilities;

/**
 * Selection is kept in each element's flag, not in this class, so getSelection, getNumSelected and
 * clearSelection scan the whole list on every call.
 */
public class HListGroup extends HVisible implements HItemValue {
    /** If the item is not found, the index returned is ITEM_NOT_FOUND */
    public static final int ITEM_NOT_FOUND = -1;

    /** If the index is specified as ADD_INDEX_END the item/items will be appended to the end of the list */
    public static final int ADD_INDEX_END = -1;

    /** A constant for the width of a label when that width is undefined. */
    public static final int DEFAULT_LABEL_WIDTH = -1;

    /** A constant for the height of a label when that height is undefined. */
    public static final int DEFAULT_LABEL_HEIGHT = -2;

    /** A constant for the width of an icon when that width is undefined. */
    public static final int DEFAULT_ICON_WIDTH = -3;

    /** A constant for the height of an icon when that height is undefined. */
    public static final int DEFAULT_ICON_HEIGHT = -4;

    /**
     * Each list created afterwards gets its own copy. setDefaultLook does not change lists that
     * already exist.
     */
    public static HListGroupLook defaultLook = new HListGroupLook();

    private Hashtable map = new Hashtable();

    /** help to send HItemEvent */
    protected HItemListener itemListener = null;

    /** the list data */
    private com.pelvodor.util.LinkedList elements =
            new com.pelvodor.util.LinkedList();

    /**
     * When false, setItemSelected clears every element's flag before setting the chosen one.
     */
    private boolean multiSelection = false;

    /**
     * processHItemEvent sets this true on ITEM_START_CHANGE and false on ITEM_END_CHANGE;
     * getSelectionMode is its only reader here.
     */
    private boolean selectionMode = false;

    /**
     * A value of -1 means no current item. removeItem moves it down when an earlier item is
     * removed and resets it to -1 when the current item itself is removed.
     */
    private int currentIndex = -1;

    /**
     * setOrientation accepts only the values 0 to 3 and ignores any other value, leaving this
     * field as it was.
     */
    private int orientation = 2;

    /**
     * Index of the first visible row. Mouse hit-testing and up/down key handling add it to or
     * compare it with visible row numbers.
     */
    private int scrollPosition = 0;

    /**
     * Starts as the pair of DEFAULT_LABEL constants. setLabelSize rejects that exact pair, so the
     * setter cannot put the default back once it has been replaced.
     */
    private Dimension labelSize =
            new Dimension(DEFAULT_LABEL_WIDTH, DEFAULT_LABEL_HEIGHT);

    /**
     * Starts as the pair of DEFAULT_ICON constants, and setIconSize likewise rejects that exact
     * pair.
     */
    private Dimension iconSize =
            new Dimension(DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT);

    private HSound selectionSound;

    private HSound gainFocusSound = null;

    private HSound loseFocusSound = null;

    private HFocusListener focusListener = null;

    /**
     * Maps navigation key codes, boxed as Integer, to HNavigable targets. Every access locks on
     * the map itself.
     */
    private HashMap targetMap = new HashMap();

    /**
     * isSelected reports this value. processHFocusEvent sets it true on any focus gain and false
     * on a focus loss or transfer.
     */
    private boolean hasFocus = false;

    /**
     * Create an HListGroup object with default parameters
     */
    public HListGroup() {
        // All bounds are zero and no content is set, because setListContent returns early on a
        // null array.
        this(null, 0, 0, 0, 0);
    }

    /**
     * Create a HListGroup with a specific content
     * 
     * @param theContent
     *            the List's content ,default is null
     */
    public HListGroup(HListElement[] theContent) {
        this(theContent, 0, 0, 0, 0);
    }

    /**
     * Create a HListGroup with theContent and bounds
     * 
     * @param theContent
     *            the List's content
     * @param x
     *            the x coordinate of this HVisible's origin
     * @param y
     *            the y coordinate of this HVisible's origin
     * @param width
     *            the width of the HVisible's bounds
     * @param height
     *            the height of the HVisible's bounds
     */
    public HListGroup(HListElement[] theContent, int x, int y, int width,
            int height) {
        // Cloning gives each list its own look instance. The look has to be in place before
        // setListContent runs, because that method calls back into it.
        super((HLook) defaultLook.clone(), x, y, width, height);
        this.setListContent(theContent);
    }

    /**
     * Accepts null or any HListGroupLook and throws HInvalidLookException for other look types.
     * The casts to HListGroupLook throughout this class depend on this check.
     */
    public void setLook(HLook look) throws HInvalidLookException {
        if (look == null) {
            hLook = look;
        } else {
            if (look instanceof HListGroupLook) {
                hLook = look;
            } else {
                throw new HInvalidLookException("Valid HLook should be "
                        + look.getClass().getName());
            }
        }
    }

    /**
     * The look is stored as given, not cloned. The constructor clones it for each new list, so a
     * null stored here makes later constructors fail at clone().
     */
    public static void setDefaultLook(HListGroupLook look) {
        defaultLook = look;
    }

    /**
     * Returns the current default look used for rendering the contents of this
     * visible.
     */
    public static HListGroupLook getDefaultLook() {
        return defaultLook;
    }

    /**
     * Returns null, not an empty array, when the list is empty. The returned array is new, but it
     * holds the same HListElement objects as the list, so changing their flags changes this list's
     * selection.
     */
    public HListElement[] getListContent() {
        if (elements.size() == 0) {
            return null;
        }

        Object[] arrayElements = elements.getElements();
        HListElement[] hElements = new HListElement[arrayElements.length];
        if (arrayElements == null) {
            return null;
        }
        for (int i = 0; i < arrayElements.length; i++) {
            hElements[i] = (HListElement) arrayElements[i];
        }

        return hElements;
    }

    /**
     * A null array leaves the content untouched, while any other array, even an empty one,
     * replaces it. currentIndex is not reset here. Afterwards the look's setFirstState and
     * widgetChanged are called so it sees the new items.
     */
    public void setListContent(HListElement[] theContent) {
        if (theContent == null) {
            return;
        }
        if (elements != null) {
            elements.clear();
            for (int i = 0; i < theContent.length; i++) {
                elements.add(theContent[i]);
            }
        }
        
        if (hLook != null){
            ((HListGroupLook) hLook).setFirstState(this);
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    /**
     * ADD_INDEX_END or an empty list appends the item. Any other index is passed straight to the
     * linked list's addTo, with no bounds check in this method.
     */
    public void addItem(HListElement item, int index) {

        if (elements == null) {
            elements = new com.pelvodor.util.LinkedList();
            elements.add(item);
        }
        if ((index == ADD_INDEX_END) || elements.size() == 0) {
            elements.addLast(item);
        } else {
            elements.addTo(index, item);
        }
        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    /**
     * On an empty list the index is ignored and the items are added in array order. Otherwise the
     * i-th item goes to addTo at index + i, so the items fill consecutive positions in their array
     * order.
     */
    public void addItems(HListElement[] item, int index) {
        if (elements == null) {
            elements = new com.pelvodor.util.LinkedList();
            index = 0;
        }
        if (elements.size() == 0) {
            for (int i = 0; i < item.length; i++) {
                elements.add(item[i]);
            }
            if (hLook != null) {
                ((HListGroupLook) hLook).widgetChanged(this, null);
            }
            return;
        }
        if (index == ADD_INDEX_END) {
            for (int i = 0; i < item.length; i++) {
                elements.addLast(item[i]);
            }
        } else {
            for (int i = 0; i < item.length; i++) {
                elements.addTo((index + i), item[i]);
            }
        }
        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    /**
     * A negative index throws IllegalArgumentException, but an index at or past the end returns
     * null instead of throwing.
     */
    public HListElement getItem(int index) {
        if (elements != null) {
            if (index < 0) {
                throw new IllegalArgumentException();
            } else if (index >= elements.size()) {
                return null;
            }
            
            return (HListElement) elements.get(index);
        }
        return null;
    }

    /**
     * Find an HListElement in the List and get the index
     * 
     * @param item
     *            the HListElement which will be found
     * @return if cann't find the element, return -1. if find it return the
     *         index
     */
    public int getIndex(HListElement item) {
        // Compares labels by reference (==) on the getLabel results, not with equals or by element
        // identity, and returns the first match. Two elements that share one label object
        // therefore always give the lower index.
        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                if (((HListElement) elements.get(i)).getLabel() == item
                        .getLabel()) {
                    return i;
                }
            }
        }
        return ITEM_NOT_FOUND;
    }

    public int getNumItems() {
        if (elements == null) {
            return 0;
        }
        return elements.size();
    }

    /**
     * An out-of-range index returns null and changes nothing. Afterwards currentIndex still points
     * at the same element: with current 3, removing index 1 makes it 2, removing index 3 clears it
     * to -1, and removing a later index leaves it alone.
     */
    public HListElement removeItem(int index) {
        if (elements == null) {
            return null;
        }
        if ((index < 0) || (index >= elements.size())) {
            return null;
        }
        HListElement elem = (HListElement) elements.get(index);
        elements.remove(index);
        if (index < currentIndex) {
            currentIndex--;
        } else if (index == currentIndex) {
            currentIndex = -1;
        }
        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
        return elem;
    }

    public void removeAllItems() {
        elements.clear();
        currentIndex = -1;
        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    public int getCurrentIndex() {
        // An empty list reports -1 here.
        if (elements.size() == 0) {
            return -1;
        }
        // Otherwise returns the stored index, which is still -1 if no item has been made current.
        return currentIndex;
    }

    public HListElement getCurrentItem() {
        // The size check covers a currentIndex left past the end, for example after setListContent
        // replaces the items with a shorter array.
        if ((currentIndex != -1) && (currentIndex < elements.size())) {
            return (HListElement) elements.get(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * currentIndex changes first, then the event fires: 2012 for one step back, 2013 for one step
     * forward, 2011 for any other move, including a move to the same index. From the initial -1,
     * index 0 counts as one step forward.
     */
    public boolean setCurrentItem(int index) {

        // An out-of-range request returns false and sends no event.
        if ((index < 0) || (index >= elements.size())) {
            return false;
        }
        // With currentIndex 4, index 3 gives ITEM_SET_PREVIOUS, index 5 gives ITEM_SET_NEXT, and
        // index 4 or 7 gives ITEM_SET_CURRENT.
        int id = (index == (currentIndex - 1)) ? HItemEvent.ITEM_SET_PREVIOUS
                : ((index == (currentIndex + 1)) ? HItemEvent.ITEM_SET_NEXT : HItemEvent.ITEM_SET_CURRENT);
        currentIndex = index;
        // The event carries the element that is now current, read after the assignment above.
        processHItemEvent(new HItemEvent(this, id, getItem(currentIndex)));

        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
        return true;
    }

    /**
     * Counts first to size the array exactly, then scans again in list order, so the indices come
     * out ascending. Returns null, never an empty array, when nothing is flagged.
     */
    public int[] getSelectionIndices() {
        int num = getNumSelected();
        if (num == 0) {
            return null;
        }
        int[] indices = new int[num];
        int count = 0;
        for (int i = 0; i < elements.size(); i++) {
            if (((HListElement) elements.get(i)).getFlag()) {
                indices[count] = i;
                count++;
            }
        }
        return indices;
    }

    /**
     * Uses the same two-pass scan as getSelectionIndices and returns the flagged elements
     * themselves, in list order.
     */
    public HListElement[] getSelection() {
        int num = getNumSelected();
        if (num == 0) {
            return null;
        }
        HListElement[] selection = new HListElement[num];
        int count = 0;
        for (int i = 0; i < elements.size(); i++) {
            if (((HListElement) elements.get(i)).getFlag()) {
                selection[count] = (HListElement) elements.get(i);
                count++;
            }
        }
        return selection;
    }

    public void clearSelection() {
        for (int i = 0; i < elements.size(); i++) {
            if (((HListElement) elements.get(i)).getFlag()) {
                ((HListElement) elements.get(i)).setFlag(false);
            }
        }
        
        // getSelection is evaluated after the loop has cleared the flags, so the event is built
        // from the selection as it stands after clearing.
        processHItemEvent(new HItemEvent(this, HItemEvent.ITEM_SELECTION_CLEARED, getSelection()));

        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    /**
     * Recounts over every element on each call; getSelection and getSelectionIndices call it first
     * to size their arrays.
     */
    public int getNumSelected() {
        int num = 0;
        for (int i = 0; i < elements.size(); i++) {
            if (((HListElement) elements.get(i)).getFlag()) {
                num++;
            }
        }
        return num;
    }

    public boolean getMultiSelection() {
        return multiSelection;
    }

    /**
     * Turning multi-selection off does not clear flags that are already set. Only the next
     * setItemSelected call applies the single-flag rule.
     */
    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
        ((HListGroupLook) hLook).widgetChanged(this, null);
    }

    /**
     * Throws IllegalArgumentException for an index outside the list. In single-selection mode
     * every flag is cleared first, so selecting item 2 while item 0 is flagged leaves only item 2
     * flagged. Deselecting in that mode leaves nothing flagged. An ITEM_SELECTED event is sent
     * even when selected is false, so the selection sound plays in that case too.
     */
    public void setItemSelected(int item, boolean selected) {
        if (elements == null) {
            throw new IllegalArgumentException();
        }
        if ((item < 0) || (item >= elements.size())) {
            throw new IllegalArgumentException();
        }

        if (getMultiSelection() == false) {
            for (int i = 0; i < elements.size(); i++) {
                ((HListElement) elements.get(i)).setFlag(false);
            }
        }
        ((HListElement) elements.get(item)).setFlag(selected);
        
        processHItemEvent(new HItemEvent(this, HItemEvent.ITEM_SELECTED, getItem(item)));

        if (hLook != null) {
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    /**
     * Uses the same bounds rule as setItemSelected: an out-of-range index throws instead of
     * returning false.
     */
    public boolean isItemSelected(int item) {
        if (elements == null) {
            throw new IllegalArgumentException();
        }
        if ((item < 0) || (item >= elements.size())) {
            throw new IllegalArgumentException();
        }

        return ((HListElement) elements.get(item)).getFlag();
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * The upper bound is inclusive: with 5 items, 0 through 5 are accepted and 6 throws.
     */
    public void setScrollPosition(int index) {
        if (elements == null) {
            throw new IllegalArgumentException("list is empty");
        }
        if ((index < 0) || (index > elements.size())) {
            throw new IllegalArgumentException("list is empty");
        }
        scrollPosition = index;

        hLook.widgetChanged(this, null);
    }

    public Dimension getIconSize() {
        return iconSize;
    }

    /**
     * Null and the exact default pair are ignored. The Dimension object is stored without copying,
     * so later changes the caller makes to it show through getIconSize.
     */
    public void setIconSize(Dimension d) {
        if (d == null) {
            return;
        }
        if ((d.width == DEFAULT_ICON_WIDTH)
                && (d.height == DEFAULT_ICON_HEIGHT)) {
            return;
        }
        this.iconSize = d;

        ((HListGroupLook) hLook).widgetChanged(this, null);
    }

    public Dimension getLabelSize() {
        return labelSize;
    }

    /**
     * Follows the same rules as setIconSize, except that the look is notified only when one is
     * installed.
     */
    public void setLabelSize(Dimension d) {
        if (d == null) {
            return;
        }
        if ((d.width == DEFAULT_LABEL_WIDTH)
                && (d.height == DEFAULT_LABEL_HEIGHT)) {
            return;
        }
        this.labelSize = d;

        if (hLook != null){
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if ((orientation == 0)
                || (orientation == 1)
                || (orientation == 2)
                || (orientation == 3)) {
            this.orientation = orientation;
        }
    }

    /**
     * Chains listeners through HEventMulticaster into the single itemListener field and ignores
     * null arguments.
     */
    public void addItemListener(HItemListener h) {
        if (h == null) {
            return;
        }
        itemListener = HEventMulticaster.add(itemListener, h);
    }

    public void removeItemListener(HItemListener h) {
        if (h == null) {
            return;
        }
        itemListener = HEventMulticaster.remove(itemListener, h);
    }

    public void setSelectionSound(HSound h) {
        selectionSound = h;
    }

    public HSound getSelectionSound() {
        return selectionSound;
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * Only stores the flag; it sends no event and does not notify the look.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Applies side effects for the event's ID before delivery: start and end of change switch
     * selectionMode, and ITEM_SELECTED plays the selection sound when one is set. Every event,
     * whatever its ID, then goes to fireHItemEvent.
     */
    public void processHItemEvent(HItemEvent evt) {
        switch (evt.getID()) {
        case HItemEvent.ITEM_START_CHANGE:
            setSelectionMode(true);
            break;

        case HItemEvent.ITEM_END_CHANGE:
            setSelectionMode(false);
            break;

        case HItemEvent.ITEM_SELECTED:
            if (selectionSound != null) {
                selectionSound.play();
            }
            break;

        default:
            break;
        }
        fireHItemEvent(evt);
    }

    /**
     * A disabled list ignores mouse input entirely, including the superclass handling. The look
     * receives each event through processMouseHandleListGroup before the enter, exit and click
     * handling below.
     */
    public void processMouseEvent(MouseEvent evt) {
        if (!isEnabled() || (evt == null)) {
            return;
        }

        super.processMouseEvent(evt);

        ((HListGroupLook) hLook).processMouseHandleListGroup(this, evt);

        switch (evt.getID()) {
        case MouseEvent.MOUSE_ENTERED:
            setExtendedNormalState(true);
            break;

        case MouseEvent.MOUSE_EXITED:
            setExtendedNormalState(false);
            break;

        case MouseEvent.MOUSE_CLICKED: {
            // The row height is the font height, or the label height when that is larger.
            int labelHeight = getFontMetrics(getFont()).getHeight();
            if (getLabelSize().height > labelHeight) {
                labelHeight = getLabelSize().height;
            }
            
            // Turns the look's firstSetY into a whole number of rows by dividing it by the row
            // height.
            int offset = ((HListGroupLook) hLook).firstSetY / labelHeight;
            // row under the pointer, counted from the top of the widget
            int count = 0;
            // Counts rows until count * labelHeight reaches the pointer's y, then steps back one.
            // With labelHeight 20 and y 45, the loop stops at count 3 (60 >= 45), giving row 2.
            // With y 0 the loop never runs and the row becomes -1.
            for (int temp = 0; temp < evt.getY(); temp = count * labelHeight) {
                count++;
            }
            count--;
            // For example, row 2 with scroll position 5 and offset 1 gives item 6. Results outside
            // the list are dropped just below.
            int index = count + (getScrollPosition() - offset);

            if ((index < 0) || (index >= elements.size())) {
                return;
            }

            // Clicks within smallWidth of the right or bottom edge do not change the current item
            // or the selection. A click makes the row current, and a double click also toggles its
            // flag.
            if ((evt.getX() < (getWidth() - ((HListGroupLook) hLook).smallWidth))
                    && (evt.getY() < (getHeight() - ((HListGroupLook) hLook).smallWidth))) {
                setCurrentItem(index);
                if (evt.getClickCount() == 2) {
                    setItemSelected(index, !isItemSelected(index));
                }
            }
            
            ((HListGroupLook) hLook).widgetChanged(this, null);
        }
            break;

        default:
            break;
        }
    }

    /**
     * The moves 2011, 2012 and 2013 reach currentItemChanged. The other listed IDs go to
     * selectionChanged, and any other ID is not delivered.
     */
    private void fireHItemEvent(HItemEvent evt) {
        if (itemListener == null) {
            return;
        }

        switch (evt.getID()) {
        case HItemEvent.ITEM_SET_CURRENT:
        case HItemEvent.ITEM_SET_PREVIOUS:
        case HItemEvent.ITEM_SET_NEXT:
            itemListener.currentItemChanged(evt);
            break;

        case HItemEvent.ITEM_START_CHANGE:
        case HItemEvent.ITEM_TOGGLE_SELECTED:
        case HItemEvent.ITEM_SELECTED:
        case HItemEvent.ITEM_CLEARED:
        case HItemEvent.ITEM_SELECTION_CLEARED:
        case HItemEvent.ITEM_END_CHANGE:
            itemListener.selectionChanged(evt);
            break;
        default:
            break;
        }
    }

    /**
     * Only KEY_PRESSED is handled. ENTER toggles the current item's flag through setItemSelected,
     * so the single-selection rule and the ITEM_SELECTED event apply.
     */
    protected void processKeyEvent(KeyEvent evt) {
        if (isEnabled() && (evt != null)) {
            switch (evt.getID()) {
            case KeyEvent.KEY_PRESSED:
                switch (evt.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    if (currentIndex >= 0)
                        setItemSelected(currentIndex, !isItemSelected(currentIndex));
                    break;

                case KeyEvent.VK_UP:
                    // With no current item or at index 0, UP makes item 0 current, sending an
                    // event even if it already was. Otherwise, if the current item is at or above
                    // the first visible row, the look scrolls before the move.
                    if (getCurrentIndex() <= 0) {
                        setCurrentItem(0);
                    } else {
                        if (getCurrentIndex() <= getScrollPosition()) {
                            ((HListGroupLook) hLook).VScrollBarMoveToTop(this);
                        }
                        setCurrentItem(getCurrentIndex() - 1);
                    }
                    break;

                case KeyEvent.VK_DOWN:
                    // At the last item, DOWN sets it current again. With currentIndex -1 on a
                    // non-empty list, the else branch moves to index 0. If the current item is on
                    // or past the last visible row, found from the scroll position plus the look's
                    // lineNumes, the look scrolls first.
                    if (getCurrentIndex() >= (elements.size() - 1)) {
                        setCurrentItem(elements.size() - 1);
                    } else {
                        if (getCurrentIndex() >= (getScrollPosition()
                                + ((HListGroupLook) hLook).lineNumes - 1)) {
                            ((HListGroupLook) hLook).VScrollBarMoveToBottom(this);
                        }
                        setCurrentItem(getCurrentIndex() + 1);
                    }
                    break;
                default:
                    break;
                }
            default:
                break;
            }
        }
    }

    public boolean isFocusTraversable() {
        return true;
    }

    /**
     * Ignores keys that HKeyCapabilities does not report as supported. A null target is still
     * stored, so the key appears in getNavigationKeys while getMove returns null for it.
     */
    public void setMove(int navigationKey, HNavigable target) {
        if (HKeyCapabilities.isSupported(navigationKey) == false) {
            return;
        }
        synchronized (targetMap) {
            Integer key = new Integer(navigationKey);
            if (targetMap.get(key) != null) {
                targetMap.remove(key);
            }
            targetMap.put(key, target);
        }
    }

    public HNavigable getMove(int navigationKey) {
        if (HKeyCapabilities.isSupported(navigationKey) == false) {
            return null;
        }
        
        HNavigable target = null;
        Integer key = new Integer(navigationKey);
        synchronized (targetMap) {
            target = (HNavigable) (targetMap.get(key));
        }
        return target;
    }

    /**
     * Each arrow key goes through setMove, so an unsupported key is skipped on its own and null
     * targets are stored as mappings.
     */
    public void setFocusTraversal(HNavigable upTarget, HNavigable downTarget,
            HNavigable leftTarget, HNavigable rightTarget) {
        setMove(KeyEvent.VK_UP, upTarget);
        setMove(KeyEvent.VK_DOWN, downTarget);
        setMove(KeyEvent.VK_LEFT, leftTarget);
        setMove(KeyEvent.VK_RIGHT, rightTarget);
    }

    /**
     * Copies the keys while holding the map's lock, so the conversion below works on a snapshot.
     * The order follows HashMap iteration, not insertion, and the result is null when no key has
     * been set.
     */
    public int[] getNavigationKeys() {
        Collection key;
        Integer[] temp;
        synchronized (targetMap) {
            key = targetMap.keySet();
            temp = new Integer[key.size()];
            key.toArray(temp);
        }
        
        if (temp.length == 0) {
            return null;
        }
        int[] navigationKey = new int[temp.length];
        
        for (int i = 0; i < temp.length; i++) {
            navigationKey[i] = temp[i].intValue();
        }
        return navigationKey;
    }

    public void setGainFocusSound(HSound gainFocusSound) {
        this.gainFocusSound = gainFocusSound;
    }

    public void setLoseFocusSound(HSound loseFocusSound) {
        this.loseFocusSound = loseFocusSound;
    }

    public HSound getGainFocusSound() {
        return this.gainFocusSound;
    }

    public HSound getLoseFocusSound() {
        return this.loseFocusSound;
    }

    /**
     * Synchronized on this list, unlike the item listener methods; null arguments are ignored.
     */
    public synchronized void addHFocusListener(HFocusListener hfl) {
        if (hfl == null) {
            return;
        }
        focusListener = HEventMulticaster.add(focusListener, hfl);

    }

    public synchronized void removeHFocusListener(HFocusListener hfl) {
        if (hfl == null) {
            return;
        }
        focusListener = HEventMulticaster.remove(focusListener, hfl);

    }

    /**
     * Reports focus, not item selection, by reading hasFocus as processHFocusEvent left it.
     */
    public boolean isSelected() {
        return hasFocus;
    }

    /**
     * Registering a listener of each type makes AWT route mouse, focus and key events through
     * processEvent, which reaches the process methods here.
     */
    protected void addListener() {
        addMouseListener(new MouseAdapter() {

        });
        addFocusListener(new FocusAdapter() {

        });
        addKeyListener(new KeyAdapter() {

        });
    }

    /**
     * Reads the interaction state once, before any change, so each branch below uses the state
     * from before this event. The gain sound plays only when focus is gained from the normal
     * state. The lose sound plays on every FOCUS_LOST, whatever the state.
     */
    public void processHFocusEvent(HFocusEvent evt) {
        if (evt == null) {
            return;
        }

        int currentState;

        currentState = getInteractionState();
        switch (evt.getID()) {
        case FocusEvent.FOCUS_GAINED:
            switch (currentState) {
            case HState.NORMAL_STATE:
                if (loseFocusSound != null) {
                    loseFocusSound.stop();
                }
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

            default:
                break;
            }

            // Overrides the value set in either branch above, so every FOCUS_GAINED leaves
            // hasFocus true, including one received in the disabled state.
            hasFocus = true;
            break;

        case FocusEvent.FOCUS_LOST:
            if (gainFocusSound != null) {
                gainFocusSound.stop();
            }
            if (loseFocusSound != null) {
                loseFocusSound.stop();
                loseFocusSound.play();
            }

            switch (currentState) {
            case HState.FOCUSED_STATE:
                setInteractionState(HState.NORMAL_STATE);
                break;

            case HState.DISABLED_FOCUSED_STATE:
                setInteractionState(HState.DISABLED_STATE);
                break;

            default:
                break;
            }

            hasFocus = false;
            break;

        // A transfer changes the state as a loss does but plays no sound, and fireHFocusEvent does
        // not pass it to listeners.
        case HFocusEvent.FOCUS_TRANSFER:
            switch (currentState) {
            case HState.FOCUSED_STATE:
                setInteractionState(HState.NORMAL_STATE);
                break;

            case HState.DISABLED_FOCUSED_STATE:
                setInteractionState(HState.DISABLED_STATE);
                break;

            default:
                break;
            }

            hasFocus = false;
            break;

        default:
            break;
        }

        fireHFocusEvent(evt);
    }

    /**
     * A plain AWT focus event is wrapped in a new HFocusEvent with the same component and ID, so
     * one handler serves both kinds. The original event then still goes to the superclass.
     */
    protected void processFocusEvent(FocusEvent evt) {
        HFocusEvent evtNew = null;
        if (!(evt instanceof HFocusEvent)) {
            evtNew = new HFocusEvent(evt.getComponent(), evt.getID());
        } else {
            evtNew = (HFocusEvent) evt;
        }
        processHFocusEvent(evtNew);

        super.processFocusEvent(evt);
    }

    /**
     * Delivers only FOCUS_GAINED and FOCUS_LOST; other IDs reach no listener.
     */
    private void fireHFocusEvent(HFocusEvent evt) {
        if (focusListener == null) {
            return;
        }

        switch (evt.getID()) {
        case HFocusEvent.FOCUS_GAINED:
            focusListener.focusGained(evt);
            break;
        case HFocusEvent.FOCUS_LOST:
            focusListener.focusLost(evt);
            break;
        default:
            break;
        }
    }

    /**
     * An HItemEvent posted to the component is handled here first. Every event, including those,
     * then also goes to the superclass.
     */
    protected void processEvent(AWTEvent evt) {
        if (evt instanceof HItemEvent) {
            processHItemEvent((HItemEvent) evt);
        }
        super.processEvent(evt);
    }
}
