package org.davic.mpeg.sections;

import org.davic.resources.ResourceStatusEvent;

/**
 * Generated when a 'higher priority' client has displaced the client and the client has
 * lost it's connection to the section filter group.
 */
public class ForcedDisconnectedEvent extends ResourceStatusEvent {

    /**
     * The group whose connection was taken over becomes the event source.
     */
    public ForcedDisconnectedEvent(SectionFilterGroup group) {
        super(group);
	}

    /**
     * Returns the group passed to the constructor.
     */
    public Object getSource() {
        return super.getSource();
    }

}
