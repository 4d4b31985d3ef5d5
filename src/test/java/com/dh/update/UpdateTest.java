/*
 * Robolectric tests of DHUpdateManager.updateApp against a stubbed update.json. A dialog appears
 * only when result and updateStatus are both 1, and its texts follow the device language. A forced
 * dialog hides on pause and comes back as a new one on resume, only an optional dialog has a
 * cancel button, and OK opens a redirect chosen by redirectType. The manager's static force and
 * dialog fields outlive a test, so they are reset before each check and any dialog is dismissed
 * afterwards.
 */
package com.dh.update;

import static com.jalmezo.myheroes.GameSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dh.framework.manager.ExecutorManager;
import com.jalmezo.myheroes.GameSession;
import com.u8.sdk.U8SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private GameSession game;
    private final List<String> reported = new ArrayList<>();

    @Before
    public void start() throws Exception {
        game = GameSession.start();
    }

    @After
    public void closeTheDialog() throws Exception {
        Dialog shown = DHUpdateManager.dialog;
        // The dismiss is posted rather than called directly, and the drain lets it run before the
        // next test.
        if (shown != null) ExecutorManager.post(shown::dismiss);
        GameSession.drain();
    }

    /** The update check on this reply, as the SDK's init runs it, with a callback. */
    private void check(int status, String reply) throws Exception {
        // Each call adds one report, so the five checks of the second test give five entries.
        StubServer.serve("/update.json", status, reply);
        DHUpdateManager.force = false;
        DHUpdateManager.dialog = null;
        DHUpdateManager.updateApp(game.activity, (success, msg) -> reported.add(String.valueOf(success)));
        await(() -> reported.size() > 0);
        GameSession.drain();
    }

    private static String reply(String result, String updateStatus, String redirectType) throws Exception {
        // The replace matches the exact text with all three flags at 1, so it needs the stub file
        // to keep that form; reply("1", "0", "1") sets updateStatus to 0.
        return StubServer.data("update.json").replace("\"result\":\"1\",\"updateStatus\":\"1\",\"redirectType\":\"1\"",
                "\"result\":\"" + result + "\",\"updateStatus\":\"" + updateStatus + "\",\"redirectType\":\"" + redirectType + "\"");
    }

    /**
     * Depth-first list of every TextView's text in child order, used to compare what the dialog
     * shows.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void aForcedUpdateShowsADialogThatHidesOnPauseAndComesBackOnResume() throws Exception {
        // Flags 1, 1, 1 report true and show a title, a message and a single Update button.
        check(200, reply("1", "1", "1"));
        assertEquals("[true]", reported.toString());
        Dialog update = DHUpdateManager.dialog;
        assertTrue(update.isShowing());
        assertEquals("[New version, Please update to play on., Update]", texts(update.getWindow().getDecorView()).toString());
        // onPause through U8SDK hides the dialog; onResume shows a different Dialog object rather
        // than the old one again.
        U8SDK.getInstance().onPause();
        await(() -> !update.isShowing());
        assertFalse(update.isShowing());
        U8SDK.getInstance().onResume();
        await(() -> DHUpdateManager.dialog != null && DHUpdateManager.dialog.isShowing());
        assertNotEquals(update, DHUpdateManager.dialog);
        assertTrue(DHUpdateManager.dialog.isShowing());
    }

    @Test
    public void noDialogUnlessBothFlagsAreSetAndAFailedReplyReportsFalse() throws Exception {
        // Each case reports false: updateStatus 0, result 0, an empty body, a body that isn't
        // JSON, and a 500 status. None leaves a dialog.
        check(200, reply("1", "0", "1"));
        check(200, reply("0", "1", "1"));
        check(200, "");
        check(200, "not json");
        check(500, "");
        assertEquals("[false, false, false, false, false]", reported.toString());
        assertNull(DHUpdateManager.dialog);
    }

    @Test
    public void theDialogSpeaksTheDevicesLanguageWhereTheListHasIt() throws Exception {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINESE);
            check(200, reply("1", "1", "1"));
            assertEquals("[新版本, 请更新后继续游戏。, 更新]", texts(DHUpdateManager.dialog.getWindow().getDecorView()).toString());
            // French gets a third set of strings, different from both the Chinese set and the
            // English set of the first test.
            Locale.setDefault(Locale.FRENCH);
            check(200, reply("1", "1", "1"));
            assertEquals("[Update, A new version is out., Update now]", texts(DHUpdateManager.dialog.getWindow().getDecorView()).toString());
        } finally {
            // The default locale is shared across the JVM, so it is restored for the tests that
            // follow.
            Locale.setDefault(before);
        }
    }

    @Test
    public void onlyADialogThatIsNotForcedHasACancelButton() {
        // Built directly: the optional dialog lists cancel before ok, the forced one only ok, and
        // the title comes before the content.
        DHUpdateManager.HintDialog optional = new DHUpdateManager.HintDialog(game.activity, false);
        optional.setContent("content", "tips", "ok", "cancel");
        DHUpdateManager.HintDialog forced = new DHUpdateManager.HintDialog(game.activity, true);
        forced.setContent("content", "tips", "ok", "cancel");
        assertEquals("[tips, content, cancel, ok]", texts(optional.getWindow().getDecorView()).toString());
        assertEquals("[tips, content, ok]", texts(forced.getWindow().getDecorView()).toString());
    }

    @Test
    public void okOpensTheRedirectOfEachType() throws Exception {
        check(200, reply("1", "1", "1"));
        texts(DHUpdateManager.dialog.getWindow().getDecorView());
        clickOk();
        // Skips started intents until one with ACTION_VIEW. redirectType 1 opens a market details
        // URI for the app's package and sets no target package.
        Intent view = shadowOf(game.activity).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) view = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.jalmezo.myheroes", view.getDataString());
        assertNull(view.getPackage());

        // redirectType 2, with redirectPackageName added ahead of default_language, targets that
        // store package and adds FLAG_ACTIVITY_NEW_TASK.
        check(200, reply("1", "1", "2").replace("\"default_language\"", "\"redirectPackageName\":\"com.android.vending\",\"default_language\""));
        clickOk();
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // checkActivities(true) makes starting an intent with no matching activity fail, and the
        // dialog is then expected to stay open.
        shadowOf(game.activity.getApplication()).checkActivities(true);
        check(200, reply("1", "1", "1"));
        clickOk();
        assertTrue(DHUpdateManager.dialog.isShowing());
    }

    private void clickOk() {
        // Under the content frame, the root's first child holds the button row as its third child.
        // The last button in the row is OK, matching the ok-last order of the optional dialog.
        ViewGroup clicks = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) DHUpdateManager.dialog.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2);
        clicks.getChildAt(clicks.getChildCount() - 1).performClick();
    }
}
