/*
 * A base event naming an SI element and whether it was added, modified or removed. The source,
 * change type and element are set at construction and afterwards only read.
 */
package javax.tv.service;

import java.util.EventObject;

/**
 * Reports that an SI element was added, changed or removed.
 */
public abstract class SIChangeEvent extends EventObject {

    private SIChangeType type;

    private SIElement element;

    public SIChangeEvent(Object source, SIChangeType type, SIElement element) {
        super(source);
        this.type = type;
        this.element = element;
    }

    public SIChangeType getChangeType() {
        return type;
    }

    public SIElement getSIElement() {
        return element;
    }
}
