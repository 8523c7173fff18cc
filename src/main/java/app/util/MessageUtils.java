/*
 * Shows short messages to the user, either as a dialog with a single OK button or as a short
 * snackbar anchored to a view.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarManager;

public class MessageUtils {

    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder's AlertParams are filled in directly. A neutral button with a null listener
        // still dismisses the dialog when tapped.
        AlertController.AlertParams params = builder.P;
        params.mMessage = message;
        params.mNeutralButtonText = "OK";
        params.mNeutralButtonListener = null;
        Log.d("message", "Showing alert dialog: " + message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showSnackbar(View view, String message) {
        BaseTransientBottomBar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // The snackbar is handed to the shared SnackbarManager together with its own duration and
        // manager callback.
        SnackbarManager.getInstance().show(snackbar.duration, snackbar.managerCallback);
    }

}
