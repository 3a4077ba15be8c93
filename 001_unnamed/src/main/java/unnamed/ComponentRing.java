package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel that stacks three header bars, a scroll pane of track strips and a bottom spacer. It
 * listens to every strip's fields and sends double-clicks, actions and text edits to the edit
 * methods for that strip's index.
 */
public final class ComponentRing extends JPanel implements ActionListener, MouseListener, DocumentListener {

	// All tracks are displayed in a scrolling container.
	private JScrollPane scrollPane;

	// Tracks are arranged in a layered pane.
	public JLayeredPane layeredPane;

	// An array of track strips, one per track.
	public EffectPanel2 strips[];

	// Reference to the sound engine.
	private SoundEngine model;

	// component that receives the focus first
	public Component focusComponent;

	public ComponentRing(SoundEngine model) {
		super();
		JPanel bar;
		JLabel text;
		GridBagConstraints constraints;
		GridBagLayout layout;

		// first header bar
		bar = new JPanel();
		// Minimum height is 18, or 19 with flat borders. The third bar uses 20.
		bar.setMinimumSize(new Dimension(0, 18));
		if (Theme.flatBorders)
			bar.setMinimumSize(new Dimension(0, 19));
		// A one-pixel bottom border only, with the flag chosen by the current theme index.
		Theme.applyBorder(bar, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
		text = new JLabel(XmlLookupTable.lookupValue(
				new LongStringDecoder(new long[]{7309930377556349805L, -7392525105693301274L}).toString())
				+ new LongStringDecoder(new long[]{-4335330382146605536L, 6077147844309326087L}).toString());
		text.setHorizontalAlignment(SwingConstants.RIGHT);
		if (Theme.flatBorders)
			text.setFont(Theme.largeFont);
		layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		bar.setLayout(layout);
		// The label sits in one column. The weights and BOTH fill stretch it across the bar, so
		// right alignment plus a 5-pixel right inset places the text at the right edge.
		constraints.gridx = 0;
		constraints.gridx = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets.right = 5;
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(text, constraints);
		bar.add(text);

		// second header bar
		JPanel bar2 = new JPanel();
		bar2.setMinimumSize(new Dimension(0, 18));
		if (Theme.flatBorders)
			bar2.setMinimumSize(new Dimension(0, 19));
		Theme.applyBorder(bar2, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
		JLabel text2 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[]{-8006103555672663009L, -7818130957023675237L, 4271140058488979962L}).toString())
				+ new LongStringDecoder(new long[]{-5969191707233288160L, 5958513778213586836L}).toString());
		text2.setHorizontalAlignment(SwingConstants.RIGHT);
		if (Theme.flatBorders)
			text2.setFont(Theme.largeFont);
		GridBagLayout layout2 = new GridBagLayout();
		GridBagConstraints constraints2 = new GridBagConstraints();
		bar2.setLayout(layout2);
		constraints2.gridx = 0;
		constraints2.gridx = 0;
		constraints2.weightx = 1.0;
		constraints2.weighty = 1.0;
		constraints2.insets.right = 5;
		constraints2.fill = GridBagConstraints.BOTH;
		layout2.setConstraints(text2, constraints2);
		bar2.add(text2);

		// third header bar
		JPanel bar3 = new JPanel();
		bar3.setMinimumSize(new Dimension(0, 18));
		if (Theme.flatBorders)
			bar3.setMinimumSize(new Dimension(0, 20));
		Theme.applyBorder(bar3, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
		JLabel text3 = new JLabel(XmlLookupTable.lookupValue(
				new LongStringDecoder(new long[]{2819488763099067755L, 2850079769930150399L}).toString())
				+ new LongStringDecoder(new long[]{-5969191707233288160L, 5958513778213586836L}).toString());
		text3.setHorizontalAlignment(SwingConstants.RIGHT);
		if (Theme.flatBorders)
			text3.setFont(Theme.largeFont);
		GridBagLayout layout3 = new GridBagLayout();
		GridBagConstraints constraints3 = new GridBagConstraints();
		bar3.setLayout(layout3);
		constraints3.gridx = 0;
		constraints3.gridx = 0;
		constraints3.weightx = 1.0;
		constraints3.weighty = 1.0;
		constraints3.insets.right = 5;
		constraints3.fill = GridBagConstraints.BOTH;
		layout3.setConstraints(text3, constraints3);
		bar3.add(text3);

		// create the tracks layered pane
		this.layeredPane = new JLayeredPane();
		this.layeredPane.setLayout(new FixedRowLayout(this));
		if (Theme.flatBorders) {
			this.layeredPane.setBackground(Theme.darkBackground);
			this.layeredPane.setOpaque(true);
		}

		// create the track strips
		this.strips = new EffectPanel2[Globals.trackCount];
		String effName = XmlLookupTable.lookupValue(
				new LongStringDecoder(new long[]{4251816567723250050L, -778643054375175537L}).toString())
				+ new LongStringDecoder(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();
		for (int i = 0; i < Globals.trackCount; i++) {

			// make the track strip
			this.strips[i] = new EffectPanel2();
			// Names are numbered from 1: strip 0 gets suffix 1.
			strips[i].setEffectName(effName + (i + 1));

			// add it to the container
			this.layeredPane.add(this.strips[i]);

			// listen to this track strip's fields
			this.strips[i].addFieldMouseListener(this);
			this.strips[i].addActionListener(this);
			this.strips[i].addDocumentListener2(this);
		}

		// put it in a scroll pane
		this.scrollPane = new JScrollPane(this.layeredPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		if (Theme.flatBorders)
			this.scrollPane.setBorder(BorderFactory.createEmptyBorder());

		// last bar is an empty spacer
		JPanel bar4 = new JPanel();
		bar4.setMinimumSize(new Dimension(0, 16));

		// compose the header bars and scroll pane in a stack
		ComponentRing.this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(bar);
		add(bar2);
		add(bar3);
		add(this.scrollPane);
		add(bar4);

		// install a custom focus traversal policy
		this.setFocusTraversalPolicyProvider(true);
		this.setFocusTraversalPolicy(new CycleFocusTraversalPolicy(this));
		this.model = model;
		// Needs at least one strip, since it reads strips[0].
		this.focusComponent = this.strips[0].nameField;
	}

	// get a reference to a strip
	public EffectPanel2 getStrip(int i) {
		// Out-of-range indices are logged and return null, so callers must check for null.
		if (i < 0 || i >= Globals.trackCount) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{3745393660354112976L, -450616545950891457L,
					4141977834558000013L, -2606226704252840391L, -4861176965491782415L, -7153693361266122211L,
					-5891889053562954737L, 2219975595257704393L}).toString());
			return null;
		}
		return this.strips[i];
	}

	// shift a track up in the layout stack
	public void moveUp(int whichStrip) {
		if (whichStrip < 0 || whichStrip >= Globals.trackCount) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-7977195363618805044L, -4305545156867128001L,
					-7723929616375199252L, -6900956880200817103L, -6387495231806525782L, 3354880210710205286L,
					1272206057244707649L, 6907440575943087204L}).toString());
			return;
		}
		// The top strip has no row above it, so this is a no-op.
		if (whichStrip == 0)
			return;
		// Only the array entries are swapped. Both strips are revalidated and repainted so the
		// layout runs again and shows the new order.
		EffectPanel2 temp2 = this.strips[whichStrip - 1];
		this.strips[whichStrip - 1] = this.strips[whichStrip];
		this.strips[whichStrip] = temp2;
		this.strips[whichStrip - 1].revalidate();
		this.strips[whichStrip - 1].repaint();
		this.strips[whichStrip].revalidate();
		this.strips[whichStrip].repaint();
	}

	// shift a track down in the layout stack
	public void moveDown(int whichStrip) {
		if (whichStrip < 0 || whichStrip >= Globals.trackCount) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-2692159923479504921L, -6787370764298470737L,
					1735004470278102601L, -8068526842509698450L, 998772423599390456L, -4059864842903236344L,
					2108372979558699657L, -1189734756480509876L}).toString());
			return;
		}
		// The bottom strip has no row below it, so this is a no-op.
		if (whichStrip == Globals.trackCount - 1)
			return;
		EffectPanel2 temp = this.strips[whichStrip + 1];
		this.strips[whichStrip + 1] = this.strips[whichStrip];
		this.strips[whichStrip] = temp;
		this.strips[whichStrip + 1].revalidate();
		this.strips[whichStrip + 1].repaint();
		this.strips[whichStrip].revalidate();
		this.strips[whichStrip].repaint();
	}

	// move all tracks all at once
	public void reorder(int[] index) {
		// index must have at least trackCount entries, each from 0 to trackCount - 1, or
		// an ArrayIndexOutOfBoundsException is thrown. Position i gets the strip that was at
		// index[i].
		EffectPanel2[] strips = this.strips.clone();
		for (int i = 0; i < Globals.trackCount; i++) {
			this.strips[i] = strips[index[i]];
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only double clicks (a count of 2 or more) open a dialog. Single clicks are ignored.
		if (e.getClickCount() < 2)
			return;

		// was a component in a track strip clicked on?
		for (int i = 0; i < Globals.trackCount; i++) {
			if (e.getSource() == this.strips[i].dryField || e.getSource() == this.strips[i].dryLabel
					|| e.getSource() == this.strips[i].dryUnitLabel) {
				this.editLevel(i);
				return;
			} else if (e.getSource() == this.strips[i].wetField || e.getSource() == this.strips[i].wetLabel
					|| e.getSource() == this.strips[i].wetUnitLabel) {
				this.editPan(i);
				return;
			} else if (e.getSource() == this.strips[i].inField || e.getSource() == this.strips[i].inLabel
					|| e.getSource() == this.strips[i].inUnitLabel) {
				this.editDryWetMix(i);
				return;
			} else if (e.getSource() == this.strips[i].outField || e.getSource() == this.strips[i].outLabel
					|| e.getSource() == this.strips[i].outUnitLabel) {
				this.editSend(i);
				return;
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}

	public void editLevel(int trackStrip) {

		// prepare an array of valued objects to display in a dialog
		Adjustable[] valued = new Adjustable[2];
		valued[0] = this.model.getChannel(trackStrip);
		valued[1] = this.strips[trackStrip];

		// show a dialog to change the selected trackStrip
		float prev = this.strips[trackStrip].savedDryLevel;
		ValueDialog2 d = new ValueDialog2(valued, Globals.mainFrame);
		d.setValue(this.strips[trackStrip].dryLevel);
		d.setModal(true);
		d.setVisible(true);
		// Compares floats exactly, so any difference from the committed value counts as an edit.
		// If they are equal, nothing is restored or recorded.
		if (d.getValue() != prev) {

			// restore
			this.strips[trackStrip].setLevel(prev, false);
			this.model.getChannel(trackStrip).setLevel(prev, false);

			// change, and register with undo manager
			int[] n = new int[1];
			n[0] = trackStrip;
			ErrorLog.pushHistory(valued, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
					5379114030816562494L, 2304829656110986162L, 3233542379189696983L,
					8077040756705044838L}).toString()), (byte) 0, 0, n);
			this.model.getChannel(trackStrip).setLevel(d.getValue(), false);
			this.strips[trackStrip].setLevel(d.getValue(), false);
			this.strips[trackStrip].savedDryLevel = d.getValue();

			// update UI
			Globals.rightPanel.refresh(trackStrip);
			Globals.listeners.apply(false, null);
		}
	}

	public void editPan(int trackStrip) {

		// prepare an array of valued objects to display in a dialog
		ValueListener2[] valued = new ValueListener2[2];
		valued[0] = this.model.getChannel(trackStrip);
		valued[1] = this.strips[trackStrip];

		// show a dialog to change the selected trackStrip
		float prev = this.strips[trackStrip].savedWetLevel;
		ValueDialog d = new ValueDialog(valued, Globals.mainFrame);
		d.setValue(this.strips[trackStrip].wetLevel);
		d.setLocationRelativeTo(this.strips[trackStrip]);
		d.setModal(true);
		d.setVisible(true);
		if (d.getValue() != prev) {

			// restore
			this.strips[trackStrip].onValueChanged(prev, false);
			this.model.getChannel(trackStrip).onValueChanged(prev, false);

			// change, and register with undo manager
			int[] n = new int[1];
			n[0] = trackStrip;
			ErrorLog.pushHistory(valued, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
					8840410937868904493L, 5156983696882148204L, -973353925514919055L}).toString()),
					(byte) 0, 0, n);
			this.model.getChannel(trackStrip).onValueChanged(d.getValue(), false);
			this.strips[trackStrip].onValueChanged(d.getValue(), false);
			this.strips[trackStrip].savedWetLevel = d.getValue();

			// update UI
			Globals.rightPanel.refresh(trackStrip);
			Globals.listeners.apply(false, null);
		}
	}

	public void editDryWetMix(int trackStrip) {

		// if the context effect slot is outside the range of instantiated
		// effects, there's nothing to adjust DW-mix of
		int ctx = this.strips[trackStrip].effectList.getSelectedIndex();
		if (ctx < 0 || ctx >= this.model.getChannel(trackStrip).effects.size()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3239460196166918672L,
					-6099183113664185041L, -2617016526605589593L, -7863304556893935285L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
							new long[]{-981062068287101944L, -8702569344390993511L}).toString()), 0);
			return;
		}

		// if the context effect doesn't allow dry-wet mix, inform the user
		if (!((Track2) this.model.getChannel(trackStrip).effects.get(ctx)).getEffect().allowsDryWetMix()) {
			DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1627877495252569158L,
							3507667596881862422L, -5695077748413399338L, 3212953225155866502L,
							9182644057878553401L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
							new long[]{-981062068287101944L, -8702569344390993511L}).toString()), 0);
			return;
		}

		// prepare an array of valued objects to display in a dialog
		ValueListener[] valued = new ValueListener[2];
		valued[0] = (ValueListener) this.model.getChannel(trackStrip).effects.get(ctx);
		valued[1] = this.strips[trackStrip];

		// show a dialog to change the selected trackStrip
		float prev = this.strips[trackStrip].savedOutLevel;
		VolumeDialog d = new VolumeDialog(valued, Globals.mainFrame);
		d.setVolume(this.strips[trackStrip].outLevel);
		d.setLocationRelativeTo(this.strips[trackStrip]);
		d.setModal(true);
		d.setVisible(true);
		if (d.getVolume() != prev) {

			// restore
			this.strips[trackStrip].update(prev, false);
			((Track2) this.model.getChannel(trackStrip).effects.get(ctx)).update(prev, false);

			// change, and register with undo manager
			int[] n = new int[1];
			// Unlike editLevel and editPan, this passes n to the listeners instead of null.
			n[0] = trackStrip;
			ErrorLog.pushHistory(valued,
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1279651408821459522L,
							4313462545152207225L, -545966392971887061L, -7052690002612300295L}).toString()),
					(byte) 0, 0, n);
			((Track2) this.model.getChannel(trackStrip).effects.get(ctx)).update(d.getVolume(), false);
			this.strips[trackStrip].update(d.getVolume(), false);
			this.strips[trackStrip].savedOutLevel = d.getVolume();

			// update UI
			Globals.rightPanel.refresh(trackStrip);
			Globals.listeners.apply(false, n);
		}
	}

	public void editSend(int trackStrip) {

		// if the context effect slot is outside the range of instantiated
		// effects, there's nothing to adjust DW-mix of
		int ctx = this.strips[trackStrip].effectList.getSelectedIndex();
		if (ctx < 0 || ctx >= this.model.getChannel(trackStrip).effects.size()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3239460196166918672L,
					-6099183113664185041L, -2617016526605589593L, -7863304556893935285L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
							new long[]{-981062068287101944L, -8702569344390993511L}).toString()), 0);
			return;
		}

		// if the context effect doesn't allow dry-wet mix, inform the user
		if (!((Track2) this.model.getChannel(trackStrip).effects.get(ctx)).getEffect().allowsDryWetMix()) {
			DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1627877495252569158L,
							3507667596881862422L, -5695077748413399338L, 3212953225155866502L,
							9182644057878553401L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
							new long[]{-981062068287101944L, -8702569344390993511L}).toString()), 0);
			return;
		}

		// prepare an array of leveled objects to display in a dialog
		LevelListener[] levels = new LevelListener[2];
		levels[0] = (LevelListener) this.model.getChannel(trackStrip).effects.get(ctx);
		levels[1] = this.strips[trackStrip];

		// show a dialog to change the selected trackStrip
		float prev = this.strips[trackStrip].savedInLevel;
		LevelDialog d = new LevelDialog(levels, Globals.mainFrame);
		d.setLevel(this.strips[trackStrip].inLevel);
		d.setLocationRelativeTo(this.strips[trackStrip]);
		d.setModal(true);
		d.setVisible(true);
		if (d.getLevel() != prev) {

			// restore
			this.strips[trackStrip].applyLevel(prev, false);
			((Track2) this.model.getChannel(trackStrip).effects.get(ctx)).applyLevel(prev, false);

			// change, and register with undo manager
			int[] n = new int[1];
			n[0] = trackStrip;
			ErrorLog.pushHistory(levels,
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8877041108930500297L,
							-8874810281671822688L, -8225714567431061423L, 2177313765563665850L}).toString()),
					(byte) 0, 0, n);
			((Track2) this.model.getChannel(trackStrip).effects.get(ctx)).applyLevel(d.getLevel(), false);
			this.strips[trackStrip].applyLevel(d.getLevel(), false);
			this.strips[trackStrip].savedInLevel = d.getLevel();

			// update UI
			Globals.rightPanel.refresh(trackStrip);
			Globals.listeners.apply(false, n);
		}
	}

	// interface DocumentListener
	@Override
	public void changedUpdate(DocumentEvent event) {
	}

	/**
	 * changedUpdate is ignored because attribute changes do not alter the text. Inserts and
	 * removals both parse the whole field again.
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		this.onTextChanged(event);
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		this.onTextChanged(event);
	}

	/**
	 * Applies typed text live, on every keystroke. It makes no undo entry and leaves the saved*
	 * values alone, so a later dialog edit still restores to and records from the last committed
	 * value.
	 */
	private void onTextChanged(DocumentEvent event) {

		// which track volume field experienced an edit?
		for (int i = 0; i < Globals.trackCount; i++) {
			if (event.getDocument() == this.strips[i].dryField.getDocument()) {

				// attempt to parse a presumed new volume value
				float val = 0f;
				// Partial input such as "" or "-" fails to parse and is ignored, keeping the
				// previous value.
				try {
					val = Float.parseFloat(this.strips[i].dryField.getText());
				} catch (NumberFormatException e) {
					return;
				}

				// clamp volume
				val = Math.min(40f, Math.max(val, -40f));

				// apply value changes
				this.strips[i].setLevel(val, false);
				this.model.getChannel(i).setLevel(val, false);
				return;
			}
		}

		// which track pan field experienced an edit?
		for (int i = 0; i < Globals.trackCount; i++) {
			if (event.getDocument() == this.strips[i].wetField.getDocument()) {

				// attempt to parse a presumed new value
				float value = 0f;
				try {
					// Text is a percentage divided by 100. For example, "-150" becomes -1.5, which
					// is clamped to -1.
					value = Float.parseFloat(this.strips[i].wetField.getText()) / 100.0f;
				} catch (NumberFormatException e) {
					return;
				}

				// clamp value
				value = Math.min(1f, Math.max(value, -1f));

				// apply value changes
				this.strips[i].onValueChanged(value, false);
				this.model.getChannel(i).onValueChanged(value, false);
				return;
			}
		}

		// which track in field experienced an edit?
		for (int i = 0; i < Globals.trackCount; i++) {
			if (event.getDocument() == this.strips[i].inField.getDocument()) {
				int ctx = this.strips[i].effectList.getSelectedIndex();
				// The in and out fields need a selected effect slot that exists. No selection (-1)
				// or a slot past the list is ignored.
				if (ctx < 0 || ctx >= this.model.getChannel(i).effects.size())
					return;

				// attempt to parse a presumed new value
				float value = 0f;
				try {
					value = Float.parseFloat(this.strips[i].inField.getText()) / 100.0f;
				} catch (NumberFormatException e) {
					return;
				}

				// clamp value
				value = Math.min(1f, Math.max(value, 0f));

				// apply value changes
				this.strips[i].update(value, false);
				((Track2) this.model.getChannel(i).effects.get(ctx)).update(value, false);
				return;
			}
		}

		// which track out field experienced an edit?
		for (int i = 0; i < Globals.trackCount; i++) {
			if (event.getDocument() == this.strips[i].outField.getDocument()) {
				int ctx = this.strips[i].effectList.getSelectedIndex();
				if (ctx < 0 || ctx >= this.model.getChannel(i).effects.size())
					return;

				// attempt to parse a presumed new value
				float value = 0f;
				try {
					value = Float.parseFloat(this.strips[i].outField.getText()) / 100.0f;
				} catch (NumberFormatException e) {
					return;
				}

				// clamp value
				value = Math.min(1f, Math.max(value, 0f));

				// apply value changes
				this.strips[i].applyLevel(value, false);
				((Track2) this.model.getChannel(i).effects.get(ctx)).applyLevel(value, false);
				return;
			}
		}
	}

	// interface ActionListener
	@Override
	public void actionPerformed(ActionEvent e) {
		// Same routing as a double click, so action events on a field open the same editors.
		for (int i = 0; i < Globals.trackCount; i++) {
			if (e.getSource() == this.strips[i].dryField || e.getSource() == this.strips[i].dryLabel
					|| e.getSource() == this.strips[i].dryUnitLabel) {
				this.editLevel(i);
				return;
			} else if (e.getSource() == this.strips[i].wetField || e.getSource() == this.strips[i].wetLabel
					|| e.getSource() == this.strips[i].wetUnitLabel) {
				this.editPan(i);
				return;
			} else if (e.getSource() == this.strips[i].inField || e.getSource() == this.strips[i].inLabel
					|| e.getSource() == this.strips[i].inUnitLabel) {
				this.editDryWetMix(i);
				return;
			} else if (e.getSource() == this.strips[i].outField || e.getSource() == this.strips[i].outLabel
					|| e.getSource() == this.strips[i].outUnitLabel) {
				this.editSend(i);
				return;
			}
		}
	}

	// pass the master level on to every strip's processor
	public void applyMasterLevel(double percent) {
		// The meter reads the recorded peaks only when the strip is armed (section four) and the
		// model is recording.
		for (int i = 0; i < Globals.trackCount; i++)
			this.strips[i].processor.update(percent, this.model, i, this.strips[i].sectionFourOn
					&& this.model.recording);
	}

	// re-enable every strip's toggle and reset its processor
	public void enableAll() {
		// Turns each strip's section-three toggle back on and resets its processor, for every
		// strip.
		for (int i = 0; i < Globals.trackCount; i++) {
			EffectPanel2 mtr = this.strips[i];
			mtr.sectionThreeToggle.setEnabled(true);
			mtr.processor.resetBars();
		}
	}

	// reset every strip
	public void refreshAll() {
		for (int i = 0; i < Globals.trackCount; i++) {
			EffectPanel2 mtr = this.strips[i];
			mtr.resetState();
		}
	}
}
