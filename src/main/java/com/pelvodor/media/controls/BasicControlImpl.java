package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.PCEMessageListener;
import com.sun.media.util.MediaThread;

import java.awt.Component;
import java.util.Vector;

import javax.media.Control;
import javax.media.Controller;

/**
 * This is a base control class. It should be extended by the controls with
 * real media processing capability. In addition, there are a few inner
 * classes defined here for extenders to facilitate threading work which needs
 * to be done asynchronously to the main thread.
 */
public class BasicControlImpl implements Control {

    /**
     * Set once at construction. Subclasses cast it to the controller type they expect.
     */
    protected Controller parentController;

    private boolean interrupted = false;

    /**
     * Guards writes to interrupted. isInterrupted reads without this lock.
     */
    private Object interruptSync = new Object();

    protected VectorException exceptions;

    public BasicControlImpl(Controller controller) {

        parentController = controller;

        // Starts with a private empty vector until installExceptionListener supplies one.
        exceptions = new VectorException(new Vector());
    }

    /**
     * Gets the GUI component for controlling the parameters in this control.
     * 
     * @return null
     */
    public Component getControlComponent() {
        return null;
    }

    /**
     * Install the exceptionListener object for later exceptions notification
     */
    protected void installExceptionListener(Vector el) {
        // The previous vector is emptied, not just dropped, so any holder of it sees it cleared.
        if (exceptions != null) {
            exceptions.getExceptions().removeAllElements();
            exceptions = null;
        }
        exceptions = new VectorException(el);
    }

    protected void interrupt() {
        synchronized (interruptSync) {
            interrupted = true;
            interruptSync.notify();
        }
    }

    protected void resetInterrupt() {
        synchronized (interruptSync) {
            interrupted = false;
            interruptSync.notify();
        }
    }

    protected boolean isInterrupted() {
        return interrupted;
    }

    /**
     * Used only to hold the vector that collects exceptions; it is not thrown in the shown code.
     */
    protected class VectorException extends Exception {
        Vector exceptions;

        public VectorException(Vector ev) {
            exceptions = ev;
        }

        public Vector getExceptions() {
            return exceptions;
        }

        public void add(Exception e) {
            exceptions.add(e);
        }
    }

    /**
     * Worker thread that starts an asynchronous process, waits until it
     * reports completion or an exception, and then calls the matching
     * callback.
     **/
    protected abstract class ControlWorkActionThread extends MediaThread implements
            PCEMessageListener {

        /**
         * Must be set before start; run dereferences it first thing.
         */
        BasicControlImpl control;

        ControlWorkActionThread() {

            super("BasciControllWorkThread");
            super.useControlPriority();
        }

        ControlWorkActionThread(String name) {

            super(name);
            super.useControlPriority();
        }

        protected abstract boolean asyncprocess();

        protected abstract void completed();

        protected abstract void failed();

        protected abstract void exception();

        protected abstract void aborted();

        /**
         * A zero-length array serves only as the monitor for the two flags below.
         */
        byte[] lock = new byte[0];

        protected void notifyCompleted() {

            synchronized (lock) {
                allEventsArrived = true;
                lock.notifyAll();
            }
        }

        /**
         * The exception is added after the waiter is woken, into whatever vector exceptions refers
         * to at that moment.
         */
        protected void notifyException(Exception e) {
            synchronized (lock) {
                exceptionArrived = true;
                lock.notifyAll();
            }
            exceptions.add(e);
        }

        boolean allEventsArrived, exceptionArrived;

        public void run() {

            // Clears any interrupt left by an earlier worker before this one starts.
            control.resetInterrupt();

            try {

                // The return value is ignored. If asyncprocess signals before the wait, the loop
                // condition is already false, so no wakeup is lost.
                asyncprocess();

                synchronized (lock) {
                    try {
                        while ((allEventsArrived == false) && (exceptionArrived == false)) {
                            lock.wait();
                        }
                    } catch (InterruptedException ex) {
                        // An interrupted wait marks the control as interrupted and ends the wait
                        // with neither flag set.
                        control.interrupt();
                    }
                }

                // aborted does not end the run; one of completed, exception or failed still
                // follows. failed is reached only when no event arrived.
                if (control.isInterrupted())
                    aborted();

                // If both flags are set, completed wins over exception.
                if (allEventsArrived)
                    completed();
                else if (exceptionArrived)
                    exception();
                else
                    failed();

            } catch (OutOfMemoryError ex) {                
                // Only out-of-memory is caught here. Other throwables propagate, but the listener
                // removal in finally still runs.
                System.err.println("Out of memory!");
            } finally {

                // Release any PCEMessages listener from the parent controller
                if (parentController instanceof BDController) {
                    ((BDController) parentController).removePCEMessageListener(this);
                }
            }

            // Cleared again so this worker's interrupt does not leak into the next one.
            control.resetInterrupt();

        }
    }
}
