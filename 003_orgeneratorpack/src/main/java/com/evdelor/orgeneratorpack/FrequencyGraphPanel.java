/*
 * Draws the frequency response of the noise filter whose settings are read from panel.noise.
 * paintComponent clears the panel, labels the frequency axis along the bottom, and draws
 * horizontal grid lines with level labels down the left. It then calls updateCoefficients and
 * sweeps the pixel columns, turning each column into a frequency, asking magnitudeAt for the
 * linear gain and plotting that gain in decibels. updateCoefficients fills numerators and
 * denominators, which magnitudeAt reads, so it must run first; the coefficients are rebuilt from
 * the current cutoffs, gain, order and shape on every repaint.
 */
package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorFont;
import com.evdelor.orgenerator.GeneratorGraph;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

final class FrequencyGraphPanel extends JPanel {
	
	/**
	 * Source of noise.order, lowCutoff, highCutoff, gainDb and shape, which are read again on
	 * every repaint.
	 */
	private NoisePanel panel;
	/**
	 * Tick frequencies: label columns 1 to 9 show entries 0 to 8, so the last entry is never drawn
	 * as a label.
	 */
	private float[] bandFrequencies = {40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000};
	/**
	 * Indexed [section][j]: coefficient j multiplies w^(8-j) for shapes 2 and 3, or w^(4-j) for
	 * shapes 0 and 1, in a section's squared-magnitude polynomial; null until the first paint.
	 */
	private double[][] numerators;
	private double[][] denominators;

	
	public FrequencyGraphPanel(NoisePanel panel, Noise noise) {
		super();
        this.panel = panel;
        setBackground(GeneratorGraph.BACKGROUND);
    	// The tooltip is whatever the noise settings return for the key text that SeededText
    	// produces.
    	setToolTipText(noise.settings.lookup(new SeededText(new long[] {
    			2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L
    	}).toString()));
    	numerators = null;
    	denominators = null;
	}

	@Override
	public final void paintComponent(Graphics g) {
		//Clear the background
		Rectangle r=this.getBounds();
		g.setColor(GeneratorGraph.BACKGROUND);
		g.fillRect(0, 0, r.width, r.height);
		g.setColor(GeneratorGraph.GRID);
		g.setFont(GeneratorFont.SMALLFONT);
		// The left 16 px hold the level labels and the bottom 16 px hold the frequency labels; the
		// remaining height is split into six rows for seven label positions, and no grid line is
		// drawn at the top (i == 0).
		float w=r.width-16;
		float h=(r.height-16)/6.0f;
		for(int i=0;i<10;i++) {
			String s;
			if(i==0) {
				s="0 Hz";
			}else if(bandFrequencies[i-1]<1000) {
				s=Integer.toString((int) bandFrequencies[i-1]);
			}else if(bandFrequencies[i-2]<1000) {
				// Only the first label at or above 1000 gets the unit, e.g. 1260 gives (int)12.6 =
				// 12, then 1.2, then "1.2KHz"; 2520 later shows as "2.5". At i == 1 the first test
				// is true, so index i-2 is never read.
				s=Float.toString((int) (bandFrequencies[i-1]/100)/10f)+ "KHz";
			}else {
				s=Float.toString((int) (bandFrequencies[i-1]/100)/10f);
			}
			// Labels sit one tenth of the plot width apart, offset past the 16 px margin and 5 px
			// above the bottom edge.
			g.drawString(s, (int) (w/10f*i)+16, r.height-5);
		}
		for(int i = 0;i<7;i++) {
			if(i>0) {
				g.drawLine(16, (int) (h*i), r.width, (int) (h*i));
			}
			String s;
			switch(i) {
			case 0:s=new SeededText(new long[] {
					-2420827667540393158L, -944838934999029571L
			}).toString();break;
			case 1:s=new SeededText(new long[] {
					-9063682621557109770L, 5965607213930698185L
			}).toString();break;
			case 2:s=new SeededText(new long[] {
					-9198082349619278839L, -5823693523473728947L
			}).toString();break;
			case 3:s=new SeededText(new long[] {
					-8452251364109331816L, -3984276401236779044L
			}).toString();break;
			case 4:s=new SeededText(new long[] {
					-2654818277716644910L, -7863518507009748202L
			}).toString();break;
			case 5:s=new SeededText(new long[] {
					-8304281534740525304L, -8079483911076659966L
			}).toString();break;
			case 6:s=new SeededText(new long[] {
					7217036643522066444L, -5848935921684849883L
			}).toString();break;
			default:s=new SeededText(new long[] {
					-2420827667540393158L, -944838934999029571L
			}).toString();break;
			}
			if(i==0) {
				g.drawString(s, 2, (int) (h*i)+10);
			}else {
				// Right-aligns short labels by moving them 4 px for each character fewer than
				// three, so a one-character label starts at x = 10.
				g.drawString(s,2+((3-s.length())<<2), (int) (h*i)+5);
			}
		}
		double db;
		g.setColor(GeneratorGraph.FOREGROUND);
		int last=0;
		this.updateCoefficients();
		double mag;
		for(int i=16;i<r.width;i++) {
			// Logarithmic sweep over three decades: column 16 gives 20 Hz, the middle column about
			// 20 * sqrt(1000) = 632 Hz, and column 16 + w would give 20000 Hz.
			double frequency=20.0*Math.pow(1000.0, (i-16)/w);

			if(frequency>=20 && frequency<=20000) {
				mag =magnitudeAt(frequency);
				db=(20 * Math.log10(mag));
				// Maps +15 dB to the top and -15 dB to y = height - 16; for example, 0 dB lands
				// halfway, at (height - 16) / 2.
				float y=(30f-((float) db+15.0f))*(r.height-16f)/30f;
				if(i>16) {
					// The first column only seeds last; each later column joins the previous
					// point, and a second segment one pixel higher thickens the curve.
					g.drawLine(i-1, last, i, (int) XmlLookupTable.roundToDecimals(y, 0));
					g.drawLine(i-1, last-1, i, ((int) XmlLookupTable.roundToDecimals(y, 0))-1);
				}
				last=(int) XmlLookupTable.roundToDecimals(y, 0);
			}
		}
	}
	private void updateCoefficients() {
		if(numerators==null) {
			// One row per second-order section (order / 2), each with nine slots, enough for the
			// degree-8 polynomials of shapes 2 and 3. noise.order must be at least 2, because
			// magnitudeAt reads section 0 unconditionally.
			numerators=new double[panel.noise.order/2][9];
		}
		if(numerators.length!=panel.noise.order) {
			numerators=new double[panel.noise.order/2][9];
		}
		if(denominators==null) {
			denominators=new double[panel.noise.order/2][9];
		}
		if(denominators.length!=panel.noise.order) {
			denominators=new double[panel.noise.order/2][9];
		}
		//Common factors
		double w1,w2;
		// Cutoffs are converted to radians per sample at a 44100 Hz rate; for example, 1000 Hz
		// gives about 0.1425.
		w1=2.0*Math.PI*panel.noise.lowCutoff/44100.0;
		w2=2.0*Math.PI*panel.noise.highCutoff/44100.0;
		// Linear gain from decibels. Each section takes the share k^(4/order) in its squared
		// ratio, so the order/2 section magnitudes multiply back to k. For example, 6 dB at order
		// 4 gives k ≈ 1.995, about 1.41 per section and 1.995 overall.
		double k=Math.pow(10,  panel.noise.gainDb/20.0);
		// Odd orders lose the remainder in order / 2, so an order of 5 builds two sections.
		for(int i=0;i<panel.noise.order/2;i++) {
		// Shape 0: as w approaches 0 the squared ratio tends to k^(4/order) (term 4 over term 4),
		// and at high w it tends to 1, so the gain applies at the low end. The cos^2 factor uses
		// angle pi*(0.5 - (2(i+1)-1)/(2*order)); for order 4 that gives 0.146 for section 0 and
		// 0.854 for section 1.
		if(panel.noise.shape==0) {
			numerators[i][0]=1.0;
			numerators[i][1]=0.0;
			numerators[i][2]=4.0*Math.pow(k, 2.0/panel.noise.order)*w1*w1*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))-2.0*Math.pow(k, 2.0/panel.noise.order)*w1*w1;
			numerators[i][3]=0.0;
			numerators[i][4]=Math.pow(k, 4.0/panel.noise.order)*w1*w1*w1*w1;
			numerators[i][5]=0.0;
			numerators[i][6]=0.0;
			numerators[i][7]=0.0;
			numerators[i][8]=0.0;
			denominators[i][0]=1.0;
			denominators[i][1]=0.0;
			denominators[i][2]=w1*4.0*w1*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))-w1*2.0*w1;
			denominators[i][3]=0.0;
			denominators[i][4]=w1*w1*w1*w1;
			denominators[i][5]=0.0;
			denominators[i][6]=0.0;
			denominators[i][7]=0.0;
			denominators[i][8]=0.0;
		}else if(panel.noise.shape==1) {
			numerators[i][0]=Math.pow(k, 4.0/panel.noise.order);
			numerators[i][1]=0.0;
			numerators[i][2]=Math.pow(k, 4.0/panel.noise.order)*4.0*w1*w1*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))-Math.pow(k, 4.0/panel.noise.order)*2.0*w1*w1;
			numerators[i][3]=0.0;
			numerators[i][4]=Math.pow(k, 4.0/panel.noise.order)*w1*w1*w1*w1;
			numerators[i][5]=0.0;
			numerators[i][6]=0.0;
			numerators[i][7]=0.0;
			numerators[i][8]=0.0;
			denominators[i][0]=1.0;
			denominators[i][1]=0.0;
			denominators[i][2]=4.0*Math.pow(k, 2.0/panel.noise.order)*w1*w1*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))-2.0*Math.pow(k, 2.0/panel.noise.order)*w1*w1;
			denominators[i][3]=0.0;
			denominators[i][4]=Math.pow(k, 4.0/panel.noise.order)*w1*w1*w1*w1;
			denominators[i][5]=0.0;
			denominators[i][6]=0.0;
			denominators[i][7]=0.0;
			denominators[i][8]=0.0;
		}else if(panel.noise.shape==2) {
			numerators[i][0]=1.0;
			numerators[i][1]=0.0; //That's convenient!
			numerators[i][2]=4.0*Math.pow(k, 2.0/panel.noise.order)*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2-2.0*Math.pow(k, 2.0/panel.noise.order)*w2*w2-w1*4.0*w1;
			numerators[i][3]=0.0;
			numerators[i][4]=w1*2.0*w1*w1*w1-8.0*Math.pow(k, 2.0/panel.noise.order)*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1+(Math.pow(k, 2.0/panel.noise.order)*w2*w2+w1*2.0*w1)*(Math.pow(k, 2.0/panel.noise.order)*w2*w2+w1*2.0*w1);
			numerators[i][5]=0.0;
			numerators[i][6]=4.0*Math.pow(k, 2.0/panel.noise.order)*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1*w1*w1-2.0*(Math.pow(k, 2.0/panel.noise.order)*w2*w2+w1*2.0*w1)*w1*w1*w1*w1;
			numerators[i][7]=0.0;
			numerators[i][8]=w1*w1*w1*w1*w1*w1*w1*w1;
			denominators[i][0]=1.0;
			denominators[i][1]=0.0;
			denominators[i][2]=4.0*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2-w2*2.0*w2-w1*4.0*w1;
			denominators[i][3]=0.0;
			denominators[i][4]=w1*2.0*w1*w1*w1-8.0*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1+(w2*w2+w1*2.0*w1)*(w2*w2+w1*2.0*w1);
			denominators[i][5]=0.0;
			denominators[i][6]=4.0*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1*w1*w1-2.0*(w2*w2+w1*2.0*w1)*w1*w1*w1*w1;
			denominators[i][7]=0.0;
			denominators[i][8]=w1*w1*w1*w1*w1*w1*w1*w1;
		}else if (panel.noise.shape==3){
			numerators[i][0]=Math.pow(k, 4.0/panel.noise.order);
			numerators[i][1]=0.0; //yep, it's still convenient.
			numerators[i][2]=Math.pow(k, 4.0/panel.noise.order)*(4.0*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2-w2*2.0*w2-w1*4.0*w1);
			numerators[i][3]=0.0;
			numerators[i][4]=Math.pow(k, 4.0/panel.noise.order)*(w1*2.0*w1*w1*w1-8.0*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1+(w2*w2+w1*2.0*w1)*(w2*w2+w1*2.0*w1));
			numerators[i][5]=0.0;
			numerators[i][6]=Math.pow(k, 4.0/panel.noise.order)*(4.0*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1*w1*w1-2.0*(w2*w2+w1*2.0*w1)*w1*w1*w1*w1);
			numerators[i][7]=0.0;
			numerators[i][8]=Math.pow(k, 4.0/panel.noise.order)*w1*w1*w1*w1*w1*w1*w1*w1;
			denominators[i][0]=1.0;
			denominators[i][1]=0.0;
			denominators[i][2]=4.0*Math.pow(k, 2.0/panel.noise.order)*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2-2.0*Math.pow(k, 2.0/panel.noise.order)*w2*w2-w1*4.0*w1;
			denominators[i][3]=0.0;
			denominators[i][4]=w1*2.0*w1*w1*w1-8.0*Math.pow(k, 2.0/panel.noise.order)*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1+(Math.pow(k, 2.0/panel.noise.order)*w2*w2+w1*2.0*w1)*(Math.pow(k, 2.0/panel.noise.order)*w2*w2+w1*2.0*w1);
			denominators[i][5]=0.0;
			denominators[i][6]=4.0*Math.pow(k, 2.0/panel.noise.order)*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*Math.cos(Math.PI*(0.5-(2.0*(i+1)-1.0)/(2.0*panel.noise.order)))*w2*w2*w1*w1*w1*w1-2.0*(Math.pow(k, 2.0/panel.noise.order)*w2*w2+w1*2.0*w1)*w1*w1*w1*w1;
			denominators[i][7]=0.0;
			denominators[i][8]=w1*w1*w1*w1*w1*w1*w1*w1;
		}
	}
	}

	/**
	 * Evaluates each section's squared-magnitude ratio as polynomials in the normalized frequency
	 * w, takes the square root and multiplies all sections together. It reads the arrays as
	 * updateCoefficients last left them, so that method must run before this one.
	 */
	private double magnitudeAt(double frequency) {
		double magnitude;
		double w=frequency*2*Math.PI/44100.0;
		if(panel.noise.shape==3 || panel.noise.shape==2) {
			magnitude=Math.sqrt(
					(numerators[0][0]*w*w*w*w*w*w*w*w +
					numerators[0][1]*w*w*w*w*w*w*w +
					numerators[0][2]*w*w*w*w*w*w +
					numerators[0][3]*w*w*w*w*w +
					numerators[0][4]*w*w*w*w+
					numerators [0][5]*w*w*w+
					numerators[0][6]*w*w+
					numerators[0][7]*w+
					numerators[0][8]) 
					/
					(denominators[0][0]*w*w*w*w*w*w*w*w +
					denominators[0][1]*w*w*w*w*w*w*w +
					denominators[0][2]*w*w*w*w*w*w +
					denominators[0][3]*w*w*w*w*w +
					denominators[0][4]*w*w*w*w+
					denominators[0][5]*w*w*w+
					denominators[0][6]*w*w+
					denominators[0][7]*w+
					denominators[0][8])
					);
			// Sections after the first each multiply the running magnitude, so the dB values of
			// the sections add.
			for(int i=1;i<panel.noise.order/2;i++) {
				magnitude *= Math.sqrt(
						(numerators[i][0]*w*w*w*w*w*w*w*w +
								numerators[i][1]*w*w*w*w*w*w*w +
								numerators[i][2]*w*w*w*w*w*w +
								numerators[i][3]*w*w*w*w*w +
								numerators[i][4]*w*w*w*w+
								numerators [i][5]*w*w*w+
								numerators[i][6]*w*w+
								numerators[i][7]*w+
								numerators[i][8]) 
								/
								(denominators[i][0]*w*w*w*w*w*w*w*w +
										denominators[i][1]*w*w*w*w*w*w*w +
										denominators[i][2]*w*w*w*w*w*w +
										denominators[i][3]*w*w*w*w*w +
										denominators[i][4]*w*w*w*w+
										denominators[i][5]*w*w*w+
										denominators[i][6]*w*w+
										denominators[i][7]*w+
										denominators[i][8])
						);
			}
		}else {
			// Shapes other than 2 and 3 only use coefficients 0 to 4, a degree-4 polynomial; the
			// higher slots are ignored.
			magnitude=Math.sqrt(
					(numerators[0][0]*w*w*w*w +
					numerators[0][1]*w*w*w +
					numerators[0][2]*w*w +
					numerators[0][3]*w +
					numerators[0][4])
					/
					(denominators[0][0]*w*w*w*w +
					denominators[0][1]*w*w*w +
					denominators[0][2]*w*w +
					denominators[0][3]*w +
					denominators[0][4])
					);
			for(int i=1;i<panel.noise.order/2;i++) {
				magnitude *= Math.sqrt(
						(numerators[i][0]*w*w*w*w +
								numerators[i][1]*w*w*w +
								numerators[i][2]*w*w +
								numerators[i][3]*w +
								numerators[i][4]) 
						/
						(denominators[i][0]*w*w*w*w +
								denominators[i][1]*w*w*w +
								denominators[i][2]*w*w +
								denominators[i][3]*w+
								denominators[i][4])
						);
			}
		}
		return magnitude;

	}
}
