/*
 * Holds a 32768-entry circular window of ints and reads it either as bits, one per entry, or as
 * whole entries, sharing one read position and one read counter between both kinds of read.
 */
package unnamed;

/**
 * Circular window of 32768 entries, read as single bits or whole entries.
 */
final class BitWindow {
	
	// ==================================================
	// members
	
	int limit;
	int bitsRead;
	int readPos;
	final int[] window;
	
	// ==================================================
	// constructors
	
	BitWindow() {
		window = new int[1 << 15];
		this.limit = 0;
		this.bitsRead = 0;
		this.readPos = 0;
	}
	
	// ==================================================
	// methods
	
  public final int getBitsRead() {
    return this.bitsRead;
  }
  
	/**
	 * Builds the result most significant bit first, one bit per entry, with 1 for any nonzero
	 * entry; entries 5, 0, 1 with bitCount 3 give binary 101 = 5.
	 */
	public final int readBits(int bitCount) {
    this.bitsRead += bitCount;
	  int res = 0;
    int pos = this.readPos;
    if (pos + bitCount < window.length) {
      while (bitCount-- > 0) {
        res <<= 1;
        res |= (window[pos++] != 0) ? 1 : 0;
      }
    } else {
      while (bitCount-- > 0) {
        res <<= 1;
        res |= (window[pos] != 0) ? 1 : 0;
        // The length is a power of two, so masking wraps position 32767 back to 0.
        pos = (pos + 1) & (window.length - 1);
      }
    }
    this.readPos = pos;
    return res;
	}

  public final int readSample() {
    this.bitsRead++;
    int result = window[this.readPos];
    this.readPos = (this.readPos + 1) & (window.length - 1);
    return result;
  }
}
