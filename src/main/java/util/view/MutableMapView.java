/*
 * A java.util.Map marked as a Kotlin mutable map, whose asReadOnly gives a ReadOnlyMapView.
 */
package util.view;

import java.util.Map;

import kotlin.jvm.internal.markers.KMutableMap;

public interface MutableMapView extends Map, KMutableMap {
	ReadOnlyMapView asReadOnly();
}
