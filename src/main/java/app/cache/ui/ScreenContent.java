/*
 * Function2 content lambdas for a dialog. Kinds 0 and 1 each draw a text button whose click
 * handler is a FlagSetter on the captured state, and other kinds render whatever Function2 the
 * state currently holds. Kind 0 pairs FlagSetter kind 1, which clears the state to null, with
 * dialogButton content. Kind 1 pairs FlagSetter kind 16, which sets the state to FALSE.
 */
package app.cache.ui;

import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.MutableState;

import app.home.actions.ComposableSingletons;

import functions.ClickCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.composables.ComposeWidgets;

public final class ScreenContent implements Function2 {
    public final int kind;
    public final MutableState state;

    public ScreenContent(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)composerObject;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The handler is created only while the remembered slot is still empty and is
                    // then stored, so recompositions reuse one FlagSetter instead of building a
                    // new one each pass. The group is closed before the button is emitted.
                    composer.startReplaceGroup(-637528049);
                    Object remembered = composer.rememberedValue();
                    if (remembered == ComposerEmpty.EMPTY) {
                        remembered = new FlagSetter(this.state, 1);
                        composer.updateRememberedValue(remembered);
                    }
                    ClickCallback onClick = (ClickCallback)remembered;
                    composer.end(false);
                    ComposeWidgets.textButton(onClick, null, false, null, null, null, null, null, null, ComposableLambdas.dialogButton, composer, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerObject;
                if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same remember pattern under its own group key.
                    composer.startReplaceGroup(1884920584);
                    Object remembered = composer.rememberedValue();
                    if (remembered == ComposerEmpty.EMPTY) {
                        remembered = new FlagSetter(this.state, 16);
                        composer.updateRememberedValue(remembered);
                    }
                    ClickCallback onClick = (ClickCallback)remembered;
                    composer.end(false);
                    ComposeWidgets.textButton(onClick, null, false, null, null, null, null, null, null, ComposableSingletons.buttonContent, composer, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)composerObject;
                if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ((Function2)this.state.getValue()).invoke(composer, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
