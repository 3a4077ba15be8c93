package unnamed;

/**
 * Class responsible for holding a long value together with a label.
 */
public final class LabeledLong {
	public long   value;
	public String label;
	
	
	
	/**
	 * The label starts out as an empty string rather than null.
	 */
	public LabeledLong() {
		this.value = 0;
		this.label = "";
	}
}
