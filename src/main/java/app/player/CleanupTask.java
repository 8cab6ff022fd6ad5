/*
 * Runnable that calls MediaPreloader.drainQueue when run; every kind value takes that same call.
 */
package app.player;

public final class CleanupTask implements Runnable {

    public final int kind;

    public CleanupTask(int kind) { this.kind = kind; }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> MediaPreloader.drainQueue();
            default -> MediaPreloader.drainQueue();
        }
    }
}
