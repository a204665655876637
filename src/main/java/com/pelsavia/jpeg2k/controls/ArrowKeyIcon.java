package com.pelsavia.jpeg2k.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Class that knows how to render an up, down, right, or left arrow key on a
 * button.
 */

public class ArrowKeyIcon implements Icon
{
    /**
     * Interface that is used to give us a way to get information from other objects.
     */
   public interface FocusResolver
   {
      boolean isAppFocused();
   }


    public static final int UP_KEY = 0;
    public static final int DOWN_KEY = 1;
    public static final int LEFT_KEY = 2;
    public static final int RIGHT_KEY = 3;

    private int m_keyType;
    private int m_size;
    private int m_arrowCount = 1;
    protected int m_borderSize = 2;

    private FocusResolver m_focusResolver = null;

   /**
     * Using this constructor is the same as contructing with the arrow count set to 1.
     *
     * @param keyType one of the up/down/right/left constants.
     * @param size the preferred size of the icon.
     */
    public ArrowKeyIcon(int keyType, int size, FocusResolver focusResolver)
    {
        this(keyType, size, 1, focusResolver);
    }

    /**
     * Creates a ArrowKeyIcon with some number of consecutive arrows.
     *
     * @param keyType one of the up/down/right/left constants.
     * @param size the preferred size of the icon.
     * @param arrowCount the number of consecutive arrows to a direction.
     */
    public ArrowKeyIcon(int keyType, int size, int arrowCount, FocusResolver focusResolver)
    {
        // An even size keeps arrowWidth / 2 and arrowHeight / 2 exact, so the tip sits centred.
        // For example, 7 becomes (7 + 1) / 2 * 2 = 8, and 8 stays 9 / 2 * 2 = 8.
        m_keyType = keyType;
        // Round size up to the next even number.
        m_size = (size + 1) / 2 * 2;
        m_arrowCount = arrowCount;
        m_focusResolver = focusResolver;
    }

    /**
     * Paints the arrow on the button it belongs to.
     *
     * @param c the button that is being painted.
     * @param g the context to use for painting.
     * @param x the required x-position of the icon.
     * @param y the required y-position of the icon.
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Color originalColor = g.getColor();

        int[] arrowXPoints = new int[3];
        int[] arrowYPoints = new int[3];
        int lastXPos = x;
        int lastYPos = y;

        Color foreColor = c.getForeground();
        Color gradOrigColor = null;
        // When the component is disabled or the app is unfocused, start and finish are the same
        // colour, so the arrow fills flat. The foreground is also faded: white is darkened and any
        // other colour is brightened, so the outline stays visible.
        Color gradFinishColor = UIManager.getColor("InternalFrame.inactiveTitleBackground");

        if (c.isEnabled() && isAppFocused(c))
        {
			gradOrigColor = UIManager.getColor("InternalFrame."+"activeTitleBackground");
			// While active, the fill runs from the active title colour to a twice-brightened
			// inactive title colour.
			gradFinishColor = gradFinishColor.brighter().brighter();
        }
        else
        {
            gradOrigColor = gradFinishColor;

            if (Color.WHITE.equals(foreColor))
                foreColor = foreColor.darker().darker();
            else
                foreColor= foreColor.brighter().brighter();
        }

        int arrowHeight = m_size;
        int arrowWidth = m_size;

        // The border offsets the drawing origin. getIconWidth and getIconHeight add it on both
        // sides, so the arrow fits in m_size plus twice the border.
        x += m_borderSize;
        y += m_borderSize;

        Graphics2D g2d = (Graphics2D)g;
        Paint paint = g2d.getPaint();

        // Each arrow takes 1/m_arrowCount of the length along its direction, with integer
        // division. For example, size 12 and count 3 give bands 0-4, 4-8 and 8-12. A count of 0
        // skips the loop, so nothing is drawn and there is no division by zero.
        for (int i = 0; i < this.m_arrowCount; i++)
        {
            switch (m_keyType)
            {
                case UP_KEY:
                    arrowXPoints = new int[] { x + (arrowWidth / 2), x, x + arrowWidth };
                    arrowYPoints = new int[] { y + ((arrowHeight * i) / m_arrowCount),
                                               y + ((arrowHeight * (i + 1)) / m_arrowCount),
                                               y + ((arrowHeight * (i + 1)) / m_arrowCount) };
                    // Point 0 is the tip. The saved end point is the centre of the base, so the
                    // gradient runs from the tip to the base.
                    lastXPos = arrowXPoints[0];
                    lastYPos = arrowYPoints[1];
                    break;
                case DOWN_KEY:
                    arrowXPoints = new int[] { x + (arrowWidth / 2), x, x + arrowWidth };
                    arrowYPoints = new int[] { y + ((arrowHeight * (i + 1)) / m_arrowCount),
                                               y + ((arrowHeight * i) / m_arrowCount),
                                               y + ((arrowHeight * i) / m_arrowCount) };
                    lastXPos = arrowXPoints[0];
                    lastYPos = arrowYPoints[1];
                    break;
                case LEFT_KEY:
                    arrowXPoints = new int[] { x + ((arrowWidth * i) / m_arrowCount),
                                               x + ((arrowWidth * (i + 1)) / m_arrowCount),
                                               x + ((arrowWidth * (i + 1)) / m_arrowCount) };
                    arrowYPoints = new int[] { y + (arrowHeight / 2), y, y + arrowHeight };
                    lastXPos = arrowXPoints[1];
                    lastYPos = arrowYPoints[0];
                    break;
                case RIGHT_KEY:
                    arrowXPoints = new int[] { x + ((arrowWidth * (i + 1)) / m_arrowCount),
                                               x + ((arrowWidth * i) / m_arrowCount),
                                               x + ((arrowWidth * i) / m_arrowCount) };
                    arrowYPoints = new int[] { y + (arrowHeight / 2), y, y + arrowHeight };
                    lastXPos = arrowXPoints[1];
                    lastYPos = arrowYPoints[0];
                    break;
                default:
                    break;
            }
            g2d.setPaint(new GradientPaint(arrowXPoints[0], arrowYPoints[0], gradOrigColor,
                                           lastXPos, lastYPos, gradFinishColor));
            g2d.fillPolygon(arrowXPoints, arrowYPoints, 3);

            // The outline is drawn after the fill so the edge stays in the foreground colour on
            // top of the gradient.
            g.setColor(foreColor);
            g.drawPolygon(arrowXPoints, arrowYPoints, 3);
        }

        // The Graphics is shared with the rest of the component's painting, so the caller's paint
        // and colour are put back.
        g2d.setPaint(paint);
        g.setColor(originalColor);
    }

    /**
     * Returns the width of this icon before any transforms.
     *
     * @return the width of this icon.
     */
    public int getIconWidth()
    {
        // Width and height use the same formula, so the icon is always square.
        return m_size + (m_borderSize * 2);
    }

   /**
    * Determine if our app is focused.
    *
    * @param comp Component which we can us as context to work out if we are focused.
    *
    * @return True if we are primary focus area false otherwise.
    */
   public boolean isAppFocused(Component comp)
   {
      // Without a resolver the icon assumes focus and paints active colours whenever the component
      // is enabled.
      if (m_focusResolver != null)
         return m_focusResolver.isAppFocused();
      else
         return true;  // We have no focus listener hook so lets just take a guess we have focus.
   }

    /**
     * Returns the height of this icon before any transforms.
     *
     * @return the height of this icon.
     */
    public int getIconHeight()
    {
        return m_size + (m_borderSize * 2);
    }
}
