/*
 * Destroys an Xlet on its own thread. It asks the proxy to destroy unconditionally and waits for
 * the DESTROYED state. If the state is not reached, it removes the proxy from the running list,
 * force-stops its thread group through the inherited disposer, and then disposes the app context.
 */
package com.pelvodor.application;

import com.pelvodor.microlog.Logger;

import org.dvb.application.AppProxy;

public class XletKiller extends XletThreadDisposer {
    private AppProxyImpl appProxy;
    private static long DISPOSAL_TIMEOUT = 4 * 1000;
    private static long DISPOSAL_TIMEOUT2 = 5 * 1000;

    XletKiller(AppProxyImpl appProxy) {
        super(appProxy.threadGroup);
        this.appProxy = appProxy;
    }

    public void run() {
        appProxy.destroyXlet(true);
        long startTime = System.currentTimeMillis();
        long timeout = startTime + DISPOSAL_TIMEOUT;
        long timeout2 = startTime + DISPOSAL_TIMEOUT2;
        // Even after DESTROYED the loop runs until about 4 s have passed, and without it breaks
        // just after 5 s: destroyed at 1 s leaves at about 4 s, never destroyed leaves at about 5
        // s.
        while (appProxy.getState() != AppProxy.DESTROYED || System.currentTimeMillis() < timeout) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }

            if ((System.currentTimeMillis() <= timeout2) || (appProxy.getState() == AppProxy.DESTROYED)) {
                continue;
            }
            break;
        }

        Logger.info(new StringBuffer().append("--BD PLATFORM--destroyXlet state = ").append(appProxy.getState()).append(" time consumed").append(System.currentTimeMillis() - startTime).toString());
        if (appProxy.getState() != AppProxy.DESTROYED) {
            // The context is read before the thread group is stopped and is disposed afterwards.
            AppContextImpl context = appProxy.appContext;
            // Wakes threads waiting on the proxy once it has left the running list.
            synchronized (appProxy) {
                AppManager.getInstance().removeRunningAppProxy(appProxy);
                appProxy.notifyAll();
            }
            super.run();
            context.dipose();
        }

        timeout = System.currentTimeMillis() + DISPOSAL_TIMEOUT;
        // Waits up to 4 s more, polling every 10 ms, for the proxy's startuped flag to clear.
        while ((appProxy.startuped) && (System.currentTimeMillis() < timeout))
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
    }
}
