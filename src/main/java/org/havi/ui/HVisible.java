package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * Base class of the HAVi widgets. It keeps the content of each interaction state, the interaction state
 * itself and the attributes its look reads; painting and sizing are handed to the look (paint calls
 * HLook.showLook with the current state).
 */
public class HVisible extends HComponent implements HState {
    public static final int HALIGN_LEFT = 0;
    public static final int HALIGN_CENTER = 1;
    public static final int HALIGN_RIGHT = 2;
    public static final int HALIGN_JUSTIFY = 3;

    public static final int VALIGN_TOP = 0;
    public static final int VALIGN_CENTER = 4;
    public static final int VALIGN_BOTTOM = 8;
    public static final int VALIGN_JUSTIFY = 12;

    public static final int RESIZE_NONE = 0;
    public static final int RESIZE_PRESERVE_ASPECT = 1;
    public static final int RESIZE_ARBITRARY = 2;

    public static final int NO_BACKGROUND_FILL = 0;
    public static final int BACKGROUND_FILL = 1;

    public static final int NO_DEFAULT_WIDTH = -1;
    public static final int NO_DEFAULT_HEIGHT = -1;

    /** getDefaultSize answers this very object while no default size is set; compare by reference. */
    public static final Dimension NO_DEFAULT_SIZE = new Dimension(NO_DEFAULT_WIDTH, NO_DEFAULT_HEIGHT);

    protected HLook hLook;

    /** Text per state, index state - FIRST_STATE. */
    protected String[] textContent = new String[8];

    /** Image per state, index state - FIRST_STATE. */
    protected Image[] graphicContent = new Image[8];

    private Image[][] animateContent = new Image[8][];

    private int interactionState = NORMAL_STATE;

    private int backgroundMode = NO_BACKGROUND_FILL;

    private int horizontalAlignment = HALIGN_CENTER;

    private int verticalAlignment = VALIGN_CENTER;

    private int resizeMode = RESIZE_NONE;

    private Dimension defaultSize = NO_DEFAULT_SIZE;

    private boolean bordersEnabled = true;

    private HTextLayoutManager textLayoutManager = new HDefaultTextLayoutManager();

    /** The hover highlight, set while the pointer is over the widget. */
    private boolean extendedNormalState = false;

    /**
     * Creates an HVisible with the given look and bounds. The look is stored as given: subclasses check
     * their looks in setLook, which this constructor does not call.
     */
    public HVisible(HLook look, int x, int y, int w, int h) {
        super(x, y, w, h);
        hLook = look;
    }

    public void setLook(HLook look) throws HInvalidLookException {
        hLook = look;
        repaint();
    }

    public void paint(Graphics g) {
        if (hLook != null) {
            hLook.showLook(g, this, getInteractionState());
        }
    }

    public Dimension getPreferredSize() {
        Dimension d = (hLook == null) ? null : hLook.getPreferredSize(this);
        return (d != null) ? d : super.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        Dimension d = (hLook == null) ? null : hLook.getMinimumSize(this);
        return (d != null) ? d : super.getMinimumSize();
    }

    public Dimension getMaximumSize() {
        Dimension d = (hLook == null) ? null : hLook.getMaximumSize(this);
        return (d != null) ? d : super.getMaximumSize();
    }

    public boolean isOpaque() {
        return hLook != null && hLook.isOpaque(this);
    }

    /** Besides the flag, moves the interaction state into or out of its disabled form. */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int state = enabled ? (interactionState & ~DISABLED_STATE_BIT) : (interactionState | DISABLED_STATE_BIT);
        if (state != interactionState) {
            setInteractionState(state);
        }
    }

    public int getInteractionState() {
        return interactionState;
    }

    /** Changes the interaction state (NORMAL_STATE .. DISABLED_ACTIONED_FOCUSED_STATE) and tells the look. */
    protected void setInteractionState(int state) {
        if (state < FIRST_STATE || state > LAST_STATE) {
            throw new IllegalArgumentException("invalid state " + state);
        }
        int old = interactionState;
        interactionState = state;
        notifyLook(4, new Integer(old));
    }

    public void setTextContent(String string, int state) {
        setContent(textContent, string, state, 0);
    }

    public void setGraphicContent(Image image, int state) {
        setContent(graphicContent, image, state, 1);
    }

    public void setAnimateContent(Image[] imageArray, int state) {
        setContent(animateContent, imageArray, state, 2);
    }

    /** The text of state, or of the state it falls back to when it has none; null when there is none. */
    public String getTextContent(int state) {
        return (String) contentOf(textContent, state);
    }

    public Image getGraphicContent(int state) {
        return (Image) contentOf(graphicContent, state);
    }

    public Image[] getAnimateContent(int state) {
        return (Image[]) contentOf(animateContent, state);
    }

    /** Stores value for state (ALL_STATES: every state), then tells the look with the old contents. */
    private void setContent(Object[] store, Object value, int state, int hint) {
        if (!testBits(state)) {
            throw new IllegalArgumentException("invalid state " + state);
        }
        Object[] old = new Object[9];
        old[0] = new Integer(state);
        System.arraycopy(store, 0, old, 1, 8);
        if (state == ALL_STATES) {
            setObjectToAllStates(store, value);
        } else {
            store[state - FIRST_STATE] = value;
        }
        notifyLook(hint, old);
    }

    /**
     * Follows the HAVi fallback rules: a state without content shows that of the nearest state
     * (focused: normal; actioned and actioned focused: focused; disabled: normal; disabled focused and
     * disabled actioned focused: disabled; disabled actioned: actioned).
     */
    private static Object contentOf(Object[] store, int state) {
        while (state >= FIRST_STATE && state <= LAST_STATE) {
            if (store[state - FIRST_STATE] != null) {
                return store[state - FIRST_STATE];
            }
            switch (state) {
            case FOCUSED_STATE:
            case DISABLED_STATE:
                state = NORMAL_STATE;
                break;
            case ACTIONED_STATE:
            case ACTIONED_FOCUSED_STATE:
                state = FOCUSED_STATE;
                break;
            case DISABLED_FOCUSED_STATE:
            case DISABLED_ACTIONED_FOCUSED_STATE:
                state = DISABLED_STATE;
                break;
            case DISABLED_ACTIONED_STATE:
                state = ACTIONED_STATE;
                break;
            default:
                return null;
            }
        }
        return null;
    }

    /** Puts value in the slot of all eight states of store. */
    void setObjectToAllStates(Object[] store, Object value) {
        for (int i = 0; i < 8; i++) {
            store[i] = value;
        }
    }

    /** True for the states a content method accepts: NORMAL_STATE .. DISABLED_ACTIONED_FOCUSED_STATE and ALL_STATES. */
    boolean testBits(int state) {
        return state == ALL_STATES || (state >= FIRST_STATE && state <= LAST_STATE);
    }

    private void notifyLook(int hint, Object data) {
        if (hLook != null) {
            hLook.widgetChanged(this, new HChangeData[] { new HChangeData(hint, data) });
        } else {
            repaint();
        }
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public Dimension getDefaultSize() {
        return defaultSize;
    }

    public boolean getBordersEnabled() {
        return bordersEnabled;
    }

    /** The setters below store the value and tell the look: hint 19 (size) with the old default size, 20 (borders)
     *  with the old Boolean, 24 (unknown change) for the others. */
    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
        notifyLook(24, new Integer(24));
    }

    public void setHorizontalAlignment(int halign) {
        horizontalAlignment = halign;
        notifyLook(24, new Integer(24));
    }

    public void setVerticalAlignment(int valign) {
        verticalAlignment = valign;
        notifyLook(24, new Integer(24));
    }

    public void setResizeMode(int resize) {
        resizeMode = resize;
        notifyLook(24, new Integer(24));
    }

    /** A null size or one of NO_DEFAULT_WIDTH x NO_DEFAULT_HEIGHT sets NO_DEFAULT_SIZE itself, which the looks compare by reference. */
    public void setDefaultSize(Dimension d) {
        Dimension old = defaultSize;
        defaultSize = (d == null || NO_DEFAULT_SIZE.equals(d)) ? NO_DEFAULT_SIZE : new Dimension(d);
        notifyLook(19, old);
    }

    public void setBordersEnabled(boolean enable) {
        boolean old = bordersEnabled;
        bordersEnabled = enable;
        notifyLook(20, Boolean.valueOf(old));
    }

    public HTextLayoutManager getTextLayoutManager() {
        return textLayoutManager;
    }

    /** A null manager is ignored, so the looks always have one to render with. */
    public void setTextLayoutManager(HTextLayoutManager manager) {
        if (manager != null) {
            textLayoutManager = manager;
            repaint();
        }
    }

    boolean getExtendedNormalState() {
        return extendedNormalState;
    }

    void setExtendedNormalState(boolean extended) {
        extendedNormalState = extended;
        repaint();
    }

    /**
     * Draws the border of v for state as a frame inside the insets: one pixel wide, two when focused,
     * never wider than the thinnest inset; grey when disabled, lighter when focused, darker when actioned.
     * Draws nothing while v's borders are disabled.
     */
    static void renderBorders(Graphics g, HVisible v, int state, Insets insets) {
        if (!v.getBordersEnabled() || insets == null) {
            return;
        }
        Color c = v.getForeground();
        if (c == null) {
            c = Color.lightGray;
        }
        if ((state & DISABLED_STATE_BIT) != 0) {
            c = Color.gray;
        } else if ((state & ACTIONED_STATE_BIT) != 0) {
            c = c.darker();
        } else if ((state & FOCUSED_STATE_BIT) != 0) {
            c = c.brighter();
        }
        int t = Math.min(Math.min(insets.top, insets.bottom), Math.min(insets.left, insets.right));
        t = Math.min(t, ((state & FOCUSED_STATE_BIT) != 0) ? 2 : 1);
        g.setColor(c);
        for (int i = 0; i < t; i++) {
            g.drawRect(i, i, v.getWidth() - 1 - 2 * i, v.getHeight() - 1 - 2 * i);
        }
    }
}
