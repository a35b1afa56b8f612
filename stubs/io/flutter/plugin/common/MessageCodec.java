/*
 * Stand-in for the Flutter embedding, which no registry serves: only the members that this plugin
 * and its example call.
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
