/*
 * Drives the SDK end to end inside a JUnit test. StubServer answers each HTTP path with canned
 * data, a bare Activity hosts the SDK, and the U8SDK listener funnels every callback into a shared
 * result list. The test then walks a session in a fixed order: init and the update dialog, pause
 * and resume, login, role data and purchase, analytics and the error log, payment, video and bind
 * quests, and finally logout and exit. After each step it calls await until the expected callback
 * text or posted request shows up. Nothing is asserted; the run prints what the game saw and every
 * request the server received.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dh.DHSDKHelper;
import com.dh.log.DHLogger;
import com.dh.update.DHHeartbeatManager;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.dianhunPay;
import com.u8.sdk.dianhunUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Plays the game's part: the Unity player and U8SDK's loader are the host in the game; here
 * Robolectric is. Start it with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Callback lines in arrival order. SDK threads append through game while the test thread reads
     * through seen and count, so every access goes through those synchronized methods.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void play() throws Exception {
        StubServer.start();
        StubServer.serve("/version", StubServer.data("version.json"));
        StubServer.serve("/serverlist", StubServer.data("serverlist.json"));
        StubServer.serve("/config/loadconfig_10086_v2.aspx", StubServer.data("adconfig.json"));
        StubServer.serve("/update.json", StubServer.data("update.json"));
        StubServer.serve("/track", "{\"code\":0}");
        StubServer.serve("/errorlog", "{\"code\":0}");
        StubServer.serve("/acptapi", "ok");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("UPDATE_VERSION_URL", StubServer.httpUrl("/version"));
        params.put("SERVERLIST_URL", StubServer.httpUrl("/serverlist"));
        U8SDK.getInstance().init(activity, new SDKParams(params));
        // The listener only records. Each callback becomes a line such as onLoginResult(...),
        // which seen, count and the waits below match by substring.
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            public void onResult(int code, String msg) { game("onResult(" + code + ", " + msg + ")"); }
            public void onInitResult(int code, String msg) { game("onInitResult(" + code + ", " + msg + ")"); }
            public void onLoginResult(String result) { game("onLoginResult(" + result + ")"); }
            public void onLogout(String result) { game("onLogout(" + result + ")"); }
            public void onPayResult(String result) { game("onPayResult(" + result + ")"); }
        });
        dianhunUser user = new dianhunUser(activity);
        dianhunPay pay = new dianhunPay();
        U8SDK.getInstance().onCreate();
        U8SDK.getInstance().onStart();
        U8SDK.getInstance().onResume();
        await(() -> seen("onInitResult") && posted("appstart") && StubServer.requests().toString().contains("update.json")
                && StubServer.requests().toString().contains("loadconfig") && ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        System.out.println("[game] update dialog " + texts(update.getWindow().getDecorView()) + " showing: " + update.isShowing());
        U8SDK.getInstance().onPause();
        // Pausing has to hide the captured dialog. After resuming, a different dialog instance is
        // expected on screen, which is why the next wait checks identity as well as isShowing.
        await(() -> !update.isShowing());
        System.out.println("[game] onPause, update dialog showing: " + update.isShowing());
        U8SDK.getInstance().onResume();
        await(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("[game] onResume, update dialog showing: " + ShadowDialog.getLatestDialog().isShowing());

        user.login();
        await(() -> seen("onLoginResult") && posted("kfri71"));
        // start is looked up with getDeclaredMethod and made accessible because it cannot be
        // called as a public method. It is invoked with a null receiver, so it has to be static.
        Method start = DHHeartbeatManager.class.getDeclaredMethod("start", Context.class);
        start.setAccessible(true);
        start.invoke(null, activity);

        UserExtraData role = new UserExtraData();
        // Role data is submitted before Startpay, and the wait after the purchase needs both the
        // chp488 and 6xw6g7 events in the posted log.
        role.setDataType(2);
        role.setServerID("1");
        role.setServerName("S1");
        role.setRoleID("r100");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setVip("0");
        user.submitExtraData(role);
        PayParams order = new PayParams();
        order.setProductId("6");
        order.setPrice(600);
        order.setOrderID("order-1");
        order.setProductName("60 gems");
        user.Startpay(order);
        await(() -> posted("chp488") && posted("6xw6g7"));

        Map<String, Object> fps = new HashMap<>();
        fps.put("fps", "60");
        // The same map is sent under two event names. The wait checks that both names reach the
        // server and that an /errorlog request appears after the debug log.
        DHSDKHelper.getInstance().getAnalysis().trackEvent(activity, "ups_delay", fps);
        DHSDKHelper.getInstance().getAnalysis().trackEvent(activity, "ups_fps", fps);
        DHLogger.d("example", "1", "a debug log from the game");
        await(() -> posted("ups_delay") && posted("ups_fps") && StubServer.requests().toString().contains("errorlog"));

        pay.pay(order);
        await(() -> seen("onPayResult"));

        PayParams video = new PayParams();
        video.setQuestType("watchvideo");
        video.setTotalPrice(1);
        user.Startlogin(video);
        // Each watchvideo quest has to add exactly one callback containing watch. The second call
        // is therefore checked against a count of 2, because seen would already be satisfied by
        // the first result.
        await(() -> count("watch") == 1);
        user.Startlogin(video);
        await(() -> count("watch") == 2);

        PayParams bind = new PayParams();
        bind.setQuestType("bindaccount");
        user.Startlogin(bind);
        await(() -> seen("bind"));

        // Advances the main looper's clock by a minute in one step, running main-thread tasks
        // delayed up to that long. The wait after it expects a request on /acptapi.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> StubServer.requests().toString().contains("acptapi"));

        user.logout();
        await(() -> seen("onLogout(success)"));
        user.exit();
        await(activity::isFinishing);
        System.out.println("[game] activity finishing: " + activity.isFinishing());

        System.out.println("[game] the stand-in server received:");
        for (StubServer.Request request : StubServer.requests()) {
            System.out.println("  " + request);
        }
    }

    /**
     * Depth-first collection of non-empty TextView texts under view, parents before children.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private synchronized void game(String result) {
        results.add(result);
        System.out.println("[game] " + result);
    }

    /**
     * Searches the joined list text, so a part may match across two adjacent entries. count
     * instead checks each entry on its own.
     */
    private synchronized boolean seen(String part) {
        return results.toString().contains(part);
    }

    private synchronized int count(String part) {
        int n = 0;
        for (String r : results) if (r.contains(part)) n++;
        return n;
    }

    /**
     * Matches the exact fragment "log_type":"event" anywhere in the printed request list, so there
     * must be no spaces around the colon.
     */
    private static boolean posted(String event) {
        return StubServer.requests().toString().contains("\"log_type\":\"" + event + "\"");
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper by 50 ms and then sleeps 50 ms of real time, so the
        // SDK's own threads and the server can progress. After the last round it returns without
        // throwing, so a condition that never held shows only as a missing line in the output.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
