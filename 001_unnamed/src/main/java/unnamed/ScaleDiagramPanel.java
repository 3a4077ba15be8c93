/*
 * Paints the chord notes for the state in MusicTheory's static fields, so it must be repainted
 * after they change, as ScaleChooserPanel does. When stateK is 1 it draws one octave of piano keys
 * and marks each note of majorTriadSteps with an oval at a fixed key position. Otherwise it draws
 * a fretboard for tuning stateK, with one row per entry of tuningOffsets[stateK] and fret columns
 * 45 pixels apart starting near stateJ, and puts an oval on every fret whose pitch is a chord
 * note. In both views the root stateH gets a red ring, and flagP chooses between left-to-right and
 * mirrored fretboard layout.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.font.LineMetrics;

import javax.swing.JPanel;

public final class ScaleDiagramPanel
  extends JPanel
{
  public ScaleDiagramPanel(ScaleChooserPanel paramScaleChooserPanel) {}
  
  @Override
  public final void paintComponent(Graphics paramGraphics)
  {
    super.paintComponent(paramGraphics);
    
    if (MusicTheory.stateK == 1)
    {
      // Keyboard view: one octave of keys with the chord notes marked.
      Graphics localGraphics = paramGraphics;
      
      localGraphics.setColor(MusicTheory.whiteColor);
      // Seven white keys, each 30 pixels wide on a 31-pixel pitch from x 5, leave a 1-pixel gap
      // between keys.
      for (int j = 0; j < 7; j++)
      {
        localGraphics.fillRect(5 + j * 31, 5, 30, 120);
      }
      localGraphics.setColor(MusicTheory.blackColor);
      // Black keys are drawn after the whites so they cover them; each sits 15 pixels right of
      // white keys 0, 1, 3, 4 and 5, leaving no black key after keys 2 and 6.
      for (int j = 0; j < 7; j++)
      {
        if ((j == 0) || (j == 1) || (j == 3) || (j == 4) || (j == 5))
        {
          localGraphics.fillRect(5 + j * 31 + 15, 5, 30, 90);
        }
      }
      for (int j = 0; j < MusicTheory.majorTriadSteps.length; j++)
      {
        short s = MusicTheory.majorTriadSteps[j];
        short s1 = s;
        
        Graphics localGraphics2 = localGraphics;
        // i5 is the height of a sample number and i4 is the line height minus the ascent; (i5 -
        // i4) / 2 shifts the baseline so the label sits centred in its 15-pixel oval.
        int i5 = (int)localGraphics.getFontMetrics().getStringBounds(Integer.toString(100), localGraphics2).getHeight();
        LineMetrics localLineMetrics;
        int i4 = (int)((localLineMetrics = localGraphics2.getFontMetrics().getLineMetrics(new LongStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), localGraphics2)).getHeight() - localLineMetrics.getAscent());
        int i3 = 0;int i7 = 0;
        // White-key labels use baseline 123 and black-key labels 93, each less the centring term,
        // matching oval tops of 108 and 78.
        int i6 = 123 - (7 - (i5 - i4) / 2);
        int i8 = 108;
        double d1 = localGraphics2.getFontMetrics().getStringBounds(XmlLookupTable.lookupValue(MusicTheory.noteNames[s1]), localGraphics2).getWidth();
        
        // Label centres follow the drawn keys: white key j is centred at 20 + 31j and black keys
        // at 36 + 31j, and pitch 3 maps to the leftmost white key. For pitch 0 the label is
        // centred at 175 (white key 5), and the oval starts at 164, 11 pixels left of centre for
        // its 22-pixel width.
        switch (s1)
        {
          case 0: 
            i3 = 175 - (int)(d1 / 2.0D);
            i7 = 164;
            break;
          case 1: 
            i3 = 191 - (int)(d1 / 2.0D);
            i6 = 93 - (7 - (i5 - i4) / 2);
            i7 = 180;
            i8 = 78;
            break;
          case 2: 
            i3 = 206 - (int)(d1 / 2.0D);
            i7 = 195;
            break;
          case 3: 
            i3 = 20 - (int)(d1 / 2.0D);
            i7 = 9;
            break;
          case 4: 
            i3 = 36 - (int)(d1 / 2.0D);
            i6 = 93 - (7 - (i5 - i4) / 2);
            i7 = 25;
            i8 = 78;
            break;
          case 5: 
            i3 = 51 - (int)(d1 / 2.0D);
            i7 = 40;
            break;
          case 6: 
            i3 = 67 - (int)(d1 / 2.0D);
            i6 = 93 - (7 - (i5 - i4) / 2);
            i7 = 56;
            i8 = 78;
            break;
          case 7: 
            i3 = 82 - (int)(d1 / 2.0D);
            i7 = 71;
            break;
          case 8: 
            i3 = 113 - (int)(d1 / 2.0D);
            i7 = 102;
            break;
          case 9: 
            i3 = 129 - (int)(d1 / 2.0D);
            i6 = 93 - (7 - (i5 - i4) / 2);
            i7 = 118;
            i8 = 78;
            break;
          case 10: 
            i3 = 144 - (int)(d1 / 2.0D);
            i7 = 133;
            break;
          case 11: 
            i3 = 160 - (int)(d1 / 2.0D);
            i6 = 93 - (7 - (i5 - i4) / 2);
            i7 = 149;
            i8 = 78;
            break;
          default:
            break;
          }
        localGraphics2.setColor(MusicTheory.accentBlue);
        localGraphics2.fillOval(i7, i8, 22, 15);
        
        localGraphics2.setColor(MusicTheory.backgroundColor);
        localGraphics2.drawString(XmlLookupTable.lookupValue(MusicTheory.noteNames[s1]), i3, i6);
        // The root gets a red outline 26 by 19, 2 pixels outside its 22 by 15 oval.
        if (s1 == MusicTheory.stateH)
        {
          localGraphics2.setColor(MusicTheory.redColor);
          localGraphics2.drawOval(i7 - 2, i8 - 2, 26, 19);
        }
      }
    }
    else
    {
      // Fretboard view: strings and frets starting near the selected fret, mirrored when not left to right.
      Graphics localGraphics = paramGraphics;
      
      // i is the fret just before the first full column: stateJ 5 gives i = 3 and numbers starting
      // at 4, while stateJ 0 or 1 gives -1, which shows the nut and open strings.
      int i = Math.max(MusicTheory.stateJ - 2, -1);
      int j = localGraphics.getFontMetrics().getHeight();
      int m = j + 5;
      // i1 is the board height, 30 pixels per gap between strings plus 10. i2 = columns * 45 + 10
      // is the reference from which the mirrored layout measures x as i2 + 5 minus the distance.
      int i1 = 30 * (MusicTheory.tuningOffsets[MusicTheory.stateK].length - 1) + 10;
      int i2 = MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10;
      localGraphics.setColor(MusicTheory.currentBackgroundColor);
      // m is now two font heights plus 10 below the top, the baseline of the fret numbers.
      m += j + 5;
      for (int n = 0; n <= MusicTheory.tuningStringCounts[MusicTheory.stateK]; n++)
      {
        // Labels n + i + 1 are centred on the fret wires at 50 + n * 45 or its mirror, so wire 0
        // shows fret i + 1.
        int i3 = (int)localGraphics.getFontMetrics().getStringBounds(Integer.toString(n + i + 1), localGraphics).getWidth();
        if (MusicTheory.flagP) {
          localGraphics.drawString(Integer.toString(n + i + 1), 50 + n * 45 - i3 / 2, m);
        } else {
          localGraphics.drawString(Integer.toString(n + i + 1), i2 + 5 - (45 + n * 45 + i3 / 2), m);
        }
      }
      m += 2;
      localGraphics.setColor(MusicTheory.accentOrange);
      if (MusicTheory.flagP) {
        localGraphics.fillRect(50, m, MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10, i1);
      } else {
        localGraphics.fillRect(i2 + 5 - 45 - (MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10), m, MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10, i1);
      }
      // When the nut is not shown, a 50-pixel strip left of the first wire extends the board to
      // hold the partial column before it.
      if (i >= 0) {
        if (MusicTheory.flagP) {
          localGraphics.fillRect(5, m, 50, i1);
        } else {
          localGraphics.fillRect(i2 - 45, m, 50, i1);
        }
      }
      localGraphics.setColor(MusicTheory.silverColor);
      // Each fret wire is two 1-pixel lines side by side.
      for (int n = 0; n <= MusicTheory.tuningStringCounts[MusicTheory.stateK]; n++)
      {
        if (MusicTheory.flagP)
        {
          localGraphics.drawLine(5 + n * 45 + 45, m, 5 + n * 45 + 45, m + i1);
          localGraphics.drawLine(5 + n * 45 + 45 + 1, m, 5 + n * 45 + 45 + 1, m + i1);
        }
        else
        {
          localGraphics.drawLine(i2 + 5 - (n * 45 + 45), m, i2 + 5 - (n * 45 + 45), m + i1);
          localGraphics.drawLine(i2 + 5 - (n * 45 + 45 + 1), m, i2 + 5 - (n * 45 + 45 + 1), m + i1);
        }
      }
      // With i at -1, a gray line on the first wire marks the nut.
      if (i == -1)
      {
        localGraphics.setColor(MusicTheory.mediumGrayColor);
        if (MusicTheory.flagP) {
          localGraphics.fillRect(50, m, 1, i1);
        } else {
          localGraphics.fillRect(i2 + 5 - 45, m, 1, i1);
        }
      }
      localGraphics.setColor(MusicTheory.textColor);
      for (int n = 0; n < MusicTheory.tuningOffsets[MusicTheory.stateK].length; n++) {
        if (MusicTheory.flagP)
        {
          localGraphics.drawLine(50, m + 5 + n * 30, 50 + MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10, m + 5 + n * 30);
          localGraphics.drawLine(50, m + 5 + n * 30 + 1, 50 + MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10, m + 5 + n * 30 + 1);
        }
        else
        {
          localGraphics.drawLine(i2 + 5 - 45, m + 5 + n * 30, i2 + 5 - (45 + MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10), m + 5 + n * 30);
          localGraphics.drawLine(i2 + 5 - 45, m + 5 + n * 30 + 1, i2 + 5 - (45 + MusicTheory.tuningStringCounts[MusicTheory.stateK] * 45 + 10), m + 5 + n * 30 + 1);
        }
      }
      if (i >= 0) {
        for (int n = 0; n < MusicTheory.tuningOffsets[MusicTheory.stateK].length; n++) {
          if (MusicTheory.flagP)
          {
            localGraphics.drawLine(5, m + 5 + n * 30, 50, m + 5 + n * 30);
            localGraphics.drawLine(5, m + 5 + n * 30 + 1, 50, m + 5 + n * 30 + 1);
          }
          else
          {
            localGraphics.drawLine(i2 + 5, m + 5 + n * 30, i2 + 5 - 45, m + 5 + n * 30);
            localGraphics.drawLine(i2 + 5, m + 5 + n * 30 + 1, i2 + 5 - 45, m + 5 + n * 30 + 1);
          }
        }
      }
      // These are the same label centring terms as in the keyboard view.
      int i7 = (int)localGraphics.getFontMetrics().getStringBounds(Integer.toString(100), localGraphics).getHeight();
      LineMetrics localLineMetrics;
      int i6 = (int)((localLineMetrics = localGraphics.getFontMetrics().getLineMetrics(new LongStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), localGraphics)).getHeight() - localLineMetrics.getAscent());
      for (int n = 0; n < MusicTheory.tuningOffsets[MusicTheory.stateK].length; n++) {
        // Columns run from i to i + columns + 1, and negative frets are skipped, so with i = -1
        // the open-string column (fret 0) is the first one drawn.
        for (int i4 = i; i4 <= i + MusicTheory.tuningStringCounts[MusicTheory.stateK] + 1; i4++) {
          if (i4 >= 0)
          {
            int i5;
            // The pitch class is the fret modulo 12 plus the string's offset from tuningOffsets,
            // folded below 12 by repeated subtraction; fret 14 on a string with offset 7 gives 2 +
            // 7 = 9.
            for (i5 = i4 % 12 + MusicTheory.tuningOffsets[MusicTheory.stateK][n]; i5 >= 12; i5 -= 12) {}
            int i3 = 0;
            int i8 = i5;
            for (int i9 = 0; i9 < MusicTheory.majorTriadSteps.length; i9++) {
              if (MusicTheory.majorTriadSteps[i9] == i8)
              {
                i3 = 1;
                break;
              }
            }
            // Column i itself is never marked when i >= 0, since its centre 5 + (i4 - i - 1) * 45
            // + 22 would be -18, left of the board.
            if ((i3 != 0) && ((i < 0) || (i4 != i)))
            {
              localGraphics.setColor(MusicTheory.accentBlue);
              if (MusicTheory.flagP) {
                // Ovals are centred halfway between fret wires, so fret i + 1 lands at x 27, in
                // the left strip, or left of the nut when i is -1.
                localGraphics.fillOval(5 + (i4 - i - 1) * 45 + 22 - 11, m + n * 30 + 5 - 7, 22, 15);
              } else {
                localGraphics.fillOval(i2 + 5 - ((i4 - i - 1) * 45 + 22 + 11), m + n * 30 + 5 - 7, 22, 15);
              }
              localGraphics.setColor(MusicTheory.backgroundColor);
              int i10 = (int)localGraphics.getFontMetrics().getStringBounds(XmlLookupTable.lookupValue(MusicTheory.noteNames[i5]), localGraphics).getWidth();
              if (MusicTheory.flagP) {
                localGraphics.drawString(XmlLookupTable.lookupValue(MusicTheory.noteNames[i5]), 5 + (i4 - i - 1) * 45 + 22 - i10 / 2, m + n * 30 + 5 + (i7 - i6) / 2);
              } else {
                localGraphics.drawString(XmlLookupTable.lookupValue(MusicTheory.noteNames[i5]), i2 + 5 - ((i4 - i - 1) * 45 + 22 + i10 / 2), m + n * 30 + 5 + (i7 - i6) / 2);
              }
              // The root pitch stateH gets a red ring, as on the keyboard.
              if (i5 == MusicTheory.stateH)
              {
                localGraphics.setColor(MusicTheory.redColor);
                if (MusicTheory.flagP) {
                  localGraphics.drawOval(5 + (i4 - i - 1) * 45 + 22 - 11 - 2, m + n * 30 + 5 - 7 - 2, 26, 19);
                } else {
                  localGraphics.drawOval(i2 + 5 - ((i4 - i - 1) * 45 + 22 + 11 + 2), m + n * 30 + 5 - 7 - 2, 26, 19);
                }
              }
            }
          }
        }
      }
    }
  }
}
