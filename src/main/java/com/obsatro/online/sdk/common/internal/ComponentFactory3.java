/*
 * Registers an Encoder for a component class; the return type lets calls chain.
 */
package com.obsatro.online.sdk.common.internal;

public interface ComponentFactory3 {
  ComponentFactory3 registerFactory(Class component, Encoder factory);
}
