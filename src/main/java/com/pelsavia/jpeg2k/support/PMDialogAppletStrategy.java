/*
 * Hosts a dialog panel in applet mode by wrapping it in a JAppletDialog that shows itself on the
 * applet's layered pane. init must run first, since it creates the wrapper that most other methods
 * call. Show, hide and dismiss all just toggle the wrapper's visibility. Resizing and
 * default-button setting do nothing here, and getAppDialog returns null because no JDialog exists.
 */
package com.pelsavia.jpeg2k.support;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;

public class PMDialogAppletStrategy implements PMDialogPanel.PMDialogStrategy
{
   private JApplet m_appletParent;
   private JAppletDialog m_appletDialog;

   PMDialogAppletStrategy(){}
   
   public void init( PMDialogPanel dialog, Component parent, String title, boolean modal )
   {
      // Create a panel from the given panel & its frame:
      m_appletParent = (JApplet)PMDialogPanel.getRootParent();
      // The owner comes from PMDialogPanel.getRootParent(), not from the parent argument, and must
      // be a JApplet for the cast to succeed.
      m_appletDialog = new JAppletDialog(m_appletParent);

      // Configure JAppletDialog for the host panel...
      m_appletDialog.setSize(dialog.getSize().width, dialog.getSize().height);
      // The size set above already includes the title bar, because JAppletDialog.setSize adds its
      // 20-pixel height: a 300x200 panel gives a 300x220 wrapper.
      m_appletDialog.setModal(modal);
      // Once the wrapper's constructor has finished, add places the panel in the client area and
      // widens or heightens the wrapper to fit it.
      m_appletDialog.add(dialog);
      m_appletDialog.setCaption(title);
      m_appletDialog.enableClose(true);
   }

   public void dismiss( PMDialogPanel dialog )
   {
      // Hide your dialog:
      m_appletDialog.setVisible(false);
   }

   public void show( PMDialogPanel dialog )
   {
      // Show your dialog:
      m_appletDialog.setVisible(true);
   }

   public void hide( PMDialogPanel dialog )
   {
      // Hide your dialog:
      m_appletDialog.setVisible(false);
   }

   public boolean isVisible( PMDialogPanel dialog )
   {
      // Before init the wrapper is null, so the panel's own visibility is reported instead.
      if( m_appletDialog != null ) return m_appletDialog.isVisible();
      else return dialog.isSuperVisible();
   }

   public void setTitle( PMDialogPanel dialog, String title )
   {
      m_appletDialog.setCaption(title);
   }

   public void positionDialog( PMDialogPanel dialog, Component parent )
   {
      // Restore the dialog bounds:
      dialog.restoreWindowBounds();
   }

   public void setResizable( PMDialogPanel dialog, boolean resizable )
   {
   }

   public void allowDragging( PMDialogPanel dialog, boolean allow )
   {
	   m_appletDialog.allowDragging(allow);
   }

   public void showTitleBar( PMDialogPanel dialog, boolean show )
   {
	   m_appletDialog.showTitleBar(show);
   }

   public void setCloseable( PMDialogPanel dialog, boolean close )
   {
	   // Both branches pass the same flag, so the close button is enabled and shown exactly when
	   // close is true.
	   if( close ) {
		   m_appletDialog.enableClose(close);
		   m_appletDialog.showClose(close);
	   } else {
		   m_appletDialog.enableClose(close);
		   m_appletDialog.showClose(close);
	   }
   }

   public void setDefButton( PMDialogPanel dialog, JButton button )
   {
   }

   public JButton getDefButton( PMDialogPanel dialog )
   {
     return( m_appletDialog.getRootPane().getDefaultButton() );
   }

   public JDialog getAppDialog( PMDialogPanel dialog )
   {
      return( null );
   }

   public void setBounds(Rectangle r)
   {
      // A null rectangle centres the wrapper within the applet instead of setting explicit bounds.
      if( r != null )	m_appletDialog.setBounds(r);
      else m_appletDialog.centerDialog();
   }
   
   public Rectangle getBounds()
   {
      return m_appletDialog.getBounds();
   }
}
