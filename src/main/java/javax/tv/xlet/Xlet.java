package javax.tv.xlet;

/**
 * The life-cycle interface of an application (xlet), driven by the platform's AppProxyImpl.
 */
public interface Xlet {

    public void initXlet(XletContext ctx) throws XletStateChangeException;

    public void startXlet() throws XletStateChangeException;

    public void pauseXlet();

    public void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
