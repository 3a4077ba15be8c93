/*
 * Contract for a unit of work started by process, which may fail with DecoderException.
 */
package unnamed;

public interface Processor
{
	public void process() throws DecoderException;
}
