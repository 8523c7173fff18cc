package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertController;

import c.b.k.g;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import d.c.b.c.w.h;

public class MessageUtils {

    /**
     * Shows the message with a single "OK" button. The message text is also written to the debug
     * log under the tag "message".
     */
    public static void showAlertDialog(Context context, String message) {
        g.a_2 builder = new g.a_2(context);
        AlertController.b_2 alertbuilder = builder.a;
        alertbuilder.h = message;
        alertbuilder.m = "OK";
        alertbuilder.n = null;
        Log.d("message", "Showing alert dialog: " + message);
        g create = builder.a();
        create.show();
    }

    public static void showSnackbar(View view, String message) {
        BaseTransientBottomBar snackbar = Snackbar.a(view, message, -1);
        h.b().a(snackbar.e, snackbar.g);
    }

}
