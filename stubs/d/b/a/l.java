// Stand-in for the image loader's transition options (shrunk name d.b.a.l): the transition handed
// to a target with the loaded image.
package d.b.a;

public abstract class l {

    public abstract d.b.a.s.l.d_2 a();
}
