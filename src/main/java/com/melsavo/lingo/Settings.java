/*
 * Holds the game's preferences and progress counters as static fields shared across the app, and
 * persists them in a private SharedPreferences file named after the package. load copies stored
 * values into the statics, and save writes them back with apply. Code that changes a field must
 * call save for the change to survive a restart. Instances carry only the context for these calls
 * plus the player name and icon, and defMode takes the gameMode constants as its values.
 */
package com.melsavo.lingo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

public class Settings {
    private Context context;
    /**
     * These fields are static, so every Settings instance and every activity reads and writes the
     * same values, and creating a new Settings does not reset them.
     */
    public static boolean musicEnabled = true, sfxEnabled = true, langExt, firstRun = true;
    public static String defLang = "pl";
    /**
     * defMode holds one of the gameMode constants below.
     */
    public static int defMode = Settings.gameMode5x5, eventId = 1;

    /**
     * Unlike the statics, playerName belongs to each instance: load fills it only on the instance
     * it runs on, and save writes that instance's value.
     */
    public String playerName = "";
    public Uri playerIconUri = null;

    public final static int gameMode4x4 = 4;
    public final static int gameMode5x5 = 5;
    public final static int gameMode6x6 = 6;

    public final static int gameMode5Rounds = 7;
    public final static int gameModeTimeTrial = 8;
    public final static int gameModeNoLimit = 9;

    public static boolean laterRate = true;
    public static long lastReviewQuestionTime;
    public static boolean isAdsEnabled = true, isVibrate = true, isDictionaryOn;


    public static int currentPuzzleAWords, currentPuzzleMusic, currentPuzzleMammal, currentPuzzleGlobe;
    public static int maxAWords = 25, maxMusic = 18, maxMammal = 27, maxGlobe = 33;

    public static int bonusLetters = 0, wordsCount = 0;
    public static boolean askRate;


    public Settings(Context context) {

        this.context = context;
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset, and decrypt reverses it,
     * so decrypt(encrypt("abc")) yields "abc" when both run with the same charset. DEFAULT inserts
     * line breaks into long output, and decode accepts them.
     */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    public static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT));
    }


    /**
     * Reports whether a package with the given name is installed, treating NameNotFoundException
     * from getPackageInfo as "not installed".
     */
    private boolean appInstalled(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Returns this app's versionCode, or 0 if the package lookup fails.
     */
    private int getVersionApp() {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;

    }


    public void save() {
        // save and load must use the same file and key names; renaming a key in only one of them
        // loses the stored value.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("music", musicEnabled);
        editor.putBoolean("sfx", sfxEnabled);
        editor.putString("defLang", defLang);
        editor.putBoolean("langExt", langExt);
        editor.putBoolean("firstRun", firstRun);
        editor.putInt("defMode", defMode);
        editor.putBoolean("dictionaryOn", isDictionaryOn);
        editor.putBoolean("laterRate", laterRate);
        editor.putLong("lastReviewQuestionTime", lastReviewQuestionTime);
        editor.putBoolean("aEnabled", isAdsEnabled);

        editor.putInt("currentPuzzleAWords", currentPuzzleAWords);
        editor.putInt("currentPuzzleMusic", currentPuzzleMusic);
        editor.putInt("currentPuzzleMammal", currentPuzzleMammal);
        editor.putInt("currentPuzzleGlobe", currentPuzzleGlobe);

        editor.putInt("bonusLetters", bonusLetters);
        editor.putInt("wordsCount", wordsCount);

        editor.putString("playerName", playerName);
        editor.putBoolean("isVibrate", isVibrate);


        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after this sees the new values.
        editor.apply();
    }


    /**
     * Overwrites every persisted static with its stored value. When a key is missing, the fallback
     * mostly equals the field initialiser, e.g. "pl" and gameMode5x5.
     */
    public void load() {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        getVersionApp();


        musicEnabled = sharedPref.getBoolean("music", true);
        sfxEnabled = sharedPref.getBoolean("sfx", true);
        defLang = sharedPref.getString("defLang", "pl");
        langExt = sharedPref.getBoolean("langExt", false);
        firstRun = sharedPref.getBoolean("firstRun", true);
        defMode = sharedPref.getInt("defMode", gameMode5x5);
        isDictionaryOn = sharedPref.getBoolean("dictionaryOn", false);
        // laterRate and lastReviewQuestionTime fall back to their current in-memory values, so a
        // missing key leaves them unchanged rather than resetting them.
        laterRate = sharedPref.getBoolean("laterRate", laterRate);
        lastReviewQuestionTime = sharedPref.getLong("lastReviewQuestionTime", lastReviewQuestionTime);
        isAdsEnabled = sharedPref.getBoolean("aEnabled", true);

        currentPuzzleAWords = sharedPref.getInt("currentPuzzleAWords", 0);
        currentPuzzleMusic = sharedPref.getInt("currentPuzzleMusic", 0);
        currentPuzzleMammal = sharedPref.getInt("currentPuzzleMammal", 0);
        currentPuzzleGlobe = sharedPref.getInt("currentPuzzleGlobe", 0);

        bonusLetters = sharedPref.getInt("bonusLetters", 0);
        wordsCount = sharedPref.getInt("wordsCount", 0);

        playerName = sharedPref.getString("playerName", "");
        isVibrate = sharedPref.getBoolean("isVibrate", true);


    }
}
