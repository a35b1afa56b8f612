/*
 * Stand-in for an ad network option class of the mediated ad SDK, which no registry serves: it
 * keeps what it is given.
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
