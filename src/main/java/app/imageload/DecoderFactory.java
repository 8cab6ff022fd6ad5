/*
 * Creates a Decoder2 for one data object and its Coil request Options.
 */
package app.imageload;

import coil.request.Options;

public interface DecoderFactory
{
    Decoder2 create(Object data, Options request);
}
