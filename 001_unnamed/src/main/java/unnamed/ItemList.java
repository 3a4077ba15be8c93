/*
 * Shows the labels of the Track2 objects in the public items vector, allowing a single selection.
 * Callers set items and then call refresh; when items is null or empty, the list shows one
 * placeholder and is disabled.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public final class ItemList extends JList {
    public Vector items;

    /*shows the labels of the current items; a disabled placeholder entry is shown when there are none*/

    public ItemList() {
        // With no items yet, the refresh call at the end of the constructor shows the placeholder.
        items = null;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSelectedIndex(0);
        setEnabled(false);
        setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6878863742379041473L, -2714654975507214367L, -5983817004509896630L, 3330997225583149300L, -1409170005321159941L, -1733254341247280809L}).toString()));
        refresh();
    }

    public final void refresh() {
        if (items == null) {
            String[] defaultString = new String[1];
            defaultString[0] = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3221187201136295750L, 3709532688804580866L}).toString());
            setEnabled(false);
            setListData(defaultString);
        } else if (items.size() <= 0) {
            String[] defaultString = new String[1];
            defaultString[0] = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3221187201136295750L, 3709532688804580866L}).toString());
            setEnabled(false);
            setListData(defaultString);
        } else {
            // The old index is read before setListData replaces the data, so the selection
            // survives a refresh while it is still in range; for example, index 2 stays with three
            // items but falls back to 0 with two.
            int currentSelection = getSelectedIndex();
            String[] labels = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // Every element of items must be a Track2, or this cast throws.
                Track2 current = (Track2) items.get(i);
                labels[i] = current.getLabel();
            }
            setListData(labels);
            setEnabled(true);
            // An old index of -1 also passes this check, so a list with nothing selected stays
            // without a selection.
            if (currentSelection < items.size()) {
                setSelectedIndex(currentSelection);
                return;
            }
        }
        setSelectedIndex(0);
    }
}
