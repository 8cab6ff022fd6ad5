/*
 * Three system bar modes that ScreenBuilder assigns to overlay routes.
 */
package app.ui2;

public enum SystemBarStyle {
    None,
    Opaque,
    Immersive
}
