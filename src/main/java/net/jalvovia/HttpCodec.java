package net.jalvovia;

import L3.A_2;
import L3.x_2;
import L3.z_2;

import P3.j_2;

import Y3.F_2;
import Y3.H;

import java.io.IOException;

/**
 * Writes one request and reads its response, supplying the body streams for both directions.
 */
public interface HttpCodec {
  F_2 createRequestBody(x_2 request, long contentLength);

  void cancel();

  void writeRequestHeaders(x_2 request) throws IOException;

  void flushRequest();

  void finishRequest();

  H openResponseBody(A_2 response);

  long reportedContentLength(A_2 response);

  z_2 readResponseHeaders(boolean expectContinue) throws IOException;

  j_2 trailers();
}
