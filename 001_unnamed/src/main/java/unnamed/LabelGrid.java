/*
 * Panel holding a fixed rows-by-cols grid of centred labels that share the panel background, a
 * given foreground and one small font. Callers fill cells by index through setCellText. For an
 * index outside the grid it writes nothing and logs a message instead.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class LabelGrid extends JPanel {

	/**
	 * Shared and mutable: each label takes this font when the grid is built, so reassigning it
	 * affects only grids created afterwards.
	 */
	public static Font labelFont = new Font("Arial", 0, 9);
	
	private int rows, cols;
	private JLabel[][] labelGrid;

	public LabelGrid(int rows, int cols, Color bg, Color fg) {
		super();

		this.setBackground(bg);

		this.rows = rows;
		this.cols = cols;

		labelGrid = new JLabel[rows][cols];

		this.setLayout(new GridLayout(rows, cols, 2, 2));

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				labelGrid[r][c] = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6928348023200439133L, -8299815855157807622L}).toString()));
				labelGrid[r][c].setBackground(bg);
				labelGrid[r][c].setForeground(fg);
				labelGrid[r][c].setFont(labelFont);
				labelGrid[r][c].setHorizontalTextPosition(SwingConstants.CENTER);
				labelGrid[r][c].setHorizontalAlignment(SwingConstants.CENTER);
				
				this.add(labelGrid[r][c]);
			}
		}
	}

	public final void setCellText(int row, int col, String text) {
		// Example: in a 3-by-4 grid, setCellText(3, 0, ...) fails this row check and logs the
		// outer message, while (0, 4) passes it and logs the inner one.
		if ((row >= 0) && (row < this.rows)) {
			if ((col >= 0) && (col < this.cols)) {
				this.labelGrid[row][col].setText(text);
			} else {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{8379256435308933337L, -2923988094879879341L, -7465206475746696007L, 3839812179659872463L, -1479637877522189004L, 1553784506619939790L, -3988954692215226149L, -8776535615010072207L}).toString());
			}
		} else {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-3165817533025267985L, -1371129872894305190L, -5607192041362522497L, 8581589677585442495L, 7835226418185335203L, 5890608126355965479L, -7771700866722514532L}).toString());
		}
	}
}
