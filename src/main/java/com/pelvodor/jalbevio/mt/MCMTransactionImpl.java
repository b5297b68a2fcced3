package com.pelvodor.jalbevio.mt;

import com.jalbevio.bluray.mt.MCMTransaction;

/**
 * Holds no state between calls.
 */
public class MCMTransactionImpl implements MCMTransaction {

    /**
     * Keeps nothing; completeTransaction accepts the five strings and returns without acting on
     * them.
     */
    public MCMTransactionImpl() {

    }

    /**
     * @param signature - Signature of BDSP message 2.
     * @param deviceBindingNonce - Nonce from BDSP message 1.
     * @param psmnResponse - PS MNonce Response from PS Service.
     * @param mcsnResponse - MCS Nonce Response from BDRE.
     * @param sequenceIdentifier - Security Sequence Identifier.
     */
    public void completeTransaction(String signature,
            String deviceBindingNonce, String psmnResponse,
            String mcsnResponse, String sequenceIdentifier) {
    }

    
}
