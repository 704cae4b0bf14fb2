/*
 * Wraps a Runnable so tasks can be ordered. A lower priority value sorts first, and equal
 * priorities fall back to the sequence from setSequence, lower first. run() lowers the calling
 * thread to background priority and then runs the wrapped task.
 */
package com.sydetec.dailycast.module.base.async;

public class PriorityTask implements Comparable, Runnable {
    /**
     * Nothing in this class changes it, so ordering comes down to sequence, and tasks whose
     * sequence was never set compare equal at 0.
     */
    private int priority = 5;
    private long sequence;
    private Runnable task;

    @Override
    public int compareTo(Object other) {
        // Comparing with any object that is not a PriorityTask throws ClassCastException at this
        // cast.
        return comparePriority((PriorityTask) other);
    }

    public PriorityTask(final Runnable task) {
        this.task = task;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public int comparePriority (PriorityTask other) {
        /**
         * Return -1 if this is less than, 0 if this is equal, or 1 if this is
         * greater than that.
         */
        int result = -1;

        if (priority < other.priority) {
            result = -1;
        } else if (priority > other.priority) {
            result = 1;
        } else {
            /**
             * Equal priorities are ordered by sequence.
             */
            if (sequence < other.sequence) {
                result = -1;
            } else if (sequence > other.sequence) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public void run() {
        // The lowered priority stays on the thread after the task returns.
        android.os.Process.setThreadPriority (android.os.Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
