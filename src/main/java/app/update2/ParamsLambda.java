/*
 * Keeps the width, Modifier, offset, duration and flag bits for SplashScreenKt.OrbitSpinner and
 * makes that call whenever invoked with a Composer, always with 0 as the final argument.
 */
package app.update2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamsLambda implements Function2 {
	public final long duration;
	public final float offset;
	public final Modifier style;
	public final float width;
	public final int flags;

	public ParamsLambda(float width, Modifier style, float offset, long duration, int flags) {
		this.width = width;
		this.style = style;
		this.offset = offset;
		this.duration = duration;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer)composerArg;
		((Integer)flagsArg).getClass();
		// The second argument must be a non-null Integer or the cast and getClass throw; its value
		// is unused, and only the stored flags, with the low bit set, are passed on.
		int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
		float offset = this.offset;
		long duration = this.duration;
		SplashScreenKt.OrbitSpinner(this.width, this.style, offset, duration, composer, changedFlags, 0);
		return Unit.INSTANCE;
	}
}
