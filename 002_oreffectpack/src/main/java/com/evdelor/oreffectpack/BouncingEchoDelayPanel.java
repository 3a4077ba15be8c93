/*
 * Draws echo taps as vertical bars on a time axis, each bar shorter than the one before it by the
 * echo's decay factor. The sum of all levelAt values sets the full x span, and each tap's levelAt
 * value is its gap from the previous bar.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public final class BouncingEchoDelayPanel
extends JPanel
{
  private BouncingEchoPanel echoPanel;
  
  public BouncingEchoDelayPanel(BouncingEchoPanel panel,
  BouncingEcho baseEffect){
    super();
    echoPanel=panel;
    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(baseEffect.registry.lookupValue(
    (
    new PackedStringDecoder(new long[]{9131387202594888097L,
    -5129785996615286776L,
    1350533968881118712L}
    )).toString()));
  }
  
  @Override
  public final void paintComponent(Graphics g){
    // The full plot width stands for this total, and the x labels show fifths of it.
    float totalWaveLength=
    0.0f;
    for(int index2=0; index2<echoPanel.echo.tapCount; index2++){
      totalWaveLength+=echoPanel.echo.levelAt(index2);
    }
    Rectangle rect=getBounds();
    g.setColor(EffectGraph.BACKGROUND);
    g.fillRect(0, 0, rect.width, rect.height);
    g.setColor(EffectGraph.GRID);
    // Text metrics for y-axis labels and x-axis labels
    g.setFont(EffectFont.SMALLFONT);
    Rectangle2D defBounds=g.getFontMetrics().getStringBounds(
    Integer.toString(100), g);
    // The left margin is sized to fit "100", the widest y label.
    int leftMargin=(int)defBounds.getWidth()+5;
    int labelHeight=(int)defBounds.getHeight();
    LineMetrics lineMetrics=g.getFontMetrics().getLineMetrics(
    (
    new PackedStringDecoder(new long[]{-5127168551052715050L,
    918055907388226860L}
    )).toString(),
    g);
    int descent=(int)(lineMetrics.getHeight()-lineMetrics.getAscent());
    
    // Horizontal grid lines
    for(int index10=0; index10<6; index10++){
      g.drawLine(leftMargin, (((rect.height-32)*index10)/5)+16,
      rect.width, (((rect.height-32)*index10)/5)+16);
      int labelWidth=(int)g.getFontMetrics().getStringBounds(
      Integer.toString((100-index10*20)), g).getWidth();
      g.drawString(Integer.toString((100-index10*20)),
      leftMargin-labelWidth-2,
      (((rect.height-32)*index10)/5)+16+(labelHeight-descent)/2);
    }
    // Vertical grid lines
    for(int index11=0; index11<6; index11++){
      g.drawLine((int)(leftMargin+((float)(rect.width-leftMargin)*index11)/5.0f),
      16,
      (int)(leftMargin+((float)(rect.width-leftMargin)*index11)/5.0f),
      rect.height-16);
      String label=Integer.toString((int)((index11*totalWaveLength)/5.0f));
      if(index11==0)
      	label += " ms";
      // The fifth, right-edge line is left unlabelled.
      if(index11<5){
        int labelWidth=(int)g.getFontMetrics().getStringBounds(label, g).getWidth();
        g.drawString(label, (int)(leftMargin+
        (float)(rect.width-leftMargin)*index11/5.0f)-labelWidth/2,
        rect.height-2);
      }
    }
    // Graph of delays and attenuation
    float currentX=leftMargin;
    float currentY=16.0f;
    g.setColor(EffectGraph.HIGHLIGHT);
    // A highlighted full-height line at the left edge marks the start.
    g.drawLine(leftMargin, 16, leftMargin, rect.height-16);
    g.setColor(EffectGraph.FOREGROUND);
    for(int index12=0; index12<echoPanel.echo.tapCount; index12++){
      // Each tap moves x right by its share of the total, so the last bar lands on the right edge.
      currentX+=((rect.width-leftMargin)*echoPanel.echo.levelAt(index12))/totalWaveLength;
      // Turns currentY into the previous bar's height as a fraction f of the plot (1 for the start
      // line). The new bar's fraction is f·decay, and currentY becomes its top, so with decay 0.5
      // the bars reach 50%, 25% and 12.5% of full height.
      float effectiveLevel=(rect.height-32)-(currentY-16.0f);
      effectiveLevel/=(rect.height-32);
      effectiveLevel=(1-effectiveLevel*echoPanel.echo.decay);
      currentY=effectiveLevel*(rect.height-32)+16.0f;
      g.drawLine((int)currentX, (int)currentY, (int)currentX, rect.height-16);
    }
  }
}
