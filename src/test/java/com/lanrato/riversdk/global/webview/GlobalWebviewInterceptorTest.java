/*
 * Tests GlobalWebviewInterceptor's pull of the static resource list, reported through a
 * ResultCallback and a boolean telling whether interception stays on. With preload on, the listed
 * pages are returned, pulled resources are cached and left out of network tracking, and
 * SdkWebActivity's WebViewClient serves cached bodies. With preload off, interception is turned
 * off. Malformed server bodies end in onError with code 0. pull() points riversdk.server at the
 * given base and polls until a callback fires.
 */
package com.lanrato.riversdk.global.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.*;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.webveiew.manager.*;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil.WebType;
import com.lanrato.riversdk.global.webview.helper.*;
import com.sun.net.httpserver.HttpServer;
import gameserver.GameServer;
import java.net.InetSocketAddress;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GlobalWebviewInterceptorTest {
    private final GameServer server = new GameServer();
    /**
     * The value the interceptor passes to its constructor callback; it is null until the
     * interceptor reports.
     */
    private Boolean told;
    /**
     * The int code on success, "f" plus the code on failure, or "e" plus the code on error, so a
     * single assert tells the three paths apart.
     */
    private Object code;
    private CacheEntryData data;

    @Before public void setUp() throws Exception { server.start(); }
    @After public void tearDown() { server.stop(); System.clearProperty("riversdk.server"); }

    private void pull(String base) throws Exception {
        System.setProperty("riversdk.server", base);
        code = null;
        GlobalWebviewInterceptor in = new GlobalWebviewInterceptor(t -> told = t);
        in.setContext(RuntimeEnvironment.getApplication());
        in.getStaticResourceList(new ResultCallback<CacheEntryData>() {
            public void onSuccess(int c, CacheEntryData d) { code = c; data = d; }
            public void onFailure(int c, String m) { code = "f" + c; }
            public void onError(int c, String m) { code = "e" + c; }
        });
        // Waits up to 250 × 20 ms while idling the main looper so posted callbacks run.
        for (int i = 0; i < 250 && code == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
    }

    @Test public void preloadOnServesPagesFromCache() throws Exception {
        // Page a is registered by path and page b by full URL; the returned list gives both as
        // full URLs in order.
        String a = server.url() + "faq", b = server.url() + "b.html", png = server.url() + "a.png";
        server.setPreload(1);
        server.addPage("/faq", "<p>a</p>");
        server.addPage(b, "<p>b</p>");
        // These bytes are not plain text, so the last assert fails if the cached body passes
        // through any text conversion.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff};
        server.addEntry("/a.png", image);
        pull(server.url());
        assertEquals(Arrays.asList(a, b), data.getHtmls());
        assertTrue(told);
        assertFalse(RiverDataMonitor.getInstance().shouldTrackNetwork(png));
        // Caching finishes off the main thread, so this waits in real time for the png entry.
        for (int i = 0; i < 250 && WebViewCacheManager.getInstance().getCached(png) == null; i++) Thread.sleep(20);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewLauncher.openWebView(host, WebType.FAQ, null);
        // Builds the web activity from the intent openWebView started, so its WebView and client
        // are the real ones.
        Activity page = Robolectric.buildActivity(SdkWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) shadowOf(page).getContentView();
        assertEquals(a, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The FAQ page is answered from the cache with the body the server gave.
        assertEquals("<p>a</p>", new String(client.shouldInterceptRequest(web, a).getData().readAllBytes()));
        assertArrayEquals(image, client.shouldInterceptRequest(web, png).getData().readAllBytes()); // bytes as they came
    }

    @Test public void preloadOffClosesInterception() throws Exception {
        // The server's preload setting is never turned on here, so the interceptor reports false.
        pull(server.url());
        assertFalse(told);
    }

    @Test public void badOrMissingDataIsError0() throws Exception {
        // One body has htmls as a string instead of a list, and the other has no data at all; both
        // must end in onError with code 0.
        for (String body : new String[] {"{\"code\":1,\"data\":{\"htmls\":\"x\"}}", "{\"code\":1}"}) {
            // A throwaway HTTP server on a free port (0) returns exactly this body for every path.
            HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            h.createContext("/", ex -> { ex.sendResponseHeaders(200, 0); ex.getResponseBody().write(body.getBytes()); ex.close(); });
            h.start();
            pull("http://127.0.0.1:" + h.getAddress().getPort() + "/");
            h.stop(0);
            assertEquals("e0", code);
        }
    }
}
