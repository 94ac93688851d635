/*
 * Tests SocialShareAction against a local GameServer. share() fires a share intent whose text is
 * checked, then waits for the action's result callback. Only a KAKAO_TYPE share should make an
 * award request, sent with the stored account id, and report the award. setUp stores account id u1
 * and loads it into UserSession before any share runs.
 */
package com.lanrato.riversdk.global.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import com.lanrato.riversdk.core.model.*;
import com.lanrato.riversdk.core.share.SocialType;
import gameserver.GameServer;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SocialShareActionTest {
    private final GameServer server = new GameServer();
    private Activity activity;
    private Map<String, String> answer;

    @Before public void setUp() throws Exception {
        server.start();
        server.setSecretKey("YOUR_SHARE_SECRET_KEY");
        System.setProperty("riversdk.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The account id is written before UserSession init and load, so the award request carries
        // uid u1.
        activity.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0).edit().putString(PreferenceKeys.ACCOUNT_ID_KEY, "u1").commit();
        UserSession.getInstance().init(activity);
        UserSession.getInstance().load(activity);
    }

    @After public void tearDown() { server.stop(); System.clearProperty("riversdk.server"); }

    private Map<String, String> share(SocialType type) throws Exception {
        // answer keeps the params only for result code 1; any other code leaves it null.
        new SocialShareAction(activity, type, (code, params) -> answer = code == 1 ? params : null).share("hi");
        // The started activity carries the real share intent in its EXTRA_INTENT extra, as a
        // chooser does.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Polls for up to 250 rounds of 20 ms (about 5 s), idling the main looper each round so a
        // response posted from a background request gets delivered. If none arrives, it returns
        // null.
        for (int i = 0; i < 250 && answer == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        return answer;
    }

    @Test public void awardTypeSendsSignedRequest() throws Exception {
        assertEquals("KAKAO_TYPE", share(SocialType.KAKAO_TYPE).get("award"));
        assertEquals("u1", server.received("share/award").get(0).get("uid"));
    }

    @Test public void otherTypeGetsNoAward() throws Exception {
        // LINE_TYPE still succeeds with code 1, or get() would fail on null, but its params have
        // no award and the server sees no request.
        assertNull(share(SocialType.LINE_TYPE).get("award"));
        assertTrue(server.received("share/award").isEmpty());
    }
}
