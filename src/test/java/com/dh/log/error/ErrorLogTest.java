/*
 * Tests of DHLogger.d posting to the error-log address on the stub server. A debug log is posted
 * once as JSON carrying level, type, message and product id, and the ad_debug tag is filtered out.
 * A post that keeps getting 500 is sent five times with the same body.
 */
package com.dh.log.error;

import static com.jalmezo.myheroes.GameSession.await;
import static com.jalmezo.myheroes.GameSession.posted;
import static com.jalmezo.myheroes.GameSession.requests;
import static org.junit.Assert.assertEquals;

import com.dh.log.DHLogger;
import com.jalmezo.myheroes.GameSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

    @Before
    public void start() throws Exception {
        GameSession.start();
    }

    @Test
    public void debugLogsGoToTheConfiguredAddressUnlessFiltered() throws Exception {
        DHLogger.d("ad_debug", "1", "filtered out");
        DHLogger.d("level_up", "1", "reached level 9");
        await(() -> !posted("level_up").isEmpty());
        // The pause after the first post lets any extra or filtered post arrive before the counts
        // are checked.
        Thread.sleep(300);
        JSONObject log = posted("level_up").get(0);
        assertEquals("d", log.getString("log_level"));
        assertEquals("debug", log.getString("log_type"));
        assertEquals("reached level 9", log.getString("log"));
        assertEquals("10086", log.getString("product_id"));
        assertEquals(1, requests("error-log.example/errorlog"));
        assertEquals(0, requests("error-log.example/error "));
    }

    @Test
    public void aFailingPostIsTriedFiveTimes() throws Exception {
        StubServer.serve("/errorlog", 500, "");
        DHLogger.d("crash", "1", "boom");
        await(() -> requests("/errorlog") == 5);
        // Waits past the fifth request so a sixth attempt would be counted.
        Thread.sleep(500);
        assertEquals(5, requests("/errorlog"));
        assertEquals(5, posted("crash").size());
        // One distinct body across the five requests means each retry resends the payload
        // unchanged.
        assertEquals(1, StubServer.requests().stream().filter(r -> r.url.contains("/errorlog")).map(r -> r.body).distinct().count());
    }
}
