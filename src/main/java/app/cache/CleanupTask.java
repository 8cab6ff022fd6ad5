/*
 * Runs one cleanup pass over a Journal as a coroutine body. Under the journal's lock it trims the
 * cache to size, then rebuilds the journal once redundant operations reach 2000. create copies the
 * task with a new continuation, and invoke runs that copy's invokeSuspend with Unit. Failures are
 * not thrown to the caller; they set flags on the journal instead.
 */
package app.cache;

import extensions.ShapeKt;

import fileio.BlackholeSink;

import coroutines.LambdaArityImpl;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import base.ResultUtils;

public final class CleanupTask extends LambdaArityImpl implements Function2 {
    public final Journal journal;

    public CleanupTask(Journal journal, Continuation continuation) {
        super(2, continuation);
        this.journal = journal;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CleanupTask(this.journal, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke always runs a fresh copy made by create and bound to the passed continuation,
        // never this instance.
        return ((CleanupTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any journal work starts.
        ResultUtils.throwOnFailure(obj);
        Journal journal = this.journal;
        // Holding the journal's monitor keeps the trim and the rebuild from interleaving with
        // other code that synchronizes on the same journal.
        synchronized (journal) {
            // A journal that is not yet initialized or is already closed is left untouched; both
            // paths return Unit.
            if (journal.initialized && !journal.closed) {
                try {
                    // the journal may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    journal.trimToSize();
                } catch (IOException e2) {
                    // A trim failure is recorded, but the rebuild check below still runs.
                    journal.hasIOError = true;
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Example: 1999 redundant operations skip the rebuild, while 2000 trigger it.
                    if (journal.redundantOpCount >= 2000) {
                        journal.rebuildJournal();
                    }
                } catch (IOException e3) {
                    journal.trimFailed = true;
                    // After a failed rebuild, later journal writes go to a sink that discards
                    // them, so callers keep working without a usable journal file.
                    journal.journalWriter = ShapeKt.asSink(new BlackholeSink());
                }
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
    }
}
