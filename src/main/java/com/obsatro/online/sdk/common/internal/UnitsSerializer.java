package com.obsatro.online.sdk.common.internal;

public class UnitsSerializer extends SerializerBase
{

  public UnitsSerializer(ArgumentsLike help, String key)
  {
    // Unit2 values, keyed "units" by default; values out of range are rejected.
    super(Unit2.class, null, null, SettingDefinition.RangePolicy.REJECT, true, help, key);
  }

  public UnitsSerializer(ArgumentsLike help)
  {
      this(help, "units");
  }
}
