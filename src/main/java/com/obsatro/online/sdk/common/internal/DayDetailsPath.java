package com.obsatro.online.sdk.common.internal;

public class DayDetailsPath extends BasePath {

    @Override
    public String getPath() {
        // Relative path with no leading slash.
        return "details/day";
    }

}
