package org.bluray.application;

/**
 * The attributes of a BD-J application.
 */
public interface AppAttributes extends org.dvb.application.AppAttributes {
}
