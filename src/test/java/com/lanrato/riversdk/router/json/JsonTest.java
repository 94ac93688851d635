/*
 * Checks that Json.toJson turns null into an empty string and a map into a JSON object.
 */
package com.lanrato.riversdk.router.json;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {
    @Test public void nullIsEmptyAndObjectIsGson() {
        assertEquals("", Json.toJson(null));
        assertEquals("{\"a\":1}", Json.toJson(Collections.singletonMap("a", 1)));
    }
}
