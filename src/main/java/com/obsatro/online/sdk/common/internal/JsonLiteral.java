/*
 * JSON leaf node that stores its value as a string and converts it on demand to boolean, double,
 * int, long or string, throwing JsonMissingException when it cannot.
 */
package com.obsatro.online.sdk.common.internal;

public class JsonLiteral extends JsonNode2 {

  private final String value;

  public JsonLiteral(String key, String value) {
    super(key);
    this.value = value;
  }

  @Override
  public boolean isArray() {
    return false;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof JsonLiteral)) {
      return false;
    }
    if (!super.equals(other)) {
      return false;
    }
    JsonLiteral otherLiteral = (JsonLiteral) other;
    return getKey().equals(otherLiteral.getKey())
        && (value == null ? otherLiteral.value == null : value.equals(otherLiteral.value));
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public boolean asBoolean() throws JsonMissingException {
    // Only the exact lowercase strings true and false are accepted.
    if ("true".equals(value)) {
      return true;
    }
    if ("false".equals(value)) {
      return false;
    }
    throw new JsonMissingException();
  }

  @Override
  public double asDouble() throws JsonMissingException {
    try {
      return Double.parseDouble(value);
    } catch (Exception e) {
      // A null value or the text null reads as 0 instead of failing.
      if (value == null || value.equals("null")) {
        return 0;
      }
      throw new JsonMissingException();
    }
  }

  @Override
  public int asInt() throws JsonMissingException {
    try {
      return Integer.parseInt(value);
    } catch (Exception ex) {
      // Falls back to the double parse and keeps it only if it is whole: "3.0" gives 3, while
      // "3.5" rounds to 4, differs from 3.5, and throws.
      try {
        double doubleValue = asDouble();
        int truncatedDouble = (int) Math.round(doubleValue);
        if (doubleValue == truncatedDouble) {
          return truncatedDouble;
        }
      } catch (Exception ignored) {
      }
      throw new JsonMissingException();
    }
  }

  @Override
  public String toString() {
    // With a key the result is "k":"v", and without one it is "v"; the value is appended as it is.
    StringBuilder builder = getKey().isEmpty() ? new StringBuilder("\"")
        : new StringBuilder("\"" + getKey() + "\":\"");
    return builder.append(value).append("\"").toString();
  }

  @Override
  public long asLong() throws JsonMissingException {
    try {
      // Unlike asInt there is no decimal fallback, so "3.0" throws here.
      return Long.parseLong(value);
    } catch (Exception e) {
      Log2.error("Cannot read Long from " + value);
      throw new JsonMissingException();
    }
  }

  @Override
  public String asString() {
    return value;
  }
}
