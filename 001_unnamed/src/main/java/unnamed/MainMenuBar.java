/*
 * Builds the application's main menu bar with seven top-level menus and switches which items are
 * enabled when a run starts, pauses or ends. The constructor creates every menu and item and
 * labels each built-in item through XmlLookupTable.lookupValue on a key produced by
 * LongStringDecoder. It also sets accelerators, separators and initial enabled flags. Then, unless
 * a system property starts with a decoded prefix, it assigns mnemonics from
 * XmlLookupTable.lookupMarker. The recent-entries submenu is rebuilt on demand from
 * SessionState.recentTemplateNames, and its items are kept in recentItems for lookup by index.
 * setRunState disables items and records the undo flag, resetState restores them, and
 * refreshMenuState derives four edit items from the mode flags those two methods set.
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
 * Because this is a JMenuBar, each menu passed to add() becomes a top-level menu, in call order.
 * After construction, only rebuildRecentMenu and the three state methods change it.
 */
public final class MainMenuBar extends JMenuBar
{

   /**
    * Initialized where it is declared rather than in the constructor, because the newItem
    * initializer just below calls fileMenu.add. Java runs field initializers in textual order, so
    * moving this line below newItem would leave fileMenu null at that point and construction would
    * fail with a NullPointerException.
    */
   private JMenu                  fileMenu       = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7056116853781326521L, -7920620703675033882L }).toString()));
   /**
    * Created and added as the first fileMenu entry during field initialization, before the
    * constructor body runs; the constructor later gives it its accelerator and mnemonic. Like the
    * other public item fields, it is exposed so the owning code can register listeners on it.
    */
   public JMenuItem               newItem        = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2386556173693750748L, -5535678749046805654L }).toString()));
   /**
    * Assigned in the constructor after newItem, and that order fixes their position within
    * fileMenu. setRunState disables all four and resetState re-enables them.
    */
   public JMenuItem               openItem;
   public JMenuItem               closeItem;
   public JMenuItem               saveItem;
   public JMenuItem               saveAsItem;

   /**
    * Submenu of fileMenu, placed between saveAsItem and exitItem. rebuildRecentMenu replaces its
    * whole content. setRunState and resetState toggle the submenu itself and also each entry in
    * recentItems.
    */
   private JMenu                  recentMenu;
   /**
    * Disabled placeholder that stays in the submenu until rebuildRecentMenu runs with a nonempty
    * list; that call's removeAll drops it. It is never put into recentItems, so the state methods
    * never touch it.
    */
   private JMenuItem              recentEmptyItem;
   /**
    * Raw Vector of JMenuItem holding the rebuilt recent entries in submenu order, so index i here
    * is the entry labelled i+1. getRecentItem checks its index against this Vector's size.
    */
   private Vector                 recentItems;

   public JMenuItem               exitItem;

   private JMenu                  toolsMenu;

   /**
    * Tool items one to three are disabled during a run. toolFourItem, which sits after the
    * separator, is touched by neither setRunState nor resetState.
    */
   public JMenuItem               toolOneItem;
   public JMenuItem               toolTwoItem;
   public JMenuItem               toolThreeItem;
   public JMenuItem               toolFourItem;

   private JMenu                  editMenu;

   /**
    * Starts disabled. setRunState saves its enabled flag into undoWasEnabled before disabling it,
    * so resetState can return it to that value rather than forcing it on.
    */
   public JMenuItem               undoItem;

   /**
    * editItemL follows the file items: off during a run, on after resetState. M, N, O and P are
    * switched in opposite pairs: M and O start off and are turned on by setRunState, while N and P
    * start on and are turned off; refreshMenuState then adjusts all four by mode.
    */
   public JMenuItem               editItemL;
   public JMenuItem               editItemM;
   public JMenuItem               editItemN;
   public JMenuItem               editItemO;
   public JMenuItem               editItemP;

   private JMenu                  editSubMenuOne;
   /**
    * Check-box items built by PersistentCheckBoxItem and nested in editSubMenuOne. None of the
    * state methods enables or disables them.
    */
   public PersistentCheckBoxItem  editSubItemOne;
   public PersistentCheckBoxItem  editSubItemTwo;
   public PersistentCheckBoxItem  editSubItemThree;

   public JMenuItem               editItemT;
   public JMenuItem               editItemU;
   public JMenuItem               editItemV;

   /**
    * Second edit submenu holding items Y, Z and A. None of these items is touched by the state
    * methods.
    */
   private JMenu                  editSubMenuTwo;
   public JMenuItem               editSubTwoItemY;
   public JMenuItem               editSubTwoItemZ;
   public JMenuItem               editSubTwoItemA;

   /**
    * editItemW is disabled during runs and re-enabled by resetState. editItemX is not touched by
    * any state method.
    */
   public JMenuItem               editItemW;
   public JMenuItem               editItemX;

   private JMenu                  viewMenu;

   public JMenuItem               viewItemB;
   public JMenuItem               viewItemC;
   /**
    * Check-box items added directly to viewMenu. Like viewItemB and viewItemC, they are left alone
    * by the run-state methods, whereas F, G, H and K are toggled.
    */
   public PersistentCheckBoxItem  viewItemD;
   public PersistentCheckBoxItem  viewItemE;
   public JMenuItem               viewItemF;
   public JMenuItem               viewItemG;
   public JMenuItem               viewItemH;

   /**
    * Hidden with setVisible(false) during construction. Its item viewSubItemJ is still enabled and
    * disabled by the state methods; viewSubItemI is not.
    */
   private JMenu                  viewSubMenu;
   public JMenuItem               viewSubItemI;
   public JMenuItem               viewSubItemJ;

   public JMenuItem               viewItemK;

   private JMenu                  helpMenu;
   public JMenuItem               helpItemL;
   public JMenuItem               helpItemM;
   public JMenuItem               helpItemN;
   public JMenuItem               helpItemO;
   public JMenuItem               helpItemP;
   public JMenuItem               helpItemQ;

   /**
    * Single-item menu. Neither the menu nor windowItem changes state after construction.
    */
   private JMenu                  windowMenu;

   public JMenuItem               windowItem;

   /**
    * Last top-level menu. Only items S, T and V follow the run state, and V is hidden at
    * construction.
    */
   private JMenu                  pagesMenu;

   public JMenuItem               pageItemS;
   public JMenuItem               pageItemT;
   public JMenuItem               pageItemU;
   public JMenuItem               pageItemV;
   public JMenuItem               pageItemW;
   public JMenuItem               pageItemX;
   public JMenuItem               pageItemY;
   public JMenuItem               pageItemZ;
   public JMenuItem               pageItemAa;
   public JMenuItem               pageItemAb;
   public JMenuItem               pageItemAc;
   public JMenuItem               pageItemAd;

   /**
    * True only from setRunState(false) until the next setRunState or resetState call. It is never
    * true together with pausedMode, because every method that writes one flag writes the other as
    * its opposite or as false.
    */
   private boolean                runningMode;

   /**
    * True only from setRunState(true) until the next setRunState or resetState call.
    * refreshMenuState reads it to decide which of editItemN and editItemP to enable.
    */
   private boolean                pausedMode;

   /**
    * Undo enablement captured by setRunState just before it disables undoItem, and applied again
    * by resetState. The constructor sets it to false, matching undoItem's disabled starting state.
    */
   private boolean                undoWasEnabled;

   /**
    * Builds the menus top to bottom in display order. Each menu is attached with add() once its
    * items are in place, and all mnemonics are assigned afterwards in one block guarded by a
    * system-property test.
    */
   public MainMenuBar()
   {

      // getMenuShortcutKeyMask supplies the platform's menu shortcut modifier (Ctrl on most
      // systems, Command on macOS), so one letter works on every platform without per-platform
      // code.
      newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      openItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3862426765264559837L, -7680195777435347151L }).toString()));
      openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      // closeItem has no accelerator, unlike the new, open and save items around it.
      closeItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -229031369907424309L, 4300451939009058020L }).toString()));

      // The add(String) overload creates the JMenuItem, appends it and returns it, which is how
      // each item field is filled in a single statement.
      saveItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5132587060167758562L, 2945764322101821571L }).toString()));
      saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      // saveAsItem also has no accelerator, so saveItem's binding is the only save shortcut.
      saveAsItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4901513227165183538L, 3509689450118340419L, -4313720048158279723L }).toString()));

      // Created as a JMenu rather than a JMenuItem so it opens a cascading submenu. Adding it to
      // fileMenu before exitItem places it above the exit entry.
      recentMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1813705269089733606L, 7781638199927426725L, -3053567583343106934L }).toString()));
      fileMenu.add(recentMenu);

      // The placeholder is added and disabled before any recent names are known, so a session
      // without history shows one greyed entry instead of an empty submenu.
      recentEmptyItem = recentMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7959829083890545284L, -223084652517539949L }).toString()));

      recentEmptyItem.setEnabled(false);
      // Starts with capacity 0 because entries are added only by rebuildRecentMenu.
      recentItems = new Vector(0);

      // exitItem is the last fileMenu entry. setRunState disables it, so exit is not offered from
      // this menu while running or paused.
      exitItem = fileMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4296968607699668129L, -2403518243359555076L }).toString()));

      // fileMenu is the first menu added, so it sits leftmost. The later add calls append
      // toolsMenu, editMenu, viewMenu, helpMenu, windowMenu and pagesMenu in that order.
      add(fileMenu);

      toolsMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2597084554144304604L, -7347982226928055029L }).toString()));

      // The first three tool items are added before the divider, and all three are disabled as a
      // group during runs.
      toolOneItem = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6711139904727818581L, 7826096553965253534L, -3706514972238686785L, 1359831698955240454L }).toString()));

      toolTwoItem = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2665450471886699773L, 1049888585756015588L, -6258799651320853149L, -80891809748978799L }).toString()));

      toolThreeItem = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3857212390598388272L, 2252484983605546452L, 5643375016734627970L, -5730530084396620105L }).toString()));
      // When Theme.flatBorders is set, a plain JSeparator with Theme.white as its background is
      // added to match the flat look; otherwise addSeparator inserts the look-and-feel's default
      // separator. The same two-branch block appears at every divider below.
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         toolsMenu.add(separator);
      }
      else
      {
         toolsMenu.addSeparator();
      }
      // toolFourItem, after the divider, is the only tool item that setRunState leaves enabled.
      toolFourItem = toolsMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 61474858919067770L, 1408186778444354287L, 5858133654184335289L }).toString()));

      add(toolsMenu);

      editMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 759247015190359671L, -2628245586928708919L }).toString()));

      undoItem = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1152153589598581690L, 7984384906004336077L }).toString()));
      undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      // Disabled at start. Other code can enable it through the public field, and setRunState and
      // resetState save and restore whatever flag it has then.
      undoItem.setEnabled(false);
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         editMenu.add(separator);
      }
      else
      {
         editMenu.addSeparator();
      }
      // editItemL's label and its mnemonic lookup use the same decoded key. The same holds for
      // some other items, such as editItemU and editItemX, while many others use a separate marker
      // key.
      editItemL = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString()));
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         editMenu.add(separator);
      }
      else
      {
         editMenu.addSeparator();
      }
      editItemM = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1873286192298823449L, 2061216353436443654L }).toString()));
      // M and O start disabled and N and P enabled, which is the pattern resetState restores, so
      // the bar starts in the not-running state.
      editItemM.setEnabled(false);

      editItemN = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8155732440762987932L, -2534893992116731740L }).toString()));
      editItemO = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5971109098809665237L, -6592505144927979111L }).toString()));
      editItemO.setEnabled(false);

      // editItemP is the last item of this group, which is separated from the first check-box
      // submenu below.
      editItemP = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1666707094285248926L, 3094754850891237128L, 5338581308020728823L }).toString()));
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         editMenu.add(separator);
      }
      else
      {
         editMenu.addSeparator();
      }
      // First edit submenu. Its check-box items are built separately and added with
      // add(component), because add(String) only creates plain JMenuItems.
      editSubMenuOne = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6672438238018713227L, -707365420211694897L, -384468302866056093L, 3765907538930646030L }).toString()));
      editMenu.add(editSubMenuOne);

      editSubItemOne = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6476660874819841850L, -4274554000720604755L, 7984764974747668345L, 6605405382860996873L }).toString()));
      editSubMenuOne.add(editSubItemOne);
      editSubItemTwo = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4096372382246326695L, -335734416773049120L, 3518872382450705990L, 773778820225488350L }).toString()));
      editSubMenuOne.add(editSubItemTwo);
      editSubItemThree = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4168046005598272905L, 2249801914507508447L, -440559554793493065L, -3786158496332484988L }).toString()));
      editSubMenuOne.add(editSubItemThree);

      // editItemT and editItemU are plain items that follow the first submenu. Both are disabled
      // during runs.
      editItemT = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3056241002429377178L, 3758919354528368123L }).toString()));

      editItemU = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1494637330148022007L, -1028451388371255592L }).toString()));
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         editMenu.add(separator);
      }
      else
      {
         editMenu.addSeparator();
      }
      // editItemV comes after the divider, just before the second submenu, and is toggled with the
      // run state.
      editItemV = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8318575989148077351L, 1639149742002331497L, -4201243686702990731L }).toString()));

      // Second edit submenu. Its three plain items are created through add(String), which returns
      // each new item for its field.
      editSubMenuTwo = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 315382848569541383L, 2666439202457623734L, 922005911568382589L }).toString()));
      editMenu.add(editSubMenuTwo);

      editSubTwoItemY = editSubMenuTwo.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3273873738616000658L, -1819948153178827301L, -9113508041197070312L }).toString()));
      editSubTwoItemZ = editSubMenuTwo.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6725606215209523550L, -5269164777858229306L }).toString()));
      editSubTwoItemA = editSubMenuTwo.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5453921706715812937L, 2500274201506438002L, -599445105082332198L }).toString()));

      // editItemW follows the second submenu and is disabled during runs, while editItemX after it
      // keeps whatever state other code gives it.
      editItemW = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2924245131210940688L, 9016444762985134527L, -5252968013670391837L, -1346356207544185050L, 2191463777483204691L }).toString()));

      editItemX = editMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8108545698259437185L, 8073570672737728405L, 8788085899906613109L, 6858465471999900501L }).toString()));

      add(editMenu);

      viewMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5121620490661692052L, -2468816091231384200L }).toString()));

      // viewItemB and viewItemC are plain items added before the two check boxes. The state
      // methods never change them.
      viewItemB = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8005032735322147057L, 94940890174790112L, -8911865909842033423L }).toString()));

      viewItemC = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8139272665588539402L, -2456047613134990473L }).toString()));
      // The view check boxes are constructed first and then added with add(component), in the same
      // way as the edit submenu check boxes.
      viewItemD = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8734686498898347420L, -2489089035549864352L }).toString()));
      viewMenu.add(viewItemD);
      viewItemE = new PersistentCheckBoxItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6157611856714092415L, -3023997153631385669L }).toString()));
      viewMenu.add(viewItemE);
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         viewMenu.add(separator);
      }
      else
      {
         viewMenu.addSeparator();
      }
      // viewItemF and viewItemG sit between two dividers. Both are disabled during runs and
      // re-enabled by resetState.
      viewItemF = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2925425033104599598L, -6558639235442320223L, -2455853182031032365L }).toString()));
      viewItemG = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7682223325397210826L, 5127592668723246659L, 2840765866905776886L, -664360636920039643L }).toString()));
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         viewMenu.add(separator);
      }
      else
      {
         viewMenu.addSeparator();
      }
      // viewItemH is the last visible item before the hidden submenu, and it is toggled with the
      // run state.
      viewItemH = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1802147257601222396L, 7281250426054335117L, 6670211819909554061L, 3838224596467604173L }).toString()));

      // viewSubMenu is filled and attached before it is hidden, so its item fields exist and can
      // be toggled even though the submenu is not shown.
      viewSubMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2802345100254474359L, 3948595322926707195L, -2795340476115383579L }).toString()));
      viewMenu.add(viewSubMenu);
      viewSubItemI = viewSubMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5913102252363421052L, -4466692744719677274L, -7420481392839470317L, -178056281202394195L }).toString()));
      viewSubItemJ = viewSubMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4143660018112088140L, 9004945443032702576L, -2624567224171310119L, -5909348965821560044L }).toString()));
      // This divider goes into viewMenu, not viewSubMenu, and separates the hidden submenu from
      // viewItemK.
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         viewMenu.add(separator);
      }
      else
      {
         viewMenu.addSeparator();
      }
      // Hiding affects only the submenu's display; its items remain in the public fields, and
      // viewSubItemJ is still toggled by setRunState and resetState.
      viewSubMenu.setVisible(false);

      // viewItemK is the last view entry and follows the run state like F, G and H.
      viewItemK = viewMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9046659694756872278L, 2222521795904091647L }).toString()));

      add(viewMenu);

      helpMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9052977095613702033L, -5223565727712780918L }).toString()));

      // Help items L to O form the first group. None of the help items is changed by any state
      // method.
      helpItemL = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5970049884652824398L, 2081509399562442114L, -5427109389933172958L }).toString()));
      helpItemM = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3177303476490851651L, -4345433263087406222L, 2689960447134006870L, 8249678048292515283L }).toString()));
      helpItemN = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString()));
      helpItemO = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8482667416014071473L, -4444782672862518041L, -2462187334486036832L }).toString()));
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         helpMenu.add(separator);
      }
      else
      {
         helpMenu.addSeparator();
      }
      if (Theme.flatBorders)
      {
         JSeparator separator = new JSeparator();
         separator.setBackground(Theme.white);
         helpMenu.add(separator);
      }
      else
      {
         helpMenu.addSeparator();
      }
      // helpItemP and helpItemQ end the help menu after the dividers.
      helpItemP = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5808980178272740386L, 8873799684957521668L, -8219481691078482349L }).toString()));
      helpItemQ = helpMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5970862520316519935L, 4724792263775028073L, 5415111475527010482L }).toString()));

      add(helpMenu);

      windowMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7403389032374441529L, -4527208025072979160L }).toString()));

      // windowItem is the only entry in windowMenu.
      windowItem = windowMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString()));

      add(windowMenu);

      // pagesMenu is added last, so it is the rightmost menu in the bar.
      pagesMenu = new JMenu(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5462387398547640423L, -3669483165001377589L, -711158467808368244L }).toString()));

      // pageItemS and pageItemT are disabled during runs. Items U, W and X after them are not
      // touched by the state methods.
      pageItemS = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3226923511986455656L, -996867706743196588L, -6597049920214625002L }).toString()));
      pageItemT = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 991914587043380724L, 3901037713796970655L, 586447449983270757L }).toString()));
      pageItemU = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2046220779587098006L, 5060505710426897816L, 5100228772751721917L, 4668819515815285942L }).toString()));
      pageItemV = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5541999864395697673L, -7442320198020256644L, -1441612878094421920L, 5004282161913907857L }).toString()));
      // pageItemV is hidden right after it is added, yet it still gets a mnemonic below and is
      // enabled and disabled by setRunState and resetState.
      pageItemV.setVisible(false);
      pageItemW = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1857224502116328056L, -5170437676709415524L, 7385932440113115407L }).toString()));
      pageItemX = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7193761909009255944L, 1563658335151962166L, -7199817256929657784L, 2746383823812194226L }).toString()));

      // Items Y to Ad complete pagesMenu without dividers and are not changed by the state
      // methods.
      pageItemY = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6010988363899740507L, 7655624827795305310L }).toString()));
      pageItemZ = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2728261930655666289L, -6141522241455049906L, -2055447230697932268L }).toString()));
      pageItemAa = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5844708363668558044L, 5887366402651876316L, -8149097680886915845L, -7476031574215796926L }).toString()));
      pageItemAb = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 392728299462653715L, 4196267810778880576L, 3672524112408780741L }).toString()));
      pageItemAc = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2511122226668112485L, 518841366645251457L, 5839696816814299506L }).toString()));
      pageItemAd = pagesMenu.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 938948108057200681L, -2238975593396673485L }).toString()));

      add(pagesMenu);

      // Reads a system property named by a decoded key and lowercases it, so the prefix test below
      // ignores case. If the property is absent, getProperty returns null and toLowerCase throws a
      // NullPointerException, ending construction.
      String osName = System.getProperty(new LongStringDecoder(new long[] { -7789904898453391661L, -6169851388109219915L }).toString()).toLowerCase();
      // Mnemonics are assigned only when the lowercased value does not start with a second decoded
      // prefix. Otherwise no item gets a mnemonic, while labels, accelerators and separators are
      // already in place.
      if (!osName.startsWith(new LongStringDecoder(new long[] { 2597238699653974531L, -7137761371652493216L }).toString()))
      {
         // Each mnemonic step calls lookupMarker twice with the same key: once to test the result
         // with Character.isLetter and once to apply it. A marker that is not a letter leaves the
         // item without a mnemonic.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4371725846505688497L, -1272483322469049116L }).toString())))
         {
            fileMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4371725846505688497L, -1272483322469049116L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -8637792609559444267L, 1800819817426246132L }).toString())))
         {
            newItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -8637792609559444267L, 1800819817426246132L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -4904472852813462589L, 4399340410624339942L }).toString())))
         {
            openItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -4904472852813462589L, 4399340410624339942L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8182016481986972076L, 8193197119720897595L }).toString())))
         {
            closeItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8182016481986972076L, 8193197119720897595L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -4207057267511408005L, -4742958911813200288L }).toString())))
         {
            saveItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -4207057267511408005L, -4742958911813200288L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5801336604187647665L, -9062659459600078177L, 6758757667185525574L }).toString())))
         {
            saveAsItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5801336604187647665L, -9062659459600078177L, 6758757667185525574L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4262917483046393497L, -6815155781096938007L, -5367292117487915333L }).toString())))
         {
            recentMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4262917483046393497L, -6815155781096938007L, -5367292117487915333L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -3159171286006847940L, -678336905434365900L }).toString())))
         {
            exitItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -3159171286006847940L, -678336905434365900L }).toString()));
         }
         // Menu-level mnemonics like this one open the menu from the keyboard, while item
         // mnemonics select an entry inside an open menu, so both levels get a marker.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 5438550546075065575L, 997347216846390537L }).toString())))
         {
            toolsMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 5438550546075065575L, 997347216846390537L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6477796417043078426L, -5115879768515874269L, -7004174502092806638L, 8020680073783018730L }).toString())))
         {
            toolOneItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6477796417043078426L, -5115879768515874269L, -7004174502092806638L, 8020680073783018730L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 6276073528579087472L, -4979041081287105898L, -4601926152762741732L, 6158771512277927598L }).toString())))
         {
            toolTwoItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 6276073528579087472L, -4979041081287105898L, -4601926152762741732L, 6158771512277927598L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 2005060259604786162L, -5720481688171865872L, 7168103970261636875L, 1593910159113708870L }).toString())))
         {
            toolThreeItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 2005060259604786162L, -5720481688171865872L, 7168103970261636875L, 1593910159113708870L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 868179502609828727L, 5734820177071544179L, -6402891668818612869L }).toString())))
         {
            toolFourItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 868179502609828727L, 5734820177071544179L, -6402891668818612869L }).toString()));
         }
         // Mnemonics follow the same menu order as the construction above: file, tools, edit,
         // view, help, window, then pages.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7613469135306546236L, -5782433025743825897L }).toString())))
         {
            editMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7613469135306546236L, -5782433025743825897L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 106257031272746885L, 8252644427075573885L }).toString())))
         {
            undoItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 106257031272746885L, 8252644427075573885L }).toString()));
         }
         // The key array here is the same one used for editItemL's label at construction, so both
         // lookups read the same entry through different XmlLookupTable methods.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString())))
         {
            editItemL.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4540363441255887364L, 8310136842211991482L }).toString())))
         {
            editItemM.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4540363441255887364L, 8310136842211991482L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8045158553414288978L, 6727164994909550695L }).toString())))
         {
            editItemN.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8045158553414288978L, 6727164994909550695L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5488658750783840198L, 2048449884381531819L }).toString())))
         {
            editItemO.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5488658750783840198L, 2048449884381531819L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6637579440272022617L, -7348065029305001099L, 2074907981337305817L }).toString())))
         {
            editItemP.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6637579440272022617L, -7348065029305001099L, 2074907981337305817L }).toString()));
         }
         // The check-box items receive mnemonics in the same guarded way as plain items.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 153683092917624098L, 6687814033228686678L, 7853455095305033775L, -3224451923063863629L }).toString())))
         {
            editSubItemOne.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 153683092917624098L, 6687814033228686678L, 7853455095305033775L, -3224451923063863629L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 872766605594622985L, -4530152027164943546L, -3127479052638319102L, 4670599063337425117L }).toString())))
         {
            editSubItemTwo.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 872766605594622985L, -4530152027164943546L, -3127479052638319102L, 4670599063337425117L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5119068797682776357L, -8188829860905347777L, 1700449199552557978L, 375894325834879170L }).toString())))
         {
            editSubItemThree.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5119068797682776357L, -8188829860905347777L, 1700449199552557978L, 375894325834879170L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 3620900258891188931L, 4717417556145575078L }).toString())))
         {
            editItemT.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 3620900258891188931L, 4717417556145575078L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1494637330148022007L, -1028451388371255592L }).toString())))
         {
            editItemU.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1494637330148022007L, -1028451388371255592L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -3896446657079738219L, -2283434306439784950L, -1405529964953788909L }).toString())))
         {
            editItemV.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -3896446657079738219L, -2283434306439784950L, -1405529964953788909L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4026678169358057073L, 2174132410358826966L, 911393742425931755L }).toString())))
         {
            editSubMenuTwo.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4026678169358057073L, 2174132410358826966L, 911393742425931755L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1849058886223909053L, 4757714278959440573L, -1191109742352416092L }).toString())))
         {
            editSubTwoItemY.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1849058886223909053L, 4757714278959440573L, -1191109742352416092L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 1752627418885233345L, 1566521691064934603L }).toString())))
         {
            editSubTwoItemZ.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 1752627418885233345L, 1566521691064934603L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -365958095861321719L, 6685627342287096582L, -1267594541562749209L }).toString())))
         {
            editSubTwoItemA.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -365958095861321719L, 6685627342287096582L, -1267594541562749209L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 7678721024171862399L, 88657701681251076L, 2793073840133638839L, 6304902376555115207L, 4288538674783559736L }).toString())))
         {
            editItemW.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 7678721024171862399L, 88657701681251076L, 2793073840133638839L, 6304902376555115207L, 4288538674783559736L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8108545698259437185L, 8073570672737728405L, 8788085899906613109L, 6858465471999900501L }).toString())))
         {
            editItemX.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8108545698259437185L, 8073570672737728405L, 8788085899906613109L, 6858465471999900501L }).toString()));
         }
         // View menu mnemonics include the hidden submenu's two items, even though the submenu
         // itself gets no mnemonic call.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 2126193741769342386L, 6878732557859546552L }).toString())))
         {
            viewMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 2126193741769342386L, 6878732557859546552L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8075232422168814762L, -1451221164231479751L, -5981481826907168001L }).toString())))
         {
            viewItemB.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8075232422168814762L, -1451221164231479751L, -5981481826907168001L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7095982738690892400L, 408699574769510751L }).toString())))
         {
            viewItemC.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7095982738690892400L, 408699574769510751L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 2947243144848200363L, -5901138949236273627L }).toString())))
         {
            viewItemD.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 2947243144848200363L, -5901138949236273627L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4174781136561163993L, -6661518329701600554L }).toString())))
         {
            viewItemE.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4174781136561163993L, -6661518329701600554L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5833502347303018965L, -9177569285373352024L, 1053685163669388554L }).toString())))
         {
            viewItemF.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5833502347303018965L, -9177569285373352024L, 1053685163669388554L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 420860009571045682L, -7449038099102572847L, 894508091242649915L, -1755294002805157699L }).toString())))
         {
            viewItemG.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 420860009571045682L, -7449038099102572847L, 894508091242649915L, -1755294002805157699L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7255158432433482993L, -851623448675700940L, 3650500347304671727L, -5719016427240366006L }).toString())))
         {
            viewItemH.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7255158432433482993L, -851623448675700940L, 3650500347304671727L, -5719016427240366006L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 156608661330136237L, 8943643595803801559L, -6265790646084092850L, 3533584884113855589L }).toString())))
         {
            viewSubItemI.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 156608661330136237L, 8943643595803801559L, -6265790646084092850L, 3533584884113855589L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7934379019836803263L, 7542833153420401499L, 7342883010539350145L, -3513468192994336933L }).toString())))
         {
            viewSubItemJ.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7934379019836803263L, 7542833153420401499L, 7342883010539350145L, -3513468192994336933L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -2231012685827404197L, -6203360522126139348L }).toString())))
         {
            viewItemK.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -2231012685827404197L, -6203360522126139348L }).toString()));
         }
         // Help menu mnemonics cover items L to Q. Because this pass only sets markers, the two
         // adjacent dividers do not affect it.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 5768044645109563110L, -5333428674390424589L }).toString())))
         {
            helpMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 5768044645109563110L, -5333428674390424589L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5330173636456354581L, -5738697908604958023L, 2091392241129145814L }).toString())))
         {
            helpItemL.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5330173636456354581L, -5738697908604958023L, 2091392241129145814L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1992467306153822084L, -3239378469277553139L, 8803283042576786223L, 6703895969935803173L }).toString())))
         {
            helpItemM.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -1992467306153822084L, -3239378469277553139L, 8803283042576786223L, 6703895969935803173L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString())))
         {
            helpItemN.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6660591345313818773L, -2260173640930388274L, -6420129523414918174L }).toString())))
         {
            helpItemO.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6660591345313818773L, -2260173640930388274L, -6420129523414918174L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -2120412566024183954L, -5562464735145887470L, 645791429880119966L }).toString())))
         {
            helpItemP.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -2120412566024183954L, -5562464735145887470L, 645791429880119966L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5970862520316519935L, 4724792263775028073L, 5415111475527010482L }).toString())))
         {
            helpItemQ.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5970862520316519935L, 4724792263775028073L, 5415111475527010482L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7403389032374441529L, -4527208025072979160L }).toString())))
         {
            windowMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -7403389032374441529L, -4527208025072979160L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString())))
         {
            windowItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString()));
         }
         // The pagesMenu mnemonic is set last among the menu-level markers, matching the add
         // order.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -8294248485911138242L, -124924281973082666L, -7490552906768119374L }).toString())))
         {
            pagesMenu.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -8294248485911138242L, -124924281973082666L, -7490552906768119374L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4197374809201955635L, 523785114307408913L, -6084309880951186483L }).toString())))
         {
            pageItemS.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4197374809201955635L, 523785114307408913L, -6084309880951186483L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4602379220525163494L, -9132741633523472582L, 5087103613624083888L }).toString())))
         {
            pageItemT.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4602379220525163494L, -9132741633523472582L, 5087103613624083888L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4683284467063044307L, -8398397874109645004L, -8949191161590947631L, 8567513642647083125L }).toString())))
         {
            pageItemU.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 4683284467063044307L, -8398397874109645004L, -8949191161590947631L, 8567513642647083125L }).toString()));
         }
         // The hidden pageItemV still gets its mnemonic here, with the same key array that
         // supplied its label.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 5541999864395697673L, -7442320198020256644L, -1441612878094421920L, 5004282161913907857L }).toString())))
         {
            pageItemV.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 5541999864395697673L, -7442320198020256644L, -1441612878094421920L, 5004282161913907857L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 7639878370202072605L, -7269938150782151207L, 4455891713938492707L }).toString())))
         {
            pageItemW.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 7639878370202072605L, -7269938150782151207L, 4455891713938492707L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L }).toString())))
         {
            pageItemX.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8117390162134446534L, -4967505236313972096L }).toString())))
         {
            pageItemY.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8117390162134446534L, -4967505236313972096L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -8604655760833843623L, -4926457705891136444L, -7536626430250071465L }).toString())))
         {
            pageItemZ.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -8604655760833843623L, -4926457705891136444L, -7536626430250071465L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5844708363668558044L, 5887366402651876316L, -8149097680886915845L, -7476031574215796926L }).toString())))
         {
            pageItemAa.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -5844708363668558044L, 5887366402651876316L, -8149097680886915845L, -7476031574215796926L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 392728299462653715L, 4196267810778880576L, 3672524112408780741L }).toString())))
         {
            pageItemAb.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 392728299462653715L, 4196267810778880576L, 3672524112408780741L }).toString()));
         }
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -2511122226668112485L, 518841366645251457L, 5839696816814299506L }).toString())))
         {
            pageItemAc.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { -2511122226668112485L, 518841366645251457L, 5839696816814299506L }).toString()));
         }
         // Last guarded mnemonic. After the block closes, construction only resets the mode flags.
         if (Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8791093668662989884L, -8565506229739342719L }).toString())))
         {
            pageItemAd.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] { 8791093668662989884L, -8565506229739342719L }).toString()));
         }
      }

      // Both mode flags start false, which refreshMenuState treats as neither running nor paused,
      // so it leaves editItemN and editItemP as set above. undoWasEnabled false matches undoItem's
      // disabled start.
      runningMode = false;
      pausedMode = false;
      undoWasEnabled = false;

   } // end constructor

   // //////////////////////////////////////////////////////
   //
   // Methods

   public final JMenuItem getRecentItem(int i)
   {
      // Checks the index against recentItems. For an index out of range, such as 3 when three
      // entries exist (valid 0 to 2), it logs a decoded message with the index appended through
      // ErrorLog and returns null, so callers have to check for null.
      if (i < 0 || i >= recentItems.size())
      {
         String text = new LongStringDecoder(new long[] { -6479403042906395238L, 8207356239140900527L, -8455000801137279292L, 2231995762355789664L, 6596776488683649328L, -8293087060397226333L }).toString();
         ErrorLog.logMessage(text + i);
         return null;
      }
      // The index is zero-based while the labels start at 1, so getRecentItem(0) returns the entry
      // labelled 1. The cast is needed because recentItems is a raw Vector.
      return (JMenuItem) recentItems.get(i);

   } // end method getRecentItem

   /**
    * Replaces the recent submenu with one numbered item per name in
    * SessionState.recentTemplateNames and wires each item to the given listener. An empty list
    * returns at once and leaves the submenu and recentItems unchanged, so a first call with no
    * names keeps the disabled placeholder.
    */
   public final void rebuildRecentMenu(ActionListener listener)
   {
      if (SessionState.recentTemplateNames.size() <= 0)
      {
         return;
      }

      // Both removals happen together so recentItems stays index-aligned with the submenu.
      // removeAll also drops recentEmptyItem, which is not added back.
      recentMenu.removeAll();
      recentItems.removeAllElements();

      String entryItem = new String();

      for (int i = 0; i < SessionState.recentTemplateNames.size(); i++)
      {

         // Each label is the one-based position, a decoded separator and the stored name from
         // SessionState.getRecentTemplateName. For i = 2 the label starts with 3.
         entryItem = Integer.toString(i + 1) + new LongStringDecoder(new long[] { -6649425975741999117L, -7687732987397538124L }).toString() + SessionState.getRecentTemplateName(i);

         // New entries start enabled. If this method runs between setRunState and resetState, the
         // submenu itself stays disabled, but these items are not disabled until the next
         // setRunState.
         JMenuItem recentItem = recentMenu.add(entryItem);
         // A system-property prefix test like the constructor's, using its own decoded keys,
         // decides whether the entry gets a numeric mnemonic. The property is read again for every
         // entry.
         if (!System.getProperty(new LongStringDecoder(new long[] { -3682218746055161873L, -7565306012175146503L }).toString()).toLowerCase().startsWith(new LongStringDecoder(new long[] { -1854778365616872217L, -2231722253130704492L }).toString()))
         {
            // The mnemonic is the first digit of the one-based position: entry 3 gets '3', and
            // entry 10 gets '1', the same key as entry 1.
            recentItem.setMnemonic(Integer.toString(i + 1).charAt(0));
         }
         // The same listener is attached to every entry, so it receives events from all of them
         // and has to tell them apart by event source, for example by comparing against
         // getRecentItem results.
         recentItem.addActionListener(listener);
         // Appending right after the menu add keeps recentItems in submenu order, so
         // getRecentItem(i) matches the entry labelled i+1.
         recentItems.add(recentItem);

      } // end loop

   } // end method rebuildRecentMenu

   /**
    * Puts the bar into run or pause state. It disables file, tool, edit, view and page items,
    * enables editItemM and editItemO, disables editItemN and editItemP, and records the mode. The
    * same items change for both modes; forPauseMode only chooses which flag is set, which later
    * matters in refreshMenuState.
    */
   public final void setRunState(boolean forPauseMode)
   {
      // disable any menu items directly affected by start-run.

      newItem.setEnabled(false);
      openItem.setEnabled(false);
      closeItem.setEnabled(false);
      saveItem.setEnabled(false);
      saveAsItem.setEnabled(false);
      recentMenu.setEnabled(false);
      // Each recent entry is disabled individually as well as the submenu. recentEmptyItem is not
      // in recentItems and is left unchanged.
      for (int i = 0; i < recentItems.size(); i++)
      {
         ((JMenuItem) recentItems.get(i)).setEnabled(false);
      }
      // Exit is disabled too, so this bar offers no exit entry until resetState runs.
      exitItem.setEnabled(false);

      toolOneItem.setEnabled(false);
      toolTwoItem.setEnabled(false);
      toolThreeItem.setEnabled(false);

      // Captured before the disable on the next line; running these two in the other order would
      // always record false. A second setRunState call before resetState also records false,
      // because undoItem is already disabled by then, and resetState would then leave undo off.
      undoWasEnabled = undoItem.isEnabled();
      undoItem.setEnabled(false);

      editItemL.setEnabled(false);
      editItemT.setEnabled(false);
      editItemU.setEnabled(false);
      editItemV.setEnabled(false);
      editItemW.setEnabled(false);

      viewItemF.setEnabled(false);
      viewItemG.setEnabled(false);
      viewItemH.setEnabled(false);
      // Only viewSubItemJ of the hidden submenu is disabled; viewSubItemI keeps its state.
      viewSubItemJ.setEnabled(false);
      viewItemK.setEnabled(false);

      pageItemS.setEnabled(false);
      pageItemT.setEnabled(false);
      pageItemV.setEnabled(false);

      // Set last, with the values opposite to resetState: M and O on, N and P off.
      editItemM.setEnabled(true);
      editItemN.setEnabled(false);
      editItemO.setEnabled(true);
      editItemP.setEnabled(false);

      // forPauseMode true marks paused and false marks running. Both flags are always written as
      // an opposite pair, so exactly one is true after this method.
      if (forPauseMode == true)
      {
         runningMode = false;
         pausedMode = true;
      }
      else
      {
         runningMode = true;
         pausedMode = false;
      }

   } // end method setRunState

   /**
    * Reverses setRunState. It re-enables every item that method disabled, restores undoItem from
    * undoWasEnabled, turns M and O off and N and P on, and clears both mode flags. Called without
    * a prior setRunState, it applies the last recorded undo flag, which is false from the
    * constructor.
    */
   public final void resetState()
   {
      // restore menu-items to the state expected
      // before the run was started.

      newItem.setEnabled(true);
      openItem.setEnabled(true);
      closeItem.setEnabled(true);
      saveItem.setEnabled(true);
      saveAsItem.setEnabled(true);
      recentMenu.setEnabled(true);
      // Re-enables only the entries currently in recentItems. Entries created by a rebuild during
      // the run were never disabled, so this changes nothing for them.
      for (int i = 0; i < recentItems.size(); i++)
      {
         ((JMenuItem) recentItems.get(i)).setEnabled(true);
      }
      exitItem.setEnabled(true);

      toolOneItem.setEnabled(true);
      toolTwoItem.setEnabled(true);
      toolThreeItem.setEnabled(true);

      // Restores the saved flag instead of forcing true, so an undo that was unavailable before
      // the run stays unavailable afterwards.
      undoItem.setEnabled(undoWasEnabled);

      editItemL.setEnabled(true);
      editItemT.setEnabled(true);
      editItemU.setEnabled(true);
      editItemV.setEnabled(true);
      editItemW.setEnabled(true);

      viewItemF.setEnabled(true);
      viewItemG.setEnabled(true);
      viewItemH.setEnabled(true);
      viewSubItemJ.setEnabled(true);
      viewItemK.setEnabled(true);

      pageItemS.setEnabled(true);
      pageItemT.setEnabled(true);
      pageItemV.setEnabled(true);

      // Matches the constructor's starting pattern, so after resetState the four edit items look
      // as they did at startup.
      editItemM.setEnabled(false);
      editItemN.setEnabled(true);
      editItemO.setEnabled(false);
      editItemP.setEnabled(true);

      // With both flags false, a later refreshMenuState only turns M on and O off and leaves N and
      // P as set here.
      runningMode = false;
      pausedMode = false;

   } // end method resetState

   /**
    * Applies the edit-item pattern for the current mode. M is always turned on and O off; then
    * running turns N on and P off, paused does the reverse, and with neither flag set N and P are
    * left unchanged. After setRunState(false) (M on, N off, O on, P off), this gives M on, N on, O
    * off, P off; after setRunState(true) it gives M on, N off, O off, P on.
    */
   public final void refreshMenuState()
   {
      editItemM.setEnabled(true);
      editItemO.setEnabled(false);

      // runningMode is tested first. Because the two flags are never both true, the else branch
      // only needs to check pausedMode.
      if (runningMode == true)
      {
         editItemN.setEnabled(true);
         editItemP.setEnabled(false);
      }
      else
      {
         if (pausedMode == true)
         {
            editItemN.setEnabled(false);
            editItemP.setEnabled(true);
         }
      }

   } // end method refreshMenuState

} // end class MainMenuBar

// end file MainMenuBar.java
