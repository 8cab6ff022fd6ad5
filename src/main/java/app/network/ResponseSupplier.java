/*
 * Derives one piece of data from a response each time it is called. Kind 0 returns the response
 * headers parsed by CacheUi.parseCacheHeaders. Any other kind returns the Content-Type header
 * parsed as a MediaType.
 */
package app.network;

import http.MediaType;

import app.cache.ui2.CacheUi;
import app.cache.ui2.ComposeUtilsKt;

import callbacks.ClickCallback;

import java.util.regex.Pattern;

public final class ResponseSupplier implements ClickCallback {
    public final int kind;
    public final Response response;

    @Override
    public final Object call() {
        Response response = this.response;
        switch (this.kind) {
            case 0:
                return CacheUi.parseCacheHeaders(response.headers);
            default:
                String str = response.headers.get("Content-Type");
                MediaType mediaType = null;
                if (str != null) {
                    Pattern pattern = MediaType.typePattern;
                    // A missing Content-Type header, or one that parseMediaType rejects with
                    // IllegalArgumentException, leaves the result null instead of throwing.
                    try {
                        mediaType = ComposeUtilsKt.parseMediaType(str);
                    } catch (IllegalArgumentException unused) {
                    }
                }
                return mediaType;
        }
    }

    public ResponseSupplier(Response response, int kind) {
        this.kind = kind;
        this.response = response;
    }
}
