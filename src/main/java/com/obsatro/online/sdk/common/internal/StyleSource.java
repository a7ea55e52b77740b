/*
 * Setting for a MapStyleType value with range policy REJECT, named "style" unless another name is
 * passed.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Setting definition for the style parameter.
 */
public class StyleSource extends SerializerBase
{

    public StyleSource(ArgumentsLike parameters, String name)
    {
        super(MapStyleType.class, null, null,
            SettingDefinition.RangePolicy.REJECT, true, parameters, name);
    }

    public StyleSource(ArgumentsLike parameters)
    {
        this(parameters, "style");
    }
}
