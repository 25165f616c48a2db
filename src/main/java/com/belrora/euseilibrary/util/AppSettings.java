package com.belrora.euseilibrary.util;

/**
 * The game's settings, set once by the Application and read by DbHelper and MyCallbacks.
 */
public class AppSettings {
    /** "1", "2", "mix" or a question type that every icon then takes. */
    public String gameMode;
    /** Icons per page; DbHelper forces 50 in gameMode "1". */
    public int pageSize;
    public String secondLanguage;
    /** The device id sent to the game. */
    public String userId;
    public int heartCount;
    public int timeoutSeconds;
    public String sessionId;
}
