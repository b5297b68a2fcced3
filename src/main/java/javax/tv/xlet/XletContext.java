package javax.tv.xlet;

/**
 * An xlet's view of its environment, and its way to tell the platform about state changes it
 * makes itself.
 */
public interface XletContext {

    /** Property name of the xlet's arguments. */
    public static final String ARGS = "javax.tv.xlet.args";

    public Object getXletProperty(String key);

    public void notifyDestroyed();

    public void notifyPaused();

    public void resumeRequest();

    /** The class loader of the xlet's classes. */
    public ClassLoader getClassLoader();
}
