/*
 * Builds a popup menu of eleven text items split into groups by separators. Every label comes from
 * XmlLookupTable.lookupValue applied to a LongStringDecoder string. The item fields are public, so
 * they can be reached from outside the class. The field names do not match the on-screen order.
 * Two public counters, selectionIndex and selectionCount, start at zero when the menu is built.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public final class EditPopupMenu extends JPopupMenu 
{
    public JMenuItem firstMenuItem;
    public JMenuItem secondMenuItem;
    public JMenuItem thirdMenuItem;
    public JMenuItem fourthMenuItem;
    public JMenuItem sixthMenuItem;
    public JMenuItem seventhMenuItem;
    public JMenuItem fifthMenuItem;
    /**
     * These four initializers run before the constructor body, so the eighth to eleventh items
     * appear at the top of the menu, above the first separator. add(String) creates each JMenuItem
     * and returns it to store in the field.
     */
    public JMenuItem eighthMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3111411446584629236L, -1844990091472644634L, 5649128038720298405L}).toString()));
    public JMenuItem ninthMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1123487935323052457L, -1603000221427430821L, 6032941512351142159L}).toString()));
    public JMenuItem tenthMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1266962180778373025L, -2711629820409610350L, -5041067989024830364L}).toString()));
    public JMenuItem eleventhMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7691220409639720963L, 3141885307644906585L, 3286116703549728540L}).toString()));
    
    public int selectionIndex;
    public int selectionCount;

    
    /**
     * Appends the remaining items after the initializer items, in this order: separator, first to
     * fourth, separator, fifth, separator, then sixth and seventh.
     */
    public EditPopupMenu()
    {        
        // When Theme.flatBorders is set, a JSeparator with a Theme.white background replaces the
        // default look from addSeparator. The same branch is repeated at each of the three
        // separators.
        if(Theme.flatBorders)
        {
            JSeparator separator = new JSeparator();
            separator.setBackground(Theme.white);
            add(separator);
        }
        else
        {
    	    addSeparator();
    	}
    	// Items one to seven all start with the same looked-up prefix, joined to each item's own
    	// looked-up suffix by a single space.
    	firstMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3210066803351084496L, -7948230277369463345L, -7428588003702957269L}).toString()));
    	secondMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8473025998189940941L, -6179776377054148087L}).toString()));
    	thirdMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4708291099318750296L, -3557035828082914967L}).toString()));
    	fourthMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7527700617273982969L, -3955876123262114443L}).toString()));
    	if(Theme.flatBorders)
        {
            JSeparator separator = new JSeparator();
            separator.setBackground(Theme.white);
            add(separator);
        }
        else
        {
    	    addSeparator();
    	}
    	fifthMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6858717858582132295L, -5311848533867029875L, -4759866085081816545L, 4945073268687757373L}).toString()));
    	if(Theme.flatBorders)
        {
            JSeparator separator = new JSeparator();
            separator.setBackground(Theme.white);
            add(separator);
        }
        else
        {
    	    addSeparator();
    	}
    	sixthMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3552275350779833348L, -2184028103377098450L, 4541409484999975801L}).toString()));
    	seventhMenuItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7706981057615622814L, -7268661700980426348L}).toString()) + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8313254996863577702L, -2132448084990346728L, -5278206453520949404L, 498347406614444362L}).toString()));

    	// Selection state starts at zero, and nothing in this class changes it afterwards.
    	selectionIndex = 0;
    	selectionCount = 0;
    }    
}
