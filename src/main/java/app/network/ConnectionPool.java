/*
 * Contract for a connection pool that reports whether it is available and can be shut down.
 */
package app.network;

public interface ConnectionPool {
    boolean isAvailable();

    void shutdown();
}
