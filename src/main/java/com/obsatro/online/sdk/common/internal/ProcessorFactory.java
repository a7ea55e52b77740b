package com.obsatro.online.sdk.common.internal;

public interface ProcessorFactory {
  /**
   * Builds a JsonAdapter for the given type token, using the session converter.
   */
  public JsonAdapter create(Converter session, TypeToken type);
}
