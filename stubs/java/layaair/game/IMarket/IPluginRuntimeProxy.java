// Stand-in for the LayaAir engine's host interface (layaair.game.IMarket.IPluginRuntimeProxy).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    String getCacheDir();
}
