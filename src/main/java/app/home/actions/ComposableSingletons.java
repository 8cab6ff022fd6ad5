package app.home.actions;

import composables.ComposableLambda;

/**
 * One ComposableLambda that wraps DismissButtonContent.INSTANCE, created once and shared.
 */
public abstract class ComposableSingletons {
    public static final ComposableLambda composableLambda =
        new ComposableLambda(-1497070163, DismissButtonContent.INSTANCE, false);
}
