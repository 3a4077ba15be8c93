package unnamed;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Popup menu of the session canvas. Each item runs the same edit as a session menu item and
 * carries that item's label: items 1 to 11 act on the selected track (11 imports a file and is
 * handled by the frame), 12 to 23 on the selected clip. The point the menu was last shown at is
 * kept as stateB and stateC, in the coordinates of the component it was shown on.
 */
public final class ContextPopupMenu extends JPopupMenu {
    /**
     * Item n is the nth item added, separators not counted. Each item keeps the label it was given
     * here.
     */
    public JMenuItem firstItem;
    public JMenuItem secondItem;
    public JMenuItem thirdItem;
    public JMenuItem fourthItem;
    public JMenuItem fifthItem;
    public JMenuItem sixthItem;
    public JMenuItem seventhItem;
    public JMenuItem eighthItem;
    public JMenuItem ninthItem;
    public JMenuItem tenthItem;
    public JMenuItem eleventhItem;
    public JMenuItem twelfthItem;
    public JMenuItem thirteenthItem;
    public JMenuItem fourteenthItem;
    public JMenuItem fifteenthItem;
    public JMenuItem sixteenthItem;
    public JMenuItem seventeenthItem;
    public JMenuItem eighteenthItem;
    public JMenuItem nineteenthItem;
    public JMenuItem twentiethItem;
    public JMenuItem twentyFirstItem;
    public JMenuItem twentySecondItem;
    public JMenuItem twentyThirdItem;
    /**
     * Last point passed to show, in the invoker's coordinates.
     */
    private int stateB;
    private int stateC;

    /**
     * Items are added in the order of their fields. The two separators sit after item 11 and after
     * item 13, so the component index of an item is larger than its number minus one by up to two.
     * For example, item 12 is component 12 and item 14 is component 15, counting from 0.
     */
    public ContextPopupMenu() {
        super();
        // Same label as MainMenuBar3.toolsItem1.
        firstItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {677435341953366672L, 4306765863389241078L, -8784621860505593119L}).toString()));
        // Same label as MainMenuBar3.toolsItem2.
        secondItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3357388189270511963L, -4733597077340925708L}).toString()));
        // Same label as MainMenuBar3.toolsCheck1.
        thirdItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1207697125242651305L, 4509878254434758064L}).toString()));
        // Same label as MainMenuBar3.toolsCheck2.
        fourthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3887776031351787007L, -5453495290057111298L}).toString()));
        // Same label as MainMenuBar3.toolsCheck3.
        fifthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6754075804150355784L, 4496566518674459449L, 7126414785577138765L}).toString()));
        // Same label as MainMenuBar3.toolsCheck4.
        sixthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7023110247312495040L, -1563558543113868074L, -8151718683979964192L, -7848079909202047564L}).toString()));
        // Same label as MainMenuBar3.toolsCheck5.
        seventhItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-721593922105640908L, -5054044649775496599L, -5567913059282875400L, 1183373772028667857L}).toString()));
        // Same label as MainMenuBar3.toolsItem3.
        eighthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {727529861822795640L, 6207199931135742777L, 2448973280543739509L}).toString()));
        // Same label as MainMenuBar3.toolsItem5.
        ninthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9172799589923707641L, 8970856882216507899L, -5291849911260481880L}).toString()));
        // Same label as MainMenuBar3.toolsItem6.
        tenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2920982195658023275L, -5792316357105634460L, 6018245739055523893L, 860313312351875183L}).toString()));
        // Same label as MainMenuBar3.toolsItem7.
        eleventhItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2552009563747746934L, 3316188472795287201L, -6980042699193132908L, -5405127210953193150L}).toString()));
        // Splits the track items (1 to 11) from the clip items.
        JSeparator separatorTwelfth = new JSeparator();
        // The separator takes the theme's white background; the second separator does the same.
        separatorTwelfth.setBackground(Theme.white);
        add(separatorTwelfth);
        // Same label as MainMenuBar3.navigateItem10.
        twelfthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2259960909823370399L, -5429532654971545318L, -1267308114925136093L, -4188378504299949633L}).toString()));
        // Same label as MainMenuBar3.navigateItem11.
        thirteenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {513855092731393700L, -8745961114251869260L, -2637722620034233601L}).toString()));
        // Second separator, inside the clip items: it follows items 12 and 13 and comes before
        // items 14 to 23.
        JSeparator separatorFourteenth = new JSeparator();
        separatorFourteenth.setBackground(Theme.white);
        add(separatorFourteenth);
        // Same label as MainMenuBar3.navigateItem4.
        fourteenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString()));
        // Same label as MainMenuBar3.navigateItem5.
        fifteenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1722777634021180184L, 3970934314600674717L, -8328181391250115503L, -409264007063119147L}).toString()));
        // Same label as MainMenuBar3.navigateItem6.
        sixteenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2821364663887071473L, -5217043224531586804L, -98794096188649880L}).toString()));
        // Same label as MainMenuBar3.navigateItem7.
        seventeenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2342495352176747713L, -665321529806289247L, -3992867419149256586L, -2593046076758013856L}).toString()));
        // Same label as MainMenuBar3.navigateCheck1.
        eighteenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6433580948443836825L, 7181771793546200452L}).toString()));
        // Same label as MainMenuBar3.navigateCheck2.
        nineteenthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8029378304412273935L, 6413007426663136104L, -7972787664837302008L}).toString()));
        // Same label as MainMenuBar3.navigateItem8.
        twentiethItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1277647235599261856L, 1675329683785518339L, -4437997374288766904L}).toString()));
        // Same label as MainMenuBar3.navigateItem9.
        twentyFirstItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6110028437945812371L, 3072176777988640720L, 8024738411407635422L}).toString()));
        // Same label as MainMenuBar3.navigateItem1.
        twentySecondItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2945064781126522440L, -7506915880192240123L, 2535101368840179975L}).toString()));
        // Same label as MainMenuBar3.navigateItem12.
        twentyThirdItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5049786702100702902L, 3064252100371125523L, -2013988088552631088L}).toString()));
        // Both stay 0 until the menu is shown for the first time.
        stateB = 0;
        stateC = 0;
    }

    /** Keeps the point before showing the menu there. */
    @Override
    public void show(Component invoker, int x, int y) {
        // The point is stored before super.show, so it is already current when the menu appears
        // and an item runs.
        stateB = x;
        stateC = y;
        super.show(invoker, x, y);
    }

    /**
     * The x and y of the last show call; both 0 before any show.
     */
    public final int getStateB() { return stateB; }
    public final int getStateC() { return stateC; }

    /**
     * The getters return the public fields themselves, so the same item objects are reached either
     * way.
     */
    public final JMenuItem getFirstItem() { return firstItem; }
    public final JMenuItem getSecondItem() { return secondItem; }
    public final JMenuItem getThirdItem() { return thirdItem; }
    public final JMenuItem getFourthItem() { return fourthItem; }
    public final JMenuItem getFifthItem() { return fifthItem; }
    public final JMenuItem getSixthItem() { return sixthItem; }
    public final JMenuItem getSeventhItem() { return seventhItem; }
    public final JMenuItem getEighthItem() { return eighthItem; }
    public final JMenuItem getNinthItem() { return ninthItem; }
    public final JMenuItem getTenthItem() { return tenthItem; }
    public final JMenuItem getEleventhItem() { return eleventhItem; }
    public final JMenuItem getTwelfthItem() { return twelfthItem; }
    public final JMenuItem getThirteenthItem() { return thirteenthItem; }
    public final JMenuItem getFourteenthItem() { return fourteenthItem; }
    public final JMenuItem getFifteenthItem() { return fifteenthItem; }
    public final JMenuItem getSixteenthItem() { return sixteenthItem; }
    public final JMenuItem getSeventeenthItem() { return seventeenthItem; }
    public final JMenuItem getEighteenthItem() { return eighteenthItem; }
    public final JMenuItem getNineteenthItem() { return nineteenthItem; }
    public final JMenuItem getTwentiethItem() { return twentiethItem; }
    public final JMenuItem getTwentyFirstItem() { return twentyFirstItem; }
    public final JMenuItem getTwentySecondItem() { return twentySecondItem; }
    public final JMenuItem getTwentyThirdItem() { return twentyThirdItem; }
}
