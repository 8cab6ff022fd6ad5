/*
 * Returns the KSerializer held in I3.k_2.a; no serializer is built here.
 */
package app.movie.json;

import kotlinx.serialization.KSerializer;

public final class PlaylistSerializers {
    public final KSerializer serializer() {
        return I3.k_2.a;
    }
}
