/*
 * Runs queued Runnables one at a time, in order, on a single daemon thread started by the
 * constructor. asyncExecute only enqueues, while syncExecute enqueues a SyncRunner wrapper and
 * blocks until it finishes, rethrowing any failure as RemoteException. The queue and the destroyed
 * flag are guarded by the Worker's own monitor. destroy stops new submissions but lets the thread
 * finish everything already queued before it exits.
 */
package com.pelvodor.application;

import com.pelvodor.microlog.Logger;

import java.rmi.RemoteException;
import java.util.LinkedList;

class Worker implements Runnable {

    private Thread      thread  = null;

    private LinkedList  works   = new LinkedList();
    
    /**
     * Set by destroy; afterwards submissions throw RemoteException, and run returns once the queue
     * is empty.
     */
    private boolean     destroyed   = false;
    
    private String      threadName;
    
    Worker(String threadName) {
        this.threadName = threadName;
        createThread();
    }
    
    
    /**
     * destroy this worker thread
     *
     */
    void destroy() {
        
        synchronized (this) {
            destroyed = true;
            // Wakes the worker if it is waiting on an empty queue so it sees the flag.
            notifyAll();
        }

        try {
            // Waits for queued work to drain; an interrupt while joining is only logged, so
            // destroy may return before the thread ends.
            thread.join();
        } catch (InterruptedException e) {
            Logger.error("", e);
        }
    }
    
    /**
     * create a daemon thread
     *
     */
    private void createThread() {
        this.thread = new Thread(this, threadName);
        this.thread.setDaemon(true);
        this.thread.start();
    }
    
    /**
     * execute a work object synchronously
     * @param work the work to be executed
     */
    void syncExecute(Runnable work) throws RemoteException {
        
        if (work == null) {
            throw new NullPointerException();
        }
        
        SyncRunner syncRunner = new SyncRunner(work);
        
        // The caller holds syncRunner's monitor from before the enqueue until wait() releases it,
        // and SyncRunner.run needs that monitor to notify, so the completion signal cannot fire
        // before the caller waits.
        synchronized (syncRunner) {
            
            synchronized (this) {

                if (destroyed) {
                    throw new RemoteException("work thread has been killed");
                }
                
                works.add(syncRunner);
                
                notifyAll();
            }

            try {
                syncRunner.wait();
                if (syncRunner.throwable != null) {
                    // The work's own Throwable becomes the cause.
                    throw new RemoteException("throw exception from remote", syncRunner.throwable);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait but not the work, which still runs later on the
                // worker thread.
                throw new RemoteException("work thread was interrupted");
            }
        }
    }
    
    /**
     * execute a work object asynchronously
     * @param work the work to be executed
     */
    void asyncExecute(Runnable work) throws RemoteException {
        
        if (work == null) {
            throw new NullPointerException();
        }
        
        synchronized (this) {

            if (destroyed) {
                throw new RemoteException("work thread has been killed");
            }
            
            works.add(work); 
            
            notifyAll();
        }
    }
    
    /* 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        Runnable work = null;
        
        while (true) {

            synchronized (this) {

                // The destroyed check sits inside the empty-queue loop, so pending work always
                // runs before the thread returns; interrupts are ignored and the wait resumes.
                while (works.isEmpty()) {
                    if (destroyed) {
                        return;
                    }
                        
                    try {
                        wait();
                    } catch (InterruptedException ie) {
                    }
                }
                // here they are not empty lists
                work = (Runnable) works.removeFirst();
            }
            
            try {
                // Runs outside the monitor so others can enqueue meanwhile; failures are printed
                // and the loop goes on.
                work.run();
            } catch (Throwable t) {
                /*
                 * any exception from the work itself
                 * should be ignored.
                 */
                t.printStackTrace();
            }
        }
    }
    
    /**
     * Records the work's Throwable for the waiting caller and wakes it even when the work fails.
     */
    private class SyncRunner implements Runnable {
        
        Runnable    work;
        Throwable   throwable;
        SyncRunner(Runnable work) {
            this.work = work;
        }
        public void run() {
            try {
                work.run();
            } catch (Throwable t) {
                this.throwable = t;
            } finally {
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }
    }

}
