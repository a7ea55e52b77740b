package com.obsatro.online.sdk.common.internal;

public interface StateListener {

    void reset();

    void handleResult(LinkedNode node);

    void handleEvent(Visitor visitor);
}
