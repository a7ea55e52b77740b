/*
 * BasicDayStyle subclass whose style name is always the fixed path "details/day".
 */
package com.obsatro.online.sdk.common.internal;

public class DayDetailsPath extends BasicDayStyle {

    @Override
    public String getStyleName() {
        return "details/day";
    }

}
