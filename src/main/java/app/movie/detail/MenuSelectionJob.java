package app.movie.detail;

import com.rallerex.movie.data.model.MenuNode;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that keeps menuState on an id found in menuNodes.
 */
public final class MenuSelectionJob extends c3.h implements Function2 {

    public final List menuNodes;
    public final P.c0_2 menuState;

    public MenuSelectionJob(List list, P.c0_2 intState, Continuation continuation) {
        super(2, continuation);
        this.menuNodes = list;
        this.menuState = intState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuSelectionJob(this.menuNodes, this.menuState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuSelectionJob menuSelectionJob = (MenuSelectionJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        menuSelectionJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        W2.a_2.e(obj);
        P.c0_2 intState = this.menuState;
        // Writes only when looking up the stored value in menuNodes gives null. It then takes the
        // id of the node b0 returns, or -101 when that is null. A value that matches is left
        // alone.
        if (android.support.v4.media.session.b_2.v(intState.g(), this.menuNodes) == null) {
            MenuNode menuNode = (MenuNode) X2.o_2.b0(this.menuNodes);
            intState.h(menuNode != null ? menuNode.getId() : -101);
        }
        return Unit.INSTANCE;
    }
}
