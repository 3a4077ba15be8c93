/*
 * Mixes a set of effect channels into interleaved stereo PCM, both for live playback through a
 * Java Sound, direct-audio or AsioAudioLine output and for offline export to a file, with optional
 * input recording and MIDI output. The caller sizes buffers with setupBuffers first. start() then
 * prepares the channels, opens the lines and pre-renders a ring of output buffers, and run(), on
 * its own thread, keeps rendering and writing them until stop(), an error or the end of the range.
 * Each chunk goes through renderChunk and renderSlice: the four ChannelWorker tasks run in an
 * eight-thread pool, enabled channelIn segments are summed into the master and sub-bus buffers,
 * bus effects, gain and pan are applied, and the ints are converted to bytes. A parallel MIDI path
 * through updateAutomation and updateMeters fills timed event queues and per-channel level points,
 * while shared static buffers on EffectChannel and the position, loop and seek flags tie all these
 * steps together.
 */
package unnamed;

import com.evdelor.CertificateRecord;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JCheckBox;

import sound.daudio.DirectAudioDevice;
import sound.daudio.DirectAudioDeviceProvider;

/**
 * Central engine object that owns the channels, buses, buffers, lines and threads used for
 * playback, recording and export. It is the Runnable of the playback thread and listens for line
 * events so that a closed line ends playback. It persists its format, position, channels, output
 * selection and master bus through saveTo and loadFrom.
 */
public final class SoundEngine implements Runnable, LineListener, Persistable {
    /**
     * Static and shared by every engine. When true and useSequencer is set, start() drives a
     * javax.sound.midi Sequencer wired to the selected MIDI output. When false, start() instead
     * opens the MIDI output and hands event delivery to PlaybackLoop and MidiSender threads.
     */
    public static boolean sequencerEnabled = true;
    /**
     * Static copy of the checkbox state from the dialog start() shows when it caps the duration at
     * 30 seconds; once true, later starts on any engine skip that dialog.
     */
    public static boolean latencyWarningIgnored;
    /**
     * Static list of SettingsRecord entries keyed by a device's description, name, vendor and
     * version. getSettingValue and getSettingFlag read it, and putSetting writes it and keeps at
     * most 10 entries. It must be assigned before any of them runs, because they iterate it
     * without a null check.
     */
    public static Vector settings;
    public EffectChannel[] channels;

    /**
     * Final stage of the mix. Its slots array holds one flag per channel, and renderSlice adds a
     * channel to the master mix only when that flag is true. start() and exportAudio() clear the
     * flag for channels routed only to sub-buses.
     */
    public EffectChain masterBus;
    /**
     * Chains taken from the enabled TrackStateList entries in start() or exportAudio(), or null
     * when none were set up. Each chain's slots mark the channels summed into it, and its settings
     * buffer holds that bus's own mix until renderSlice folds it into the master.
     */
    public EffectChain[] subBuses;
    public AudioFormat format;
    public boolean playing;
    public boolean paused;
    /**
     * The four seek flags make renderChunk and updateAutomation move their time cursors
     * differently on the next step instead of taking a plain step forward. The setters change them
     * only while playing, and start() clears all four.
     */
    private boolean seekingForward;
    private boolean seekingBackward;
    boolean seekingEnd;
    boolean seekingStart;
    boolean loopEnabled;
    boolean trackingMode;
    /**
     * Playback start time in seconds. start() aligns every segment's start to it, a loop restarts
     * from it, and the sequencer resync adds it, in microseconds, to the line's clock.
     */
    public double position;
    public double duration;
    /**
     * Microseconds subtracted when the current time is estimated as position*1e6 + line clock −
     * positionOffset. setPosition sets it to the line clock, and fast-forward and rewind adjust it
     * so the estimate follows the jumps.
     */
    public double positionOffset;
    /**
     * Ring of byte buffers the int mix is converted into before being written to a SourceDataLine.
     * setupBuffers sizes them and prepareBuffers sizes mixBuffers to match. During export only the
     * buffer at writeIndex is used.
     */
    private ByteSegment[] outputBuffers;
    private ByteSegment positionSegment;
    private ByteSegment positionCopy;
    private ByteSegment trackSegment;
    private ByteSegment trackCopy;
    /**
     * Ring positions: writeIndex is the buffer renderChunk fills next and readIndex the one run()
     * sends to the line. After start() pre-renders, readIndex sits one behind writeIndex, modulo
     * the ring length.
     */
    private int readIndex;
    private int writeIndex;
    /**
     * One interleaved int buffer per output buffer, holding the same number of samples as that
     * buffer. An AsioAudioLine is fed these directly instead of the converted bytes.
     */
    private IntSegment[] mixBuffers;
    IntSegment mainSegment;
    private IntSegment mainCopy;
    private IntSegment timeSegment;
    private IntSegment timeCopy;
    /**
     * Timed MIDI event queues, one per automation step, filled by updateMeters. In these states
     * the pan field is used as the step length in seconds and volume as the time cursor that
     * updateAutomation advances by it.
     */
    ChannelState2[] channelStates;
    /**
     * Staging queue: updateMeters merges each channel's new MIDI events here in time order and
     * then moves them to the current channelStates entry. Its pan and volume act as the step
     * length and the time cursor.
     */
    ChannelState2 masterState;
    int phaseIndex;
    int stateIndex;
    private Thread playThread;
    private Thread recordThread;
    SourceDataLine outputLine;
    TargetDataLine[] inputLines;
    public boolean recording;
    ByteSegment offsetSegment;
    /**
     * Per input group, indexed like inputLines: whether the group is enabled, its latency buffer
     * (null when the latency comes to 0 bytes), and whether the stored device flag zeroed its
     * latency. start() resizes and clears these arrays when recording.
     */
    boolean[] inputEnabled;
    byte[][] inputBuffers;
    private boolean[] inputClipped;
    MidiDevice midiOutput;
    private MidiDevice.Info midiOutputInfo;
    private Sequencer[] midiRecorders;
    public AudioClipStream fileInfo;
    public AudioDeviceInfo selectedOutput;
    public AudioDeviceInfo[] outputDevices;
    public AudioDeviceInfo[] inputDevices;
    /**
     * Sixteen accumulators of played seconds. renderChunk adds each normal step's length to the
     * current slot and moves to the next slot, wrapping after 16, whenever a chunk was trimmed at
     * the loop end.
     */
    double[] levelHistory;
    private int levelHistoryIndex;
    int timerTicks;
    public boolean finished;
    boolean limitedLength;
    int frameOffset;
    public int progress;
    public float[] trackPeakA;
    public float[] trackPeakB;
    public double[] trackTime;
    /**
     * holdA and holdB keep the largest left and right note levels seen since lastPeakTime.
     * updateMeters queues them as a level point on the channel and clears them once more than 0.1
     * s of event time has passed.
     */
    public float[] holdA;
    public float[] holdB;
    public double[] lastPeakTime;
    private Timer tickTimer;
    private ClipData clipData;
    public AudioDeviceInfo[] midiOutputDevices;
    public AudioDeviceInfo[] midiInputDevices;
    MidiSender monitor;
    private PlaybackLoop seekRunner;
    private Thread monitorThread;
    private Thread seekThread;
    public AudioDeviceInfo selectedMidi;
    /**
     * Snapshots of the master and sub-bus effect lists. refreshMasterEffects and
     * refreshSubBusEffects rebuild them under each chain's lock, so renderSlice iterates a stable
     * array.
     */
    private Track2[] masterEffects;
    private Track2[][] subBusEffects;
    transient boolean useSequencer;
    /**
     * Eight-thread pool created by start() and exportAudio(). stop(), shutdownPlayback and the
     * export exits shut it down, and renderSlice submits renderTasks to it.
     */
    private ExecutorService renderPool;
    /**
     * The four ChannelWorker tasks made in the constructor. For each slice, renderSlice sets their
     * emitPoints flag and runs the whole set with invokeAll.
     */
    private Set renderTasks;
    Sequencer sequencer;
    /**
     * MIDI devices opened for recording in start(); shutdownPlayback closes them and empties the
     * list.
     */
    private transient Vector openMidiDevices;
    /**
     * Set by the constructor from a system property test. When true, refreshDevices calls
     * DirectAudioDeviceProvider.a(), and 24-bit lines are opened through a DirectAudioDevice
     * instead of the Java Sound mixer.
     */
    private boolean directAudioEnabled;
    /**
     * Per-channel int segments sized to one slice by prepareBuffers. renderSlice sums channelIn of
     * every channel flagged enabled into the master and sub-bus buffers, and channelPan is zeroed
     * whenever it is created or resized.
     */
    public IntSegment[] channelIn;
    public IntSegment[] channelOut;
    public IntSegment[] channelGain;
    public IntSegment[] channelPan;
    public IntSegment[] channelSend;
    public IntSegment[] channelReturn;

    /**
     * Builds the channels and master bus and sets the default format. It creates the four render
     * tasks, enumerates audio devices (inputs included) and MIDI devices, and creates the
     * sequencer only when useSequencer and sequencerEnabled are both true. Buffers stay null until
     * setupBuffers and prepareBuffers run.
     */
    public SoundEngine(int channelCount, ClipData clipData, boolean useSequencer) {
      this.channels = new EffectChannel[channelCount];
      for (int i = 0; i < channelCount; i++)
        this.channels[i] = new EffectChannel();
      this.masterBus = new EffectChain();
      this.masterBus.name = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9074937279135002069L, -5646306042576801899L, -8965464074482854303L }).toString());
      this.masterBus.setSlotCount(channelCount);
      this.subBuses = null;
      this.outputBuffers = null;
      this.positionSegment = null;
      this.positionCopy = null;
      this.trackSegment = null;
      this.trackCopy = null;
      this.mixBuffers = null;
      this.mainSegment = null;
      this.mainCopy = null;
      this.timeSegment = null;
      this.timeCopy = null;
      this.channelStates = null;
      this.masterState = null;
      // Indices start at 1; start() sets their real values after pre-rendering.
      this.readIndex = 1;
      this.writeIndex = 1;
      this.phaseIndex = 1;
      this.stateIndex = 1;
      // Default format: signed 16-bit PCM at 44100 Hz, stereo, 4-byte frames, little-endian.
      this.format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);
      this.playing = false;
      this.seekingForward = false;
      this.seekingBackward = false;
      this.paused = false;
      this.seekingEnd = false;
      this.seekingStart = false;
      this.loopEnabled = false;
      this.trackingMode = false;
      this.outputLine = null;
      this.position = 0.0D;
      this.duration = 0.0D;
      this.positionOffset = 0.0D;
      this.inputLines = null;
      this.recording = false;
      this.offsetSegment = null;
      this.fileInfo = null;
      this.levelHistory = new double[16];
      this.levelHistoryIndex = 0;
      this.timerTicks = 0;
      this.frameOffset = 0;
      this.progress = 0;
      this.finished = false;
      // limitedLength starts true, so the 30-second guard in renderSlice applies until start() or
      // exportAudio() decide otherwise.
      this.limitedLength = true;
      this.tickTimer = null;
      this.clipData = clipData;
      this.playThread = null;
      this.recordThread = null;
      this.inputEnabled = null;
      this.inputBuffers = null;
      this.channelIn = new IntSegment[channelCount];
      this.channelOut = new IntSegment[channelCount];
      this.channelGain = new IntSegment[channelCount];
      this.channelPan = new IntSegment[channelCount];
      this.channelSend = new IntSegment[channelCount];
      this.channelReturn = new IntSegment[channelCount];
      this.renderTasks = new HashSet();
      // Four ChannelWorker tasks, numbered 0 to 3, each holding this engine; renderSlice runs all
      // of them for every slice.
      for (int i = 0; i < 4; i++) {
        ChannelWorker worker = new ChannelWorker(this, i);
        this.renderTasks.add(worker);
      }
      this.directAudioEnabled = false;
      // The property value is lowercased and tested for a substring; a match turns on the
      // direct-audio path before devices are enumerated.
      String osName = System.getProperty(new LongStringDecoder(new long[] { -8437975004277874009L, -8881139391506725261L }).toString(), new LongStringDecoder(new long[] { -7073935148806643832L, -9079283067205014455L }).toString()).toLowerCase(Locale.ENGLISH);
      if (osName.indexOf(new LongStringDecoder(new long[] { -1767397798920322321L, -2283564264813932305L }).toString()) >= 0)
        this.directAudioEnabled = true;
      refreshDevices(true);
      this.midiOutputDevices = null;
      this.openMidiDevices = new Vector(0);
      // MIDI devices are scanned twice, once to count and once to fill an array of exactly that
      // size. In javax.sound.midi a maximum of -1 receivers or transmitters means no limit, so
      // such devices are listed along with those that report a positive limit.
      MidiDevice.Info[] midiDeviceInfo = MidiSystem.getMidiDeviceInfo();
      try {
        int count = 0;
        for (int i = 0; i < midiDeviceInfo.length; i++) {
          int maxReceivers;
          if ((maxReceivers = MidiSystem.getMidiDevice(midiDeviceInfo[i]).getMaxReceivers()) > 0 || maxReceivers == -1)
            count++;
        }
        if (count > 0) {
          this.midiOutputDevices = new AudioDeviceInfo[count];
          int index = 0;
          for (int i = 0; i < midiDeviceInfo.length; i++) {
            int maxReceivers;
            if ((maxReceivers = MidiSystem.getMidiDevice(midiDeviceInfo[i]).getMaxReceivers()) > 0 || maxReceivers == -1) {
              AudioDeviceInfo deviceInfo = new AudioDeviceInfo();
              deviceInfo.description = midiDeviceInfo[i].getDescription();
              deviceInfo.name = midiDeviceInfo[i].getName();
              deviceInfo.version = midiDeviceInfo[i].getVersion();
              deviceInfo.vendor = midiDeviceInfo[i].getVendor();
              this.midiOutputDevices[index++] = deviceInfo;
            }
          }
          // The first MIDI device that accepts receivers becomes the default MIDI selection.
          this.selectedMidi = this.midiOutputDevices[0];
        } else {
          this.midiOutputDevices = null;
        }
        count = 0;
        for (int i = 0; i < midiDeviceInfo.length; i++) {
          int maxTransmitters;
          if ((maxTransmitters = MidiSystem.getMidiDevice(midiDeviceInfo[i]).getMaxTransmitters()) > 0 || maxTransmitters == -1)
            count++;
        }
        if (count > 0) {
          this.midiInputDevices = new AudioDeviceInfo[count];
          int index = 0;
          for (int i = 0; i < midiDeviceInfo.length; i++) {
            int maxTransmitters;
            if ((maxTransmitters = MidiSystem.getMidiDevice(midiDeviceInfo[i]).getMaxTransmitters()) > 0 || maxTransmitters == -1) {
              AudioDeviceInfo deviceInfo = new AudioDeviceInfo();
              deviceInfo.description = midiDeviceInfo[i].getDescription();
              deviceInfo.name = midiDeviceInfo[i].getName();
              deviceInfo.version = midiDeviceInfo[i].getVersion();
              deviceInfo.vendor = midiDeviceInfo[i].getVendor();
              this.midiInputDevices[index++] = deviceInfo;
            }
          }
        } else {
          this.midiInputDevices = null;
        }
      } catch (MidiUnavailableException e) {
        // A device that cannot be opened ends the whole scan. Arrays already assigned keep their
        // values, and the failure is logged and shown to the user.
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                8415809616697539786L, 7758326950775676014L, -5123733314459547666L, 1508572280065868917L,
                -5872276184778527193L }).toString() + e);
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        1499657298300987039L, -3953907886648020447L, -8342249123501620720L, 1320517786049127347L,
                        8141250570953645278L, -1866746592640771390L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9164358150421035508L, -8814991548240986839L }).toString()), 0);
      }
      // Meter arrays get one zeroed entry per channel.
      this.trackPeakA = new float[this.channels.length];
      this.trackPeakB = new float[this.channels.length];
      this.trackTime = new double[this.channels.length];
      this.holdA = new float[this.channels.length];
      this.holdB = new float[this.channels.length];
      this.lastPeakTime = new double[this.channels.length];
      for (int i = 0; i < this.channels.length; i++) {
        this.trackPeakA[i] = 0.0F;
        this.trackPeakB[i] = 0.0F;
        this.trackTime[i] = 0.0D;
        this.holdA[i] = 0.0F;
        this.holdB[i] = 0.0F;
        this.lastPeakTime[i] = 0.0D;
      }
      this.masterEffects = null;
      this.subBusEffects = null;
      this.useSequencer = useSequencer;
      this.midiOutput = null;
      this.midiOutputInfo = null;
      this.sequencer = null;
      // Only when both switches are on is the sequencer created here; otherwise it stays null
      // until initSequencer runs.
      if (this.useSequencer && sequencerEnabled)
        initSequencer();
    }

    /**
     * Asks for a sequencer with no default connection, getSequencer(false), so start() can attach
     * its transmitter to the chosen MIDI output. On failure the field stays null, and the
     * sequencer paths test for that.
     */
    public final void initSequencer() {
      try {
        this.sequencer = MidiSystem.getSequencer(false);
      } catch (MidiUnavailableException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                8901180981583196966L, -6317078070037029554L, -7682664103484952731L, 1808360620756323853L,
                8529844564574816254L }).toString() + e);
        this.sequencer = null;
        DialogUtil.showMessage(
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8165470961484357337L, 2059705821169457169L, 480244300522188396L, 1890580917019704559L, 8131286279356420071L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1738232287165521958L, 1675466554134237383L }).toString()), 0);
      }
    }

    /**
     * Rebuilds outputDevices, and inputDevices when includeInputs is set, from the Java Sound
     * mixers plus the AsioDriver drivers. Each list is built by counting first and then filling an
     * array of that size, so both passes must select the same devices. A SecurityException or
     * IllegalArgumentException is logged and shown, and then ends the program.
     */
    private void refreshDevices(boolean includeInputs) {
      if (this.directAudioEnabled)
        DirectAudioDeviceProvider.a();
      Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
      int outputCount = 0;
      try {
        // A mixer counts once if any of its source lines is a SourceDataLine with at least one
        // format; the found flag stops a second match from counting it again.
        for (int i = 0; i < mixerInfo.length; i++) {
          Line.Info[] sourceLineInfo = AudioSystem.getMixer(mixerInfo[i]).getSourceLineInfo();
          boolean found = false;
          for (int j = 0; j < sourceLineInfo.length && !found; j++) {
            if (sourceLineInfo[j].getLineClass() == SourceDataLine.class &&
                    ((DataLine.Info) sourceLineInfo[j]).getFormats().length > 0) {
              outputCount++;
              found = true;
            }
          }
        }
        List driverNames = null;
        int asioCount = 0;
        // Each AsioDriver driver name adds one output entry after the mixer entries, and only its
        // name is filled in.
        if (AsioDriver.ASIO_AVAIABLE)
          asioCount = (driverNames = AsioDriver.getDriverNames()).size();
        if (outputCount + asioCount > 0) {
          this.outputDevices = new AudioDeviceInfo[outputCount + asioCount];
          int index = 0;
          for (int i = 0; i < mixerInfo.length; i++) {
            Line.Info[] sourceLineInfo = AudioSystem.getMixer(mixerInfo[i]).getSourceLineInfo();
            boolean found = false;
            for (int j = 0; j < sourceLineInfo.length && !found; j++) {
              if (sourceLineInfo[j].getLineClass() == SourceDataLine.class &&
                      ((DataLine.Info) sourceLineInfo[j]).getFormats().length > 0) {
                this.outputDevices[index] = new AudioDeviceInfo();
                this.outputDevices[index++].copyFrom(mixerInfo[i]);
                found = true;
              }
            }
          }
          for (int i = 0; i < asioCount && driverNames != null; i++) {
            this.outputDevices[index] = new AudioDeviceInfo();
            this.outputDevices[index++].name = (String) driverNames.get(i);
          }
        } else {
          this.outputDevices = null;
        }
        if (this.outputDevices != null && this.outputDevices.length > 0) {
          if (this.selectedOutput != null) {
            for (int i = 0; i < this.outputDevices.length; i++) {
              if (this.outputDevices[i].description.equals(this.selectedOutput.description)) {
                this.selectedOutput.copyFrom(this.outputDevices[i]);
                this.selectedOutput.setIndex(i);
              }
            }
            this.selectedOutput = new AudioDeviceInfo();
            this.selectedOutput.copyFrom(this.outputDevices[0]);
            this.selectedOutput.setIndex(0);
          } else {
            // With no earlier selection, the first output device becomes the selection, at index
            // 0.
            this.selectedOutput = new AudioDeviceInfo();
            this.selectedOutput.copyFrom(this.outputDevices[0]);
            this.selectedOutput.setIndex(0);
          }
        }
        // Callers that only need outputs stop here, so inputDevices and the channels' input
        // selections keep their old values.
        if (!includeInputs)
          return;
        int inputCount = 0;
        for (int i = 0; i < mixerInfo.length; i++) {
          Line.Info[] targetLineInfo = AudioSystem.getMixer(mixerInfo[i]).getTargetLineInfo();
          boolean found = false;
          for (int j = 0; j < targetLineInfo.length && !found; j++) {
            if (targetLineInfo[j].getLineClass() == TargetDataLine.class &&
                    ((DataLine.Info) targetLineInfo[j]).getFormats().length > 0) {
              inputCount++;
              found = true;
            }
          }
        }
        int asioInputCount = 0;
        // Each driver is loaded to read its input count and gets one entry per pair of inputs,
        // rounding up: 5 inputs give pair starts 0, 2 and 4, so 3 entries. The driver is unloaded
        // right away, and a driver that throws AsioException adds nothing.
        if (AsioDriver.ASIO_AVAIABLE) {
          driverNames = AsioDriver.getDriverNames();
          for (int i = 0; i < driverNames.size(); i++) {
            try {
              AsioDriver driver;
              int numChannelsInput = (driver = AsioDriver.getDriver((String) driverNames.get(i))).getNumChannelsInput();
              for (int channel = 0; channel < numChannelsInput; channel += 2)
                asioInputCount++;
              driver.shutdownAndUnloadDriver();
            } catch (AsioException e) {}
          }
        }
        if (inputCount + asioInputCount > 0) {
          this.inputDevices = new AudioDeviceInfo[inputCount + asioInputCount];
          int index = 0;
          for (int i = 0; i < mixerInfo.length; i++) {
            Line.Info[] targetLineInfo = AudioSystem.getMixer(mixerInfo[i]).getTargetLineInfo();
            boolean found = false;
            for (int j = 0; j < targetLineInfo.length && !found; j++) {
              if (targetLineInfo[j].getLineClass() == TargetDataLine.class &&
                      ((DataLine.Info) targetLineInfo[j]).getFormats().length > 0) {
                this.inputDevices[index] = new AudioDeviceInfo();
                this.inputDevices[index++].copyFrom(mixerInfo[i]);
                found = true;
              }
            }
          }
          // The fill pass repeats the per-driver walk. A full pair is named with both 1-based
          // channel numbers and a trailing odd channel with one, so 5 inputs give names carrying 1
          // and 2, then 3 and 4, then 5 alone.
          if (driverNames != null)
            for (int i = 0; i < driverNames.size(); i++) {
              try {
                AsioDriver driver;
                int numChannelsInput = (driver = AsioDriver.getDriver((String) driverNames.get(i))).getNumChannelsInput();
                for (int channel = 0; channel < numChannelsInput; channel += 2) {
                  this.inputDevices[index] = new AudioDeviceInfo();
                  if (channel + 2 <= numChannelsInput) {
                    this.inputDevices[index++].name = (String) driverNames.get(i) +
                            new LongStringDecoder(new long[] { -2061580484979163057L, 6625337324655413937L }).toString() + (channel + 1) +
                            new LongStringDecoder(new long[] { -4102015960766077935L, -8281978734859375896L }).toString() + (channel + 2) +
                            new LongStringDecoder(new long[] { 5945166961429735020L, 8935298166356813775L }).toString();
                  } else {
                    this.inputDevices[index++].name = (String) driverNames.get(i) +
                            new LongStringDecoder(new long[] { -2061580484979163057L, 6625337324655413937L }).toString() + (channel + 1) +
                            new LongStringDecoder(new long[] { 5945166961429735020L, 8935298166356813775L }).toString();
                  }
                }
                driver.shutdownAndUnloadDriver();
              } catch (AsioException e) {}
            }
        } else {
          this.inputDevices = null;
        }
        // After a refresh, every channel's input selection points at the first input device, index
        // 0.
        if (this.inputDevices != null && this.inputDevices.length > 0)
          for (int i = 0; i < this.channels.length; i++) {
            this.channels[i].primaryParams.copyFrom(this.inputDevices[0]);
            this.channels[i].primaryParams.setIndex(0);
          }
      } catch (SecurityException | IllegalArgumentException e) {
        // Enumeration failures are fatal: the error is logged and shown, then System.exit(0) ends
        // the JVM.
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                427146143634316680L, 1724254440721494456L, 145405860577788797L, -6415076014278241425L,
                3884969020220039946L, -2475678876727088671L }).toString() + e);
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        9166621465110301125L, -7314174565044576652L, 3230912946206689605L, 2437708765162622680L,
                        -8092775045241197740L, -6119244201907175961L, -7597064790543433190L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9164358150421035508L, -8814991548240986839L }).toString()), 0);
        System.exit(0);
      }
    }

    /**
     * Returns the engine to a fresh-project state. Channels and the master bus are reset,
     * sub-buses dropped and the default format restored, with every transport flag off and the
     * meters zeroed. The output and each channel's input, with mode 0, go back to the first
     * device, and the sequencer's sequence is cleared. Buffers from setupBuffers and
     * prepareBuffers, and the device lists, are kept.
     */
    public final void reset() {
      for (int i = 0; i < this.channels.length; i++)
        this.channels[i].reset();
      this.masterBus.reset();
      this.subBuses = null;
      this.readIndex = 1;
      this.writeIndex = 1;
      this.phaseIndex = 1;
      this.stateIndex = 1;
      this.format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);
      this.playing = false;
      this.seekingForward = false;
      this.seekingBackward = false;
      this.paused = false;
      this.seekingEnd = false;
      this.seekingStart = false;
      this.loopEnabled = false;
      this.trackingMode = false;
      this.outputLine = null;
      this.position = 0.0D;
      this.duration = 0.0D;
      this.inputLines = null;
      this.recording = false;
      this.frameOffset = 0;
      this.positionOffset = 0.0D;
      this.fileInfo = null;
      this.levelHistory = new double[16];
      this.levelHistoryIndex = 0;
      this.timerTicks = 0;
      this.progress = 0;
      this.finished = false;
      this.tickTimer = null;
      this.trackPeakA = new float[this.channels.length];
      this.trackPeakB = new float[this.channels.length];
      this.trackTime = new double[this.channels.length];
      this.holdA = new float[this.channels.length];
      this.holdB = new float[this.channels.length];
      this.lastPeakTime = new double[this.channels.length];
      for (int i = 0; i < this.channels.length; i++) {
        this.trackPeakA[i] = 0.0F;
        this.trackPeakB[i] = 0.0F;
        this.trackTime[i] = 0.0D;
        this.holdA[i] = 0.0F;
        this.holdB[i] = 0.0F;
        this.lastPeakTime[i] = 0.0D;
      }
      if (this.outputDevices != null && this.outputDevices.length > 0)
        this.selectedOutput.copyFrom(this.outputDevices[0]);
      if (this.inputDevices != null && this.inputDevices.length > 0) {
        for (int i = 0; i < this.channels.length; i++) {
          this.channels[i].primaryParams.copyFrom(this.inputDevices[0]);
          this.channels[i].primaryParams.setIndex(0);
          this.channels[i].primaryParams.setMode(0);
        }
      }
      this.masterEffects = null;
      this.subBusEffects = null;
      // setSequence(null) unloads any MIDI sequence; the InvalidMidiDataException it declares is
      // ignored.
      if (this.sequencer != null)
        try {
          this.sequencer.setSequence((Sequence) null);
        } catch (InvalidMidiDataException e) {}
    }

    /**
     * An out-of-range index is logged and gives null, so callers have to check the result.
     */
    public final EffectChannel getChannel(int index) {
      if (index >= 0 && index < this.channels.length)
        return this.channels[index];
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              2822854610886426603L, 457885750399848232L, 7553827174963873752L, -8531325340178084275L,
              4660808427625062482L, -1863849118317286180L, 5249920113665578815L }).toString());
      return null;
    }

    public final EffectChain getBus() {
      return this.masterBus;
    }

    public final AudioFormat getFormat() {
      return this.format;
    }

    /**
     * Keeps the sample rate and sample size of newFormat but always builds a stereo, little-endian
     * format whose frame rate equals the sample rate. 8-bit becomes unsigned PCM with 2-byte
     * frames, 16-bit signed with 4, 24-bit signed with 6 and 32-bit float with 8. Any other size
     * stays signed PCM with 2-byte frames.
     */
    public final void setFormat(AudioFormat newFormat) {
      AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
      int frameSize = 2;
      if (newFormat.getSampleSizeInBits() == 8) {
        encoding = AudioFormat.Encoding.PCM_UNSIGNED;
      } else if (newFormat.getSampleSizeInBits() == 16) {
        frameSize = 4;
      } else if (newFormat.getSampleSizeInBits() == 24) {
        frameSize = 6;
      } else if (newFormat.getSampleSizeInBits() == 32) {
        encoding = AudioFormat.Encoding.PCM_FLOAT;
        frameSize = 8;
      }
      this.format = new AudioFormat(encoding, newFormat.getSampleRate(), newFormat.getSampleSizeInBits(), 2, frameSize, newFormat.getSampleRate(), false);
    }

    /**
     * While playing, it waits for the output line to drain and then takes the line's microsecond
     * clock as positionOffset. Then position*1e6 + clock − offset starts exactly at the new
     * position, and any pending seek to start or end is dropped. When stopped, the offset is
     * simply 0.
     */
    public final void setPosition(double position) {
      this.position = position;
      if (this.playing) {
        this.outputLine.drain();
        this.positionOffset = getMicrosecondPosition();
        this.seekingStart = false;
        this.seekingEnd = false;
        return;
      }
      this.positionOffset = 0.0D;
    }

    public final void setDuration(double duration) {
      this.duration = duration;
    }

    /**
     * Microseconds played by the output line, or 0 before any line is open.
     */
    public final long getMicrosecondPosition() {
      if (this.outputLine != null)
        return this.outputLine.getMicrosecondPosition();
      return 0L;
    }

    public final int getOutputDeviceCount() {
      if (this.outputDevices == null)
        return 0;
      return this.outputDevices.length;
    }

    /**
     * An index outside the device array is logged and gives null.
     */
    public final AudioDeviceInfo getOutputDevice(int index) {
      if (index >= 0 && index < this.outputDevices.length)
        return this.outputDevices[index];
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              4204513285883890777L, -4544860994764908543L, -1561017420703796090L, 4539685930291522671L,
              -5315879046893056689L, 1134896976615607076L, 6223436784183157920L, -198661509827053828L }).toString());
      return null;
    }

    public final AudioDeviceInfo[] getOutputDevices() {
      return this.outputDevices;
    }

    /**
     * Looks at the channel's queue of level points and answers true when the oldest point is
     * earlier than the given time. An empty queue gives false, and so does a bad index, which is
     * also logged.
     */
    public final boolean hasEventBefore(double time, int index) {
      if (index >= 0 && index < this.channels.length) {
        EffectChannel channel = this.channels[index];
        if (channel.auxSends.size() > 0 && ((TimedPoint) channel.auxSends.get(0)).time < time)
          return true;
        return false;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -3947504456037531563L, 4100704631961480963L, 1938184315564659178L, -9165697229093522933L,
              -7075376962884073511L, 879310156523925956L, -6763100433446858020L, 5670095688774722398L }).toString());
      return false;
    }

    /**
     * Peeks at the oldest queued level point and returns its x value without removing it; the
     * result is 0 when the queue is empty or the index is bad.
     */
    public final float getLevel(int index) {
      if (index >= 0 && index < this.channels.length) {
        EffectChannel channel;
        if ((channel = this.channels[index]).auxSends.size() <= 0)
          return 0.0F;
        return ((TimedPoint) channel.auxSends.get(0)).x;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -5837584560912952946L, -8888740653132064778L, 1084241828695862116L, -6494733421545568299L,
              8657053451106163241L, 6632985588752758794L, 5364566353968929710L }).toString());
      return 0.0F;
    }

    /**
     * Returns the oldest queued level point's y value and removes that point, so getLevel followed
     * by pollLevel reads both values of the same point. updateMeters adds the points through
     * addAuxSend.
     */
    public final float pollLevel(int index) {
      if (index >= 0 && index < this.channels.length) {
        EffectChannel channel;
        if ((channel = this.channels[index]).auxSends.size() <= 0)
          return 0.0F;
        float level = ((TimedPoint) channel.auxSends.get(0)).y;
        channel.auxSends.remove(0);
        return level;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -5165167365085751530L, -7619492380115037613L, 6450532321582669199L, -8819737414960223060L,
              3820522021670066130L, -5881856388132171028L, -1574423571898803842L }).toString());
      return 0.0F;
    }

    public final AudioDeviceInfo getSelectedOutput() {
      return this.selectedOutput;
    }

    /**
     * Writes in order: channel count, sample rate, sample size, format channel count, position,
     * each channel, the selected output, then the master bus. The first part that reports failure
     * stops the write with false, and an IOException is logged and also gives false. loadFrom must
     * read in the same order.
     */
    @Override
    public final boolean saveTo(WriteInterface out) {
      try {
        out.writeInt(this.channels.length);
        out.writeFloat(this.format.getSampleRate());
        out.writeShort(this.format.getSampleSizeInBits());
        out.writeShort(this.format.getChannels());
        out.writeDouble(this.position);
        for (int i = 0; i < this.channels.length; i++) {
          if (!this.channels[i].saveTo(out))
            return false;
        }
        if (!this.selectedOutput.saveTo(out))
          return false;
        if (!this.masterBus.saveTo(out))
          return false;
        return true;
      } catch (IOException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -2750069149100633633L, -2854299441812051558L, 8528639702707994477L, 1894842982651767138L,
                1500811322823780117L }).toString() + e);
        return false;
      }
    }

    /**
     * Reads back what saveTo wrote. Each restored input and output selection is re-bound by its
     * stored index to the current device list, falling back to the first device when the index is
     * past the end. The master bus is read only when DoubleCodec.fileVersion is above 5.05, and
     * the format is rebuilt only after every read has succeeded.
     */
    @Override
    public final boolean loadFrom(ReadInterface in) {
      float sampleRate;
      short sampleSize;
      short channelCount;
      try {
        int count = in.readInt();
        sampleRate = in.readFloat();
        sampleSize = in.readShort();
        channelCount = in.readShort();
        this.position = in.readDouble();
        // When the stored count differs, every channel is replaced by a new one before loading;
        // with an equal count, the existing channels are loaded over.
        if (this.channels.length != count) {
          this.channels = new EffectChannel[count];
          for (int i = 0; i < count; i++)
            this.channels[i] = new EffectChannel();
        }
        for (int i = 0; i < count; i++) {
          if (!this.channels[i].loadFrom(in))
            return false;
          if (this.inputDevices != null)
            if (this.channels[i].primaryParams.index < this.inputDevices.length) {
              this.channels[i].primaryParams.copyFrom(this.inputDevices[this.channels[i].primaryParams.index]);
            } else if (this.inputDevices.length > 0) {
              this.channels[i].primaryParams.copyFrom(this.inputDevices[0]);
            }
        }
        if (!this.selectedOutput.loadFrom(in))
          return false;
        if (DoubleCodec.fileVersion > 5.05D && !this.masterBus.loadFrom(in))
          return false;
        if (this.outputDevices != null) {
          if (this.selectedOutput.index < this.outputDevices.length) {
            this.selectedOutput.copyFrom(this.outputDevices[this.selectedOutput.index]);
          } else if (this.outputDevices.length > 0) {
            this.selectedOutput.copyFrom(this.outputDevices[0]);
          }
        }
      } catch (IOException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -6050790142626826957L, 8992240072607370248L, 6947718429524961869L, 70331642106599172L,
                679892234318115482L }).toString() + e);
        return false;
      }
      // Frame size is bytes per sample times channel count: 16-bit stereo gives 4 and 24-bit
      // stereo gives 6. 8-bit samples and any unrecognised size keep one byte per channel, with
      // unsigned PCM for 8-bit and float PCM for 32-bit. Unlike setFormat, this uses the stored
      // channel count.
      AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
      int frameSize = channelCount;
      if (sampleSize == 8) {
        encoding = AudioFormat.Encoding.PCM_UNSIGNED;
      } else if (sampleSize == 16) {
        frameSize = 2 * channelCount;
      } else if (sampleSize == 24) {
        frameSize = 3 * channelCount;
      } else if (sampleSize == 32) {
        encoding = AudioFormat.Encoding.PCM_FLOAT;
        frameSize = 4 * channelCount;
      }
      this.format = new AudioFormat(encoding, sampleRate, sampleSize, channelCount, frameSize, sampleRate, false);
      return true;
    }

    /**
     * Sizes every int buffer to one output buffer's worth of samples, so setupBuffers must have
     * run first. Example: a 4096-byte output buffer at 16-bit stereo has 4-byte frames, which
     * gives 1024 frames × 2 = 2048 ints lasting 2048 / (44100 × 2) ≈ 0.0232 s. Buffers are
     * reallocated only when their size differs. EffectChannel.bufferA and bufferB are static, so
     * one engine's call resizes them for all engines.
     */
    public final void prepareBuffers() {
      int frameBytes = this.format.getChannels() * this.format.getSampleSizeInBits() / 8;
      // size counts interleaved samples rather than frames, and length is in seconds.
      int size = this.outputBuffers[0].size / frameBytes * this.format.getChannels();
      double length = size / ((double) this.format.getSampleRate() * this.format.getChannels());
      if (this.mixBuffers == null)
        this.mixBuffers = new IntSegment[this.outputBuffers.length];
      if (this.mixBuffers.length != this.outputBuffers.length)
        this.mixBuffers = new IntSegment[this.outputBuffers.length];
      for (int i = 0; i < this.mixBuffers.length; i++) {
        if (this.mixBuffers[i] == null)
          this.mixBuffers[i] = new IntSegment();
        if (this.mixBuffers[i].size != size)
          this.mixBuffers[i].setSize(size);
        // Each mix buffer covers 0 to length seconds until renderChunk sets its start.
        this.mixBuffers[i].startValue = 0.0D;
        this.mixBuffers[i].endValue = length;
      }
      if (this.mainSegment == null)
        this.mainSegment = new IntSegment();
      if (this.mainCopy == null)
        this.mainCopy = new IntSegment();
      if (this.mainSegment.size != size)
        this.mainSegment.setSize(size);
      if (this.mainCopy.size != size)
        this.mainCopy.setSize(size);
      if (EffectChannel.bufferA == null)
        EffectChannel.bufferA = new IntSegment();
      if (EffectChannel.bufferA.size != size)
        EffectChannel.bufferA.setSize(size);
      if (EffectChannel.bufferB == null)
        EffectChannel.bufferB = new IntSegment();
      if (EffectChannel.bufferB.size != size)
        EffectChannel.bufferB.setSize(size);
      if (this.timeSegment == null)
        this.timeSegment = new IntSegment();
      if (this.timeSegment.size != size)
        this.timeSegment.setSize(size);
      if (this.timeCopy == null)
        this.timeCopy = new IntSegment();
      if (this.timeCopy.size != size)
        this.timeCopy.setSize(size);
      if (this.masterBus.settings.size != size)
        this.masterBus.settings.setSize(size);
      // Per-channel segments take mainSegment's size, which equals the size computed above.
      int segmentSize = this.mainSegment.size;
      for (int i = 0; i < this.channels.length; i++) {
        if (this.channelIn[i] == null) {
          this.channelIn[i] = new IntSegment();
          this.channelIn[i].setSize(segmentSize);
        }
        if (this.channelIn[i].size != segmentSize)
          this.channelIn[i].setSize(segmentSize);
        if (this.channelOut[i] == null) {
          this.channelOut[i] = new IntSegment();
          this.channelOut[i].setSize(segmentSize);
        }
        if (this.channelOut[i].size != segmentSize)
          this.channelOut[i].setSize(segmentSize);
        if (this.channelGain[i] == null) {
          this.channelGain[i] = new IntSegment();
          this.channelGain[i].setSize(segmentSize);
        }
        if (this.channelGain[i].size != segmentSize)
          this.channelGain[i].setSize(segmentSize);
        if (this.channelPan[i] == null) {
          this.channelPan[i] = new IntSegment();
          this.channelPan[i].setSize(segmentSize);
          // Pan segments are zeroed whenever they are created or resized; the other per-channel
          // segments are not cleared here.
          for (int j = 0; j < segmentSize; j++)
            this.channelPan[i].values[j] = 0;
        }
        if (this.channelPan[i].size != segmentSize) {
          this.channelPan[i].setSize(segmentSize);
          for (int j = 0; j < segmentSize; j++)
            this.channelPan[i].values[j] = 0;
        }
        if (this.channelSend[i] == null) {
          this.channelSend[i] = new IntSegment();
          this.channelSend[i].setSize(segmentSize);
        }
        if (this.channelSend[i].size != segmentSize)
          this.channelSend[i].setSize(segmentSize);
        if (this.channelReturn[i] == null) {
          this.channelReturn[i] = new IntSegment();
          this.channelReturn[i].setSize(segmentSize);
        }
        if (this.channelReturn[i].size != segmentSize)
          this.channelReturn[i].setSize(segmentSize);
      }
    }

    /**
     * Allocates the byte-side buffers and the MIDI state queues. bufferSize and offsetSize are
     * rounded up to whole frames, so at 16-bit stereo 4098 becomes 4100, and each length in
     * seconds is bytes / (rate × frame bytes), about 0.0232 s for 4096 bytes at 44100 Hz. step
     * becomes the pan field, that is the step length, of every ChannelState2, including the master
     * state and the shared EffectChannel.renderer. Each channel state's time cursor is reset to 0.
     */
    public final void setupBuffers(int bufferCount, int bufferSize, int stateCount, double step, int offsetSize) {
      int frameBytes = this.format.getChannels() * this.format.getSampleSizeInBits() / 8;
      while (bufferSize % frameBytes != 0)
        bufferSize++;
      while (offsetSize % frameBytes != 0)
        offsetSize++;
      double bufferLength = bufferSize / ((double) this.format.getSampleRate() * frameBytes);
      double offsetLength = offsetSize / ((double) this.format.getSampleRate() * frameBytes);
      if (this.outputBuffers == null)
        this.outputBuffers = new ByteSegment[bufferCount];
      if (this.outputBuffers.length != bufferCount)
        this.outputBuffers = new ByteSegment[bufferCount];
      for (int i = 0; i < bufferCount; i++) {
        if (this.outputBuffers[i] == null)
          this.outputBuffers[i] = new ByteSegment();
        if (this.outputBuffers[i].size != bufferSize)
          this.outputBuffers[i].setSize(bufferSize);
        this.outputBuffers[i].startValue = 0.0D;
        this.outputBuffers[i].endValue = bufferLength;
      }
      if (this.positionSegment == null)
        this.positionSegment = new ByteSegment();
      if (this.positionCopy == null)
        this.positionCopy = new ByteSegment();
      if (this.positionSegment.size != bufferSize)
        this.positionSegment.setSize(bufferSize);
      if (this.positionCopy.size != bufferSize)
        this.positionCopy.setSize(bufferSize);
      // typeRegistry and classRegistry are static EffectChannel buffers shared by all engines;
      // start() fills classRegistry with silence, and renderChunk copies it over each output
      // buffer.
      if (EffectChannel.typeRegistry == null)
        EffectChannel.typeRegistry = new ByteSegment();
      if (EffectChannel.typeRegistry.size != bufferSize)
        EffectChannel.typeRegistry.setSize(bufferSize);
      if (EffectChannel.classRegistry == null)
        EffectChannel.classRegistry = new ByteSegment();
      if (EffectChannel.classRegistry.size != bufferSize)
        EffectChannel.classRegistry.setSize(bufferSize);
      if (this.trackSegment == null)
        this.trackSegment = new ByteSegment();
      if (this.trackSegment.size != bufferSize)
        this.trackSegment.setSize(bufferSize);
      if (this.trackCopy == null)
        this.trackCopy = new ByteSegment();
      if (this.trackCopy.size != bufferSize)
        this.trackCopy.setSize(bufferSize);
      // offsetSegment has its own size and time span and is passed to each channel's audio stream
      // by isSendsReady, starting at frameOffset 0.
      if (this.offsetSegment == null)
        this.offsetSegment = new ByteSegment();
      if (this.offsetSegment.size != offsetSize)
        this.offsetSegment.setSize(offsetSize);
      this.offsetSegment.startValue = 0.0D;
      this.offsetSegment.endValue = offsetLength;
      new ByteSegment();
      this.frameOffset = 0;
      if (this.channelStates == null)
        this.channelStates = new ChannelState2[stateCount];
      if (this.channelStates.length != stateCount)
        this.channelStates = new ChannelState2[stateCount];
      for (int i = 0; i < stateCount; i++) {
        if (this.channelStates[i] == null) {
          this.channelStates[i] = new ChannelState2();
          this.channelStates[i].pan = step;
        }
        if (this.channelStates[i].pan != step)
          this.channelStates[i].pan = step;
        this.channelStates[i].volume = 0.0D;
      }
      if (this.masterState == null)
        this.masterState = new ChannelState2();
      if (this.masterState.pan != step)
        this.masterState.pan = step;
      if (EffectChannel.renderer == null)
        EffectChannel.renderer = new ChannelState2();
      if (EffectChannel.renderer.pan != step)
        EffectChannel.renderer.pan = step;
    }

    /**
     * Adds source to the channel's source list; a null source or a bad index is only logged.
     */
    public final void setChannelInput(AudioSettings source, int index) {
      if (source == null) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -5354738591921071337L, 4987003012519077813L, 3906330741601566353L, 8988257534671501846L,
                433873428394266816L, 7660602235723976474L, 5679674673541021291L, 1307974447532615202L }).toString());
        return;
      }
      if (index >= 0 && index < this.channels.length) {
        this.channels[index].addSource(source);
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -5190007973770549850L, -7865924865287686229L, -4553047505278525896L, 4967069278887981676L,
              -3031247101077905120L, 1687840175175172599L }).toString());
    }

    /**
     * Sets the channel's audioStream, which start() uses to group recording channels by input
     * device and which isSendsReady writes to.
     */
    public final void setChannelOutput(AudioClipStream stream, int index) {
      if (stream == null) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                4944970510068577338L, 6924513217089729893L, 5128311331215061543L, 1956440454082101482L,
                -8203520902272653330L, 6369727197217951572L, -1374246863754989336L, 3538283946535244179L,
                -2865447579365040750L }).toString());
        return;
      }
      if (index >= 0 && index < this.channels.length) {
        this.channels[index].audioStream = stream;
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -2220295858092608358L, -5507531295279791028L, -1085245885061547266L, 6406804310146626758L,
              2377004124732239039L, -8451312412563873617L, 4569695414894635957L }).toString());
    }

    /**
     * Passes file and stream to the channel's setExportTarget. stop() later writes recorded MIDI
     * to a channel's exportFile and then calls clearExportTarget on every channel.
     */
    public final void setExportTarget(File file, AudioClipStream stream, int index) {
      if (file == null) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -737949004377294973L, -8452932244187985475L, -8647044782420586875L, -2331069275199620424L,
                2101452475541930771L, 2490597646056790355L, -825441746918670085L, 5974400295327751137L,
                4322826179429937981L }).toString());
        return;
      }
      if (index >= 0 && index < this.channels.length) {
        this.channels[index].setExportTarget(file, stream);
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -5412038754627029603L, -5193931465358015574L, 2980778700377099406L, -2338732398495680098L,
              -1235359787666997900L, -6912506077410852926L, 6384042992003454063L }).toString());
    }

    /**
     * Cleanup for the exportAudio exits that happen after the output file is open. It closes the
     * output stream and the dialog, then, newest first, detaches each MIDI-rendered stream from
     * its channel, closes it and deletes its WAV file. renderedStreams and renderedChannels are
     * paired by index, and a single message is shown if any delete failed.
     */
    private static void closeExport(AudioClipStream stream, ProgressDialog2 dialog, Vector renderedStreams, Vector renderedChannels) throws IOException {
      stream.close();
      if (dialog != null)
        dialog.dispose();
      boolean deleteFailed = false;
      for (int i = renderedStreams.size() - 1; i >= 0; i--) {
        ((EffectChannel) renderedChannels.get(i)).removeSource((AudioSettings) renderedStreams.get(i));
        ((AudioClipStream) renderedStreams.get(i)).close();
        if (!new File(((AudioClipStream) renderedStreams.get(i)).getLabel()).delete())
          deleteFailed = true;
      }
      if (deleteFailed)
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L,
                        924987327390240254L, 1854390594639937817L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3670117742435092212L, 1794887765615314182L }).toString()), 0);
    }

    /**
     * Renders the whole project offline into one audio file. MIDI sources are first rendered to
     * WAV files with the soundbank and added to their channels as audio streams. renderChunk then
     * runs repeatedly without realtime, and each output buffer is written until the time cursor
     * passes the duration, when the header is rewritten with the byte count. Failure and cancel
     * paths close what they opened, dismiss the dialog and return false; true means a completed
     * export.
     */
    public final boolean exportAudio(String outputPath, boolean isFile, boolean unique, boolean useLength, double length,
            boolean secondPass, ProgressDialog2 dialog, boolean limitDemo, String soundbankPath, TrackStateList trackStates) {
      // A fresh eight-thread pool for this export; renderSlice submits the render tasks to it.
      this.renderPool = Executors.newFixedThreadPool(8, new WorkerFactory(this, (byte) 0));
      boolean hasMidi = false;
      // Only a source whose class is exactly MidiPlayer sets hasMidi; subclasses do not match.
      for (int i = 0; i < this.channels.length && !hasMidi; i++) {
        for (int j = 0; j < this.channels[i].sources.size() && !hasMidi; j++) {
          if (this.channels[i].getSource(j).getClass() == MidiPlayer.class)
            hasMidi = true;
        }
      }
      boolean missingSoundbank = false;
      if (soundbankPath == null || !new File(soundbankPath).exists())
        missingSoundbank = true;
      // Without a usable soundbank, MIDI sources are not rendered to audio; the user is told, and
      // the export goes on with hasMidi off.
      if (missingSoundbank && hasMidi) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -5973896275282006498L, 8586296294336886356L, -6459047391558537016L, -7220952864317177705L,
                        -2345608510239967583L, -3916660762359510561L }).toString()) + ". \n" +
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                1571519611573650205L, 8057091689054373723L, -2335996783707096999L, -2363309902230273779L,
                                1405741482304939144L, 8169804760961555660L, -774443193291555491L, -6143775902524511329L,
                                -2793190442345527586L, 8723076104733700417L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L }).toString()), 0);
        hasMidi = false;
      }
      Vector renderedStreams = new Vector(0);
      Vector renderedChannels = new Vector(0);
      Vector midiPlayers = new Vector(0);
      if (hasMidi) {
        String soundbankName = "";
        try {
          // The soundbank reader is closed when this block ends. Its load must succeed, and the
          // dialog must not have been cancelled, before any MIDI is rendered.
          try (DlsReader reader = new DlsReader(soundbankPath, new LongStringDecoder(new long[] { 344634417926743781L, 7402013750263162380L }).toString(), false)) {
            soundbankName = reader.getLabel();
            if (dialog != null)
              dialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              5118670614036089648L, -3007855855794181994L, 5028266561612132616L, 752147634278315025L,
                              -5289365048411850268L, -8713803052975068175L }).toString()) + "...");
            if (!reader.load()) {
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L,
                              -4803307719709737527L }).toString()) +
                              new LongStringDecoder(new long[] { -2239739321962806667L, -3791347583879604915L }).toString() + reader.getLabel(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L }).toString()), 0);
              if (dialog != null)
                dialog.dispose();
              this.renderPool.shutdown();
              return false;
            }
            if (dialog != null && dialog.confirmed) {
              this.renderPool.shutdown();
              return false;
            }
            if (hasMidi) {
              if (dialog != null)
                dialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                -8027148491713791392L, -5490611310616876599L, 2200960524490151996L,
                                2685506922939409103L }).toString()) + "...");
              for (int i = 0; i < this.channels.length; i++) {
                for (int j = 0; j < this.channels[i].sources.size(); j++) {
                  if (this.channels[i].getSource(j).getClass() == MidiPlayer.class) {
                    File midiFile;
                    // Each MidiPlayer's label is read as a MIDI file path. The WAV name drops a
                    // 4-character extension when the lowercased path ends with a fixed suffix,
                    // adds another suffix, and goes through ErrorLog.uniqueFileName with unique
                    // set.
                    Sequence sequence = MidiSystem.getSequence(midiFile = new File(this.channels[i].getSource(j).getLabel()));
                    String path;
                    if ((path = midiFile.getPath()).toLowerCase()
                            .endsWith(new LongStringDecoder(new long[] { -4297643945438656958L, -7569814615431388724L }).toString()))
                      path = path.substring(0, path.length() - 4);
                    String wavePath = path +
                            new LongStringDecoder(new long[] { 78774313711261171L, -1576923582893430888L }).toString();
                    try (WaveFile waveFile = new WaveFile(ErrorLog.uniqueFileName(wavePath, true),
                            new LongStringDecoder(new long[] { -4264212245806997674L, 2303486269538045622L }).toString(), true, this.format)) {
                      // renderSequence writes the sequence into waveFile using the engine format
                      // and the soundbank. A positive result also shows a message, and any
                      // non-zero result aborts the export.
                      int result;
                      if ((result = ErrorLog.renderSequence(sequence, waveFile, this.format, reader, dialog)) > 0)
                        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                        8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L,
                                        -4803307719709737527L }).toString()) + new LongStringDecoder(new long[] {
                                        -2239739321962806667L, -3791347583879604915L }).toString() + waveFile.getLabel(),
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L }).toString()), 0);
                      if (result != 0) {
                        if (dialog != null)
                          dialog.dispose();
                        this.renderPool.shutdown();
                        return false;
                      }
                      AudioClipStream stream;
                      // The rendered WAV is rejected when reading its format gives a non-zero status.
                      if ((stream = new AudioClipStream(waveFile.getLabel(), "r", false)).readFormat() != 0) {
                        stream.close();
                        if (dialog != null)
                          dialog.dispose();
                        this.renderPool.shutdown();
                        return false;
                      }
                      // The three vectors always grow together, so index i in each one refers to
                      // the same MIDI source, its rendered stream and its channel.
                      renderedStreams.add(stream);
                      renderedChannels.add(this.channels[i]);
                      midiPlayers.add((MidiPlayer) this.channels[i].getSource(j));
                    }
                  }
                }
              }
            }
          }
        } catch (IOException | InvalidMidiDataException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  4055550389316526227L, 5202322437451244721L, 4311888482041748835L, -9188064987379337429L,
                  -295021645221597483L }).toString() + e);
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L,
                          -4803307719709737527L }).toString()) + new LongStringDecoder(new long[] { -2239739321962806667L, -3791347583879604915L })
                          .toString() + soundbankName,
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5002558480543591244L, -3880288591393294318L }).toString()), 0);
          if (dialog != null)
            dialog.dispose();
          this.renderPool.shutdown();
          return false;
        }
      }
      // The rendered stream takes over the MIDI player's start, slice start and slice length, so
      // it sits at the same place on the timeline. Index i pairs the three vectors, because they
      // are filled together.
      if (hasMidi)
        for (int i = 0; i < renderedStreams.size(); i++) {
          ((AudioClipStream) renderedStreams.get(i)).setStartTime(((MidiPlayer) midiPlayers.get(i)).getStartTime());
          ((AudioClipStream) renderedStreams.get(i)).setSliceStart(((MidiPlayer) midiPlayers.get(i)).getSliceStart(), false);
          ((AudioClipStream) renderedStreams.get(i)).setSliceLength(((MidiPlayer) midiPlayers.get(i)).getSliceLength());
          ((EffectChannel) renderedChannels.get(i)).addSource((AudioSettings) renderedStreams.get(i));
        }
      if (dialog != null)
        dialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5102710073495849860L, -6046121411969032272L }).toString()) + "...");
      // A directory path gets a separator if it lacks one and then a fixed file name, while a file
      // path is used as given; uniqueFileName then applies the unique flag.
      String path = outputPath;
      if (!isFile) {
        if (!path.endsWith(System.getProperty(new LongStringDecoder(new long[] { 6334994769441132904L, -7600397595292659966L, -7680441304015281026L }).toString())))
          path = path + File.separator;
        path = path + new LongStringDecoder(new long[] { 8843074242001300079L, -4594340694340750337L }).toString();
      }
      String filePath = ErrorLog.uniqueFileName(path, unique);
      // Time spans in seconds: positionSegment covers bytes / (rate × channels × bytes per sample)
      // and mainSegment covers ints / (rate × channels). For 4096 bytes at 16-bit stereo 44100 Hz
      // both come to about 0.0232 s, so the two segments stay in step.
      this.positionSegment.startValue = 0.0D;
      EffectChannel.typeRegistry.startValue = 0.0D;
      this.positionSegment.endValue = this.positionSegment.size / ((double) this.format.getSampleRate() * this.format
              .getChannels() * this.format.getSampleSizeInBits() / 8.0D);
      EffectChannel.typeRegistry.endValue = this.positionSegment.endValue;
      prepareBuffers();
      this.mainSegment.startValue = 0.0D;
      EffectChannel.bufferA.startValue = 0.0D;
      this.mainSegment.endValue = this.mainSegment.size / ((double) this.format.getSampleRate() * this.format.getChannels());
      EffectChannel.bufferA.endValue = this.mainSegment.endValue;
      try {
        // Opens the output file, writes a first header and flushes it. The header is written again
        // at the end, once setBytesWritten holds the real data size.
        this.fileInfo = new AudioClipStream(filePath, new LongStringDecoder(new long[] {
                6959166603335385292L, 1239683556212831723L }).toString(), true);
        this.fileInfo.setFormat(this.format);
        if (this.fileInfo.failed) {
          File file = new File(this.fileInfo.getLabel());
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          217876631033768101L, -7543014458611755413L, 5561535403999040070L, 7595012394786770541L }).toString()) +
                          " " + file.getName(),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8143303687577149783L, -6893894479028091880L }).toString()), 0);
          closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
          this.renderPool.shutdown();
          return false;
        }
        this.fileInfo.writeHeader();
        this.fileInfo.flushOutput();
        if (useLength)
          this.duration = length;
        // The dialog's range is the number of chunks in the duration: a 60-second length with
        // 0.0232-second chunks gives about 2583.
        if (dialog != null)
          dialog.setRange(0, (int) (this.duration / this.positionSegment.endValue));
        int chunks = 0;
        if (dialog != null)
          dialog.setProgress(0);
        long totalBytes = 0L;
        // With useLength, the byte budget is whole frames at the file's rate: 10 s at 44100 Hz,
        // 16-bit stereo, gives 441000 frames × 4 = 1,764,000 bytes. Otherwise the duration comes
        // from maxLength and no byte cap applies.
        if (useLength) {
          this.duration = length;
          totalBytes = (long) (this.fileInfo.getAudioFormat().getSampleRate() * this.duration)
                  * (this.fileInfo.getAudioFormat().getSampleSizeInBits() * this.fileInfo.getAudioFormat().getChannels() / 8);
        } else {
          this.duration = maxLength();
        }
        // When limitDemo is set and checkVersion() returns false, a duration over 30 seconds is
        // cut to 30, and limitedLength makes renderSlice skip bus effects from 30 seconds on.
        // checkVersion() runs only when limitDemo is true, and it also updates clipData.
        if (limitDemo && !checkVersion() && this.duration > 30.0D) {
          this.duration = Math.min(this.duration, 30.0D);
          this.limitedLength = true;
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          2524930726108354793L, 1747614296373343900L, 4125869042262808662L, 3643221540041067996L,
                          5439626978377933104L, -5739058062740971475L, -1703653278820563690L, -6786585443620487518L,
                          -528973295939406815L }).toString()),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4517299385610033477L, 5291023171998185499L }).toString()), 0);
        } else {
          this.limitedLength = false;
        }
        // Zero-sized segments mean the buffers were never set up; that case is logged and the
        // export fails.
        if (this.positionSegment.size > 0 && this.mainSegment.size > 0) {
          for (int i = 0; i < this.channels.length; i++) {
            // Each channel is prepared with the sample rate and the frame count of one slice,
            // which is ints / 2 for stereo.
            if (!this.channels[i].prepare(this.format.getSampleRate(), EffectChannel.bufferB.size / 2)) {
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              4118098469416870504L, 8775364101601674242L, -7079939872192031605L, -2140243516701608508L,
                              -8527990898674016759L, -6093563805552759739L }).toString()),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8087373410436330114L, 6626106090192828932L }).toString()), 0);
              closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
              this.renderPool.shutdown();
              return false;
            }
          }
          for (int i = 0; i < this.masterBus.effects.size(); i++)
            this.masterBus.effects.get(i).startPlayback();
          // Sub-bus routing: each enabled track state becomes a sub-bus whose slots mark the
          // channels it lists, with a buffer the master's size and a span starting at position.
          // Then each channel's master slot is set. A channel listed with its flag by any enabled
          // state stays on the master, while one listed only without the flag is removed and heard
          // through its sub-buses alone. Example: channel 3 in bus A without the flag and in bus B
          // with it stays on the master. With no track states, every channel feeds the master.
          if (trackStates != null) {
            if (trackStates.size() > 0) {
              int enabledCount = 0;
              for (int i = 0; i < trackStates.size(); i++) {
                if (trackStates.get(i).enabled)
                  enabledCount++;
              }
              this.subBuses = new EffectChain[enabledCount];
              int bus = 0;
              for (int i = 0; i < trackStates.size(); i++) {
                if (trackStates.get(i).enabled) {
                  this.subBuses[bus] = trackStates.get(i).settings;
                  this.subBuses[bus].setSlotCount(this.masterBus.slots.length);
                  for (int j = 0; j < this.subBuses[bus].slots.length; j++)
                    this.subBuses[bus].slots[j] = false;
                  for (int j = 0; j < trackStates.get(i).values.size(); j++)
                    this.subBuses[bus].slots[trackStates.get(i).getValue(j)] = true;
                  if (this.subBuses[bus].settings.values == null)
                    this.subBuses[bus].settings.setSize(this.masterBus.settings.size);
                  if (this.subBuses[bus].settings.size != this.masterBus.settings.size)
                    this.subBuses[bus].settings.setSize(this.masterBus.settings.size);
                  this.subBuses[bus].settings.startValue = this.position;
                  this.subBuses[bus].settings.endValue = this.masterBus.settings.size / (this.format.getChannels() * this.format.getSampleRate());
                  for (int j = 0; j < this.subBuses[bus].effects.size(); j++)
                    (this.subBuses[bus].effects.get(j)).startPlayback();
                  bus++;
                }
              }
              for (int channel = 0; channel < this.channels.length; channel++) {
                // 0: no routing, 1: routed and kept on the master bus, 2: routed to sub buses only
                int route = 0;
                for (int i = 0; i < trackStates.size(); i++) {
                  for (int j = 0; j < trackStates.get(i).values.size() &&
                          trackStates.get(i).enabled; j++) {
                    if (trackStates.get(i).getValue(j) == channel) {
                      if (trackStates.get(i).getFlag(j)) {
                        route = 1;
                      } else if (route == 0) {
                        route = 2;
                      }
                    }
                  }
                }
                if (route == 2) {
                  this.masterBus.slots[channel] = false;
                } else {
                  this.masterBus.slots[channel] = true;
                }
              }
            } else {
              for (int i = 0; i < this.masterBus.slots.length; i++)
                this.masterBus.slots[i] = true;
            }
          } else {
            for (int i = 0; i < this.masterBus.slots.length; i++)
              this.masterBus.slots[i] = true;
          }
          // Export loop. renderChunk always fills outputBuffers[writeIndex], which stays the same
          // buffer because writeIndex is not advanced here. With useLength each write is capped at
          // the bytes still owed, so the data stops exactly at totalBytes and later writes have a
          // count of 0.
          long written = 0L;
          while (true) {
            if (!renderChunk(secondPass, false)) {
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              4118098469416870504L, 8775364101601674242L, -7079939872192031605L, -2140243516701608508L,
                              -8527990898674016759L, -6093563805552759739L }).toString()),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8087373410436330114L, 6626106090192828932L }).toString()), 0);
              closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
              return false;
            }
            int count = this.outputBuffers[this.writeIndex].size;
            if (useLength)
              count = (int) Math.min(count, totalBytes - written);
            this.fileInfo.write(this.outputBuffers[this.writeIndex].buffer, 0, count);
            written += (long) count;
            chunks++;
            if (dialog != null)
              dialog.setProgress(chunks);
            // Once the time cursor passes the duration, the byte count is stored, the header is
            // rewritten and flushed, and closeExport runs; if either step fails, the export fails.
            if (this.positionSegment.startValue > this.duration || this.mainSegment.startValue > this.duration) {
              this.fileInfo.setBytesWritten(written);
              if (!this.fileInfo.writeHeader()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                4118098469416870504L, 8775364101601674242L, -7079939872192031605L, -2140243516701608508L,
                                -8527990898674016759L, -6093563805552759739L }).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8087373410436330114L, 6626106090192828932L }).toString()), 0);
                closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
                this.renderPool.shutdown();
                return false;
              }
              if (!this.fileInfo.flushOutput()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                4118098469416870504L, 8775364101601674242L, -7079939872192031605L, -2140243516701608508L,
                                -8527990898674016759L, -6093563805552759739L }).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8087373410436330114L, 6626106090192828932L }).toString()), 0);
                closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
                this.renderPool.shutdown();
                return false;
              }
              closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
              this.renderPool.shutdown();
              return true;
            }
            // A cancel from the dialog between chunks ends the export through closeExport and
            // returns false.
            if (dialog != null && dialog.confirmed) {
              closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
              this.renderPool.shutdown();
              return false;
            }
          }
        }
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                3356931396471533927L, 5433660072557973384L, -6158522588446608331L, 8916775078751470969L,
                -518904396964757779L, -6162122618524653229L, -8856323676651191103L }).toString());
        closeExport(this.fileInfo, dialog, renderedStreams, renderedChannels);
        this.renderPool.shutdown();
        return false;
      } catch (IOException e) {
        // An IOException anywhere above dismisses the dialog, shows an error and detaches the
        // rendered streams from their channels before the pool is shut down.
        if (dialog != null && dialog.isShowing())
          dialog.dispose();
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                4286597053940802442L, 8933872873475568724L, -8389857396639639340L, -1592877510228160971L,
                6320818471727473245L }).toString() + e);
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        4118098469416870504L, 8775364101601674242L, -7079939872192031605L, -2140243516701608508L,
                        -8527990898674016759L, -6093563805552759739L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8087373410436330114L, 6626106090192828932L }).toString()), 0);
        for (int i = renderedStreams.size() - 1; i >= 0; i--)
          ((EffectChannel) renderedChannels.get(i)).removeSource((AudioSettings) renderedStreams.get(i));
        this.renderPool.shutdown();
        return false;
      }
    }

    /**
     * Writes offsetSegment, starting at frameOffset, into the audio stream of every channel in
     * input group `group`, meaning each channel whose selectedIndex equals it, using that
     * channel's primaryParams mode. Returns false at the first stream that reports failure, and
     * true when all succeed or no channel matches.
     */
    public final boolean isSendsReady(int group) {
      for (int i = 0; i < this.channels.length; i++) {
        if (this.channels[i].selectedIndex == group && this.channels[i].audioStream != null) {
          EffectChannel channel = this.channels[i];
          if (!(channel.audioStream == null ? true
                  : channel.audioStream.writeBuffer(this.offsetSegment, this.frameOffset, channel.primaryParams.mode)))
            return false;
        }
      }
      return true;
    }

    /**
     * Renders one slice into mixBuffers[writeIndex] at offset slice × slice size; the mix buffer
     * holds every slice of a chunk, while each channelIn holds only one. Order: clear sub-buses,
     * run the render tasks, sum enabled channels into the master and routed sub-buses, optionally
     * run a second pass one duration later, apply sub-bus effects, fold the sub-buses in with gain
     * and pan, apply master effects, and finish with master gain and pan. A failing task or effect
     * returns false.
     */
    private boolean renderSlice(int slice, boolean secondPass, boolean realtime) {
      int[] mix = this.mixBuffers[this.writeIndex].values;
      int offset = slice * this.mainSegment.size;
      int size = this.mainSegment.size;
      // Each slice starts with every sub-bus disabled and cleared from EffectChannel.bufferB,
      // which start() zeroes.
      if (this.subBuses != null)
        for (int i = 0; i < this.subBuses.length; i++) {
          this.subBuses[i].settings.enabled = false;
          System.arraycopy(EffectChannel.bufferB.values, 0, this.subBuses[i].getSettingValues(), 0, EffectChannel.bufferB.values.length);
        }
      // emitPoints follows realtime: true during playback, false during export.
      for (ChannelWorker worker : (Set<ChannelWorker>) this.renderTasks)
        worker.emitPoints = realtime;
      try {
        // invokeAll blocks until all four tasks are done, and any task returning false fails the
        // slice. A RejectedExecutionException, which a shut-down pool throws, is ignored, and
        // mixing continues with whatever the segments hold.
        List results = this.renderPool.invokeAll(this.renderTasks);
        int failed = 0;
        for (Iterator iterator = results.iterator(); iterator.hasNext();) {
          failed |= !((Boolean) ((Future) iterator.next()).get()).booleanValue() ? 1 : 0;
          if (failed != 0)
            return false;
        }
      } catch (RejectedExecutionException e) {
      } catch (InterruptedException | ExecutionException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                8563853906175338801L, 6499057117557612121L, 1550655658729355259L, -2160508763518756905L,
                -1304580829797043030L, 8558015097774390151L, 2355245016879865047L }).toString() + e);
        return false;
      }
      for (int i = 0; i < this.channels.length; i++) {
        if (this.channelIn[i].enabled) {
          int[] input = this.channelIn[i].values;
          // A sub-bus becomes enabled for this slice as soon as any channel routed to it has
          // input, which later lets its effects run and its mix be added to the master.
          if (this.subBuses != null)
            for (int j = 0; j < this.subBuses.length; j++) {
              if (this.subBuses[j].slots[i])
                this.subBuses[j].settings.enabled = true;
            }
          // Samples are interleaved left and right, so each pass handles one frame and j is
          // stepped again inside the loop, which requires an even size. Sums are made in float and
          // clamped to ±2.1474836e9, the int range, so loud channels saturate instead of wrapping:
          // 2.0e9 + 0.5e9 ends at about 2.147e9.
          for (int j = 0; j < size; j++) {
            float left = mix[offset + j];
            float inputLeft = input[j];
            if (this.masterBus.slots[i])
              mix[offset + j] = (int) Math.min(Math.max(left + inputLeft, -2.1474836E9F), 2.1474836E9F);
            if (this.subBuses != null)
              for (int k = 0; k < this.subBuses.length; k++) {
                if (this.subBuses[k].slots[i]) {
                  float bus = this.subBuses[k].getSettingValues()[offset + j];
                  this.subBuses[k].getSettingValues()[offset + j] = (int) Math.min(Math.max(bus + inputLeft, -2.1474836E9F), 2.1474836E9F);
                }
              }
            j++;
            float right = mix[offset + j];
            float inputRight = input[j];
            if (this.masterBus.slots[i])
              mix[offset + j] = (int) Math.min(Math.max(right + inputRight, -2.1474836E9F), 2.1474836E9F);
            if (this.subBuses != null)
              for (int k = 0; k < this.subBuses.length; k++) {
                if (this.subBuses[k].slots[i]) {
                  float bus = this.subBuses[k].getSettingValues()[offset + j];
                  this.subBuses[k].getSettingValues()[offset + j] = (int) Math.min(Math.max(bus + inputRight, -2.1474836E9F), 2.1474836E9F);
                }
              }
          }
        }
      }
      // Second pass: the three start times move forward by one duration, the tasks run again with
      // mainSegment disabled, and their output is added to the same slice for every enabled
      // channel, whatever its bus slots. The start times are then put back.
      if (secondPass) {
        this.mainSegment.enabled = false;
        double start = this.mainSegment.startValue;
        this.mainSegment.startValue = start + this.duration;
        this.mainCopy.startValue = start + this.duration;
        EffectChannel.bufferA.startValue = start + this.duration;
        try {
          List results = this.renderPool.invokeAll(this.renderTasks);
          int failed = 0;
          for (Iterator iterator = results.iterator(); iterator.hasNext();) {
            failed |= !((Boolean) ((Future) iterator.next()).get()).booleanValue() ? 1 : 0;
            if (failed != 0)
              return false;
          }
        } catch (RejectedExecutionException e) {
        } catch (InterruptedException | ExecutionException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  8563853906175338801L, 6499057117557612121L, 1550655658729355259L, -2160508763518756905L,
                  -1304580829797043030L, 8558015097774390151L, 2355245016879865047L }).toString() + e);
          return false;
        }
        for (int i = 0; i < this.channels.length; i++) {
          if (this.channelIn[i].enabled) {
            int[] input = this.channelIn[i].values;
            for (int j = 0; j < size; j++) {
              mix[offset + j] = (int) Math.min(Math.max((float) mix[offset + j] + input[j], -2.1474836E9F), 2.1474836E9F);
              j++;
              mix[offset + j] = (int) Math.min(Math.max((float) mix[offset + j] + input[j], -2.1474836E9F), 2.1474836E9F);
            }
          }
          this.mainSegment.startValue = start;
          this.mainCopy.startValue = start;
          EffectChannel.bufferA.startValue = start;
        }
      }
      refreshSubBusEffects();
      // Sub-bus effects run only below 30 seconds when limitedLength is set. An effect is skipped
      // when its non-negative in point lies after the slice end, its non-negative out point before
      // the slice start, its flag is set, or it has no data and its bus got no input; a negative
      // in or out point leaves that side open.
      if (this.subBusEffects != null && (!this.limitedLength || this.mainSegment.startValue < 30.0D))
        for (int i = 0; i < this.subBusEffects.length; i++) {
          if (this.subBusEffects[i] != null)
            for (int j = 0; j < this.subBusEffects[i].length; j++) {
              Track2 effect;
              if ((!((effect = this.subBusEffects[i][j]).getInPoint() >= 0.0D)
                      || !(this.mainSegment.startValue + this.mainSegment.endValue < effect.getInPoint()))
                      && (!(effect.getOutPoint() >= 0.0D) || !(this.mainSegment.startValue > effect.getOutPoint()))
                      && !effect.getFlag()
                      && (effect.getEffect().hasData() || this.subBuses[i].settings.enabled)
                      && !effect.getEffect().apply(this.subBuses[i].getSettingValues(), this.mainCopy.values, this.format.getChannels(),
                              effect.getMode(), this.format.getSampleRate(), this.mixBuffers[this.writeIndex].startValue,
                              effect.getLeftVolume(), effect.getRightVolume(), effect.getPrimaryPath(), effect.getSecondaryPath(),
                              effect.getInPoint(), effect.getOutPoint()))
                return false;
            }
        }
      // Each enabled sub-bus is added to the master with its volume in dB turned into a factor
      // 10^(dB/20), so −6 dB gives about 0.50. Pan scales left by (1 − pan) and right by (1 +
      // pan): pan 0 leaves both unchanged, and pan 0.5 gives 0.5 and 1.5.
      if (this.subBuses != null)
        for (int i = 0; i < this.subBuses.length; i++) {
          if (this.subBuses[i].settings.enabled) {
            float gain = (float) Math.pow(10.0D, this.subBuses[i].volume / 20.0F);
            float pan = this.subBuses[i].pan;
            for (int j = 0; j < size; j++) {
              mix[offset + j] = (int) Math.min(Math.max(mix[offset + j] + (1.0F - pan) * (gain * this.subBuses[i].getSettingValues()[offset + j]),
                      -2.1474836E9F), 2.1474836E9F);
              j++;
              mix[offset + j] = (int) Math.min(Math.max(mix[offset + j] + (pan + 1.0F) * (gain * this.subBuses[i].getSettingValues()[offset + j]),
                      -2.1474836E9F), 2.1474836E9F);
            }
          }
        }
      refreshMasterEffects();
      // Master effects get the slice start time through the mix buffer's startValue and process
      // the mix in place. They follow the same in point, out point, flag and 30-second rules as
      // sub-bus effects, without the data check.
      this.mixBuffers[this.writeIndex].startValue = this.mainSegment.startValue;
      if (this.masterEffects != null && (!this.limitedLength || this.mainSegment.startValue < 30.0D))
        for (int i = 0; i < this.masterEffects.length; i++) {
          Track2 effect;
          if ((!((effect = this.masterEffects[i]).getInPoint() >= 0.0D)
                  || !(this.mainSegment.startValue + this.mainSegment.endValue < effect.getInPoint()))
                  && (!(effect.getOutPoint() >= 0.0D) || !(this.mainSegment.startValue > effect.getOutPoint()))
                  && !effect.getFlag()
                  && !effect.getEffect().apply(this.mixBuffers[this.writeIndex].values, this.mixBuffers[this.writeIndex].values,
                          this.format.getChannels(), effect.getMode(), this.format.getSampleRate(), this.mixBuffers[this.writeIndex].startValue,
                          effect.getLeftVolume(), effect.getRightVolume(), effect.getPrimaryPath(), effect.getSecondaryPath(),
                          effect.getInPoint(), effect.getOutPoint()))
            return false;
        }
      // Master volume and pan use the same dB factor and left/right scaling as the sub-buses,
      // applied to the whole slice after the effects.
      float gain = (float) Math.pow(10.0D, this.masterBus.volume / 20.0F);
      float pan = this.masterBus.pan;
      for (int i = 0; i < size; i++) {
        mix[offset + i] = (int) Math.min(Math.max((1.0F - pan) * (gain * mix[offset + i]), -2.1474836E9F), 2.1474836E9F);
        i++;
        mix[offset + i] = (int) Math.min(Math.max((pan + 1.0F) * (gain * mix[offset + i]), -2.1474836E9F), 2.1474836E9F);
      }
      return true;
    }

    /**
     * Produces one output buffer: it silences the byte and int buffers at writeIndex, renders
     * every slice, converts the int mix to the format's bytes, and trims the chunk at a loop end.
     * It then moves the time cursor for the next chunk according to the seek flags, and returns
     * false when any slice fails.
     */
    private boolean renderChunk(boolean secondPass, boolean realtime) {
      int byteCount = this.outputBuffers[this.writeIndex].size;
      // classRegistry holds silence bytes, 0 or −128 for unsigned 8-bit as written by start(), and
      // bufferB holds zeros, so each chunk starts from silence.
      System.arraycopy(EffectChannel.classRegistry.buffer, 0, this.outputBuffers[this.writeIndex].buffer, 0, byteCount);
      int sampleCount = this.mixBuffers[this.writeIndex].size;
      System.arraycopy(EffectChannel.bufferB.values, 0, this.mixBuffers[this.writeIndex].values, 0, sampleCount);
      // A chunk has more than one slice only after start() shrank the slice segments for a short
      // loop; for example, a 4096-byte buffer over 1024-byte slices gives 4.
      int slices = byteCount / this.positionSegment.size;
      this.outputBuffers[this.writeIndex].startValue = this.mainSegment.startValue;
      this.outputBuffers[this.writeIndex].endValue = this.mainSegment.endValue * slices;
      for (int slice = 0; slice < slices; slice++) {
        if (!renderSlice(slice, secondPass, realtime))
          return false;
        int mixSize = this.mixBuffers[this.writeIndex].size;
        int[] samples = this.mixBuffers[this.writeIndex].values;
        byte[] bytes = this.outputBuffers[this.writeIndex].buffer;
        int pos = 0;
        // Conversion scales the int mix with 2.1474836e9 as full scale. 8-bit adds 128 for
        // unsigned bytes, one byte per sample, while 16- and 24-bit write little-endian two's
        // complement: a half-scale sample of 1073741824 becomes 16383 at 16 bits, bytes 0xFF then
        // 0x3F. 32-bit writes the normalised float's IEEE bits little-endian, and every branch
        // assumes interleaved stereo.
        if (this.format.getSampleSizeInBits() == 8) {
          for (int i = 0; i < mixSize; i += 2) {
            bytes[i] = (byte) ((int) (samples[i] / 2.1474836E9F * 127.0F) + 128);
            bytes[i + 1] = (byte) ((int) (samples[i + 1] / 2.1474836E9F * 127.0F) + 128);
          }
        } else if (this.format.getSampleSizeInBits() == 16) {
          int i = 0;
          while (i < mixSize) {
            float left = samples[i] / 2.1474836E9F * 32767.0F;
            bytes[pos] = (byte) (int) left;
            bytes[pos + 1] = (byte) ((int) left >>> 8);
            float right = samples[i + 1] / 2.1474836E9F * 32767.0F;
            bytes[pos + 2] = (byte) (int) right;
            bytes[pos + 3] = (byte) ((int) right >>> 8);
            i += 2;
            pos += 4;
          }
        } else if (this.format.getSampleSizeInBits() == 24) {
          int i = 0;
          while (i < mixSize) {
            float left = samples[i] / 2.1474836E9F * 8388607.0F;
            bytes[pos] = (byte) (int) left;
            bytes[pos + 1] = (byte) ((int) left >>> 8);
            bytes[pos + 2] = (byte) ((int) left >>> 16);
            float right = samples[i + 1] / 2.1474836E9F * 8388607.0F;
            bytes[pos + 3] = (byte) (int) right;
            bytes[pos + 4] = (byte) ((int) right >>> 8);
            bytes[pos + 5] = (byte) ((int) right >>> 16);
            i += 2;
            pos += 6;
          }
        } else if (this.format.getSampleSizeInBits() == 32) {
          int i = 0;
          while (i < mixSize) {
            int leftBits = Float.floatToIntBits(samples[i] / 2.1474836E9F);
            bytes[pos] = (byte) leftBits;
            bytes[pos + 1] = (byte) (leftBits >>> 8);
            bytes[pos + 2] = (byte) (leftBits >>> 16);
            bytes[pos + 3] = (byte) (leftBits >>> 24);
            int rightBits = Float.floatToIntBits(samples[i + 1] / 2.1474836E9F);
            bytes[pos + 4] = (byte) rightBits;
            bytes[pos + 5] = (byte) (rightBits >>> 8);
            bytes[pos + 6] = (byte) (rightBits >>> 16);
            bytes[pos + 7] = (byte) (rightBits >>> 24);
            i += 2;
            pos += 8;
          }
        }
        // When looping and the duration ends inside this slice, the capacities shrink to the
        // samples up to the loop end, rounded down to whole frames with at least one frame.
        // Example: duration 10.0 s, slice start 9.99 s, 44100 Hz stereo gives 882 samples, so 1764
        // bytes at 16 bits. run() writes only capacity bytes, which makes playback wrap at that
        // point.
        if (this.mainSegment.startValue < this.duration && this.loopEnabled
                && this.mainSegment.startValue + this.mainSegment.endValue >= this.duration) {
          // the loop end falls inside this chunk: only play up to it
          int channelCount = this.format.getChannels();
          int used;
          for (used = (int) Math.round((this.duration - this.mainSegment.startValue) * this.format.getSampleRate() * channelCount);
                  used > channelCount && used % channelCount != 0; used--) {}
          int max = Math.max(used, channelCount);
          this.mixBuffers[this.writeIndex].capacity = max;
          this.mainSegment.capacity = max;
          this.outputBuffers[this.writeIndex].capacity = max * this.format.getSampleSizeInBits() / 8;
        } else {
          this.mainSegment.capacity = this.mainSegment.size;
          this.outputBuffers[this.writeIndex].capacity = this.outputBuffers[this.writeIndex].size;
          this.mixBuffers[this.writeIndex].capacity = this.mixBuffers[this.writeIndex].size;
        }
        // A seek to start puts the cursor at 0, drops the queued level points, and rewinds the
        // sequencer to 0 when one is in use.
        if (this.seekingStart) {
          this.mainSegment.startValue = 0.0D;
          EffectChannel.bufferA.startValue = this.mainSegment.startValue;
          for (int i = 0; i < this.channels.length; i++)
            this.channels[i].auxSends.removeAllElements();
          if (this.useSequencer && sequencerEnabled && this.sequencer != null)
            this.sequencer.setMicrosecondPosition(0L);
        } else if (this.seekingEnd) {
          // A seek to the end puts the cursor half a second before the longest channel's end,
          // never below 0, and drops the queued level points.
          this.mainSegment.startValue = Math.max(maxLength() - 0.5D, 0.0D);
          EffectChannel.bufferA.startValue = this.mainSegment.startValue;
          for (int i = 0; i < this.channels.length; i++)
            this.channels[i].auxSends.removeAllElements();
        } else if (this.seekingForward) {
          // Fast-forward advances three slice lengths instead of one. The line clock moves only
          // one slice, so positionOffset drops by two slices, in microseconds, to keep
          // position*1e6 + clock − offset in step with the cursor.
          this.mainSegment.startValue = this.mainSegment.startValue + 3.0D * this.mainSegment.endValue;
          EffectChannel.bufferA.startValue = this.mainSegment.startValue;
          this.positionOffset -= 2.0D * this.mainSegment.endValue * 1000000.0D;
        } else if (this.seekingBackward) {
          // Rewind goes back three slice lengths, not below 0.5 s. bufferA still holds the old
          // start, so the offset grows by one slice plus the distance jumped: from 5.00 s with
          // 0.02 s slices the cursor goes to 4.94 s and the offset grows by 80,000 µs, which,
          // against the 20,000 µs the clock advanced, moves the estimate back 60,000 µs.
          this.mainSegment.startValue = Math.max(0.5D, this.mainSegment.startValue - 3.0D * this.mainSegment.endValue);
          this.positionOffset += (this.mainSegment.endValue - this.mainSegment.startValue + EffectChannel.bufferA.startValue) * 1000000.0D;
          EffectChannel.bufferA.startValue = this.mainSegment.startValue;
        } else {
          // Normal step: one slice forward, wrapping to position once past the duration while
          // looping. The played seconds go into the current levelHistory slot, and the index moves
          // on, wrapping after 16, whenever this chunk was trimmed at the loop end.
          this.mainSegment.startValue = this.mainSegment.startValue + this.mainSegment.endValue;
          EffectChannel.bufferA.startValue = this.mainSegment.startValue;
          if (this.mainSegment.startValue > this.duration && this.loopEnabled) {
            this.mainSegment.startValue = this.position;
            this.mainCopy.startValue = this.position;
            EffectChannel.bufferA.startValue = this.position;
          }
          double chunkLength = (double) this.mainSegment.capacity / (this.format.getSampleRate() * this.format.getChannels());
          this.levelHistory[this.levelHistoryIndex] += chunkLength;
          if (this.mainSegment.capacity < this.mainSegment.size) {
            this.levelHistoryIndex++;
            if (this.levelHistoryIndex >= 16)
              this.levelHistoryIndex = 0;
          }
        }
      }
      return true;
    }

    /**
     * Builds the next automation step's MIDI events channel by channel. Every MidiPlayer source
     * adds events through fillEvents, and these are merged by time into masterState. Note-ons then
     * get the channel's gain and gain envelope applied to their velocity, a pan controller is
     * placed before them when pan is non-zero, and their levels feed the channel's level points.
     * The events move to channelStates[stateIndex], which is then marked inactive.
     */
    private boolean updateMeters(boolean storeLevels) {
      Vector pending = this.masterState;
      Vector output = this.channelStates[this.stateIndex];
      boolean failed = false;
      for (int i = 0; i < this.channels.length; i++) {
        this.lastPeakTime[i] = 0.0D;
        this.masterState.muted = false;
        EffectChannel channel = this.channels[i];
        if (this.channels[i] != null) {
          ChannelState2 state = this.masterState;
          boolean loop = this.loopEnabled;
          boolean limited = this.limitedLength;
          // insertAt carries over between the MidiPlayer sources of one channel as the starting
          // guess for the merge position.
          int insertAt = 0;
          for (int j = 0; j < channel.sources.size(); j++) {
            if (channel.sources.get(j) instanceof MidiPlayer) {
              EffectChannel.renderer.muted = false;
              MidiPlayer player;
              if ((player = (MidiPlayer) channel.sources.get(j)) != null) {
                // With limitedLength set, events are only requested while the time cursor is at
                // most 30 seconds.
                if (limited) {
                  if (state.volume <= 30.0D)
                    player.fillEvents(EffectChannel.renderer, loop);
                } else {
                  player.fillEvents(EffectChannel.renderer, loop);
                }
              }
              // The renderer's muted flag being true after fillEvents is taken as the sign that
              // events were produced, and the channel's staging state is flagged the same way.
              if (EffectChannel.renderer.muted) {
                state.muted = true;
                // merge the new events into the time-ordered queue
                for (int k = 0; k < EffectChannel.renderer.size(); k++) {
                  double time = ((TimedMidiEvent2) EffectChannel.renderer.elementAt(k)).time;
                  // The cursor is first pulled into range, then moved back past later events, then
                  // forward past events with equal or earlier times, so an event lands after
                  // others with the same time and arrival order is kept.
                  for (; insertAt >= state.size() && insertAt > 0; insertAt--) {}
                  for (; insertAt > 0 && time < ((TimedMidiEvent2) state.elementAt(insertAt)).time; insertAt--) {}
                  for (; insertAt < state.size() && time >= ((TimedMidiEvent2) state.elementAt(insertAt)).time; insertAt++) {}
                  state.insertElementAt((TimedMidiEvent2) EffectChannel.renderer.elementAt(k), insertAt);
                }
              }
              EffectChannel.renderer.removeAllElements();
            }
          }
        }
        // Only a channel that produced events is processed here; for the others, the held peaks
        // are cleared.
        if (this.masterState.muted) {
          float gain = (float) Math.pow(10.0D, channel.gain / 20.0F);
          float pan = channel.pan;
          Envelope2 gainEnvelope = channel.gainEnvelope;
          Envelope2 panEnvelope = channel.panEnvelope;
          for (int j = 0; j < pending.size(); j++) {
            MidiMessage message;
            // Status 144–159 (0x90–0x9F) is note-on on MIDI channels 1–16. Only these have their
            // velocity (data byte 2) changed.
            if ((message = ((TimedMidiEvent2) pending.elementAt(j)).midiEvent.getMessage()).getStatus() >= 144
                    && message.getStatus() <= 159) {
              double time = ((TimedMidiEvent2) pending.elementAt(j)).time;
              float envelopeGain = (float) Math.pow(10.0D, gainEnvelope.getValueAt(time));
              // Velocity × gain × 10^envelope, clamped to 0–127. Example: velocity 100 at -6 dB
              // gain gives about 50.
              // The event is replaced by a copy, so the sequence keeps its own velocity.
              try {
                ((TimedMidiEvent2) pending.elementAt(j)).midiEvent = new MidiEvent(new ShortMessage(message.getStatus(), message.getMessage()[1],
                        (int) Math.min(127.0F, Math.max(0.0F, message.getMessage()[2] * gain * envelopeGain))), ((TimedMidiEvent2) pending.elementAt(j)).midiEvent.getTick());
              } catch (InvalidMidiDataException e) {
                failed = true;
              }
              // Pan is sent as controller 10 on the note's MIDI channel (status 176 plus the low
              // nibble) and placed before the note. Its value is (1 − pan)(1 − envelope pan) × 60
              // clamped to 0–127, so pan 0 with no envelope gives 60.
              float envelopePan = (float) panEnvelope.getValueAt(time);
              if (pan != 0.0F || envelopePan != 0.0F) {
                ShortMessage panMessage = new ShortMessage();
                int command = 176 + (message.getStatus() & 0xF);
                if (!failed) {
                  try {
                    panMessage.setMessage(command, 10,
                            Math.max(Math.min((int) ((1.0F - pan) * (1.0F - envelopePan) * 60.0F), 127), 0));
                  } catch (InvalidMidiDataException e) {
                    failed = true;
                  }
                }
                output.add(new TimedMidiEvent2(new MidiEvent(panMessage, ((TimedMidiEvent2) pending.elementAt(j)).midiEvent.getTick()),
                        ((TimedMidiEvent2) pending.elementAt(j)).time, ((TimedMidiEvent2) pending.elementAt(j)).channel));
              }
              // Meter levels are the adjusted velocity times the same left and right pan factors,
              // divided by 128, and the largest values are held. Once lastPeakTime, which each
              // call resets to 0, is more than 0.1 s behind the event, the held pair is queued as
              // a level point and the holds restart. A point is queued only when storeLevels is
              // set and the note lies more than 0.2 s before the end.
              float left = Math.abs(message.getMessage()[2] * gain * envelopeGain * (1.0F - pan) * (1.0F - envelopePan));
              if (this.holdA[i] < left / 128.0F)
                this.holdA[i] = left / 128.0F;
              float right = Math.abs(message.getMessage()[2] * gain * envelopeGain * (pan + 1.0F) * (envelopePan + 1.0F));
              if (this.holdB[i] < right / 128.0F)
                this.holdB[i] = right / 128.0F;
              if (this.lastPeakTime[i] < time - 0.1D) {
                if (time < this.duration - 0.2D && storeLevels)
                  channel.addAuxSend(new TimedPoint(this.holdA[i], this.holdB[i], time));
                this.holdA[i] = 0.0F;
                this.holdB[i] = 0.0F;
                this.lastPeakTime[i] = time;
              }
            }
            // Every pending event, changed or not, moves to the output state in its original
            // order.
            output.add((TimedMidiEvent2) pending.get(j));
          }
          pending.setSize(0);
        } else {
          this.holdA[i] = 0.0F;
          this.holdB[i] = 0.0F;
        }
      }
      if (failed)
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -4499365990940768936L, -7503758592882908377L, 8714892523216111044L, -7131355357656822578L,
                886450964813608360L, -3973369615532491339L, 3903005374467476401L, -277748259728791504L,
                -480128824320156353L }).toString());
      this.channelStates[this.stateIndex].active = false;
      return true;
    }

    /**
     * Fills the current step's MIDI events through updateMeters, then moves masterState's time
     * cursor (its volume) by the step length (its pan), the same way renderChunk handles seeks.
     * The cursor goes to 0 on seek-to-start and half a second before the end on seek-to-end, three
     * steps forward or back on fast-forward or rewind (never below 0.5), and otherwise one step,
     * wrapping to position when looping. End and forward seeks also set the monitor's
     * resetPending.
     */
    public final boolean updateAutomation(boolean enabled) {
      if (!updateMeters(true))
        return false;
      if (this.seekingStart) {
        this.masterState.volume = 0.0D;
        EffectChannel.renderer.volume = this.masterState.volume;
      } else if (this.seekingEnd) {
        this.masterState.volume = Math.max(maxLength() - 0.5D, 0.0D);
        EffectChannel.renderer.volume = this.masterState.volume;
        this.monitor.resetPending = true;
      } else if (this.seekingForward) {
        this.masterState.volume = this.masterState.volume + 3.0D * this.masterState.pan;
        EffectChannel.renderer.volume = this.masterState.volume;
        this.monitor.resetPending = true;
      } else if (this.seekingBackward) {
        this.masterState.volume = Math.max(0.5D, this.masterState.volume - 3.0D * this.masterState.pan);
      } else {
        this.masterState.volume = this.masterState.volume + this.masterState.pan;
        EffectChannel.renderer.volume = this.masterState.volume;
        if (this.masterState.volume > this.duration && this.loopEnabled) {
          this.masterState.volume = this.position;
          EffectChannel.renderer.volume = this.position;
        }
      }
      return true;
    }

    /**
     * Playback thread body. When recording, it starts the MIDI recorders, the input lines and the
     * record thread. It primes the output with all pre-rendered buffers but one, then loops:
     * render a chunk into writeIndex, write the buffer at readIndex, advance both. It stops when
     * playing turns false, when the duration is passed without looping or recording, or when a
     * sequencer in use stops, and then silences or drains the line and closes it.
     */
    @Override
    public final void run() {
      long lastTime = System.currentTimeMillis();
      try {
        if (this.recording && this.midiRecorders != null)
          for (int i = 0; i < this.midiRecorders.length; i++) {
            this.midiRecorders[i].open();
            this.midiRecorders[i].startRecording();
          }
      } catch (MidiUnavailableException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -44765929944076133L, -6533556727510773190L, -5697502661737073039L, 4134535448348581312L,
                2933239539980640350L }).toString() + e);
        shutdownPlayback();
        return;
      }
      // Java Sound input lines start here; an AsioAudioLine input is started later, once, after
      // the output has been primed.
      if (this.recording && this.inputLines != null)
        for (int i = 0; i < this.inputLines.length; i++) {
          if (!(this.inputLines[i] instanceof AsioAudioLine))
            this.inputLines[i].start();
        }
      if (!(this.outputLine instanceof AsioAudioLine))
        this.outputLine.start();
      if (this.recording && this.inputLines != null) {
        this.recordThread = new Thread(new RenderThread(this));
        this.recordThread.setName(new LongStringDecoder(new long[] { -7618639983958775461L, -3937553992456818604L }).toString());
        this.recordThread.start();
      }
      // Priming writes buffers 0 to n−2 now and the last one in the first loop pass. With 4
      // buffers, 0, 1 and 2 are written here; the first pass renders 0 and writes 3, and the next
      // renders 1 and writes 0.
      if (!(this.outputLine instanceof AsioAudioLine)) {
        for (int i = 0; i < this.outputBuffers.length - 1; i++)
          this.outputLine.write(this.outputBuffers[i].buffer, 0, this.outputBuffers[i].capacity);
        if (this.recording && this.inputLines != null)
          try {
            for (int i = 0; i < this.inputLines.length; i++) {
              // All ASIO inputs share one AsioAudioLine object, so starting the first one found
              // starts them all.
              if (this.inputLines[i] instanceof AsioAudioLine) {
                this.inputLines[i].start();
                break;
              }
            }
          } catch (AsioException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    -44765929944076133L, -6533556727510773190L, -5697502661737073039L, 4134535448348581312L,
                    2933239539980640350L }).toString() + e);
            shutdownPlayback();
            return;
          }
      } else {
        // An AsioAudioLine output is fed the int mix buffers instead of bytes, and is started only
        // after they are queued.
        try {
          for (int i = 0; i < this.outputBuffers.length - 1; i++)
            ((AsioAudioLine) this.outputLine).queueOutput(this.mixBuffers[i].values, this.mixBuffers[i].capacity);
          this.outputLine.start();
        } catch (AsioException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -44765929944076133L, -6533556727510773190L, -5697502661737073039L, 4134535448348581312L,
                  2933239539980640350L }).toString() + e);
          shutdownPlayback();
          return;
        }
      }
      while (this.playing) {
        // While paused, the loop idles in 100 ms sleeps without rendering or advancing.
        if (this.paused) {
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    -44765929944076133L, -6533556727510773190L, -5697502661737073039L, 4134535448348581312L,
                    2933239539980640350L }).toString() + e);
            shutdownPlayback();
            return;
          }
        } else {
          // A failed chunk ends playback unless recording, in which case the loop keeps going.
          if (!renderChunk(this.trackingMode, true) && !this.recording) {
            shutdownPlayback();
            return;
          }
          // progress is the time since the last pass as a percentage of one chunk's length: 10 ms
          // against a 0.0232-second chunk gives 43.
          this.progress = (int) ((System.currentTimeMillis() - lastTime) * 100.0D / (this.outputBuffers[0].endValue * 1000.0D));
          // During a seek to start or end, the chunk is not written and the indices stay put, so
          // the same buffer is rendered again at the new cursor.
          if (!this.seekingStart && !this.seekingEnd) {
            if (this.outputLine instanceof AsioAudioLine) {
              ((AsioAudioLine) this.outputLine).queueOutput(this.mixBuffers[this.readIndex].values, this.mixBuffers[this.readIndex].capacity);
            } else {
              this.outputLine.write(this.outputBuffers[this.readIndex].buffer, 0, this.outputBuffers[this.readIndex].capacity);
            }
            this.writeIndex++;
            if (this.writeIndex >= this.outputBuffers.length)
              this.writeIndex = 0;
            this.readIndex++;
            if (this.readIndex >= this.outputBuffers.length)
              this.readIndex = 0;
          }
          // During fast-forward or rewind, the sequencer is moved to position*1e6 + line clock −
          // offset, so the MIDI follows the audio jumps.
          if ((this.seekingForward || this.seekingBackward) && this.useSequencer && sequencerEnabled && this.sequencer != null)
            this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0D + this.outputLine.getMicrosecondPosition() - this.positionOffset));
        }
        // Recording keeps the loop running past the duration; without it, a read buffer starting
        // past the duration ends playback unless looping.
        if (!this.recording && this.outputBuffers[this.readIndex].startValue > this.duration && !this.loopEnabled
                || this.useSequencer && sequencerEnabled && this.sequencer != null && !this.sequencer.isRunning())
          break;
        lastTime = System.currentTimeMillis();
      }
      // With a volume control, the line is muted, flushed to discard queued audio, restored,
      // stopped and closed. Otherwise it is drained so queued audio plays out first. Both paths
      // clear playing before the line stops.
      if (!(this.outputLine instanceof AsioAudioLine) && this.outputLine.isControlSupported(FloatControl.Type.VOLUME)) {
        FloatControl control = (FloatControl) this.outputLine.getControl(FloatControl.Type.VOLUME);
        float volume = control.getValue();
        control.setValue(control.getMinimum());
        this.outputLine.flush();
        this.playing = false;
        control.setValue(volume);
        this.outputLine.stop();
        this.outputLine.close();
        return;
      }
      try {
        this.outputLine.drain();
        this.playing = false;
        this.outputLine.stop();
        this.outputLine.close();
      } catch (AsioException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -44765929944076133L, -6533556727510773190L, -5697502661737073039L, 4134535448348581312L,
                2933239539980640350L }).toString() + e);
      }
    }

    /**
     * Starts playback or recording, or only resumes when paused. It sets the duration, writes
     * silence, prepares channels and segments and builds sub-bus routing. It pre-renders every
     * output buffer and MIDI step, opens input lines and MIDI recorders when recording, opens the
     * output line and connects MIDI output. Last it starts the playback thread, the MIDI threads
     * when needed and a 10 ms position timer. setupBuffers must have run first, and a false return
     * means playback did not start.
     */
    public final boolean start(double length, boolean useLength, boolean loop, boolean tracking, TrackStateList trackStates, double streamPosition) {
      if (this.paused) {
        this.paused = false;
        return true;
      }
      this.seekingForward = false;
      this.seekingBackward = false;
      this.seekingEnd = false;
      this.seekingStart = false;
      this.loopEnabled = loop;
      this.trackingMode = tracking;
      // Threads from a previous run of the sequencer-less MIDI path are joined before any state is
      // reset; an interruption only stops the wait.
      try {
        if (this.seekThread != null && this.seekThread.isAlive())
          this.seekThread.join();
        if (this.monitorThread != null && this.monitorThread.isAlive())
          this.monitorThread.join();
      } catch (InterruptedException e) {}
      this.limitedLength = false;
      if (useLength) {
        this.duration = length;
      } else {
        this.duration = maxLength();
      }
      this.positionOffset = 0.0D;
      // When checkVersion() returns false, the duration is capped at 30 seconds and a dialog says
      // so, unless its checkbox was ticked on an earlier start.
      if (!checkVersion() && this.duration > 30.0D) {
        this.duration = Math.min(this.duration, 30.0D);
        if (!latencyWarningIgnored) {
          JCheckBox box = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                  4044677760826010873L, -4735831591219758928L, -3243087220615561262L, 8919771839344493764L,
                  -9208676466159256950L }).toString()));
          Object[] message = new Object[] { XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                  -3077317259420599261L, 8463764975179335990L, 769544617542690651L, -2941425171622956333L,
                  -1835514081533496674L, 2495519807458217083L, 5399934696494489541L, 3096730769099128416L,
                  -4363362665589719964L }).toString()), box };
          DialogUtil.showMessage(message,
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4517299385610033477L, 5291023171998185499L }).toString()), 2);
          latencyWarningIgnored = box.isSelected();
        }
      }
      // Silence for the byte template: 0 for signed formats, −128 (0x80) for unsigned 8-bit.
      int silenceSize = EffectChannel.classRegistry.getSize();
      for (int i = 0; i < silenceSize; i++) {
        if (this.format.getSampleSizeInBits() != 8) {
          EffectChannel.classRegistry.getBuffer()[i] = 0;
        } else {
          EffectChannel.classRegistry.getBuffer()[i] = -128;
        }
      }
      // positionSegment and masterState are created only by setupBuffers, so their absence means
      // it has not run.
      if (this.positionSegment == null) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -590234564475396150L, 6051570308707097154L, -5231035139940632193L, -7841707438007437273L,
                -3220149606921455600L, 1436765238617115862L, -48058591045286519L, 2218588535811338233L }).toString());
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -7568919034597305477L, -3823081079007015446L, 1404377238278765205L, 8336902008310099112L,
                        7087174637972531835L, -1036333879961584922L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2442891427576595185L, -7804631702257764146L }).toString()), 0);
        return false;
      }
      if (this.positionSegment.getSize() <= 0) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -590234564475396150L, 6051570308707097154L, -5231035139940632193L, -7841707438007437273L,
                -3220149606921455600L, 1436765238617115862L, -48058591045286519L, 2218588535811338233L }).toString());
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -7568919034597305477L, -3823081079007015446L, 1404377238278765205L, 8336902008310099112L,
                        7087174637972531835L, -1036333879961584922L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2442891427576595185L, -7804631702257764146L }).toString()), 0);
        return false;
      }
      if (this.masterState == null) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -590234564475396150L, 6051570308707097154L, -5231035139940632193L, -7841707438007437273L,
                -3220149606921455600L, 1436765238617115862L, -48058591045286519L, 2218588535811338233L }).toString());
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -7568919034597305477L, -3823081079007015446L, 1404377238278765205L, 8336902008310099112L,
                        7087174637972531835L, -1036333879961584922L }).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2442891427576595185L, -7804631702257764146L }).toString()), 0);
        return false;
      }
      prepareBuffers();
      int intSilenceSize = EffectChannel.bufferB.getSize();
      for (int i = 0; i < intSilenceSize; i++)
        EffectChannel.bufferB.getValues()[i] = 0;
      // Each start gets a new render pool; stop() and shutdownPlayback shut it down.
      this.renderPool = Executors.newFixedThreadPool(8, new WorkerFactory(this, (byte) 0));
      for (int i = 0; i < this.channels.length; i++) {
        // Each channel is prepared for the sample rate and one slice's frame count, and any
        // failure aborts before a line is opened.
        if (!this.channels[i].prepare(this.format.getSampleRate(), EffectChannel.bufferB.getSize() / 2)) {
          this.renderPool.shutdown();
          return false;
        }
      }
      for (int i = 0; i < this.channels.length; i++) {
        this.trackPeakA[i] = 0.0F;
        this.trackPeakB[i] = 0.0F;
        this.trackTime[i] = 0.0D;
        this.holdA[i] = 0.0F;
        this.holdB[i] = 0.0F;
        this.lastPeakTime[i] = 0.0D;
      }
      for (int i = 0; i < this.masterBus.getEffects().size(); i++)
        (this.masterBus.getEffects().get(i)).startPlayback();
      // For looping and tracking, the slice segments are halved until one slice fits in the played
      // range. Example: 16-bit stereo at 44100 Hz over 0.01 s allows 1764 bytes, so 4096 halves to
      // 1024 bytes and the int slice goes from 2048 to 512. renderChunk then renders several
      // slices per output buffer, and stop() restores the byte segments.
      if (loop || tracking) {
        // shrink the buffers until one buffer fits into the played range
        long maxBytes = (long) ((this.duration - this.position) * this.format.getSampleRate() * this.format.getChannels() * this.format.getSampleSizeInBits() / 8.0D);
        long byteSize = this.positionSegment.getSize();
        long sampleSize = this.mainSegment.getSize();
        boolean shrunk = false;
        while (byteSize > maxBytes) {
          byteSize /= 2L;
          sampleSize /= 2L;
          shrunk = true;
        }
        if (shrunk) {
          this.positionSegment.setSize((int) byteSize);
          this.positionCopy.setSize((int) byteSize);
          EffectChannel.typeRegistry.setSize((int) byteSize);
          this.mainSegment.setSize((int) sampleSize);
          this.mainCopy.setSize((int) sampleSize);
          EffectChannel.bufferA.setSize((int) sampleSize);
        }
      }
      // All segments start at position. A byte slice lasts bytes × 8 / (channels × bits × rate)
      // seconds, about 0.0232 s for 4096 bytes at 16-bit stereo 44100 Hz, and the int segments use
      // ints / (channels × rate), which gives the same length.
      this.positionSegment.setStartValue(this.position);
      this.positionSegment.setEndValue((this.positionSegment.getSize() << 3) / (this.format.getChannels() * this.format.getSampleSizeInBits() * this.format.getSampleRate()));
      this.positionCopy.setStartValue(this.position);
      this.positionCopy.setEndValue(this.positionSegment.getEndValue());
      EffectChannel.typeRegistry.setStartValue(this.position);
      EffectChannel.typeRegistry.setEndValue(this.positionSegment.getEndValue());
      this.mainSegment.setStartValue(this.position);
      this.mainSegment.setEndValue(this.mainSegment.getSize() / (this.format.getChannels() * this.format.getSampleRate()));
      this.mainCopy.setStartValue(this.position);
      this.mainCopy.setEndValue(this.mainSegment.getEndValue());
      EffectChannel.bufferA.setStartValue(this.position);
      EffectChannel.bufferA.setEndValue(this.mainSegment.getEndValue());
      this.masterBus.getSettings().setStartValue(this.position);
      this.masterBus.getSettings().setEndValue(this.masterBus.getSettings().getSize() / (this.format.getChannels() * this.format.getSampleRate()));
      // The MIDI queues restart empty, with their time cursors at position.
      if (this.useSequencer) {
        this.masterState.setVolume(this.position);
        this.masterState.removeAllElements();
        EffectChannel.renderer.setVolume(this.position);
        EffectChannel.renderer.removeAllElements();
        for (int i = 0; i < this.channelStates.length; i++)
          this.channelStates[i].removeAllElements();
      }
      // Sub-bus routing uses the same rules as exportAudio: a channel listed by an enabled track
      // state only without the flag leaves the master bus, and every other channel stays on it.
      if (trackStates != null) {
        if (trackStates.size() > 0) {
          int enabledCount = 0;
          for (int i = 0; i < trackStates.size(); i++) {
            if (trackStates.get(i).isEnabled())
              enabledCount++;
          }
          this.subBuses = new EffectChain[enabledCount];
          int bus = 0;
          for (int i = 0; i < trackStates.size(); i++) {
            if (trackStates.get(i).isEnabled()) {
              this.subBuses[bus] = trackStates.get(i).getSettings();
              this.subBuses[bus].setSlotCount(this.masterBus.getSlots().length);
              for (int j = 0; j < this.subBuses[bus].getSlots().length; j++)
                this.subBuses[bus].getSlots()[j] = false;
              for (int j = 0; j < trackStates.get(i).count(); j++)
                this.subBuses[bus].getSlots()[trackStates.get(i).getValue(j)] = true;
              if (this.subBuses[bus].getSettings().getValues() == null)
                this.subBuses[bus].getSettings().setSize(this.masterBus.getSettings().getSize());
              if (this.subBuses[bus].getSettings().getSize() != this.masterBus.getSettings().getSize())
                this.subBuses[bus].getSettings().setSize(this.masterBus.getSettings().getSize());
              this.subBuses[bus].getSettings().setStartValue(this.position);
              this.subBuses[bus].getSettings().setEndValue(this.masterBus.getSettings().getSize() / (this.format.getChannels() * this.format.getSampleRate()));
              for (int j = 0; j < this.subBuses[bus].getEffects().size(); j++)
                (this.subBuses[bus].getEffects().get(j)).startPlayback();
              bus++;
            }
          }
          for (int channel = 0; channel < this.channels.length; channel++) {
            // 0: no routing, 1: routed and kept on the master bus, 2: routed to sub buses only
            int route = 0;
            for (int i = 0; i < trackStates.size(); i++) {
              for (int j = 0; j < trackStates.get(i).count() && trackStates.get(i).isEnabled(); j++) {
                if (trackStates.get(i).getValue(j) == channel) {
                  if (trackStates.get(i).getFlag(j)) {
                    route = 1;
                  } else if (route == 0) {
                    route = 2;
                  }
                }
              }
            }
            if (route == 2) {
              this.masterBus.getSlots()[channel] = false;
            } else {
              this.masterBus.getSlots()[channel] = true;
            }
          }
        } else {
          for (int i = 0; i < this.masterBus.getSlots().length; i++)
            this.masterBus.getSlots()[i] = true;
        }
      } else {
        for (int i = 0; i < this.masterBus.getSlots().length; i++)
          this.masterBus.getSlots()[i] = true;
      }
      // Every output buffer and every MIDI step is pre-rendered before any line starts. The ring
      // is then set to write at 0 and read at the last buffer, with the last MIDI step active.
      this.writeIndex = 0;
      while (this.writeIndex < this.outputBuffers.length) {
        if (!renderChunk(this.trackingMode, true))
          return false;
        this.writeIndex++;
      }
      this.stateIndex = 0;
      while (this.stateIndex < this.channelStates.length) {
        if (!updateAutomation(true))
          return false;
        this.stateIndex++;
      }
      this.writeIndex = 0;
      this.readIndex = this.outputBuffers.length - 1;
      this.stateIndex = this.channelStates.length - 1;
      this.channelStates[this.stateIndex].setActive(true);
      this.phaseIndex = 0;
      int asioDriverIndex = -1;
      Vector asioChannels = new Vector(0);
      Vector asioLines = new Vector(0);
      // Recording setup. Channels with an audio stream are grouped by equal input device; each
      // group gets one input line, and its index is stored in the channel's selectedIndex.
      // Channels with MIDI input parameters are grouped by device description, name, vendor and
      // version, with one recorder per group.
      if (this.recording) {
        Vector inputChannels = new Vector(0);
        Vector midiChannels = new Vector(0);
        for (int i = 0; i < this.channels.length; i++) {
          this.channels[i].setStreamPosition(streamPosition);
          if (this.channels[i].getAudioStream() != null) {
            boolean newLine = true;
            for (int j = 0; j < inputChannels.size(); j++) {
              // The first channel with new input parameters opens a group, and later channels with
              // equal parameters take its index.
              if (this.channels[i].getPrimaryParams().equalsInfo(((EffectChannel) inputChannels.get(j)).getPrimaryParams())) {
                this.channels[i].setSelectedIndex(j);
                newLine = false;
                break;
              }
            }
            if (newLine) {
              this.channels[i].setSelectedIndex(inputChannels.size());
              inputChannels.add(this.channels[i]);
            }
          }
          if (this.channels[i].getSecondaryParams() != null) {
            boolean newDevice = true;
            for (int j = 0; j < midiChannels.size(); j++) {
              if (this.channels[i].getSecondaryParams().getDescription().equals(((EffectChannel) midiChannels.get(j)).getSecondaryParams().getDescription())
                      && this.channels[i].getSecondaryParams().getName().equals(((EffectChannel) midiChannels.get(j)).getSecondaryParams().getName())
                      && this.channels[i].getSecondaryParams().getVendor().equals(((EffectChannel) midiChannels.get(j)).getSecondaryParams().getVendor())
                      && this.channels[i].getSecondaryParams().getVersion().equals(((EffectChannel) midiChannels.get(j)).getSecondaryParams().getVersion())) {
                newDevice = false;
                break;
              }
            }
            if (newDevice) {
              midiChannels.size();
              midiChannels.add(this.channels[i]);
            }
          }
        }
        // inputLines and the per-group arrays are sized to the number of input groups; an array is
        // reused when its length already fits, and the flags are reset to false.
        this.inputLines = new TargetDataLine[inputChannels.size()];
        if (this.inputEnabled == null)
          this.inputEnabled = new boolean[inputChannels.size()];
        if (this.inputEnabled.length != inputChannels.size())
          this.inputEnabled = new boolean[inputChannels.size()];
        if (this.inputBuffers == null)
          this.inputBuffers = new byte[inputChannels.size()][];
        if (this.inputBuffers.length != inputChannels.size())
          this.inputBuffers = new byte[inputChannels.size()][];
        for (int i = 0; i < this.inputEnabled.length; i++)
          this.inputEnabled[i] = false;
        if (this.inputClipped == null)
          this.inputClipped = new boolean[inputChannels.size()];
        if (this.inputClipped.length != inputChannels.size())
          this.inputClipped = new boolean[inputChannels.size()];
        for (int i = 0; i < this.inputClipped.length; i++)
          this.inputClipped[i] = false;
        // Each group's device is looked up first among Java Sound mixers with a TargetDataLine,
        // using a DirectAudioDevice for 24-bit when directAudioEnabled is set. Failing that, it is
        // sought among the AsioDriver input pairs under the names refreshDevices built. All ASIO
        // inputs must come from one driver, and a second driver aborts.
        for (int i = 0; i < this.inputLines.length; i++) {
          Mixer mixer = null;
          try {
            boolean found = false;
            Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
            for (int j = 0; j < mixerInfo.length && !found; j++) {
              Line.Info[] targetLineInfo = AudioSystem.getMixer(mixerInfo[j]).getTargetLineInfo();
              for (int k = 0; k < targetLineInfo.length && !found; k++) {
                if (targetLineInfo[k].getLineClass() == TargetDataLine.class
                        && ((EffectChannel) inputChannels.get(i)).getPrimaryParams().equalsInfo(mixerInfo[j])) {
                  // The DirectAudioDeviceProvider.a entry must match the mixer's name,
                  // description, vendor and version; when none matches, start shows a message and
                  // aborts.
                  if (this.directAudioEnabled && this.format.getSampleSizeInBits() == 24) {
                    int deviceIndex = -1;
                    for (int n = 0; n < DirectAudioDeviceProvider.a.length; n++) {
                      if (DirectAudioDeviceProvider.a[n].getName().equals(mixerInfo[j].getName())
                              && DirectAudioDeviceProvider.a[n].getDescription().equals(mixerInfo[j].getDescription())
                              && DirectAudioDeviceProvider.a[n].getVendor().equals(mixerInfo[j].getVendor())
                              && DirectAudioDeviceProvider.a[n].getVersion().equals(mixerInfo[j].getVersion())) {
                        deviceIndex = n;
                        break;
                      }
                    }
                    if (deviceIndex < 0) {
                      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                      7309908359839893243L, 7697134515568377384L, -7152017852059672336L, -2126088255052961779L,
                                      -972986754737222254L, 6953232835525980965L }).toString()) + ": " + this.selectedOutput.getName(),
                              XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                      return false;
                    }
                    mixer = new DirectAudioDevice(DirectAudioDeviceProvider.a[deviceIndex]);
                  } else {
                    mixer = AudioSystem.getMixer(mixerInfo[j]);
                  }
                  found = true;
                }
              }
            }
            if (!found) {
              int driverIndex = -1;
              int channelIndex = -1;
              List driverNames = AsioDriver.getDriverNames();
              for (int j = 0; j < driverNames.size() && driverIndex < 0; j++) {
                AsioDriver driver;
                int numChannelsInput = (driver = AsioDriver.getDriver((String) driverNames.get(j))).getNumChannelsInput();
                // Each pair's name is rebuilt exactly as in refreshDevices and compared with the
                // group's device name; a match gives the driver and the first channel of the pair.
                for (int channel = 0; channel < numChannelsInput && driverIndex < 0; channel += 2) {
                  String name;
                  if (channel + 2 <= numChannelsInput) {
                    name = (String) driverNames.get(j) +
                            new LongStringDecoder(new long[] { -2061580484979163057L, 6625337324655413937L }).toString() + (channel + 1) +
                            new LongStringDecoder(new long[] { -4102015960766077935L, -8281978734859375896L }).toString() + (channel + 2) +
                            new LongStringDecoder(new long[] { 5945166961429735020L, 8935298166356813775L }).toString();
                  } else {
                    name = (String) driverNames.get(j) +
                            new LongStringDecoder(new long[] { -2061580484979163057L, 6625337324655413937L }).toString() + (channel + 1) +
                            new LongStringDecoder(new long[] { 5945166961429735020L, 8935298166356813775L }).toString();
                  }
                  if (name.equals(((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName())) {
                    driverIndex = j;
                    channelIndex = channel;
                    break;
                  }
                }
                driver.shutdownAndUnloadDriver();
              }
              if (driverIndex < 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                -317210412444613016L, 8119077709795588967L, -7588779893346281823L, 1623756925282740498L,
                                -2588657936795490364L, -2409731316540616060L }).toString()) + ": " +
                                ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                return false;
              }
              if (asioDriverIndex >= 0 && asioDriverIndex != driverIndex) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                148306303429859530L, -6244422727035910922L, -8847669457414567881L, -6495606864335462462L,
                                2857288222866129167L, 2902066047324844115L, 2724834852740464954L }).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                return false;
              }
              // The driver index, the pair's first channel and the group index are kept so that
              // the shared AsioAudioLine can be opened once the output has been chosen.
              asioDriverIndex = driverIndex;
              asioChannels.add(Integer.valueOf(channelIndex));
              asioLines.add(Integer.valueOf(i));
            }
          } catch (IllegalArgumentException | SecurityException | AsioException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    -9178831741520094036L, -6454910263803871430L, 9003265325761285797L, 6168712008566521222L,
                    -5985126263684570542L }).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            -317210412444613016L, 8119077709795588967L, -7588779893346281823L, 1623756925282740498L,
                            -2588657936795490364L, -2409731316540616060L }).toString()) + ": " +
                            ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
            if (mixer != null)
              mixer.close();
            return false;
          }
          if (mixer == null && asioDriverIndex < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    4286795004255257962L, 541138092596024134L, 1341723558298157643L, 7520044432960492232L,
                    -3651874821286954083L, 3050141347982057772L }).toString());
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            -317210412444613016L, 8119077709795588967L, -7588779893346281823L, 1623756925282740498L,
                            -2588657936795490364L, -2409731316540616060L }).toString()) + ": " +
                            ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
            return false;
          }
          // Input latency comes from the stored settings for this device, in milliseconds; the
          // stored flag forces it to 0 and marks the group in inputClipped. It is converted to
          // bytes rounded up to whole frames, so 10 ms at 44100 Hz, 16-bit stereo, gives 1764
          // bytes. Zero bytes means no latency buffer.
          if (mixer != null) {
            double latency = getSettingValue(((EffectChannel) inputChannels.get(i)).getPrimaryParams().getDescription(),
                    ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                    ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getVendor(),
                    ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getVersion());
            if (getSettingFlag(((EffectChannel) inputChannels.get(i)).getPrimaryParams().getDescription(),
                    ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                    ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getVendor(),
                    ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getVersion())) {
              latency = 0.0D;
              this.inputClipped[i] = true;
            }
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, this.format);
            int latencyBytes;
            for (latencyBytes = (int) (latency / 1000.0D * this.format.getSampleRate() * this.format.getChannels() * this.format.getSampleSizeInBits() / 8.0D);
                    latencyBytes % (this.format.getChannels() * this.format.getSampleSizeInBits() / 8) != 0; latencyBytes++) {}
            if (latencyBytes == 0) {
              this.inputBuffers[i] = null;
            } else {
              if (this.inputBuffers[i] == null)
                this.inputBuffers[i] = new byte[latencyBytes];
              if (this.inputBuffers[i].length != latencyBytes)
                this.inputBuffers[i] = new byte[latencyBytes];
            }
            if (!mixer.isLineSupported(info)) {
              ErrorLog.logMessage(new LongStringDecoder(new long[] {
                      3301219174408249705L, -4948968817480135020L, -2818686584285095486L, 7890834173733998530L,
                      4746214351027763959L, 9074392063934879362L, -4224966869831188539L }).toString() + info);
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              8428384934919460737L, -7682112690214617822L, -5385332662537858801L, 4365642956934724289L,
                              2530438634386084472L, 9129602274945642533L, 7549351972640810061L, 7328382198124172781L })
                              .toString()) + ": " +
                              ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
              return false;
            }
            // The line is stopped if already active and opened with the engine format at its own
            // default buffer size; success moves on to the next group.
            try {
              this.inputLines[i] = (TargetDataLine) mixer.getLine(info);
              if (this.inputLines[i] != null) {
                if (this.inputLines[i].isActive())
                  this.inputLines[i].stop();
                this.inputLines[i].open(this.format, this.inputLines[i].getBufferSize());
                continue;
              }
              ErrorLog.logMessage(new LongStringDecoder(new long[] {
                      4359659859184855850L, 5613336512401525005L, -6631789949040284155L, -2175622794142028055L,
                      -7326836122942900752L, 1719883780221306801L, -926096939727887386L }).toString());
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              8428384934919460737L, -7682112690214617822L, -5385332662537858801L, 4365642956934724289L,
                              2530438634386084472L, 9129602274945642533L, 7549351972640810061L, 7328382198124172781L })
                              .toString()) + ": " +
                              ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
              return false;
            } catch (IllegalArgumentException | LineUnavailableException e) {
              ErrorLog.logMessage(new LongStringDecoder(new long[] {
                      -3820224793145041767L, 3677304497152853340L, -4828859129360112101L, 5601242251151381289L,
                      9139573680739005231L }).toString() + e);
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              8428384934919460737L, -7682112690214617822L, -5385332662537858801L, 4365642956934724289L,
                              2530438634386084472L, 9129602274945642533L, 7549351972640810061L, 7328382198124172781L })
                              .toString()) + ": " +
                              ((EffectChannel) inputChannels.get(i)).getPrimaryParams().getName(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
              return false;
            }
          }
        }
        // Each MIDI group gets a Sequence with PPQ timing at 24 ticks per quarter note and one
        // track. Its device is opened and kept in openMidiDevices for shutdownPlayback, and its
        // transmitter feeds a default sequencer's receiver. recordEnable with -1 records all MIDI
        // channels onto the track, and the index advances only on success.
        if (midiChannels.size() > 0) {
          this.midiRecorders = new Sequencer[midiChannels.size()];
          MidiDevice.Info[] midiDeviceInfo = MidiSystem.getMidiDeviceInfo();
          int i = 0;
          while (i < midiChannels.size()) {
            try {
              Sequence sequence = new Sequence(0.0F, 24);
              Track track = sequence.createTrack();
              int deviceIndex = -1;
              for (int j = 0; j < midiDeviceInfo.length; j++) {
                if (midiDeviceInfo[j].getDescription().equals(((EffectChannel) midiChannels.get(i)).getSecondaryParams().getDescription())
                        && midiDeviceInfo[j].getName().equals(((EffectChannel) midiChannels.get(i)).getSecondaryParams().getName())
                        && midiDeviceInfo[j].getVendor().equals(((EffectChannel) midiChannels.get(i)).getSecondaryParams().getVendor())
                        && midiDeviceInfo[j].getVersion().equals(((EffectChannel) midiChannels.get(i)).getSecondaryParams().getVersion())) {
                  deviceIndex = j;
                  break;
                }
              }
              if (deviceIndex < 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                8428384934919460737L, -7682112690214617822L, -5385332662537858801L, 4365642956934724289L,
                                2530438634386084472L, 9129602274945642533L, 7549351972640810061L, 7328382198124172781L })
                                .toString()) + ": " +
                                ((EffectChannel) midiChannels.get(i)).getSecondaryParams().getName(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                return false;
              }
              MidiDevice midiDevice = MidiSystem.getMidiDevice(midiDeviceInfo[deviceIndex]);
              midiDevice.open();
              this.openMidiDevices.add(midiDevice);
              this.midiRecorders[i] = MidiSystem.getSequencer();
              Transmitter transmitter = midiDevice.getTransmitter();
              transmitter.setReceiver(this.midiRecorders[i].getReceiver());
              this.midiRecorders[i].setSequence(sequence);
              this.midiRecorders[i].recordEnable(track, -1);
              i++;
            } catch (InvalidMidiDataException | MidiUnavailableException e) {
              ErrorLog.logMessage(new LongStringDecoder(new long[] {
                      -3820224793145041767L, 3677304497152853340L, -4828859129360112101L, 5601242251151381289L,
                      9139573680739005231L }).toString() + e);
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              8428384934919460737L, -7682112690214617822L, -5385332662537858801L, 4365642956934724289L,
                              2530438634386084472L, 9129602274945642533L, 7549351972640810061L, 7328382198124172781L })
                              .toString()) + ": " +
                              ((EffectChannel) midiChannels.get(i)).getSecondaryParams().getName(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
              return false;
            }
          }
        }
      }
      // For the output line, a matching Java Sound mixer comes first, with a DirectAudioDevice for
      // 24-bit when directAudioEnabled is set. Failing that, the AsioDriver driver named like the
      // selected output is used, and it must be the same driver as any ASIO input. Exceptions here
      // are only logged, so the fallback below can try again.
      if (this.outputLine != null && this.outputLine.isActive())
        this.outputLine.stop();
      Mixer mixer = null;
      AsioAudioLine asioLine = null;
      try {
        boolean found = false;
        Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
        for (int i = 0; i < mixerInfo.length && !found; i++) {
          Line.Info[] sourceLineInfo = AudioSystem.getMixer(mixerInfo[i]).getSourceLineInfo();
          for (int j = 0; j < sourceLineInfo.length && !found; j++) {
            if (sourceLineInfo[j].getLineClass() == SourceDataLine.class && this.selectedOutput.equalsInfo(mixerInfo[i])) {
              if (this.directAudioEnabled && this.format.getSampleSizeInBits() == 24) {
                int deviceIndex = -1;
                for (int k = 0; k < DirectAudioDeviceProvider.a.length; k++) {
                  if (DirectAudioDeviceProvider.a[k].getName().equals(mixerInfo[i].getName())
                          && DirectAudioDeviceProvider.a[k].getDescription().equals(mixerInfo[i].getDescription())
                          && DirectAudioDeviceProvider.a[k].getVendor().equals(mixerInfo[i].getVendor())
                          && DirectAudioDeviceProvider.a[k].getVersion().equals(mixerInfo[i].getVersion())) {
                    deviceIndex = k;
                    break;
                  }
                }
                if (deviceIndex < 0) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                  4563155212387780727L, -7778768948465114497L, -4731844638812784769L, -812380884213617076L,
                                  -4357458260874744222L }).toString()) + ": " + this.selectedOutput.getName(),
                          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                  return false;
                }
                mixer = new DirectAudioDevice(DirectAudioDeviceProvider.a[deviceIndex]);
              } else {
                mixer = AudioSystem.getMixer(mixerInfo[i]);
              }
              found = true;
            }
          }
        }
        if (!found) {
          List driverNames = AsioDriver.getDriverNames();
          for (int i = 0; i < driverNames.size(); i++) {
            if (((String) driverNames.get(i)).equals(this.selectedOutput.getName())) {
              if (asioDriverIndex != i && asioDriverIndex >= 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                148306303429859530L, -6244422727035910922L, -8847669457414567881L, -6495606864335462462L,
                                2857288222866129167L, 2902066047324844115L, 2724834852740464954L }).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                return false;
              }
              asioLine = new AsioAudioLine((String) driverNames.get(i));
              break;
            }
          }
        }
      } catch (IllegalArgumentException | SecurityException | AsioException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -463779359485387925L, 639233476843504975L, 2956715873175174307L, -8803593610065957693L,
                551740297166624527L }).toString() + e);
      }
      // Fallback: refreshDevices(false) re-enumerates outputs and, when any exist, leaves
      // selectedOutput as a copy of the first device, so this retry opens that device through the
      // plain Java Sound mixer.
      if (mixer == null && asioLine == null) {
        refreshDevices(false);
        try {
          boolean found = false;
          Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
          for (int i = 0; i < mixerInfo.length && !found; i++) {
            Line.Info[] sourceLineInfo = AudioSystem.getMixer(mixerInfo[i]).getSourceLineInfo();
            for (int j = 0; j < sourceLineInfo.length && !found; j++) {
              if (sourceLineInfo[j].getLineClass() == SourceDataLine.class && this.selectedOutput.equalsInfo(mixerInfo[i])) {
                mixer = AudioSystem.getMixer(mixerInfo[i]);
                found = true;
              }
            }
          }
        } catch (IllegalArgumentException | SecurityException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -7419702437816901831L, -3545996335370280139L, -8546186842647050766L, 2150780258952734754L,
                  -2155110279506000085L }).toString() + e);
        }
      }
      if (mixer == null && asioLine == null) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -9178402474815052705L, -1609375416571676239L, 2483978052162691619L, 7046799722486341941L,
                -2068211871213016358L, 406645765437469794L }).toString());
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        4563155212387780727L, -7778768948465114497L, -4731844638812784769L, -812380884213617076L,
                        -4357458260874744222L }).toString()) + ": " + this.selectedOutput.getName(),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
        this.renderPool.shutdown();
        return false;
      }
      // A Java Sound output is opened at its default buffer size. ASIO inputs then get their own
      // AsioAudioLine, and that one line is stored in every ASIO input slot.
      if (mixer != null) {
        DataLine.Info info = new DataLine.Info(SourceDataLine.class, this.format);
        if (!mixer.isLineSupported(info)) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -5006206776783925693L, -3032737301340662493L, -3908163451751303539L, -7679150181733583466L,
                  -2000285061536912478L, 5916449484045249030L, 3855093023290330083L }).toString());
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          -713148417235087308L, 5650991694368387587L, -6682849968523833722L, 1439360972946168794L,
                          5915742803050061753L, -8798996203329961363L }).toString()) + ": " + this.selectedOutput.getName(),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
          this.renderPool.shutdown();
          return false;
        }
        try {
          this.outputLine = (SourceDataLine) mixer.getLine(info);
          this.outputLine.open(this.format, this.outputLine.getBufferSize());
        } catch (IllegalArgumentException | LineUnavailableException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -8699965909626902817L, -9213448036307096176L, 9029403736679684643L, 6311245461760539822L,
                  5931585080650930922L }).toString() + e);
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          -713148417235087308L, 5650991694368387587L, -6682849968523833722L, 1439360972946168794L,
                          5915742803050061753L, -8798996203329961363L }).toString()) + ": " + this.selectedOutput.getName(),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
          return false;
        }
        try {
          if (asioLines.size() > 0) {
            List driverNames = AsioDriver.getDriverNames();
            AsioAudioLine inputLine = new AsioAudioLine((String) driverNames.get(asioDriverIndex));
            inputLine.addAsioDriverListener(inputLine);
            Set set = new HashSet();
            for (int i = 0; i < asioChannels.size(); i++) {
              // The channel set holds each chosen channel and, when it exists, the one after it,
              // since inputs are recorded in pairs.
              set.add(inputLine.getChannelInput((Integer) asioChannels.get(i)));
              if (inputLine.getNumChannelsInput() > ((Integer) asioChannels.get(i)).intValue() + 1)
                set.add(inputLine.getChannelInput(((Integer) asioChannels.get(i)).intValue() + 1));
            }
            inputLine.prepareBuffers(set, 2, this.format.getSampleSizeInBits());
            for (int i = 0; i < asioLines.size(); i++)
              this.inputLines[((Integer) asioLines.get(i)).intValue()] = inputLine;
          }
        } catch (AsioException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -5006206776783925693L, -3032737301340662493L, -3908163451751303539L, -7679150181733583466L,
                  -2000285061536912478L, 5916449484045249030L, 3855093023290330083L }).toString());
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          -713148417235087308L, 5650991694368387587L, -6682849968523833722L, 1439360972946168794L,
                          5915742803050061753L, -8798996203329961363L }).toString()) + ": " + this.selectedOutput.getName(),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
          this.renderPool.shutdown();
          return false;
        }
      } else if (asioLine != null) {
        // With an ASIO output, one AsioAudioLine covers every output channel plus the recorded
        // input pairs, and it serves both as outputLine and as each ASIO input line.
        try {
          asioLine.addAsioDriverListener(asioLine);
          Set set = new HashSet();
          for (int i = 0; i < asioLine.getNumChannelsOutput(); i++)
            set.add(asioLine.getChannelOutput(i));
          for (int i = 0; i < asioChannels.size(); i++) {
            set.add(asioLine.getChannelInput((Integer) asioChannels.get(i)));
            if (asioLine.getNumChannelsInput() > ((Integer) asioChannels.get(i)).intValue() + 1)
              set.add(asioLine.getChannelInput(((Integer) asioChannels.get(i)).intValue() + 1));
          }
          asioLine.prepareBuffers(set, 2, this.format.getSampleSizeInBits());
          this.outputLine = asioLine;
          for (int i = 0; i < asioLines.size(); i++)
            this.inputLines[((Integer) asioLines.get(i)).intValue()] = asioLine;
        } catch (AsioException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -5006206776783925693L, -3032737301340662493L, -3908163451751303539L, -7679150181733583466L,
                  -2000285061536912478L, 5916449484045249030L, 3855093023290330083L }).toString());
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                          -713148417235087308L, 5650991694368387587L, -6682849968523833722L, 1439360972946168794L,
                          5915742803050061753L, -8798996203329961363L }).toString()) + ": " + this.selectedOutput.getName(),
                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
          this.renderPool.shutdown();
          return false;
        }
      }
      // MIDI output. With sequencerEnabled, the selected MIDI device is looked up, reusing
      // midiOutput while its info still matches, then opened and wired as the sequencer's only
      // receiver. The sequence comes from the file named by channel 0's first source and starts at
      // position. Otherwise the device is opened, PlaybackLoop and MidiSender are created once and
      // take over, and the monitor sends the current events right away.
      if (this.useSequencer) {
        if (sequencerEnabled) {
          if (this.sequencer != null)
            try {
              MidiDevice.Info[] midiDeviceInfo = MidiSystem.getMidiDeviceInfo();
              int i = 0;
              while (i < midiDeviceInfo.length) {
                if (!midiDeviceInfo[i].getDescription().equals(this.selectedMidi.getDescription())
                        || !midiDeviceInfo[i].getName().equals(this.selectedMidi.getName())
                        || !midiDeviceInfo[i].getVendor().equals(this.selectedMidi.getVendor())
                        || !midiDeviceInfo[i].getVersion().equals(this.selectedMidi.getVersion())) {
                  i++;
                  continue;
                }
                if (this.midiOutput != null) {
                  if (!this.midiOutputInfo.getDescription().equals(this.selectedMidi.getDescription())
                          || !this.midiOutputInfo.getName().equals(this.selectedMidi.getName())
                          || !this.midiOutputInfo.getVendor().equals(this.selectedMidi.getVendor())
                          || !this.midiOutputInfo.getVersion().equals(this.selectedMidi.getVersion())) {
                    this.midiOutput = MidiSystem.getMidiDevice(midiDeviceInfo[i]);
                    this.midiOutputInfo = this.midiOutput.getDeviceInfo();
                  }
                } else {
                  this.midiOutput = MidiSystem.getMidiDevice(midiDeviceInfo[i]);
                  this.midiOutputInfo = this.midiOutput.getDeviceInfo();
                }
                break;
              }
              if (this.midiOutput == null) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                4563155212387780727L, -7778768948465114497L, -4731844638812784769L, -812380884213617076L,
                                -4357458260874744222L }).toString()) + ": " + this.selectedMidi.getName(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
                return false;
              }
              if (!this.midiOutput.isOpen())
                this.midiOutput.open();
              // Existing transmitters and their receivers are closed, so the sequencer feeds only
              // the new receiver.
              for (Transmitter old : this.sequencer.getTransmitters()) {
                if (old.getReceiver() != null)
                  old.getReceiver().close();
                old.close();
              }
              Transmitter transmitter = this.sequencer.getTransmitter();
              transmitter.setReceiver(this.midiOutput.getReceiver());
              this.sequencer.setSequence(MidiSystem.getSequence(new File(this.channels[0].getSource(0).getLabel())));
              if (!this.sequencer.isOpen())
                this.sequencer.open();
              this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0D));
              this.sequencer.start();
            } catch (IOException | InvalidMidiDataException | MidiUnavailableException e) {
              ErrorLog.logMessage(new LongStringDecoder(new long[] {
                      -8699965909626902817L, -9213448036307096176L, 9029403736679684643L, 6311245461760539822L,
                      5931585080650930922L }).toString() + e);
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              4563155212387780727L, -7778768948465114497L, -4731844638812784769L, -812380884213617076L,
                              -4357458260874744222L }).toString()) + ": " + this.selectedMidi.getName(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
              return false;
            }
        } else {
          try {
            MidiDevice.Info[] midiDeviceInfo = MidiSystem.getMidiDeviceInfo();
            for (int i = 0; i < midiDeviceInfo.length; i++) {
              if (midiDeviceInfo[i].getDescription().equals(this.selectedMidi.getDescription())
                      && midiDeviceInfo[i].getName().equals(this.selectedMidi.getName())
                      && midiDeviceInfo[i].getVendor().equals(this.selectedMidi.getVendor())
                      && midiDeviceInfo[i].getVersion().equals(this.selectedMidi.getVersion())) {
                this.midiOutput = MidiSystem.getMidiDevice(midiDeviceInfo[i]);
                break;
              }
            }
            if (this.midiOutput == null) {
              DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                              4563155212387780727L, -7778768948465114497L, -4731844638812784769L, -812380884213617076L,
                              -4357458260874744222L }).toString()) + ": " + this.selectedMidi.getName(),
                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
              return false;
            }
            if (!this.midiOutput.isOpen())
              this.midiOutput.open();
          } catch (MidiUnavailableException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    -8699965909626902817L, -9213448036307096176L, 9029403736679684643L, 6311245461760539822L,
                    5931585080650930922L }).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                            4563155212387780727L, -7778768948465114497L, -4731844638812784769L, -812380884213617076L,
                            -4357458260874744222L }).toString()) + ": " + this.selectedMidi.getName(),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6366697083770934912L, 7360676140188591912L }).toString()), 0);
            return false;
          }
          if (this.seekRunner == null)
            this.seekRunner = new PlaybackLoop(this);
          if (this.monitor == null)
            this.monitor = new MidiSender(this);
          this.monitor.sendCurrentEvents();
        }
      }
      refreshMasterEffects();
      // playing must be true before the thread starts, because run() loops only while it holds.
      this.playing = true;
      this.playThread = new Thread(this);
      this.playThread.setName(new LongStringDecoder(new long[] { 8742374093650580926L, -7422259073622761605L }).toString());
      this.playThread.start();
      // The PlaybackLoop and MidiSender threads run only on the sequencer-less MIDI path.
      if (this.useSequencer && !sequencerEnabled) {
        this.seekThread = new Thread(this.seekRunner);
        this.seekThread.setName(new LongStringDecoder(new long[] { -8576916204703967322L, -6035689530649130794L }).toString());
        this.seekThread.start();
        this.monitorThread = new Thread(this.monitor);
        this.monitorThread.setName(new LongStringDecoder(new long[] { 2596847400272393055L, -6189040755390064238L }).toString());
        this.monitorThread.start();
      }
      // PositionTimerTask runs every 10 ms from now until stop() or shutdownPlayback cancels the
      // timer.
      this.tickTimer = new Timer();
      this.tickTimer.scheduleAtFixedRate(new PositionTimerTask(this), 0L, 10L);
      return true;
    }

    /**
     * Ends playback: clearing playing makes run() leave its loop and close the output line. It
     * waits for the record thread, clears meters and history, flushes channel effects and restores
     * the byte slice segments start() may have shrunk. It then stops the timer, pool and
     * sequencer, writes each MIDI recording to its channel's export file and clears all export
     * targets.
     */
    public final void stop() {
      this.playing = false;
      this.paused = false;
      this.loopEnabled = false;
      this.trackingMode = false;
      if (this.recordThread != null)
        while (this.recordThread.isAlive()) {
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    -6751709338356769037L, -6610398583559773502L, -6369451813790067625L, 4617047463476593801L,
                    7310403073754857820L }).toString() + e);
            shutdownPlayback();
            return;
          }
        }
      this.progress = 0;
      for (int i = 0; i < 16; i++)
        this.levelHistory[i] = 0.0D;
      this.levelHistoryIndex = 0;
      this.timerTicks = 0;
      for (int i = 0; i < this.channels.length; i++) {
        this.channels[i].flushEffects();
        this.trackPeakA[i] = 0.0F;
        this.trackPeakB[i] = 0.0F;
        this.trackTime[i] = 0.0D;
        this.holdA[i] = 0.0F;
        this.holdB[i] = 0.0F;
        this.lastPeakTime[i] = 0.0D;
      }
      this.frameOffset = 0;
      // prepareBuffers restores the int slice segments on the next start but not these byte ones,
      // so they are grown back here to a full output buffer.
      if (this.positionSegment.size < this.outputBuffers[0].size) {
        this.positionSegment.setSize(this.outputBuffers[0].size);
        this.positionCopy.setSize(this.outputBuffers[0].size);
        EffectChannel.typeRegistry.setSize(this.outputBuffers[0].size);
      }
      if (this.tickTimer != null)
        this.tickTimer.cancel();
      if (this.renderPool != null)
        this.renderPool.shutdown();
      if (this.sequencer != null && this.sequencer.isRunning()) {
        this.sequencer.stop();
        this.sequencer.setTempoFactor(1.0F);
      }
      try {
        // Recorder i belongs to the i-th channel with MIDI input parameters. Its sequence is
        // written as a type 1 MIDI file to that channel's exportFile after the channel's export
        // stream is closed.
        if (this.midiRecorders != null)
          for (int i = 0; i < this.midiRecorders.length; i++) {
            this.midiRecorders[i].stopRecording();
            int channel = -1;
            for (int j = 0; j < this.channels.length; j++) {
              if (this.channels[j].secondaryParams != null)
                channel++;
              if (channel == i)
                break;
            }
            if (this.channels[channel].exportStream != null)
              this.channels[channel].exportStream.close();
            MidiSystem.write(this.midiRecorders[i].getSequence(), 1, this.channels[channel].exportFile);
          }
      } catch (IOException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -6751709338356769037L, -6610398583559773502L, -6369451813790067625L, 4617047463476593801L,
                7310403073754857820L }).toString() + e);
        shutdownPlayback();
        return;
      }
      for (int i = 0; i < this.channels.length; i++)
        this.channels[i].clearExportTarget();
    }

    /**
     * Stop path used by run() and stop() after a failure. It drains and stops the output and
     * inputs, turns recording off, cancels the timer, shuts down the pool and stops the sequencer
     * and recorders. It closes export streams and any MIDI devices opened for recording. An
     * IOException is logged and the whole sequence runs again, so the method returns only after a
     * run with no exception.
     */
    final void shutdownPlayback() {
      while (true) {
        this.playing = false;
        this.outputLine.drain();
        this.outputLine.stop();
        if (this.recording) {
          for (int i = 0; i < this.inputLines.length; i++) {
            this.inputLines[i].drain();
            this.inputLines[i].stop();
          }
          this.recording = false;
        }
        if (this.tickTimer != null)
          this.tickTimer.cancel();
        this.renderPool.shutdown();
        if (this.sequencer != null && this.sequencer.isRunning()) {
          this.sequencer.stop();
          this.sequencer.setTempoFactor(1.0F);
        }
        try {
          if (this.midiRecorders != null)
            for (int i = 0; i < this.midiRecorders.length; i++) {
              this.midiRecorders[i].stopRecording();
              int channel = -1;
              for (int j = 0; j < this.channels.length; j++) {
                if (this.channels[j].secondaryParams != null)
                  channel++;
                if (channel == i)
                  break;
              }
              this.channels[channel].exportStream.close();
            }
          for (int i = 0; i < this.openMidiDevices.size(); i++)
            ((MidiDevice) this.openMidiDevices.get(i)).close();
          this.openMidiDevices.removeAllElements();
          return;
        } catch (IOException e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -6751709338356769037L, -6610398583559773502L, -6369451813790067625L, 4617047463476593801L,
                  7310403073754857820L }).toString() + e);
        }
      }
    }

    /**
     * Fast-forward toggles only while playing. When it is off, the sequencer is moved to the time
     * the audio has reached, position*1e6 + line clock − offset, so MIDI resumes in step.
     */
    public final void setFastForward(boolean enabled) {
      if (this.playing)
        this.seekingForward = enabled;
      if (!this.seekingForward && this.useSequencer && sequencerEnabled && this.sequencer != null)
        this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0D + getMicrosecondPosition() - this.positionOffset));
    }

    /**
     * Rewind counterpart of setFastForward, with the same sequencer resync when the flag is off.
     */
    public final void setRewind(boolean enabled) {
      if (this.playing)
        this.seekingBackward = enabled;
      if (!this.seekingBackward && this.useSequencer && sequencerEnabled && this.sequencer != null)
        this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0D + getMicrosecondPosition() - this.positionOffset));
    }

    /**
     * Sets the seek-to-end flag for renderChunk. A sequencer holding a sequence goes to half a
     * second before its end, matching the 0.5-second back-off renderChunk uses.
     */
    public final void jumpToEnd() {
      if (this.playing)
        this.seekingEnd = true;
      if (this.sequencer != null && this.sequencer.getSequence() != null)
        this.sequencer.setMicrosecondPosition(this.sequencer.getSequence().getMicrosecondLength() - 500000L);
    }

    /**
     * Only sets the flag; renderChunk moves the cursor and the sequencer to 0 on the next chunk.
     */
    public final void jumpToStart() {
      if (this.playing)
        this.seekingStart = true;
    }

    /**
     * Project length used as the duration: the largest getMaxLatency() over the non-null channels,
     * or 0 when there are none.
     */
    public final double maxLength() {
      double length = 0.0D;
      for (int i = 0; i < this.channels.length; i++) {
        if (this.channels[i] != null)
          length = Math.max(length, this.channels[i].getMaxLatency());
      }
      return length;
    }

    public final void addEffect(Track2 effect, int index) {
      if (index >= 0 && index < this.channels.length) {
        this.channels[index].addEffect(effect);
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -7109051027788060038L, 494941114762847258L, 2315434065668920047L, 1995172083129658132L,
              -6862768280428620653L, -4915737934536092017L, 2303850795781141690L }).toString());
    }

    /**
     * Removes the source at position mode from the channel; a bad channel index is only logged.
     */
    public final void setChannelGain(int index, int mode) {
      if (index >= 0 && index < this.channels.length) {
        this.channels[index].removeSourceAt(mode);
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              8373836077774883503L, 3369124338284178650L, -8301940564392729529L, 4679757374228161309L,
              -4582644559158821322L, 4258401704774613704L, 8535718276476224311L }).toString());
    }

    /**
     * Releases every channel, stopping at the first that fails, then closes the monitor's receiver
     * and the MIDI output if it is open.
     */
    @Override
    public final boolean release() {
      for (int i = 0; i < this.channels.length; i++) {
        if (!this.channels[i].release())
          return false;
      }
      if (this.monitor != null)
        this.monitor.receiver.close();
      if (this.midiOutput != null && this.midiOutput.isOpen())
        this.midiOutput.close();
      return true;
    }

    /**
     * Reacts only to events from this engine's own output or input lines. CLOSE always clears
     * playing, and STOP clears it while playing, so run() ends its loop.
     */
    @Override
    public final void update(LineEvent event) {
      boolean ownLine = false;
      if (event.getSource() == this.outputLine)
        ownLine = true;
      for (int i = 0; i < this.inputLines.length && !ownLine; i++) {
        if (event.getSource() == this.inputLines[i])
          ownLine = true;
      }
      if (ownLine && (event.getType() == LineEvent.Type.CLOSE || event.getType() == LineEvent.Type.STOP && this.playing))
        this.playing = false;
    }

    /**
     * Swaps a channel with the one above it and updates side-chain references in every effect that
     * allows side chaining. An effect referring to index − 1 gets incrementIndexAt(index − 1), and
     * every other one gets decrementIndexAt(index); for index 2, an effect keyed to channel 1
     * calls incrementIndexAt(1). Index 0 returns false, and an out-of-range index is logged.
     */
    public final boolean moveChannelUp(int index) {
      if (index >= 0 && index < this.channels.length) {
        if (index == 0)
          return false;
        for (int i = 0; i < this.channels.length; i++) {
          for (int j = 0; j < this.channels[i].effects.size(); j++) {
            Track2 effect = (Track2) this.channels[i].effects.get(j);
            if (effect.getEffect().allowsSideChaining()) {
              if (effect.getIndex() == index - 1)
                effect.incrementIndexAt(index - 1);
              else
                effect.decrementIndexAt(index);
            }
          }
        }
        EffectChannel previous = this.channels[index - 1];
        this.channels[index - 1] = this.channels[index];
        this.channels[index] = previous;
        return true;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              5219276955498396044L, -8778246030981034108L, -5075760569446655499L, 544947807298666859L,
              -2649028530374468353L, -8930070344627491178L, -2816971463276416535L }).toString());
      return false;
    }

    /**
     * Mirror of moveChannelUp: swaps with the channel below. An effect referring to index + 1 gets
     * decrementIndexAt(index + 1), and every other one gets incrementIndexAt(index). The last
     * index returns false.
     */
    public final boolean moveChannelDown(int index) {
      if (index >= 0 && index < this.channels.length) {
        if (index == this.channels.length - 1)
          return false;
        for (int i = 0; i < this.channels.length; i++) {
          for (int j = 0; j < this.channels[i].effects.size(); j++) {
            Track2 effect = (Track2) this.channels[i].effects.get(j);
            if (effect.getEffect().allowsSideChaining()) {
              if (effect.getIndex() == index + 1)
                effect.decrementIndexAt(index + 1);
              else
                effect.incrementIndexAt(index);
            }
          }
        }
        EffectChannel next = this.channels[index + 1];
        this.channels[index + 1] = this.channels[index];
        this.channels[index] = next;
        return true;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
              -4484444718737764805L, -7065087802346832287L, -8349880495353301187L, 8586689777909813611L,
              7331919278493264383L, 6464496568806299080L, -5996679202395322865L }).toString());
      return false;
    }

    /**
     * order[i] is the old position of the channel that moves to i, so {2, 0, 1} makes the old
     * channel 2 first. order must list every index exactly once and match the channel count, or
     * channels are lost or duplicated.
     */
    public final void reorderChannels(int[] order) {
      EffectChannel[] channels = this.channels.clone();
      for (int i = 0; i < this.channels.length; i++) {
        this.channels[i] = channels[order[i]];
      }
      // Side chains follow their channels to the new positions, as in moveChannelUp.
      for (int i = 0; i < channels.length; i++) {
        for (int j = 0; j < channels[i].effects.size(); j++) {
          Track2 effect = (Track2) channels[i].effects.get(j);
          // An effect's index becomes the k for which order[k] equals its old index, which is its
          // channel's new position.
          for (int k = 0; k < order.length && effect.getEffect().allowsSideChaining(); k++) {
            if (effect.getIndex() == order[k]) {
              effect.setIndex(k);
              break;
            }
          }
        }
      }
    }

    /**
     * Loads a certificate file through Loader and reads its record. The subject name from the
     * fourth character on becomes clipData's title, and the Integer attachment becomes its
     * selected index. Returns true only when that index is at least 7. Any failure to load or read
     * sets the title to null and the index to 3, and returns false.
     */
    private boolean checkVersion() {
      ResourceSource5 infoListener = new ResourceSource5(this);
      NameSource4 statusListener = new NameSource4(this);
      SettingsProvider2 callback = new SettingsProvider2(this, infoListener, statusListener);
      Loader loader = new Loader(callback);
      File file = new File(ErrorLog.label
              + new LongStringDecoder(new long[] { -8056042709994000102L, -5847790346887711806L, -2310155210977807303L }).toString());
      try {
        loader.load(file);
      } catch (Exception e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -8385669640234646703L, 1755277932144928022L, -4874472021056189496L }).toString() + e);
        this.clipData.setTitle(null);
        this.clipData.setSelectedIndex(3);
        return false;
      }
      try {
        CertificateRecord record = loader.getRecord();
        String name = record.getSubject().getName();
        String owner = name.substring(3, name.length());
        this.clipData.setTitle(owner);
        this.clipData.setSelectedIndex((Integer) record.getAttachment());
        if (this.clipData.getSelectedIndex() >= 7)
          return true;
        return false;
      } catch (Exception e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                -8385669640234646703L, 1755277932144928022L, -4874472021056189496L }).toString() + e);
        this.clipData.setTitle(null);
        this.clipData.setSelectedIndex(3);
        return false;
      }
    }

    /**
     * Copies the master bus effect list into masterEffects while holding the bus lock, reusing the
     * array when the size is unchanged; an empty list gives null. renderSlice iterates this copy,
     * so changes made to the list under the lock do not alter a slice in progress.
     */
    private void refreshMasterEffects() {
      this.masterBus.lock.lock();
      try {
        if (this.masterBus.effects.size() <= 0) {
          this.masterEffects = null;
        } else {
          if (this.masterEffects == null)
            this.masterEffects = new Track2[this.masterBus.effects.size()];
          if (this.masterEffects.length != this.masterBus.effects.size())
            this.masterEffects = new Track2[this.masterBus.effects.size()];
          for (int i = 0; i < this.masterEffects.length; i++)
            this.masterEffects[i] = this.masterBus.effects.get(i);
        }
      } catch (Exception e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
                4206618021247779638L, 4019666832826794389L, 728228794864097461L, 2808580166636068754L,
                8659810961090126404L, -575980257703232929L, 985107816682074642L }).toString() + e);
      } finally {
        this.masterBus.lock.unlock();
      }
    }

    /**
     * Same snapshot for each sub-bus under its own lock: null when there are no sub-buses, and a
     * null entry for a sub-bus without effects.
     */
    private void refreshSubBusEffects() {
      if (this.subBuses == null) {
        this.subBusEffects = null;
        return;
      }
      if (this.subBuses.length <= 0) {
        this.subBusEffects = null;
        return;
      }
      if (this.subBusEffects == null)
        this.subBusEffects = new Track2[this.subBuses.length][];
      if (this.subBusEffects.length != this.subBuses.length)
        this.subBusEffects = new Track2[this.subBuses.length][];
      for (int i = 0; i < this.subBusEffects.length; i++) {
        this.subBuses[i].lock.lock();
        try {
          if (this.subBuses[i].effects.size() > 0) {
            if (this.subBusEffects[i] == null)
              this.subBusEffects[i] = new Track2[this.subBuses[i].effects.size()];
            if (this.subBusEffects[i].length != this.subBuses[i].effects.size())
              this.subBusEffects[i] = new Track2[this.subBuses[i].effects.size()];
            for (int j = 0; j < this.subBusEffects[i].length; j++)
              this.subBusEffects[i][j] = this.subBuses[i].effects.get(j);
          } else {
            this.subBusEffects[i] = null;
          }
        } catch (Exception e) {
          ErrorLog.logMessage(new LongStringDecoder(new long[] {
                  -8544244500231380353L, -5993090832651613800L, -8192708807929345623L, 1289074931141098346L,
                  -1906083475496631530L, -8330244634569366811L, -8193877528665905086L }).toString() + e);
        } finally {
          this.subBuses[i].lock.unlock();
        }
      }
    }

    /**
     * Finds a stored record by four strings, comparing description, name, vendor and version with
     * the record's name, author, version and notes fields. Returns its index, which start() uses
     * as input latency in milliseconds, or 0 when nothing matches.
     */
    public static int getSettingValue(String description, String name, String vendor, String version) {
      for (int i = 0; i < settings.size(); i++) {
        if (((SettingsRecord) settings.get(i)).name.equals(description) && ((SettingsRecord) settings.get(i)).author.equals(name)
                && ((SettingsRecord) settings.get(i)).version.equals(vendor) && ((SettingsRecord) settings.get(i)).notes.equals(version))
          return ((SettingsRecord) settings.get(i)).index;
      }
      return 0;
    }

    /**
     * Same lookup as getSettingValue, returning the record's enabled flag, which start() uses to
     * zero the latency, or false when nothing matches.
     */
    public static boolean getSettingFlag(String description, String name, String vendor, String version) {
      for (int i = 0; i < settings.size(); i++) {
        if (((SettingsRecord) settings.get(i)).name.equals(description) && ((SettingsRecord) settings.get(i)).author.equals(name)
                && ((SettingsRecord) settings.get(i)).version.equals(vendor) && ((SettingsRecord) settings.get(i)).notes.equals(version))
          return ((SettingsRecord) settings.get(i)).enabled;
      }
      return false;
    }

    /**
     * Updates the matching record or appends a new one. The list is held to 10 entries by dropping
     * the oldest, so adding an 11th removes index 0.
     */
    public static void putSetting(String description, String name, String vendor, String version, int latency, boolean enabled) {
      for (int i = 0; i < settings.size(); i++) {
        if (((SettingsRecord) settings.get(i)).name.equals(description) && ((SettingsRecord) settings.get(i)).author.equals(name)
                && ((SettingsRecord) settings.get(i)).version.equals(vendor) && ((SettingsRecord) settings.get(i)).notes.equals(version)) {
          ((SettingsRecord) settings.get(i)).setIndex(latency);
          ((SettingsRecord) settings.get(i)).enabled = enabled;
          return;
        }
      }
      SettingsRecord settingsRecord = new SettingsRecord();
      settingsRecord.name = description;
      settingsRecord.author = name;
      settingsRecord.version = vendor;
      settingsRecord.notes = version;
      settingsRecord.setIndex(latency);
      settingsRecord.enabled = enabled;
      settings.add(settingsRecord);
      if (settings.size() > 10)
        settings.remove(0);
    }
  }
