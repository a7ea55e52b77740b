/*
 * Adapts a FailureListener to RemoteClient.ConnectionFailureListener by passing each
 * connection-failure result object to the wrapped target without inspecting or changing it.
 */
package com.obsatro.online.sdk.common.internal;

final class ConnectionFailedForwarder implements RemoteClient.ConnectionFailureListener {
	
	final FailureListener target;

	ConnectionFailedForwarder(FailureListener failureListener) {
		target = failureListener;
	}

	@Override
	public final void onConnectionFailed(com.google.android.gms.common.a result) {
		target.onFailure(result);
	}
}
