/*
 * Holds four fixed int identifiers as public constants on an abstract class, so they are read
 * statically instead of through an instance.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds7 {
  public static final int                   resourceIdA         = 2131230920;
  public static final int                   resourceIdB         = 2131230921;
  public static final int                   resourceIdC         = 2131230925;
  public static final int                   resourceIdD         = 2131230926;
}
