/*
 * Works through MainActivity's left navigation drawer entries under Robolectric. Each test checks
 * the outcome of one entry: the intent it starts, the dialog it opens, how the privacy WebView
 * loads and handles errors or a missing network, the volume icon driving the right-hand drawer, or
 * the notification permission request. Every test gets a fresh activity from setUp, which tearDown
 * closes. After each action the main looper is idled, because menu handlers and fragment changes
 * are posted rather than run at once.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.animate;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.app;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.idle;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.inSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        main.close();
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would, without the drawer being
     * open; idling afterwards lets resulting fragment transactions and activity starts be
     * recorded.
     */
    private void choose(int item) {
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Searches depth-first for a TextView whose text equals the given string. A matching view that
     * is hidden returns false, and the loop then keeps looking at its siblings, so a later visible
     * match still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void blogLinkOpensTheBlogPage() {
        choose(R.id.nav_our_blog);
        // getNextStartedActivity is null when nothing was started, so the next line would fail
        // with a NullPointerException rather than a clean assertion.
        Intent view = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://blog.example/android-app-running-metronome.html"), view.getData());
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() {
        choose(R.id.nav_share);
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; the shared text must end
        // with the app's package id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pelrorex.training.cadence.marathon.runningmetronome"));
    }

    @Test
    public void aboutShowsItsDialogUntilOk() {
        choose(R.id.nav_about_us);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's decor view is searched, so the about text must be both present and shown.
        assertTrue(shows(about.getWindow().getDecorView(), app().getString(R.string.about_us_text)));
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(about.isShowing());
    }

    /**
     * An error for an image on the page must leave the page alone, while an error for the page
     * itself replaces it with the error string. After that, the floating button must bring
     * MetronomeFragment back into the frame layout.
     */
    @Test
    public void privacyPageLoadsOnlineShowsTheErrorPageOnFailureAndGoesBack() {
        choose(R.id.nav_privacy_policy);
        WebView page = main.get().findViewById(R.id.id_webview_pptc);
        assertEquals("https://pages.example/privacy-terms", shadowOf(page).getLastLoadedUrl());
        // WebResourceError is abstract, so the test supplies the two values a host lookup failure
        // would report.
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host not found"; }
        };

        shadowOf(page).getWebViewClient().onReceivedError(page, new Request(false), notFound);
        // No loadDataWithBaseURL call has happened yet, so null here means the sub-resource error
        // did not swap the content.
        assertNull(shadowOf(page).getLastLoadDataWithBaseURL());
        shadowOf(page).getWebViewClient().onReceivedError(page, new Request(true), notFound);
        assertEquals(app().getString(R.string.pptc_error_response), shadowOf(page).getLastLoadDataWithBaseURL().data);

        main.get().findViewById(R.id.id_fab).performClick();
        idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.id_mFrameLayout) instanceof MetronomeFragment);
    }

    /**
     * Gain is switched on in Settings. The trip to the privacy screen and back then makes
     * MetronomeFragment's view again, so MainActivity must find the icon of the new view through
     * the fragment's "METROFRAGMENT LOADED" broadcast. Without that, the clicks below would not
     * toggle the END drawer.
     */
    @Test
    public void volumeIconOpensTheGainDrawerAfterSettingsAndThePrivacyScreen() {
        inSettings(main, R.id.id_settings_switch_volgain);
        choose(R.id.nav_privacy_policy);
        main.get().findViewById(R.id.id_fab).performClick();
        idle();
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        main.get().findViewById(R.id.id_iv_volgain_up).performClick();
        // The drawer slides with an animation, so its open state only settles after the clock is
        // advanced and frames are drawn.
        animate(main.get());
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        main.get().findViewById(R.id.id_iv_volgain_up).performClick();
        animate(main.get());
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void privacyPageWithoutNetworkShowsTheOfflinePage() {
        // A null active network makes the app see no connection, so the offline string is loaded
        // as data instead of the page being fetched.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        choose(R.id.nav_privacy_policy);
        WebView page = main.get().findViewById(R.id.id_webview_pptc);
        assertEquals(app().getString(R.string.pptc_networkerror_response), shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void notificationPermissionIsAskedAndOnlyItsDenialShowsASnackbar() {
        // The activity requests the notification permission on start-up, which setUp has already
        // run.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        String denied = app().getString(R.string.permission_not_allowed_post_notification);
        View content = main.get().findViewById(android.R.id.content);

        // The granted result comes first, so the absence of the message cannot be explained by an
        // earlier snackbar still being on screen.
        main.get().onRequestPermissionsResult(110, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertFalse(shows(content, denied));
        main.get().onRequestPermissionsResult(110, asked, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shows(content, denied));
    }

    /** A failed request of the page itself (main frame) or of one of its images, as the WebView reports it. */
    private static class Request implements WebResourceRequest {
        private final boolean mainFrame;

        Request(boolean mainFrame) {
            this.mainFrame = mainFrame;
        }

        /**
         * The URL follows mainFrame, either the page itself or an image on it; the remaining
         * methods return fixed values for a plain GET request with no headers.
         */
        public Uri getUrl() { return Uri.parse(mainFrame ? "https://pages.example/privacy-terms" : "https://pages.example/logo.png"); }
        public boolean isForMainFrame() { return mainFrame; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Map.of(); }
    }
}
