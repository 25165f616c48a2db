/*
 * Checks one full start from the splash: AppActivity opens, the database holds one user with 30
 * credits and all 161 questions in catalog order, and the game is told the device language.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrora.euseilibrary.activities.AppActivity;
import com.belrora.euseilibrary.util.ShadowMyCallbacks;

import android.database.Cursor;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

/** The app starts (README's start command runs this test). */
public class LaunchTest extends GameTest {

    @Test
    public void splashLeadsToTheGameWithItsDatabaseAndLanguage() {
        AppActivity game = launch();

        assertTrue(game.getIntent().getComponent().getClassName().endsWith("AppActivity"));
        assertEquals(1, queryInt("SELECT count(1) FROM user"));
        assertEquals(30, queryInt("SELECT credits FROM user"));
        assertEquals(161, queryInt("SELECT count(1) FROM icons"));
        Integer[] ids = new QuestionCatalog().getIds();
        // Read in difOrder order, row i must hold the catalog's i-th id and a difOrder equal to i,
        // so the seeded order runs 0, 1, 2 and so on without gaps.
        try (Cursor cursor = db().getDatabase().rawQuery("SELECT id, difOrder FROM icons ORDER BY difOrder", null)) {
            for (int i = 0; cursor.moveToNext(); i++) {
                assertEquals(ids[i].intValue(), cursor.getInt(0));
                assertEquals(i, cursor.getInt(1));
            }
        }
        ShadowMyCallbacks.Call language = ShadowMyCallbacks.await("callbackSetLanguage");
        Locale device = Locale.getDefault();
        // The callback carries the language, then the country; a device default of en_US gives en
        // and US.
        assertEquals(Arrays.asList(device.getLanguage(), device.getCountry()), Arrays.asList(language.args));

        System.out.println("Started " + game.getLocalClassName() + " from the splash: " + queryInt("SELECT count(1) FROM icons")
                + " questions, " + queryInt("SELECT credits FROM user") + " credits; the game received " + language);
    }
}
