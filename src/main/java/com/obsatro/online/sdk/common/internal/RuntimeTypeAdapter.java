/*
 * Adapter that reads with a fixed delegate. On write, when the value's actual class differs from
 * the declared type, it can switch to the converter's adapter for that class, looked up on each
 * write.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter extends JsonAdapter {
  private final Converter gson;
  private final Type declaredType;
  private final JsonAdapter delegate;

  RuntimeTypeAdapter(
      Converter gson, JsonAdapter delegate, Type declaredType) {
    this.gson = gson;
    this.delegate = delegate;
    this.declaredType = declaredType;
  }

  private Type resolveRuntimeType(Type type, Object value) {
    // Only Object, plain classes and type variables are replaced; parameterized types keep their
    // declared form. For example, declared Number with an Integer value gives Integer.class.
    return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
            ? value.getClass() : type;
  }

  @Override public Object read(JsonReader2 reader) {
    return delegate.read(reader);
  }

  @Override public void write(JsonWriter2 out, Object value) {
    JsonAdapter chosen = delegate;
    Type runtimeType = resolveRuntimeType(declaredType, value);
    if (runtimeType != declaredType) {
      JsonAdapter runtimeTypeAdapter = gson.getAdapter(
          TypeToken.get(runtimeType));
      // A reflective adapter for the runtime class is used only if the delegate is reflective too,
      // so a custom delegate wins over reflection.
      if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.ReflectiveAdapter)
          || delegate instanceof ReflectiveTypeAdapterFactory.ReflectiveAdapter) {
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }
}
