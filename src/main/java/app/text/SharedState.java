/*
 * Builds one shared P0_2 at class load, setting a_3 from p() only when q1.h.c() is true.
 */
package app.text;

import B0.P0_2;

public final class SharedState {
	public static final P0_2 instance;

	static {
		P0_2 state = new P0_2();
		state.a_3 = q1.h.c() ? state.p() : null;
		instance = state;
	}
}
