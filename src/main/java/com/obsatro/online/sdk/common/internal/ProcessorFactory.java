/*
 * Contract for producing a JsonAdapter for the type in a TypeToken, given the Converter it is
 * created for.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.reflect.TypeToken;
public interface ProcessorFactory {
  public JsonAdapter create(Converter session, TypeToken type);
}
