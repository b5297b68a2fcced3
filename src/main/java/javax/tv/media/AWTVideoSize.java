package javax.tv.media;

import java.awt.Rectangle;

/**
 * A video size and position in AWT screen coordinates: the source region of the video and the
 * destination it is scaled to.
 */
public class AWTVideoSize {

    private Rectangle source;

    private Rectangle dest;

    public AWTVideoSize(Rectangle source, Rectangle dest) {
        this.source = source;
        this.dest = dest;
    }

    public Rectangle getSource() {
        return source;
    }

    public Rectangle getDestination() {
        return dest;
    }

    /** Horizontal scaling factor: destination width over source width. */
    public float getXScale() {
        return (float) dest.width / (float) source.width;
    }

    /** Vertical scaling factor: destination height over source height. */
    public float getYScale() {
        return (float) dest.height / (float) source.height;
    }
}
