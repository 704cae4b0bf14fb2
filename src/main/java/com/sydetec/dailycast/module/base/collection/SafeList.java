/*
 * Iterable list whose iterators skip null entries and stop at the size recorded when each iterator
 * was created. Every live iterator raises iterationDepth, and it releases that count when
 * hasNext() returns false or next() runs past the end. When the depth falls back to zero and dirty
 * is set, compact() strips the nulls.
 */
package com.sydetec.dailycast.module.base.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class SafeList<E> implements Iterable<E> {

    public final List<E> items = new ArrayList<E>();

    /**
     * An iterator that is abandoned before it is exhausted never releases, so the depth stays
     * above zero and compaction waits.
     */
    private int iterationDepth = 0;

    @SuppressWarnings("unused")
    private int modCount = 0;

    private boolean dirty = false;

    public SafeList() {

    }

    @Override
    public Iterator<E> iterator() {
        return new ElementIterator();
    }

    private void compact() {
        assert iterationDepth == 0;

        // Walking backward means each removal shifts only entries that have already been checked.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (items.get(i) == null) {
                items.remove(i);
            }
        }
    }

    private void beginIteration() {
        iterationDepth += 1;
    }

    private void endIteration() {
        iterationDepth -= 1;
        assert iterationDepth >= 0;

        if (iterationDepth <= 0 && dirty) {
            dirty = false;
            compact();
        }
    }

    private int size() {
        return items.size();
    }

    private E itemAt(int index) {
        return items.get(index);
    }

    private class ElementIterator implements SafeIterator<E> {

        private int cursor = 0;
        private boolean done = false;
        private int limit;

        private ElementIterator() {
            beginIteration();
            // Items appended after this point lie beyond limit and are not visited by this
            // iterator.
            limit = size();
        }

        @Override
        public boolean hasNext() {
            int i = cursor;
            // Example: with [a, null, b], the first next() returns a, the second skips the null
            // and returns b, and then hasNext() returns false and releases.
            while (i < limit && itemAt(i) == null) {
                ++i;
            }

            if (i < limit) {
                return true;
            } else {
                release();
                return false;
            }
        }

        @Override
        public E next() {
            while (cursor < limit && itemAt(cursor) == null) {
                ++cursor;
            }

            if (cursor >= limit) {
                release();
                throw new NoSuchElementException();
            }

            E ret = itemAt(cursor);
            ++cursor;
            return ret;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * The done flag makes release idempotent, so repeated hasNext() calls at the end decrement
         * the depth only once.
         */
        private void release() {
            if (!done) {
                done = true;
                endIteration();
            }
        }
    }

    public interface SafeIterator<E> extends Iterator<E> {
    }
}
