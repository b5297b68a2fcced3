package com.pelvodor.media;

import java.util.EventListener;

/**
 * Receives every message the playback control engine dispatches.
 */
public interface PCEMessageListener extends EventListener
{
	public void receivePCEMessageEvent(PCEMessageEvent e);
}
