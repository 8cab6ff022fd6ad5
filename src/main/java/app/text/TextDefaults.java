package app.text;

import u3.G_2;

import z3.m_2;

/**
 * Holds the default text style, read once when the class initializes.
 */
public abstract class TextDefaults {
	public static final v3.d_2 defaultStyle;

	static {
		// Reading the field makes G_2 initialize before m_2 is used.
		B3.e_2 dispatcher = G_2.a;
		defaultStyle = m_2.a;
	}
}
