/*
 * Builds the game's settings at start and hands them to the base application, along with the
 * question catalog and the database. syncLevels runs last, after those three setters.
 */
package quiz;

import android.provider.Settings;

import com.belrora.euseilibrary.util.AppSettings;
import com.belrora.euseilibrary.util.BaseApplication;

import data.GameData;

import java.util.UUID;

/**
 * Sets the settings, the question catalog and the database, then writes the questions.
 */
public class QuizApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppSettings settings = new AppSettings();
        settings.gameMode = "1";
        settings.pageSize = 50;
        settings.secondLanguage = "en";
        settings.heartCount = 5;
        settings.timeoutSeconds = 1800;
        // The device's ANDROID_ID becomes the user id, and each start gets a fresh random UUID as
        // its session id.
        settings.userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        settings.sessionId = UUID.randomUUID().toString();
        setSettings(settings);

        setLevelIds(new QuestionCatalog());
        setGameData(new GameData(this));
        syncLevels();
    }
}
