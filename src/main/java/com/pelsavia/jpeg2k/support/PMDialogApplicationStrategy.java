package com.pelsavia.jpeg2k.support;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Shows a dialog panel in a real JDialog owned by the parent Frame or Dialog.
 */
public class PMDialogApplicationStrategy implements PMDialogPanel.PMDialogStrategy
{
   private JDialog m_appDialog;
   private Frame   m_appOwnerFrame;
   private Dialog  m_appOwnerDialog;
   
   /**
    * The parent should be a Frame or a Dialog; otherwise the JDialog is created without an owner.
    */
   public void init( final PMDialogPanel dialog, Component parent, String title, boolean modal )
   {
      // Get a reference to your point of origin :-)
      if( parent instanceof Frame )
      {
         m_appOwnerFrame = (Frame)parent;

         // Create a dialog from the given panel & its frame:
         m_appDialog = new JDialog(m_appOwnerFrame, title, modal) {};
      }
      else if( parent instanceof Dialog )
      {
         m_appOwnerDialog = (Dialog)parent;

         // Create a dialog from the given panel & its frame:
         m_appDialog = new JDialog(m_appOwnerDialog, title, modal);
      }
      else
      {
         // No usable owner: create an unowned dialog from the given panel.
         m_appDialog = new JDialog((Frame)null, title, modal);
      }
     
      // Configure AppDialog for the host panel...
      m_appDialog.getContentPane().add(dialog);

      m_appDialog.setModal(modal);

      // A 400x300 panel gives a 400x320 dialog, or 400x340 in applet mode without the security
      // banner.
      m_appDialog.setSize(dialog.getSize().width, dialog.getSize().height + 20);
      // Without the security banner, make the dialog 20 pixels taller.
      if( !ApplicationContext.bApplication && ApplicationContext.bNoSecurityBanner )
      {
         m_appDialog.setSize(m_appDialog.getSize().width, m_appDialog.getSize().height + 20);
      }
      m_appDialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

      // Bounds are saved when the window is being closed, before any dispose.
      m_appDialog.addWindowListener(
         new WindowAdapter() 
         {
            public void windowClosing(WindowEvent evt) 
            {
               // Store the dialog bounds:
               dialog.storeWindowBounds();
            }
         });
   }

   /**
    * Disposes the window and frees its native resources, unlike hide.
    */
   public void dismiss( PMDialogPanel dialog )
   {
      m_appDialog.dispose();
   }

   public void show( PMDialogPanel dialog )
   {
      // Show your dialog:
      m_appDialog.setVisible(true);
   }

   public void hide( PMDialogPanel dialog )
   {
      // Hide your dialog:
      m_appDialog.setVisible(false);
   }

   public boolean isVisible( PMDialogPanel dialog )
   {
      if( m_appDialog != null ) return m_appDialog.isVisible();
      else return dialog.isSuperVisible();
   }

   public void setTitle( PMDialogPanel dialog, String title )
   {
      m_appDialog.setTitle( title );
   }

   public void positionDialog( PMDialogPanel dialog, Component parent )
   {
      // Restore the dialog bounds:
      dialog.restoreWindowBounds();

   }

   public void setResizable( PMDialogPanel dialog, boolean resizable )
   {
      // Set the dialog resizable state:
     m_appDialog.setResizable( resizable );
   }
   
   public void allowDragging( PMDialogPanel dialog, boolean allow )
   {
   }
   
   public void showTitleBar( PMDialogPanel dialog, boolean show )
   {
   }

   public void setCloseable( PMDialogPanel dialog, boolean close )
   {
      if( close )
         m_appDialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
      else
         m_appDialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
   }

   public void setDefButton( PMDialogPanel dialog, JButton button )
   {
      m_appDialog.getRootPane().setDefaultButton( button );
   }

   public JButton getDefButton( PMDialogPanel dialog )
   {
      return( m_appDialog.getRootPane().getDefaultButton() );
   }

   public JDialog getAppDialog( PMDialogPanel dialog )
   {
      return( m_appDialog );
   }

   public void setBounds(Rectangle r)
   {
      if( r != null )
         m_appDialog.setBounds(r.x, r.y, r.width, r.height);
      else
         m_appDialog.setLocationRelativeTo(m_appOwnerFrame);
   }
   
   public Rectangle getBounds()
   {
      return m_appDialog.getBounds();
   }
}
