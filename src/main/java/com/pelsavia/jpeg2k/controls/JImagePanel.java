package com.pelsavia.jpeg2k.controls;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/** 
 * Panel that draws a tiled background image.
 */
public class JImagePanel extends JPanel {

    /**
     * Generated for serial versioning
     */
    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances.
     */
    public static boolean debug = false;

    // Image styles	
    public final static int IMAGE_TILE = 0;
    public final static int IMAGE_TOP_LEFT = 1;
    public final static int IMAGE_TOP = 2;
    public final static int IMAGE_TOP_RIGHT = 3;
    public final static int IMAGE_CENTER_LEFT = 4;
    public final static int IMAGE_CENTER = 5;
    public final static int IMAGE_CENTER_RIGHT = 6;
    public final static int IMAGE_BOTTOM_LEFT = 7;
    public final static int IMAGE_BOTTOM = 8;
    public final static int IMAGE_BOTTOM_RIGHT = 9;

    // data members
    protected Image m_CBackImage = null;
    protected Image m_CBackgroundImage;
    protected int m_iImageStyle;

    /** 
     * Creates a panel with no image.
     */
    public JImagePanel() {

        super();

        setLayout(new java.awt.BorderLayout(0, 0));
        setSize(0, 0);

        m_CBackgroundImage = null;
        m_iImageStyle = IMAGE_TILE;
    }

    /** 
     * Allows you to set the image to be used as the "tile" background.
     *
     * @param CImage Image object representing the image
     */
    public void setBackgroundImage( Image CImage ) {

        m_CBackgroundImage = CImage;
        m_CBackImage = null;
    }

    /** 
     * Allows you to retrieve the image currently being used as the "tile" background.
     *
     * @returns current background image
     */
    public Image getBackgroundImage() {

        return (m_CBackgroundImage);
    }

    /** 
     * Allows you to set the display mode of the image.
     *
     * @param iImageStyle the current display mode
     */
    public void setImageStyle( int iImageStyle ) {

        m_iImageStyle = iImageStyle;
        // Only a style change repaints here; setBackgroundImage does not.
        repaint();
    }

    /** 
     * Allows you to retrieve the display mode of the image.
     *
     * @returns The current display mode
     */
    public int getImageStyle() {

        return (m_iImageStyle);
    }

    /** 
     * Test to see if (x,y) is within the bounds of the component.
     */
    public synchronized boolean contains( int x, int y ) {

        Dimension d = getSize();
        // Edges are inclusive: a point at x equal to the width still counts as inside.
        if( x < 0 || x > d.width || y < 0 || y > d.height )
            return (false);
        return (true);
    }

    /** 
     * Paints the background image tiled over the whole panel.
     *
     * @param g the graphics context
     */
    public void paintComponent( Graphics g ) {

        super.paintComponent(g);

        // get our size
        Dimension dDlgSize = getSize();
        int iDlgWidth = dDlgSize.width;
        int iDlgHeight = dDlgSize.height;
        boolean iRedraw = false;

        // get our backgrounds image to draw
        if( m_CBackgroundImage != null ) {

            switch( m_iImageStyle ) {

            // Every known display style is drawn as a tile
            case IMAGE_TILE:
            case IMAGE_TOP_LEFT:
            case IMAGE_TOP:
            case IMAGE_TOP_RIGHT:
            case IMAGE_CENTER_LEFT:
            case IMAGE_CENTER:
            case IMAGE_CENTER_RIGHT:
            case IMAGE_BOTTOM_LEFT:
            case IMAGE_BOTTOM:
            case IMAGE_BOTTOM_RIGHT:

                // create a scratch image
                if( m_CBackImage == null ) {
                    m_CBackImage = this.createImage(iDlgWidth, iDlgHeight);
                    iRedraw = true;
                }

                // check to see if we need to create a new image (if the size has changed)
                if( m_CBackImage.getWidth(this) != iDlgWidth || m_CBackImage.getHeight(this) != iDlgHeight ) {
                    m_CBackImage = this.createImage(iDlgWidth, iDlgHeight);
                    iRedraw = true;
                }

                if( iRedraw ) {
                    // put the background image on the scratch image	
                    // get the bg & current image sizes
                    int iImageWidth = m_CBackgroundImage.getWidth(this);
                    int iImageHeight = m_CBackgroundImage.getHeight(this);
                    int iImageX = 0;
                    int iImageY = 0;

                    // the image is not loaded yet; build the scratch image on a later paint
                    if( iImageWidth <= 0 || iImageHeight <= 0 ) {
                        m_CBackImage = null;
                        break;
                    }

                    // get a handle to the current scratch image
                    Graphics ObjHandle = m_CBackImage.getGraphics();

                    // default (tile)			
                    for( int j = 0; j * iImageHeight < iDlgHeight; j++ ) {
                        // Example: a 100x50 panel with a 30x20 image draws columns at x 0, 30, 60,
                        // 90 and rows at y 0, 20, 40. That makes 12 tiles, the last ones clipped
                        // at the edges.
                        for( int i = 0; i * iImageWidth < iDlgWidth; i++ ) {
                            iImageX = i * iImageWidth;
                            iImageY = j * iImageHeight;
                            // put the background image on the scratch image
                            ObjHandle.drawImage(m_CBackgroundImage, iImageX, iImageY, this);
                        }
                    }
                    ObjHandle.dispose();
                }

                // put the scratch image on the panel
                g.drawImage(m_CBackImage, 0, 0, this);

                break;

            // Any other style value draws no image at all.
            default:
                break;
            }
        }
    }

    /** 
     * Retrieves the tiled background image created by the last paint.
     *
     * @returns The current tiled background image
     */
    public Image getBackgroundTiledImage() {

        // Null until a paint with a loaded background image has run, and again after a new image
        // is set.
        return (m_CBackImage);
    }

    /** 
     * This method is overridden to relayout our custom panel when the bounds are changed.
     */
    public synchronized void setBounds( int x, int y, int width, int height ) {

        super.setBounds(x, y, width, height);
        // Re-lays out the children at the new size.
        validate();
    }

    /** 
     * Return the preferred size.
     */
    public Dimension getPreferredSize() {

        // Preferred size is the current size. A new panel, sized 0x0 in the constructor, therefore
        // prefers 0x0 until bounds are set.
        return (this.getSize());
    }

    /**
     * Prints the message when debugging is on
     *
     * @param sMsg the message
     */
    protected static void debug( String sMsg ) {

        if( debug )
            System.out.println(sMsg);
    }
}
