/*
 * Json subclass whose constructor passes a configuration and module straight to Json.
 */
package app.movie.json;

import kotlinx.serialization.json.Json;

public final class ModuleJson extends Json {
    public ModuleJson(I3.g_2 configuration, A.e_2 module) {
        super(configuration, module);
    }
}
