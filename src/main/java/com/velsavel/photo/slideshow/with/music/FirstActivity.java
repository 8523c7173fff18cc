/*
 * Runs the home screen. onCreate locks the screen to its current orientation and shows the current
 * language code. When a validated network exists, it also marks ad requests as child-directed,
 * initializes mobile ads and loads one native ad into a placeholder. onClickMenu routes taps by
 * view id: opening MainActivity behind a storage-permission check, VideoCreationActivity, or the
 * rate, more-apps and share actions. A popup menu changes the language by saving it and restarting
 * this activity. The editor button's listener is removed while the permission flow runs and put
 * back by each way that flow ends, and the loaded native ad is kept in nativeAd until it is
 * replaced or the activity is destroyed.
 */
package com.velsavel.photo.slideshow.with.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import c.w.u;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velsavel.photo.slideshow.with.music.settings.SettingsActivity;

import app.slideshow.editor.FirstActivityTask;
import app.slideshow.editor.MenuClickListener;
import app.slideshow.editor.PermissionRequestListener;
import app.slideshow.editor.PermissionSettingsListener;

import d.c.b.b.e.a.dk2;
import d.c.b.b.e.a.dl2;
import d.c.b.b.e.a.hl2;
import d.c.b.b.e.a.j5;
import d.c.b.b.e.a.lb;
import d.c.b.b.e.a.p2;
import d.c.b.b.e.a.pl2;
import d.c.b.b.e.a.rn2;
import d.c.b.b.e.a.tk2;
import d.c.b.b.e.a.z4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class FirstActivity extends Activity implements PopupMenu.OnMenuItemClickListener {
    /**
     * The ad currently shown in the placeholder; the load callback destroys the previous one
     * before replacing it, and onDestroy destroys the last, so only one ad is held at a time.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Shared by the back, rate and more-apps dialogs; each of them assigns a fresh builder, so the
     * field only holds the most recent one.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Tag for the log lines written when onCreate meets an unknown rotation value.
     */
    public String logTag = "firstActivity";

    /**
     * Builds a loader for the unit id in R.string.ads_native and adds three things to it in turn:
     * the native-ad callback, muted-start video options and an empty failure listener. It then
     * builds an AdLoader from the result and requests one ad. A RemoteException while adding one
     * of the three is only logged, and loading continues without that part.
     */
    public final void loadNativeAd() {
        AdLoader adLoader;
        String adUnitId = getResources().getString(R.string.ads_native);

        Objects.requireNonNull(this, "context cannot be null");
        tk2 adClient = hl2.j.b;
        lb adapterCreator = new lb();
        if (adClient == null) {
            throw null;
        }
        // Every later step adds to this same loaderBuilder, and its X0 result is what the AdLoader
        // constructor receives.
        pl2 loaderBuilder = (pl2) new dl2(adClient, this, adUnitId, adapterCreator).a(this, false);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener option = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Destroys the ad already on screen before the field drops it, so repeated loads
                // do not leave earlier ads alive.
                if (FirstActivity.this.nativeAd != null) {
                    FirstActivity.this.nativeAd.destroy();
                }
                FirstActivity.this.nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent because it is attached to frameLayout at the end of
                // this callback.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) FirstActivity.this.getLayoutInflater().inflate(R.layout.ad_unified_275, null);

                // Each asset view is registered with the ad view first; the blocks below fill them
                // in and setNativeAd then ties the ad to these same views.
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // Missing text assets, stars and price become INVISIBLE and keep their space, so
                // the card layout does not shift; only the icon below uses GONE and gives its
                // space up.
                if (unifiedNativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                }

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }

                // The icon is read through the z4 field c_4 and its b value rather than a public
                // getter; when c_4 is null the icon view collapses.
                if (((z4) unifiedNativeAd).c_4 == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(((z4) unifiedNativeAd).c_4.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(
                            unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Called after every view is filled, so the ad is bound to views that already show
                // its content.
                adView.setNativeAd(unifiedNativeAd);

                VideoController videoController = unifiedNativeAd.getVideoController();

                // Lifecycle callbacks are attached only when the ad carries video; image-only ads
                // get none.
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(new FirstActivityTask(FirstActivity.this));
                }

                // Clearing first keeps the placeholder at a single ad view when a later ad
                // arrives.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        try {
            loaderBuilder.a(new j5(option));
        } catch (RemoteException e) {
            u.d("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video assets in the ad start with sound off.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        try {
            loaderBuilder.a(new p2(adOptions));
        } catch (RemoteException e) {
            u.d("Failed to specify native ad options", e);
        }
        // Load failures are ignored, leaving the placeholder with whatever it already showed.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        try {
            loaderBuilder.a(new dk2(adListener));
        } catch (RemoteException e) {
            u.d("Failed to set AdListener.", e);
        }
        try {
            adLoader = new AdLoader(this, loaderBuilder.X0());
        } catch (RemoteException e) {
            u.c("Failed to build AdLoader.", e);
            adLoader = null;
        }
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Maps the chosen item to a two-letter language code. Every listed item overwrites the initial
     * "en", and any other item returns false without touching the preference or the locale. For
     * example, itemFrLang saves "fr", applies it and restarts this screen.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        String lang = "en";
        switch (menuItem.getItemId()) {
            case R.id.itemDeLang:
                lang = "de";
                break;
            case R.id.itemEngLang:
                lang = "en";
                break;
            case R.id.itemEsLang:
                lang = "es";
                break;
            case R.id.itemFrLang:
                lang = "fr";
                break;
            case R.id.itemPtLang:
                lang = "pt";
                break;
            case R.id.itemRuLang:
                lang = "ru";
                break;
            default:
                return false;
        }

        saveLocalePref(lang);
        applyLocale(lang);

        return true;
    }

    /**
     * Stores the code under pref_locale in the private app_preference file; apply writes it
     * asynchronously.
     */
    public final void saveLocalePref(String lang) {
        SharedPreferences pref = getSharedPreferences("app_preference", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pref_locale", lang);
        editor.apply();
    }

    /**
     * Sets the locale on this activity's resources configuration, then starts a new FirstActivity
     * and finishes this one, so the screen is rebuilt with strings in the new language.
     */
    public void applyLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        Intent refresh = new Intent(this, FirstActivity.class);
        startActivity(refresh);
        finish();
    }

    public void showLangMenu(View v) {
        // The popup is anchored to the tapped view, and its choices come back through
        // onMenuItemClick because this activity is set as its listener.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        new MenuInflater(this).inflate(R.menu.lang_menu, popup.getMenu());
        popup.show();
    }

    public void showSettingsMenu(View v) {
        startActivity(new Intent(FirstActivity.this, SettingsActivity.class));
    }

    public void openMainActivity() {
        Intent movieMakerActivity = new Intent(this, MainActivity.class);
        startActivity(movieMakerActivity);
    }

    /**
     * Replaces the default back action with a confirmation dialog. Only Yes finishes the activity;
     * No, back again or a tap outside (the dialog is cancelable) just closes it.
     */
    @Override
    public void onBackPressed() {
        try {
            dialogBuilder = new AlertDialog.Builder(FirstActivity.this, R.style.Theme_MovieMaker_AlertDialog);
            dialogBuilder.P.mTitle = "Exit Application!";
            dialogBuilder.P.mMessage = "Are you sure you want to exit this app?";
            dialogBuilder.P.mCancelable = true;

            dialogBuilder.P.mPositiveButtonText = "Yes";
            dialogBuilder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @SuppressLint("InlinedApi")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };


            dialogBuilder.P.mNegativeButtonText = "No";
            dialogBuilder.P.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            };


            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            // Buttons are fetched after show because the dialog builds them only when it is shown;
            // both get the accent color.
            Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            positive.setTextColor(getResources().getColor(R.color.colorAccent));
            negative.setTextColor(getResources().getColor(R.color.colorAccent));
        } catch (Exception e) {

        }


    }

    /**
     * Routes a tap by view id; ids not listed fall through and do nothing.
     */
    public void onClickMenu(View v) {
        switch (v.getId()) {
            case R.id.videomaker_img:
                ImageButton editButton = findViewById(R.id.videomaker_img);
                // Cleared so repeated taps cannot start the flow twice; it is set again when the
                // flow ends: MainActivity opened, the explanation cancelled or a permission result.
                editButton.setOnClickListener(null);

                // Runtime permissions exist only from API 23; below that storage access comes with
                // installation, so MainActivity opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+

                    ArrayList<String> permissionsNeeded = new ArrayList<>();
                    ArrayList<String> permissionsList = new ArrayList<>();

                    boolean writePermission = false;

                    // Covers three cases. If storage access is missing and the system reports that
                    // no rationale is due, writePermission stays false and the explanation dialog
                    // is shown. If a rationale is due, writePermission becomes true and the
                    // permission is requested directly with code 121. If access is already
                    // granted, neither happens.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            writePermission = false;
                        } else {
                            writePermission = true;
                        }
                    } else {
                        writePermission = true;
                    }


                    if (!writePermission) {
                        // permissionsNeeded holds readable names for the message, while
                        // permissionsList holds the permission strings to request.
                        permissionsNeeded.add(getString(R.string.permission_external_storage));
                    }


                    if (permissionsList.size() > 0) {
                        if (permissionsNeeded.size() > 0) {

                            // The message is the you_need_grant text, a colon and the names joined
                            // by commas; two names A and B would give that text followed by ": A,
                            // B".
                            String message = getString(R.string.you_need_grant) +
                                    ": " + permissionsNeeded.get(0);

                            for (int i = 1; i < permissionsNeeded.size(); i++)
                                message = message + ", " + permissionsNeeded.get(i);

                            // OK hands permissionsList to PermissionRequestListener, while Cancel
                            // puts the button's listener back because no permission result will
                            // follow.
                            PermissionRequestListener requestPermissionsListener = new PermissionRequestListener(this, permissionsList);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.P.mMessage = message;
                            alertDialogBuilder.P.mPositiveButtonText = "OK";
                            alertDialogBuilder.P.mPositiveButtonListener = requestPermissionsListener;
                            alertDialogBuilder.setNegativeButton(R.string.menu_cancel, (dialog, which) ->
                                    editButton.setOnClickListener(new MenuClickListener(this)));
                            AlertDialog explanation = alertDialogBuilder.create();
                            // Back or a touch outside cancels it as Cancel does.
                            explanation.setOnCancelListener(dialog -> editButton.setOnClickListener(new MenuClickListener(this)));
                            explanation.show();


                        } else {

                            // Request code 121 is the one onRequestPermissionsResult matches to
                            // restore the button and continue.
                            requestPermissions(permissionsList
                                    .toArray(new String[permissionsList.size()]), 121);
                        }

                    } else {

                        // Access is already held, so the editor opens and the button is restored
                        // in the same tap.
                        openMainActivity();
                        editButton.setOnClickListener(new MenuClickListener(this));


                    }
                } else {
                    // Pre-Marshmallow
                    openMainActivity();
                    editButton.setOnClickListener(new MenuClickListener(this));


                }


                break;
            case R.id.creation_img:
                // If VideoCreationActivity cannot be started, the exception is dropped and the tap
                // does nothing.
                try {
                    startActivity(new Intent(FirstActivity.this, VideoCreationActivity.class));
                } catch (Exception e) {

                }
                break;
            case R.id.rateus_img:
                try {
                    dialogBuilder = new AlertDialog.Builder(FirstActivity.this, R.style.Theme_MovieMaker_AlertDialog);

                    dialogBuilder.P.mMessage = "Do you Like or Not?";
                    dialogBuilder.P.mCancelable = true;

                    dialogBuilder.P.mPositiveButtonText = "Rate Me";
                    dialogBuilder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                        @SuppressLint("InlinedApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens a market: link for this app's own package id; if no app
                                // handles it, the exception is ignored.
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    };


                    dialogBuilder.P.mNegativeButtonText = "Cancel";
                    dialogBuilder.P.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    };


                    Button positive, negative;
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                    positive.setTextColor(getResources().getColor(R.color.colorAccent));
                    negative.setTextColor(getResources().getColor(R.color.colorAccent));
                } catch (Exception e) {

                }
                break;
            case R.id.moreapp_img:
                try {
                    dialogBuilder = new AlertDialog.Builder(FirstActivity.this, R.style.Theme_MovieMaker_AlertDialog);

                    dialogBuilder.P.mMessage = "More App (Developed By Bright Lantern Studio)";
                    dialogBuilder.P.mCancelable = true;

                    dialogBuilder.P.mPositiveButtonText = "Go To Play Store";
                    dialogBuilder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                        @SuppressLint("InlinedApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // A market: publisher search; when no activity can handle it, a toast
                            // says so instead.
                            Uri marketUri = Uri.parse("market://search?q=pub:Bright+Lantern+Studio");
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(FirstActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }

                        }
                    };


                    dialogBuilder.P.mNegativeButtonText = "Cancel";
                    dialogBuilder.P.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    };


                    Button positive, negative;
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                    positive.setTextColor(getResources().getColor(R.color.colorAccent));
                    negative.setTextColor(getResources().getColor(R.color.colorAccent));
                } catch (Exception e) {

                }
                break;
            case R.id.shareapp_img:

                try {
                    // Shares plain text made of the app name and its store listing for this
                    // package; any failure to start the share shows an error toast.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Get free : " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * Locks the orientation and shows the language label, then sets up ads only when a validated
     * network is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Lock the screen to the orientation it currently has
        int orientation;
        // The first test passes when the current rotation and the pixel shape match a device whose
        // natural shape is portrait. For example, 1080x2340 at ROTATION_0 gives PORTRAIT, and the
        // same device at ROTATION_90 reports 2340x1080 and gives LANDSCAPE. A device reporting
        // 1280x800 at ROTATION_0 fails both tests and takes the second switch, which gives
        // LANDSCAPE, while 800x1280 at ROTATION_90 there gives PORTRAIT.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e(logTag, "Unknown screen orientation. Defaulting to portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e(logTag, "Unknown screen orientation. Defaulting to landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        setRequestedOrientation(orientation);

        // Reads the language of the base context's configuration; any code other than ru, de, es,
        // fr and pt is shown as EN, so "it" shows EN.
        Locale current = getBaseContext().getResources().getConfiguration().locale;
        String curLang = current.getLanguage();
        if (curLang.equals("ru"))
            curLang = "RU";
        else if (curLang.equals("de"))
            curLang = "DE";
        else if (curLang.equals("es"))
            curLang = "ES";
        else if (curLang.equals("fr"))
            curLang = "FR";
        else if (curLang.equals("pt"))
            curLang = "PT";
        else
            curLang = "EN";

        ((TextView) findViewById(R.id.textViewLang)).setText(curLang);
        // Any exception in the ad setup below is caught and ignored, so the screen still appears,
        // just without ads.
        try {


            final RelativeLayout relativeLayoutAds = findViewById(R.id.relAds);

            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // Only a network with validated internet access counts; a null capability object, as
            // with no active network, hides relAds and skips all ad work.
            NetworkCapabilities connection =
                    connManager.getNetworkCapabilities(connManager.getActiveNetwork());
            boolean isConnected = (connection != null && connection.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            if (isConnected) {
                //when internet is availaible
                RequestConfiguration.Builder builder = rn2.c().g.toBuilder();
                builder.setTagForChildDirectedTreatment(1);
                MobileAds.setRequestConfiguration(builder.build());

                MobileAds.initialize(FirstActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {

                    }

                });
                // Loading starts right after initialize is called, without waiting for completion;
                // the completion callback is empty.
                loadNativeAd();


            } else {
                //problem at net connection
                relativeLayoutAds.setVisibility(View.GONE);


            }


        } catch (Exception e) {

        }
    }


    /**
     * Handles only request code 121 from onClickMenu; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {

        switch (requestCode) {
            case 121:
                // Restored first, whatever the outcome, which ends the flow that cleared the
                // listener.
                findViewById(R.id.videomaker_img).setOnClickListener(new MenuClickListener(this));

                // WRITE_EXTERNAL_STORAGE is seeded as granted and then overwritten by the returned
                // results. Normally the check below therefore reads the system's answer; if
                // permissions comes back empty, the seed stands and MainActivity opens.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    openMainActivity();
                    // Permission Denied
                } else {

                    // On denial, a dialog explains how to grant storage access; its SETTINGS
                    // button goes to PermissionSettingsListener and Cancel only closes it.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.access_denied_gallery) + "\n");
                    stringBuilder.append(getString(R.string.how_set_permission_storage));


                    String message = stringBuilder.toString();

                    // Show Dialog
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.P.mMessage = message;
                    alertDialogBuilder.setPositiveButton(R.string.SETTINGS,
                            new PermissionSettingsListener(this));
                    alertDialogBuilder.setNegativeButton(R.string.menu_cancel, null);
                    alertDialogBuilder.create().show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }




    @Override
    public void onDestroy() {
        // Destroys the last native ad before the activity goes away; ads replaced earlier were
        // already destroyed in the load callback.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
