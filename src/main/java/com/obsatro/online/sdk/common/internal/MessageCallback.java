package com.obsatro.online.sdk.common.internal;

/**
 * Receives text messages and changes of online state along with a progress value.
 */
public interface MessageCallback {
   void onMessage(String message);

   void onStatusChanged(boolean online, int progress);
}
