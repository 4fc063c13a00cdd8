package common;

/** Placeholder so FileManagerListActivity compiles; the flutter issue owns this class and replaces it. */
public final class SharedCompanion {
    public SharedCompanion(int kind, int unused) {}
}
