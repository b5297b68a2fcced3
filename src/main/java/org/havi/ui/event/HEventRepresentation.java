package org.havi.ui.event;

/**
 * How the platform represents an event (for example a key) to the user: a type and a text.
 */
public class HEventRepresentation {
    private String string;
    private int type;

    protected HEventRepresentation() {
    }

    protected void setString(String aText) {
        string = aText;
    }

    protected void setType(int aType) {
        type = aType;
    }
}
