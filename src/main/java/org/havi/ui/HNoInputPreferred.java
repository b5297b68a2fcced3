package org.havi.ui;

/**
 * Marks a widget that takes no user input.
 */
public interface HNoInputPreferred {
}
