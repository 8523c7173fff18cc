/* Stand-in for the ads SDK's mediation adapter creator (d.c.b.b.e.a.lb); there are no adapters. */
package d.c.b.b.e.a;

public class lb {
}
