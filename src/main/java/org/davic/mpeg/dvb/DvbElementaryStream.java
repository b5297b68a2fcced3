/*
 * Exposes an elementary stream's component tag as an Integer, which stays null until package code
 * assigns it.
 */
package org.davic.mpeg.dvb;

import com.pelvodor.microlog.Logger;

import org.davic.mpeg.ElementaryStream;

public class DvbElementaryStream extends ElementaryStream {

    protected DvbElementaryStream() {
        Logger.todo(DvbElementaryStream.class);
    }

    public Integer getComponentTag() {
        return getComponentTag;
    }

    Integer getComponentTag;

}
