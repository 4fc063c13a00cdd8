// Stand-in: the permission library's result callback under another name; the same callback as e.c.a.e.
package e.c.a;

public interface e_2 extends e {
}
