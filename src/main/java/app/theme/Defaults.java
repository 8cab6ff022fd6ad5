/*
 * Holds one shared default LayoutScope as a constant; the class itself exposes nothing else.
 */
package app.theme;

import node.LayoutScope;

public abstract class Defaults {
	public static final LayoutScope DEFAULT = new LayoutScope(5, (byte) 0);
}
