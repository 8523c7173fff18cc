// Stand-in for the support library's alert controller: only its parameter holder b_2, which the
// builder c.b.k.g.a_2 fills and c.b.k.g reads when the dialog is created.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    /**
     * The dialog's parameters: f title, g custom title view, h message, i/j positive button text
     * and listener, k/l negative, m/n neutral, o cancelable, u custom layout id, v custom view,
     * w whether the custom view keeps its own spacing.
     */
    public static class b_2 {
        public CharSequence f;
        public View g;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public CharSequence m;
        public DialogInterface.OnClickListener n;
        public boolean o = true;
        public int u;
        public View v;
        public boolean w;
    }
}
