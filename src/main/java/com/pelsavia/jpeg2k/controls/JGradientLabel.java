package com.pelsavia.jpeg2k.controls;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JLabel;

/**
 * Label with gradient background color
 */
public class JGradientLabel extends JLabel {

    /**
     * Generated for serial versioning
     */
    private static final long serialVersionUID = -5348761619984234589L;

    protected Color m_color1 = null;

    protected Color m_color2 = null;

    /**
     * Constructs an empty label
     */
    public JGradientLabel() {
        super();
    }

    /**
     * Constructs a new label with the given text
     * 
     * @param text the text to dislay
     */
    public JGradientLabel( String text ) {
        super(text);
    }

    /**
     * Paints the gradient background, then the label itself
     */
    public void paint( Graphics g ) {

        //1. Draw the gradient background
        setOpaque(false);
        // Clearing opacity keeps JLabel from filling its background over the gradient drawn here.
        paintGradientBackground(g);

        //2. Continue rendering the rest of JLabel
        super.paint(g);
    }

    /**
     * Draws a gradient background
     * 
     * @param g the graphics context, presumably JLabel's own
     */
    protected void paintGradientBackground( Graphics g ) {

        int width = getWidth();
        int height = getHeight();

        Color color1 = m_color1;
        Color color2 = m_color2;

        // Fallback colors are resolved at every paint, so a later background change is picked up.
        if( m_color1 == null ) {
            // use the background color
            color1 = this.getBackground();
        }

        if( m_color2 == null ) {
            // Use brighter version of color1 if no color2 was specified
            color2 = color1.brighter().brighter();
        }

        // Create gradient paint
        GradientPaint gradientPaint = new GradientPaint(0.0f, 0.0f, color1, width, height, color2, true);

        // The cast relies on Swing handing paint a Graphics2D.
        Graphics2D g2d = (Graphics2D) g;

        // Save the original paint
        Paint g2dPaint = g2d.getPaint();

        // Apply gradient paint
        g2d.setPaint(gradientPaint);

        // Paint the gradient
        g2d.fillRect(0, 0, width, height);

        // Restore the original paint
        g2d.setPaint(g2dPaint);
    }
}
