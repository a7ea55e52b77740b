/*
 * Named item holding a list of license conditions, plus string constants for each LicenseType
 * name. It matches only when at least one condition is present. Equality compares the condition
 * lists alone.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class LicenseConditions extends NamedItem {
    public static final String iccType = LicenseType.ICC.toString();
    public static final String kvb1Type = LicenseType.KVB1.toString();
    public static final String kvb2Type = LicenseType.KVB2.toString();
    public static final String gvbType = LicenseType.GVB.toString();
    public static final String gpvbType = LicenseType.GPVB.toString();
    public static final String bgvbType = LicenseType.BGVB.toString();
    public static final String bvspType = LicenseType.BVSP.toString();
    /**
     * Filled from the constructor's list by addAll, so later changes to the caller's list don't
     * show here; the field itself is public and mutable.
     */
    public final List conditions = new ArrayList<>();

    public LicenseConditions(List list) {
        // Every instance carries the same fixed name.
        super("LicenseCondition");
        this.conditions.addAll(list);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof LicenseConditions) && this.conditions.equals(((LicenseConditions) obj).conditions)) {
            return true;
        }
        return false;
    }

    @Override // com.obsatro.online.sdk.common.internal.NamedItem
    public boolean matches() {
        return !this.conditions.isEmpty();
    }
}
