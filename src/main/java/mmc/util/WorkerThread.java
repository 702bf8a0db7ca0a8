/*
 * A fixed set of threads, created and started in the constructor, takes Runnables from one shared
 * first-in first-out queue. execute appends an item under the queue's lock and notifies, while
 * each worker waits on that lock whenever the queue is empty. A worker removes the head item and
 * runs it outside the lock. An Exception or Error thrown by an item is logged through
 * CentralController, throbbing and application waiting are switched off, and the worker goes on to
 * the next item. Workers loop forever, and no method here stops them.
 */
package mmc.util;

import java.util.LinkedList;

import mmc.ui.CentralController;

/**
 * A simple thread pool that manages a
 * queue of work items and works them off in
 * a first-in first-out order.
 *
 */

public final class WorkerThread {

    /**
     * This raw list of Runnables is also the monitor for wait and notifyAll, so every access must
     * be synchronized on it.
     */
    private final LinkedList m_workItemQueue;

    public WorkerThread() {
        this(1, "");
    }

    public WorkerThread(String sName) {
        this(1, sName);

    }

    public WorkerThread(int nWorkerThreads) {
        this(nWorkerThreads, "");
    }

    public WorkerThread(int nWorkerThreads, String sName) {
        String sWorkerThreadName;
        int nThread;

        if (nWorkerThreads < 1) {
            throw new IllegalArgumentException("The number of threads to " +
                    "utilize can not be less than one.");
        }
        if (sName == null) {
            throw new IllegalArgumentException("The name prefix can not be " +
                    "null.");
        }
        m_workItemQueue = new LinkedList();
        // For example, the name "Load" with 2 threads gives "Load Worker Thread #0" and "Load
        // Worker Thread #1".
        if ("".equals(sName)) {
            sWorkerThreadName = "Worker Thread #";
        } else {
            sWorkerThreadName = sName + " Worker Thread #";
        }
        for (nThread = 0; nThread < nWorkerThreads; nThread++) {
            createWorkerThread(sWorkerThreadName + nThread);
        }
    }

    private void createWorkerThread(final String sName) {
        Runnable worker = new Runnable() {

                public void run() {

                    Runnable workItem;

                    for (;;) {
                        synchronized (m_workItemQueue) {
                            // The loop uses while rather than if because notifyAll can wake
                            // several workers for one item. Only the first to retake the lock gets
                            // the item, and the rest find the queue empty and wait again.
                            while (m_workItemQueue.isEmpty()) {
                                // An interrupt is swallowed and the worker waits again, so
                                // interrupting a worker does not end it.
                                try {
                                    m_workItemQueue.wait();
                                } catch (InterruptedException exc) {
                                    // Keep waiting for work
                                }
                            }
                            workItem = (Runnable) m_workItemQueue.removeFirst();
                        }
                        // The item runs after the lock is released, so a long item does not block
                        // execute or the other workers.
                        try {
                            workItem.run();
                        } catch (Exception exc) {
                            CentralController.logMessage(
                                    "Uncaught exception in worker thread: " +
                                    sName);
                            CentralController.logStackTrace(exc);
                            // These indicators are cleared even though the failing item may not
                            // have set them, so the UI is left in its idle state after any
                            // failure.
                            CentralController.setThrobbing(false);
                            CentralController.setApplicationWaiting(false);
                        } catch (Error err) {
                            CentralController.logMessage(
                                    "Uncaught error in worker thread: " + sName);
                            CentralController.logStackTrace(err);
                            CentralController.setThrobbing(false);
                            CentralController.setApplicationWaiting(false);
                        }
                    }
                }
            };
        Thread threadWorker = new Thread(worker);

        threadWorker.setName(sName);
        threadWorker.start();
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Work item can not be null.");
        }
        synchronized (m_workItemQueue) {
            m_workItemQueue.addLast(runnable);
            // All waiting workers are woken for a single item. The while loop in each worker sends
            // the extra ones back to waiting.
            m_workItemQueue.notifyAll();
        }
    }
}
