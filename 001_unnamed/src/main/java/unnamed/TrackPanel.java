/*
 * Holds one timeline track as a Swing layered pane: its clips of three concrete types sit on the
 * default layer, and four envelope lanes sit above them on the popup layer. Each clip is placed
 * horizontally by its slice start and length times ProgressData.primaryRate.pixelScale. Clips are
 * written to and read from a stream in three groups keyed by exact class, followed by five flags,
 * and load must read them in the order save writes them. A recording begins with
 * startAudioRecording or startMidiRecording, which add a pending component, and ends with
 * finishRecording, which commits it to the clip list and the timeline. Envelope editing keeps its
 * state in the static activeLane and activePoint, so all panels share it: handleLinePress sets
 * them, dragLinePoint moves the chosen point, and clearActiveLane resets both. After most changes
 * to the clip set, the lanes are truncated to getLatestEnd, a history entry may be pushed through
 * ErrorLog.pushHistory, and TaskScheduler.running is set.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

public class TrackPanel extends JLayeredPane {
   public static int defaultIndex;
  /**
   * Background while the panel is selected. paintSelectionSpan also uses it to paint over a span
   * on a selected panel.
   */
  private static Color selectedBackground;
  /**
   * Background while the panel is not selected. paintSelectionSpan also uses it to paint over a
   * span on an unselected panel.
   */
  public static final Color normalBackground;
  /**
   * Committed clips, each an EffectSettings that is also a child component. A recording in
   * progress is a child component but joins this list only in finishRecording.
   */
  public Vector clips;
  /**
   * Audio recording in progress, or null. It is a child component but stays out of clips until
   * finishRecording commits it.
   */
  public WaveformPanel2 pendingClip;
  /**
   * MIDI recording in progress, or null. Like pendingClip, it stays out of clips until
   * finishRecording commits it.
   */
  public MidiAudioDocument pendingTrack;
  public boolean selected;
  /**
   * Selection edges in panel pixels, clamped to 0..width wherever they are set. The edges may be
   * in either order, and equal values mean paintComponent draws no selection.
   */
  public int selectionStart;
  public int selectionEnd;
  /**
   * Visibility flags for the four lanes. save and load store them, and the toggle methods keep
   * each flag in step with its lane's setVisible.
   */
  public boolean lane1Visible;
  public boolean lane2Visible;
  public boolean lane3Visible;
  public boolean lane4Visible;
  /**
   * Envelope lanes created with modes 0 to 3. Modes 2 and 3 hold values in 0..1, and the other two
   * hold values in -1..1.
   */
  public EnvelopePanel lane1;
  public EnvelopePanel lane2;
  public EnvelopePanel lane3;
  public EnvelopePanel lane4;
  /**
   * Static, so one lane edit at a time is shared by every TrackPanel. It is set by handleLinePress
   * and cleared by clearActiveLane and by each constructor call.
   */
  static EnvelopePanel activeLane;
  /**
   * Point being dragged. dragLinePoint finds it by reference identity in activeLane.points, so it
   * must be the same object that is stored in that list.
   */
  static Point2D activePoint;
  /**
   * Receives addSource and removeSource for clip audio and holds the solo, mute, bypass and phase
   * flags set by the setTimeline methods.
   */
  public EffectChannel timeline;
  /**
   * Static value that clearStoredValue resets to 0.
   */
  static double storedValue;
  /**
   * Static, and each constructor call overwrites it, so every panel builds RecordingTrack
   * instances with the ClipData passed to the most recently constructed panel.
   */
  public static ClipData clipData;
  /**
   * Static, and each constructor call overwrites it, like clipData.
   */
  static Lifecycle central;
  static {
    defaultIndex = 0;
    selectedBackground = new Color(68, 65, 62);
    normalBackground = new Color(38, 35, 32);
  }
  
  /**
   * Attaches the same mouse listener and motion listener to all four lanes, so lane presses reach
   * shared handlers that then call handleLinePress and dragLinePoint. The lanes go on POPUP_LAYER,
   * so they stay above clips, which use the default layer, whatever order moveToFront gives within
   * a layer.
   */
  public TrackPanel(MouseListener ml, MouseMotionListener mml, EffectChannel tl, ClipData cf, Lifecycle c) {
    this.clips = new Vector(0);
    this.pendingClip = null;
    this.pendingTrack = null;
    this.selected = false;
    clipData = cf;
    central = c;
    // TrackLayout is given this panel, and load, duplicateSelected and splitClipAt call its
    // layoutContainer directly.
    setLayout(new TrackLayout(this));
    setOpaque(true);
    setBackground(normalBackground);
    
    this.selectionStart = 0;
    this.selectionEnd = 0;
    
    // Every lane shares the static ProgressData.primaryRate, which also supplies pixelScale for
    // all x conversions in this class.
    this.lane1 = new EnvelopePanel(ProgressData.primaryRate);
    this.lane1.addMouseListener(ml);
    this.lane1.addMouseMotionListener(mml);
    this.lane1.setMode((byte) 0);
    this.lane1Visible = false;
    add(this.lane1, JLayeredPane.POPUP_LAYER);
    
    this.lane2 = new EnvelopePanel(ProgressData.primaryRate);
    this.lane2.addMouseListener(ml);
    this.lane2.addMouseMotionListener(mml);
    this.lane2.setMode((byte) 1);
    this.lane2Visible = false;
    add(this.lane2, JLayeredPane.POPUP_LAYER);
    
    this.lane3 = new EnvelopePanel(ProgressData.primaryRate);
    this.lane3.addMouseListener(ml);
    this.lane3.addMouseMotionListener(mml);
    this.lane3.setMode((byte) 2);
    this.lane3Visible = false;
    add(this.lane3, JLayeredPane.POPUP_LAYER);
    
    this.lane4 = new EnvelopePanel(ProgressData.primaryRate);
    this.lane4.addMouseListener(ml);
    this.lane4.addMouseMotionListener(mml);
    this.lane4.setMode((byte) 3);
    this.lane4Visible = false;
    add(this.lane4, JLayeredPane.POPUP_LAYER);
    
    // Both statics are reset, so creating any panel ends a lane edit that is in progress in
    // another panel.
    activeLane = null;
    activePoint = null;
    
    this.timeline = tl;
  }
  
  /**
   * Returns the clip at index, or logs a message and returns null when index is outside 0..size-1.
   * For example, getClip(3) on a panel with three clips returns null.
   */
  public final EffectSettings getClip(int index) {
    if ((index >= 0) && (index < this.clips.size())) {
      return (EffectSettings)this.clips.get(index);
    }
    ErrorLog.logMessage(new LongStringDecoder(new long[] { 6194589693804964352L, 
    -8505634774204934948L, -6352029438776570548L, -520588755323565641L, 
    -2268541865970047095L, 9161438836696191465L, 6098122980817356573L }).toString());
 
    
    return null;
  }
  
  public final int clipCount() {
    return this.clips.size();
  }
  
  /**
   * The background changes only when the state actually flips, so repeated calls with the same
   * value do nothing.
   */
  public final void setSelected(boolean selected) {
    if (selected != this.selected) {
      this.selected = selected;
      if (this.selected) {
        setBackground(selectedBackground);
      } else {
        setBackground(normalBackground);
      }
    }
  }
  
  public final boolean isLane1Visible() {
    return this.lane1Visible;
  }
  
  public final boolean isLane2Visible() {
    return this.lane2Visible;
  }
  
  public final boolean isLane3Visible()
  {
    return this.lane3Visible;
  }
  
  public final boolean isLane4Visible()
  {
    return this.lane4Visible;
  }
  
  public final EnvelopePanel getLane1() {
    return this.lane1;
  }
  
  public final EnvelopePanel getLane2() {
    return this.lane2;
  }
  
  /**
   * Writes three groups, each as an int count followed by each clip's renderWith data: first
   * WaveformPanel2, then MidiAudioDocument, then RecordingTrack, matched by exact class. Clips
   * [Waveform, Recording, Waveform] give 2, two waveform records, 0, 1, one recording record. Five
   * booleans follow. The method returns false as soon as a renderWith fails or an IOException
   * occurs, and the stream is left partly written.
   */
  public final boolean save(WriteInterface wi, File parent) {
    try {
      // Each group is counted in a separate pass because load reads the count before reading any
      // of that group's clips.
      int j = 0;
      int i;
      for (i = 0; i < this.clips.size(); i++) {
        if (((EffectSettings)this.clips.get(i)).getClass() == WaveformPanel2.class) {
          j++;
        }
      }
      wi.writeInt(j);
      for (i = 0; i < this.clips.size(); i++) {
        if (((EffectSettings)this.clips.get(i)).getClass() == WaveformPanel2.class) {
          File target = null;
          int index;
          // If the clip's output file is in ClipUtil, its target file is passed to renderWith.
          // Otherwise renderWith gets null.
          if ((index = ClipUtil.indexOfEntry(((EffectSettings)this.clips.get(i)).getOutputFile())) >= 0) {
            SongDocument ad;
            target = (ad = ClipUtil.getEntry(index)).targetFile;
          }
          // The target file found in ClipUtil, or null, is passed along so the clip can write
          // which file it maps to.
          if (!((EffectSettings)this.clips.get(i)).renderWith(wi, parent, target)) {
            return false;
          }
        }
      }
      j = 0;
      for (i = 0; i < this.clips.size(); i++) {
        if (((EffectSettings)this.clips.get(i)).getClass() == MidiAudioDocument.class) {
          j++;
        }
      }
      wi.writeInt(j);
      for (i = 0; i < this.clips.size(); i++) {
        if (((EffectSettings)this.clips.get(i)).getClass() == MidiAudioDocument.class) {
          File target = null;
          int index;
          if ((index = ClipUtil.indexOfEntry(((EffectSettings)this.clips.get(i)).getOutputFile())) >= 0) {
            SongDocument ad;
            target = (ad = ClipUtil.getEntry(index)).targetFile;
          }
          if (!((EffectSettings)this.clips.get(i)).renderWith(wi, parent, target)) {
            return false;
          }
        }
      }
      j = 0;
      for (i = 0; i < this.clips.size(); i++) {
        if (((EffectSettings)this.clips.get(i)).getClass() == RecordingTrack.class) {
          j++;
        }
      }
      wi.writeInt(j);
      for (i = 0; i < this.clips.size(); i++) {
        if (((EffectSettings)this.clips.get(i)).getClass() == RecordingTrack.class) {
          File target = null;
          int index;
          if ((index = ClipUtil.indexOfEntry(((EffectSettings)this.clips.get(i)).getOutputFile())) >= 0) {
            SongDocument ad;
            target = (ad = ClipUtil.getEntry(index)).targetFile;
          }
          if (!((EffectSettings)this.clips.get(i)).renderWith(wi, parent, target)) {
            return false;
          }
        }
      }
      // These five flags are written after all groups, in the exact order load reads them back.
      wi.writeBoolean(this.selected);
      wi.writeBoolean(this.lane1Visible);
      wi.writeBoolean(this.lane2Visible);
      wi.writeBoolean(this.lane3Visible);
      wi.writeBoolean(this.lane4Visible);
    } catch (IOException ioe)
    {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 1407285843831139213L, 
      8380299114008973332L, -2036810342759657665L, -1924216324614281826L, 
      8886753244908912814L }).toString() + ioe);
      
      return false;
    }
    
    return true;
  }
  
  /**
   * Reads the layout that save writes, for stream versions that include each group. loadState
   * returning -1 aborts with false, and 1 triggers Globals.listeners.apply(false, null). A clip
   * whose audio track is null after loading has its record consumed but is not added. ml needs at
   * least two entries and mml at least one, because those are the indexes attached to each clip.
   */
  public final boolean load(ReadInterface ri, File projectFile, MouseListener[] ml, MouseMotionListener[] mml, float maxGain, int maxSamples) {
    try {
      int count = ri.readInt();
      
      for (int i = 0; i < count; i++) {
        WaveformPanel2 ap = new WaveformPanel2(ProgressData.primaryRate, new FlagHolder());
        
        int result;
        // Only the waveform group passes Boolean.TRUE as the third loadState argument. The other
        // groups pass maxGain, maxSamples and Globals.recentFiles only.
        if ((result = ap.loadState(ri, projectFile, new Object[] { Float.valueOf(maxGain), Integer.valueOf(maxSamples), Boolean.TRUE, Globals.recentFiles })) == -1) {
          return false;
        }
        if (result == 1) {
          Globals.listeners.apply(false, null);
        }
        if (ap.getAudioTrack() != null) {
          // Attaches ml[0] and ml[1].
          for (int j = 0; j < 2; j++) {
            ap.addMouseListener(ml[j]);
          }
          // Runs once and attaches only mml[0].
          for (int j = 0; j <= 0; j++) {
            ap.addMouseMotionListener(mml[j]);
          }
          
          this.clips.add(ap);
          add(ap);
          // The audio is registered with the timeline before reset is called on the clip.
          this.timeline.addSource(ap.getAudioTrack());
          ap.reset();
          
          File tempFile = new File(ap.getAudioTrack().getLabel());
          // For waveform clips the label file is passed as both export file arguments, while the
          // later groups pass the clip's output file first and the label file second.
          ClipUtil.currentEntry.export(tempFile, tempFile, null, 0.0F, 0.0F, null, null, false, false, false, false, true);
          ClipUtil.updateTitle(tempFile, ap);
        }
      }
      

      // The MidiAudioDocument group is read only when DoubleCodec.fileVersion is at least 3, and
      // the RecordingTrack group only when it is at least 4. Streams below those values carry no
      // count for that group.
      if (DoubleCodec.fileVersion >= 3.0D) {
        count = ri.readInt();
        for (int i = 0; i < count; i++) {
          MidiAudioDocument ms = new MidiAudioDocument(maxGain, maxSamples, ProgressData.primaryRate, new FlagHolder());
          
          int result;
          if ((result = ms.loadState(ri, projectFile, new Object[] { Float.valueOf(maxGain), Integer.valueOf(maxSamples), Globals.recentFiles })) == -1) {
            return false;
          }
          if (result == 1) {
            Globals.listeners.apply(false, null);
          }
          if (ms.getAudioTrack() != null) {
            for (int j = 0; j < 2; j++) {
              ms.addMouseListener(ml[j]);
            }
            for (int j = 0; j <= 0; j++) {
              ms.addMouseMotionListener(mml[j]);
            }
            
            this.clips.add(ms);
            add(ms);
            this.timeline.addSource(ms.getAudioSettings());
            ms.reset();
            
            File tempFile = new File(ms.getAudioSettings().getLabel());
            ClipUtil.currentEntry.export(ms.getOutputFile(), tempFile, null, 0.0F, 0.0F, null, null, false, false, false, false, true);
            ClipUtil.updateTitle(ms.getOutputFile(), ms);
          }
        }
      }
      

      if (DoubleCodec.fileVersion >= 4.0D) {
        count = ri.readInt();
        for (int i = 0; i < count; i++) {
          RecordingTrack ri2 = new RecordingTrack(clipData, maxGain, maxSamples, ProgressData.primaryRate, new FlagHolder());
          
          int result;
          if ((result = ri2.loadState(ri, projectFile, new Object[] { Float.valueOf(maxGain), Integer.valueOf(maxSamples), Globals.recentFiles })) == -1) {
            return false;
          }
          if (result == 1) {
            Globals.listeners.apply(false, null);
          }
          if (ri2.getAudioTrack() != null) {
            for (int j = 0; j < 2; j++) {
              ri2.addMouseListener(ml[j]);
            }
            for (int j = 0; j <= 0; j++) {
              ri2.addMouseMotionListener(mml[j]);
            }
            
            this.clips.add(ri2);
            add(ri2);
            this.timeline.addSource(ri2.getAudioSettings());
            ri2.reset();
            
            File tempFile = new File(ri2.getAudioSettings().getLabel());
            ClipUtil.currentEntry.export(ri2.getOutputFile(), tempFile, null, 0.0F, 0.0F, null, null, false, false, false, false, true);
            ClipUtil.updateTitle(ri2.getOutputFile(), ri2);
          }
        }
      }
      // The flags come after all clip groups, matching the order save writes them.
      this.selected = ri.readBoolean();
      this.lane1Visible = ri.readBoolean();
      this.lane2Visible = ri.readBoolean();
      this.lane3Visible = ri.readBoolean();
      this.lane4Visible = ri.readBoolean();
      
      // The background is set directly rather than through setSelected, because this.selected has
      // already been assigned from the stream and setSelected would see no change.
      if (this.selected) {
        setBackground(selectedBackground);
      } else
        setBackground(Color.black);
    } catch (IOException ioe) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 1517825425733964322L, 
      6011792193480910610L, 8208546350562499000L, -186798887401509554L, 
      -6334561263680937072L }).toString() + ioe);
      
      return false;
    }
    
    // Lanes 1 and 2 are assumed to have points, while lanes 3 and 4 are checked for null. Each
    // lane is cut to the end of the last clip.
    this.lane1.points.truncateTo(getLatestEnd());
    this.lane2.points.truncateTo(getLatestEnd());
    if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
    if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
    // Lanes are only shown here, never hidden, so a lane that was already visible stays visible
    // even when its loaded flag is false.
    if (this.lane1Visible) this.lane1.setVisible(true);
    if (this.lane2Visible) this.lane2.setVisible(true);
    if (this.lane3Visible) this.lane3.setVisible(true);
    if (this.lane4Visible) this.lane4.setVisible(true);
    
    // The layout manager runs first, and then layoutClips sets each child's bounds and resets
    // every clip.
    getLayout().layoutContainer(this);
    layoutClips(true, true, false);
    
    return true;
  }
  
  /**
   * Each of the four setTimeline methods stores its flag on timeline and forwards the same value
   * to every clip through a different EffectSettings setter. Solo goes to setNormalized, mute to
   * setLooped, bypass to setMuted and phase inversion to setFadeIn.
   */
  public final void setTimelineSoloed(boolean soloed) {
    this.timeline.soloed = soloed;
    for (int j = 0; j < this.clips.size(); j++) {
      ((EffectSettings)this.clips.get(j)).setNormalized(soloed);
    }
  }
  
  public final void setTimelineMuted(boolean muted) {
    this.timeline.muted = muted;
    for (int j = 0; j < this.clips.size(); j++) {
      ((EffectSettings)this.clips.get(j)).setLooped(muted);
    }
  }
  
  public final void setTimelineBypassed(boolean bypassed) {
    this.timeline.bypassed = bypassed;
    for (int j = 0; j < this.clips.size(); j++) {
      ((EffectSettings)this.clips.get(j)).setMuted(bypassed);
    }
  }
  
  public final void setTimelinePhaseInverted(boolean phaseInverted) {
    this.timeline.phaseInverted = phaseInverted;
    for (int j = 0; j < this.clips.size(); j++) {
      ((EffectSettings)this.clips.get(j)).setFadeIn(phaseInverted);
    }
  }
  
  /**
   * A null first element is logged and yields 0. Only the first element is checked for null before
   * the loop.
   */
  public final double getEarliestStart() {
    if (this.clips.size() <= 0) {
      return 0.0D;
    }
    if (this.clips.get(0) == null) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -6886729125058663310L, 
      -4047158495047930654L, -6814193755667923643L, 1142498066111260278L, 
      661514851170607642L, -8444994053096469665L, -8497107600934964465L, 
      3849993091675835929L, -5731480022136157510L }).toString());
      
      return 0.0D;
    }
    // This returns the smallest getSliceStart over all clips, which is the value layoutClips uses
    // as a clip's x origin. An empty panel gives 0.
    double min = ((EffectSettings)this.clips.get(0)).getSliceStart();
    for (int j = 0; j < this.clips.size(); j++) {
      min = Math.min(min, ((EffectSettings)this.clips.get(j)).getSliceStart());
    }
    
    return min;
  }
  
  /**
   * Walks every visible child component, not only the clips, so a pending recording is placed as
   * well. Any visible child that is not one of the three clip classes or a JLabel is cast to
   * EnvelopePanel, so the panel must hold no other component types. Only the revalidate flag is
   * read.
   */
  public final void layoutClips(boolean revalidate, boolean repaint, boolean clipToTrack) {
    Insets borders = getInsets();
    int end = getComponentCount();
    
    // Clips start below the top inset and get trackHeight minus both insets as their height.
    int top = borders.top;
    
    for (int i = 0; i < end; i++) {
      Component comp;
      if ((comp = getComponent(i)).isVisible()) {
        if ((comp.getClass() == WaveformPanel2.class) || (comp.getClass() == RecordingTrack.class) || (comp.getClass() == MidiAudioDocument.class))
        {
          // The x position is getSliceStart times pixelScale and the width is getSliceLength times
          // pixelScale, with at least 2 pixels so an empty clip stays visible. With pixelScale 10,
          // a clip at 3.0 with a length of 1.5 sits at x=30 with width 15.
          comp.setBounds((int)(((EffectSettings)comp).getSliceStart() * ProgressData.primaryRate.pixelScale), top, Math.max(2, 
            (int)(((EffectSettings)comp).getSliceLength() * ProgressData.primaryRate.pixelScale)), ProgressData.trackHeight - borders.top - borders.bottom);
        }
        else if (comp.getClass() == JLabel.class) {
          // A label child always gets fixed bounds at 5,5 with a size of 40 by 20.
          comp.setBounds(5, 5, 40, 20);

        }
        else if (((EnvelopePanel)comp).points != null) {
          // A lane starts at x 0 and is as wide as its last point's x times pixelScale, with at
          // least 2 pixels. Its height is the full trackHeight, with no inset taken off. A lane
          // with null points keeps its bounds.
          comp.setBounds(0, top, Math.max(2, 
            (int)(((EnvelopePanel)comp).points.getLastX() * ProgressData.primaryRate.pixelScale)), ProgressData.trackHeight);
        }
      }
    }
    
    if (revalidate) {
      revalidate();
    }
    // Only clips in the list are reset, so a pending recording is placed but not reset here.
    for (int i = 0; i < this.clips.size(); i++) {
      ((EffectSettings)this.clips.get(i)).reset();
    }
  }
  
  /**
   * This returns the largest getSliceEnd over all clips, or 0 when there are none. The envelope
   * lanes are truncated to this value.
   */
  public final double getLatestEnd() {
    // Starting at 0 means a panel with no clips, or with clips that all end before 0, reports 0.
    double max = 0.0D;
    for (int j = 0; j < this.clips.size(); j++) {
      max = Math.max(max, ((EffectSettings)this.clips.get(j)).getSliceEnd());
    }
    return max;
  }
  
  /**
   * The clip is added to the list and as a child, but this method does not register its audio with
   * timeline. The lanes are then cut to the new latest end.
   */
  public final void addClip(EffectSettings ap) {
    this.clips.add(ap);
    add((Component)ap);
    
    this.lane1.points.truncateTo(getLatestEnd());
    this.lane2.points.truncateTo(getLatestEnd());
    if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
    if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
    
    revalidate();
    repaint();
  }
  
  /**
   * Removes the first entry that is the same object, compared by reference. If no entry matches,
   * the call only logs a message and leaves the component tree unchanged.
   */
  public final void removeClip(EffectSettings ap) {
    boolean removed = false;
    for (int i = 0; (i < this.clips.size()) && (!removed); i++) {
      if (this.clips.get(i) == ap) {
        this.clips.remove(i);
        removed = true;
      }
    }
    if (removed) {
      remove((Component)ap);
      
      this.lane1.points.truncateTo(getLatestEnd());
      this.lane2.points.truncateTo(getLatestEnd());
      if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
      if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
      
      revalidate();
      repaint();
    } else {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -2152294733049197978L, 
      2251456927068537043L, 8959477845122374764L, -224724171515618318L, 
      3894505063456527217L, -8988771645681746110L, -56947763265531579L })
      .toString());
    }
  }
  

  /**
   * Builds the file path by making sure filePath ends with a separator, appending the fixed suffix
   * when name lacks it, and asking ErrorLog.uniqueFileName for a free name. The file is opened for
   * write at the given beat. On failure a dialog is shown and null is returned. On success the
   * clip is placed at endBeat divided by pixelScale, so 300 with a pixelScale of 100 gives 3.0.
   */
  public final WaveformPanel2 startAudioRecording(AudioFormat format, int beat, int endBeat, String name, String filePath)
  {
    this.pendingClip = new WaveformPanel2(ProgressData.primaryRate, new FlagHolder());
    
    // The file.separator property and File.separator hold the same platform separator, so a path
    // that already ends with one is not given a second.
    if (!filePath.endsWith(System.getProperty("file.separator"))) {
      filePath = filePath + File.separator;
    }
    if (!(name = filePath + name).endsWith(new LongStringDecoder(new long[] { 
      4524506317843704525L, -6962651346425651390L }).toString()))
    {

      name = name + new LongStringDecoder(new long[] { 
        4524506317843704525L, -6962651346425651390L }).toString();
    }
    
    name = ErrorLog.uniqueFileName(name, false);
    
    File file = new File(name);
    
    if (!this.pendingClip.openForWrite(file, format, beat)) {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
        new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 
        3857992168486555013L }).toString()) + " " + file.getName(), 
        XmlLookupTable.lookupValue(new LongStringDecoder(
        new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
      

      return null;
    }
    
    this.pendingClip.setStartTime(endBeat / ProgressData.primaryRate.pixelScale);
    // The clip is set muted while it records.
    this.pendingClip.setMuted(true);
    
    ClipUtil.updateTitle(file, this.pendingClip);
    // The clip becomes a child but not a member of clips. finishRecording adds it to the list, or
    // removes it when cancelled.
    add(this.pendingClip);
    this.pendingClip.reset();
    
    // This flag is set after each change to the clip set, in this method and in the other methods
    // that add, split or move clips.
    TaskScheduler.running = true;
    

    // Puts the recording at the front of its layer, so it draws over existing clips. The lanes
    // still draw above it because they are on a higher layer.
    moveToFront(this.pendingClip);
    revalidate();
    repaint();
    
    return this.pendingClip;
  }
  
  /**
   * Works like startAudioRecording, but the MidiAudioDocument takes the format's sample rate and
   * sample size in the places where other calls pass maxGain and maxSamples. inputFile is set
   * before openForWrite, and the write starts at beat 0.
   */
  public final MidiAudioDocument startMidiRecording(AudioFormat format, int endBeat, String name, String filePath) {
    this.pendingTrack = new MidiAudioDocument(format.getSampleRate(), format.getSampleSizeInBits(), ProgressData.primaryRate, new FlagHolder());
    
    if (!filePath.endsWith(System.getProperty("file.separator"))) {
      filePath = filePath + File.separator;
    }
    if (!(name = filePath + name).endsWith(new LongStringDecoder(new long[] { -4916476116144104937L, 1781503402201369342L }).toString()))
    {


      name = name + new LongStringDecoder(
        new long[] { -4916476116144104937L, 1781503402201369342L }).toString();
    }
    
    name = ErrorLog.uniqueFileName(name, false);
    
    File file = new File(name);
    
    this.pendingTrack.inputFile = file;
    
    if (!this.pendingTrack.openForWrite(file, format, 0)) {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
        new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 
        3857992168486555013L }).toString()) + " " + file.getName(), 
        XmlLookupTable.lookupValue(new LongStringDecoder(
        new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
      

      return null;
    }
    
    this.pendingTrack.setStartTime(endBeat / ProgressData.primaryRate.pixelScale);
    this.pendingTrack.setMuted(true);
    
    ClipUtil.updateTitle(file, this.pendingTrack);
    add(this.pendingTrack);
    this.pendingTrack.reset();
    
    TaskScheduler.running = true;
    

    moveToFront(this.pendingTrack);
    revalidate();
    repaint();
    
    return this.pendingTrack;
  }
  
  /**
   * Sets each lane's points index back to 0. Lanes 1 and 2 must have points, and lanes 3 and 4 are
   * skipped when theirs are null.
   */
  public final void resetLanes() {
    this.lane1.points.index = 0;
    this.lane2.points.index = 0;
    if (this.lane3.points != null) this.lane3.points.index = 0;
    if (this.lane4.points != null) this.lane4.points.index = 0;
  }
  
  /**
   * Cancelling finishes the pending clip's file and removes its component from the panel, and
   * the method returns null before any pending track is handled.
   */
  public final File finishRecording(boolean cancelled) {
    // When the pending clip is committed, it is already a child, so it only joins clips, and its
    // audio is added to timeline. The returned File is built from the audio track's label. If both
    // a pending clip and a pending track exist, the track's file is the one returned. With nothing
    // pending, the result is null.
    File f = null;
    if (this.pendingClip != null) {
      if (cancelled) {
        this.pendingClip.finishRecording();
        remove(this.pendingClip);
        revalidate();
        repaint();
        this.pendingClip = null;
        
        return null;
      }
      
      // finishRecording runs before the audio track is read, so the label and the source handed to
      // timeline belong to the completed recording.
      this.pendingClip.finishRecording();
      
      this.clips.add(this.pendingClip);
      this.timeline.addSource(this.pendingClip.getAudioTrack());
      
      f = new File(this.pendingClip.getAudioTrack().getLabel());
      
      this.pendingClip = null;
      
      this.lane1.points.truncateTo(getLatestEnd());
      this.lane2.points.truncateTo(getLatestEnd());
      if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
      if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
      // Every entry in timeline.effects is cast to Track2, and its primary and secondary paths are
      // cut to the new latest end, like the lanes.
      for (int i = 0; i < this.timeline.effects.size(); i++) {
        ((Track2)this.timeline.effects.get(i)).getPrimaryPath().truncateTo(getLatestEnd());
        ((Track2)this.timeline.effects.get(i)).getSecondaryPath().truncateTo(getLatestEnd());
      }
    }
    if (this.pendingTrack != null) {
      if (cancelled) {
        this.pendingTrack = null;
        
        return null;
      }
      
      this.pendingTrack.finishRecording();
      
      this.clips.add(this.pendingTrack);
      this.timeline.addSource(this.pendingTrack.getAudioTrack());
      
      f = new File(this.pendingTrack.getAudioTrack().getLabel());
      
      this.pendingTrack = null;
      
      this.lane1.points.truncateTo(getLatestEnd());
      this.lane2.points.truncateTo(getLatestEnd());
      if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
      if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
      for (int i = 0; i < this.timeline.effects.size(); i++) {
        ((Track2)this.timeline.effects.get(i)).getPrimaryPath().truncateTo(getLatestEnd());
        ((Track2)this.timeline.effects.get(i)).getSecondaryPath().truncateTo(getLatestEnd());
      }
    }
    return f;
  }
  
  /**
   * Only the first selected clip is duplicated, numCopies times, and then the method
   * returns. Each copy is offset by one more clip length, so a clip at 2.0 with a length of 1.0
   * gives copies at 3.0, 4.0 and so on.
   */
  public final void duplicateSelected(int numCopies, MouseListener[] ml, MouseMotionListener[] mml, float maxGain, int maxSamples)
  {
    for (int i = 0; i < this.clips.size(); i++){
  	 
      if (((EffectSettings)this.clips.get(i)).isSelected())
      {
          // Collects the new copies so the single history entry pushed below covers all of them.
          ClipArrayCommand carc = new ClipArrayCommand(this);
          
      
        carc.clips = new EffectSettings[numCopies];
        
        // currentStart holds the original's start time and currentEnd holds its slice start. Both
        // advance by one slice length for each copy.
        double currentStart = ((EffectSettings)this.clips.get(i)).getStartTime();
        double currentEnd = ((EffectSettings)this.clips.get(i)).getSliceStart();
        double offset = ((EffectSettings)this.clips.get(i)).getSliceLength();
        for (int j = 0; j < numCopies; j++)
        {

           EffectSettings ap;
      
          // The copy's type follows the original's exact class, and MIDI and recording copies
          // share the original's output file. Any other class logs a message and returns, keeping
          // copies that were already added but pushing no history entry.
          if ( ((EffectSettings)this.clips.get(i)).getClass() == WaveformPanel2.class)
           ap = new WaveformPanel2( ProgressData.primaryRate, new FlagHolder());
          
          else if (((EffectSettings)this.clips.get(i)).getClass() == MidiAudioDocument.class) {
            ap = new MidiAudioDocument(maxGain, maxSamples,  ProgressData.primaryRate, new FlagHolder());
            ap.setOutputFile(((EffectSettings)this.clips.get(i)).getOutputFile());
          }
          else if (((EffectSettings)this.clips.get(i)).getClass() == RecordingTrack.class) {
            ap = new RecordingTrack(clipData, maxGain, maxSamples,  ProgressData.primaryRate, new FlagHolder());
            ap.setOutputFile(((EffectSettings)this.clips.get(i)).getOutputFile());
          } else {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 
            7527426657978653938L, -9206012278856752464L, 6260115052055656744L, 
            -4783388321933853387L, 6203412676294855633L, 8911633416819277184L, 
            -6911250367740827371L }).toString());
            

            return;
          }
          
          // Each copy writes from the original's label file. The -1 values are passed as the two
          // writeFile parameters.
          File f = new File(((EffectSettings)this.clips.get(i)).getAudioSettings().getLabel());
          if (!ap.writeFile(f, new Object[] { Float.valueOf(-1.0F), Integer.valueOf(-1) })) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
              new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 
              3857992168486555013L }).toString()) + " " + f.getName(), 
              XmlLookupTable.lookupValue(new LongStringDecoder(
              new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
            

            return;
          }
          
          for (int k = 0; k < 2; k++) {
            ((Component)ap).addMouseListener(ml[k]);
          }
          for (int k = 0; k <= 0; k++) {
            ((Component)ap).addMouseMotionListener(mml[k]);
          }
          
          ((WaveformPanel2)ap).setSelection((int)(selectionStart - currentStart * ProgressData.primaryRate.pixelScale), (int)(selectionEnd - currentStart * ProgressData.primaryRate.pixelScale));
          
          // Both values advance before they are applied, so the first copy starts one slice length
          // after the original rather than on top of it.
          currentStart += offset;
          currentEnd += offset;
          
          ap.setStartTime(currentStart);
          ap.setSliceStart(currentEnd, false);
          ap.setSliceLength(offset);
          
          ClipUtil.updateTitle(((EffectSettings)this.clips.get(i)).getOutputFile(), ap);
          this.timeline.addSource(ap.getAudioSettings());
          
          this.clips.add(ap);
          add((Component)ap);
          
          carc.clips[j] = ap;
          
          // The layout runs for each copy, so the copy has bounds before reset is called on it.
          getLayout().layoutContainer(this);
          ap.reset();
        }
        
        // The history item array holds the command and lanes 1 and 2, plus one slot for each of
        // lanes 3 and 4 that has points. Lane 4 always goes in the last slot, so with lane 3 null
        // and lane 4 present the size is 4 and lane 4 sits at index 3.
        int size = 3;
        if (this.lane3.points != null) size++;
        if (this.lane4.points != null) size++;
        
        Object[] items = new Object[size];
        
        items[0] = carc;
        items[1] =  this.lane1.points;
        items[2] =  this.lane2.points;
        if (this.lane3.points != null) items[3] =  this.lane3.points;
        if (this.lane4.points != null) items[(items.length - 1)] =  this.lane4.points;
        
        // The history entry names this panel by its index in Globals.listeners.
        int[] tracks = new int[1];
        tracks[0] = Globals.listeners.indexOf(this);
        
        // The history entry is pushed before the lanes are truncated.
        ErrorLog.pushHistory(items, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
        -7411353516816435282L, 6169131196443945218L, -2773850537867327595L }).toString()), (byte)0, 0, tracks);
        
        this.lane1.points.truncateTo(getLatestEnd());
        this.lane2.points.truncateTo(getLatestEnd());
        if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
        if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
        
        getLayout().layoutContainer(this);
        
         TaskScheduler.running = true;
        revalidate();
        repaint();
        
        // The method stops after the first selected clip, so other selected clips are not
        // duplicated.
        return;
      }
    }
  }
  
  /**
   * After the selected clip moves forward, each visible lane is moved to the front in order 1 to
   * 4. Because moveToFront acts within a component's own layer, lane 4 ends frontmost among the
   * lanes, and the lanes stay above the clip.
   */
  public final void bringSelectedToFront() {
    EffectSettings ap = null;
    boolean isActiveFound = false;
    
    // The first clip with isSelected set counts as the selected one. If none is, ap stays null and
    // isAncestorOf(null) returns false, so nothing is moved.
    for (int i = 0; (i < this.clips.size()) && (!isActiveFound); i++) {
      if (getClip(i).isSelected()) {
        ap = getClip(i);
        isActiveFound = true;
      }
    }
    
    if (isAncestorOf((Component)ap)) moveToFront((Component)ap);
    if ((this.lane1 != null) && (this.lane1.isVisible()) && (isAncestorOf(this.lane1))) { moveToFront(this.lane1);
    }
    if ((this.lane2 != null) && (this.lane2.isVisible()) && (isAncestorOf(this.lane2))) { moveToFront(this.lane2);
    }
    if ((this.lane3 != null) && (this.lane3.isVisible()) && (isAncestorOf(this.lane3))) { moveToFront(this.lane3);
    }
    if ((this.lane4 != null) && (this.lane4.isVisible()) && (isAncestorOf(this.lane4))) { moveToFront(this.lane4);
    }
  }
  
  /**
   * Uses the same first-selected search as bringSelectedToFront, but moves only the clip, to the
   * back of its layer. The lanes are left alone.
   */
  public final void sendSelectedToBack()
  {
    EffectSettings ap = null;
    boolean isActiveFound = false;
    
    for (int i = 0; (i < this.clips.size()) && (!isActiveFound); i++) {
      if (getClip(i).isSelected()) {
        ap = getClip(i);
        isActiveFound = true;
      }
    }
    
    if (isAncestorOf((Component)ap)) {
      moveToBack((Component)ap);
    }
  }
  
  /**
   * Paints directly through getGraphics rather than waiting for a repaint. x1 to x2 is the new
   * selection, and deselectX is the edge being released. gray1 uses the selection tint, the same
   * colors paintComponent uses, and gray2 uses the darker colors. With x1 100, x2 200 and
   * deselectX 250, only gray1 is drawn, from 200 to 250. With x1 200, x2 100 and deselectX 300,
   * gray2 covers 100 to 200 and gray1 covers 200 to 300.
   */
  public final void paintSelectionRange(int x1, int x2, int deselectX) {
    Rectangle bounds = getBounds();
    
    x1 = Math.min(Math.max(x1, 0), bounds.width);
    x2 = Math.min(Math.max(x2, 0), bounds.width);
    deselectX = Math.min(Math.max(deselectX, 0), bounds.width);
    
    Graphics2D g2d = (Graphics2D)getGraphics();
    
    Rectangle gray1 = null;
    Rectangle gray2 = null;
    // Each branch takes one ordering of deselectX, x2 and x1. The final else covers deselectX
    // below x2 with x2 below x1, where gray1 runs from deselectX to x2.
    if ((deselectX >= x2) && (x2 >= x1)) {
      gray1 = new Rectangle(x2, 0, deselectX - x2, bounds.height);
    }
    else if ((deselectX >= x2) && (x2 < x1)) {
      if (deselectX >= x1) {
        gray2 = new Rectangle(x2, 0, x1 - x2, bounds.height);
        gray1 = new Rectangle(x1, 0, deselectX - x1, bounds.height);
      } else {
        gray2 = new Rectangle(x2, 0, deselectX - x2, bounds.height);
      }
    }
    else if ((deselectX < x2) && (x2 >= x1)) {
      if (deselectX >= x1) {
        gray2 = new Rectangle(deselectX, 0, x2 - deselectX, bounds.height);
      }
      else
      {
        gray2 = new Rectangle(x1, 0, x2 - x1, bounds.height);
        gray1 = new Rectangle(deselectX, 0, x1 - deselectX, bounds.height);
      }
    } else {
      gray1 = new Rectangle(deselectX, 0, x2 - deselectX, bounds.height);
    }
    
    if (gray1 != null) {
      if (this.selected) {
        g2d.setColor(new Color(65, 65, 85));
      }
      else {
        g2d.setColor(new Color(25, 25, 45));
      }
      
      int numClips = this.clips.size();
      
      // Two copies of the rectangle are trimmed around the clips. For each clip overlap, the top
      // copy is cut to end where the overlap begins, and the bottom copy is cut to start where it
      // ends, so a clip's area is not painted over. A region from 0 to 100 with one clip at 30 to
      // 60 paints 0 to 30 and 60 to 100.
      Rectangle gray1top = new Rectangle(gray1);Rectangle gray1bottom = new Rectangle(gray1);
      
      for (int i = 0; i < numClips; i++) {
        Rectangle trackBounds = ((Component)this.clips.get(i)).getBounds();
        Rectangle overlap;
        if ((overlap = trackBounds.intersection(gray1)).width > 0) {
          if (overlap.x > gray1top.x) {
            gray1top.setBounds(gray1top.x, gray1top.y, 
              Math.max(0, Math.min(overlap.x - gray1top.x, gray1top.width)), gray1top.height);
          }
          if (overlap.x + overlap.width < gray1bottom.x + 
            gray1bottom.width) {
            gray1bottom.setBounds(overlap.x + overlap.width, gray1bottom.y, 
              Math.max(0, Math.min(gray1bottom.x + gray1bottom.width - 
              overlap.x - overlap.width, gray1bottom.width)), gray1bottom.height);
          }
        }
      }
      
      if (gray1top.width > 0) {
        g2d.fillRect(gray1top.x, gray1top.y, gray1top.width, gray1top.height);
      }
      if (gray1bottom.width > 0) {
        g2d.fillRect(gray1bottom.x, gray1bottom.y, gray1bottom.width, gray1bottom.height);
      }
    }
    
    // gray2 is trimmed around the clips the same way as gray1 but painted in the darker colors.
    if (gray2 != null) {
      if (this.selected) {
        g2d.setColor(new Color(40, 40, 40));
      }
      else {
        g2d.setColor(Color.black);
      }
      
      int numClips = this.clips.size();
      
      Rectangle gray2top = new Rectangle(gray2);Rectangle gray2bottom = new Rectangle(gray2);
      
      for (int i = 0; i < numClips; i++) {
        Rectangle trackBounds = ((Component)this.clips.get(i)).getBounds();
        Rectangle overlap;
        if ((overlap = trackBounds.intersection(gray2)).width > 0) {
          if (overlap.x > gray2top.x) {
            gray2top.setBounds(gray2top.x, gray2top.y, 
              Math.max(0, Math.min(overlap.x - gray2top.x, gray2top.width)), gray2top.height);
          }
          if (overlap.x + overlap.width < gray2bottom.x + 
            gray2bottom.width) {
            gray2bottom.setBounds(overlap.x + overlap.width, gray2bottom.y, 
              Math.max(0, Math.min(gray2bottom.x + gray2bottom.width - 
              overlap.x - overlap.width, gray2bottom.width)), gray2bottom.height);
          }
        }
      }
      
      if (gray2top.width > 0) {
        g2d.fillRect(gray2top.x, gray2top.y, gray2top.width, gray2top.height);
      }
      if (gray2bottom.width > 0) {
        g2d.fillRect(gray2bottom.x, gray2bottom.y, gray2bottom.width, gray2bottom.height);
      }
    }
    
    // The clamped edges are stored so that later paintComponent calls redraw this selection.
    this.selectionStart = x1;
    this.selectionEnd = x2;
  }
  
  /**
   * Zeroes the stored selection first, so paintComponent draws nothing for it afterwards. Then it
   * paints the span between x1 and x2, in either order, with the panel's own background color,
   * trimmed around the clips like paintSelectionRange.
   */
  public final void paintSelectionSpan(int x1, int x2)
  {
    this.selectionEnd = (this.selectionStart = 0);
    
    Rectangle bounds = getBounds();
    
    x1 = Math.min(Math.max(x1, 0), bounds.width);
    x2 = Math.min(Math.max(x2, 0), bounds.width);
    
    Graphics2D g2d = (Graphics2D)getGraphics();
    
    Rectangle gray1 = null;
    if (x2 >= x1) {
      gray1 = new Rectangle(x1, 0, x2 - x1, bounds.height);
    } else {
      gray1 = new Rectangle(x2, 0, x1 - x2, bounds.height);
    }
    
    if (this.selected) {
      g2d.setColor(selectedBackground);
    }
    else {
      g2d.setColor(normalBackground);
    }
    
    int numTracks = this.clips.size();
    

    Rectangle gray1top = new Rectangle(gray1);Rectangle gray1bottom = new Rectangle(gray1);
    
    for (int i = 0; i < numTracks; i++) {
      Rectangle trackBounds = ((Component)this.clips.get(i)).getBounds();
      Rectangle clipBounds;
      if ((clipBounds = trackBounds.intersection(gray1)).width > 0) {
        if (clipBounds.x > gray1top.x) {
          gray1top.setBounds(gray1top.x, gray1top.y, 
            Math.max(0, Math.min(clipBounds.x - gray1top.x, gray1top.width)), gray1top.height);
        }
        if (clipBounds.x + clipBounds.width < gray1bottom.x + gray1bottom.width) {
          gray1bottom.setBounds(clipBounds.x + clipBounds.width, gray1bottom.y, 
            Math.max(0, Math.min(gray1bottom.x + gray1bottom.width - 
            clipBounds.x - clipBounds.width, gray1bottom.width)), gray1bottom.height);
        }
      }
    }
    if (gray1top.width > 0) {
      g2d.fillRect(gray1top.x, gray1top.y, gray1top.width, gray1top.height);
    }
    if (gray1bottom.width > 0) {
      g2d.fillRect(gray1bottom.x, gray1bottom.y, gray1bottom.width, gray1bottom.height);
    }
  }
  
  /**
   * Redraws the stored selection after the normal background paint, using the same clip trimming
   * as paintSelectionRange. The stored edges are clamped to the current width in place, so
   * shrinking the panel also shrinks the saved selection.
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    // Equal edges, including the 0 and 0 that paintSelectionSpan leaves, mean there is no
    // selection to draw.
    if (this.selectionStart == this.selectionEnd) {
      return;
    }
    
    Rectangle bounds = getBounds();
    
    this.selectionStart = Math.min(Math.max(this.selectionStart, 0), bounds.width);
    this.selectionEnd = Math.min(Math.max(this.selectionEnd, 0), bounds.width);
    
    Rectangle gray1 = null;
    if (this.selectionEnd >= this.selectionStart) {
      gray1 = new Rectangle(this.selectionStart, 0, this.selectionEnd - this.selectionStart, bounds.height);
    } else {
      gray1 = new Rectangle(this.selectionEnd, 0, this.selectionStart - this.selectionEnd, bounds.height);
    }
    
    if (this.selected) {
      g.setColor(new Color(65, 65, 85));
    }
    else {
      g.setColor(new Color(25, 25, 45));
    }
    
    int numTracks = this.clips.size();
    

    Rectangle gray1top = new Rectangle(gray1);Rectangle gray1bottom = new Rectangle(gray1);
    
    for (int i = 0; i < numTracks; i++) {
      Rectangle trackBounds = ((Component)this.clips.get(i)).getBounds();
      Rectangle clipBounds;
      if ((clipBounds = trackBounds.intersection(gray1)).width > 0) {
        if (clipBounds.x > gray1top.x) {
          gray1top.setBounds(gray1top.x, gray1top.y, 
            Math.max(0, Math.min(clipBounds.x - gray1top.x, gray1top.width)), gray1top.height);
        }
        if (clipBounds.x + clipBounds.width < gray1bottom.x + gray1bottom.width) {
          gray1bottom.setBounds(clipBounds.x + clipBounds.width, gray1bottom.y, 
            Math.max(0, Math.min(gray1bottom.x + gray1bottom.width - 
            clipBounds.x - clipBounds.width, gray1bottom.width)), gray1bottom.height);
        }
      }
    }
    if (gray1top.width > 0) {
      g.fillRect(gray1top.x, gray1top.y, gray1top.width, gray1top.height);
    }
    if (gray1bottom.width > 0) {
      g.fillRect(gray1bottom.x, gray1bottom.y, gray1bottom.width, gray1bottom.height);
    }
  }
  
  /**
   * Stores the clamped edges without painting and without ordering them. paintComponent accepts
   * either order.
   */
  public final void setSelectionBounds(int x1, int x2) {
    Rectangle bounds = getBounds();
    
    this.selectionStart = Math.min(Math.max(x1, 0), bounds.width);
    this.selectionEnd = Math.min(Math.max(x2, 0), bounds.width);
  }
  
  /**
   * A placement recording the clip's previous slice start and length is stored before each change,
   * and one history entry covering all placements is pushed only when something changed. A range
   * that covers a whole clip, starting at or before its start and ending at or after its end,
   * matches none of the three branches, so the search goes on to the next clip.
   */
  public final void splitClipAt(double rangeStart, double rangeEnd, MouseListener[] ml, MouseMotionListener[] mml, float maxGain, int maxSamples)
  {
    Vector movedClips = new Vector(0);
    for (int j = 0; j < this.clips.size(); j++) {
      EffectSettings activeTrack;
      // A clip qualifies when it is selected and the range overlaps it. The first
      // case covers a range that reaches past the clip's end, the second a range that begins
      // inside it and runs to or past the end, and the third a range strictly inside it, which
      // splits the clip in two. Only the first matching clip is handled.
      if (((activeTrack = (EffectSettings)this.clips.get(j)).isSelected()) && 
        (rangeStart <= activeTrack.getSliceEnd()) && 
        (rangeEnd >= activeTrack.getSliceStart()))
      {
        // This branch applies when the range starts at or before the clip's start and ends before
        // its end. For a clip from 2.0 to 6.0, a range from 1.0 to 3.0 matches, and checkRange
        // receives the range unchanged.
        if ((rangeEnd < activeTrack.getSliceEnd()) && 
          (rangeStart <= activeTrack.getSliceStart())) {
          ClipPlacement placement = new ClipPlacement(this);
          placement.track = activeTrack;
          placement.removed = false;
          placement.sliceStart = activeTrack.getSliceStart();
          placement.sliceLength = activeTrack.getSliceLength();
          movedClips.add(placement);
          
          activeTrack.checkRange(rangeStart, rangeEnd, false);
          break;
        } else if ((rangeStart > activeTrack.getSliceStart()) && 
          (rangeEnd >= activeTrack.getSliceEnd()))
        {
          ClipPlacement placement = new ClipPlacement(this);
          placement.track = activeTrack;
          placement.removed = false;
          placement.sliceStart = activeTrack.getSliceStart();
          placement.sliceLength = activeTrack.getSliceLength();
          movedClips.add(placement);
          
          activeTrack.checkRange(rangeStart, rangeEnd, false);
          break;
        }
        else if ((rangeStart > activeTrack.getSliceStart()) && 
          (rangeEnd < activeTrack.getSliceEnd())) {
          ClipPlacement placement = new ClipPlacement(this);
          placement.track = activeTrack;
          placement.removed = false;
          placement.sliceStart = activeTrack.getSliceStart();
          placement.sliceLength = activeTrack.getSliceLength();
          movedClips.add(placement);
          
          EffectSettings ap;
          if ( activeTrack.getClass() == WaveformPanel2.class)
            ap = new WaveformPanel2( ProgressData.primaryRate, new FlagHolder());
          else if (activeTrack.getClass() == MidiAudioDocument.class) {
            ap = new MidiAudioDocument(maxGain, maxSamples,  ProgressData.primaryRate, new FlagHolder());
            ap.setOutputFile(activeTrack.getOutputFile());
          }
          else if ( activeTrack.getClass() == RecordingTrack.class) {
            ap = new RecordingTrack( clipData, maxGain, maxSamples,  ProgressData.primaryRate, new FlagHolder());
            ap.setOutputFile(activeTrack.getOutputFile());
          } else {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 
            -7949574262467677282L, -6296877321918804861L, 6367785569767461597L, 
            -6968351513433893421L, 6419174343139808804L, 2377079589165580282L, 
            293025216420695753L }).toString());
            

            return;
          }
          // The copy writes from the original's label file, like duplicateSelected.
          File f = new File(activeTrack.getAudioSettings().getLabel());
          if (!ap.writeFile(f, new Object[] { Float.valueOf(-1.0F), Integer.valueOf(-1) })) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
              new long[] { 7263400058081414605L, 5662590331014465587L, -1347452540444697954L, 
              -6904724217910705970L }).toString()) + " " + f.getName(), 
              XmlLookupTable.lookupValue(new LongStringDecoder(
              new long[] { 3556143472810801077L, -2815838689551142299L }).toString()), 0);
            

            return;
          }
          this.timeline.addSource(ap.getAudioSettings());
          
          ClipUtil.updateTitle(f, ap);
          for (int m = 0; m < 2; m++) {
            ((Component)ap).addMouseListener(ml[m]);
          }
          for (int m = 0; m <= 0; m++) {
            ((Component)ap).addMouseMotionListener(mml[m]);
          }
          
          // The copy first takes the original's full timing, and then both clips are narrowed by
          // checkRange below.
          ap.setStartTime(activeTrack.getStartTime());
          ap.setSliceStart(activeTrack.getSliceStart(), false);
          ap.setSliceLength(activeTrack.getSliceLength());
          
          // The copy starts unselected, so only the original stays selected after the split.
          ap.setSelected(false);
          
          this.clips.add(ap);
          add((Component)ap);
          
          // The original clip keeps the part from rangeStart to its end, and the new copy keeps
          // the part from its start to rangeEnd.
          activeTrack.checkRange(rangeStart, activeTrack.getSliceEnd(), false);
          ap.checkRange(ap.getSliceStart(), rangeEnd, false);
          
          // A placement with removed set to true marks the newly created clip in the history
          // entry.
          ClipPlacement placementSub2 = new ClipPlacement(this);
          placementSub2.track = ap;
          placementSub2.removed = true;
          movedClips.add(placementSub2);
          
          getLayout().layoutContainer(this);
          ap.reset();
          
          TaskScheduler.running = true;
          break;
        }
      }
    }
    // The placements are copied into a plain array for pushHistory, with this panel's index in
    // Globals.listeners as the track.
    if (movedClips.size() > 0) {
      Object[] items = new Object[movedClips.size()];
      for (int j = 0; j < items.length; j++) {
        items[j] = movedClips.get(j);
      }
      int[] tracks = new int[1];
      tracks[0] = Globals.listeners.indexOf(this);
      
      ErrorLog.pushHistory(items, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
      1285769643156926892L, -5298384127671750237L, 7474304187938771824L })
      .toString()), (byte)0, 0, tracks);
    }
    
    // The lanes are truncated even when no clip matched the range.
    this.lane1.points.truncateTo(getLatestEnd());
    this.lane2.points.truncateTo(getLatestEnd());
    if (this.lane3.points != null) this.lane3.points.truncateTo(getLatestEnd());
    if (this.lane4.points != null) this.lane4.points.truncateTo(getLatestEnd());
    
    revalidate();
    repaint();
  }
  
  /**
   * Each toggle flips the flag and applies it to the lane, so the two stay in step. No layout pass
   * is run here.
   */
  public final void toggleLane1()
  {
    this.lane1Visible = (!this.lane1Visible);
    this.lane1.setVisible(this.lane1Visible);
  }
  
  public final void toggleLane2()
  {
    this.lane2Visible = (!this.lane2Visible);
    this.lane2.setVisible(this.lane2Visible);
  }
  
  public final void toggleLane3()
  {
    this.lane3Visible = (!this.lane3Visible);
    this.lane3.setVisible(this.lane3Visible);
  }
  
  public final void toggleLane4()
  {
    this.lane4Visible = (!this.lane4Visible);
    this.lane4.setVisible(this.lane4Visible);
  }
  
  /**
   * Picks the last visible lane in order 1 to 4, so lane 4 wins when several are visible.
   * activeLane is not cleared first, so with no lane visible it keeps whatever an earlier press
   * left. Only lanes 3 and 4 give the history entry a track index, and lanes 1 and 2 pass null.
   * The entry is pushed before the hit test, so a press that hits nothing still records one.
   */
  public final boolean handleLinePress(MouseEvent e) {
    boolean fromEdit = false;
    
    if (this.lane1Visible) {
      activeLane = this.lane1;
    }
    if (this.lane2Visible) {
      activeLane = this.lane2;
    }
    if (this.lane3Visible) {
      activeLane = this.lane3;
      fromEdit = true;
    }
    if (this.lane4Visible) {
      activeLane = this.lane4;
      fromEdit = true;
    }
    
    if (activeLane != null)
    {
      Object[] items = new Object[1];
      items[0] = activeLane;
      
      int[] tracks = null;
      
      if (fromEdit) {
        tracks = new int[1];
        tracks[0] = Globals.listeners.indexOf(this);
      }
      
      ErrorLog.pushHistory(items, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
      2181556888344043067L, 5525902744741243598L, -613864680848318392L })
      .toString()), (byte)0, 0, tracks);
      
      boolean handled = false;
      
      Rectangle bounds = activeLane.getBounds();
      // The press height is clamped to the lane. With a height of 100 and y 25, modes 2 and 3 give
      // 0.75, and the other modes give (100 - 25 - 50) times 2 over 100, which is 0.5.
      double height = Math.min(Math.max(e.getY(), 0.0D), bounds.height);double v;
      // modes 2 and 3 map to 0..1, the others to -1..1
      if ((activeLane.mode == 2) || (activeLane.mode == 3)) {
        v = (bounds.height - height) / bounds.height;
      } else {
        v = (bounds.height - height - bounds.height / 2.0D) * 2.0D / bounds.height;
      }
      
      // Scans neighbouring point pairs, so a lane needs at least two points for a press to hit
      // anything. With pixelScale 100 and points at 1.0 and 2.0, x 101 grabs the first point, x
      // 199 grabs the second, and x 150 inserts a new point at (1.5, v) between them.
      for (int j = 0; (j < activeLane.points.size() - 1) && (!handled); j++) {
        int x1 = (int)(((Point2D)activeLane.points.get(j)).getX() * ProgressData.primaryRate.pixelScale);
        int x2 = (int)(((Point2D)activeLane.points.get(j + 1)).getX() * ProgressData.primaryRate.pixelScale);
        if ((e.getX() >= x1 - 2) && (e.getX() <= x1 + 2)) {
          activePoint = ((Point2D)activeLane.points.get(j));
          handled = true;
        }
        else if ((e.getX() >= x2 - 2) && (e.getX() <= x2 + 2)) {
          activePoint = ((Point2D)activeLane.points.get(j + 1));
          handled = true;
        }
        else if ((e.getX() > x1 + 2) && (e.getX() < x2 - 2)) {
          activeLane.points.add(j + 1, new Point2D.Double(e.getX() / ProgressData.primaryRate.pixelScale, v));
          activePoint = ((Point2D)activeLane.points.get(j + 1));
          handled = true;
        }
      }
      
      if (!handled) {
        return false;
      }
      
      activeLane.revalidate();
      activeLane.repaint();
      
      // An unsorted point list is only logged. The press still counts as handled.
      if ((activeLane != null) && (!activeLane.points.isSorted())) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] { -2781678005265232866L, 
        -4150285865505165451L, 8531254962599289251L, -8070821009370358685L, 
        -4352426439233741296L, 1573395828872022116L, -469741265113176388L }).toString());

      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * Ends the lane edit for all panels, since both fields are static.
   */
  public static void clearActiveLane()
  {
    activeLane = null;
    activePoint = null;
  }
  
  /**
   * Converts the mouse x to time and clamps it to 0 through getLatestEnd, then to the neighbouring
   * points. With neighbours at 1.0 and 2.0, a drag to 2.5 stops at 2.0. The first point is pinned
   * to x 0 and the last keeps its x, so only its value moves. The method returns false in every
   * case.
   */
  public final boolean dragLinePoint(MouseEvent e) {
    double x = e.getX() / ProgressData.primaryRate.pixelScale;
    x = Math.max(0.0D, Math.min(getLatestEnd(), x));
    
    if (activePoint != null) {
      // activeLane is read without a null check. handleLinePress sets activeLane and activePoint
      // together, and clearActiveLane clears them together.
      Rectangle bounds = activeLane.getBounds();
      double v = Math.min(Math.max(e.getY(), 0.0D), bounds.height);
      double y;
      // Modes 2 and 3 use the 0..1 mapping here, as in handleLinePress, and the others -1..1.
      if ((activeLane.mode == 2) || (activeLane.mode == 3)) {
        y = (bounds.height - v) / bounds.height;
      } else
        y = (bounds.height - v - bounds.height / 2.0D) * 2.0D / bounds.height;
      int index;
      for (int i = 0; i < activeLane.points.size(); i++) {
        if (activePoint == activeLane.points.get(i)) {
          index = i;
          
          if ((i < activeLane.points.size() - 1) && (x > ((Point2D)activeLane.points.get(index + 1)).getX())) {
            x = Math.min(x, ((Point2D)activeLane.points.get(index + 1)).getX());
          }
          
          if ((index > 0) && (x < ((Point2D)activeLane.points.get(index - 1)).getX())) {
            x = Math.max(x, ((Point2D)activeLane.points.get(index - 1)).getX());
          }
          break;
        }
      }
      
      // This check runs after the neighbour clamp and overrides it, so the first point always
      // stays at the lane's start.
      if (activePoint == activeLane.points.get(0)) {
        x = 0.0D;
      }
      if (activePoint == activeLane.points.get(activeLane.points.size() - 1)) {
        x = activePoint.getX();
      }
      
      activePoint.setLocation(x, y);
      
      activeLane.revalidate();
      activeLane.repaint();
    }
    
    if ((activeLane != null) && (!activeLane.points.isSorted())) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -794376540287973248L, 
        3476540369352257564L, 4202757370908827293L, -4545615274854249085L, 
        2895420689370130465L, 6745999642539440813L, -5573979478816705984L })
        .toString());
    }
    return false;
  }
  
  /**
   * Moves each clip to newFile and targetFile through moveToFile. A clip that moves has its slice
   * length clamped, is reset and retitled, and has its timeline source swapped. The method returns
   * true when the whole list is processed. An early exit leaves the clips before it already moved.
   */
  public final boolean isClipsOverlap(File newFile, File targetFile) {
    for (int i = 0; i < this.clips.size(); i++) {
      // The old audio settings are captured before moveToFile, so the previous source can be
      // removed from timeline after the new one is added.
      AudioSettings obj = ((EffectSettings)this.clips.get(i)).getAudioSettings();
      
      int result;
      // moveToFile returning 1 ends the scan with true and returning -1 ends it with false, both
      // before the current clip is changed.
      if ((result = ((EffectSettings)this.clips.get(i)).moveToFile(newFile, targetFile)) == 1) {
        return true;
      }
      if (result == -1) {
        return false;
      }
      // If slice start plus slice length would run past the end time, the length is cut back to
      // end minus start. For example, with an end of 10, a start of 4 and a length of 8, it becomes 6.
      if (((EffectSettings)this.clips.get(i)).getAudioSettings().getEndTime() < ((EffectSettings)this.clips.get(i)).getAudioSettings().getSliceStart() + ((EffectSettings)this.clips.get(i)).getAudioSettings().getSliceLength()) {
        ((EffectSettings)this.clips.get(i)).getAudioSettings().setSliceLength(((EffectSettings)this.clips.get(i)).getAudioSettings().getEndTime() - 
          ((EffectSettings)this.clips.get(i)).getAudioSettings().getSliceStart());
      }
      ((EffectSettings)this.clips.get(i)).reset();
      
      ClipUtil.updateTitle(targetFile, (EffectSettings)this.clips.get(i));
      this.timeline.addSource(((EffectSettings)this.clips.get(i)).getAudioSettings());
      this.timeline.removeSource(obj);
    }
    
    TaskScheduler.running = true;
    return true;
  }
  
  /**
   * Sets baseWidth on the TrackLayout but does not trigger a layout pass. A later revalidate or
   * layoutContainer applies it.
   */
  public final void setLayoutSpacing(int newSpacing) {
    ((TrackLayout)getLayout()).baseWidth = newSpacing;
  }

  /**
   * Sets storedValue to 0 and returns 0, whatever argument is passed.
   */
  static double clearStoredValue(double d) {
    storedValue = 0.0D;
    return 0.0D;
  }

};
