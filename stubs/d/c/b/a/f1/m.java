// Stand-in for the video player's track selector type (shrunk name d.c.b.a.f1.m).
package d.c.b.a.f1;

public abstract class m {
}
