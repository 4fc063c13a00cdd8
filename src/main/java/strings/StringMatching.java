package strings;

import kotlin.text.StringsKt;

/** Kotlin's String.startsWith/endsWith (case-sensitive) under this name. */
public final class StringMatching {
    private StringMatching() {}

    public static boolean startsWith(String text, String prefix) { return StringsKt.startsWith(text, prefix, false); }

    public static boolean endsWith(String text, String suffix) { return StringsKt.endsWith(text, suffix, false); }
}
