package com.belrora.euseilibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language the player chose in preferences and applies it to the app's configuration,
 * at start and on each configuration change. Without a choice the device's locale stays.
 */
public abstract class LocaleUtil {
    private static final String PREF_LANGUAGE = "locale_language";
    private static final String PREF_COUNTRY = "locale_country";

    private static Locale locale;

    /** Reads the kept choice, if any. */
    public static void initialize(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String language = pref.getString(PREF_LANGUAGE, null);
        locale = language == null ? null : new Locale(language, pref.getString(PREF_COUNTRY, ""));
    }

    /** Applies the kept choice over the given configuration. */
    public static void applyConfiguration(Context context, Configuration configuration) {
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(configuration);
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** Keeps the choice and applies it to the given context and to the whole app. */
    public static void setLocale(Context context, String language, String country) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_LANGUAGE, language)
                .putString(PREF_COUNTRY, country)
                .apply();
        initialize(context);
        applyConfiguration(context, context.getResources().getConfiguration());
        Context app = context.getApplicationContext();
        applyConfiguration(app, app.getResources().getConfiguration());
    }
}
