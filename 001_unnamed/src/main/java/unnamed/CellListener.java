/*
 * Callbacks for cell changes and selections, plus an index lookup.
 */
package unnamed;

public interface CellListener {
    public void onCellChanged(int index, int x, boolean selected);

    public void onCellSelected(int index, int x);

    public int getIndexFor(int sourceLocations);
}
