package app.player;

public abstract class PlayerStyle {
    /**
     * lockStyle wraps kind 3 and unlockStyle wraps kind 4. Both show shared s0.c_2 icons.
     */
    public static final X.b_2 lockStyle = new X.b_2(-421974101, ControlIcons.backIcon, false);
    public static final X.b_2 unlockStyle = new X.b_2(1669197140, ControlIcons.lockIcon, false);
}
