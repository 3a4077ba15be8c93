/*
 * Builds the main menu bar: eight top-level menus with their submenus and items. Every label comes
 * from XmlLookupTable.lookupValue applied to a LongStringDecoder string, and four items also get
 * keyboard accelerators. The constructor fills the item fields, adds each menu to the bar as soon
 * as it is complete, and then calls applyMnemonics, which needs every one of those fields set.
 * Afterwards the public methods drive the bar. populateRecent rebuilds the recent submenu together
 * with the recentItems list that getRecentItem indexes. setBusyState and resetEnabledState switch
 * a large fixed set of items off and back on, sharing the undoWasEnabled snapshot and three mode
 * flags. updateModeItems reads those flags to set the play-related items.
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
 * As a JMenuBar subclass, the object is the bar itself. The constructor's this.add calls place
 * eight top-level menus in it, leftmost first, in the order the constructor finishes them:
 * fileMenu, toolsMenu, editMenu, viewMenu, helpMenu, windowMenu, navigateMenu, formatMenu.
 */
public final class MainMenuBar4 extends JMenuBar
{

    /**
     * Built in a field initializer rather than in the constructor because openItem's initializer,
     * just below, calls fileMenu.add. Java runs field initializers top to bottom right after
     * super(), so moving openItem above this field would make that call hit null.
     */
    private JMenu fileMenu = new JMenu(
        XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[]{
                    5196915020930154160L, 455988499724239407L
                }
            )
            .toString()
        )
    );

    /**
     * JMenu.add(String) creates a JMenuItem with that text, appends it and returns it. This makes
     * openItem the first entry of fileMenu, before anything the constructor body adds. Its
     * accelerator is set at the start of the constructor.
     */
    public JMenuItem openItem = fileMenu.add(
        XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[]{
                    -2429603602326141377L, 2854544340697274216L
                }
            )
            .toString()
        )
    );

    /**
     * This and the other item fields without an initializer stay null until the constructor
     * assigns them. applyMnemonics, setBusyState and resetEnabledState dereference most of them
     * with no null check, so they only work on a fully constructed bar.
     */
    public JMenuItem newItem;
    public JMenuItem saveItem;
    public JMenuItem saveAsItem;

    /**
     * Submenu placed inside fileMenu between saveAsItem and closeItem. Its children are replaced
     * wholesale by populateRecent.
     */
    private JMenu recentMenu;
    /**
     * Disabled placeholder that is the submenu's only child until populateRecent first runs with a
     * non-empty list. That run's removeAll discards it, and nothing in this class adds it back.
     */
    private JMenuItem recentEmptyItem;

    /**
     * Raw Vector holding the JMenuItem entries built by populateRecent, in menu order. Index i
     * matches SessionState.getRecentDirName(i) as it was when populateRecent last ran. The
     * placeholder never enters this list, so the loops in setBusyState and resetEnabledState never
     * touch it.
     */
    private Vector recentItems;

    public JMenuItem closeItem;

    private JMenu toolsMenu;

    /**
     * Tool items one to three are switched by setBusyState and resetEnabledState. Seven, eight and
     * nine start disabled and change only through setEditItemsEnabled. Four, five, six and ten are
     * never changed after construction by any method here.
     */
    public JMenuItem toolItemOne;
    public JMenuItem toolItemTwo;
    public JMenuItem toolItemThree;
    public JMenuItem toolItemFour;
    public JMenuItem toolItemFive;
    public JMenuItem toolItemSix;
    public JMenuItem toolItemSeven;
    public JMenuItem toolItemEight;
    public JMenuItem toolItemNine;
    public JMenuItem toolItemTen;

    /**
     * Submenu appended as the last child of toolsMenu, after toolItemTen, holding displayItemOne
     * and displayItemTwo.
     */
    private JMenu displayMenu;

    public JMenuItem displayItemOne;
    public JMenuItem displayItemTwo;

    private JMenu editMenu;

    /**
     * The only item whose enabled state setBusyState saves instead of forcing. resetEnabledState
     * puts back the saved value rather than forcing true.
     */
    public JMenuItem undoItem;
    public JMenuItem stopItem;
    public JMenuItem playItem;
    public JMenuItem pauseItem;
    public JMenuItem playFromViewItem;
    public JMenuItem playSelectionItem;
    public JMenuItem toStartItem;
    public JMenuItem toEndItem;
    public JMenuItem chooseOutputItem;

    /**
     * Submenu nested inside editMenu after chooseOutputItem. It holds the three marker items, none
     * of which the busy/reset methods touch.
     */
    private JMenu findMenu;

    public JMenuItem editMarkerItem;
    public JMenuItem addMarkerItem;
    public JMenuItem removeMarkerItem;

    public JMenuItem editTempoItem;

    private JMenu viewMenu;

    public JMenuItem addClipItem;
    public JMenuItem cutItem;
    public JMenuItem changeFormatItem;
    public JMenuItem showSampleDialogItem;
    public JMenuItem editClipInfoItem;
    public JMenuItem reduceNoiseItem;
    public JMenuItem pitchShiftItem;
    public JMenuItem stretchItem;
    public JMenuItem correctPitchItem;
    public JMenuItem fullScreenItem;
    public JMenuItem changeChannelsItem;
    public JMenuItem applyEnvelopesItem;
    public JMenuItem mixSampleItem;

    /**
     * Two PersistentCheckBoxItem objects appended to viewMenu near its end. No method here changes
     * their enabled state, and applyMnemonics gives them no mnemonic.
     */
    public PersistentCheckBoxItem panelItemOne;
    public PersistentCheckBoxItem panelItemTwo;

    public JMenuItem deleteEnvelopePointsItem;

    /**
     * Submenu nested inside viewMenu holding exportEffectsItem and importEffectsItem. Of the two,
     * only importEffectsItem is switched by setBusyState and resetEnabledState.
     */
    private JMenu languageMenu;

    public JMenuItem exportEffectsItem;
    public JMenuItem importEffectsItem;

    private JMenu helpMenu;

    /**
     * Parallel arrays of length six built in the constructor. helpSubMenus[i] is a submenu of
     * helpMenu, helpSubItems[i] is the one disabled item inside it, and helpEnabledFlags[i] starts
     * true. All three are public, so outside code can change them directly.
     */
    public JMenu[] helpSubMenus;
    public boolean [] helpEnabledFlags;
    public JMenuItem [] helpSubItems;

    public JMenuItem moveEffectUpItem;
    public JMenuItem moveEffectDownItem;
    public JMenuItem openParameterDialogItem;
    public JMenuItem openPropertiesDialogItem;
    public JMenuItem licenseItem;
    public JMenuItem openEffectEditorItem;
    public JMenuItem removeSelectedEffectItem;

    public PersistentCheckBoxItem helpPanelItemOne;
    public PersistentCheckBoxItem helpPanelItemTwo;

    /**
     * Public, unlike the other top-level menus. It holds only windowItem, which starts disabled.
     */
    public JMenu windowMenu;

    /**
     * Set true as the constructor's final statement, after every menu, mnemonic and flag is in
     * place.
     */
    public boolean initialized;

    /**
     * Built from the same LongStringDecoder input as each helpSubItems entry, so it shares their
     * label text.
     */
    public JMenuItem windowItem;

    private JMenu navigateMenu;

    public JMenuItem showInfoDialogItem;

    private JMenu formatMenu;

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


    /**
     * Mode flags shared by setBusyState, resetEnabledState and updateModeItems. setBusyState
     * leaves exactly one of the three true, resetEnabledState clears all three, and
     * updateModeItems changes play items only when one is true.
     */
    private boolean busyState;
    private boolean searchState;
    private boolean replaceState;

    /**
     * Snapshot of undoItem's enabled state, taken by setBusyState just before it disables undo and
     * read back by resetEnabledState. Calls must alternate. A second setBusyState before a reset
     * would save false, because the first call already disabled undo, and the reset would then
     * leave undo off.
     */
    private boolean undoWasEnabled;


    /**
     * Builds each top-level menu in full, appends it to the bar, and repeats for the next. It then
     * calls applyMnemonics and sets the state fields. applyMnemonics must come after every item
     * exists, since it dereferences all the item fields.
     */
    public MainMenuBar4()
    {

      // The no-argument JMenuBar constructor. The field initializers for fileMenu and openItem run
      // right after it, so both exist by the next statement.
      super();

      // getMenuShortcutKeyMask returns the platform's menu modifier, Ctrl on Windows and Linux and
      // Command on macOS, so that modifier plus O fires openItem.
      openItem.setAccelerator(
          KeyStroke.getKeyStroke(
              KeyEvent.VK_O,
              Toolkit
              .getDefaultToolkit()
              .getMenuShortcutKeyMask()
          )
      );

      // Each fileMenu.add appends, so fileMenu ends up ordered open, new, save, save-as, the
      // recent submenu, close, following the order of these calls.
      newItem = fileMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -6337359034942179351L, -5004911033499429841L
                  }
              )
              .toString()
          )
      );

      saveItem = fileMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -6625258478093591089L, -2808242690738155266L
                  }
              )
              .toString()
          )
      );

      // Same modifier scheme as openItem: the menu modifier plus S fires saveItem.
      saveItem.setAccelerator(
          KeyStroke.getKeyStroke(
              KeyEvent.VK_S,
              Toolkit
              .getDefaultToolkit()
              .getMenuShortcutKeyMask()
          )
      );

      saveAsItem = fileMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      1656033623323729337L, 8134528880077352736L,
                      2226928674801810737L
                  }
              )
              .toString()
          )
      );

      // The recent submenu is created here and added to fileMenu right away, so it sits between
      // saveAsItem and closeItem.
      recentMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      9165537697613688390L, 5811458722966297993L,
                      -5857980106517500675L
                  }
              )
              .toString()
          )
      );

      fileMenu.add(recentMenu);

      // This entry stays visible until populateRecent runs with at least one name; an empty list
      // leaves it in place.
      recentEmptyItem = recentMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      8778551911218841606L, -1102615255503435000L
                  }
              )
              .toString()
          )
      );

      // Disabled so that selecting it has no effect. resetEnabledState does not re-enable it,
      // because it is never in recentItems.
      recentEmptyItem.setEnabled(false);

      // Created here with initial capacity zero; it grows on the first add. Creating it eagerly
      // lets getRecentItem, setBusyState and resetEnabledState call size() before populateRecent
      // ever runs; they then see 0 and do nothing with it.
      recentItems = new Vector(0);

      // Added after the recent submenu, so closeItem is the last entry in fileMenu.
      closeItem = fileMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -5319777683154729161L, -9218528235555431213L
                  }
              )
              .toString()
          )
      );

      // First call to this.add, so fileMenu is the leftmost menu in the bar.
      this.add(fileMenu);

      toolsMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -6828003450852657260L, -7998239957263590391L
                  }
              )
              .toString()
          )
      );

      // Items one to three are the only tool items that setBusyState disables and
      // resetEnabledState re-enables.
      toolItemOne = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -5123023817753748859L, 9031307106647915067L,
                      8053966494933353467L, -7207661287346525468L
                  }
              )
              .toString()
          )
      );

      toolItemTwo = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -8077635984538366923L, -6139844540251719836L,
                      2469151329052103409L, -6081209783490415521L
                  }
              )
              .toString()
          )
      );

      toolItemThree = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      -2006686783942366024L, 4581444551417814091L,
                      -571864815248841092L, -7250458794043175617L
                  }
              )
              .toString()
          )
      );

      // With Theme.flatBorders set, a plain JSeparator whose background is Theme.white is
      // appended; otherwise JMenu.addSeparator adds its default separator. The same block recurs
      // for every separator in the bar, so a change of style has to be made in each copy. A fresh
      // JSeparator is built each time because a Swing component can have only one parent. This one
      // splits tool items one to three from four onward.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        toolsMenu.add( sep );
      }
      else
        toolsMenu.addSeparator();

      // First tool item after the separator. getToolItemFour returns it, but nothing in this class
      // changes its state later.
      toolItemFour = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -6991245811962337656L, 4370693916984744968L,
                      -2766399599881175957L, -1423965074431637047L
                  }
              )
              .toString()
          )
      );

      toolItemFive = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -7354967836477282106L, 7965910982420419007L,
                      3428863889532098211L, -3410210958852157784L
                  }
              )
              .toString()
          )
      );

      toolItemSix = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      211865324768601902L, 948946280133502358L,
                      7926700864337687360L, 785443628549301338L
                  }
              )
              .toString()
          )
      );

      // The longest label key among the tool items; like the others it goes through lookupValue
      // unchanged.
      toolItemSeven = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      7449866813479435250L, 4188753474546946148L,
                      5115968339992778470L, -8359462528274756660L,
                      -5208127807115129207L
                  }
              )
              .toString()
          )
      );

      // Starts disabled and is left alone by setBusyState and resetEnabledState. Only
      // setEditItemsEnabled(true) turns it on.
      toolItemSeven.setEnabled( false );

      toolItemEight = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -1733623630002039565L, 5735115014852925739L,
                      4931196304361228343L, -7684094116988279096L
                  }
              )
              .toString()
          )
      );

      // Same start state as toolItemSeven; setEditItemsEnabled switches these two together with
      // toolItemNine.
      toolItemEight.setEnabled( false );

      toolItemNine = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      3162756163926440571L, 3075731275779967525L,
                      -6865282261077427342L, 4413990985278786221L,
                      2588030910154945334L, -182727964104408326L
                  }
              )
              .toString()
          )
      );

      // Third of the three items that begin disabled and depend on setEditItemsEnabled.
      toolItemNine.setEnabled( false );

      // Second separator of toolsMenu, placed between toolItemNine and toolItemTen.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        toolsMenu.add( sep );
      }
      else
        toolsMenu.addSeparator();

      toolItemTen = toolsMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -4846946434068199178L, -5139291079073147370L,
                      -8867320265002120851L
                  }
              )
              .toString()
          )
      );

      // Created after toolItemTen and appended straight away, so the display submenu is the last
      // child of toolsMenu.
      displayMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -245169314682398020L, -3239712170117282615L
                  }
              )
              .toString()
          )
      );

      toolsMenu.add( displayMenu );

      // Built with the JMenuItem constructor and added separately rather than through
      // displayMenu.add(String), so setSelected can be called on it first. These are plain
      // JMenuItem objects; the selected flag is stored in each item's button model.
      displayItemOne = new JMenuItem(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      4070484667598974564L, 7852943067242017776L
                  }
              )
              .toString()
          )
      );

      // displayItemOne starts selected and displayItemTwo starts unselected. No method in this
      // class changes either flag afterwards.
      displayItemOne.setSelected( true );
      displayMenu.add( displayItemOne );

      displayItemTwo = new JMenuItem(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -3485218662916190477L, -8413992782033344898L,
                      -2803032828510292676L
                  }
              )
              .toString()
          )
      );

      displayItemTwo.setSelected( false );
      displayMenu.add( displayItemTwo );
      
      // toolsMenu becomes the second menu in the bar.
      this.add( toolsMenu );

      editMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      8039544254939600051L, -3160771283216433278L,
                      -1398902576781114775L
                  }
              )
              .toString()
          )
      );

      // First entry of editMenu, ahead of the separator and the playback items.
      undoItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      1318377365570255381L, 3013084841270729425L
                  }
              )
              .toString()
          )
      );

      // Menu modifier plus Z. The item is disabled immediately after, so the accelerator only
      // matters once undo has been enabled.
      undoItem.setAccelerator(
          KeyStroke.getKeyStroke(
              KeyEvent.VK_Z,
              Toolkit
              .getDefaultToolkit()
              .getMenuShortcutKeyMask()
          )
      );

      // Starts disabled, and no method here enables it directly. If nothing else enables undo, a
      // setBusyState/resetEnabledState cycle saves false and restores false.
      undoItem.setEnabled( false );

      // Separator between undoItem and the playback group in editMenu.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        editMenu.add( sep );
      }
      else
        editMenu.addSeparator();

      // Starts disabled. setBusyState and updateModeItems enable it; resetEnabledState disables it
      // again.
      stopItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -1647859853967765998L, -2130933755318681645L
                  }
              )
              .toString()
          )
      );

      stopItem.setEnabled( false );

      // Starts enabled. setBusyState disables it; resetEnabledState and updateModeItems re-enable
      // it, except in updateModeItems' search and replace branches.
      playItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -4065646326108816741L, 5608444283795286673L
                  }
              )
              .toString()
          )
      );

      pauseItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      4543466559431753806L, 5004094378302527124L
                  }
              )
              .toString()
          )
      );

      // Starts disabled. Only setBusyState enables it; resetEnabledState and updateModeItems both
      // turn it off.
      pauseItem.setEnabled( false );

      // Disabled by setBusyState and enabled by resetEnabledState. Within updateModeItems, only
      // the search branch enables it.
      playFromViewItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -1577113226206848224L, 8665083596478677187L,
                      -894676844068292411L
                  }
              )
              .toString()
          )
      );

      // Touched by four methods. setBusyState disables it and resetEnabledState enables it.
      // updateModeItems enables it only in the replace branch, and setEditItemsEnabled sets it to
      // its argument. Whichever runs last decides its state.
      playSelectionItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      3929231629473398645L, 3584199969980148363L,
                      6477073157812538967L
                  }
              )
              .toString()
          )
      );

      // Both setBusyState and resetEnabledState set this true, so it stays enabled through a
      // busy/reset cycle; the same holds for toEndItem.
      toStartItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      2443915851254841418L, 4115563201447964185L,
                      -4214338964620389984L, -7172084319732002710L
                  }
              )
              .toString()
          )
      );

      // Like toStartItem, enabled by both the busy and the reset method.
      toEndItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -7071787403089626115L, -2491454943623073132L,
                      -3768233920736307689L, 5450795473787536334L
                  }
              )
              .toString()
          )
      );

      // Second separator of editMenu, between toEndItem and chooseOutputItem.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        editMenu.add( sep );
      }
      else
        editMenu.addSeparator();

      // Disabled by setBusyState and re-enabled by resetEnabledState.
      chooseOutputItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      180812514155544936L, -159392124763739182L,
                      -1835279316236642459L
                  }
              )
              .toString()
          )
      );

      // The find submenu is created after chooseOutputItem and added to editMenu immediately, so
      // it follows that item.
      findMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      5961009645340432820L, -3336689762477311704L,
                      -867953085180976315L
                  }
              )
              .toString()
          )
      );

      editMenu.add( findMenu );

      // The three marker items in findMenu are never touched by the busy/reset methods; their
      // enabled state stays as built unless outside code changes it.
      editMarkerItem = findMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      5688437560695002302L, -4762927000649882547L,
                      -5460655731099862862L
                  }
              )
              .toString()
          )
      );

      addMarkerItem = findMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2330800718802764501L, -7001103442255387000L
                  }
              )
              .toString()
          )
      );

      removeMarkerItem = findMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder(
                  new long[]{
                      4706502360713049727L, 2694843894511694004L,
                      -4806040600608114153L
                  }
              ).toString()
          )
      );

      // Appended to editMenu after findMenu was added, so it is the last entry, below the submenu.
      editTempoItem = editMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      2666589346461099880L, -3441225699160104136L,
                      590099181239074784L, -5471527900873573598L,
                      6208245208524793612L
                  }
              )
              .toString()
          )
      );

      // editMenu becomes the third menu in the bar.
      this.add( editMenu );

      viewMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -6180496491783350925L, -1671675635208036743L
                  }
              )
              .toString()
          )
      );

      // First entry of viewMenu. It is disabled by setBusyState and enabled by resetEnabledState.
      addClipItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -1012757633765169658L, 6945984850972708049L,
                      2884252007334845232L
                  }
              )
              .toString()
          )
      );

      // Separator between addClipItem and cutItem.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        viewMenu.add( sep );
      }
      else
        viewMenu.addSeparator();

      // Menu modifier plus X is attached below. The item also carries a mnemonic from
      // applyMnemonics.
      cutItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2139833044560702725L, -4674553260004564824L
                  }
              )
              .toString()
          )
      );

      // Starts disabled. resetEnabledState or setEditItemsEnabled(true) turns it on, and whichever
      // of setBusyState, resetEnabledState or setEditItemsEnabled runs last decides its state.
      cutItem.setEnabled( false );

      cutItem.setAccelerator(
          KeyStroke.getKeyStroke(
              KeyEvent.VK_X,
              Toolkit
              .getDefaultToolkit()
              .getMenuShortcutKeyMask()
          )
      );

      // Separator that isolates cutItem from the format and dialog items.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        viewMenu.add( sep );
      }
      else
        viewMenu.addSeparator();

      // Part of the group setBusyState disables. showSampleDialogItem and editClipInfoItem, added
      // right after, are not in that group.
      changeFormatItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -8104764802337684058L, 3128160559264685117L,
                      8546515701154292593L
                  }
              )
              .toString()
          )
      );

      showSampleDialogItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -5666357803483116599L, -1130284598998383580L,
                      -1516179811999070567L, 1191286973662286323L
                  }
              )
              .toString()
          )
      );

      // Its label key is reused unchanged as its mnemonic key in applyMnemonics, so lookupValue
      // and lookupMarker receive the same string for this item.
      editClipInfoItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -3594228971285734415L, 3444115374307190160L,
                      7483136627945581646L, 5841677650576992458L
                  }
              )
              .toString()
          )
      );

      // Separator opening the processing group in viewMenu, running from reduceNoiseItem to
      // mixSampleItem.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        viewMenu.add( sep );
      }
      else
        viewMenu.addSeparator();

      // Like editClipInfoItem, this item uses one LongStringDecoder input for both its label and
      // its mnemonic.
      reduceNoiseItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      3795689925618386446L, -1424015985805169513L,
                      3504535029235680850L
                  }
              )
              .toString()
          )
      );

      pitchShiftItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      3205872297613277102L, 2281564227637852103L,
                      7809632423390778699L
                  }
              )
              .toString()
          )
      );

      stretchItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      1187691789689585600L, -7022925162809161940L,
                      3896890934855277221L
                  }
              )
              .toString()
          )
      );

      // Also shares its label key with its mnemonic lookup in applyMnemonics.
      correctPitchItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2686871720480165706L, -8316207504908773141L,
                      -8122400082359961171L
                  }
              )
              .toString()
          )
      );

      fullScreenItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      8819584794461775354L, -6791419421738267064L,
                      -2347436183257964679L
                  }
              )
              .toString()
          )
      );

      changeChannelsItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -5046576937883872971L, 2384327095960539959L,
                      5889928955872763518L, 3081942432347487947L
                  }
              )
              .toString()
          )
      );

      // Disabled by setBusyState and enabled by resetEnabledState, like the rest of this
      // processing group.
      applyEnvelopesItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -3355467189511262545L, 8284719360570836493L,
                      6542176292715231628L, -607304273285278843L,
                      3684283015235583539L
                  }
              )
              .toString()
          )
      );

      // Its label key is also the key used for its mnemonic.
      mixSampleItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      4427815703017425400L, 7855037897145412634L,
                      -6509358753197167962L, -5271574970737956607L
                  }
              )
              .toString()
          )
      );

      // After these two calls the item is visible; setBusyState and resetEnabledState only change
      // whether it is enabled.
      mixSampleItem.setVisible( false );
      mixSampleItem.setVisible( true );

      // Last separator of viewMenu, placed before the two panel items.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        viewMenu.add( sep );
      }
      else
        viewMenu.addSeparator();

      // Constructed first and then added, since viewMenu.add(String) would create a plain
      // JMenuItem instead. No mnemonic is assigned to either panel item.
      panelItemOne = new PersistentCheckBoxItem(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -782884464771159215L, 5066795408323670420L,
                      8480371595418732637L, 7467098883214176727L
                  }
              )
              .toString()
          )
      );

      viewMenu.add( panelItemOne );

      panelItemTwo = new PersistentCheckBoxItem(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -7755514869654857257L, -807292823882758610L,
                      -3418108969681660679L, -2296288592070123804L
                  }
              )
              .toString()
          )
      );

      viewMenu.add( panelItemTwo );

      // Added after the two panel items. setBusyState disables it and resetEnabledState re-enables
      // it.
      deleteEnvelopePointsItem = viewMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -3378131584272227470L, 670141389542630775L,
                      -537379875896999368L, 6186850191280812287L,
                      928967990966999245L
                  }
              )
              .toString()
          )
      );

      // Nested in viewMenu after deleteEnvelopePointsItem, making it the last child of viewMenu.
      languageMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2802345100254474359L, 3948595322926707195L,
                      -2795340476115383579L
                  }
              )
              .toString()
          )
      );

      viewMenu.add( languageMenu );

      // Not part of the busy/reset group, so it keeps its state while the bar is busy.
      exportEffectsItem = languageMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      5913102252363421052L, -4466692744719677274L,
                      -7420481392839470317L, -178056281202394195L
                  }
              )
              .toString()
          )
      );

      // Unlike exportEffectsItem beside it, this one is disabled by setBusyState and re-enabled by
      // resetEnabledState.
      importEffectsItem = languageMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      4143660018112088140L, 9004945443032702576L,
                      -2624567224171310119L, -5909348965821560044L
                  }
              )
              .toString()
          )
      );


      // viewMenu becomes the fourth menu in the bar.
      this.add( viewMenu );

      helpMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      8934641642364016249L, -8299600457245589553L,
                      2477417178549809185L
                  }
              )
              .toString()
          )
      );

      String [] menuNames = PluginEntry.menuNames;
      // Fixed length six. The loop below runs to helpSubMenus.length but also indexes
      // helpSubItems, so both arrays must keep the same length.
      helpSubMenus = new JMenu[ 6 ];
      menuNames = PluginEntry.menuNames;
      helpSubItems = new JMenuItem[ 6 ];
      // Each helpSubMenus slot gets its own label key; slots 0 to 5 are filled in order and
      // appended to helpMenu in that order by the loop below.
      helpSubMenus[ 0 ] = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -4781498550402560537L, 8801854091704780025L
                  }
              )
              .toString()
          )
      );

      helpSubMenus[ 1 ] = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2691317617668484113L, 5845977720575159482L,
                      2501927465410715827L
                  }
              )
              .toString()
          )
      );

      helpSubMenus[ 2 ] = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -4794499260166937877L, 5889081665858201840L,
                      689183621066709670L
                  }
              )
              .toString()
          )
      );

      helpSubMenus[ 3 ] = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      6265198608828565949L, -3025849908842842551L,
                      3703501713562761636L
                  }
              )
              .toString()
          )
      );

      helpSubMenus[ 4 ] = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -4442081428383088319L, 1133682002421559315L,
                      -2972591516094136749L
                  }
              )
              .toString()
          )
      );

      helpSubMenus[ 5 ] = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -8627615551908005539L, -7740055038879083227L
                  }
              )
              .toString()
          )
      );

      // Walks all six submenus. Each one is appended to helpMenu and given one item whose label
      // comes from the same key each time; that item is stored at the same index in helpSubItems
      // and disabled. No mnemonic is assigned to any of them.
      for( int i = 0; i < helpSubMenus.length; i++ )
      {
        helpMenu.add( helpSubMenus[ i ] );
        helpSubItems[ i ] = helpSubMenus[ i ].add(
            XmlLookupTable.lookupValue(
                new LongStringDecoder( 
                    new long[]{
                        -7022891260145558968L, 8378114249522061323L
                    }
                )
                .toString()
            )
        );

        // Every sub-item starts disabled, and no method here enables them.
        helpSubItems[ i ].setEnabled( false );
      }

      // The items from here to removeSelectedEffectItem follow the six submenus in helpMenu. Only
      // licenseItem among them is switched by the busy/reset methods.
      moveEffectUpItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -8183485211324487696L, -459952775256876981L,
                      5372865036520581945L, -5114292278351249813L
                  }
              )
              .toString()
          )
      );

      moveEffectDownItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      365116055903361463L, -3267420208545199227L,
                      8657461866557638820L, -5575704857682916801L
                  }
              )
              .toString()
          )
      );

      openParameterDialogItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      6150604683341643201L, -3551172949316671241L
                  }
              )
              .toString()
          )
      );

      openPropertiesDialogItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -7784289156189802001L, -1270041702818896612L,
                      -6667673463147304291L
                  }
              )
              .toString()
          )
      );

      // The single helpMenu item that setBusyState disables and resetEnabledState re-enables.
      licenseItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      7749257296781660882L, -2467109651345575380L,
                      -8064455615251453454L
                  }
              )
              .toString()
          )
      );

      openEffectEditorItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2900635515221746382L, 6610809139275185806L,
                      4885884463126038053L
                  }
              )
              .toString()
          )
      );

      removeSelectedEffectItem = helpMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      1010796078090144428L, 8978190058392001651L,
                      -1551810931758289309L
                  }
              )
              .toString()
          )
      );

      // Separator between the effect items and the two check-box items at the bottom of helpMenu.
      if( Theme.flatBorders )
      {
        JSeparator sep;
        sep = new JSeparator();
        sep.setBackground( Theme.white );
        helpMenu.add( sep );
      }
      else
        helpMenu.addSeparator();

      // Built from a PersistentCheckBoxItem and appended to helpMenu. Unlike the view-menu panel
      // items, this one and helpPanelItemTwo receive mnemonics in applyMnemonics.
      helpPanelItemOne = new PersistentCheckBoxItem(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      3981279805091187341L, 1910764550443651585L,
                      2294112730418755336L, -6727106673029033668L,
                      3259766759070148514L
                  }
              )
              .toString()
          )
      );

      helpMenu.add( helpPanelItemOne );

      helpPanelItemTwo = new PersistentCheckBoxItem(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      8901666555812448013L, 6411871192863334348L,
                      -4123079555902463856L, 9029841684353948708L,
                      -3441855073696362240L
                  }
              )
              .toString()
          )
      );

      helpMenu.add( helpPanelItemTwo );

      // helpMenu becomes the fifth menu in the bar.
      this.add( helpMenu );

      windowMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -6953978002416720541L, 227232751273448135L,
                      -2449700565969730792L
                  }
              )
              .toString()
          )
      );

      // Same LongStringDecoder input as the help sub-items, so this entry shows the same text.
      windowItem = windowMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -7022891260145558968L, 8378114249522061323L
                  }
              )
              .toString()
          )
      );

      // Disabled from the start; no method here enables it.
      windowItem.setEnabled( false );

      // windowMenu becomes the sixth menu in the bar.
      this.add( windowMenu );

      // The key used for this label is the same one applyMnemonics passes to lookupMarker for this
      // menu.
      navigateMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -7403389032374441529L, -4527208025072979160L
                  }
              )
              .toString()
          )
      );

      // Same key for label and mnemonic, as with navigateMenu.
      showInfoDialogItem = navigateMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -6479801529408293628L, 2715611939382615733L,
                      -2815715277987519108L
                  }
              )
              .toString()
          )
      );

      // navigateMenu becomes the seventh menu in the bar.
      this.add( navigateMenu );


      formatMenu = new JMenu(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -1810233367140756934L, -6945482341976377944L,
                      1584251249926634415L
                  }
              )
              .toString()
          )
      );

      // editLibraryPathItem, editSettingsItem and showAboutDialogItem are the formatMenu items
      // that setBusyState and resetEnabledState switch.
      editLibraryPathItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -5422589010497207640L, -3091774454702590753L,
                      -8621110080232423380L
                  }
              )
              .toString()
          )
      );

      editSettingsItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -4343728168772732859L, -2710362791961172404L,
                      8469282316413379775L
                  }
              )
              .toString()
          )
      );

      editLayoutItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2074570121648377333L, 2123938796914629593L,
                      8954437512222317267L, -7288149626002697041L
                  }
              )
              .toString()
          )
      );

      // Its label key matches its mnemonic key in applyMnemonics.
      showAboutDialogItem = formatMenu.add( 
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      5541999864395697673L, -7442320198020256644L,
                      -1441612878094421920L, 5004282161913907857L
                  }
              )
              .toString()
          )
      );

      // Hidden from the menu, yet setBusyState and resetEnabledState still change its enabled
      // state, and applyMnemonics still gives it a mnemonic. Calling setVisible(true) would show
      // it with that state.
      showAboutDialogItem.setVisible( false );

      showHelpItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      4966560308209719256L, -3047771815650035874L,
                      6318931372792388595L
                  }
              )
              .toString()
          )
      );

      showAboutItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      7193761909009255944L, 1563658335151962166L,
                      -7199817256929657784L, 2746383823812194226L
                  }
              )
              .toString()
          )
      );

      chooseThemeItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      2456253758290553258L, 3246697114702204959L
                  }
              )
              .toString()
          )
      );

      chooseLanguageItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      1911518563355557403L, -8735436983709683391L,
                      3440801374744624364L
                  }
              )
              .toString()
          )
      );

      // showOptionsItem, editFileListItem and editOutputPathItem each use one LongStringDecoder
      // input for both label and mnemonic.
      showOptionsItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -5844708363668558044L, 5887366402651876316L,
                      -8149097680886915845L, -7476031574215796926L
                  }
              )
              .toString()
          )
      );

      editFileListItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      392728299462653715L, 4196267810778880576L,
                      3672524112408780741L
                  }
              )
              .toString()
          )
      );

      editOutputPathItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      -2511122226668112485L, 518841366645251457L,
                      5839696816814299506L
                  }
              )
              .toString()
          )
      );

      // Last item of formatMenu. Its mnemonic key differs from its label key.
      showOptionsDialogItem = formatMenu.add(
          XmlLookupTable.lookupValue(
              new LongStringDecoder( 
                  new long[]{
                      7299083608509101941L, -2505165059606715432L
                  }
              )
              .toString()
          )
      );

      // formatMenu becomes the eighth and rightmost menu in the bar.
      this.add( formatMenu );

      // Must follow the creation of every item above, because applyMnemonics dereferences each
      // item field without a null check.
      applyMnemonics();

      // Other initialization.
      busyState = false;
      searchState = false;
      replaceState = false;
      // Starts false, so a resetEnabledState called before any setBusyState leaves undo disabled.
      undoWasEnabled = false;

      String [] names = PluginEntry.menuNames;
      // Same length as helpSubMenus. Java fills a new boolean array with false, so the loop below
      // is what makes every flag true.
      helpEnabledFlags = new boolean[ 6 ];

      for( int i = 0; i < helpEnabledFlags.length; i++ )
      {
        helpEnabledFlags[ i ] = true;
      }

      // Last statement, so the flag becomes true only once the whole bar and its state are built.
      initialized = true;
    }

    /**
     * Returns the recent entry at position i, which corresponds to
     * SessionState.getRecentDirName(i) at the time populateRecent last ran.
     */
    public final JMenuItem getRecentItem( int i )
    {
        // Valid indices run from 0 to size()-1. With three entries, 0 to 2 return items, while 3
        // or -1 fall through to the log-and-null path. Before populateRecent has filled the list,
        // size() is 0 and every index fails.
        if( i >= 0 && i < recentItems.size() )
        {
            return (JMenuItem) recentItems.get( i );
        }
        else
        {
            // Logs the LongStringDecoder message with the offending index appended by string
            // concatenation, so an index of -1 appears as "-1" at the end.
            ErrorLog.logMessage(
                new LongStringDecoder( 
                    new long[]{
                        -1958009867436823143L, 4748005679824284472L,
                        -2515929733049819120L, -1707681662609750221L,
                        4870860769715294273L, 4191930715391986365L
                    }
                )
                .toString() + i
            );
            // Callers must handle null for any out-of-range index; no exception is thrown.
            return null;
        }
    }

    public final JMenuItem getToolItemFour()
    {
        return toolItemFour;
    }

    public final JMenuItem getToolItemFive()
    {
        return toolItemFive;
    }

    public final JMenuItem getToolItemEight()
    {
        return toolItemEight;
    }

    /**
     * The returned item starts disabled, and setEditItemsEnabled is the method here that enables
     * it.
     */
    public final JMenuItem getToolItemSeven()
    {
        return toolItemSeven;
    }

    public final JMenuItem getToolItemNine()
    {
        return toolItemNine;
    }

    /**
     * Any state set through this reference while the bar is busy is overwritten: resetEnabledState
     * restores undoWasEnabled, not the current state.
     */
    public final JMenuItem getUndoItem()
    {
        return undoItem;
    }

    /**
     * Same object as the public panelItemOne field, so changes made through either route are
     * visible through both.
     */
    public final PersistentCheckBoxItem getPanelItemOne()
    {
        return panelItemOne;
    }

    public final PersistentCheckBoxItem getPanelItemTwo()
    {
        return panelItemTwo;
    }

    public final PersistentCheckBoxItem getHelpPanelItemOne()
    {
        return helpPanelItemOne;
    }

    public final PersistentCheckBoxItem getHelpPanelItemTwo()
    {
        return helpPanelItemTwo;
    }

    /**
     * Runs once, from the constructor. Each block asks XmlLookupTable.lookupMarker for a key,
     * tests the result with Character.isLetter, and calls setMnemonic with a second lookup of the
     * same key only when the test passes.
     */
    private void applyMnemonics()
    {
        // Mnemonics are skipped entirely when the system property matches the prefix.
        String s;
        // getProperty returns null for a key that is not set, so this lookup depends on the
        // property being present before toLowerCase is called.
        s = System.getProperty(
            new LongStringDecoder( 
                new long[]{
                    4524982966831931567L, -4687961679942962470L
                }
            )
            .toString()
        ).toLowerCase();
        // Lowercasing the property makes the test ignore its case, which only works if the prefix
        // string is itself lowercase.
        if( s.startsWith( 
            new LongStringDecoder( 
                new long[]{
                    4122979829560437150L, 5991338635792876478L
                }
            )
            .toString()
        ) )
        {
            // Leaves every item without a mnemonic. Accelerators set in the constructor are
            // separate and remain active. populateRecent makes its own property check for the
            // recent entries.
            return;
        }

        // Character.isLetter rejects digits, punctuation and whitespace. If lookupMarker returned
        // '3' or '&' here, fileMenu would simply get no mnemonic.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        5885418521586964590L, 6488825069526615677L
                    }
                )
                .toString()
            )
        ) )
        {
            // The lookup is repeated rather than stored, so both calls must return the same value
            // for the guard to apply to what is actually set.
            fileMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            5885418521586964590L, 6488825069526615677L
                        }
                    )
                    .toString()
                )
            );
        }

        // openItem also has the O accelerator. The mnemonic works when the menu is open, while the
        // accelerator works without opening it, so both can be active at once.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4213170088038372962L, -32715077577741115L
                    }
                )
                .toString()
            )
        ) )
        {
            openItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4213170088038372962L, -32715077577741115L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -5933113869178985409L, -1381811663340338331L
                    }
                )
                .toString()
            )
        ) )
        {
            newItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -5933113869178985409L, -1381811663340338331L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        3614130013668305360L, 7999360684971389350L
                    }
                )
                .toString()
            )
        ) )
        {
            saveItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            3614130013668305360L, 7999360684971389350L
                        }
                    )
                    .toString()
                )
            );
        }

        // saveAsItem's mnemonic key is built from three longs, unlike the two-long keys used for
        // its neighbours.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        644930743449566559L, -4769974790123177120L,
                        8679662769563076681L
                    }
                )
                .toString()
            )
        ) )
        {
            saveAsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            644930743449566559L, -4769974790123177120L,
                            8679662769563076681L
                        }
                    )
                    .toString()
                )
            );
        }

        // Sets the mnemonic on the submenu itself. populateRecent's removeAll clears only its
        // children, so this mnemonic survives while the entries get digit mnemonics of their own.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        1519423243225621531L, 3557642626485259962L,
                        3823079199024563398L
                    }
                )
                .toString()
            )
        ) )
        {
            recentMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            1519423243225621531L, 3557642626485259962L,
                            3823079199024563398L
                        }
                    )
                    .toString()
                )
            );
        }

        // Last fileMenu mnemonic. The next block moves on to toolsMenu.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -7501741100658309330L, 4499467171908046773L
                    }
                )
                .toString()
            )
        ) )
        {
            closeItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -7501741100658309330L, 4499467171908046773L
                        }
                    )
                    .toString()
                )
            );
        }

        // Mnemonic for the tools menu title, independent of the mnemonics set on its items.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -5089173965219278163L, -1493850423253951410L
                    }
                )
                .toString()
            )
        ) )
        {
            toolsMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -5089173965219278163L, -1493850423253951410L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -4182469330731867215L, 3587164216519457669L,
                        -6434136955910765125L, 7171349107431319007L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemOne.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -4182469330731867215L, 3587164216519457669L,
                            -6434136955910765125L, 7171349107431319007L
                        }
                    )
                    .toString()
                )
            );
        }

        // The same four longs used for toolItemTwo's label, so here lookupMarker receives the
        // string that lookupValue received.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -8077635984538366923L, -6139844540251719836L,
                        2469151329052103409L, -6081209783490415521L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemTwo.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -8077635984538366923L, -6139844540251719836L,
                            2469151329052103409L, -6081209783490415521L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -2448519339094864459L, -4381768194298639382L,
                        -148814197995360206L, 8033924769855374910L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemThree.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -2448519339094864459L, -4381768194298639382L,
                            -148814197995360206L, 8033924769855374910L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -1650557625971703902L, 1232347859924538159L,
                        7387682740522540287L, 2234288859387398921L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemFour.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -1650557625971703902L, 1232347859924538159L,
                            7387682740522540287L, 2234288859387398921L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        3417442964847399478L, -2612967012755003863L,
                        3181003072380289898L, 6467256072249293373L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemFive.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            3417442964847399478L, -2612967012755003863L,
                            3181003072380289898L, 6467256072249293373L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6484543708061071419L, -7984072318428413459L,
                        -8091077797838014275L, -6521096071589665020L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemSix.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6484543708061071419L, -7984072318428413459L,
                            -8091077797838014275L, -6521096071589665020L
                        }
                    )
                    .toString()
                )
            );
        }

        // toolItemSeven gets a mnemonic even though it starts disabled; its enabled state is set
        // separately by setEditItemsEnabled.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        6286346468923284845L, -2452868006653581129L,
                        5242786484942564102L, 9037155247083031156L,
                        -483780871260162019L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemSeven.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            6286346468923284845L, -2452868006653581129L,
                            5242786484942564102L, 9037155247083031156L,
                            -483780871260162019L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -2094482129389238779L, -470287017467649807L,
                        7633420075672637947L, -8901505246263921403L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemEight.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -2094482129389238779L, -470287017467649807L,
                            7633420075672637947L, -8901505246263921403L
                        }
                    )
                    .toString()
                )
            );
        }

        // Six-long key for toolItemNine, matching the length of its label key though the values
        // differ.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6079303958479602235L, -5763323362571376419L,
                        -1671135594855151260L, -6596846580623047104L,
                        -5426473639051297007L, 1781919565291670043L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemNine.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6079303958479602235L, -5763323362571376419L,
                            -1671135594855151260L, -6596846580623047104L,
                            -5426473639051297007L, 1781919565291670043L
                        }
                    )
                    .toString()
                )
            );
        }

        // Last tool item. It sits after the second separator and is never disabled by any method
        // here.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4930314647896439424L, 7870187632217359595L,
                        -4454021601393533751L
                    }
                )
                .toString()
            )
        ) )
        {
            toolItemTen.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4930314647896439424L, 7870187632217359595L,
                            -4454021601393533751L
                        }
                    )
                    .toString()
                )
            );
        }

        // Mnemonic on the display submenu nested inside toolsMenu.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -1695639947669900162L, -7170420146209768781L
                    }
                )
                .toString()
            )
        ) )
        {
            displayMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -1695639947669900162L, -7170420146209768781L
                        }
                    )
                    .toString()
                )
            );
        }

        // displayItemOne and displayItemTwo get mnemonics only if their keys resolve to letters,
        // the same guard as every other block.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -1710544955898847340L, 8900917151198711449L
                    }
                )
                .toString()
            )
        ) )
        {
            displayItemOne.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -1710544955898847340L, 8900917151198711449L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        9085786238600439574L, -5875108021555772717L,
                        -6695239511049219268L
                    }
                )
                .toString()
            )
        ) )
        {
            displayItemTwo.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            9085786238600439574L, -5875108021555772717L,
                            -6695239511049219268L
                        }
                    )
                    .toString()
                )
            );
        }

        // Start of the editMenu blocks, following the order in which the constructor built that
        // menu.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        2083725565092937557L, 4782203316535369560L,
                        -7216688245946249526L
                    }
                )
                .toString()
            )
        ) )
        {
            editMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            2083725565092937557L, 4782203316535369560L,
                            -7216688245946249526L
                        }
                    )
                    .toString()
                )
            );
        }

        // undoItem also has the Z accelerator from the constructor.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6958193621844140278L, -6682392565270363001L
                    }
                )
                .toString()
            )
        ) )
        {
            undoItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6958193621844140278L, -6682392565270363001L
                        }
                    )
                    .toString()
                )
            );
        }

        // stopItem receives its mnemonic while disabled; the busy and mode methods decide later
        // whether it can be used.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        3061888338051520467L, -2592001332799018902L
                    }
                )
                .toString()
            )
        ) )
        {
            stopItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            3061888338051520467L, -2592001332799018902L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -398656886857427381L, -2266707379899996489L
                    }
                )
                .toString()
            )
        ) )
        {
            playItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -398656886857427381L, -2266707379899996489L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6913189263681863511L, 6636406413053360642L
                    }
                )
                .toString()
            )
        ) )
        {
            pauseItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6913189263681863511L, 6636406413053360642L
                        }
                    )
                    .toString()
                )
            );
        }

        // Mnemonic for playFromViewItem; whether it is enabled is decided by setBusyState,
        // resetEnabledState and updateModeItems.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6455427202219055005L, -2641733176562970361L,
                        -3642946670656257811L
                    }
                )
                .toString()
            )
        ) )
        {
            playFromViewItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6455427202219055005L, -2641733176562970361L,
                            -3642946670656257811L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        7259897418573819391L, 659189592200161274L,
                        8795612295765256075L
                    }
                )
                .toString()
            )
        ) )
        {
            playSelectionItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            7259897418573819391L, 659189592200161274L,
                            8795612295765256075L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        8145239093842693691L, 8975530779890515141L,
                        1696779800440511045L, -9189635287179937615L
                    }
                )
                .toString()
            )
        ) )
        {
            toStartItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            8145239093842693691L, 8975530779890515141L,
                            1696779800440511045L, -9189635287179937615L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        2207994790158064423L, -8734015330578026526L,
                        -21058536367723419L, 1000124221964263273L
                    }
                )
                .toString()
            )
        ) )
        {
            toEndItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            2207994790158064423L, -8734015330578026526L,
                            -21058536367723419L, 1000124221964263273L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        2785598840265083499L, -570025081137388730L,
                        -5696356823108536001L
                    }
                )
                .toString()
            )
        ) )
        {
            chooseOutputItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            2785598840265083499L, -570025081137388730L,
                            -5696356823108536001L
                        }
                    )
                    .toString()
                )
            );
        }

        // Mnemonic on the find submenu title inside editMenu.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        2720927471492254626L, 7692654500828307222L,
                        6109227401923103878L
                    }
                )
                .toString()
            )
        ) )
        {
            findMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            2720927471492254626L, 7692654500828307222L,
                            6109227401923103878L
                        }
                    )
                    .toString()
                )
            );
        }

        // The three marker-item blocks apply mnemonics inside findMenu. Each block's key differs
        // from the key used for that item's label.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        5923779505853019350L, 4973306010449613751L,
                        7493339572961062266L
                    }
                )
                .toString()
            )
        ) )
        {
            editMarkerItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            5923779505853019350L, 4973306010449613751L,
                            7493339572961062266L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -7942157970439953946L, 1998192575755976976L
                    }
                )
                .toString()
            )
        ) )
        {
            addMarkerItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -7942157970439953946L, 1998192575755976976L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        187999616491478225L, 4160721584633434958L,
                        6716913268877185087L
                    }
                )
                .toString()
            )
        ) )
        {
            removeMarkerItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            187999616491478225L, 4160721584633434958L,
                            6716913268877185087L
                        }
                    )
                    .toString()
                )
            );
        }

        // Five-long key for editTempoItem, the last editMenu item.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -9074627966186848844L, 4819598826174366206L,
                        8962271844456153591L, 1790227311974436121L,
                        5235736749429969739L
                    }
                )
                .toString()
            )
        ) )
        {
            editTempoItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -9074627966186848844L, 4819598826174366206L,
                            8962271844456153591L, 1790227311974436121L,
                            5235736749429969739L
                        }
                    )
                    .toString()
                )
            );
        }

        // Start of the viewMenu blocks.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -7340571327107688400L, -3608612116411820400L
                    }
                )
                .toString()
            )
        ) )
        {
            viewMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -7340571327107688400L, -3608612116411820400L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4822719577780342055L, 6860724980029374089L,
                        2290852007319006715L
                    }
                )
                .toString()
            )
        ) )
        {
            addClipItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4822719577780342055L, 6860724980029374089L,
                            2290852007319006715L
                        }
                    )
                    .toString()
                )
            );
        }

        // cutItem also has the X accelerator, and both survive independently of the item's enabled
        // state.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -299466611002552438L, 7637950942262361809L
                    }
                )
                .toString()
            )
        ) )
        {
            cutItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -299466611002552438L, 7637950942262361809L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -2032128178888539615L, 8116909167765675042L,
                        5186603687616186152L
                    }
                )
                .toString()
            )
        ) )
        {
            changeFormatItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -2032128178888539615L, 8116909167765675042L,
                            5186603687616186152L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        5714121041940367661L, 5935841619167307608L,
                        -6509431782468592951L, 335529801177739792L
                    }
                )
                .toString()
            )
        ) )
        {
            showSampleDialogItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            5714121041940367661L, 5935841619167307608L,
                            -6509431782468592951L, 335529801177739792L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same four longs as editClipInfoItem's label key in the constructor.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -3594228971285734415L, 3444115374307190160L,
                        7483136627945581646L, 5841677650576992458L
                    }
                )
                .toString()
            )
        ) )
        {
            editClipInfoItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -3594228971285734415L, 3444115374307190160L,
                            7483136627945581646L, 5841677650576992458L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same three longs as reduceNoiseItem's label key.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        3795689925618386446L, -1424015985805169513L,
                        3504535029235680850L
                    }
                )
                .toString()
            )
        ) )
        {
            reduceNoiseItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            3795689925618386446L, -1424015985805169513L,
                            3504535029235680850L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        3912874051113351738L, 1596918376559869388L,
                        3988222427997575167L
                    }
                )
                .toString()
            )
        ) )
        {
            pitchShiftItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            3912874051113351738L, 1596918376559869388L,
                            3988222427997575167L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        2594109335382728299L, -2474419047008180793L,
                        3613215216473759141L
                    }
                )
                .toString()
            )
        ) )
        {
            stretchItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            2594109335382728299L, -2474419047008180793L,
                            3613215216473759141L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same three longs as correctPitchItem's label key.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -2686871720480165706L, -8316207504908773141L,
                        -8122400082359961171L
                    }
                )
                .toString()
            )
        ) )
        {
            correctPitchItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -2686871720480165706L, -8316207504908773141L,
                            -8122400082359961171L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -8392027622050668734L, -8484272248375749867L,
                        8825220965194517163L
                    }
                )
                .toString()
            )
        ) )
        {
            fullScreenItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -8392027622050668734L, -8484272248375749867L,
                            8825220965194517163L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4454652526886507947L, 5641800380783878636L,
                        4845269587654451815L, 1472519642185592360L
                    }
                )
                .toString()
            )
        ) )
        {
            changeChannelsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4454652526886507947L, 5641800380783878636L,
                            4845269587654451815L, 1472519642185592360L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        7530266209273216171L, 8488608211388383493L,
                        -5817941811131183155L, 8594746024640322959L,
                        -9105207747075707678L
                    }
                )
                .toString()
            )
        ) )
        {
            applyEnvelopesItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            7530266209273216171L, 8488608211388383493L,
                            -5817941811131183155L, 8594746024640322959L,
                            -9105207747075707678L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6644587135952792922L, 8907977563705666023L,
                        -6061003969403191727L, -3887181054413896336L
                    }
                )
                .toString()
            )
        ) )
        {
            applyEnvelopesItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6644587135952792922L, 8907977563705666023L,
                            -6061003969403191727L, -3887181054413896336L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same four longs as mixSampleItem's label key.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4427815703017425400L, 7855037897145412634L,
                        -6509358753197167962L, -5271574970737956607L
                    }
                )
                .toString()
            )
        ) )
        {
            mixSampleItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4427815703017425400L, 7855037897145412634L,
                            -6509358753197167962L, -5271574970737956607L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -541783167349299115L, -3124534150778988771L,
                        8860001085342633987L, 7476899656666097247L
                    }
                )
                .toString()
            )
        ) )
        {
            applyEnvelopesItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -541783167349299115L, -3124534150778988771L,
                            8860001085342633987L, 7476899656666097247L
                        }
                    )
                    .toString()
                )
            );
        }

        // deleteEnvelopePointsItem is the last viewMenu item given a mnemonic; the panel items
        // between it and mixSampleItem get none.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -9197159019994825129L, 8283766419269182240L,
                        1235823462975030388L, 7634355069187298110L,
                        2558879125804005638L
                    }
                )
                .toString()
            )
        ) )
        {
            deleteEnvelopePointsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -9197159019994825129L, 8283766419269182240L,
                            1235823462975030388L, 7634355069187298110L,
                            2558879125804005638L
                        }
                    )
                    .toString()
                )
            );
        }

        // Mnemonics for the two items inside languageMenu. The submenu title itself gets none in
        // this method.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        156608661330136237L, 8943643595803801559L,
                        -6265790646084092850L, 3533584884113855589L
                    }
                )
                .toString()
            )
        ) )
        {
            exportEffectsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            156608661330136237L, 8943643595803801559L,
                            -6265790646084092850L, 3533584884113855589L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -7934379019836803263L, 7542833153420401499L,
                        7342883010539350145L, -3513468192994336933L
                    }
                )
                .toString()
            )
        ) )
        {
            importEffectsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -7934379019836803263L, 7542833153420401499L,
                            7342883010539350145L, -3513468192994336933L
                        }
                    )
                    .toString()
                )
            );
        }

        // Start of the helpMenu blocks. The six help submenus and their items get no mnemonics,
        // only the items listed below.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4872524663546315413L, -7212340617628533930L,
                        6304927550625548622L
                    }
                )
                .toString()
            )
        ) )
        {
            helpMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4872524663546315413L, -7212340617628533930L,
                            6304927550625548622L
                        }
                    )
                    .toString()
                )
            );
        }

        // moveEffectUpItem and moveEffectDownItem use separate four-long keys.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -5887455525886166905L, -8735217097049506822L,
                        -8075247232032635829L, -9013797816246469630L
                    }
                )
                .toString()
            )
        ) )
        {
            moveEffectUpItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -5887455525886166905L, -8735217097049506822L,
                            -8075247232032635829L, -9013797816246469630L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6436218611763573126L, 2146972135070188697L,
                        3241875549509800867L, 5981421421116088873L
                    }
                )
                .toString()
            )
        ) )
        {
            moveEffectDownItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6436218611763573126L, 2146972135070188697L,
                            3241875549509800867L, 5981421421116088873L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        2608395106438046117L, -791197945972031409L
                    }
                )
                .toString()
            )
        ) )
        {
            openParameterDialogItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            2608395106438046117L, -791197945972031409L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -3199823316196831183L, 8439806100909517794L,
                        843690800096346457L
                    }
                )
                .toString()
            )
        ) )
        {
            openPropertiesDialogItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -3199823316196831183L, 8439806100909517794L,
                            843690800096346457L
                        }
                    )
                    .toString()
                )
            );
        }

        // licenseItem's mnemonic, the one help item whose enabled state the busy/reset pair
        // controls.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        8491238513107148321L, 1252589665820568069L,
                        2214688452612212520L
                    }
                )
                .toString()
            )
        ) )
        {
            licenseItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            8491238513107148321L, 1252589665820568069L,
                            2214688452612212520L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -478725537685630653L, -2978904739179564445L,
                        1431704049792221595L
                    }
                )
                .toString()
            )
        ) )
        {
            openEffectEditorItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -478725537685630653L, -2978904739179564445L,
                            1431704049792221595L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        4719783222888182208L, 7353544259266723869L,
                        -4373879234906711368L
                    }
                )
                .toString()
            )
        ) )
        {
            removeSelectedEffectItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            4719783222888182208L, 7353544259266723869L,
                            -4373879234906711368L
                        }
                    )
                    .toString()
                )
            );
        }

        // helpPanelItemOne and helpPanelItemTwo receive mnemonics; the two view-menu panel items
        // of the same type do not.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -1957715046381894311L, 1873834109694364617L,
                        2662481346495667943L, -7824877918486521472L,
                        -9149244897169690282L
                    }
                )
                .toString()
            )
        ) )
        {
            helpPanelItemOne.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -1957715046381894311L, 1873834109694364617L,
                            2662481346495667943L, -7824877918486521472L,
                            -9149244897169690282L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -3806162788716291823L, 1991758970255601953L,
                        8555822055915056378L, 3516692421622597096L,
                        7980689494232934569L
                    }
                )
                .toString()
            )
        ) )
        {
            helpPanelItemTwo.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -3806162788716291823L, 1991758970255601953L,
                            8555822055915056378L, 3516692421622597096L,
                            7980689494232934569L
                        }
                    )
                    .toString()
                )
            );
        }

        // windowMenu gets a mnemonic, but windowItem inside it does not.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -2108374298874620846L, -1396151710518837614L,
                        6868421930726790977L
                    }
                )
                .toString()
            )
        ) )
        {
            windowMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -2108374298874620846L, -1396151710518837614L,
                            6868421930726790977L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same two longs as navigateMenu's label key.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -7403389032374441529L, -4527208025072979160L
                    }
                )
                .toString()
            )
        ) )
        {
            navigateMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -7403389032374441529L, -4527208025072979160L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same three longs as showInfoDialogItem's label key.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6479801529408293628L, 2715611939382615733L,
                        -2815715277987519108L
                    }
                )
                .toString()
            )
        ) )
        {
            showInfoDialogItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6479801529408293628L, 2715611939382615733L,
                            -2815715277987519108L
                        }
                    )
                    .toString()
                )
            );
        }

        // Start of the formatMenu blocks, the last group in this method.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        5716083665647900749L, 2834765641486186975L,
                        -435157769779400008L
                    }
                )
                .toString()
            )
        ) )
        {
            formatMenu.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            5716083665647900749L, 2834765641486186975L,
                            -435157769779400008L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        7264562710981999264L, -8451714367846539186L,
                        -425966917290243796L
                    }
                )
                .toString()
            )
        ) )
        {
            editLibraryPathItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            7264562710981999264L, -8451714367846539186L,
                            -425966917290243796L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -5443368183429225726L, 5711363838565875904L,
                        -4623701589728376412L
                    }
                )
                .toString()
            )
        ) )
        {
            editSettingsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -5443368183429225726L, 5711363838565875904L,
                            -4623701589728376412L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -3719077011171874282L, 8082908274562891498L,
                        5816588157265649547L, -3588748728288667889L
                    }
                )
                .toString()
            )
        ) )
        {
            editLayoutItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -3719077011171874282L, 8082908274562891498L,
                            5816588157265649547L, -3588748728288667889L
                        }
                    )
                    .toString()
                )
            );
        }

        // Applied even though the item was hidden in the constructor, so the mnemonic takes effect
        // if the item is later shown.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        5541999864395697673L, -7442320198020256644L,
                        -1441612878094421920L, 5004282161913907857L
                    }
                )
                .toString()
            )
        ) )
        {
            showAboutDialogItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            5541999864395697673L, -7442320198020256644L,
                            -1441612878094421920L, 5004282161913907857L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -1512973929382305215L, 741437003896283105L,
                        -5728473437567456439L
                    }
                )
                .toString()
            )
        ) )
        {
            showHelpItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -1512973929382305215L, 741437003896283105L,
                            -5728473437567456439L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        980641981350368418L, 8410077657501980989L,
                        8344777868225593984L, -3859440801201766514L
                    }
                )
                .toString()
            )
        ) )
        {
            showAboutItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            980641981350368418L, 8410077657501980989L,
                            8344777868225593984L, -3859440801201766514L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -8296341275869521212L, -3588810686606621426L
                    }
                )
                .toString()
            )
        ) )
        {
            chooseThemeItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -8296341275869521212L, -3588810686606621426L
                        }
                    )
                    .toString()
                )
            );
        }

        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -6833798608823152091L, -8108965961518309352L,
                        -5850796178018254231L
                    }
                )
                .toString()
            )
        ) )
        {
            chooseLanguageItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -6833798608823152091L, -8108965961518309352L,
                            -5850796178018254231L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same key as showOptionsItem's label.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -5844708363668558044L, 5887366402651876316L,
                        -8149097680886915845L, -7476031574215796926L
                    }
                )
                .toString()
            )
        ) )
        {
            showOptionsItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -5844708363668558044L, 5887366402651876316L,
                            -8149097680886915845L, -7476031574215796926L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same key as editFileListItem's label.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        392728299462653715L, 4196267810778880576L,
                        3672524112408780741L
                    }
                )
                .toString()
            )
        ) )
        {
            editFileListItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            392728299462653715L, 4196267810778880576L,
                            3672524112408780741L
                        }
                    )
                    .toString()
                )
            );
        }

        // Same key as editOutputPathItem's label.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        -2511122226668112485L, 518841366645251457L,
                        5839696816814299506L
                    }
                )
                .toString()
            )
        ) )
        {
            editOutputPathItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            -2511122226668112485L, 518841366645251457L,
                            5839696816814299506L
                        }
                    )
                    .toString()
                )
            );
        }

        // Final block. After it, every item that received a mnemonic has one, and the constructor
        // continues with the state fields.
        if( Character.isLetter(
            XmlLookupTable.lookupMarker(
                new LongStringDecoder( 
                    new long[]{
                        717174668496667344L, -6415267238695805101L
                    }
                )
                .toString()
            )
        ) )
        {
            showOptionsDialogItem.setMnemonic(
                XmlLookupTable.lookupMarker(
                    new LongStringDecoder( 
                        new long[]{
                            717174668496667344L, -6415267238695805101L
                        }
                    )
                    .toString()
                )
            );
        }
    }

    /**
     * Rebuilds the recent submenu from SessionState.recentDirNames, giving each entry a numbered
     * label, an optional digit mnemonic and the listener l. recentItems is refilled in step so
     * that getRecentItem(i) returns the entry for name i.
     */
    public final void populateRecent( ActionListener l )
    {
        String recentDirName;
        // An empty list returns at once and changes nothing: the placeholder stays on a first
        // call, and earlier entries and recentItems stay as they were on later calls.
        if( SessionState.recentDirNames.size() <= 0 )
        {
            return;
        }

        // Clears the menu and the Vector together, so that both start from index 0 and stay
        // aligned as the loop appends to each.
        recentMenu.removeAll();
        recentItems.removeAllElements();

        recentDirName = new String();

        // The bound is read from SessionState.recentDirNames on every pass, and the names come
        // from SessionState.getRecentDirName(i), so both must describe the same list.
        for( int i = 0; i < SessionState.recentDirNames.size(); i++ )
        {
            JMenuItem item;
            String digit;
            // Entries are numbered from one: index 0 is shown as 1.
            digit = Integer.toString( i + 1 );
            // The label is the number, then a fixed LongStringDecoder separator, then the name.
            // For i = 2 it starts with "3", then the separator, then the third name.
            recentDirName = digit + new LongStringDecoder( 
                new long[]{
                    3276668613678094420L, -5649086252446297854L
                }
            )
            .toString();
            recentDirName += SessionState.getRecentDirName( i );
            // JMenu.add(String) returns the new item, so it can be given a mnemonic and listener
            // before being recorded.
            item = recentMenu.add( recentDirName );

            String s;
            // The property is read again for every entry rather than once before the loop.
            s = System.getProperty(
                new LongStringDecoder( 
                    new long[]{
                        -81403404471941505L, 1000081022075807290L
                    }
                )
                .toString()
            ).toLowerCase();
            // Digit mnemonics are set only when the lowercased property does not start with this
            // prefix.
            if( !s.startsWith(
                new LongStringDecoder( 
                    new long[]{
                        -6341463152750383738L, -6835829823655401240L
                    }
                )
                .toString()
            ) )
            {
                // Only the first digit is used. Entries 1 to 9 get their own digit, but the tenth
                // entry's "10" yields '1', the same as the first; entries 11 to 19 likewise repeat
                // '1'.
                item.setMnemonic(
                    Integer.toString( i + 1 ).charAt( 0 )
                );
            }

            // One listener serves every entry, so it has to tell entries apart by the event;
            // getRecentItem gives the item at each index to compare against.
            item.addActionListener( l );
            // Appended right after recentMenu.add, keeping the Vector's positions equal to the
            // submenu's.
            recentItems.add( item );
        }
    }

    /**
     * This puts the menus into a busy mode. Most file, view and format items are disabled. Stop,
     * to-start, to-end and pause are enabled, which is the reverse of what resetEnabledState does
     * for stop and pause.
     */
    public final void setBusyState( boolean replaceDlgActive, 
        boolean searchDlgActive )
    {
        openItem.setEnabled( false );
        newItem.setEnabled( false );
        saveItem.setEnabled( false );
        saveAsItem.setEnabled( false );
        // The submenu and each recorded entry are disabled separately. Entries built by
        // populateRecent after this call start enabled, though the submenu itself stays disabled
        // until resetEnabledState.
        recentMenu.setEnabled( false );
        for( int i = 0; i < recentItems.size(); i++ )
        {
            JMenuItem item;
            item = (JMenuItem) recentItems.get( i );
            item.setEnabled( false );
        }
        closeItem.setEnabled( false );
        toolItemOne.setEnabled( false );
        toolItemTwo.setEnabled( false );
        toolItemThree.setEnabled( false );
        // The snapshot must come before the disable below; in the reverse order it would always
        // save false and resetEnabledState could never restore an enabled undo.
        undoWasEnabled = undoItem.isEnabled();
        undoItem.setEnabled( false );
        // Items left out of this list keep their state while the bar is busy, for example
        // showSampleDialogItem, editClipInfoItem, exportEffectsItem, the marker items and tool
        // items four to ten.
        chooseOutputItem.setEnabled( false );
        addClipItem.setEnabled( false );
        cutItem.setEnabled( false );
        changeFormatItem.setEnabled( false );
        reduceNoiseItem.setEnabled( false );
        pitchShiftItem.setEnabled( false );
        stretchItem.setEnabled( false );
        correctPitchItem.setEnabled( false );
        fullScreenItem.setEnabled( false );
        changeChannelsItem.setEnabled( false );
        applyEnvelopesItem.setEnabled( false );
        mixSampleItem.setEnabled( false );
        deleteEnvelopePointsItem.setEnabled( false );
        importEffectsItem.setEnabled( false );
        licenseItem.setEnabled( false );
        editLibraryPathItem.setEnabled( false );
        showAboutDialogItem.setEnabled( false );
        editSettingsItem.setEnabled( false );

        // Stop, pause and the two seek items are enabled, and the three play items are disabled.
        // resetEnabledState reverses this for stop, pause and the play items.
        stopItem.setEnabled( true );
        playItem.setEnabled( false );
        playFromViewItem.setEnabled( false );
        playSelectionItem.setEnabled( false );
        toStartItem.setEnabled( true );
        toEndItem.setEnabled( true );
        pauseItem.setEnabled( true );

        // Exactly one flag ends up true. For example, setBusyState(false, true) leaves searchState
        // true and the other two false, which updateModeItems reads to enable only
        // playFromViewItem.
        if( replaceDlgActive )
        {
            busyState = false;
            searchState = false;
            replaceState = true;
        }
        else if( searchDlgActive )
        {
            busyState = false;
            searchState = true;
            replaceState = false;
        }
        else
        {
            busyState = true;
            searchState = false;
            replaceState = false;
        }
    }

    /**
     * This is the counterpart of setBusyState. Everything it turned off is turned back on, except
     * undo, which goes back to the state saved in undoWasEnabled. Stop and pause end up disabled.
     * All mode flags are cleared.
     */
    public final void resetEnabledState()
    {
        openItem.setEnabled( true );
        newItem.setEnabled( true );
        saveItem.setEnabled( true );
        saveAsItem.setEnabled( true );
        recentMenu.setEnabled( true );
        for( int i = 0; i < recentItems.size(); i++ )
        {
            JMenuItem item;
            item = (JMenuItem) recentItems.get( i );
            item.setEnabled( true );
        }
        closeItem.setEnabled( true );
        toolItemOne.setEnabled( true );
        toolItemTwo.setEnabled( true );
        toolItemThree.setEnabled( true );
        // Restores the value saved by setBusyState. If undo was enabled when the bar went busy, it
        // comes back enabled; if it was disabled, it stays off.
        undoItem.setEnabled( undoWasEnabled );
        chooseOutputItem.setEnabled( true );
        addClipItem.setEnabled( true );
        // Set true unconditionally, overriding an earlier setEditItemsEnabled(false).
        cutItem.setEnabled( true );
        changeFormatItem.setEnabled( true );
        reduceNoiseItem.setEnabled( true );
        pitchShiftItem.setEnabled( true );
        stretchItem.setEnabled( true );
        correctPitchItem.setEnabled( true );
        fullScreenItem.setEnabled( true );
        changeChannelsItem.setEnabled( true );
        applyEnvelopesItem.setEnabled( true );
        mixSampleItem.setEnabled( true );
        deleteEnvelopePointsItem.setEnabled( true );
        importEffectsItem.setEnabled( true );
        licenseItem.setEnabled( true );
        editLibraryPathItem.setEnabled( true );
        showAboutDialogItem.setEnabled( true );
        editSettingsItem.setEnabled( true );

        // Stop and pause end disabled while every play item is enabled, the reverse of
        // setBusyState for these controls.
        stopItem.setEnabled( false );
        playItem.setEnabled( true );
        playFromViewItem.setEnabled( true );
        playSelectionItem.setEnabled( true );
        toStartItem.setEnabled( true );
        toEndItem.setEnabled( true );
        pauseItem.setEnabled( false );

        // With all flags false, a following updateModeItems skips all three branches.
        busyState = false;
        searchState = false;
        replaceState = false;
    }

    /**
     * This reads the mode flags left by setBusyState or resetEnabledState. When all three are
     * false, as after a reset, only the first three statements take effect, and play-from-view and
     * play-selection keep their current state.
     */
    public final void updateModeItems()
    {
        // These three always run. So calling this after resetEnabledState enables stop again,
        // which the reset had just disabled.
        stopItem.setEnabled( true );
        pauseItem.setEnabled( false );
        playItem.setEnabled( true );
        if( busyState )
        {
            // Busy branch. playItem stays enabled even though setBusyState had disabled it, while
            // play-from-view and play-selection are turned off.
            playItem.setEnabled( true );
            playFromViewItem.setEnabled( false );
            playSelectionItem.setEnabled( false );
        }
        else if( searchState )
        {
            // Search branch: only play-from-view stays usable among the play items.
            playItem.setEnabled( false );
            playFromViewItem.setEnabled( true );
            playSelectionItem.setEnabled( false );
        }
        else if( replaceState )
        {
            // Replace branch: only play-selection stays usable. The branches are exclusive, and
            // setBusyState never leaves more than one flag set.
            playItem.setEnabled( false );
            playFromViewItem.setEnabled( false );
            playSelectionItem.setEnabled( true );
        }
    }

    /**
     * Toggles play-selection, the view-menu cut item and tool items seven, eight and nine together. Tool
     * items seven, eight and nine start disabled, so this is what enables them.
     */
    public final void setEditItemsEnabled( boolean b )
    {
        playSelectionItem.setEnabled( b );
        // cutItem and playSelectionItem are also set by the busy/reset methods, so their state is
        // whatever the last of those calls chose.
        cutItem.setEnabled( b );
        // Tool items seven to nine are changed nowhere else in this class, so this argument alone
        // decides whether they are enabled.
        toolItemEight.setEnabled( b );
        toolItemSeven.setEnabled( b );
        toolItemNine.setEnabled( b );
    }

}
