// Stand-in for the image loader's bitmap transformation (shrunk name d.b.a.o.l): run on the decoded
// bitmap, with the size of the target.
package d.b.a.o;

import android.graphics.Bitmap;

public interface l {

    Bitmap a(Bitmap source, int width, int height);
}
