/*
 * Launches the entry and start screens with Robolectric and checks where each button leads. It
 * covers the language popup, the settings and creations screens, the editor behind a storage
 * permission check, the rate, more-apps and share intents, the exit dialog, and the orientation
 * lock and ad area chosen at start-up. Helpers build a resumed activity, click a view and then
 * idle the main looper, answer the newest alert dialog after checking its message, and pop the
 * next started intent. Each next() call consumes one recorded intent, so a null result means
 * nothing was started since the previous check. Permission, network and display state are set on
 * Robolectric shadows before start() builds the activity that reads them.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velsavel.photo.slideshow.with.music.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Home1 and the start screen, FirstActivity: its menu, dialogs and the video maker's permission. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * The permission the video maker button checks; tests grant or deny it on the application
     * shadow.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * setup() runs create, start, post-create, resume and visible, so the layout and start-up
     * checks have already run when the activity is returned.
     */
    private static FirstActivity start() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static void tap(FirstActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the newest dialog, after checking what the dialog says. */
    private static void press(String message, int which) {
        // getLatestAlertDialog returns the last dialog created even after it is dismissed, so
        // isShowing confirms the expected one is up; the message must match exactly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(FirstActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void home1LetsGoOpensFirstActivityAndFinishes() {
        Home1 home = Robolectric.buildActivity(Home1.class).setup().get();
        home.findViewById(R.id.letgo_img).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void languageMenuSavesAppliesAndReopens() {
        int[] items = {R.id.itemRuLang, R.id.itemDeLang, R.id.itemEsLang, R.id.itemFrLang,
                R.id.itemPtLang, R.id.itemEngLang};
        String[] labels = {"RU", "DE", "ES", "FR", "PT", "EN"};
        FirstActivity activity = start();
        assertEquals("EN", ((TextView) activity.findViewById(R.id.textViewLang)).getText().toString());
        for (int i = 0; i < items.length; i++) {
            tap(activity, R.id.textViewLang);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(6, popup.getMenu().size());
            // The popup's item listener is called directly with each item and must return true to
            // report it handled.
            assertTrue(shadowOf(popup).getOnMenuItemClickListener()
                    .onMenuItemClick(popup.getMenu().findItem(items[i])));
            // The saved locale is the label lowercased, e.g. DE is stored as de.
            String lang = labels[i].toLowerCase();
            assertEquals(lang, activity.getSharedPreferences("app_preference", Context.MODE_PRIVATE)
                    .getString("pref_locale", null));
            // Choosing a language restarts FirstActivity and finishes the current one. Each pass
            // then continues on a freshly started activity, which must read the saved locale back
            // into its configuration and its label.
            assertEquals(FirstActivity.class.getName(), next(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
            activity = start();
            assertEquals(lang, activity.getResources().getConfiguration().locale.getLanguage());
            assertEquals(labels[i], ((TextView) activity.findViewById(R.id.textViewLang)).getText().toString());
        }
    }

    @Test
    public void settingsAndMyCreationsOpenTheirScreens() {
        FirstActivity activity = start();
        tap(activity, R.id.settings_img);
        assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
        tap(activity, R.id.creation_img);
        assertEquals(VideoCreationActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void videoMakerOpensTheEditorWhenStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        FirstActivity activity = start();
        tap(activity, R.id.videomaker_img);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // With the permission already granted, no request is made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The button works again for the next visit.
        tap(activity, R.id.videomaker_img);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void videoMakerAsksForStorageAndSendsADenialToSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        FirstActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        // Cancel on the explanation asks nothing and leaves the button working.
        tap(activity, R.id.videomaker_img);
        // Denied with no rationale pending, the tap first shows an explanation dialog.
        press("You need to grant access to: Storage", DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadow.getLastRequestedPermission());
        // so does Back on it
        tap(activity, R.id.videomaker_img);
        // Back is checked only by the next tap still bringing the dialog up.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, R.id.videomaker_img);
        press("You need to grant access to: Storage", DialogInterface.BUTTON_POSITIVE);
        // Positive makes the request with code 121; Robolectric records it and also starts the
        // system request intent, which is why next() returns ACTION_REQUEST_PERMISSIONS.
        assertEquals(121, shadow.getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());

        // The answer is delivered by hand, as no system prompt appears under Robolectric.
        activity.onRequestPermissionsResult(121, new String[] {STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial shows a second dialog whose message joins a fixed line with the how-to string.
        // Its positive button opens this app's details page for result with code 4 and toasts the
        // same how-to text.
        press("Access to the gallery was denied.\n"
                + activity.getString(R.string.how_set_permission_storage), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(4, settings.requestCode);
        assertEquals(activity.getString(R.string.how_set_permission_storage), ShadowToast.getTextOfLatestToast());

        // Back from the settings with the permission on, the button opens the editor.
        shadowOf(app).grantPermissions(STORAGE);
        tap(activity, R.id.videomaker_img);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void videoMakerAsksAtOnceWhenARationaleIsDueAndAGrantOpensTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        FirstActivity activity = start();
        tap(activity, R.id.videomaker_img);
        // With a rationale due, the request is made at once, skipping the explanation dialog of
        // the previous test, so no dialog is created in this test at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(121, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());
        // A granted result under the same code opens the editor.
        activity.onRequestPermissionsResult(121, new String[] {STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // A result for another request is not taken as the storage answer.
        activity.onRequestPermissionsResult(5, new String[] {STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(next(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateMoreAppsAndShareApp() {
        FirstActivity activity = start();
        String pkg = activity.getPackageName();
        tap(activity, R.id.rateus_img);
        // Positive on the rating question opens this package's store page through a market URI.
        press("Do you Like or Not?", DialogInterface.BUTTON_POSITIVE);
        Intent rate = next(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        tap(activity, R.id.moreapp_img);
        // Negative closes the dialog and starts nothing.
        press("More App (Developed By Bright Lantern Studio)", DialogInterface.BUTTON_NEGATIVE);
        assertNull(next(activity));
        tap(activity, R.id.moreapp_img);
        press("More App (Developed By Bright Lantern Studio)", DialogInterface.BUTTON_POSITIVE);
        Intent more = next(activity);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Bright+Lantern+Studio", more.getDataString());

        // Sharing sends plain text with the store link, not a file, and starts it directly rather
        // than through a chooser.
        tap(activity, R.id.shareapp_img);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Get free : Photo Slideshow with Music at here : "
                + "https://play.google.com/store/apps/details?id=" + pkg,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Without a store app, More apps says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity, R.id.moreapp_img);
        press("More App (Developed By Bright Lantern Studio)", DialogInterface.BUTTON_POSITIVE);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExiting() {
        FirstActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Application!", shadowOf(dialog).getTitle().toString());
        // Negative dismisses the dialog and keeps the activity; positive finishes it.
        press("Are you sure you want to exit this app?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press("Are you sure you want to exit this app?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startUpLocksTheOrientationAndHidesTheAdsOffline() {
        FirstActivity activity = start();
        // With the default portrait display the lock is portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // With no validated capability on the active network, the ad area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.relAds).getVisibility());

        // Online, the ad area stays.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Marking the active network VALIDATED is what the start-up check reads; a newly started
        // activity picks it up.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        assertEquals(View.VISIBLE, start().findViewById(R.id.relAds).getVisibility());

        // A portrait phone turned to 90 locks landscape, to 270 reverse landscape; a landscape
        // tablet turned to 90 locks portrait.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Width and height are the display's current size. Read that way, 1920x1080 at 90 degrees
        // is a portrait-natural screen on its side, and 1200x1920 at 90 degrees is a
        // landscape-natural one standing up, so the same rotation locks opposite orientations.
        display.setWidth(1920);
        display.setHeight(1080);
        display.setRotation(Surface.ROTATION_90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start().getRequestedOrientation());
        display.setRotation(Surface.ROTATION_270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, start().getRequestedOrientation());
        display.setWidth(1200);
        display.setHeight(1920);
        display.setRotation(Surface.ROTATION_90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start().getRequestedOrientation());
    }
}
