package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectSkin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists each compressor segment of the selected channel as one label row, showing its ratio and
 * the threshold range it covers.
 */
final class CompressorReadoutPanel extends JPanel
{
    private JLabel[]          labels;
    private Compressor        compressor;
    private CompressorSettingsPanel state;

    public CompressorReadoutPanel(CompressorSettingsPanel state, Compressor compressor) {
    	super();
    	this.state=state;

    	// sets tool tip text
    	String s = new PackedStringDecoder(new long[] {-4184373545668414621L,5536127943381105030L,1128495195081744993L,6998421334972629384L}).toString();
    	this.setToolTipText(compressor.translator.lookupValue(s));

    	// creates the border
	if (EffectSkin.DARK) setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().brighter()));
	else setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().darker()));

	// creates all necessary composite objects
	GridBagLayout gbLayout = new GridBagLayout();
	GridBagConstraints gbConstraints = new GridBagConstraints();

	// adds layout to panel
	this.setLayout(gbLayout);

	// creates all labels
	labels = new JLabel[20];
	// Twenty rows are fixed here, so the label array only covers compressors with at most twenty
	// points per channel.
	for (int pass=0; pass<20; pass++) {

		// creates label
		labels[pass] = new JLabel("");
		labels[pass].setFont(EffectFont.MEDIUMFONT);

		// constrains label
		gbConstraints.gridx = 0;
		gbConstraints.gridy = pass;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.insets.left = 5;

		// adds label and sets its constraints
		gbLayout.setConstraints(labels[pass],gbConstraints);
		this.add(labels[pass]);
	}

	// creates and constrains areas just below bottom-most label for padding
	JPanel padding = new JPanel();
	// Row 20 lies just below the last label and takes all spare vertical space (weighty 1), which
	// keeps the labels packed at the top.
	gbConstraints.gridy = 20;
	gbConstraints.weighty = 1;
	gbConstraints.fill = GridBagConstraints.BOTH;

	// adds padding and sets its constraints
	gbLayout.setConstraints(padding,gbConstraints);
	this.add(padding);

	// saves reference to compressor
	this.compressor = compressor;
    }

    /**
     * Must be called after points, ratios or the channel change, because nothing in this panel
     * refreshes itself.
     */
    public final void updateLabels() {

	// for each point (other than beginning/previous one), updates associated label
	for (int pass=1; pass<compressor.getPointCount(state.channel); pass++) {

		// gets string to indicate ratio-numerator and/or -denominator if wither or both is unity
		String message = "";
		// When both ratio parts are 1 the prefix stays empty; otherwise only one of the two unity
		// cases adds a prefix.
		if (compressor.getRatioNum(state.channel,pass)==1 && compressor.getRatioDen(state.channel,pass)==1) message = "";
		else if (compressor.getRatioNum(state.channel,pass)==1) message = compressor.translator.lookupValue(new PackedStringDecoder(new long[] {-912970639340176925L,2495716080281628951L}).toString())+". ";
		else if (compressor.getRatioDen(state.channel,pass)==1) message = compressor.translator.lookupValue(new PackedStringDecoder(new long[] {1890257625434885471L,-7218796312642307764L}).toString())+". ";

		// Values are rounded to one decimal, so a ratio of 2.25 is shown as 2.3.
		message += Float.toString((float)FilterDesigner.roundTo(compressor.getRatioNum(state.channel,pass),1));
    		message += new PackedStringDecoder(new long[] {-677029882887822038L,5828939496581603265L}).toString();
		message += Float.toString((float)FilterDesigner.roundTo(compressor.getRatioDen(state.channel,pass),1));
		message += " "+compressor.translator.lookupValue(new PackedStringDecoder(new long[] {-2254923697214659571L,7542026717043265163L}).toString())+" ";
		// Segment pass runs from threshold pass-1 up to threshold pass, so label 1 covers points 0
		// to 1 and label 0 is never set.
		message += Float.toString((float)FilterDesigner.roundTo(compressor.getThreshold(state.channel,pass-1),1));
		message += new PackedStringDecoder(new long[] {-4421202104631269004L,-3012676964282073951L}).toString()+" ";
		message += compressor.translator.lookupValue(new PackedStringDecoder(new long[] {-8504794535353038460L,7406588445671795142L}).toString())+" ";
		message += Float.toString((float)FilterDesigner.roundTo(compressor.getThreshold(state.channel,pass),1));
		message += new PackedStringDecoder(new long[] {-4421202104631269004L,-3012676964282073951L}).toString();

		// sets label
		labels[pass].setText(message);

	}
	// for each point (other than beginning/first) unassociated with compressor point, resets associated label
	for (int pass=compressor.getPointCount(state.channel); pass<20; pass++) {

		// clears label
		labels[pass].setText("");

	}
    }
}
