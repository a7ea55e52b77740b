package com.obsatro.online.sdk.common.internal;

public interface RecordInterface extends MutableList {
}
