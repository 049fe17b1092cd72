// Stand-in for the exo2 player wrapper's default notifier (not served): a Notifier that ignores every
// event; callers override what they need.
package com.tencent.shortvideoplayer.player.exo2;

public class DefaultMuxNotifier extends ListenerMux.Notifier {
}
