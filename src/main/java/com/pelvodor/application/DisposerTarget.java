package com.pelvodor.application;

/**
 * An application-local object that releases its resources when the application's context is
 * disposed.
 */
public interface DisposerTarget {

	void dispose();
}
