package com.lanrato.riversdk.global.share;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.core.model.PreferenceKeys;
import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.core.share.SocialType;

import gameserver.GameServer;

import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialShareActionTest {
    private final GameServer server = new GameServer();
    private Activity activity;
    private Object[] answer;

    @Before public void setUp() throws Exception {
        server.start();
        server.setSecretKey("YOUR_SHARE_SECRET_KEY");
        System.setProperty("riversdk.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PreferenceKeys.ACCOUNT_ID_KEY, "u1").commit();
        UserSession.getInstance().init(activity);
        UserSession.getInstance().load(activity);
    }

    @After public void tearDown() { server.stop(); System.clearProperty("riversdk.server"); }

    @SuppressWarnings("unchecked")
    private Map<String, String> share(SocialType type) throws Exception {
        new SocialShareAction(activity, type, (code, params) -> answer = new Object[] {code, params}).share("hi");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        for (int i = 0; i < 250 && answer == null; i++) { Thread.sleep(20); shadowOf(getMainLooper()).idle(); }
        assertEquals(1, answer[0]);
        return (Map<String, String>) answer[1];
    }

    @Test public void awardTypeSendsSignedRequest() throws Exception {
        assertEquals("KAKAO_TYPE", share(SocialType.KAKAO_TYPE).get("award"));
        Map<String, String> sent = server.received("share/award").get(0);
        assertEquals("KAKAO_TYPE", sent.get("type"));
        assertEquals("u1", sent.get("uid"));
    }

    @Test public void otherTypeGetsNoAward() throws Exception {
        assertNull(share(SocialType.LINE_TYPE).get("award"));
        assertTrue(server.received("share/award").isEmpty());
    }
}
