// Stand-in for Flutter's GeneratedPluginRegistrant: the app pulls in no Flutter plugins, so there is nothing to register.
package compat;

import engine.Engine;

public final class PluginRegistrant {
    public static void register(Engine engine) {
    }
}
