package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Plots the compressor transfer curve for one channel on a grid running from -50 to 0 dB on both
 * axes.
 */
final class CompressorCurvePanel extends JPanel
{
    private int channel;
    private Compressor compressor;
    int leftMargin;

    public CompressorCurvePanel(CompressorPanel state, int channel, Compressor compressor) {
    	super();

    	// sets background
    	this.setBackground(EffectGraph.BACKGROUND);

    	// sets tool tip text
    	String s = new PackedStringDecoder(new long[] {2647727145791532458L,8839057920883140656L,-8176912958822050040L,-4112712086756757368L,-1351759556381507338L,4300532526500556233L,4792784311237514287L,6017744630177029282L,2591977972166766235L,-2611468884642908302L}).toString();
    	this.setToolTipText(compressor.translator.lookupValue(s));

    	// saves reference to channel and compressor
    	this.channel = channel;
    	this.compressor = compressor;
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
    	String measureLabel = new PackedStringDecoder(new long[] {-5127168551052715050L,918055907388226860L}).toString();
    	Rectangle2D measureBounds = g.getFontMetrics().getStringBounds(measureLabel,g);
    	// The left margin is the width of the measuring label plus 5 pixels, and it is stored in a
    	// field so other code can read it after painting.
    	leftMargin = (int)measureBounds.getWidth()+5;
    	int measureHeight=(int)measureBounds.getHeight();
    	int measureDescent=(int)(g.getFontMetrics().getLineMetrics(measureLabel,g).getHeight()-g.getFontMetrics().getLineMetrics(measureLabel,g).getAscent());

    	// draws grid lines at correct positions and labels them with an appropriate number of decimal places
        float horizontalGain = -50;
	float horizontalGainDelta = 5;
	// 50/5 gives 10 columns across the width, minus the margin and the 16-pixel right pad. For a
	// width of 436 and a margin of 20, each step is 40 pixels.
	float horizontalStep = (bounds.width-leftMargin-16)/(-horizontalGain/horizontalGainDelta);
	float verticalGain = -50;
	float verticalGainDelta = -5;
	float verticalStep = (bounds.height-32)/(Math.abs(verticalGain)/Math.abs(verticalGainDelta));
	// This draws 11 vertical lines labelled -50, -45 ... 0, and only the last one gets the unit
	// suffix.
	for (int pass=0; pass<(int)((-horizontalGain/horizontalGainDelta + 1)); pass++) {
    		g.drawLine((int)(horizontalStep*pass)+leftMargin,16,(int)(horizontalStep*pass)+leftMargin,bounds.height-16);
		String label = Integer.toString((int)(horizontalGain+pass*horizontalGainDelta));
		if (pass==(int)((-horizontalGain/horizontalGainDelta)+1)-1) label += new PackedStringDecoder(new long[] {-4421202104631269004L,-3012676964282073951L}).toString();
		int labelWidth=(int)g.getFontMetrics().getStringBounds(label,g).getWidth();
		g.drawString(label,(int)(horizontalStep*pass)+leftMargin-labelWidth/2,bounds.height-2);
    	}
	// This draws 11 horizontal lines from 0 at the top down to -50, and only the top one gets the
	// unit suffix.
	for (int pass=0; pass<(int)((Math.abs(verticalGain)/Math.abs(verticalGainDelta))+1); pass++) {
    		g.drawLine(leftMargin,16+(int)(verticalStep*pass),bounds.width-16,16+(int)(verticalStep*pass));
		String label = Integer.toString((int)(pass*verticalGainDelta));
		if (pass==0) label += new PackedStringDecoder(new long[] {-4421202104631269004L,-3012676964282073951L}).toString();
		int labelWidth = (int)g.getFontMetrics().getStringBounds(label,g).getWidth();
		g.drawString(label,leftMargin-labelWidth-2,(int)(verticalStep*pass)+16+(measureHeight-measureDescent)/2);
    	}

    // prepares axis-title labels
    	g.drawString(compressor.translator.lookupValue(new PackedStringDecoder(new long[] {7037976478426739437L,2079083986368839213L}).toString()),bounds.width-16-(int)g.getFontMetrics().getStringBounds(compressor.translator.lookupValue(new PackedStringDecoder(new long[] {7037976478426739437L,2079083986368839213L}).toString()),g).getWidth()-3,bounds.height-16-2);
	int titleWidth = (int)g.getFontMetrics().getStringBounds(compressor.translator.lookupValue(new PackedStringDecoder(new long[] {7932683696426268176L,-8715290900534393514L}).toString()),g).getWidth();
	g.drawString(compressor.translator.lookupValue(new PackedStringDecoder(new long[] {7932683696426268176L,-8715290900534393514L}).toString()),leftMargin+2,measureHeight+16+2);

	// draws threshold-only line
	g.drawLine(leftMargin,bounds.height-16,bounds.width-16,16);

    	// prepares colors for drawing foreground
    	g.setColor(EffectGraph.FOREGROUND);

	// computes position of the first point
	float previousYDb = compressor.getThreshold(channel,0);
	// This maps a dB value to x. -50 lands at leftMargin and 0 lands at width-16.
	float previousXDb = leftMargin-(bounds.width-leftMargin-16)*(previousYDb-horizontalGain)/horizontalGain;
	float previousXGain = previousYDb;
	// This maps a dB value to y. 0 lands at y=16 and -50 lands at height-16.
	float previousYGain = 16+(bounds.height-32)+(bounds.height-32)*(previousXGain-horizontalGain)/horizontalGain;
	float previousInterpolatedYDb = previousYDb;
	float previousInterpolatedXGain = previousXGain;

	// draws a single straight line if there are no more than two points
	if (compressor.getPointCount(channel)<=2) {
		float nextXGain = compressor.getThreshold(channel,1);
		float nextXDb = leftMargin-(bounds.width-leftMargin-16)*(nextXGain-horizontalGain)/horizontalGain;
		// The output rises by input change times den/num. A numerator of 0 would divide by zero.
		float nextYGain = previousInterpolatedXGain+(nextXGain-previousInterpolatedYDb)*(compressor.getRatioDen(channel,1))/(compressor.getRatioNum(channel,1));
		float nextYDb = 16+(bounds.height-32)+(bounds.height-32)*(nextYGain-horizontalGain)/horizontalGain;

		// draws solid line and highlights the two points
		g.drawLine((int)previousXDb,(int)previousYGain,(int)nextXDb,(int)nextYDb);
		g.drawLine((int)previousXDb,(int)previousYGain-1,(int)nextXDb,(int)nextYDb-1);
		if (compressor.getPointEnabled(channel,0)) g.setColor(EffectGraph.HIGHLIGHT);
		g.drawRect((int)previousXDb-2,(int)previousYGain-2,4,4);
		if (compressor.getPointEnabled(channel,0)) g.setColor(EffectGraph.FOREGROUND);
		if (compressor.getPointEnabled(channel,1)) g.setColor(EffectGraph.HIGHLIGHT);
		g.drawRect((int)nextXDb-2,(int)nextYDb-2,4,4);
		if (compressor.getPointEnabled(channel,1)) g.setColor(EffectGraph.FOREGROUND);

		// ends processing to avoid complex case below
		return;
	}

	// for each point, draws droop and slope into it, and slope out of it (other than end-point for which there is no out-slope)
	float inOffset = Math.min(compressor.getThreshold(channel,0)+compressor.getInputGain(channel),compressor.getThreshold(channel,0));
	float thisYGain = compressor.getThreshold(channel,1)+compressor.getInputGain(channel);
	float nextYGain = compressor.getThreshold(channel,2)+(compressor.getPointCount(channel)==3?0:compressor.getInputGain(channel));
	float previousOutOffset = compressor.getOutputGain(channel)+inOffset;
	float thisOutOffset = previousOutOffset+(thisYGain-inOffset)*(compressor.getRatioDen(channel,1))/(compressor.getRatioNum(channel,1));
	float nextOutOffset = thisOutOffset+(nextYGain-thisYGain)*(compressor.getRatioDen(channel,2))/(compressor.getRatioNum(channel,2));
	float finalXDb=0,finalYDb=0,thisXDb, thisYDb, previousCornerY=0, previousCornerX=0, cornerY, cornerX;
	for (int pass=2; pass<compressor.getPointCount(channel); pass++) {

    		// extracts information of points in slope out of point and/or into (subsequent) point
		previousXDb = leftMargin-(bounds.width-leftMargin-16)*(inOffset-horizontalGain)/horizontalGain;
		thisXDb = leftMargin-(bounds.width-leftMargin-16)*(thisYGain-horizontalGain)/horizontalGain;
	    finalXDb = leftMargin-(bounds.width-leftMargin-16)*(nextYGain-horizontalGain)/horizontalGain;
	    previousYDb = 16+(bounds.height-32)+(bounds.height-32)*(previousOutOffset-horizontalGain)/horizontalGain;
	    thisYDb = 16+(bounds.height-32)+(bounds.height-32)*(thisOutOffset-horizontalGain)/horizontalGain;
	    finalYDb = 16+(bounds.height-32)+(bounds.height-32)*(nextOutOffset-horizontalGain)/horizontalGain;

	    // calculates rise-over-run to this and next point, setting to large value (approximately representing vertical) if run is zero
		float riseOverRunInto = 1000;
		if (FilterDesigner.roundTo(thisYDb,0)!=FilterDesigner.roundTo(previousYDb,0) || FilterDesigner.roundTo(thisXDb,0)!=FilterDesigner.roundTo(previousXDb,0)) riseOverRunInto = (thisYDb-previousYDb)/(thisXDb-previousXDb);
	    float interceptInto = previousYDb-riseOverRunInto*previousXDb;
		float riseOverRunOutOf = 1000;
		if (FilterDesigner.roundTo(finalYDb,0)!=FilterDesigner.roundTo(thisYDb,0) || FilterDesigner.roundTo(finalXDb,0)!=FilterDesigner.roundTo(thisXDb,0)) riseOverRunOutOf = ((finalYDb-thisYDb)/(finalXDb-thisXDb));
	    float interceptOutOf = thisYDb-riseOverRunOutOf*thisXDb;

	    // calculates distance to beginning of each curve and between points
	    float runInto = .001f;
		if (FilterDesigner.roundTo(thisYDb,0)!=FilterDesigner.roundTo(previousYDb,0) || FilterDesigner.roundTo(thisXDb,0)!=FilterDesigner.roundTo(previousXDb,0)) runInto = (float)Math.sqrt((thisYDb-previousYDb)*(thisYDb-previousYDb)+(thisXDb-previousXDb)*(thisXDb-previousXDb));
	    float runOutOf = .001f;
		if (FilterDesigner.roundTo(finalYDb,0)!=FilterDesigner.roundTo(thisYDb,0) || FilterDesigner.roundTo(finalXDb,0)!=FilterDesigner.roundTo(thisXDb,0)) runOutOf = (float)Math.sqrt((finalYDb-thisYDb)*(finalYDb-thisYDb)+(finalXDb-thisXDb)*(finalXDb-thisXDb));
	    float minimumRun = Math.min(runInto,runOutOf);

	    // calculates offset and (y) value to beginning of curve in and curve out
	    float mix = compressor.getMix(channel);
	    // Mix sets how far the rounded corner reaches back along each segment. At mix 1 it reaches
	    // half of the shorter segment, and at 0 the corner is sharp.
	    float x1 = previousXDb+(thisXDb-previousXDb)*(1-.5f*mix*minimumRun/runInto);
	    float y1 = riseOverRunInto*x1+interceptInto;
	    float x2 = thisXDb+(finalXDb-thisXDb)*.5f*mix*minimumRun/runOutOf;
	    float y2 = riseOverRunOutOf*x2+interceptOutOf;

	    // draws the corner between slope in and slope out, straight if both slopes are equal, else as a circular arc
	    if (FilterDesigner.roundTo(riseOverRunInto,3)==FilterDesigner.roundTo(riseOverRunOutOf,3)) {

	    	// draws straight line between slope-in and slope-out beginning because they have the same slope
	    	int startingX = (int)Math.min(x1,x2);
		int endingX = (int)Math.max(x1,x2);

		// draws line of discreet pixels from starting location to ending location
		for (int xPoint=startingX; xPoint<=thisXDb; xPoint++) {
			float lineY = riseOverRunInto*xPoint+interceptInto;
	    	    	g.drawLine(xPoint,(int)lineY,xPoint,(int)lineY-1);
		}
		for (int xPoint=(int)thisXDb; xPoint<=endingX; xPoint++) {
			float lineY = riseOverRunOutOf*xPoint+interceptOutOf;
	    	    	g.drawLine(xPoint,(int)lineY,xPoint,(int)lineY-1);
		}

	    } else {

	    	// resolves center and radius of the circular arc
	    	cornerX = (y1+(1/riseOverRunInto)*x1-y2-(1/riseOverRunOutOf)*x2)/((1/riseOverRunInto)-(1/riseOverRunOutOf));
		cornerY = (-(1/riseOverRunInto)*cornerX+y1+(1/riseOverRunInto)*x1);
		float cornerD=(float)Math.sqrt((cornerX-x1)*(cornerX-x1)+(cornerY-y1)*(cornerY-y1));

		// draws series of linear segments between slope-in and slope-out beginnings for circular curves
		int startingX = (int)Math.min(x1,x2);
		int endingX = (int)Math.max(x1,x2);

		// draws line of discreet pixels from starting location to ending location
		for (int xPoint=startingX; xPoint<=endingX; xPoint ++) {

	    	    	// uses either bottom or top arc depending on whether or not center-Y is above or below beginning-Y
	    	    	float lineY;
	    		// This picks the arc half that passes through the start point. A negative
	    		// square-root argument would give NaN pixels.
	    		if (cornerY>y1) lineY = cornerY-(float)Math.sqrt(cornerD*cornerD-(xPoint-cornerX)*(xPoint-cornerX));
	    		else lineY = cornerY+(float)Math.sqrt(cornerD*cornerD-(xPoint-cornerX)*(xPoint-cornerX));

	    		// draws line from this pixel to pixel immediately above it
             g.drawLine(xPoint,(int)lineY,xPoint,(int)lineY-1);
		}

	    }

	    // highlights handle of previous point
	    if (compressor.getPointEnabled(channel,pass-2)) g.setColor(EffectGraph.HIGHLIGHT);
	    g.drawRect((int)previousXDb-2,(int)previousYDb-2,4,4);
	    if (compressor.getPointEnabled(channel,pass-2)) g.setColor(EffectGraph.FOREGROUND);

	    // starts the slope at the previous point on the first pass, then draws slope into the curve
	    if (pass==2) {
			previousCornerX = previousXDb;
			previousCornerY = previousYDb;
	    }
	    g.drawLine((int)previousCornerX,(int)previousCornerY,(int)x1,(int)y1);
	    g.drawLine((int)previousCornerX,(int)previousCornerY-1,(int)x1,(int)y1-1);

		previousCornerX = x2;
		previousCornerY = y2;

		// highlights handle of this point
		if (compressor.getPointEnabled(channel,pass-1)) g.setColor(EffectGraph.HIGHLIGHT);
		g.drawRect((int)thisXDb-2,(int)thisYDb-2,4,4);
		if (compressor.getPointEnabled(channel,pass-1)) g.setColor(EffectGraph.FOREGROUND);

		// highlights handle of next point
		if (compressor.getPointEnabled(channel,pass)) g.setColor(EffectGraph.HIGHLIGHT);
		g.drawRect((int)finalXDb-2,(int)finalYDb-2,4,4);
		if (compressor.getPointEnabled(channel,pass)) g.setColor(EffectGraph.FOREGROUND);

		// shifts inputs, thresholds, and output-offsets to next point
		if (pass<compressor.getPointCount(channel)-1) {
	    	inOffset = thisYGain;
	    	thisYGain = nextYGain;
	    	nextYGain = compressor.getThreshold(channel,pass+1)+compressor.getInputGain(channel);
	    	// The last point ignores input gain, so the curve always ends at the last threshold
	    	// itself.
	    	if (pass==compressor.getPointCount(channel)-2) nextYGain = compressor.getThreshold(channel,pass+1);
	    	previousOutOffset = thisOutOffset;
	    	thisOutOffset = nextOutOffset;
	    	nextOutOffset = thisOutOffset+(nextYGain-thisYGain)*(compressor.getRatioDen(channel,pass+1))/(compressor.getRatioNum(channel,pass+1));
		}
	}

	// draws line from the end of the last curve to the final point
	g.drawLine((int)previousCornerX,(int)previousCornerY,(int)finalXDb,(int)finalYDb);
	g.drawLine((int)previousCornerX,(int)previousCornerY-1,(int)finalXDb,(int)finalYDb-1);

    }
}
