/*
 * Hosts the metronome screen: a toolbar, a left navigation drawer for the blog, settings, sharing,
 * about and privacy items, a right drawer holding a volume-gain seekbar, and a frame into which
 * MetronomeFragment or PrivacyAndTermsFragment is swapped. Settings live in one SharedPreferences
 * file. The day mode is read before super.onCreate to choose the night-mode theme, the audio-gain
 * switch decides whether the right drawer may be swiped open, and the gain is saved on each
 * seekbar release and in onPause. On resume, a changed day mode broadcasts STOP_SERVICES and
 * recreates the activity. Startup also runs the consent check that gates Mobile Ads
 * initialization, sets up Firebase and asks for the notification permission.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    /**
     * Stored day-mode values. main_getSharedPreference treats only daymode_Light as the light
     * theme, so daymode_Dark or any other stored int selects night mode.
     */
    public static final int daymode_Light = 1;
    public static final int daymode_Dark = 2;
    public static final String main_daymode = "dayMode";

    /**
     * Name of the private preferences file holding the keys below. This class only reads
     * settings_daymode and settings_audiogainswitch, and both reads and writes
     * settings_volgainvalue.
     */
    public static final String settings_pref = "settingsPref";

    public static final String settings_daymode = "dayMode";
    public static final String settings_audiogainswitch = "audioGain";
    public static final String settings_volgainvalue = "volumeGain";

    Intent metroServiceStopIntent;

    Toolbar maintoolbar;
    /**
     * The Application object, cast in onCreate. The seekbar listener asks it whether audio is
     * playing before it changes the live volume.
     */
    ApplicationMetronome applicationMetronomeAtMain;

//    BroadcastReceiver
    BroadcastReceiver broadcastReceiver_Main;

    //Declarations for Drawer Layout
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    NavigationView navigationView_Right;
    MetronomeFragment metronomeFragment;

    ImageView iv_mf_VolGain;
    ImageView iv_vol_toolbar;

    SeekBar seekBar_VolGain_Main;

    /**
     * Mirror of the audio-gain switch, refreshed on create and on every resume. While it is false
     * the right drawer stays locked closed.
     */
    private boolean main_audioGainSelected = false;
    /**
     * Volume gain as a fraction of the seekbar's progress: progress 75 maps to 0.75f and back.
     * Holds 1.00f until preferences are read.
     */
    float main_volgain= 1.00f;

    /**
     * Day mode the current theme was built from, read before super.onCreate. onResume compares the
     * stored mode against it to detect a change.
     */
    int temp_selected_daymode;
    private AdView mainAdView;

    //value is 110
    private final int REQUEST_PERMISSIONS_RQ_CODE_POSTNOTIFICATION = 10 *
            11;
    private static final int REQ_PERMISSIONS = 1;

    private LinearLayout mainAdView_linearLayout;

    private ConsentInformation consentInformation;
    /**
     * Guards Mobile Ads initialization, which two paths in onCreate can reach. As an instance
     * field it starts false again for every new activity instance, including after recreate().
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


// ActivityResultLauncher, APIs for requesting permissions
    private ActivityResultLauncher<String> requestPermissionLauncher;

    /**
     * Sent as EXTRA_TEXT when the user picks the share item in the left drawer.
     */
    String shareBody = "https://play.google.com/store/apps/details?id" +
            "=com.pelrorex.training.cadence.marathon.runningmetronome";

    /**
     * Opened through an ACTION_VIEW intent when the blog item is selected.
     */
    String url_myblog = "https://blog.example/android-app-running-metronome.html";

    private AdView mAdView;

    static final String ch_Paused = "Status: Paused";
    static final String ch_Started = "Status: Started";
    static final String ch_Stopped = "Status: Stopped";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Day-Mode is read and applied before the activity is created
        main_getSharedPreference();

        // Each time the activity is started, enable edge to edge for it.
        EdgeToEdge.enable(this);

        // Edge-to-edge is enabled before super.onCreate. The toolbar insets listener in
        // configureStatusBar then adds the system-bar margins itself.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Receive message from METROFRAGMENT when it completes loading
        setBroadcastReceiver_Main();
        // Registered for the whole activity lifetime and unregistered in onDestroy. The receiver
        // looks up the volume icon only once the metronome fragment announces that it has loaded.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(broadcastReceiver_Main,
                new IntentFilter("METROFRAGMENT LOADED"));

        // Set tag for underage of consent.
        // false - means user is not under age
        // true - means user IS under age
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("00000000000000000000000000000000")
                .build();

        // The request marks the user as not under the age of consent. requestConsentInfoUpdate
        // refreshes the consent state asynchronously, and its success callback shows the consent
        // form only if the library reports that one is required.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // After the form is dismissed or skipped, ads start only if canRequestAds reports consent.
        // The failure listener does nothing, which leaves ads to the direct check below.
        consentInformation.requestConsentInfoUpdate(this,
        params,
        () -> { // The consent information state was updated.
            //TODO: Need to check for Error Status
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this,
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError
                                                                   formError) {
                            // Consent has been gathered.
                            if (consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                            }
                        }
                    });

        },
        new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                // Handle the error.
            }
        });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs at once when consent from an earlier session already allows ads. If the
            // callback above later reaches initializeMobileAdsSdk too, the atomic flag makes that
            // second call return early.
            initializeMobileAdsSdk();
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FirebaseRemoteConfig mFirebaseRemoteConfig =FirebaseRemoteConfig.getInstance();

        // Remote config may fetch new values at most once every 3600 seconds, which is one hour.
        // Only the settings are applied here; this class never calls fetch or activate.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600 * 1).build());

        // Assumes the running Application is an ApplicationMetronome; any other class makes this
        // cast throw ClassCastException.
        applicationMetronomeAtMain = (ApplicationMetronome) getApplication();

        //Set Task-Description - Titlebar Header - within-App Splash
        runTaskDescription();

        //Build Main Views
        buildViews();

        //Drawer Navigation
        configureNavigationDrawer();

        //StatusBar config
        configureStatusBar();

        //Load Starter-Fragment
        loadStarterFragment();
        // The order above matters. buildViews sets navigationView, which configureNavigationDrawer
        // then gives a listener, and configureNavigationDrawer sets maintoolbar, which
        // configureStatusBar needs. The permission check runs on every onCreate, recreate()
        // included.
        requestNotificationPermission();
    }

    @Override
    protected void onResume() {
        // Preferences are reread on every resume, so settings changed while this activity was
        // hidden take effect here. This step may recreate the activity.
        super.onResume();

        //Update values of Activity from SharedPreferences
        main_updateSharedPreference();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Store values of Acitivity in SharedPreferences before onPause-to-onResume.
        //Else values changed in activity is not kept.
        main_setSharedPreference();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver_Main);
    }

    // Google Mobile Ads SDK initialization, done only once
    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value. The first call sees false and continues; any later
        // call on this instance sees true and returns without initializing again.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion status is ignored, and nothing waits for initialization to finish.
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    //Task-Description - used while app launched from RECENT-APPS - includes
    // APP icon and APP name
    private void runTaskDescription()
    {
            // The theme's overview color is resolved, but the static color
            // below is the one used for the task description
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.overviewColor, typedValue,
                    true);

            @ColorInt
            int color = ContextCompat.getColor(getApplicationContext(),
                    R.color.black_800);

            // The round launcher icon, the app name and black_800 as the colour label this task in
            // the recent-apps list.
            Bitmap icon = BitmapFactory.decodeResource( this.getResources(),
                    R.mipmap.rm_launcher_round);
            ActivityManager.TaskDescription taskDescription = new
                    ActivityManager.TaskDescription(getString(R.string.app_name),
                    icon, color);
            setTaskDescription(taskDescription);

            icon.recycle();
    }

    // Store the volume gain in SharedPreferences.
    private void main_setSharedPreference() {

        // Every preference read or written here uses this same file.
        SharedPreferences.Editor editor = getSharedPreferences(settings_pref,
                MODE_PRIVATE).edit();
        // Only the gain is written. Day mode and the audio-gain switch are read by this class but
        // never saved by it.
        editor.putFloat(settings_volgainvalue, main_volgain);
        // commit writes synchronously before returning, so the gain is stored by the time onPause
        // or the seekbar release finishes.
        editor.commit();
    }

    private void main_updateSharedPreference() {
        //Retrieve values saved from Settings

        SharedPreferences prefs = getSharedPreferences(settings_pref, MODE_PRIVATE);
        // Defaults to light when no mode is stored, the same default main_getSharedPreference
        // uses, so a fresh install never triggers a recreate.
        int dayMode = prefs.getInt(settings_daymode, daymode_Light);
        main_audioGainSelected = prefs.getBoolean(settings_audiogainswitch,
                false);

        // The lock applies only to the right (END) drawer that holds the gain seekbar. Locked
        // closed stops the user from swiping it open.
        if(!main_audioGainSelected) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }
        else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        }

        //Day-Mode changed: stop the metronome service and recreate with the
        // new theme
        if(temp_selected_daymode != dayMode) {
            // Asks the metronome service to stop through a local broadcast, then recreate()
            // rebuilds the activity with the new theme. The new onCreate rereads
            // temp_selected_daymode, so the following resume sees equal modes and does not
            // recreate again.
            metroServiceStopIntent = new Intent("STOP_SERVICES");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(metroServiceStopIntent);
            recreate();
        }

    }

    private void main_getSharedPreference() {
        // Restore SharedPreferences Values.
        SharedPreferences prefs = getSharedPreferences(settings_pref, MODE_PRIVATE);

        // Kept for the onResume comparison that decides whether to recreate.
        temp_selected_daymode = prefs.getInt(settings_daymode, daymode_Light);

        main_audioGainSelected = prefs.getBoolean(settings_audiogainswitch, false);
        // The gain defaults to 1.00f, which the seekbar shows as progress 100.
        main_volgain = prefs.getFloat(settings_volgainvalue, 1.00f);

        if(temp_selected_daymode == daymode_Light)
            //Change the App theme setting daymode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else
            //Change the App theme setting night mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    private void buildViews() {

        navigationView = findViewById(R.id.nav_view);
        navigationView_Right = findViewById(R.id.nav_view_right);

        seekBar_VolGain_Main = findViewById(R.id.id_nav_seekbar_volgain);
        // Progress holds the gain in hundredths, rounded: a stored 0.756f gives 75.6, which shows
        // as 76.
        seekBar_VolGain_Main.setProgress(Math.round(100*main_volgain));
        seekBar_VolGain_Main.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    // Starts at the bar's progress, so a touch that moves nothing keeps the gain.
                    int progressChangedValue = seekBar_VolGain_Main.getProgress();

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Records every change, whether from the user or from code, but nothing is
                        // applied until the touch ends.
                        progressChangedValue = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // The cast before dividing keeps the fraction: progress 42 gives 0.42f,
                        // where integer division would give 0.
                        main_volgain = (float) progressChangedValue/100;

                        //Update the value in SharedPreferences after editing
                        main_setSharedPreference();

                        //Set the volume-level at stopTrackingTouch
                        if(applicationMetronomeAtMain.isAudioPlaying()) {
                            // Only a playing track has its volume changed at once. When nothing
                            // plays, only the saved preference changes.
                            applicationMetronomeAtMain.getAudioGenerator().getAudioTrackWav().setVolume(main_volgain);
                        }
                    }
                }
        );

    }
    //////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request uses this code; any other code is handled by super alone.
        if(requestCode == REQUEST_PERMISSIONS_RQ_CODE_POSTNOTIFICATION){
            Log.d("RM", "RM onRequestPermissionsResult requestCode => " + requestCode);
            // An empty result, as when the request is interrupted, shows nothing. A denial shows a
            // long Snackbar on the content view.
            if(grantResults.length > 0) {
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permission_not_allowed_post_notification),
                            Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }


    private void requestNotificationPermission() {
// The notification permission is requested at runtime from API 33 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The dialog is requested only while the permission is missing, so once it is granted,
            // later creates skip it.
            if(ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Goes through ApiCompatHelper, whose wrapper is marked for API 33 to match the
                // guard above.
                ApiCompatHelper.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_PERMISSIONS_RQ_CODE_POSTNOTIFICATION);
            }
        }
    }

    /**
     * Top system-bar inset in pixels. It stays 0 until the toolbar's insets listener first runs.
     */
    int statusBarHeight = 0;

    // Update the Toolbar margins from the window insets - use ViewCompat.setOnApplyWindowInsetsListener.
    private void configureStatusBar(){
        // The listener runs on each insets dispatch to the toolbar, so its margins follow the
        // current system bars and cutout.
        ViewCompat.setOnApplyWindowInsetsListener(maintoolbar, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
                // Combines the system-bar and display-cutout insets, so the toolbar clears a
                // cutout as well as the status bar.
                Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                // Apply the insets as margins to the view.
                statusBarHeight = inset.top;

                // The cast needs the toolbar's parent to give it MarginLayoutParams. The bottom
                // margin is left unchanged.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.leftMargin = inset.left;
                lp.rightMargin = inset.right;
                lp.topMargin =  inset.top;

                // Setting the params back requests a layout pass with the new margins.
                view.setLayoutParams(lp);

                // Return CONSUMED if you don't want the window insets to keep being
                // passed down to descendant views.
                return WindowInsetsCompat.CONSUMED;
            }
        });

        //============ ============ ============ ============ ===
        // StatusBar STARTS
        //============ ============ ============ ============ ===

        //Change the status bar background-color at day-night mode
        //Use WindowCompat to hide support for older APIs
        if(temp_selected_daymode == daymode_Light) {
            // Both day modes turn light status-bar appearance off, so the status-bar icons are
            // drawn light in either mode; only the fallback bar colour differs.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
                WindowCompat.getInsetsController(getWindow(),
                                getWindow().getDecorView())
                        .setAppearanceLightStatusBars(false);
            }
            else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Runs on API 24 through 34 with the same call as above. API 23 and below get no
                // appearance call.
                WindowCompat.getInsetsController(getWindow(),
                                getWindow().getDecorView())
                        .setAppearanceLightStatusBars(false);
            }

            // The bar colour is set only below API 35, to colorPrimary in light mode.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
                getWindow().setStatusBarColor(ContextCompat.getColor
                        (MainActivity.this, R.color.colorPrimary));
        }
        else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
                WindowCompat.getInsetsController(getWindow(), getWindow()
                                .getDecorView())
                        .setAppearanceLightStatusBars(false);
            }
            else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                WindowCompat.getInsetsController(getWindow(), getWindow()
                                .getDecorView())
                        .setAppearanceLightStatusBars(false);
            }

            // Dark mode uses black_800_light as the bar colour on the same API range.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
                getWindow().setStatusBarColor(ContextCompat.getColor
                        (MainActivity.this, R.color.black_800_light));
        }

        //============ ============ ============ ============ ===
        // StatusBar ENDS
        //============ ============ ============ ============ ===
    }
    /////////////////////////////////////////////////////////////////////////


    private void configureNavigationDrawer()
    {
        //=====================================
        //Toolbar configuration statr
        //=====================================
        maintoolbar = findViewById(R.id.id_toolbar);
        // Makes the toolbar the action bar, so the drawer toggle below can place its icon on it.
        setSupportActionBar(maintoolbar);

        //=====================================
        //DrawerLayout configuration statr
        //=====================================

        drawerLayout = findViewById(R.id.drawer_layout);

        //ActionBarDrawerToggle is for supporting LEFT NavigationView
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout, maintoolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // As a drawer listener, the toggle animates its icon while the drawer slides. syncState
        // then matches the icon to the drawer's current open or closed state.
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();


        //Set Navigation-View Listener for selected item
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();

                if(id == R.id.nav_our_blog) {
                    //Go to Our Blog
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url_myblog));
                    startActivity(i);
                }
                else if(id == R.id.nav_settings) {
                    //Go to SETTINGS SetActivity
                    Intent i = new Intent(getApplicationContext(),
                            SettingsActivity.class);
                    startActivity(i);
                }
                else if(id == R.id.nav_share) {
                    //Share App Link from GooglePlay
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // The chooser offers any app that accepts plain text, with the subject and the
                    // store link passed as extras.
                    sharingIntent.setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, "Running Metronome")
                            .putExtra(Intent.EXTRA_TEXT, shareBody);
                    //call-upon starting-activity to implicit-intent through the
                    // relevant APPs
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
                else if(id == R.id.nav_about_us) {
                    //About Us - info
                    aboutusAlertDialog();
                }
                else if(id == R.id.nav_privacy_policy) {
                    //Privacy Policy and Terms&Contions fragment
                    loadPPTCFragment();
                }

                //END of Navigation Drawer Close button
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // Every item, unknown ids included, ends by closing the left drawer.
                drawer.closeDrawer(GravityCompat.START);

                // Returning false leaves no item shown as selected in the drawer menu.
                return false;
            }
        });

        //=====================================
        //NavigationView configuration completes here
        //=====================================

    }

    //=======================================================================
    //ALERT DIALOG AboutUs
    //=======================================================================
    public void aboutusAlertDialog(){

        // CustomDialogTheme styles the dialog, and the builder inflates the about-us layout as its
        // body.
        AlertDialog.Builder builder = new
                AlertDialog.Builder(this, R.style.CustomDialogTheme);

        // Set the layout for the dialog
        builder.setView(R.layout.layout_aboutus);

        //No-cancel for the alertDialog
        builder.setCancelable(false);

        //Setting up OK button in alert-Dialog
        builder.setPositiveButton("OK", new
                DialogInterface.OnClickListener() {
                    // Because the dialog is not cancelable, back presses and outside touches do
                    // not close it, which leaves this OK button as the only way out.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //Just a confirmation Dialog
                        dialog.dismiss();
                    }
                });

        //Create the AlertDialog object
        final AlertDialog alertDialog = builder.create();

        //show AlertDialog
        alertDialog.show();

    }
///////////////////////////////////////////////////////////////////////////////////////////////////

    //BrdCstRcvr from METRONOME FRAGMENT
    private void setBroadcastReceiver_Main(){
        // Built before its registration in onCreate. Each broadcast with MF_STATUS true looks up
        // the volume icon again and replaces its click listener, so repeated fragment loads bind
        // to the newest view.
        broadcastReceiver_Main = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //Receive message from METROFRAGMENT when it completes loading
                if(intent.getBooleanExtra("MF_STATUS",false)){

                    iv_mf_VolGain = findViewById(R.id.id_iv_volgain_up);

                    iv_mf_VolGain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles the right drawer. Opening it from code works under any lock
                            // mode main_updateSharedPreference sets, because locking only blocks
                            // user gestures.
                            if(!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                                drawerLayout.openDrawer(GravityCompat.END);
                            }
                            else
                                drawerLayout.closeDrawer(GravityCompat.END);
                        }
                    });
                }
            }
        };
    }

    //######################################################################
    //PRIVACY POLICY and TERMS & CONDITIONS
    private void loadPPTCFragment() {
        PrivacyAndTermsFragment nextFragment = new PrivacyAndTermsFragment();

        FragmentManager fm = getSupportFragmentManager();
        // Replaces the frame's content with a fade and adds the step to the back stack, so Back
        // returns to the previous content.
        FragmentTransaction transaction = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.id_mFrameLayout, nextFragment)
                .addToBackStack("to_mainactivity");

        transaction.commit();
    }
    //######################################################################

    private void loadStarterFragment() {

        MetronomeFragment nextFragment = new MetronomeFragment();

        FragmentManager fm = getSupportFragmentManager();
        // Adds no back-stack entry, so Back from here leaves the activity, and the tag lets the
        // fragment be found by name. Each onCreate, recreate() included, replaces whatever the
        // frame held, including fragments the system restored.
        FragmentTransaction transaction = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.id_mFrameLayout,
                        nextFragment,
                        "metronomefragment");

        transaction.commit();
    }

}
