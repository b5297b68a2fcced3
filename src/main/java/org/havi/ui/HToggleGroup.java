package org.havi.ui;

/**
 * Groups HToggleButtons so that at most one of them is selected: selecting one deselects the current one.
 */
public class HToggleGroup {
    private HToggleButton current = null;

    /** Returns the selected button of the group, or null. */
    public HToggleButton getCurrent() {
        return current;
    }

    /** Selects button (null selects none) and deselects the button selected before. */
    public void setCurrent(HToggleButton button) {
        HToggleButton previous = current;
        current = button;
        if (previous != null && previous != button) {
            previous.setSwitchableState(false);
        }
        if (button != null && !button.getSwitchableState()) {
            button.setSwitchableState(true);
        }
    }

    /** Called by a button that joins the group; a button that is already selected becomes current. */
    protected void add(HToggleButton button) {
        if (button.getSwitchableState()) {
            setCurrent(button);
        }
    }

    /** Called by a button that leaves the group; it stops being current. */
    protected void remove(HToggleButton button) {
        if (current == button) {
            current = null;
        }
    }
}
