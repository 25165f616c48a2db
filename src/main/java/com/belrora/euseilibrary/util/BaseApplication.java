/*
 * Holds the application-wide settings, game database and level id source that the rest of the code
 * reads through the getters. Assigning settings also reapplies the locale, and configuration
 * changes reapply it again. syncLevels binds the level source to the database, so both must be set
 * before it is called.
 */
package com.belrora.euseilibrary.util;

import app.quiz.DbHelper;
import app.quiz.IconGroupSource;

import android.app.Application;

import android.content.res.Configuration;

public abstract class BaseApplication extends Application {

    /*   Variables    */
    protected AppSettings settings;
    protected IconGroupSource levelIds;

    private DbHelper gameData;

    // Getters
    public AppSettings getSettings() {
        return this.settings;
    }
    public DbHelper getGameData() {
        return this.gameData;
    }
    public IconGroupSource getLevelIds() {
        return this.levelIds;
    }

    // Setters
    public void setSettings(AppSettings settings) {
        this.settings = settings;
        LocaleUtil.initialize(this);
        LocaleUtil.applyConfiguration(this, getBaseContext().getResources().getConfiguration());
    }
    public void setGameData(DbHelper gameData) {
        this.gameData = gameData;
    }
    public void setLevelIds(IconGroupSource levelIds) {
        this.levelIds = levelIds;
    }

    // Methods

    public void syncLevels() {
        // Throws NullPointerException if levelIds was never set.
        this.levelIds.bindDatabase(this.getGameData());
    }

    /*   Overrides    */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale on every system configuration change, so the chosen language
        // survives things like rotation.
        LocaleUtil.applyConfiguration(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
