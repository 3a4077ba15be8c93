/*
 * Plays one note from sample data in a RandomAccessFile into an interleaved int buffer, with one
 * or two sample streams. Callers fill the two 128-entry parameter arrays and the sample headers,
 * then call prepareVoice, which turns them into seconds, gains and step ratios and loads each
 * stream's first block. renderFrames then computes envelopes, LFOs, interpolated samples and a
 * crossfaded low-pass filter for each frame, refilling blocks from the file as reading advances.
 * When the caller's stream time jumps, skipToTime resets the voice and renders silently up to the
 * new time.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;

/**
 * Each field prefixed right or left holds one sample stream's state. The left-prefixed stream
 * plays every note; the right-prefixed stream is added only when the left header's count is 2 or
 * 4. In the output buffer, the right-prefixed filter state acts on a frame's first slot and the
 * left-prefixed filter state acts on its second slot.
 */
public final class SynthVoice {

    /**
     * Block of the second stream's 16-bit little-endian frames read from the file: 6144 bytes hold
     * 3072 frames. Bytes past what a read returned are set to zero, so a short sample pads with
     * silence rather than stale data.
     */
    private byte rightBuffer[] = new byte[6144];

    /**
     * Same layout for the first stream. The position inside this block is leftFrac, and the file
     * offset of the byte after it is leftFilePos.
     */
    private byte leftBuffer[] = new byte[6144];


    /**
     * One extra byte per frame for 24-bit playback, read from loopOffset plus the frame number.
     * Its 3072 bytes match the 3072 frames of rightBuffer, so byte i belongs to the frame at byte
     * index 2i of rightBuffer.
     */
    private byte rightLoopBuffer[] = new byte[3072];

    /**
     * First stream's extra bytes, with the same pairing to leftBuffer.
     */
    private byte leftLoopBuffer[] = new byte[3072];


    /**
     * Playback position in frames counted from rightStart across all blocks. It decides when the
     * loop wraps and when the sample has run out; it is never cut back when a new block loads.
     */
    private double rightReadPos = 0.0;

    /**
     * First stream's position from leftStart, with the same role.
     */
    private double leftReadPos = 0.0;

    /**
     * Position in frames within the currently loaded block; its integer part times 2 is the byte
     * index into rightBuffer. It moves by the same step as rightReadPos but is reduced whenever a
     * block is reloaded.
     */
    private double rightFrac = 0.0;

    /**
     * First stream's position within leftBuffer, with the same rules.
     */
    private double leftFrac = 0.0;

    /**
     * One file handle serves both streams and both buffer kinds, so every read is preceded by a
     * seek; the pointer left by one read says nothing about where the next one must start.
     */
    RandomAccessFile sampleFile = null;

    /**
     * Output format: its sample rate turns frames into seconds and its channel count sets the
     * buffer stride and whether the second slot of each frame is written.
     */
    public AudioFormat audioFormat = null;

    /**
     * File offset just after the last block read into rightBuffer; the next block load seeks here,
     * and the look-ahead read at a block's end reads from here without moving it.
     */
    private long rightFilePos = 0L;

    private long leftFilePos = 0L;

    /**
     * File offset just after the last block of extra bytes read for the second stream; it advances
     * one byte per frame, half as fast as rightFilePos.
     */
    private long rightLoopFilePos = 0L;

    private long leftLoopFilePos = 0L;

    /**
     * Byte offset of the 16-bit frame data in the file; frame n of either stream starts at
     * dataOffset + 2n.
     */
    long dataOffset = -1L;

    /**
     * Byte offset of the one-byte-per-frame extra data. A negative value means there is none and
     * samples are read as 16-bit; any value of 0 or more switches both streams to 24-bit samples.
     */
    public long loopOffset = -1L;

    /**
     * Note number. It sets the pitch relative to the root key and scales the hold and decay times
     * of both envelopes around key 60.
     */
    public int key = 0;

    public int velocity = 0;

    /**
     * Level from 0 to 127 turned into the gain (volumeControl / 127) squared during rendering;
     * zero makes the voice silent.
     */
    int volumeControl = 0;

    /**
     * Multiplier applied to every frame's playback step on top of the ratio prepareVoice computes;
     * it is read on each frame, so a change takes effect at once.
     */
    float pitchScale = 1.0f;

    /**
     * Linear factor multiplied into the gain from volumeControl on each render call.
     */
    public float volume = 1.0f;

    public float expression = 1.0f;

    /**
     * Header of the second stream. prepareVoice reads its fields without a null check, so it must
     * be set even for a one-stream note.
     */
    public SampleHeader rightSample = null;

    /**
     * Header of the first stream; its count of 2 or 4 is what makes the voice load and play a
     * second stream.
     */
    public SampleHeader leftSample = null;

    /**
     * Generator values for the second stream, indexed 0..127. Their units follow from how
     * prepareVoice converts them: powers of two over 1200 for cents and timecents, powers of ten
     * over 200 for levels, division by 1000 for fractions. prepareVoice writes index 58 back when
     * it is negative.
     */
    private int[] rightParams = new int[128];

    /**
     * Generator values for the first stream, with the same layout. The pan at index 17 is read
     * only from this array for both output slots.
     */
    private int[] leftParams = new int[128];

    /**
     * Reads one generator value. An index outside 0..127 is logged first, and the array access
     * that follows then throws ArrayIndexOutOfBoundsException.
     */
    public final int getRightParam(int which) {
        if ((which < 0) || (which >= rightParams.length)) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-3249222083551940326L, -7117056003539286063L, -7954880344615438912L, 1340800998617349544L, 3688197040268014279L, -4705906382934178078L, -6620192593321583246L, 7240041766092632034L}).toString());
        }
        return (rightParams[which]);
    }

    /**
     * Stores a value with no range check beyond the index; prepareVoice uses values as they stand,
     * so clampParams is what brings them into range. Note that the value comes before the index.
     */
    public final void setRightParam(int value, int which) {
        if ((which < 0) || (which >= rightParams.length)) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{2970194104063181757L, 8645889159631399576L, 754566504870578128L, 5439849757986960854L, -5527879661479956906L, -1655793696680332727L, -105176707692254194L, 360486903888536528L}).toString());
        }
        rightParams[which] = value;
    }

    /**
     * Reads one first-stream value; both arrays have 128 entries, so the bound check is the same
     * as for the second stream.
     */
    public final int getLeftParam(int which) {
        if ((which < 0) || (which >= rightParams.length)) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{6556339186677555905L, -6973574760550814758L, -3787361077193665036L, -4720345870633356215L, 3163532100526353522L, 398459911841174837L, -1629312733751084466L, -6134273687163325071L, -2735348139449280477L}).toString());
        }
        return (leftParams[which]);
    }

    /**
     * Stores one first-stream value, value first and index second, unclamped.
     */
    public final void setLeftParam(int value, int which) {
        if ((which < 0) || (which >= rightParams.length)) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-343984088630690323L, -8523553237486066518L, -1880323657728597258L, 8861094490966164117L, 2762347983069105870L, 1480120957678112742L, -6200547437678042097L, -1070852150860175671L, 3912142707508087634L}).toString());
        }
        leftParams[which] = value;
    }

    /**
     * Absolute frame positions in the file's frame data, set by prepareVoice from the header
     * values plus fine and coarse offsets, with coarse steps of 32768 frames. During rendering the
     * end and loop points are used relative to the stream's start.
     */
    private long leftStart;

    private long rightStart;

    private long leftEnd;

    private long rightEnd;

    private long leftLoopStart;

    private long rightLoopStart;

    private long leftLoopEnd;

    private long rightLoopEnd;

    /**
     * True when index 54 is 1 or 3. Then the read position wraps between the loop points as long
     * as the loop is nonempty.
     */
    private boolean rightLoops;

    private boolean leftLoops;

    /**
     * Starts the release only on a change from false to true, stamping the current elapsed time. A
     * repeated true keeps the first stamp, so the ramp is not restarted, and false lets the
     * envelope return to its timed stages.
     */
    public final void setRightReleased(boolean value) {
        if (!this.rightReleased && value) {
            rightReleaseTime = elapsedTime;
        }
        this.rightReleased = value;
    }

    /**
     * Seconds since prepareVoice or skipToTime reset it, advanced by 1 / sampleRate per output
     * frame; every envelope and LFO is a function of it. It is a float, so each step is added with
     * float rounding.
     */
    private float elapsedTime;

    /**
     * Frames of the sample to advance per output frame before any modulation; set once per note by
     * prepareVoice.
     */
    private double leftPitchRatio;

    private double rightPitchRatio;

    /**
     * First stream's volume-envelope stage lengths in seconds (delay, attack, hold, decay,
     * release), its sustain as a linear level, and its starting level derived from index 48.
     */
    private float leftDelay;

    private float leftAttack;

    private float leftHold;

    private float leftDecay;

    private float leftSustain;

    private float leftRelease;

    private float leftMinAtten;

    /**
     * Second stream's volume-envelope values, converted the same way from its own array.
     */
    private float rightDelay;

    private float rightAttack;

    private float rightHold;

    private float rightDecay;

    private float rightSustain;

    private float rightRelease;

    private float rightMinAtten;

    /**
     * Current volume-envelope level in 0..1. The release ramp only lowers it from wherever it was,
     * so its value at release matters.
     */
    private float rightEnvLevel;

    private boolean rightReleased;

    /**
     * Set once the release ramp reaches zero or the read position passes the sample end with no
     * loop. It stays set until the next prepareVoice or skipToTime and is visible within the
     * package.
     */
    boolean rightEnded;

    /**
     * Elapsed time at which the second stream's release ramp starts.
     */
    private float rightReleaseTime;

    /**
     * First stream's envelope level, with the same rules as the second's.
     */
    private float leftEnvLevel;

    private boolean leftReleased;

    /**
     * First stream's ended flag; with one stream the second stream's flag copies it on every
     * frame.
     */
    boolean leftEnded;

    private float leftReleaseTime;

    /**
     * Equal-power gains for the output's first and second slots. prepareVoice changes them only
     * for output with more than one channel; they start at 1.
     */
    private float leftPanGain;

    private float rightPanGain;

    /**
     * First stream's modulation-envelope stage lengths in seconds and its sustain level 1 - index
     * 29 / 1000. This envelope has no release stage in rendering; it drives the filter cutoff and
     * the pitch factor from index 7.
     */
    private float leftModEnvDelay;

    private float leftModEnvAttack;

    private float leftModEnvHold;

    private float leftModEnvDecay;

    private float leftModEnvSustain;

    private float leftModEnvRelease;

    /**
     * Second stream's modulation-envelope values, converted the same way.
     */
    private float rightModEnvDelay;

    private float rightModEnvAttack;

    private float rightModEnvHold;

    private float rightModEnvDecay;

    private float rightModEnvSustain;

    private float rightModEnvRelease;

    /**
     * Modulation-envelope output in 0..1 for the current frame of the second stream; with one
     * stream it copies the first stream's value.
     */
    private float rightModEnvLevel;

    private boolean rightUnusedFlag;

    private float rightUnusedValue;

    private float leftModEnvLevel;

    private boolean leftUnusedFlag;

    private float leftUnusedValue;

    /**
     * Holds 2^(index 7 / 1200). The playback step is scaled by 1 + (this - 1) × modulation level,
     * so at full level the pitch moves by index 7 cents. Example: index 7 = 1200 gives 2.0, and at
     * level 0.5 the step grows by a factor of 1.5.
     */
    private float rightVolFactor;

    private float leftVolFactor;

    /**
     * Modulation LFO settings: start delay in seconds, rate in Hz from 8.176 × 2^(cents / 1200),
     * and depths toward pitch in cents, filter cutoff in cents and volume in centibels.
     */
    private float rightModLfoDelay;

    private float leftModLfoDelay;

    private float rightModLfoRate;

    private float leftModLfoRate;

    private float rightModLfoPitch;

    private float leftModLfoPitch;

    private float rightModLfoFilter;

    private float leftModLfoFilter;

    private float rightModLfoVol;

    private float leftModLfoVol;

    /**
     * Vibrato LFO delay, rate and pitch depth in cents; it only changes the playback step.
     */
    private float rightVibLfoDelay;

    private float leftVibLfoDelay;

    private float rightVibLfoRate;

    private float leftVibLfoRate;

    private float rightVibLfoPitch;

    private float leftVibLfoPitch;

    /**
     * Frames rendered since the last filter reset. It drives the 512-frame coefficient refresh and
     * crossfade, and after its first pass it stays between 1025 and 2048.
     */
    private transient long frameCounter;

    /**
     * Coefficients of the outgoing filter. CoefA holds the feed-forward terms for the input and
     * input history, CoefB the feedback terms for the output history. There is one section, so the
     * outer dimension has length 1.
     */
    private transient float rightCoefA[][];

    private transient float leftCoefA[][];

    private transient float rightCoefB[][];

    private transient float leftCoefB[][];

    /**
     * Coefficients of the incoming filter, computed from the cutoff on the frame where a 512-frame
     * boundary falls; at the next boundary they are copied into the outgoing set.
     */
    private transient float rightTmpCoefA[][];

    private transient float leftTmpCoefA[][];

    private transient float rightTmpCoefB[][];

    private transient float leftTmpCoefB[][];

    /**
     * The last two inputs, older at index 0 and newer at index 1, and the last two outputs of the
     * outgoing filter. The Tmp arrays hold the same for the incoming filter.
     */
    private transient float rightInHist[][];

    private transient float rightOutHist[][];

    private transient float leftInHist[][];

    private transient float leftOutHist[][];

    private transient float rightTmpIn[][];

    private transient float rightTmpOut[][];

    private transient float leftTmpIn[][];

    private transient float leftTmpOut[][];

    /**
     * Holds 2^(index 11 / 1200). The cutoff is scaled by 1 + modulation level × (this - 1).
     * Example: index 11 = 1200 gives 2, so full modulation doubles the cutoff.
     */
    private float rightResonance;

    private float leftResonance;

    /**
     * Stream time the voice expects at the start of the next renderFrames call; a gap of more than
     * 1 ms from the time given triggers skipToTime.
     */
    private transient double lastTime;

    /**
     * False until the first renderFrames after prepareVoice, whose time is then accepted as the
     * starting point without a skip.
     */
    private transient boolean started;

    /**
     * Sets defaults for each stream's generators. 13500 at index 8 gives a cutoff of 8.176 ×
     * 2^11.25 ≈ 19,913 Hz, just inside the 20 kHz limit that enables the filter; -12000 timecents
     * give stage times of 2^-10 ≈ 1 ms; -1 at 46, 47 and 58 marks no override. All other fields
     * start at neutral values.
     */
    public SynthVoice() {
        leftParams[0] = 0;
        rightParams[0] = 0;
        leftParams[1] = 0;
        rightParams[1] = 0;
        leftParams[2] = 0;
        rightParams[2] = 0;
        leftParams[3] = 0;
        rightParams[3] = 0;
        leftParams[4] = 0;
        rightParams[4] = 0;
        leftParams[5] = 0;
        rightParams[5] = 0;
        leftParams[6] = 0;
        rightParams[6] = 0;
        leftParams[7] = 0;
        rightParams[7] = 0;
        leftParams[8] = 13500;
        rightParams[8] = 13500;
        leftParams[9] = 0;
        rightParams[9] = 0;
        leftParams[10] = 0;
        rightParams[10] = 0;
        leftParams[11] = 0;
        rightParams[11] = 0;
        leftParams[12] = 0;
        rightParams[12] = 0;
        leftParams[13] = 0;
        rightParams[13] = 0;
        leftParams[15] = 0;
        rightParams[15] = 0;
        leftParams[16] = 0;
        rightParams[16] = 0;
        leftParams[17] = 0;
        rightParams[17] = 0;
        leftParams[21] = -12000;
        rightParams[21] = -12000;
        leftParams[22] = 0;
        rightParams[22] = 0;
        leftParams[23] = -12000;
        rightParams[23] = -12000;
        leftParams[24] = 0;
        rightParams[24] = 0;
        leftParams[25] = -12000;
        rightParams[25] = -12000;
        leftParams[26] = -12000;
        rightParams[26] = -12000;
        leftParams[27] = -12000;
        rightParams[27] = -12000;
        leftParams[28] = -12000;
        rightParams[28] = -12000;
        leftParams[29] = 0;
        rightParams[29] = 0;
        leftParams[30] = -12000;
        rightParams[30] = -12000;
        leftParams[31] = 0;
        rightParams[31] = 0;
        leftParams[32] = 0;
        rightParams[32] = 0;
        leftParams[33] = -12000;
        rightParams[33] = -12000;
        leftParams[34] = -12000;
        rightParams[34] = -12000;
        leftParams[35] = -12000;
        rightParams[35] = -12000;
        leftParams[36] = -12000;
        rightParams[36] = -12000;
        leftParams[37] = 0;
        rightParams[37] = 0;
        leftParams[38] = -12000;
        rightParams[38] = -12000;
        leftParams[39] = 0;
        rightParams[39] = 0;
        leftParams[40] = 0;
        rightParams[40] = 0;
        leftParams[45] = 0;
        rightParams[45] = 0;
        leftParams[46] = -1;
        rightParams[46] = -1;
        leftParams[47] = -1;
        rightParams[47] = -1;
        leftParams[48] = 0;
        rightParams[48] = 0;
        leftParams[50] = 0;
        rightParams[50] = 0;
        leftParams[51] = 0;
        rightParams[51] = 0;
        leftParams[52] = 0;
        rightParams[52] = 0;
        leftParams[54] = 0;
        rightParams[54] = 0;
        leftParams[56] = 100;
        rightParams[56] = 100;
        leftParams[57] = 0;
        rightParams[57] = 0;
        // -1 lets prepareVoice take the root key from the header's flag value.
        leftParams[58] = -1;
        rightParams[58] = -1;
        leftStart = 0L;
        rightStart = 0L;
        leftEnd = 0L;
        rightEnd = 0L;
        leftLoopStart = 0L;
        rightLoopStart = 0L;
        leftLoopEnd = 0L;
        rightLoopEnd = 0L;
        rightLoops = false;
        leftLoops = false;
        elapsedTime = 0.0f;
        leftPitchRatio = 1.0;
        rightPitchRatio = 1.0;
        leftDelay = 0.0f;
        leftAttack = 0.0f;
        leftHold = 0.0f;
        leftDecay = 0.0f;
        leftSustain = 1.0f;
        leftRelease = 0.0f;
        leftMinAtten = 0.0f;
        rightDelay = 0.0f;
        rightAttack = 0.0f;
        rightHold = 0.0f;
        rightDecay = 0.0f;
        rightSustain = 1.0f;
        rightRelease = 0.0f;
        rightMinAtten = 0.0f;
        rightEnvLevel = 1.0f;
        rightReleased = false;
        rightEnded = false;
        rightReleaseTime = 0.0f;
        leftEnvLevel = 1.0f;
        leftReleased = false;
        leftEnded = false;
        leftReleaseTime = 0.0f;
        leftPanGain = 1.0f;
        rightPanGain = 1.0f;
        leftModEnvDelay = 0.0f;
        leftModEnvAttack = 0.0f;
        leftModEnvHold = 0.0f;
        leftModEnvDecay = 0.0f;
        leftModEnvSustain = 1.0f;
        leftModEnvRelease = 0.0f;
        rightModEnvDelay = 0.0f;
        rightModEnvAttack = 0.0f;
        rightModEnvHold = 0.0f;
        rightModEnvDecay = 0.0f;
        rightModEnvSustain = 1.0f;
        rightModEnvRelease = 0.0f;
        rightModEnvLevel = 1.0f;
        rightUnusedFlag = false;
        rightUnusedValue = 0.0f;
        leftModEnvLevel = 1.0f;
        leftUnusedFlag = false;
        leftUnusedValue = 0.0f;
        rightVolFactor = 1.0f;
        leftVolFactor = 1.0f;
        rightModLfoDelay = 0.0f;
        leftModLfoDelay = 0.0f;
        // 8.176 Hz is the rate prepareVoice derives for a rate parameter of 0, since 2^(0 / 1200)
        // is 1.
        rightModLfoRate = 8.176f;
        leftModLfoRate = 8.176f;
        rightModLfoPitch = 0.0f;
        leftModLfoPitch = 0.0f;
        rightModLfoFilter = 0.0f;
        leftModLfoFilter = 0.0f;
        rightModLfoVol = 0.0f;
        leftModLfoVol = 0.0f;
        rightVibLfoDelay = 0.0f;
        leftVibLfoDelay = 0.0f;
        rightVibLfoRate = 8.176f;
        leftVibLfoRate = 8.176f;
        rightVibLfoPitch = 0.0f;
        leftVibLfoPitch = 0.0f;
        // Each filter array holds one section of three coefficients or two history values, and the
        // loops over section run exactly once.
        rightCoefA = new float[0 + 1][3];
        leftCoefA = new float[0 + 1][3];
        rightCoefB = new float[0 + 1][3];
        leftCoefB = new float[0 + 1][3];
        rightTmpCoefA = new float[0 + 1][3];
        leftTmpCoefA = new float[0 + 1][3];
        rightTmpCoefB = new float[0 + 1][3];
        leftTmpCoefB = new float[0 + 1][3];
        for (int section = 0; section <= 0; section++) {
            rightCoefA[section][2] = rightCoefA[section][1] = rightCoefA[section][0] = 0.0f;
            leftCoefA[section][2] = leftCoefA[section][1] = leftCoefA[section][0] = 0.0f;
            rightCoefB[section][2] = rightCoefB[section][1] = rightCoefB[section][0] = 0.0f;
            leftCoefB[section][2] = leftCoefB[section][1] = leftCoefB[section][0] = 0.0f;
            rightTmpCoefA[section][2] = rightTmpCoefA[section][1] = rightTmpCoefA[section][0] = 0.0f;
            leftTmpCoefA[section][2] = leftTmpCoefA[section][1] = leftTmpCoefA[section][0] = 0.0f;
            rightTmpCoefB[section][2] = rightTmpCoefB[section][1] = rightTmpCoefB[section][0] = 0.0f;
            leftTmpCoefB[section][2] = leftTmpCoefB[section][1] = leftTmpCoefB[section][0] = 0.0f;
        }
        frameCounter = 0L;
        rightInHist = new float[0 + 1][2];
        rightOutHist = new float[0 + 1][2];
        leftInHist = new float[0 + 1][2];
        leftOutHist = new float[0 + 1][2];
        rightTmpIn = new float[0 + 1][2];
        rightTmpOut = new float[0 + 1][2];
        leftTmpIn = new float[0 + 1][2];
        leftTmpOut = new float[0 + 1][2];
        rightResonance = 1.0f;
        leftResonance = 1.0f;
        lastTime = 0.0;
        started = false;
    }

    /**
     * Same rule as setRightReleased: only a change from false to true stamps the first stream's
     * release time.
     */
    public final void setLeftReleased(boolean value) {
        if (!this.leftReleased && value) {
            leftReleaseTime = elapsedTime;
        }
        this.leftReleased = value;
    }

    /**
     * Forces both streams into a 0.2 s release from now, overriding their release times and
     * restamping the start even if they were already released. Example: released at elapsed time
     * 1.0 with the level at 1.0, the level reaches 0.5 at 1.1 and 0 at 1.2, when the stream counts
     * as ended.
     */
    public final void release() {
        rightReleased = true;
        leftReleased = true;
        rightRelease = 0.2f;
        leftRelease = 0.2f;
        rightReleaseTime = elapsedTime;
        leftReleaseTime = elapsedTime;
    }

    /**
     * Per-note setup: converts the parameters into playback values, resets filter state, loads the
     * first block of each stream and rewinds positions and envelopes. It needs sampleFile,
     * audioFormat, dataOffset, key and both sample headers set, and reads the parameters as they
     * stand. An IOException is logged and leaves the positions and envelope state as they were.
     */
    public final void prepareVoice() {
        // The next renderFrames then accepts its stream time as the start instead of skipping.
        started = false;
        int channels = 1;
        // A header count of 2 or 4 makes the block loads below include the second stream.
        if ((leftSample.count == 2) || (leftSample.count == 4)) {
            channels = 2;
        }
        // Start = header createdAt + fine offset + 32768 × coarse offset, in frames. Example:
        // createdAt 1000, index 0 = 10 and index 4 = 1 give 33778.
        leftStart = leftSample.createdAt + leftParams[0] + 32768 * leftParams[4];
        // End and loop points follow the same rule, each with its own header field and offset
        // pair: 1 and 12, 2 and 45, 3 and 50.
        leftEnd = leftSample.modifiedAt + leftParams[1] + 32768 * leftParams[12];
        leftLoopStart = leftSample.accessedAt + leftParams[2] + 32768 * leftParams[45];
        leftLoopEnd = leftSample.changedAt + leftParams[3] + 32768 * leftParams[50];
        // The second stream's points use the same pairs from its own header and array.
        rightStart = rightSample.createdAt + rightParams[0] + 32768 * rightParams[4];
        rightEnd = rightSample.modifiedAt + rightParams[1] + 32768 * rightParams[12];
        rightLoopStart = rightSample.accessedAt + rightParams[2] + 32768 * rightParams[45];
        rightLoopEnd = rightSample.changedAt + rightParams[3] + 32768 * rightParams[50];
        // Modes 1 and 3 mean the sample loops. Any other value plays it once. The flag is
        // cleared and then set here for each note.
        leftLoops = false;
        rightLoops = false;
        if ((leftParams[54] == 1) || (leftParams[54] == 3)) {
            leftLoops = true;
        }
        if ((rightParams[54] == 1) || (rightParams[54] == 3)) {
            rightLoops = true;
        }
        // The pitch ratio starts from the header's mode value plus index 52, both as cents.
        // Example: mode 0 with index 52 = 50 gives 2^(50 / 1200) ≈ 1.0293.
        leftPitchRatio = Math.pow(2.0, (leftSample.mode + leftParams[52]) / 1200.0);
        // A negative index 58 is replaced by the header's flag. The write stays in the array, so
        // later prepareVoice calls on the same array reuse that value.
        if (leftParams[58] < 0) {
            leftParams[58] = leftSample.flag;
        }
        if (leftParams[58] >= 0) {
            // Key k plays at 2^((k - root)/12) times the sample's rate, root being the overriding
            // root key or, without one, the sample's original pitch (put in its place above).
            leftPitchRatio *= Math.pow(2.0, (key - leftParams[58] + leftParams[51]) / 12.0);
        } else {
            // Runs only when the header's flag is itself negative, and then computes the same
            // value as the branch above.
            leftPitchRatio *= Math.pow(2.0, (key - leftSample.flag + leftParams[51]) / 12.0);
        }
        // Scales by the header's length over the output rate. Example: key 72 with root 60 gives
        // 2.0, and length 22050 at an output rate of 44100 gives 0.5, so the stream advances one
        // frame per output frame.
        leftPitchRatio *= (double) (leftSample.length / audioFormat.getSampleRate());
        // The second stream's ratio follows the same three steps from its own header and array.
        rightPitchRatio = Math.pow(2.0, (rightSample.mode + rightParams[52]) / 1200.0);
        if (rightParams[58] < 0) {
            rightParams[58] = rightSample.flag;
        }
        if (rightParams[58] >= 0) {
            rightPitchRatio *= Math.pow(2.0, (key - rightParams[58] + rightParams[51]) / 12.0);
        } else {
            rightPitchRatio *= Math.pow(2.0, (key - rightSample.flag + rightParams[51]) / 12.0);
        }
        rightPitchRatio *= (double) (rightSample.length / audioFormat.getSampleRate());
        // Timecents to seconds: 2^(value / 1200), so -12000 gives about 0.98 ms, 0 gives 1 s and
        // 1200 gives 2 s.
        leftDelay = (float) Math.pow(2.0, leftParams[33] / 1200.0);
        leftAttack = (float) Math.pow(2.0, leftParams[34] / 1200.0);
        leftHold = (float) Math.pow(2.0, leftParams[35] / 1200.0);
        leftDecay = (float) Math.pow(2.0, leftParams[36] / 1200.0);
        // Sustain as an amplitude from centibels: 10^(-value / 200). Index 37 = 200 gives 0.1, and
        // 0 gives 1.0.
        leftSustain = (float) Math.pow(10.0, -leftParams[37] / 200.0f);
        leftRelease = (float) Math.pow(2.0, leftParams[38] / 1200.0);
        // Starting level from index 48 by the same rule; abs makes its sign irrelevant, so 0 gives
        // 1.0.
        leftMinAtten = (float) Math.pow(10.0, -Math.abs(leftParams[48]) / 200.0f);
        rightDelay = (float) Math.pow(2.0, rightParams[33] / 1200.0);
        rightAttack = (float) Math.pow(2.0, rightParams[34] / 1200.0);
        rightHold = (float) Math.pow(2.0, rightParams[35] / 1200.0);
        rightDecay = (float) Math.pow(2.0, rightParams[36] / 1200.0);
        // The min keeps the exponent at or below 0; once index 37 is clamped to 0..1440 this gives
        // the same value as the first stream's formula.
        rightSustain = (float) Math.pow(10.0, Math.min(0.0f, -rightParams[37] / 200.0f));
        rightRelease = (float) Math.pow(2.0, rightParams[38] / 1200.0);
        rightMinAtten = (float) Math.pow(10.0, -Math.abs(rightParams[48]) / 200.0f);
        // The attack ramps from the starting level to 1, covering only 1 - minAtten, so its time
        // is shortened in proportion. With index 48 = 0 the start is 1.0, the attack becomes 0 and
        // the attack stage is skipped.
        leftAttack *= 1.0f - leftMinAtten;
        rightAttack *= 1.0f - rightMinAtten;
        // key number scaling of hold and decay times
        leftHold = (float) (leftHold * Math.pow(2.0, (60.0f - key) * leftParams[39] / 1200.0f));
        rightHold = (float) (rightHold * Math.pow(2.0, (60.0f - key) * rightParams[39] / 1200.0f));
        // Example: key 72 with index 40 = 100 multiplies the decay by 2^(-12 × 100 / 1200) = 0.5;
        // key 60 leaves it unchanged.
        leftDecay = (float) (leftDecay * Math.pow(2.0, (60.0f - key) * leftParams[40] / 1200.0f));
        rightDecay = (float) (rightDecay * Math.pow(2.0, (60.0f - key) * rightParams[40] / 1200.0f));
        // Pan uses an equal-power law on generator 17 for both outputs. Only the first stream's
        // value is read. Index 17 is an integer clamped to ±500, which is scaled here to a 0..1
        // fraction.
        if (audioFormat.getChannels() > 1) {
            // Example: index 17 = 0 gives cos(π/4) = sin(π/4) ≈ 0.707 for both slots; 500 gives 0
            // for the first slot and 1 for the second; -500 gives 1 and 0.
            leftPanGain = (float) Math.cos(Math.PI / 2 * (leftParams[17] / 1000.0 + 0.5));
            rightPanGain = (float) Math.sin(Math.PI / 2 * (leftParams[17] / 1000.0 + 0.5));
        }
        leftModEnvDelay = (float) Math.pow(2.0, leftParams[25] / 1200.0);
        leftModEnvAttack = (float) Math.pow(2.0, leftParams[26] / 1200.0);
        leftModEnvHold = (float) Math.pow(2.0, leftParams[27] / 1200.0);
        leftModEnvDecay = (float) Math.pow(2.0, leftParams[28] / 1200.0);
        // The sustain here is linear. Index 29 counts tenths of a percent, so 1000 gives 0 and 0
        // gives 1.
        leftModEnvSustain = 1.0f - leftParams[29] / 1000.0f;
        leftModEnvRelease = (float) Math.pow(2.0, leftParams[30] / 1200.0);
        rightModEnvDelay = (float) Math.pow(2.0, rightParams[25] / 1200.0);
        rightModEnvAttack = (float) Math.pow(2.0, rightParams[26] / 1200.0);
        rightModEnvHold = (float) Math.pow(2.0, rightParams[27] / 1200.0);
        rightModEnvDecay = (float) Math.pow(2.0, rightParams[28] / 1200.0);
        rightModEnvSustain = 1.0f - rightParams[29] / 1000.0f;
        rightModEnvRelease = (float) Math.pow(2.0, rightParams[30] / 1200.0);
        // Key tracking of the modulation hold and decay uses indexes 31 and 32 in the same way the
        // volume envelope uses 39 and 40.
        leftModEnvHold = (float) (leftModEnvHold * Math.pow(2.0, (60.0f - key) * leftParams[31] / 1200.0f));
        rightModEnvHold = (float) (rightModEnvHold * Math.pow(2.0, (60.0f - key) * rightParams[31] / 1200.0f));
        leftModEnvDecay = (float) (leftModEnvDecay * Math.pow(2.0, (60.0f - key) * leftParams[32] / 1200.0f));
        rightModEnvDecay = (float) (rightModEnvDecay * Math.pow(2.0, (60.0f - key) * rightParams[32] / 1200.0f));
        // Index 7 as cents; during rendering it shifts the playback step, weighted by the
        // modulation envelope.
        leftVolFactor = (float) Math.pow(2.0, leftParams[7] / 1200.0);
        rightVolFactor = (float) Math.pow(2.0, rightParams[7] / 1200.0);
        leftModLfoDelay = (float) Math.pow(2.0, leftParams[21] / 1200.0);
        rightModLfoDelay = (float) Math.pow(2.0, rightParams[21] / 1200.0);
        // LFO rates in Hz: 8.176 × 2^(cents / 1200), so index 22 = 1200 gives 16.352 Hz.
        leftModLfoRate = 8.176f * (float) Math.pow(2.0, leftParams[22] / 1200.0);
        rightModLfoRate = 8.176f * (float) Math.pow(2.0, rightParams[22] / 1200.0);
        // Depths stay in their raw units; rendering divides the pitch and filter depths by 1200
        // and the volume depth by 200.
        leftModLfoPitch = leftParams[5];
        rightModLfoPitch = rightParams[5];
        leftModLfoVol = leftParams[13];
        rightModLfoVol = rightParams[13];
        leftModLfoFilter = leftParams[10];
        rightModLfoFilter = rightParams[10];
        leftVibLfoDelay = (float) Math.pow(2.0, leftParams[23] / 1200.0);
        rightVibLfoDelay = (float) Math.pow(2.0, rightParams[23] / 1200.0);
        leftVibLfoRate = 8.176f * (float) Math.pow(2.0, leftParams[24] / 1200.0);
        rightVibLfoRate = 8.176f * (float) Math.pow(2.0, rightParams[24] / 1200.0);
        leftVibLfoPitch = leftParams[6];
        rightVibLfoPitch = rightParams[6];
        // Filter modulation factor from index 11, used to move the cutoff with the modulation
        // envelope.
        leftResonance = (float) Math.pow(2.0, leftParams[11] / 1200.0f);
        rightResonance = (float) Math.pow(2.0, rightParams[11] / 1200.0f);
        // A counter of zero makes the first rendered frame compute fresh coefficients and clear
        // the outgoing filter.
        frameCounter = 0L;
        for (int section = 0; section <= 0; section++) {
            rightInHist[section][0] = rightInHist[section][1] = 0.0f;
            rightOutHist[section][0] = rightOutHist[section][1] = 0.0f;
            leftInHist[section][0] = leftInHist[section][1] = 0.0f;
            leftOutHist[section][0] = leftOutHist[section][1] = 0.0f;
            rightTmpIn[section][0] = rightTmpIn[section][1] = 0.0f;
            rightTmpOut[section][0] = rightTmpOut[section][1] = 0.0f;
            leftTmpIn[section][0] = leftTmpIn[section][1] = 0.0f;
            leftTmpOut[section][0] = leftTmpOut[section][1] = 0.0f;
        }
        // Loads each stream's first block from dataOffset + 2 × start, capped at the buffer size,
        // and zeroes the rest.
        try {
            long bufferStart = dataOffset + (leftStart << 1);
            sampleFile.seek(bufferStart);
            // The byte count is the sample's size in bytes or 6144, whichever is smaller. Because
            // << binds more loosely than -, this is (end - start) × 2. Example: 1000 frames load
            // 2000 bytes and leave 4144 zeros.
            int bytesRead = (int) Math.min(leftEnd - leftStart << 1, leftBuffer.length);
            sampleFile.read(leftBuffer, 0, bytesRead);
            leftFilePos = sampleFile.getFilePointer();
            for (int i = bytesRead; i < leftBuffer.length; i++) {
                leftBuffer[i] = 0;
            }
            // The extra bytes are one per frame at loopOffset + start, so this count is in frames,
            // capped at 3072.
            if (loopOffset >= 0) {
                bufferStart = loopOffset + leftStart;
                sampleFile.seek(bufferStart);
                bytesRead = (int) Math.min(leftEnd - leftStart, leftLoopBuffer.length);
                sampleFile.read(leftLoopBuffer, 0, bytesRead);
                leftLoopFilePos = sampleFile.getFilePointer();
                for (int i = bytesRead; i < leftLoopBuffer.length; i++) {
                    leftLoopBuffer[i] = 0;
                }
            }
            // The second stream is loaded only for a two-stream header with rightSample present.
            if ((channels > 1) && (rightSample != null)) {
                bufferStart = dataOffset + (rightStart << 1);
                sampleFile.seek(bufferStart);
                bytesRead = (int) Math.min(rightEnd - rightStart << 1, rightBuffer.length);
                sampleFile.read(rightBuffer, 0, bytesRead);
                rightFilePos = sampleFile.getFilePointer();
                for (int i = bytesRead; i < rightBuffer.length; i++) {
                    rightBuffer[i] = 0;
                }
                if (loopOffset >= 0) {
                    bufferStart = loopOffset + rightStart;
                    sampleFile.seek(bufferStart);
                    bytesRead = (int) Math.min(rightEnd - rightStart, rightLoopBuffer.length);
                    sampleFile.read(rightLoopBuffer, 0, bytesRead);
                    rightLoopFilePos = sampleFile.getFilePointer();
                    for (int i = bytesRead; i < rightLoopBuffer.length; i++) {
                        rightLoopBuffer[i] = 0;
                    }
                }
            }
            // Positions, elapsed time and envelopes restart only after every read has returned
            // without an exception.
            rightReadPos = 0.0;
            rightFrac = 0.0;
            leftReadPos = 0.0;
            leftFrac = 0.0;
            elapsedTime = 0.0f;
            rightEnvLevel = 1.0f;
            rightReleased = false;
            rightEnded = false;
            leftEnvLevel = 1.0f;
            leftReleased = false;
            leftEnded = false;
        } catch (IOException e) {
            // Logs through ErrorLog with the exception appended; the voice keeps its earlier
            // buffers and positions.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{6991373063524223389L, 3650325915884032778L, 1714318486970361636L, 7695053208431440L, 7079744339621502655L, 8821112213870642360L}).toString() + e);
        }
    }

    /**
     * Clamps in place every generator index the voice reads, for both streams. Start offsets 0 and
     * 4 may only be 0 or more and end offsets 1 and 12 only 0 or less, so offsets can trim a
     * sample but never extend it past its header bounds. The loop offsets 2, 3, 45 and 50 and the
     * mode at 54 are left as they are.
     */
    public final void clampParams() {
        leftParams[0] = Math.max(0, leftParams[0]);
        rightParams[0] = Math.max(0, rightParams[0]);
        leftParams[1] = Math.min(0, leftParams[1]);
        rightParams[1] = Math.min(0, rightParams[1]);
        leftParams[4] = Math.max(0, leftParams[4]);
        rightParams[4] = Math.max(0, rightParams[4]);
        leftParams[5] = Math.max(-12000, Math.min(12000, leftParams[5]));
        rightParams[5] = Math.max(-12000, Math.min(12000, rightParams[5]));
        leftParams[6] = Math.max(-12000, Math.min(12000, leftParams[6]));
        rightParams[6] = Math.max(-12000, Math.min(12000, rightParams[6]));
        leftParams[7] = Math.max(-12000, Math.min(12000, leftParams[7]));
        rightParams[7] = Math.max(-12000, Math.min(12000, rightParams[7]));
        // The cutoff is held to 1500..13500 cents, about 19.5 Hz to 19.9 kHz; the low end falls
        // below the 20 Hz limit at which rendering bypasses the filter.
        leftParams[8] = Math.max(1500, Math.min(13500, leftParams[8]));
        rightParams[8] = Math.max(1500, Math.min(13500, rightParams[8]));
        leftParams[9] = Math.max(0, Math.min(960, leftParams[9]));
        rightParams[9] = Math.max(0, Math.min(960, rightParams[9]));
        leftParams[10] = Math.max(-12000, Math.min(12000, leftParams[10]));
        rightParams[10] = Math.max(-12000, Math.min(12000, rightParams[10]));
        leftParams[11] = Math.max(-12000, Math.min(12000, leftParams[11]));
        rightParams[11] = Math.max(-12000, Math.min(12000, rightParams[11]));
        leftParams[12] = Math.min(0, leftParams[12]);
        rightParams[12] = Math.min(0, rightParams[12]);
        leftParams[13] = Math.max(-960, Math.min(960, leftParams[13]));
        rightParams[13] = Math.max(-960, Math.min(960, rightParams[13]));
        leftParams[15] = Math.max(0, Math.min(1000, leftParams[15]));
        rightParams[15] = Math.max(0, Math.min(1000, rightParams[15]));
        leftParams[16] = Math.max(0, Math.min(1000, leftParams[16]));
        rightParams[16] = Math.max(0, Math.min(1000, rightParams[16]));
        // Pan at ±500 maps to a position of 0..1 in prepareVoice.
        leftParams[17] = Math.max(-500, Math.min(500, leftParams[17]));
        rightParams[17] = Math.max(-500, Math.min(500, rightParams[17]));
        leftParams[21] = Math.max(-12000, Math.min(5000, leftParams[21]));
        rightParams[21] = Math.max(-12000, Math.min(5000, rightParams[21]));
        // LFO rates at 22 and 24 may go down to -16000 cents, about 8.176 × 2^-13.3 ≈ 0.0008 Hz.
        leftParams[22] = Math.max(-16000, Math.min(4500, leftParams[22]));
        rightParams[22] = Math.max(-16000, Math.min(4500, rightParams[22]));
        leftParams[23] = Math.max(-12000, Math.min(5000, leftParams[23]));
        rightParams[23] = Math.max(-12000, Math.min(5000, rightParams[23]));
        leftParams[24] = Math.max(-16000, Math.min(4500, leftParams[24]));
        rightParams[24] = Math.max(-16000, Math.min(4500, rightParams[24]));
        leftParams[25] = Math.max(-12000, Math.min(5000, leftParams[25]));
        rightParams[25] = Math.max(-12000, Math.min(5000, rightParams[25]));
        leftParams[26] = Math.max(-12000, Math.min(8000, leftParams[26]));
        rightParams[26] = Math.max(-12000, Math.min(8000, rightParams[26]));
        leftParams[27] = Math.max(-12000, Math.min(5000, leftParams[27]));
        rightParams[27] = Math.max(-12000, Math.min(5000, rightParams[27]));
        leftParams[28] = Math.max(-12000, Math.min(8000, leftParams[28]));
        rightParams[28] = Math.max(-12000, Math.min(8000, rightParams[28]));
        leftParams[29] = Math.max(0, Math.min(1000, leftParams[29]));
        rightParams[29] = Math.max(0, Math.min(1000, rightParams[29]));
        leftParams[30] = Math.max(-12000, Math.min(8000, leftParams[30]));
        rightParams[30] = Math.max(-12000, Math.min(8000, rightParams[30]));
        leftParams[31] = Math.max(-1200, Math.min(1200, leftParams[31]));
        rightParams[31] = Math.max(-1200, Math.min(1200, rightParams[31]));
        leftParams[32] = Math.max(-1200, Math.min(1200, leftParams[32]));
        rightParams[32] = Math.max(-1200, Math.min(1200, rightParams[32]));
        leftParams[33] = Math.max(-12000, Math.min(5000, leftParams[33]));
        rightParams[33] = Math.max(-12000, Math.min(5000, rightParams[33]));
        leftParams[34] = Math.max(-12000, Math.min(8000, leftParams[34]));
        rightParams[34] = Math.max(-12000, Math.min(8000, rightParams[34]));
        leftParams[35] = Math.max(-12000, Math.min(5000, leftParams[35]));
        rightParams[35] = Math.max(-12000, Math.min(5000, rightParams[35]));
        leftParams[36] = Math.max(-12000, Math.min(8000, leftParams[36]));
        rightParams[36] = Math.max(-12000, Math.min(8000, rightParams[36]));
        // Sustain and index 48 range over 0..1440 centibels, so the smallest level is 10^(-7.2) ≈
        // 6.3e-8.
        leftParams[37] = Math.max(0, Math.min(1440, leftParams[37]));
        rightParams[37] = Math.max(0, Math.min(1440, rightParams[37]));
        leftParams[38] = Math.max(-12000, Math.min(8000, leftParams[38]));
        rightParams[38] = Math.max(-12000, Math.min(8000, rightParams[38]));
        leftParams[39] = Math.max(-1200, Math.min(1200, leftParams[39]));
        rightParams[39] = Math.max(-1200, Math.min(1200, rightParams[39]));
        leftParams[40] = Math.max(-1200, Math.min(1200, leftParams[40]));
        rightParams[40] = Math.max(-1200, Math.min(1200, rightParams[40]));
        leftParams[48] = Math.max(0, Math.min(1440, leftParams[48]));
        rightParams[48] = Math.max(0, Math.min(1440, rightParams[48]));
        leftParams[51] = Math.max(-120, Math.min(120, leftParams[51]));
        rightParams[51] = Math.max(-120, Math.min(120, rightParams[51]));
        leftParams[52] = Math.max(-99, Math.min(99, leftParams[52]));
        rightParams[52] = Math.max(-99, Math.min(99, rightParams[52]));
        leftParams[56] = Math.max(0, Math.min(1200, leftParams[56]));
        rightParams[56] = Math.max(0, Math.min(1200, rightParams[56]));
        leftParams[57] = Math.max(0, Math.min(127, leftParams[57]));
        rightParams[57] = Math.max(0, Math.min(127, rightParams[57]));
        // -1 stays allowed as the marker that makes prepareVoice take the root key from the
        // header.
        leftParams[58] = Math.max(-1, Math.min(127, leftParams[58]));
        rightParams[58] = Math.max(-1, Math.min(127, rightParams[58]));
    }

    /**
     * Renders into the interleaved buffer from startFrame up to numFrames, stepping by the output
     * channel count, and returns false only when a file read throws. It first checks that
     * streamTime continues the previous call and calls skipToTime on a jump. Then, for each frame,
     * it advances time, envelopes, LFOs and step, fetches and interpolates each stream's sample,
     * writes it, and low-pass filters each slot in place. Positions and envelope state carry over
     * between calls.
     */
    public final boolean renderFrames(int[] buffer, double streamTime,
            double noteStart, double noteEnd, int startFrame, int numFrames) {
        // The first call after prepareVoice takes streamTime as the timeline's origin.
        if (!started) {
            lastTime = streamTime;
            started = true;
        } else if (Math.abs(streamTime - lastTime) > 0.001) {
            skipToTime(streamTime, noteStart, noteEnd);
            lastTime = streamTime;
        }
        // Advances the expected time by the whole buffer's duration, whatever startFrame and
        // numFrames cover. Example: 2048 ints in stereo at 44100 Hz add 1024 / 44100 ≈ 23.2 ms.
        lastTime += (double) (buffer.length / audioFormat.getChannels()) / audioFormat.getSampleRate();
        try {

            float gain;
            // The gain is (volumeControl / 127) squared, written as (127 / v)^-2: 64 gives about
            // 0.254 and 127 gives 1. Zero gives silence.
            if (volumeControl == 0) {
                gain = 0.0f;
            } else {
                gain = (float) (1.0 * Math.pow(127.0f / volumeControl, -2.0));
            }
            gain *= volume;

            int bitDepth = 16;
            // Any loopOffset of 0 or more means every frame carries an extra byte, and samples are
            // read as 24-bit.
            if (loopOffset >= 0) {
                bitDepth = 24;
            }

            int channels = 1;
            // Two streams need both a header count of 2 or 4 and a rightSample; otherwise the
            // first stream feeds both output slots.
            if ((leftSample.getCount() == 2) || (leftSample.getCount() == 4)) {
                if (rightSample != null) {
                    channels = 2;
                }
            }

            // Stream bounds for the block loads: total bytes, total frames, and the file offsets
            // of the first frame and the first extra byte.
            long leftBufferSizeBytes = leftEnd - leftStart << 1;
            long leftSizeFrames = leftEnd - leftStart;
            long leftBufferStart = dataOffset + (leftStart << 1);
            long leftLoopBufferStart = loopOffset + leftStart;

            long rightBufferSizeBytes = 0L;
            long rightBufferStart = 0L;
            long rightSizeFrames = 0L;
            long rightLoopBufferStart = 0L;

            if (channels == 2) {
                rightBufferSizeBytes = rightEnd - rightStart << 1;
                rightBufferStart = dataOffset + (rightStart << 1);
                rightSizeFrames = rightEnd - rightStart;
                rightLoopBufferStart = loopOffset + rightStart;
            }

            int frame = startFrame;
            // frame indexes the first slot of an output frame and grows by the channel count each
            // pass, so numFrames is bounded as a buffer index, not a frame count.
            while (frame < numFrames) {
                // One output frame of time; the double sum is narrowed back to float.
                elapsedTime += 1.0 / audioFormat.getSampleRate();

                // volume envelope
                if (elapsedTime >= leftDelay + leftAttack + leftHold + leftDecay && leftSustain == 0.0f) {
                    leftReleased = true;
                }
                // Starts a forced 0.2 s release 0.205 s before noteEnd, so the level reaches 0
                // about 5 ms before it. noteEnd is compared directly with elapsedTime, which
                // counts from the note's start.
                if ((elapsedTime > noteEnd - 0.205f) && (!leftReleased)) {
                    leftReleased = true;
                    leftReleaseTime = elapsedTime;
                    leftRelease = 0.2f;
                }
                if (leftReleased) {
                    // Linear ramp from 1 to 0 over leftRelease seconds from leftReleaseTime, never
                    // above the current level. Example: release 0.2 s from t = 1.0 with the level
                    // at 0.5 gives 0.5 at 1.1, 0.25 at 1.15, and 0 and ended at 1.2.
                    leftEnvLevel = Math.min(leftEnvLevel, 1.0f - (elapsedTime - leftReleaseTime) / leftRelease);
                    leftEnvLevel = Math.max(leftEnvLevel, 0.0f);
                    if (leftEnvLevel <= 0.0f) {
                        leftEnded = true;
                    }
                } else if (elapsedTime < leftDelay) {
                    // Before the attack, the level sits at the starting level from index 48.
                    leftEnvLevel = leftMinAtten;
                } else if (elapsedTime < leftDelay + leftAttack) {
                    leftEnvLevel = leftMinAtten;
                    // The attack rises from leftMinAtten by elapsed time over attack time and
                    // reaches 1 at its end, because the attack was scaled by 1 - leftMinAtten.
                    // Example: start 0.1 and attack 0.9 s give 0.6 after 0.45 s.
                    leftEnvLevel += (elapsedTime - leftDelay) / leftAttack;
                    leftEnvLevel = Math.min(leftEnvLevel, 1.0f);
                } else if (elapsedTime < leftDelay + leftAttack + leftHold) {
                    leftEnvLevel = 1.0f;
                } else if (elapsedTime < leftDelay + leftAttack + leftHold + leftDecay) {
                    // The decay falls linearly from 1 toward 0 over leftDecay seconds and stops at
                    // the sustain level. Example: decay 1 s and sustain 0.25 give 0.5 after 0.5 s,
                    // then 0.25 from 0.75 s on.
                    leftEnvLevel = 1.0f - (elapsedTime - leftDelay - leftAttack - leftHold) / leftDecay;
                    leftEnvLevel = Math.max(leftEnvLevel, 0.0f);
                    if ((leftEnvLevel < leftSustain) && (!leftReleased)) {
                        leftEnvLevel = leftSustain;
                    }
                } else {
                    leftEnvLevel = leftSustain;
                }

                if (channels == 1) {
                    // With one stream, the second stream's envelope and ended flag copy the first
                    // stream's.
                    rightEnvLevel = leftEnvLevel;
                    rightEnded = leftEnded;
                } else {
                    // The second stream's envelope follows the same stages with its own times and
                    // forced release.
                    if (elapsedTime >= rightDelay + rightAttack + rightHold + rightDecay && rightSustain == 0.0f) {
                        rightReleased = true;
                    }
                    if ((elapsedTime > noteEnd - 0.205f) && (!rightReleased)) {
                        rightReleased = true;
                        rightReleaseTime = elapsedTime;
                        rightRelease = 0.2f;
                    }
                    if (rightReleased) {
                        rightEnvLevel = Math.min(rightEnvLevel, 1.0f - (elapsedTime - rightReleaseTime) / rightRelease);
                        rightEnvLevel = Math.max(rightEnvLevel, 0.0f);
                        if (rightEnvLevel <= 0.0f) {
                            rightEnded = true;
                        }
                    } else if (elapsedTime < rightDelay) {
                        rightEnvLevel = rightMinAtten;
                    } else if (elapsedTime < rightDelay + rightAttack) {
                        rightEnvLevel = rightMinAtten;
                        rightEnvLevel += (elapsedTime - rightDelay) / rightAttack;
                        rightEnvLevel = Math.min(rightEnvLevel, 1.0f);
                    } else if (elapsedTime < rightDelay + rightAttack + rightHold) {
                        rightEnvLevel = 1.0f;
                    } else if (elapsedTime < rightDelay + rightAttack + rightHold + rightDecay) {
                        rightEnvLevel = 1.0f - (elapsedTime - rightDelay - rightAttack - rightHold) / rightDecay;
                        rightEnvLevel = Math.max(rightEnvLevel, 0.0f);
                        if ((rightEnvLevel < rightSustain) && (!rightReleased)) {
                            rightEnvLevel = rightSustain;
                        }
                    } else {
                        rightEnvLevel = rightSustain;
                    }
                }

                // modulation envelope
                if (elapsedTime < leftModEnvDelay) {
                    // The modulation envelope starts at 0 rather than at a starting level and does
                    // not look at the released flags, so it stays at sustain until the note is
                    // rebuilt.
                    leftModEnvLevel = 0.0f;
                } else if (elapsedTime < leftModEnvDelay + leftModEnvAttack) {
                    leftModEnvLevel = (elapsedTime - leftModEnvDelay) / leftModEnvAttack;
                    leftModEnvLevel = Math.min(leftModEnvLevel, 1.0f);
                } else if (elapsedTime < leftModEnvDelay + leftModEnvAttack + leftModEnvHold) {
                    leftModEnvLevel = 1.0f;
                } else if (elapsedTime < leftModEnvDelay + leftModEnvAttack + leftModEnvHold + leftModEnvDecay) {
                    leftModEnvLevel = 1.0f - (elapsedTime - leftModEnvDelay - leftModEnvAttack - leftModEnvHold) / leftModEnvDecay;
                    leftModEnvLevel = Math.max(leftModEnvLevel, 0.0f);
                    if (leftModEnvLevel < leftModEnvSustain) {
                        leftModEnvLevel = leftModEnvSustain;
                    }
                } else {
                    leftModEnvLevel = leftModEnvSustain;
                }

                if (channels == 1) {
                    // With one stream, the second modulation level copies the first.
                    rightModEnvLevel = leftModEnvLevel;
                } else if (elapsedTime < rightModEnvDelay) {
                    rightModEnvLevel = 0.0f;
                } else if (elapsedTime < rightModEnvDelay + rightModEnvAttack) {
                    rightModEnvLevel = (elapsedTime - rightModEnvDelay) / rightModEnvAttack;
                    rightModEnvLevel = Math.min(rightModEnvLevel, 1.0f);
                } else if (elapsedTime < rightModEnvDelay + rightModEnvAttack + rightModEnvHold) {
                    rightModEnvLevel = 1.0f;
                } else if (elapsedTime < rightModEnvDelay + rightModEnvAttack + rightModEnvHold + rightModEnvDecay) {
                    rightModEnvLevel = 1.0f - (elapsedTime - rightModEnvDelay - rightModEnvAttack - rightModEnvHold) / rightModEnvDecay;
                    rightModEnvLevel = Math.max(rightModEnvLevel, 0.0f);
                    if (rightModEnvLevel < rightModEnvSustain) {
                        rightModEnvLevel = rightModEnvSustain;
                    }
                } else {
                    rightModEnvLevel = rightModEnvSustain;
                }

                // Base cutoff in Hz from index 8 as absolute cents, read from the array on every
                // frame: 13500 gives about 19.9 kHz and 6900 gives 8.176 × 2^5.75 ≈ 440 Hz.
                float leftLPBase = 8.176f * (float) Math.pow(2.0, leftParams[8] / 1200.0);
                float rightLPBase = 8.176f * (float) Math.pow(2.0, rightParams[8] / 1200.0);
                // The cutoff moves with the modulation envelope: at level 1 with a factor of 2 it
                // doubles, and at level 0 it stays at the base.
                if (leftResonance != 0.0f) {
                    leftLPBase += leftLPBase * leftModEnvLevel * (leftResonance - 1.0f);
                }
                if (rightResonance != 0.0f) {
                    rightLPBase += rightLPBase * rightModEnvLevel * (rightResonance - 1.0f);
                }

                float leftFreq = 1.0f;
                // The modulation LFO is a sine that starts at its delay, with its pitch depth in
                // cents: depth 100 at a peak scales the step by 2^(100 / 1200) ≈ 1.059.
                if (elapsedTime >= leftModLfoDelay) {
                    leftFreq = (float) Math.pow(2.0, leftModLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - leftModLfoDelay) * leftModLfoRate) / 1200.0);
                }
                // The step combines the per-note ratio, the external pitchScale and the LFO
                // factor; the vibrato and modulation-envelope factors are applied below.
                double leftStep = leftPitchRatio * pitchScale * leftFreq;
                float rightFreq = 1.0f;
                if (elapsedTime >= rightModLfoDelay) {
                    rightFreq = (float) Math.pow(2.0, rightModLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - rightModLfoDelay) * rightModLfoRate) / 1200.0);
                }
                double rightStep = rightPitchRatio * pitchScale * rightFreq;

                float leftLPFreq = 1.0f;
                if (elapsedTime >= leftModLfoDelay) {
                    // The same LFO phase scales the cutoff by up to plus or minus its filter depth
                    // in cents.
                    leftLPFreq = (float) Math.pow(2.0, leftModLfoFilter * Math.sin(2.0 * Math.PI * (elapsedTime - leftModLfoDelay) * leftModLfoRate) / 1200.0);
                }
                float leftLPPass = leftLPBase * leftLPFreq;
                float rightLPFreq = 1.0f;
                if (elapsedTime >= rightModLfoDelay) {
                    rightLPFreq = (float) Math.pow(2.0, rightModLfoFilter * Math.sin(2.0 * Math.PI * (elapsedTime - rightModLfoDelay) * rightModLfoRate) / 1200.0);
                }
                float rightLPPass = rightLPBase * rightLPFreq;

                float leftVibFreq = 1.0f;
                if (elapsedTime >= leftVibLfoDelay) {
                    // The vibrato LFO has its own rate and delay and only multiplies the step.
                    leftVibFreq = (float) Math.pow(2.0, leftVibLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - leftVibLfoDelay) * leftVibLfoRate) / 1200.0);
                }
                leftStep *= leftVibFreq;

                float rightVibFreq = 1.0f;
                if (elapsedTime >= rightVibLfoDelay) {
                    rightVibFreq = (float) Math.pow(2.0, rightVibLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - rightVibLfoDelay) * rightVibLfoRate) / 1200.0);
                }
                rightStep *= rightVibFreq;

                // The index 7 pitch shift, weighted by the modulation envelope.
                leftStep *= 1.0f + (leftVolFactor - 1.0f) * leftModEnvLevel;
                rightStep *= 1.0f + (rightVolFactor - 1.0f) * rightModEnvLevel;

                float leftModVol = 1.0f;
                if (elapsedTime >= leftModLfoDelay) {
                    // The LFO volume depth is in centibels: depth 60 at a peak gives 10^(60 / 200)
                    // ≈ 2.0, and at a trough about 0.5.
                    leftModVol = (float) Math.pow(10.0, leftModLfoVol * Math.sin(2.0 * Math.PI * (elapsedTime - leftModLfoDelay) * leftModLfoRate) / 200.0);
                }
                float leftLevel = gain * leftModVol;

                float rightModVol = 1.0f;
                if (elapsedTime >= rightModLfoDelay) {
                    rightModVol = (float) Math.pow(10.0, rightModLfoVol * Math.sin(2.0 * Math.PI * (elapsedTime - rightModLfoDelay) * rightModLfoRate) / 200.0);
                }
                float rightLevel = gain * rightModVol;

                // A stream sounds while it loops over a nonempty loop or while its position is
                // still inside the sample; readPos is in frames and the size is in bytes, hence
                // the factor 2.
                if (leftLoops && leftLoopStart < leftLoopEnd || !(leftReadPos * 2.0 >= leftBufferSizeBytes)) {
                    if (leftLoops && leftLoopStart < leftLoopEnd) {
                        // jump back into the loop unless the release outlasts the tail
                        while (leftReadPos >= leftLoopEnd - leftStart && (!leftReleased || leftRelease - (elapsedTime - leftReleaseTime) > (leftEnd - leftLoopEnd << 1) / leftSample.getLength())) {
                            // Moving readPos and frac back by the same loop length keeps them in
                            // step. Example: loop 1000..3000 with start 0 turns readPos 3000.5
                            // into 1000.5. A frac that goes negative means the loop start lies
                            // before the loaded block.
                            leftReadPos -= leftLoopEnd - leftLoopStart;
                            leftFrac -= leftLoopEnd - leftLoopStart;
                        }
                        if (leftFrac < 0.0) {
                            // buffer underflow, must reset and reload
                            sampleFile.seek(dataOffset + (leftLoopStart << 1));
                            // Reads the bytes from the loop start to the sample end, at most 6144;
                            // dataOffset cancels, leaving the size minus (loopStart - start) × 2.
                            int bytesRead = (int) Math.min(leftBufferSizeBytes - (dataOffset + (leftLoopStart << 1) - leftBufferStart), leftBuffer.length);
                            sampleFile.read(leftBuffer, 0, bytesRead);
                            leftFilePos = sampleFile.getFilePointer();
                            for (int i = bytesRead; i < leftBuffer.length; i++) {
                                leftBuffer[i] = 0;
                            }
                            if (loopOffset >= 0) {
                                sampleFile.seek(loopOffset + leftLoopStart);
                                // The extra-byte count mirrors it in frames: sizeFrames -
                                // (loopStart - start), at most 3072.
                                int loopBytesRead = (int) Math.min(leftSizeFrames - (loopOffset + leftLoopStart - leftLoopBufferStart), leftLoopBuffer.length);
                                sampleFile.read(leftLoopBuffer, 0, loopBytesRead);
                                leftLoopFilePos = sampleFile.getFilePointer();
                                for (int i = loopBytesRead; i < leftLoopBuffer.length; i++) {
                                    leftLoopBuffer[i] = 0;
                                }
                            }
                            // Keeps only the fraction, which is 0 or less here, and adds 1,
                            // placing the read between the block's first two frames. Example:
                            // -3.25 becomes -0.25 and then 0.75.
                            leftFrac -= (int) leftFrac;
                            leftFrac += 1.0;
                        }
                    }
                    if ((int) leftFrac * 2 >= leftBuffer.length) {
                        // read position left the buffer, load the next block
                        sampleFile.seek(leftFilePos);
                        // Reads what remains of the sample from leftFilePos, capped at the block
                        // size; filePos - bufferStart is the number of the stream's bytes already
                        // loaded.
                        int bytesRead = (int) Math.min(leftBufferSizeBytes - (leftFilePos - leftBufferStart), leftBuffer.length);
                        sampleFile.read(leftBuffer, 0, bytesRead);
                        leftFilePos = sampleFile.getFilePointer();
                        for (int i = bytesRead; i < leftBuffer.length; i++) {
                            leftBuffer[i] = 0;
                        }
                        if (loopOffset >= 0) {
                            sampleFile.seek(leftLoopFilePos);
                            // The extra bytes follow the same rule in frames, one byte per frame.
                            int loopBytesRead = (int) Math.min(leftSizeFrames - (leftLoopFilePos - leftLoopBufferStart), leftLoopBuffer.length);
                            sampleFile.read(leftLoopBuffer, 0, loopBytesRead);
                            leftLoopFilePos = sampleFile.getFilePointer();
                            for (int i = loopBytesRead; i < leftLoopBuffer.length; i++) {
                                leftLoopBuffer[i] = 0;
                            }
                        }
                        // Only the fraction is kept, so reading resumes at the head of the new
                        // block. Example: 3072.4 becomes 0.4.
                        leftFrac -= (int) leftFrac;
                    }
                    double outDouble = 0.0;
                    // Byte index of the frame at or below frac; the next frame is 2 bytes on, or
                    // the same frame when frac is whole. Example: frac 10.25 gives 20 and 22.
                    int index1 = ((int) leftFrac) * 2;
                    int index2 = index1;
                    if (index1 < leftFrac * 2.0) {
                        index2 += 2;
                    }
                    // nextIndex keeps the index before any wrap, so the weight below still divides
                    // by 2 even after index2 is moved to 0.
                    double nextIndex = index2;
                    // The next frame lies past the block. Its 2 bytes and extra byte are read into
                    // slot 0 from leftFilePos without moving leftFilePos, or from the loop start
                    // while still looping; when the sample is over, the last frame is repeated.
                    if (index2 >= leftBuffer.length) {
                        if (leftFilePos - leftBufferStart < leftBufferSizeBytes) {
                            sampleFile.seek(leftFilePos);
                            sampleFile.read(leftBuffer, 0, 2);
                            if (loopOffset >= 0) {
                                sampleFile.seek(leftLoopFilePos);
                                sampleFile.read(leftLoopBuffer, 0, 1);
                            }
                            index2 = 0;
                        } else if (leftLoopStart < leftLoopEnd && !leftReleased && leftLoops) {
                            sampleFile.seek(dataOffset + (leftLoopStart << 1));
                            sampleFile.read(leftBuffer, 0, 2);
                            if (loopOffset >= 0) {
                                sampleFile.seek(loopOffset + leftLoopStart);
                                sampleFile.read(leftLoopBuffer, 0, 1);
                            }
                            index2 = 0;
                        } else {
                            index2 = index1;
                        }
                    }
                    index1 = Math.max(index1, 0);
                    index2 = Math.max(index2, 0);
                    if (bitDepth == 16) {
                        // Little-endian signed 16-bit: the low byte comes first and the short cast
                        // restores the sign. Example: bytes 0x00 and 0x80 give -32768.
                        double leftSampleValue1 = (short) (((leftBuffer[index1 + 1] & 0xff) << 8) + (leftBuffer[index1] & 0xff));
                        double leftSampleValue2;
                        if (index1 == index2) {
                            leftSampleValue2 = leftSampleValue1;
                        } else {
                            // Linear interpolation with the weight (frac × 2 - index1) / 2.
                            // Example: samples 100 and 200 at frac 10.25 give 125.
                            leftSampleValue2 = leftSampleValue1 + ((short) (((leftBuffer[index2 + 1] & 0xff) << 8) + (leftBuffer[index2] & 0xff)) - leftSampleValue1) * (leftFrac * 2.0 - index1) / (nextIndex - index1);
                        }
                        // Scaled by gain and envelope, clamped to the 16-bit range, then widened
                        // to 32-bit full scale: 16384 becomes about 1,073,774,592.
                        leftSampleValue2 *= leftLevel * leftEnvLevel;
                        leftSampleValue2 = Math.min(Math.max(leftSampleValue2, -32768.0), 32767.0);
                        outDouble = (leftSampleValue2 / 32767.0) * 0x7fffffff;
                    } else if (bitDepth == 24) {
                        // For 24-bit, the block's high and low bytes and the extra byte at index1
                        // >> 1, the frame number, fill the top 24 bits, and the arithmetic >> 8
                        // sign-extends. Example: 0x00, 0x01 and 0x02 give 258; three 0xFF bytes
                        // give -1.
                        double leftSampleValue1 = (((leftBuffer[index1 + 1] & 0xff) << 24) + ((leftBuffer[index1] & 0xff) << 16) + ((leftLoopBuffer[index1 >> 1] & 0xff) << 8)) >> 8;
                        double leftSampleValue2;
                        if (index1 == index2) {
                            leftSampleValue2 = leftSampleValue1;
                        } else {
                            leftSampleValue2 = leftSampleValue1 + (((((leftBuffer[index2 + 1] & 0xff) << 24) + ((leftBuffer[index2] & 0xff) << 16) + ((leftLoopBuffer[index2 >> 1] & 0xff) << 8)) >> 8) - leftSampleValue1) * (leftFrac * 2.0 - index1) / (nextIndex - index1);
                        }
                        leftSampleValue2 *= leftLevel * leftEnvLevel;
                        // Clamped to ±8388607 and widened to 32-bit full scale in the same way as
                        // 16-bit samples.
                        leftSampleValue2 = Math.min(Math.max(leftSampleValue2, -8388607.0), 8388607.0);
                        outDouble = (leftSampleValue2 / 8388607.0) * 0x7fffffff;
                    }
                    // With one stream, its sample goes to the first slot with leftPanGain and, for
                    // multichannel output, to the second with rightPanGain. With two streams, this
                    // stream fills only the second slot and the other stream fills the first.
                    if (channels == 1) {
                        buffer[frame] = (int) (outDouble * leftPanGain);
                    }
                    if (audioFormat.getChannels() > 1) {
                        buffer[frame + 1] = (int) (outDouble * rightPanGain);
                    }
                } else {
                    // Past the end with no loop: silence and the ended flag.
                    if (channels == 1) {
                        buffer[frame] = 0;
                    }
                    if (audioFormat.getChannels() > 1) {
                        buffer[frame + 1] = 0;
                    }
                    leftEnded = true;
                }

                // The second stream runs only in two-stream mode, with the same loop, block and
                // interpolation rules on its own buffers.
                if (channels == 2) {
                    if (rightLoops && rightLoopStart < rightLoopEnd || !(rightReadPos * 2.0 >= rightBufferSizeBytes)) {
                        if (rightLoops && rightLoopStart < rightLoopEnd) {
                            while (rightReadPos >= rightLoopEnd - rightStart && (!rightReleased || rightRelease - (elapsedTime - rightReleaseTime) > (rightEnd - rightLoopEnd << 1) / rightSample.getLength())) {
                                rightReadPos -= rightLoopEnd - rightLoopStart;
                                rightFrac -= rightLoopEnd - rightLoopStart;
                            }
                            // Same refill from the loop start as for the first stream when its
                            // frac goes negative.
                            if (rightFrac < 0.0) {
                                // buffer underflow, must reset and reload
                                sampleFile.seek(dataOffset + (rightLoopStart << 1));
                                int bytesRead = (int) Math.min(rightBufferSizeBytes - (dataOffset + (rightLoopStart << 1) - rightBufferStart), rightBuffer.length);
                                sampleFile.read(rightBuffer, 0, bytesRead);
                                rightFilePos = sampleFile.getFilePointer();
                                for (int i = bytesRead; i < rightBuffer.length; i++) {
                                    rightBuffer[i] = 0;
                                }
                                if (loopOffset >= 0) {
                                    sampleFile.seek(loopOffset + rightLoopStart);
                                    int loopBytesRead = (int) Math.min(rightSizeFrames - (loopOffset + rightLoopStart - rightLoopBufferStart), rightLoopBuffer.length);
                                    sampleFile.read(rightLoopBuffer, 0, loopBytesRead);
                                    rightLoopFilePos = sampleFile.getFilePointer();
                                    for (int i = loopBytesRead; i < rightLoopBuffer.length; i++) {
                                        rightLoopBuffer[i] = 0;
                                    }
                                }
                                rightFrac -= (int) rightFrac;
                                rightFrac += 1.0;
                            }
                        }
                        // Same block advance as for the first stream, from rightFilePos and
                        // rightLoopFilePos.
                        if ((int) rightFrac * 2 >= rightBuffer.length) {
                            // read position left the buffer, load the next block
                            sampleFile.seek(rightFilePos);
                            int bytesRead = (int) Math.min(rightBufferSizeBytes - (rightFilePos - rightBufferStart), rightBuffer.length);
                            sampleFile.read(rightBuffer, 0, bytesRead);
                            rightFilePos = sampleFile.getFilePointer();
                            for (int i = bytesRead; i < rightBuffer.length; i++) {
                                rightBuffer[i] = 0;
                            }
                            if (loopOffset >= 0) {
                                sampleFile.seek(rightLoopFilePos);
                                int loopBytesRead = (int) Math.min(rightSizeFrames - (rightLoopFilePos - rightLoopBufferStart), rightLoopBuffer.length);
                                sampleFile.read(rightLoopBuffer, 0, loopBytesRead);
                                rightLoopFilePos = sampleFile.getFilePointer();
                                for (int i = loopBytesRead; i < rightLoopBuffer.length; i++) {
                                    rightLoopBuffer[i] = 0;
                                }
                            }
                            rightFrac -= (int) rightFrac;
                        }
                        double outDouble = 0.0;
                        int index1 = ((int) rightFrac) * 2;
                        int index2 = index1;
                        if (index1 < rightFrac * 2.0) {
                            index2 += 2;
                        }
                        // nextIndex is an int here; the weight division is still done in double
                        // because rightFrac is a double.
                        int nextIndex = index2;
                        if (index2 >= rightBuffer.length) {
                            if (rightFilePos - rightBufferStart < rightBufferSizeBytes) {
                                sampleFile.seek(rightFilePos);
                                sampleFile.read(rightBuffer, 0, 2);
                                if (loopOffset >= 0) {
                                    sampleFile.seek(rightLoopFilePos);
                                    sampleFile.read(rightLoopBuffer, 0, 1);
                                }
                                index2 = 0;
                            } else if (rightLoopStart < rightLoopEnd && !rightReleased && rightLoops) {
                                sampleFile.seek(dataOffset + (rightLoopStart << 1));
                                sampleFile.read(rightBuffer, 0, 2);
                                if (loopOffset >= 0) {
                                    sampleFile.seek(loopOffset + rightLoopStart);
                                    sampleFile.read(rightLoopBuffer, 0, 1);
                                }
                                index2 = 0;
                            } else {
                                index2 = index1;
                            }
                        }
                        index1 = Math.max(index1, 0);
                        index2 = Math.max(index2, 0);
                        if (bitDepth == 16) {
                            double rightSampleValue1 = (short) (((rightBuffer[index1 + 1] & 0xff) << 8) + (rightBuffer[index1] & 0xff));
                            double rightSampleValue2;
                            if (index1 == index2) {
                                rightSampleValue2 = rightSampleValue1;
                            } else {
                                rightSampleValue2 = rightSampleValue1 + ((short) (((rightBuffer[index2 + 1] & 0xff) << 8) + (rightBuffer[index2] & 0xff)) - rightSampleValue1) * (rightFrac * 2.0 - index1) / (nextIndex - index1);
                            }
                            rightSampleValue2 *= rightLevel * rightEnvLevel;
                            rightSampleValue2 = Math.min(Math.max(rightSampleValue2, -32768.0), 32767.0);
                            outDouble = (rightSampleValue2 / 32767.0) * 0x7fffffff;
                        } else if (bitDepth == 24) {
                            // In 24-bit mode this stream combines the 16-bit pair with its byte
                            // from the low-byte block, as the first stream does.
                            double rightSampleValue1 = (((rightBuffer[index1 + 1] & 0xff) << 24) + ((rightBuffer[index1] & 0xff) << 16) + ((rightLoopBuffer[index1 >> 1] & 0xff) << 8)) >> 8;
                            double rightSampleValue2;
                            if (index1 == index2) {
                                rightSampleValue2 = rightSampleValue1;
                            } else {
                                rightSampleValue2 = rightSampleValue1 + (((((rightBuffer[index2 + 1] & 0xff) << 24) + ((rightBuffer[index2] & 0xff) << 16) + ((rightLoopBuffer[index2 >> 1] & 0xff) << 8)) >> 8) - rightSampleValue1) * (rightFrac * 2.0 - index1) / (nextIndex - index1);
                            }
                            rightSampleValue2 *= rightLevel * rightEnvLevel;
                            rightSampleValue2 = Math.min(Math.max(rightSampleValue2, -8388607.0), 8388607.0);
                            outDouble = (rightSampleValue2 / 8388607.0) * 0x7fffffff;
                        }
                        // Written to the first slot, scaled by leftPanGain.
                        buffer[frame] = (int) (outDouble * leftPanGain);
                    } else {
                        buffer[frame] = 0;
                        rightEnded = true;
                    }

                    // The second stream's positions advance inside this branch, the first stream's
                    // at the end of the frame.
                    rightReadPos += rightStep;
                    rightFrac += rightStep;
                }

                float rightOutA = 0.0f;
                float rightOutB = 0.0f;
                float leftOutA = 0.0f;
                float leftOutB = 0.0f;

                // filter coefficients are recomputed every 512 frames
                if (frameCounter % 512L == 0L) {
                    // On the very first frame, the incoming set is built from the current cutoff
                    // and the outgoing set and all histories are zeroed, so the first 512 frames
                    // use only the incoming filter.
                    if (frameCounter == 0L) {
                        // A cutoff outside 20..20000 Hz gives pass-through coefficients:
                        // feed-forward 1, feedback 0.
                        if (!(rightLPPass < 20.0f) && !(rightLPPass > 20000.0f)) {
                            // Bilinear prewarp s = 2·tan(π·fc / fs); the denominator 4 -
                            // 4·cos(3π/4)·s + s² = 4 + 2√2·s + s² gives a second-order Butterworth
                            // low-pass. Example: fc = fs/4 gives s = 2, feed-forward 0.293, 0.586
                            // and 0.293, feedback 0 and 0.172, and a DC gain of 1.
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * rightLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = 1.0f;
                                rightTmpCoefA[section][1] = 0.0f;
                                rightTmpCoefA[section][2] = 0.0f;
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = 0.0f;
                                rightTmpCoefB[section][2] = 0.0f;
                            }
                        }
                        if (!(leftLPPass < 20.0f) && !(leftLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * leftLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = 1.0f;
                                leftTmpCoefA[section][1] = 0.0f;
                                leftTmpCoefA[section][2] = 0.0f;
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = 0.0f;
                                leftTmpCoefB[section][2] = 0.0f;
                            }
                        }
                        for (int section = 0; section <= 0; section++) {
                            rightCoefA[section][2] = rightCoefA[section][1] = rightCoefA[section][0] = 0.0f;
                            rightCoefB[section][2] = rightCoefB[section][1] = rightCoefB[section][0] = 0.0f;
                            leftCoefA[section][2] = leftCoefA[section][1] = leftCoefA[section][0] = 0.0f;
                            leftCoefB[section][2] = leftCoefB[section][1] = leftCoefB[section][0] = 0.0f;
                            rightInHist[section][1] = rightInHist[section][0] = 0.0f;
                            rightOutHist[section][1] = rightOutHist[section][0] = 0.0f;
                            leftInHist[section][1] = leftInHist[section][0] = 0.0f;
                            leftOutHist[section][1] = leftOutHist[section][0] = 0.0f;
                            rightTmpIn[section][1] = rightTmpIn[section][0] = 0.0f;
                            rightTmpOut[section][1] = rightTmpOut[section][0] = 0.0f;
                            leftTmpIn[section][1] = leftTmpIn[section][0] = 0.0f;
                            leftTmpOut[section][1] = leftTmpOut[section][0] = 0.0f;
                        }
                    } else {
                        // At later boundaries the incoming set becomes the outgoing one and keeps
                        // its histories, so it continues smoothly; the incoming filter restarts
                        // from zero state with coefficients for the current cutoff.
                        for (int section = 0; section <= 0; section++) {
                            rightCoefA[section][0] = rightTmpCoefA[section][0];
                            rightCoefA[section][1] = rightTmpCoefA[section][1];
                            rightCoefA[section][2] = rightTmpCoefA[section][2];
                            rightCoefB[section][0] = rightTmpCoefB[section][0];
                            rightCoefB[section][1] = rightTmpCoefB[section][1];
                            rightCoefB[section][2] = rightTmpCoefB[section][2];
                            leftCoefA[section][0] = leftTmpCoefA[section][0];
                            leftCoefA[section][1] = leftTmpCoefA[section][1];
                            leftCoefA[section][2] = leftTmpCoefA[section][2];
                            leftCoefB[section][0] = leftTmpCoefB[section][0];
                            leftCoefB[section][1] = leftTmpCoefB[section][1];
                            leftCoefB[section][2] = leftTmpCoefB[section][2];
                            rightInHist[section][0] = rightTmpIn[section][0];
                            rightInHist[section][1] = rightTmpIn[section][1];
                            rightOutHist[section][0] = rightTmpOut[section][0];
                            rightOutHist[section][1] = rightTmpOut[section][1];
                            leftInHist[section][0] = leftTmpIn[section][0];
                            leftInHist[section][1] = leftTmpIn[section][1];
                            leftOutHist[section][0] = leftTmpOut[section][0];
                            leftOutHist[section][1] = leftTmpOut[section][1];
                            rightTmpIn[section][1] = rightTmpIn[section][0] = 0.0f;
                            rightTmpOut[section][1] = rightTmpOut[section][0] = 0.0f;
                            leftTmpIn[section][1] = leftTmpIn[section][0] = 0.0f;
                            leftTmpOut[section][1] = leftTmpOut[section][0] = 0.0f;
                        }
                        // Same formula as on the first frame, for the cutoff at this boundary.
                        if (!(rightLPPass < 20.0f) && !(rightLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * rightLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = 1.0f;
                                rightTmpCoefA[section][1] = 0.0f;
                                rightTmpCoefA[section][2] = 0.0f;
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = 0.0f;
                                rightTmpCoefB[section][2] = 0.0f;
                            }
                        }
                        if (!(leftLPPass < 20.0f) && !(leftLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * leftLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = 1.0f;
                                leftTmpCoefA[section][1] = 0.0f;
                                leftTmpCoefA[section][2] = 0.0f;
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = 0.0f;
                                leftTmpCoefB[section][2] = 0.0f;
                            }
                        }
                    }
                }

                // do crossfade
                float transitionA;
                float transitionB;
                // During the first 512 frames only the incoming filter sounds. After that, each
                // 512-frame stretch fades from the outgoing filter with weight 1 - p/512 to the
                // incoming one with weight p/512. Example: counter 1280 gives p = 256, so each
                // contributes half.
                if (frameCounter < 512L) {
                    transitionA = 0.0f;
                    transitionB = 1.0f;
                } else {
                    long progress = frameCounter - ((frameCounter / 512) * 512);
                    transitionA = 1.0f - progress / 512.0f;
                    transitionB = progress / 512.0f;
                }

                // Runs once, for section 0, whose input is the slot just written; the branches for
                // later sections read the previous section's output.
                for (int section = 0; section <= 0; section++) {
                    float input;
                    if (section == 0) {
                        input = buffer[frame];
                    } else {
                        input = rightOutHist[section - 1][1];
                    }
                    rightOutA = rightCoefA[section][0] * input + rightCoefA[section][1] * rightInHist[section][1] + rightCoefA[section][2] * rightInHist[section][0] - rightCoefB[section][1] * rightOutHist[section][1] - rightCoefB[section][2] * rightOutHist[section][0];
                    rightInHist[section][0] = rightInHist[section][1];
                    rightInHist[section][1] = input;
                    rightOutHist[section][0] = rightOutHist[section][1];
                    rightOutHist[section][1] = rightOutA;
                    if (section > 0) {
                        input = rightTmpOut[section - 1][1];
                    }
                    // The incoming filter sees the same input with its own coefficients and
                    // history.
                    rightOutB = rightTmpCoefA[section][0] * input + rightTmpCoefA[section][1] * rightTmpIn[section][1] + rightTmpCoefA[section][2] * rightTmpIn[section][0] - rightTmpCoefB[section][1] * rightTmpOut[section][1] - rightTmpCoefB[section][2] * rightTmpOut[section][0];
                    rightTmpIn[section][0] = rightTmpIn[section][1];
                    rightTmpIn[section][1] = input;
                    rightTmpOut[section][0] = rightTmpOut[section][1];
                    rightTmpOut[section][1] = rightOutB;
                }
                // The blend is clamped to ±2147483647 and written back over the unfiltered slot.
                buffer[frame] = (int) Math.min(2147483647, Math.max(-2147483647, rightOutA * transitionA + rightOutB * transitionB));

                // The second slot is filtered with the left-prefixed state, only for multichannel
                // output.
                if (audioFormat.getChannels() > 1) {
                    for (int section = 0; section <= 0; section++) {
                        float input;
                        if (section == 0) {
                            input = buffer[frame + 1];
                        } else {
                            input = leftOutHist[section - 1][1];
                        }
                        leftOutA = leftCoefA[section][0] * input + leftCoefA[section][1] * leftInHist[section][1] + leftCoefA[section][2] * leftInHist[section][0] - leftCoefB[section][1] * leftOutHist[section][1] - leftCoefB[section][2] * leftOutHist[section][0];
                        leftInHist[section][0] = leftInHist[section][1];
                        leftInHist[section][1] = input;
                        leftOutHist[section][0] = leftOutHist[section][1];
                        leftOutHist[section][1] = leftOutA;
                        if (section > 0) {
                            input = leftTmpOut[section - 1][1];
                        }
                        leftOutB = leftTmpCoefA[section][0] * input + leftTmpCoefA[section][1] * leftTmpIn[section][1] + leftTmpCoefA[section][2] * leftTmpIn[section][0] - leftTmpCoefB[section][1] * leftTmpOut[section][1] - leftTmpCoefB[section][2] * leftTmpOut[section][0];
                        leftTmpIn[section][0] = leftTmpIn[section][1];
                        leftTmpIn[section][1] = input;
                        leftTmpOut[section][0] = leftTmpOut[section][1];
                        leftTmpOut[section][1] = leftOutB;
                    }
                    buffer[frame + 1] = (int) Math.min(2147483647, Math.max(-2147483647, leftOutA * transitionA + leftOutB * transitionB));
                }

                // Past 2048 the counter drops by 1024, a multiple of 512, so the boundary phase
                // holds and it never reaches 0 again to repeat the initial reset. Example: 2049
                // becomes 1025.
                frameCounter++;
                if (frameCounter > 2048) {
                    frameCounter -= 1024;
                }

                // Next output frame, then the first stream's read advances by this frame's step.
                frame += audioFormat.getChannels();
                leftReadPos += leftStep;
                leftFrac += leftStep;
            }
            return true;
        } catch (IOException e) {
            // Logs through ErrorLog with the exception appended and reports failure; the frames
            // not yet rendered are left as they were.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-8931875055739925765L, 4977232531400560390L, 962696642884639897L, 1255285269754809439L, 6819545100986404795L, 2314272149265412370L}).toString() + e);
            return false;
        }
    }

    /**
     * Rebuilds the voice at a new stream time. It reloads both streams' first blocks, rewinds
     * positions, elapsed time, envelopes and filter state, then renders frames without touching
     * the caller's buffer until time - noteStart seconds have passed. Returns false if a read
     * throws during that render; an exception while reloading is logged and rendering goes on.
     */
    private boolean skipToTime(double time, double noteStart, double noteEnd) {
        // reset filters and reload the sample buffers from the start
        int loadChannels = 1;
        // Loading uses the header count alone, as prepareVoice does, while rendering below also
        // requires rightSample.
        if ((leftSample.getCount() == 2) || (leftSample.getCount() == 4)) {
            loadChannels = 2;
        }
        // A counter of zero makes the first silent frame rebuild both filters.
        frameCounter = 0L;
        for (int section = 0; section <= 0; section++) {
            rightInHist[section][0] = rightInHist[section][1] = 0.0f;
            rightOutHist[section][0] = rightOutHist[section][1] = 0.0f;
            leftInHist[section][0] = leftInHist[section][1] = 0.0f;
            leftOutHist[section][0] = leftOutHist[section][1] = 0.0f;
            rightTmpIn[section][0] = rightTmpIn[section][1] = 0.0f;
            rightTmpOut[section][0] = rightTmpOut[section][1] = 0.0f;
            leftTmpIn[section][0] = leftTmpIn[section][1] = 0.0f;
            leftTmpOut[section][0] = leftTmpOut[section][1] = 0.0f;
        }
        try {
            // Same block loads as in prepareVoice, so reading begins again from each stream's
            // start.
            long bufferStart = dataOffset + (leftStart << 1);
            sampleFile.seek(bufferStart);
            int bytesRead = (int) Math.min(leftEnd - leftStart << 1, leftBuffer.length);
            sampleFile.read(leftBuffer, 0, bytesRead);
            leftFilePos = sampleFile.getFilePointer();
            for (int i = bytesRead; i < leftBuffer.length; i++) {
                leftBuffer[i] = 0;
            }
            if (loopOffset >= 0) {
                bufferStart = loopOffset + leftStart;
                sampleFile.seek(bufferStart);
                bytesRead = (int) Math.min(leftEnd - leftStart, leftLoopBuffer.length);
                sampleFile.read(leftLoopBuffer, 0, bytesRead);
                leftLoopFilePos = sampleFile.getFilePointer();
                for (int i = bytesRead; i < leftLoopBuffer.length; i++) {
                    leftLoopBuffer[i] = 0;
                }
            }
            if ((loadChannels > 1) && (rightSample != null)) {
                bufferStart = dataOffset + (rightStart << 1);
                sampleFile.seek(bufferStart);
                bytesRead = (int) Math.min(rightEnd - rightStart << 1, rightBuffer.length);
                sampleFile.read(rightBuffer, 0, bytesRead);
                rightFilePos = sampleFile.getFilePointer();
                for (int i = bytesRead; i < rightBuffer.length; i++) {
                    rightBuffer[i] = 0;
                }
                if (loopOffset >= 0) {
                    bufferStart = loopOffset + rightStart;
                    sampleFile.seek(bufferStart);
                    bytesRead = (int) Math.min(rightEnd - rightStart, rightLoopBuffer.length);
                    sampleFile.read(rightLoopBuffer, 0, bytesRead);
                    rightLoopFilePos = sampleFile.getFilePointer();
                    for (int i = bytesRead; i < rightLoopBuffer.length; i++) {
                        rightLoopBuffer[i] = 0;
                    }
                }
            }
            // Positions and envelopes restart; stage times, pitch ratios and pan from prepareVoice
            // are kept, as is any release time set by release or a forced release.
            rightReadPos = 0.0;
            rightFrac = 0.0;
            leftReadPos = 0.0;
            leftFrac = 0.0;
            elapsedTime = 0.0f;
            rightEnvLevel = 1.0f;
            rightReleased = false;
            rightEnded = false;
            leftEnvLevel = 1.0f;
            leftReleased = false;
            leftEnded = false;
        } catch (IOException e) {
            // Logged with the exception; rendering still goes on from whatever the buffers hold.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{2638900309225724666L, -5247168711612038789L, 3088331205658816480L, -131858786171377148L, 5721654783605234216L, 4551001032059347545L}).toString() + e);
        }

        // render silently up to the requested time
        try {

            // Gain, bit depth, stream count and bounds are derived exactly as in renderFrames.
            float gain;
            if (volumeControl == 0) {
                gain = 0.0f;
            } else {
                gain = (float) (1.0 * Math.pow(127.0f / volumeControl, -2.0));
            }
            gain *= volume;

            int bitDepth = 16;
            if (loopOffset >= 0) {
                bitDepth = 24;
            }

            int channels = 1;
            if ((leftSample.getCount() == 2) || (leftSample.getCount() == 4)) {
                if (rightSample != null) {
                    channels = 2;
                }
            }

            long leftBufferSizeBytes = leftEnd - leftStart << 1;
            long leftSizeFrames = leftEnd - leftStart;
            long leftBufferStart = dataOffset + (leftStart << 1);
            long leftLoopBufferStart = loopOffset + leftStart;

            long rightBufferSizeBytes = 0L;
            long rightBufferStart = 0L;
            long rightSizeFrames = 0L;
            long rightLoopBufferStart = 0L;

            if (channels == 2) {
                rightBufferSizeBytes = rightEnd - rightStart << 1;
                rightBufferStart = dataOffset + (rightStart << 1);
                rightSizeFrames = rightEnd - rightStart;
                rightLoopBufferStart = loopOffset + rightStart;
            }

            // leftOutInt holds what renderFrames writes to buffer[frame] and rightOutInt what it
            // writes to buffer[frame + 1], so the filters see the same inputs.
            int leftOutInt = 0;
            int rightOutInt = 0;
            // frame counts output slots, so the loop condition divides by rate × channels to get
            // seconds.
            long frame = 0L;

            // Runs until the rendered time reaches time - noteStart. Example: 0.5 s at 44100 Hz
            // stereo takes 22050 frames, ending when frame reaches 44100; a target at or before
            // the start renders nothing.
            while ((double) frame / (audioFormat.getSampleRate() * audioFormat.getChannels()) < time - noteStart) {
                // From here each pass repeats the per-frame work of renderFrames, so envelopes,
                // LFO phase, read positions, loaded blocks and filter histories end where real
                // rendering would have left them.
                elapsedTime += 1.0 / audioFormat.getSampleRate();

                // volume envelope
                if (elapsedTime >= leftDelay + leftAttack + leftHold + leftDecay && leftSustain == 0.0f) {
                    leftReleased = true;
                }
                // The forced release before noteEnd applies during the silent render too, so a
                // jump past the note's end leaves it released.
                if ((elapsedTime > noteEnd - 0.205f) && (!leftReleased)) {
                    leftReleased = true;
                    leftReleaseTime = elapsedTime;
                    leftRelease = 0.2f;
                }
                if (leftReleased) {
                    // Same release ramp as in rendering; a level that reaches 0 marks the stream
                    // ended before real output resumes.
                    leftEnvLevel = Math.min(leftEnvLevel, 1.0f - (elapsedTime - leftReleaseTime) / leftRelease);
                    leftEnvLevel = Math.max(leftEnvLevel, 0.0f);
                    if (leftEnvLevel <= 0.0f) {
                        leftEnded = true;
                    }
                } else if (elapsedTime < leftDelay) {
                    leftEnvLevel = leftMinAtten;
                } else if (elapsedTime < leftDelay + leftAttack) {
                    leftEnvLevel = leftMinAtten;
                    leftEnvLevel += (elapsedTime - leftDelay) / leftAttack;
                    leftEnvLevel = Math.min(leftEnvLevel, 1.0f);
                } else if (elapsedTime < leftDelay + leftAttack + leftHold) {
                    leftEnvLevel = 1.0f;
                } else if (elapsedTime < leftDelay + leftAttack + leftHold + leftDecay) {
                    leftEnvLevel = 1.0f - (elapsedTime - leftDelay - leftAttack - leftHold) / leftDecay;
                    leftEnvLevel = Math.max(leftEnvLevel, 0.0f);
                    if ((leftEnvLevel < leftSustain) && (!leftReleased)) {
                        leftEnvLevel = leftSustain;
                    }
                } else {
                    leftEnvLevel = leftSustain;
                }

                if (channels == 1) {
                    rightEnvLevel = leftEnvLevel;
                    rightEnded = leftEnded;
                } else {
                    if (elapsedTime >= rightDelay + rightAttack + rightHold + rightDecay && rightSustain == 0.0f) {
                        rightReleased = true;
                    }
                    if ((elapsedTime > noteEnd - 0.205f) && (!rightReleased)) {
                        rightReleased = true;
                        rightReleaseTime = elapsedTime;
                        rightRelease = 0.2f;
                    }
                    if (rightReleased) {
                        rightEnvLevel = Math.min(rightEnvLevel, 1.0f - (elapsedTime - rightReleaseTime) / rightRelease);
                        rightEnvLevel = Math.max(rightEnvLevel, 0.0f);
                        if (rightEnvLevel <= 0.0f) {
                            rightEnded = true;
                        }
                    } else if (elapsedTime < rightDelay) {
                        rightEnvLevel = rightMinAtten;
                    } else if (elapsedTime < rightDelay + rightAttack) {
                        rightEnvLevel = rightMinAtten;
                        rightEnvLevel += (elapsedTime - rightDelay) / rightAttack;
                        rightEnvLevel = Math.min(rightEnvLevel, 1.0f);
                    } else if (elapsedTime < rightDelay + rightAttack + rightHold) {
                        rightEnvLevel = 1.0f;
                    } else if (elapsedTime < rightDelay + rightAttack + rightHold + rightDecay) {
                        rightEnvLevel = 1.0f - (elapsedTime - rightDelay - rightAttack - rightHold) / rightDecay;
                        rightEnvLevel = Math.max(rightEnvLevel, 0.0f);
                        if ((rightEnvLevel < rightSustain) && (!rightReleased)) {
                            rightEnvLevel = rightSustain;
                        }
                    } else {
                        rightEnvLevel = rightSustain;
                    }
                }

                // modulation envelope
                if (elapsedTime < leftModEnvDelay) {
                    // The modulation envelope is stepped as well, because the cutoff and step
                    // depend on it.
                    leftModEnvLevel = 0.0f;
                } else if (elapsedTime < leftModEnvDelay + leftModEnvAttack) {
                    leftModEnvLevel = (elapsedTime - leftModEnvDelay) / leftModEnvAttack;
                    leftModEnvLevel = Math.min(leftModEnvLevel, 1.0f);
                } else if (elapsedTime < leftModEnvDelay + leftModEnvAttack + leftModEnvHold) {
                    leftModEnvLevel = 1.0f;
                } else if (elapsedTime < leftModEnvDelay + leftModEnvAttack + leftModEnvHold + leftModEnvDecay) {
                    leftModEnvLevel = 1.0f - (elapsedTime - leftModEnvDelay - leftModEnvAttack - leftModEnvHold) / leftModEnvDecay;
                    leftModEnvLevel = Math.max(leftModEnvLevel, 0.0f);
                    if (leftModEnvLevel < leftModEnvSustain) {
                        leftModEnvLevel = leftModEnvSustain;
                    }
                } else {
                    leftModEnvLevel = leftModEnvSustain;
                }

                if (channels == 1) {
                    rightModEnvLevel = leftModEnvLevel;
                } else if (elapsedTime < rightModEnvDelay) {
                    rightModEnvLevel = 0.0f;
                } else if (elapsedTime < rightModEnvDelay + rightModEnvAttack) {
                    rightModEnvLevel = (elapsedTime - rightModEnvDelay) / rightModEnvAttack;
                    rightModEnvLevel = Math.min(rightModEnvLevel, 1.0f);
                } else if (elapsedTime < rightModEnvDelay + rightModEnvAttack + rightModEnvHold) {
                    rightModEnvLevel = 1.0f;
                } else if (elapsedTime < rightModEnvDelay + rightModEnvAttack + rightModEnvHold + rightModEnvDecay) {
                    rightModEnvLevel = 1.0f - (elapsedTime - rightModEnvDelay - rightModEnvAttack - rightModEnvHold) / rightModEnvDecay;
                    rightModEnvLevel = Math.max(rightModEnvLevel, 0.0f);
                    if (rightModEnvLevel < rightModEnvSustain) {
                        rightModEnvLevel = rightModEnvSustain;
                    }
                } else {
                    rightModEnvLevel = rightModEnvSustain;
                }

                // The cutoff is computed on every pass so the coefficients at each 512-frame
                // boundary match rendering.
                float leftLPBase = 8.176f * (float) Math.pow(2.0, leftParams[8] / 1200.0);
                float rightLPBase = 8.176f * (float) Math.pow(2.0, rightParams[8] / 1200.0);
                if (leftResonance != 0.0f) {
                    leftLPBase += leftLPBase * leftModEnvLevel * (leftResonance - 1.0f);
                }
                if (rightResonance != 0.0f) {
                    rightLPBase += rightLPBase * rightModEnvLevel * (rightResonance - 1.0f);
                }

                float leftFreq = 1.0f;
                if (elapsedTime >= leftModLfoDelay) {
                    leftFreq = (float) Math.pow(2.0, leftModLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - leftModLfoDelay) * leftModLfoRate) / 1200.0);
                }
                double leftStep = leftPitchRatio * pitchScale * leftFreq;
                float rightFreq = 1.0f;
                if (elapsedTime >= rightModLfoDelay) {
                    rightFreq = (float) Math.pow(2.0, rightModLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - rightModLfoDelay) * rightModLfoRate) / 1200.0);
                }
                double rightStep = rightPitchRatio * pitchScale * rightFreq;

                float leftLPFreq = 1.0f;
                if (elapsedTime >= leftModLfoDelay) {
                    leftLPFreq = (float) Math.pow(2.0, leftModLfoFilter * Math.sin(2.0 * Math.PI * (elapsedTime - leftModLfoDelay) * leftModLfoRate) / 1200.0);
                }
                float leftLPPass = leftLPBase * leftLPFreq;
                float rightLPFreq = 1.0f;
                if (elapsedTime >= rightModLfoDelay) {
                    rightLPFreq = (float) Math.pow(2.0, rightModLfoFilter * Math.sin(2.0 * Math.PI * (elapsedTime - rightModLfoDelay) * rightModLfoRate) / 1200.0);
                }
                float rightLPPass = rightLPBase * rightLPFreq;

                float leftVibFreq = 1.0f;
                if (elapsedTime >= leftVibLfoDelay) {
                    leftVibFreq = (float) Math.pow(2.0, leftVibLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - leftVibLfoDelay) * leftVibLfoRate) / 1200.0);
                }
                leftStep *= leftVibFreq;

                float rightVibFreq = 1.0f;
                if (elapsedTime >= rightVibLfoDelay) {
                    rightVibFreq = (float) Math.pow(2.0, rightVibLfoPitch * Math.sin(2.0 * Math.PI * (elapsedTime - rightVibLfoDelay) * rightVibLfoRate) / 1200.0);
                }
                rightStep *= rightVibFreq;

                leftStep *= 1.0f + (leftVolFactor - 1.0f) * leftModEnvLevel;
                rightStep *= 1.0f + (rightVolFactor - 1.0f) * rightModEnvLevel;

                float leftModVol = 1.0f;
                if (elapsedTime >= leftModLfoDelay) {
                    leftModVol = (float) Math.pow(10.0, leftModLfoVol * Math.sin(2.0 * Math.PI * (elapsedTime - leftModLfoDelay) * leftModLfoRate) / 200.0);
                }
                float leftLevel = gain * leftModVol;

                float rightModVol = 1.0f;
                if (elapsedTime >= rightModLfoDelay) {
                    rightModVol = (float) Math.pow(10.0, rightModLfoVol * Math.sin(2.0 * Math.PI * (elapsedTime - rightModLfoDelay) * rightModLfoRate) / 200.0);
                }
                float rightLevel = gain * rightModVol;

                // Same rule as in rendering for whether the first stream still sounds.
                if (leftLoops && leftLoopStart < leftLoopEnd || !(leftReadPos * 2.0 >= leftBufferSizeBytes)) {
                    if (leftLoops && leftLoopStart < leftLoopEnd) {
                        // jump back into the loop unless the release outlasts the tail
                        while (leftReadPos >= leftLoopEnd - leftStart && (!leftReleased || leftRelease - (elapsedTime - leftReleaseTime) > (leftEnd - leftLoopEnd << 1) / leftSample.getLength())) {
                            leftReadPos -= leftLoopEnd - leftLoopStart;
                            leftFrac -= leftLoopEnd - leftLoopStart;
                        }
                        // A negative frac refills the block from the loop start, as in rendering.
                        if (leftFrac < 0.0) {
                            // buffer underflow, must reset and reload
                            sampleFile.seek(dataOffset + (leftLoopStart << 1));
                            int bytesRead = (int) Math.min(leftBufferSizeBytes - (dataOffset + (leftLoopStart << 1) - leftBufferStart), leftBuffer.length);
                            sampleFile.read(leftBuffer, 0, bytesRead);
                            leftFilePos = sampleFile.getFilePointer();
                            for (int i = bytesRead; i < leftBuffer.length; i++) {
                                leftBuffer[i] = 0;
                            }
                            if (loopOffset >= 0) {
                                sampleFile.seek(loopOffset + leftLoopStart);
                                int loopBytesRead = (int) Math.min(leftSizeFrames - (loopOffset + leftLoopStart - leftLoopBufferStart), leftLoopBuffer.length);
                                sampleFile.read(leftLoopBuffer, 0, loopBytesRead);
                                leftLoopFilePos = sampleFile.getFilePointer();
                                for (int i = loopBytesRead; i < leftLoopBuffer.length; i++) {
                                    leftLoopBuffer[i] = 0;
                                }
                            }
                            leftFrac -= (int) leftFrac;
                            leftFrac += 1.0;
                        }
                    }
                    // Block advances happen during the skip too, so leftBuffer and leftFilePos
                    // hold the block for the target time.
                    if ((int) leftFrac * 2 >= leftBuffer.length) {
                        // read position left the buffer, load the next block
                        sampleFile.seek(leftFilePos);
                        int bytesRead = (int) Math.min(leftBufferSizeBytes - (leftFilePos - leftBufferStart), leftBuffer.length);
                        sampleFile.read(leftBuffer, 0, bytesRead);
                        leftFilePos = sampleFile.getFilePointer();
                        for (int i = bytesRead; i < leftBuffer.length; i++) {
                            leftBuffer[i] = 0;
                        }
                        if (loopOffset >= 0) {
                            sampleFile.seek(leftLoopFilePos);
                            int loopBytesRead = (int) Math.min(leftSizeFrames - (leftLoopFilePos - leftLoopBufferStart), leftLoopBuffer.length);
                            sampleFile.read(leftLoopBuffer, 0, loopBytesRead);
                            leftLoopFilePos = sampleFile.getFilePointer();
                            for (int i = loopBytesRead; i < leftLoopBuffer.length; i++) {
                                leftLoopBuffer[i] = 0;
                            }
                        }
                        leftFrac -= (int) leftFrac;
                    }
                    double outDouble = 0.0;
                    int index1 = ((int) leftFrac) * 2;
                    int index2 = index1;
                    if (index1 < leftFrac * 2.0) {
                        index2 += 2;
                    }
                    double nextIndex = index2;
                    // The look-ahead read at a block's end runs here too and moves the file
                    // pointer, though not leftFilePos.
                    if (index2 >= leftBuffer.length) {
                        if (leftFilePos - leftBufferStart < leftBufferSizeBytes) {
                            sampleFile.seek(leftFilePos);
                            sampleFile.read(leftBuffer, 0, 2);
                            if (loopOffset >= 0) {
                                sampleFile.seek(leftLoopFilePos);
                                sampleFile.read(leftLoopBuffer, 0, 1);
                            }
                            index2 = 0;
                        } else if (leftLoopStart < leftLoopEnd && !leftReleased && leftLoops) {
                            sampleFile.seek(dataOffset + (leftLoopStart << 1));
                            sampleFile.read(leftBuffer, 0, 2);
                            if (loopOffset >= 0) {
                                sampleFile.seek(loopOffset + leftLoopStart);
                                sampleFile.read(leftLoopBuffer, 0, 1);
                            }
                            index2 = 0;
                        } else {
                            index2 = index1;
                        }
                    }
                    index1 = Math.max(index1, 0);
                    index2 = Math.max(index2, 0);
                    if (bitDepth == 16) {
                        double leftSampleValue1 = (short) (((leftBuffer[index1 + 1] & 0xff) << 8) + (leftBuffer[index1] & 0xff));
                        double leftSampleValue2;
                        if (index1 == index2) {
                            leftSampleValue2 = leftSampleValue1;
                        } else {
                            leftSampleValue2 = leftSampleValue1 + ((short) (((leftBuffer[index2 + 1] & 0xff) << 8) + (leftBuffer[index2] & 0xff)) - leftSampleValue1) * (leftFrac * 2.0 - index1) / (nextIndex - index1);
                        }
                        leftSampleValue2 *= leftLevel * leftEnvLevel;
                        leftSampleValue2 = Math.min(Math.max(leftSampleValue2, -32768.0), 32767.0);
                        outDouble = (leftSampleValue2 / 32767.0) * 0x7fffffff;
                    } else if (bitDepth == 24) {
                        double leftSampleValue1 = (((leftBuffer[index1 + 1] & 0xff) << 24) + ((leftBuffer[index1] & 0xff) << 16) + ((leftLoopBuffer[index1 >> 1] & 0xff) << 8)) >> 8;
                        double leftSampleValue2;
                        if (index1 == index2) {
                            leftSampleValue2 = leftSampleValue1;
                        } else {
                            leftSampleValue2 = leftSampleValue1 + (((((leftBuffer[index2 + 1] & 0xff) << 24) + ((leftBuffer[index2] & 0xff) << 16) + ((leftLoopBuffer[index2 >> 1] & 0xff) << 8)) >> 8) - leftSampleValue1) * (leftFrac * 2.0 - index1) / (nextIndex - index1);
                        }
                        leftSampleValue2 *= leftLevel * leftEnvLevel;
                        leftSampleValue2 = Math.min(Math.max(leftSampleValue2, -8388607.0), 8388607.0);
                        outDouble = (leftSampleValue2 / 8388607.0) * 0x7fffffff;
                    }
                    // The interpolated sample goes into the locals instead of the caller's buffer,
                    // with the same pan gains.
                    if (channels == 1) {
                        leftOutInt = (int) (outDouble * leftPanGain);
                    }
                    if (audioFormat.getChannels() > 1) {
                        rightOutInt = (int) (outDouble * rightPanGain);
                    }
                } else {
                    if (channels == 1) {
                        leftOutInt = 0;
                    }
                    if (audioFormat.getChannels() > 1) {
                        rightOutInt = 0;
                    }
                    leftEnded = true;
                }

                // The second stream is advanced only in two-stream mode, writing its sample to
                // leftOutInt.
                if (channels == 2) {
                    if (rightLoops && rightLoopStart < rightLoopEnd || !(rightReadPos * 2.0 >= rightBufferSizeBytes)) {
                        if (rightLoops && rightLoopStart < rightLoopEnd) {
                            while (rightReadPos >= rightLoopEnd - rightStart && (!rightReleased || rightRelease - (elapsedTime - rightReleaseTime) > (rightEnd - rightLoopEnd << 1) / rightSample.getLength())) {
                                rightReadPos -= rightLoopEnd - rightLoopStart;
                                rightFrac -= rightLoopEnd - rightLoopStart;
                            }
                            if (rightFrac < 0.0) {
                                // buffer underflow, must reset and reload
                                sampleFile.seek(dataOffset + (rightLoopStart << 1));
                                int bytesRead = (int) Math.min(rightBufferSizeBytes - (dataOffset + (rightLoopStart << 1) - rightBufferStart), rightBuffer.length);
                                sampleFile.read(rightBuffer, 0, bytesRead);
                                rightFilePos = sampleFile.getFilePointer();
                                for (int i = bytesRead; i < rightBuffer.length; i++) {
                                    rightBuffer[i] = 0;
                                }
                                if (loopOffset >= 0) {
                                    sampleFile.seek(loopOffset + rightLoopStart);
                                    int loopBytesRead = (int) Math.min(rightSizeFrames - (loopOffset + rightLoopStart - rightLoopBufferStart), rightLoopBuffer.length);
                                    sampleFile.read(rightLoopBuffer, 0, loopBytesRead);
                                    rightLoopFilePos = sampleFile.getFilePointer();
                                    for (int i = loopBytesRead; i < rightLoopBuffer.length; i++) {
                                        rightLoopBuffer[i] = 0;
                                    }
                                }
                                rightFrac -= (int) rightFrac;
                                rightFrac += 1.0;
                            }
                        }
                        if ((int) rightFrac * 2 >= rightBuffer.length) {
                            // read position left the buffer, load the next block
                            sampleFile.seek(rightFilePos);
                            int bytesRead = (int) Math.min(rightBufferSizeBytes - (rightFilePos - rightBufferStart), rightBuffer.length);
                            sampleFile.read(rightBuffer, 0, bytesRead);
                            rightFilePos = sampleFile.getFilePointer();
                            for (int i = bytesRead; i < rightBuffer.length; i++) {
                                rightBuffer[i] = 0;
                            }
                            if (loopOffset >= 0) {
                                sampleFile.seek(rightLoopFilePos);
                                int loopBytesRead = (int) Math.min(rightSizeFrames - (rightLoopFilePos - rightLoopBufferStart), rightLoopBuffer.length);
                                sampleFile.read(rightLoopBuffer, 0, loopBytesRead);
                                rightLoopFilePos = sampleFile.getFilePointer();
                                for (int i = loopBytesRead; i < rightLoopBuffer.length; i++) {
                                    rightLoopBuffer[i] = 0;
                                }
                            }
                            rightFrac -= (int) rightFrac;
                        }
                        double outDouble = 0.0;
                        int index1 = ((int) rightFrac) * 2;
                        int index2 = index1;
                        if (index1 < rightFrac * 2.0) {
                            index2 += 2;
                        }
                        int nextIndex = index2;
                        if (index2 >= rightBuffer.length) {
                            if (rightFilePos - rightBufferStart < rightBufferSizeBytes) {
                                sampleFile.seek(rightFilePos);
                                sampleFile.read(rightBuffer, 0, 2);
                                if (loopOffset >= 0) {
                                    sampleFile.seek(rightLoopFilePos);
                                    sampleFile.read(rightLoopBuffer, 0, 1);
                                }
                                index2 = 0;
                            } else if (rightLoopStart < rightLoopEnd && !rightReleased && rightLoops) {
                                sampleFile.seek(dataOffset + (rightLoopStart << 1));
                                sampleFile.read(rightBuffer, 0, 2);
                                if (loopOffset >= 0) {
                                    sampleFile.seek(loopOffset + rightLoopStart);
                                    sampleFile.read(rightLoopBuffer, 0, 1);
                                }
                                index2 = 0;
                            } else {
                                index2 = index1;
                            }
                        }
                        index1 = Math.max(index1, 0);
                        index2 = Math.max(index2, 0);
                        if (bitDepth == 16) {
                            double rightSampleValue1 = (short) (((rightBuffer[index1 + 1] & 0xff) << 8) + (rightBuffer[index1] & 0xff));
                            double rightSampleValue2;
                            if (index1 == index2) {
                                rightSampleValue2 = rightSampleValue1;
                            } else {
                                rightSampleValue2 = rightSampleValue1 + ((short) (((rightBuffer[index2 + 1] & 0xff) << 8) + (rightBuffer[index2] & 0xff)) - rightSampleValue1) * (rightFrac * 2.0 - index1) / (nextIndex - index1);
                            }
                            rightSampleValue2 *= rightLevel * rightEnvLevel;
                            rightSampleValue2 = Math.min(Math.max(rightSampleValue2, -32768.0), 32767.0);
                            outDouble = (rightSampleValue2 / 32767.0) * 0x7fffffff;
                        } else if (bitDepth == 24) {
                            double rightSampleValue1 = (((rightBuffer[index1 + 1] & 0xff) << 24) + ((rightBuffer[index1] & 0xff) << 16) + ((rightLoopBuffer[index1 >> 1] & 0xff) << 8)) >> 8;
                            double rightSampleValue2;
                            if (index1 == index2) {
                                rightSampleValue2 = rightSampleValue1;
                            } else {
                                rightSampleValue2 = rightSampleValue1 + (((((rightBuffer[index2 + 1] & 0xff) << 24) + ((rightBuffer[index2] & 0xff) << 16) + ((rightLoopBuffer[index2 >> 1] & 0xff) << 8)) >> 8) - rightSampleValue1) * (rightFrac * 2.0 - index1) / (nextIndex - index1);
                            }
                            rightSampleValue2 *= rightLevel * rightEnvLevel;
                            rightSampleValue2 = Math.min(Math.max(rightSampleValue2, -8388607.0), 8388607.0);
                            outDouble = (rightSampleValue2 / 8388607.0) * 0x7fffffff;
                        }
                        leftOutInt = (int) (outDouble * leftPanGain);
                    } else {
                        leftOutInt = 0;
                        rightEnded = true;
                    }

                    // The second stream's position advances as in rendering.
                    rightReadPos += rightStep;
                    rightFrac += rightStep;
                }

                float rightOutA = 0.0f;
                float rightOutB = 0.0f;
                float leftOutA = 0.0f;
                float leftOutB = 0.0f;

                // filter coefficients are recomputed every 512 frames
                if (frameCounter % 512L == 0L) {
                    if (frameCounter == 0L) {
                        if (!(rightLPPass < 20.0f) && !(rightLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * rightLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = 1.0f;
                                rightTmpCoefA[section][1] = 0.0f;
                                rightTmpCoefA[section][2] = 0.0f;
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = 0.0f;
                                rightTmpCoefB[section][2] = 0.0f;
                            }
                        }
                        if (!(leftLPPass < 20.0f) && !(leftLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * leftLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = 1.0f;
                                leftTmpCoefA[section][1] = 0.0f;
                                leftTmpCoefA[section][2] = 0.0f;
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = 0.0f;
                                leftTmpCoefB[section][2] = 0.0f;
                            }
                        }
                        for (int section = 0; section <= 0; section++) {
                            rightCoefA[section][2] = rightCoefA[section][1] = rightCoefA[section][0] = 0.0f;
                            rightCoefB[section][2] = rightCoefB[section][1] = rightCoefB[section][0] = 0.0f;
                            leftCoefA[section][2] = leftCoefA[section][1] = leftCoefA[section][0] = 0.0f;
                            leftCoefB[section][2] = leftCoefB[section][1] = leftCoefB[section][0] = 0.0f;
                            rightInHist[section][1] = rightInHist[section][0] = 0.0f;
                            rightOutHist[section][1] = rightOutHist[section][0] = 0.0f;
                            leftInHist[section][1] = leftInHist[section][0] = 0.0f;
                            leftOutHist[section][1] = leftOutHist[section][0] = 0.0f;
                            rightTmpIn[section][1] = rightTmpIn[section][0] = 0.0f;
                            rightTmpOut[section][1] = rightTmpOut[section][0] = 0.0f;
                            leftTmpIn[section][1] = leftTmpIn[section][0] = 0.0f;
                            leftTmpOut[section][1] = leftTmpOut[section][0] = 0.0f;
                        }
                    } else {
                        for (int section = 0; section <= 0; section++) {
                            rightCoefA[section][0] = rightTmpCoefA[section][0];
                            rightCoefA[section][1] = rightTmpCoefA[section][1];
                            rightCoefA[section][2] = rightTmpCoefA[section][2];
                            rightCoefB[section][0] = rightTmpCoefB[section][0];
                            rightCoefB[section][1] = rightTmpCoefB[section][1];
                            rightCoefB[section][2] = rightTmpCoefB[section][2];
                            leftCoefA[section][0] = leftTmpCoefA[section][0];
                            leftCoefA[section][1] = leftTmpCoefA[section][1];
                            leftCoefA[section][2] = leftTmpCoefA[section][2];
                            leftCoefB[section][0] = leftTmpCoefB[section][0];
                            leftCoefB[section][1] = leftTmpCoefB[section][1];
                            leftCoefB[section][2] = leftTmpCoefB[section][2];
                            rightInHist[section][0] = rightTmpIn[section][0];
                            rightInHist[section][1] = rightTmpIn[section][1];
                            rightOutHist[section][0] = rightTmpOut[section][0];
                            rightOutHist[section][1] = rightTmpOut[section][1];
                            leftInHist[section][0] = leftTmpIn[section][0];
                            leftInHist[section][1] = leftTmpIn[section][1];
                            leftOutHist[section][0] = leftTmpOut[section][0];
                            leftOutHist[section][1] = leftTmpOut[section][1];
                            rightTmpIn[section][1] = rightTmpIn[section][0] = 0.0f;
                            rightTmpOut[section][1] = rightTmpOut[section][0] = 0.0f;
                            leftTmpIn[section][1] = leftTmpIn[section][0] = 0.0f;
                            leftTmpOut[section][1] = leftTmpOut[section][0] = 0.0f;
                        }
                        if (!(rightLPPass < 20.0f) && !(rightLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * rightLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                rightTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                rightTmpCoefA[section][0] = 1.0f;
                                rightTmpCoefA[section][1] = 0.0f;
                                rightTmpCoefA[section][2] = 0.0f;
                                rightTmpCoefB[section][0] = 1.0f;
                                rightTmpCoefB[section][1] = 0.0f;
                                rightTmpCoefB[section][2] = 0.0f;
                            }
                        }
                        if (!(leftLPPass < 20.0f) && !(leftLPPass > 20000.0f)) {
                            float s = (float) (2.0 * Math.tan(2.0 * Math.PI * leftLPPass / audioFormat.getSampleRate() / 2.0));
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][1] = (float) (s * 2.0f * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefA[section][2] = (float) (s * s / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = (float) ((-8.0f + s * 2.0f * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                                leftTmpCoefB[section][2] = (float) ((4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (section + 1) + 2.0 - 1.0) / 4.0) * s + s * s));
                            }
                        } else {
                            for (int section = 0; section <= 0; section++) {
                                leftTmpCoefA[section][0] = 1.0f;
                                leftTmpCoefA[section][1] = 0.0f;
                                leftTmpCoefA[section][2] = 0.0f;
                                leftTmpCoefB[section][0] = 1.0f;
                                leftTmpCoefB[section][1] = 0.0f;
                                leftTmpCoefB[section][2] = 0.0f;
                            }
                        }
                    }
                }

                // do crossfade
                float transitionA;
                float transitionB;
                // Crossfade weights from the counter, as in rendering.
                if (frameCounter < 512L) {
                    transitionA = 0.0f;
                    transitionB = 1.0f;
                } else {
                    long progress = frameCounter - ((frameCounter / 512) * 512);
                    transitionA = 1.0f - progress / 512.0f;
                    transitionB = progress / 512.0f;
                }

                // The right-prefixed filter runs on leftOutInt, updating its histories exactly as
                // it would for buffer[frame].
                for (int section = 0; section <= 0; section++) {
                    float input;
                    if (section == 0) {
                        input = leftOutInt;
                    } else {
                        input = rightOutHist[section - 1][1];
                    }
                    rightOutA = rightCoefA[section][0] * input + rightCoefA[section][1] * rightInHist[section][1] + rightCoefA[section][2] * rightInHist[section][0] - rightCoefB[section][1] * rightOutHist[section][1] - rightCoefB[section][2] * rightOutHist[section][0];
                    rightInHist[section][0] = rightInHist[section][1];
                    rightInHist[section][1] = input;
                    rightOutHist[section][0] = rightOutHist[section][1];
                    rightOutHist[section][1] = rightOutA;
                    if (section > 0) {
                        input = rightTmpOut[section - 1][1];
                    }
                    rightOutB = rightTmpCoefA[section][0] * input + rightTmpCoefA[section][1] * rightTmpIn[section][1] + rightTmpCoefA[section][2] * rightTmpIn[section][0] - rightTmpCoefB[section][1] * rightTmpOut[section][1] - rightTmpCoefB[section][2] * rightTmpOut[section][0];
                    rightTmpIn[section][0] = rightTmpIn[section][1];
                    rightTmpIn[section][1] = input;
                    rightTmpOut[section][0] = rightTmpOut[section][1];
                    rightTmpOut[section][1] = rightOutB;
                }
                // The filtered value is stored back but not used further; only the histories it
                // leaves matter.
                leftOutInt = (int) Math.min(2147483647, Math.max(-2147483647, rightOutA * transitionA + rightOutB * transitionB));

                // The left-prefixed filter runs on rightOutInt only for multichannel output,
                // matching rendering.
                if (audioFormat.getChannels() > 1) {
                    for (int section = 0; section <= 0; section++) {
                        float input;
                        if (section == 0) {
                            input = rightOutInt;
                        } else {
                            input = leftOutHist[section - 1][1];
                        }
                        leftOutA = leftCoefA[section][0] * input + leftCoefA[section][1] * leftInHist[section][1] + leftCoefA[section][2] * leftInHist[section][0] - leftCoefB[section][1] * leftOutHist[section][1] - leftCoefB[section][2] * leftOutHist[section][0];
                        leftInHist[section][0] = leftInHist[section][1];
                        leftInHist[section][1] = input;
                        leftOutHist[section][0] = leftOutHist[section][1];
                        leftOutHist[section][1] = leftOutA;
                        if (section > 0) {
                            input = leftTmpOut[section - 1][1];
                        }
                        leftOutB = leftTmpCoefA[section][0] * input + leftTmpCoefA[section][1] * leftTmpIn[section][1] + leftTmpCoefA[section][2] * leftTmpIn[section][0] - leftTmpCoefB[section][1] * leftTmpOut[section][1] - leftTmpCoefB[section][2] * leftTmpOut[section][0];
                        leftTmpIn[section][0] = leftTmpIn[section][1];
                        leftTmpIn[section][1] = input;
                        leftTmpOut[section][0] = leftTmpOut[section][1];
                        leftTmpOut[section][1] = leftOutB;
                    }
                    rightOutInt = (int) Math.min(2147483647, Math.max(-2147483647, leftOutA * transitionA + leftOutB * transitionB));
                }

                // The counter wraps as in rendering, keeping the 512-frame phase.
                frameCounter++;
                if (frameCounter > 2048) {
                    frameCounter -= 1024;
                }
                // Next slot group, then the first stream's position advances by this pass's step.
                frame += audioFormat.getChannels();
                leftReadPos += leftStep;
                leftFrac += leftStep;
            }
            // Reached once the target time is covered; renderFrames then sets lastTime to the
            // requested time.
            return true;
        } catch (IOException e) {
            // Logs with the exception appended and reports failure, leaving the voice at the point
            // where the read failed.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{2638900309225724666L, -5247168711612038789L, 3088331205658816480L, -131858786171377148L, 5721654783605234216L, 4551001032059347545L}).toString() + e);
            return false;
        }
    }

}
