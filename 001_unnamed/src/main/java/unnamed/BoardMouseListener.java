/*
 * Turns mouse presses on a BoardPanel into a selection. A press stores the cell under the pointer
 * in the board's selected field and highlights it. The matching release removes the highlight and
 * repaints.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BoardMouseListener extends MouseAdapter {

	private BoardPanel board;
	
	BoardMouseListener(BoardPanel board) {
		super();
		this.board = board;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		board.selected = getCellAtPoint(board, e.getPoint());
		if(board.selected == null) return;
		board.selected.highlighted = true;
		board.repaint();
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		// Release keeps selected pointing at the cell and only clears its highlight. A press
		// outside every cell has already set selected to null.
		if(board.selected == null) return;
		board.selected.highlighted = false;
		board.repaint();
	}

	/**
	 * Black cells are tested first because they are painted over the white cells they overlap.
	 * Returns null when no cell contains the point.
	 */
	private static Cell getCellAtPoint(BoardPanel board, Point p) {
		int i;
		for (i = 0; i < board.subCells.length; i++) {
			Cell subCell = board.subCells[i];
			if (subCell.contains(p)) {
				return subCell;
			}
		}
		for (i = 0; i < board.cells.length; i++) {
			Cell cell = board.cells[i];
			if (cell.contains(p)) {
				return cell;
			}
		}
		return null;
	}
}
