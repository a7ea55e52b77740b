/*
 * Bridges a ResponseCallback to the client side. Completion is forwarded to the ClientCallback,
 * while each result's status is handed to ResultUtils.deliverStatus together with the held
 * TaskHolder.
 */
package com.obsatro.online.sdk.common.internal;

final class CallbackAdapter extends ResponseCallback {

    final TaskHolder target;
    final ClientCallback fragment;


    CallbackAdapter(TaskHolder TaskHolder, ClientCallback ClientCallback) {
        this.target = TaskHolder;
        this.fragment = ClientCallback;
    }


    @Override
    public final void onCompleted() {
        fragment.onCompleted();
    }

    @Override
    public final void onResult(ResultValue response) {
        ResultUtils.deliverStatus(response.getStatus(), this.target);
    }
}
