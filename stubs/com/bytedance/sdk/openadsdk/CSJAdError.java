/*
 * Stand-in for the mediated ad SDK, an ad service that no registry serves: only the members that
 * the ad managers, the views and the view builders call. It answers loads from the request itself.
 */
package com.bytedance.sdk.openadsdk;

public abstract class CSJAdError {
    public abstract int getCode();

    public abstract String getMsg();
}
