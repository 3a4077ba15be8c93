/*
 * Swing panel that shows a FileTree and previews the selected entry as sound. When play is
 * pressed, actionPerformed picks one of three sources: a SampleVoice filled by a DlsReader, a
 * MixerChain of SynthVoices filled by an IndexedFile, or an AudioClipStream over a plain file. It
 * then opens a SourceDataLine for that source's format and starts a thread that runs run. That
 * thread fills IntSegment buffers from the source, converts them to little-endian PCM bytes and
 * writes them to the line. The source fields, buffers, outputLine and playing are shared between
 * the event thread and the playback thread. Selecting an entry rebuilds the note combo, and row i
 * of that combo becomes note 127 − i when play is pressed.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The panel is its own button listener, tree selection listener and playback Runnable, so play,
 * stop and refresh all pass through actionPerformed, and the thread started there executes run on
 * this same instance.
 */
public final class PlaybackPanel extends JPanel
    implements ActionListener, Runnable, TreeSelectionListener {

  protected FileTreeModel fileModel;
  protected FileTree tree;
  protected int currentIndex;
  /**
   * Read by updateLabel: while it is non-null, the refresh button keeps its busy text and is not
   * re-enabled.
   */
  protected TreePath selectedPath;
  protected int pathIndex;
  /**
   * Repeating 700 ms timer whose action is a TreeSelectionHandler. The constructor only creates
   * it; refresh replaces it with a new timer and starts that one.
   */
  protected Timer refreshTimer;
  /**
   * Holds 128 rows. When play is pressed, the selected row index i becomes note 127 − i.
   * valueChanged rebuilds the rows and enables the combo only for entries that carry an index or a
   * count.
   */
  JComboBox durationCombo;
  JButton playButton;
  JButton stopButton;
  /**
   * Hidden in the layout, but its value is what writeState and readState persist.
   */
  public JSpinner tempoSpinner;
  private JButton refreshButton;
  /**
   * fileSource, decoder and playlist are cleared together at the start of every play, and then at
   * most one of them is set. run and stopPlayback test them in the order fileSource, decoder,
   * playlist.
   */
  private AudioClipStream fileSource;
  private SampleVoice decoder;
  private MixerChain playlist;
  private SourceDataLine outputLine;
  /**
   * Created once by initBuffers on the first play and reused by every later preview. run primes
   * all of them but streams only through buffers[0].
   */
  private IntSegment[] buffers;
  /**
   * Byte staging area for one segment. run reallocates it whenever the sample width gives a
   * different length.
   */
  private byte[] outputBytes;
  /**
   * Set true on the event thread just before the playback thread starts. run's loop polls it. It
   * is cleared by run itself, by stopPlayback for file sources, or when a voice source reports its
   * end.
   */
  private boolean playing;
  private JPanel treePanel;
  private JScrollPane scrollPane;

  public PlaybackPanel() {
    setLayout(new DialogLayout(this));
    JLabel label = new JLabel(
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1285891669835884280L, 7476387091283445428L, 5013509819412393505L}).toString())
            + new LongStringDecoder(new long[] {6091332263072664494L, -3822025063003075960L}).toString());
    // The label and the spinner are added but stay hidden.
    label.setVisible(false);
    add(label);
    // Starts at 60 and accepts 1 to 200 in steps of 1.
    SpinnerNumberModel model = new SpinnerNumberModel(60, 1, 200, 1);
    tempoSpinner = new JSpinner(model);
    tempoSpinner.setVisible(false);
    add(tempoSpinner);
    // The tree root is ErrorLog.label, then a LongStringDecoder segment, then a trailing
    // File.separator, which FileTreeModel receives as its root path.
    String path = ErrorLog.label
        + new LongStringDecoder(new long[] {-4691745184440003552L, 5913491444300973521L}).toString()
        + File.separator;
    fileModel = new FileTreeModel(path);
    tree = new FileTree(fileModel);
    // One handler serves both as the timer's action and as a tree expansion listener. The timer is
    // only created here; nothing in the constructor starts it.
    TreeSelectionHandler treeSelectionHandler =
        new TreeSelectionHandler(this);
    refreshTimer = new Timer(700, treeSelectionHandler);
    refreshTimer.setRepeats(true);
    tree.getTree().addTreeExpansionListener(treeSelectionHandler);
    // The panel listens for selections itself, so valueChanged can rebuild the note rows for each
    // newly chosen entry.
    tree.getTree().addTreeSelectionListener(this);
    tree.setPreferredSize(new Dimension(100, 500));
    tree.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1651797783311228400L, 5234686776833451338L, -1199598529272872209L, 2323441979704009372L, 6087052233408620312L, 5279360531796273945L, -5198592767738457502L}).toString()));
    treePanel = new JPanel();
    treePanel.setLayout(new TreeLayout(this));
    treePanel.add(tree);
    scrollPane = new JScrollPane(treePanel);
    // The border colour comes from ThemeManager.darkFlags, indexed by the current themeIndex.
    Theme.applyBorder(scrollPane, 1, 1, 1, 1,
        ThemeManager.darkFlags[ThemeManager.themeIndex]);
    // Both scroll bars move 15 pixels per unit step.
    scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
    scrollPane.getVerticalScrollBar().setUnitIncrement(15);
    add(scrollPane);
    refreshButton = new JButton(
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3333673791242262871L, -1075257140180003859L, -7637373120974318486L, 176794899914183781L, 6003755416757671972L}).toString()));
    refreshButton.addActionListener(this);
    if (Theme.flatBorders)
    {
      refreshButton.setBackground(Theme.accentColor);
    }
    add(refreshButton);
    playButton = new JButton(new ImageIcon(getClass()
        .getResource(new LongStringDecoder(new long[] {-6243034631182826621L, -5561269413407005031L, -7827657740561121851L, -4322343445267911509L, 1843042785339270171L, -8741193432660129392L}).toString())));
    // With flat borders, the default play icon is swapped for one of two variants chosen by
    // Theme.enabled, and the accent background is applied below. The stop button repeats the same
    // pattern.
    if (Theme.flatBorders)
    {
      if (Theme.enabled)
      {
        playButton.setIcon(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {-1974634243596269472L, -9203082242216998941L, 6601447167961204915L, 4731687378181838279L, 46808884819746950L, 3386971420283686568L}).toString())));
      }
      else
      {
        playButton.setIcon( new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {1169213039628812058L, 222055994671215148L, -8045749925885686373L, -7233331362452751635L, 8490875042045720339L, -5511487541881796557L, -2630660772138651881L}).toString())));
      }
    }
    playButton.addActionListener(this);
    playButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7457872945041124882L, 4535390791381027621L, 2403143073219715381L, -7270212062592804589L, 6773978369447805775L, 167019096468371590L}).toString()));
    if (Theme.flatBorders)
    {
      playButton.setBackground(Theme.accentColor);
    }
    add(playButton);
    stopButton = new JButton( new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {-4530146931518482151L, -419385475061706010L, -8125578432489408815L, 2614339481705618809L, 8297015840056551791L, 3869245765597882579L}).toString())));
    if (Theme.flatBorders)
    {
      if (Theme.enabled)
      {
        stopButton.setIcon(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {7601248004524922952L, -8857677876220211435L, -7319216586192563649L, -5789697537355779923L, 4652286283772137082L, 2534627090386164780L}).toString())));
      }
      else
      {
        stopButton.setIcon(new ImageIcon( getClass().getResource(new LongStringDecoder(new long[] {-433867202898676642L, -5046613627441639695L, 641122922407833166L, 5178342982225801806L, 3656262802412444150L, 1557865892070623489L, -1213988764520140473L}).toString())));
      }
    }
    stopButton.addActionListener(this);
    // Disabled until a preview starts; actionPerformed enables it just before it starts the
    // playback thread.
    stopButton.setEnabled(false);
    stopButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2419954877496836218L, -3680489176422209395L, 4244458356170569350L, 598008324885318736L}).toString()));
    if (Theme.flatBorders)
    {
      stopButton.setBackground(Theme.accentColor);
    }
    add(stopButton);
    // Builds 128 labels. Octave 11 gets only the last eight of its names, and octaves 10 down to 1
    // get all twelve, giving 8 + 10 × 12 = 128 rows. Row 0 is therefore note 127 and row 127 is
    // note 0 under the 127 − i mapping.
    Vector vector = new Vector(0);
    for (int octave = 11; octave > 0; octave--)
    {
      if (octave < 11)
      {
        vector.add(
            Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6150653477361773190L, -7111727287952529051L}).toString()));
        vector.add(
            Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
                 + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2076039247393715330L, -302693374087081741L}).toString()));
        vector.add(
            Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3959378379412265400L, -4665921707873296339L}).toString()));
        vector.add(
            Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1735472611776190054L, -8040109551119047221L}).toString()));
      }
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5679094836554951956L, 7287457030152755122L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4923771287844029182L, 2696879309244501061L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {193676170084106822L, 5489201087054107054L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8570319689688338091L, -724461934270657500L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5020794392251139157L, -1890465290232521869L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7082059236325121095L, -7881893303787576646L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6829479166690040542L, 4464670009826090241L}).toString()));
      vector.add(Integer.toString(octave) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
              + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {259290733896193512L, 1888691959447619131L}).toString()));
    }
    durationCombo = new JComboBox(vector);
    durationCombo.setFont(Theme.largeFont);
    // Row 67 gives note 127 − 67 = 60. It is the last row of octave 6: rows 0–7 are octave 11,
    // rows 8–19 octave 10, and each later octave takes 12 rows, so octave 6 spans rows 56–67.
    durationCombo.setSelectedIndex(67);
    durationCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2008267020211895340L, 4714546410595433402L, -44162684844822652L, -3040815520453761543L}).toString()));
    durationCombo.setEnabled(false);
    add(durationCombo);
    // Starts with no source, no buffers and no byte array. run depends on actionPerformed having
    // created buffers and set a source before the thread starts.
    fileSource = null;
    decoder = null;
    playlist = null;
    buffers = null;
    playing = false;
    currentIndex = -1;
    outputBytes = null;
  }

  public final FileTreeModel getFileModel() {
    return fileModel;
  }

  /**
   * Playback thread. It takes its sample format from whichever source actionPerformed set, primes
   * every buffer before starting the line, then streams one buffer at a time until playing is
   * cleared, a source fails, or the sound ends. The line is always drained, stopped and closed on
   * the normal exit path, a previewed file is closed, and the buttons are reset on the event thread.
   */
  @Override
  public final void run() {
    // x is the start position handed to each segment before it is filled. It grows after every
    // fill, so consecutive segments ask the source for consecutive stretches. written counts the
    // segments sent to the line.
    double x = 0.0;
    int written = 0;
    IntSegment silence;
    (silence = new IntSegment()).setSize(buffers[0].size);
    for (int i = 0; i < silence.size; i++) {
      silence.values[i] = 0;
    }
    AudioFormat format = null;
    // The format is taken from whichever source is set. For a playlist it comes from the first
    // voice, which actionPerformed assigned the default format.
    if (fileSource != null) {
      format = fileSource.getAudioFormat();
    } else if (decoder != null) {
      format = decoder.getAudioFormat();
    } else if (playlist.size() >= 0) {
      SynthVoice voice;
      format = (voice = (SynthVoice) playlist.get(0)).audioFormat;
    }
    // This early exit resets the buttons directly on this thread and returns before the common
    // cleanup at the end of run.
    if (format == null) {
      DialogUtil.showMessage(
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()),
          XmlLookupTable.lookupValue(
              new LongStringDecoder(new long[] {8971450626837017826L, -3908891780599640673L}).toString()),
          0);
      outputLine.drain();
      outputLine.stop();
      playButton.setEnabled(true);
      stopButton.setEnabled(false);
      playing = false;
      return;
    }
    ByteSegment silentBytes;
    (silentBytes = new ByteSegment())
        .setSize(buffers[0].size * format.getSampleSizeInBits() / 8);
    if (format.getSampleSizeInBits() == 8) {
      for (int i = 0; i < silentBytes.size; i++) {
        silentBytes.buffer[i] = -128;
      }
    } else {
      for (int i = 0; i < silentBytes.size; i++) {
        silentBytes.buffer[i] = 0;
      }
    }
    int channels;
    // Example for 16-bit stereo: frameBytes = 2 × 16 / 8 = 4, so outputBytes gets size × 4 / 2 = 2
    // bytes per int value, which is 49152 bytes for 24576 values.
    int frameBytes = (channels = format.getChannels()) * format.getSampleSizeInBits() / 8;
    if (outputBytes == null) {
      outputBytes = new byte[buffers[0].size * frameBytes / channels];
    }
    // A previous preview may have used another sample width, so a length mismatch forces a fresh
    // array.
    if (outputBytes.length != buffers[0].size * frameBytes / channels) {
      outputBytes = new byte[buffers[0].size * frameBytes / channels];
    }
    // Every segment is filled before the line is started, so data is already queued when playback
    // begins. A negative count from any source aborts the preview. A positive count marks the
    // segment as having content.
    for (int i = 0; i < buffers.length; i++) {
      buffers[i].startValue = x;
      System.arraycopy(silence.values, 0, buffers[i].values, 0, silence.size);
      buffers[i].enabled = false;
      int result = 0;
      if (fileSource != null) {
        result = fileSource.processSamples(buffers[i].values, buffers[i].startValue, buffers[i]
            .endValue, 1.0F, 1.0F, false);
      } else if (decoder != null) {
        result = decoder.processSamples(buffers[i].values, buffers[i].startValue, buffers[i].endValue, 1.0F, 1.0F, false);
      } else if (playlist.size() > 0) {
        result = playlist.processSamples(buffers[i].values, buffers[i].startValue, buffers[i].endValue, 1.0F, 1.0F, false);
      }
      if (result < 0) {
        DialogUtil.showMessage(
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()),
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {8971450626837017826L, -3908891780599640673L}).toString()),
            0);
        outputLine.drain();
        outputLine.stop();
        closeSource();
        playButton.setEnabled(true);
        stopButton.setEnabled(false);
        playing = false;
        return;
      }
      if (result > 0) {
        buffers[i].enabled = true;
      }

      // The int capacity is divided in float by rate × 2. For a capacity of 24576 at 44100 Hz, x
      // advances by 24576 / 88200 ≈ 0.2786.
      x += (double) (buffers[i].capacity / (format.getSampleRate() * 2.0F));
    }
    outputLine.start();
    for (int i = 0; i < buffers.length; i++) {
      // Voice sources are written regardless of their fill result. Only a file-source segment must
      // have reported samples to be sent.
      if (fileSource == null) {
        buffers[i].enabled = true;
      }
      if (buffers[i].enabled) {
        int sample;
        for (int offset = sample = 0; sample < buffers[i].values.length; sample++) {
          // Dividing by 2.14748365E9F (about 2^31) maps a full-range int to roughly −1..1. The
          // 32-bit path writes that float's IEEE bits, lowest byte first.
          if (format.getSampleSizeInBits() == 32) {
            int bits;
            outputBytes[offset] = (byte) (bits =
                Float.floatToIntBits(buffers[i].values[sample] / 2.14748365E9F));
            outputBytes[offset + 1] = (byte) (bits >>> 8);
            outputBytes[offset + 2] = (byte) (bits >>> 16);
            outputBytes[offset + 3] = (byte) (bits >>> 24);
          } else if (format.getSampleSizeInBits() == 24) {
            float value = buffers[i].values[sample] / 2.14748365E9F * 8388607.0F;
            outputBytes[offset] = (byte) (int) value;
            outputBytes[offset + 1] = (byte) ((int) value >>> 8);
            outputBytes[offset + 2] = (byte) ((int) value >>> 16);
          } else if (format.getSampleSizeInBits() == 16) {
            // Example: the int 1073741824 gives about 0.5, times 32767 is 16383.49, which
            // truncates to 16383 = 0x3FFF and is written as the bytes 0xFF, 0x3F.
            float value = buffers[i].values[sample] / 2.14748365E9F * 32767.0F;
            outputBytes[offset] = (byte) (int) value;
            outputBytes[offset + 1] = (byte) ((int) value >>> 8);
          } else {
            // 8-bit output is shifted by 128, so 0 becomes 128 and the largest int becomes 127 +
            // 128 = 255, stored as byte -1.
            float value = buffers[i].values[sample] / 2.14748365E9F * 127.0F;
            outputBytes[offset] = (byte) ((int) value + 128);
          }
          // The offset advances by the bytes per single value (frameBytes / channels), for example
          // 2 for 16-bit.
          offset += frameBytes / channels;
        }
        // Writes capacity × frameBytes / 2 bytes. A capacity of 24576 at 16-bit stereo writes
        // 49152 bytes. This call blocks until the line's buffer has room, which paces the loop.
        outputLine.write(outputBytes, 0, buffers[i].capacity * frameBytes / 2);
        written++;
      }
    }
    // The steady-state loop refills and writes only buffers[0]. Its position continues from the x
    // reached after priming.
    while (playing) {
      buffers[0].startValue = x;
      System.arraycopy(silence.values, 0, buffers[0].values, 0, silence.size);
      buffers[0].enabled = false;
      boolean failed = false;
      if (fileSource != null) {
        if (fileSource.processSamples(buffers[0].values, buffers[0].startValue, buffers[0].endValue, 1.0F, 1.0F, false) < 0) {
          failed = true;
        }
      } else if (decoder != null) {
        if (decoder.processSamples(buffers[0].values, buffers[0].startValue, buffers[0].endValue, 1.0F, 1.0F, false) < 0) {
          failed = true;
        }
      } else if (playlist == null || playlist.size() <= 0
          || playlist.processSamples(buffers[0].values, buffers[0].startValue, buffers[0].endValue, 1.0F, 1.0F, false) < 0) {
        failed = true;
      }
      // A failed fill here breaks out of the loop, so unlike the priming errors it still goes
      // through the drain, close and button reset below.
      if (failed) {
        DialogUtil.showMessage(
            XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()),
            XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {8971450626837017826L, -3908891780599640673L}).toString()),
            0);
        break;
      }
      x += (double) (buffers[0].capacity / (format.getSampleRate() * 2.0F));
      if (fileSource == null) {
        buffers[0].enabled = true;
      }
      if (buffers[0].enabled) {
        int sample;
        for (int offset = sample = 0; sample < buffers[0].values.length; sample++) {
          if (format.getSampleSizeInBits() == 32) {
            int bits;
            outputBytes[offset] = (byte) (bits =
                Float.floatToIntBits(buffers[0].values[sample] / 2.14748365E9F));
            outputBytes[offset + 1] = (byte) (bits >>> 8);
            outputBytes[offset + 2] = (byte) (bits >>> 16);
            outputBytes[offset + 3] = (byte) (bits >>> 24);
          } else if (format.getSampleSizeInBits() == 24) {
            float value = buffers[0].values[sample] / 2.14748365E9F * 8388607.0F;
            outputBytes[offset] = (byte) (int) value;
            outputBytes[offset + 1] = (byte) ((int) value >>> 8);
            outputBytes[offset + 2] = (byte) ((int) value >>> 16);
          } else if (format.getSampleSizeInBits() == 16) {
            float value = buffers[0].values[sample] / 2.14748365E9F * 32767.0F;
            outputBytes[offset] = (byte) (int) value;
            outputBytes[offset + 1] = (byte) ((int) value >>> 8);
          } else {
            float value = buffers[0].values[sample] / 2.14748365E9F * 127.0F;
            outputBytes[offset] = (byte) ((int) value + 128);
          }
          offset += frameBytes / channels;
        }
        outputLine.write(outputBytes, 0, buffers[0].capacity * frameBytes / 2);
        written++;
        // Ends voice previews. For a decoder, the loop stops once it reports done. For a playlist,
        // it stops once every voice is both paused and stopped. stopPlayback relies on this, since
        // it releases voices rather than clearing playing.
        if (decoder != null && decoder.done) {
          playing = false;
        }
        if (playlist != null && playlist.size() > 0 && playlist.allPaused() && playlist.allStopped()) {
          playing = false;
        }
        // A segment with content skips the padding and the break, keeping the loop alive while
        // playing is still true.
        continue;
      }
      // pad very short sounds with silence
      if (written < 5) {
        // Two blocks of silentBytes.size bytes follow a short file preview, for example 2 × 49152
        // bytes for 24576 values at 16 bits. A file-source segment without samples ends the loop
        // just below.
        outputLine.write(silentBytes.buffer, 0, silentBytes.size);
        outputLine.write(silentBytes.buffer, 0, silentBytes.size);
      }
      break;
    }
    // drain blocks until everything queued has played, so stop and close do not cut off the tail
    // of the preview.
    outputLine.drain();
    outputLine.stop();
    outputLine.close();
    closeSource();
    // The button state is changed on the Swing event thread: the task runs at once if already
    // there, otherwise it is queued with invokeLater.
    Runnable task = new ToggleButtonsTask(this);
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    } else {
      SwingUtilities.invokeLater(task);
    }
    // Cleared last. actionPerformed has already re-armed it to true before starting any new
    // thread, and a new thread is only started after the play button is enabled again.
    playing = false;
  }

  /**
   * Persists only the tempo spinner value, as one int. A write IOException is logged and reported
   * as false. readState must consume the value at the same position.
   */
  public final boolean writeState(WriteInterface out) {
    try {
      out.writeInt(((Integer) tempoSpinner.getValue()).intValue());
    } catch (IOException e) {
      ErrorLog.logMessage(
          new LongStringDecoder(new long[] {8833604241805954569L, -180535759084987127L, 1941954994850742493L, 5160606223521214463L, -9064543484591241167L}).toString() + e);
      return false;
    }
    return true;
  }

  /**
   * Reads back the single int written by writeState into the tempo spinner. A read IOException is
   * logged and returns false, leaving the spinner unchanged.
   */
  public final boolean readState(ReadInterface in) {
    try {
      tempoSpinner.setValue(Integer.valueOf(in.readInt()));
    } catch (IOException e) {
      ErrorLog.logMessage(
          new LongStringDecoder(new long[] {-2174956534107118394L, 2037474734803824502L, -2576110713787306331L, 3085996112603609276L, 3424822971584350994L}).toString() + e);
      return false;
    }
    return true;
  }

  public final void addTreeMouseListener(MouseListener listener) {
    this.tree.addMouseListener(listener);
  }

  /**
   * The refresh button keeps its busy text while a selection path is held. When no path is held
   * and the model has finished loading, it gets its normal text and is re-enabled. With no path
   * while loading continues, nothing changes.
   */
  protected final void updateLabel() {
    if (selectedPath != null) {
      refreshButton.setText(
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5738384632859223824L, -7503448989527882240L}).toString())
              + new LongStringDecoder(new long[] {5072275178897348097L, 6437817996508413531L}).toString());
    } else if (!fileModel.isLoading()) {
      refreshButton.setText(
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3766903065881061488L, 6813751802800924688L}).toString()));
      refreshButton.setEnabled(true);
    }
  }

  public final FileTree getTree() {
    return tree;
  }

  public final JScrollPane getScrollPane() {
    return scrollPane;
  }

  /**
   * Builds four segments of 24576 values each, with startValue 0 and endValue 1. actionPerformed
   * overwrites endValue before every play, and run overwrites startValue per fill.
   */
  private void initBuffers(int count, int size)
  {
    buffers = new IntSegment[4];
    for (int i = 0; i < 4; i++) {
      buffers[i] = new IntSegment();
      buffers[i].setSize(24576);
      buffers[i].startValue = 0.0D;
      buffers[i].endValue = 1.0D;
    }
  }

  public final void clearTreeCache() {
    // Clears the tree's remembered file, so getSelectedFile no longer returns the earlier choice
    // through that field.
    this.tree.selectedFile = null;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (event.getSource() == playButton) {
      // Every play starts from a clean source selection, so a source left set by an earlier or
      // refused attempt is not reused.
      fileSource = null;
      decoder = null;
      playlist = null;
      // Default format for voice sources: signed PCM, 44100 Hz, 16 bits, 2 channels, 4-byte
      // frames, little-endian (bigEndian false). A plain file replaces it with its own format.
      AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
              44100.0F, 16, 2, 4, 44100.0F, false);
      FileEntry fileEntry;
      if ((fileEntry = tree.getSelectedFile()) == null) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5603418954716260078L, 86677055685179110L, -1954275311145127729L, 4872815448286382084L, 2445099179526463560L, 4737295551303207799L, 2017245851585903334L, 1091785592734836866L, -7413682872169373447L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
        return;
      }
      // Compressed or locked entries are refused before any document lookup.
      if (fileEntry.isCompressed() || fileEntry.isLocked()) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
        return;
      }
      // A non-negative index plays one SampleVoice. Otherwise a non-negative count plays a
      // MixerChain. Otherwise the entry is opened as a plain audio file.
      if (fileEntry.getIndex() >= 0) {
        decoder = new SampleVoice();
        DlsReader dlsReader = null;
        // pendingFiles and openDocuments are parallel lists. The document at the position whose
        // file path equals the entry's parent directory is used, and the first match wins. The
        // comparison uses plain paths, whereas valueChanged compares canonical paths.
        for (int i = 0; i < SessionState.pendingFiles.size(); i++) {
          if (fileEntry.getFile().getParent().equals(((File) SessionState.pendingFiles.get(i)).getPath())) {
            dlsReader = (DlsReader) SessionState.openDocuments.get(i);
            break;
          }
        }
        if (dlsReader == null) {
          DialogUtil.showMessage(
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          return;
        }
        // The note passed is 127 minus the combo row, so row 67 plays note 60. The 63 and 1.0F are
        // fixed arguments. A false return refuses the preview.
        if (!dlsReader.play(decoder, fileEntry.getIndex(), 127 - durationCombo.getSelectedIndex(), 63, fileEntry.getRevision(), fileEntry.isVisible(), 1.0F)) {
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-379242560162823895L, 1209704643937387009L, -2508109553349806937L, -8416733825237162073L, -7129432334439257132L, 5342204558949089770L, 185182123820287685L, 6746194668190145419L, 3081083960534276950L, 5793737567942657581L, -541531215011624351L, -1668514320748247226L, -3890400854150502686L, 1972646604087287022L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          return;
        }
        // The voice receives the default format before refresh, and run later reads it back
        // through getAudioFormat.
        decoder.format2 = format;
        decoder.refresh();
      } else if (fileEntry.getCount() >= 0) {
        playlist = new MixerChain();
        IndexedFile indexedFile = null;
        for (int i = 0; i < SessionState.pendingFiles.size(); i++) {
          if (fileEntry.getFile().getParent().equals(((File) SessionState.pendingFiles.get(i)).getPath())) {
            indexedFile = (IndexedFile) SessionState.openDocuments.get(i);
            break;
          }
        }
        if (indexedFile == null) {
          DialogUtil.showMessage(
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          return;
        }
        indexedFile.play(playlist, fileEntry.getCount(),
                127 - durationCombo.getSelectedIndex(), 63, fileEntry.getRevision(),
                fileEntry.isVisible(), 1.0F);
        // Every voice the document added receives the default format before refresh. run takes its
        // format from the first voice.
        for (int i = 0; i < playlist.size(); i++) {
          SynthVoice synthVoice;
          (synthVoice = (SynthVoice) playlist.get(i)).audioFormat = format;
        }
        playlist.refresh();
        // Checked after play and refresh, so an entry that produced no voices is refused instead
        // of starting a silent thread.
        if (playlist.size() <= 0) {
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-379242560162823895L, 1209704643937387009L, -2508109553349806937L, -8416733825237162073L, -7129432334439257132L, 5342204558949089770L, 185182123820287685L, 6746194668190145419L, 3081083960534276950L, 5793737567942657581L, -541531215011624351L, -1668514320748247226L, -3890400854150502686L, 1972646604087287022L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          return;
        }
      } else {
        try {
          File file;
          if ((file = fileEntry.getFile()) == null) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
            return;
          }
          if (file.isDirectory()) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
            return;
          }
          // Opened with mode "r". The stream is closed by closeSource on every later refusal and
          // at the end of run.
          fileSource = new AudioClipStream(file.getPath(), "r", false);
        } catch (IOException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {5741820982085558705L, 4413929961825620903L, -7634978454779622624L, -649332480724103938L, 7132276317670137719L}).toString() + e);
          DialogUtil.showMessage(
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          return;
        }
        if (this.fileSource.failed) {
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          closeSource();
          return;
        }
        // Only a source reporting 0 from readFormat is accepted; any other value is refused
        // here.
        if (fileSource.readFormat() != 0) {
          DialogUtil.showMessage(
                  XmlLookupTable.lookupValue(
                          new LongStringDecoder(new long[] {-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          closeSource();
          return;
        }
        format = fileSource.getAudioFormat();
      }
      if (buffers == null) {
        initBuffers(4, 24576);
      }
      // Each segment covers size / (channels × rate). For 24576 values at 2 channels and 44100 Hz
      // that is 24576 / 88200 ≈ 0.2786, which is also what run adds to x per segment when capacity
      // equals size.
      for (int i = 0; i < 4; i++) {
        buffers[i].endValue = (double) buffers[i].size / (format.getChannels() * format.getSampleRate());
        format.getChannels();
      }
      // A line left active by an earlier preview is stopped before a new line is requested for the
      // new format.
      if (outputLine != null && outputLine.isActive()) {
        outputLine.stop();
      }
      DataLine.Info info;
      if (AudioSystem.isLineSupported(info = new DataLine.Info(SourceDataLine.class, format))) {
        try {
          outputLine = (SourceDataLine) AudioSystem.getLine(info);
          // The line buffer is at least 65536 bytes: max(24576, 65536) = 65536 with the sizes from
          // initBuffers.
          outputLine.open(format, Math.max(buffers[0].size, 65536));
        } catch (LineUnavailableException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {5741820982085558705L, 4413929961825620903L, -7634978454779622624L, -649332480724103938L, 7132276317670137719L}).toString() + e);
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3003570159613725033L, 7419984706960480577L}).toString()), 0);
          closeSource();
          return;
        }
        Thread thread;
        (thread = new Thread(this))
            .setName(new LongStringDecoder(new long[] {-6207968427423292395L, 4674078190742795238L, 4151167722086861824L}).toString());
        // playing is set before thread.start, so the loop in run sees true on its first test. The
        // buttons are flipped here on the event thread so play cannot be pressed twice.
        playing = true;
        playButton.setEnabled(false);
        stopButton.setEnabled(true);
        thread.start();
      } else {
        // No line supports this format. The failure is logged and shown, and an opened file is
        // closed; no thread is started.
        ErrorLog.logMessage(new LongStringDecoder(new long[] {-5666754948171186504L, -7751350834849635798L, 1607824317355945738L, -2494050009063885338L, -2241482146183444135L, -5242969293816267055L, -7679775686383748778L, 1448531311856547000L}).toString());
        DialogUtil.showMessage(
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6945708041220880840L, 8261553138644403358L, -3242204357362944928L, 986678616878029581L, 3796979576870030211L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4374284026022290263L, 1384175052723903008L}).toString()), 0);
        closeSource();
      }
    } else if (event.getSource() == stopButton) {
      stopPlayback();
    } else if (event.getSource() == refreshButton) {
      refresh();
    }
  }

  /**
   * Disables the button and shows the busy text while the model reloads from its root. Each call
   * builds a new handler and timer, adds that handler as a further expansion listener and starts
   * the new timer; refreshTimer then refers to the new timer. updateLabel is what restores the
   * button.
   */
  public final void refresh() {
        refreshButton.setEnabled(false);
        refreshButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6466097237401789121L, 3523548470494713149L}).toString())
                        + new LongStringDecoder(new long[] {5072275178897348097L, 6437817996508413531L}).toString());
        fileModel.loadNode(fileModel.getRoot());

        TreeSelectionHandler treeSelectionHandler1 =
                new TreeSelectionHandler(this);
        refreshTimer = new Timer(700, treeSelectionHandler1);
        refreshTimer.setRepeats(true);
        tree.getTree().addTreeExpansionListener(treeSelectionHandler1);

        if (!refreshTimer.isRunning()) {
          refreshTimer.start();
        }
      }

  /**
   * A sample or synth preview is stopped by releasing its voices, not by clearing playing. run
   * keeps streaming until the decoder reports done or every voice is paused and stopped, so the
   * sound can finish its release.
   */
  private void stopPlayback() {
    if (fileSource == null) {
      if (decoder != null) {
        decoder.releaseAt(true);
        return;
      }
      if (playlist.size() > 0) {
        for (int i = 0; i < playlist.size(); i++) {
          ((SynthVoice) playlist.get(i)).release();
        }
        return;
      }
    }
    // Reached for a file preview, or for a playlist with no voices; run's loop then ends at its
    // next test.
    playing = false;
  }

  /**
   * Closes the previewed file, if there is one, once its preview has ended or been refused.
   */
  private void closeSource() {
    if (fileSource != null) {
      try {
        fileSource.close();
      } catch (IOException e) {
        ErrorLog.logMessage(e.toString());
      }
    }
  }

  @Override
  public final void valueChanged(TreeSelectionEvent event) {
    FileEntry fileEntry;
    // Only selections from the inner tree are handled. The combo is left as it was when it is
    // hidden or no file is selected.
    if (event.getSource() == this.tree.getTree()) {
      if (!this.durationCombo.isVisible() ||
          (fileEntry = this.tree.getSelectedFile()) == null) {
        return;
      }
      // Entries that cannot be previewed disable the combo but keep its previous rows.
      if (fileEntry.isCompressed() || fileEntry.isLocked()) {
        this.durationCombo.setEnabled(false);
        return;
      }
      if (fileEntry.getIndex() < 0 && fileEntry.getCount() < 0) {
        this.durationCombo.setEnabled(false);
        return;
      }
      String[] noteNames = {
          XmlLookupTable.lookupValue(
              new LongStringDecoder(new long[] {5679094836554951956L, 7287457030152755122L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {4923771287844029182L, 2696879309244501061L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {193676170084106822L, 5489201087054107054L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {-8570319689688338091L, -724461934270657500L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {-5020794392251139157L, -1890465290232521869L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {-7082059236325121095L, -7881893303787576646L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {-6829479166690040542L, 4464670009826090241L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {259290733896193512L, 1888691959447619131L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {6150653477361773190L, -7111727287952529051L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {2076039247393715330L, -302693374087081741L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {3959378379412265400L, -4665921707873296339L}).toString()),
          XmlLookupTable.lookupValue( new LongStringDecoder(new long[] {1735472611776190054L, -8040109551119047221L}).toString()) };
      // The row index is remembered so the same note stays selected after the rows are rebuilt,
      // provided that row still exists.
      int selectedIndex = this.durationCombo.getSelectedIndex();
      this.durationCombo.setEnabled(true);
      this.durationCombo.removeAllItems();
      if (fileEntry.getIndex() < 0 && fileEntry.getCount() < 0) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -6264274997291261529L, -7378356981427652492L, 5507028049643958828L, 6962666932877203748L, -1254396952342994500L, 436496618465992048L, -8299995712053549539L, -6327285600531805847L }).toString());
        int octave = 11;
        int note = 127;
        for (int step = 0; octave > 0 && note >= 0; step++, note--) {
          if (step >= 12) {
            step = 0;
          }
          this.durationCombo.addItem(Integer.toString(octave) + new LongStringDecoder(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + noteNames[step]);
          octave--;
        }
      } else {
        int octave;
        int note;
        try {
          AudioSource3 bank = null;
          for (int i = 0; i < SessionState.pendingFiles.size(); i++) {
            // Canonical paths are compared, so different spellings of the same directory still
            // match. getCanonicalPath can throw, which falls into the IOException fallback below.
            if (fileEntry.getFile().getParentFile().getCanonicalPath().equals(((File)SessionState.pendingFiles.get(i)).getCanonicalPath())) {
              bank = (AudioSource3)SessionState.openDocuments.get(i);
              break;
            }
          }
          // Three cases: no open document or no usable count gives plain labels, a count gives
          // MixerChain probes, and an index gives SampleVoice probes.
          if (bank == null || fileEntry.getIndex() < 0) {
            if (bank == null || fileEntry.getCount() < 0) {
              octave = 11;
              note = 127;
              // 128 rows, with row i for note 127 − i. step walks the 12 names, and octave drops
              // each time step wraps, so rows 0–11 show octave 11 and rows 120–127 show octave 1.
              // The loop ends when note drops below 0.
              for (int step = 0; octave > 0 && note >= 0; step++, note--) {
                if (step >= 12) {
                  step = 0;
                  octave--;
                }
                this.durationCombo.addItem(Integer.toString(octave) + new LongStringDecoder(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + noteNames[step]);
              }
            } else {
              // Every note is test-played into one reused chain. Each label records whether the
              // note produced voices and, if so, which sample the first voice uses.
              MixerChain mixerChain = new MixerChain();
              octave = 11;
              note = 127;
              for (int step = 0; octave > 0 && note >= 0; step++, note--) {
                if (step >= 12) {
                  step = 0;
                  octave--;
                }
                String str = Integer.toString(octave) + new LongStringDecoder(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + noteNames[step];
                // A refused play and a chain left empty both get the same looked-up suffix. Rows
                // are still added, so the row-to-note mapping is kept.
                if (!bank.play(mixerChain, fileEntry.getCount(), note, 63, fileEntry.getRevision(), fileEntry.isVisible(), 1.0F)) {
                  str = str + " (" + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4981842051440417750L, 2963293256294607614L, 925136830585966522L }).toString()) + ")";
                } else if (mixerChain.size() <= 0) {
                  str = str + " (" + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4981842051440417750L, 2963293256294607614L, 925136830585966522L }).toString()) + ")";
                } else if (fileEntry.isVisible()) {
                  if (mixerChain.size() > 0 && ((SynthVoice)mixerChain.get(0)).rightSample != null) {
                    // descriptions is indexed directly by the chain's key and by the voice
                    // key below, so those values must stay inside the table.
                    str = str + " (" + ConfigTables.descriptions[mixerChain.getKey()];
                    if (ConfigTables.descriptions[mixerChain.getKey()].length() > 0)
                      str = str + ": ";
                    str = str + ((SynthVoice)mixerChain.get(0)).rightSample.name + ")";
                  }
                } else {
                  if (mixerChain.size() > 0 && ((SynthVoice)mixerChain.get(0)).rightSample != null)
                    str = str + " (" + ((SynthVoice)mixerChain.get(0)).rightSample.name + ")";
                }
                // The chain is emptied after each probe, so voices from one note are not counted
                // for the next.
                mixerChain.removeAllElements();
                this.durationCombo.addItem(str);
              }
            }
          } else {
            // One SampleVoice is reused for all 128 probes. Its key and region info describe the
            // note just played into it.
            SampleVoice sampleVoice = new SampleVoice();
            octave = 11;
            note = 127;
            for (int step = 0; octave > 0 && note >= 0; step++, note--) {
              if (step >= 12) {
                step = 0;
                octave--;
              }
              String str = Integer.toString(octave) + new LongStringDecoder(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + noteNames[step];
              // Here getIndex() is non-negative, so the conditional always passes the index.
              if (!bank.play(sampleVoice, (fileEntry.getIndex() >= 0) ? fileEntry.getIndex() : fileEntry.getCount(), note, 63, fileEntry.getRevision(), fileEntry.isVisible(), 1.0F)) {
                str = str + " (" + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4981842051440417750L, 2963293256294607614L, 925136830585966522L }).toString()) + ")";
              } else if (fileEntry.isVisible()) {
                str = str + " (" + ConfigTables.descriptions[sampleVoice.key];
                if (ConfigTables.descriptions[sampleVoice.key].length() > 0)
                  str = str + ": ";
                str = str + sampleVoice.getRegionInfo() + ")";
              } else {
                str = str + " (" + sampleVoice.getRegionInfo() + ")";
              }
              this.durationCombo.addItem(str);
            }
          }
        } catch (IOException e) {
          // When path resolution fails, the error is logged and labels without probe results are
          // listed instead.
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  793093732595906531L, -6854100681681619052L, -1966263536798367442L, 2349244110549657564L, 3468398584658669868L, 8855754980180153393L}).toString()
                  + e);
          octave = 11;
          note = 127;
          for (int step = 0; octave > 0 && note >= 0; step++, note--) {
            if (step >= 12) {
              step = 0;
            }
            this.durationCombo.addItem(Integer.toString(octave) + new LongStringDecoder(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + noteNames[step]);
            --octave;
          }
        }
      }
      // The saved row is restored only when it is still within range. Otherwise the combo keeps
      // the default selection that addItem gave it.
      if (selectedIndex >= 0 && selectedIndex < this.durationCombo.getItemCount())
        this.durationCombo.setSelectedIndex(selectedIndex);
    }
  }
}
