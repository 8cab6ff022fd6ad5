/*
 * Appends a semantics element, built from the properties block and the merge flag, to a modifier
 * chain. It also holds a shared atomic counter that starts at 0.
 */
package app.semantics;

import androidx.compose.ui.semantics.AppendedSemanticsElement;

import modifier.Modifier;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

public abstract class SemanticsKt {
    public static final AtomicInteger nextId = new AtomicInteger(0);

    public static final Modifier semantics(Modifier modifier, boolean z, Function1 properties) {
        // then keeps the existing modifiers and places the semantics element after them.
        return modifier.then(new AppendedSemanticsElement(properties, z));
    }
}
