package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Draws the convolution impulse response as a min/max envelope, with time along x scaled by
 * horizontalZoom and amplitude ±verticalZoom.
 */
final class ConvolutionGraphPanel extends JPanel
{
    private ConvolutionPanel panel;

    public ConvolutionGraphPanel(ConvolutionPanel panel, Convolution effect) {
    	super();
    	this.panel=panel;

    	// sets background
    	this.setBackground(EffectGraph.BACKGROUND);

    	// sets tool tip text
    	String s = new PackedStringDecoder(new long[] {-1915533754999944531L,8365651823949207078L,4034236005353553844L,7109644969506929394L}).toString();
    	this.setToolTipText(effect.messages.lookupValue(s));

	// sets preferred size
	this.setPreferredSize(new Dimension(200,200));
    }

    @Override
    public final void paintComponent(Graphics g) {
    	Rectangle bounds = this.getBounds();

	// erases previous image
	g.setColor(EffectGraph.BACKGROUND);
	g.fillRect(0,0,bounds.width,bounds.height);

    	// prepares grid lines and labels
    	g.setColor(EffectGraph.GRID);
    	g.setFont(EffectFont.SMALLFONT);
    	String measureLabel = new PackedStringDecoder(new long[] {-5559982715222099670L,3110010852353245662L}).toString();
    	Rectangle2D measureBounds = g.getFontMetrics().getStringBounds(measureLabel,g);
    	int leftMargin = (int)measureBounds.getWidth()+5;
    	int measureHeight = (int)measureBounds.getHeight();
    	int measureDescent = (int)(g.getFontMetrics().getLineMetrics(measureLabel,g).getHeight()-g.getFontMetrics().getLineMetrics(measureLabel,g).getAscent());

    	// draws grid lines at correct positions and labels them with an appropriate number of decimal places
	float horizontalStart=0, horizontalEnd=4;
	float horizontalStep=(bounds.width-leftMargin)/(horizontalEnd-horizontalStart);
	float verticalStep = (bounds.height-32)/4.0F;
	for (int pass=0; pass<4+1; pass++) {
    		// The time axis is split into 4 divisions of horizontalZoom*1000/4 each. With a zoom
    		// of 2 the labels read 0, 500, 1000 and 1500. The fifth label is skipped so it does
    		// not run past the edge.
    		String label = Integer.toString((int)((panel.horizontalZoom*1000/(horizontalEnd-horizontalStart))*pass));
    		if (pass==0) label += new PackedStringDecoder(new long[] {8068988185618241625L,2395946836820059718L}).toString();
		if (pass<4) {
			int labelWidth = (int)g.getFontMetrics().getStringBounds(label,g).getWidth();
    			g.drawString(label,(int)(pass*horizontalStep)+leftMargin-labelWidth/2,bounds.height-2);
		}
    		g.drawLine((int)(pass*horizontalStep)+leftMargin,16,(int)(pass*horizontalStep)+leftMargin,bounds.height-16);
    	}
	for (int pass=0; pass<4+1; pass++) {
    		// Labels run from +verticalZoom at the top to -verticalZoom at the bottom in halves. A
    		// zoom of 1 gives 1, 0.5, 0, -0.5 and -1.
    		String label = Double.toString(FilterDesigner.roundTo(panel.verticalZoom-panel.verticalZoom*pass/2.0F,2));
		int labelWidth = (int)g.getFontMetrics().getStringBounds(label,g).getWidth();
    		g.drawString(label,leftMargin-labelWidth-2,(int)(pass*verticalStep)+(measureHeight-measureDescent)/2+16);
    		g.drawLine(leftMargin,(int)(pass*verticalStep)+16,bounds.width,(int)(pass*verticalStep)+16);
    	}

    	// relinquishes execution and returns prematurely if there is no impulse to convolve audio against
    	if (panel.effect.impulse==null) return;

    	// for each pixel along horizontal axis, plots a one-pixel bar for the range associated with the pixel
    	int[] bard = panel.effect.impulse;
    	g.setColor(EffectGraph.FOREGROUND);
    	int barIn=0;
    	boolean complete = false;
    	for (int pass=leftMargin; pass<bounds.width && !complete; pass++) {

	    	// determines targetted high and low sample values for this (x) pixel
    		float high, low;
		// This is the sample index, across all interleaved channels, at the right edge of this
		// pixel's column.
		int barOut = (int)((pass-leftMargin)*panel.horizontalZoom/(bounds.width-leftMargin)*panel.effect.sampleRate*panel.effect.channels);
		// The sample is normalised to about -1..1 by dividing by Integer.MAX_VALUE. An empty
		// impulse array would fail here.
		high = low = (float)bard[barIn]/(float)Integer.MAX_VALUE;
		barIn++;
		if (barIn>=bard.length) complete = true;
		// Each column keeps the max and min of all samples it covers, so peaks stay visible when
		// the impulse is squeezed into fewer pixels.
		while (barIn<barOut && !complete) {
    		high = Math.max(high,(float)bard[barIn]/(float)Integer.MAX_VALUE);
    		low = Math.min(low,(float)bard[barIn]/(float)Integer.MAX_VALUE);
    		barIn++;
		    if (barIn>=bard.length) complete = true;
		}

		// draws one-pixel vertical bar at current location between withing boundary from highest to lowest sample values in impulse
		if (!complete) g.drawLine(pass,Math.max(Math.min((int)((bounds.height-32)/2-(bounds.height-32)*low/(2*panel.verticalZoom)+16),bounds.height-16),16),pass,Math.max(Math.min((int)((bounds.height-32)/2-(bounds.height-32)*high/(2*panel.verticalZoom)+16),bounds.height-16),16));
    	}
    }
}
