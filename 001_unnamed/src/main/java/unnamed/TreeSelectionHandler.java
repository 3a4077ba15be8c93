package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Tracks the tree row the model is loading (FileTreeModel.getRootPath) on timer ticks and tree
 * expansion changes.
 */
final class TreeSelectionHandler implements ActionListener, TreeExpansionListener {
	/**
	 * Creates the selection handler for the given playback panel.
	 * 
	 * @param owner panel holding the tree
	 */
	TreeSelectionHandler(PlaybackPanel owner) {
		this.owner = owner;
	} 
	
	/**
	 * Updates the tracked selection and repaints the affected rows.
	 * 
	 * @param e Swing event object for the timer tick
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!owner.fileModel.isLoading()) {				
			owner.refreshTimer.stop();
			if (owner.currentIndex != -1) {
				refreshRow(owner.currentIndex);
			}
			owner.currentIndex = -1;
			owner.selectedPath = null;
		} else {
			TreePath newPath = owner.fileModel.getRootPath();
			if (newPath == null) {
				if (owner.currentIndex != -1) {
					refreshRow(owner.currentIndex);
				}
				owner.currentIndex = -1;
				owner.selectedPath = null;
			} else {
				int realIndex = owner.tree.getTree().getRowForPath(newPath);
				if (newPath.equals(owner.selectedPath)) {
					// The same path seen again steps a counter that cycles from 0 to 7.
					owner.pathIndex++;
					owner.pathIndex %= 8;
					// The row can move under the same path after the tree expands or collapses, so
					// the old row is also repainted.
					if (realIndex != owner.currentIndex) {
						int oldIndex = owner.currentIndex;
						owner.currentIndex = realIndex;
						refreshRow(oldIndex);
					}
					refreshRow(owner.currentIndex);
				} else {
					int oldIndex = owner.currentIndex;
					// A new path restarts the counter at 0.
					owner.pathIndex = 0;
					owner.currentIndex = realIndex;
					owner.selectedPath = newPath;
					if (oldIndex != owner.currentIndex) {
						refreshRow(oldIndex);
					}
					refreshRow(owner.currentIndex);
				}
			}
		}
		owner.updateLabel();
	}
	
	/**
	 * Fires a change event for one table row.
	 * 
	 * @param index row index, or -1 for none
	 */
	private void refreshRow(int index) {
		if (index != -1) {
			AbstractTableModel model = (AbstractTableModel) owner.tree.getModel();
			// The event covers a single row and only column 1.
			model.fireTableChanged(new TableModelEvent(model, index, index, 1)); 										
		}
	}

	/**
	 * Resynchronizes the tracked selection.
	 * 
	 * @param event Swing tree event
	 */
	@Override
	public final void treeExpanded(final TreeExpansionEvent event) {
		syncSelection();
	}

	/**
	 * Resynchronizes the tracked selection.
	 * 
	 * @param event Swing tree event
	 */
	@Override
	public final void treeCollapsed(TreeExpansionEvent event) {
		syncSelection();
	}
	
	/**
	 * Reads the selected path and its row index again.
	 */
	private void syncSelection() {
		// A null path leaves the old row index in place.
		owner.selectedPath = owner.fileModel.getRootPath();
		if (owner.selectedPath != null) {
			owner.currentIndex = owner.tree.getTree().
				getRowForPath(owner.selectedPath);
		}
	}
    
  /** Owning panel. */
	private PlaybackPanel owner;
}
