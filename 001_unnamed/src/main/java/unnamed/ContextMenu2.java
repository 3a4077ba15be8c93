/*
 * Builds a popup menu of nine items whose labels come from XmlLookupTable, using keys decoded by
 * LongStringDecoder, split into three groups by two white separators. The first four items are
 * created by field initializers, which run before the constructor body, so they sit above the
 * first separator; the rest are added in the constructor. Mnemonics for the first seven items are
 * looked up the same way and are set only when a system property check allows it. The getters
 * return the same objects as the public fields, so callers can attach listeners through either.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public final class ContextMenu2 extends JPopupMenu {
    /**
     * Each add(String) call creates a JMenuItem with the looked-up text, appends it to the popup
     * and returns it, so the field holds the item that is actually shown.
     */
    public JMenuItem firstItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2429603602326141377L, 2854544340697274216L}).toString()));
    public JMenuItem secondItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6337359034942179351L, -5004911033499429841L}).toString()));
    public JMenuItem thirdItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6625258478093591089L, -2808242690738155266L}).toString()));
    public JMenuItem fourthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1656033623323729337L, 8134528880077352736L, 2226928674801810737L}).toString()));
    /**
     * Created during field initialization but only added in the constructor, which places it after
     * the four initializer items.
     */
    JSeparator separator = new JSeparator();
    public JMenuItem fifthItem;
    public JMenuItem sixthItem;
    public JMenuItem seventhItem;
    JSeparator separator2;
    public JMenuItem eighthItem;
    public JMenuItem ninthItem;

    public ContextMenu2() {
        super();
        
        separator.setBackground(Theme.white);
        add(separator);
        // Items five to seven form the middle group between the two separators.
        fifthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8104764802337684058L, 3128160559264685117L, 8546515701154292593L}).toString()));
        sixthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5666357803483116599L, -1130284598998383580L, -1516179811999070567L, 1191286973662286323L}).toString()));
        seventhItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString()));
        separator2 = new JSeparator();
        separator2.setBackground(Theme.white);
        add(separator2);
        // The eighth and ninth items form the last group, and the mnemonic block below never
        // touches them.
        eighthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-782884464771159215L, 5066795408323670420L, 8480371595418732637L, 7467098883214176727L}).toString()));
        ninthItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7755514869654857257L, -807292823882758610L, -3418108969681660679L, -2296288592070123804L}).toString()));
        add(ninthItem);
        
        ContextMenu2 menu = this;
        // Reads a system property named by a decoded string and lowercases it; when that value
        // starts with a decoded prefix, no mnemonics are assigned at all.
        String propertyValue = System.getProperty(new LongStringDecoder(new long[] {4524982966831931567L, -4687961679942962470L}).toString()).toLowerCase();
        boolean skipMnemonics = propertyValue.startsWith(new LongStringDecoder(new long[] {4122979829560437150L, 5991338635792876478L}).toString());
        if (!skipMnemonics) {
            char firstMarker;
            // lookupMarker yields one character per key, and only a letter becomes a mnemonic, so
            // a non-letter marker leaves that item without one.
            if (Character.isLetter(firstMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {4213170088038372962L, -32715077577741115L}).toString())))
                menu.firstItem.setMnemonic(firstMarker);
            char secondMarker;
            if (Character.isLetter(secondMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {-5933113869178985409L, -1381811663340338331L}).toString())))
                menu.secondItem.setMnemonic(secondMarker);
            char thirdMarker;
            if (Character.isLetter(thirdMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {3614130013668305360L, 7999360684971389350L}).toString())))
                menu.thirdItem.setMnemonic(thirdMarker);
            char fourthMarker;
            if (Character.isLetter(fourthMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {644930743449566559L, -4769974790123177120L, 8679662769563076681L}).toString())))
                menu.fourthItem.setMnemonic(fourthMarker);
            char fifthMarker;
            if (Character.isLetter(fifthMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {-2032128178888539615L, 8116909167765675042L, 5186603687616186152L}).toString())))
                menu.fifthItem.setMnemonic(fifthMarker);
            char sixthMarker;
            if (Character.isLetter(sixthMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {5714121041940367661L, 5935841619167307608L, -6509431782468592951L, 335529801177739792L}).toString())))
                menu.sixthItem.setMnemonic(sixthMarker);
            char seventhMarker;
            if (Character.isLetter(seventhMarker = XmlLookupTable.lookupMarker(new LongStringDecoder(new long[] {-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString())))
                menu.seventhItem.setMnemonic(seventhMarker);
        }
    }
    
    /**
     * The getters return the current field values and create nothing.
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
}
