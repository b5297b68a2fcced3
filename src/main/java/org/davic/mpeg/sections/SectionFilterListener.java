/*
 * Marker interface, with no methods, for listeners of section filter events.
 */
package org.davic.mpeg.sections;

import java.util.EventListener;

public interface SectionFilterListener extends EventListener {
}
