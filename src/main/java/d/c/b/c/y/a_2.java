package d.c.b.c.y;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class a_2 extends View {
    /**
     * Fields are public and never set here, so callers assign them directly.
     */
    public CharSequence b;
    public Drawable c;
    public int d;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
