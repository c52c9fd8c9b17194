/*
 * Checks how Settings stores its values: what one Settings object saves is read back when the
 * application starts again, missing keys fall back to defaults, and encrypt and decrypt round-trip
 * a string.
 */
package com.melsavo.lingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void savedSettingsComeBackAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.defLang = "tr";
        Settings.isVibrate = false;
        Settings.isAdsEnabled = false;
        Settings.bonusLetters = 13;
        new Settings(app).save();
        Settings.defLang = "en";
        Settings.isVibrate = true;
        Settings.isAdsEnabled = true;
        Settings.bonusLetters = 0;

        // Re-running the application's onCreate loads the saved file over the values just changed;
        // they are the opposite of what was saved, so a skipped load fails every assert.
        app.onCreate();

        assertEquals("tr", Settings.defLang);
        assertFalse(Settings.isVibrate);
        assertFalse(Settings.isAdsEnabled);
        assertEquals(13, Settings.bonusLetters);
    }

    @Test
    public void missingKeysFallBack() {
        Settings.defLang = "nl";
        Settings.defMode = 6;
        Settings.isDictionaryOn = true;
        Settings.laterRate = false;

        // Robolectric gives each test an empty preferences file, so every key is missing and each
        // field set above must be overwritten with its default.
        new Settings(RuntimeEnvironment.getApplication()).load();

        assertEquals("pl", Settings.defLang);
        assertEquals(Settings.gameMode5x5, Settings.defMode);
        assertFalse(Settings.isDictionaryOn);
        assertTrue(Settings.sfxEnabled);
        assertFalse(Settings.laterRate);
    }

    @Test
    public void encryptIsABase64RoundTrip() {
        String encrypted = Settings.encrypt("Zażółć gęślą jaźń");

        // The expected encoding keeps a trailing newline.
        assertEquals("YWJj\n", Settings.encrypt("abc"));
        assertEquals("Zażółć gęślą jaźń", Settings.decrypt(encrypted));
    }
}
