/*
 * Holds a byte buffer with its length, a capacity and two double values. The buffer stays null and
 * both counts stay zero until setSize allocates it; getBuffer hands out that same array, not a
 * copy.
 */
package unnamed;

/**
 * Holds a byte buffer together with its size and a start and end value.
 */
public final class ByteSegment {
	public byte[] buffer;
	public int size;
	public double startValue;
	public double endValue;
	public int capacity;
	
	
	
	public ByteSegment() {
		this.buffer     = null;
		this.size       = 0;
		this.startValue = 0.0;
		this.endValue   = 0.0;
		this.capacity   = 0;
	}
	
	
	
	public final int getSize() {
		return this.size;
	}
	
	
	
	/**
	 * Drops any earlier buffer for a new zero-filled one and sets size and capacity to the same
	 * count. A negative count makes the allocation throw.
	 */
	public final void setSize(final int capacity) {
		this.size     = capacity;
		this.capacity = capacity;
		
		this.buffer = new byte[capacity];
	}
	
	
	
	public final void setStartValue(final double value) {
		this.startValue = value;
	}
	
	
	
	public final double getEndValue() {
		return this.endValue;
	}
	
	
	
	public final void setEndValue(final double value) {
		this.endValue = value;
	}
	
	
	
	public final byte[] getBuffer() {
		return this.buffer;
	}
}
