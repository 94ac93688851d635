// Stand-in for the LayaAir engine's host interface (layaair.game.IMarket.IPluginRuntimeProxy): what the engine
// asks of the app. Only the cache folder is asked here.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    String getCacheDir();
}
