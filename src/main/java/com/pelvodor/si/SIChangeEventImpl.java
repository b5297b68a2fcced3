package com.pelvodor.si;

import javax.tv.service.SIChangeEvent;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIElement;

/**
 * Announces an added, changed or removed SI element to SIManagerImpl.notifyChange.
 */
public class SIChangeEventImpl extends SIChangeEvent {

	public SIChangeEventImpl(Object source, SIChangeType type, SIElement element) {
		super(source, type, element);
	}
}
