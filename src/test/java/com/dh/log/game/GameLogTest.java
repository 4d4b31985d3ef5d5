/*
 * Robolectric tests of the game analytics logger reached through DHSDKHelper's trackEvent. Each
 * test starts a fresh session, waits for its appstart post, tracks events and inspects the JSON
 * posted for each event name. They cover the fields of each event group and account values carried
 * forward after login. They also cover a running pay count, a failed post sent on the next start,
 * and the measured device fields of ups events.
 */
package com.dh.log.game;

import static com.jalmezo.myheroes.GameSession.await;
import static com.jalmezo.myheroes.GameSession.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.dh.DHSDKHelper;
import com.dh.analysis.channel.dianhun.DHAnalysis2dianhun;
import com.jalmezo.myheroes.GameSession;
import com.u8.sdk.DHSDKCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameLogTest {
    private GameSession game;

    /** A start of the game: the analytics channel sets up its logger on this activity. */
    @Before
    public void start() throws Exception {
        // The static flag outlives a test in the same JVM, so it is cleared by reflection before
        // the session starts.
        Field initialized = DHAnalysis2dianhun.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        game = GameSession.start();
        await(() -> !posted("appstart").isEmpty());
    }

    /**
     * Pairs the varargs as key, value, key, value: ("stage", "3") gives {stage=3}. An odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private void track(String event, String... keyValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        DHSDKHelper.getInstance().getAnalysis().trackEvent(game.activity, event, values);
    }

    /**
     * The latest post for the event, after waiting for at least one.
     */
    private JSONObject last(String event) throws Exception {
        await(() -> !posted(event).isEmpty());
        return posted(event).get(posted(event).size() - 1);
    }

    @Test
    public void eachEventGroupKeepsItsOwnFields() throws Exception {
        // The same field is sent to three groups. map_pve gets only base fields such as product
        // and OS, and login adds OS version, package and account name but no custom OS or IP.
        // level_up carries dev_os_custom.
        track("map_pve", "stage", "3");
        track("login", "stage", "3");
        track("level_up", "stage", "3");
        JSONObject pve = last("map_pve");
        assertTrue(pve.has("product_id") && pve.has("dev_os"));
        assertFalse(pve.has("dev_osver") || pve.has("pkg_name") || pve.has("account_name"));
        JSONObject login = last("login");
        assertTrue(login.has("dev_osver") && login.has("pkg_name") && login.has("account_name"));
        assertFalse(login.has("dev_os_custom") || login.has("user_ip"));
        assertTrue(last("level_up").has("dev_os_custom"));
        assertEquals("3", pve.getString("stage"));
    }

    @Test
    public void theAccountIsCarriedIntoLaterEventsAndRoleNamesGoInBase64() throws Exception {
        track("login", "account_id", "a1", "account_name", "hero", "account_type", "visitor", "role_name", "Hero");
        // role_name is expected in an encoded form, not as passed.
        assertEquals("SGVybw==", last("login").getString("role_name"));
        // create_char passes no account fields, so the expected account values must come from the
        // earlier login.
        track("create_char", "role_id", "r1");
        JSONObject created = last("create_char");
        assertEquals("a1", created.getString("account_id"));
        assertEquals("hero", created.getString("account_name"));
        assertEquals("visitor", created.getString("account_type"));
    }

    @Test
    public void payEventsCountEveryPay() throws Exception {
        // Waiting between the two tracks keeps the posts in order; pay_cnt_all goes 1 then 2
        // across the session.
        track("pay", "amount", "600");
        await(() -> posted("pay").size() == 1);
        track("pay", "amount", "600");
        await(() -> posted("pay").size() == 2);
        assertEquals("1", posted("pay").get(0).getString("pay_cnt_all"));
        assertEquals("2", posted("pay").get(1).getString("pay_cnt_all"));
        assertEquals("100", posted("pay").get(1).getString("currency_unit"));
    }

    @Test
    public void aFailedPostIsKeptAndSentOnceOnTheNextStart() throws Exception {
        // A 500 reply makes the first level_up post fail.
        StubServer.serve("/track", 500, "");
        track("level_up", "level", "9");
        await(() -> !posted("level_up").isEmpty());
        Thread.sleep(300);
        StubServer.serve("/track", "{}");
        // Calling the setup method again stands in for the next launch with a new session.
        start();
        await(() -> !posted("level_up").isEmpty());
        Thread.sleep(300);
        assertEquals("9", posted("level_up").get(0).getString("level"));
        // The stored event is sent once with its original level of 9, and the appstart of this
        // launch carries start_type 2.
        assertEquals(1, posted("level_up").size());
        assertEquals("2", posted("appstart").get(0).getString("start_type"));
        start();
        Thread.sleep(500);
        // Post counts begin again with each start, as the single appstart shows, so zero means the
        // stored event was not resent.
        assertEquals(0, posted("level_up").size());
        assertEquals(1, posted("appstart").size());
    }

    @Test
    public void upsReportsCarryTheMeasuredFieldsOneAtATime() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Fakes 4 GiB total and 1 GiB free; dev_ram is then 4 << 30 = 4294967296 and dev_ram_use
        // is total minus available, 3 << 30 = 3221225472.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) game.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        track("ups_delay", "fps", "60");
        track("ups_delay", "fps", "59");
        JSONObject ups = last("ups_delay");
        // After the pause only one post is expected from the two tracks sent back to back.
        Thread.sleep(500);
        assertEquals(1, posted("ups_delay").size());
        assertEquals(String.valueOf(4L << 30), ups.getString("dev_ram"));
        assertEquals(String.valueOf(3L << 30), ups.getString("dev_ram_use"));
        // CPU use must be digits only and differ from dev_power.
        assertTrue(ups.getString("dev_cpu_useinfo").matches("\\d+"));
        assertNotEquals(ups.getString("dev_power"), ups.getString("dev_cpu_useinfo"));
        assertEquals("0%", ups.getString("taobao_lost_rate"));
        assertTrue(Long.parseLong(ups.getString("ping_taobao_min")) <= Long.parseLong(ups.getString("ping_taobao_avg")));
        // The device id and ad channel must not be in this report.
        assertFalse(ups.has("android_id") || ups.has("ad_channel"));

        track("ups_delay", "fps", "58");
        await(() -> posted("ups_delay").size() == 2);
        // A track after the first report finished posts again, and the test expects it to repeat
        // that report's CPU and ping values.
        assertEquals(ups.getString("dev_cpu_useinfo"), posted("ups_delay").get(1).getString("dev_cpu_useinfo"));
        assertEquals(ups.getString("ping_taobao_min"), posted("ups_delay").get(1).getString("ping_taobao_min"));

        track("ups_fps", "fps", "60");
        // Waiting for the first ups_fps post before the second lets both be posted; each must
        // carry a numeric CPU value.
        last("ups_fps");
        track("ups_fps", "fps", "59");
        await(() -> posted("ups_fps").size() == 2);
        for (JSONObject fps : posted("ups_fps")) assertTrue(fps.getString("dev_cpu_useinfo").matches("\\d+"));
    }
}
