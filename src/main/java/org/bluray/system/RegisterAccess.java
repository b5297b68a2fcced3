package org.bluray.system;

import com.pelvodor.system.RegisterAccessImpl;

/**
 * Access to the player's registers. Each call is handed on to the platform's
 * RegisterAccessImpl.
 */
public class RegisterAccess {

    private static RegisterAccess instance = new RegisterAccess();

    protected RegisterAccess() {
    }

    public static RegisterAccess getInstance() {
        return instance;
    }

    /** Value of player status register num; 0 when the engine is not open. */
    public int getPSR(int num) {
        return RegisterAccessImpl.getInstance().getPSR(num);
    }
}
