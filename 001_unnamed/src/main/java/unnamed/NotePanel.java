/*
 * Paints either a one-octave keyboard or a fretboard, chosen on each repaint by
 * MusicTheory.stateF, and marks each tone listed in MusicTheory.majorScaleSteps with a blue oval
 * labelled with its note name. The panel keeps no state of its own: every value is read from
 * MusicTheory static fields inside paintComponent, so callers change those fields and then call
 * repaint. Tone stateB gets a red ring, and a tone seven semitones above it can get a dark red
 * ring, depending on how many steps the scale has. On the fretboard, flagP chooses left-to-right
 * drawing or a mirrored layout measured back from startFret.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

// инструмент, отображающий нотацию

public final class NotePanel extends JPanel {

	/**
	 *
	 * @param chordPanel
	 *            ссылочная переменная
	 */
	public NotePanel(ChordPanel chordPanel) {
		super();
	}

	public final void paintComponent(Graphics g) {
		short semiTone;
		int startString;

		// Clears the background first; everything below paints over it, and later shapes cover
		// earlier ones.
		super.paintComponent(g);
		// A stateF of 1 selects the keyboard; any other value is used as a row index into
		// tuningOffsets and tuningStringCounts, so it must be valid there.
		if (MusicTheory.stateF == 1) {
			// клавиатура
			// рисуем на экране
			for (int i = 0, xx = 0; i < 7; i++, xx += 31) {
				// Seven white keys, 30 px wide on a 31 px pitch, leaving a 1 px gap; key i spans x
				// = 5 + 31i to 34 + 31i.
				g.setColor(MusicTheory.whiteColor);
				g.fillRect(5 + xx, 5, 30, 120);
			}
			// Black keys start 15 px into each slot and straddle the gap; i == 2 and i == 6 get
			// none, which gives the groups of two and three. They are 90 px tall against 120, so
			// the white keys show below them.
			for (int i = 0, xx = 15; i < 7; i++, xx += 31) {
				if (i == 0 || i == 1 || i == 3 || i == 4 || i == 5) {
					g.setColor(MusicTheory.blackColor);
					g.fillRect(5 + xx, 5, 30, 90);
				}
			}

			// One labelled oval for each tone in majorScaleSteps; tones that are not listed stay
			// unmarked.
			for (int i = 0; i < MusicTheory.majorScaleSteps.length; i++) {
				short dotToneNumber = MusicTheory.majorScaleSteps[i];
				{
					int yTop, offX, offY, textDX, textDY;
					int fontHeight;
					int fontYShift2;
					double textWidth;
					Rectangle2D bounds;
					LineMetrics lineMetrics;
					short semiTone2 = dotToneNumber;

					// fontHeight is measured from a three-digit sample, and fontYShift2 is the
					// line height minus the ascent; together they centre the labels vertically.
					bounds = g.getFontMetrics().getStringBounds(
							Integer.toString(100), g);
					fontHeight = (int) bounds.getHeight();
					lineMetrics = g
							.getFontMetrics()
							.getLineMetrics(
									new LongStringDecoder(new long[] {
											-5127168551052715050L,
											918055907388226860L }).toString(),
									g);
					fontYShift2 = (int) (lineMetrics.getHeight() - lineMetrics
							.getAscent());
					textDX = 0;
					offX = 0;
					yTop = 123;
					// Label baseline for white keys: fontHeight 15 and fontYShift2 3 give 7 - 12/2
					// = 1, so textDY = 122; the integer division drops any half pixel.
					textDY = yTop - (7 - (fontHeight - fontYShift2) / 2);
					offY = 108;
					textWidth = g
							.getFontMetrics()
							.getStringBounds(
									XmlLookupTable
											.lookupValue(MusicTheory.noteNames[(int) (semiTone2)]),
									g).getWidth();
					// Maps semitones 0..11 to keys. Semitones 3, 5, 7, 8, 10, 0 and 2 sit on the
					// white keys from left to right, with text centres 20 + 31n (20, 51, 82, 113,
					// 144, 175, 206). Semitones 4, 6, 9, 11 and 1 sit on black keys, with the oval
					// raised to y 78. Any other value leaves offX and textDX at 0.
					switch ((int) (semiTone2)) {
					case 0:
						// Text is centred on x 175, so a label 10 px wide starts at 170. offX is
						// always the centre minus 11, which centres the 22 px oval.
						textDX = 175 - (int) (textWidth / 2.e0);
						offX = 164;
						break;
					case 1:
						textDX = 191 - (int) (textWidth / 2.e0);
						textDY = 93 - (7 - (fontHeight - fontYShift2) / 2);
						offX = 180;
						offY = 78;
						break;
					case 2:
						textDX = 206 - (int) (textWidth / 2.e0);
						offX = 195;
						break;
					case 3:
						textDX = 20 - (int) (textWidth / 2.e0);
						offX = 9;
						break;
					case 4:
						textDX = 36 - (int) (textWidth / 2.e0);
						textDY = 93 - (7 - (fontHeight - fontYShift2) / 2);
						offX = 25;
						offY = 78;
						break;
					case 5:
						textDX = 51 - (int) (textWidth / 2.e0);
						offX = 40;
						break;
					case 6:
						textDX = 67 - (int) (textWidth / 2.e0);
						textDY = 93 - (7 - (fontHeight - fontYShift2) / 2);
						offX = 56;
						offY = 78;
						break;
					case 7:
						textDX = 82 - (int) (textWidth / 2.e0);
						offX = 71;
						break;
					case 8:
						textDX = 113 - (int) (textWidth / 2.e0);
						offX = 102;
						break;
					case 9:
						textDX = 129 - (int) (textWidth / 2.e0);
						textDY = 93 - (7 - (fontHeight - fontYShift2) / 2);
						offX = 118;
						offY = 78;
						break;
					case 10:
						textDX = 144 - (int) (textWidth / 2.e0);
						offX = 133;
						break;
					case 11:
						textDX = 160 - (int) (textWidth / 2.e0);
						textDY = 93 - (7 - (fontHeight - fontYShift2) / 2);
						offX = 149;
						offY = 78;
						break;
					default:
						break;
					}
					// The oval is filled first and the label drawn over it in the background
					// colour, so the text stays visible.
					g.setColor(MusicTheory.accentBlue);
					g.fillOval(offX, offY, 22, 15);
					g.setColor(MusicTheory.backgroundColor);
					g.drawString(XmlLookupTable
							.lookupValue(MusicTheory.noteNames[(int) (semiTone2)]),
							textDX, textDY);
					// The ring is 26x19, 2 px larger than the 22x15 oval on every side.
					if (semiTone2 == MusicTheory.stateB) {
						g.setColor(MusicTheory.redColor);
						g.drawOval(offX - 2, offY - 2, 26, 19);
					}
					// With a seven-step scale the fifth entry is ringed: dark red when it lies 7
					// semitones above stateB (a difference of 7, or -5 after wrapping past 11),
					// dim gray otherwise. This ring is drawn after the red one at the same place,
					// so it covers the red ring when both apply.
					if (semiTone2 == MusicTheory.majorScaleSteps[4]
							&& MusicTheory.majorScaleSteps.length == 7) {
						if (semiTone2 - MusicTheory.stateB == 7
								|| semiTone2 - MusicTheory.stateB == -5) {
							g.setColor(MusicTheory.darkRedColor);
						} else {
							g.setColor(MusicTheory.dimGrayColor);
						}
						g.drawOval(offX - 2, offY - 2, 26, 19);
					}
					// With eight steps, any listed tone 7 semitones above stateB gets the dark red
					// ring instead.
					if (MusicTheory.majorScaleSteps.length == 8) {
						if (semiTone2 - MusicTheory.stateB == 7
								|| semiTone2 - MusicTheory.stateB == -5) {
							g.setColor(MusicTheory.darkRedColor);
							g.drawOval(offX - 2, offY - 2, 26, 19);
						}
					}
				}
			}
		} else {
			// гриф
			// рисуем на экране
			{
				// startString is the fret one left of the first drawn column. stateE 5 gives 3, so
				// the columns show frets 4 onward; stateE 0 or 1 clamps to -1, and the first
				// column then shows fret 0.
				startString = Math.max(MusicTheory.stateE - 2, -1);
			}
			{
				// The fret numbers sit on baseline y, and the board starts 2 px lower at y1.
				int startFret, rowHeight = g.getFontMetrics().getHeight();
				int y = 5 + rowHeight, y1, h;

				y1 = y + 2;
				// The strings have a 30 px pitch plus 5 px margins, so six strings give 30*5 + 10
				// = 160.
				h = 30
						* (MusicTheory.tuningOffsets[MusicTheory.stateF].length - 1)
						+ 10;
				// Width of the fret area in the flagP layout, 45 px per column plus 10 (12 columns
				// give 550). When flagP is false, x values are 5 + startFret minus the flagP
				// distance, which mirrors the board.
				startFret = MusicTheory.tuningStringCounts[MusicTheory.stateF] * 45 + 10;
				// номера ладов
				{
					Rectangle2D bounds;

					g.setColor(MusicTheory.currentBackgroundColor);
					// Draws count + 1 numbers starting at startString + 1, each centred on a fret
					// line at x = 50 + 45i.
					for (int i = 0; i <= MusicTheory.tuningStringCounts[MusicTheory.stateF]; i++) {
						bounds = g.getFontMetrics().getStringBounds(
								Integer.toString(i + startString + 1), g);
						if (MusicTheory.flagP) {
							g.drawString(Integer.toString(i + startString + 1),
									50 + i * 45 - (int) bounds.getWidth() / 2,
									y);
						} else {
							g.drawString(
									Integer.toString(i + startString + 1),
									5 + startFret - (45 + i * 45)
											- (int) bounds.getWidth() / 2, y);
						}
					}
				}
				// полоса
				g.setColor(MusicTheory.accentOrange);
				// Orange band behind the frets; the extra 50 px strip at the start is added only
				// when startString is 0 or more.
				if (MusicTheory.flagP) {
					g.fillRect(50, y1,
							MusicTheory.tuningStringCounts[MusicTheory.stateF]
									* 45 + 10, h);
				} else {
					g.fillRect(5 + startFret - 45
							- (MusicTheory.tuningStringCounts[MusicTheory.stateF]
									* 45 + 10), y1,
							MusicTheory.tuningStringCounts[MusicTheory.stateF]
									* 45 + 10, h);
				}
				if (startString >= 0) {
					if (MusicTheory.flagP) {
						g.fillRect(5, y1, 50, h);
					} else {
						g.fillRect(startFret - 45, y1, 50, h);
					}
				}
				// лады
				g.setColor(MusicTheory.silverColor);
				// Each fret line is drawn twice, 1 px apart, to make it 2 px wide.
				for (int i = 0; i <= MusicTheory.tuningStringCounts[MusicTheory.stateF]; i++) {
					if (MusicTheory.flagP) {
						g.drawLine(5 + i * 45 + 45, y1, 5 + i * 45 + 45, y1
								+ h);
						g.drawLine(5 + i * 45 + 45 + 1, y1, 5 + i * 45 + 45
								+ 1, y1 + h);
					} else {
						g.drawLine(5 + startFret - (45 + i * 45), y1, 5
								+ startFret - (45 + i * 45), y1 + h);
						g.drawLine(5 + startFret - (45 + i * 45 + 1), y1, 5
								+ startFret - (45 + i * 45 + 1), y1 + h);
					}
				}
				// When startString is -1, a 1 px gray line at the band's start sets the
				// open-string column apart.
				if (startString == -1) {
					g.setColor(MusicTheory.mediumGrayColor);
					if (MusicTheory.flagP) {
						g.fillRect(50, y1, 1, h);
					} else {
						g.fillRect(5 + startFret - 45, y1, 1, h);
					}
				}
				// струны
				g.setColor(MusicTheory.textColor);
				// Strings lie at y1 + 5 + 30i and are also doubled to 2 px.
				for (int i = 0; i < MusicTheory.tuningOffsets[MusicTheory.stateF].length; i++) {
					if (MusicTheory.flagP) {
						g.drawLine(50, y1 + 5 + i * 30, 50
								+ MusicTheory.tuningStringCounts[MusicTheory.stateF]
								* 45 + 10, y1 + 5 + i * 30);
						g.drawLine(50, y1 + 5 + i * 30 + 1, 50
								+ MusicTheory.tuningStringCounts[MusicTheory.stateF]
								* 45 + 10, y1 + 5 + i * 30 + 1);
					} else {
						g.drawLine(5 + startFret - 45, y1 + 5 + i * 30,
								startFret
								- (50 + MusicTheory.tuningStringCounts[MusicTheory.stateF]
										* 45 + 10), y1 + 5 + i * 30);
						g.drawLine(5 + startFret - 45, y1 + 5 + i * 30 + 1,
								startFret
								- (50 + MusicTheory.tuningStringCounts[MusicTheory.stateF]
										* 45 + 10), y1 + 5 + i * 30 + 1);
					}
				}
				// The strings are carried into the first column only when it shows fretted notes;
				// the open-string column gets no string lines.
				if (startString >= 0) {
					for (int i = 0; i < MusicTheory.tuningOffsets[MusicTheory.stateF].length; i++) {
						if (MusicTheory.flagP) {
							g.drawLine(5, y1 + 5 + i * 30, 50, y1 + 5 + i * 30);
							g.drawLine(5, y1 + 5 + i * 30 + 1, 50, y1 + 5 + i
									* 30 + 1);
						} else {
							g.drawLine(5 + startFret, y1 + 5 + i * 30,
									startFret - 50, y1 + 5 + i * 30);
							g.drawLine(5 + startFret, y1 + 5 + i * 30 + 1,
									startFret - 50, y1 + 5 + i * 30 + 1);
						}
					}
				}
				// ноты на грифе
				{
					int fontHeight, fontYShift2;
					Rectangle2D bounds;
					LineMetrics lineMetrics;

					bounds = g.getFontMetrics().getStringBounds(
							Integer.toString(100), g);
					fontHeight = (int) bounds.getHeight();
					lineMetrics = g
							.getFontMetrics()
							.getLineMetrics(
									new LongStringDecoder(new long[] {
											-5127168551052715050L,
											918055907388226860L }).toString(),
									g);
					fontYShift2 = (int) (lineMetrics.getHeight() - lineMetrics
							.getAscent());
					// Visits every string i and every fret j in the visible range; j below 0
					// occurs only when startString is -1 and has no note.
					for (int i = 0; i < MusicTheory.tuningOffsets[MusicTheory.stateF].length; i++) {
						for (int j = startString; j <= (startString + MusicTheory.tuningStringCounts[MusicTheory.stateF]); j++) {
							if (j >= 0) {
								// Pitch class is the fret modulo 12 plus the string offset,
								// reduced below 12: j 14 with offset 7 gives 2 + 7 = 9, and j 5
								// with offset 9 gives 14, which reduces to 2.
								semiTone = (short) (j
										% 12
										+ MusicTheory.tuningOffsets[MusicTheory.stateF][i]);
								while (semiTone >= 12) {
									semiTone -= 12;
								}
								boolean isRootTone = false;
								// isRootTone becomes true when semiTone appears at any position in
								// majorScaleSteps.
								for (int k = 0; k < MusicTheory.majorScaleSteps.length; k++) {
									if (MusicTheory.majorScaleSteps[k] == semiTone) {
										isRootTone = true;
										break;
									}
								}
								// When startString is 0 or more, fret j == startString would map
								// to column -1 (an oval at x -29), so it is skipped.
								if (isRootTone
										&& (startString < 0 || j != startString)) {
									g.setColor(MusicTheory.accentBlue);
									if (MusicTheory.flagP) {
										// Column j - startString - 1 is 45 px wide, and its oval
										// is centred 22 px in, so column 0 spans x 16..38.
										g.fillOval(5 + (j - startString - 1)
												* 45 + 22 - 11,
												y1 + i * 30 + 5 - 7, 22, 15);
									} else {
										g.fillOval(5
												+ startFret
												- ((j - startString - 1) * 45
														+ 22 + 11), y1 + i
														* 30 + 5 - 7, 22, 15);
									}
									g.setColor(MusicTheory.backgroundColor);
									int textDX;
									// textDX holds the full label width here; half of it is
									// subtracted below to centre the text.
									textDX = (int) g
											.getFontMetrics()
											.getStringBounds(
													XmlLookupTable
															.lookupValue(MusicTheory.noteNames[(int) (semiTone)]),
													g).getWidth();
									// The baseline sits half the font height below the string line
									// at y1 + 5 + 30i.
									if (MusicTheory.flagP) {
										g.drawString(
												XmlLookupTable
														.lookupValue(MusicTheory.noteNames[(int) (semiTone)]),
												5 + (j - startString - 1) * 45
														+ 22 - textDX / 2, y1
														+ i * 30 + 5
														+ (fontHeight - fontYShift2) / 2);
									} else {
										g.drawString(
												XmlLookupTable
														.lookupValue(MusicTheory.noteNames[(int) (semiTone)]),
												5 + startFret
														- ((j - startString - 1)
																* 45 + 22 + textDX
																/ 2), y1 + i
														* 30 + 5
														+ (fontHeight - fontYShift2) / 2);
									}
									if (semiTone == MusicTheory.stateB) {
										g.setColor(MusicTheory.redColor);
										if (MusicTheory.flagP) {
											g.drawOval(5 + (j - startString - 1)
													* 45 + 22 - 11 - 2, y1 + i
													* 30 + 5 - 7 - 2, 26, 19);
										} else {
											g.drawOval(5
													+ startFret
													- ((j - startString - 1) * 45
															+ 22 + 11 + 2), y1
															+ i * 30 + 5 - 7 - 2,
															26, 19);
										}
									}
									// && binds tighter than ||, so this reads as (fifth entry with
									// seven steps) or (fourth entry with five steps). That ring is
									// dark red at 7 semitones above stateB and dim gray otherwise.
									if (semiTone == MusicTheory.majorScaleSteps[4]
											&& MusicTheory.majorScaleSteps.length == 7
											|| semiTone == MusicTheory.majorScaleSteps[3]
													&& MusicTheory.majorScaleSteps.length == 5) {
										if (semiTone - MusicTheory.stateB == 7
												|| semiTone - MusicTheory.stateB == -5) {
											g.setColor(MusicTheory.darkRedColor);
										} else {
											g.setColor(MusicTheory.dimGrayColor);
										}
										if (MusicTheory.flagP) {
											g.drawOval(5 + (j - startString - 1)
													* 45 + 22 - 11 - 2, y1 + i
													* 30 + 5 - 7 - 2, 26, 19);
										} else {
											g.drawOval(5
													+ startFret
													- ((j - startString - 1) * 45
															+ 22 + 11 + 2), y1
															+ i * 30 + 5 - 7 - 2,
															26, 19);
										}
									}
									// Eight-step scales instead ring, in dark red, every listed
									// tone that lies 7 semitones above stateB.
									if (MusicTheory.majorScaleSteps.length == 8
											&& (semiTone - MusicTheory.stateB == 7 || semiTone
													- MusicTheory.stateB == -5)) {
										g.setColor(MusicTheory.darkRedColor);
										if (MusicTheory.flagP) {
											g.drawOval(5 + (j - startString - 1)
													* 45 + 22 - 11 - 2, y1 + i
													* 30 + 5 - 7 - 2, 26, 19);
										} else {
											g.drawOval(5
													+ startFret
													- ((j - startString - 1) * 45
															+ 22 + 11 + 2), y1
															+ i * 30 + 5 - 7 - 2,
															26, 19);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
