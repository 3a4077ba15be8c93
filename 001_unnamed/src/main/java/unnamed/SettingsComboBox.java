/*
 * Combo box that lists the Track2 objects held in its public settings vector, one numbered entry
 * per track showing its label. The box does not watch the vector, so refresh must be called after
 * settings is assigned or changed. When settings is null or empty, the box shows a single
 * placeholder entry and disables itself.
 */
package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JComboBox;

public final class SettingsComboBox extends JComboBox
{
    public static Font defaultFont;
    public Vector settings;

    public SettingsComboBox() {
        super();
        this.setFont(SettingsComboBox.defaultFont);
        this.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8691606165353215873L, 3610262732634187527L, -1475102286313392370L, -5012157306863264642L, -4558868680521968869L}).toString()));
        this.settings = null;
        this.refresh();
    }

    public final void refresh() {
        // Remember the current choice before the items are cleared, so the same position can be
        // re-selected if it still exists.
        int selectedIndex = this.getSelectedIndex();
        this.removeAllItems();
        if (this.settings == null) {
            this.addItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8765031021339443371L, 6902406192942868578L}).toString()));
            selectedIndex = 0;
            this.setEnabled(false);
        }
        else if (this.settings.size() <= 0) {
            this.addItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8765031021339443371L, 6902406192942868578L}).toString()));
            selectedIndex = 0;
            this.setEnabled(false);
        }
        else {
            for (int i = 0; i < this.settings.size(); ++i) {
                // Entry text is the 1-based position, a fixed separator and the track label; every
                // element must be a Track2 or the cast throws.
                this.addItem(Integer.toString(i + 1) + new LongStringDecoder(new long[]{-1077347095117763587L, -5522988273723277315L}).toString() + ((Track2)this.settings.get(i)).getLabel());
            }
            // Example: with 3 tracks, a stored index of 1 is kept, while a stored index of 4 falls
            // back to 0.
            if (selectedIndex < this.settings.size()) {
                this.setSelectedIndex(selectedIndex);
            }
            else {
                selectedIndex = 0;
                this.setSelectedIndex(0);
            }
            this.setEnabled(true);
        }
        this.setSelectedIndex(selectedIndex);
    }

    static {
        SettingsComboBox.defaultFont = new Font("Arial", 0, 9);
    }
}
