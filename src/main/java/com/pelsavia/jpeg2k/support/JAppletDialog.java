package com.pelsavia.jpeg2k.support;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

/**
 * In-applet dialog drawn as a panel on the applet's layered pane, with its own title bar, close
 * button and drag outline.
 */
public class JAppletDialog extends JPanel 
{
   protected JApplet CParent = null;
   protected JLayeredPane CPane = null;
   protected JComponent CCaller = null;

   private Point CInitOffset;                            // Point struct that will house initial click position in title bar
   /**
    * While true, add and setLayout act on this panel itself; once false, add goes to pnlClient and
    * setLayout is ignored.
    */
   private boolean bIniting = false;                     // Are we building the dialog or not?
   private boolean bIsModal = true;

   /**
    * Transparent full-size panel placed under a modal dialog so mouse and key input cannot reach
    * the components beneath.
    */
   private JModalDialogBack pnlDummy = new JModalDialogBack();
   private DragFrame dragFrame = new DragFrame();
   private SymMouse aSymMouse;
   
   JPanel pnlBack = new JPanel();
   JPanel pnlNClient = new JPanel();
   JButton cmdDlgClose = new JButton();
   JLabel pnlCaption = new JLabel();
   JPanel pnlClient = new JPanel();

   public JAppletDialog(JApplet parent )
   {
      // Must be set before the calls below so setLayout and add reach this panel rather than
      // pnlClient.
      bIniting = true;
      CParent = parent;
      
      // Take CPane from the parent's layered pane:
      if( parent != null )
        CPane = parent.getLayeredPane();
      
      setRequestFocusEnabled(true);
      setLayout(null);
      setFont(new Font("Dialog", Font.PLAIN, 12));
      // The title bar has no size yet, so the overridden setSize adds 0 and the panel is exactly
      // 311x236.
      setSize(311,236);
      pnlBack.setLayout(null);
      add(pnlBack);
      pnlBack.setFont(new Font("Dialog", Font.PLAIN, 12));
      pnlBack.setBounds(0,0,312,234);
      pnlNClient.setLayout(null);
      pnlBack.add(pnlNClient);
      pnlNClient.setBackground(new Color(0,0,128));
      pnlNClient.setFont(new Font("Dialog", Font.PLAIN, 12));
      pnlNClient.setBounds(0,0,312,20);
      cmdDlgClose.setRequestFocusEnabled(false);
      cmdDlgClose.setFocusPainted(false);
      pnlNClient.add(cmdDlgClose);
      cmdDlgClose.setFont(new Font("Dialog", Font.BOLD, 12));
      cmdDlgClose.setBounds(291,4,17,13);
      pnlCaption.setRequestFocusEnabled(false);
      pnlCaption.setText(" Exploring");
      pnlCaption.setOpaque(true);
      pnlCaption.setLabelFor(pnlNClient);
      pnlNClient.add(pnlCaption);
      pnlCaption.setBackground(new Color(64,0,128));
      pnlCaption.setForeground(java.awt.Color.white);
      pnlCaption.setBounds(0,0,312,20);
      pnlClient.setLayout(null);
      pnlBack.add(pnlClient);
      pnlClient.setFont(new Font("Dialog", Font.PLAIN, 12));
      pnlClient.setBounds(0,22,312,212);
      // From here on, add calls put children into the client area.
      bIniting = false;
      
      SymMouseMotion aSymMouseMotion = new SymMouseMotion();
      pnlNClient.addMouseMotionListener(aSymMouseMotion);
      
      aSymMouse = new SymMouse();
      cmdDlgClose.addMouseListener(aSymMouse);
      pnlNClient.addMouseListener(aSymMouse);

      SymKey aSymKey = new SymKey();
      addKeyListener(aSymKey);

      // Set up the components:
      initComponents();
   }
   
   public JAppletDialog( )
   {
      this(null);
   }

   /**
    * Returns early without an image bank, which also skips the border and the drag outline setup.
    */
   private void initComponents()
   {
      // Grab the "Close" image from the Image Bank:
      if( ApplicationContext.AppImages == null ) return;
      
      Image image = ApplicationContext.AppImages.Find("CLOSEX");      
      // Tag the close button with an icon from the Image Bank:
      cmdDlgClose.setIcon(new ImageIcon(image));
      
      cmdDlgClose.setMnemonic(java.awt.event.KeyEvent.VK_ESCAPE);
      
      // Give the panel a beveled border:
      pnlBack.setBorder(new javax.swing.border.BevelBorder(BevelBorder.RAISED));
      
      // Now, configure the frame that is shown while dragging the panel:
      dragFrame.setVisible(false);
      DragBorder border = new DragBorder( Color.gray, 3);
      dragFrame.setBorder( border );
      // POPUP_LAYER sits above MODAL_LAYER, so the drag outline is drawn over the dialog. CPane
      // must already be set, so this needs a non-null parent applet.
      CPane.add(dragFrame, JLayeredPane.POPUP_LAYER);
   }

   /**
    * For a width of 312 the close button lands at x=290 and the caption is 288 wide, leaving room
    * for the button.
    */
   public void doLayout()
   {
      Dimension oSize = getSize();
      
      pnlBack.setBounds( 0, 0, oSize.width, oSize.height );
      
      pnlNClient.setBounds( 2, 2, oSize.width - 4, 20 );
      cmdDlgClose.setBounds( oSize.width - 22, 2, 16, 16 );
      pnlCaption.setBounds( 2, 0, oSize.width - 24, 20 );
      
      pnlClient.setBounds( 1, 21, oSize.width - 4, oSize.height - 24 );
      
      super.doLayout();
   }

   //--------------------- D I A L O G   S E R V I C E S

   public synchronized void setVisible( boolean flag )
   {
      if( flag )
      {
         // We're showing ourselves. Set things accordingly:
         if( bIsModal )
         {
            // Put our "under panel" (handles the modal "stuff") on our layered pane, and then ourselves:
            pnlDummy.setBounds(0, 0, 10000, 10000);
            // Added before the dialog so that, within MODAL_LAYER, the dialog is later moved in
            // front of it.
            CPane.add(pnlDummy, JLayeredPane.MODAL_LAYER);
         }
         
         CPane.add(this, JLayeredPane.MODAL_LAYER);
         CPane.moveToFront(this);
         
         requestFocus();
         
         // Finally, call base implementation to get things REALLY visible.
         super.setVisible(true);
      }
      else
      {
         // We're hiding ourselves. Set them accordingly:
         if( pnlDummy.getParent() == CPane )
         {
            // Removing the under-panel restores input to the components beneath.
            CPane.remove(pnlDummy);
         }
         
         CPane.remove(this);
         
         super.setVisible(flag);
         
         // Needs a non-null parent applet to repaint the uncovered area and take back focus.
         CParent.repaint();
         
         CParent.requestFocus();
      } 
   }
   
   public void setModal( boolean isModal )
   {
      bIsModal = isModal;
   }
   
   public boolean isModal()
   {
      return bIsModal;
   }
   
   /**
    * A 300x200 dialog in an 800x600 parent lands at (250,200).
    */
   public void centerDialog()
   {
      // Make sure there is a height and width:
      Dimension oSize = getSize();
      Dimension oParentSize = CParent.getSize();
      
      // Center yourself to your parent:
      setLocation( ( oParentSize.width / 2 ) - ( oSize.width / 2 ),
                   ( oParentSize.height / 2 ) - ( oSize.height / 2 ) );
   }
   
   //--------------------- W R A P P E R   S E R V I C E S
    
   public Component add( Component elem )
   {
      if( bIniting )
         return super.add(elem);
      
      // Make sure there is a height and width:
      if( getSize().width < elem.getSize().width ) 
         super.setSize( elem.getSize().width, getSize().height );
         
      if( getSize().height < elem.getSize().height ) 
         super.setSize( getSize().width, elem.getSize().height );
      
      return pnlClient.add(elem);
   }
   
   public synchronized Component add( Component elem, int index )
   {
      if( bIniting )
         return super.add(elem, index);
      
      return pnlClient.add(elem, index);
   }
   
   /**
    * Lets callers send add and setLayout back to this panel itself instead of the client area.
    */
   public void setAddOverride( boolean flag )
   {
      bIniting = flag;
   }
   
   public synchronized Component add( String string, Component elem )
   {
      if( bIniting )
         return super.add(string, elem);
      
      return pnlClient.add(string, elem);
   }
   
   public void setLayout( LayoutManager lmgr )
   {
      if( bIniting )
         super.setLayout(lmgr);
   }

   public void setCaption( String sCaption )
   {
      pnlCaption.setText( " " + sCaption );
   }
   
   //--------------------- D M - A P D L G   S E R V I C E S
   
   public void mousePressed( MouseEvent ev )
   {
      // One single event handler for NClient's mouse press and Caption's mouse press...
      if( ev.getSource() == pnlNClient || ev.getSource() == pnlCaption )
      {
         // Cache away mouse's offset in panel (we will adjust panel to this location when mouse is released):
         CInitOffset = ev.getPoint();
         
         // Configure and show the frame:
         dragFrame.setSize(getSize());
         dragFrame.setLocation(getLocation());
         dragFrame.setVisible(true);   
      }
   }
   
   /**
    * The panel moves by the distance from press to release: pressed at (50,10), released at
    * (80,15) moves it by (30,5).
    */
   public void mouseReleased( MouseEvent ev )
   {
      if( ev.getSource() == pnlNClient || ev.getSource() == pnlCaption )
      {
         setLocation( ev.getX() + getLocation().x - CInitOffset.x,
                       ev.getY() + getLocation().y - CInitOffset.y );
         
         dragFrame.setVisible(false);
         
         repaint();
      }
   }
   
   /**
    * Only the outline moves while dragging; the dialog itself moves on release.
    */
   public void mouseDrag( MouseEvent ev )
   {
      if( CInitOffset != null && ( ev.getSource() == pnlNClient || ev.getSource() == pnlCaption ) )
      {         
         dragFrame.setLocation( ev.getX() + getLocation().x - CInitOffset.x,
                                ev.getY() + getLocation().y - CInitOffset.y );
                                
         dragFrame.repaint();
      }
   }
   
   //--------------------- S U P P O R T   S E R V I C E S
   
   public void setCaller( JComponent caller )
   {
      CCaller = caller;
   }
   
   public void setCaptionIcon( ImageIcon oImg )
   {
      pnlCaption.setIcon(oImg);
   }
   
   public void setCloseIcon( ImageIcon oImg )
   {
      cmdDlgClose.setIcon(oImg);
   }
   
   /**
    * Adds the title-bar height: with a 20-pixel bar, setSize(300,200) gives 300x220.
    */
   public void setSize( int w, int h )
   {
      super.setSize(w, h + pnlNClient.getSize().height);
   }
   
   public void enableClose( boolean flag )
   {
      cmdDlgClose.setEnabled(flag);
   }
   
   public void showClose( boolean flag )
   {
      cmdDlgClose.setVisible(flag);
   }
   
   public void showTitleBar( boolean flag )
   {
      pnlNClient.setVisible(flag);
   }
   
   
   /**
	 * Tells the container to enable or disable dragging by adding or removing the MouseListener
	 */
   public void allowDragging( boolean allow )
   {
	   // Passing true while already registered adds a second registration; the close button keeps
	   // its own listener either way.
	   if( allow ) pnlNClient.addMouseListener( aSymMouse );
	   else pnlNClient.removeMouseListener( aSymMouse );
   }
   
   //------------------------- R E G I S T E R   S E R V I C E S
   
   public void sendActionMessage(Object o){}
   
   //------------------------- E V E N T   S E R V I C E S
   
   class SymMouseMotion extends MouseMotionAdapter
   {
      public void mouseDragged(MouseEvent event)
      {
         Object object = event.getSource();
         if( object == pnlNClient )
            JAppletDialog.this.mouseDrag(event);
      }
   }
   
   class SymMouse extends MouseAdapter
	{
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if( object == cmdDlgClose ){
				if(cmdDlgClose.isEnabled())
               JAppletDialog.this.setVisible(false);
			}
		}
		public void mousePressed(MouseEvent event)
		{
			Object object = event.getSource();
			if( object == pnlNClient )
				JAppletDialog.this.mousePressed(event);
		}
		public void mouseReleased(MouseEvent event)
		{
			Object object = event.getSource();
			if( object == pnlNClient )
				JAppletDialog.this.mouseReleased(event);
		}
	}
	
	void JAppletDialog_keyTyped( KeyEvent event )
   {
      // Key-typed events carry the character, not the key code:
      if( event.getKeyChar() == (char)KeyEvent.VK_ESCAPE )
         setVisible(false);
   }
	
	class SymKey extends KeyAdapter
	{
		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			// Only keys typed while the dialog itself has focus are handled.
			if( object == JAppletDialog.this ){
				JAppletDialog.this.JAppletDialog_keyTyped(event);
         }
		}
	}
	
	class DragFrame extends JComponent
   {
      public DragFrame(){}
   }
   
   class DragBorder extends LineBorder
   {
      public DragBorder( Color c, int thickness )
      {
         super( c, thickness );
      }
      
      /**
       * Draws thickness nested outlines, each inset by one pixel: thickness 3 on 100x50 gives
       * 99x49, 97x47 and 95x45.
       */
      public void paintBorder( java.awt.Component c, java.awt.Graphics g, int x, int y, int width, int height )
	{
		Color oldColor = g.getColor();	// Remember the previous color
		g.setColor( lineColor );			// Set the specified color
		
		for( int i = 0; i < thickness; i++)
		{				
			if(!roundedCorners )
                        {
				g.drawRect(x+i, y+i, width-i-i-1, height-i-i-1);
                        }
			else
				g.drawRoundRect(x+i, y+i, width-i-i-1, height-i-i-1, thickness, thickness);
		}
		
		g.setColor( oldColor );			// Restore the previous color
	}   
   }
   
   //------------------------- M O D A L    D I A L O G   U N D E R N E A T H  PANEL
   
   class JModalDialogBack extends JPanel
   {
      public JModalDialogBack()
      {
         super();
         
         setOpaque(false);
         
         // Enabling these events makes the panel take input itself, so clicks over it stop there
         // even with no listener attached.
         enableEvents(AWTEvent.MOUSE_EVENT_MASK);
         enableEvents(AWTEvent.ACTION_EVENT_MASK);
         enableEvents(AWTEvent.FOCUS_EVENT_MASK);
         enableEvents(AWTEvent.KEY_EVENT_MASK);
         enableEvents(AWTEvent.WINDOW_EVENT_MASK);
         enableEvents(AWTEvent.TEXT_EVENT_MASK);
         enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
         enableEvents(AWTEvent.CONTAINER_EVENT_MASK);
      }
   }
}
