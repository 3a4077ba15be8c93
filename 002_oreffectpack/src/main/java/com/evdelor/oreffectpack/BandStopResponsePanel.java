/*
 * Paints a filter's magnitude response, in decibels, over a logarithmic 20 Hz to 20 kHz axis on a
 * labelled grid. Each repaint draws the grid first. It then calls computeCoefficients to rebuild
 * per-section coefficient tables from the owning panel's filter order, its two corner frequencies
 * and the audio format's sample rate. Finally it asks magnitudeAt for the gain at one frequency
 * per pixel column. The two coefficient arrays are the only state those methods share, so
 * computeCoefficients must run before any magnitudeAt call.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

final class BandStopResponsePanel extends JPanel{
  /**
   * Supplies the filter's order, highFrequency and lowFrequency, plus the audio format whose
   * sample rate normalises every frequency.
   */
  private BandStopFilterPanel filterPanel;
  /**
   * One row per section (order/2 rows), each holding nine polynomial coefficients with the highest
   * power first: entry 0 multiplies w^8 and entry 8 is the constant term.
   */
  private double numeratorCoefficients[][];
  private double denominatorCoefficients[][];
  private float bandFrequencies[]={
  40.0f,80.0f,160.0f,320.0f,630.0f,1260.0f,2520.0f,5030.0f,10020.0f,20000.0f};
  
  public BandStopResponsePanel(BandStopFilterPanel panel,
  BandStopFilter baseFilter){
    super();
    filterPanel=panel;
    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(baseFilter.translator.lookupValue(
    (
    new PackedStringDecoder(new long[]{
    2539137790830454342L,
    -7362363944689601727L,
    -7297810537185161543L,
    -9038201976475941930L,
    6379471074152548088L}
    )).toString()));
    // Left null so the tables are created on the first paint, once the filter's order can be read.
    numeratorCoefficients=null;
    denominatorCoefficients=null;
  }
  
  @Override
  public final void paintComponent(Graphics graphics){
    Rectangle rectangle=getBounds();
    graphics.setColor(EffectGraph.BACKGROUND);
    graphics.fillRect(0, 0, rectangle.width, rectangle.height);
    graphics.setColor(EffectGraph.GRID);
    graphics.setFont(EffectFont.SMALLFONT);
    // Text metrics for axis labels
    Rectangle2D labelBounds=graphics.getFontMetrics().getStringBounds(
    (
    new PackedStringDecoder(new long[]{
    -5127168551052715050L,
    918055907388226860L}
    )).toString(),
    graphics);
    // The left axis column is as wide as a decoded label plus 5 pixels; the gridWidth pixels to
    // its right are the plot area.
    int axisLabelWidth=(int)labelBounds.getWidth()+5;
    int labelHeight=(int)labelBounds.getHeight();
    LineMetrics lineMetrics=graphics.getFontMetrics().getLineMetrics(
    (
    new PackedStringDecoder(new long[]{
    -5127168551052715050L,
    918055907388226860L}
    )).toString(),
    graphics);
    // Descent is line height minus ascent; half of (labelHeight - labelDescent) is added to a
    // row's y so a label sits vertically centred on its grid line.
    int labelDescent=(int)(lineMetrics.getHeight()-lineMetrics.getAscent());
    float gridWidth=rectangle.width-axisLabelWidth;
    // 16 pixels are reserved above and below the plot, and the rest is split into four rows,
    // giving five horizontal lines.
    float rowHeight=(rectangle.height-32)/4.0F;
    // Vertical grid lines
    for(int index=0; index<10; index++){
      String label;
      // Index 0 reads "0 Hz"; any other index n shows bandFrequencies[n-1]. The else-if order
      // keeps the index-2 read from going negative, because that read happens only once
      // bandFrequencies[index-1] reaches 1000, first at index 6. There, 1260 gives
      // (int)(1260/100)=12, then 1.2, shown as "1.2 kHz"; later labels drop the unit, so 2520
      // shows as "2.5".
      if(index==0)
        label="0 Hz";
      else if(bandFrequencies[index-1]<1000.0f)
        label=Integer.toString((int)bandFrequencies[index-1]);
      else if(bandFrequencies[index-2]<1000.0f)
        label=Float.toString(((int)(bandFrequencies[index-1]/100.0f))/10.0f)+" kHz";
      else
        label=Float.toString(((int)(bandFrequencies[index-1]/100.0f))/10.0f);
      // Centred on its line by subtracting half its measured width, with the baseline 2 pixels
      // above the bottom edge.
      graphics.drawString(label,
      ((int)(gridWidth/10.0F*index))+axisLabelWidth-
      (int)graphics.getFontMetrics().getStringBounds(label, graphics).getWidth()/2,
      rectangle.height-2
      );
      graphics.drawLine(((int)(gridWidth/10.0F*index))+axisLabelWidth, 16,
      ((int)(gridWidth/10.0F*index))+axisLabelWidth, rectangle.height-16);
    }
    // The loop draws lines at 0 to 9 tenths of gridWidth, so the closing line at the right edge is
    // drawn here.
    graphics.drawLine(((int)gridWidth)+axisLabelWidth, 16,
    ((int)gridWidth)+axisLabelWidth, rectangle.height-16);
    // Horizontal grid lines
    for(int index0=0; index0<=4; index0++){
      String label;
      switch(index0){
        case 0:
          label=(
          new PackedStringDecoder(new long[]{
          -5127168551052715050L,
          918055907388226860L}
          )).toString();
          break;
        case 1:
          label=(
          new PackedStringDecoder(new long[]{
          4222310523272529009L,
          -7989265984188257852L}
          )).toString();
          break;
        case 2:
          label=(
          new PackedStringDecoder(new long[]{
          -1801688772856132827L,
          1847902402759260591L}
          )).toString();
          break;
        case 3:
          label=(
          new PackedStringDecoder(new long[]{
          8197269404159028700L,
          5210903225818109205L}
          )).toString();
          break;
        case 4:
          label=(
          new PackedStringDecoder(new long[]{
          -5760909321496209766L,
          -7393614502875714750L}
          )).toString();
          break;
        default:
          label=(
          new PackedStringDecoder(new long[]{
          -5127168551052715050L,
          918055907388226860L}
          )).toString();
          break;
      }
      // Right-aligned 2 pixels left of the plot area.
      graphics.drawString(label,
      axisLabelWidth-(int)graphics.getFontMetrics().getStringBounds(label, graphics).getWidth()-2,
      (int)(rowHeight*index0)+(labelHeight-labelDescent)/2+16);
      graphics.drawLine(axisLabelWidth, (int)(rowHeight*index0)+16,
      rectangle.width, (int)(rowHeight*index0)+16);
    }
    
    // Filter response graph
    double x, m;
    float y;
    int prevY=0;
    graphics.setColor(EffectGraph.FOREGROUND);
    // Rebuilt on every paint so a changed order or frequency shows on the next repaint.
    computeCoefficients();
    for(int column=axisLabelWidth; column<rectangle.width; column++){
      // Maps the column logarithmically: the leftmost plot column gives 20*1000^0 = 20 Hz, the
      // column at axisLabelWidth+gridWidth gives 20000 Hz, and halfway across gives 20*sqrt(1000),
      // about 632 Hz.
      x=20.0*Math.pow(1000.0, (column-axisLabelWidth)/gridWidth);
      if(x>=20.0 && x<=20000.0){
        m=magnitudeAt(x);
        // y = 80 - (dB + 60) = 20 - dB. The 80-unit range therefore runs from +20 dB at the top to
        // -60 dB at the bottom, and 0 dB falls a quarter of the way down, on the second horizontal
        // line.
        y=80.0f-((float)(20.0*Math.log10(m))+60.0f);
        // Scales the 0 to 80 range onto the plot height below the 16-pixel top margin; with a
        // height of 232 (plot 200), 0 dB gives 20*200/80+16 = 66.
        y=(y*(rectangle.height-32))/80.0f+16.0f;
        // Skip segments lying entirely below the plot area
        if((y<=rectangle.height-16 || prevY<=rectangle.height-16) && column>axisLabelWidth){
          graphics.drawLine(column-1, Math.min(prevY, rectangle.height-16), column, 
          (int)Math.min(FilterDesigner.roundTo(y, 0), rectangle.height-16));
          // A second segment one pixel higher makes the curve two pixels thick.
          graphics.drawLine(column-1, Math.min(prevY-1, rectangle.height-16), column,
          (int)Math.min(FilterDesigner.roundTo(y, 0)-1.0, rectangle.height-16));
        }
        prevY=(int)FilterDesigner.roundTo(y, 0);
      }
    }
  }
  
  /**
   * Odd-numbered entries are always zero, so every row is a polynomial in w squared.
   */
  private void computeCoefficients(){
    double WC1, WC2;
    
    // The tables are order/2 by 9; an order below 2 leaves them empty, and magnitudeAt then has no
    // row 0 to read.
    if(numeratorCoefficients==null)
      numeratorCoefficients=
      new double[filterPanel.filter.order/2][9];
    if(numeratorCoefficients.length!=filterPanel.filter.order)
      numeratorCoefficients=
      new double[filterPanel.filter.order/2][9];
    if(denominatorCoefficients==null)
      denominatorCoefficients=
      new double[filterPanel.filter.order/2][9];
    if(denominatorCoefficients.length!=filterPanel.filter.order)
      denominatorCoefficients=
      new double[filterPanel.filter.order/2][9];
    
    // Both corners become angular frequencies in radians per sample, 2π·f/sampleRate, the same
    // unit magnitudeAt uses for w.
    WC1=2.0*3.14159265358979323846*filterPanel.filter.highFrequency/filterPanel.format.getSampleRate();
    WC2=2.0*3.14159265358979323846*filterPanel.filter.lowFrequency/filterPanel.format.getSampleRate();
    for(int section=0; section<filterPanel.filter.order/2; section++){
      // Entries 0, 2, 4, 6 and 8 are 1, -4WC1², 6WC1⁴, -4WC1⁶ and WC1⁸, which expand (w² - WC1²)⁴.
      // The numerator is therefore zero at w = WC1, so the gain drops to zero at highFrequency.
      numeratorCoefficients[section][0]=1.0;
      numeratorCoefficients[section][1]=0.0;
      numeratorCoefficients[section][2]=WC1*(-4.0)*WC1;
      numeratorCoefficients[section][3]=0.0;
      numeratorCoefficients[section][4]=WC1*6.0*WC1*WC1*WC1;
      numeratorCoefficients[section][5]=0.0;
      numeratorCoefficients[section][6]=WC1*(-4.0)*WC1*WC1*WC1*WC1*WC1;
      numeratorCoefficients[section][7]=0.0;
      numeratorCoefficients[section][8]=WC1*WC1*WC1*WC1*WC1*WC1*WC1*WC1;
      denominatorCoefficients[section][0]=1.0;
      denominatorCoefficients[section][1]=0.0;
      // The cosine angle is π(2k+N−1)/(2N), with k=section+1 and N the order. The same angle term
      // is used in entries 2, 4 and 6.
      denominatorCoefficients[section][2]=(-2.0)*(WC1*2.0*WC1+WC2*WC2)+4.0*
      Math.cos(3.14159265358979323846*
      (2.0*(section+1.0)+filterPanel.filter.order-1.0)/
      (2*filterPanel.filter.order))*
      Math.cos(3.14159265358979323846*
      (2.0*(section+1.0)+filterPanel.filter.order-1.0)/
      (2*filterPanel.filter.order))*
      WC2*WC2;
      denominatorCoefficients[section][3]=0.0;
      denominatorCoefficients[section][4]=WC1*2.0*WC1*WC1*WC1
      -8.0*Math.cos(3.14159265358979323846*
      (2.0*(section+1.0)+filterPanel.filter.order-1.0)/
      (2*filterPanel.filter.order))*
      Math.cos(3.14159265358979323846*
      (2.0*(section+1.0)+filterPanel.filter.order-1.0)/
      (2*filterPanel.filter.order))*
      WC2*WC2*WC1*WC1
      +(WC1*2.0*WC1+WC2*WC2)*(WC1*2.0*WC1+WC2*WC2);
      denominatorCoefficients[section][5]=0.0;
      denominatorCoefficients[section][6]=4.0*
      Math.cos(3.14159265358979323846*
      (2.0*(section+1.0)+filterPanel.filter.order-1.0)/
      (2*filterPanel.filter.order))*
      Math.cos(3.14159265358979323846*
      (2.0*(section+1.0)+filterPanel.filter.order-1.0)/
      (2*filterPanel.filter.order))*
      WC2*WC2*WC1*WC1*WC1*WC1
      -2.0*(WC1*2.0*WC1+WC2*WC2)*WC1*WC1*WC1*WC1;
      denominatorCoefficients[section][7]=0.0;
      // This matches the numerator's constant WC1⁸, so as w approaches 0 every row's ratio tends
      // to 1 and the curve tends to 0 dB.
      denominatorCoefficients[section][8]=WC1*WC1*WC1*WC1*WC1*WC1*WC1*WC1;
    }
  }
  
  /**
   * Returns linear gain at f hertz as the product, over all rows, of the square root of numerator
   * over denominator evaluated at w. For example, f equal to highFrequency gives w = WC1, a zero
   * numerator and a gain of 0.
   */
  private double magnitudeAt(double f){
    double w;
    double h;
    int index4;
    w=2.0*3.14159265358979323846*f/filterPanel.format.getSampleRate();
    h=
    Math.sqrt(Math.abs(
    (
    numeratorCoefficients[0][0]*w*w*w*w*w*w*w*w
    +numeratorCoefficients[0][1]*w*w*w*w*w*w*w
    +numeratorCoefficients[0][2]*w*w*w*w*w*w
    +numeratorCoefficients[0][3]*w*w*w*w*w
    +numeratorCoefficients[0][4]*w*w*w*w
    +numeratorCoefficients[0][5]*w*w*w
    +numeratorCoefficients[0][6]*w*w
    +numeratorCoefficients[0][7]*w
    +numeratorCoefficients[0][8]
    )/
    (
    denominatorCoefficients[0][0]*w*w*w*w*w*w*w*w
    +denominatorCoefficients[0][1]*w*w*w*w*w*w*w
    +denominatorCoefficients[0][2]*w*w*w*w*w*w
    +denominatorCoefficients[0][3]*w*w*w*w*w
    +denominatorCoefficients[0][4]*w*w*w*w
    +denominatorCoefficients[0][5]*w*w*w
    +denominatorCoefficients[0][6]*w*w
    +denominatorCoefficients[0][7]*w
    +denominatorCoefficients[0][8]
    )));
    
    
    // Row 0 already set h above, so this loop multiplies in rows 1 to order/2 - 1.
    for(index4=1; index4<filterPanel.filter.order/2; index4++){
      h*=Math.sqrt(
      (
      numeratorCoefficients[index4][0]*w*w*w*w*w*w*w*w
      +numeratorCoefficients[index4][1]*w*w*w*w*w*w*w
      +numeratorCoefficients[index4][2]*w*w*w*w*w*w
      +numeratorCoefficients[index4][3]*w*w*w*w*w
      +numeratorCoefficients[index4][4]*w*w*w*w
      +numeratorCoefficients[index4][5]*w*w*w
      +numeratorCoefficients[index4][6]*w*w
      +numeratorCoefficients[index4][7]*w
      +numeratorCoefficients[index4][8]
      )/
      (
      denominatorCoefficients[index4][0]*w*w*w*w*w*w*w*w
      +denominatorCoefficients[index4][1]*w*w*w*w*w*w*w
      +denominatorCoefficients[index4][2]*w*w*w*w*w*w
      +denominatorCoefficients[index4][3]*w*w*w*w*w
      +denominatorCoefficients[index4][4]*w*w*w*w
      +denominatorCoefficients[index4][5]*w*w*w
      +denominatorCoefficients[index4][6]*w*w
      +denominatorCoefficients[index4][7]*w
      +denominatorCoefficients[index4][8]
      ));
    }
    return h;
  }
}
