/*
 * Plays level audio through MyCallbacks on Robolectric's media player, with the player shadowed to
 * keep its speed. Each level's source is registered with a 1000 ms length, so moving the main
 * clock can complete a play. The tests also check that a chosen language reaches the game and
 * survives both a configuration change and a restart, and that the device id reaches the game only
 * once its library is loaded.
 */
package com.belrora.euseilibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import quiz.GameTest;

/** Level audio and language. */
@Config(shadows = AudioLanguageTest.ShadowSpeedMediaPlayer.class)
public class AudioLanguageTest extends GameTest {

    /** The host's media player, which also keeps the playback speed it was given. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * The last speed passed to setPlaybackParams.
         */
        float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }

    private MediaPlayer player;

    @Before
    public void start() {
        launch();
        // Captures each MediaPlayer as it is created, since AudioPlayer keeps its player private.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        for (String level : new String[] {"131", "212"}) {
            // Levels 131 and 212 get a 1000 ms duration with no preparation delay. Level 301 is
            // left out so that a test can register an exception for it.
            ShadowMediaPlayer.addMediaInfo(source(level), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private DataSource source(String level) {
        // This URI must match the one AudioPlayer builds, or the registered media is not found.
        return DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/raw/ico_" + level));
    }

    private float speed() {
        return ((ShadowSpeedMediaPlayer) shadowOf(player)).speed;
    }

    @Test
    public void levelAudioPlaysPausesResumesStopsAndReportsCompletion() {
        MyCallbacks.playLevelAudio(131, false);
        assertTrue(player.isPlaying());
        // A normal play runs at speed 1.
        assertEquals(1f, speed(), 0f);
        MyCallbacks.pauseLevelAudio();
        assertFalse(player.isPlaying());
        MyCallbacks.resumeLevelAudio();
        assertTrue(player.isPlaying());
        // Moving the clock by 1000 ms, the audio's length, completes the play, and the completion
        // reaches the game on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Looper.getMainLooper().getThread().getName(), ShadowMyCallbacks.await("callbackPlayLevelAudio").thread);

        MyCallbacks.playLevelAudio(212, true);
        assertTrue(player.isPlaying());
        // With slow set to true, the audio plays at half speed.
        assertEquals(0.5f, speed(), 0f);
        MyCallbacks.stopLevelAudio();
        assertFalse(player.isPlaying());
    }

    @Test
    public void answersAndSkipsPauseTheAudio() {
        MyCallbacks.playLevelAudio(131, false);
        // An answer pauses the audio; after a resume, a skip pauses it again.
        MyCallbacks.answer("correct", 131, 0, 30, true);
        assertFalse(player.isPlaying());
        MyCallbacks.resumeLevelAudio();
        MyCallbacks.skipIcon(212, 0, 31);
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnreadableAudioShowsItsError() {
        ShadowMediaPlayer.addException(source("301"), new IOException("unreadable"));
        MyCallbacks.playLevelAudio(301, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The IOException registered for level 301 ends in this error toast.
        assertEquals("Error playing the music. Could not read the file. IOException", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenLanguageIsAppliedKeptAndSentToTheGame() {
        MyCallbacks.setLanguage("pt", "BR");
        // The second callbackSetLanguage call carries the chosen pair.
        assertEquals(Arrays.asList("pt", "BR"), Arrays.asList(ShadowMyCallbacks.await("callbackSetLanguage", 2).args));
        MyCallbacks.getUser();
        // Argument 8 holds the preferred languages: the chosen language and country joined, then
        // the second language "en" after a comma.
        assertEquals("ptBR,en", ShadowMyCallbacks.await("callbackGetUser").args[8]);

        // a configuration change, and a new start of the app, bring the kept language back
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Forces the resources to US English and then reports the change. The kept choice of "pt"
        // and "BR" still wins, both here and after onCreate.
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.US);
        app.getResources().updateConfiguration(english, null);
        app.onConfigurationChanged(english);
        assertEquals("pt", LocaleUtil.getLanguage(app));
        app.getResources().updateConfiguration(english, null);
        app.onCreate();
        assertEquals("BR", LocaleUtil.getCountry(app));
    }

    @Test
    public void theDeviceIdReachesTheGameOnceItIsLoaded() {
        MyCallbacks.inner_callbackSetDeviceID("device-1");
        assertEquals("device-1", ShadowMyCallbacks.await("callbackSetDeviceID").args[0]);

        // With gameLoaded false, the shadow throws UnsatisfiedLinkError. The second id is
        // therefore not recorded, and MyCallbacks logs that the engine has not started.
        ShadowMyCallbacks.gameLoaded = false;
        MyCallbacks.inner_callbackSetDeviceID("device-2");
        assertEquals(1, ShadowMyCallbacks.calls("callbackSetDeviceID").size());
        assertTrue(ShadowLog.getLogsForTag("COCOS MyCallbacks").stream().anyMatch(l -> l.msg.contains("cocos not yet started")));
    }
}
