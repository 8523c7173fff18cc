/*
 * Shows the home screen, starts loading an interstitial ad, and on a tap of letgo_img opens
 * FirstActivity and closes itself. The request configuration and MobileAds initialization run
 * before the first loadAd, and the tap shows the ad only if that load has finished. updateReceiver
 * listens for ACTION_UPDATE_DATA only between onResume and onPause and ignores whatever it
 * receives.
 */
package com.velsavel.photo.slideshow.with.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import d.c.b.b.e.a.rn2;
import app.slideshow.editor.HomeStateListener;

import java.util.ArrayList;

public class Home1 extends Activity {
    public InterstitialAd interstitialAd;

    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.home_screen);
        String appId = getResources().getString(R.string.app_ids);
        rn2.c().a(this, appId, null);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.ads_interstial));
        // The request configuration is set before initialize and loadAd so that the single load
        // request below is made under it.
        if (!this.interstitialAd.isLoaded()) {
            MobileAds.setRequestConfiguration(new RequestConfiguration(1, -1, null, new ArrayList(), null));
            MobileAds.initialize(this, new HomeStateListener(this));
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        findViewById(R.id.letgo_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Home1.this, FirstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Home1.this.startActivity(intent);
                    // An ad whose load has not finished is skipped, not awaited; finish() runs
                    // either way, and any exception from the launch or the ad ends the handler
                    // silently.
                    InterstitialAd ad = Home1.this.interstitialAd;
                    if (ad != null && ad.isLoaded()) {
                        Home1.this.interstitialAd.show();
                    }
                    Home1.this.finish();
                } catch (Exception unused) {
                }
            }
        });
    }

    public void onPause() {
        // Balances the registration in onResume, so the receiver is attached only while the
        // activity is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateReceiver);
        super.onPause();
    }

    public void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateReceiver, new IntentFilter("ACTION_UPDATE_DATA"));
        super.onResume();
    }
}
