/*
 * Runs the quiz through MyCallbacks' static entry points after launch has seeded the database.
 * Each test sends a request and waits for the matching callback that ShadowMyCallbacks records,
 * then checks its arguments, the thread it ran on, or rows of the icons and user tables. The
 * helpers wrap this request-then-await step, and sql edits rows directly to build cases the seed
 * data lacks.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.belrora.euseilibrary.util.BaseApplication;
import com.belrora.euseilibrary.util.MyCallbacks;
import com.belrora.euseilibrary.util.ShadowMyCallbacks;
import com.belrora.euseilibrary.util.ShadowMyCallbacks.Call;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.quiz.Icon;

/** The quiz as the game runs it, and the rules it rests on. */
public class QuizTest extends GameTest {

    @Before
    public void start() {
        launch();
    }

    private static void sql(String statement, Object... args) {
        db().getDatabase().execSQL(statement, args);
    }

    /**
     * The count is read before the request and the await asks for one more, so each of several
     * getIcon calls in one test is matched to its own reply.
     */
    private static Call getIcon(int page) {
        int before = ShadowMyCallbacks.calls("callbackGetIcon").size();
        MyCallbacks.getIcon(page);
        return ShadowMyCallbacks.await("callbackGetIcon", before + 1);
    }

    private static Call getUser() {
        int before = ShadowMyCallbacks.calls("callbackGetUser").size();
        MyCallbacks.getUser();
        return ShadowMyCallbacks.await("callbackGetUser", before + 1);
    }

    private static String levelsInfo() {
        MyCallbacks.getLevelsInfo(161);
        return (String) ShadowMyCallbacks.await("callbackGetLevelsInfo").args[0];
    }

    @Test
    public void getUserSendsTheUserSettingsAndLevels() {
        Object[] a = getUser().args;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Position 0 is the credits (30) and position 3 the score (0), which later tests read
        // again.
        assertEquals(Arrays.asList(30, "-1", null, 0, String.valueOf(app.getSettings().userId), app.getSettings().sessionId,
                app.getSettings().heartCount, app.getSettings().timeoutSeconds, "enUS,en", "[]", false, false, false, 161, 0, false),
                Arrays.asList(a).subList(0, 16));
        String levels = (String) a[16];
        // Index 16 is a comma list of all 161 question ids, checked only at both ends and by its
        // length.
        assertTrue(levels, levels.startsWith("[131,212,301,23,") && levels.endsWith(",135,100]"));
        assertEquals(161, levels.split(",").length);
    }

    @Test
    public void getIconSendsTheNextQuestionOfThePage() {
        Call call = getIcon(1);
        assertEquals(Arrays.asList(131, 30, "UNIVERSITÁRIO", "Q_UNIVERSITARIO", "", 0, 0, "", "", "", "", "1", ""),
                Arrays.asList(call.args).subList(0, 13));
        assertEquals("GLThread", call.thread);
        // Page 2 opens with id 101, which sits at difOrder 50, so pages are runs of consecutive
        // difOrder values.
        assertEquals(101, getIcon(2).args[0]);
        assertEquals(128, getIcon(4).args[0]);

        // With every question answered, a reply still comes on the GL thread, with id 0 and empty
        // text.
        sql("UPDATE icons SET flagAnswered=?", "1");
        Call none = getIcon(1);
        assertEquals(0, none.args[0]);
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(none.args[2], none.args[3], none.args[4]));
        assertEquals("GLThread", none.thread);

        // a question left in the database but no longer in the catalog has no group
        sql("INSERT INTO icons(id, flagAnswered, description, difOrder) VALUES(?,?,?,?)", 999, "0", "Q_CAIPIRA", 0);
        // The inserted row at difOrder 0 is picked first, and index 19, its group, stays empty
        // because the catalog has no id 999.
        Object[] dropped = getIcon(1).args;
        assertEquals(Arrays.asList(999, ""), Arrays.asList(dropped[0], dropped[19]));
    }

    @Test
    public void getIconFallsBackToTheNearestEarlierQuestion() {
        // Answering difOrder 150 and up empties page 4, so the pick falls back to difOrder 149 on
        // page 3 instead of giving id 0.
        sql("UPDATE icons SET flagAnswered=? WHERE difOrder>=?", "1", 150);
        assertEquals(81, getIcon(4).args[0]);  // difOrder 149
    }

    @Test
    public void imageAnswerTypesSendAllTheirOptionsShuffled() {
        sql("UPDATE icons SET answerType=? WHERE id=?", "selectFiveImages", 131);
        Object[] a = getIcon(1).args;
        assertEquals("selectFiveImages", a[12]);
        // Slots 13 to 17 are compared as a set because their order is shuffled. Slot 18 keeps
        // answerOption1 outside the shuffle.
        assertEquals(new HashSet<>(Arrays.asList("answerOption1", "answerOption2", "answerOption3", "answerOption4", "answerOption5")),
                new HashSet<>(Arrays.asList(a).subList(13, 18)));
        assertEquals("answerOption1", a[18]);

        sql("UPDATE icons SET answerType=? WHERE id=?", "select", 131);
        a = getIcon(1).args;
        assertEquals(Arrays.asList("select", "", "", "", "", "", ""), Arrays.asList(a).subList(12, 19));
    }

    @Test
    public void multiplayerPicksEachQuestionOnceBeforeRepeating() {
        MyCallbacks.getIconForMultiplayer();
        int id = (Integer) ShadowMyCallbacks.await("callbackGetIconForMultiplayer").args[0];
        assertEquals(1, queryInt("SELECT multiplayerCount FROM icons WHERE id=?", String.valueOf(id)));

        Set<Integer> picked = new HashSet<>();
        picked.add(id);
        for (int i = 1; i < 161; i++) {
            // 160 more picks after the first one, each of them new, cover all 161 questions once
            // before any repeat.
            assertTrue(picked.add(db().pickMultiplayerIcon().getId()));
        }
        Icon again = db().pickMultiplayerIcon();
        assertTrue(picked.contains(again.getId()));
        // After the repeat only one row has multiplayerCount 1, so once every question has been
        // picked, the counts start over with the new pick.
        assertEquals(1, queryInt("SELECT count(1) FROM icons WHERE multiplayerCount=1"));

        sql("DELETE FROM icons");
        MyCallbacks.getIconForMultiplayer();
        // With no questions left, the reply comes on callbackGetIcon, not on the multiplayer
        // callback, and carries id 0.
        Call none = ShadowMyCallbacks.await("callbackGetIcon");
        assertEquals(Arrays.asList(0, "GLThread"), Arrays.asList(none.args[0], none.thread));
    }

    @Test
    public void answerScoresByGameModeOne() {
        MyCallbacks.answer("correct", 131, 2, 30, true);
        // A correct answer moves credits from 30 to 31 and the score from 0 to 100, and it stores
        // the given tries.
        assertEquals(Arrays.asList(31, 100), Arrays.asList(getUser().args[0], getUser().args[3]));
        assertEquals(1, queryInt("SELECT flagAnswered FROM icons WHERE id=131"));
        assertEquals(2, queryInt("SELECT tries FROM icons WHERE id=131"));

        MyCallbacks.answer("wrong", 212, 1, 31, true);
        Object[] user = getUser().args;
        // A wrong answer costs 10 points (100 to 90) and leaves the question unanswered, so page 1
        // offers 212 next.
        assertEquals(Arrays.asList(31, 90), Arrays.asList(user[0], user[3]));
        assertEquals(0, queryInt("SELECT flagAnswered FROM icons WHERE id=212"));
        assertEquals(212, getIcon(1).args[0]);
    }

    @Test
    public void skipIconKeepsTheScoreAndTheQuestionOut() {
        MyCallbacks.updateUserScore(300);
        MyCallbacks.skipIcon(131, 3, 25);
        // Credits take the passed 25 while the score stays 300. The skipped 131 is not offered
        // again, even after resetLevel(1).
        assertEquals(Arrays.asList(25, 300), Arrays.asList(getUser().args[0], getUser().args[3]));
        assertEquals(3, queryInt("SELECT tries FROM icons WHERE id=131"));
        assertEquals(212, getIcon(1).args[0]);
        MyCallbacks.resetLevel(1);
        assertEquals(212, getIcon(1).args[0]);
    }

    @Test
    public void levelsInfoAndRightAnswersCountByPage() {
        MyCallbacks.answer("correct", 19, 0, 30, true);   // difOrder 49
        MyCallbacks.answer("correct", 101, 0, 31, true);  // difOrder 50
        MyCallbacks.skipIcon(100, 0, 32);                 // difOrder 160
        // Ids 19 and 101 sit on either side of the difOrder 50 boundary, so each of the first two
        // entries is 1. The skipped id 100 at difOrder 160 makes the fourth entry 1, so levels
        // info counts skips.
        assertEquals("[1,1,0,1,0]", levelsInfo());

        MyCallbacks.getRightAnswersCount(1);
        MyCallbacks.getRightAnswersCount(4);
        assertEquals(1, ShadowMyCallbacks.calls("callbackGetRightAnswersCount").get(0).args[0]);
        // Page 4 holds only a skip, so its count of right answers is 0.
        assertEquals(0, ShadowMyCallbacks.calls("callbackGetRightAnswersCount").get(1).args[0]);
    }

    @Test
    public void upgradeAddsOnlyTheMissingColumns() {
        // This in-memory database lacks the later columns, and the queries after onUpgrade throw
        // if any of them was not added.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE user(uid INTEGER PRIMARY KEY, credits INTEGER, score INTEGER)");
        old.execSQL("CREATE TABLE icons(id INTEGER PRIMARY KEY, flagAnswered TEXT)");
        db().onUpgrade(old, 1, 2);
        old.rawQuery("SELECT questionType, answerType, multiplayerCount FROM icons", null).close();
        old.rawQuery("SELECT scoreTotal FROM user", null).close();
        // SQLite rejects adding a column that already exists, so this second upgrade passes only
        // by skipping columns that are present.
        db().onUpgrade(old, 2, 3);  // the columns are there, the tables still empty
    }

    @Test
    public void resetLevelClearsOnlyThatPage() {
        MyCallbacks.answer("correct", 131, 0, 30, true);
        MyCallbacks.answer("correct", 101, 0, 31, true);
        MyCallbacks.resetLevel(1);
        assertEquals(0, queryInt("SELECT flagAnswered FROM icons WHERE id=131"));
        // Id 101 sits at difOrder 50 on page 2, so resetting page 1 leaves it answered.
        assertEquals(1, queryInt("SELECT flagAnswered FROM icons WHERE id=101"));
    }

    @Test
    public void restartBringsBackANewUserAndAllQuestions() {
        MyCallbacks.answer("correct", 131, 0, 30, true);
        MyCallbacks.updateUserCredits(5);
        // restart replaces the user, so the 5 credits give way to a fresh 30, and every question
        // is unanswered again.
        MyCallbacks.restart();
        assertEquals(1, queryInt("SELECT count(1) FROM user"));
        assertEquals(30, queryInt("SELECT credits FROM user"));
        assertEquals(161, queryInt("SELECT count(1) FROM icons WHERE flagAnswered='0'"));
        ShadowMyCallbacks.await("callbackShowHomeScreen");
    }

    @Test
    public void updatedCreditsAndScoreReachGetUser() {
        MyCallbacks.updateUserCredits(77);
        MyCallbacks.updateUserScore(450);
        Object[] user = getUser().args;
        assertEquals(Arrays.asList(77, 450), Arrays.asList(user[0], user[3]));
    }

    @Test
    public void homeScreenComesHalfASecondLaterOnTheGlThread() {
        MyCallbacks.showHomeScreen();
        // At 450 ms the delayed callback has not run yet; it arrives only later, on the GL thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertTrue(ShadowMyCallbacks.calls("callbackShowHomeScreen").isEmpty());
        assertEquals("GLThread", ShadowMyCallbacks.await("callbackShowHomeScreen").thread);
    }
}
