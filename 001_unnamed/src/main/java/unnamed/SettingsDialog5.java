/*
 * Settings dialog that shows ChordPanel, ScaleChooserPanel and OptionsPanel as three tabs and ties
 * them together through MusicTheory's static state. The constructor prepares the scale tables,
 * creates the panels, copies the current MusicTheory values into their controls, lays out the tabs
 * and binds a keystroke that closes the window. Its handlers compare event sources with the
 * panels' controls. Option toggles write back to MusicTheory and rebuild the dependent lists. A
 * double-click in one panel's list copies that entry into MusicTheory and switches to the other
 * tab, and the panels' action buttons start a PlaybackTask on a new thread.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public final class SettingsDialog5 extends JDialog implements ActionListener,
		ItemListener, MouseListener {

	/**
	 * mouseClicked switches this pane to move between the chord tab and the position tab.
	 */
	JTabbedPane tabs;

	ScaleChooserPanel positionPanel;

	ChordPanel chordPanel;

	OptionsPanel optionsPanel;

	/**
	 *
	 * @param frame
	 *            ссылочная переменная
	 */
	public SettingsDialog5(JFrame frame) {
		super(frame);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		CloseAction3 closeAction;

		closeAction = new CloseAction3(this);

		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				-3332563667410990938L, 85619789890527150L, 1129988881311565355L,
				-4246943906859092036L }).toString()));
		// Closing the window only disposes the dialog, the same effect closeAction has.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// подготовка таблиц
		MusicTheory.initScaleTables();

		// занести данные в панели
		this.positionPanel = new ScaleChooserPanel(this, this);
		chordPanel = new ChordPanel(this, this);
		this.optionsPanel = new OptionsPanel(this);
		{
			ScaleChooserPanel scaleChooserPanel = this.positionPanel;

			// These indices come straight from MusicTheory, so each one must lie within its
			// combo's item range; otherwise setSelectedIndex throws IllegalArgumentException.
			scaleChooserPanel.rootCombo.setSelectedIndex(MusicTheory.stateH);
			scaleChooserPanel.modeCombo.setSelectedIndex(MusicTheory.stateI);
			scaleChooserPanel.variantCombo
					.setSelectedIndex(MusicTheory.stateK);
			scaleChooserPanel.offsetCombo.setSelectedIndex(MusicTheory.stateJ);
		}
		chordPanel.syncSelection();
		{
			OptionsPanel optionsPanel = this.optionsPanel;

			optionsPanel.firstOption.setSelected(MusicTheory.tablesBuilt);
			optionsPanel.secondOption.setSelected(MusicTheory.flagN);
			// The spinner shows scaleFactor times 1000, so 0.25 appears as 250.
			optionsPanel.valueSpinner.setValue(MusicTheory.scaleFactor * 1000.0F);
			optionsPanel.thirdOption.setSelected(MusicTheory.flagP);
		}
		// размещение элементов интерфейса
		getContentPane().setLayout(gbl);
		tabs = new JTabbedPane();
		tabs.addTab(XmlLookupTable
				.lookupValue(new LongStringDecoder(new long[] {
						926133527391170728L, 8580857930188764435L }).toString()),
				chordPanel);
		tabs.addTab(XmlLookupTable
				.lookupValue(new LongStringDecoder(new long[] {
						1737632442843180453L, 725220695753317553L }).toString()),
				this.positionPanel);
		tabs.addTab(XmlLookupTable
				.lookupValue(new LongStringDecoder(new long[] {
						-6845527807010694622L, -7364481469557204497L })
						.toString()), this.optionsPanel);
		// The tabs fill a single cell with weight 1 both ways and fill BOTH, so they grow with the
		// dialog, with 5 px insets.
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.e0;
		c.weighty = 1.e0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 5, 5);
		gbl.setConstraints(tabs, c);
		getContentPane().add(tabs);

		// клавиши
		positionPanel.rootCombo
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke
						.getKeyStroke(new LongStringDecoder(new long[] {
								7625506593907189966L, -139938369106353515L })
								.toString()),
						new LongStringDecoder(new long[] { -570606725046078558L,
								-526865960258903L, -1074875098398707194L })
								.toString());
		// The action-map key is decoded from the same long array as the input-map value above, so
		// the keystroke resolves to closeAction. Because the input map is WHEN_IN_FOCUSED_WINDOW,
		// the key works wherever focus is inside this dialog.
		positionPanel.rootCombo.getActionMap().put(
				new LongStringDecoder(new long[] { -570606725046078558L,
						-526865960258903L, -1074875098398707194L }).toString(),
				closeAction);
		setFocusTraversalPolicy(new TabFocusTraversalPolicy(this, (byte) 0));

		// последние приготовления
		pack();
	}

	/**
	 * Each option checkbox writes its state into MusicTheory. firstOption and secondOption also
	 * rebuild views; thirdOption only stores flagP, and nothing is repainted here for it.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (e.getSource() == optionsPanel.firstOption) {
			{
				Vector v;
				String currentChord;

				MusicTheory.tablesBuilt = optionsPanel.firstOption.isSelected();
				MusicTheory.initScaleTables();
				// The current chord name is saved before itemBox is cleared, so the same name can
				// be reselected afterwards.
				currentChord = (String) chordPanel.itemBox.getSelectedItem();
				v = new Vector(0);
				{
					String[][][] mTb;

					mTb = MusicTheory.scaleNameTables;
					// Collects every looked-up name into v, kept sorted by insertion. The scan
					// stops at the first element for which isGreater(s, element) is false, and s
					// goes in before it; if it is true only for the first two elements, a = 2.
					for (int i = 0; i < mTb.length; i++) {
						for (int j = 0; j < mTb[i].length; j++) {
							for (int k = 0; k < mTb[i][j].length; k++) {
								String s;
								int a;

								s = XmlLookupTable.lookupValue(mTb[i][j][k]);
								// вставить элемент в упорядоченный список
								for (a = 0; a < v.size()
										&& ChordPanel.isGreater(s,
												(String) v.elementAt(a)); a++) {
									;
								}
								v.insertElementAt(s, a);
							}
						}
					}
				}

				// построить таблицу индексов
				if (chordPanel.indexTable == null) {
					// indexTable is reallocated only when it is missing or has a different length;
					// otherwise its rows are overwritten in place. Row a pairs with item a of
					// itemBox, because both follow the order of v.
					chordPanel.indexTable = new short[v.size()][2];
				} else if (chordPanel.indexTable.length != v.size()) {
					chordPanel.indexTable = new short[v.size()][2];
				}
				{
					String[][][] mTb;

					mTb = MusicTheory.scaleNameTables;
					for (int i = 0; i < mTb.length; i++) {
						for (int j = 0; j < mTb[i].length; j++) {
							if (mTb[i][j].length > 0) {
								for (int k = 0; k < mTb[i][j].length; k++) {
									int a;

									// Linear search for the name's sorted position. Entries that
									// share a display name both land on the first match, and the
									// later (i, j) overwrites the earlier.
									for (a = 0; a < v.size()
											&& !(XmlLookupTable
													.lookupValue(mTb[i][j][k])
													.equals((String) v
															.elementAt(a))); a++) {
										;
									}
									chordPanel.indexTable[a][0] = (short) i;
									chordPanel.indexTable[a][1] = (short) j;
								}
							}
						}
					}
				}
				// добавить в окно выбора
				{
					int k;

					// Refills itemBox in v's order and reselects the saved name, falling back to
					// index 0 when that name is no longer present.
					chordPanel.itemBox.removeAllItems();
					k = -1;
					for (int i = 0; i < v.size(); i++) {
						chordPanel.itemBox.addItem((String) v.get(i));
						if (((String) v.get(i)).equals(currentChord)) {
							k = i;
						}
					}
					if (k < 0) {
						k = 0;
					}
					chordPanel.itemBox.setSelectedIndex(k);
				}
			}
			// Views that depend on the tables are rebuilt and repainted only after itemBox holds
			// its new items.
			chordPanel.rebuildChoices();
			chordPanel.boardView.repaint();
			chordPanel.refreshLists();
			positionPanel.rebuildList();
			positionPanel.diagramPanel.repaint();
		} else if (e.getSource() == optionsPanel.thirdOption) {
			{
				MusicTheory.flagP = optionsPanel.thirdOption.isSelected();
			}
		} else if (e.getSource() == optionsPanel.secondOption) {
			{
				// For flagN, only ChordPanel is rebuilt and repainted.
				MusicTheory.flagN = optionsPanel.secondOption.isSelected();
			}
			chordPanel.rebuildChoices();
			chordPanel.boardView.repaint();
			chordPanel.refreshLists();
		}
	}

	public final void mouseClicked(MouseEvent e) {
		// Only double-clicks (click count above 1) act; single clicks are ignored here.
		if (e.getClickCount() > 1) {
			if (e.getSource() == chordPanel.summaryList) {
				{
					int j;

					j = chordPanel.summaryList.getSelectedIndex();
					// -1 means the list has no selection.
					if (j < 0) {
						return;
					}
					// Row j of summaryList is read from chordPanel.choices at the same index, so
					// the two must stay in step.
					MusicTheory.stateH = (((Choice) (chordPanel.choices
							.get(j))).rootIndex);
					MusicTheory.stateI = (((Choice) (chordPanel.choices
							.get(j))).variantIndex);
					positionPanel.modeCombo
							.setSelectedIndex(MusicTheory.stateI);
					positionPanel.rootCombo.setSelectedIndex(MusicTheory.stateH);
				}
				tabs.setSelectedComponent(positionPanel);
			} else if (e.getSource() == positionPanel.resultList) {
				{
					int j;

					j = positionPanel.resultList.getSelectedIndex();
					if (j < 0) {
						return;
					}
					// Row j of resultList is read from positionPanel.entries at the same index.
					MusicTheory.stateB = (((ScaleEntry) (positionPanel.entries
							.get(j))).nameIndex);
					MusicTheory.stateC = (((ScaleEntry) (positionPanel.entries
							.get(j))).groupIndex);
					MusicTheory.stateD = (((ScaleEntry) (positionPanel.entries
							.get(j))).offset);
					chordPanel.rootBox.setSelectedIndex(MusicTheory.stateB);
					// Finds the itemBox row whose indexTable pair equals (stateC, stateD); if no
					// row matches, itemBox keeps its current selection.
					for (int k = 0; k < chordPanel.indexTable.length; k++) {
						if (chordPanel.indexTable[k][0] == MusicTheory.stateC
								&& chordPanel.indexTable[k][1] == MusicTheory.stateD) {
							{
								chordPanel.itemBox.setSelectedIndex(k);
							}
							break;
						}
					}
				}
				tabs.setSelectedComponent(chordPanel);
			}
		}
	}

	/**
	 * Only mouseClicked acts; the other MouseListener callbacks do nothing.
	 */
	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
	}

	public final void mouseReleased(MouseEvent e) {
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == chordPanel.actionButton) {
			// If either panel's updating or changing flag is set, the press is consumed: both
			// flags are cleared and nothing plays, so the next press starts playback.
			if ((chordPanel.updating) || (positionPanel.changing)) {
				{
					chordPanel.updating = false;
					positionPanel.changing = false;
				}
				return;
			}
			Thread t;

			// Playback runs on a new thread, so the event thread is not held while it runs; the
			// chord button passes true and the position button false. Each press starts another
			// thread, and nothing here waits for or stops earlier ones.
			t = new Thread(new PlaybackTask(this, true));
			t.setName(new LongStringDecoder(new long[] { 4601899271386719147L,
					9124029801101558287L, -5856635022992686263L }).toString());
			t.start();
		} else if (e.getSource() == positionPanel.actionButton) {
			if ((chordPanel.updating) || (positionPanel.changing)) {
				{
					chordPanel.updating = false;
					positionPanel.changing = false;
				}
				return;
			}
			Thread t;

			t = new Thread(new PlaybackTask(this, false));
			t.setName(new LongStringDecoder(new long[] { 4601899271386719147L,
					9124029801101558287L, -5856635022992686263L }).toString());
			t.start();
		}
	}

}
