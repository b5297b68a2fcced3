package org.davic.mpeg.sections;

/**
 * Generated when a change in the version number is detected in filtered data
 * (essentially ensuring only one version of a data type per ringbuffer or
 * tablebuffer).
 */
public class VersionChangeDetectedEvent extends SectionFilterEvent {

    /**
     * Both versions stay 0 unless set within the package, because the constructor does not set
     * them.
     */
    int originalversionNumber = 0;
    int newversionNumber = 0;

    public VersionChangeDetectedEvent(SectionFilter filter, Object appData) {
        super(filter, appData);
	}

    public Object getSource() {
        return super.getSource();
    }

    /**
     * Returns 0 unless originalversionNumber was set within the package.
     */
    public int getOriginalVersion() {
        return originalversionNumber;
    }

    public int getNewVersion() {
        return newversionNumber;
    }

}
