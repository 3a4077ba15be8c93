/*
 * Holds the static music data and settings that other classes read: twelve note names, scale step
 * patterns with their names, chord suffixes with their semitone intervals, instrument tunings,
 * colors and mutable flags such as scaleFactor. The tuning arrays are parallel to each other, and
 * so are the chord arrays, so one index picks matching entries. initScaleTables fills
 * intervalTables and scaleNameTables from the private scale tables. resetState clears part of the
 * short state values.
 */
package unnamed;

import java.awt.Color;

public final class MusicTheory {
    
    // Colors
    public static final Color accentBlue = new Color(0, 120, 215);
    public static final Color accentOrange = new Color(211, 135, 80);
    public static final Color whiteColor = Color.white;
    public static final Color blackColor = Color.black;
    public static final Color silverColor = new Color(192, 192, 192);
    public static final Color textColor = Color.black;
    public static final Color backgroundColor = Color.white;
    /**
     * Unlike the final colors, this one can change: it starts white, and resetState switches it to
     * black when the current theme's dark flag is false.
     */
    public static Color currentBackgroundColor = Color.white;
    public static final Color mediumGrayColor = new Color(128, 128, 128);
    public static final Color redColor = Color.red;
    public static final Color darkRedColor = new Color(140, 0, 0);
    public static final Color dimGrayColor = new Color(120, 120, 120);

    /**
     * Chooses what initScaleTables builds: true shares the full source tables, false copies only
     * the scales with fewer than eight steps.
     */
    public static boolean tablesBuilt = false;
    
    public static boolean flagN = true;
    
    /**
     * OptionsPanel sets this to its spinner value divided by 1000, so values set there range from
     * 0.25 to 2.0.
     */
    public static float scaleFactor = 1.0F;
    public static boolean flagP = false;
    /**
     * Index 0 is A, and each next index is one semitone higher; tuning offsets index into this
     * array.
     */
    public static String[] noteNames = { "A", "A#/Bb", "B", "C", "C#/Db", "D", "D#/Eb", "E", "F", "F#/Gb", "G", "G#/Ab" };
    /**
     * Each row lists the semitone gaps between successive notes and sums to 12, one octave.
     * Example with the first row from A (index 0): +3 gives 3 (C), +2 gives 5 (D), +2 gives 7 (E),
     * +3 gives 10 (G), +2 gives 12, back to A.
     */
    private static short[][] scaleIntervals = { { 3, 2, 2, 3, 2 }, { 2, 1, 2, 2, 1, 2, 2 }, { 2, 1, 2, 2, 2, 2, 1 }, { 2, 1, 2, 2, 1, 3, 1 }, { 2, 1, 3, 1, 1, 2, 2 }, { 1, 3, 1, 2, 1, 3, 1 }, { 2, 2, 1, 2, 1, 3, 1 }, { 1, 3, 2, 2, 2, 1, 1 }, { 2, 2, 1, 1, 1, 2, 2, 1 }, { 2, 2, 1, 2, 1, 1, 2, 1 }, { 1, 1, 2, 1, 2, 2, 2, 1 }, { 2, 1, 1, 1, 2, 2, 2, 1 }, { 2, 1, 2, 2, 1, 1, 2, 1 } };
    /**
     * Parallel to scaleIntervals: row i has one name group per step of row i. Group j names the
     * pattern started from step j, as Aeolian, Locrian, Ionian do in the second row, and an empty
     * group has no name.
     */
    private static String[][][] scaleNames = new String[][][] { { { "Minor pentatonic" }, { "Major pentatonic" }, { "Egyptian pentatonic", "Suspended" }, { "Blues minor pentatonic", "Man gong" }, { "Blues major pentatonic", "Ritsusen" } }, { { "Aeolian", "Natural minor" }, { "Locrian" }, { "Ionian", "Major scale" }, { "Dorian" }, { "Phrygian" }, { "Lydian" }, { "Mixolydian" } }, { { "Melodic ascending minor" }, { "Phrygian #6" }, { "Lydian #5" }, { "Lydian-Mixolydian", "Acoustic" }, { "Major-minor", "Minor #3" }, { "Locrian #2" }, { "Altered", "Locrian b4" } }, { { "Harmonic minor" }, { }, { }, { }, { "Spanish gypsy" }, { }, { } }, { { "Minor gypsy" }, { }, { }, { }, { }, { }, { } }, { { "Hungarian", "Egyptian", "Gypsy", "Double harmonic major" }, { }, { }, { }, { "Byzantine" }, { }, { } }, { { "Major b6" }, { }, { }, { }, { }, { }, { } }, { { "Enigmatic" }, { }, { }, { }, { }, { }, { } }, { { "Dominant bebop", "Mixionian" }, { "Doriolian" }, { "Phrygiolocrian" }, { "Lydionian" }, { "Mixodorian" }, { "Phrygiolian" }, { "Lydiocrian" }, { "Locrydian" } }, { { "Major bebop" }, { "Dorian blues" }, { "Phrygian bebop" }, { "Lydian minor bebop" }, { "Mixolydian add b9" }, { "Diminished augmented" }, { "Harmonic minor bebop" }, { "Locrian diminished bebop" } }, { { "Ionian add b9" }, { "Diminished major bebop" }, { "Dorian melodic bebop" }, { "Double phrygian bebop" }, { "Lydian augmented bebop" }, { "Mixolydian blues" }, { "Melodic major-minor bebop" }, { "Double locrian bebop" } }, { { "Ionian minor bebop" }, { "Double dorian bebop" }, { "Lydian augmented add b9" }, { "Phrygian diminished bebop" }, { "Lydian dominant bebop" }, { "Mixolydian augmented bebop" }, { "Aeolian blues" }, { "Altered quartal bebop" } }, { { "Melodic minor bebop" }, { "Dorian blues b9" }, { "Major-minor bebop" }, { "Lydian dominant minor bebop" }, { "Melodic major add b9" }, { "Diminished phrygian bebop" }, { "Minor major bebop" }, { "Super locrian diminished bebop" } } };
    public static short[][] intervalTables;
    public static String[][][] scaleNameTables;
    public static int[][][] chordShapes = new int[][][] { { { 1, 0 }, { 1, 2 }, { 1, 3 }, { 1, 4 }, { 1, 5 } }, { }, { }, { }, { }, { }, { }, { }, { }, { }, { }, { } };

    public static String[] tuningNames = new String[] { "Guitar (EADGBE)", "Piano", "Bass (EADG)", "Mandolin (GDAE)", "Guitar (EADGCF)", "Guitar (DADGBD)", "Guitar (DADGBE)", "Guitar (DADGAD)", "Guitar (DGDGCD)", "Guitar (DADF#AD)", "Guitar (EAC#EAE)", "Guitar (DGDGBD)", "Mandolin (FCGD)", "Mandolin (DAEB)", "Mandolin (CGDA)", "Mandolin (DGCF)" };
    /**
     * Parallel to tuningNames, as are tuningOffsets, tuningBaseOffsets and tuningFretOffsets;
     * Piano at index 1 has a count of 0 and no offsets.
     */
    public static short[] tuningStringCounts = new short[] { 6, 0, 6, 9, 6, 6, 6, 6, 6, 6, 6, 6, 9, 9, 9, 9 };
    /**
     * Open-string notes as noteNames indices: {7,0,5,10,2,7} reads E, A, D, G, B, E, and
     * {10,5,0,7} reads G, D, A, E.
     */
    public static short[][] tuningOffsets = new short[][] { { 7, 0, 5, 10, 2, 7 }, { }, { 7, 0, 5, 10 }, { 10, 5, 0, 7 }, { 7, 0, 5, 10, 3, 8 }, { 5, 0, 5, 10, 2, 5 }, { 5, 0, 5, 10, 2, 7 }, { 5, 0, 5, 10, 0, 5 }, { 5, 10, 5, 10, 3, 5 }, { 5, 0, 5, 9, 0, 5 }, { 7, 0, 4, 7, 0, 7 }, { 5, 10, 5, 10, 2, 5 }, { 8, 3, 10, 5 }, { 5, 0, 7, 2 }, { 3, 10, 5, 0 }, { 5, 10, 3, 8 } };
    public static int[] tuningBaseOffsets = new int[] { 25, 0, 34, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
    public static int[] tuningFretOffsets = new int[] { 0, 0, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 };

    static String[] chordSuffixes = new String[] { "", "m", "aug", "dim", "sus4", "sus2", "7", "maj7", "min7", "m7b5", "*7", "mmaj7", "maj7#5", "7#5", "6", "m6", "add9", "m(add9)", "maj9", "m9", "9", "7b9", "minMaj9", "6/9", "m6/9", "maj13", "13", "m 13", "m maj13" };

    /**
     * Semitones above the root, one row per chordSuffixes entry (29 each). Values above 11 fall in
     * the next octave, so add9's 14 is the second plus 12, and they need wrapping modulo 12 to
     * index noteNames. Example: major on C (index 3) with {4,7} gives 7 (E) and 10 (G).
     */
    static short[][] chordIntervals = new short[][] { { 4, 7 }, { 3, 7 }, { 4, 8 }, { 3, 6 }, { 5, 7 }, { 2, 7 }, { 4, 7, 10 }, { 4, 7, 11 }, { 3, 7, 10 }, { 3, 6, 10 }, { 3, 6, 9 }, { 3, 7, 11 }, { 4, 8, 11 }, { 4, 8, 10 }, { 4, 7, 9 }, { 3, 7, 9 }, { 4, 7, 14 }, { 3, 7, 14 }, { 4, 7, 11, 14 }, { 3, 7, 10, 14 }, { 4, 7, 10, 14 }, { 4, 7, 10, 13 }, { 3, 7, 11, 14 }, { 4, 7, 9, 14 }, { 3, 7, 9, 14 }, { 4, 7, 11, 21 }, { 4, 7, 10, 21 }, { 3, 7, 10, 20 }, { 3, 7, 11, 20 } };

    /**
     * resetState zeroes only stateB through stateG; stateH to stateK keep their values.
     */
    public static short stateB = 0;
    public static short stateC = 0;
    public static short stateD = 0;
    public static short stateE = 0;
    public static short stateF = 0;
    public static short stateG = 0;
    public static short stateH = 0;
    public static short stateI = 0;
    public static short stateJ = 0;
    public static short stateK = 0;
    
    /**
     * These are the running sums of the Aeolian steps {2,1,2,2,1,2,2}: 0, 2, 3, 5, 7, 8, 10.
     */
    public static short[] majorScaleSteps = new short[] { 0, 2, 3, 5, 7, 8, 10 };
    public static short[] majorTriadSteps = new short[] { 0, 4, 7 };

    // reset the first six state values
    public static void resetState() {
        stateB = 0;
        stateC = 0;
        stateD = 0;
        stateE = 0;
        stateF = 0;
        stateG = 0;
        
        // switch to black when the current theme's flag is not set
        if (ThemeManager.darkFlags[ThemeManager.themeIndex] == false)
            currentBackgroundColor = Color.black;
    }

    // build the scale tables: all scales, or only those with fewer than eight steps
    public static void initScaleTables() {
        // Here the fields point at the source arrays themselves, so a change made through
        // intervalTables also changes scaleIntervals.
        if (tablesBuilt == true) {
        	intervalTables = scaleIntervals;
        	scaleNameTables = scaleNames;
        	return;
        }

        // With the current data the first eight rows have five or seven steps, so n is 8.
        int n = 0;
        for (int i = 0; i < scaleIntervals.length; i++)
            if (scaleIntervals[i].length < 8)
                n++;

        intervalTables = new short[n][];
        scaleNameTables = new String[n][][];

        // Copies rows 0 to n-1, which relies on every shorter row coming before the eight-step
        // rows. Each level is newly allocated, so the copies share no arrays with the sources.
        for (int i = 0; i < n; i++) {
            intervalTables[i] = new short[scaleIntervals[i].length];
            scaleNameTables[i] = new String[scaleNames[i].length][];
            for (int j = 0; j < scaleIntervals[i].length; j++)
                intervalTables[i][j] = scaleIntervals[i][j];

            for (int j = 0; j < scaleNameTables[i].length; j++) {
                scaleNameTables[i][j] = new String[scaleNames[i][j].length];
                for (int k = 0; k < scaleNames[i][j].length; k++)
                    scaleNameTables[i][j][k] = scaleNames[i][j][k];
            }
        }
    }
}
