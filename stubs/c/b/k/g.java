// Stand-in for the support library's alert dialog and its builder: the builder fills an
// AlertController.b_2 and the dialog is an android.app.AlertDialog built from it.
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertController;

public class g extends AlertDialog {

    public g(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The button for DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL; null before show().
     */
    public Button a(int whichButton) {
        return getButton(whichButton);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;
        private final int themeResId;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /** Sets the message from a string resource. */
        public a_2 a(int messageId) {
            a.h = context.getText(messageId);
            return this;
        }

        /** Sets the positive button. */
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            a.i = context.getText(textId);
            a.j = listener;
            return this;
        }

        /** Sets the negative button. */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            a.k = context.getText(textId);
            a.l = listener;
            return this;
        }

        /** Creates the dialog from the parameters. */
        public g a() {
            g dialog = new g(context, themeResId);
            AlertController.b_2 p = a;
            if (p.g != null) {
                dialog.setCustomTitle(p.g);
            } else if (p.f != null) {
                dialog.setTitle(p.f);
            }
            if (p.h != null) {
                dialog.setMessage(p.h);
            }
            if (p.i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.i, p.j);
            }
            if (p.k != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.k, p.l);
            }
            if (p.m != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.m, p.n);
            }
            if (p.v != null) {
                dialog.setView(p.v);
            }
            dialog.setCancelable(p.o);
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public g b() {
            g dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
