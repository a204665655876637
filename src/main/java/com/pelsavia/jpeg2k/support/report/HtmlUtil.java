/*
 * Plain string helpers for building HTML text by concatenation. They provide tag and entity
 * constants and functions that open, close or self-close a tag with attributes. Every attribute
 * goes through concatenateParameters, which quotes each value and adds a trailing space.
 */
package com.pelsavia.jpeg2k.support.report;

public class HtmlUtil {

        public static final String HTML_DOCTYPE_DECL_40_TRANS =
            "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">";
        public static final String META_CONTENT_DIRECTIVE =
            "<META http-equiv=Content-Type content=\"text/html; charset=UTF-8\">";
        public static final String META_HTTP_EQUIV_DIRECTIVE = "<META content=\"MSHTML 6.00.2800.1106\" name=GENERATOR>";
        public static final String NBSP = "&nbsp;";
        public static final String DASH = "&mdash;";
        public static final String COPY = "&copy;";

        public static final String BODY = "BODY";
        public static final String TABLE = "TABLE";
        public static final String TR = "TR";
        public static final String TD = "TD";
        public static final String TH = "TH";
        public static final String TBODY = "TBODY";
        public static final String THEAD = "THEAD";
        public static final String DIV = "DIV";
        public static final String SPAN = "SPAN";
        public static final String HEAD = "HEAD";
        public static final String HTML = "HTML";
        public static final String TITLE = "TITLE";
        public static final String STYLE = "STYLE";
        public static final String BOLD = "b";
        public static final String BREAK = "br";

        public static final String COLSPAN = "colspan";

        /**
         * Always puts a space after the name, even with no attributes. For example openTag("TD")
         * gives "<TD >", and openTag("TD","x") gives "<TD class=\"x\" >".
         */
        public static final String openTag(String name, String[][] params) {
            String paramText = concatenateParameters(params);
            return "<" + name + " " + paramText + ">";
        }

        /**
         * value is inserted raw between the name and the attributes. For example
         * openTag("TD","colspan=2","x") gives "<TD colspan=2 class=\"x\" >".
         */
        public static final String openTag(String name, String value, String[][] params) {
            String paramText = concatenateParameters(params);
            return "<" + name + " " + value + " " + paramText + ">";
        }

        /**
         * Builds exactly one quoted attribute plus a class, with no trailing space. For example
         * ("TD","colspan","3","t") gives "<TD colspan=\"3\" class=\"t\">".
         */
        public static final String openTagValueTag(String name, String attr_name, String value, String class_name){
            return "<" + name + " " + attr_name+"=" + "\""+value+"\""+" class=\""+class_name +"\">";
        }

    public static final String openTag(String name){
        return openTag(name, new String[][]{});
    }

    public static final String openTag(String name, String className){
        return openTag(name, new String[][]{{"class", className}});
    }

        public static final String openTag(String name, String param, String className) {
                return openTag(name, param, new String[][]{{"class", className}});
        }

    public static final String closeTag(String name){
        return "</" + name + ">";
    }

    /**
     * Self-closing form. For example emptyTag("br") gives "<br />" and emptyTag("br","x") gives
     * "<br class=\"x\" />".
     */
    public static final String emptyTag(String name, String[][] params) {
        String paramText = concatenateParameters(params);
        return "<" + name + " " + paramText + "/>";
    }

    public static final String emptyTag(String name, String className) {
        return emptyTag(name, new String[][]{{"class", className}});
    }

    public static final String emptyTag(String name){
        return emptyTag(name, new String[][]{});
    }

    /**
     * Each row must hold a name at index 0 and a value at index 1. Extra elements are ignored, and
     * a shorter row throws ArrayIndexOutOfBoundsException. Values are copied without escaping, so
     * callers must pass text that is valid inside double quotes.
     */
    private static String concatenateParameters(String[][] params) {
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            String[] param = params[i];
            buff.append(param[0] + "=\"" + param[1] + "\" ");
        }
        return buff.toString();
    }
    }
