package org.davic.mpeg.sections;

/**
 * A section filter made by a SectionFilterGroup.
 */
public class SimpleSectionFilter extends SectionFilter {

    SimpleSectionFilter() {
    }
}
