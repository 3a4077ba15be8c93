/*
 * Holds the bank and program that DlsReader.play matches requests against.
 */
package unnamed;

public final class InstrumentHeader {

    public long bank = 0;
    public long program = 0;

    public InstrumentHeader(Instrument2 instrument2) {
	    super();
	    }
	}
