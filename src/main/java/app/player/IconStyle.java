/*
 * Wraps ControlIcons kind 5 in one X.b_2 with a fixed key and false.
 */
package app.player;

public abstract class IconStyle {
    public static final X.b_2 iconStyle = new X.b_2(237318516, ControlIcons.unlockIcon, false);
}
