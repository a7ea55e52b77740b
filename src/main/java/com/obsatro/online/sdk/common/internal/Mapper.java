package com.obsatro.online.sdk.common.internal;

public interface Mapper extends MarkerInterface {

  /**
   * Maps one input to one output; both are Object, so callers cast.
   */
  Object transform(Object input);
}
