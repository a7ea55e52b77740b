/*
 * Holds a list of properties keyed by integer type. put keeps at most one entry per type: it
 * replaces any existing entry of that type and ignores a null property or a null value. Putting
 * type 21 also unpacks its bit flags into separate boolean properties and, from bits 8-11, a
 * string code in property 30. All of these go through put before the type 21 entry itself is
 * added. Lookups scan the list linearly, and toJson renders the non-container entries as a JSON
 * object.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public class PropertySet2 extends BaseList implements Iterable {

    /**
     * Linear scan that returns the first entry of the given type, or null when none matches.
     */
    private Property2 findProperty(int propertyId) {
        for (Property2 p : (Iterable<Property2>) this) {
            if (p.type == propertyId) {
                return p;
            }
        }
        return null;
    }

    /**
     * Every bit of the mask must be set, not just one: with mask 3, flags 1 do not match. The
     * return value lets put choose between alternatives.
     */
    private boolean setFlagIfMasked(int flags, int propertyOr, int propertyPut){
        if((flags & propertyOr) == propertyOr){
            putBoolean(propertyPut, true);
            return true;
        }
        return false;

    }

    /**
     * The boolean is stored as its string form, "true" or "false", and goes through put, so the
     * same replacement rules apply.
     */
    public void putBoolean(int type, Boolean value) {
        put(new Property2(type, value.toString()));
    }


    public void putInteger(int type, Integer value) {
        put(new Property2(type, value.toString()));
    }

    public void putString(int type, String value) {
        put(new Property2(type, value.toString()));
    }

    public void put(Property2 property) {
        if (property == null) {
            return;
        }

        Object value = property.getValue();
        if (value == null) {
            return;
        }

        int type = property.type;
        Property2 existing = findProperty(type);
        if (existing != null) {
            // A duplicate is always replaced; only an unequal one also gets a warning.
            if (!existing.equals(property)) {
                Log2.warn("adding duplicate unequal property: " + property
                        + ", removing existing property: " + existing);
            }
            removeProperty(type);
        }

        // Only type 21 is unpacked; every other type is added as is.
        if (type != 21) {
            add(property);
            return;
        }

        // Property 21 holds packed flags; each set flag is also stored as its own boolean property
        int flags = property.toInt();

        // Bits 0 and 1 are tested together first. Flags 3 set property 38 and skip 37, while flags
        // with only bit 0 or only bit 1 set 37 instead.
        if(!setFlagIfMasked(flags, 3, 38)){
            if(!setFlagIfMasked(flags, 1, 37)){
                setFlagIfMasked(flags, 2, 37);
            }

        }

        setFlagIfMasked(flags, 16384, 39);

        setFlagIfMasked(flags, 4, 40);

        setFlagIfMasked(flags, 65536, 41);

        setFlagIfMasked(flags, 131072, 45);

        setFlagIfMasked(flags, 524288, 42);

        setFlagIfMasked(flags, 8192, 46);

        setFlagIfMasked(flags, 16, 47);

        setFlagIfMasked(flags, 8, 48);

        setFlagIfMasked(flags, 1048576, 49);

        setFlagIfMasked(flags, 262144, 50);

        setFlagIfMasked(flags, 128, 44);

        setFlagIfMasked(flags, 4096, 55);

        setFlagIfMasked(flags, 32768, 43);

        // Bits 8-11 encode the rule, stored as a code in property 30
        int rule = flags & 0xf00;
        // For example, flags 0xA05 give rule 0xA00, which is 2560 and is stored as "FL". Rule bits
        // 0xC00 and above reach the default branch and are only logged.
        if (rule != 0) {
            switch (rule) {
                case 256:
                    putString(30, "RPR");
                    break;
                case 512:
                    putString(30, "WS");
                    break;
                case 768:
                    putString(30, "KGT");
                    break;
                case 1024:
                    putString(30, "ED");
                    break;
                case 1280:
                    putString(30, "GM");
                    break;
                case 1536:
                    putString(30, "BVA");
                    break;
                case 1792:
                    putString(30, "TZ");
                    break;
                case 2048:
                    putString(30, "BVSP");
                    break;
                case 2304:
                    putString(30, "TSS");
                    break;
                case 2560:
                    putString(30, "FL");
                    break;
                case 2816:
                    putString(30, "SPD");
                    break;
                default:
                    Log2.error("Unknown rule: " + rule);
            }
        }

        // The packed entry is added after the properties derived from it, so it comes after them
        // in iteration order.
        add(property);
    }

    public String getFeatureId() {
        return getString(51);
    }

    public String getString(int property) {
        JsonKeyValue property1 = findProperty(property);
        if (property1 == null) {
            return null;
        }
        return (String) property1.getValue();
    }

    /**
     * Removes every entry of the type, not only the first.
     */
    public void removeProperty(final int type) {
        removeIf(new Matcher() {
            @Override
            public boolean matches(Object obj) {
                return matchesKey((Property2) obj);
            }

            public boolean matchesKey(Property2 item) {
                return item.type == type;
            }
        });
    }

    public String toJson() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        boolean isfirst = true;
        // Container entries are skipped. The comma is written before each emitted pair except the
        // first, so skipped entries leave no stray separators.
        for (Property2 prop : (Iterable<Property2>) this) {
            if (!prop.isContainer()) {
                if (isfirst) {
                    isfirst = false;
                } else {
                    json.append(",");
                }
                json.append("\"");
                json.append(prop.getKey());
                json.append("\":");
                json.append(prop.getValueString());
            }
        }
        json.append("}");
        return json.toString();
    }

    @Override
    public Iterator iterator() {
        // findProperty and toJson traverse the inherited items through this iterator.
        return items.iterator();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
