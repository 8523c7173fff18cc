// Stand-in for the image loader's downsample strategy (shrunk name d.b.a.o.p.c.l): the scale from
// the source size to the requested size when no crop or fit is asked for.
package d.b.a.o.p.c;

public abstract class l {

    public abstract float a(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);
}
