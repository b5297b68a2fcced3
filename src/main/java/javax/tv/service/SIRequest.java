package javax.tv.service;

/**
 * An asynchronous service information request in progress.
 */
public interface SIRequest {

    public boolean cancel();
}
