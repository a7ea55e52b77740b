/*
 * Typed JSON value whose int type is stored here and also wrapped in a TypeTag for the parent key.
 * getValueString wraps the string value in double quotes when needsQuotes asks for it, and
 * equality and hashing use the type together with the value string.
 */
package com.obsatro.online.sdk.common.internal;

public class TypedJsonValue extends JsonKeyValue {
    public int type = 0;

    public TypedJsonValue(int type, String value) {
        super(new TypeTag(type), value);
        this.type = type;
    }

    /**
     * Types 2 and 31 are always quoted; other types stay bare when the text already starts with a
     * quote, is true, false or null, or passes MathUtils.isNumeric, so type 0 with "abc" yields
     * "\"abc\"" while "42" stays bare if isNumeric accepts it.
     */
    private boolean needsQuotes() {
        if (type != 2 && type != 31) {
            String str = (String) getValue();
            if (str.startsWith("\"")) {
                return false;
            }
            String str2 = str;
            // 65535 means no keyword matched; the hash checks only pick a branch, and each branch
            // confirms with equals.
            char c = 65535;
            int hashCode = str2.hashCode();
            if (hashCode != 3392903) {
                if (hashCode != 3569038) {
                    if (hashCode == 97196323) {
                        if (str2.equals("false")) {
                            c = 1;
                        }
                    }
                } else if (str2.equals("true")) {
                    c = 0;
                }
            } else if (str2.equals("null")) {
                c = 2;
            }
            if (c != 0 && c != 1 && c != 2) {
                return !MathUtils.isNumeric(str);
            }
            return false;
        }
        return true;
    }

    public boolean isContainer() {
        int i = this.type;
        return i == 5 || i == 19 || i == 21;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypedJsonValue)) {
            return false;
        }
        TypedJsonValue typedJsonValue = (TypedJsonValue) obj;
        if (this.type != typedJsonValue.type) {
            return false;
        }
        if (!((String) getValue()).equals(typedJsonValue.getValue())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.type + ((String) getValue()).hashCode() * 31;
    }

    @Override
    public String getValueString() {
        if (needsQuotes()) {
            return String.format("\"%s\"", new Object[]{super.getValueString()});
        }
        return super.getValueString();
    }

    public int toInt() {
        return MathUtils.parseInt((String) getValue());
    }
}
