package unnamed;

/**
 * One row of the summary list: the root note of the chord and its index into
 * MusicTheory.chordSuffixes.
 */
public final class Choice
{
	// one chord entry of the summary list

	public short rootIndex, variantIndex;

	/**
	 * The panel argument is not used.
	 */
	public Choice(ChordPanel panel) {}

}
