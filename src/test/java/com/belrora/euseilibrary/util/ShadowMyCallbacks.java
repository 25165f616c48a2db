/*
 * Replaces MyCallbacks' native callbacks in tests, recording each call in one shared list with its
 * arguments and thread name. Tests read the list through calls and await, and clear resets both
 * the list and gameLoaded. The list is guarded by its own lock because callbacks can arrive from
 * threads other than the test's. The language and device id callbacks throw UnsatisfiedLinkError
 * while gameLoaded is false.
 */
package com.belrora.euseilibrary.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native side, in tests: records each native callback of MyCallbacks with its arguments
 * and the thread it came on.
 */
@Implements(MyCallbacks.class)
public class ShadowMyCallbacks {

    /**
     * One recorded callback. The thread name is taken at construction, which is the thread that
     * made the call.
     */
    public static final class Call {
        public final String name;
        public final Object[] args;
        public final String thread;

        Call(String name, Object... args) {
            this.name = name;
            this.args = args;
            this.thread = Thread.currentThread().getName();
        }

        @Override
        public String toString() {
            // Feeds the failure message that await builds.
            return name + Arrays.toString(args) + " on " + thread;
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    /** False: the game's native library is not loaded yet, so the language and device id calls fail to link. */
    public static boolean gameLoaded = true;

    private static void record(String name, Object... args) {
        // Locks the list so that recording from a background thread cannot race with calls or
        // clear.
        synchronized (calls) {
            calls.add(new Call(name, args));
        }
    }

    public static List<Call> calls(String name) {
        // Returns a copy of the matching calls in arrival order, so callers can iterate without
        // holding the lock.
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.name.equals(name)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    public static void clear() {
        // Restores gameLoaded as well, so a test that set it to false does not affect the next
        // test.
        gameLoaded = true;
        synchronized (calls) {
            calls.clear();
        }
    }

    /** Runs the main looper (its clock moving on) until the game has received count calls of name. */
    public static Call await(String name, int count) {
        // Tries up to 200 rounds, each moving the main looper's clock by 50 ms and sleeping 10 ms
        // of real time so background threads can record. A failing wait therefore covers 10 s of
        // looper time. The method returns the count-th call, so a count of 2 gives found.get(1).
        for (int i = 0; i < 200; i++) {
            List<Call> found = calls(name);
            if (found.size() >= count) {
                return found.get(count - 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message lists the calls of that name seen so far.
        throw new AssertionError("the game did not receive " + name + " x" + count + ": " + calls(name));
    }

    public static Call await(String name) {
        return await(name, 1);
    }

    @Implementation
    protected static void callbackGetAllProducts(int row, String desc, String price) {
        record("callbackGetAllProducts", row, desc, price);
    }

    @Implementation
    protected static void callbackGetIcon(int id, int hp, String description, String descriptionToSpeak, String label,
            int iconTries, int score, String hint1, String hint2, String hint3, String text,
            String questionType, String answerType,
            String options0, String options1, String options2, String options3, String options4, String options5,
            String group) {
        // Arguments are recorded in parameter order, so an args index matches its position in the
        // signature; for example, index 11 is questionType.
        record("callbackGetIcon", id, hp, description, descriptionToSpeak, label, iconTries, score, hint1, hint2, hint3,
                text, questionType, answerType, options0, options1, options2, options3, options4, options5, group);
    }

    @Implementation
    protected static void callbackGetIconForMultiplayer(int id, int hp, String description, String descriptionToSpeak, String label,
            int iconTries, int score, String hint1, String hint2, String hint3, String text,
            String questionType, String answerType,
            String options0, String options1, String options2, String options3, String options4, String options5,
            String group) {
        record("callbackGetIconForMultiplayer", id, hp, description, descriptionToSpeak, label, iconTries, score, hint1, hint2, hint3,
                text, questionType, answerType, options0, options1, options2, options3, options4, options5, group);
    }

    @Implementation
    protected static void callbackGetLevelsInfo(String levelInfoJson) {
        record("callbackGetLevelsInfo", levelInfoJson);
    }

    @Implementation
    protected static void callbackGetRightAnswersCount(int count) {
        record("callbackGetRightAnswersCount", count);
    }

    @Implementation
    protected static void callbackGetUser(int userCredits, String userId, String userName, int userScore, String deviceId,
            String sessionId, int heartCount, int timeoutSeconds, String preferredLanguages,
            String userLevels, boolean hasCreditsToGain, boolean isTimeoutExpired,
            boolean isHeartsFull, int countIconsInDb, int countIconsAnsweredDb, boolean isFinal, String levelIds) {
        // In this array, index 8 is preferredLanguages, and indexes 10 to 12 are hasCreditsToGain,
        // isTimeoutExpired and isHeartsFull.
        record("callbackGetUser", userCredits, userId, userName, userScore, deviceId, sessionId, heartCount, timeoutSeconds,
                preferredLanguages, userLevels, hasCreditsToGain, isTimeoutExpired, isHeartsFull, countIconsInDb,
                countIconsAnsweredDb, isFinal, levelIds);
    }

    @Implementation
    protected static void callbackHasRewardedVideo() {
        record("callbackHasRewardedVideo");
    }

    @Implementation
    protected static void callbackPlayLevelAudio() {
        record("callbackPlayLevelAudio");
    }

    @Implementation
    protected static void callbackResetPlayScene() {
        record("callbackResetPlayScene");
    }

    @Implementation
    protected static void callbackSetDeviceID(String deviceId) {
        // Throws before recording, so a failed call leaves no record.
        if (!gameLoaded) {
            throw new UnsatisfiedLinkError("callbackSetDeviceID");
        }
        record("callbackSetDeviceID", deviceId);
    }

    @Implementation
    protected static void callbackSetLanguage(String language, String country) {
        if (!gameLoaded) {
            throw new UnsatisfiedLinkError("callbackSetLanguage");
        }
        record("callbackSetLanguage", language, country);
    }

    @Implementation
    protected static void callbackShowHomeScreen() {
        record("callbackShowHomeScreen");
    }
}
