/*
 * Suspend block that checks an int menu selection against a list of MenuNode values and resets it
 * when the lookup fails. create copies the list and the state into a new instance. invoke runs
 * that copy's body once and returns Unit, so the check happens each time the block is invoked.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.MenuNode;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import android.support.v4.media.session.MediaSessionUtils;
import androidx.compose.runtime.MutableIntState;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MenuSelectionJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final List menuNodes;
    public final MutableIntState menuState;

    public MenuSelectionJob(List list, MutableIntState intState, Continuation continuation) {
        super(2, continuation);
        this.menuNodes = list;
        this.menuState = intState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuSelectionJob(this.menuNodes, this.menuState, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        MenuSelectionJob menuSelectionJob = (MenuSelectionJob) create(obj, obj2);
        Unit unit = Unit.INSTANCE;
        menuSelectionJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the state is read, so in that case the
        // selection stays as it was.
        ResultKt.throwOnFailure(obj);
        MutableIntState intState = this.menuState;
        // Writes only when looking up the stored value in menuNodes gives null. It then takes the
        // id of the first node, or -101 when that is null. A value that matches is left
        // alone.
        if (MediaSessionUtils.findNode(intState.getIntValue(), this.menuNodes) == null) {
            // firstOrNull does not throw on an empty list. So when the lookup fails on an empty
            // menu the state becomes -101. Otherwise it becomes the id of the list's first node.
            MenuNode menuNode = (MenuNode) CollectionsKt.firstOrNull(this.menuNodes);
            intState.setIntValue(menuNode != null ? menuNode.getId() : -101);
        }
        return Unit.INSTANCE;
    }
}
