package unnamed;

/**
 * Class responsible for holding three long values.
 */
public final class LongTriple {
	public long firstValue;
	public long secondValue;
	public long thirdValue;
	
	
	
	/**
	 * All three values start out at zero.
	 */
	public LongTriple() {
		this.firstValue  = 0;
		this.secondValue = 0;
		this.thirdValue  = 0;
	}
}
