// Stand-in for the support library's popup menu: a the context, b the menu to inflate into,
// d the helper whose d() shows the popup at its anchor, e the item click listener. Hands on to
// android.widget.PopupMenu.
package c.b.p;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class l0 {

    public interface b_2 {
        boolean onMenuItemClick(MenuItem item);
    }

    public final Context a;
    public final Menu b;
    public final PopupHelper d;
    public b_2 e;

    public l0(Context context, View anchor) {
        this.a = context;
        PopupMenu popup = new PopupMenu(context, anchor);
        this.b = popup.getMenu();
        this.d = new PopupHelper(popup);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return e != null && e.onMenuItemClick(item);
            }
        });
    }

    public static class PopupHelper {
        private final PopupMenu popup;

        PopupHelper(PopupMenu popup) {
            this.popup = popup;
        }

        /**
         * Shows the popup at its anchor; without one, PopupMenu.show() throws as the caller does.
         */
        public boolean d() {
            popup.show();
            return true;
        }
    }
}
