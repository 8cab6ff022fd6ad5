/*
 * Suspend block that records a "discover" task on the AuthManager and then prewarms the shared
 * PlayerPool with the stored context. create copies the repository and context into a new instance
 * for each continuation. invoke runs that copy's body straight away and returns Unit.
 */
package app.movie.detail;

import android.content.Context;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DiscoverSyncJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final auth.AuthManager repository;
    public final Context context;

    public DiscoverSyncJob(auth.AuthManager authManager, Context context, Continuation continuation) {
        super(2, continuation);
        this.repository = authManager;
        this.context = context;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new DiscoverSyncJob(this.repository, this.context, continuation);
    }

    @Override
    public Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        DiscoverSyncJob discoverSyncJob = (DiscoverSyncJob) create(obj, obj2);
        Unit unit = Unit.INSTANCE;
        discoverSyncJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, so in that case nothing is recorded and the pool
        // is not prewarmed.
        ResultKt.throwOnFailure(obj);
        this.repository.recordTask("discover");
        ArrayDeque pool = app.player.PlayerPool.INSTANCE.getPool();
        // Runs only after recordTask has returned, so the task is logged before prewarming starts.
        app.player.PlayerPool.INSTANCE.prewarmPool(this.context);
        return Unit.INSTANCE;
    }
}
