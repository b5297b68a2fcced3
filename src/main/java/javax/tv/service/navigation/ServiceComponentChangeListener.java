package javax.tv.service.navigation;

import java.util.EventListener;

/**
 * Listener for changes of a service's components.
 */
public interface ServiceComponentChangeListener extends EventListener {
}
