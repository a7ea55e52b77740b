package com.obsatro.online.sdk.common.internal;

import androidx.lifecycle.LiveData;

public class ObservableValue extends LiveData {
    public ObservableValue() {
    }

    @Override
    public void h(Object o) {
        super.h(o);
    }
}
