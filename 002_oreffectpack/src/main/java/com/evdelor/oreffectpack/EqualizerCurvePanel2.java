/*
 * Draws the frequency response of a five-band equalizer in a Swing panel, reading each band's
 * gain, frequency and enabled flag from the equalizer held by the given ParametricEqualizerPanel
 * on every repaint. paintComponent sorts the bands by frequency and collapses disabled bands and
 * neighbours with equal gain. It then builds one filter response per remaining band with
 * FilterDesigner and sums them, weighted by linear gain. Next it draws a grid whose columns come
 * from ParametricEqualizerPanel.bandFrequencies on a log scale and whose rows span -20 to +20 dB,
 * marks each enabled band and traces the combined magnitude across the width. The response buffers
 * live in fields between repaints and are reallocated only when their shape changes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * The EqualizerCurvePanel2 class handles the display of an Equalizer curve
 *
 */
final class EqualizerCurvePanel2 extends JPanel
{
    /** The gains */
    private float[] gains=null;                                 
    
    /** The frequencies */
    private float[] frequencies=null;                           
    
    /** The combined response */
    private float[] combinedResponse=null;                      
    
    /** The band responses */
    private float[][] bandResponses=null;                       
    
    /** The points */
    private int pointCount=0;                                   
    
    /** The bands */
    private int bandCount=0;    
    
    /** The band gains */
    private float[] bandGains=null;                             
    
    /** The band states */
    private boolean[] bandEnabled=null;                         
    
    /** The parametric equalizer panel */
    private ParametricEqualizerPanel panel = null;              
    
    
    /**
     * Create a new equalizer curve panel
     */
    public EqualizerCurvePanel2(ParametricEqualizerPanel panel, ParametricEqualizer equalizer)
    {
        // The panel reference is kept because every repaint reads the equalizer and the audio
        // format through it; the equalizer argument is used here only for the localized tooltip.
        this.panel = panel;
        
        // Set background
        setBackground(EffectGraph.BACKGROUND);
        
        // Set tool tip text
        setToolTipText(equalizer.localizer.lookupValue(new PackedStringDecoder(new long[]{338299453232774099L, 1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));
        
        // Create arrays for the current values
        gains=new float[5];
        // These arrays are sized for the five bands that paintComponent always reads, and are
        // refilled on each paint.
        frequencies=new float[5];
        bandEnabled=new boolean[5];
        
        // Reset counts and responses
        bandCount=0;
        // Counts and response buffers start empty; paintComponent derives the counts and allocates
        // the buffers on first paint.
        pointCount=0;
        combinedResponse=null;
        bandResponses=null;
        bandGains=null;        
    }    
    
    
    /**
     * Do the drawing
     * @param graphics the graphics object to paint on
     */
    @Override
    public final void paintComponent(Graphics graphics)
    {
        float temporaryHolder;
        boolean done;
        boolean temporaryEnabledHolder;
        
        // Get sample rate
        float sampleRate=panel.format.getSampleRate();
        
        // Initialize arrays
        bandGains=new float[5];
        
        // Local copies used for the filter design; the gains, frequencies and bandEnabled fields
        // are filled separately later for the markers.
        float[] bandEdges=new float[5];
        boolean[] shownBands=new boolean[5];
        
        // Get current values
        for (int i=0;i<5;i++)
        {
            bandGains[i]=panel.equalizer.getGain(i);
            bandEdges[i]=panel.equalizer.getFrequency(i);
            shownBands[i]=panel.equalizer.isEnabled(i);
        }
        
        //sort band edges (including band gains that travel with them)
        done=false;
        
        // Bubble sort by frequency that swaps gain and enabled flag alongside, so each triple
        // stays together, and repeats passes until one makes no swap. Example: edges 1000, 200
        // with gains 6, -3 become 200, 1000 with gains -3, 6.
        while (done==false)
        {
            done=true;
            
            for (int i=0;i<(5-1);i++)
            {
                if (bandEdges[i]>bandEdges[i+1])
                {
                    temporaryHolder=bandEdges[i];
                    bandEdges[i]=bandEdges[i+1];
                    bandEdges[i+1]=temporaryHolder;
                    
                    temporaryHolder=bandGains[i];
                    bandGains[i]=bandGains[i+1];
                    bandGains[i+1]=temporaryHolder;
                    
                    temporaryEnabledHolder=shownBands[i];
                    shownBands[i]=shownBands[i+1];
                    shownBands[i+1]=temporaryEnabledHolder;
                    
                    done=false;
                }
            }
        }
        
        //set band count
        bandCount=5;
        
        // At index i, while the band is disabled or has the same gain as the one before it,
        // everything to its right shifts left by one and bandCount drops. The while re-checks the
        // same index, so a run of such bands is removed together. Example: gains 0, 0, 3, 3, 5,
        // all enabled, reduce to 0, 3, 5 with bandCount 3.
        for (int i=0;i<bandCount-1;i++)
        {
            while (i<bandCount-1 && (shownBands[i]==false || (i>0 && bandGains[i]==bandGains[i-1])))
            {
                //combine redundant elements
                for (int j=i;j<5-1;j++)
                {
                    bandEdges[j]=bandEdges[j+1];
                    bandGains[j]=bandGains[j+1];
                    shownBands[j]=shownBands[j+1];
                }
                bandCount--;
            }
        }
        
        // The loop above stops before the last remaining band, so a disabled last band is dropped
        // here.
        if (shownBands[bandCount-1]==false)
        {
            bandCount--;
        }
        
        //set point count
        pointCount=(int)(4.0f/(panel.equalizer.transitionWidth/sampleRate));
        
        // The point count is 4 divided by the transition width as a fraction of the sample rate,
        // forced odd here; e.g. a 130 Hz width at 44100 Hz gives 1356.9, truncated to 1356 and
        // bumped to 1357.
        if (pointCount%2!=1) pointCount++;
        
        //allocate band response arrays
        if (bandResponses==null)
        {
            bandResponses=new float[bandCount][pointCount];
        }
        
        // Buffers are reallocated when absent, when the merged band count changes or when the
        // point count changes; otherwise the previous paint's rows are overwritten.
        if (bandResponses.length!=bandCount)
        {
            bandResponses=new float[bandCount][pointCount];
        }
        
        // The bandCount>0 guard avoids reading row 0 of an empty array.
        if (bandCount>0 && bandResponses[0].length!=pointCount)
        {
            bandResponses=new float[bandCount][pointCount];
        }
        
        //calculate band responses
        for (int band=0;band<bandCount;band++)
        {
            // Crossovers sit halfway between adjacent sorted edges: the first band gets a low-pass
            // at the midpoint of edges 0 and 1, the last a high-pass at the midpoint before it,
            // and each middle band uses both neighbouring midpoints. Example: edges 100, 1000,
            // 5000 give 550 and 3000 Hz. With one band, only the low-pass branch runs.
            if (band==0)
            {
                FilterDesigner.designLowPass(bandResponses[band],bandEdges[0]+(bandEdges[1]-bandEdges[0])/2,sampleRate);
            }
            else if (band==bandCount-1)
            {
                FilterDesigner.designHighPass(bandResponses[band],bandEdges[band-1]+(bandEdges[band]-bandEdges[band-1])/2,sampleRate);
            }
            else
            {
                FilterDesigner.designBandStop(bandResponses[band],bandEdges[band-1]+(bandEdges[band]-bandEdges[band-1])/2,bandEdges[band]+(bandEdges[band+1]-bandEdges[band])/2,sampleRate);
            }
        }
        
        //create combined response
        if (combinedResponse==null)
        {
            combinedResponse=new float[pointCount];
        }
        else if (combinedResponse.length!=pointCount)
        {
            combinedResponse=new float[pointCount];
        }
        
        // Cleared before summing because the buffer may still hold the previous paint's sum.
        for (int point=0;point<pointCount;point++)
        {
            combinedResponse[point]=0;
        }
        
        for (int band=0;band<bandCount;band++)
        {
            // Converts the band's dB gain to a linear factor; e.g. +6 dB gives about 1.995 and -6
            // dB about 0.501, so the sum is a gain-weighted mix of the band responses.
            float gain=(float)Math.pow(10,(bandGains[band]/20f));
            
            for (int point=0;point<pointCount;point++)
            {
                combinedResponse[point]+=(gain*bandResponses[band][point]);
            }
        }
        
        // Get size
          Rectangle bounds=getBounds();
        
        // Paint background
        graphics.setColor(EffectGraph.BACKGROUND);
        graphics.fillRect(0,0,bounds.width,bounds.height);
        
        // Draw grid    
        graphics.setColor(EffectGraph.GRID);
        graphics.setFont(EffectFont.SMALLFONT);
        
        // The width of this label sets the left margin reserved for the dB labels, and its height
        // is used to centre them on the grid lines.
        Rectangle2D textBounds=graphics.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(),graphics);
        int leftMargin=(int)textBounds.getWidth()+5;            
        int textHeight=(int)textBounds.getHeight();             
        LineMetrics metrics=graphics.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(),graphics);
        // Height minus ascent is descent plus leading, used below as an offset when vertically
        // centring the labels.
        int baseline=(int)(metrics.getHeight()-metrics.getAscent());        
        // Each entry of bandFrequencies owns one equal-width column; the 40 dB range is split into
        // four 10 dB rows, leaving 16 pixels at top and bottom.
        float rectangleWidth=(float)(bounds.width-leftMargin)/ParametricEqualizerPanel.bandFrequencies.length;
        float rectangleHeight=(float)(bounds.height-32)/(40/10);
        
        for (int i=0;i<ParametricEqualizerPanel.bandFrequencies.length;i++)
        {
            graphics.drawLine((int)(rectangleWidth*i)+leftMargin,16,(int)(rectangleWidth*i)+leftMargin,bounds.height-16);
            
            String text;
            // The first column starts at 20 Hz; each other column is labelled with the previous
            // entry. Values under 1000 print as integers. A value whose predecessor is below 1000
            // is truncated to one decimal in kHz with the unit, e.g. 1500 gives 1.5 kHz, and later
            // ones omit the unit.
            if (i==0) text=Integer.toString(20)+" Hz";
            else if (ParametricEqualizerPanel.bandFrequencies[i-1]<1000) text=Integer.toString((int)ParametricEqualizerPanel.bandFrequencies[i-1]);
            else if (ParametricEqualizerPanel.bandFrequencies[i-2]<1000) text=Float.toString(((int)(ParametricEqualizerPanel.bandFrequencies[i-1]/100))/10f)+" kHz";
            else text=Float.toString(((int)(ParametricEqualizerPanel.bandFrequencies[i-1]/100))/10f);
            
            // Labels are centred horizontally on their grid line and drawn 2 pixels above the
            // bottom edge.
            graphics.drawString(text,(int)(rectangleWidth*i)+leftMargin-(int)graphics.getFontMetrics().getStringBounds(text,graphics).getWidth()/2,bounds.height-2);
        }
        
        // Closes the last column at its right edge.
        graphics.drawLine((int)(rectangleWidth*ParametricEqualizerPanel.bandFrequencies.length)+leftMargin,16,(int)(rectangleWidth*ParametricEqualizerPanel.bandFrequencies.length)+leftMargin,bounds.height-16);
        
        for (int i=0;i<=(40/10);i++)
        {
            String label="";
            
            // Five horizontal lines, one per 10 dB step from the top, each with its own label
            // string.
            if (i==0) label=new PackedStringDecoder(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
            else if (i==1) label=new PackedStringDecoder(new long[]{-701269043482343224L, 2562118010197589465L}).toString();
            else if (i==2) label=new PackedStringDecoder(new long[]{6284972318967693035L, -2537554795693429792L}).toString();
            else if (i==3) label=new PackedStringDecoder(new long[]{1018832758314257369L, -2246412999155418167L}).toString();
            else if (i==4) label=new PackedStringDecoder(new long[]{-3892810061865148239L, -5591230620823924285L}).toString();
            else label=new PackedStringDecoder(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
            
            graphics.drawLine(leftMargin,(int)((rectangleHeight*i))+16,bounds.width,(int)((rectangleHeight*i))+16);
            // Labels are right-aligned 2 pixels left of the margin and offset by half of text
            // height minus descent, so they sit centred on their line.
            graphics.drawString(label,leftMargin-(int)graphics.getFontMetrics().getStringBounds(label,graphics).getWidth()-2,(int)((rectangleHeight*i))+(textHeight-baseline)/2+16);
        }
        
        graphics.setColor(EffectGraph.FOREGROUND);
        
        //Get current values
        for (int i=0;i<5;i++)
        {
            // Re-read and re-sorted into the fields independently of the merged copies above, so a
            // band merged out of the filter design still gets a marker if enabled.
            gains[i]=panel.equalizer.getGain(i);
            frequencies[i]=panel.equalizer.getFrequency(i);
            bandEnabled[i]=panel.equalizer.isEnabled(i);
        }
        
        // Initialize variables
        done=false;
        
        // Sort data
        while (!done)
        {
            done=true;
            
            for (int i=0;i<(5-1);i++)
            {
                if (frequencies[i]>frequencies[i+1])
                {
                    temporaryHolder=frequencies[i];
                    frequencies[i]=frequencies[i+1];
                    frequencies[i+1]=temporaryHolder;
                    
                    temporaryHolder=gains[i];
                    gains[i]=gains[i+1];
                    gains[i+1]=temporaryHolder;
                    
                    temporaryEnabledHolder=bandEnabled[i];
                    bandEnabled[i]=bandEnabled[i+1];
                    bandEnabled[i+1]=temporaryEnabledHolder;
                    
                    done=false;
                }
            }
        }
        
        // Plot data
        float lastFrequency = 20;
        int lastY = bounds.height;
    
        for (int i=0;i<5;i++)
        {
            // Maps dB to pixels: +20 dB lands at y=16 and -20 dB at height-16; e.g. with height
            // 232, 0 dB gives 20*200/40+16 = 116.
            float y=((40-(gains[i]+20))*(bounds.height-32))/40+16;
            float frequency=this.frequencies[i];
            
            int band=0;
            // Finds the first column whose upper frequency is at least the band's frequency; a
            // frequency above all entries leaves band equal to the column count.
            while (band<ParametricEqualizerPanel.bandFrequencies.length)
            {
                if (frequency>ParametricEqualizerPanel.bandFrequencies[band]) band++;
                else break;
            }
            
            float position;
            // Position within the column is logarithmic: column 0 spans 20 Hz to
            // bandFrequencies[0], column n spans bandFrequencies[n-1] to bandFrequencies[n].
            // Example: with bandFrequencies[0]=40, a 28.3 Hz band sits half a column in.
            if (band==0) position=(float)(Math.log(frequency/20)*rectangleWidth/Math.log(ParametricEqualizerPanel.bandFrequencies[0]/20f));
            else position=band*rectangleWidth+(float)(Math.log(frequency/ParametricEqualizerPanel.bandFrequencies[band-1])*rectangleWidth/Math.log(ParametricEqualizerPanel.bandFrequencies[band]/ParametricEqualizerPanel.bandFrequencies[band-1]));
            
            float range=lastFrequency+(frequency-lastFrequency)/2;
            
            for (band=0;band<ParametricEqualizerPanel.bandFrequencies.length;band++)
            {
                if (range>ParametricEqualizerPanel.bandFrequencies[band]) continue;
                else break;
            }
            
            // Only enabled bands get an 8 by 6 pixel oval centred near the computed point.
            if (bandEnabled[i] == true)
            {
                graphics.fillOval((int)position+leftMargin-4,(int)y-3,8,6);
            
                lastFrequency=frequency;
            }
        }
        
        // Draw curve
        lastY=0;
    
        // Walks each pixel column right of the margin, inverting the marker mapping to find its
        // frequency; e.g. halfway through column 0 with bandFrequencies[0]=40 gives 20*2^0.5,
        // about 28.3 Hz.
        for (int x=leftMargin;x<bounds.width;x++)
        {
            float currentFrequency;
            
            if (x-leftMargin<=rectangleWidth) currentFrequency=(float)(20*Math.pow(ParametricEqualizerPanel.bandFrequencies[0]/20f,(x-leftMargin)/rectangleWidth));
            else
            {
                // Past the first column, i is the column index, which stays below the column count
                // because x stays under the panel width.
                int i = (int)((x-leftMargin)/rectangleWidth);
                currentFrequency=(float)(ParametricEqualizerPanel.bandFrequencies[i-1]*Math.pow(ParametricEqualizerPanel.bandFrequencies[i] / ParametricEqualizerPanel.bandFrequencies[i-1],(x-leftMargin-i*rectangleWidth)/rectangleWidth));
            }
            
            // Frequencies below 20 Hz or above Nyquist are skipped without updating lastY, so the
            // next drawn segment joins from the last plotted point.
            if (currentFrequency<20 || currentFrequency>panel.format.getSampleRate()/2f)
            {
                continue;
            }
            
            // Evaluates the summed response at this frequency and converts the magnitude to dB, so
            // it shares the markers' pixel mapping.
            float gain=FilterDesigner.magnitudeAt(combinedResponse,currentFrequency,panel.format.getSampleRate());
            float normalGain=(float)(20*Math.log10(gain));
                        
            float y = (40-(normalGain+20))*(bounds.height-32)/40f+16;
            
            // No segment is drawn at the first column since there is no previous point; each later
            // step draws the segment twice, one pixel apart vertically, for a two-pixel-thick
            // curve.
            if (x>leftMargin)
            {
                graphics.drawLine(x-1,lastY,x,(int)FilterDesigner.roundTo(y,0));
                graphics.drawLine(x-1,lastY-1,x,(int)FilterDesigner.roundTo(y,0)-1);
            }
            
            lastY=(int)FilterDesigner.roundTo(y,0);
        }
    } 
}
