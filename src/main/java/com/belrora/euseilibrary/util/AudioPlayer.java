/*
 * Keeps a single MediaPlayer behind a lazily made singleton. create sets the listener that play
 * attaches, play resets the player and loads the level's raw resource, and the static pause and
 * resume act on the singleton only once it exists. The paused flag lets resume restart only a play
 * that pause stopped, and stop clears that flag.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import java.io.IOException;

/**
 * The one MediaPlayer of the app. The audio of level N is the raw resource ico_N.
 */
public class AudioPlayer {
    private static AudioPlayer instance;

    private final Activity activity;
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnCompletionListener onCompletion;
    private boolean paused;

    private AudioPlayer(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first caller's activity is kept for the life of the singleton; activities passed in
     * later calls are ignored.
     */
    public static AudioPlayer getInstance(Activity activity) {
        if (instance == null) {
            instance = new AudioPlayer(activity);
        }
        return instance;
    }

    /** The player, now reporting each completed play to onCompletion. */
    public static AudioPlayer create(Activity activity, MediaPlayer.OnCompletionListener onCompletion) {
        AudioPlayer audioPlayer = getInstance(activity);
        audioPlayer.onCompletion = onCompletion;
        return audioPlayer;
    }

    /** Stops what plays and plays the level's audio, at half speed when slow. */
    public void play(String level, boolean slow) {
        // reset returns the player to its idle state, which setDataSource requires; without it a
        // second play would throw IllegalStateException.
        stop();
        try {
            player.setOnCompletionListener(onCompletion);
            player.setDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/raw/ico_" + level));
            player.prepare();
            // The speed is set after prepare: slow gives 0.5, otherwise 1.
            player.setPlaybackParams(new PlaybackParams().setSpeed(slow ? 0.5f : 1f));
            player.start();
        } catch (IOException e) {
            // Each failure kind is reported by its own error code instead of being thrown, so the
            // caller carries on without audio.
            BillingErrors.showBillingError(activity, 4001);
        } catch (IllegalStateException e) {
            BillingErrors.showBillingError(activity, 4002);
        } catch (SecurityException e) {
            BillingErrors.showBillingError(activity, 4003);
        }
    }

    public void stop() {
        paused = false;
        player.reset();
    }

    public static void pause() {
        // Only a playing player is paused, so a call with nothing playing leaves paused false and
        // a later resume does nothing.
        if (instance != null && instance.player.isPlaying()) {
            instance.player.pause();
            instance.paused = true;
        }
    }

    public static void resume() {
        if (instance != null && instance.paused) {
            instance.paused = false;
            instance.player.start();
        }
    }
}
