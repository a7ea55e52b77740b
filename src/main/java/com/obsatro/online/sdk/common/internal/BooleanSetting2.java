package com.obsatro.online.sdk.common.internal;

public class BooleanSetting2 extends SettingDefinition {

    /**
     * Every definition passes null as the second argument and RangePolicy.REJECT.
     */
    private BooleanSetting2(Boolean defaultValue,
                           boolean reset,
                           ArgumentsLike source,
                           String name) {
        super(defaultValue, null, RangePolicy.REJECT, reset,
                source, name);
    }

    /**
     * @param name name of the setting
     */
    public BooleanSetting2(ArgumentsLike source, String name) {
        // Starts with no default (null) and reset true. Definitions from withValue have reset
        // false.
        this(null, true, source, name);

    }

    /**
     * Constructs a definition with false as the new default value
     * @return new definition
     */
    public BooleanSetting2 withFalse() {
        return withValue(false);
    }

    /**
     * Constructs a definition with a new default value
     * @param newDefaultValue the new default value
     * @return new definition
     */
    public BooleanSetting2 withValue(boolean newDefaultValue) {
        // Returns a new definition with the same source and name. This one is left unchanged.
        return new BooleanSetting2(newDefaultValue, false, source, name);
    }

    @Override
    protected Object normalize(Object value) {
        return this.asBoolean((Boolean) value);
    }

    protected Boolean asBoolean(Boolean value) {
        return value;
    }

    @Override
    protected Boolean parse(String value) {
        // Accepts exactly "true", "1", "false" or "0", with case mattering. Any other text throws
        // and names the setting.
        if (value.equals("true")) return true;
        else if (value.equals("1")) return true;
        else if (value.equals("false")) return false;
        else if (value.equals("0")) return false;
        else throw new IllegalArgumentException(this.name + " should have a boolean value: " + value);
    }
}
