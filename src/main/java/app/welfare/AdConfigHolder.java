/*
 * Holds one shared ComposableLambda, built once at class load around WelfareHeaderItem.instance.
 */
package app.welfare;

import app.runtime.ComposableLambda;

public abstract class AdConfigHolder {
    public static final ComposableLambda defaultConfig;

    static {
        defaultConfig = new ComposableLambda(223241927, WelfareHeaderItem.instance, false);
    }
}
