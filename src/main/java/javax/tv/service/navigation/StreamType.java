/*
 * A type-safe set of elementary-stream kinds: video, audio, subtitles, and UNKNOWN for anything
 * else. The protected constructor lets subclasses add kinds, and toString returns the name set at
 * construction.
 */
package javax.tv.service.navigation;

/**
 * The kind of elementary stream a service component carries.
 */
public class StreamType {

    public static final StreamType VIDEO = new StreamType("VIDEO");

    public static final StreamType AUDIO = new StreamType("AUDIO");

    public static final StreamType SUBTITLES = new StreamType("SUBTITLES");

    public static final StreamType UNKNOWN = new StreamType("UNKNOWN");

    private String name;

    protected StreamType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
