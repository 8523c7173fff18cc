/*
 * Shows a finished video, whose file path arrives as the intent's EXTRA_TEXT, in the
 * mainSimpleExoPlayer view, and offers share buttons, a native ad and a rating prompt. onCreate
 * collapses the ad area when there is no validated network and otherwise loads the native ad. It
 * then asks the media scanner to index the file, calls initPlayer to build player and
 * preparePlayer to resolve the file's content Uri into mediaSource, and finally hands player a y
 * that wraps that source. onStop tears player down and onRestart repeats the same build sequence,
 * so each return to the screen gets a new instance. getVideoUri is the one path from the file to a
 * content Uri and is used both for playback and by every share action.
 */
package com.velsavel.photo.slideshow.with.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.w.u;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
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

import d.c.b.a.d1.a0;
import d.c.b.a.d1.y;
import d.c.b.a.f1.b_2;
import d.c.b.a.f1.d_2;
import d.c.b.a.f1.j;
import d.c.b.a.f1.m;
import d.c.b.a.h1.k;
import d.c.b.a.h1.p;
import d.c.b.a.h1.r;
import d.c.b.a.i1.b0;
import d.c.b.a.i1.e_2;
import d.c.b.a.t;
import d.c.b.a.t0;
import d.c.b.a.v;
import d.c.b.a.v0.a_2;
import d.c.b.a.z;
import d.c.b.b.e.a.dk2;
import d.c.b.b.e.a.dl2;
import d.c.b.b.e.a.hl2;
import d.c.b.b.e.a.j5;
import d.c.b.b.e.a.lb;
import d.c.b.b.e.a.p2;
import d.c.b.b.e.a.pl2;
import d.c.b.b.e.a.tk2;
import d.c.b.b.e.a.z4;
import app.slideshow.editor.PlayVideoActivityTask;
import app.slideshow.export.SlideshowVideoBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class PlayVideoActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by every instance: initPlayer passes it to the b_2.d_2 constructor and preparePlayer
     * passes it to both data-source objects, so a change here affects the player build and the
     * media source build together.
     */
    public static final p playerParams = new p(null, new SparseArray(), 2000, e_2.a, false);
    public j.b_2 bandwidthMeterFactory;
    public SimpleExoPlayerView playerView;
    public ImageView home_btn;

    /**
     * videoFile, userAgent and mainHandler must all be set before preparePlayer runs: it resolves
     * videoFile to videoUri, passes userAgent to the data source and gives mainHandler to the
     * media source.
     */
    public File videoFile;
    public Handler mainHandler;
    public a0 mediaSource;
    public k.a_2 mediaDataSourceFactory;
    public m trackSelectionFactory;
    public String videoPath;
    public String userAgent;
    /**
     * Replaced by initPlayer on every onCreate and onRestart; after onStop it still points at the
     * torn-down instance until onRestart builds the next one.
     */
    public t0 player;
    public Uri videoUri;
    public t loadControl;

    /**
     * At most one native ad is held: the load callback destroys the previous ad before storing the
     * new one, and onDestroy destroys the last.
     */
    public UnifiedNativeAd nativeAd;

    /**
     * Registers three things on one loader builder (the ad-loaded listener, the muted-video
     * options and an AdListener), then builds an AdLoader from loaderManager.X0() and sends a
     * single request. The registrations come before X0 so that the built loader carries them. Each
     * registration has its own RemoteException catch, so a failing step is handed to u and the
     * remaining steps still run.
     */
    public final void loadNativeAd() {
        String adUnitId = getResources().getString(R.string.ads_native);

        Objects.requireNonNull(this, "context cannot be null");
        tk2 adClient = hl2.j.b;
        lb adapterCreator = new lb();
        // throw null raises a NullPointerException, so a missing hl2.j.b ends the method before
        // any request is made.
        if (adClient == null) {
            throw null;
        }
        pl2 loaderManager = (pl2) new dl2(adClient, this, adUnitId, adapterCreator).a(this, false);
        try {
            loaderManager.a(new j5(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @SuppressLint({"InflateParams"})
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    // Destroying the earlier ad first keeps only one ad alive when more than one
                    // load completes during the activity's life.
                    UnifiedNativeAd previousAd = PlayVideoActivity.this.nativeAd;
                    if (previousAd != null) {
                        previousAd.destroy();
                    }
                    PlayVideoActivity.this.nativeAd = ad;
                    FrameLayout frameLayout = PlayVideoActivity.this.findViewById(R.id.fl_adplaceholder_progress);
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) PlayVideoActivity.this.getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                    PlayVideoActivity activity = PlayVideoActivity.this;
                    if (activity != null) {
                        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
                        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
                        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(ad.getHeadline());
                        // Optional text assets that are null are made INVISIBLE, so their slot
                        // keeps its space and the card layout does not shift. Only the icon uses
                        // GONE and gives up its space.
                        if (ad.getBody() == null) {
                            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {
                            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                            ((TextView) unifiedNativeAdView.getBodyView()).setText(ad.getBody());
                        }
                        if (ad.getCallToAction() == null) {
                            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) unifiedNativeAdView.getCallToActionView()).setText(ad.getCallToAction());
                        }
                        // The icon comes from the c_4 field of the z4 form of the ad; when c_4 is
                        // null, the icon view is removed from the layout.
                        z4 unifiedAd = (z4) ad;
                        if (unifiedAd.c_4 == null) {
                            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedAd.c_4.b);
                            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }
                        if (ad.getPrice() == null) {
                            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) unifiedNativeAdView.getPriceView()).setText(ad.getPrice());
                        }
                        if (ad.getStore() == null) {
                            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                        } else {
                            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) unifiedNativeAdView.getStoreView()).setText(ad.getStore());
                        }
                        if (ad.getStarRating() == null) {
                            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                        }
                        if (ad.getAdvertiser() == null) {
                            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(ad.getAdvertiser());
                            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }
                        // Called only after every asset view has been registered and filled.
                        unifiedNativeAdView.setNativeAd(ad);
                        VideoController videoController = ad.getVideoController();
                        // Lifecycle callbacks are attached only to ads that carry video, and
                        // PlayVideoActivityTask receives this activity.
                        if (videoController.hasVideoContent()) {
                            videoController.setVideoLifecycleCallbacks(new PlayVideoActivityTask(
                                    activity));
                        }
                        // Clearing the placeholder first means a later load replaces the earlier
                        // ad view instead of adding a second one.
                        frameLayout.removeAllViews();
                        frameLayout.addView(unifiedNativeAdView);
                        return;
                    }
                    throw null;
                }
            }));
        } catch (RemoteException e) {
            u.d("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video inside the ad starts muted; these options reach the builder through p2 before X0
        // builds the loader.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        try {
            loaderManager.a(new p2(adOptions));
        } catch (RemoteException e) {
            u.d("Failed to specify native ad options", e);
        }
        try {
            // onAdFailedToLoad does nothing, so a failed load leaves fl_adplaceholder_progress
            // exactly as it was.
            loaderManager.a(new dk2(new AdListener() {
                public void onAdFailedToLoad(int i) {
                }
            }));
        } catch (RemoteException e) {
            u.d("Failed to set AdListener.", e);
        }
        AdLoader adLoader = null;
        try {
            adLoader = new AdLoader(this, loaderManager.X0());
        } catch (RemoteException e) {
            u.c("Failed to build AdLoader.", e);
        }
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a new player from freshly created parts on every call: the b_2.d_2 and d_2 pair made
     * from playerParams, a new t, a v bound to this activity, the looper from b0.a(), an a_2.a_3
     * and the object from u.a(this), with null in the fifth constructor slot. It runs from
     * onCreate and onRestart, always before preparePlayer, which needs both mainHandler and
     * player.
     */
    public void initPlayer() {
        // new Handler() binds to the calling thread's looper; only onCreate and onRestart call
        // initPlayer, so this is the main thread, and preparePlayer hands the handler to the media
        // source.
        this.mainHandler = new Handler();
        p params = playerParams;
        this.bandwidthMeterFactory = new b_2.d_2(params);
        this.trackSelectionFactory = new d_2((b_2.d_2) this.bandwidthMeterFactory);
        this.loadControl = new t();
        m trackSelector = this.trackSelectionFactory;
        v renderersFactory = new v(this);
        t control = this.loadControl;
        Looper looper = b0.a();
        a_2.a_3 analyticsFactory = new a_2.a_3();
        d.c.b.a.h1.f_2 bandwidthMeter = u.a(this);
        this.player = new t0(this, renderersFactory, trackSelector, control, null, bandwidthMeter, analyticsFactory, looper);
    }

    /**
     * Resolves videoFile through getVideoUri, so a missing file gives a null videoUri. It then
     * builds the r data-source factory from playerParams and userAgent, and builds mediaSource
     * from the Uri, that factory, a new z0.e_2 and mainHandler. The plain source is passed to
     * player.a here, and the caller passes it again wrapped in y.
     */
    public void preparePlayer() {
        this.videoUri = getVideoUri(getApplicationContext(), this.videoFile);
        p params = playerParams;
        this.mediaDataSourceFactory = new r(this, params, new d.c.b.a.h1.t(this.userAgent, params));
        this.mediaSource = new d.c.b.a.d1.v(this.videoUri, (r) this.mediaDataSourceFactory, new d.c.b.a.z0.e_2(), this.mainHandler, null);
        this.playerView.setVisibility(View.VISIBLE);
        this.playerView.setResizeMode(0);
        t0 activePlayer = this.player;
        activePlayer.c(1);
        activePlayer.a(this.mediaSource);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play_video);
        this.home_btn = findViewById(R.id.home_btn);
        // The home button relaunches FirstActivity and finishes this screen, with no ad shown in
        // between.
        this.home_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    Intent intent = new Intent(PlayVideoActivity.this, FirstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PlayVideoActivity.this.startActivity(intent);
                    PlayVideoActivity.this.finish();
            }
        });
        // Any exception during the network check or the ad setup is swallowed, so the player setup
        // below still runs.
        try {
            RelativeLayout layout = findViewById(R.id.relAds_progress);
            ConnectivityManager cm =
                    (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // nc is null when there is no active network, which counts as offline; a network
            // counts as online only once its connection has been validated, not merely connected.
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            boolean isConnected = false;
            if (nc != null) {
                isConnected =
                        nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

            if (isConnected) {
                MobileAds.setRequestConfiguration(new RequestConfiguration(1, -1, null, new ArrayList(), null));
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    public void onInitializationComplete(InitializationStatus status) {
                    }
                });
                loadNativeAd();
            } else {
                // With no ad requested, relAds_progress is collapsed to zero height so the empty
                // ad slot takes no room.
                layout.getLayoutParams().height = 0;
            }
        } catch (Exception unused) {
        }

        // The video path is read from EXTRA_TEXT; videoFile has to be set here, before
        // preparePlayer resolves it.
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.videoFile = new File(this.videoPath);
        // The scanner object is not kept: it connects in its own constructor and disconnects in
        // onScanCompleted. Because the scan completes asynchronously, getVideoUri in preparePlayer
        // may find no row yet and fall back to registering the file itself.
        new VideoMediaScanner(getApplicationContext(), new File(this.videoPath));

        this.playerView = findViewById(R.id.mainSimpleExoPlayer);
        userAgent = b0.a(this, "SimpleDashExoPlayer");
        initPlayer();
        this.playerView.setPlayer(this.player);
        preparePlayer();
        // Setup order is: initPlayer, attach the view, preparePlayer with the plain source,
        // a(false), then the y-wrapped source. onRestart repeats this sequence, with a(true) as
        // the only difference.
        this.player.a(false);
        y loopingSource = new y(this.mediaSource);
        this.playerView.setVisibility(View.VISIBLE);
        this.playerView.setResizeMode(0);
        t0 activePlayer = this.player;
        activePlayer.c(1);
        activePlayer.a(loopingSource);
        findViewById(R.id.share_img_facebook).setOnClickListener(this);
        findViewById(R.id.share_img_whatsApp).setOnClickListener(this);
        findViewById(R.id.share_img_instagram).setOnClickListener(this);
        findViewById(R.id.share_img_all).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routes the close icon through onBackPressed so that it ends the screen exactly
                // as the back key does.
                PlayVideoActivity.this.onBackPressed();
            }
        });
        try {
            // A missing SP_KEY_RATE_APP counts as true, so d.f.a.e_2.a receives the prompt texts,
            // the accent colour and 4 on every visit until false is stored under that key.
            // Failures are ignored.
            if (getSharedPreferences("SP_RATE_LIBRARY", MODE_PRIVATE).getBoolean("SP_KEY_RATE_APP", true)) {
                d.f.a.e_2.a(this, "Rate Us", "Tell others what you think about this app", "Submit", "Maybe next time", "Thanks for the feedback", getResources().getColor(R.color.colorAccent), 4);
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Needed because onStop leaves player torn down; it rebinds the view and builds player and
     * both sources from scratch instead of reusing the old instance.
     */
    public void onRestart() {
        super.onRestart();
        this.playerView = findViewById(R.id.mainSimpleExoPlayer);
        this.userAgent = b0.a(this, "SimpleDashExoPlayer");
        initPlayer();
        this.playerView.setPlayer(this.player);
        preparePlayer();
        this.player.a(true);
        y loopingSource = new y(this.mediaSource);
        this.playerView.setVisibility(View.VISIBLE);
        this.playerView.setResizeMode(0);
        t0 activePlayer = this.player;
        activePlayer.c(1);
        activePlayer.a(loopingSource);
    }

    /**
     * Tears player down on every stop, which is why onRestart must rebuild it. After f() and
     * n.a(true), it needs c_4 to be present, since otherwise throw null raises a
     * NullPointerException. It logs the release with the hex identity hash, calls g() on c_4's f,
     * drops every pending message on its e, and then resets t.
     */
    public void onStop() {
        super.onStop();
        t0 activePlayer = this.player;
        activePlayer.f();
        activePlayer.n.a(true);
        z internalPlayer = activePlayer.c_4;
        if (internalPlayer != null) {
            Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(internalPlayer)) + " [ExoPlayerLib/2.10.5] [" + b0.e + "] [" + d.c.b.a.b0.a() + "]");
            internalPlayer.f.g();
            internalPlayer.e.removeCallbacksAndMessages(null);
            internalPlayer.t = internalPlayer.a(false, false, 1);
            activePlayer.e();
            // The surface is released only when flag r is set; either way q_2 is set to null.
            Surface surface = activePlayer.q_2;
            if (surface != null) {
                if (activePlayer.r) {
                    surface.release();
                }
                activePlayer.q_2 = null;
            }
            // The source is detached through a(m) and cleared, and B becomes an empty list, so the
            // torn-down instance keeps neither source nor list.
            a0 source = activePlayer.A;
            if (source != null) {
                source.a(activePlayer.m);
                activePlayer.A = null;
            }
            if (activePlayer.G) {
                throw null;
            }
            activePlayer.l.a(activePlayer.m);
            activePlayer.B = Collections.emptyList();
            return;
        }
        throw null;
    }

    /**
     * Shares the video to one app: it builds an ACTION_SEND with the video's content Uri and a
     * message naming this app, then checks whether packageName is installed by asking
     * PackageManager for its info. For example, a packageName that is not installed, with appName
     * X, throws NameNotFoundException and shows the toast "Please Install X". An installed one
     * gets setPackage, which limits the chooser to that app.
     */
    @SuppressLint({"ShowToast"})
    public void shareToApp(String packageName, String appName) {
        // getVideoUri returns null for a file that no longer exists, and the stream extra then
        // carries null.
        Uri videoUri = getVideoUri(this, this.videoFile);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/mp4");
        intent.putExtra("android.intent.extra.STREAM", videoUri);
        // The message is the app name followed by a store link ending in this package name; it is
        // the same text that share_img_all builds in onClick.
        StringBuilder sb = new StringBuilder();
        sb.append("Get free : ");
        sb.append(getResources().getString(R.string.app_name));
        sb.append(" at here : \nhttps://play.google.com/store/apps/details?id=");
        sb.append(getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        boolean installed = true;
        try {
            PackageManager packageManager = getPackageManager();
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException unused) {
            installed = false;
        }
        if (installed) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("Please Install ");
        message.append(appName);

        Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Indexes one file through a connection it owns: the constructor connects,
     * onMediaScannerConnected requests the scan, and onScanCompleted disconnects. Each instance
     * therefore serves exactly one file.
     */
    public final class VideoMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public String videoPath;
        public MediaScannerConnection scanConnection;

        public void onScanCompleted(String str, Uri uri) {
            this.scanConnection.disconnect();
        }

        public VideoMediaScanner(Context context, File file) {
            this.videoPath = file.getAbsolutePath();
            this.scanConnection = new MediaScannerConnection(context, this);
            this.scanConnection.connect();
        }

        public void onMediaScannerConnected() {
            MediaScannerConnection mediaScannerConnection = this.scanConnection;
            String path = this.videoPath;
            // A null MIME type lets the scanner infer the type from the file extension.
            mediaScannerConnection.scanFile(path, null);
        }
    }


    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if (VideoCreationActivity.isActive) {
            intent = new Intent(this, VideoCreationActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the last native ad; exceptions are ignored so that super.onDestroy always runs.
        try {
            UnifiedNativeAd ad = this.nativeAd;
            if (ad != null) {
                ad.destroy();
            }
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    /**
     * share_img_all goes straight to a system chooser, with no target package and no install
     * check. The three app buttons go through shareToApp with a fixed package name, and clicks
     * from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        StringBuilder sb;
        switch (v.getId()) {
            case R.id.share_img_all:
                Uri videoUri = getVideoUri(this, this.videoFile);
                intent = new Intent("android.intent.action.SEND");
                intent.setType("video/mp4");
                intent.putExtra("android.intent.extra.STREAM", videoUri);
                sb = new StringBuilder();
                sb.append("Get free : ");
                sb.append(getResources().getString(R.string.app_name));
                sb.append(" at here : \nhttps://play.google.com/store/apps/details?id=");
                sb.append(getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            case R.id.share_img_facebook:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.share_img_instagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.share_img_whatsApp:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            default:
                return;
        }
    }


    /**
     * Finds the file's row in the external video collection and returns a content Uri ending in
     * that row's _id, registering the file first when no row matches. It returns null when no row
     * matches and the file is missing. Rows are matched by display name from API level Q on, and
     * by absolute path before that.
     */
    public static Uri getVideoUri(Context context, File file) {
        Uri uri;
        String absolutePath = file.getAbsolutePath();
        // from Android 10 the save registers the video under the file's name (SlideshowVideoBuilder.registerVideo)
        boolean byName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // A display-name match takes the first row, so two videos with the same file name in
        // different folders resolve to whichever row the query returns first.
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, byName ? MediaStore.Video.Media.DISPLAY_NAME + "=? " : "_data=? ", new String[]{byName ? file.getName() : absolutePath}, null);
        if (query == null || !query.moveToFirst()) {
            // Fallbacks, in order: on Q and above with the file present, the file goes to
            // registerVideo; on older levels a row holding only _data is inserted and the insert's
            // Uri is returned; a missing file returns null.
            if (file.exists() && byName) {
                uri = SlideshowVideoBuilder.registerVideo(context, file);
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                uri = null;
            }
        } else {
            // For example, a matching _id of 57 is appended as the last path segment, giving a Uri
            // ending in /57.
            int i = query.getInt(query.getColumnIndex("_id"));
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(i);
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), sb.toString());
        }
        // The cursor is closed on every path, including the ones where nothing matched.
        if (query != null) {
            query.close();
        }
        return uri;
    }

}
