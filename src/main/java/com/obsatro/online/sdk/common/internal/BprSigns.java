package com.obsatro.online.sdk.common.internal;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * The waterway signs (the BPR chart symbols) that the sign menu lists, and a help page for each:
 * a web search on the sign's code and its description, built like the other search links of the
 * app (PointOfInterest.searchUrl).
 */
public abstract class BprSigns {

    /**
     * Every sign, in RuleCode order.
     */
    public static List<RuleCode> listSigns() {
        return Arrays.asList(RuleCode.values());
    }

    /**
     * The search page for the sign, e.g. "BPR A.1 Invaart, uitvaart of doorvaart verboden" for
     * A_1. Returns null when the link cannot be made; the menu then says there is no help.
     */
    public static String helpLink(RuleCode code) {
        String query = "BPR " + code.toString().replace("_", ".") + " " + SignDescriptions.getDescription(code);
        try {
            return "https://www.google.com/search?q=" + URLEncoder.encode(query.trim(), "UTF-8");
        } catch (Exception e) {
            Log2.exception("cannot make URL", e);
            return null;
        }
    }
}
