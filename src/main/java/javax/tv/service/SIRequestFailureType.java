/*
 * A type-safe set of reasons passed to SIRequestor.notifyFailure. The protected constructor lets
 * subclasses add reasons beyond CANCELED and DATA_UNAVAILABLE, and toString returns the name.
 */
package javax.tv.service;

/**
 * Why a service information request failed.
 */
public class SIRequestFailureType {

    public static final SIRequestFailureType CANCELED = new SIRequestFailureType("CANCELED");

    public static final SIRequestFailureType DATA_UNAVAILABLE =
        new SIRequestFailureType("DATA_UNAVAILABLE");

    private String name;

    protected SIRequestFailureType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
