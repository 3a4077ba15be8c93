/*
 * Holds an int array with its length and capacity, an enabled flag and two double values. The
 * array stays null until setSize allocates it, and enabled keeps its false default because no
 * method here changes it.
 */
package unnamed;

/**
 * Helper class representing integer arrays.
 */
public final class IntSegment {
	public int[] values;
	public int size = 0;
	public boolean enabled;
	public double startValue;
	public double endValue;
	public int capacity;
	
	
	
	public IntSegment() {
		this.values     = null;
		this.size       = 0;
		this.enabled    = false;
		this.startValue = 0.0;
		this.endValue   = 0.0;
		this.capacity   = 0;
	}
	
	
	
	public final int getSize() {
		return this.size;
	}
	
	
	
	/**
	 * Replaces any earlier array with a new zero-filled one of the given length and sets size and
	 * capacity to match. A negative count makes the allocation throw.
	 */
	public final void setSize(final int capacity) {
		this.size     = capacity;
		this.capacity = capacity;
		
		this.values = new int[capacity];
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
	
	
	
	public final int[] getValues() {
		return this.values;
	}
}
