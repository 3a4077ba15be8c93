/*
 * Builds a Swing menu bar of eight top-level menus whose labels come from
 * XmlLookupTable.lookupValue and whose mnemonic letters come from XmlLookupTable.lookupMarker,
 * each keyed by a string that LongStringDecoder decodes from a long array. Items are exposed as
 * public fields and getters for other code. Afterwards the bar moves between a normal state and
 * reduced states. disableForMode and disableAllForDefaultMode snapshot several enabled flags and
 * record a mode. restoreNavigateState uses that mode to choose among viewItem3, viewItem5 and
 * viewItem6, and restoreEnabledState writes the snapshot back and clears the mode. The
 * recent-files submenu is rebuilt on demand from SessionState, and getRecentItem reads it back by
 * index.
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
 * Final JMenuBar subclass. The constructor builds every menu once. After that, the methods here
 * change only enabled states, the mode flags, the snapshot and the recent-file entries.
 */
public final class MainMenuBar3 extends JMenuBar {
	/**
	 * Top-level menus like this one are private, so callers reach the entries through the public
	 * item fields or the getters rather than through the menu objects.
	 */
	private JMenu fileMenu;

	/**
	 * The first four file entries, in this order. The first three get menu-shortcut accelerators
	 * in the constructor and saveAsItem gets none. Both disable methods switch all four off and
	 * restoreEnabledState switches them back on.
	 */
	public JMenuItem newItem, openItem, saveItem, saveAsItem;

	/**
	 * Submenu nested in fileMenu between saveAsItem and closeItem. rebuildRecentMenu replaces its
	 * contents as a whole. The disable methods switch off the submenu itself as well as each item
	 * held in recentItems.
	 */
	private JMenu recentMenu;

	/**
	 * Disabled placeholder that is the only entry of recentMenu until rebuildRecentMenu runs with
	 * a non-empty list. The removeAll call in that method drops it, and nothing in this class adds
	 * it back.
	 */
	private JMenuItem recentEmptyItem;

	/**
	 * Items built by rebuildRecentMenu, kept in the same order as SessionState's recent file list,
	 * so index n here matches getRecentFileName(n) from the last rebuild that ran. It starts empty
	 * with capacity 0, so the disable and restore loops over it do nothing until the first
	 * rebuild.
	 */
	private Vector<JMenuItem> recentItems;

	/**
	 * Last file entry, after the recent submenu. It is disabled and re-enabled together with the
	 * other file entries.
	 */
	public JMenuItem closeItem;

	/**
	 * Edit menu holding editItem1 to editItem12 in numeric order, split by two separators into
	 * items 1 to 3, items 4 to 11, and item 12 on its own.
	 */
	private JMenu editMenu;

	/**
	 * The mode methods force editItem1 to editItem3 on or off. editItem4 to editItem8 start
	 * enabled and only have their state snapshotted by disableForMode. editItem9 starts disabled
	 * and is also driven by setEditGroupEnabled.
	 */
	public JMenuItem editItem1, editItem2, editItem3, editItem4, editItem5, editItem6, editItem7, editItem8, editItem9;

	/**
	 * editItem10 and editItem11 start disabled and belong to the setEditGroupEnabled group.
	 * editItem12 stands alone after the second separator and is simply switched off and on by the
	 * mode methods.
	 */
	public JMenuItem editItem10, editItem11, editItem12;

	/**
	 * View menu, which also holds the zoom and layout submenus after its third separator.
	 */
	private JMenu viewMenu;

	/**
	 * viewItem1 sits before the first separator and viewItem10 between the second and third. Each
	 * state method rewrites the combined on and off pattern of viewItem2 to viewItem9.
	 */
	public JMenuItem viewItem1, viewItem2, viewItem3, viewItem4, viewItem5, viewItem6, viewItem7, viewItem8, viewItem9;

	public JMenuItem viewItem10;

	/**
	 * Submenu placed in the view menu right after the third separator, holding zoomItem1 to
	 * zoomItem7.
	 */
	private JMenu zoomMenu;

	/**
	 * Of the seven zoom entries, only zoomItem1 and zoomItem3 are switched by the mode methods. No
	 * method in this class changes the other five.
	 */
	public JMenuItem zoomItem1, zoomItem2, zoomItem3, zoomItem4, zoomItem5, zoomItem6, zoomItem7;

	/**
	 * These two follow the zoom submenu in the view menu. The mode methods disable and re-enable
	 * them along with the bulk of the items.
	 */
	public JMenuItem viewItem11, viewItem12;

	/**
	 * Submenu placed between viewItem12 and viewItem13, holding layoutItem1 to layoutItem3.
	 */
	private JMenu layoutMenu;

	/**
	 * The mode methods switch layoutItem1 and layoutItem2. No method here touches layoutItem3.
	 */
	public JMenuItem layoutItem1, layoutItem2, layoutItem3;

	/**
	 * Last entry of the view menu, after the layout submenu. The mode methods switch it.
	 */
	public JMenuItem viewItem13;

	/**
	 * Tools menu, in this order: two plain items, five check items, two more items, the first
	 * submenu, and then separator-delimited groups that end with the second submenu and
	 * toolsItem9.
	 */
	private JMenu toolsMenu;

	public JMenuItem toolsItem1, toolsItem2;

	/**
	 * Five check items placed after toolsItem2, each explicitly set unchecked before it is added.
	 * Of these, only toolsCheck3 is switched by the mode methods.
	 */
	public PersistentCheckBoxItem toolsCheck1, toolsCheck2, toolsCheck3, toolsCheck4, toolsCheck5;

	/**
	 * The mode methods switch toolsItem3 but not toolsItem4.
	 */
	public JMenuItem toolsItem3, toolsItem4;

	/**
	 * First tools submenu, placed after toolsItem4 and before the first tools separator.
	 */
	private JMenu toolsSubmenu;

	/**
	 * toolsSubItem1 and toolsSubItem3 follow the mode methods. No method here touches
	 * toolsSubItem2.
	 */
	public JMenuItem toolsSubItem1, toolsSubItem2, toolsSubItem3;

	/**
	 * Group between the first and second tools separators. The mode methods switch both items.
	 */
	public JMenuItem toolsItem5, toolsItem6;

	/**
	 * The only tools check item that sits alone between separators. Unlike toolsCheck1 to
	 * toolsCheck5, the constructor does not call setState on it, so it starts in whatever state
	 * its own constructor gives it. The mode methods switch it.
	 */
	public PersistentCheckBoxItem toolsCheck6;

	/**
	 * Group after the third tools separator, followed by the second submenu. The mode methods
	 * switch both items.
	 */
	public JMenuItem toolsItem7, toolsItem8;

	/**
	 * Second tools submenu, with two entries. Only toolsSubTwoItem2 follows the mode methods.
	 */
	private JMenu toolsSubmenuTwo;

	public JMenuItem toolsSubTwoItem1, toolsSubTwoItem2;

	/**
	 * Last tools entry, after the fourth separator. The mode methods switch it.
	 */
	public JMenuItem toolsItem9;

	/**
	 * Navigate menu, separated into five groups. It ends with navigateItem12 alone after the last
	 * separator.
	 */
	private JMenu navigateMenu;

	/**
	 * navigateItem1 to navigateItem3 form the first group and are switched by the mode methods.
	 * navigateItem4 and navigateItem5 are not.
	 */
	public JMenuItem navigateItem1, navigateItem2, navigateItem3, navigateItem4, navigateItem5;

	/**
	 * navigateItem7 is added to the menu before navigateItem6, so it appears above it. The numbers
	 * in the field names do not give the visual order.
	 */
	public JMenuItem navigateItem6, navigateItem7;

	/**
	 * Check item that opens the third navigate group. The constructor does not call setState on it
	 * and the mode methods do not touch it.
	 */
	public PersistentCheckBoxItem navigateCheck1;

	/**
	 * Both disable methods switch these two off and restoreEnabledState switches them back on.
	 */
	public JMenuItem navigateItem8, navigateItem9;

	/**
	 * Check item that, unlike navigateCheck1, is disabled and re-enabled by the mode methods.
	 */
	public PersistentCheckBoxItem navigateCheck2;

	/**
	 * The mode methods leave these two alone. Besides the public fields, they are reachable
	 * through their getters.
	 */
	public JMenuItem navigateItem10, navigateItem11;

	/**
	 * Final navigate entry after the last separator. The mode methods switch it.
	 */
	public JMenuItem navigateItem12;

	/**
	 * Bookmarks menu: six bookmark submenus first, then bookmarksItem1 to bookmarksItem7, a
	 * separator, bookmarksItem8 and bookmarksItem9, and the two check items.
	 */
	private JMenu bookmarksMenu;

	/**
	 * Six bookmark submenus indexed 0 to 5. Each is created with a single disabled placeholder
	 * item, stored at the same index in bookmarkItems.
	 */
	public JMenu bookmarkMenus[];

	/**
	 * One flag per bookmark submenu, parallel to bookmarkMenus by index. All are true once the
	 * constructor finishes.
	 */
	public boolean bookmarkFlags[];

	/**
	 * Placeholder item of each bookmark submenu, parallel to bookmarkMenus. Each starts disabled
	 * and the mode methods do not touch any of them.
	 */
	public JMenuItem bookmarkItems[];

	/**
	 * None of the nine plain bookmark entries is switched by the mode methods.
	 */
	public JMenuItem bookmarksItem1, bookmarksItem2, bookmarksItem3, bookmarksItem4, bookmarksItem5;

	public JMenuItem bookmarksItem6, bookmarksItem7, bookmarksItem8, bookmarksItem9;

	/**
	 * Two check items at the end of the bookmarks menu. Both start unchecked and both have
	 * getters.
	 */
	public PersistentCheckBoxItem bookmarksCheck1, bookmarksCheck2;

	/**
	 * Help menu with the single entry helpItem1, placed seventh in the bar just before the window
	 * menu.
	 */
	private JMenu helpMenu;

	public JMenuItem helpItem1;

	/**
	 * Window menu, last in the bar, with twelve entries and no separators.
	 */
	private JMenu windowMenu;

	/**
	 * The mode methods switch windowItem1, windowItem2 and windowItem4. windowItem4 is also hidden
	 * in the constructor, so its enabled state shows only if other code makes it visible.
	 */
	public JMenuItem windowItem1, windowItem2, windowItem3, windowItem4, windowItem5, windowItem6, windowItem7;

	public JMenuItem windowItem8, windowItem9, windowItem10, windowItem11, windowItem12;

	/**
	 * Record of which reduced state was last entered. disableForMode sets exactly one of the
	 * three, disableAllForDefaultMode sets modeNone, and the constructor and restoreEnabledState
	 * clear all three. restoreNavigateState picks its viewItem3, viewItem5 or viewItem6 pattern
	 * from them.
	 */
	private boolean modeNone, modeTwo, modeThree;

	/**
	 * Snapshot of enabled states that the disable methods take and restoreEnabledState writes
	 * back. savedItem1Enabled belongs to viewItem1 and the other numbered flags to editItem4 to
	 * editItem11. stateSaved is set to false by the constructor, both disable methods and
	 * restoreEnabledState.
	 */
	private boolean stateSaved, savedItem1Enabled, savedItem4Enabled, savedItem5Enabled, savedItem6Enabled, savedItem7Enabled;

	private boolean savedItem8Enabled, savedItem9Enabled, savedItem10Enabled, savedItem11Enabled;

	/**
	 * Builds the menus in bar order, adding each top-level menu to the bar once it is filled. It
	 * then assigns mnemonics, clears the mode flags, and seeds the snapshot and the bookmark
	 * flags. The visible text of every label is whatever XmlLookupTable yields for the decoded
	 * key.
	 */
	public MainMenuBar3() {

		// Label pattern used throughout: the long array is decoded to a key and the lookup result
		// becomes the text. For plain entries, JMenu.add(String) creates the JMenuItem and returns
		// it, and that is how each item field gets its value.
		fileMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8492732441545622698l, 3187483885840820517l
		}).toString()));

		newItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1578138017538181831l, -7500037031462742947l
		}).toString()));
		// The modifier comes from the default Toolkit's menu shortcut mask rather than a fixed
		// key, so the same letter works with the platform's usual menu modifier. openItem,
		// saveItem and viewItem1 are built the same way.
		newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().
		    getMenuShortcutKeyMask()));

		openItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5350101117964858987l, 6952993724936482683l
		}).toString()));
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit()
		                                               .getMenuShortcutKeyMask()));

		saveItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6625258478093591089l, -2808242690738155266l
		}).toString()));
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit()
		                                               .getMenuShortcutKeyMask()));

		// Save As gets no accelerator, unlike the three entries above it.
		saveAsItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			638844028743955005l, 8948727112093024549l, 2071653078357642664l
		}).toString()));

		// The recent submenu is created and added before closeItem, which places it between
		// saveAsItem and closeItem in the file menu.
		recentMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			9113270023303708795l, -141343883371486108l, -4671222988835938932l
		}).toString()));

		fileMenu.add(recentMenu);

		// Placeholder shown until a recent list has been built. Disabling it below keeps it from
		// being chosen.
		recentEmptyItem = recentMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			3429534338164121550l, 82575433587843346l
		}).toString()));

		recentEmptyItem.setEnabled(false);

		// Stays empty until rebuildRecentMenu runs. The loops in the disable and restore methods
		// and the size check in getRecentItem all read this vector.
		recentItems = new Vector<JMenuItem>(0);

		closeItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3453836935320777597l, -4689822966162773079l
		}).toString()));

		// The order in which menus are added to the bar fixes their left-to-right order: file,
		// edit, view, tools, navigate, bookmarks, help, window.
		add(fileMenu);

		editMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2457126194800815438l, 7082278966932081019l
		}).toString()));

		editItem1 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8019701832929107347l, -686315094216967482l, 8952214370681873356l, 8768846127335411417l
		}).toString()));

		editItem2 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8077635984538366923l, -6139844540251719836l, 2469151329052103409l, -6081209783490415521l
		}).toString()));

		editItem3 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5833071430966476803l, 5554998491238432254l, -770931341441037832l, 6397094166491316102l
		}).toString()));

		// The separator style depends on Theme.flatBorders. When it is set, an explicit JSeparator
		// with a Theme.white background is inserted; otherwise the menu's default separator is
		// used. This two-branch block recurs at every group break in every menu, so a styling
		// change has to be made in each copy.
		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			editMenu.add(separator);
		} else {
			editMenu.addSeparator();
		}

		editItem4 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5723467012591894124l, 6801203400213449975l, 4902347147512911550l, 8542488876204183016l
		}).toString()));

		editItem5 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			500718282671431985l, 2088329528266353177l, 3824416120275628699l, -7349097112712934836l
		}).toString()));

		editItem6 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1038945905181485482l, 5366956939032717487l, 3572755818675110320l, -4979564028722549222l
		}).toString()));

		editItem7 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5350918518961173783l, -3143942323218824904l, -6634842888359256063l, 6805667388976976148l
		}).toString()));

		editItem8 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1348367197391664707l, 1481034892287343224l, 9042736642883394895l, 6564341330071760014l
		}).toString()));

		editItem9 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3072853426096195259l, 4903117554717123708l, -7448944058642952077l, -5148884864119450127l,
			1182364598523461603l
		}).toString()));

		// editItem9, editItem10 and editItem11 start disabled, matching the initial false values
		// of their snapshot flags. A restoreEnabledState call before any disable call therefore
		// leaves them disabled.
		editItem9.setEnabled(false);

		editItem10 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-1871439846080752084l, -5545935712723548863l, -1161662441294312047l, 450089257169240399l
		}).toString()));

		editItem10.setEnabled(false);

		editItem11 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1398723740927510603l, 5867545574040558904l, -996495417850272198l,
			1119244551140499772l, -6538533080827619612l, 3591384301923581509l
		}).toString()));

		editItem11.setEnabled(false);

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			editMenu.add(separator);
		} else {
			editMenu.addSeparator();
		}

		editItem12 = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5717780164464628620l, -1887025535406859487l, -1543563186781107691l
		}).toString()));

		// The edit menu joins the bar only after all its entries exist, which keeps it second,
		// right after the file menu.
		add(editMenu);

		viewMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2140277721827171548l, -8272447522538687391l, 7115758730624027639l
		}).toString()));

		viewItem1 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			3265766365018616541l, -5522281768313099886l
		}).toString()));

		// viewItem1 uses the Z key with the menu shortcut modifier and starts disabled, matching
		// the initial false value of savedItem1Enabled.
		viewItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().
		    getMenuShortcutKeyMask()));

		viewItem1.setEnabled(false);

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			viewMenu.add(separator);
		} else {
			viewMenu.addSeparator();
		}

		viewItem2 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2290592932863060231l, -4381435719721314213l
		}).toString()));
		// viewItem2 and viewItem4 start disabled. restoreEnabledState leaves the same two off
		// while it enables viewItem3 and viewItem5 to viewItem9.
		viewItem2.setEnabled(false);

		viewItem3 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3066181826745077050l, 993395438370030319l
		}).toString()));

		viewItem4 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-7740925288127711964l, 5569006058169021517l
		}).toString()));
		viewItem4.setEnabled(false);

		viewItem5 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-922749571748092385l, -8711867217020840918l, -4655368638843310771l
		}).toString()));

		viewItem6 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8594024744546194816l, 2681876327926165706l, 4051745815770156818l
		}).toString()));

		viewItem7 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2748438413317762075l, -974074719126633920l, -371461707985660738l, 2126986949364831804l
		}).toString()));

		viewItem8 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8056568292117135084l, 206410545028651127l, 5140898988840434397l, 1640490942872544341l
		}).toString()));

		viewItem9 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8417998304256009041l, -750845043748372471l, 2960514155359922344l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			viewMenu.add(separator);
		} else {
			viewMenu.addSeparator();
		}

		viewItem10 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2369506319624101236l, 7083621025469034395l, 308735126136478147l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			viewMenu.add(separator);
		} else {
			viewMenu.addSeparator();
		}

		zoomMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-37368355153723689l, -2558046880345803728l, 7554474613992653744l
		}).toString()));

		// The zoom submenu goes in right after the third view separator, so the zoom entries open
		// from it rather than appearing directly in the view menu.
		viewMenu.add(zoomMenu);

		boolean bool = (Flags.enabled);

		zoomItem1 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2112387198833084771l, 5592744466360595746l, -3516546706314911430l, 6528975080351685940l
		}).toString()));

		zoomItem2 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8217766090322186453l, 7554556968049805915l, -2246890035032299127l, -9185150129113606940l
		}).toString()));

		zoomItem3 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2206301194907055112l, -6245394085544101364l, 3911918070313879834l, 1182537466450327810l,
			-8518415132697858716l
		}).toString()));

		zoomItem4 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3717480531091086415l, -216048721293274610l, 73433183704397831l, -5786223558989766216l,
			-7728057753355977521l
		}).toString()));

		zoomItem5 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8815020481189100600l, -2129438390513961166l, -5379532634770715190l, -4355198424354100322l,
			867647783180945350l
		}).toString()));

		zoomItem6 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			982281524135178170l, -3234115180395341618l, -5463752629214250990l
		}).toString()));

		zoomItem7 = zoomMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5783470929559998358l, -2048674924968743237l, 1616424095104416992l, 7641587852433788413l
		}).toString()));

		viewItem11 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6984909519643125538l, -8471373274031244363l, -7359569647754672438l
		}).toString()));

		viewItem12 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3812031755447284092l, -321730863960024493l, -4323393475292310280l
		}).toString()));

		layoutMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8884354361024088718l, -2970446406357241614l, 2920029701710292142l
		}).toString()));

		// The layout submenu is added after viewItem12, which places its three entries between
		// viewItem12 and viewItem13.
		viewMenu.add(layoutMenu);

		layoutItem1 = layoutMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-7976007509327559626l, 3159131757156089736l, -7629219130916056578l
		}).toString()));

		layoutItem2 = layoutMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2134156832318339293l, 8372933948064007220l
		}).toString()));

		layoutItem3 = layoutMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			571888699728320911l, -1962841210524358318l, -1621032684069183629l
		}).toString()));

		viewItem13 = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2806278656249680134l, 8907566307055710418l, -2876732367184726378l,
			7540384776779775035l, -6019198154057305240l
		}).toString()));

		// The view menu is added third, after the edit menu.
		add(viewMenu);

		toolsMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-9063931786510124057l, 7158646753567001688l
		}).toString()));

		toolsItem1 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			677435341953366672l, 4306765863389241078l, -8784621860505593119l
		}).toString()));

		toolsItem2 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3357388189270511963l, -4733597077340925708l
		}).toString()));

		// Check items are created with their own constructor and then added, unlike plain entries
		// that JMenu.add(String) creates. setState(false) makes each one start unchecked before it
		// is added.
		toolsCheck1 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-1207697125242651305l, 4509878254434758064l
		}).toString()));

		toolsCheck1.setState(false);

		toolsMenu.add(toolsCheck1);

		toolsCheck2 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			3887776031351787007l, -5453495290057111298l
		}).toString()));

		toolsCheck2.setState(false);

		toolsMenu.add(toolsCheck2);

		toolsCheck3 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6754075804150355784l, 4496566518674459449l, 7126414785577138765l
		}).toString()));

		toolsCheck3.setState(false);

		toolsMenu.add(toolsCheck3);

		toolsCheck4 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-7023110247312495040l, -1563558543113868074l, -8151718683979964192l, -7848079909202047564l
		}).toString()));

		toolsCheck4.setState(false);

		toolsMenu.add(toolsCheck4);

		toolsCheck5 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-721593922105640908l, -5054044649775496599l, -5567913059282875400l, 1183373772028667857l
		}).toString()));

		toolsCheck5.setState(false);

		toolsMenu.add(toolsCheck5);

		toolsItem3 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			727529861822795640l, 6207199931135742777l, 2448973280543739509l
		}).toString()));

		toolsItem4 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5762621826919679941l, 2310532637049658368l, -3623081544842446785l, -5437011542263582118l
		}).toString()));

		toolsSubmenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-4818471185456280847l, -6112869199984820865l, 1024439044333695558l
		}).toString()));

		// The first tools submenu goes in after toolsItem4, before the first tools separator.
		toolsMenu.add(toolsSubmenu);

		toolsSubItem1 = toolsSubmenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-1618136978003801026l, 2343906429719464999l, 8875349943564787884l,
			7451198605783534909l, 1565211145119808578l
		}).toString()));

		toolsSubItem2 = toolsSubmenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-685338775820726011l, -668055578698973626l, 3417543830383052639l,
			5374057624814362079l
		}).toString()));

		toolsSubItem3 = toolsSubmenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-960869566099042690l, 8470854480827359436l, 595723534212317604l,
			-1269192615103571553l, -3648719238000614869l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			toolsMenu.add(separator);
		} else {
			toolsMenu.addSeparator();
		}

		toolsItem5 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-9172799589923707641l, 8970856882216507899l, -5291849911260481880l
		}).toString()));

		toolsItem6 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2920982195658023275l, -5792316357105634460l, 6018245739055523893l, 860313312351875183l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			toolsMenu.add(separator);
		} else {
			toolsMenu.addSeparator();
		}

		// toolsCheck6 is added without a setState call, unlike the five check items above.
		toolsCheck6 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			6219145357685117067l, -942657268627697955l, 176569514763055050l
		}).toString()));

		toolsMenu.add(toolsCheck6);

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			toolsMenu.add(separator);
		} else {
			toolsMenu.addSeparator();
		}

		toolsItem7 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2552009563747746934l, 3316188472795287201l, -6980042699193132908l, -5405127210953193150l
		}).toString()));

		toolsItem8 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			3228172474281638165l, -634820194873757027l, 1557075755151303592l,
			-8541954924989042436l, -7239996123130950796l
		}).toString()));

		toolsSubmenuTwo = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2802345100254474359l, 3948595322926707195l, -2795340476115383579l
		}).toString()));

		// The second tools submenu follows toolsItem8 and comes before the last tools separator
		// and toolsItem9.
		toolsMenu.add(toolsSubmenuTwo);

		toolsSubTwoItem1 = toolsSubmenuTwo.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5913102252363421052l, -4466692744719677274l, -7420481392839470317l, -178056281202394195l
		}).toString()));

		toolsSubTwoItem2 = toolsSubmenuTwo.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			4143660018112088140l, 9004945443032702576l, -2624567224171310119l, -5909348965821560044l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			toolsMenu.add(separator);
		} else {
			toolsMenu.addSeparator();
		}

		toolsItem9 = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6955690162865344080l, 945047955817150884l
		}).toString()));

		// The tools menu is added fourth in the bar.
		add(toolsMenu);

		navigateMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			193577447566661380l, -822049623578606291l
		}).toString()));

		navigateItem1 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2945064781126522440l, -7506915880192240123l, 2535101368840179975l
		}).toString()));

		navigateItem2 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			4869041999524976573l, -3661877523954928271l
		}).toString()));

		navigateItem3 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5871009267905091828l, -5061902997959287519l, 983670940651203657l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			navigateMenu.add(separator);
		} else {
			navigateMenu.addSeparator();
		}

		navigateItem4 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3594228971285734415l, 3444115374307190160l, 7483136627945581646l, 5841677650576992458l
		}).toString()));

		navigateItem5 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1722777634021180184l, 3970934314600674717l, -8328181391250115503l, -409264007063119147l
		}).toString()));

		// navigateItem7 is added before navigateItem6, so the menu shows item 7 above item 6.
		navigateItem7 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2342495352176747713l, -665321529806289247l, -3992867419149256586l, -2593046076758013856l
		}).toString()));

		navigateItem6 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2821364663887071473l, -5217043224531586804l, -98794096188649880l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			navigateMenu.add(separator);
		} else {
			navigateMenu.addSeparator();
		}

		// navigateCheck1 opens the group after the second navigate separator. Like navigateCheck2
		// below, it gets no setState call.
		navigateCheck1 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			6433580948443836825l, 7181771793546200452l
		}).toString()));

		navigateMenu.add(navigateCheck1);

		navigateItem8 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-1277647235599261856l, 1675329683785518339l, -4437997374288766904l
		}).toString()));

		navigateItem9 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6110028437945812371l, 3072176777988640720l, 8024738411407635422l
		}).toString()));

		navigateCheck2 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8029378304412273935l, 6413007426663136104l, -7972787664837302008l
		}).toString()));

		navigateMenu.add(navigateCheck2);

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			navigateMenu.add(separator);
		} else {
			navigateMenu.addSeparator();
		}

		navigateItem10 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2259960909823370399l, -5429532654971545318l, -1267308114925136093l, -4188378504299949633l
		}).toString()));

		navigateItem11 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			513855092731393700l, -8745961114251869260l, -2637722620034233601l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			navigateMenu.add(separator);
		} else {
			navigateMenu.addSeparator();
		}

		navigateItem12 = navigateMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5049786702100702902l, 3064252100371125523l, -2013988088552631088l
		}).toString()));

		// The navigate menu is added fifth, before the bookmarks menu.
		add(navigateMenu);

		// The bookmarks menu starts with six submenus, kept in bookmarkMenus so the loop below can
		// attach them and their placeholders by index.
		bookmarksMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2357932894528306347l, -5316623149838412109l, 4543931190030865639l
		}).toString()));

		String bookmarksStrings[] = StringTable.values;

		// Both arrays hold six entries, one per bookmark submenu. The loop below runs to
		// bookmarkMenus.length, so bookmarkItems must be at least that long.
		bookmarkMenus = new JMenu[6];

		String bookmarksItemStrings[] = StringTable.values;

		bookmarkItems = new JMenuItem[6];

		bookmarkMenus[0] = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-7874089682242437513l, 4794137980575024807l
		}).toString()));

		bookmarkMenus[1] = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			6377657889575407179l, 3527547001279930371l, -733606411121313008l
		}).toString()));

		bookmarkMenus[2] = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2476129793579717764l, -7120796106835299137l, 9009565451108435101l
		}).toString()));

		bookmarkMenus[3] = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3072138921128696582l, 6897470624963527633l, -5591296193153483030l
		}).toString()));

		bookmarkMenus[4] = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			877425425511929707l, 5300589781580563517l, 3340539428050411735l
		}).toString()));

		bookmarkMenus[5] = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2735400817639030045l, -3909871215846110056l
		}).toString()));

		// For each index from 0 to 5, the submenu is added to the bookmarks menu and given one
		// item. That item's label uses the same key every time, and the item is stored at the same
		// index in bookmarkItems and disabled. The submenus end up in array order above
		// bookmarksItem1.
		for(int x = 0; x < bookmarkMenus.length; x++) {
			bookmarksMenu.add(bookmarkMenus[x]);
			bookmarkItems[x] = bookmarkMenus[x].add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				5461977852436598202l, 5732107410598258135l
			}).toString()));

			bookmarkItems[x].setEnabled(false);
		}

		// Plain bookmark entries follow the six submenus: bookmarksItem1 to bookmarksItem7 before
		// the separator, bookmarksItem8 and bookmarksItem9 after it.
		bookmarksItem1 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6940289349508366341l, 6638790946599032597l
		}).toString()));

		bookmarksItem2 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6909496608398370027l, -6531651980549332581l, 6438505232464584219l, 8108222455868945817l
		}).toString()));

		bookmarksItem3 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			791681207339479818l, 1474466765213491458l, -7703439581073904539l, 1810133491694820979l
		}).toString()));

		bookmarksItem4 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8013869304134209021l, 6563762447094771450l
		}).toString()));

		bookmarksItem5 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2478027854692045285l, 8957675065209239108l, 5445185810222312668l
		}).toString()));

		bookmarksItem6 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5620715421096777295l, -3059605281289742260l, -6821270085982998499l
		}).toString()));

		bookmarksItem7 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-1125901308408895561l, 6880079256766244261l, 6895013886779821262l
		}).toString()));

		if(Theme.flatBorders) {
			JSeparator separator = new JSeparator();
			separator.setBackground(Theme.white);
			bookmarksMenu.add(separator);
		} else {
			bookmarksMenu.addSeparator();
		}

		bookmarksItem8 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-646431221384010938l, -3877012343000487040l, 5379779393356026298l
		}).toString()));
		bookmarksItem9 = bookmarksMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-4557720848383840985l, -4256767348865586146l, -4063940916410435525l
		}).toString()));

		// The two check items close the bookmarks menu, and each starts unchecked.
		bookmarksCheck1 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1048114549001143940l, 4568697158471492276l, 4150052685942432994l, -5615950591457247341l,
			-337536555551297958l
		}).toString()));

		bookmarksCheck1.setState(false);

		bookmarksMenu.add(bookmarksCheck1);

		bookmarksCheck2 = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8058846225245640516l, -3142768986545833565l, -2128982334166813662l, 7543424190792446410l,
			-752313661232568034l
		}).toString()));

		bookmarksCheck2.setState(false);

		bookmarksMenu.add(bookmarksCheck2);

		add(bookmarksMenu);

		helpMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-7403389032374441529l, -4527208025072979160l
		}).toString()));

		helpItem1 = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-6479801529408293628l, 2715611939382615733l, -2815715277987519108l
		}).toString()));

		// The help menu is added seventh, so the window menu ends up last in the bar.
		add(helpMenu);

		windowMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2733881793089252008l, -5966341870256707814l, 8419198221265403347l
		}).toString()));

		windowItem1 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-8448956671308360651l, -385865597782615086l, -3426811140424693782l
		}).toString()));

		windowItem2 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			516765583151588716l, -8039081458659579885l, 4805333122669515733l
		}).toString()));

		windowItem3 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-7108358481616459158l, 2529448609014607091l, -3006754128531781040l, 1671874498285309382l
		}).toString()));

		windowItem4 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5541999864395697673l, -7442320198020256644l, -1441612878094421920l, 5004282161913907857l
		}).toString()));
		// windowItem4 is created and added but hidden. The mode methods still enable and disable
		// it, and initializeMnemonics still gives it a mnemonic.
		windowItem4.setVisible(false);

		windowItem5 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3025215513140505319l, 3678231320748783893l, -3684281148932594775l
		}).toString()));

		windowItem6 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			7193761909009255944l, 1563658335151962166l, -7199817256929657784l, 2746383823812194226l
		}).toString()));

		windowItem7 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5534173611972766778l, -4610782992690139072l
		}).toString()));

		windowItem8 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-143399088591150274l, 2122764292314100196l, 9220151530313655719l
		}).toString()));

		windowItem9 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5844708363668558044l, 5887366402651876316l, -8149097680886915845l, -7476031574215796926l
		}).toString()));

		windowItem10 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			392728299462653715l, 4196267810778880576l, 3672524112408780741l
		}).toString()));

		windowItem11 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2511122226668112485l, 518841366645251457l, 5839696816814299506l
		}).toString()));

		windowItem12 = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			4822361859674139819l, 5277443196261949067l
		}).toString()));

		add(windowMenu);

		// Mnemonics are assigned only after every menu and item exists, because
		// initializeMnemonics dereferences the fields set above. Calling it earlier would reach
		// fields that are still null.
		initializeMnemonics();

		// All mode flags start false, as they are after restoreEnabledState. A
		// restoreNavigateState call before any disable call therefore leaves viewItem3, viewItem5
		// and viewItem6 as built.
		modeNone = false;
		modeTwo = false;
		modeThree = false;
		stateSaved = false;

		// The seed snapshot mirrors the constructed states. viewItem1 and editItem9 to editItem11
		// are disabled (false here) and editItem4 to editItem8 are enabled (true here). So
		// restoreEnabledState can run before any disable call without changing those items.
		savedItem1Enabled = false;
		savedItem4Enabled = true;
		savedItem5Enabled = true;
		savedItem6Enabled = true;
		savedItem7Enabled = true;
		savedItem8Enabled = true;
		savedItem9Enabled = false;
		savedItem10Enabled = false;
		savedItem11Enabled = false;

		String bookmarkKeys[] = StringTable.values;

		// One flag per bookmark submenu. The length of 6 matches bookmarkMenus, so an index valid
		// for one array is valid for the other.
		bookmarkFlags = new boolean[6];

		for(int x = 0; x < bookmarkFlags.length; x++)
			bookmarkFlags[x] = true;

	}

	/**
	 * Returns the recent item at index n, matching SessionState's file at that index as of the
	 * last rebuild that ran. An index outside 0 to size minus 1 throws nothing: a decoded message
	 * goes to ErrorLog and null is returned, so callers must handle null. Example: with three
	 * items, n of 3 or -1 logs and returns null, while n of 2 returns the third entry.
	 */
	public final JMenuItem getRecentItem(int n) {
		if((n < 0) || (n >= recentItems.size())) {
			String errorMessage = new LongStringDecoder(new long[] {
				9044511369924754514l, -1762813454864558072l, 3072196205353685808l, -8885979218309215036l,
				-8480915863558869653l, -2575499085438160393l, 1188831009558735267l, 4218809118507260056l
			}).toString();

			ErrorLog.logMessage(errorMessage);

			return null;
		}

		return recentItems.get(n);
	}

	/**
	 * The getters return the same objects held in the public fields, with no copy, so changes made
	 * through either reach the item shown in the menu.
	 */
	public final JMenuItem getEditItem4() {
		return editItem4;
	}

	public final JMenuItem getEditItem5() {
		return editItem5;
	}

	public final JMenuItem getEditItem6() {
		return editItem6;
	}

	public final JMenuItem getEditItem7() {
		return editItem7;
	}

	public final JMenuItem getEditItem10() {
		return editItem10;
	}

	/**
	 * editItem9 is switched together with viewItem6, editItem10 and editItem11 by
	 * setEditGroupEnabled.
	 */
	public final JMenuItem getEditItem9() {
		return editItem9;
	}

	public final JMenuItem getEditItem11() {
		return editItem11;
	}

	public final JMenuItem getViewItem1() {
		return viewItem1;
	}

	/**
	 * The check-item getters return the PersistentCheckBoxItem instances themselves, so a caller
	 * acts on the same object that sits in the menu.
	 */
	public final PersistentCheckBoxItem getToolsCheck1() {
		return toolsCheck1;
	}

	public final PersistentCheckBoxItem getToolsCheck2() {
		return toolsCheck2;
	}

	public final PersistentCheckBoxItem getToolsCheck3() {
		return toolsCheck3;
	}

	public final PersistentCheckBoxItem getToolsCheck4() {
		return toolsCheck4;
	}

	public final PersistentCheckBoxItem getToolsCheck5() {
		return toolsCheck5;
	}

	public final PersistentCheckBoxItem getToolsCheck6() {
		return toolsCheck6;
	}

	public final PersistentCheckBoxItem getBookmarksCheck1() {
		return bookmarksCheck1;
	}

	public final PersistentCheckBoxItem getBookmarksCheck2() {
		return bookmarksCheck2;
	}

	/**
	 * Navigate getters cover navigateItem6 to navigateItem12 and both check items. navigateItem1
	 * to navigateItem5 are reachable only through their public fields.
	 */
	public final JMenuItem getNavigateItem7() {
		return navigateItem7;
	}

	public final JMenuItem getNavigateItem6() {
		return navigateItem6;
	}

	public final PersistentCheckBoxItem getNavigateCheck1() {
		return navigateCheck1;
	}

	public final JMenuItem getNavigateItem8() {
		return navigateItem8;
	}

	public final JMenuItem getNavigateItem9() {
		return navigateItem9;
	}

	public final PersistentCheckBoxItem getNavigateCheck2() {
		return navigateCheck2;
	}

	public final JMenuItem getNavigateItem10() {
		return navigateItem10;
	}

	public final JMenuItem getNavigateItem11() {
		return navigateItem11;
	}

	public final JMenuItem getNavigateItem12() {
		return navigateItem12;
	}

	/**
	 * Sets keyboard mnemonics on the top-level menus and on entries in each of them, unless the
	 * platform test at the top returns first. The zoom submenu, both tools submenus, the bookmark
	 * submenus and their placeholders get none here.
	 */
	private void initializeMnemonics() {
		// The value of a system property whose key is decoded here is lower-cased, so the prefix
		// test below does not depend on case.
		String osName = System.getProperty(new LongStringDecoder(new long[] {
			3896520854237369754l, 4308027386393055228l
		}).toString()).toLowerCase();

		// no mnemonics on the operating system matched by this prefix
		if(osName.startsWith(new LongStringDecoder(new long[] {
			4493086329914345102l, -3780643275866938828l
		}).toString()))
			return;

		// Pattern used below: the marker for a decoded key is checked with Character.isLetter,
		// then looked up again with the same key and passed to setMnemonic. A marker that is not a
		// letter leaves the item without a mnemonic instead of setting a digit or symbol.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1336005067595107875l, -6467193924276270096l
		}).toString())))
			fileMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				1336005067595107875l, -6467193924276270096l
			}).toString()));

		// File entries follow in menu order. The edit, view, tools, navigate, bookmarks, help and
		// window groups come after them, mirroring the constructor.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-1078725627173079857l, -8954636234488759886l
		}).toString())))
			newItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-1078725627173079857l, -8954636234488759886l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2949530615868361095l, 7816345674045407746l
		}).toString())))
			openItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2949530615868361095l, 7816345674045407746l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3614130013668305360l, 7999360684971389350l
		}).toString())))
			saveItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3614130013668305360l, 7999360684971389350l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3378579077661694954l, -7130804948002154474l, 6662386249715276160l
		}).toString())))
			saveAsItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3378579077661694954l, -7130804948002154474l, 6662386249715276160l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2209074206441072371l, -1810514228919571480l
		}).toString())))
			saveAsItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2209074206441072371l, -1810514228919571480l
			}).toString()));

		// recentMenu gets its own mnemonic, so the submenu can be opened from the keyboard once
		// the file menu is open.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-5967928492400807724l, -1900993915400770021l, -5680463136921752571l
		}).toString())))
			recentMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-5967928492400807724l, -1900993915400770021l, -5680463136921752571l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2168263540557948879l, 5997149818072216121l
		}).toString())))
			closeItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2168263540557948879l, 5997149818072216121l
			}).toString()));

		// Edit group, covering the edit menu and then editItem1 to editItem12. Entries that start
		// disabled still receive a mnemonic, which has no effect until the item is enabled.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3803314157136182604l, -4962087290279245030l
		}).toString())))
			editMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3803314157136182604l, -4962087290279245030l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2734693489326862088l, 3996840673428339130l, -5554824184788027370l, 2453975906601124759l
		}).toString())))
			editItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2734693489326862088l, 3996840673428339130l, -5554824184788027370l, 2453975906601124759l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-8077635984538366923l, -6139844540251719836l, 2469151329052103409l, -6081209783490415521l
		}).toString())))
			editItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-8077635984538366923l, -6139844540251719836l, 2469151329052103409l, -6081209783490415521l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			690406420273743974l, 7865652927168461252l, -2665686326040398289l, -1788752589714552918l
		}).toString())))
			editItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				690406420273743974l, 7865652927168461252l, -2665686326040398289l, -1788752589714552918l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-8078901936515280114l, -4291564897631504668l, -7772280218468180049l, -3341770671633374735l
		}).toString())))
			editItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-8078901936515280114l, -4291564897631504668l, -7772280218468180049l, -3341770671633374735l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			7432793796900409443l, -1720910448781253776l, 4108556592585657323l, 5541342351701670192l
		}).toString())))
			editItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				7432793796900409443l, -1720910448781253776l, 4108556592585657323l, 5541342351701670192l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1909097908975648722l, 8833449162282936750l, -6722612732482332447l, -8990740850808213814l
		}).toString())))
			editItem6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				1909097908975648722l, 8833449162282936750l, -6722612732482332447l, -8990740850808213814l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-8539966227785481747l, 2858312980895391271l, 6443460956316867420l, 6024515253299845153l
		}).toString())))
			editItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-8539966227785481747l, 2858312980895391271l, 6443460956316867420l, 6024515253299845153l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3534886542238564421l, -1723428715909835354l, 5230959089649427195l, -1871687074974847768l
		}).toString())))
			editItem8.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3534886542238564421l, -1723428715909835354l, 5230959089649427195l, -1871687074974847768l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			197609258384824326l, 8248732908611092728l, -5131211617119935074l,
			5577150865064726172l, -7614813024885930581l
		}).toString())))
			editItem9.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				197609258384824326l, 8248732908611092728l, -5131211617119935074l, 5577150865064726172l,
				-7614813024885930581l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2301317634551614705l, 4142402768998027852l, 4999902095364720694l, -4422913406272250870l
		}).toString())))
			editItem10.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2301317634551614705l, 4142402768998027852l, 4999902095364720694l, -4422913406272250870l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-6598921365582138643l, -2887070264077661029l, -3701277297560749614l,
			806361820489137410l, 2780528296698767169l, -3480102353295290380l
		}).toString())))
			editItem11.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-6598921365582138643l, -2887070264077661029l, -3701277297560749614l, 806361820489137410l,
				2780528296698767169l, -3480102353295290380l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-4194716851832822474l, 4549340675665940121l, 4315289588561137369l
		}).toString())))
			editItem12.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-4194716851832822474l, 4549340675665940121l, 4315289588561137369l
			}).toString()));

		// View group: the view menu, viewItem1 to viewItem10, the seven zoom entries, viewItem11
		// and viewItem12, the layout submenu with its three entries, and viewItem13.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3016776573657283805l, -1215338540943908461l, -3710892776368726289l
		}).toString())))
			viewMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3016776573657283805l, -1215338540943908461l, -3710892776368726289l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6173972904694779106l, -3980022800610470394l
		}).toString())))
			viewItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6173972904694779106l, -3980022800610470394l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-8435702425331037482l, 5083181439721533533l
		}).toString())))
			viewItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-8435702425331037482l, 5083181439721533533l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3506067718741691166l, 5454141060583236380l
		}).toString())))
			viewItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3506067718741691166l, 5454141060583236380l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3236338131377804207l, -4159783984087236801l
		}).toString())))
			viewItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3236338131377804207l, -4159783984087236801l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			8127525272296962940l, 6602162637592617361l, -6111737411898575534l
		}).toString())))
			viewItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				8127525272296962940l, 6602162637592617361l, -6111737411898575534l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7321064739573190759l, -5131244736843809401l, -3840392967632786875l
		}).toString())))
			viewItem6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7321064739573190759l, -5131244736843809401l, -3840392967632786875l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3763620448001704579l, -3437771419165020147l, -6207660119938007684l, 7546391879830427916l
		}).toString())))
			viewItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3763620448001704579l, -3437771419165020147l, -6207660119938007684l, 7546391879830427916l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-4006292738044322087l, -1241820240765197281l, -6193752174781342562l, 5483948129160161959l
		}).toString())))
			viewItem8.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-4006292738044322087l, -1241820240765197281l, -6193752174781342562l, 5483948129160161959l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			5498200691748898704l, 7435349275136455367l, 8324886530015659580l
		}).toString())))
			viewItem9.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				5498200691748898704l, 7435349275136455367l, 8324886530015659580l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2338111565843095781l, -2076411538570536500l
		}).toString())))
			viewItem10.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2338111565843095781l, -2076411538570536500l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7113105466741367146l, -1647971563783791403l, 7537322138436281153l, -2851539811759747194l
		}).toString())))
			zoomItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7113105466741367146l, -1647971563783791403l, 7537322138436281153l, -2851539811759747194l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6135136940440628836l, -3819077179565537234l, 5426494494828269943l, 2980384941463809596l
		}).toString())))
			zoomItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6135136940440628836l, -3819077179565537234l, 5426494494828269943l, 2980384941463809596l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7755521597003343304l, 7338110787748741998l, -6935863854533498039l,
			-6465193995034375803l, 522477817689657754l
		}).toString())))
			zoomItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7755521597003343304l, 7338110787748741998l, -6935863854533498039l, -6465193995034375803l,
				522477817689657754l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3421171419682653646l, 382715732221254894l, -3844163213244699671l,
			-8737830223647091122l, -113857109870806438l
		}).toString())))
			zoomItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3421171419682653646l, 382715732221254894l, -3844163213244699671l, -8737830223647091122l,
				-113857109870806438l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6439735999849501607l, -9114657047863002866l, 8966596904831734017l,
			4253458907298405487l, 3100287073445331029l
		}).toString())))
			zoomItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6439735999849501607l, -9114657047863002866l, 8966596904831734017l, 4253458907298405487l,
				3100287073445331029l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			5708335552895302337l, 7349470250087753577l, -4424500304604832845l
		}).toString())))
			zoomItem6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				5708335552895302337l, 7349470250087753577l, -4424500304604832845l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2946047513649880337l, 4751105351588205684l, 5722380048034121181l, 3423541049437969435l
		}).toString())))
			zoomItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2946047513649880337l, 4751105351588205684l, 5722380048034121181l, 3423541049437969435l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3604966609681701965l, -3547517779215934669l, 4530535977882148302l
		}).toString())))
			viewItem11.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3604966609681701965l, -3547517779215934669l, 4530535977882148302l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-592706098215167584l, 3857964469661904334l, -2567239996753049089l
		}).toString())))
			viewItem12.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-592706098215167584l, 3857964469661904334l, -2567239996753049089l
			}).toString()));

		// Unlike the zoom submenu, the layout submenu gets a mnemonic of its own.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			900462277734413394l, 7259544561776344252l, 6689689759422108692l
		}).toString())))
			layoutMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				900462277734413394l, 7259544561776344252l, 6689689759422108692l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			599130186376345588l, 7946338553898214216l, -3761176399123432661l
		}).toString())))
			layoutItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				599130186376345588l, 7946338553898214216l, -3761176399123432661l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			5639811907506714475l, 7315412363243862236l
		}).toString())))
			layoutItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				5639811907506714475l, 7315412363243862236l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-4777847456664661171l, 8783189715829540844l, 2967608609944804263l
		}).toString())))
			layoutItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-4777847456664661171l, 8783189715829540844l, 2967608609944804263l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			4598091632558838547l, 1743637576030791811l, -8983413739759827473l,
			1637720098706628805l, -2718536483306590769l
		}).toString())))
			viewItem13.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				4598091632558838547l, 1743637576030791811l, -8983413739759827473l, 1637720098706628805l,
				-2718536483306590769l
			}).toString()));

		// Tools group, in menu order. It covers the five check items, the first submenu's entries,
		// toolsCheck6 and the second submenu's entries.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-423376674323983511l, 2023786939409376594l
		}).toString())))
			toolsMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-423376674323983511l, 2023786939409376594l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2100477517493839995l, -4350905799021636088l, -8204661587216417249l
		}).toString())))
			toolsItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2100477517493839995l, -4350905799021636088l, -8204661587216417249l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3267447074952481391l, 3769195721781070697l
		}).toString())))
			toolsItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3267447074952481391l, 3769195721781070697l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6838494375493607691l, 2424389251441167507l
		}).toString())))
			toolsCheck1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6838494375493607691l, 2424389251441167507l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3016582385998932790l, 8270877656681273407l
		}).toString())))
			toolsCheck2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3016582385998932790l, 8270877656681273407l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			8611166043912807629l, -3345220820173827646l, -959718403744377177l
		}).toString())))
			toolsCheck3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				8611166043912807629l, -3345220820173827646l, -959718403744377177l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-8640712835945184452l, -2442618164108847373l, 5732028968326582298l, 7101551122237096607l
		}).toString())))
			toolsCheck4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-8640712835945184452l, -2442618164108847373l, 5732028968326582298l, 7101551122237096607l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2064716890685790499l, -1160225487543936638l, 7459435045912213850l, 6861291220426867557l
		}).toString())))
			toolsCheck5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2064716890685790499l, -1160225487543936638l, 7459435045912213850l, 6861291220426867557l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1107149867008031776l, -6464695173329797473l, -2206902427340597541l
		}).toString())))
			toolsItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				1107149867008031776l, -6464695173329797473l, -2206902427340597541l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6801632926735917408l, 3830002023946974769l, 1671553008864937150l, -7839524752933843618l
		}).toString())))
			toolsItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6801632926735917408l, 3830002023946974769l, 1671553008864937150l, -7839524752933843618l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3237907053412672330l, 8945746653864332573l, -2654221229947309537l,
			8120536761951718002l, 8461242664373916649l
		}).toString())))
			toolsSubItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3237907053412672330l, 8945746653864332573l, -2654221229947309537l, 8120536761951718002l,
				8461242664373916649l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			4446288553454164996l, 5966398954002837630l, 3708179404886522475l, 7636554364666881418l
		}).toString())))
			toolsSubItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				4446288553454164996l, 5966398954002837630l, 3708179404886522475l, 7636554364666881418l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-960869566099042690l, 8470854480827359436l, 595723534212317604l,
			-1269192615103571553l, -3648719238000614869l
		}).toString())))
			toolsSubItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-960869566099042690l, 8470854480827359436l, 595723534212317604l,
				-1269192615103571553l, -3648719238000614869l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2174555679747642690l, 5255211196308527999l, 7982412937785381476l
		}).toString())))
			toolsItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2174555679747642690l, 5255211196308527999l, 7982412937785381476l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-967448592772705595l, 4585767159218825351l, 8374320402257138250l, 3197327547379535779l
		}).toString())))
			toolsItem6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-967448592772705595l, 4585767159218825351l, 8374320402257138250l, 3197327547379535779l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6219145357685117067l, -942657268627697955l, 176569514763055050l
		}).toString())))
			toolsCheck6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6219145357685117067l, -942657268627697955l, 176569514763055050l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2732085966480175761l, 3078172534144892508l, 4465833320020293425l, -2245708784975996989l
		}).toString())))
			toolsItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2732085966480175761l, 3078172534144892508l, 4465833320020293425l, -2245708784975996989l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1853758904374306366l, -5772436277133228556l, 2216693339189540620l,
			-45440386407486843l, -8829562630502467712l
		}).toString())))
			toolsItem8.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				1853758904374306366l, -5772436277133228556l, 2216693339189540620l, -45440386407486843l,
				-8829562630502467712l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			156608661330136237l, 8943643595803801559l, -6265790646084092850l, 3533584884113855589l
		}).toString())))
			toolsSubTwoItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				156608661330136237l, 8943643595803801559l, -6265790646084092850l, 3533584884113855589l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7934379019836803263l, 7542833153420401499l, 7342883010539350145l, -3513468192994336933l
		}).toString())))
			toolsSubTwoItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7934379019836803263l, 7542833153420401499l, 7342883010539350145l, -3513468192994336933l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-6955690162865344080l, 945047955817150884l
		}).toString())))
			toolsItem9.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-6955690162865344080l, 945047955817150884l
			}).toString()));

		// Navigate group, set in field-number order, so navigateItem6 is handled before
		// navigateItem7 even though it appears below it in the menu.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-4831871437143594778l, -1720085806130002714l
		}).toString())))
			navigateMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-4831871437143594778l, -1720085806130002714l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2423990243684432034l, -5116864143095449528l, 4710593263568849235l
		}).toString())))
			navigateItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2423990243684432034l, -5116864143095449528l, 4710593263568849235l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7895515967816272759l, 3475998605114484349l
		}).toString())))
			navigateItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7895515967816272759l, 3475998605114484349l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			4888276074080522739l, 3932391221822630552l, 5193397768917461219l
		}).toString())))
			navigateItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				4888276074080522739l, 3932391221822630552l, 5193397768917461219l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			428083091462233559l, -7560624733313763034l, 6422966338663336384l, -5099390262889147257l
		}).toString())))
			navigateItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				428083091462233559l, -7560624733313763034l, 6422966338663336384l, -5099390262889147257l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1722777634021180184l, 3970934314600674717l, -8328181391250115503l, -409264007063119147l
		}).toString())))
			navigateItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				428083091462233559l, -7560624733313763034l, 6422966338663336384l, -5099390262889147257l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1722777634021180184l, 3970934314600674717l, -8328181391250115503l, -409264007063119147l
		}).toString())))
			navigateItem6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-5654136820297522778l, 2230089730637141751l, 3269638851544046874l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-5414949034601672570l, -7514199382855713928l, 3135784237838615135l, -5970858403245568907l
		}).toString())))
			navigateItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-5414949034601672570l, -7514199382855713928l, 3135784237838615135l, -5970858403245568907l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			7980500679509976202l, -8370016800008550637l
		}).toString())))
			navigateCheck1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				7980500679509976202l, -8370016800008550637l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			7952906269116922174l, -8205071931247992574l, 6008133792136608998l
		}).toString())))
			navigateItem8.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				7952906269116922174l, -8205071931247992574l, 6008133792136608998l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			4185070502827890888l, -5895766959950037880l, 7230531093377788404l
		}).toString())))
			navigateItem9.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				4185070502827890888l, -5895766959950037880l, 7230531093377788404l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3667820291543897689l, 8618742517978092271l, -5519488388302436215l
		}).toString())))
			navigateCheck2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3667820291543897689l, 8618742517978092271l, -5519488388302436215l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2259960909823370399l, -5429532654971545318l, -1267308114925136093l, -4188378504299949633l
		}).toString())))
			navigateItem10.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2259960909823370399l, -5429532654971545318l, -1267308114925136093l, -4188378504299949633l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			513855092731393700l, -8745961114251869260l, -2637722620034233601l
		}).toString())))
			navigateItem11.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				513855092731393700l, -8745961114251869260l, -2637722620034233601l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7221078564554765570l, -2096822510570207617l, 419679220183034935l
		}).toString())))
			navigateItem12.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7221078564554765570l, -2096822510570207617l, 419679220183034935l
			}).toString()));

		// Bookmarks group: the bookmarks menu, bookmarksItem1 to bookmarksItem9 and the two check
		// items. The six bookmark submenus and their placeholders get no mnemonic.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-3506956658158835570l, 379887854005347684l, 6892475639285465264l
		}).toString())))
			bookmarksMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-3506956658158835570l, 379887854005347684l, 6892475639285465264l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-6940289349508366341l, 6638790946599032597l
		}).toString())))
			bookmarksItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-6940289349508366341l, 6638790946599032597l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			326938886039281638l, -2234404918890925508l, 2569758609598034933l, -7751156922350171179l
		}).toString())))
			bookmarksItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				326938886039281638l, -2234404918890925508l, 2569758609598034933l, -7751156922350171179l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			1311459147648619402l, 7256034194438970874l, -4788259636118471075l, 2201818522887521802l
		}).toString())))
			bookmarksItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				1311459147648619402l, 7256034194438970874l, -4788259636118471075l, 2201818522887521802l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			5869124194634986410l, 7866332679589865770l
		}).toString())))
			bookmarksItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				5869124194634986410l, 7866332679589865770l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			2478027854692045285l, 8957675065209239108l, 5445185810222312668l
		}).toString())))
			bookmarksItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				2478027854692045285l, 8957675065209239108l, 5445185810222312668l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-14184790560986853l, 8229362031878414138l, -889534708090471112l
		}).toString())))
			bookmarksItem6.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-14184790560986853l, 8229362031878414138l, -889534708090471112l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-5709220160140866811l, -2025340083233546230l, -958167951793201419l
		}).toString())))
			bookmarksItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-5709220160140866811l, -2025340083233546230l, -958167951793201419l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7246454915324995288l, 2725700970543096980l, -2381822021173008013l
		}).toString())))
			bookmarksItem8.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7246454915324995288l, 2725700970543096980l, -2381822021173008013l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			5451451567864245835l, 1707790372953153723l, -9028144977088809957l
		}).toString())))
			bookmarksItem9.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				5451451567864245835l, 1707790372953153723l, -9028144977088809957l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7742037622810188264l, 8431340825785438286l, 3353031983391506164l,
			3724373226875978191l, -9024928926193104822l
		}).toString())))
			bookmarksCheck1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7742037622810188264l, 8431340825785438286l, 3353031983391506164l, 3724373226875978191l,
				-9024928926193104822l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6255868803764915958l, -3254552471815305185l, 3198295393897314343l,
			8114425886614378236l, 4230420927411566556l
		}).toString())))
			bookmarksCheck2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6255868803764915958l, -3254552471815305185l, 3198295393897314343l, 8114425886614378236l,
				4230420927411566556l
			}).toString()));

		// The help menu and its single entry.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7403389032374441529l, -4527208025072979160l
		}).toString())))
			helpMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7403389032374441529l, -4527208025072979160l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-6479801529408293628l, 2715611939382615733l, -2815715277987519108l
		}).toString())))
			helpItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-6479801529408293628l, 2715611939382615733l, -2815715277987519108l
			}).toString()));

		// Window group. windowItem4 gets a mnemonic even though the constructor hides it.
		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2538059228376620995l, 119770488274472391l, 1790035736365650680l
		}).toString())))
			windowMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2538059228376620995l, 119770488274472391l, 1790035736365650680l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2454250640152076278l, 8767499340161748764l, 6396846013318613494l
		}).toString())))
			windowItem1.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2454250640152076278l, 8767499340161748764l, 6396846013318613494l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			6690357100659699220l, 8195032156494589110l, 2379418693411728373l
		}).toString())))
			windowItem2.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				6690357100659699220l, 8195032156494589110l, 2379418693411728373l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-1335777957617866788l, -6240802773138438901l, -8882479516240627915l, -2694276079737147040l
		}).toString())))
			windowItem3.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-1335777957617866788l, -6240802773138438901l, -8882479516240627915l, -2694276079737147040l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			5541999864395697673l, -7442320198020256644l, -1441612878094421920l, 5004282161913907857l
		}).toString())))
			windowItem4.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				5541999864395697673l, -7442320198020256644l, -1441612878094421920l, 5004282161913907857l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			9181521417964032430l, 6675018301118585413l, -6996769695770661498l
		}).toString())))
			windowItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				9181521417964032430l, 6675018301118585413l, -6996769695770661498l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			7639878370202072605l, -7269938150782151207l, 4455891713938492707l
		}).toString())))
			windowItem5.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				7639878370202072605l, -7269938150782151207l, 4455891713938492707l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			606637541240420416l, 1435945867297218578l
		}).toString())))
			windowItem7.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				606637541240420416l, 1435945867297218578l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-7129294507854315289l, 8203436951874263399l, 6757676890614215237l
		}).toString())))
			windowItem8.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-7129294507854315289l, 8203436951874263399l, 6757676890614215237l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-5844708363668558044l, 5887366402651876316l, -8149097680886915845l, -7476031574215796926l
		}).toString())))
			windowItem9.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-5844708363668558044l, 5887366402651876316l, -8149097680886915845l, -7476031574215796926l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			392728299462653715l, 4196267810778880576l, 3672524112408780741l
		}).toString())))
			windowItem10.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				392728299462653715l, 4196267810778880576l, 3672524112408780741l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			-2511122226668112485l, 518841366645251457l, 5839696816814299506l
		}).toString())))
			windowItem11.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				-2511122226668112485l, 518841366645251457l, 5839696816814299506l
			}).toString()));

		if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
			3828314897729465280l, -7167844965719354886l
		}).toString())))
			windowItem12.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {
				3828314897729465280l, -7167844965719354886l
			}).toString()));
	}

	/**
	 * Enters a reduced state. It switches off the file entries, the recent submenu and its items,
	 * editItem1 to editItem3 and a fixed set of view, tools, navigate and window items, and it
	 * records the requested mode. It snapshots editItem4 to editItem11 and viewItem1, but of those
	 * it switches only viewItem1 off. Calls should alternate with restoreEnabledState: a second
	 * call before restoring would snapshot viewItem1 as already off, and the restore would leave
	 * it off.
	 */
	public final void disableForMode(boolean threeMode, boolean twoMode) {
		newItem.setEnabled(false);
		openItem.setEnabled(false);
		saveItem.setEnabled(false);
		saveAsItem.setEnabled(false);

		// The submenu itself is disabled along with each item now in recentItems. Items built
		// later by rebuildRecentMenu start enabled but cannot be reached while the submenu is off.
		recentMenu.setEnabled(false);

		for(int x = 0; x < recentItems.size(); x++)
			recentItems.get(x).setEnabled(false);

		closeItem.setEnabled(false);

		editItem1.setEnabled(false);
		editItem2.setEnabled(false);
		editItem3.setEnabled(false);

		// The snapshot is taken before viewItem1 is disabled below, so savedItem1Enabled holds the
		// state the caller had, not the reduced one.
		savedItem4Enabled = editItem4.isEnabled();
		savedItem5Enabled = editItem5.isEnabled();
		savedItem6Enabled = editItem6.isEnabled();
		savedItem7Enabled = editItem7.isEnabled();
		savedItem8Enabled = editItem8.isEnabled();
		savedItem9Enabled = editItem9.isEnabled();
		savedItem10Enabled = editItem10.isEnabled();
		savedItem11Enabled = editItem11.isEnabled();
		savedItem1Enabled = viewItem1.isEnabled();

		// From here on, the list of switched items matches restoreEnabledState and
		// disableAllForDefaultMode entry for entry, except viewItem1, which the restore takes from
		// the snapshot. Adding an item to one list needs the same change in the other two.
		viewItem1.setEnabled(false);
		viewItem10.setEnabled(false);

		zoomItem1.setEnabled(false);
		viewItem11.setEnabled(false);
		zoomItem3.setEnabled(false);
		layoutItem2.setEnabled(false);
		layoutItem1.setEnabled(false);
		viewItem13.setEnabled(false);
		editItem12.setEnabled(false);

		viewItem12.setEnabled(false);

		toolsCheck3.setEnabled(false);
		toolsItem3.setEnabled(false);

		toolsItem5.setEnabled(false);
		toolsItem6.setEnabled(false);
		toolsCheck6.setEnabled(false);
		toolsItem7.setEnabled(false);
		toolsItem8.setEnabled(false);

		toolsSubTwoItem2.setEnabled(false);

		toolsSubItem1.setEnabled(false);
		toolsSubItem3.setEnabled(false);
		toolsItem9.setEnabled(false);

		navigateItem1.setEnabled(false);
		navigateItem2.setEnabled(false);
		navigateItem3.setEnabled(false);
		navigateItem6.setEnabled(false);
		navigateItem8.setEnabled(false);
		navigateItem9.setEnabled(false);
		navigateCheck2.setEnabled(false);
		navigateItem12.setEnabled(false);

		windowItem1.setEnabled(false);
		windowItem4.setEnabled(false);
		windowItem2.setEnabled(false);

		// View pattern for this state: viewItem2, viewItem4, viewItem7 and viewItem8 on, and
		// viewItem3, viewItem5, viewItem6 and viewItem9 off. This is the reverse of the normal
		// pattern for items 2, 3, 4, 5, 6 and 9, while 7 and 8 are on in both.
		viewItem2.setEnabled(true);
		viewItem3.setEnabled(false);
		viewItem5.setEnabled(false);
		viewItem6.setEnabled(false);
		viewItem7.setEnabled(true);
		viewItem8.setEnabled(true);
		viewItem4.setEnabled(true);
		viewItem9.setEnabled(false);

		// threeMode wins over twoMode, and with neither set the bar records modeNone. Example:
		// (true, true) gives modeThree, (false, true) gives modeTwo, (false, false) gives
		// modeNone. Exactly one flag ends up true, which restoreNavigateState relies on.
		if(threeMode) {
			modeNone = false;
			modeTwo = false;
			modeThree = true;
		} else if(twoMode) {
			modeNone = false;
			modeTwo = true;
			modeThree = false;
		} else {
			modeNone = true;
			modeTwo = false;
			modeThree = false;
		}

		stateSaved = false;
	}

	/**
	 * Leaves any reduced state. It re-enables everything the disable methods switch off, restores
	 * editItem4 to editItem11 and viewItem1 from the last snapshot, sets the normal view pattern
	 * and clears the mode flags. Items without a snapshot are forced on whatever they were before:
	 * if other code had disabled toolsItem5 on its own, it comes back enabled here.
	 */
	public final void restoreEnabledState() {
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		saveItem.setEnabled(true);
		saveAsItem.setEnabled(true);

		recentMenu.setEnabled(true);

		// Re-enables each item now in recentItems, including items built while the bar was in a
		// reduced state.
		for(int x = 0; x < recentItems.size(); x++)
			recentItems.get(x).setEnabled(true);

		closeItem.setEnabled(true);

		editItem1.setEnabled(true);
		editItem2.setEnabled(true);
		editItem3.setEnabled(true);

		// These items get back exactly the flags captured by the last disable call, or the
		// constructor's seed values if no disable call has happened. Any setEditGroupEnabled
		// change to editItem9, editItem10 or editItem11 made after that snapshot is overwritten
		// here.
		editItem4.setEnabled(savedItem4Enabled);

		editItem5.setEnabled(savedItem5Enabled);
		editItem6.setEnabled(savedItem6Enabled);
		editItem7.setEnabled(savedItem7Enabled);
		editItem8.setEnabled(savedItem8Enabled);
		editItem9.setEnabled(savedItem9Enabled);
		editItem10.setEnabled(savedItem10Enabled);
		editItem11.setEnabled(savedItem11Enabled);

		viewItem1.setEnabled(savedItem1Enabled);

		viewItem10.setEnabled(true);

		zoomItem1.setEnabled(true);
		viewItem11.setEnabled(true);
		zoomItem3.setEnabled(true);
		layoutItem2.setEnabled(true);
		layoutItem1.setEnabled(true);
		viewItem13.setEnabled(true);
		editItem12.setEnabled(true);

		viewItem12.setEnabled(true);

		toolsCheck3.setEnabled(true);
		toolsItem3.setEnabled(true);

		toolsItem5.setEnabled(true);
		toolsItem6.setEnabled(true);
		toolsCheck6.setEnabled(true);
		toolsItem7.setEnabled(true);
		toolsItem8.setEnabled(true);

		toolsSubTwoItem2.setEnabled(true);

		toolsSubItem1.setEnabled(true);
		toolsSubItem3.setEnabled(true);
		toolsItem9.setEnabled(true);

		navigateItem1.setEnabled(true);
		navigateItem2.setEnabled(true);
		navigateItem3.setEnabled(true);
		navigateItem6.setEnabled(true);
		navigateItem8.setEnabled(true);
		navigateItem9.setEnabled(true);
		navigateCheck2.setEnabled(true);
		navigateItem12.setEnabled(true);

		windowItem1.setEnabled(true);
		windowItem4.setEnabled(true);
		windowItem2.setEnabled(true);

		// viewItem2 and viewItem4 are the only view items turned off in the normal state. The
		// other six of viewItem3 to viewItem9 are turned on.
		viewItem2.setEnabled(false);
		viewItem3.setEnabled(true);
		viewItem5.setEnabled(true);
		viewItem6.setEnabled(true);
		viewItem7.setEnabled(true);
		viewItem8.setEnabled(true);
		viewItem4.setEnabled(false);
		viewItem9.setEnabled(true);

		// With all mode flags cleared, a restoreNavigateState call after this leaves viewItem3,
		// viewItem5 and viewItem6 as set above.
		modeNone = false;
		modeTwo = false;
		modeThree = false;
		stateSaved = false;
	}

	/**
	 * Resets only the view items for the recorded reduced state. viewItem2, viewItem7 and
	 * viewItem8 go on and viewItem4 and viewItem9 go off, then one of viewItem3, viewItem5 or
	 * viewItem6 goes on according to the mode. Example: after disableForMode(false, true), modeTwo
	 * is set, so viewItem5 is enabled and viewItem3 and viewItem6 are disabled. With no flag set,
	 * as after construction or restoreEnabledState, those three stay unchanged.
	 */
	public final void restoreNavigateState() {
		viewItem2.setEnabled(true);
		viewItem7.setEnabled(true);
		viewItem8.setEnabled(true);
		// viewItem4 ends disabled here, although both disable methods leave it enabled.
		viewItem4.setEnabled(false);

		viewItem9.setEnabled(false);

		// Only one branch can run, because the mode methods never set two flags at once. viewItem9
		// stays off in every branch.
		if(modeNone) {
			viewItem3.setEnabled(true);
			viewItem5.setEnabled(false);
			viewItem6.setEnabled(false);
			viewItem9.setEnabled(false);
		} else if(modeTwo) {
			viewItem3.setEnabled(false);
			viewItem5.setEnabled(true);
			viewItem6.setEnabled(false);
			viewItem9.setEnabled(false);
		} else if(modeThree) {
			viewItem3.setEnabled(false);
			viewItem5.setEnabled(false);
			viewItem6.setEnabled(true);
			viewItem9.setEnabled(false);
		}
	}

	/**
	 * Stronger form of disableForMode that always records modeNone. It switches off the same items
	 * and takes the same snapshot, but it also disables editItem4 to editItem11 after recording
	 * them, and it turns viewItem7 and viewItem8 off instead of on. A second call before
	 * restoreEnabledState would snapshot those already-disabled items, so the restore would leave
	 * editItem4 to editItem11 and viewItem1 off.
	 */
	public final void disableAllForDefaultMode() {
		newItem.setEnabled(false);
		openItem.setEnabled(false);
		saveItem.setEnabled(false);
		saveAsItem.setEnabled(false);

		recentMenu.setEnabled(false);

		for(int x = 0; x < recentItems.size(); x++)
			recentItems.get(x).setEnabled(false);

		closeItem.setEnabled(false);

		editItem1.setEnabled(false);
		editItem2.setEnabled(false);
		editItem3.setEnabled(false);

		// The snapshot must come before the disabling block below. Swapping the two would record
		// false for every item, and the restore would leave them all off.
		savedItem4Enabled = editItem4.isEnabled();
		savedItem5Enabled = editItem5.isEnabled();
		savedItem6Enabled = editItem6.isEnabled();
		savedItem7Enabled = editItem7.isEnabled();
		savedItem8Enabled = editItem8.isEnabled();
		savedItem9Enabled = editItem9.isEnabled();
		savedItem10Enabled = editItem10.isEnabled();
		savedItem11Enabled = editItem11.isEnabled();

		editItem4.setEnabled(false);
		editItem5.setEnabled(false);
		editItem6.setEnabled(false);
		editItem7.setEnabled(false);
		editItem8.setEnabled(false);
		editItem9.setEnabled(false);
		editItem10.setEnabled(false);
		editItem11.setEnabled(false);

		// viewItem1 is recorded just before it is switched off, for the same reason.
		savedItem1Enabled = viewItem1.isEnabled();

		viewItem1.setEnabled(false);
		viewItem10.setEnabled(false);

		zoomItem1.setEnabled(false);
		viewItem11.setEnabled(false);
		zoomItem3.setEnabled(false);
		layoutItem2.setEnabled(false);
		layoutItem1.setEnabled(false);
		viewItem13.setEnabled(false);
		editItem12.setEnabled(false);

		viewItem12.setEnabled(false);

		toolsCheck3.setEnabled(false);
		toolsItem3.setEnabled(false);

		toolsItem5.setEnabled(false);
		toolsItem6.setEnabled(false);
		toolsCheck6.setEnabled(false);
		toolsItem7.setEnabled(false);
		toolsItem8.setEnabled(false);

		toolsSubTwoItem2.setEnabled(false);

		toolsSubItem1.setEnabled(false);
		toolsSubItem3.setEnabled(false);
		toolsItem9.setEnabled(false);

		navigateItem1.setEnabled(false);
		navigateItem2.setEnabled(false);
		navigateItem3.setEnabled(false);
		navigateItem6.setEnabled(false);
		navigateItem8.setEnabled(false);
		navigateItem9.setEnabled(false);
		navigateCheck2.setEnabled(false);
		navigateItem12.setEnabled(false);

		windowItem1.setEnabled(false);
		windowItem4.setEnabled(false);
		windowItem2.setEnabled(false);

		// View pattern for this mode: only viewItem2 and viewItem4 stay enabled among viewItem2 to
		// viewItem9. disableForMode additionally keeps viewItem7 and viewItem8 on.
		viewItem2.setEnabled(true);
		viewItem3.setEnabled(false);
		viewItem5.setEnabled(false);
		viewItem6.setEnabled(false);
		viewItem7.setEnabled(false);
		viewItem8.setEnabled(false);
		viewItem4.setEnabled(true);
		viewItem9.setEnabled(false);

		// Records modeNone, so restoreNavigateState will enable viewItem3 and switch viewItem5 and
		// viewItem6 off.
		modeNone = true;
		modeTwo = false;
		modeThree = false;

		stateSaved = false;
	}

	/**
	 * Replaces the recent submenu's entries with one numbered item per name in SessionState's
	 * recent list. Each item is wired to the given listener and stored in recentItems in list
	 * order. With an empty list it returns before touching anything, so the old items or the
	 * disabled placeholder stay, and recentItems keeps its old contents.
	 */
	public final void rebuildRecentMenu(ActionListener listener) {
		String fileTitle;

		if(SessionState.recentFileNames.size() <= 0)
			return;

		// The menu entries and the vector are cleared together so that indexes in recentItems keep
		// matching both the menu and SessionState's list. The placeholder is removed here as well
		// and is not re-added.
		recentMenu.removeAll();
		recentItems.removeAllElements();

		fileTitle = new String();

		// Entries are numbered from 1. Each label is the number, a decoded suffix, then the file
		// name at the same index.
		for(int x = 0; x < SessionState.recentFileNames.size(); x++) {
			String number = Integer.toString(x + 1);

			String mark = number + new LongStringDecoder(new long[] {
				-1688062276761444792l, -7584983073771015039l
			}).toString();

			// Example: for index 0 the label starts with "1", then the decoded suffix, then
			// getRecentFileName(0).
			String menuItem = mark + SessionState.getRecentFileName(x);
			// JMenu.add(String) creates the item enabled, even when the bar is in a reduced state
			// and recentMenu is disabled.
			JMenuItem item = recentMenu.add(menuItem);

            String osName;

            // The lower-cased value of a system property whose key is decoded here is tested
            // against a decoded prefix. When it does not match, the item's mnemonic is the first
            // character of its number. Entries 1 to 9 get their own digit, while entry 10 gets '1'
            // from "10", the same as entry 1.
            if(!(osName = System.getProperty(new LongStringDecoder(new long[] {
                3825837096392892162l, -7557384769831327181l
            }).toString()).toLowerCase()).
			    startsWith(new LongStringDecoder(new long[] {
				    3924143429086640464l, -8892718689819707358l
			    }).toString()))
				item.setMnemonic((Integer.toString(x + 1)).charAt(0));

			// Every recent item gets the same listener, which has to tell items apart by event
			// source, for example by comparing against getRecentItem(n) to find the index into
			// SessionState's list.
			item.addActionListener(listener);
			// Stored in list order, which is what lets getRecentItem map an index back to the
			// matching recent file.
			recentItems.add(item);
		}
	}

	/**
	 * Switches viewItem6, editItem9, editItem10 and editItem11 together to the given state. It
	 * leaves the snapshot alone, so if it runs while the bar is in a reduced state, the next
	 * restoreEnabledState resets the three edit items from the snapshot and forces viewItem6 on.
	 */
	public final void setEditGroupEnabled(boolean mode) {
		viewItem6.setEnabled(mode);
		editItem10.setEnabled(mode);
		editItem9.setEnabled(mode);
		editItem11.setEnabled(mode);
	}
}
