/*
 * Checks that clicking a FullScreenDialog's content view passes the dialog to its callback and
 * logs exactly one tracking event.
 */
package com.lanrato.riversdk.global.view;

import static org.junit.Assert.*;

import android.app.*;
import android.view.ViewGroup;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FullScreenDialogTest {
    @Test public void tapIsTrackedAndReachesCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog[] got = new Dialog[1];
        FullScreenDialog dialog = new FullScreenDialog(activity, d -> got[0] = d);
        dialog.show();
        // Counts the existing RiverDataMonitor log lines first, so the click's event is found at
        // index before.
        int before = ShadowLog.getLogsForTag("RiverDataMonitor").size();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertSame(dialog, got[0]);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("RiverDataMonitor");
        assertEquals(before + 1, events.size());
        // Tracked clicks are logged under the RiverDataMonitor tag with the prefix "event click/".
        assertTrue(events.get(before).msg.startsWith("event click/"));
    }
}
