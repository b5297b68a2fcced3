package org.bluray.ti;

import javax.tv.service.ServiceType;

/**
 * The kind of a title. A title of unknown kind has ServiceType.UNKNOWN.
 */
public class TitleType extends ServiceType {

    public static final TitleType HDMV_MOVIE = new TitleType("HDMV_MOVIE");

    public static final TitleType HDMV_INTERACTIVE = new TitleType("HDMV_INTERACTIVE");

    public static final TitleType BDJ_MOVIE = new TitleType("BDJ_MOVIE");

    public static final TitleType BDJ_INTERACTIVE = new TitleType("BDJ_INTERACTIVE");

    protected TitleType(String name) {
        super(name);
    }
}
