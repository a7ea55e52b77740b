/*
 * Keeps a set of license types to avoid, built from a list or from a comma-separated string, and
 * reports a match when that set is not empty. Parsing maps each trimmed token to BVSP, KVB2 or ICC
 * ignoring case and drops anything else, so unknown names are dropped and repeats collapse in the
 * set.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AvoidLicensesCondition extends NamedItem {
   private final Set licenses = new HashSet();

   public AvoidLicensesCondition(List licenses) {
      super("AvoidLicensesCondition");
      this.licenses.addAll(licenses);
   }

   /**
    * Comparison ignores case, so "kvb2" gives KVB2; empty or unrecognised input gives NONE rather
    * than an error.
    */
   public static LicenseType parseLicense(String license) {
      if (license.isEmpty()) {
         return LicenseType.NONE;
      } else if ("BVSP".equalsIgnoreCase(license)) {
         return LicenseType.BVSP;
      } else if ("KVB2".equalsIgnoreCase(license)) {
         return LicenseType.KVB2;
      } else {
         return "ICC".equalsIgnoreCase(license) ? LicenseType.ICC : LicenseType.NONE;
      }
   }

   /**
    * Example: " BVSP, foo ,icc" splits into three tokens, which are trimmed and become [BVSP,
    * ICC]; an empty string splits into one empty token and yields an empty list.
    */
   public static List parseLicenses(String licenses) {
      List result = new ArrayList();

      for(String licenseString : licenses.split(",")) {
         LicenseType license = parseLicense(licenseString.trim());
         if (license != LicenseType.NONE) {
            result.add(license);
         }
      }

      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof AvoidLicensesCondition)) {
         return false;
      } else {
         AvoidLicensesCondition other = (AvoidLicensesCondition)obj;
         if (!this.licenses.equals(other.licenses)) {
            return false;
         }

         return true;
      }
   }

   @Override
   public boolean matches() {
      return !this.licenses.isEmpty();
   }

   public void addLicenses(BaseList other) {
      this.licenses.addAll(other.getItems());
   }

   public BaseList getLicenses() {
      return new BaseList(this.licenses);
   }

   public AvoidLicensesCondition(String licenses) {
      this(parseLicenses(licenses));
   }
}
