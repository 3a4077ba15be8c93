/*
 * Builds the editing panel for a Convolution effect: a read-only field showing the chosen file's
 * name, a graph, a gain slider paired with a text field, an open-file button, and zoom buttons for
 * the graph. Button, field and slider events either update the effect through setFile and setGain
 * or change the two zoom factors held in this panel. Most handlers then call updateData, which
 * copies the file path and gain back into the controls, disables zoom buttons at their limits and
 * repaints the graph. Text entries are checked against the range -10 to 10 when Enter is pressed
 * or the field loses focus.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

public class ConvolutionPanel	extends			JPanel
														implements		EffectPanelInterface,
																					ActionListener,
																					FocusListener,
																					ChangeListener {

	private JTextField				fileField;
	/**
	 * Shows the effect's gain as text; the slider shows the same gain in tenths.
	 */
	JTextField				valueField;
	JSlider						slider;
	JButton								openButton,
												horizontalZoomOutButton,
												horizontalZoomInButton,
												verticalZoomOutButton,
												verticalZoomInButton;
	private ConvolutionGraphPanel			graph;
	/**
	 * Each zoom factor only ever moves by halving or doubling: horizontal from 0.0625 to 2.0,
	 * vertical from 0.25 to 2.0. Every value is an exact power of two, so the == comparisons
	 * against double literals match.
	 */
	float								horizontalZoom,
												verticalZoom;
	Convolution						effect;
	/**
	 * Only the sample rate is used, and only when a file is loaded.
	 */
	private AudioFormat				format;




	public ConvolutionPanel (Convolution eff, AudioFormat aFormat) {
		JLabel							label;
		JPanel							buttonPanel,
												panel;
		GridBagLayout					layout,
												optionsLayout,
												buttonLayout;
		GridBagConstraints		constraints,
												optionsConstraints,
												buttonConstraints;
		// One GridBagConstraints object is reused for every child of this panel, so each setting
		// carries over until it is reassigned, and the order of assignments defines the grid. Row
		// 0 holds the file field, label and open button; row 1 holds the graph, value panel and
		// vertical zoom buttons; row 2 holds the horizontal zoom strip under column 0.
		layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		setLayout( layout );




		fileField = new JTextField( 30 );
		fileField.setEditable( false );
		fileField.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-7860585666830195255L,-966613865947481874L,-8218771375261977714L,-2687665721601319819L,7648384054476443661L,-3832773151323427011L}).toString() ) );
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints( fileField, constraints );
		add( fileField );




		graph = new ConvolutionGraphPanel( this, eff );
		constraints.gridy = 1;
		// weighty 1 gives the graph row the spare height, and the top inset of 5 separates it from
		// the file field.
		constraints.weighty = 1.0;
		constraints.insets.top = 5;
		layout.setConstraints( graph, constraints );
		add( graph );




		label = new JLabel( eff.messages.lookupValue( new PackedStringDecoder(new long[]{3452212364388321200L,-998771722877824574L,-1687845179913674518L}).toString() ) + ":" );
		constraints.gridx = 1;
		constraints.gridy = 0;
		// This left inset of 5 is never reset, so it also applies to everything added later in
		// columns 1 and 2 and to the row-2 strip.
		constraints.insets.left = 5;
		constraints.insets.top = 0;
		layout.setConstraints( label, constraints );
		add( label );




/*
		Value panel
*/
		panel = new JPanel();
		optionsLayout = new GridBagLayout();
		optionsConstraints = new GridBagConstraints();
		panel.setLayout( optionsLayout );
		valueField = new JTextField( 6 );
		valueField.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{5223822043138331407L,-8969013312888114465L,-5082236531084279211L,825347236817377193L,5533541660524161955L,-1836215243808551522L}).toString() ) );
		valueField.addActionListener( this );
		valueField.addFocusListener( this );
		optionsConstraints.gridx = 0;
		optionsConstraints.gridy = 0;
		optionsConstraints.weightx = 1.0;
		optionsConstraints.weighty = 0.0;
		optionsConstraints.fill = GridBagConstraints.BOTH;
		optionsConstraints.anchor = GridBagConstraints.NORTHWEST;
		optionsLayout.setConstraints( valueField, optionsConstraints );
		panel.add( valueField );
		Hashtable				h;
		// The label table maps slider integers to gain labels. One slider unit is a tenth of gain,
		// so the positions -100, -50, 0, 50 and 100 are labelled -10, -5, 0, 5 and 10.
		h= new Hashtable();
		h.put( new Integer( -100 ), new SmallLabel( "  -10  " ) );
		h.put( new Integer( -50 ), new SmallLabel( "-5" ) );
		h.put( new Integer( 0 ), new SmallLabel( "0" ) );
		h.put( new Integer( 50 ), new SmallLabel( "5" ) );
		h.put( new Integer( 100 ), new SmallLabel( "  10  " ) );
		// The range -100 to 100 starting at 0 means gain = value / 10; for example, slider
		// position 25 is gain 2.5.
		slider = new JSlider( SwingConstants.VERTICAL, -100, 100, 0 );
		slider.setMajorTickSpacing( 50 );
		slider.setMinorTickSpacing( 10 );
		slider.setPaintTicks( true );
		slider.setPaintLabels( true );
		slider.setLabelTable( h );
		slider.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{5223822043138331407L,-8969013312888114465L,-5082236531084279211L,825347236817377193L,5533541660524161955L,-1836215243808551522L}).toString() ) );
		// Change events fire while the slider moves; the focus listener commits the value when the
		// slider loses focus.
		slider.addChangeListener( this );
		slider.addFocusListener( this );
		optionsConstraints.gridy = 1;
		optionsConstraints.weighty = 1.0;
		optionsConstraints.insets.top = 5;
		optionsLayout.setConstraints( slider, optionsConstraints );
		panel.add( slider );
		// gridx is still 1 from the label, so the value panel sits in column 1, row 1.
		constraints.gridy = 1;
		constraints.weighty = 1.0;
		constraints.insets.top = 5;
		layout.setConstraints( panel, constraints );
		add( panel );
/*
		End of value panel
*/




		openButton = new JButton( eff.messages.lookupValue( new PackedStringDecoder(new long[]{4735874431003386314L,2687670128917773876L}).toString() ) );
		openButton.addActionListener( this );
		openButton.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{7439115179509775555L,4302292362909587498L,5048602478390197142L,-5324611146588558805L,-2165133955388946845L}).toString() ) );
		constraints.gridx = 2;
		constraints.gridy = 0;
		// weightx 0 keeps column 2 at its preferred width.
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets.left = 5;
		constraints.insets.top = 0;
		layout.setConstraints( openButton, constraints );
		add( openButton );




		/*
		Vertical zoom buttons
*/
		buttonPanel = new JPanel();
		buttonLayout = new GridBagLayout();
		buttonConstraints = new GridBagConstraints();
		buttonPanel.setLayout( buttonLayout );
		// This empty panel has weighty 1, so it takes the spare height above the two vertical zoom
		// buttons and pushes them to the bottom of the column.
		panel = new JPanel();
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.weightx = 0.0;
		buttonConstraints.weighty = 1.0;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
		buttonLayout.setConstraints( panel, buttonConstraints );
		buttonPanel.add( panel );

		verticalZoomOutButton = new JButton( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-2816588805498000730L,8887482830258647298L}).toString() ) );
		verticalZoomOutButton.addActionListener( this );
		verticalZoomOutButton.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-7452235770002662808L,-8005054712877441525L,2432615270070834861L,-6049213234233616103L}).toString() ) );
		buttonConstraints.gridy = 1;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.insets.top = 5;
		buttonLayout.setConstraints( verticalZoomOutButton, buttonConstraints );
		buttonPanel.add( verticalZoomOutButton );

		verticalZoomInButton = new JButton( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-3802314761896966602L,-1319468045307897043L}).toString() ) );
		verticalZoomInButton.addActionListener( this );
		verticalZoomInButton.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{8234536152658823881L,-5732875536066293444L,794273902060107356L,5755832749080337210L}).toString() ) );
		buttonConstraints.gridy = 2;
		buttonLayout.setConstraints( verticalZoomInButton, buttonConstraints );
		buttonPanel.add( verticalZoomInButton );
		constraints.gridy = 1;
		constraints.insets.top = 5;
		layout.setConstraints( buttonPanel, constraints );
		add( buttonPanel );
/*
		End of vertical zoom buttons
*/




		/*
		Horizontal zoom buttons
*/
		buttonPanel = new JPanel();
		buttonLayout = new GridBagLayout();
		buttonConstraints = new GridBagConstraints();
		buttonPanel.setLayout( buttonLayout );

		horizontalZoomOutButton = new JButton( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-7540144594181672526L,-6667233426976145837L}).toString() ) );
		horizontalZoomOutButton.addActionListener( this );
		horizontalZoomOutButton.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-6418654517913483227L,7664157528094825054L,7437407689900337667L,7150250403210611766L}).toString() ) );
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.weightx = 0.0;
		buttonConstraints.weighty = 1.0;
		buttonConstraints.fill = GridBagConstraints.BOTH;
		buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
		buttonLayout.setConstraints( horizontalZoomOutButton, buttonConstraints );
		buttonPanel.add( horizontalZoomOutButton );

		horizontalZoomInButton = new JButton( eff.messages.lookupValue( new PackedStringDecoder(new long[]{3438870622495211746L,5709931568235555781L}).toString() ) );
		horizontalZoomInButton.addActionListener( this );
		horizontalZoomInButton.setToolTipText( eff.messages.lookupValue( new PackedStringDecoder(new long[]{-8221841775646912893L,7119260713447891091L,-8593407088314792563L,-3651200904191857378L}).toString() ) );
		buttonConstraints.gridx = 1;
		buttonConstraints.insets.left = 5;
		buttonLayout.setConstraints( horizontalZoomInButton, buttonConstraints );
		buttonPanel.add( horizontalZoomInButton );
		// This empty filler at gridx 2 has weightx 1, so it takes the spare width and keeps the
		// two horizontal zoom buttons at the left.
		panel = new JPanel();
		buttonConstraints.gridx = 2;
		buttonConstraints.weightx = 1.0;
		buttonLayout.setConstraints( panel, buttonConstraints );
		buttonPanel.add( panel );
		// gridx 0, gridy 2 and weightx 1 place the horizontal zoom strip under the graph, across
		// the wide column.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		layout.setConstraints( buttonPanel, constraints );
		add( buttonPanel );
/*
		End of horizontal zoom buttons
*/




		effect = eff;
		format = aFormat;
		// Both starting values lie on the zoom ladders used by the buttons.
		horizontalZoom = (float)0.5;
		verticalZoom = (float)1.0;
		setFocusTraversalPolicy( new FocusPolicy() );
		// updateData reads every button, the slider, both fields, the graph and the effect. It
		// must therefore run after all of them are created and after effect is assigned.
		updateData();
	}




	public void actionPerformed( ActionEvent e ) {
		if ( e.getSource() == openButton ) {
			ConvolutionFileFilter		fileFilter = new ConvolutionFileFilter( this );
			JFileChooser					fileChooser = new JFileChooser();
			// The accept-all filter is removed before the custom filter is added and re-added
			// afterwards. This puts the custom filter ahead in the list while still letting the
			// user pick any file.
			fileChooser.setAcceptAllFileFilterUsed( false );
			fileChooser.addChoosableFileFilter( fileFilter );
			fileChooser.setAcceptAllFileFilterUsed( true );
			// The previous file is preselected only if it still exists on disk.
			if( (effect.filePath != null) && (new File( effect.filePath ).exists()) )
				fileChooser.setSelectedFile( new File( effect.filePath ) );
			int					returnValue = fileChooser.showOpenDialog( this );
			if ( returnValue == JFileChooser.APPROVE_OPTION ) {
				// The effect receives the chosen path and the current sample rate. On cancel
				// nothing changes and no refresh happens.
				effect.setFile( fileChooser.getSelectedFile().getPath(), format.getSampleRate() );
				updateData();
			}
		}
		else if ( e.getSource() == horizontalZoomOutButton ) {
			// Each press halves the factor. At 0.0625 no branch matches, so the value stays put,
			// and updateData has already disabled this button at that limit.
			if ( horizontalZoom == 2.0 )
				horizontalZoom = (float)1.0;
			else if ( horizontalZoom == 1.0 )
				horizontalZoom = (float)0.5;
			else if ( horizontalZoom == 0.5 )
				horizontalZoom = (float)0.25;
			else if ( horizontalZoom == 0.25 )
				horizontalZoom = (float)0.125;
			else if ( horizontalZoom == 0.125 )
				horizontalZoom = (float)0.0625;
			updateData();
		}
		else if ( e.getSource() == horizontalZoomInButton ) {
			// Each press doubles the factor, stopping at 2.0.
			if ( horizontalZoom == 0.0625 )
				horizontalZoom = (float)0.125;
			else if ( horizontalZoom == 0.125 )
				horizontalZoom = (float)0.25;
			else if ( horizontalZoom == 0.25 )
				horizontalZoom = (float)0.5;
			else if ( horizontalZoom == 0.5 )
				horizontalZoom = (float)1.0;
			else if ( horizontalZoom == 1.0 )
				horizontalZoom = (float)2.0;
			updateData();
		}
		else if ( e.getSource() == verticalZoomOutButton ) {
			// Each press halves the factor, stopping at 0.25, which is the lowest vertical value.
			if ( verticalZoom == 2.0 )
				verticalZoom = (float)1.0;
			else if ( verticalZoom == 1.0 )
				verticalZoom = (float)0.5;
			else if ( verticalZoom == 0.5 )
				verticalZoom = (float)0.25;
			updateData();
		}
		else if ( e.getSource() == verticalZoomInButton ) {
			// Each press doubles the factor, stopping at 2.0.
			if ( verticalZoom == 0.25 )
				verticalZoom = (float)0.5;
			else if ( verticalZoom == 0.5 )
				verticalZoom = (float)1.0;
			else if ( verticalZoom == 1.0 )
				verticalZoom = (float)2.0;
			updateData();
		}
		else if ( e.getSource() == valueField )
			focusLost( new FocusEvent( valueField, FocusEvent.FOCUS_LOST ) );
	}




	public void focusGained( FocusEvent e ) {}




	/**
	 * actionPerformed also calls this method with a synthetic FOCUS_LOST event when Enter is
	 * pressed in valueField. Pressing Enter and leaving the field therefore go through the same
	 * validation.
	 */
	public void focusLost( FocusEvent e ) {
		float								value;
		if ( e.getSource() == valueField ) {
			try {
				// Text that does not parse as a float, including an empty field, goes to the catch
				// block.
				value = Float.parseFloat( valueField.getText() );
				// The bounds are inclusive: 10 is accepted and 10.5 is rejected.
				if ( (value < (float)-10.0) || (value > (float)10.0) ) {
					JOptionPane.showMessageDialog( this, effect.messages.lookupValue( new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString() ) + " " + -10 + " " + effect.messages.lookupValue( new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString() ) + " " + 10, effect.messages.lookupValue( new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString() ), JOptionPane.ERROR_MESSAGE );
					// Focus returns to the field, and updateData overwrites the rejected text with
					// the current gain. The return leaves the gain unchanged.
					valueField.grabFocus();
					updateData();
					return;
				}
				// After the gain is stored, updateData moves the slider to match and reformats the
				// text.
				effect.setGain( value, true );
				updateData();
			}
			catch ( NumberFormatException ex ) {
				// The field is restored to the current gain, just as for an out-of-range value.
				JOptionPane.showMessageDialog( this, effect.messages.lookupValue( new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString() ), effect.messages.lookupValue( new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString() ), JOptionPane.ERROR_MESSAGE );
				updateData();
				valueField.grabFocus();
			}
		}
		else if ( e.getSource() == slider )
			effect.setGain( (float)slider.getValue() / (float)10.0, true );
	}




	public void stateChanged( ChangeEvent e ) {
		if ( e.getSource() == slider ) {
			// The slider position is divided by 10: for example, position 37 becomes gain 3.7.
			effect.setGain( (float)slider.getValue() / (float)10.0, false );
			updateData();
		}
	}




	/**
	 * Pulls the panel's zoom state and the effect's file and gain into the controls. It is called
	 * after the constructor and after most changes.
	 */
	public void updateData() {
		File								file;
		// Each zoom button is disabled when its factor sits at the end of its ladder, so that
		// direction cannot be pressed further.
		if ( horizontalZoom == 2.0 )
			horizontalZoomInButton.setEnabled( false );
		else
			horizontalZoomInButton.setEnabled( true );
		if ( horizontalZoom == 0.0625 )
			horizontalZoomOutButton.setEnabled( false );
		else
			horizontalZoomOutButton.setEnabled( true );
		if ( verticalZoom == 2.0 )
			verticalZoomInButton.setEnabled( false );
		else
			verticalZoomInButton.setEnabled( true );
		if ( verticalZoom == 0.25 )
			verticalZoomOutButton.setEnabled( false );
		else
			verticalZoomOutButton.setEnabled( true );
		// Only the file name is shown, not the directory. With no file set, the field is empty.
		if ( effect.filePath == null )
			fileField.setText( "" );
		else {
			file = new File( effect.filePath );
			fileField.setText( file.getName() );
		}
		// The cast truncates toward zero: a gain of 2.57 gives slider position 25.
		slider.setValue( (int)(effect.gain * (float)10.0) );
		// The text is the gain passed through FilterDesigner.roundTo with the argument 1.
		valueField.setText( Double.toString( FilterDesigner.roundTo( effect.gain, 1 ) ) );
		// The repaint lets the graph reflect any new zoom factor, file or gain.
		graph.repaint();
	}

	/**
	 * Tab order follows the position of the controls in the layout.
	 */
	private class FocusPolicy extends LayoutFocusTraversalPolicy {
	}
}
