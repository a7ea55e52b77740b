package com.obsatro.online.sdk.common.internal;

public class UnitsSerializer extends SerializerBase
{

  public UnitsSerializer(ArgumentsLike help, String key)
  {
    // DistanceUnit values, keyed "units" by default; values out of range are rejected.
    super(DistanceUnit.class, null, null, SettingDefinition.RangePolicy.REJECT, true, help, key);
  }

  public UnitsSerializer(ArgumentsLike help)
  {
      this(help, "units");
  }
}
