package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * Small red triangle marker with a tool tip label.
 */
public class TriangleIndicator extends JComponent implements Persistable {
	/** Value stored with this indicator. */
	public double amount = 0.0d;
	/** Label shown as tool tip. */
	public String label = "";
	/** Mode of this indicator; never negative. */
	public transient int mode = 0;
	/** Triangle polygon X coordinates. */
	private static final int[] triangleX = {0, 12, 6};
	/** Triangle polygon Y coordinates. */
	private static final int[] triangleY = {0, 0, 12};
	/** Time stamp of this indicator. */
	public transient long timestamp = 0L;
	/** Whether the triangle is drawn in the bright color. */
	boolean highlighted = false;
	/** Dim color value. */
	private static final Color dimColor = new Color(100, 0, 0);
	/** Bright color value. */
	private static final Color brightColor = new Color(200, 0, 0);
	/** Outline color value. */
	private static final Color outlineColor = Color.black;

	/**
	 * Sets the label and tool tip.
	 * 
	 * @param value replacement value to store
	 */
	public final void setLabel(String value) {
		label = value;
		// The tool tip is set from the stored label, so the two always match.
		setToolTipText(label);
	}
	
	/**
	 * Sets the mode; negative values are logged and replaced with 0.
	 * 
	 * @param mode new mode
	 */
	public final void setMode(int mode) {
		// A negative mode is stored as 0 and logged, so the field is never negative.
		if (mode < 0) {
			this.mode = 0;
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-9004096858181748346L, 4853756302700629512L, -5975175276915685336L, 111232810476090169L, -5213686123546405911L, -3904551891210523956L, 5375641463518631622L}).toString());
			return;
		}
		this.mode = mode;
	}	

	/**
	 * Paints the filled and outlined triangle.
	 * 
	 * @param g graphics context supplied by repaint
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (highlighted) {
			g.setColor(brightColor);
		} else {
			g.setColor(dimColor);	
		}
		// The triangle is 12 px wide, pointing down; the outline is drawn after the fill so it
		// stays visible on top.
		g.fillPolygon(triangleX, triangleY, 3);
		g.setColor(outlineColor);
		g.drawPolygon(triangleX, triangleY, 3);
	}

	/**
	 * Writes the value, label and highlight flag.
	 * 
	 * @param out sink receiving persisted state
	 * @return {@code true} when the state was saved, otherwise {@code false}
	 */
	@Override
	public final boolean saveTo(WriteInterface out) {
		try {
			// The order is value, label, then flag; loadFrom must read them in the same order.
			// Mode and time stamp are transient and are not written.
			out.writeDouble(amount);
			out.writeString(label);
			out.writeBoolean(highlighted);
			return true;
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-6996885720795468999L, -6863338886421915388L, 4414143792203650077L, -507695603364237771L, 3732137169467944372L}).toString() + e);
			return false;
		}
	}

	/**
	 * Reads the value, label and highlight flag.
	 * 
	 * @param in source for the persisted state
	 * @return {@code true} when the state was loaded, otherwise {@code false}
	 */
	@Override
	public final boolean loadFrom(ReadInterface in) {
		try {
			// Fields are assigned one by one, so a read that fails partway leaves the earlier
			// fields already replaced.
			amount = in.readDouble();
			label = in.readString();
			highlighted = in.readBoolean();
			// The tool tip is updated only after all three fields have been read.
			setToolTipText(label);
			return true;
		} catch (IOException | ClassNotFoundException ex) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-1879289397243344073L, 8256991999868424594L, -71373038129047371L, -835227841391807476L, -404424365190131421L}).toString() + ex);
			return false;
		} 
	}
	
	/**
	 * Reports that this indicator is always valid.
	 * 
	 * @return always {@code true}
	 */
	@Override
	public final boolean release() {
		return true;
	}
}
