package util.view;

import java.util.Map;

/**
 * Map view paired with MutableMapView, which asMutable returns.
 */
public interface ReadOnlyMapView extends Map, k3.e_2 {
	MutableMapView asMutable();
}
