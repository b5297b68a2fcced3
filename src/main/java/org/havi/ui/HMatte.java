package org.havi.ui;

/**
 * Marker of the mattes (transparency masks) that an HMatteLayer holds.
 */
public interface HMatte {
}
