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

    /** Value of general purpose register num; -1 when the engine is not open. */
    public int getGPR(int num) {
        return RegisterAccessImpl.getInstance().getGPR(num);
    }

    /** Sets general purpose register num; nothing when the engine is not open. */
    public void setGPR(int num, int value) {
        RegisterAccessImpl.getInstance().setGPR(num, value);
    }
}
