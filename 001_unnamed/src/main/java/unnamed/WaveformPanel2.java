/*
 * Shows one audio clip as a waveform or spectrum drawn into an off-screen image, and exposes the
 * clip's timing and playback flags through EffectSettings. Drawing happens in run(), which reset()
 * queues on TaskScheduler.incoming. run sizes the image to the workspace's visible area widened to
 * three screens, then hands a RepaintTask3 to the event thread. paintComponent copies that image
 * at imageOffset and, for wrapAround clips, appends live peak columns first. The busy and
 * stopRequested flags let reset() stop a draw in progress and wait for it before queueing another.
 * Two file objects are kept side by side: track (AudioClipStream) holds playback state and clip
 * settings, and auxTrack (WaveformFile) supplies the drawing points.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WaveformPanel2 extends JPanel implements EffectSettings, Runnable {
	/**
	 * Panel title shown on the panel; getTitle and setTitle read and write its text, and
	 * renderWith and loadState store it first.
	 */
	protected JLabel label;
	/**
	 * Selection state; it chooses between the two color sets used for the background, the border
	 * and the line color.
	 */
	protected boolean highlighted;

	/**
	 * Playback clip and holder of every clip setting. Most getters log and return 0 or false when
	 * it is null, but setReversed, setLooped, setMuted, setFadeIn, setNormalized, setFadeOut,
	 * setSliceStart and copyFile use it without a check, so they need a loaded clip.
	 */
	protected AudioClipStream track;
	/**
	 * Source of the points run draws; while it is null, run paints only the background.
	 */
	protected WaveformFile auxTrack;
	/**
	 * Off-screen buffer rebuilt by each run; it is left null when the draw area is empty or
	 * createImage fails, and paintComponent then draws no image.
	 */
	private BufferedImage waveImage;
	private Graphics2D waveGraphics;
	/**
	 * busy is cleared on every return path of run, and setAutoSave sets it; stopRequested is
	 * checked by run's drawing loops once per 16-column batch.
	 */
	private boolean busy, stopRequested;
	/**
	 * Panel x coordinate that column 0 of waveImage stands for; it is subtracted from panel
	 * coordinates before drawing into the image.
	 */
	private int imageOffset;
	/**
	 * 0 paints one background color; 1 paints colorTwo over colorOne and any other non-zero value
	 * the reverse, but only for clips with two or more channels.
	 */
	public byte channelMode;
	/**
	 * Selection edges in panel pixels, in either order; equal values mean no selection, and run
	 * then skips the highlight.
	 */
	private int selectionStart, selectionEnd;
	/**
	 * Next panel column that paintComponent's live drawing fills; it rises by one for each peak
	 * drawn.
	 */
	private int paintedX;
	/**
	 * Set from openForWrite's channel argument; for single-channel live drawing, 1 draws
	 * getFirstPeakLeft and any other value draws pollFirstPeakRight.
	 */
	private int displayMode;
	/**
	 * Held by reference, so a changed pixelScale takes effect on the next run; pixelScale converts
	 * clip time into pixel columns.
	 */
	private Measure settings;
	/**
	 * enabled chooses waveform lines in run, and false chooses the connected spectrum trace.
	 */
	private FlagHolder renderOptions;
	/**
	 * Static, so the font and the flags below are shared by every panel.
	 */
	public static Font labelFont = new Font("Arial", Font.PLAIN, 10);
	/**
	 * Becomes true only when the user ticks the checkbox in the conversion warning; after that,
	 * loadAudioFile shows that warning no more for any panel.
	 */
	public static boolean fileWarningShown;
	/**
	 * Owner window for the file chooser that loadState opens.
	 */
	public static JFrame parentFrame;

	/**
	 * Builds a new off-screen image for the current clip and schedules a repaint; the image is a
	 * plain background when auxTrack is null. Each return clears busy, and the drawing loops stop
	 * early once stopRequested is set.
	 */
	@Override
	public void run() {
		// Created up front because both the background-only path and the full drawing path end by
		// handing it to the event thread.
		Runnable repainter = new RepaintTask3(this);

		//without waveform data, only the background is drawn
		if (auxTrack == null) {
			// With no parent there is nothing to size the image from, so the message is logged and
			// the existing image is kept.
			if (getParent() == null)
				ErrorLog.logMessage(new LongStringDecoder(new long[]{5459090371035519462L, -3820223644851569281L, -8880688362240929072L, 5772404622939301600L,
						7839261259847918576L, -6859619985918683274L}).toString());

			else {
				// The background-only image is a fixed 2000 pixels wide, the same strip width
				// paintComponent steps imageOffset by during live drawing.
				Rectangle visibleArea = new Rectangle(0, 0, 2000, getParent().getBounds().height);

				//create new off-screen image for the background
				waveImage = (BufferedImage) createImage(2000, getParent().getBounds().height);
				// Component.createImage returns null when the panel is not displayable, so the
				// graphics context is taken only from a real image.
				if (waveImage != null)
					waveGraphics = (Graphics2D) waveImage.getGraphics();
				else {
					waveGraphics = null;
					ErrorLog.logMessage(new LongStringDecoder(new long[]{2262391700117490756L, 8405394788357261851L, 746171369693263988L, -3594374558211646893L,
							-2159555719814608852L, 442894379489793693L}).toString());

					if (auxTrack != null) {
						ErrorLog.logMessage(new LongStringDecoder(new long[]{8107351684089593838L, 5243262758113576797L}).toString() + auxTrack.getLabel());
					}
					ErrorLog.logMessage(new LongStringDecoder(new long[]{-1197422466475245906L, -5451659568750337752L}).toString() + visibleArea);
				}
				// drawBackground returns at once for a null graphics context, so a failed
				// createImage draws nothing here.
				drawBackground(waveGraphics, visibleArea.width, visibleArea.height);
				imageOffset = 0;

				// run may execute on a worker or on the event thread; the repaint task must run on
				// the event thread, so it runs directly only when already there.
				if (SwingUtilities.isEventDispatchThread()) {
					repainter.run();
				}
				else {
					SwingUtilities.invokeLater(repainter);
				}
			}

			busy = false;
			return;
		}
		//if it gets this far, it is a regular panel with a waveform display

		//make a buffer image to paint graphically on
		JLayeredPane workspace = (JLayeredPane) getParent();
		// The visible rectangle is widened to one screen on each side: x=500, width=800 becomes
		// x=-300, width=2400, so small scrolls stay inside the image.
		Rectangle visibleArea = workspace.getVisibleRect();

		//make an off-screen image that is a bit wider than the area
		//you are working in, so there's room to shift the image around
		visibleArea.x -= visibleArea.width;
		visibleArea.width += 2 * visibleArea.width;

		//clip off-screen image to the inside of the workspace, so you don't
		//draw any more than you need to
		Rectangle objectBounds = getBounds();
		Rectangle drawArea = new Rectangle(visibleArea);
		// Intersects the widened area with the panel's bounds, then converts to panel-local x.
		// Panel at x=1000, width 5000, and area -300..2100 give x=1000 and width 1100, then x=0.
		drawArea.x = Math.max(visibleArea.x, objectBounds.x);
		drawArea.width = Math.min(visibleArea.x + visibleArea.width, objectBounds.x + objectBounds.width) - drawArea.x;
		drawArea.x -= objectBounds.x;

		//don't draw anything that would have a width of zero
		int drawWidth = Math.max(drawArea.width, 0);
		int drawHeight = Math.max(drawArea.height, 0);
		// A non-zero height grows to at least the panel's own height, while a zero width or height
		// below means the panel is off-screen and the image is dropped.
		if (drawHeight > 0)
			drawHeight = Math.max(drawHeight, objectBounds.height);
		if (drawWidth == 0 || drawHeight == 0) {
			waveImage = null;
			busy = false;
			return;
		}

		//prepare for paint
		Measure r = settings;
		// Despite its name this is a column count: the slice length in pixels, e.g. pixelScale 100
		// and sliceLength 2.5 give 250. It bounds the drawing loops.
		int startTime = (int) (r.pixelScale * track.sliceLength);
		// Set before the image exists so paintComponent will place the image at the panel column
		// where drawing begins.
		imageOffset = drawArea.x;

		//make off-screen buffer for paintComponent to use
		waveImage = (BufferedImage) createImage(drawWidth, drawHeight);

		//get Graphics context of the buffer
		if (waveImage == null) {
			busy = false;
			return;
		}
		else
			waveGraphics = (Graphics2D) waveImage.getGraphics();
		drawBackground(waveGraphics, drawArea.width, drawHeight);

		//set up the buffers
		int channels = auxTrack.getAudioFormat().getChannels();
		// Batches of 16 columns, one Point per channel. drawLine uses a Point's x and y as the top
		// and bottom ends of a vertical line, not as a position.
		Point[][] points = new Point[16][channels];
		for (int a = 0; a < 16; a++) {
			for (int b = 0; b < channels; b++) {
				points[a][b] = new Point(0, 0);
			}
		}

		//start and end at the beginning of the first visible pixel column
		int loops = (int) ((getSliceStart() - getStartTime()) * r.pixelScale);
		// Positions auxTrack at the first column to draw, in the same column units the loops use,
		// with a batch size of points.length.
		auxTrack.prepareView(1, imageOffset + loops, r.pixelScale, points.length);
		// The top and bottom insets are subtracted from every y so the lines line up with the
		// panel's content area.
		int insets = getInsets().bottom + getInsets().top;

		//draw upon the buffer object graphically instead of using AWT commands
		if (renderOptions.enabled) {
			// Advances one batch at a time and stops at the right edge of the draw area or at the
			// end of the slice, whichever comes first.
			for (int x = imageOffset + loops;
			x < drawWidth + imageOffset + loops && x < startTime + loops;
			x += points.length) {
				//line to the width of your panel, draw lines instead of setting pixels
				//use Graphics.drawLine, as it will be faster at drawing lines when zoomed out
				auxTrack.drawWaveform(points, x, drawHeight);
				// The image x is the data column minus imageOffset and loops, so the first drawn
				// column lands at image x 0. Lines take the color drawBackground left set.
				for (int a = 0; a < points.length; a++) {
					for (int b = 0; b < channels; b++)
						waveGraphics.drawLine(x + a - imageOffset - loops, (int) points[a][b].getX() - insets, x + a - imageOffset - loops, (int) points[a][b].getY() - insets);

				}

				// Checked once per batch, which is how reset() stops a draw still in progress.
				if (stopRequested)
					break;
			}

		}
		else {
			// The spectrum is a connected trace: each segment runs from the previous column's y to
			// the current one. Each channel starts at y 0, so the first segment starts at the top
			// edge.
			float[] lastFFTPoint = new float[channels];
			for (int a = 0; a < channels; a++)
				lastFFTPoint[a] = 0.0f;

			for (int x = imageOffset + loops;
			x < drawWidth + imageOffset + loops && x < startTime + loops;
			x += points.length) {
				//line to the width of your panel, draw lines instead of setting pixels
				//use Graphics.drawLine, as it will be faster at drawing lines when zoomed out
				auxTrack.drawSpectrum(points, x, drawHeight);

				for (int a = 0; a < points.length; a++) {
					for (int b = 0; b < channels; b++) {
						// Stores the current y so the next column's segment starts where this one
						// ended.
						waveGraphics.drawLine(x + a - imageOffset - loops, (int) lastFFTPoint[b] - insets, x + a - imageOffset - loops, (int) (points[a][b].getY()) - insets);
						lastFFTPoint[b] = (float) points[a][b].getY();
					}
				}

				if (stopRequested)
					break;
			}

		}

		//highlight the current selection
		if (!stopRequested && selectionStart != selectionEnd && drawWidth > 0) {
			int min = Math.min(selectionStart, selectionEnd);
			int max = Math.max(selectionStart, selectionEnd);
			// Converts the selection to image columns and clamps it inside the image: selection
			// 100..400, imageOffset 300 and width 1000 give left 0 and right 100.
			int left = Math.min(Math.max(min - imageOffset, 0), waveImage.getWidth() - 1);
			int right = Math.min(Math.max(max - imageOffset, 0), waveImage.getWidth() - 1);
			if (left != right) {
				Rectangle blank = new Rectangle(
						left,
						(int) objectBounds.getY(),
						right - left,
						(int) objectBounds.getY() + drawHeight);
				// Brightens the image pixels in place; nothing is redrawn.
				ColorSwapper.brightenRegion(waveImage, blank);
			}
		}

		//use swing event dispatch
		if (SwingUtilities.isEventDispatchThread()) {
			repainter.run();
		}
		else {
			SwingUtilities.invokeLater(repainter);
		}

		// The parent can be removed while the draw runs; that case is only logged.
		if (getParent() == null) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-7095591252462087475L, -820523436646146504L, 4469917048089833979L, -8659243822647825128L,
					-4412712774696564963L, 7743368101607297724L}).toString());
			busy = false;
		}

		else {
			//if the parent (workspace) has screen position different from original,
			//redraw it
			if (((JLayeredPane) getParent()).getVisibleRect() != null &&
					!stopRequested && visibleArea.x != (((JLayeredPane) getParent()).getVisibleRect().x - ((JLayeredPane) getParent()).getVisibleRect().width)) {
				// The workspace has scrolled since this image's area was computed. busy is cleared
				// first so that reset() does not wait on this same draw, and then it queues a new
				// one at once.
				busy = false;
				reset();
				return;
			}
			busy = false;
		}

	}

	/**
	 * Fills the background from the clip's flags and the selection state. It ends by leaving a
	 * border color set on the graphics context, which is the color run and paintComponent then
	 * draw their lines in.
	 */
	private void drawBackground(Graphics picture, int visibleWidth, int visibleHeight) {
		if (picture == null)
			return;

		//set the background color according to editor settings
		if (track == null) {
			picture.setColor(ColorSwapper.colorOne);
			picture.fillRect(0, 0, visibleWidth, visibleHeight);
			return;
		}
		else if (highlighted) {
			// Precedence: alwaysPlay without disabled, then any of disabled, holdWhenIdle or
			// interruptible, then wrapAround, then the default. Highlighted panels use Two, Four
			// and Six; others use One, Three and Five.
			if (track.alwaysPlay && !track.disabled) {
				if (track.wrapAround)
					picture.setColor(ColorSwapper.colorSix);
				else
					picture.setColor(ColorSwapper.colorTwo);
			}
			else if (track.disabled || track.holdWhenIdle || track.interruptible) {
				picture.setColor(ColorSwapper.colorFour);
			}
			else if (track.wrapAround)
				picture.setColor(ColorSwapper.colorSix);
			else
				picture.setColor(ColorSwapper.colorTwo);
		}
		else {
			if (track.alwaysPlay && !track.disabled) {
				if (track.wrapAround)
					picture.setColor(ColorSwapper.colorFive);
				else
					picture.setColor(ColorSwapper.colorOne);
			}
			else if (track.disabled || track.holdWhenIdle || track.interruptible) {
				picture.setColor(ColorSwapper.colorThree);
			}
			else if (track.wrapAround)
				picture.setColor(ColorSwapper.colorFive);
			else
				picture.setColor(ColorSwapper.colorOne);
		}

		//if there are two or more channels and the user has channel markers enabled,
		//then cut the background in half and paint in a separate color
		if (channelMode != 0 && track.getAudioFormat().getChannels() >= 2) {
			//different color signifying left or right channel is drawn on top/bottom
			if (channelMode == 1) {
				picture.setColor(ColorSwapper.colorTwo);
				// Fill widths are three times visibleWidth; whatever falls beyond the image is
				// clipped by the graphics context.
				picture.fillRect(0, 0, visibleWidth * 3, visibleHeight / 2);
				picture.setColor(ColorSwapper.colorOne);
				picture.fillRect(0, visibleHeight / 2, visibleWidth * 3, visibleHeight / 2);
			}

			//the default color on top, different color on bottom
			else {
				picture.setColor(ColorSwapper.colorOne);
				picture.fillRect(0, 0, visibleWidth * 3, visibleHeight / 2);
				picture.setColor(ColorSwapper.colorTwo);
				picture.fillRect(0, visibleHeight / 2, visibleWidth * 3, visibleHeight / 2);
			}
		}

		//paint the entire track in a certain color according to user settings
		else
			picture.fillRect(0, 0, visibleWidth * 3, visibleHeight);

		//setting the color so the border shows up when this object is selected
		if (highlighted) {
			// Sets the line and border color, Seven to Twelve, with the same precedence as the
			// background above. It is left set for the drawLine calls that follow.
			if (track.alwaysPlay && !track.disabled) {
				if (track.wrapAround)
					picture.setColor(ColorSwapper.colorTwelve);
				else
					picture.setColor(ColorSwapper.colorEight);
			}
			else if (track.disabled || track.holdWhenIdle || track.interruptible) {
				picture.setColor(ColorSwapper.colorTen);
			}
			else if (track.wrapAround)
				picture.setColor(ColorSwapper.colorTwelve);
			else
				picture.setColor(ColorSwapper.colorEight);
		}
		else {
			if (track.alwaysPlay && !track.disabled) {
				if (track.wrapAround)
					picture.setColor(ColorSwapper.colorEleven);
				else
					picture.setColor(ColorSwapper.colorSeven);
			}
			else if (track.disabled || track.holdWhenIdle || track.interruptible) {
				picture.setColor(ColorSwapper.colorNine);
			}
			else if (track.wrapAround)
				picture.setColor(ColorSwapper.colorEleven);
			else
				picture.setColor(ColorSwapper.colorSeven);
		}
	}

	/**
	 * Starts with no clip, no image and no selection. The range and options objects are kept, not
	 * copied, so later changes to them apply on the next draw.
	 */
	public WaveformPanel2(Measure range, FlagHolder options) {
		super();
		setLayout(new PanelLayout3(this));

		// The initial title comes from XmlLookupTable; loading a file or a saved state replaces
		// it.
		label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2931669913007261200L, 1554737786139412497L}).toString()));
		label.setFont(labelFont);
		label.setForeground(Color.white);
		setBackground(ColorSwapper.colorOne);
		add(label, BorderLayout.EAST);

		highlighted = false;
		auxTrack = null;
		track = null;
		busy = false;
		stopRequested = false;
		waveImage = null;
		waveGraphics = null;
		imageOffset = 0;
		selectionStart = selectionEnd = 0;
		paintedX = 0;
		channelMode = 0;

		settings = range;
		renderOptions = options;
	}
	
	// Implementation of EffectSettings interface
			
	@Override
	public final String getTitle() {
		return label.getText();
	}
	
	@Override
	public final void setTitle(String s) {
		label.setText(s);
	}

	/**
	 * Builds the file from the clip's label, so a clip must be loaded.
	 */
	@Override
	public File getOutputFile() {
		return new File(track.getLabel());
	}
	
	@Override
	public void setOutputFile(File f) {
		
	}

	/**
	 * Returns the clip itself, so the caller edits the same settings this panel draws from.
	 */
	@Override
	public final AudioSettings getAudioSettings() {
		return track;
	}

	public final AudioClipStream getAudioTrack() { return track; }
	/**
	 * This getter and the ones below all log a message and return 0 when no clip is loaded, so
	 * callers get a value, not an exception.
	 */
	@Override
	public final double getStartTime() {
		if (track == null)
			ErrorLog.logMessage(new LongStringDecoder(new long[]{7590997111700803943L, -1408308219270520319L, -1607870015811535806L, -2452491860504561421L,
					-5672690558570723335L, -931937243334086801L, 1276856879011482899L}).toString());
		
		if (track != null)
			return track.startTime;
		else
			return 0;
	}
	
	@Override
	public final void setStartTime(double time) {
		if (track == null) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-1272993897261272667L, -4302458767510749728L, -4850540089464333170L, 2463320123290022768L,
					-698590345811890258L, -3842215479649219887L, -5553268036812787753L}).toString());
			return;
		}
		track.setStartTime(time);
	}

	@Override
	public final double getEndTime() {
		if (track == null)
			ErrorLog.logMessage(new LongStringDecoder(new long[]{3741038827320573272L, 1690695650614575138L, -1077758023788727L, 8895791347394349086L,
					8309628919248418578L, -2293544103071734356L, 3188303637335621036L}).toString());
		
		if (track != null)
			return track.getEndTime();
		
		else
			return 0;
	}
	
	@Override
	public final double getDuration() {
		if (track == null)
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-3720661106809475909L, -8195631138537121036L, 2119696758717921225L, -2044010063967151257L,
					4703256246486989546L, 4057155393739854822L, 5983819730221936975L}).toString());
		
		if (track != null)
			return track.fileDuration;
		else
			return 0;
	}
	
	@Override
	public final void setDuration(double duration) {
		if (track == null) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-6184084374112249146L, -7179341872777969310L, -5959893770003068990L, 1451257128668023832L,
					-1103686161253188560L, -3375063707334809059L, 1559440451165089909L}).toString());
			return;
		}
		// setDuration routes to setSourceDuration on the track.
		track.setSourceDuration(duration);
	}
	
	@Override
	public final double getSliceStart() {
		if (track == null)
			ErrorLog.logMessage(new LongStringDecoder(new long[]{6254772235087392585L, 488546382660243790L, 2261411544169113206L, 1539696493080744885L,
					4936119500522200303L, 2930034518326058491L, -1938757332210297306L, -7479434293354514665L}).toString());
		
		if (track != null)
			return track.sliceStart;
		else
			return 0;
	}

	/**
	 * End of the slice in clip time: sliceStart 2 and sliceLength 3 give 5.
	 */
	@Override
	public final double getSliceEnd() {
		if (track == null)
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-4972004431997532520L, 8115166954717682692L, -5118783956131107116L, -6533070403034810074L,
					3245844081719210003L, -6014291812309605226L, 4352196770220648403L}).toString());
		
		if (track != null)
			return track.sliceStart + track.sliceLength;
		else
			return 0;
	}
	
	@Override
	public final double getSliceLength() {
		if (track == null)
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-5061781615770070918L, -5006443374620086262L, -1755875334183563077L, -3687950902735930228L,
					-8404783649442932724L, -2097373070521214271L, 7003082907606284982L, 1254042949354031254L}).toString());

		if (track != null)
			return track.sliceLength;
		else
			return 0;
	}
	
	/**
	 * Sets the field directly, with no redraw and no selection change; a redraw needs reset().
	 */
	@Override
	public final void setSliceLength(double sliceLength) {
		if (track == null) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{3264587660896173256L, -1260359479317552216L, 2777606476712121087L, 4155644396780816185L,
					991797218297933076L, 30376767848005024L, -8388489753085366907L, -1559133643314586527L}).toString());
			return;
		}
		track.sliceLength = sliceLength;
	}
	
	@Override
	public final boolean isSelected() {
		return highlighted;
	}
	
	/**
	 * Acts only on a real change. An existing image is recolored in place with the set A mapping
	 * instead of being redrawn; with no image, only the flag changes.
	 */
	@Override
	public final void setSelected(boolean value) {
		if (value != highlighted) {
			highlighted = value;
			if (waveImage != null) {
				if (value)
					ColorSwapper.remapColorsSetA(waveImage);
				else
					ColorSwapper.revertColorsSetA(waveImage);
				updateBackground();
				repaint();
			}
		}
	}

	@Override
	public final BufferedImage getPreview() { return waveImage; }

	/**
	 * Clamps both ends to the panel width, dims the region between them whichever order they come
	 * in, then clears the selection. start 500, end 200 and width 400 give 400 and 200, dimming
	 * 200..400.
	 */
	@Override
	public final void dimRange(int start, int end) {
		if (end != start) {
			Rectangle visibleArea = getBounds();
			start = Math.min(Math.max(start, 0), visibleArea.width);
			end = Math.min(Math.max(end, 0), visibleArea.width);
			if (end >= start) {
				// Panel coordinates are shifted by imageOffset to address image pixels.
				Rectangle blank = new Rectangle(start - imageOffset,
						(int) visibleArea.getY(),
						end - start,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.dimRegion(waveImage, blank);
			}
			else {
				Rectangle blank = new Rectangle(end - imageOffset,
						(int) visibleArea.getY(),
						start - end,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.dimRegion(waveImage, blank);
			}

			selectionStart = 0;
			selectionEnd = 0;
			repaint();
		}

	}
	
	/**
	 * Recolors only the strip between the previous edge current and the new edge end, relative to
	 * the anchor begin, instead of redrawing the image. All three values are first clamped to
	 * 0..panel width.
	 */
	@Override
	public final void updateSelectionShade(int begin, int current, int end) {
		Rectangle visibleArea = getBounds();
		begin = Math.min(Math.max(begin, 0), visibleArea.width);
		current = Math.min(Math.max(current, 0), visibleArea.width);
		end = Math.min(Math.max(end, 0), visibleArea.width);

		//brighten
		if (end >= current && current >= begin) {
			// With begin <= current <= end the selection grew away from the anchor: begin 100,
			// current 150 and end 200 brighten 150..200.
			Rectangle blank = new Rectangle(
					current - imageOffset,
					(int) visibleArea.getY(),
					end - current,
					(int) visibleArea.getY() + visibleArea.height);
			ColorSwapper.brightenRegion(waveImage, blank);
		}

		//brighten and dim
		else if (end >= current && current < begin) {
			//dimmed and brightened part
			if (end >= begin) {
				// end is past the anchor while current was before it: begin 100, current 50 and
				// end 200 dim 50..100 and brighten 100..200.
				Rectangle blank = new Rectangle(
						current - imageOffset,
						(int) visibleArea.getY(),
						begin - current,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.dimRegion(waveImage, blank);
				Rectangle blank2 = new Rectangle(
						begin - imageOffset,
						(int) visibleArea.getY(),
						end - begin,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.brightenRegion(waveImage, blank2);
			}
			//dimmed part
			else {
				// Both current and end lie before the anchor, so only current..end is dimmed.
				Rectangle blank = new Rectangle(
						current - imageOffset,
						(int) visibleArea.getY(),
						end - current,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.dimRegion(waveImage, blank);
			}
		}

		//dim
		else if (end < current && current >= begin) {
			//dimmed part
			if (end >= begin) {
				// Both lie after the anchor and end < current, so end..current is dimmed.
				Rectangle blank = new Rectangle(
						end - imageOffset,
						(int) visibleArea.getY(),
						current - end,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.dimRegion(waveImage, blank);
			}
			//dimmed and brightened part
			else {
				// current lies after the anchor and end before it: begin 100, current 200 and end
				// 50 dim 100..200 and brighten 50..100.
				Rectangle blank = new Rectangle(
						begin - imageOffset,
						(int) visibleArea.getY(),
						current - begin,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.dimRegion(waveImage, blank);
				Rectangle blank2 = new Rectangle(
						end - imageOffset,
						(int) visibleArea.getY(),
						begin - end,
						(int) visibleArea.getY() + visibleArea.height);
				ColorSwapper.brightenRegion(waveImage, blank2);
			}
		}

		//brighten
		else {
			// Reached when end < current < begin, so end..current is brightened.
			Rectangle blank = new Rectangle(
					end - imageOffset,
					(int) visibleArea.getY(),
					current - end,
					(int) visibleArea.getY() + visibleArea.height);
			ColorSwapper.brightenRegion(waveImage, blank);
		}

		// Stores the anchor and current edge, not end, as the selection that run highlights.
		selectionStart = begin;
		selectionEnd = current;

		repaint();
	}

	/**
	 * Clamps both edges to 0..duration in pixels without repainting: duration 4, pixelScale 100
	 * and x2=450 give 400.
	 */
	public final void setSelection(int x1, int x2) {
		Measure r = settings;
		double advance = getDuration() * r.pixelScale;
		selectionStart = Math.min(Math.max(x1, 0), (int) advance);
		selectionEnd = Math.min(Math.max(x2, 0), (int) advance);
	}

	/**
	 * Ignores its argument and marks the panel busy. While busy, paintComponent paints only the
	 * plain background and reset() asks for a stop and waits, until run clears the flag.
	 */
	@Override
	public final void setAutoSave(boolean wavePaint) {
		busy = true;
	}
	
	public final byte getChannelMode() {
		return channelMode;
	}
	
	public final void setChannelMode(byte value) {
		channelMode = value;
	}

	/**
	 * write this object's settings
	 *
	 * @param out    the writer to write the settings to
	 * @param output the file being written, used to make the audio file path relative
	 * @param last   if not null, its path is made relative instead of the waveform file's
	 * @return whether the settings were written successfully
	 */
	@Override
	public boolean renderWith(WriteInterface out, File output, File last) {
		// The waveform file's path is stored relative to the output file, or last's path when last
		// is given. The field order written here is the order loadState reads back.
		String relative = auxTrack == null ? null : ErrorLog.relativePath(auxTrack.getLabel(), output.getPath());
		if (last != null)
			relative = ErrorLog.relativePath(last.getPath(), output.getPath());

		try {
			//save label's text
			out.writeString(label.getText());

			//save whether it's highlighted
			out.writeBoolean(highlighted);

			//write whether there is a musical part
			if (auxTrack == null)
				out.writeBoolean(false);
			else {
				// The waveform path is written only when auxTrack exists, and its flag tells the
				// reader whether to expect it.
				out.writeBoolean(true);
				out.writeString(relative);
			}

			//write whether there is a voice part
			if (track == null)
				out.writeBoolean(false);
			else {
				// After the clip's label come four doubles (start time, file duration, slice
				// start, slice length) and six flags, with fadeEdges last.
				out.writeBoolean(true);
				out.writeString(track.getLabel());

				//write the clip settings
				out.writeDouble(track.startTime);
				out.writeDouble(track.fileDuration);
				out.writeDouble(track.sliceStart);
				out.writeDouble(track.sliceLength);

				out.writeBoolean(track.disabled);
				out.writeBoolean(track.holdWhenIdle);
				out.writeBoolean(track.interruptible);
				out.writeBoolean(track.wrapAround);
				out.writeBoolean(track.alwaysPlay);
				out.writeBoolean(track.fadeEdges);
			}

		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{47367453366274016L, -7811163267199196285L, 7844460720808130471L, 63433276725742030L,
					-6718786127550594774L}).toString() + e);
			return false;
		}

		return true;
	}

	/**
	 * load this object's settings
	 * asks the user to locate a missing audio file,
	 * and resamples the audio if its sample rate doesn't match the engine's
	 *
	 * @param in   the reader to read the settings from
	 * @param last the file being read, used to resolve relative audio file paths
	 * @param args the engine sample rate, the engine channel count, and at index 3 a list of files already reported missing
	 * @return 0 if it successfully loaded, 1 if it was loaded with missing files, -1 otherwise.
	 */
	public int loadState(ReadInterface in, File last, Object[] args) {
		//holds missing media status until the remaining objects are successfully loaded
		int missingFiles = 0;
		
		// Both casts throw ClassCastException if the caller passes other types. -1 in either means
		// no engine format.
		float engineFrameRate = (Float) args[0];
		int engineChannels = (Integer) args[1];
		// Shared with the other panels being loaded; files the user declines to locate are added
		// to it so the same file is not asked about again.
		Vector<File> attachments = (Vector<File>) args[3];

		try {
			//load label's text
			label.setText(in.readString());

			//load whether it's highlighted
			highlighted = in.readBoolean();

		} catch (IOException | ClassNotFoundException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{8510531462120395439L, 4171182249533399682L, 4274044896330384358L, -39289797312124375L,
					-6915643392959234826L}).toString() + e);
			return -1;
		}

		boolean voice = false;
		try {
			//get AudioClips from the file
			File musicalFile = null;

			// Matches the waveform flag written by renderWith; a false value means no path
			// follows.
			if (in.readBoolean()) {
				if (last != null) {
					// When the saved file is known, stored paths are resolved against its folder.
					String sectionHost = last.getParent();
					if (!sectionHost.endsWith(File.separator))
						sectionHost += File.separator;
					//if the path is relative, append to previous file path
					String filePath = in.readString();
					String fullPath = "";
					// A path containing ':' is used as it is, and any other path is joined to that
					// folder: a saved file in /p and "a.wav" give /p/a.wav.
					if (filePath.indexOf(':') >= 0)
						fullPath = filePath;
					else
						fullPath = sectionHost + filePath;
					musicalFile = new File(fullPath);
				}
				else
					musicalFile = new File(in.readString());

				// A missing file is reported through the return value as 1, even if the user then
				// picks a replacement.
				if (!musicalFile.exists()) {
					missingFiles = 1;
					//check if this file is one of the attachment files
					//and if it is, don't pop up any dialog box
					boolean attached = false;
					int x = 0;
					// Compares exact path strings, so the same file written another way still
					// triggers the dialog.
					while (x < attachments.size()) {
						if (musicalFile.getPath().equals(attachments.get(x).getPath()))
							attached = true;
						x++;
					}
					// Files already in the list leave no audio here and show no dialog.
					if (!attached) {
						String choiceMsg = label.getText() + new LongStringDecoder(new long[]{7137085672108540638L, -5366115472174473285L}).toString() +
								XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9016418981983773320L, 1431038724666841840L, 7045303488388353249L, -7233422982521790108L,
										-808862126219623128L, -5371867709486165170L, 2466199648060744282L, -7425251024449353817L}).toString());
						// The message starts with the panel title, and the second choice is the
						// default.
						Object[] choices = {XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8310965859885818443L, -8404847449259785950L}).toString()),
								XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4421096584242612728L, 2228209355475223426L}).toString())};

						//if the user presses the first choice, allow the user to browse for it
						if (DialogUtil.showOptions(choiceMsg, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1729049329400926980L, -5397362171930035253L}).toString()), 0, 2,
								null, choices, choices[1]) == 0) {
							// A picked file replaces the missing one and gives the panel its name;
							// cancelling leaves no audio.
							JFileChooser waveLoader = new JFileChooser(last);
							waveLoader.addChoosableFileFilter(new AudioFileFilter3());
							if (waveLoader.showOpenDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
								musicalFile = new File(waveLoader.getSelectedFile().getPath());
								setTitle(waveLoader.getSelectedFile().getName());
							}
							else
								musicalFile = null;
						}
						else {
							// Any result but the first choice remembers the file as handled and
							// leaves no audio.
							attachments.add(musicalFile);
							musicalFile = null;
						}
					}
					else
						musicalFile = null;
				}

				//if there was a waveform file listed, then try to read its data
				if (musicalFile != null && musicalFile.getPath() != null) {
					// A waveform file that fails to open aborts the whole load with -1.
					auxTrack = new WaveformFile(musicalFile.getPath(), new LongStringDecoder(new long[]{376657213846102013L, 3222951846506062895L}).toString(),
							false);
					if (auxTrack.failed) {
						ErrorLog.logMessage(new LongStringDecoder(new long[]{-7044068074283001441L, -3711485736175630530L, 3641853300623307957L, -182736528509554771L,
								-8104473204924863856L, -6517360226762736143L, -4549417930367252864L}).toString());

						return -1;
					}
				}
			}
			// The clip flag written by renderWith; when true, a label and the settings block
			// follow.
			voice = in.readBoolean();

			if (voice) {
				// The stored clip label is read only to move past it; the clip is opened from the
				// same path as the waveform file.
				in.readString();

				//open the same file as an audio clip
				if (musicalFile != null && musicalFile.getPath() != null) {
					// With no waveform file, no clip is opened here, and the settings block below
					// is then only skipped.
					track = new AudioClipStream(musicalFile.getPath(), new LongStringDecoder(new long[]{376657213846102013L, 3222951846506062895L}).toString(), false);
					if (track.failed) {
						ErrorLog.logMessage(new LongStringDecoder(new long[]{-6145074073416347197L, 5651894419868866653L, 5084129549861897796L, -1229917826883188290L,
								1627753261019263157L, -26857783671637119L, 5496392292889740112L}).toString());

						return -1;
					}
				}
			}

		} catch (IOException | ClassNotFoundException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-7230043533358095716L, -3968662889140974634L, -3428274332430118228L, 517092697777703536L,
					8491766600104580272L}).toString() + e);
			return -1;
		}

		//check the clip
		if (track != null) {
			// A non-zero status from readFormat is treated as a failed open here and in
			// every other open below.
			if (track.readFormat() != 0) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{4278001883600822035L, 5975554523513952673L, 7314022573261847968L, -3895725546396516720L,
						-9222931425973403503L, 5643095820749543238L, 6178823290403650712L}).toString());

				return -1;
			}
			
			//if the audio is at the wrong sample rate, resample it
			if (engineFrameRate != -1 && engineChannels != -1) {
				// Only the sample rate is compared; the channel count is not checked here.
				if (track.getAudioFormat().getSampleRate() != engineFrameRate) {
					//resample it
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-988603050386139875L, -1017033647965624054L, -6938121003186136262L, -6274953981327513692L,
							6597195258442256437L, 9051980741460826294L, 5436666067879099633L, -9032671570889858370L, -3745226825074008107L, 8920430145576775640L}).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2975781028473579904L, 6496874321584899459L}).toString()),
							2);

					//Get a unique temp name
					String newPath = ErrorLog.uniqueFileName(track.getLabel(), true);

					//resample
					try (AudioClipStream output = new AudioClipStream(newPath, new LongStringDecoder(new long[]{333139177404281818L, 8492873692342274282L}).toString(), true)) {
						// Copies the whole clip into a new file at the engine's rate, then closes
						// both so the new file can be reopened for reading.
						output.loadSlice(track, 0, track.fileDuration);
						output.close();
						track.close();
						// The clip and the waveform object are both reopened on the resampled file
						// so they show and play the same data.
						track = new AudioClipStream(newPath, new LongStringDecoder(new long[]{-4431965142454049499L, -2567895646348239182L}).toString(), false);

						if (track.readFormat() != 0) {
							ErrorLog.logMessage(new LongStringDecoder(new long[]{-1309563063562336862L, -7380637523957460473L, 6780994073521655594L, 1351357824415836746L,
									6671750759447271411L, -9068573070893347657L, -8133507724296574007L}).toString());

							return -1;
						}

						// This object is not checked for failure here; the readFormat check below
						// covers it.
						auxTrack = new WaveformFile(newPath, new LongStringDecoder(new long[]{-4431965142454049499L, -2567895646348239182L}).toString(), false);

					} catch (IOException e) {
						ErrorLog.logMessage(new LongStringDecoder(new long[]{5762796296722827760L, 8917303835389200447L, 2356674665667721178L, -8538439102261438510L,
								-8991755353922999541L}).toString() + e);
						return -1;
					}
				}
			}
		}

		//check the musical track
		if (auxTrack != null) {
			// Covers both the original and the resampled waveform file.
			if (auxTrack.readFormat() != 0) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{5256827896268590368L, -5003049429900873038L, -6137384906205332902L, 6544240469390611706L,
						-3118135172676240467L, -342295707819372076L, 7189201211122268480L}).toString());

				return -1;
			}
		}

		// The settings block is read whenever a clip was written, even if none opened, so the
		// stream stays positioned for whatever is read next.
		try {
			// Order matters: start time, then source duration, then the slice start via
			// track.setSliceStart, which leaves the panel's selection unchanged. The fade flag is
			// read only when DoubleCodec.fileVersion is above 4.05. With no clip, the same number
			// of values is skipped instead.
			if (track != null) {
				//restore which portion of the clip is being used
				track.setStartTime(in.readDouble());
				track.setSourceDuration(in.readDouble());

				//read how it started playing within the clip
				track.setSliceStart(in.readDouble(), false);

				//read how long it will play before looping or stopping
				track.sliceLength = in.readDouble();

				//read enabled state
				track.disabled = in.readBoolean();

				//read hold state
				track.holdWhenIdle = in.readBoolean();

				//read interruptible state
				track.interruptible = in.readBoolean();

				//read alternate state
				track.wrapAround = in.readBoolean();

				//read loop state
				track.alwaysPlay = in.readBoolean();

				//read fade state
				if (DoubleCodec.fileVersion > 4.05)
					track.fadeEdges = in.readBoolean();
			}
			else if (voice) {
				//skip
				in.readDouble();
				in.readDouble();
				in.readDouble();
				in.readDouble();

				//skip all the booleans
				in.readBoolean();
				in.readBoolean();
				in.readBoolean();
				in.readBoolean();
				in.readBoolean();
				if (DoubleCodec.fileVersion > 4.05)
					in.readBoolean();
			}
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{5223340249678902569L, 5062488107260676959L, -6133203481497588870L, -720448436491648839L,
					2938324732025773467L}).toString() + e);
			return -1;
		}
		// Only with a clip, since updateBackground reads its flags.
		if (track != null)
			updateBackground();
		
		return missingFiles;
	}

	/**
	 * Stops any draw in progress and queues this panel for a new one.
	 */
	@Override
	public final void reset() {
		int tries = 0;
		if (busy)
			stopRequested = true;
		// Waits at most 20 sleeps of 100 ms, about two seconds, then queues anyway.
		while (busy && tries < 20) {
			try {
				Thread.sleep(100);
				tries++;
			} catch (InterruptedException e) {
				// An interrupted sleep does not count as a try, so the wait continues.
				ErrorLog.logMessage(new LongStringDecoder(new long[]{952245004283308102L, 2697547948052680614L, -4048417417767612900L, -4592602325239221052L,
						1357921961386915068L, 363182782907412259L}).toString() + e);
			}
		}
		// Cleared before queueing so the next run is not stopped at its first batch.
		stopRequested = false;
		// incoming is shared with whatever thread takes queued panels, so the add is done under
		// the lock.
		TaskScheduler.queueLock.lock();
		TaskScheduler.incoming.add(this);
		TaskScheduler.queueLock.unlock();
	}

	@Override
	public void paintComponent(Graphics contextGraphics) {
		super.paintComponent(contextGraphics);

		if (track == null)
			return;
		
		if (waveGraphics == null)
			return;
		
		//update the graphics buffer with waveforms in real time
		if (!busy) {
			// While busy only the super background shows, so a partly drawn image is never copied.
			Rectangle container = getBounds();

			//draw and clear the sample buffer as real time capture occurs
			if (track.wrapAround) {
				//draw until the panel width is reached or no peaks remain
				while (container.width > paintedX + 2 && track.peakBlocks.size() > 0) {
					// Each column reads the left peak with getFirstPeakLeft, and every branch
					// calls pollFirstPeakRight once per column. The loop runs until within 2
					// pixels of the panel's width or until peakBlocks is empty.
					if (track.getAudioFormat().getChannels() > 1) {
						//draw left waveform in the upper section
						float leftPeak = track.getFirstPeakLeft();
						// Stereo uses the top half for left, centred at height/4: height 200 and
						// peak 0.5 give y 25..75.
						int x1 = (int) (container.height / 4.0f - leftPeak * (container.height / 4.0f));
						int x2 = (int) (container.height / 4.0f + leftPeak * (container.height / 4.0f));
						waveGraphics.drawLine(paintedX - imageOffset, x1, paintedX - imageOffset, x2);

						//draw right waveform in the lower section
						float rightPeak = track.pollFirstPeakRight();
						// The right channel is centred at 3/4 height: height 200 and peak 0.5 give
						// y 125..175.
						x1 = (int) (container.height * 3.0f / 4.0f - rightPeak * (container.height / 4.0f));
						x2 = (int) (container.height * 3.0f / 4.0f + rightPeak * (container.height / 4.0f));
						waveGraphics.drawLine(paintedX - imageOffset, x1, paintedX - imageOffset, x2);
						paintedX++;
					}

					else if (displayMode == 1) {
						//draw the left channel across the whole height
						float peak = track.getFirstPeakLeft();

						// Mono fills the whole height around the middle: height 200 and peak 0.25
						// give y 75..125.
						int x1 = (int) (container.height / 2.0f - peak * (container.height / 2.0f));
						int x2 = (int) (container.height / 2.0f + peak * (container.height / 2.0f));
						waveGraphics.drawLine(paintedX - imageOffset, x1, paintedX - imageOffset, x2);

						// The right peak is polled even though it is not drawn, so both channels'
						// peaks stay in step.
						track.pollFirstPeakRight();
						paintedX++;
					}

					else {
						//draw the right channel across the whole height
						float peak = track.pollFirstPeakRight();
						int x1 = (int) (container.height / 2.0f - peak * (container.height / 2.0f));
						int x2 = (int) (container.height / 2.0f + peak * (container.height / 2.0f));
						waveGraphics.drawLine(paintedX - imageOffset, x1, paintedX - imageOffset, x2);
						paintedX++;
					}

					//if it has painted 2000 columns of pixels, move the image offset
					//and redraw the background.
					if (paintedX % 2000 == 0) {
						imageOffset += 2000;
						Rectangle visibleArea = new Rectangle(0, 0, 2000, getParent().getHeight());
						drawBackground(waveGraphics, visibleArea.width, visibleArea.height);
					}
				}

				// The image goes at imageOffset so its column 0 lines up with that panel column.
				if (waveImage != null)
					contextGraphics.drawImage(waveImage, imageOffset, (int) container.getY(), this);

			}
			else if (waveImage != null)
				contextGraphics.drawImage(waveImage, imageOffset, (int) container.getY(), this);

			//border color
			if (highlighted) {
				// Border color follows the same precedence as drawBackground.
				if (track.alwaysPlay && !track.disabled) {
					if (track.wrapAround)
						contextGraphics.setColor(ColorSwapper.colorTwelve);
					else
						contextGraphics.setColor(ColorSwapper.colorEight);
				}
				else if (track.disabled || track.holdWhenIdle || track.interruptible) {
					contextGraphics.setColor(ColorSwapper.colorTen);
				}
				else if (track.wrapAround)
					contextGraphics.setColor(ColorSwapper.colorTwelve);
				else
					contextGraphics.setColor(ColorSwapper.colorEight);
			}
			else {
				if (track.alwaysPlay && !track.disabled) {
					if (track.wrapAround)
						contextGraphics.setColor(ColorSwapper.colorEleven);
					else
						contextGraphics.setColor(ColorSwapper.colorSeven);
				}
				else if (track.disabled || track.holdWhenIdle || track.interruptible) {
					contextGraphics.setColor(ColorSwapper.colorNine);
				}
				else if (track.wrapAround)
					contextGraphics.setColor(ColorSwapper.colorEleven);
				else
					contextGraphics.setColor(ColorSwapper.colorSeven);

			}
			contextGraphics.drawRect(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * load an audio file into this object,
	 * converting it first if it isn't a supported wave file
	 *
	 * @param in   the audio file to load
	 * @param args the target sample rate and channel count, -1 for none
	 * @return whether the file was loaded successfully
	 */
	@Override
	public boolean writeFile(File in, Object[] args) {
		// Delegates to loadAudioFile; args are the target sample rate and channel count, -1 for
		// none.
		return loadAudioFile(in, args);
	}

	//loads an audio file
	private boolean loadAudioFile(File in, Object[] args) {
		// The same casts as loadState: a Float and an Integer, with -1 for none.
		float sampleRate = (Float) args[0];
		int channels = (Integer) args[1];

		//if it's not a supported wave file, or has the wrong sample rate, convert it first
		try {
			//determine what encoding and bit depth it uses
			AudioFileFormat format = AudioSystem.getAudioFileFormat(in);
			AudioFormat.Encoding encoding = format.getFormat().getEncoding();

			// Without conversion it accepts only WAVE files that are 16- or 24-bit signed, 8-bit
			// unsigned or 32-bit float PCM, and, when both targets are given, at the target rate.
			// A 16-bit signed WAVE at 44100 with target 48000 is converted.
			if ((format.getType() != AudioFileFormat.Type.WAVE) ||
					(encoding == AudioFormat.Encoding.PCM_SIGNED && (!(format.getFormat().getSampleSizeInBits() == 16) &&
							!(format.getFormat().getSampleSizeInBits() == 24)))
					|| (encoding == AudioFormat.Encoding.PCM_UNSIGNED && !(format.getFormat().getSampleSizeInBits() == 8))
					|| (encoding == AudioFormat.Encoding.PCM_FLOAT && !(format.getFormat().getSampleSizeInBits() == 32))
					|| (!(encoding == AudioFormat.Encoding.PCM_FLOAT) && !(encoding == AudioFormat.Encoding.PCM_SIGNED) &&
							!(encoding == AudioFormat.Encoding.PCM_UNSIGNED)) || (!(sampleRate == -1) && !(channels == -1)
							&& format.getFormat().getSampleRate() != sampleRate)) {
				// The checkbox state decides whether this warning is shown again.
				if (!fileWarningShown) {
					JCheckBox warningCheckBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4044677760826010873L, -4735831591219758928L,
							-3243087220615561262L, 8919771839344493764L, -9208676466159256950L}).toString()));
					DialogUtil.showMessage(new Object[]{XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6168772669700008258L, 6856558907927830843L,
							3164781664327713166L, -819219528380793628L, -4579026119034741047L, -5310731813089792913L, 2216758785387175955L,
							-6786189328057492658L}).toString()), warningCheckBox}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1554001932514164718L, 7841738181059584477L}).toString()), 2);
					fileWarningShown = warningCheckBox.isSelected();
				}

				// The converted file takes the requested rate when it is positive, and otherwise
				// keeps the source rate.
				float encSampleRate = format.getFormat().getSampleRate();
				if (sampleRate > 0)
					encSampleRate = sampleRate;

				//determine target bits and encoding
				int targetBits = format.getFormat().getSampleSizeInBits();
				// Bit depth is kept: 8 bits becomes unsigned, 16 and 24 signed, 32 float. The
				// frame size is bytes times channels (24-bit stereo gives 6), the frame rate
				// equals the sample rate, and data is little-endian.
				AudioFormat.Encoding targetEnc = AudioFormat.Encoding.PCM_SIGNED;
				int targetFrameSize = format.getFormat().getChannels();
				if (targetBits == 8) {
					targetEnc = AudioFormat.Encoding.PCM_UNSIGNED;
				}
				else if (targetBits == 16)
					targetFrameSize = 2 * format.getFormat().getChannels();
				else if (targetBits == 24)
					targetFrameSize = 3 * format.getFormat().getChannels();
				else if (targetBits == 32) {
					// Other bit depths keep signed encoding and a frame size equal to the channel
					// count.
					targetFrameSize = 4 * format.getFormat().getChannels();
					targetEnc = AudioFormat.Encoding.PCM_FLOAT;
				}

				//set the audio format
				AudioFormat target = new AudioFormat(
						targetEnc,
						encSampleRate,
						targetBits,
						format.getFormat().getChannels(),
						targetFrameSize,
						encSampleRate,
						false);

				//check the file extension
				String rename = in.getPath();
				// Only a dot after position 0 with text after it counts: "song.mp3" gives "mp3". A
				// path without one gets the converted suffix appended, and a different extension
				// is replaced by it.
				String extension = null;
				int separator = rename.lastIndexOf('.');

				if (separator > 0 && separator < rename.length() - 1)
					extension = rename.substring(separator + 1).toLowerCase();
				if (extension == null) {
					rename += new LongStringDecoder(new long[]{-5082163757162522859L, -3522007511623299493L}).toString();
				}
				else {
					if (!extension.equals(new LongStringDecoder(new long[]{4603074824260042860L, 875907396483169117L}).toString())) {
						String pathFirstPart = rename.substring(0, separator);
						rename = pathFirstPart + new LongStringDecoder(new long[]{-5082163757162522859L, -3522007511623299493L}).toString();
					}
				}

				//check if the converted file already exists
				File test = new File(rename);
				// An existing file of that name is not overwritten; a unique name is used instead.
				// After a successful conversion, the converted file is loaded in place of the
				// original.
				if (test.exists())
					test = new File(ErrorLog.uniqueFileName(rename, true));

				//convert the whole file to the target format
				if (!AudioEffect.convert(in, test, target))
					return false;
				in = test;
			}

			//load into a playable audio object
			track = new AudioClipStream(in.getPath(), new LongStringDecoder(new long[]{2836923616737669863L, -1994755867791176117L}).toString(), false);
			// The clip and the waveform object are opened on the same path, and each failure check
			// returns false at once.
			if (track.failed)
				return false;

			if (track.readFormat() != 0)
				return false;

			//load into an object that provides the waveform data
			auxTrack = new WaveformFile(in.getPath(), new LongStringDecoder(new long[]{2836923616737669863L, -1994755867791176117L}).toString(), false);
			if (auxTrack.failed) {
				return false;
			}
			if (auxTrack.readFormat() != 0)
				return false;

		} catch (IOException | UnsupportedAudioFileException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-1174360755558557055L, -4244304368397846084L, -7513712324643321661L, -840034718481069589L,
					-6426803433682145103L, 3300659910251893271L}).toString() + e);
			return false;
		}

		//draw the waveform
		revalidate();

		// Requests layout and paint; the waveform image itself is rebuilt only when run executes.
		repaint();

		return true;
	}

	//opens a new audio clip for recording in the given format
	public final boolean openForWrite(File output, AudioFormat format, int channel) {
		// Opens the output as a writable clip in the given format and restarts writing, replacing
		// any current clip.
		try {
			track = new AudioClipStream(output.getPath(), new LongStringDecoder(new long[]{9128166192656762144L, -3388161052974923028L}).toString(), true, format);
			if (track.failed)
				return false;

			track.restartWriting();

			// Decides which peak a single-channel live display draws in paintComponent.
			displayMode = channel;
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{2597672204192882800L, 6375998990008282640L, 8290304506246725254L, 621338620065072025L,
					5577048342329188913L, 3656781468992356888L}).toString() + e);
			return false;
		}
		return true;
	}

	/**
	 * Finishes a recording, then reopens the written file for drawing and playback. On any failure
	 * it shows a message and returns, leaving the fields as they were at that step.
	 */
	public void finishRecording() {
		try {
			//finish writing the file
			long writeFinish = track.getFilePointer();
			// The end of the data is noted before writing the header so the stream can seek back
			// there before closing.
			if (!track.writeHeader()) {
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7167772349700871212L, 6775396815041234680L, -7280428679623087673L, -7769403589851951600L}).toString()) + new LongStringDecoder(new long[]{2424741090311069935L, 6155899003849827925L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5191261354866565743L, -5710636941806425122L}).toString()), 0);
				return;
			}
			track.seek(writeFinish);
			track.close();
				
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{4596650050707031291L, -4591107883244649867L, 4484021218266008455L, 7128844418712245496L, 7570220340443527971L, 8448480874769060661L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7167772349700871212L, 6775396815041234680L, -7280428679623087673L, -7769403589851951600L}).toString()) + new LongStringDecoder(new long[]{2424741090311069935L, 6155899003849827925L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5191261354866565743L, -5710636941806425122L}).toString()), 0);
			return;
		}
		
		// Keeps the recording clip so its start time can be copied once track is replaced.
		AudioClipStream out = track;
		//Reopen as waveform data
		try {
			// Opens the finished file by the recording clip's label; a failed open or a non-zero
			// readFormat both count as failure.
			auxTrack = new WaveformFile(track.getLabel(), new LongStringDecoder(new long[]{-2883714402270014485L, 1773056061783711535L}).toString(), false);
			if (auxTrack.failed || auxTrack.readFormat() != 0) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{3081852611256461399L, -1335617910050882340L, -7455130322932153501L, 9114762155771201144L,
						-8898010722690181508L, -3307599991118746753L, 5044066187915681851L, -7234799956567633431L}).toString());
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7336247537100854673L, 3439973596308941969L, -8720776955845417910L, 5948053524571630501L}).toString()) + new LongStringDecoder(new long[]{46541652242567808L, -3155777697923019304L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1219371134885376619L, -8749032741509823032L}).toString()), 0);
				return;
			}
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{4596650050707031291L, -4591107883244649867L, 4484021218266008455L, 7128844418712245496L, 7570220340443527971L, 8448480874769060661L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7336247537100854673L, 3439973596308941969L, -8720776955845417910L, 5948053524571630501L}).toString()) + new LongStringDecoder(new long[]{46541652242567808L, -3155777697923019304L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1219371134885376619L, -8749032741509823032L}).toString()), 0);
			return;
		}
		
		//Reopen as audio data
		try {
			// Reopened for playback from the same path, with wrapAround set and the recording's
			// start time kept.
			track = new AudioClipStream(auxTrack.getLabel(), new LongStringDecoder(new long[]{-4046208747057421113L, -6154827361171363224L}).toString(), false);
			if (track.failed || track.readFormat() != 0) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{5426317881489862269L, -4184529479234598240L, 2900762932838250392L, 2068591508723214330L,
						-7526611988751756187L, 6056490250203214688L, -6012617633077797393L, -3469255327384139702L}).toString());
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7336247537100854673L, 3439973596308941969L, -8720776955845417910L, 5948053524571630501L}).toString()) + new LongStringDecoder(new long[]{46541652242567808L, -3155777697923019304L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1219371134885376619L, -8749032741509823032L}).toString()), 0);
				return;
			}
			track.wrapAround = true;
			track.setStartTime(out.startTime);
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-8599635770409210170L, -1835150348720442149L, -5224529520995119749L, 7100066193143020312L,
					-4347778005037613690L, 7503716331677861020L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7336247537100854673L, 3439973596308941969L, -8720776955845417910L, 5948053524571630501L}).toString()) + new LongStringDecoder(new long[]{46541652242567808L, -3155777697923019304L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1219371134885376619L, -8749032741509823032L}).toString()), 0);
			return;
		}

		//update the graphics buffer
		reset();
		// Set after reset() has queued this panel.
		TaskScheduler.running = true;
	}

	/**
	 * Returns the disabled flag; false with no clip.
	 */
	@Override
	public final boolean isReversed() {
		if (track != null)
			return track.disabled;
		else
			return false;
	}

	/**
	 * Recolors an existing image in place before storing the flag, so the tests read the old
	 * disabled value; the background is then updated.
	 */
	@Override
	public final void setReversed(boolean value) {
		if (waveImage != null) {
			if (!value) {
				if (!track.holdWhenIdle && !track.interruptible) {
					if (track.alwaysPlay)
						ColorSwapper.remapColorsDirectional(waveImage, track.wrapAround);
					else if (track.wrapAround && track.disabled)
						ColorSwapper.remapColorsDirectional(waveImage, true);
					else if (track.disabled)
						ColorSwapper.remapColorsDirectional(waveImage, false);

				}
			}
			else {
				ColorSwapper.remapColorsSetB(waveImage);
			}
		}
		track.disabled = value;

		updateBackground();

		repaint();
	}

	@Override
	public final boolean isLooped() {
		if (track == null)
			return false;
		else
			return track.alwaysPlay;
	}

	/**
	 * Same pattern: recoloring is decided from the flags before alwaysPlay changes, and only for
	 * clips that are not disabled.
	 */
	@Override
	public final void setLooped(boolean value) {
		if (waveImage != null) {
			if (!track.disabled) {
				if (!value) {
					if (track.holdWhenIdle || track.interruptible)
						ColorSwapper.remapColorsSetB(waveImage);
				}
				if (value && !track.alwaysPlay) {
					if (track.holdWhenIdle || track.interruptible)
						ColorSwapper.remapColorsDirectional(waveImage, track.wrapAround);
				}
			}
		}
		track.alwaysPlay = value;

		updateBackground();

		repaint();
	}

	@Override
	public final boolean isMuted() {
		if (track == null)
			return false;
		else
			return track.wrapAround;
	}

	@Override
	public final void setMuted(boolean value) {
		if (waveImage != null && !track.disabled) {
			// && binds tighter than ||, so this reads (neither interruptible nor holdWhenIdle) or
			// alwaysPlay; the set C mapping is applied only when wrapAround actually changes.
			if (!track.interruptible && !track.holdWhenIdle || track.alwaysPlay) {
				if (value != track.wrapAround) {
					ColorSwapper.remapColorsSetC(waveImage);
				}
			}
		}
		track.wrapAround = value;

		updateBackground();

		repaint();
	}

	@Override
	public final boolean isFadeIn() {
		if (track == null)
			return false;
		else
			return track.holdWhenIdle;
	}

	/**
	 * Recolors only on a real change and only when disabled, alwaysPlay and interruptible are all
	 * off.
	 */
	@Override
	public final void setFadeIn(boolean value) {
		if (waveImage != null) {
			if (track.holdWhenIdle && !value) {
				if (!track.disabled && !track.alwaysPlay && !track.interruptible) {
					ColorSwapper.remapColorsDirectional(waveImage, track.wrapAround);
				}
			}
			else if (!track.holdWhenIdle && value) {
				if (!track.disabled && !track.alwaysPlay && !track.interruptible) {
					ColorSwapper.remapColorsSetB(waveImage);
				}
			}
		}
		track.holdWhenIdle = value;
		updateBackground();
		repaint();
	}

	@Override
	public final boolean isNormalized() {
		if (track == null)
			return false;
		else
			return track.interruptible;
	}

	/**
	 * Recolors only when disabled, alwaysPlay and holdWhenIdle are all off, using the old
	 * interruptible value.
	 */
	@Override
	public final void setNormalized(boolean value) {
		if (waveImage != null) {
			if (!value) {
				if (!track.disabled && !track.alwaysPlay && !track.holdWhenIdle) {
					if (track.wrapAround && track.interruptible)
						ColorSwapper.remapColorsDirectional(waveImage, true);
					else if (track.interruptible)
						ColorSwapper.remapColorsDirectional(waveImage, false);
				}
			}
			else {
				if (!track.disabled && !track.alwaysPlay && !track.holdWhenIdle) {
					if (track.wrapAround && !track.interruptible)
						ColorSwapper.remapColorsSetB(waveImage);
					else if (!track.interruptible)
						ColorSwapper.remapColorsSetB(waveImage);
				}
			}
		}
		track.interruptible = value;
		updateBackground();
		repaint();
	}

	@Override
	public final boolean isFadeOut() {
		if (track == null)
			return false;
		else
			return track.fadeEdges;
	}

	/**
	 * Only stores the flag: no recoloring, background update or repaint.
	 */
	@Override
	public final void setFadeOut(boolean value) {
		//clip should already exist before this can occur
		track.fadeEdges = value;
	}

	/**
	 * Sets the component background that super.paintComponent fills, using the flag precedence
	 * checked in the order below; it needs a clip.
	 */
	public final void updateBackground() {
		if (highlighted) {
			if (track.alwaysPlay) {
				if (track.wrapAround)
					setBackground(ColorSwapper.colorSix);
				else
					setBackground(ColorSwapper.colorTwo);
			}
			else if (track.disabled || track.holdWhenIdle || track.interruptible) {
				setBackground(ColorSwapper.colorFour);
			}
			else if (track.wrapAround)
				setBackground(ColorSwapper.colorSix);
			else
				setBackground(ColorSwapper.colorTwo);
		}
		else {
			if (track.alwaysPlay) {
				if (track.wrapAround)
					setBackground(ColorSwapper.colorFive);
				else
					setBackground(ColorSwapper.colorOne);
			}
			else if (track.disabled || track.holdWhenIdle || track.interruptible) {
				setBackground(ColorSwapper.colorThree);
			}
			else if (track.wrapAround)
				setBackground(ColorSwapper.colorFive);
			else
				setBackground(ColorSwapper.colorOne);
		}
	}

	/**
	 * Closes the waveform object and then the clip.
	 */
	@Override
	public final boolean release() {
		try {
			if (auxTrack != null)
				auxTrack.close();
			
			if (track != null)
				track.close();
			
			// The fields are cleared only when both closes succeed; on an IOException they keep
			// their closed objects and false is returned.
			track = null;
			auxTrack = null;
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{6412533079263847997L, 669857416002754608L, 7262400861088872014L, 7557177172199824593L,
					6561133203303803421L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1771912787070371034L, 8118638057371627748L, 799363925739963623L, 2274313923815183439L}).toString()) + new LongStringDecoder(new long[]{-6778594613639233768L, 8885726907206819817L}).toString() + label.getText(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8294085048128911941L, -1375188651285871934L}).toString()), 0);
			return false;
		}
		return true;
	}

	/**
	 * A wave clip has nothing to render: its file is the audio. The loop and MIDI clips override
	 * this to render their source to the clip's wave file.
	 */
	public boolean loadAudio() { return true; }

	/**
	 * Trims the slice against a removed time range. A range wholly before or after the slice gives
	 * false. A range covering only the start moves the start, one covering only the end shortens
	 * the slice, and a range inside or covering the whole slice gives false.
	 */
	@Override
	public final boolean checkRange(double rangeStart, double rangeEnd, boolean checkOnly) {
		//clip ends
		if (rangeStart > getSliceEnd()) {
			return false;
		}
		//clip starts
		else if (rangeEnd < getSliceStart()) {
			return false;
		}
		//first time becomes later in this clip
		else if (rangeEnd < getSliceEnd() && rangeStart <= getSliceStart()) {
			// Slice 2..6 and range 0..3 move the start to 3.
			setSliceStart(rangeEnd, false);
			reset();
			TaskScheduler.running = true;
			return true;
		}
		//second time becomes earlier in this clip
		else if (rangeStart > getSliceStart() && rangeEnd >= getSliceEnd()) {
			// The range covers the slice end, so the slice is cut to end at rangeStart.
			track.sliceLength = rangeStart - track.sliceStart;
			reset();
			TaskScheduler.running = true;
			return true;
		}
		//clip encloses both, and only this clip remains
		else
			return false;
	}

	/**
	 * Moves the slice start and shifts the selection by the same number of pixels, clamped to
	 * 0..(panel width - shift).
	 */
	@Override
	public final void setSliceStart(double sliceStart, boolean moveAdjacent) {
		Rectangle mask = getBounds();
		Measure r = settings;
		// Old start 2, new start 2.5 and pixelScale 100 give shift 50, so selection 100..300
		// becomes 50..250.
		int shift = (int) ((sliceStart - track.sliceStart) * r.pixelScale);
		selectionStart -= shift;
		selectionEnd -= shift;

		selectionStart = Math.min((mask.width - shift), Math.max(selectionStart, 0));
		selectionEnd = Math.min((mask.width - shift), Math.max(selectionEnd, 0));

		track.setSliceStart(sliceStart, moveAdjacent);
	}

	/**
	 * Copies the whole clip to filePath, reopens it as clip and waveform object, and swaps them in
	 * keeping the title, start time, slice start and slice length. Returns false if the copy or
	 * either reopen fails.
	 */
	@Override
	public boolean isEquivalent(String filePath, String name) {
		try {
			// Read first, because the getters read track, which is replaced below.
			double offset = getStartTime();
			double scroll = getSliceStart();
			double gain = getSliceLength();
			
			// The copy is written in the current clip's format and then closed so it can be
			// reopened for reading.
			AudioClipStream wavePaint = new AudioClipStream(filePath, new LongStringDecoder(new long[]{-4340087766025200859L, -3431381710926404268L}).toString(), true, track.getAudioFormat());
			if (!wavePaint.loadSlice(track, 0, track.fileDuration)) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{-4291374858718438228L, -2625602198333792753L, -8184089345944998659L, 2207890761129604808L,
						-4567937796268439359L, -5266570851049674188L, -5558198343839728378L, -4917629442488755826L}).toString());
				return false;
			}
			wavePaint.close();
			
			wavePaint = new AudioClipStream(filePath, new LongStringDecoder(new long[]{-6586745140425420488L, -1257027775838171001L}).toString(), false);
			if (wavePaint.readFormat() != 0) {
				return false;
			}
			
			// Opened with the old waveform object's format.
			WaveformFile track2 = new WaveformFile(filePath, new LongStringDecoder(new long[]{-2348814210026229659L, -2928009237919897889L}).toString(), false, auxTrack.getAudioFormat());
			if (track2.readFormat() != 0) {
				return false;
			}
			
			//otherwise, replace it in the object
			track = wavePaint;
			// Both fields are replaced only after both new objects pass readFormat.
			auxTrack = track2;

			setTitle(name);
			setStartTime(offset);
			// Runs after track is replaced, so the selection shift is measured from the new clip's
			// slice start.
			setSliceStart(scroll, false);
			track.sliceLength = gain;

			//update the graphics buffer
			reset();
			TaskScheduler.running = true;

		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{4280697059206457439L, 4178293496773765780L, 3877029884812967507L, -3887254854534119513L,
					8245406575365430294L, 4781424555251928864L}).toString() + e);
			return false;
		}

		return true;
	}

	/**
	 * Behaves the same as copyFile.
	 */
	@Override
	public int moveToFile(File oldFile, File newFile) {
		return copyFile(oldFile, newFile);
	}

	/**
	 * Returns 1 when the clip is not from fileToLook, -1 on failure and 0 on success. The new file
	 * is loaded with -1 targets, so there is no sample-rate check, though other formats may still
	 * be converted.
	 */
	@Override
	public final int copyFile(File fileToLook, File newFile) {
		//compare file names
		if (!track.getLabel().equals(fileToLook.getPath()))
			return 1;
		// The old objects are kept so their settings can be copied and they can be closed once the
		// new file is loaded.
		AudioClipStream oldTrack = track;
		WaveformFile oldAux = auxTrack;

		//copy to a new file, insert object properties into the copy
		if (!loadAudioFile(newFile, new Object[]{Float.valueOf(-1), Integer.valueOf(-1)}))
			return -1;
		// Copies the old clip's settings onto the newly loaded clip before the old objects are
		// closed.
		track.copyStateFrom(oldTrack);
		
		try {
			if (oldAux != null)
				oldAux.close();
			if (oldTrack != null)
				oldTrack.close();
		} catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{1377341419977333031L, -8620548779030068990L, -34755048911613431L, -6541532437986589742L, -3405400485949056939L}).toString() + e);
			return -1;
		}
		 
		return 0;
	}

}
