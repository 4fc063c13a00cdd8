// Stand-in for Flutter's StandardMessageCodec; the stand-in messenger passes values as they are.
package plugins;

public final class StandardCodecs {
    public static final StandardCodecs INSTANCE = new StandardCodecs();
}
