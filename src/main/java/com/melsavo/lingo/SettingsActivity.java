/*
 * Shows the settings screen, where the player toggles sound effects and vibration, cycles the game
 * language by tapping a flag, and sets the extended-word and dictionary options. Each handler
 * updates the matching Settings static, redraws its icon or checkbox, and calls save at once.
 * onCreate paints the widgets from the current static values, then calls setLocale. setLocale
 * switches the resources to the chosen language and calls onConfigurationChanged itself, which
 * reloads the labels through getStringByLocal.
 */
package com.melsavo.lingo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class SettingsActivity extends Activity {
    CheckBox cbExt, cbDictOff;
    ImageView imSound, imFlag, imVibrate;
    TextView txSfx, txVibrate, txTitle, txLang;
    Settings settings;
    Typeface font;


    // Resolves a string resource in the given locale without changing the activity's own configuration.
    public static String getStringByLocal(Activity context, int id, String locale) {
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(new Locale(locale));
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources().getString(id);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Passing 0 clears the bgImage view to transparent. This needs setContentView to have run
        // first, because the shared helper looks that view up on this activity.
        SharedClass.getInstance(this).setBackground(0);


        // The values shown below are read from the Settings statics as they stand, since this
        // activity never calls load.
        settings = new Settings(this);
        font = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy-Regular.ttf");

        imSound = findViewById(R.id.imSettingsSound);
        if (Settings.sfxEnabled)
            imSound.setImageResource(R.drawable.cartoon_soundon);
        else
            imSound.setImageResource(R.drawable.cartoon_soundoff);

        imVibrate = findViewById(R.id.imSettingsVibrate);
        if (Settings.isVibrate)
            imVibrate.setImageResource(R.drawable.cartoon_vibrate_on);
        else
            imVibrate.setImageResource(R.drawable.cartoon_vibrate_off);

        TextView txtCopy = findViewById(R.id.txCopy1);

        txtCopy.setText("Example Studio.");

        txtCopy.setClickable(true);
        txtCopy.setMovementMethod(LinkMovementMethod.getInstance());


        txTitle = findViewById(R.id.textView);
        txTitle.setTypeface(font);
        txLang = findViewById(R.id.imSettingsLang);
        txLang.setTypeface(font);
        imFlag = findViewById(R.id.imSettingsFlag);

        cbExt = findViewById(R.id.cbExtended);
        cbExt.setTypeface(font);
        // The extended checkbox starts hidden and is shown below only when the language is "pl",
        // the only language that offers this option.
        cbExt.setVisibility(View.GONE);

        cbDictOff = findViewById(R.id.cbTurnOffDict);
        cbDictOff.setTypeface(font);
        // The checkbox state is the inverse of isDictionaryOn, so a dictionary that is on shows as
        // unchecked.
        cbDictOff.setChecked(!Settings.isDictionaryOn);
        cbDictOff.setVisibility(View.VISIBLE);

        txVibrate = findViewById(R.id.txVibrateTitle);
        txVibrate.setTypeface(font);
        txSfx = findViewById(R.id.txSoundTitle);
        txSfx.setTypeface(font);

        // Any code other than the five tested here, including "tr", shows the fltr flag.
        if (Settings.defLang.equals("pl")) {
            imFlag.setImageResource(R.drawable.cartoon_flpl);
            cbExt.setVisibility(View.VISIBLE);
            cbExt.setChecked(Settings.langExt);
        } else if (Settings.defLang.equals("en"))
            imFlag.setImageResource(R.drawable.cartoon_flus);
        else if (Settings.defLang.equals("fr"))
            imFlag.setImageResource(R.drawable.cartoon_flfr);
        else if (Settings.defLang.equals("nl")) {
            imFlag.setImageResource(R.drawable.cartoon_flnl);
        } else if (Settings.defLang.equals("es")) {
            imFlag.setImageResource(R.drawable.cartoon_fles);
        } else
            imFlag.setImageResource(R.drawable.cartoon_fltr);
        // Must run after txLang, txTitle, txSfx, txVibrate and cbDictOff are assigned, because
        // setLocale triggers onConfigurationChanged, which sets their text.
        setLocale(Settings.defLang);


        ImageView ivLingoThemes = findViewById(R.id.ivLingoThemes);
        // Both listeners open a store page with ACTION_VIEW, and startActivity throws
        // ActivityNotFoundException if no app handles that URI.
        ivLingoThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=themes.lingo.examplestudio.lingothemes"));
                startActivity(browserIntent);
            }
        });

        ImageView ivLingoThemes2 = findViewById(R.id.ivLingoThemes2);
        ivLingoThemes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.lingothemes2"));
                startActivity(browserIntent);
            }
        });


    }

    /**
     * Flips sfxEnabled and its icon together, then persists the change. For example, with sound
     * on, a tap shows the off icon and stores false under "sfx".
     */
    public void OnSettingsSoundClick(View v) {
        if (Settings.sfxEnabled) {
            imSound.setImageResource(R.drawable.cartoon_soundoff);
            Settings.sfxEnabled = false;
        } else {
            imSound.setImageResource(R.drawable.cartoon_soundon);
            Settings.sfxEnabled = true;
        }

        settings.save();
    }

    /**
     * Works the same way as the sound toggle, storing the result under "isVibrate".
     */
    public void OnSettingsVibrateClick(View v) {
        if (Settings.isVibrate) {
            imVibrate.setImageResource(R.drawable.cartoon_vibrate_off);
            Settings.isVibrate = false;
        } else {
            imVibrate.setImageResource(R.drawable.cartoon_vibrate_on);
            Settings.isVibrate = true;
        }

        settings.save();
    }

    // Cycles through the supported languages: pl -> en -> fr -> nl -> es -> tr -> pl.
    public void OnSettingsFlagClick(View v) {
        // Hides the extended checkbox first; only the branch that lands on "pl" shows it again,
        // with its stored checked state.
        cbExt.setVisibility(View.GONE);
        if (Settings.defLang.equals("pl")) {
            imFlag.setImageResource(R.drawable.cartoon_flus);
            Settings.defLang = "en";
        } else if (Settings.defLang.equals("en")) {
            imFlag.setImageResource(R.drawable.cartoon_flfr);
            Settings.defLang = "fr";
        } else if (Settings.defLang.equals("fr")) {
            imFlag.setImageResource(R.drawable.cartoon_flnl);
            Settings.defLang = "nl";
        } else if (Settings.defLang.equals("nl")) {
            imFlag.setImageResource(R.drawable.cartoon_fles);
            Settings.defLang = "es";
        } else if (Settings.defLang.equals("es")) {
            imFlag.setImageResource(R.drawable.cartoon_fltr);
            Settings.defLang = "tr";
        } else {
            imFlag.setImageResource(R.drawable.cartoon_flpl);
            Settings.defLang = "pl";
            cbExt.setVisibility(View.VISIBLE);
            cbExt.setChecked(Settings.langExt);
        }

        settings.save();
        // onConfigurationChanged reads Settings.defLang, so defLang must already hold the new code
        // when this is called.
        setLocale(Settings.defLang);
    }

    public void OnSettingsExtendedClick(View v) {
        // The value persists when the player switches away from "pl" and is shown again on the way
        // back.
        Settings.langExt = cbExt.isChecked();
        settings.save();
    }

    public void OnSettingsTurnOffClick(View v) {
        // Ticking the box sets isDictionaryOn to false and stores false under "dictionaryOn".
        Settings.isDictionaryOn = !cbDictOff.isChecked();
        settings.save();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = getStringByLocal(SettingsActivity.this, R.string.lang, Settings.defLang);
        txLang.setText(lang);

        String title = getStringByLocal(SettingsActivity.this, R.string.settings, Settings.defLang);
        txTitle.setText(title);

        String sfx = getStringByLocal(SettingsActivity.this, R.string.sfx, Settings.defLang);
        txSfx.setText(sfx);

        String vib = getStringByLocal(SettingsActivity.this, R.string.vibrate, Settings.defLang);
        txVibrate.setText(vib);

        String turnOff = getStringByLocal(SettingsActivity.this, R.string.turn_off_dictionary, Settings.defLang);
        cbDictOff.setText(turnOff);

        String otherGames = getStringByLocal(SettingsActivity.this, R.string.other_games, Settings.defLang);
        // Looked up on every call because no field holds this view.
        TextView txOtherGames = findViewById(R.id.txOtherGames);
        txOtherGames.setText(otherGames);

    }


    /**
     * Applies the locale to the activity's resources and to the base context's resources, so later
     * lookups through either use lang; for example, "fr" selects the French strings where they
     * exist.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        // Rebuilds the options menu so that any menu text is reloaded in the new locale.
        invalidateOptionsMenu();

        // Called directly so the labels refresh right away in the new language.
        onConfigurationChanged(conf);
    }


}
