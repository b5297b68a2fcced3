package org.davic.mpeg.sections;

/**
 * A section filter made by a SectionFilterGroup.
 */
public class TableSectionFilter extends SectionFilter {

    TableSectionFilter() {
    }
}
