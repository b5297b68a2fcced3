package javax.tv.service;

/**
 * Receives the result of an asynchronous service information request.
 */
public interface SIRequestor {

    public void notifySuccess(SIRetrievable[] result);

    public void notifyFailure(SIRequestFailureType reason);
}
