/*
 * Stand-in for the Flutter embedding, which no registry serves: only the members that this plugin
 * and its example call.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
