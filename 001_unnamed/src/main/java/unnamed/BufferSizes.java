/*
 * Eight preset sizes from 384 to 49,152, each double the one before.
 */
package unnamed;

/**
 * Preset buffer sizes.
 */
public final class BufferSizes {
	public static final int[] SIZES = new int[]{
		   384,
		   768,
		 1_536,
		 3_072,
		 6_144,
		12_288,
		24_576,
		49_152,
	};
}
