// Stand-in: the permission library's result callback under another name; the same callback as e.c.a.e.
package permissions.core.request;

public interface PermissionListener extends e.c.a.e {
}
