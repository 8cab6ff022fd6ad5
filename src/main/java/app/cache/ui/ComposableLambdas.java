/*
 * Builds three ComposableLambda singletons once in the static initializer, each pairing a fixed
 * key with a body object; ScreenContent uses dialogButton as button content.
 */
package app.cache.ui;

import composition.ComposableLambda;

public abstract class ComposableLambdas {
    public static final ComposableLambda dialogBody;
    public static final ComposableLambda dialogButton;
    public static final ComposableLambda textContent;

    static {
        dialogBody = new ComposableLambda(233013609, DialogButtonLambda.DIALOG_BODY, false);
        dialogButton = new ComposableLambda(159429031, DialogButtonLambda.DIALOG_BUTTON, false);
        textContent = new ComposableLambda(864800194, CacheTextContent.INSTANCE, false);
    }
}
