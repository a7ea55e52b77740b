package com.obsatro.online.sdk.common.internal;

public final class Constants {
}
