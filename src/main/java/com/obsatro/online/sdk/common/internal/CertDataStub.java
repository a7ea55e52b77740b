/*
 * Binder-side dispatcher that turns incoming transaction codes into calls on the CertData methods
 * and writes each result into the reply parcel.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;

/**
 * Binder stub for {@code ICertData}: call 1 returns the certificate data, call 2 the version.
 * */
public abstract class CertDataStub extends BinderStub implements CertData {
	public CertDataStub() {
		super("com.google.android.gms.common.internal.ICertData");
	}
	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
		case 1:
			BinderWrapper res = getCertData();
			// The no-exception marker goes into the reply before the payload, so the reading side
			// sees a successful reply first.
			reply.writeNoException();
			ParcelUtils.writeStrongInterface(reply, res);
			break;
		case 2:
			int version = getVersion();
			reply.writeNoException();
			reply.writeInt(version);
			break;
		default:
			// Returning false reports the code as unhandled, while codes 1 and 2 return true after
			// writing their reply.
			return false;
		}
		return true;
	}
}
