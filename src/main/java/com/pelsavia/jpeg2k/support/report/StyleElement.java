/*
 * Holds StyleSheetRules in insertion order and writes them out between STYLE tags. Each rule is
 * written as its toString text on its own line.
 */
package com.pelsavia.jpeg2k.support.report;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class StyleElement {
    private List<StyleSheetRule> m_rules = new ArrayList<StyleSheetRule>();
    void addRule(StyleSheetRule rule){
        m_rules.add(rule);
    }

    void writeToStream(Writer out) throws IOException {
        out.write("<STYLE>\n");
        for (StyleSheetRule rule: m_rules){
            out.write(rule.toString()+"\n");
        }
        out.write("</STYLE>\n");
    }


}
