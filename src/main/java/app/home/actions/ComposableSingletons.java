/*
 * Holds one shared composable lambda wrapping DismissButtonContent, created once with a fixed key
 * and tracking turned off.
 */
package app.home.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda composableLambda =
        ComposableLambdaKt.composableLambdaInstance(-1497070163, false, DismissButtonContent.INSTANCE);
}
