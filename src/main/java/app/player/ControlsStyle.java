/*
 * Wraps ControlIcons kinds 0, 1 and 2 in X.b_2 objects, each with its own int key and false.
 */
package app.player;

public abstract class ControlsStyle {
    public static final X.b_2 playStyle = new X.b_2(1330050115, ControlIcons.playIcon, false);
    public static final X.b_2 pauseStyle = new X.b_2(-1349381460, ControlIcons.pauseIcon, false);
    public static final X.b_2 seekStyle = new X.b_2(1790280688, ControlIcons.forwardIcon, false);
}
