package app.player;

import java.util.concurrent.ThreadFactory;

// Creates daemon threads for the media cache.
public final class CacheThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "demoapp-media-cache");
        // A daemon thread never keeps the process alive. Every thread gets the same name.
        t.setDaemon(true);
        return t;
    }
}
