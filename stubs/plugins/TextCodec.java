// Stand-in for Flutter's StringCodec; the stand-in messenger passes strings as they are.
package plugins;

public final class TextCodec {
    public static final TextCodec INSTANCE = new TextCodec();
}
