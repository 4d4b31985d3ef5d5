/*
 * Tests of DHHeartbeatManager after a login that setup waits for, so the account id is cached.
 * They cover the periodic request with its comma-separated ttl parameter, the numbers sent for
 * cached login types, failure on a reply other than 200, and the JSON of TTLTrackData.
 */
package com.dh.update;

import static com.jalmezo.myheroes.GameSession.await;
import static com.jalmezo.myheroes.GameSession.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dh.framework.manager.CacheManager;
import com.jalmezo.myheroes.GameSession;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    private GameSession game;

    @Before
    public void login() throws Exception {
        game = GameSession.start();
        game.user.login();
        await(() -> game.seen("onLoginResult"));
    }

    @Test
    public void theHeartbeatReportsTheLoggedInAccountEveryInterval() throws Exception {
        DHHeartbeatManager.start(game.activity);
        // Advances the main looper clock by one minute so the scheduled heartbeat fires without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> requests("heartbeat.example/acptapi?ttl=") > 0);
        String url = StubServer.requests().get(StubServer.requests().size() - 1).url;
        // Splits the text after ?ttl= on commas, so ...?ttl=a,b,c gives [a, b, c]. Field 0 is the
        // cached account id, 2 is the login-type number (4 after the setup login), 3 is at least
        // 16 Base64-alphabet characters, and 4 is 32 characters long.
        String[] ttl = url.substring(url.indexOf("?ttl=") + 5).split(",");
        assertEquals(CacheManager.getString("accountid"), ttl[0]);
        assertEquals("10086", ttl[1]);
        assertEquals("4", ttl[2]);
        assertTrue(ttl[3].matches("[A-Za-z0-9+/=]{16,}"));
        assertEquals(32, ttl[4].length());
        assertEquals("1", ttl[5]);
    }

    @Test
    public void loginTypesAreSentAsTheirNumbers() {
        // Field 2 maps LoginType_Common to 1, LoginType_Pay_Visitor to 8 and an unknown name to 0.
        CacheManager.putString("logintype", "LoginType_Common");
        assertEquals("1", DHHeartbeatManager.getHeartbeatParam(game.activity).split(",")[2]);
        CacheManager.putString("logintype", "LoginType_Pay_Visitor");
        assertEquals("8", DHHeartbeatManager.getHeartbeatParam(game.activity).split(",")[2]);
        CacheManager.putString("logintype", "unknown");
        assertEquals("0", DHHeartbeatManager.getHeartbeatParam(game.activity).split(",")[2]);
    }

    @Test
    public void aReplyOtherThan200IsAFailure() {
        StubServer.serve("/acptapi", 503, "");
        List<String> results = new ArrayList<>();
        // results is checked right after the call with no wait, so the callback must run before
        // getHTTPServer returns. A 503 gives the message "post json error 503".
        DHHeartbeatManager.getHTTPServer(game.activity, "https://heartbeat.example/acptapi", "x", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                results.add(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                results.add(strMsg);
            }
        });
        assertEquals("[post json error 503]", results.toString());
    }

    @Test
    public void ttlTrackDataDescribesTheLoggedInAccount() throws Exception {
        // toString gives a JSON array whose first object is the ttl record; logintype is sent by
        // name, LoginType_Quick_Visitor after the setup login.
        JSONObject ttl = new JSONArray(new DHHeartbeatManager.TTLTrackData(game.activity).toString()).getJSONObject(0);
        assertEquals("ttl", ttl.getString("log_type"));
        assertEquals(CacheManager.getString("accountid"), ttl.getString("account_id"));
        assertEquals("LoginType_Quick_Visitor", ttl.getString("logintype"));
        assertEquals("10086", ttl.getString("product_id"));
        assertEquals(32, ttl.getString("dev_uuid").length());
        assertTrue(ttl.getString("fecbb").length() > 0);
    }
}
