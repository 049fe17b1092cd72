// Stand-in for the Flutter engine (io.flutter): the platform system channel of an engine.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel {
    public final MethodChannel channel;

    public PlatformChannel(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "flutter/platform");
    }
}
