/*
 * Declares operations for one HTTP exchange on OkHttp and okio types: request headers and body
 * Sink, flush and finish, response headers, body Source, content length, trailers and cancel.
 */
package net.jalvovia;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.Sink;
import okio.Source;

public interface HttpCodec {
  Sink createRequestBody(Request request, long contentLength);

  void cancel();

  void writeRequestHeaders(Request request) throws IOException;

  void flushRequest();

  void finishRequest();

  Source openResponseBody(Response response);

  long reportedContentLength(Response response);

  Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

  Headers trailers();
}
