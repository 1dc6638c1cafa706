package com.dradenor.base;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of observers, each held once; it can be iterated while observers are added or removed.
 */
public class ObserverList<E> implements Iterable<E> {

    private final CopyOnWriteArrayList<E> mObservers = new CopyOnWriteArrayList<>();

    public boolean addObserver(E observer) {
        return observer != null && mObservers.addIfAbsent(observer);
    }

    public void clear() {
        mObservers.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return mObservers.iterator();
    }
}
