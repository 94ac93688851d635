/*
 * Gives the LayaAir plugin runtime the host activity's cache directory as an absolute path.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getCacheDir() {
        return mActivity.getCacheDir().getAbsolutePath();
    }
}
