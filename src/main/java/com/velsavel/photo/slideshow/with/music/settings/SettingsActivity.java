/*
 * Shows the settings screen. It restores two radio-group choices from the "app_preference" shared
 * preferences and writes each new choice back. When the active network is validated, it also loads
 * a native ad into a placeholder. The static getters and setters use the same keys,
 * "setting_cropping" and "audio_codec", and the same defaults (3 and 11) as onCreate, so callers
 * elsewhere read the values the user picks here. The loaded ad is kept in nativeAd so it can be
 * destroyed when a newer ad arrives or the activity ends.
 */
package com.velsavel.photo.slideshow.with.music.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.w.u;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velsavel.photo.slideshow.with.music.R;

import d.c.b.b.e.a.dk2;
import d.c.b.b.e.a.dl2;
import d.c.b.b.e.a.hl2;
import d.c.b.b.e.a.j5;
import d.c.b.b.e.a.lb;
import d.c.b.b.e.a.p2;
import d.c.b.b.e.a.pl2;
import d.c.b.b.e.a.tk2;
import d.c.b.b.e.a.z4;

import app.settings.SettingsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingsActivity extends Activity {

	/**
	 * Holds the ad currently shown. It is replaced on each load callback and released in
	 * onDestroy.
	 */
	public UnifiedNativeAd nativeAd;

	/**
	 * Returns the stored codec, or 11 when nothing has been saved. onCreate maps 10, 11 and 12 to
	 * the codec_default, codec_aac and codec_mp3 buttons.
	 */
	public static int getAudioCodec(Activity context) {
		SharedPreferences prefs = context.getSharedPreferences("app_preference", MODE_PRIVATE);
		return prefs.getInt("audio_codec", 11);
	}

	public static void setAudioCodec(Activity context, int codec) {
		SharedPreferences prefs = context.getSharedPreferences("app_preference", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("audio_codec", codec);
		// apply writes to disk in the background, but the in-memory preferences change at once, so
		// a getter called right after already sees the new value.
		edit.apply();
	}

	public static int getCropping(Activity context) {
		SharedPreferences prefs = context.getSharedPreferences("app_preference", MODE_PRIVATE);
		// The default 3 matches the setting_handy_crop button that onCreate checks when no choice
		// is stored.
		return prefs.getInt("setting_cropping", 3);
	}

	public static void setCropping(Activity context, int cropping) {
		SharedPreferences prefs = context.getSharedPreferences("app_preference", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("setting_cropping", cropping);
		edit.apply();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		// Any exception here, including one from the connectivity lookup, is swallowed so the
		// radio groups below are still set up.
		try {
			RelativeLayout relativeLayout = findViewById(R.id.relAds);
			ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities capabilities = connectivityManager
					.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			// A null capabilities object, as when there is no active network, or a network without
			// validated access, counts as offline.
			boolean connected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
			if (connected) {
				List<String> testDeviceIds = new ArrayList<>();
				MobileAds.setRequestConfiguration(new RequestConfiguration(1, -1, null, testDeviceIds, null));
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
				loadNativeAd();
			} else {
				// When offline, the ad container's height is set to 0 so it takes no space, and no
				// ad is requested.
				relativeLayout.getLayoutParams().height = 0;
			}

		} catch (Exception e) {

		}

		RadioGroup group = findViewById(R.id.radioGroupType);
		SharedPreferences prefs = getSharedPreferences("app_preference", MODE_PRIVATE);
		// A stored value other than 1, 2 or 3 leaves every crop button unchecked.
		int cropping = prefs.getInt("setting_cropping", 3);
		if (cropping == 1) {
			group.check(R.id.setting_crop);
		} else if (cropping == 3) {
			group.check(R.id.setting_handy_crop);
		} else if (cropping == 2) {
			group.check(R.id.setting_not_crop);
		}
		// The listener is attached after the saved choice is checked, so restoring that choice
		// does not write the preference again.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than setting_crop or setting_not_crop, including the handy-crop
				// button, stores 3.
				int cropping = 3;
				if (checkedId == R.id.setting_crop) {
					cropping = 1;
				} else if (checkedId == R.id.setting_not_crop) {
					cropping = 2;
				}
				setCropping(SettingsActivity.this, cropping);
			}
		});

		//	And now with audio codecs
		RadioGroup codecGroup = findViewById(R.id.radioGroupCodec);
		// Same key and default as getAudioCodec. A value outside 10 to 12 leaves no codec button
		// checked.
		int audioCodec = prefs.getInt("audio_codec", 11);
		if (audioCodec == 10) {
			codecGroup.check(R.id.codec_default);
		} else if (audioCodec == 11) {
			codecGroup.check(R.id.codec_aac);
		} else if (audioCodec == 12) {
			codecGroup.check(R.id.codec_mp3);
		}
		codecGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than codec_aac or codec_mp3 stores 10, which is not the read
				// default of 11.
				int codec = 10;
				if (checkedId == R.id.codec_aac) {
					codec = 11;
				} else if (checkedId == R.id.codec_mp3) {
					codec = 12;
				}
				setAudioCodec(SettingsActivity.this, codec);
			}
		});

	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		try {
			// The ad is released before super.onDestroy. Any exception from destroy is ignored so
			// teardown continues.
			if (nativeAd != null) {
				nativeAd.destroy();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReady:
			finish();
			break;
		}

	}

	public final void loadNativeAd() {
		// The ad unit id comes from the ads_native string resource.
		String id = getResources().getString(R.string.ads_native);
		Objects.requireNonNull(this, "context cannot be null");
		// The native ad loader is assembled directly from its listener and option parts.
		tk2 adClient = hl2.j.b;
		lb adapterCreator = new lb();
		AdLoader adLoader = null;
		// The listener, the options and the ad listener are each added to loaderBuilder before X0
		// builds the loader. A RemoteException in one step is logged, and the following steps
		// still run.
		pl2 loaderBuilder = (pl2) new dl2(adClient, this, id, adapterCreator).a(this, false);
		UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// Show the ad.
				if (nativeAd != null) {
					// The previous ad is destroyed before the field is overwritten, so only the ad
					// on screen is kept alive.
					nativeAd.destroy();
				}
				nativeAd = unifiedNativeAd;
				FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

				// The ad view is inflated without a parent. It is added to the placeholder only
				// after the old children are removed, so each new ad replaces the last one instead
				// of stacking.
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.ad_unified_188, null);
				populateUnifiedNativeAdView(unifiedNativeAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}

		};
		try {
			loaderBuilder.a(new j5(adLoadedListener));
		} catch (RemoteException e) {
			u.d("Failed to add google native ad listener", e);
		}

		VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
		// Video ads start muted.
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
		}

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Binds the ad's assets to the inflated layout. Each asset view is registered first and then
	 * filled. Missing optional text and rating assets are made INVISIBLE so the layout keeps its
	 * shape.
	 */
	private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		adView.setMediaView(adView.findViewById(R.id.ad_media));

		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		z4 adImpl = (z4) nativeAd;
		// Unlike the other optional assets, the icon view becomes GONE when c_4 is null, so its
		// space collapses.
		if (adImpl.c_4 == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(adImpl.c_4.b);
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// setNativeAd is called only after every asset view has been filled.
		adView.setNativeAd(nativeAd);

		VideoController vc = nativeAd.getVideoController();

		// Lifecycle callbacks are attached only when the ad carries video content. Ads without
		// video get none.
		if (vc.hasVideoContent()) {
			vc.setVideoLifecycleCallbacks(new SettingsCallback(this));
		}
	}

}
