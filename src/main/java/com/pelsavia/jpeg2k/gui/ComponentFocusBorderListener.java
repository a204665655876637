package com.pelsavia.jpeg2k.gui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This class will change the border of the component to bring attention.
 */
public class ComponentFocusBorderListener implements FocusListener
{
    private Border  m_oldBorder;
    private JComponent m_component = null;
    private Insets  m_insets;
    private Border  m_compoundBorder;

    private Border  m_focusBorder;

    public ComponentFocusBorderListener()
    {
        this.m_focusBorder = FocusBorder.FOCUS_BORDER;
    }
    
    
    /**
     * Use this constructor tyo bring an item's border into focus. 
     * @param color -Use the given color to display the focus border.
     */
    public ComponentFocusBorderListener(Color color)
    {
        this.m_focusBorder = BorderFactory.createLineBorder(color, 1);
    }

    /**
     * Use this constructor tyo bring an item's border into focus.  Here the focured item
     * will get the focus border and NOT the item which recieves the focus event.
     * 
     * @param focusComponent the component that gets the focus border
     */
    public ComponentFocusBorderListener(JComponent focusComponent)
    {
        m_component = focusComponent;
        this.m_focusBorder = FocusBorder.FOCUS_BORDER;
        this.m_oldBorder = focusComponent.getBorder();
        initBorder(focusComponent); // preload the focus border
    }

    /**
     * Builds the border shown while focused: the focus border, optionally wrapped in a copy of the
     * old line border, plus empty padding so the total insets match the component's current insets
     * and the content does not shift. With the one-pixel border from the colour constructor and
     * insets of 5 on each side, the padding is 4 on each side. When the border is thicker than an
     * inset, the padding on that side is 0.
     */
    private void initBorder(JComponent targetComponent)
    {
        m_insets = targetComponent.getInsets();
        Border componentBorder = this.m_focusBorder;

        // ensures we don't lose the original border
        if (this.m_oldBorder instanceof LineBorder)
        {
            int oldThickness = ((LineBorder) this.m_oldBorder).getThickness();
            // ensure insets are thick enough
            if ((m_insets.left > oldThickness) && (m_insets.right > oldThickness)
                    && (m_insets.top > oldThickness) && (m_insets.bottom > oldThickness))
            {
                LineBorder lineBorder = new LineBorder(((LineBorder) this.m_oldBorder).getLineColor());
                componentBorder = new CompoundBorder(lineBorder, this.m_focusBorder);
            }
        }

        Insets borderInsets = componentBorder.getBorderInsets(targetComponent);
        Insets insets = new Insets(Math.max(m_insets.top - borderInsets.top, 0), Math.max(m_insets.left
                - borderInsets.left, 0), Math.max(m_insets.bottom - borderInsets.bottom, 0), Math.max(
                m_insets.right - borderInsets.right, 0));

        this.m_compoundBorder = new CompoundBorder(componentBorder, new EmptyBorder(insets));

    }

    public void focusGained(FocusEvent event)
    {
        JComponent component;
        component = (JComponent) event.getSource();
        // With a target given, the border goes on that component, not on the event source.
        if (m_component != null)
        {
            component = m_component;
        }
        // Captured before initBorder so the compound border can include it and focusLost can
        // restore it.
        this.m_oldBorder = component.getBorder();
        if (m_component == null)
        {
            initBorder(component);
        }
        component.setBorder(this.m_compoundBorder);
    }

    public void focusLost(FocusEvent event)
    {
        JComponent component;
        component = (JComponent) event.getSource();
        if (m_component != null)
        {
            component = m_component;
        }

        if (m_component == null)
        {
            initBorder(component);
        }
        // A component that had no border gets FocusBorder.EMPTY_BORDER instead of null.
        if (this.m_oldBorder != null)
            component.setBorder(this.m_oldBorder);
        else
            component.setBorder(FocusBorder.EMPTY_BORDER);
    }

}
