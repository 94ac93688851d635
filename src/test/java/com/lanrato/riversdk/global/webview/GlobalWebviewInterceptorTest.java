package com.lanrato.riversdk.global.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheManager;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil.WebType;
import com.lanrato.riversdk.global.webview.helper.SdkWebActivity;
import com.lanrato.riversdk.global.webview.helper.WebViewLauncher;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalWebviewInterceptorTest {
    private final GameServer server = new GameServer();
    private final Object[] result = new Object[2];
    private final List<Boolean> told = new ArrayList<>();

    @Before public void setUp() throws Exception { server.start(); }

    @After public void tearDown() { server.stop(); System.clearProperty("riversdk.server"); }

    private void pull(String base) throws Exception {
        System.setProperty("riversdk.server", base);
        GlobalWebviewInterceptor in = new GlobalWebviewInterceptor(told::add);
        in.setContext(RuntimeEnvironment.getApplication());
        in.getStaticResourceList(new ResultCallback<CacheEntryData>() {
            public void onSuccess(int c, CacheEntryData d) { result[0] = c; result[1] = d; }
            public void onFailure(int c, String m) { result[0] = "f" + c; }
            public void onError(int c, String m) { result[0] = "e" + c; }
        });
        for (int i = 0; i < 250 && result[0] == null; i++) { Thread.sleep(20); shadowOf(getMainLooper()).idle(); }
    }

    @Test public void preloadOnServesPagesFromCache() throws Exception {
        String a = server.url() + "page/a.html", b = server.url() + "b.html", js = server.url() + "app.js";
        server.setPreload(1);
        server.addPage("/page/a.html", "<p>a</p>");
        server.addPage(b, "<p>b</p>");
        server.addEntry("/app.js", "var x;");
        pull(server.url());
        assertEquals(1, result[0]);
        assertEquals(Arrays.asList(a, b), ((CacheEntryData) result[1]).getHtmls());
        assertEquals(Arrays.asList(true), told);
        assertFalse(RiverDataMonitor.getInstance().shouldTrackNetwork(js));
        assertTrue(RiverDataMonitor.getInstance().shouldTrackNetwork("http://elsewhere/x"));
        for (int i = 0; i < 250 && WebViewCacheManager.getInstance().getCached(js) == null; i++) Thread.sleep(20);
        assertEquals("<p>b</p>", WebViewCacheManager.getInstance().getCached(b));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", a);
        WebViewLauncher.openWebView(host, WebType.NOTIFICATION_FUNCTION, bundle);
        SdkWebActivity page = Robolectric.buildActivity(SdkWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(a, shadowOf(web).getLastLoadedUrl());
        WebResourceResponse r = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, a);
        assertEquals("text/html", r.getMimeType());
        assertEquals("<p>a</p>", new String(r.getData().readAllBytes()));
    }

    @Test public void preloadOffClosesInterception() throws Exception {
        server.addPage("/c.html", "c");
        pull(server.url());
        assertEquals(1, result[0]);
        assertEquals(Arrays.asList(false), told);
        assertFalse(WebViewCacheInterceptor.getInstance().isIntercepting());
    }

    @Test public void badOrMissingDataIsError0() throws Exception {
        for (String body : new String[] {"{\"code\":1,\"data\":{\"htmls\":\"x\"}}", "{\"code\":1}"}) {
            HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            h.createContext("/", ex -> {
                ex.sendResponseHeaders(200, body.length());
                ex.getResponseBody().write(body.getBytes());
                ex.close();
            });
            h.start();
            result[0] = null;
            pull("http://127.0.0.1:" + h.getAddress().getPort() + "/");
            h.stop(0);
            assertEquals("e0", result[0]);
        }
    }
}
