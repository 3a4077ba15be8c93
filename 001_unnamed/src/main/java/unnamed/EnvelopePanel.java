/*
 * Paints a list of envelope points as a colored polyline, with a small circle and a value label at
 * each point, and hands saving and loading to that list. The mode sets the color, whether y maps
 * to a centred or a full-height scale, and how labels read, while x is scaled by the host's
 * pixelScale. Nothing is drawn until setPoints supplies a list.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

public class EnvelopePanel extends JComponent implements Persistable
{
   public static Font labelFont;
   private static Color blueColor;
   private static Color redColor;
   private static Color greenColor;
   private static Color yellowColor;

   public Envelope2 points;
   private Color color;
   public byte mode;
   private Measure host;

   /**
    * Starts hidden, in mode 0, with no points, so paintComponent returns at once until setPoints
    * is called.
    */
   public EnvelopePanel(Measure h)
   {
      setVisible(false);
      color = yellowColor;
      mode = 0;
      points = null;
      host = h;
   }

   public final void refresh()
   {
      if (points != null)
      {
         points.reset();
      }
   }

   /**
    * Mode 0 is yellow, 1 blue, 2 green and 3 red; any other value changes mode but keeps the
    * previous color.
    */
   public final void setMode(byte m)
   {
      mode = m;
      if (mode == 0)
      {
         color = yellowColor;
      }
      else if (mode == 1)
      {
         color = blueColor;
      }
      else if (mode == 2)
      {
         color = greenColor;
      }
      else if (mode == 3)
      {
         color = redColor;
      }
   }

   public final Envelope2 getPoints()
   {
      return points;
   }

   public final void setPoints(Envelope2 p)
   {
      points = p;
   }

   @Override
   public void paintComponent(Graphics g)
   {
      Point2D.Double previous;
      if (points == null)
      {
         return;
      }
      Measure m;
      // A point's x times the host scale gives its pixel column, e.g. x 2.5 at scale 40 lands at
      // 100.
      double scale = (m = host).pixelScale;
      Rectangle rect = getBounds();
      g.setColor(color);
      g.setFont(labelFont);
      previous = new Point2D.Double(0.0, 0.0);
      for (int i = 0; i < points.size(); i++)
      {
         Point2D t;
         int px = (int) ((t = (Point2D)points.get(i)).getX() * scale);
         // modes 2 and 3 use the full height, the others are centred
         int py = (int) (rect.height * 0.5 * (1 - t.getY()));
         if ((mode==2) || (mode==3))
         {
            // Full height puts y 1 at the top and y 0 at the bottom, so y 0.5 on 100 pixels gives
            // 50.
            py = (int) (rect.height * (1 - t.getY()));
         }
         if (i > 0)
         {
            // The previous point is mapped by the same rule so each segment meets both circles.
            int pxPrevious = (int) (previous.getX() * scale);
            int pyPrevious = (int) (rect.height * 0.5 * (1 - previous.getY()));
            if ((mode==2) || (mode==3))
            {
               pyPrevious = (int) (rect.height * (1 - previous.getY()));
            }
            g.drawLine(pxPrevious, pyPrevious, px, py);
         }
         g.drawOval(px - 1, py - 1, 3, 3);
         double val = t.getY();
         String valStr = null;
         if (mode == 0)
         {
            double dbValue;
            // Mode 0 label is 40y minus 20 at one decimal, so y 1 reads 20.0 and y 0 reads -20.0,
            // plus a suffix.
            valStr = Double.toString(dbValue = ErrorLog.roundTo(val * 80.0 / 2 - 20, 1)) +
                     new LongStringDecoder(new long[]{-6848238542098523418L, -1936281705927940246L}).toString();
         }
         else if (mode == 1)
         {
            double panValue;
            // Modes 1 to 3 show y times 100 as a whole number, so y -0.25 reads -25.
            valStr = Integer.toString((int)(panValue = ErrorLog.roundTo(val * 100.0, 0))) +
                     new LongStringDecoder(new long[]{-6245520945817732942L, -8458098833156029473L}).toString();
         }
         else if ((mode == 2) || (mode == 3))
         {
            double velValue;
            valStr = Integer.toString((int)(velValue = ErrorLog.roundTo(val * 100.0, 0))) +
                     new LongStringDecoder(new long[]{-6245520945817732942L, -8458098833156029473L}).toString();
         }
         // Labels go above a point unless it lies within 10 pixels of the top; the first sits
         // right of its point, later ones left, 28 pixels for mode 0 and 16 otherwise.
         if (i == 0)
         {
            if (py > 10)
            {
               g.drawString(valStr, px + 2, py - 2);
            }
            else
            {
               g.drawString(valStr, px + 2, py + 10);
            }
         }
         else if (mode == 0)
         {
            if (py > 10)
            {
               g.drawString(valStr, px - 28, py - 2);
            }
            else
            {
               g.drawString(valStr, px - 28, py + 10);
            }
         }
         else if (py > 10)
         {
            g.drawString(valStr, px - 16, py - 2);
         }
         else
         {
            g.drawString(valStr, px - 16, py + 10);
         }
         previous.setLocation(t.getX(), t.getY());
      }
   }

   @Override
   public final boolean saveTo(WriteInterface writeI)
   {
      return points.saveTo(writeI);
   }

   @Override
   public final boolean loadFrom(ReadInterface readI)
   {
      // Only a successful load triggers relayout and repaint; a failure returns false leaving the
      // display as it was.
      if (!points.loadFrom(readI))
      {
         return false;
      }
      revalidate();
      repaint();
      return true;
   }

   @Override
   public final boolean release()
   {
      return true;
   }

   static
   {
      labelFont = new Font("Arial", 0, 8);
      blueColor = new Color(60, 120, 215);
      redColor = new Color(215, 60, 60);
      greenColor = new Color(120, 215, 60);
      yellowColor = new Color(215, 215, 60);
   }
}
