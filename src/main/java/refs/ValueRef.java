package refs;

/** kotlin.jvm.internal.Ref.ObjectRef under this name: a value a lambda can read and replace. */
public final class ValueRef<T> {
    public T value;
}
