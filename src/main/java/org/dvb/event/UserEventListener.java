/*
 * Callback through which a listener is handed each received UserEvent.
 */
package org.dvb.event;

import java.util.EventListener;

public interface UserEventListener extends EventListener {

    public void userEventReceived(UserEvent e);
}
