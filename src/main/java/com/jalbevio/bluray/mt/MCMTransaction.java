package com.jalbevio.bluray.mt;

/**
 * The closing step of a managed-copy transaction.
 */
public interface MCMTransaction {

    public void completeTransaction(String signature, String deviceBindingNonce,
            String psmnResponse, String mcsnResponse, String sequenceIdentifier);
}
