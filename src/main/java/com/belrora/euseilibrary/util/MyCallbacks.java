/*
 * Static bridge between the native game engine and Android: native code calls the public static
 * methods, which read or write the game database held by BaseApplication, drive audio, ads,
 * billing and analytics, and answer through native callback methods. init must run first with the
 * activity; until then most entry points return without acting because instance is null.
 * Database-heavy queries run on new worker threads and post their results to the GL thread with
 * runOnGLThread. Two of the inner_ methods let Java code call the natives while catching
 * UnsatisfiedLinkError when the native side is not linked yet.
 */
package com.belrora.euseilibrary.util;

import ads.RewardedAdManager;

import app.quiz.DbHelper;
import app.quiz.Icon;
import app.quiz.User;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrora.euseilibrary.activities.AppActivity;

import java.util.ArrayList;

public class MyCallbacks {

    // constantes da classe
    private static String TAG = "COCOS " + MyCallbacks.class.getSimpleName()   ;

    /**
     * Activity shared by every method here; it is set only through the constructor, which init
     * calls, and used to reach the application, post to threads and start intents.
     */
    public static AppActivity context;
    /**
     * Non-null only after init; the null checks at the top of most methods use it as the ready
     * flag.
     */
    private static MyCallbacks instance;

    /**
     * Listener handed to RewardedAdManager.init in AppActivity; it turns a finished video into
     * credits and reports a loaded ad to the native side.
     */
    static public RewardedAdManager.RewardedAdListener rewardedVideoCallback = new RewardedAdManager.RewardedAdListener() {
        @Override
        public void onRewardEarned() {
            DbHelper dbHelper = ((BaseApplication) context.getApplicationContext()).getGameData();
            // Reads the stored credits and writes back five more, e.g. 12 becomes 17.
            int newCredits = dbHelper.loadUser().getCredits() + 5;
            dbHelper.updateUserCredits(newCredits);
            // Posts callbackResetPlayScene to the GL thread 500 ms later so the native scene
            // reloads.
            resetPlaySceneCallback();
        }

        @Override
        public void onRewardMissed() {

        }

        @Override
        public void onAdLoaded() {
            // Calls the native notifier directly on whatever thread the ad library uses for this
            // callback.
            callbackHasRewardedVideo();
        }
    };

    /** Private constructor. */
    private MyCallbacks(AppActivity context) {
        // Only the static field is written; the instance itself carries no state and serves as the
        // init marker.
        MyCallbacks.context = context;
    }

    /**
     * Pauses audio, records the answer with its tries and credits in the database on the caller's
     * thread, then asks the activity for an interstitial unless skipAd is set.
     */
    public static void answer(String answerString, int iconId, int tries, int credits, boolean skipAd) {
        if (instance == null) { return; }

        AudioPlayer.pause();
        DbHelper dbHelper = ((BaseApplication) context.getApplicationContext()).getGameData();
        dbHelper.recordAnswer(answerString, iconId, tries, credits);

        if (!skipAd) {
            // tenta mostrar o intersticial do ad mob
            context.tryToShowInterstitial();
        }
    }

    /**
     * Starts a purchase for the given product number and logs a buy_product analytics event with
     * that number as row.
     */
    public static void buyProduct(final int product) {
        Log.d(TAG, "buyProduct");
        if (instance == null) { return; }


        // evitar jank
        new Thread() {
            @Override
            public void run() {
                // purchase itself runs on the UI thread; the extra thread only posts it there, so
                // this method returns at once.
                context.runOnUiThread(() -> context.purchase(product));

            }
        }.start();

        // firebase (analytics)
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("action", "buy product");
        params.putInt("row", product);
        firebaseAnalytics.logEvent("buy_product", params);
    }

    // cocos

    private static native void callbackGetAllProducts(int row, String desc, String price);

    /**
     * Implemented natively; getIcon passes descriptionText into its description parameter and the
     * raw description into descriptionToSpeak, fills its options0 to options4 with the shuffled
     * Java options1 to options5, and its options5 with the icon's first option.
     */
    private static native void callbackGetIcon(
            int id, int hp, String description, String descriptionToSpeak,  String label,
            int iconTries, int score, String hint1, String hint2, String hint3, String text,
            String questionType, String answerType,
            String options0, String options1, String options2, String options3, String options4, String options5,
            String group);

    private static native void callbackGetIconForMultiplayer(
            int id, int hp, String description, String descriptionToSpeak,  String label,
            int iconTries, int score, String hint1, String hint2, String hint3, String text,
            String questionType, String answerType,
            String options0, String options1, String options2, String options3, String options4, String options5,
            String group);

    private static native void callbackGetLevelsInfo(String levelInfoJson);

    private static native void callbackGetRightAnswersCount(int count);

    /**
     * getUser passes the literal "[]" as userLevels and the bracketed id list it builds as
     * levelIds.
     */
    private static native void callbackGetUser(
            int userCredits, String userId, String userName, int userScore, String deviceId,
            String sessionId, int heartCount, int timeoutSeconds, String preferredLanguages,
            String userLevels, boolean hasCreditsToGain, boolean isTimeoutExpired,
            boolean isHeartsFull, int countIconsInDb,
            int countIconsAnsweredDb, boolean isFinal,
            String levelIds);

    private static native void callbackHasRewardedVideo();

    private static native void callbackPlayLevelAudio();

    private static native void callbackResetPlayScene();

    private static native void callbackSetDeviceID(String deviceId);

    private static native void callbackSetLanguage(String language, String country);

    private static native void callbackShowHomeScreen();

    public static void checkForRewardedVideo() {
        if (instance == null) { return; }

        // The check is posted to the UI thread because the native caller may be on another thread.
        context.runOnUiThread(() -> {
            RewardedAdManager.checkForVideo(context);
        });
    }

    public static void getAllProducts() {
        Log.d(TAG, "getAllProducts");
        if (instance == null) { return; }

        // conecta na loja
        context.connectToStore();
    }

    /**
     * Loads the next icon of the page on a worker thread and sends it to the native side with
     * shuffled answer options.
     */
    public static void getIcon(int page) {
        if (instance == null) { return; }

        // não travar o fluxo de execução ao fazer uma chamada ao db
        new Thread(() -> {
            BaseApplication app = (BaseApplication) context.getApplicationContext();
            DbHelper dbHelper = app.getGameData();

            // A missing icon still comes back as an object, so hasId decides whether anything was
            // found.
            Icon icon = dbHelper.getNextIcon(page);
            // With no next icon, id 0 and empty strings are sent, on the GL thread.
            if (! icon.hasId()) {
                // The empty reply uses id 0, zeros and empty strings in every slot, still on the
                // GL thread.
                context.runOnGLThread(() -> callbackGetIcon(
                        0, 0, "", "", "",
                        0, 0, "", "", "", "", "", "",
                        "", "", "", "", "", "", ""
                ));
                return;
            }

            User user = dbHelper.loadUser();

            // @todo melhorar o gerenciamento quando não há ícone
            // @todo criar método isValido no Icon
            String queryType, answerType, description, descriptionText, options0, options1, options2, options3, options4, options5, text, label, group, hint1, hint2, hint3;
            boolean optionNoneAboveFound;

            // hp is the user's credit count, sent alongside the icon's own tries and the user's
            // score.
            int itemId = icon.getId(), hp = user.getCredits(), itemTotalTries = icon.getTries(), score = user.getScore();

            // In "mix" mode each icon supplies its own question type; any other gameMode value is
            // sent unchanged as the question type.
            queryType = app.getSettings().gameMode.equals("mix") ? icon.getQuestionType() : app.getSettings().gameMode;
            description = icon.getDescription();
            descriptionText = icon.getDescriptionText(context);
            label = icon.getLabel(context);
            hint1 = icon.getHint(context, "1");
            hint2 = icon.getHint(context, "2");
            hint3 = icon.getHint(context, "3");
            text = icon.getText(context);
            answerType = icon.getAnswerType();
            group = icon.getGroup(context);

            // trata espaço em branco para atender aos padrões do front-end
            label = label.replace("Ç", "*");

            // trata o divisor das opções de resposta

            // para evitar warning de variável não inicializada
            options0 = "";
            options1 = "";
            options2 = "";
            options3 = "";
            options4 = "";
            options5 = "";

            // Only these four answer types build options; any other type sends all six options as
            // empty strings.
            if (answerType.equals("select") || answerType.equals("selectFiveOptions") || answerType.equals("selectFiveImages") || answerType.equals("selectFullImage")) {
                // "select" uses four options and the three other types five.
                int numOfOptions = answerType.equals("select") ? 4 : 5;
                ArrayList<String> opts = new ArrayList<>(numOfOptions);
                for (int i = 1; i <= numOfOptions; i++) {
                    if (answerType.equals("selectFiveImages") || answerType.equals("selectFullImage")) {
                        // Image answer types send generated names answerOption1 up to
                        // answerOption5 instead of option text.
                        opts.add(i - 1, "answerOption" + i);
                    } else {
                        // Text answer types fetch each option from the icon, keyed "1" to
                        // numOfOptions.
                        opts.add(i - 1, icon.getOption(context, String.valueOf(i)));
                    }
                }

                optionNoneAboveFound = false;

                // se houver a opção "Nenhuma das alternativas acima", joga a opção para o fim da lista para poder filtrar final menos 1
                options0 = opts.get(0);
                for (int i = 1; i <= numOfOptions; i++) {
                    // The first NONE_OF_THE_ABOVE found trades places with the last option, so the
                    // draws below can leave it at the end.
                    if (opts.get(i - 1).equals("NONE_OF_THE_ABOVE")) {
                        optionNoneAboveFound = true;
                        String aux = opts.get(i - 1);

                        opts.set(i - 1, opts.get(numOfOptions - 1));
                        opts.set(numOfOptions - 1, aux);
                        break;
                    }
                }

                int rand;
                // finalOfList shrinks by one when that marker exists, narrowing each random range
                // so the marker is drawn last.
                int finalOfList = optionNoneAboveFound ? numOfOptions - 1 : numOfOptions;

                // popula as opções e evita duplicidades

                // opção 1 = opções(0) = resposta. escolher uma outra aleatória entre finalOfList - 1 opções
                rand = (int) ((finalOfList - 1) * Math.random());
                // Each draw takes (int)(range * Math.random()) and removes the pick, so no option
                // repeats; e.g. "select" with A,B,C,D and every random 0.5 gives indexes 1,1,0,0
                // and options1 to options4 = B,C,A,D.
                options1 = opts.get(rand);
                opts.remove(rand);

                // opção 2
                rand = (int) ((finalOfList - 2) * Math.random());
                options2 = opts.get(rand);
                opts.remove(rand);

                // opção 3
                rand = (int) ((finalOfList - 3) * Math.random());
                options3 = opts.get(rand);
                opts.remove(rand);

                // opção 4
                rand = (int) ((finalOfList - 4) * Math.random());
                // With the marker in a four-option list the range here is -1, and the int cast
                // truncates any value in (-1,0] to 0, so the last remaining entry, the marker, is
                // taken.
                options4 = opts.get(rand);
                opts.remove(rand);

                // % de 5 opções

                if (numOfOptions - 4 > 0) {
                    // Five-option types still hold one leftover entry here, which becomes
                    // options5; four-option types leave it empty.
                    options5 = opts.get(0);
                } else {
                    options5 = "";
                }
            }

            // firebase (analytics)
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString("value", "get");
            params.putInt("id", itemId);
            firebaseAnalytics.logEvent("level_info", params);

            // Copies the reassigned label and options into effectively final locals so the GL
            // lambda can capture them.
            String finalLabel = label,
                    finalOptions0 = options0,
                    finalOptions1 = options1,
                    finalOptions2 = options2,
                    finalOptions3 = options3,
                    finalOptions4 = options4,
                    finalOptions5 = options5;

            // necessário ser chamado na thread do GL
            context.runOnGLThread(() -> callbackGetIcon(
                    itemId, hp, descriptionText, description, finalLabel,
                    itemTotalTries, score, hint1, hint2, hint3,
                    text, queryType, answerType,
                    finalOptions1, finalOptions2, finalOptions3, finalOptions4, finalOptions5, finalOptions0,
                    group
            ));

        }).start();
    }

    /**
     * Like getIcon but chooses the icon with pickMultiplayerIcon, always uses four text options
     * with no NONE_OF_THE_ABOVE handling, leaves the label unchanged, and on success replies
     * through callbackGetIconForMultiplayer.
     */
    public static void getIconForMultiplayer() {
        Log.d(TAG, "getIconForMultiplayer");
        if (instance == null) { return; }

        // não travar o fluxo de execução ao fazer uma chamada ao db
        new Thread(() -> {
            BaseApplication app = (BaseApplication) context.getApplicationContext();
            DbHelper dbHelper = app.getGameData();

            Icon icon = dbHelper.pickMultiplayerIcon();
            if (! icon.hasId()) {
                context.runOnGLThread(() -> callbackGetIcon(0, 0, "", "", "", 0, 0, "", "", "", "", "", "", "", "", "", "", "", "", ""));
                return;
            }

            User user = dbHelper.loadUser();

            // @todo melhorar o gerenciamento quando não há ícone
            // @todo criar método isValido no Icon
            String queryType, answerType, description, descriptionText, options0, options1, options2, options3, options4, options5, text, label, group, hint1, hint2, hint3;

            int itemId = icon.getId(),
                    hp = user.getCredits(), itemTotalTries = icon.getTries(),
                    score = user.getScore();

            queryType = app.getSettings().gameMode.equals("mix") ? icon.getQuestionType() : app.getSettings().gameMode;
            descriptionText = icon.getDescriptionText(context);
            description = icon.getDescription();
            label = icon.getLabel(context);
            hint1 = icon.getHint(context, "1");
            hint2 = icon.getHint(context, "2");
            hint3 = icon.getHint(context, "3");
            text = icon.getText(context);
            answerType = icon.getAnswerType();
            group = icon.getGroup(context);

            // trata o divisor das opções de resposta
            ArrayList<String> options = new ArrayList<>(4);
            options.add(0, icon.getOption(context, "1"));
            options.add(1, icon.getOption(context, "2"));
            options.add(2, icon.getOption(context, "3"));
            options.add(3, icon.getOption(context, "4"));

            // popula as opções e evita duplicidades
            options0 = options.get(0);

            // por enquanto aumenta incidência de options1
            int rand;

            // opção 2
            rand = (int) (3 * Math.random());
            // Ranges 3, 2 and 1 give indexes 0–2, 0–1 and always 0, then the last remaining option
            // becomes options4; e.g. A,B,C,D with every random 0.5 yields B,C,A,D and options5
            // stays empty.
            options1 = options.get(rand);
            options.remove(rand);

            // opção 3
            rand = (int) (2 * Math.random());
            options2 = options.get(rand);
            options.remove(rand);

            // opção 4
            rand = (int) (1 * Math.random());
            options3 = options.get(rand);
            options.remove(rand);

            // opção 5
            options4 = options.get(0);
            options5 = "";


            // firebase (analytics)
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString("value", "get");
            params.putInt("id", icon.getId());
            // Logged as level_info_multiplayer so multiplayer fetches count apart from getIcon's
            // level_info.
            firebaseAnalytics.logEvent("level_info_multiplayer", params);


            context.runOnGLThread(() -> callbackGetIconForMultiplayer(itemId, hp, descriptionText, description, label, itemTotalTries, score, hint1, hint2, hint3, text, queryType, answerType, options1, options2, options3, options4, options5, options0, group));
        }).start();
    }

    /**
     * Fetches answered counts for length levels on a worker thread and hands the resulting string
     * to the native side on the GL thread.
     */
    public static void getLevelsInfo(int length) {
        if (instance == null) { return; }
        new Thread(() -> {
            DbHelper dbHelper = ((BaseApplication) context.getApplicationContext()).getGameData();
            String levelInfo = dbHelper.getAnsweredCounts(length);

            Log.d(TAG, "levelsinfo:" + levelInfo);
            context.runOnGLThread(() -> callbackGetLevelsInfo(levelInfo));

        }).start();
    }

    /**
     * Unlike the other getters this queries the database and calls the native side synchronously
     * on the caller's thread.
     */
    public static void getRightAnswersCount(int level) {
        if (instance == null) { return; }
        DbHelper dbHelper = ((BaseApplication) context.getApplicationContext()).getGameData();
        callbackGetRightAnswersCount(dbHelper.countAnsweredInPage(level));
    }

    /**
     * Gathers locale, settings, level ids, user record, notification flags and icon counts on a
     * worker thread, then sends them all in one GL-thread callback.
     */
    public static void getUser() {
        if (instance == null) { return; }
        new Thread(() -> {
            BaseApplication app = (BaseApplication) context.getApplicationContext();
            DbHelper dbHelper = app.getGameData();

            // user language
            String lang = LocaleUtil.getLanguage(context);
            String country = LocaleUtil.getCountry(context);
            AppSettings st = app.getSettings();
            // Language and country are joined without a separator before the second language, e.g.
            // "pt", "BR" and "en" give "ptBR,en".
            String prefLanguages = lang + country + "," + st.secondLanguage;
            Log.v(TAG, "getUser: prefLanguages: " + prefLanguages);

            String deviceId = String.valueOf(app.getSettings().userId);

            // configurações
            int heartCount = app.getSettings().heartCount, timeoutSeconds = app.getSettings().timeoutSeconds;
            String sessionId = String.valueOf(st.sessionId);

            // niveis
            Integer[] levels = app.getLevelIds().getIds();
            // Builds a bracketed comma list, e.g. ids 3, 7, 9 give "[3,7,9]" and no ids give "[]".
            StringBuilder userLevels = new StringBuilder("[");
            for (int i = 0; i < levels.length; i++) {
                userLevels.append(levels[i]);
                userLevels.append(i < levels.length - 1 ? "," : "");
            }
            userLevels.append("]");

            // usuário
            User user = dbHelper.loadUser();

            int credits = user.getCredits(), score = user.getScore();
            String userId = user.getId().toString();
            String userName = user.getName();

            // trials
            boolean hasCreditsToGain = false, isTimeoutExpired = false, isHeartsFull = false;

            SharedPreferences pref;
            try {
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                // These keys match the ones the scheduleNotification methods below pass to
                // NotificationReceiver; a missing key reads as false.
                hasCreditsToGain = pref.getBoolean("hasCreditsToGain", false);
                isTimeoutExpired = pref.getBoolean("isTimeoutExpired", false);
                isHeartsFull = pref.getBoolean("isHeartsFull", false);
            } catch (ClassCastException e) {
                hasCreditsToGain = false;
                isTimeoutExpired = false;
            }

            int countIconsInDb = dbHelper.countIcons();
            int countIconsAnsweredDb = dbHelper.countAnswered();

            // avisa que todos os ícones foram respondidos
            boolean isFinal = countIconsAnsweredDb == countIconsInDb;
            boolean finalHasCreditsToGain = hasCreditsToGain,
                    finalIsTimeoutExpired  = isTimeoutExpired,
                    finalIsHeartsFull = isHeartsFull;
            context.runOnGLThread(() -> callbackGetUser(credits, userId, userName, score, deviceId, sessionId, heartCount, timeoutSeconds, prefLanguages, "[]", finalHasCreditsToGain, finalIsTimeoutExpired, finalIsHeartsFull, countIconsInDb, countIconsAnsweredDb, isFinal, userLevels.toString()));
        }).start();
    }

    /**
     * context is used without the instance check, so init must already have run.
     */
    public static void hideBanner() {
        context.hideBanner();
    }

    /** Init callbacks */
    public static void init(AppActivity context) {
        // Only the first call stores an activity; later calls, even with a new activity, keep the
        // first one.
        if (instance == null) {
            instance = new MyCallbacks(context);
        }
    }

    // java
    public static void inner_callbackGetAllProducts(int product, String desc, String price) {
        // Forwards one product row to the native side without catching UnsatisfiedLinkError,
        // unlike the two methods below.
        callbackGetAllProducts(product, desc, price);
    }

    public static void inner_callbackSetDeviceID(String deviceId) {
        try {
            // Fails with UnsatisfiedLinkError while the native library is not loaded; the error is
            // logged and the value is dropped.
            callbackSetDeviceID(deviceId);
        } catch (UnsatisfiedLinkError ignored) {
            Log.e(TAG, "inner_callbackSetDeviceID: UnsatisfiedLinkError. cocos not yet started");
        }
    }

    /**
     * Reads the current language and country from LocaleUtil and pushes them to the native side;
     * AppActivity.onCreate and setLanguage both call it.
     */
    public static void inner_callbackSetLanguage() {
        String language = LocaleUtil.getLanguage(context);
        String country = LocaleUtil.getCountry(context);


        try {
            Log.v(TAG, "calling cocos with language: " + language + " country:" + country);
            callbackSetLanguage(language, country);
        } catch (UnsatisfiedLinkError ignored) {
            Log.e(TAG, "inner_callbackSetLanguage: UnsatisfiedLinkError. cocos not yet started");
        }
    }

    public static void more() {
        if (instance == null) { return; }
        // NEW_TASK lets the viewing app open in its own task; a select_content analytics event
        // follows.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        context.startActivity(i);

        //firebase(analytics)
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("action", "more products");
        firebaseAnalytics.logEvent("select_content", params);
    }

    public static void pauseLevelAudio() {
        Log.d(TAG, "pauseLevelAudio");
        if (instance == null) { return; }
        AudioPlayer.pause();
    }

    public static void playLevelAudio(int level, boolean slow) {
        if (instance == null) { return; }

        // The level number becomes the sound name; when the listener given to create fires off the
        // main thread, the native notification is moved to the UI thread.
        AudioPlayer.create(context, player -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                context.runOnUiThread(MyCallbacks::callbackPlayLevelAudio);
            } else {
                callbackPlayLevelAudio();
            }
        }).play(String.valueOf(level), slow);
    }

    public static void playRewardedVideo() {
        if (instance == null) { return; }
        context.runOnUiThread(() -> {
            RewardedAdManager.getInstance().playVideo(context);
        });
    }

    public static void resetLevel(int level) {
        if (instance == null) { return; }

        DbHelper dbHelper = ((BaseApplication) context.getApplicationContext()).getGameData();
        dbHelper.resetPage(level);
    }

    private static void resetPlaySceneCallback() {
        if (instance == null) { return; }

        // new Handler() binds to the calling thread's Looper and throws on a thread without one;
        // the 500 ms delay precedes the GL-thread reset.
        new Handler().postDelayed(() -> context.runOnGLThread(() -> {
            callbackResetPlayScene();
        }), 500);
    }

    /**
     * Clears the whole game database, then returns to the home screen after the usual delay.
     */
    public static void restart() {
        if (instance == null) { return; }
        ((BaseApplication) context.getApplicationContext()).getGameData().clearDatabase();
        showHomeScreen();
    }

    public static void resumeLevelAudio() {
        Log.d(TAG, "resumeLevelAudio");
        if (instance == null) { return; }
        AudioPlayer.resume();
    }

    /**
     * The three schedulers pass the same preference keys that getUser later reads, with the
     * caller's time value unchanged.
     */
    public static void scheduleNotificationCredits(double triggerTime) { NotificationReceiver.schedule(context, "hasCreditsToGain", triggerTime); }

    public static void scheduleNotificationHeartsFull(double timeInterval) { NotificationReceiver.schedule(context, "isHeartsFull", timeInterval); }

    public static void scheduleNotificationTimeoutExpired(double triggerTime) { NotificationReceiver.schedule(context, "isTimeoutExpired", triggerTime); }

    public static void setLanguage(String language, String country) {
        if (instance == null) { return; }

        // Stores the new locale first so inner_callbackSetLanguage reads it back and echoes it to
        // the native side.
        LocaleUtil.setLocale(context, language, country);
        inner_callbackSetLanguage();
    }

    public static void showBanner() {
        context.showBanner();
    }

    public static void showHomeScreen() {
        if (instance == null) { return; }

       // If the Handler cannot be created, for example on a thread without a Looper, the callback
       // runs at once on the caller's thread instead.
       try {
           new Handler().postDelayed(() -> context.runOnGLThread(() -> {
               callbackShowHomeScreen();
           }), 500);
       } catch (Exception e) {
           callbackShowHomeScreen();
       }
    }

    /**
     * Like answer, but always asks for an interstitial and logs a level_info event with action
     * "skip", the icon id and the tries.
     */
    public static void skipIcon(int iconId, int tries, int credits) {
        if (instance == null) { return; }

        AudioPlayer.pause();
        DbHelper dbHelper = ((BaseApplication) context.getApplicationContext()).getGameData();
        dbHelper.skipIcon(iconId, tries, credits);

        // tenta mostrar o intersticial do ad mob
        context.tryToShowInterstitial();

        // firebase (analytics)
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("action", "skip");
        params.putInt("id", iconId);
        params.putInt("tries", tries);
        firebaseAnalytics.logEvent("level_info", params);
    }

    public static void skipRewardedVideo() {
        if (instance == null) { return; }
        RewardedAdManager.getInstance().skipVideo();
    }

    public static void stopLevelAudio() {
        if (instance == null) { return; }
        // Stopping goes through the player instance for this context, while pause and resume use
        // static calls.
        AudioPlayer.getInstance(context).stop();
    }

    public static void updateUserCredits(int credits) {
        if (instance == null) { return; }
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        // Overwrites the stored credit total with the given value on the caller's thread; it does
        // not add to the current total.
        app.getGameData().updateUserCredits(credits);
    }

    public static void updateUserScore(int score) {
        if (instance == null) { return; }
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        app.getGameData().updateUserScore(score);
    }

}
