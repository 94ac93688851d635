// Stand-in for the LayaAir engine (layaair.game.Market.GameEngine): it keeps the options it is given, shows a plain
// View, and records and logs the scripts the app asks it to run in the game.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    // The engine the app runs now (the last one created and not destroyed).
    private static volatile GameEngine s_current;

    public final Map<String, String> options = new HashMap<>();
    public final List<String> sent = new CopyOnWriteArrayList<>();
    public IPluginRuntimeProxy proxy;
    public int threadNum;
    public boolean paused;
    public boolean destroyed;
    private final Context mContext;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
        s_current = this;
    }

    public static GameEngine getCurrent() {
        return s_current;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadNum) {
        this.threadNum = threadNum;
        mView = new View(mContext);
        Log.i(TAG, "init threads=" + threadNum + " options=" + options
                + " cache=" + proxy.getCacheDir());
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        paused = true;
    }

    @Override
    public void game_plugin_onResume() {
        paused = false;
    }

    @Override
    public void game_plugin_onDestory() {
        destroyed = true;
        if (s_current == this) {
            s_current = null;
        }
    }

    public void runJS(String script) {
        sent.add(script);
        Log.i(TAG, "runJS: " + script);
    }
}
