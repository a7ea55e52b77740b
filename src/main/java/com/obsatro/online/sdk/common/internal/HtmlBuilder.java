package com.obsatro.online.sdk.common.internal;

/**
 * Small helpers that write HTML fragments as text: table cells and rows, images, style attributes
 * and select options. Text placed in attribute values is escaped; cell content is written as
 * given, so cells can hold other fragments.
 */
public final class HtmlBuilder {

    private HtmlBuilder() {
    }

    /** Escapes text for a double-quoted attribute value or element text. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A style attribute with a leading space, e.g. style("color: red") gives ` style="color: red"`. */
    public static String style(String css) {
        return " style=\"" + escape(css) + "\"";
    }

    public static String imageSrc(String source) {
        return "<img src=\"" + escape(source) + "\"/>";
    }

    public static String td(String content) {
        return "<td>" + content + "</td>";
    }

    /** A cell with extra attributes, such as those given by style. */
    public static String styledTd(String content, String attributes) {
        return "<td" + attributes + ">" + content + "</td>";
    }

    public static String tableRow(String cells) {
        return "<tr>" + cells + "</tr>\n";
    }

    public static String option(String value, String text) {
        return "<option value=\"" + escape(value) + "\">" + escape(text) + "</option>";
    }
}
