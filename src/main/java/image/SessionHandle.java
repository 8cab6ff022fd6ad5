/*
 * ImageSource metadata subtype that carries no data of its own.
 */
package image;

import coil.decode.ImageSource;

public final class SessionHandle extends ImageSource.Metadata {
}
