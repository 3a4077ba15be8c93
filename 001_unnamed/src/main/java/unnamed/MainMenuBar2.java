/*
 * Builds the application's Swing menu bar from menus and items whose labels come from
 * XmlLookupTable.lookupValue and whose mnemonics come from XmlLookupTable.lookupMarker, each given
 * a string from LongStringDecoder. The constructor creates every menu and item, nests them,
 * attaches accelerators and separators, and only then calls setMnemonics, because that method
 * dereferences every field it touches. Most items are public fields, so outside code reaches them
 * directly to attach listeners or change their state. setBusyState, enableAll and
 * updateEnabledState share three mode flags and a saved undo state: setBusyState captures and
 * disables, enableAll restores, and updateEnabledState re-applies the last mode. updateRecentMenu
 * rebuilds the recent submenu from SessionState and keeps recentItems in step, and getItem and the
 * busy methods read that list.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Main application menu bar. Builds all menus and items,
 * sets their mnemonics and switches items on and off
 * while the application is busy.
 */
public final class MainMenuBar2 extends JMenuBar {
	
	/**
	 * Top-level menu holding the new, open, close, save and save-as items, the recent submenu and
	 * exitItem; it is the first menu added to the bar.
	 */
	private JMenu fileMenu;
	/**
	 * The item fields are public and assigned once in the constructor, so code holding the bar can
	 * attach listeners or change state on them directly; only three of them also have getters.
	 */
	public  JMenuItem newItem;
	public  JMenuItem openItem;
	public  JMenuItem closeItem;
	public  JMenuItem saveItem;
	public  JMenuItem saveAsItem;
	/**
	 * Submenu of fileMenu placed between saveAsItem and exitItem. updateRecentMenu replaces its
	 * contents in place, and setBusyState and enableAll switch it as a whole as well as item by
	 * item.
	 */
	private JMenu     recentMenu;
	/**
	 * Disabled placeholder shown until recent names exist. The first updateRecentMenu call that
	 * finds names removes it with removeAll, and nothing in this class adds it back.
	 */
	private JMenuItem emptyRecentItem;
	/**
	 * Raw Vector whose position i holds the recent item labelled i + 1, in the same order as
	 * recentMenu. It starts empty, so getItem returns null for every index until updateRecentMenu
	 * has run with at least one name.
	 */
	private Vector    recentItems;
	/**
	 * Added to fileMenu after recentMenu, so it stays the last file entry even when the recent
	 * submenu is rebuilt; setBusyState disables it like the other file items.
	 */
	public  JMenuItem exitItem;
	/**
	 * Holds the three view items, the zoom items, markerListItem and, as its last entry, the grid
	 * submenu, split into groups by two separators.
	 */
	private JMenu editMenu;
	/**
	 * The three view items are switched off by setBusyState and back on by enableAll.
	 */
	public  JMenuItem firstViewItem;
	public  JMenuItem secondViewItem;
	public  JMenuItem thirdViewItem;
	/**
	 * zoomTimeInItem through zoomOutFullyItem are never switched by the busy methods, so they stay
	 * enabled while busy; only the two pitch items have getters.
	 */
	public  JMenuItem zoomTimeInItem;
	public  JMenuItem zoomTimeOutItem;
	public  JMenuItem zoomPitchInItem;
	public  JMenuItem zoomPitchOutItem;
	public  JMenuItem zoomOutFullyItem;
	/**
	 * The three zoom-to-selection items start disabled, and setEditItemsEnabled is the only method
	 * here that changes them; setBusyState and enableAll leave them alone.
	 */
	public  JMenuItem zoomToSelectionStartItem;
	public  JMenuItem zoomToSelectionMiddleItem;
	public  JMenuItem zoomToSelectionEndItem;
	/**
	 * Entry in editMenu after the second separator; no busy method changes its enabled state.
	 */
	public  JMenuItem markerListItem;
	/**
	 * Submenu filled with six check box items and then appended to editMenu after markerListItem.
	 */
	private JMenu gridMenu;
	/**
	 * Grid check boxes; the constructor sets each one's state explicitly before adding it to
	 * gridMenu.
	 */
	public PersistentCheckBoxItem  wholeNoteGridItem;
	public PersistentCheckBoxItem  halfNoteGridItem;
	public PersistentCheckBoxItem  quarterNoteGridItem;
	public PersistentCheckBoxItem  eighthNoteGridItem;
	public PersistentCheckBoxItem  sixteenthNoteGridItem;
	public PersistentCheckBoxItem  thirtySecondNoteGridItem;
	/**
	 * Holds undoItem, zoomOutItem, the playback items, the hidden item, channelFilterItem, the
	 * nested marker, track and macro submenus, editTempoItem and renderToFileItem.
	 */
	private JMenu viewMenu;
	/**
	 * Starts disabled with the VK_Z accelerator. Across a busy period its state is kept in
	 * undoWasEnabled rather than forced on afterwards.
	 */
	public  JMenuItem      undoItem;
	/**
	 * zoomOutItem is a view-menu item separate from zoomOutFullyItem in editMenu; unlike the
	 * edit-menu zoom items, setBusyState disables it.
	 */
	public  JMenuItem      zoomOutItem;
	/**
	 * stopItem and pauseItem start disabled while playItem, playFromViewItem and playSelectionItem
	 * start enabled, which is the same state enableAll leaves them in.
	 */
	public  JMenuItem      stopItem;
	public  JMenuItem      playItem;
	public  JMenuItem      pauseItem;
	public  JMenuItem      playFromViewItem;
	public  JMenuItem      playSelectionItem;
	public  JMenuItem      toStartItem;
	public  JMenuItem      toEndItem;
	/**
	 * Added to viewMenu but made invisible at once; the busy methods still switch its enabled
	 * state.
	 */
	public  JMenuItem      hiddenItem;
	/**
	 * Check box in viewMenu whose initial state the constructor does not set; getChannelFilterItem
	 * returns this same object.
	 */
	public PersistentCheckBoxItem  channelFilterItem;
	/**
	 * Submenu nested in viewMenu; none of its three items is touched by the busy methods, so they
	 * stay enabled while busy.
	 */
	private JMenu    markerMenu;
	public JMenuItem editMarkerItem;
	public JMenuItem addMarkerItem;
	public JMenuItem removeMarkerItem;
	/**
	 * Submenu nested in viewMenu; its three items are disabled by setBusyState and re-enabled by
	 * enableAll.
	 */
	private JMenu     trackMenu;
	public JMenuItem  renameTrackItem;
	public JMenuItem  addTrackItem;
	public JMenuItem  deleteTrackItem;
	/**
	 * Sits directly in viewMenu after trackMenu, and no busy method switches it.
	 */
	public JMenuItem  editTempoItem;
	public JMenuItem  renderToFileItem;
	/**
	 * Submenu nested last in viewMenu; all three of its items are switched by the busy methods.
	 */
	private JMenu macroMenu;
	public JMenuItem recordMacroItem;
	public JMenuItem stopMacroItem;
	public JMenuItem playMacroItem;
	private JMenu helpMenu;
	public JMenuItem editRollEventItem;
	public JMenuItem insertRollEventItem;
	public JMenuItem deleteRollEventsItem;
	public JMenuItem licenseItem;
	public JMenuItem editLaneEventItem;
	public JMenuItem insertLaneEventItem;
	public JMenuItem deleteLaneEventItem;
	public JMenuItem modulationCurveItem;
	public JMenuItem copyrightItem;
	/**
	 * Menu built in the constructor with two separators between its groups of items.
	 */
	private JMenu optionsMenu;
	/**
	 * Of the options items, only themeItem, fontItem and tabWidthItem are switched by the busy
	 * methods; the others keep their state while busy.
	 */
	public  JMenuItem      themeItem;
	public  JMenuItem      fontItem;
	public  JMenuItem      colorItem;
	public  JMenuItem      keymapItem;
	/**
	 * Check box whose state the constructor sets to false before appending it.
	 */
	public  PersistentCheckBoxItem autoSaveItem;
	public  JMenuItem      tabWidthItem;
	public  JMenuItem indentItem;
	public  JMenuItem encodingItem;
	public  JMenuItem languageItem;
	public  JMenuItem profileItem;
	/**
	 * Menu with the single showInfoDialogItem, which no busy method switches; it is added to the
	 * bar right after helpMenu.
	 */
	private JMenu windowMenu;
	public JMenuItem showInfoDialogItem;
	/**
	 * Last menu added to the bar; its showAboutDialogItem is hidden.
	 */
	private JMenu navigateMenu;
	/**
	 * Of the navigate items, only editLibraryPathItem, editSettingsItem and showAboutDialogItem
	 * are switched by the busy methods; the rest stay enabled while busy.
	 */
	public JMenuItem editLibraryPathItem;
	public JMenuItem editSettingsItem;
	public JMenuItem editLayoutItem;
	public JMenuItem showAboutDialogItem;
	public JMenuItem showHelpItem;
	public JMenuItem showAboutItem;
	public JMenuItem chooseThemeItem;
	public JMenuItem chooseLanguageItem;
	public JMenuItem showOptionsItem;
	public JMenuItem editFileListItem;
	public JMenuItem editOutputPathItem;
	public JMenuItem showOptionsDialogItem;
	
	// Which of the three busy modes set by setBusyState is active
	private boolean busyFlagA;
	/**
	 * Set alone when setBusyState gets counterBeingTested true and batchRunning false;
	 * updateEnabledState then enables only playFromViewItem of the three play items.
	 */
	private boolean busyFlagB;
	/**
	 * Set alone when setBusyState gets batchRunning true, whatever counterBeingTested is;
	 * updateEnabledState then enables only playSelectionItem of the three play items.
	 */
	private boolean busyFlagC;
	/**
	 * The enabled state of undoItem as captured by the last setBusyState. enableAll restores it.
	 */
	private boolean undoWasEnabled;
	
	/**
	 * @return The requested JMenuItem
	 * representing a recently loaded file that the
	 * user can click on in order to hop back into it,
	 * or null if the index is out of range
	 */
	public final JMenuItem getItem (int index) {
		// Checking both bounds keeps Vector.get, which throws on a bad index, from ever being
		// reached. Example: with three recent names, index 2 returns the item labelled 3, while
		// index 3 or -1 takes the else branch.
		if (index >= 0 && index < recentItems.size()) {
			// The cast is needed because recentItems is a raw Vector; updateRecentMenu stores only
			// the JMenuItem objects returned by recentMenu.add in it.
			return (JMenuItem) recentItems.get(index);
		}
		else {
			// The logged text is the LongStringDecoder string followed by the bad index, and then
			// null is returned, so callers must test for null rather than catch an exception.
			ErrorLog.logMessage (
				new LongStringDecoder (new long[] {-814435771680920856L,
				1658667695526392203L, -1585091344419401527L,
				6712963540481075015L, -8438701090342990710L,
				2753770863789650671L}).toString() +
				index);
			return null;
		}
	}
	
	/**
	 * Returns the same object as the public zoomPitchInItem field; the three getters add no checks
	 * or copies.
	 */
	public final JMenuItem getZoomPitchInItem () {
		return zoomPitchInItem;
	}
	
	public final JMenuItem getZoomPitchOutItem () {
		return zoomPitchOutItem;
	}
	
	public final PersistentCheckBoxItem getChannelFilterItem () {
		return channelFilterItem;
	}
	
	/**
	 * Gives each menu and item a keyboard mnemonic taken from XmlLookupTable.lookupMarker. Each
	 * block tests the looked-up marker with Character.isLetter before calling setMnemonic, so a
	 * marker that is not a letter leaves that one component without a mnemonic while the others
	 * still get theirs. It dereferences every menu and item field, so it must run only after the
	 * constructor has assigned all of them.
	 */
	private void setMnemonics (
	) {
		// No mnemonics on the platform matched by the encoded OS prefix
		String operSys = System.getProperty(
			new LongStringDecoder (new long[] {1567338517436872777L,
				1910055095527897118L}).
				toString()).toLowerCase();
		// toLowerCase is applied to the property value before the prefix test, so upper or lower
		// case in the value makes no difference; the prefix is compared exactly as
		// LongStringDecoder returns it.
		if (operSys.startsWith (new LongStringDecoder (new long[] {
				-5999503947065750272L, 2110215203695336626L}).toString())) {
			// Returning here skips every block below, so neither the top-level menus nor any item
			// gets a mnemonic.
			return;
		}
		// Each block calls lookupMarker twice, once for the letter test and once for the value
		// passed to setMnemonic, and the blocks are independent, so one failing test does not stop
		// the next.
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8259828521523960635L,
				-6683793555115316998L}).toString()))) {
			// JMenu extends JMenuItem, so top-level menus and submenus take a mnemonic through the
			// same setMnemonic call as plain items.
			fileMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7455862506283902943L,
				8790766552629038372L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1515865209904084077L,
				-4715894280317546538L}).toString()))) {
			// newItem can end up with both this mnemonic and the VK_N accelerator from the
			// constructor; the mnemonic works inside the open menu, while the accelerator works
			// without opening it.
			newItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2438386119127301292L,
				-3279418296691554078L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4130443212266854585L,
				7429264579363151768L}).toString()))) {
			openItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4130443212266854585L,
				7429264579363151768L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-5617099442921276086L,
				5632336552050449456L}).toString()))) {
			closeItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-5617099442921276086L,
				5632336552050449456L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8865614327040736165L,
				-3570759924529071526L}).toString()))) {
			saveItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8865614327040736165L,
				-3570759924529071526L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2617259237666390582L,
				-4619557638921705433L, 8758702109539528577L}).toString()))) {
			saveAsItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2617259237666390582L,
				-4619557638921705433L, 8758702109539528577L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5804282561148310881L,
				399273700302004707L, 8468864203401827399L}).toString()))) {
			// The recent submenu itself gets its mnemonic here, while the items inside it get
			// digit mnemonics from updateRecentMenu each time it rebuilds them.
			recentMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5804282561148310881L,
				399273700302004707L, 8468864203401827399L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8429386439768433063L,
				-5476512794204794378L}).toString()))) {
			exitItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8429386439768433063L,
				-5476512794204794378L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2027684352621272756L,
				-5432532434857098783L}).toString()))) {
			editMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2027684352621272756L,
				-5432532434857098783L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2507277246178552112L,
				-5805604622217826713L, -5388869578565888015L,
				158961555525627811L}).toString()))) {
			firstViewItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2507277246178552112L,
				-5805604622217826713L, -5388869578565888015L,
				158961555525627811L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2045051353502209989L,
				4147998781259918639L, -6637975113286552043L,
				2492866015348709888L}).toString()))) {
			secondViewItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2045051353502209989L,
				4147998781259918639L, -6637975113286552043L,
				2492866015348709888L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8077635984538366923L,
				-6139844540251719836L, 2469151329052103409L,
				-6081209783490415521L}).toString()))) {
			thirdViewItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8077635984538366923L,
				-6139844540251719836L, 2469151329052103409L,
				-6081209783490415521L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5739983517858868871L,
				-7815909403842158211L, -5118158514903850930L,
				-8980266695855727598L}).toString()))) {
			zoomTimeInItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5739983517858868871L,
				-7815909403842158211L, -5118158514903850930L,
				-8980266695855727598L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {393730693037636438L,
				-4012164802725850184L, -7378189462922876882L,
				-6660722915606316058L}).toString()))) {
			zoomTimeOutItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {393730693037636438L,
				-4012164802725850184L, -7378189462922876882L,
				-6660722915606316058L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {4850370547498696812L,
				-3296930229234817350L, -1095572360236111954L,
				-603253978896214347L}).toString()))) {
			zoomPitchInItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {4850370547498696812L,
				-3296930229234817350L, -1095572360236111954L,
				-603253978896214347L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4265563223205924740L,
				-7615627556713456840L, 7634259414415132757L,
				2833923530411458160L}).toString()))) {
			zoomPitchOutItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4265563223205924740L,
				-7615627556713456840L, 7634259414415132757L,
				2833923530411458160L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8258002426829448285L,
				-655952751210459008L, -2920109875996917777L,
				4133433692843152157L}).toString()))) {
			zoomOutFullyItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8258002426829448285L,
				-655952751210459008L, -2920109875996917777L,
				4133433692843152157L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2709216911914144282L,
				1001449168941947563L, -469963068888055022L,
				-3667036435756741373L, 823758009288874910L}).toString()))) {
			// Setting a mnemonic does not depend on the enabled state, so the constructor can
			// disable the zoom-to-selection items before setMnemonics runs and they still receive
			// one.
			zoomToSelectionStartItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2709216911914144282L,
				1001449168941947563L, -469963068888055022L,
				-3667036435756741373L, 823758009288874910L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8614414218161081411L,
				-1582489055993420329L, -1919478509871383849L,
				-1372195258600352504L}).toString()))) {
			zoomToSelectionMiddleItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8614414218161081411L,
				-1582489055993420329L, -1919478509871383849L,
				-1372195258600352504L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {125483582275048746L,
				7108828516740523929L, 8796467405354760328L,
				4714404053510805613L, -5714966299708961163L,
				7737777245481246427L}).toString()))) {
			zoomToSelectionEndItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {125483582275048746L,
				7108828516740523929L, 8796467405354760328L,
				4714404053510805613L, -5714966299708961163L,
				7737777245481246427L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1391315295325591248L,
				2950410808168295746L, -2791822656423140025L}).toString()))) {
			markerListItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1391315295325591248L,
				2950410808168295746L, -2791822656423140025L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-9101613021271767721L,
				8494595555298636315L, 2817577940496581148L}).toString()))) {
			// gridMenu is a submenu of editMenu, so its mnemonic applies while editMenu is open
			// rather than on the bar.
			gridMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-9101613021271767721L,
				8494595555298636315L, 2817577940496581148L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-1906319290467235711L,
				7264464632833238974L, -8457530109382272888L}).toString()))) {
			viewMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-1906319290467235711L,
				7264464632833238974L, -8457530109382272888L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2027461658029202236L,
				-5370638871690204605L}).toString()))) {
			// undoItem also has the VK_Z accelerator from the constructor; the two are set
			// independently, and a non-letter marker leaves only the accelerator.
			undoItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2027461658029202236L,
				-5370638871690204605L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-1759380676934686908L,
				-8925416733584129058L, -8794502429491592614L}).toString()))) {
			zoomOutItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-1759380676934686908L,
				-8925416733584129058L, -8794502429491592614L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {283048725952546903L,
				7482538011826416555L}).toString()))) {
			stopItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {283048725952546903L,
				7482538011826416555L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5898857729184086178L,
				-26101567939634172L}).toString()))) {
			playItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5898857729184086178L,
				-26101567939634172L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-797858545007195815L,
				-7095195188979751553L}).toString()))) {
			pauseItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-797858545007195815L,
				-7095195188979751553L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2603194822797389910L,
				-1047463878680180648L, -1899606825763336039L}).toString()))) {
			playFromViewItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2603194822797389910L,
				-1047463878680180648L, -1899606825763336039L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {7958399027939820829L,
				-7217907773423739751L, -296972701186166497L}).toString()))) {
			playSelectionItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {7958399027939820829L,
				-7217907773423739751L, -296972701186166497L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5783000416275840031L,
				-2332174253598490112L, -2640414317191676527L,
				2613327288366781798L}).toString()))) {
			toStartItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5783000416275840031L,
				-2332174253598490112L, -2640414317191676527L,
				2613327288366781798L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8505449527475040186L,
				963497134509499479L, 2212008787998264619L,
				8530717394008619726L}).toString()))) {
			toEndItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8505449527475040186L,
				963497134509499479L, 2212008787998264619L,
				8530717394008619726L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-9150459358029741608L,
				-259747676162749634L, 3741685454076657273L}).toString()))) {
			// hiddenItem gets a mnemonic here too, although the constructor has already made it
			// invisible.
			hiddenItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-9150459358029741608L,
				-259747676162749634L, 3741685454076657273L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-838776500083625284L,
				6852112246405205990L, 6311729704841793019L}).toString()))) {
			channelFilterItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-838776500083625284L,
				6852112246405205990L, 6311729704841793019L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7672442261584065522L,
				-931167644047768312L, -6737225403131955192L,
				-1005233328541927350L, -4331969768642729496L}).toString()))) {
			// The blocks do not follow menu order, so editTempoItem is handled before markerMenu
			// here; the order does not matter because each block touches only its own component.
			editTempoItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7672442261584065522L,
				-931167644047768312L, -6737225403131955192L,
				-1005233328541927350L, -4331969768642729496L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6098978582928044129L,
				6320727860230682151L, -3686798115051733013L}).toString()))) {
			markerMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6098978582928044129L,
				6320727860230682151L, -3686798115051733013L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6016106039253262785L,
				7395132269096397443L, 3866570716071427989L}).toString()))) {
			editMarkerItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6016106039253262785L,
				7395132269096397443L, 3866570716071427989L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1642248324574840115L,
				-869825853457999502L}).toString()))) {
			addMarkerItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1642248324574840115L,
				-869825853457999502L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8238498289881627783L,
				-807780815871696353L, -8373033833606740572L}).toString()))) {
			removeMarkerItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8238498289881627783L,
				-807780815871696353L, -8373033833606740572L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-3015568516719459259L,
				-5399521487416366849L}).toString()))) {
			trackMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-3015568516719459259L,
				-5399521487416366849L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4026693532614602368L,
				-3650922278017461487L, 5914351676918534399L}).toString()))) {
			renameTrackItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4026693532614602368L,
				-3650922278017461487L, 5914351676918534399L}).toString()));
		}
		// The key for addTrackItem is the same as the one used for addMarkerItem, so both get the
		// same mnemonic.
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1642248324574840115L,
				-869825853457999502L}).toString()))) {
			addTrackItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1642248324574840115L,
				-869825853457999502L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {4815980576255262650L,
				5314364135281139672L, -2270390830307412721L}).toString()))) {
			deleteTrackItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {4815980576255262650L,
				5314364135281139672L, -2270390830307412721L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1383573142493570205L,
				5542869836787203886L, 8071641548247617111L,
				2019767404126301030L}).toString()))) {
			renderToFileItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1383573142493570205L,
				5542869836787203886L, 8071641548247617111L,
				2019767404126301030L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1896132555240103927L,
				3859950564718266465L, -7445448749402843077L,
				-7690439473789083631L}).toString()))) {
			macroMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1896132555240103927L,
				3859950564718266465L, -7445448749402843077L,
				-7690439473789083631L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8014533862698839017L,
				-3082459151560966709L, 389171430371790469L}).toString()))) {
			recordMacroItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8014533862698839017L,
				-3082459151560966709L, 389171430371790469L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2038158515863989247L,
				238288390069724325L, -6894350485532541711L}).toString()))) {
			stopMacroItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2038158515863989247L,
				238288390069724325L, -6894350485532541711L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-9142714272780511139L,
				-1001208923422638797L, -3048416948809853545L}).toString()))) {
			playMacroItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-9142714272780511139L,
				-1001208923422638797L, -3048416948809853545L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8835419127361961051L,
				-4930134261752387886L}).toString()))) {
			helpMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-8835419127361961051L,
				-4930134261752387886L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-610142771729530312L,
				-8929366611536387679L, 1451107499544828641L,
				-8973734666484526071L}).toString()))) {
			editRollEventItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-610142771729530312L,
				-8929366611536387679L, 1451107499544828641L,
				-8973734666484526071L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1853197816093599313L,
				9205376479823232144L, -6808254076751096881L}).toString()))) {
			insertRollEventItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1853197816093599313L,
				9205376479823232144L, -6808254076751096881L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2365608914378787234L,
				-3470485630454944939L, 5258223955869449040L}).toString()))) {
			deleteRollEventsItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2365608914378787234L,
				-3470485630454944939L, 5258223955869449040L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1339112635694779455L,
				1382666908303433985L, 9060483147607900507L}).toString()))) {
			licenseItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {1339112635694779455L,
				1382666908303433985L, 9060483147607900507L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6369091843505327942L,
				3751655836385569835L, 2083487179576812107L,
				3153857727731269479L}).toString()))) {
			editLaneEventItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6369091843505327942L,
				3751655836385569835L, 2083487179576812107L,
				3153857727731269479L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4013517936362402186L,
				-1130439489721052419L, -4131872109026064359L}).toString()))) {
			insertLaneEventItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4013517936362402186L,
				-1130439489721052419L, -4131872109026064359L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {3130633033132304667L,
				3164309001498268758L, 7145831019695677326L,
				-4127121465569643285L}).toString()))) {
			deleteLaneEventItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {3130633033132304667L,
				3164309001498268758L, 7145831019695677326L,
				-4127121465569643285L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8771423266488306319L,
				9120511549028104219L, 5160266523597447952L}).toString()))) {
			modulationCurveItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {8771423266488306319L,
				9120511549028104219L, 5160266523597447952L}).toString()));
		}
		// This block also sets modulationCurveItem, so its mnemonic is replaced by the one from this key
		// when that marker is a letter.
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5455586814800656755L,
				8128905105506183292L, 7898560220978555058L}).toString()))) {
			modulationCurveItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5455586814800656755L,
				8128905105506183292L, 7898560220978555058L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6063712741338804773L,
				-6045159174664615906L, 5624537387304701674L,
				2560880522311841866L}).toString()))) {
			copyrightItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6063712741338804773L,
				-6045159174664615906L, 5624537387304701674L,
				2560880522311841866L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {718102730550428127L,
				4153824568288067328L}).toString()))) {
			optionsMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {718102730550428127L,
				4153824568288067328L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-6640248952002240604L,
				8798653893320373644L, -6742545304389487135L}).toString()))) {
			themeItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-6640248952002240604L,
				8798653893320373644L, -6742545304389487135L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-6100661828170392445L,
				6899671718095763460L}).toString()))) {
			fontItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-6100661828170392445L,
				6899671718095763460L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5521443440673168260L,
				4210075138480920572L, 8648254965636745230L}).toString()))) {
			colorItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5521443440673168260L,
				4210075138480920572L, 8648254965636745230L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {583964826468211530L,
				7344777003663398598L}).toString()))) {
			keymapItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {583964826468211530L,
				7344777003663398598L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-1849767334143732171L,
				-6157941498658743149L}).toString()))) {
			autoSaveItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-1849767334143732171L,
				-6157941498658743149L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6991935976841928991L,
				1161528925003075643L, -5202861608364029401L}).toString()))) {
			tabWidthItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6991935976841928991L,
				1161528925003075643L, -5202861608364029401L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {7344085575216948850L,
				-8161697391519901022L, 6802240959633234008L}).toString()))) {
			indentItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {7344085575216948850L,
				-8161697391519901022L, 6802240959633234008L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6212013143217407794L,
				-7529781696491024463L, -335979125223869429L,
				-6376045783723624489L}).toString()))) {
			encodingItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6212013143217407794L,
				-7529781696491024463L, -335979125223869429L,
				-6376045783723624489L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2420571428694978876L,
				7079950532831298979L, 5061753834938719493L}).toString()))) {
			languageItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {2420571428694978876L,
				7079950532831298979L, 5061753834938719493L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6028032546108965105L,
				4570634388186710546L, -5838255152712123782L}).toString()))) {
			profileItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6028032546108965105L,
				4570634388186710546L, -5838255152712123782L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7403389032374441529L,
				-4527208025072979160L}).toString()))) {
			windowMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7403389032374441529L,
				-4527208025072979160L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-6479801529408293628L,
				2715611939382615733L, -2815715277987519108L}).toString()))) {
			showInfoDialogItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-6479801529408293628L,
				2715611939382615733L, -2815715277987519108L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6162016570238300348L,
				-665790719171596437L, -6900699164003582402L}).toString()))) {
			navigateMenu.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {6162016570238300348L,
				-665790719171596437L, -6900699164003582402L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2474594990109795376L,
				6408749502099393353L, -8551555963527079431L}).toString()))) {
			editLibraryPathItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2474594990109795376L,
				6408749502099393353L, -8551555963527079431L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5368736152487073849L,
				4823685044856990678L, -8852672928058214562L}).toString()))) {
			editSettingsItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5368736152487073849L,
				4823685044856990678L, -8852672928058214562L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {4953857437349995985L,
				-5377255317070037372L, -2453993473464519515L,
				2411629451437187911L}).toString()))) {
			editLayoutItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {4953857437349995985L,
				-5377255317070037372L, -2453993473464519515L,
				2411629451437187911L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5541999864395697673L,
				-7442320198020256644L, -1441612878094421920L,
				5004282161913907857L}).toString()))) {
			// showAboutDialogItem is hidden by the constructor, yet it still receives a mnemonic
			// here when its marker is a letter.
			showAboutDialogItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {5541999864395697673L,
				-7442320198020256644L, -1441612878094421920L,
				5004282161913907857L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4276869409888017132L,
				1499191120162650260L, 2816400284362118294L}).toString()))) {
			showHelpItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-4276869409888017132L,
				1499191120162650260L, 2816400284362118294L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {980641981350368418L,
				8410077657501980989L, 8344777868225593984L,
				-3859440801201766514L}).toString()))) {
			showAboutItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {980641981350368418L,
				8410077657501980989L, 8344777868225593984L,
				-3859440801201766514L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7630416138224693842L,
				-4569132979948550787L}).toString()))) {
			chooseThemeItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-7630416138224693842L,
				-4569132979948550787L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {7843358260820067624L,
				6336032419133790318L, -1819993017238326427L}).toString()))) {
			chooseLanguageItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {7843358260820067624L,
				6336032419133790318L, -1819993017238326427L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-5844708363668558044L,
				5887366402651876316L, -8149097680886915845L,
				-7476031574215796926L}).toString()))) {
			showOptionsItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-5844708363668558044L,
				5887366402651876316L, -8149097680886915845L,
				-7476031574215796926L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {392728299462653715L,
				4196267810778880576L, 3672524112408780741L}).toString()))) {
			editFileListItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {392728299462653715L,
				4196267810778880576L, 3672524112408780741L}).toString()));
		}
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2511122226668112485L,
				518841366645251457L, 5839696816814299506L}).toString()))) {
			editOutputPathItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {-2511122226668112485L,
				518841366645251457L, 5839696816814299506L}).toString()));
		}
		// showOptionsDialogItem is the last item the constructor creates and the last to get a
		// mnemonic; unlike showOptionsItem, the string used for its marker differs from the one
		// used for its label.
		if (Character.isLetter (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {9070205793202053274L,
				-5841419090493086282L}).toString()))) {
			showOptionsDialogItem.setMnemonic (XmlLookupTable.lookupMarker (
				new LongStringDecoder (new long[] {9070205793202053274L,
				-5841419090493086282L}).toString()));
		}
	}
	
	/**
	 * Builds each top-level menu in turn, fills it, nests its submenus and adds it to the bar, so
	 * the bar shows menus in the order of the add calls. After every item exists it calls
	 * setMnemonics and clears the busy state. The items enableAll touches start in exactly the
	 * state enableAll would leave them in, with undoItem off as the initial undoWasEnabled says.
	 */
	public MainMenuBar2 () {
		// Each label is what lookupValue returns for a LongStringDecoder string, so changing a
		// label means changing what lookupValue returns for that string, not this code.
		fileMenu = new JMenu(XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1281426787742658615L,
				-6732314708626118011L}).toString()));
		// JMenu.add(String) creates a JMenuItem with that text, appends it and returns it, which
		// is how each item field is both assigned and placed in its menu in one step.
		newItem = fileMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-4528885201627770687L,
				-1119535745700852672L}).toString()));
		// getMenuShortcutKeyMask supplies the platform's menu modifier key, so the same VK_N
		// binding follows the usual shortcut modifier on each system.
		newItem.setAccelerator (KeyStroke.getKeyStroke (
			KeyEvent.VK_N, Toolkit.getDefaultToolkit().
			getMenuShortcutKeyMask()));
		openItem = fileMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1826631446866923279L,
				2950186769289150468L}).toString()));
		openItem.setAccelerator (KeyStroke.getKeyStroke (
			KeyEvent.VK_O, Toolkit.getDefaultToolkit().
			getMenuShortcutKeyMask()));
		// closeItem and saveAsItem get no accelerator; in this class only newItem, openItem,
		// saveItem and undoItem have one.
		closeItem = fileMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {6485638076554815837L,
				8570709843132744951L}).toString()));
		saveItem = fileMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-7261980438085612363L,
				7507526326772762371L}).toString()));
		// The save shortcut is given to saveItem, and closeItem gets no accelerator.
		saveItem.setAccelerator (KeyStroke.getKeyStroke (
			KeyEvent.VK_S, Toolkit.getDefaultToolkit().
			getMenuShortcutKeyMask()));		
		saveAsItem = fileMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-4748857030948484987L,
				852924970785504790L, 8970081507992454250L}).
				toString()));
		// Created and nested under fileMenu before its placeholder is added; updateRecentMenu
		// later empties and refills it in place, so it keeps its slot between saveAsItem and
		// exitItem.
		recentMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {6177262913127678795L,
				-4243947032062474652L, 241245172288063335L}).
				toString()));
		fileMenu.add (recentMenu);
		emptyRecentItem = recentMenu.add(XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-4011713232356169729L,
				-6226701393297676744L}).
				toString()));
		// Disabled so the placeholder shows but cannot be chosen; enableAll never turns it on,
		// because it is not stored in recentItems.
		emptyRecentItem.setEnabled (false);
		// Initial capacity zero; the Vector grows as updateRecentMenu appends items.
		recentItems = new Vector (0);
		exitItem = fileMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-5546291884654399639L,
				-9205926895776329556L}).toString()));
		// JMenuBar lays out menus in the order they are added, so fileMenu comes first on the bar.
		add (fileMenu);
		editMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-2748691311724344115L,
				-4511560413489076431L}).toString()));
		firstViewItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-4314256302309383768L,
				-5947420640204734048L, 2973109890997345886L,
				5895986215591313480L}).toString()));
		secondViewItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1020500437157027141L,
				-1920620989889520099L, -5247233287431759920L,
				-7894177884317624786L}).toString()));
		thirdViewItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8077635984538366923L,
				-6139844540251719836L, 2469151329052103409L,
				-6081209783490415521L}).toString()));
		// With flat borders, a plain JSeparator tinted with Theme.white is used instead of
		// the look-and-feel menu separator. The same choice is repeated before every separator
		// below.
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			editMenu.add (sepMenu);
		}
		else {
			editMenu.addSeparator();
		}
		zoomTimeInItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {2526667566739345754L,
				-3478237885955321446L, -215267613012875083L,
				-8257561825593728861L}).toString()));
		zoomTimeOutItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1161601560171215065L,
				1914764095556042540L, -667927668790901196L,
				4824961695706354038L}).toString()));
		zoomPitchInItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1774822809073427398L,
				743326122389496814L, 8729432531321151617L,
				-7007889159494596809L}).
				toString()));
		zoomPitchOutItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1034033771437036374L,
				9187771335819147843L, 7876854836667104262L,
				-567098345765302176L}).
				toString()));
		zoomOutFullyItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-795541748440040884L,
				7411081252467011151L, -6231763610795652099L,
				5654778906622025967L}).toString()));
		zoomToSelectionStartItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6260825742772172607L,
				1143133004778126814L, 619421370521771406L,
				5174078741020068227L, 8724880175116934683L}).
				toString()));
		// The three zoom-to-selection items start disabled; only setEditItemsEnabled turns them
		// on.
		zoomToSelectionStartItem.setEnabled (false);
		zoomToSelectionMiddleItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8855333382546297822L,
				5455136664979023553L, 8968442555276599333L,
				-3946442844971766309L}).
				toString()));
		zoomToSelectionMiddleItem.setEnabled (false);
		zoomToSelectionEndItem = editMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {9125453539161049820L,
				4566403515898947518L, 966347870019363395L,
				-5006488663707563796L, -424316903756057670L,
				-2873860875029775994L}).
				toString()));
		zoomToSelectionEndItem.setEnabled (false);
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			editMenu.add (sepMenu);
		}
		else {
			editMenu.addSeparator();
		}
		// markerListItem is the only item between the second separator and the grid submenu.
		markerListItem = editMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {5748394370813029774L,
				-3149768641552325511L, -4302282726970258797L}).
				toString()));
		// gridMenu is filled first and only then appended to editMenu, which places it after
		// markerListItem.
		gridMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-5390640874985210359L,
				-2232239472839775455L, -8378485704323308587L}).
				toString()));
		// The entries in this submenu are separate PersistentCheckBoxItem objects with no shared group in
		// this class. Only quarterNoteGridItem starts in the true state, and keeping a single choice is up
		// to the code that handles them.
		wholeNoteGridItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {8752133730864812512L,
				7995592739911606236L}).toString()));
		wholeNoteGridItem.setState (false);
		gridMenu.add (wholeNoteGridItem);
		halfNoteGridItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-3385973249479540768L,
				8110013954847051867L, -8644792505697222789L}).toString()));
		halfNoteGridItem.setState(false);
		gridMenu.add (halfNoteGridItem);
		quarterNoteGridItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {7004172447460323105L,
				7607566549627807799L, -1585595615300264689L}).toString()));
		quarterNoteGridItem.setState (true);
		gridMenu.add (quarterNoteGridItem);
		eighthNoteGridItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1696334111020984825L,
				5525859891377008099L, 8276511857389836873L}).toString()));
		eighthNoteGridItem.setState(false);
		gridMenu.add (eighthNoteGridItem);
		sixteenthNoteGridItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-5447750376152144426L,
				-9092027092425378899L, -4852826239738518484L}).
				toString()));
		sixteenthNoteGridItem.setState(false);
		gridMenu.add (sixteenthNoteGridItem);
		thirtySecondNoteGridItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-7565627366183420055L,
				-561504091490570284L, 7635273336508887382L}).toString()));
		thirtySecondNoteGridItem.setState (false);
		gridMenu.add (thirtySecondNoteGridItem);
		// Appended after markerListItem, so the grid submenu is the last entry in editMenu.
		editMenu.add (gridMenu);
		add (editMenu);
		viewMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {4090550093268581760L,
				402205843098621399L, 7304516606248697399L}).toString()));
		undoItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {960463995844321228L,
				-4948394886882823155L}).
				toString()));
		// undoItem gets the shortcut for VK_Z with the menu shortcut modifier, but it starts
		// disabled.
		undoItem.setAccelerator (KeyStroke.getKeyStroke (
			KeyEvent.VK_Z, Toolkit.getDefaultToolkit().
			getMenuShortcutKeyMask()));
		undoItem.setEnabled (false);
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			viewMenu.add (sepMenu);
		}
		else {
			viewMenu.addSeparator();
		}
		zoomOutItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1759380676934686908L,
				-8925416733584129058L, -8794502429491592614L}).
				toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			viewMenu.add (sepMenu);
		}
		else {
			viewMenu.addSeparator();
		}
		stopItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6760509710057309731L,
				7970444177417696073L}).
				toString()));
		// stopItem is off while idle; setBusyState and updateEnabledState switch it on, and
		// enableAll switches it off again.
		stopItem.setEnabled (false);
		playItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8833640182874604825L,
				4013639834597397278L}).
				toString()));
		pauseItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1972694021169787267L,
				5319780431624232572L}).
				toString()));
		// pauseItem starts off; only setBusyState turns it on, while enableAll and
		// updateEnabledState turn it off.
		pauseItem.setEnabled (false);
		playFromViewItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1767171466260022323L,
				5054663658101979234L, -1169578326147732003L}).
				toString()));
		playSelectionItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {4188665404597689672L,
				-6835506297123823364L, 2964665457768140338L}).
				toString()));
		// toStartItem and toEndItem start enabled, and every method here that touches them sets
		// them enabled, so they are never disabled by this class.
		toStartItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-2907824885875369438L,
				4267424286898949799L, 7430823295814622157L,
				-4777265359339861236L}).
				toString()));
		toEndItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6433091567076995418L,
				6130164775404503137L, -5302533035875487799L,
				-6044759293329494467L}).
				toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			viewMenu.add (sepMenu);
		}
		else {
			viewMenu.addSeparator();
		}
		hiddenItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-9150459358029741608L,
				-259747676162749634L, 3741685454076657273L}).
				toString()));
		// The flag is read into a local and not used. The item is hidden whatever
		// Flags.enabled holds.
		boolean hiddenItemFlag = Flags.enabled;
		hiddenItem.setVisible (false);
		// No setState call follows, unlike the grid items and autoSaveItem, so its initial check
		// state is whatever PersistentCheckBoxItem starts with.
		channelFilterItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1114727354259555605L,
				9185192583239718962L, 8527453442731796581L}).
				toString()));
		viewMenu.add (channelFilterItem);
		markerMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8789263471175328416L,
				3633465514261847851L, 6626592333141056740L}).
				toString()));
		// The marker, track and macro submenus and editTempoItem are nested under the view menu,
		// not added to the bar.
		viewMenu.add (markerMenu);
		editMarkerItem = markerMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-2731626608436583952L,
				-7786531696928716993L, -2289069644454437821L}).
				toString()));
		addMarkerItem = markerMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1540488349267335607L,
				-6959847842701102693L}).
				toString()));
		removeMarkerItem = markerMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {6395207317471227187L,
				5244397882418589932L, -1725540360967674673L}).
				toString()));
		// trackMenu is filled before it is nested, as with gridMenu; the order of add calls on
		// viewMenu decides where it appears.
		trackMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {3575649511618177433L,
				-3964505648797946946L}).
				toString()));
		renameTrackItem = trackMenu.add(XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6782203034720940720L,
				-8037282930130247320L, 7937728936474911582L}).toString()));
		addTrackItem = trackMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {7266084534339027474L,
				4662315338909965012L}).
				toString()));
		deleteTrackItem = trackMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {8446962741386940189L,
				2421174979380360041L, 2925243149768425097L}).
				toString()));
		viewMenu.add (trackMenu);
		// editTempoItem goes directly into viewMenu after the track submenu, outside any submenu.
		editTempoItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8891589689988613092L,
				2372702180830406357L, -4520348097463892111L,
				6221118645028997938L, -147613598424496901L}).
				toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			viewMenu.add (sepMenu);
		}
		else {
			viewMenu.addSeparator();
		}
		renderToFileItem = viewMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1383573142493570205L,
				5542869836787203886L, 8071641548247617111L,
				2019767404126301030L}).
				toString()));
		macroMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {7898339346734510223L,
				-8647768198110291564L, 3340146242436331141L,
				-7853635027204260657L}).
				toString()));
		recordMacroItem = macroMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {5031520985177471274L,
				4863087388721245830L, -4550141197631516077L}).
				toString()));
		stopMacroItem = macroMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-1609332849706874385L,
				3828320240261829967L, -7541253997742197999L}).
				toString()));
		playMacroItem = macroMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {2876548293373540553L,
				934935850909958565L, 1740969948242194291L}).
				toString()));
		// macroMenu is the last entry in viewMenu, after the separator and renderToFileItem.
		viewMenu.add (macroMenu);
		// viewMenu goes on the bar third, after fileMenu and editMenu.
		add (viewMenu);
		helpMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {4135374592351230531L,
				5951551762926482216L}).
				toString()));
		editRollEventItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6792604294822879760L,
				4880745913572183314L, -7024134096859701402L,
				-2410560631479389474L}).
				toString()));
		insertRollEventItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8889310783482946817L,
				6354018067985408295L, -1548626397494162855L}).
				toString()));
		deleteRollEventsItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1887701779111459529L,
				-4187983593187305600L, 7173100436664904907L}).
				toString()));
		licenseItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1339112635694779455L,
				1382666908303433985L, 9060483147607900507L}).
				toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			helpMenu.add (sepMenu);
		}
		else {
			helpMenu.addSeparator();
		}
		editLaneEventItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {3113325866655705784L,
				879275126537582826L, 2198540878702964962L,
				-7023558740154940129L}).
				toString()));
		insertLaneEventItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6735949752273259294L,
				-367123131643109883L, 3082976537518065027L}).
				toString()));
		deleteLaneEventItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {2146601470134888822L,
				-2703596020397501004L, 3187420327366157112L,
				2142488955098100186L}).
				toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			helpMenu.add (sepMenu);
		}
		else {
			helpMenu.addSeparator();
		}
		modulationCurveItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {8866461749208154772L,
				-1342566763324907096L, -9105875611258811756L}).
				toString()));
		// As with hiddenItem, the flag is not used, and modulationCurveItem is always hidden here.
		boolean modulationCurveItemFlag = Flags.enabled;
		modulationCurveItem.setVisible (false);
		copyrightItem = helpMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {6063712741338804773L,
				-6045159174664615906L, 5624537387304701674L,
				2560880522311841866L}).
				toString()));
		// helpMenu is the fourth menu on the bar.
		add (helpMenu);
		optionsMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {4221640078845919470L,
				2769793140160395238L}).
				toString()));
		themeItem = optionsMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {2637961874480814584L,
				-7171691967021680233L, -6696457482799215368L}).
				toString()));
		fontItem = optionsMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-5748741826003324299L,
				-7071245413180393704L}).toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			optionsMenu.add (sepMenu);
		}
		else {
			optionsMenu.addSeparator();
		}
		colorItem = optionsMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-81636983255560715L,
				358743503478409592L, 5799297604912708260L}).
				toString()));
		keymapItem = optionsMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8758271448421826695L,
				4875474995511793401L}).
				toString()));
		// autoSaveItem gets its state before being appended to optionsMenu; no busy method
		// switches it.
		autoSaveItem = new PersistentCheckBoxItem (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-400832561578229087L,
				-1206491513116229480L}).
				toString()));
		autoSaveItem.setState (false);
		optionsMenu.add (autoSaveItem);
		tabWidthItem = optionsMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-2992228202551719099L,
				5956776768654274691L, -728785405961299240L}).
				toString()));
		if (Theme.flatBorders) {
			JSeparator sepMenu = new JSeparator();
			sepMenu.setBackground (Theme.white);
			optionsMenu.add (sepMenu);
		}
		else {
			optionsMenu.addSeparator();
		}
		indentItem = optionsMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {1914609086998471018L,
				3131876127510206243L, 6561374469741506136L}).
				toString()));
		encodingItem = optionsMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-8007915309235803291L,
				3789770500541091513L, -5225161699173782277L,
				6781771699412868503L}).
				toString()));
		languageItem = optionsMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-3181199139738650381L,
				2948762434300395795L, 9126502756132003178L}).
				toString()));
		profileItem = optionsMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {2156784316938971232L,
				-6864439044768564082L, 3229137570442680789L}).
				toString()));
		windowMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-7403389032374441529L,
				-4527208025072979160L}).
				toString()));
		showInfoDialogItem = windowMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-6479801529408293628L,
				2715611939382615733L, -2815715277987519108L}).
				toString()));
		// windowMenu is the next menu on the bar after helpMenu.
		add (windowMenu);
		navigateMenu = new JMenu (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-4416096585560954304L,
				3396607629786903735L, 1833455587055387478L}).
				toString()));
		// The navigate items are appended in this order, so their position in the menu follows
		// these calls.
		editLibraryPathItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {6861715915350544986L,
				-8471977560838280488L, -6763467543526826338L}).
				toString()));
		editSettingsItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {444078800075544242L,
				6080651765931806659L, -6136573383371111216L}).
				toString()));
		editLayoutItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-5517295320757834196L,
				6312890545178499233L, 3534674165194085847L,
				-4029427037279199360L}).
				toString()));
		showAboutDialogItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {5541999864395697673L,
				-7442320198020256644L, -1441612878094421920L,
				5004282161913907857L}).
				toString()));
		// showAboutDialogItem is hidden, but setBusyState and enableAll still change its enabled state.
		showAboutDialogItem.setVisible (false);
		showHelpItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {3710056125973078437L,
				-3184749193723535943L, 3952434057729153435L}).
				toString()));
		showAboutItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {7193761909009255944L,
				1563658335151962166L, -7199817256929657784L,
				2746383823812194226L}).
				toString()));
		chooseThemeItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {4328377149402260902L,
				348923589555175383L}).
				toString()));
		chooseLanguageItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {5628181923639272525L,
				-1494562070863082916L, -6742837196853492589L}).
				toString()));
		showOptionsItem = navigateMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-5844708363668558044L,
				5887366402651876316L, -8149097680886915845L,
				-7476031574215796926L}).
				toString()));
		editFileListItem = navigateMenu.add (
			XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {392728299462653715L,
				4196267810778880576L, 3672524112408780741L}).
				toString()));
		editOutputPathItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-2511122226668112485L,
				518841366645251457L, 5839696816814299506L}).
				toString()));
		showOptionsDialogItem = navigateMenu.add (XmlLookupTable.lookupValue(
			new LongStringDecoder (new long[] {-2153021551142236232L,
				2727574325883872505L}).
				toString()));
		add (navigateMenu);
		// setMnemonics runs only now because it calls setMnemonic on every menu and item field;
		// unless its early return is taken, calling it before those fields are assigned would
		// throw a NullPointerException on the first unset one.
		setMnemonics();
		// The fields already default to false; these assignments state the idle mode explicitly,
		// so an updateEnabledState call before any setBusyState touches only its four fixed items.
		busyFlagA = false;
		busyFlagB = false;
		busyFlagC = false;
		// false matches undoItem's disabled start, so an enableAll call before any setBusyState
		// keeps undo off.
		undoWasEnabled = false;
	}

	/**
	 * Rebuilds the recent files submenu; leaves it as it is
	 * when there are no recent files.
	 */
	public final void updateRecentMenu (ActionListener listener) {
		// With an empty list the method returns without touching recentMenu, so the placeholder or
		// the items of the last rebuild stay, together with their listeners.
		if (SessionState.recentProjectNames.size() > 0) {
			// removeAll clears the placeholder and any items from an earlier call; their listeners
			// go with them, so calling this again with the same listener does not stack duplicate
			// handlers on new items.
			recentMenu.removeAll();
			// recentItems is cleared in the same step so its indexes keep matching the rebuilt
			// menu.
			recentItems.removeAllElements();
			JMenuItem fileItem = null;
			String recentName = new String();
			String menuLabel = null;
			// The list size is read on each pass; names are added in SessionState index order,
			// with index 0 at the top of the submenu.
			for (int i = 0; i < (SessionState.recentProjectNames.size());
					i++) {
				recentName = SessionState.getRecentProjectName (i);
				// Example: i = 0 with the name demo gives the label 1 demo; the number shown is
				// one-based while recentItems stays zero-based.
				menuLabel = new String (Integer.toString(i + 1) +
					" " + recentName);
				fileItem = recentMenu.add (menuLabel);
				// The mnemonic is skipped when the lower-cased system property named by one
				// LongStringDecoder string starts with another, a test like the one at the start
				// of setMnemonics but built from different longs.
				if (!System.getProperty(
					new LongStringDecoder (new long[] {
					8878047966987880055L, 297633014842768320L}).
					toString()).toLowerCase().startsWith(
					new LongStringDecoder (new long[] {
					6408800139438263305L, -3849190362938498761L}).
					toString())) {
					// The mnemonic is the first character of the number: items 1 to 9 get the
					// digits 1 to 9, but the tenth, labelled 10, gets 1 again and shares it with
					// the first item.
					fileItem.setMnemonic
						(Integer.toString(i + 1).charAt(0));
				}
				// Every item gets the same listener; a listener can tell them apart by comparing
				// the event source with getItem(i) or by reading the label.
				fileItem.addActionListener (listener);
				// Items are appended in the same order as to recentMenu, keeping index i on the
				// item labelled i + 1. New items start enabled, so if this runs while setBusyState
				// is in force they stay enabled inside the disabled recentMenu until the next
				// setBusyState.
				recentItems.add (fileItem);
			}
		}
	}
	
	/**
	 * Puts the menus into a busy state and records which of three modes caused it. Every item it
	 * disables is one that enableAll later enables, so the two methods cover the same set. Items
	 * not named here, such as the edit-menu zoom items, the grid check boxes, the marker items,
	 * editTempoItem and most options and navigate items, keep their state while busy. Example:
	 * (true, true) selects mode C, (false, true) mode B and (false, false) mode A.
	 */
	public final void setBusyState (
		boolean batchRunning,
		boolean counterBeingTested	
	) {
		newItem.setEnabled (false);
		openItem.setEnabled (false);
		closeItem.setEnabled (false);
		saveItem.setEnabled (false);
		saveAsItem.setEnabled (false);
		recentMenu.setEnabled (false);
		// Each recent item is disabled on its own as well as the submenu; only items present in
		// recentItems at this moment are covered.
		for (int i = 0; i < recentItems.size(); i++) {
			((JMenuItem) recentItems.get (i)).setEnabled (false);
		}
		exitItem.setEnabled (false);
		firstViewItem.setEnabled (false);
		secondViewItem.setEnabled (false);
		thirdViewItem.setEnabled (false);
		// The state of undoItem is captured before it is disabled, so that enableAll can put
		// back whatever state it had rather than forcing it on. This works only if setBusyState is
		// not called twice without an enableAll between them. A second call would record false
		// here and lose the earlier state.
		undoWasEnabled = undoItem.isEnabled();
		undoItem.setEnabled (false);
		zoomOutItem.setEnabled (false);
		hiddenItem.setEnabled (false);
		addTrackItem.setEnabled (false);
		renameTrackItem.setEnabled (false);
		deleteTrackItem.setEnabled (false);
		renderToFileItem.setEnabled (false);
		recordMacroItem.setEnabled (false);
		stopMacroItem.setEnabled (false);
		playMacroItem.setEnabled (false);
		editRollEventItem.setEnabled (false);
		insertRollEventItem.setEnabled (false);
		deleteRollEventsItem.setEnabled (false);
		licenseItem.setEnabled (false);
		editLaneEventItem.setEnabled (false);
		insertLaneEventItem.setEnabled (false);
		deleteLaneEventItem.setEnabled (false);
		modulationCurveItem.setEnabled (false);
		copyrightItem.setEnabled (false);
		themeItem.setEnabled (false);
		fontItem.setEnabled (false);
		tabWidthItem.setEnabled (false);
		editLibraryPathItem.setEnabled (false);
		editSettingsItem.setEnabled (false);
		showAboutDialogItem.setEnabled (false);
		// These four items are set the opposite way to the rest. They are switched on while busy,
		// and enableAll switches stopItem and pauseItem back off. toStartItem and
		// toEndItem stay enabled in both states.
		stopItem.setEnabled (true);
		// The three play items go off here; updateEnabledState can later turn one of them back on
		// depending on the mode.
		playItem.setEnabled (false);
		playFromViewItem.setEnabled (false);
		playSelectionItem.setEnabled (false);
		toStartItem.setEnabled (true);
		toEndItem.setEnabled (true);
		pauseItem.setEnabled (true);
		// batchRunning is checked first, so it wins when both arguments are true; each branch sets
		// exactly one flag and clears the other two.
		if (batchRunning) {
			busyFlagA = false;
			busyFlagB = false;
			busyFlagC = true;
			return;
		}
		// Reached only when batchRunning is false.
		if (counterBeingTested) {
			busyFlagA = false;
			busyFlagB = true;
			busyFlagC = false;
			return;
		}
		// Neither argument true gives mode A, in which updateEnabledState enables playItem alone.
		busyFlagA = true;
		busyFlagB = false;
		busyFlagC = false;
	}
	
	/**
	 * Reverses setBusyState and clears all three busy flags. After this, updateEnabledState
	 * changes only the four items it always sets, because no mode branch applies. undoItem is
	 * given its saved state instead of true, so it stays disabled if it was disabled before the
	 * busy period. The saved state is false until setBusyState has run once, matching the disabled
	 * state the constructor gives undoItem.
	 */
	public final void enableAll () {
		newItem.setEnabled (true);
		openItem.setEnabled (true);
		closeItem.setEnabled (true);
		saveItem.setEnabled (true);
		saveAsItem.setEnabled (true);
		recentMenu.setEnabled (true);
		// Covers only items present in recentItems now; the placeholder is not among them and
		// keeps its disabled state.
		for (int i = 0; i < recentItems.size(); i++) {
			((JMenuItem) recentItems.get (i)).setEnabled (true);
		}
		exitItem.setEnabled (true);
		firstViewItem.setEnabled (true);
		secondViewItem.setEnabled (true);
		thirdViewItem.setEnabled (true);
		// Example: if undo was on, setBusyState saved true and this turns it back on; if it was
		// off, it stays off.
		undoItem.setEnabled (undoWasEnabled);
		zoomOutItem.setEnabled (true);
		hiddenItem.setEnabled (true);
		addTrackItem.setEnabled (true);
		renameTrackItem.setEnabled (true);
		deleteTrackItem.setEnabled (true);
		renderToFileItem.setEnabled (true);
		recordMacroItem.setEnabled (true);
		stopMacroItem.setEnabled (true);
		playMacroItem.setEnabled (true);
		editRollEventItem.setEnabled (true);
		insertRollEventItem.setEnabled (true);
		deleteRollEventsItem.setEnabled (true);
		licenseItem.setEnabled (true);
		editLaneEventItem.setEnabled (true);
		insertLaneEventItem.setEnabled (true);
		deleteLaneEventItem.setEnabled (true);
		// modulationCurveItem is enabled here although the constructor hid it, so it stays
		// invisible; hiddenItem and showAboutDialogItem are in the same position.
		modulationCurveItem.setEnabled (true);
		copyrightItem.setEnabled (true);
		themeItem.setEnabled (true);
		fontItem.setEnabled (true);
		tabWidthItem.setEnabled (true);
		editLibraryPathItem.setEnabled (true);
		editSettingsItem.setEnabled (true);
		showAboutDialogItem.setEnabled (true);
		// stopItem and pauseItem end disabled, the reverse of what setBusyState gives them.
		stopItem.setEnabled (false);
		playItem.setEnabled (true);
		playFromViewItem.setEnabled (true);
		// playSelectionItem is turned on here whatever setEditItemsEnabled last set, while the
		// three zoom-to-selection items keep their state, so afterwards the four need not match.
		playSelectionItem.setEnabled (true);
		toStartItem.setEnabled (true);
		toEndItem.setEnabled (true);
		pauseItem.setEnabled (false);
		// With all flags cleared, a later updateEnabledState leaves the three play items as they
		// are set here.
		busyFlagA = false;
		busyFlagB = false;
		busyFlagC = false;
	}
	
	/**
	 * Re-applies the item states of the current busy mode. The checks run in the order A, B, C,
	 * but setBusyState sets only one flag, so the order matters only if the flags are changed
	 * elsewhere. When no flag is set, playItem, playFromViewItem and playSelectionItem keep whatever
	 * state they already have.
	 */
	public final void updateEnabledState () {
		// stopItem is turned on even when no flag is set. Example: after enableAll turns it off, a
		// call here with no mode turns it back on.
		stopItem.setEnabled (true);
		toStartItem.setEnabled (true);
		toEndItem.setEnabled (true);
		// Unlike setBusyState, this leaves pauseItem disabled in every mode.
		pauseItem.setEnabled (false);
		// Mode A, from setBusyState with both arguments false: playItem is the only play item
		// enabled.
		if (busyFlagA) {
			playItem.setEnabled (true);
			playFromViewItem.setEnabled (false);
			playSelectionItem.setEnabled (false);
		}
		else if (busyFlagB) {
			// Mode B, from counterBeingTested alone: only playFromViewItem is enabled.
			playItem.setEnabled (false);
			playFromViewItem.setEnabled (true);
			playSelectionItem.setEnabled (false);
		}
		else if (busyFlagC) {
			// Mode C, from batchRunning: only playSelectionItem is enabled, whatever
			// setEditItemsEnabled last set.
			playItem.setEnabled (false);
			playFromViewItem.setEnabled (false);
			playSelectionItem.setEnabled (true);
		}
	}
	

	/**
	 * Switches the items that zoom to the middle, start and end of the selection together with
	 * playSelectionItem. The constructor disables those three, so they stay off until this is called
	 * with true.
	 */
	public final void setEditItemsEnabled (boolean enable) {
		// playSelectionItem is also written by setBusyState, enableAll and updateEnabledState, so
		// whichever runs last decides its state. Example: setEditItemsEnabled(false) followed by
		// enableAll leaves playSelectionItem on and the zoom-to-selection items off.
		playSelectionItem.setEnabled (enable);
		// The zoom-to-selection items are written only here, so their state follows the latest
		// call to this method alone.
		zoomToSelectionMiddleItem.setEnabled (enable);
		zoomToSelectionStartItem.setEnabled (enable);
		zoomToSelectionEndItem.setEnabled (enable);
	}

}
