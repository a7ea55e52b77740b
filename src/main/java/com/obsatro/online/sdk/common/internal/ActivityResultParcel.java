/*
 * Holds a request code, a result code and a result Intent, and writes the three into a Parcel as
 * numbered fields between an object header and its finishing call.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultParcel extends SafeParcelableBase {
   public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new SafeParcelCreator();
   final int requestCode;
   private int resultCode;
   private Intent data;

   ActivityResultParcel(int requestCode, int resultCode, Intent data) {
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int requestCode = this.requestCode;
      // The position returned here goes to finishObjectHeader once every field is written, so the
      // three fields sit between the two calls.
      int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
      SafeParcelWriter.writeInt(dest, 1, requestCode);
      SafeParcelWriter.writeInt(dest, 2, this.resultCode);
      SafeParcelWriter.writeParcelable(dest, 3, this.data, flags, false);
      SafeParcelWriter.finishObjectHeader(dest, headerPosition);
   }
}
