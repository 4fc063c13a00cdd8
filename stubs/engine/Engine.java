// Stand-in for the Flutter engine: runs no Dart; only holds the executor whose messenger carries the channel traffic.
package engine;

import messaging.Messenger;

public class Engine {
    public final Executor dartExecutor = new Executor();

    public static final class Executor {
        public final Messenger binaryMessenger = new Messenger();
    }
}
