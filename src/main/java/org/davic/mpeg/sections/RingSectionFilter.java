package org.davic.mpeg.sections;

/**
 * A section filter made by a SectionFilterGroup.
 */
public class RingSectionFilter extends SectionFilter {

    RingSectionFilter() {
    }
}
