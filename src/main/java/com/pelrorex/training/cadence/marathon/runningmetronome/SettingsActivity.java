/*
 * Runs the settings screen: it reads the stored day mode, colours the status bar to match, adds a
 * bottom banner ad, sets the recent-apps entry and places SettingsFragment in its frame. onCreate
 * runs these steps in order. The preference read must come first because configureStatusBar
 * branches on the mode it stores in a field. The fragment is added to the back stack, which shapes
 * how onBackPressed behaves.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    private AdView settingsAdView;
    private LinearLayout settingsAdView_linearLayout;

    /**
     * Day-mode values kept in shared preferences; configureStatusBar treats any stored value other
     * than daymode_Light as dark.
     */
    public static final int daymode_Light = 1;
    public static final int daymode_Dark = 2;
    int temp_selected_daymode;
    /**
     * Public names of the preference file and of the day-mode key read in
     * setAct_getSharedPreference.
     */
    public static final String settings_pref = "settingsPref";
    public static final String setAct_settings_daymode = "dayMode";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the status bar setup that depends on
        // temp_selected_daymode.
        setAct_getSharedPreference();
        // Enabled before super.onCreate so the window draws behind the system bars from the start.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_activity);
        configureStatusBar();

        settingsAdView_linearLayout = findViewById(R.id.id_settings_adviewlinearlayout);
        settingsAdView = new AdView(this);
        settingsAdView.setAdUnitId(getResources().getString(R.string.ad_unitid));
        settingsAdView_linearLayout.addView(settingsAdView);
        settings_loadAdBanner();

        runTaskDescription();

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // replace fills the frame with a new SettingsFragment and addToBackStack records it, so
        // the first back press pops it.
        fragmentTransaction.replace(R.id.id_flayout_settings, new SettingsFragment()).addToBackStack("settings_fragment").commit();
    }
    @Override
    protected void onDestroy() {
        settingsAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super pops the fragment back stack on the first press, and finish then closes the
        // activity in that same press, so one back press always leaves the screen.
        finish();
    }

    private void configureStatusBar() {
        // In both modes, on API levels above M, the status bar appearance is set for a dark bar
        // with light icons. Below API 35 the bar colour is also set: colorPrimary for light mode
        // and black_800_light otherwise. From API 35 the bar is drawn edge to edge, so only the
        // icon appearance is set.
        if (temp_selected_daymode == daymode_Light) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                insetsController.setAppearanceLightStatusBars(false);

            }
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                insetsController.setAppearanceLightStatusBars(false);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary));
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                insetsController.setAppearanceLightStatusBars(false);
            }
            else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                insetsController.setAppearanceLightStatusBars(false);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.black_800_light));
            }
        }
    }

    private void runTaskDescription() {
        // Set the application description in the recent apps menu.
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.overviewColor, typedValue, true);
        int colorOverview =  ContextCompat.getColor(this.getApplicationContext(), R.color.black_800) ;
        Bitmap bitmapRecentApps = BitmapFactory.decodeResource(getResources(), R.mipmap.rm_launcher_round);
        // The recent-apps label is the app name with the round launcher icon and the fixed
        // black_800 colour; the bitmap is recycled right after it is handed to the task
        // description.
        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), bitmapRecentApps,colorOverview));
        bitmapRecentApps.recycle();
    }


    private void settings_loadAdBanner(){
        Bundle extras = new Bundle();
        // Asks for a collapsible banner anchored at the bottom, as PrivacyAndTermsFragment does.
        extras.putString("collapsible", "bottom");
        AdRequest adRequest_Settings = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        AdSize adSize_Settings = getAdSize_Settings();
        settingsAdView.setAdSize(adSize_Settings);
        settingsAdView.loadAd(adRequest_Settings);
    }


    private AdSize getAdSize_Settings() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Converts the screen width from pixels to dp; for example, 720 px at density 2.0 gives
        // 360 dp, which sets the adaptive banner width for the current orientation.
        int adWidthSettings = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthSettings);
    }


    private void setAct_getSharedPreference() {
        SharedPreferences settings = getSharedPreferences(settings_pref, MODE_PRIVATE);
        // Falls back to daymode_Light when the key has never been stored.
        temp_selected_daymode = settings.getInt(setAct_settings_daymode,daymode_Light);
    }

}
