/*
 * Immutable pair holding one HTTP request and its response as public final fields.
 */
package app.network;

import http.Request;

public final class Exchange {
    public final Request request;
    public final Response response;

    public Exchange(Request request, Response response) {
        this.request = request;
        this.response = response;
    }
}
