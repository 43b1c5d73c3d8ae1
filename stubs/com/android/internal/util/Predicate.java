/*
 * Stand-in for the platform's hidden interface com.android.internal.util.Predicate, which SDK 35 no
 * longer ships. Fresco 0.8.1 (AndroidPredicates, the memory caches) implements and calls it.
 */
package com.android.internal.util;

public interface Predicate<T> {

	boolean apply(T t);
}
