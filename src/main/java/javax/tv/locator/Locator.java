package javax.tv.locator;

/**
 * An opaque reference to a piece of content (a title, playlist, play item, stream ...).
 */
public interface Locator {

    public String toExternalForm();

    public boolean hasMultipleTransformations();

    public boolean equals(Object o);

    public int hashCode();

    public String toString();
}
