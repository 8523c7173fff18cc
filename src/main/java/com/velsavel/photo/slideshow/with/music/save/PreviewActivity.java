package com.velsavel.photo.slideshow.with.music.save;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velsavel.photo.slideshow.with.music.R;

import app.slideshow.export.PlaybackStarter;

import java.io.File;

/**
 * Plays and shares the video whose file path arrives in the "pathVideo" extra.
 */
public class PreviewActivity extends Activity {
	public AdView mAdView;
	public String pathVideo;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonShare:
			share(pathVideo);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Null when the extra is missing.
		pathVideo = intent.getStringExtra("pathVideo");

		setContentView(R.layout.activity_preview);

		VideoView videoView = findViewById(R.id.previewVideoView);
		// Posted, so the starter runs from the message queue after onCreate has returned.
		videoView.post(new PlaybackStarter(this, videoView, pathVideo));

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		VideoView videoView = findViewById(R.id.previewVideoView);
		videoView.stopPlayback();
		// Destroy the AdView.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	private void share(String pathVideo) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// Below API 24 the share carries this file URI. From N on, where a file URI may not leave
		// the app, it is replaced by a content URI from the FileProvider, whose authority string
		// must match the provider declared for this app, or getUriForFile throws.
		Uri fileUri = Uri.fromFile(new File(pathVideo));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			fileUri = FileProvider.getUriForFile(this, "com.velsavel.photo.slideshow.with.music.fileprovider", new File(pathVideo));
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
		shareIntent.setType("video/*");
		startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));

	}

}
