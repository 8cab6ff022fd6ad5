/*
 * A java.util.Map with Kotlin's map marker, whose asMutable gives a MutableMapView.
 */
package util.view;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ReadOnlyMapView extends Map, KMappedMarker {
	MutableMapView asMutable();
}
