/*
 * Wraps the HAVi event representation with an integer id fixed at construction, and re-exposes the
 * inherited setString and setType setters through public methods.
 */
package com.pelvodor.adaptation.event;

import org.havi.ui.event.HEventRepresentation;

public class HEventRepresentationImpl extends HEventRepresentation {
	private int eventId = -1;

	public HEventRepresentationImpl(int itemId) {
		eventId = itemId;
	}

	public int getId() {
		return eventId;
	}

	public void setString(String s) {
		super.setString(s);
	}

	public void setType(int type) {
		super.setType(type);
	}
}
