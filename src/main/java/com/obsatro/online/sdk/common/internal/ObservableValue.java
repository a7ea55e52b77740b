package com.obsatro.online.sdk.common.internal;

import androidx.lifecycle.LiveData;

public class ObservableValue extends LiveData {
    public ObservableValue() {
    }

    @Override
    public void setValue(Object o) {
        super.setValue(o);
    }
}
