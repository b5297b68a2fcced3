/*
 * A type-safe set of change kinds; callers compare by identity against ADD, REMOVE or MODIFY. The
 * protected constructor lets subclasses add kinds, and toString returns the name.
 */
package javax.tv.service;

/**
 * The kind of change an SIChangeEvent reports.
 */
public class SIChangeType {

    public static final SIChangeType ADD = new SIChangeType("ADD");

    public static final SIChangeType REMOVE = new SIChangeType("REMOVE");

    public static final SIChangeType MODIFY = new SIChangeType("MODIFY");

    private String name;

    protected SIChangeType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
