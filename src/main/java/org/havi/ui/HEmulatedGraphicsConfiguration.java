package org.havi.ui;

/**
 * A graphics configuration that an HEmulatedGraphicsDevice emulates on another one.
 */
public abstract class HEmulatedGraphicsConfiguration extends HGraphicsConfiguration {
}
