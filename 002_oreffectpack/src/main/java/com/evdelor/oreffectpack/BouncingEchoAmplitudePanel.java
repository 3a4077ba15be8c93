/*
 * Draws echo taps as a polyline of level against offset, on a grid of ten 5-unit columns and five
 * 200-unit rows. Each tap's level and offset come from the owning panel's echo, and the panel's
 * selectedIndex picks the tap whose marker is highlighted.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public final class BouncingEchoAmplitudePanel
extends JPanel
{
  /**
   * Reset on every paint to the width of "1000" plus 5 pixels, so it always holds the margin from
   * the most recent paint.
   */
  int leftMargin;
  private BouncingEchoPanel echoPanel;
  
  public BouncingEchoAmplitudePanel(BouncingEchoPanel panel,
  BouncingEcho baseEffect){
    super();
    echoPanel=panel;
    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(baseEffect.registry.lookupValue(
    (
    new PackedStringDecoder(new long[]{-3589554607180850842L,
    -6645591202392880879L,
    6733789094974604237L,
    3848647014746897700L,
    -4049639632245155520L}
    )).toString()));
    setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
  
  @Override
  public final void paintComponent(Graphics g){
    Rectangle rect=getBounds();
    g.setColor(EffectGraph.BACKGROUND);
    g.fillRect(0, 0, rect.width, rect.height);
    g.setColor(EffectGraph.GRID);
    // Text metrics for axis labels
    g.setFont(EffectFont.SMALLFONT);
    Rectangle2D defBounds=g.getFontMetrics().getStringBounds(
    Integer.toString(1000), g);
    leftMargin=(int)defBounds.getWidth()+5;
    int labelHeight=(int)defBounds.getHeight();
    LineMetrics lineMetrics=g.getFontMetrics().getLineMetrics(
    (
    new PackedStringDecoder(new long[]{-5127168551052715050L,
    918055907388226860L}
    )).toString(),
    g);
    int descent=(int)(lineMetrics.getHeight()-lineMetrics.getAscent());
    // One grid column in pixels; ten columns span offsets 0 to 50, at 5 per column.
    float maxOffsetPixels=(rect.width-leftMargin)/10.0f;
    // One grid row in pixels, standing for 200 level units between the 16-pixel top and bottom
    // margins.
    float amplitudePixels=(rect.height-32)/5.0f;
    // Vertical grid lines
    for(int offsetMS=0; offsetMS<11; offsetMS++){
      g.drawLine((int)(maxOffsetPixels*offsetMS)+leftMargin, 16,
      (int)(maxOffsetPixels*offsetMS)+leftMargin, rect.height-16);
      String labelStr=Integer.toString(offsetMS*5);
      // The right-edge line, offset 50, gets no label.
      if(offsetMS<10){
        // Measured before the suffix is added at index 9, so centring uses the number alone.
        int labelWidth=
        (int)g.getFontMetrics().getStringBounds(
        labelStr, g).getWidth();
        if(offsetMS==9)
          labelStr+=(" "+echoPanel.echo.registry.lookupValue(
          ((new PackedStringDecoder(
          new long[]{-5324381161319456286L,
          4232180444238528245L})).toString())));
        g.drawString(labelStr,
        (int)(maxOffsetPixels*offsetMS)+leftMargin-labelWidth/2,
        rect.height-2);
      }
    }
    // Horizontal grid lines
    for(int index6=0; index6<=5; index6++){
      g.drawLine(leftMargin, (int)(amplitudePixels*index6)+16, 
      rect.width, (int)(amplitudePixels*index6)+16);
      int labelWidth=(int)g.getFontMetrics().getStringBounds(
      Integer.toString(1000-index6*200), g).getWidth();
      g.drawString(Integer.toString(1000-index6*200),
      leftMargin-labelWidth-2,(int)(amplitudePixels*index6)+16+(labelHeight-descent)/2);
    }
    // Offset/envelope graph
    g.setColor(EffectGraph.FOREGROUND);
    for(int tap=0;tap<echoPanel.echo.activeCount-1;tap++){
      float toTargetAmplitude=echoPanel.echo.getLevel(tap);
      float offset=echoPanel.echo.getOffset(tap);
      // Offset maps to x as offset/5 columns, and level maps to y as (1000 - level)/200 rows below
      // the top margin. With a plot height of 200 (amplitudePixels 40), level 600 gives
      // 400*40/200+16 = 96.
      int startX=leftMargin+(int)((offset*maxOffsetPixels)/5.0f);
      int startY=(int)(((1000.0f-toTargetAmplitude)*amplitudePixels)/200.0f)+16;
      float targetAmplitude=echoPanel.echo.getLevel(tap+1);
      offset=echoPanel.echo.getOffset(tap+1);
      int targetX=leftMargin+(int)((offset*maxOffsetPixels)/5.0f);
      int targetY=(int)(((1000.0f-targetAmplitude)*amplitudePixels)/200.0f)+16;
      g.drawLine(startX, startY, targetX, targetY);
      // The selected tap's marker uses the highlight colour, and foreground is restored for the
      // next segment.
      if(echoPanel.selectedIndex==tap)
        g.setColor(EffectGraph.HIGHLIGHT);
      g.drawRect(startX-2, startY-2, 4, 4);
      if(echoPanel.selectedIndex==tap)
        g.setColor(EffectGraph.FOREGROUND);
    }
    // The last active tap gets only a marker, placed at offset 50 on the right edge whatever
    // offset it stores, at the height of its own level.
    float targetAmplitude=echoPanel.echo.getLevel(echoPanel.echo.activeCount-1);
    int index1=
    leftMargin+(int)((50*maxOffsetPixels)/5.0f);
    int y1=
    (int)(((1000.0f-targetAmplitude)*amplitudePixels)/200.0f)+16;
    if(echoPanel.selectedIndex==echoPanel.echo.activeCount-1)
      g.setColor(EffectGraph.HIGHLIGHT);
    g.drawRect(index1-2, y1-2, 4, 4);
    if(echoPanel.selectedIndex==echoPanel.echo.activeCount-1)
      g.setColor(EffectGraph.FOREGROUND);
  }
}
