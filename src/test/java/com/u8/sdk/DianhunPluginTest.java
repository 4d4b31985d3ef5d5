package com.u8.sdk;

import static com.jalmezo.myheroes.GameSession.await;
import static com.jalmezo.myheroes.GameSession.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.dh.platform.DHPlatform;
import com.jalmezo.myheroes.GameSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DianhunPluginTest {
    private GameSession game;

    @Before
    public void start() throws Exception {
        game = GameSession.start();
    }

    /**
     * Product id "6" reaches billing as proId com.dianhun.jump.a6, as the pay test checks.
     */
    private PayParams order() {
        PayParams order = new PayParams();
        order.setProductId("6");
        order.setPrice(600);
        order.setOrderID("order-1");
        order.setProductName("60 gems");
        return order;
    }

    private void login() throws Exception {
        game.user.login();
        await(() -> game.seen("onLoginResult"));
    }

    @Test
    public void initHandsTheGameInitAndTheServerList() throws Exception {
        assertTrue(game.seen("onResult(1, init success)"));
        // The slashes appear escaped because org.json writes "/" as "\/".
        assertTrue(game.seen("onInitResult(1, {\"qudaoid\":\"1719\",\"channel\":\"dianhun\",\"serverurl\":\"http:\\/\\/localhost\\/login\"})"));
        assertTrue(DHSDKCallback.isInit);
        assertEquals("1", GameSession.appstart.getString("start_type"));
    }

    @Test
    public void aNamedVersionShowsTheUpdateDialogInsteadOfTheServerList() throws Exception {
        // A version answer with a name makes Get1 show an update dialog and never reach the server
        // list, so no onInitResult follows.
        StubServer.serve("/version", "{\"name\":\"market://details?id=com.jalmezo.myheroes\"}");
        // Cleared so that the onInitResult check covers only this Get1 run.
        game.results.clear();
        dianhunSDK.Get1();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update New Version", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        assertFalse(game.seen("onInitResult"));
        dialog.dismiss();
        await(() -> !dialog.isShowing());
    }

    @Test
    public void failedRequestsAreToastedWithoutACrashAndTheServerListIsAskedAgain() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread; the previous handler is restored in
        // finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            StubServer.serve("/version", "not json");
            // Snapshots the toast count so the wait below ends on a new toast, not an earlier one.
            int toasts = ShadowToast.shownToastCount();
            dianhunSDK.Get1();
            await(() -> ShadowToast.shownToastCount() > toasts);
            StubServer.serve("/serverlist", "not json");
            game.results.clear();
            int shown = ShadowToast.shownToastCount();
            dianhunSDK.Get();
            await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
            // Restoring the list without calling Get again shows that the plugin repeats the
            // request after the failed one.
            StubServer.serve("/serverlist", StubServer.data("serverlist.json"));
            await(() -> game.seen("onInitResult"));
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void loginHandsTheGameThePlatformResultAndTracksIt() throws Exception {
        login();
        // Strips onLoginResult( and the closing bracket from the last entry to get the platform's
        // JSON.
        JSONObject result = new JSONObject(game.results.get(game.results.size() - 1).replaceAll("^onLoginResult\\((.*)\\)$", "$1"));
        await(() -> !posted("kfri71").isEmpty());
        JSONObject event = posted("kfri71").get(0);
        assertEquals(result.getString("guestid"), event.getString("uid"));
        assertEquals(result.getString("mobileinfo"), event.getString("uname"));
        assertEquals("com.jalmezo.myheroes", event.getString("pkg_name"));
    }

    @Test
    public void accountLoginsTakeTheirIdsFromTheAccountFields() throws Exception {
        // With logintype LoginType_Common the ids come from accountid and account, not guestid.
        new DHSDKCallback().onDHSDKResult(1, 0, "{\"logintype\":\"LoginType_Common\",\"accountid\":\"a42\",\"account\":\"hero\",\"guestid\":\"g1\"}");
        assertEquals("a42", DHSDKCallback.uid);
        assertEquals("hero", DHSDKCallback.uname);
        await(() -> !posted("kfri71").isEmpty());
        assertEquals("a42", posted("kfri71").get(0).getString("uid"));
    }

    @Test
    public void logoutAndBinding() throws Exception {
        login();
        game.user.Startlogin(quest("bindaccount"));
        await(() -> game.seen("bind"));
        game.user.logout();
        await(() -> game.seen("onLogout(success)"));
        game.user.Startlogin(quest("bindaccount"));
        await(() -> game.count("bind") == 2);
        assertEquals("[onLogout(bindsuc), onLogout(success), onLogout(bindfaild)]",
                game.results.subList(game.results.size() - 3, game.results.size()).toString());
        // Request code 24 maps result 1 to bindfaild and 0 to bindsuc.
        new DHSDKCallback().onDHSDKResult(24, 1, "link fail");
        assertEquals("onLogout(bindfaild)", game.results.get(game.results.size() - 1));
        new DHSDKCallback().onDHSDKResult(24, 0, "linked");
        assertEquals("onLogout(bindsuc)", game.results.get(game.results.size() - 1));
    }

    private PayParams quest(String type) {
        PayParams params = new PayParams();
        params.setQuestType(type);
        params.setTotalPrice(1);
        return params;
    }

    @Test
    public void payIsUnpaidUnlessBillingSaysPaid() throws Exception {
        // With paid false the platform answers result 1, giving onPayResult(fail); the flag is set
        // back afterwards because it is static.
        game.pay.pay(order());
        await(() -> game.seen("onPayResult"));
        DHPlatform.setPaid(true);
        game.pay.pay(order());
        await(() -> game.count("onPayResult") == 2);
        DHPlatform.setPaid(false);
        assertTrue(game.seen("onPayResult(fail)"));
        assertTrue(game.seen("onPayResult(success)"));
        // The JSON handed to billing: price becomes the string "600" and the order id travels as
        // memo.
        JSONObject sent = new JSONObject(DHPlatform.lastOrder);
        assertEquals("com.dianhun.jump.a6", sent.getString("proId"));
        assertEquals("600", sent.getString("price"));
        assertEquals("order-1", sent.getString("memo"));
        assertEquals("60 gems", sent.getString("proName"));
    }

    @Test
    public void exitFinishesTheActivity() throws Exception {
        game.user.exit();
        await(() -> game.activity.isFinishing());
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void watchingVideoTwiceSucceedsBothTimes() throws Exception {
        game.user.Startlogin(quest("watchvideo"));
        await(() -> game.count("watch") == 1);
        game.user.Startlogin(quest("watchvideo"));
        await(() -> game.count("watch") == 2);
        assertEquals(2, game.count("onLogout(watchsuc)"));
        // Checked at once without running the looper: another quest type adds no watch entry
        // synchronously.
        game.user.Startlogin(quest("other"));
        assertEquals(2, game.count("watch"));
    }

    @Test
    public void createdRolesAndStartedPaysAreTracked() throws Exception {
        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setServerID("1");
        role.setServerName("S1");
        role.setRoleID("r100");
        role.setRoleName("Hero");
        // Data types 2 and 3 for one role must yield a single chp488 event.
        game.user.submitExtraData(role);
        role.setDataType(3);
        game.user.submitExtraData(role);
        game.user.Startpay(order());
        await(() -> !posted("chp488").isEmpty() && !posted("6xw6g7").isEmpty());
        // Gives any extra post time to arrive before the count is checked to be exactly one.
        Thread.sleep(300);
        assertEquals(1, posted("chp488").size());
        assertEquals("r100", posted("chp488").get(0).getString("roleId"));
        assertEquals("order-1", posted("6xw6g7").get(0).getString("orderId"));
        assertEquals(600, posted("6xw6g7").get(0).getInt("revenue"));
    }

    @Test
    public void supportedMethods() {
        assertTrue(game.user.isSupportMethod("submitExtraData"));
        assertFalse(game.user.isSupportMethod("pay"));
        assertFalse(game.pay.isSupportMethod("pay"));
    }

    @Test
    public void realNameResultsAreToasted() throws Exception {
        DHSDKCallback callback = new DHSDKCallback();
        callback.onDHSDKResult(22, 0, "{\"isRealNameAuth\":1,\"isAdult\":1}");
        // The toast is posted to the main looper, so it must run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已实名, 已成年", ShadowToast.getTextOfLatestToast());
        // With both keys missing the defaults give the not-verified, not-adult text.
        callback.onDHSDKResult(22, 0, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未实名, 未成年", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedInitClearsIsInit() {
        // isInit is static, so the next GameSession.start waits until it is true again.
        new DHSDKCallback().onDHSDKResult(0, 1, "init failed");
        assertFalse(DHSDKCallback.isInit);
    }
}
