package com.obsatro.online.sdk.common.internal;

public abstract class XmlUtil {
    public static String escapeXml(String s) {
        // & is replaced first so the ampersands introduced by &lt; are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    public static String wrapCdata(String s) {
        // Text without < or & is returned unchanged.
        if (!s.contains("<") && !s.contains("&")) {
            return s;
        }
        return "<![CDATA[" + s + "]]>";
    }

    public static String wrapElement(String tag, String content) {
        // Empty content produces no element at all.
        if (content.isEmpty()) {
            return "";
        }
        return "<" + tag + ">" + wrapCdata(content) + "</" + tag + ">";
    }
}
