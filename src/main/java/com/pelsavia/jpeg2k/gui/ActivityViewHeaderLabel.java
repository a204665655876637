/*
 * Header label that shows the filter name followed by the start and end dates of a task range,
 * formatted without time. updateDisplay with arguments stores both values and redraws; a
 * DATE_FORMAT preference change redraws from the stored values. Until the first update, the label
 * shows the "no timesheet opened" literal.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

public class ActivityViewHeaderLabel extends ViewHeaderBaseLabel implements ApplicationPreferencesListener
{
	private static final long serialVersionUID = 4717963630765039797L;

	private DrTaskRange    	m_taskDateRange;
    private String 			m_filterString;
        
    public ActivityViewHeaderLabel()
    {
        super();
        
        m_taskDateRange = null;
        m_filterString = null;
        
        init();
        
        setText(ApplicationContext.getStringLiteral("LBL_TS_STATUS_NO_TS_OPENED"));
    }
    
    public void updateDisplay(DrTaskRange dateRange, String filterString)
    {
        m_taskDateRange = dateRange;        
        m_filterString = filterString;
                
        updateDisplay();
    }
    
    protected void updateDisplay()
    {   
        // With filter "All", the text becomes "All ", the start date, " - ", then the end date. A
        // null filter string is appended as "null". A null range shows a single space.
        if (m_taskDateRange != null)
        {
            StringBuffer labelString = new StringBuffer();
            labelString.append(m_filterString);
            labelString.append(" ");
            labelString.append(ERDate.toERStringNoTime(m_taskDateRange.dtStart));
            labelString.append(" - ");
            labelString.append(ERDate.toERStringNoTime(m_taskDateRange.dtEnd));
            setText(labelString.toString());
        }
        else
        {
			setText(" ");
        }
    }

    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent e)
    {
        // Other preference changes leave the text as it is.
        if (e.getChangedProperties().contains("DATE_FORMAT"))
        {
            updateDisplay();
        }
    }
}
