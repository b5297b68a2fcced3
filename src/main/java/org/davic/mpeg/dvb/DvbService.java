/*
 * Looks up an elementary stream by PID through the inherited lookup and casts the result to the
 * DVB subtype.
 */
package org.davic.mpeg.dvb;

import com.pelvodor.microlog.Logger;

import org.davic.mpeg.Service;

public class DvbService extends Service {

    protected DvbService() {
        Logger.todo(DvbService.class);
    }


    public DvbElementaryStream retrieveDvbElementaryStream(int pid) {
        return (DvbElementaryStream) retrieveElementaryStream(pid);
    }

}
