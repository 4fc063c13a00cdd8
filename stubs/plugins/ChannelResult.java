// Stand-in for Flutter's MethodChannel.Result: the reply to one method call.
package plugins;

public interface ChannelResult {
    void success(Object result);
    void error(String code, String message, Object details);
    void notImplemented();
}
