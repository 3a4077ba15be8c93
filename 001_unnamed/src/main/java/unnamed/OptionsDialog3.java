/*
 * Builds a dialog with a text field, two check boxes, two radio buttons that exclude each other,
 * and OK and Cancel buttons. They are laid out in a two-column GridBagLayout, with captions and
 * tooltips looked up in XmlLookupTable. The constructor attaches no listener to okButton; the
 * components are fields, so other code can read the options that were chosen. A key binding on the
 * cancel button disposes the dialog, and DialogFocusPolicy3 sets the tab order from these same
 * fields. The static matchesSearch tests whether a search string occurs in a text, optionally
 * case-blind and as a whole space-delimited word.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public final class OptionsDialog3 extends JDialog
	implements ActionListener
{
	/**
	 * DialogFocusPolicy3 reads these component fields on every traversal, so each must be assigned
	 * before the dialog is shown.
	 */
	public JTextField searchField;
	/**
	 * This field is package-private, unlike its sibling, but the focus policy in the same package
	 * can still reach it.
	 */
	JRadioButton alternateRadio;
	public JRadioButton primaryRadio;
	public JCheckBox caseSensitiveBox;
	public JCheckBox wholeWordBox;
	public JButton okButton;
	public JButton cancelButton;

	public OptionsDialog3( JFrame parent)
	{
		super( parent);

		// Built first so the cancel key binding below can point to it.
		final Action backup = new CloseAction8( this);
		setTitle( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {-2026654905888383138L, 1698727848731443855L })).toString()));
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
		final GridBagLayout gbLayout = new GridBagLayout();
		// One constraints object is reused for every component. GridBagLayout.setConstraints
		// stores a copy, so fields left unchanged carry over to later components; the left inset
		// of 5 and horizontal fill apply to all four.
		final GridBagConstraints cs3 = new GridBagConstraints();
		getContentPane().setLayout( gbLayout);

		searchField = new JTextField();
		searchField.setToolTipText( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {-2087457760928748714L, -4129767605883097033L, -2750205079414306150L, -7685763696168847999L, 8320725123558995824L, 530050693624416923L })).toString()));
		cs3.gridx = 0;
		cs3.gridy = 0;
		cs3.insets.top = 5;
		cs3.insets.left = 5;
		// Column 0 has weight 1 and column 1 has weight 0, so extra width stretches only the text
		// field and the options row.
		cs3.weightx = 1.0;
		cs3.fill = GridBagConstraints.HORIZONTAL;
		gbLayout.setConstraints( searchField, cs3);
		getContentPane().add( searchField);

		final JPanel supplementaryPanel;
		( supplementaryPanel = new JPanel()).setLayout( new BoxLayout( supplementaryPanel, BoxLayout.Y_AXIS));
		caseSensitiveBox = new JCheckBox( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {3609690651212510077L, 8865063764425382147L, 6490799814410416587L })).toString()));
		caseSensitiveBox.setSelected( false);
		caseSensitiveBox.setToolTipText( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {8062863740988832418L, -3552787938110976589L, -6497389810660784416L, 3276242749931473054L, 7092382978496101067L, -2848430028624630346L })).toString()));
		supplementaryPanel.add( caseSensitiveBox);
		wholeWordBox = new JCheckBox( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {-8096174241458036476L, -870999783103513483L, 5034188417519168965L })).toString()));
		wholeWordBox.setSelected( false);
		wholeWordBox.setToolTipText( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {7407021107215850704L, 4609379241694994323L, 4073366459498426151L, 403755736036942656L, 7665515699837690278L, 5095106173560412732L, -9059713864641075527L, 2444392305229018793L })).toString()));
		supplementaryPanel.add( wholeWordBox);

		final JPanel upsampleButtons;
		( upsampleButtons = new JPanel()).setLayout( new BoxLayout( upsampleButtons, BoxLayout.Y_AXIS));
		// The radios are in no ButtonGroup; actionPerformed keeps them exclusive, and primaryRadio
		// starts out selected.
		alternateRadio = new JRadioButton( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {6541769940084413783L, 1865691396323488519L })).toString()));
		alternateRadio.setSelected( false);
		alternateRadio.addActionListener( this);
		alternateRadio.setToolTipText( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {3271913231778190450L, 3442034366268681663L, 6142637618868440168L, 7918838262852521895L })).toString()));
		upsampleButtons.add( alternateRadio);
		primaryRadio = new JRadioButton( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {7644311502216655525L, 5434928326913373864L })).toString()));
		primaryRadio.setSelected( true);
		primaryRadio.addActionListener( this);
		primaryRadio.setToolTipText( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {700989871906861165L, -4373266008958588749L, 3092366125876197647L, 3984706693050900780L })).toString()));
		upsampleButtons.add( primaryRadio);

		final JPanel bothPanels;
		( bothPanels = new JPanel()).setLayout( new BoxLayout( bothPanels, BoxLayout.X_AXIS));
		bothPanels.add( supplementaryPanel);
		bothPanels.add( upsampleButtons);
		// Row 1 inherits the weight and fill from row 0 and adds a bottom inset of 5.
		cs3.gridy = 1;
		cs3.insets.bottom = 5;
		gbLayout.setConstraints( bothPanels, cs3);
		getContentPane().add( bothPanels);

		okButton = new JButton( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {-3737855941027149599L, -8666490016152914459L, 272421728567678486L })).toString()));
		// The mnemonic is looked up with the same key as the button caption.
		okButton.setMnemonic( XmlLookupTable.lookupMarker( (new LongStringDecoder(new long[] {-3737855941027149599L, -8666490016152914459L, 272421728567678486L })).toString()));
		okButton.setToolTipText( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {308603469548013963L, 3034608111637538899L, 1769571030512277862L, -6317190466067431043L, -6344831797079158880L, -5407430758578755101L })).toString()));
		// The OK button moves to column 1, row 0; the bottom inset is cleared, and the right inset
		// of 5 set here carries over to Cancel.
		cs3.gridx = 1;
		cs3.gridy = 0;
		cs3.insets.bottom = 0;
		cs3.weightx = 0.0;
		cs3.fill = GridBagConstraints.HORIZONTAL;
		cs3.insets.right = 5;
		gbLayout.setConstraints( okButton, cs3);
		getContentPane().add( okButton);

		cancelButton = new JButton( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] {-7265496452037155199L, 6791569597161996450L })).toString()));
		// WHEN_IN_FOCUSED_WINDOW fires the key from anywhere in the dialog. The same decoded name
		// links the input-map entry to the action-map entry on the next line.
		cancelButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( (new LongStringDecoder(new long[] {-3370616261735171713L, 2618893089236058696L })).toString()), (new LongStringDecoder(new long[] {5145680493575236210L, 4296967768817345521L, 1331842609488577487L })).toString());
		cancelButton.getActionMap().put( (new LongStringDecoder(new long[] {5145680493575236210L, 4296967768817345521L, 1331842609488577487L })).toString(), backup);
		cs3.gridy = 1;
		cs3.insets.bottom = 5;
		cs3.anchor = GridBagConstraints.NORTHWEST;
		gbLayout.setConstraints( cancelButton, cs3);
		getContentPane().add( cancelButton);

		// pack runs last so it sizes the dialog around every component that has been added.
		setFocusTraversalPolicy( new DialogFocusPolicy3( this));
		pack();
	}

	/**
	 * Without a ButtonGroup, clicking the selected radio would clear it; re-selecting the clicked
	 * radio here keeps exactly one on.
	 */
	public final void actionPerformed( ActionEvent ae)
	{
		if( ae.getSource() == alternateRadio)
		{
			alternateRadio.setSelected( true);
			primaryRadio.setSelected( false);
		}
		else if( ae.getSource() == primaryRadio)
		{
			alternateRadio.setSelected( false);
			primaryRadio.setSelected( true);
		}
	}

	/**
	 * Only the first occurrence is checked. Searching "cat" in "concat cat" as a whole word finds
	 * index 3, preceded by 'n', and returns false. An empty search matches any text unless whole
	 * words are required. A null argument throws NullPointerException.
	 */
	public static boolean matchesSearch( String ms_Search, String msb_Bank, boolean ab_CaseSensitive, boolean ab_WholeString)
	{
		String mss_Search = ms_Search;
		String mss_Bank = msb_Bank;
		int mi_matchpos;

		// toLowerCase uses the default locale.
		if( !ab_CaseSensitive)
		{
			mss_Search = mss_Search.toLowerCase();
			mss_Bank = mss_Bank.toLowerCase();
		}
		if(( mi_matchpos = mss_Bank.indexOf( mss_Search)) == -1)
			return false;
		if( ab_WholeString)
		{
			// The position check keeps charAt from reading index −1 when the match starts the
			// text.
			if( mi_matchpos > 0)
			{
				if( mss_Bank.charAt( mi_matchpos - 1) != ' ')
					return false;
			}
			// Skipped when the match ends the text, so charAt never reads past the end.
			if( mi_matchpos + mss_Search.length() < mss_Bank.length())
			{
				if( mss_Bank.charAt( mi_matchpos + mss_Search.length()) != ' ')
					return false;
			}
		}
		return true;
	}

}
