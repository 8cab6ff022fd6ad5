/*
 * ClickCallback with two unrelated kinds sharing two untyped slots. Kind 0 publishes a CacheRecord
 * into a MutableState when clicked, and kind 1 runs an HTTP/2 reader loop over a connection until
 * input ends. Each constructor fixes its kind and the slot types that run casts.
 */
package app.cache.ui;

import runtime.MutableState;

import http2.Http2Connection;
import http2.Http2Reader;

import util.Closer;

import com.rallerex.movie.data.model.CacheRecord;

import functions.ClickCallback;

import java.io.IOException;

import kotlin.Unit;

public final class RecordTask implements ClickCallback {
    public final int kind;
    public final Object target;
    public final Object source;

    public RecordTask(CacheRecord record, MutableState mutableState) {
        this.kind = 0;
        this.source = record;
        this.target = mutableState;
    }

    public RecordTask(Http2Connection connection, Http2Reader reader) {
        this.kind = 1;
        this.target = connection;
        this.source = reader;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                ((MutableState)this.target).setValue(((CacheRecord)this.source));
                return Unit.INSTANCE;
            default:
                Http2Connection connection = (Http2Connection)this.target;
                Http2Reader reader = (Http2Reader)this.source;
                // Reads frames until the stream ends, then closes the connection with the matching codes.
                try {
                    // The first read passes true and must succeed, otherwise an IOException is
                    // raised and handled below; this task itself is passed as the second argument.
                    if (!reader.nextFrame(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    do {
                    } while (reader.nextFrame(false, this));
                }
                catch (IOException iOException) {
                    // An IOException closes the connection with one code pair and returns
                    // normally. Any other throwable uses a different pair and is rethrown, and a
                    // clean end uses a third pair. The reader is closed quietly on all three
                    // paths.
                    connection.close(2, 2, iOException);
                    Closer.closeQuietly(reader);
                    return Unit.INSTANCE;
                }
                catch (Throwable throwable) {
                    connection.close(3, 3, null);
                    Closer.closeQuietly(reader);
                    throw throwable;
                }
                connection.close(1, 9, null);
                Closer.closeQuietly(reader);
                return Unit.INSTANCE;
        }
    }
}
