/*
 * A parcelable sign-in reply holding a version, two binders, an optional PendingIntent and an
 * account name. create() builds it from interface objects, and writeToParcel serializes the fields
 * with numbered safe-parcel field ids inside an object header.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResponse extends SafeParcelableBase {

  public static final Parcelable.Creator<SignInResponse> CREATOR = new PendingEntryCreator();
  private final int versionCode;
  private final String accountName;
  private final IBinder serviceBinder;
  private final IBinder callbackBinder;
  private final PendingIntent pendingIntent;

  SignInResponse(int versionCode, IBinder serviceBinder, IBinder callbackBinder, PendingIntent pendingIntent,
                 String accountName) {
    this.versionCode = versionCode;
    this.serviceBinder = serviceBinder;
    this.callbackBinder = callbackBinder;
    this.pendingIntent = pendingIntent;
    this.accountName = accountName;
  }

  public static SignInResponse create(IInterface service, ClientCallback callback, String accountName) {
    // The version is fixed at 2 and the PendingIntent is always null. The service and callback are
    // cast straight to IBinder, so both must implement it, and only service may be null.
    return new SignInResponse(2, service == null ? null : (IBinder) service, (IBinder) callback, null, accountName);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The header position is kept so finishObjectHeader can later write the total length of the
    // fields between the two calls.
    int index = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, versionCode);
    SafeParcelWriter.writeIBinder(parcel, 2, serviceBinder, false);
    SafeParcelWriter.writeIBinder(parcel, 3, callbackBinder, false);
    SafeParcelWriter.writeParcelable(parcel, 4, pendingIntent, flags, false);
    // The account name uses field id 6, and id 5 is never written, so a reader must match on ids
    // rather than position.
    SafeParcelWriter.writeString(parcel, 6, accountName, false);
    SafeParcelWriter.finishObjectHeader(parcel, index);
  }
}
