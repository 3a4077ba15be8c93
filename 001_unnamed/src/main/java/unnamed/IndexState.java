package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Persistable record of a selected index; reading it back selects that index
 * again in the owning session.
 */
final class IndexState implements Persistable {
	/** Index written and read by this record. */
	private int index;
	
	/**
	 * Wraps the selected index.
	 * 
	 * @param owner owning session
	 * @param index selected index
	 */
	public IndexState(Session owner, int index) {
		// The owner is kept so that a later read can push the restored index back into this
		// session.
		this.owner = owner;
		this.index = index;
	}

	/**
	 * Writes the index.
	 * 
	 * @param out writer
	 * @return {@code true} when the index was written, otherwise {@code false}
	 */
	@Override
	public final boolean saveTo(WriteInterface out) {
		try {
			out.writeInt(index);
			return true;
		} catch (IOException ex) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {6756608545962058852L, -4190784622519666405L, 5294013209824990379L, -4293477039969826089L, 2020772119492063847L, -6851036010342630580L, 8654764055412370095L}).toString() + ex);
			return false;
		}
	}

	/**
	 * Reads the index and applies it to the session.
	 * 
	 * @param in reader
	 * @return {@code true} when the index was read, otherwise {@code false}
	 */
	@Override
	public final boolean loadFrom(ReadInterface in) {
		try {
			// The field is overwritten only on a successful read, so a failed read leaves the
			// earlier index in place and touches no session state.
			index = in.readInt();
		} catch (IOException ioe) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {2166148321097411422L, -2127344246836574823L, 3316363124512239634L, -8705363560139505249L, -3525589783754469839L, 8025803999794104285L, -4381566546108489655L}).toString() + ioe);
			return false;
		}
		// The entry is applied first, and only then is its section-two flag copied to the panel
		// and the menu item, so both show the restored entry.
		owner.trackPanels.getStrip(index).toggleSectionTwo();
		owner.canvas.setTrackSolo(index, owner.trackPanels.getStrip(index).sectionTwoOn);
		owner.controls.toolsCheck2.setState(owner.trackPanels.getStrip(index).sectionTwoOn);
		// Listeners are notified only after the selection has moved, so they see the restored
		// index.
		owner.selectTrack(index);
		Globals.listeners.apply(false, null);
		return true;
	}
	
	/**
	 * Reports that this record is always valid.
	 * 
	 * @return always {@code true}
	 */
	@Override
	public final boolean release() {
		return true;	
	}
	/** Session this record applies to. */
	private Session owner;
}
