/*
 * Starts the app as a person would for each test, after clearing the static state an earlier
 * test's app left behind: singletons, the billing store and the recorded callbacks. JUnit runs
 * this resetStatics before a subclass's own @Before, so a subclass may call launch there. db and
 * queryInt then read the seeded game database.
 */
package quiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.android.billingclient.api.BillingClient;
import com.belrora.euseilibrary.activities.AppActivity;
import com.belrora.euseilibrary.activities.SplashActivity;
import com.belrora.euseilibrary.util.BaseApplication;
import com.belrora.euseilibrary.util.ShadowMyCallbacks;

import org.cocos2dx.lib.BillingUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ads.RewardedAdManager;
import app.quiz.DbHelper;
import com.belrora.euseilibrary.util.AudioPlayer;
import com.belrora.euseilibrary.util.MyCallbacks;

/**
 * Starts the app as a person does (the Application, then the splash, then AppActivity) after
 * clearing what the app keeps in static fields from an earlier test's app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected AppActivity activity;

    @Before
    public void resetStatics() throws Exception {
        setStatic(MyCallbacks.class, "instance", null);
        setStatic(MyCallbacks.class, "context", null);
        setStatic(RewardedAdManager.class, "rewardedAd", null);
        setStatic(AudioPlayer.class, "instance", null);
        BillingUtils.Companion.setINSTANCE(null);
        BillingClient.resetStore();
        ShadowMyCallbacks.clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not inherited ones, and
        // throws NoSuchFieldException if a name no longer matches. setAccessible allows private
        // fields to be written, and the null receiver suits static fields only.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Launches the splash and follows it to the AppActivity it starts. */
    protected AppActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must have started its next activity during its own setup. That intent is
        // reused, so AppActivity starts with the component and extras the splash gave it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        return activity;
    }

    protected static DbHelper db() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getGameData();
    }

    /**
     * The query must return at least one row, because only column 0 of the first row is read;
     * try-with-resources closes the cursor either way.
     */
    protected static int queryInt(String sql, String... args) {
        try (Cursor cursor = db().getDatabase().rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
