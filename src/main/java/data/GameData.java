package data;

import app.quiz.DbHelper;

import android.content.Context;

/**
 * The game's database: the user and one row per question.
 */
public class GameData extends DbHelper {
    public GameData(Context context) {
        super(context, "gamedata.db", 1);
    }
}
