/*
 * Shows the privacy and terms page in a WebView with a bottom banner ad and a floating button that
 * returns to the previous fragment. onCreateView sets up the WebView and then picks one of two
 * paths: it loads the remote page behind a spinner dialog, or, when no active network is reported,
 * it loads local error HTML. The WebViewClient dismisses the spinner when a page finishes and
 * swaps in error HTML when the main frame fails. onViewCreated builds the AdView, and the
 * lifecycle callbacks later resume, pause and destroy it, so it must exist before onResume runs.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

public class PrivacyAndTermsFragment extends Fragment {
    Map<String,Object> mapContent;
    Spanned spanned;
    WebView webView;
    ProgressDialog progressDialog;
    Map<String,Object> mapTitle;
    Map<String,Object> mapPage;
    String string_MapContent,string_MapTitle;
    private String url_pptc = "https://studio.example/wp-json/wp/v2/pages/1009?fields=title,content";
    private String url_pptc_ggsites = "https://pages.example/privacy-terms";
    LinearLayout linearLayout_PPTCAdView;
    private AdView pptc_AdView;
    private FloatingActionButton fab;

    public PrivacyAndTermsFragment() {}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pptc_fragment, container,false);
        webView = view.findViewById(R.id.id_webview_pptc);
        fab = view.findViewById(R.id.id_fab);
        // Partly transparent so the page content under the button stays visible.
        fab.setAlpha(0.8f);

        // Created for each view but shown only when a network load starts; onPageFinished is where
        // it is normally dismissed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        webView.getSettings().setSupportZoom(true);
        // Lets scripts on the remote page run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Back key navigates the web history before leaving the fragment
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    // Returning true consumes the key so the fragment stays; returning false lets
                    // the host handle back as usual.
                    return true;
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guarded because the offline and error paths also load local HTML, which fires
                // this callback while the dialog may not be showing.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
 
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Replaces the failed page with local error HTML. The mipmap base URL lets that
                // HTML reference app resources by relative path. A failed image or script of a
                // loaded page leaves the page as it is.
                if (request.isForMainFrame())
                    view.loadDataWithBaseURL("file:///android_res/mipmap/", getString(R.string.pptc_error_response),"text/html", "UTF-8",null);
            }
        });



        // A null NetworkInfo means there is no active network, so the request is skipped and local
        // offline HTML is shown; the spinner is shown only for the real load.
        if(checkInternetConnection()!=null){
            progressDialog.show();
            webView.loadUrl(url_pptc_ggsites);
        } else {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            webView.loadDataWithBaseURL("file:///android_res/mipmap/", getString(R.string.pptc_networkerror_response),"text/html", "UTF-8",null);
        }




        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMetronomeFragment();
            }
        });
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayout_PPTCAdView = view.findViewById(R.id.id_pptc_adview_linearLayout);
        // The banner is built in code with the fragment's context and the shared ad unit id, then
        // placed in the layout's container.
        pptc_AdView = new AdView(getContext());
        pptc_AdView.setAdUnitId(getResources().getString(R.string.ad_unitid));
        linearLayout_PPTCAdView.addView(pptc_AdView);
        loadAdsBannerPPTC();
    }

    @Override
    public void onResume() {
        super.onResume();
        pptc_AdView.resume();
    }

    @Override
    public void onPause() {
        // Forwarded so the banner stops its work while the fragment is not in the foreground.
        pptc_AdView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the banner's resources together with the fragment.
        pptc_AdView.destroy();
        super.onDestroy();
    }


    private void loadAdsBannerPPTC(){
        Bundle extras = new Bundle();
        // Asks for a collapsible banner anchored at the bottom edge.
        extras.putString("collapsible", "bottom");
        AdRequest adRequestPPTC = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        AdSize adSizePPTC = getAdSizePPTC();
        pptc_AdView.setAdSize(adSizePPTC);
        pptc_AdView.loadAd(adRequestPPTC);
    }

    private AdSize getAdSizePPTC() {
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        Display display = ((AppCompatActivity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Converts the screen width from pixels to dp for the adaptive size call; for example,
        // 1080 px at density 2.625 gives 411 dp after truncation.
        int adWidthPPTC = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidthPPTC);
    }


    private NetworkInfo checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network. A non-null result only says that a
        // network is active, so a load that still fails is handled by onReceivedError.
        return connectivityManager.getActiveNetworkInfo();
    }




    private void loadMetronomeFragment(){
        FragmentManager fManager = getFragmentManager();
        // Pops only when there is an entry to return to; with an empty back stack the button does
        // nothing.
        if (fManager != null && fManager.getBackStackEntryCount() > 0) {
            fManager.popBackStack();
        }
    }

}
