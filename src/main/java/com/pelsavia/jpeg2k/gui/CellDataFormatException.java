/*
 * Builds its message by looking up a pattern through the subclass's key and filling the pattern's
 * placeholders with the subclass's parameters using MessageFormat.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.text.MessageFormat;

public abstract class CellDataFormatException extends Exception
{
    public String getMessage()
    {
        MessageFormat messageFormat = new MessageFormat("");
        messageFormat.applyPattern(ApplicationContext.getStringLiteral(getMessageKey()));
        return(messageFormat.format(getMessageParameters()));
    }
    
    public abstract String getMessageKey();
    public abstract String[] getMessageParameters();
}
