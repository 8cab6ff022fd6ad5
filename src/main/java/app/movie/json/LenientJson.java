/*
 * Json subclass that only forwards its configuration and module to the Json constructor.
 */
package app.movie.json;

import kotlinx.serialization.json.Json;

public final class LenientJson extends Json {
    public LenientJson(I3.g_2 configuration, A.e_2 module) {
        super(configuration, module);
    }
}
