/* Stand-in for Firebase Crashlytics' ImmutableList, which no registry here serves: an unmodifiable list. */
package com.google.firebase.crashlytics.internal.model;

import java.util.AbstractList;

public final class ImmutableList<E> extends AbstractList<E> {
    private final E[] items;

    private ImmutableList(E[] items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> ImmutableList<E> from(E... items) {
        return new ImmutableList<>(items.clone());
    }

    @Override
    public E get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
