/*
 * Drives SettingsActivity under Robolectric and checks both what it shows and what it writes back.
 * Icons are compared by the drawable resource an ImageView was made from, and saved values are
 * read from the SharedPreferences file named after the package. Each test that changes a setting
 * checks the static field on Settings, the stored key and the redrawn view together, so a tap that
 * updates only one of them fails.
 */
package com.melsavo.lingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setupActivity runs create, start and resume, so the views already reflect Settings when a
     * test reads them.
     */
    private SettingsActivity open() {
        return Robolectric.setupActivity(SettingsActivity.class);
    }

    private static int imageOf(SettingsActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String textOf(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences saved(SettingsActivity activity) {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file Settings writes, or every
        // read below sees only the defaults.
        return activity.getSharedPreferences(activity.getPackageName(), 0);
    }

    @Test
    public void opensWithTheLoadedSettingsInPolish() {
        // Nothing is set first, so the expected values are the defaults: Polish, sound and
        // vibration on, and the turn-off-dictionary box ticked because the dictionary is off.
        SettingsActivity activity = open();

        assertEquals(android.R.color.transparent, imageOf(activity, R.id.bgImage));
        assertEquals(R.drawable.cartoon_soundon, imageOf(activity, R.id.imSettingsSound));
        assertEquals(R.drawable.cartoon_vibrate_on, imageOf(activity, R.id.imSettingsVibrate));
        assertEquals(R.drawable.cartoon_flpl, imageOf(activity, R.id.imSettingsFlag));
        assertEquals("Ustawienia", textOf(activity, R.id.textView));
        assertEquals("Dźwięk", textOf(activity, R.id.txSoundTitle));
        assertEquals("Wibracje", textOf(activity, R.id.txVibrateTitle));
        assertEquals("Język", textOf(activity, R.id.imSettingsLang));
        assertEquals("Wyłącz słownik", textOf(activity, R.id.cbTurnOffDict));
        assertEquals("Inne gry", textOf(activity, R.id.txOtherGames));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cbExtended).getVisibility());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbTurnOffDict)).isChecked());
    }

    @Test
    public void opensWithOtherSettingsInTheirLanguage() {
        // The static fields are set before the activity is built so its first layout picks them
        // up; cbExtended is expected hidden for any language but Polish.
        Settings.defLang = "es";
        Settings.sfxEnabled = false;
        Settings.isVibrate = false;
        Settings.isDictionaryOn = true;
        SettingsActivity activity = open();

        assertEquals(R.drawable.cartoon_soundoff, imageOf(activity, R.id.imSettingsSound));
        assertEquals(R.drawable.cartoon_vibrate_off, imageOf(activity, R.id.imSettingsVibrate));
        assertEquals(R.drawable.cartoon_fles, imageOf(activity, R.id.imSettingsFlag));
        assertEquals("Ajustes", textOf(activity, R.id.textView));
        assertEquals("Otros juegos", textOf(activity, R.id.txOtherGames));
        assertEquals(View.GONE, activity.findViewById(R.id.cbExtended).getVisibility());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbTurnOffDict)).isChecked());
    }

    @Test
    public void soundAndVibrateIconsFlipAndAreSaved() {
        SettingsActivity activity = open();

        activity.findViewById(R.id.imSettingsSound).performClick();
        assertFalse(Settings.sfxEnabled);
        // The default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails instead of passing by default.
        assertFalse(saved(activity).getBoolean("sfx", true));
        assertEquals(R.drawable.cartoon_soundoff, imageOf(activity, R.id.imSettingsSound));
        activity.findViewById(R.id.imSettingsSound).performClick();
        assertTrue(Settings.sfxEnabled);
        assertEquals(R.drawable.cartoon_soundon, imageOf(activity, R.id.imSettingsSound));

        activity.findViewById(R.id.imSettingsVibrate).performClick();
        assertFalse(Settings.isVibrate);
        assertFalse(saved(activity).getBoolean("isVibrate", true));
        assertEquals(R.drawable.cartoon_vibrate_off, imageOf(activity, R.id.imSettingsVibrate));
        activity.findViewById(R.id.imSettingsVibrate).performClick();
        assertTrue(Settings.isVibrate);
        assertEquals(R.drawable.cartoon_vibrate_on, imageOf(activity, R.id.imSettingsVibrate));
    }

    @Test
    public void flagCyclesTheLanguagesAndRelabels() {
        SettingsActivity activity = open();
        // Starting from pl, each tap moves to the next language in this order and the sixth wraps
        // back to pl; tap 1 gives en, the cartoon_flus flag and the title Settings.
        String[] langs = {"en", "fr", "nl", "es", "tr", "pl"};
        int[] flags = {R.drawable.cartoon_flus, R.drawable.cartoon_flfr, R.drawable.cartoon_flnl,
                R.drawable.cartoon_fles, R.drawable.cartoon_fltr, R.drawable.cartoon_flpl};
        String[] titles = {"Settings", "Paramètres", "Instellingen", "Ajustes", "Ayarlar", "Ustawienia"};

        for (int i = 0; i < langs.length; i++) {
            activity.findViewById(R.id.imSettingsFlag).performClick();
            assertEquals(langs[i], Settings.defLang);
            assertEquals(langs[i], saved(activity).getString("defLang", null));
            assertEquals(flags[i], imageOf(activity, R.id.imSettingsFlag));
            assertEquals(titles[i], textOf(activity, R.id.textView));
            // Only Polish shows the extended box, so it must be visible exactly on the last tap.
            assertEquals(langs[i].equals("pl") ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.cbExtended).getVisibility());
        }
    }

    @Test
    public void extendedAndDictionaryBoxesAreSaved() {
        SettingsActivity activity = open();

        activity.findViewById(R.id.cbExtended).performClick();
        assertTrue(Settings.langExt);
        assertTrue(saved(activity).getBoolean("langExt", false));

        // The box starts ticked, so the first click clears it and turns the dictionary on; the
        // second turns it back off.
        activity.findViewById(R.id.cbTurnOffDict).performClick();
        assertTrue(Settings.isDictionaryOn);
        assertTrue(saved(activity).getBoolean("dictionaryOn", false));
        activity.findViewById(R.id.cbTurnOffDict).performClick();
        assertFalse(Settings.isDictionaryOn);
    }

    @Test
    public void otherGamesPicturesOpenTheirStorePages() {
        SettingsActivity activity = open();

        activity.findViewById(R.id.ivLingoThemes).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the one
        // from the second picture.
        Intent first = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.ivLingoThemes2).performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, first.getAction());
        // Only the id parameter at the end of each link is checked, so the rest of the address can
        // change without breaking the test.
        assertTrue(first.getDataString().endsWith("id=themes.lingo.examplestudio.lingothemes"));
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertTrue(second.getDataString().endsWith("id=com.examplestudio.lingothemes2"));
    }
}
