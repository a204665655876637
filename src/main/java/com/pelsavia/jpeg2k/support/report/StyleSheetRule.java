/*
 * Builds the text of one CSS rule from a list of selectors and an ordered list of name/value
 * declarations. For example, selectors {"TD", "TH"} with color red render as "\tTD TH
 * {\n\t\tcolor: red;\n\t}\n".
 */
package com.pelsavia.jpeg2k.support.report;

import java.util.ArrayList;
import java.util.List;

public class StyleSheetRule
{
    /**
     * Holds one declaration. Its toString adds a leading tab and a trailing semicolon, and
     * StyleSheetRule.toString indents the result by one more tab.
     */
    private static class PropertyValue
    {
        public PropertyValue(String name, String value)
        {
            m_name = name;
            m_value = value;
        }
        
        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("\t");
            sb.append(m_name);
            sb.append(": ");
            sb.append(m_value);
            sb.append(";");
            return sb.toString();
        }
        
        private String m_name;
        private String m_value;
    }
    
    public StyleSheetRule(String[] selectors)
    {
        m_selectors = selectors;
        m_propertyValues = new ArrayList<PropertyValue>();
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\t");
        // Each selector gets a trailing space, which keeps the brace apart from the last selector.
        // m_selectors must be non-null or this loop throws.
        for(String selector : m_selectors)
            sb.append(selector+" ");
        try
        {
            sb.append("{\n");
            for(PropertyValue propertyValue : m_propertyValues)
                sb.append("\t"+propertyValue.toString()+"\n");
        }
        finally
        {
            sb.append("\t}\n");
        }
        return sb.toString();
    }
    
    /**
     * Declarations keep insertion order and duplicates are not merged, so both copies are written.
     */
    void addProperty(String propertyName, String propertyValue)
    {
        m_propertyValues.add(new PropertyValue(propertyName, propertyValue));
    }
    
    private String[] m_selectors;
    private List<PropertyValue> m_propertyValues;
}
