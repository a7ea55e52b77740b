/*
 * Fluent builder that starts from the ChildMessage default instance. Each setter calls
 * ensureMutable, then writes one field into instance through a ChildMessage static method and
 * returns this, so calls can be chained.
 */
package com.obsatro.online.sdk.common.internal;

public final class RouteOptionsBuilder extends GeneratedBuilder implements ChildMessageOrBuilder {

  RouteOptionsBuilder(AbstractPlaceholder2 param) {
    super(ChildMessage.getDefaultInstance());
  }

  public final RouteOptionsBuilder setName(String name) {
    ensureMutable();
    ChildMessage.access$400((ChildMessage) instance, name);
    return this;
  }

  public final RouteOptionsBuilder setDescription(String description) {
    ensureMutable();
    ChildMessage.access$500((ChildMessage) instance, description);
    return this;
  }

  public final RouteOptionsBuilder setStart(int start) {
    ensureMutable();
    ChildMessage.access$600((ChildMessage) instance, start);
    return this;
  }

  public final RouteOptionsBuilder setEnd(int end) {
    ensureMutable();
    ChildMessage.access$700((ChildMessage) instance, end);
    return this;
  }

}
