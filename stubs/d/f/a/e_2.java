/* Stand-in for the rate-the-app dialog library (d.f.a.e_2): an AlertDialog with a star rating. The
 * "SP_RATE_LIBRARY" preferences hold "SP_KEY_RATE_APP", true while the app should ask; a submitted
 * rating sets it to false, "maybe next time" leaves it as it is. */
package d.f.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

public class e_2 {
    public static final String PREFS = "SP_RATE_LIBRARY";
    public static final String KEY_RATE_APP = "SP_KEY_RATE_APP";

    /**
     * Shows the dialog. A rating of at least minStarsForStore stars opens the app's store page;
     * a lower one shows the thanks text.
     */
    public static void a(final Activity activity, String title, String message, String submitText,
                         String laterText, final String thanksText, int buttonColor,
                         final int minStarsForStore) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout frame = new LinearLayout(activity);
        frame.setGravity(android.view.Gravity.CENTER);
        frame.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(frame)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putBoolean(KEY_RATE_APP, false).apply();
                        if (ratingBar.getRating() >= minStarsForStore) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + activity.getPackageName())));
                                return;
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                        Toast.makeText(activity, thanksText, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(laterText, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
    }
}
