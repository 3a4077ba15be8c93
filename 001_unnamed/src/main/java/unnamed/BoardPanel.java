/*
 * Builds and paints a vertical column of 75 wide white cells and 53 narrow black cells, with one
 * text label per cell in a strip to the right. Together the cells' codes cover each value from 127
 * down to 0 exactly once. The constructor creates cells and labels top to bottom in one
 * interleaved order, and updateLayout and refreshLabels walk that same order by index, so all
 * three loops must stay in step. Cell heights come from the static cellSize. BoardMouseListener
 * reads cells, subCells and selected to pick and highlight the cell under the mouse.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public final class BoardPanel extends JPanel {

	/**
	 * Read by every Cell when it is constructed and rewritten by updateLayout. Being static, one
	 * value serves every board.
	 */
	static double cellSize = 24;

	/**
	 * Filled top to bottom: 7 per octave for 10 octaves plus 5 more, 75 in all.
	 */
	Cell[] cells = new Cell[75];

	/**
	 * Five per octave plus 3 in the final group, 53 in all, because steps 1 and 4 add no black
	 * cell.
	 */
	Cell[] subCells = new Cell[53];
	
	private CellLabel[] labels = new CellLabel[75];

	private CellLabel[] subLabels = new CellLabel[53];

	public Cell selected;

	public BoardPanel() {
		super();
		setLayout(new BorderLayout());
		// Provisional size of 81 by 75 * 24 = 1800. The constructor overwrites it with a
		// zoom-based size at its end.
		setPreferredSize(new Dimension(81, (int) (75 * cellSize)));
		setBackground(Color.white);

		// White codes are the octave's top code minus noteOffsets[step], and black codes minus
		// subNoteOffsets[step]. The 0 entries at steps 1 and 4 are never used, since those steps
		// make no black cell.
		int[] noteOffsets = { 0, 2, 3, 5, 7, 8, 10 };
		int[] subNoteOffsets = { 1, 0, 4, 6, 0, 9, 11 };
		int y = -4;
		int index = 0;
		int subIndex = 0;
		int labelY = 0;

		String[] names = {
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6732965659821967181L, 6072034111681717056L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8516636063626721876L, -6624129245504946847L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6140027861094256225L, 2276987922676962232L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8806014674989940473L, 6048523848691321411L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1262573901816770800L, 7744430697512901221L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8400162939685702539L, -1213294644187814306L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1500938527226488050L, 8114201883758138171L }).toString()) 
		};

		String[] subNames = {
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6896227529355249993L, -4619865327758059245L }).toString()),
				"",
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 663938038476307366L, 8021497705268095819L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2944515139594487077L, 187205884521434818L }).toString()),
				"",
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7315016259511608537L, -7855225145200136403L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8450722239102603806L, 2664759933483703675L }).toString()) 
		};

		// Each octave's top code is 127 - 12 * octave. Octave 0 gives whites 127, 125, 124, 122,
		// 120, 119, 117 and blacks 126, 123, 121, 118, 116, so the tenth octave ends at code 8.
		for (int octave = 0; octave < 10; octave++) {
			int code = 127 - octave * 12;
			// The prefix starts as 10 - octave + 1 (11 for octave 0) plus a decoded suffix. After
			// the step whose looked-up name equals the key checked below, it drops to 10 - octave,
			// so later labels in that octave carry the lower number.
			String label = Integer.toString(10 - octave + 1) + new LongStringDecoder(new long[] { -3989288785066899074L, 5812812021670406633L }).toString();
			for (int step = 0; step < 7; step++) {
				cells[index] = new Cell(this, 0, y, code - noteOffsets[step], Color.white);
				// Labels stack 14 pixels apart in creation order, each white label followed by its
				// black one, independent of the cell positions.
				labels[index++] = new CellLabel(this, 80, labelY, label + names[step]);
				labelY += 14;
				if (names[step].equals(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2256880211170332634L, 2824979525861961043L }).toString()))) {
					label = Integer.toString(10 - octave) + new LongStringDecoder(new long[] { -2709827639146282648L, -3744139081085395678L }).toString();
				}
				// Steps 1 and 4 get no black cell and only advance y by one white height.
				if (step == 1 || step == 4) {
					y += cellSize;
					continue;
				}
				// A black cell starts three quarters of the way down its white cell and, at half
				// height, reaches a quarter into the next one. With cellSize 24 it starts at y +
				// 18 and spans 12 pixels.
				subCells[subIndex] = new Cell(this, 0, (int) (y + cellSize * 3.0 / 4.0), code - subNoteOffsets[step], Color.black);
				subLabels[subIndex++] = new CellLabel(this, 80, labelY, label + subNames[step]);
				labelY += 14;
				y += cellSize;
			}
		}

		// The final group continues downward with top code 7, giving whites 7, 5, 4, 2, 0 and
		// blacks 6, 3, 1. Here octave indexes the steps, and every label uses one fixed decoded
		// prefix.
		String label = new LongStringDecoder(new long[] { -8567647101183465949L, 3628248710936922251L }).toString();
		for (int octave = 0; octave < 5; octave++) {
			int code = 7;
			cells[index] = new Cell(this, 0, y, code - noteOffsets[octave], Color.white);
			labels[index++] = new CellLabel(this, 80, labelY, label + names[octave]);
			labelY += 14;
			if (octave == 1 || octave == 4) {
				y += cellSize;
				continue;
			}
			subCells[subIndex] = new Cell(this, 0, (int) (y + cellSize * 3.0 / 4.0), code - subNoteOffsets[octave], Color.black);
			subLabels[subIndex++] = new CellLabel(this, 80, labelY, label + subNames[octave]);
			labelY += 14;
			y += cellSize;
		}
		// Stretches the last label down to the bottom of the white column, 75 * cellSize, so the
		// label strip ends level with the cells.
		labels[labels.length - 1].height = (int) (75 * cellSize - labels[labels.length - 1].y);
		addMouseListener(new BoardMouseListener(this));
		// The final height is 128 * zoomLevel, the same total that updateLayout lays out at that
		// zoom.
		setPreferredSize(new Dimension(81, (int) (128 * ProgressData.extraRate.zoomLevel)));
	}

	/**
	 * Re-stretches the last label first, because cellSize can change after construction. It then
	 * draws every white cell and label, then the black ones, so black cells cover the white cells
	 * they overlap.
	 */
	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		labels[labels.length - 1].height = (int) (75 * BoardPanel.cellSize - labels[labels.length - 1].y);
		Graphics2D g2 = (Graphics2D) g;
		for (int i = 0; i < cells.length; i++) {
			cells[i].draw(g2);
			labels[i].draw(g2);
		}
		for (int i = 0; i < subCells.length; i++) {
			subCells[i].draw(g2);
			subLabels[i].draw(g2);
		}
	}
	
	/**
	 * Repositions the existing cells and labels for the current zoomLevel, walking the
	 * constructor's order. Only y and height change; x, width and text are left as they were.
	 */
	public final void updateLayout() {
		// Spreads the truncated column height over 75 white rows. A zoomLevel of 14 gives 1792 /
		// 75 = 23.89.
		cellSize = (int)(128 * ProgressData.extraRate.zoomLevel) / 75d;
		// y and labelY accumulate as doubles and are truncated only on assignment, so rounding
		// does not build up over the rows. The white column then totals about 128 * zoomLevel.
		double y = 0;
		int index = 0;
		int subIndex = 0;
		double labelY = 0;
		for (int octave = 0; octave < 10; octave++) {
			for (int step = 0; step < 7; step++) {
				cells[index].y = (int) y;
				cells[index].height = (int) cellSize;
				labels[index].y = (int) labelY;
				// Each of the 128 labels is zoomLevel tall and the next one starts zoomLevel
				// lower, so the label strip also totals 128 * zoomLevel.
				labels[index++].height = (int) ProgressData.extraRate.zoomLevel;
				labelY += ProgressData.extraRate.zoomLevel;
				if (step == 1 || step == 4) {
					y += cellSize;
					continue;
				}
				subCells[subIndex].y = (int) (y + cellSize * 3.0 / 4.0);
				subCells[subIndex].height = (int) (cellSize / 2d);
				subLabels[subIndex].y = (int) labelY;
				subLabels[subIndex++].height = (int) ProgressData.extraRate.zoomLevel;
				labelY += ProgressData.extraRate.zoomLevel;
				y += cellSize;
			}
		}
		// The same final group of five whites and three blacks as the constructor, continuing from
		// the current y and labelY.
		for (int octave = 0; octave < 5; octave++) {
			cells[index].y = (int) y;
			cells[index].height = (int) cellSize;
			labels[index].y = (int) labelY;
			labels[index++].height = (int) ProgressData.extraRate.zoomLevel;
			labelY += ProgressData.extraRate.zoomLevel;
			if (octave == 1 || octave == 4) {
				y += cellSize;
				continue;
			}
			subCells[subIndex].y = (int) (y + cellSize * 3.0 / 4.0);
			subCells[subIndex].height = (int) (cellSize / 2d);
			subLabels[subIndex].y = (int) labelY;
			subLabels[subIndex++].height = (int) ProgressData.extraRate.zoomLevel;
			labelY += ProgressData.extraRate.zoomLevel;
			y += cellSize;
		}
		setPreferredSize(new Dimension(81, (int) (128 * ProgressData.extraRate.zoomLevel)));
	}

	/**
	 * Rewrites label text only, in the same order as the constructor. true shows ConfigTables
	 * descriptions indexed by code; false shows the note names again.
	 */
	public final void refreshLabels(boolean showDescriptions) {
		int[] noteOffsets = { 0, 2, 3, 5, 7, 8, 10 };
		int[] subNoteOffsets = { 1, 0, 4, 6, 0, 9, 11 };
		int index = 0;
		int subIndex = 0;
		
		String[] names = {
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3052837923857160575L, 1480529947865612814L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6719782327304414873L, 6363207417021911827L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3321389928564150553L, 3423804137105975049L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2483748345179045960L, -2746875862864217742L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6742478670901594243L, 8556940928184438070L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5927543669874223667L, -1163682024639243432L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8418829217777969608L, 4385869372983313616L }).toString())
		};

		String[] subNames = {
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -805194043358073253L, -2824090471379649420L }).toString()),
				"",
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8405378146351994760L, 6600139605722082837L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6435469725633181775L, -4952508779564824179L }).toString()),
				"",
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -855376577739690127L, 4460062656232423499L }).toString()),
		        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2073015759259218694L, -634648441479428795L }).toString())
		};

		// Each label takes ConfigTables.descriptions at its own cell's code. Codes run from 0 to
		// 127, so that array must hold at least 128 entries.
		if (showDescriptions) {
			for (int octave = 0; octave < 10; octave++) {
				int code = 127 - octave * 12;
				String label = Integer.toString(10 - octave + 1) + new LongStringDecoder(new long[] { -8254225074558214521L, -5609553056936525915L }).toString();
				for (int step = 0; step < 7; step++) {
					labels[index++].text = ConfigTables.descriptions[code - noteOffsets[step]];
					if (names[step].equals(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2256880211170332634L, 2824979525861961043L }).toString()))) {
						label = Integer.toString(10 - octave) + new LongStringDecoder(new long[] { -2709827639146282648L, -3744139081085395678L }).toString();
					}
					if (step == 1 || step == 4) {
						continue;
					}
					subLabels[subIndex++].text = ConfigTables.descriptions[code - subNoteOffsets[step]];
				}
			}
			for (int octave = 0; octave < 5; octave++) {
				int code = 7;
				labels[index++].text = ConfigTables.descriptions[code - noteOffsets[octave]];
				if (octave == 1 || octave == 4) {
					continue;
				}
				subLabels[subIndex++].text = ConfigTables.descriptions[code - subNoteOffsets[octave]];
			}
		} else {
			// Rebuilds the prefix-plus-name text with the constructor's octave and step logic,
			// using the names and subNames looked up here.
			for (int octave = 0; octave < 10; octave++) {
				String label = Integer.toString(10 - octave + 1) + new LongStringDecoder(new long[] { -8254225074558214521L, -5609553056936525915L }).toString();
				for (int step = 0; step < 7; step++) {
					labels[index++].text = label + names[step];
					if (names[step].equals(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2256880211170332634L, 2824979525861961043L }).toString()))) {
						label = Integer.toString(10 - octave) + new LongStringDecoder(new long[] { -2709827639146282648L, -3744139081085395678L }).toString();
					}
					if (step == 1 || step == 4) {
						continue;
					}
					subLabels[subIndex++].text = label + subNames[step];
				}
			}
			// The final group gets one fixed decoded prefix, as in the constructor.
			String label = new LongStringDecoder(new long[] { -2270101683161204589L, 5353238994808274981L }).toString();
			for (int octave = 0; octave < 5; octave++) {
				labels[index++].text = label + names[octave];
				if (octave == 1 || octave == 4) {
					continue;
				}
				subLabels[subIndex++].text = label + subNames[octave];
			}
		}
	}
}
