/*
 * Focus order taken from a fixed component array. Forward and backward moves skip disabled
 * components and wrap to the array's first or last entry. The container argument is ignored
 * throughout.
 */
package com.pelsavia.jpeg2k.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class ArrayFocusTraversalPolicy
extends FocusTraversalPolicy
{         
    /**
     * Must hold at least one component, because every method may index [0] or the last slot.
     */
    private Component [] m_orderedComponents;
    
    public ArrayFocusTraversalPolicy(final Component[] orderedComponents)
    {
        this.m_orderedComponents = orderedComponents;
    }
    
    public Component getComponentAfter(Container aContainer, Component aComponent)
    {
        Component   retComponent = getNextComponent(aComponent);
        return retComponent;
    }
    
    public Component getComponentBefore(Container aContainer, Component aComponent)
    {
        Component   retComponent = getPreviousComponent(aComponent);
        return retComponent;
    }
    
    /**
     * Finds comp by identity, then returns the next enabled entry after it. With [a, b, c] where b
     * is disabled, going from a gives c. Going from c gives a, because nothing follows c. A comp
     * not in the array also gives a. The wrapped first entry is returned even when it is disabled.
     */
    private Component getNextComponent(Component comp) 
    {
        Component       retComponent;
        boolean         bFoundCurrent;
        
        bFoundCurrent = false;
        retComponent = null;
        
        // find the current index, then return the next
        // enabled component for next traversal.
        // if nothing found, the first component will 
        // be returned. 
        for (Component orderedComponent : m_orderedComponents)
        {    
            if (bFoundCurrent == false)
            {
                if (orderedComponent == comp)
                    bFoundCurrent = true;
            }
            else if (orderedComponent.isEnabled())
            {
                retComponent = orderedComponent;
                break;
            }
        }
                    
        if (retComponent == null)
        {
            retComponent = m_orderedComponents[0];
        }
        
        return retComponent;
    }
    
    /**
     * Mirror of getNextComponent, scanning from the end. With [a, b, c] where b is disabled, going
     * from c gives a, and going from a wraps to c, whether or not c is enabled.
     */
    private Component getPreviousComponent(Component comp) 
    {
        int             i;
        Component       retComponent;
        boolean         bFoundCurrent;
        
        bFoundCurrent = false;
        retComponent = null;
        
        // find the current index, then return the previous
        // enabled component for backward traversal.
        // if nothing found, the last component will 
        // be returned. 
        for (i = m_orderedComponents.length - 1; i >= 0; --i)
        {    
            Component   orderedComponent = m_orderedComponents[i];
            
            if (bFoundCurrent == false)
            {
                if (orderedComponent == comp)
                    bFoundCurrent = true;
            }
            else if (orderedComponent.isEnabled())
            {
                retComponent = orderedComponent;
                break;
            }
        }
        
        if (retComponent == null)
        {
            retComponent = m_orderedComponents[m_orderedComponents.length - 1];
        }
        
        return retComponent;
    }
    
    public Component getFirstComponent(Container aContainer)
    {
        // start of tab loop = first component.
        return m_orderedComponents[0];
    }
    
    public Component getLastComponent(Container aContainer)
    {
        // end of tab loop = last component.
        return m_orderedComponents[m_orderedComponents.length - 1];
    }
    
    public Component getDefaultComponent(Container aContainer)
    {
        // default focus target = first component.
        return m_orderedComponents[0];
    }
}
