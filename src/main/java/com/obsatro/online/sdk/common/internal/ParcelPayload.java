/*
 * Turns the account part of a sign-in request into a parcel and back. writeToParcel frames three
 * numbered fields (version code, account, session id) inside an object header, and CREATOR reads
 * the same numbered fields back, so the ids on both sides must stay matched.
 */
package com.obsatro.online.sdk.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account part of a sign-in request: the account and the session it belongs to.
 */
public final class ParcelPayload extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelPayload> CREATOR = new Parcelable.Creator<ParcelPayload>() {
        @Override
        public ParcelPayload createFromParcel(Parcel parcel) {
            // The loop reads field headers until the parcel reaches the returned end position, so
            // fields may come in any order, and a field that is absent keeps its default of 0 or
            // null.
            int end = Constants.validateObjectHeader(parcel);
            int versionCode = 0;
            Account account = null;
            int sessionId = 0;
            while (parcel.dataPosition() < end) {
                int header = Constants.readHeader(parcel);
                switch (Constants.getFieldId(header)) {
                    case 1:
                        versionCode = Constants.readInt(parcel, header);
                        break;
                    case 2:
                        account = (Account) Constants.createParcelable(parcel, header, Account.CREATOR);
                        break;
                    case 3:
                        sessionId = Constants.readInt(parcel, header);
                        break;
                    // Field ids other than 1 to 3 are skipped, so a parcel carrying extra fields
                    // still reads.
                    default:
                        Constants.skipUnknownField(parcel, header);
                        break;
                }
            }
            Constants.ensureAtEnd(parcel, end);
            return new ParcelPayload(versionCode, account, sessionId);
        }

        @Override
        public ParcelPayload[] newArray(int size) {
            return new ParcelPayload[size];
        }
    };

    final int versionCode;
    private final Account account;
    private final int sessionId;

    ParcelPayload(int versionCode, Account account, int sessionId) {
        this.versionCode = versionCode;
        this.account = account;
        this.sessionId = sessionId;
    }

    /**
     * The ids written here are the ones createFromParcel switches on: 1 is the version code, 2 the
     * account and 3 the session id.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, account, flags, false);
        SafeParcelWriter.writeInt(parcel, 3, sessionId);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
