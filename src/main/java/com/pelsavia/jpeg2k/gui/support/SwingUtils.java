/*
 * Sets text on Swing components while holding the AWT tree lock; the plain-text variant also keeps
 * document listeners from seeing the change.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class SwingUtils
{
    /**
     * Off UNIX, every listener on an AbstractDocument is removed, the text is set, and the same
     * listeners are added back in their original order to the document held before the change, so
     * none of them gets events for this update. Other document types keep their listeners.
     */
    public static void setTextSynchronized(JTextComponent component, String text)
    {
        synchronized(component.getTreeLock())
        {
            if(ApplicationContext.bIsUNIX)
            {
                // On UNIX the text is set directly, without detaching the listeners.
                component.setText(text);
                return;
            }

            DocumentListener dls[] = null;
            Document document = component.getDocument();
    
            if(document instanceof AbstractDocument )
            {
                dls = ((AbstractDocument) document ).getDocumentListeners();

                // temporarily remove the listeners
                for(DocumentListener dl:dls)
                {
                    ((AbstractDocument) document ).removeDocumentListener(dl);
                }
            }

            // update the text
            component.setText(text);

            // Add back the listeners
            if(dls != null)
            {
                for(DocumentListener dl:dls)
                {
                    document.addDocumentListener(dl);
                }
            }
    
            component.repaint();
        }
    }

	/**
	 * Holds the tree lock only around setText and repaints after releasing it; document listeners
	 * stay attached and see the change.
	 */
	public static void setHtmlEditTextSynchonized(JEditorPane memoEditor, String html)
    {
        synchronized(memoEditor.getTreeLock())
        {
            memoEditor.setText(html);
        }
        memoEditor.repaint();
    }

}
