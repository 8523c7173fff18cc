/*
 * Drives SettingsActivity through its three crop buttons and three codec buttons in turn. Each
 * round checks the stored ints both in app_preference and through the static getters, then taps
 * btnReady. It then reopens a new activity, which can only show the same buttons checked if the
 * choice was stored rather than kept in the old instance.
 */
package com.velsavel.photo.slideshow.with.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.velsavel.photo.slideshow.with.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: crop mode and audio codec kept in app_preference. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static int checked(SettingsActivity activity, int group) {
        return ((RadioGroup) activity.findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void choicesAreSavedAndShownCheckedWhenReopened() {
        // Index i of each array pairs with the stored values checked below: crop i + 1 and codec
        // 10 + i, so setting_not_crop stores 2 and codec_mp3 stores 12.
        int[] crops = {R.id.setting_crop, R.id.setting_not_crop, R.id.setting_handy_crop};
        int[] codecs = {R.id.codec_default, R.id.codec_aac, R.id.codec_mp3};
        SettingsActivity activity = open();
        // Before any choice: hand crop and AAC.
        assertEquals(R.id.setting_handy_crop, checked(activity, R.id.radioGroupType));
        assertEquals(R.id.codec_aac, checked(activity, R.id.radioGroupCodec));
        SharedPreferences prefs = activity.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        for (int i = 0; i < 3; i++) {
            activity.findViewById(crops[i]).performClick();
            activity.findViewById(codecs[i]).performClick();
            // The default 0 is none of the stored values, so a click that saved nothing fails
            // instead of matching.
            assertEquals(i + 1, prefs.getInt("setting_cropping", 0));
            assertEquals(10 + i, prefs.getInt("audio_codec", 0));
            assertEquals(i + 1, SettingsActivity.getCropping(activity));
            assertEquals(10 + i, SettingsActivity.getAudioCodec(activity));
            activity.findViewById(R.id.btnReady).performClick();
            assertTrue(activity.isFinishing());
            activity = open();
            assertEquals(crops[i], checked(activity, R.id.radioGroupType));
            assertEquals(codecs[i], checked(activity, R.id.radioGroupCodec));
        }
    }
}
