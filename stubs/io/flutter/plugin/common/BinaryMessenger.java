/*
 * Stand-in for the Flutter embedding, which no registry serves: only the members that this plugin
 * and its example call.
 */
package io.flutter.plugin.common;

/**
 * Carries a channel's messages to Dart. The real engine encodes them; this stand-in hands the
 * channel's name, the method and its arguments on as they are.
 */
public interface BinaryMessenger {
    void send(String channel, String method, Object arguments);
}
