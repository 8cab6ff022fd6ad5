package app.imageload;

import P1.n_2;

/**
 * Builds one decoder for a single data object and request.
 */
public interface DecoderFactory
{
    Decoder2 create(Object data, n_2 request);
}
