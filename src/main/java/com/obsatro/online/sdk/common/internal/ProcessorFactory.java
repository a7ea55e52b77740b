package com.obsatro.online.sdk.common.internal;

import com.google.gson.reflect.TypeToken;
public interface ProcessorFactory {
  /**
   * Builds a JsonValueAdapter for the given type token, using the session converter.
   */
  public JsonValueAdapter create(Converter session, TypeToken type);
}
