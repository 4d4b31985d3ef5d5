package com.jalmezo.myheroes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dh.framework.manager.ExecutorManager;
import com.u8.sdk.DHSDKCallback;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.dianhunPay;
import com.u8.sdk.dianhunUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The game's part in the tests: the example's start, on the stand-in server's data.
 */
public class GameSession implements IU8SDKListener {
    /**
     * Copy-on-write, so the test thread can iterate the list while callbacks append to it without
     * a ConcurrentModificationException.
     */
    public final List<String> results = new CopyOnWriteArrayList<>();
    public Activity activity;
    public dianhunUser user;
    public dianhunPay pay;
    /** The appstart event of this process, posted once the game logger is set up. */
    public static JSONObject appstart;

    public static GameSession start() throws Exception {
        StubServer.start();
        // The server starts once per process, so this drops earlier tests' requests; posted and
        // requests then see only this session's traffic.
        StubServer.clear();
        StubServer.serve("/version", StubServer.data("version.json"));
        StubServer.serve("/serverlist", StubServer.data("serverlist.json"));
        StubServer.serve("/config/loadconfig_10086_v2.aspx", StubServer.data("adconfig.json"));
        StubServer.serve("/update.json", StubServer.data("update.json").replace("\"updateStatus\":\"1\"", "\"updateStatus\":\"0\""));
        StubServer.serve("/track", "{}");
        StubServer.serve("/errorlog", "{}");
        StubServer.serve("/acptapi", "ok");
        GameSession session = new GameSession();
        session.activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("UPDATE_VERSION_URL", StubServer.httpUrl("/version"));
        params.put("SERVERLIST_URL", StubServer.httpUrl("/serverlist"));
        // Only the version and server-list addresses are set, both plain HTTP on the server's
        // ephemeral port.
        U8SDK.getInstance().init(session.activity, new SDKParams(params));
        U8SDK.getInstance().setSDKListener(session);
        session.user = new dianhunUser(session.activity);
        session.pay = new dianhunPay();
        U8SDK.getInstance().onCreate();
        U8SDK.getInstance().onStart();
        U8SDK.getInstance().onResume();
        // appstart is static, so after the first session in a process it is already set and later
        // sessions do not wait for a second appstart post.
        await(() -> session.seen("onInitResult") && DHSDKCallback.isInit && (appstart != null || !posted("appstart").isEmpty()));
        if (appstart == null) appstart = posted("appstart").get(0);
        // Lets queued worker tasks and their main-looper follow-ups finish before a test begins.
        drain();
        return session;
    }

    /**
     * Searches the whole list as one string, so seen("bind") is true for an entry such as
     * onLogout(bindsuc).
     */
    public boolean seen(String part) {
        return results.toString().contains(part);
    }

    /**
     * Counts matching entries, once per entry even if the part occurs in it more than once.
     */
    public int count(String part) {
        int n = 0;
        for (String result : results) if (result.contains(part)) n++;
        return n;
    }

    /** The log events of this type that the stand-in server received. */
    public static List<JSONObject> posted(String logType) {
        List<JSONObject> events = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            // Only POST bodies are read; a body that is not a JSON array, such as "{}", throws in
            // the parse and is skipped.
            if (!request.method.equals("POST")) continue;
            try {
                JSONArray array = new JSONArray(request.body);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject event = array.getJSONObject(i);
                    // optString gives "" for a missing key, so an event matches on either of its
                    // two type fields.
                    if (logType.equals(event.optString("log_type")) || logType.equals(event.optString("event_id"))) {
                        events.add(event);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return events;
    }

    public static int requests(String part) {
        int n = 0;
        // url is the Host header plus path and query, so part may match the host as well.
        for (StubServer.Request request : StubServer.requests()) if (request.url.contains(part)) n++;
        return n;
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper 50 ms of simulated time and sleeps 50 ms of real time, so
        // HTTP and worker threads can progress; 200 rounds make the ten seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 200) throw new AssertionError("still waiting after ten seconds");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Waits until the SDK's worker thread has done what was posted to it, then runs the main looper. */
    public static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind whatever was already posted to the worker.
        ExecutorManager.post(done::countDown);
        // The result of the timed wait is not checked, so after ten seconds the method goes on
        // regardless.
        done.await(10, TimeUnit.SECONDS);
        // Runs what the worker posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each callback is stored as its name and arguments, for example onResult(1, init success),
     * which is the text that tests match.
     */
    @Override
    public void onResult(int code, String msg) {
        results.add("onResult(" + code + ", " + msg + ")");
    }

    @Override
    public void onInitResult(int code, String msg) {
        results.add("onInitResult(" + code + ", " + msg + ")");
    }

    @Override
    public void onLoginResult(String result) {
        results.add("onLoginResult(" + result + ")");
    }

    @Override
    public void onLogout(String result) {
        results.add("onLogout(" + result + ")");
    }

    @Override
    public void onPayResult(String result) {
        results.add("onPayResult(" + result + ")");
    }
}
