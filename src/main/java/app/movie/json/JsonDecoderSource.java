/*
 * Decoder that also supports composite decoding and can read the current input as a JsonElement.
 */
package app.movie.json;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.json.JsonElement;

public interface JsonDecoderSource extends Decoder, CompositeDecoder {
    JsonElement readJsonElement();
}
