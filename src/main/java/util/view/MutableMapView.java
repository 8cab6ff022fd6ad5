package util.view;

import java.util.Map;

/**
 * Map view paired with ReadOnlyMapView, which asReadOnly returns.
 */
public interface MutableMapView extends Map, k3.a_2 {
	ReadOnlyMapView asReadOnly();
}
