/*
 * Joins ReadOnlyCollectionView, java.util.Collection and k3.a_2 into one type without adding
 * members.
 */
package util.view;

import java.util.Collection;

public interface MutableCollectionView extends ReadOnlyCollectionView, Collection, k3.a_2 {}
