/*
 * Composable lambda shared by two kinds of content: kinds 0 and 1 render
 * ComposeUtilsKt.ClickableRow with a size, a click action and a modifier, and any other kind
 * renders AvatarImage.show with a string. The first constructor takes the kind from its caller;
 * the second always sets kind 2 and stores a String.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.avatar.AvatarImage;
import app.cache.ui2.ComposeUtilsKt;

public final class TextContent implements Function2 {

    /**
     * Typed Object so it can hold either a j3.a_2 action or a String; the kind must match what was
     * stored, because the branches cast it and a mismatch throws ClassCastException.
     */
    public final Object callback;
    public final b0.o_2 modifier;
    public final int changed;
    public final float size;
    public final int kind;

    public TextContent(float sizeText, j3.a_2 callback, b0.o_2 modifier,
                      int changed, int kind) {
        this.kind = kind;
        this.size = sizeText;
        this.callback = callback;
        this.modifier = modifier;
        this.changed = changed;
    }

    public TextContent(String callback, b0.o_2 modifier,
                       float sizeText, int changed) {
        this.kind = 2;
        this.callback = callback;
        this.modifier = modifier;
        this.size = sizeText;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        P.p_2 $composer = (P.p_2) p1;
        int $force = (Integer) p2;
        switch (kind)
        {
            case 0:
            {
                ComposeUtilsKt.ClickableRow(
                        this.size, (j3.a_2) callback, modifier, $composer,
                        P.d_2.a0(this.changed | 1));
            }
            return Unit.a;
            case 1:
            {
                ComposeUtilsKt.ClickableRow(
                        this.size, (j3.a_2) this.callback, this.modifier,
                        $composer,
                        P.d_2.a0(this.changed | 1));
            }
            return Unit.a;
            default: {
                // The second constructor always lands here; the size becomes the third argument of
                // AvatarImage.show, after the modifier.
                AvatarImage.show(
                        ((String) callback), this.modifier,
                        this.size,
                        $composer,
                        P.d_2.a0((this.changed | 1)));
            }
            return Unit.a;
        }

    }
}
