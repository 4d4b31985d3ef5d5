/*
 * Robolectric tests of the rewarded-ad rotation in ConfigUtil. A test either walks getNextAd from
 * null until it returns null, or plays a video through Startlogin with quest type watchvideo and
 * checks the last result. The first test relies on whatever config GameSession.start leaves in
 * place; the others serve their own config through start.
 */
package com.dh.ad.channel.addh2;

import static com.jalmezo.myheroes.GameSession.await;
import static org.junit.Assert.assertEquals;

import com.jalmezo.myheroes.GameSession;
import com.u8.sdk.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdRotationTest {

    /**
     * One product entry with two channels and one placement each. config("", "fb_rewarded_1")
     * gives admob [""] and facebook ["fb_rewarded_1"].
     */
    private static String config(String admob, String facebook) {
        return "{\"Global_001\":{\"adChannels\":[\"admob\",\"facebook\"],\"placementIdCount\":\"1\","
                + "\"admob\":[\"" + admob + "\"],\"facebook\":[\"" + facebook + "\"]}}";
    }

    /**
     * Waits until the watch count grows past its value before the call, so the result checked
     * afterwards belongs to this play and not an earlier one.
     */
    private static void watch(GameSession game) throws Exception {
        PayParams video = new PayParams();
        video.setQuestType("watchvideo");
        int before = game.count("watch");
        game.user.Startlogin(video);
        await(() -> game.count("watch") > before);
    }

    @Test
    public void theRotationTakesThePlacementIndexFirstThenTheChannel() throws Exception {
        GameSession.start();
        List<String> order = new ArrayList<>();
        // getNextAd(null) gives the first ad, each later call takes the previous one, and null
        // ends the walk.
        for (Map<String, String> ad = ConfigUtil.getNextAd(null); ad != null; ad = ConfigUtil.getNextAd(ad)) {
            order.add(ad.toString());
        }
        // Expected order visits every channel at placement 1, then every channel at placement 2.
        // The placement index is the outer step and the channel the inner one.
        assertEquals("[{admob=ca-app-pub-0000000000000000/0000000001}, {facebook=fb_rewarded_1}, {unityad=rewardedVideo}, "
                + "{admob=ca-app-pub-0000000000000000/0000000002}, {facebook=fb_rewarded_2}, {unityad=rewardedVideo2}]", order.toString());
    }

    @Test
    public void aRepeatedIdIsWalkedOnceAndABrokenConfigIsNotReady() throws Exception {
        start("{\"Global_001\":{\"adChannels\":[\"admob\"],\"placementIdCount\":\"2\",\"admob\":[\"x\",\"x\"]}}");
        List<Map<String, String>> order = new ArrayList<>();
        // The size cap of 5 stops the loop if the walk ever cycles between equal ids. The expected
        // two entries show each position is visited once, duplicates included.
        for (Map<String, String> ad = ConfigUtil.getNextAd(null); ad != null && order.size() < 5; ad = ConfigUtil.getNextAd(ad)) {
            order.add(ad);
        }
        assertEquals("[{admob=x}, {admob=x}]", order.toString());

        // A config that isn't JSON leaves no ad ready, so the play reports watchfaild.
        GameSession game = start("not json");
        watch(game);
        watch(game);
        assertEquals("onLogout(watchfaild)", game.results.get(game.results.size() - 1));
    }

    @Test
    public void aFailedLoadMovesToTheNextChannelAndASpentListIsNotReady() throws Exception {
        // With both ids empty every load fails and the list runs out, giving watchfaild.
        GameSession game = start(config("", ""));
        watch(game);
        assertEquals("onLogout(watchfaild)", game.results.get(game.results.size() - 1));

        // With only facebook set, the failed admob load moves on to facebook and the play
        // succeeds.
        game = start(config("", "fb_rewarded_1"));
        watch(game);
        assertEquals("onLogout(watchsuc)", game.results.get(game.results.size() - 1));
    }

    /**
     * Serves the config before loadConfig fetches it, then drains before the test reads the
     * rotation.
     */
    private static GameSession start(String config) throws Exception {
        GameSession game = GameSession.start();
        StubServer.serve("/config/loadconfig_10086_v2.aspx", config);
        ConfigUtil.loadConfig(game.activity);
        GameSession.drain();
        return game;
    }
}
