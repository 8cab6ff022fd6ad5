/*
 * Returns the KSerializer held in I3.u_2.a; no serializer is built here.
 */
package app.movie.json;

import kotlinx.serialization.KSerializer;

public final class SearchSerializers {
    public final KSerializer serializer() {
        return I3.u_2.a;
    }
}
