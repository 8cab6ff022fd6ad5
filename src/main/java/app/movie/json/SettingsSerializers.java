/*
 * Returns the KSerializer held in I3.e_2.a; no serializer is built here.
 */
package app.movie.json;

import kotlinx.serialization.KSerializer;

public final class SettingsSerializers {
    public final KSerializer serializer() {
        return I3.e_2.a;
    }
}
