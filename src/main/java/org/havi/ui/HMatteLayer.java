package org.havi.ui;

/**
 * A component or container that holds an HMatte.
 */
public interface HMatteLayer {
    public void setMatte(HMatte m) throws HMatteException;

    public HMatte getMatte();
}
