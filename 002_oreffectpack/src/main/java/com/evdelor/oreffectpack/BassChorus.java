package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * The Bass Chorus effect class. The input is high-pass filtered at the band frequency, and each
 * channel gets its dry signal plus the filtered signal from several delay taps whose delay times
 * sweep between a minimum and a maximum delay. The frequencies below the band frequency are not
 * sent to the delay taps, so the low end stays clean.
 */
public class BassChorus extends Undo implements EffectInterface {
  float leftRate = .5f; // in Hz
  int leftVoices = 2;
  float leftMinDelay = 15; // in ms
  float leftMaxDelay = 35; // in ms
  boolean leftInvert = false;
  float leftGain = 0; // in dB

  float rightRate = .5f; // in Hz
  int rightVoices = 2;
  float rightMinDelay = 15; // in ms
  float rightMaxDelay = 35; // in ms
  boolean rightInvert = false;
  float rightGain = 0; // in dB

  float bandFrequency; // in Hz - edge of the high-pass filter
  float lowCutoff; // in Hz - sets the length of the high-pass filter
  private double[] leftDelayBase = new double[100]; // in ms
  private double[] rightDelayBase = new double[100]; // in ms
  private boolean delaysReady; // have the delay times been set up?
  private boolean ratesReady; // have the rates been set up?
  private boolean filterReady; // has the filter been designed for the current settings?
  boolean active; // true if right channel mirrors left
  private transient double[] leftDelayPos; // in ms
  private transient double[] rightDelayPos; // in ms
  private double[] leftRateOsc; // in Hz
  private double[] rightRateOsc; // in Hz
  private transient float[] window; // high-pass filter kernel
  private transient int windowLength;
  private transient Vector processedBlocks; // of float[]
  private transient Vector inputBlocks; // of int[]
  private transient boolean primed;
  private transient int[] leftTapOffset; // sample offset within the tap block
  private transient int[] leftTapBlock; // index into processedBlocks
  private transient double[] leftFraction; // accumulated sub-sample drift
  private transient int[] rightTapOffset; // sample offset within the tap block
  private transient int[] rightTapBlock; // index into processedBlocks
  private transient double[] rightFraction; // accumulated sub-sample drift
  private transient int savedLeftVoices,
    savedRightVoices; // for undo
  private transient float savedLeftRate, savedRightRate, savedLeftMinDelay, savedRightMinDelay,
    savedLeftMaxDelay, savedRightMaxDelay, savedLeftGain, savedRightGain, // for undo
    savedBandFrequency, savedLowCutoff;

  private transient String language;
  transient FilterDesigner translator;

  /** Creates a bass chorus with default settings (see the fields) */
  public BassChorus() {
    int i;
    for (i = 0; i < 100; i++) {
      leftDelayBase[i] = 0.0;
      rightDelayBase[i] = 0.0;
    }

    leftDelayPos = new double[100];
    rightDelayPos = new double[100];
    leftRateOsc = new double[100];
    rightRateOsc = new double[100];
    for (i = 0; i < 100; i++) {
      leftDelayPos[i] = 0.0;
      rightDelayPos[i] = 0.0;
      leftRateOsc[i] = 0.0;
      rightRateOsc[i] = 0.0;
    }
    bandFrequency = 500.0f;
    lowCutoff = 400.0f;
    window = null;
    windowLength = 0;
    delaysReady = false;
    ratesReady = false;
    primed = false;
    filterReady = false;
    processedBlocks = new Vector(0);
    inputBlocks = new Vector(0);
    leftTapOffset = new int[100];
    leftTapBlock = new int[100];
    leftFraction = new double[100];
    rightTapOffset = new int[100];
    rightTapBlock = new int[100];
    rightFraction = new double[100];
    active = false;
    savedLeftRate = leftRate;
    savedRightRate = rightRate;
    savedLeftVoices = leftVoices;
    savedRightVoices = rightVoices;
    savedLeftMinDelay = leftMinDelay;
    savedRightMinDelay = rightMinDelay;
    savedLeftMaxDelay = leftMaxDelay;
    savedRightMaxDelay = rightMaxDelay;
    savedLeftGain = leftGain;
    savedRightGain = rightGain;
    savedBandFrequency = bandFrequency;
    savedLowCutoff = lowCutoff;
    language = new PackedStringDecoder(new long[]{957990934215905086L, -2008758812967052530L})
      .toString();
    translator = new FilterDesigner();
    translator.loadFilterData(new PackedStringDecoder(new long[]{-7905072404260245198L,
      969536852103562116L, 2678889214435480503L}).toString(), language);
  }

  /**
   * Sets the left sweep rate.
   * @param itsRate in Hz
   */
  public final void setLeftRate(float itsRate, boolean undoable) {
    if (itsRate < 0 || itsRate > 20) {
      String msg = new PackedStringDecoder(new long[]{3277453447629756702L, -8970756203113451814L,
        -4731655427789232195L, 4881532509615824915L, 5589878484791235629L, -6407800549066504546L,
        1484767565503373728L}).toString();
      System.out.println(msg);
    }
    itsRate = Math.max(Math.min(itsRate, 20f), 0); // make sure it's in bounds
    // change is measured against the current value, not the baseline. A non-undoable set still
    // resets the oscillators.
    boolean change = (leftRate != itsRate);
    leftRate = itsRate;
    if (active) rightRate = leftRate;
    // When the value differs from the undo baseline, the old value is put back first, so the undo
    // event records the state before the change. The new value is then reapplied and becomes the
    // new baseline.
    if (savedLeftRate != itsRate && undoable) { // If changed and undoable,
      leftRate = savedLeftRate; // restore, then fire undo event
      if (active) rightRate = savedRightRate;
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        -8481940005232438023L, -7466406684158476660L, 3620370467261266483L, 2311297265051219356L,
        7174709730677994194L}).toString())));
      leftRate = itsRate; // Keep the new value and store it
      if (active) rightRate = leftRate;
      savedLeftRate = leftRate;
      if (active) savedRightRate = rightRate;
    }
    // The oscillators are rebuilt from the new rate at the next apply.
    if (change) { // if rate changed
      ratesReady = false; // oscillator rates no longer set up, so init
    }
  }

  /**
   * Sets the right sweep rate.
   * @param itsRate in Hz
   */
  public final void setRightRate(float itsRate, boolean undoable) {
    if (itsRate < 0 || itsRate > 20) {
      String msg = new PackedStringDecoder(new long[]{90213687674724457L, -475755612621470601L,
        -7203549866352492218L, 9170113518710628950L, -3710627747131424688L, 6402624229746084444L,
        -588661503037218755L}).toString();
      System.out.println(msg);
    }
    itsRate = Math.min(20, Math.max(0, itsRate));
    boolean change = (rightRate != itsRate);
    rightRate = itsRate;
    if (active) leftRate = rightRate;
    if (savedRightRate != itsRate && undoable) { // If changed and undoable,
      rightRate = savedRightRate; // restore, then fire undo event
      if (active) leftRate = savedLeftRate;
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        -7701796093299772567L, -2480998338284789354L, 2189543811382951091L, 8095422189433449279L,
        7180372444474429634L}).toString())));
      rightRate = itsRate;
      if (active) leftRate = rightRate;
      savedRightRate = rightRate;
      if (active) savedLeftRate = leftRate;
    }
    if (change) { // if rate changed
      ratesReady = false; // oscillator rates no longer set up, so init
    }
  }

  /**
   * Sets the number of left voices in the sweep.
   * @param itsVoices 1 to 100
   */
  public final void setLeftVoices(int itsVoices, boolean undoable) {
    if (itsVoices <= 0 || itsVoices > 100) {
      String msg = new PackedStringDecoder(new long[]{-5389034158126756405L, 2753747016519955127L,
        6512549922229083434L, 4004562457499652534L, -1852288663817535792L, 1160128657493174182L,
        4946774297232952172L}).toString();
      System.out.println(msg);
    }
    int newVoices = Math.max(Math.min(itsVoices, 100), 1);
    boolean change = (leftVoices != newVoices);
    leftVoices = newVoices;
    if (active) rightVoices = leftVoices;
    if (savedLeftVoices != newVoices && undoable) {
      leftVoices = savedLeftVoices;
      if (active) rightVoices = savedRightVoices;
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        -699222523035062359L, 3399753483842222780L, 1952712749173623471L, -3781028619644643966L,
        -1769088268801912507L}).toString())));
      leftVoices = newVoices; // new setting stands
      if (active) rightVoices = leftVoices;
      savedLeftVoices = leftVoices;
      if (active) savedRightVoices = rightVoices;
    }
    if (change) { // if the number of voices changed,
      delaysReady = false;
    }
  }

  /**
   * Sets the number of right voices in the sweep.
   * @param itsVoices 1 to 100
   */
  public final void setRightVoices(int itsVoices, boolean undoable) {
    if (itsVoices <= 0 || itsVoices > 100) {
      String msg = new PackedStringDecoder(new long[]{-8554230812089504442L, -4902113728861266195L,
        -3398794689477449901L, 8779963402786522595L, 606378523965536037L, -1847604482197222152L,
        2860976630848030517L}).toString();
      System.out.println(msg);
    }
    int newVoices = Math.max(Math.min(itsVoices, 100), 1);
    boolean change = (rightVoices != newVoices);
    rightVoices = newVoices;
    if (active) leftVoices = rightVoices;
    if (savedRightVoices != newVoices && undoable) {
      rightVoices = savedRightVoices;
      if (active) leftVoices = savedLeftVoices;
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        7038066463316896078L, -6941382511223888629L, 163758122875604730L, -577505190906287433L,
        3314876205894915970L}).toString())));
      rightVoices = newVoices;
      if (active) leftVoices = rightVoices;
      savedRightVoices = rightVoices;
      if (active) savedLeftVoices = leftVoices;
    }
    if (change) { // if the number of voices changed,
      delaysReady = false;
    }
  }

  /**
   * Sets the minimum delay time in left channel sweep (in milliseconds)
   */
  public final void setLeftMinDelay(float itsDelay, boolean undoable) {
    if (itsDelay < 5 || itsDelay > 100) {
      String msg = new PackedStringDecoder(new long[]{-6130642431268394729L, -1921385090773773349L,
        -1772825074464339209L, 6051567759502833299L, 3968295302815257122L, 2672643111811469332L,
        -8808936935407838950L}).toString();
      System.out.println(msg);
    }
    float newDelay = Math.max(5, Math.min(itsDelay, 100));
    // Delays are truncated to whole milliseconds after clamping. For example, 17.9 becomes 17.
    newDelay = (int) newDelay;
    boolean change = (leftMinDelay != newDelay);
    leftMinDelay = newDelay;
    // This keeps max at least min. Raising min above max pushes max up.
    leftMaxDelay = Math.max(leftMaxDelay, leftMinDelay); // ensure valid
    if (active) {
      rightMinDelay = leftMinDelay;
      rightMaxDelay = leftMaxDelay;
    }
    if (savedLeftMinDelay != newDelay && undoable) {
      leftMinDelay = savedLeftMinDelay;
      leftMaxDelay = savedLeftMaxDelay;
      if (active) {
        rightMinDelay = savedRightMinDelay;
        rightMaxDelay = savedRightMaxDelay;
      }
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        -5891573457501634747L, 541138292123935717L, 6797022518269568518L, 2909747715559097148L,
        -170049672072619576L, 3433941690426590754L}).toString())));
      leftMinDelay = newDelay;
      leftMaxDelay = Math.max(leftMaxDelay, leftMinDelay);
      if (active) {
        rightMinDelay = leftMinDelay;
        rightMaxDelay = leftMaxDelay;
      }
      savedLeftMinDelay = leftMinDelay;
      savedLeftMaxDelay = leftMaxDelay;
      if (active) {
        savedRightMinDelay = rightMinDelay;
        savedRightMaxDelay = rightMaxDelay;
      }
    }
    if (change) { // if the minimum delaytime changed,
      delaysReady = false;
    }
  }

  /**
   * Sets the minimum delay time in right channel sweep (in milliseconds)
   */
  public final void setRightMinDelay(float itsDelay, boolean undoable) {
    if (itsDelay < 5 || itsDelay > 100) {
      String msg = new PackedStringDecoder(new long[]{7628775571122964945L, 2920170929758967608L,
        -1944988365138403279L, -2342803593458377490L, 2098992683121928976L, 4129829264958927641L,
        3049917383314634126L}).toString();
      System.out.println(msg);
    }
    float newDelay = Math.max(5, Math.min(itsDelay, 100));
    newDelay = (int) newDelay;
    boolean change = (rightMinDelay != newDelay);
    rightMinDelay = newDelay;
    rightMaxDelay = Math.max(rightMaxDelay, rightMinDelay); // ensure valid
    if (active) {
      leftMinDelay = rightMinDelay;
      leftMaxDelay = rightMaxDelay;
    }
    if (savedRightMinDelay != newDelay && undoable) {
      rightMinDelay = savedRightMinDelay;
      rightMaxDelay = savedRightMaxDelay;
      if (active) {
        leftMinDelay = savedLeftMinDelay;
        leftMaxDelay = savedLeftMaxDelay;
      }
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        8134778489283873541L, -7699790762502145633L, 3550568721609735715L, 8027095907026348143L,
        -9060881224082232383L, 3001863232829881064L}).toString())));
      rightMinDelay = newDelay;
      rightMaxDelay = Math.max(rightMaxDelay, rightMinDelay);
      if (active) {
        leftMinDelay = rightMinDelay; // pass it on
        leftMaxDelay = rightMaxDelay; // pass it on
      }
      savedRightMinDelay = rightMinDelay;
      savedRightMaxDelay = rightMaxDelay;
      if (active) {
        savedLeftMinDelay = leftMinDelay;
        savedLeftMaxDelay = leftMaxDelay;
      }
    }
    if (change) { // if the minimum delaytime changed,
      delaysReady = false;
    }
  }

  /**
   * Sets the maximum left delay time (in milliseconds)
   */
  public final void setLeftMaxDelay(float itsDelay, boolean undoable) {
    if (itsDelay < 10 || itsDelay > 200) {
      String msg = new PackedStringDecoder(new long[]{-3464524059310339980L, -7967733120662002196L,
        2270552509915020726L, 4385627075040421193L, -4949286085226921613L, 8699549266497954344L,
        9104714244031791553L}).toString();
      System.out.println(msg);
    }
    float newDelay = Math.min(200, Math.max(10, itsDelay));
    newDelay = (int) newDelay;
    boolean change = (leftMaxDelay != newDelay);
    leftMaxDelay = newDelay;
    // This keeps min at most max. Lowering max below min pulls min down.
    leftMinDelay = Math.min(leftMinDelay, leftMaxDelay);
    if (active) {
      rightMinDelay = leftMinDelay;
      rightMaxDelay = leftMaxDelay;
    }
    if (savedLeftMaxDelay != newDelay && undoable) {
      leftMinDelay = savedLeftMinDelay;
      leftMaxDelay = savedLeftMaxDelay;
      if (active) {
        rightMinDelay = savedRightMinDelay;
        rightMaxDelay = savedRightMaxDelay;
      }
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        -7383413208836229414L, -5554845867893491224L, -5217312501538368571L, -6894569946934124855L,
        1075101806341069760L, 2014922474484533470L}).toString())));
      leftMaxDelay = newDelay;
      leftMinDelay = Math.min(leftMinDelay, leftMaxDelay);
      if (active) {
        rightMinDelay = leftMinDelay;
        rightMaxDelay = leftMaxDelay;
      }
      savedLeftMaxDelay = leftMaxDelay;
      savedLeftMinDelay = leftMinDelay;
      if (active) {
        savedRightMinDelay = rightMinDelay;
        savedRightMaxDelay = rightMaxDelay;
      }
    }
    if (change) { // if the maximum delaytime changed,
      delaysReady = false;
    }
  }

  /**
   * Sets the maximum right delay time (in milliseconds)
   */
  public final void setRightMaxDelay(float itsDelay, boolean undoable) {
    if (itsDelay < 10 || itsDelay > 200) {
      String msg = new PackedStringDecoder(new long[]{7990843319981110213L, -5718019349402989428L,
        4027222776322725081L, 2450666161389606317L, -8331835401315380978L, -3795816916557301697L,
        -112740029279236192L}).toString();
      System.out.println(msg);
    }
    float newDelay = Math.min(200, Math.max(10, itsDelay));
    newDelay = (int) newDelay;
    boolean change = (rightMaxDelay != newDelay);
    rightMaxDelay = newDelay;
    rightMinDelay = Math.min(rightMinDelay, rightMaxDelay);
    if (active) {
      leftMinDelay = rightMinDelay;
      leftMaxDelay = rightMaxDelay;
    }
    if (savedRightMaxDelay != newDelay && undoable) {
      rightMinDelay = savedRightMinDelay;
      rightMaxDelay = savedRightMaxDelay;
      if (active) {
        leftMinDelay = savedLeftMinDelay;
        leftMaxDelay = savedLeftMaxDelay;
      }
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        47851760703393458L, -4321643705356646076L, 7133531750986573772L, -3351626031834246937L,
        4252988801471068231L, -8599630439778672812L}).toString())));
      rightMaxDelay = newDelay;
      rightMinDelay = Math.min(rightMinDelay, rightMaxDelay);
      if (active) {
        leftMinDelay = rightMinDelay;
        leftMaxDelay = rightMaxDelay;
      }
      savedRightMaxDelay = rightMaxDelay;
      savedRightMinDelay = rightMinDelay;
      if (active) {
        savedLeftMinDelay = leftMinDelay;
        savedLeftMaxDelay = leftMaxDelay;
      }
    }
    if (change) { // if the maximum delaytime changed,
      delaysReady = false;
    }
  }

  /**
   * Sets the left delay output gain (in dB)
   */
  public final void setLeftGain(float itsGain, boolean undoable) {
    if (itsGain < -20 || itsGain > 20) {
      String msg = new PackedStringDecoder(new long[]{-2297638141260451352L, 3998187801506722000L,
        1872461703818297901L, 7479308226956164600L, 678607763495196707L, 1249455049215239139L,
        -3563878417222977723L}).toString();
      System.out.println(msg);
    }
    itsGain = Math.min(20, Math.max(-20, itsGain));
    leftGain = itsGain;
    if (active) rightGain = leftGain;
    // Gain is read per frame in apply, so no cached state needs resetting.
    if (savedLeftGain != itsGain && undoable) {
      leftGain = savedLeftGain;
      if (active) rightGain = savedRightGain;
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        259894877546054094L, 5337391451520071502L, -2755745668267634112L, -7529108456264909182L,
        3111765409299624221L}).toString())));
      leftGain = itsGain;
      if (active) rightGain = leftGain;
      savedLeftGain = leftGain;
      if (active) savedRightGain = rightGain;
    }
  }

  /** Sets the right delay output gain (in dB) */
  public final void setRightGain(float itsGain, boolean undoable) {
    if (itsGain < -20 || itsGain > 20) {
      String msg = new PackedStringDecoder(new long[]{-2871119825849281210L, 352021524554510388L,
        -2475444433522775147L, -8265998550357831102L, -3553218764176947862L, -1618033671264956862L,
        -3557632059818139093L}).toString();
      System.out.println(msg);
    }
    itsGain = Math.min(20, Math.max(-20, itsGain));
    rightGain = itsGain;
    if (active) leftGain = rightGain;
    if (savedRightGain != itsGain && undoable) {
      rightGain = savedRightGain;
      if (active) leftGain = savedLeftGain;
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        -1932017303938131567L, 6986113301023589011L, -1184532837542682308L, -3718577991990980951L,
        -9163806826726334412L}).toString())));
      rightGain = itsGain;
      if (active) leftGain = rightGain;
      savedRightGain = rightGain;
      if (active) savedLeftGain = leftGain;
    }
  }

  /**
   * Sets the bass chorus band frequency, the edge of the high-pass filter. Only the input above
   * this frequency is sent to the delay taps.
   * @param itsBandFrequency in Hz
   */
  public final void setBandFrequency(float itsBandFrequency, boolean undoable) {
    if (itsBandFrequency < 300 || itsBandFrequency > 2100) {
      String msg = new PackedStringDecoder(new long[]{-3435613665020113651L, -3074112128934361069L,
        -1536208446311017401L, 6523995189143072965L, 1424169063863300846L, -4212632492354206211L,
        -985922934519080022L, 7872911324617798509L, -7411885751991887821L}).toString();
      System.out.println(msg);
    }
    float newBandFrequency = Math.min(2100f, Math.max(itsBandFrequency, 300f));
    boolean change = (bandFrequency != newBandFrequency);
    bandFrequency = newBandFrequency;
    // Band frequency applies to both channels, so it is not mirrored.
    if (savedBandFrequency != newBandFrequency && undoable) {
      bandFrequency = savedBandFrequency; // restore value, fire event
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        1879626116647200335L, -1793804024246169401L, -6894514244235999123L, -4715514883038843929L,
        -598167979443066048L}).toString())));
      bandFrequency = newBandFrequency; // set the new value
      savedBandFrequency = bandFrequency;
    }
    if (change) { // if band frequency has changed,
      // The kernel is redesigned at the next apply.
      filterReady = false; // need to recalc the filter
    }
  }

  /**
   * Sets the low cutoff of the high-pass filter, in Hz. The filter length is inversely
   * proportional to it, so lower cutoffs give longer filters and require more work.
   */
  public final void setLowCutoff(float itsLowCutoff, boolean undoable) {
    if (itsLowCutoff < 50 || itsLowCutoff > 800) {
      String msg = new PackedStringDecoder(new long[]{-691153507389691577L, -8618657012789622862L,
        2506240755277154875L, -7201492729940650938L, -885756251171870849L, -1178074483090426908L,
        4667165400510734143L, 1199427509731223198L}).toString();
      System.out.println(msg);
    }
    float newLowCutoff = Math.max(50, Math.min(800, itsLowCutoff));
    boolean change = (lowCutoff != newLowCutoff);
    lowCutoff = newLowCutoff;
    if (savedLowCutoff != newLowCutoff && undoable) {
      lowCutoff = savedLowCutoff; // restore value, fire event
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        7568707583615013689L, 1186413830074762185L, -5731426061295948316L, -7818976713293603279L,
        -3852620249685500703L}).toString())));
      lowCutoff = newLowCutoff; // set the new value
      savedLowCutoff = lowCutoff;
    }
    if (change) { // if the low cutoff has changed,
      filterReady = false; // need to recalc the filter
    }
  }

  /**
   * Sets whether the right channel acts as a mirror of the left channel
   */
  public final void setActive(boolean itIs, boolean undoable) {
    // The undo event fires only when the state flips. Delays and rates are reset even when it does
    // not.
    if (active != itIs) {
      fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[]{
        6678990247126931044L, 4915880630283621353L, 1271158230808986848L, 6570538398272605043L,
        -2111681850272948918L}).toString())));
    }
    active = itIs;
    if (active) {
      // Turning mirroring on copies left to right and makes the current values the new undo
      // baseline.
      syncChannels();
    }
    delaysReady = false;
    ratesReady = false;
  }

  /**
   * Copies the left channel settings to the right channel and stores the settings of both
   * channels as the undo baseline.
   */
  private void syncChannels() {
    rightRate = leftRate;
    rightVoices = leftVoices;
    rightMinDelay = leftMinDelay;
    rightMaxDelay = leftMaxDelay;
    rightInvert = leftInvert;
    rightGain = leftGain;
    // (bandFrequency and lowCutoff already apply to both channels)
    int i;
    // Delay bases and oscillator rates are copied for all 100 voices, not only the used ones.
    for (i = 0; i < 100; i++) {
      rightDelayBase[i] = leftDelayBase[i];
      rightRateOsc[i] = leftRateOsc[i];
    }
    savedLeftRate = leftRate;
    savedRightRate = rightRate;
    savedLeftVoices = leftVoices;
    savedRightVoices = rightVoices;
    savedLeftMinDelay = leftMinDelay;
    savedRightMinDelay = rightMinDelay;
    savedLeftMaxDelay = leftMaxDelay;
    savedRightMaxDelay = rightMaxDelay;
    savedLeftGain = leftGain;
    savedRightGain = rightGain;
  }

  public boolean allowsDryWetMix() {
    return true;
  }

  public boolean allowsSideChaining() {
    return false;
  }

  public boolean writeObject(WriteInterface theOutput) {
    try {
      theOutput.writeFloat(3.0f); // version 3.0
      theOutput.writeFloat(leftRate);
      theOutput.writeInt(leftVoices);
      theOutput.writeFloat(leftMinDelay);
      theOutput.writeFloat(leftMaxDelay);
      theOutput.writeBoolean(leftInvert);
      theOutput.writeFloat(leftGain);
      theOutput.writeFloat(rightRate);
      theOutput.writeInt(rightVoices);
      theOutput.writeFloat(rightMinDelay);
      theOutput.writeFloat(rightMaxDelay);
      theOutput.writeBoolean(rightInvert);
      theOutput.writeFloat(rightGain);
      theOutput.writeFloat(bandFrequency);
      theOutput.writeFloat(lowCutoff);
      // The field order here must match readObject exactly, since the values carry no names.
      theOutput.writeBoolean(ratesReady);
      theOutput.writeBoolean(delaysReady);
      theOutput.writeBoolean(false); // this value is not used

      int i;
      for (i = 0; i < 100; i++) {
        theOutput.writeDouble(leftDelayBase[i]);
        theOutput.writeDouble(rightDelayBase[i]);
        theOutput.writeDouble(leftRateOsc[i]);
        theOutput.writeDouble(rightRateOsc[i]);
      }
      theOutput.writeBoolean(active);
      return true;
    } catch (IOException theExcept) {
      String msg = new PackedStringDecoder(new long[]{6896792879466937979L, -8588720873513234584L,
        -8025354420875835867L, 7357081906624442851L, -1217699883978382492L, -3564144418816114277L})
          .toString() + theExcept;
      System.out.println(msg);
    }
    return false;
  }

  public boolean readObject(ReadInterface theInput) {
    try {
      theInput.readFloat(); // version
      leftRate = theInput.readFloat();
      leftVoices = theInput.readInt();
      leftMinDelay = theInput.readFloat();
      leftMaxDelay = theInput.readFloat();
      leftInvert = theInput.readBoolean();
      leftGain = theInput.readFloat();
      rightRate = theInput.readFloat();
      rightVoices = theInput.readInt();
      rightMinDelay = theInput.readFloat();
      rightMaxDelay = theInput.readFloat();
      rightInvert = theInput.readBoolean();
      rightGain = theInput.readFloat();
      bandFrequency = theInput.readFloat();
      lowCutoff = theInput.readFloat();
      ratesReady = theInput.readBoolean();
      delaysReady = theInput.readBoolean();
      // The kernel is not stored, so it is always rebuilt after loading.
      filterReady = false; // always false until the filter is re-evaluated
      theInput.readBoolean(); // this value is not used

      int i;
      for (i = 0; i < 100; i++) {
        leftDelayBase[i] = theInput.readDouble();
        rightDelayBase[i] = theInput.readDouble();
        leftRateOsc[i] = theInput.readDouble();
        rightRateOsc[i] = theInput.readDouble();
      }
      active = theInput.readBoolean();
    } catch (IOException theExcept) {
      String msg = new PackedStringDecoder(new long[]{4603258287870983333L, -4148804561195346090L,
        -6753770952199096819L, -3332027049488486002L, 5388759772376735931L, 2928421305737026824L})
          .toString() + theExcept;
      System.out.println(msg);
      return false;
    }
    // Loaded rates are capped at 20 only from above. Negative oscillator rates are kept, since the
    // sign is the sweep direction.
    leftRate = Math.min(leftRate, 20f);
    rightRate = Math.min(rightRate, 20f);
    int i;
    for (i = 0; i < 100; i++) {
      leftRateOsc[i] = Math.min(leftRateOsc[i], 20.0);
      rightRateOsc[i] = Math.min(rightRateOsc[i], 20.0);
    }
    // The loaded values become the undo baseline, so the next undoable set records a change from
    // them.
    savedLeftRate = leftRate;
    savedRightRate = rightRate;
    savedLeftVoices = leftVoices;
    savedRightVoices = rightVoices;
    savedLeftMinDelay = leftMinDelay;
    savedRightMinDelay = rightMinDelay;
    savedLeftMaxDelay = leftMaxDelay;
    savedRightMaxDelay = rightMaxDelay;
    savedLeftGain = leftGain;
    savedRightGain = rightGain;
    savedBandFrequency = bandFrequency;
    savedLowCutoff = lowCutoff;
    return true;
  }

  public void setEqual(EffectInterface otherObject) {
    if (this == otherObject) {
      return;
    }
    if (otherObject.getClass() != this.getClass()) {
      String msg = new PackedStringDecoder(new long[]{174372035354561029L, -3897996720977195331L,
        -452841662213620115L, -864736368298209719L, -7950803619454414826L, 9012323699696502329L,
        -7743223574959716623L}).toString();
      System.out.println(msg);
      return;
    }
    BassChorus theObj = (BassChorus) otherObject;
    leftRate = theObj.leftRate;
    leftVoices = theObj.leftVoices;
    leftMinDelay = theObj.leftMinDelay;
    leftMaxDelay = theObj.leftMaxDelay;
    leftInvert = theObj.leftInvert;
    leftGain = theObj.leftGain;
    rightRate = theObj.rightRate;
    rightVoices = theObj.rightVoices;
    rightMinDelay = theObj.rightMinDelay;
    rightMaxDelay = theObj.rightMaxDelay;
    rightInvert = theObj.rightInvert;
    rightGain = theObj.rightGain;
    bandFrequency = theObj.bandFrequency;
    lowCutoff = theObj.lowCutoff;
    ratesReady = theObj.ratesReady;
    delaysReady = theObj.delaysReady;
    // The kernel is not copied, so it is rebuilt for the copied settings at the next apply.
    filterReady = false;
    int i;
    for (i = 0; i < 100; i++) {
      leftDelayBase[i] = theObj.leftDelayBase[i];
      rightDelayBase[i] = theObj.rightDelayBase[i];
      leftRateOsc[i] = theObj.leftRateOsc[i];
      rightRateOsc[i] = theObj.rightRateOsc[i];
    }
    active = theObj.active;
    savedLeftRate = leftRate;
    savedRightRate = rightRate;
    savedLeftVoices = leftVoices;
    savedRightVoices = rightVoices;
    savedLeftMinDelay = leftMinDelay;
    savedRightMinDelay = rightMinDelay;
    savedLeftMaxDelay = leftMaxDelay;
    savedRightMaxDelay = rightMaxDelay;
    savedLeftGain = leftGain;
    savedRightGain = rightGain;
    savedBandFrequency = bandFrequency;
    savedLowCutoff = lowCutoff;
  }

  /**
   * Initializes variables and gets ready for the apply() function. All members not cleared here
   * should instead be cleared in the constructor.
   * @return true on success
   */
  public boolean startPlay() {
    // start off empty
    processedBlocks.setSize(0);
    inputBlocks.setSize(0);
    int i;
    if (!delaysReady) {
      initDelays();
    }
    if (!ratesReady) {
      initRates();
    }
    // Mirroring is reapplied on each start, so edits to the right channel made while mirroring is
    // on are overwritten.
    if (active) syncChannels();
    primed = false; // need to prime the delay buffers
    // Each sweep restarts at the voice's base delay.
    for (i = 0; i < 100; i++) {
      leftDelayPos[i] = leftDelayBase[i];
      rightDelayPos[i] = rightDelayBase[i];
    }
    return true;
  }

  public void stopPlay() {}

  public boolean hasData() {
    if (processedBlocks.size() > 0) {
      return (true);
    } else {
      return (false);
    }
  }

  public void setLanguage(String language) {
    this.language = language;
    translator.loadFilterData(new PackedStringDecoder(new long[]{4729194924172872781L,
      7681155070956428387L, -6589385418352797923L}).toString(), this.language);
  }

  private void initDelays() {
    int voice;
    for (voice = 0; voice < 100; voice++) {
      // The range from min to max is split into leftVoices equal slots, and each voice gets a
      // random point in its own slot. With 15 to 35 ms and 2 voices, voice 0 falls in 15 to 25 ms
      // and voice 1 in 25 to 35 ms. Voices past the count lie beyond max and are clamped to it.
      leftDelayBase[voice] = leftMinDelay + ((leftMaxDelay - leftMinDelay) / leftVoices) * voice
        + Math.random() * ((leftMaxDelay - leftMinDelay) / leftVoices);
      leftDelayBase[voice] = Math.min(Math.max(leftDelayBase[voice], leftMinDelay), leftMaxDelay);
      rightDelayBase[voice] = rightMinDelay + ((rightMaxDelay - rightMinDelay) / rightVoices)
              * voice
          + Math.random() * ((rightMaxDelay - rightMinDelay) / rightVoices);
      rightDelayBase[voice] = Math.min(Math.max(rightDelayBase[voice], rightMinDelay), rightMaxDelay);
      leftDelayPos[voice] = leftDelayBase[voice];
      rightDelayPos[voice] = rightDelayBase[voice];
    }
    if (active) syncChannels(); // do mirror delay times if needed
    delaysReady = true;
  }

  private void initRates() {
    int voice;
    for (voice = 0; voice < 100; voice++) {
      // Each oscillator rate is uniform in [0, 2 * rate), so it averages rate.
      leftRateOsc[voice] = (2 * leftRate) * Math.random(); // leftRate is center
      rightRateOsc[voice] = (2 * rightRate) * Math.random(); // rightRate is center
    }
    if (active) syncChannels(); // do mirror rates if needed
  }

  /**
   * Processes one block of interleaved samples in place. The input is high-pass filtered and
   * buffered, and each channel gets its dry signal plus the filtered signal from several delay
   * taps whose delay times sweep between the minimum and maximum delay.
   * @param samples the interleaved audio data to alter
   * @param sideChain not used
   * @param channels the number of interleaved channels
   * @param channelMode 0 writes both channels, 1 only the left, 2 only the right
   * @param sampleRate in Hz
   * @param startTime time of the first sample, in seconds
   * @param dryMix gain of the unaffected input
   * @param wetMix gain of the delayed signal
   * @param dryEnvelope envelope applied to the dry signal
   * @param wetEnvelope envelope applied to the delayed signal
   * @param rangeStart time before which the input is silenced, negative for none
   * @param rangeEnd time after which the input is silenced, negative for none
   */
  public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode,
      float sampleRate, double startTime, float dryMix, float wetMix,
      EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,
      double rangeStart, double rangeEnd) {
    // Building delays again while playing also re-primes the taps on this call.
    if (!delaysReady) {
      initDelays();
      primed = false;
    }
    if (!ratesReady) {
      initRates();
      ratesReady = true;
    }
    if (!filterReady) { // if the high-pass filter hasn't been set up yet...
      // The window length is 4 periods of lowCutoff, in samples. At 44100 Hz with lowCutoff 400
      // this gives 441, which is already odd. At 48000 Hz with lowCutoff 400 it gives 480, which
      // is raised to 481.
      windowLength = (int) (4 / (lowCutoff / sampleRate));
      // make sure it's odd
      if (windowLength% 2 != 1) {
        windowLength++;
      }
      // The kernel array is kept when its length is unchanged and reallocated only when the length
      // changes.
      if (window == null) {
        window = new float[windowLength];
      }
      if (window.length != windowLength) {
        window = new float[windowLength];
      }
      FilterDesigner.designHighPass(window, bandFrequency, sampleRate);
      filterReady = true;
    }
    // Discard it if it ends before the start time
    if (rangeStart >= (double) 0
         && (startTime + (double) (samples.length / channels) / (double) sampleRate < rangeStart)) {
      return true; // nothing to do
    }
    // Discard it if it starts after the end time plus the delay
    if (channels > 1) {
      if (rangeEnd >= (double) 0
           && (startTime > rangeEnd + Math.max(leftMaxDelay, rightMaxDelay))) {
        return true; // nothing to do
      }
    } else {
      if (rangeEnd >= (double) 0
           && (startTime > rangeEnd + (double) leftMaxDelay)) { // end early if it's out
        return true; // nothing to do
      }
    }

    // The filter and delay line work on a private copy. samples keeps the dry input until it is
    // overwritten below.
    int[] inputCopy = new int[samples.length];
    System.arraycopy(samples, 0, inputCopy, 0, samples.length);
    int i = 0; // current peak in samples[]
    double currentTime;
    // Copy the input, silenced outside the start and end times and faded at both ends.
    for (i = 0; i < samples.length; i += channels) {
      // currentTime is the time of this frame in seconds, startTime plus the frame index
      // divided by sampleRate.
      currentTime = (startTime + (double) (i / channels) / (double) sampleRate);
      if (currentTime < rangeStart) {
        inputCopy[i] = 0;
        if (channels > 1) inputCopy[i + 1] = 0;
      } else {
        if (currentTime < rangeStart + (.05)) {
          // fade in over 0.05 s
          inputCopy[i] = (int) (inputCopy[i] * ((currentTime - rangeStart) / (.05)));
          if (channels > 1) {
            inputCopy[i + 1] = (int) (inputCopy[i + 1] * ((currentTime - rangeStart) / (.05)));
          }
        } // fade in
        else {
          // A negative rangeEnd means no end, so the copy is left unfaded.
          if (currentTime < rangeEnd - .05 || rangeEnd < 0) {
            // keep as is
          } else {
            if (currentTime < rangeEnd) {
              // fade out over 0.05 s
              inputCopy[i] = (int) (inputCopy[i] * ((rangeEnd - currentTime) / .05));
              if (channels > 1) {
                inputCopy[i + 1] = (int) (inputCopy[i + 1] * ((rangeEnd - currentTime) / .05));
              }
            } // fade out
            else {
              inputCopy[i] = 0;
              if (channels > 1) inputCopy[i + 1] = 0;
            }
          }
        }
      }
    }
    // Add the new block
    inputBlocks.add(inputCopy);

    float[] newBlock = new float[samples.length];
    // Start windowLength frames before the start of the new block.
    int activeBlock = inputBlocks.size() - 1;
    // The convolution starts windowLength frames before the new block, so the filter has history.
    // The loop walks back through earlier input blocks until the start point falls inside one.
    i = -windowLength * channels;
    while (i < 0) {
      i += samples.length;
      activeBlock--;
    }
    // On the first call there is no earlier block, so activeBlock goes negative and that stretch
    // of history contributes zero.
    int[] input_itsBuffer = null;
    if (activeBlock >= 0) { // there is a block
      input_itsBuffer = (int[]) inputBlocks.elementAt(activeBlock);
    }
    // Remove unused buffers
    while (activeBlock > 0) {
      inputBlocks.removeElementAt(0);
      activeBlock--;
    }
    int output_i = 0;
    int filtered = 0;
    int scanBlock, scanLoc;
    int[] scanBuffer;
    // Convolve the high-pass filter over the buffered input.
    while (filtered < samples.length) {
      if (i >= samples.length) {
        // add a new active block, going forward
        activeBlock++;
        i = 0;
        if (activeBlock >= 0) {
          input_itsBuffer = (int[]) inputBlocks.elementAt(activeBlock);
        }
      }
      scanBlock = activeBlock;
      scanLoc = i;
      scanBuffer = input_itsBuffer;
      float left_value, right_value;
      left_value = 0.0f;
      right_value = 0.0f;
      int count;
      for (count = 0; count < windowLength; count++) { // filter window length
        if (scanLoc >= samples.length) {
          scanBlock++;
          scanLoc = 0;
          if (scanBlock >= 0) {
            scanBuffer = (int[]) inputBlocks.elementAt(scanBlock);
          }
        }
        // The window is skipped while activeBlock is negative, so the missing history counts as
        // silence. scanBuffer can still be null here.
        if (activeBlock >= 0) {
          left_value += scanBuffer[scanLoc] * window[count];
          if (channels > 1) {
            right_value += scanBuffer[scanLoc + 1] * window[count];
          }
        }
        scanLoc += channels;
      }
      // Each filtered value is clamped to the int range, so a later cast back to int cannot wrap.
      newBlock[output_i] = Math.max(Math.min(left_value,
          (float) (java.lang.Integer.MAX_VALUE)),
          ( (float) - (java.lang.Integer.MAX_VALUE)));
      if (channels > 1) {
        newBlock[output_i + 1] = Math.max(Math.min(right_value,
            (float) (java.lang.Integer.MAX_VALUE)),
            ( (float) - (java.lang.Integer.MAX_VALUE)));
      }
      filtered += channels;
      i += channels;
      output_i += channels;
    }
    processedBlocks.add(newBlock);

    // On the first call, place each tap its delay time behind the newest block
    int tap;
    // Only leftVoices - 1 taps are used, so one voice adds no delayed signal and the tap arrays
    // are read from index 0 up to voices - 2.
    for (tap = 0; primed == false && tap < leftVoices - 1; tap++) {
      leftFraction[tap] = 0;
      leftTapBlock[tap] = processedBlocks.size() - 1;
      // Tap offsets index interleaved samples, so a delay in ms becomes ms * sampleRate *
      // channels / 1000. At 44100 Hz stereo, 15 ms gives 1323 samples back from the start of
      // the newest block.
      leftTapOffset[tap] = (int) (leftDelayPos[tap] * sampleRate * channels / 1000.0);
      // Left-channel samples sit at even offsets in stereo data, so the offset is rounded down to
      // a multiple of channels before being negated.
      while (leftTapOffset[tap] > 0 && leftTapOffset[tap] % channels != 0) {
        leftTapOffset[tap]--; // snap to the left channel
      }
      leftTapOffset[tap] = Math.max(leftTapOffset[tap], 0); // not negative
      leftTapOffset[tap] = - (leftTapOffset[tap]); // go back by the delay
      // The negative offset is folded back into earlier blocks one block length at a time. A delay
      // longer than one block leaves the tap block index more than one behind the newest block,
      // and a negative index means the tap has no data yet.
      while (leftTapOffset[tap] < 0) {
        leftTapOffset[tap] += newBlock.length; // services even when > 1 back
        leftTapBlock[tap]--;
      }
    }
    // minBlock is the oldest processed block any tap still reads. Blocks before it are dropped at
    // the end of the call, and tap block indexes are shifted down to match.
    int minBlock = (leftVoices > 1) ? leftTapBlock[0] : processedBlocks.size() - 1; // don't free what we still need
    for (tap = 1; tap < leftVoices - 1; tap++) {
      minBlock = Math.min(minBlock, leftTapBlock[tap]); // don't free what we still need
    }
    for (tap = 0; primed == false && tap < rightVoices - 1 && channels > 1; tap++) {
      rightFraction[tap] = 0;
      rightTapBlock[tap] = processedBlocks.size() - 1;
      rightTapOffset[tap] = (int) (rightDelayPos[tap] * sampleRate * channels / 1000.0);
      // Right-channel samples sit at odd offsets, so here the offset is rounded down to a
      // remainder of 1 instead of 0.
      while (rightTapOffset[tap] > 0 && rightTapOffset[tap] % channels != 1) {
        rightTapOffset[tap]--; // snap to the right channel
      }
      // A zero delay would put the tap on a left sample, so the smallest offset kept is 1.
      rightTapOffset[tap] = Math.max(rightTapOffset[tap], 1); // stay on the right channel
      rightTapOffset[tap] = - (rightTapOffset[tap]); // go back by the delay
      while (rightTapOffset[tap] < 0) {
        rightTapOffset[tap] += newBlock.length; // services even when > 1 back
        rightTapBlock[tap]--;
      }
    }
    // Taps are placed once per play start. Later calls advance them from where the previous call
    // left them, so startPlay must reset primed before new audio arrives.
    primed = true; // never prime again
    for (tap = 0; tap < rightVoices - 1 && channels > 1; tap++) {
      minBlock = Math.min(minBlock, rightTapBlock[tap]); // don't free what we still need
    }

    // Mix the dry input with the modulated delay taps
    for (i = 0; i < samples.length; i += channels) {
      currentTime = (startTime + (double) (i / channels) / (double) sampleRate);
      // Find the volume-change caused by the envelopes
      float dryEnvelopeGain = (float) (dryEnvelope.getValueAt(currentTime));
      float wetEnvelopeGain = (float) (wetEnvelope.getValueAt(currentTime));
      // The gain in dB becomes a linear factor, 10^(dB/20). For example, +6 dB gives about 2.0 and
      // -20 dB gives 0.1.
      float lles = (float) Math.pow(10, leftGain / 20); // convert left gain to linear scale
      float rles = (float) Math.pow(10, rightGain / 20); // convert right gain to linear scale
      float newL;
      float newR;

      // The dry part is scaled by the channel gain, dryMix and the dry envelope.
      newL = lles * samples[i] * dryMix * dryEnvelopeGain;
      for (tap = 0; tap < leftVoices - 1; tap++) {
        // use the current tap position and block #
        if (leftTapBlock[tap] >= 0 && leftTapBlock[tap] < processedBlocks.size()) {
          float[] buf = ( (float[]) (processedBlocks.elementAt(leftTapBlock[tap])));
          if (leftTapOffset[tap] >= buf.length) {
            leftTapBlock[tap]++; // go to the next block
            buf = ( (float[]) (processedBlocks.elementAt(leftTapBlock[tap])));
            leftTapOffset[tap] = 0; // reset offset
          }
          if (leftInvert) {
            // The wet taps are scaled by wetEnvelopeGain, while the dry signal uses
            // dryEnvelopeGain.
            newL = newL - (lles * buf[leftTapOffset[tap]]) * wetMix * wetEnvelopeGain;
          } else {
            newL = newL + (lles * buf[leftTapOffset[tap]]) * wetMix * wetEnvelopeGain;
          }
        }
        // Sweep the delay and reverse the sweep at its limits
        leftDelayPos[tap] = (leftDelayPos[tap] - (leftRateOsc[tap] / sampleRate)); // in ms
        if (leftDelayPos[tap] >= leftMaxDelay
             || leftDelayPos[tap] <= leftMinDelay) { // in ms
          leftRateOsc[tap] = -leftRateOsc[tap]; // invert the oscillator
        }
        // Each frame adds rateOsc * channels / 1000 to the fraction. Once it reaches a whole
        // frame, the tap skips or repeats a frame, which changes the effective delay.
        leftFraction[tap] += (leftRateOsc[tap] * channels) / 1000.0;
        if (leftFraction[tap] >= channels) {
          leftTapOffset[tap] += channels; // whole frame steps keep the tap on its channel
          leftFraction[tap] -= channels;
        }
        if (leftFraction[tap] <= - (channels)) {
          leftTapOffset[tap] -= channels; // whole frame steps keep the tap on its channel
          leftFraction[tap] += channels;
        }
        // This step is always taken. The sign of rateOsc decides whether the fraction adds or
        // removes an extra frame.
        leftTapOffset[tap] += channels; // We've already used the current one
        if (leftTapOffset[tap] >= newBlock.length) { // next block
          leftTapBlock[tap]++;
          leftTapOffset[tap] = 0;
        }
      }
      // With channelMode 2 the left result is computed but not stored, so the taps still advance and
      // stay in step.
      if (channels < 2
           || (channelMode == 0) || (channelMode == 1)) {
        // first, cap it to valid values, then store
        samples[i] = (int) Math.min(Math.max(newL, ( (float) - (java.lang.Integer.MAX_VALUE))),
          ( (float) (java.lang.Integer.MAX_VALUE)));
      }
      if (channels > 1) {
        // right channel
        newR = rles * samples[i + 1] * dryMix * dryEnvelopeGain;
        for (tap = 0; tap < rightVoices - 1; tap++) {
          // use the current tap position and block #
          if (rightTapBlock[tap] >= 0 && rightTapBlock[tap] < processedBlocks.size()) {
            float[] buf = ( (float[]) (processedBlocks.elementAt(rightTapBlock[tap])));
            if (rightTapOffset[tap] >= buf.length) {
              rightTapBlock[tap]++; // go to the next block
              buf = ( (float[]) (processedBlocks.elementAt(rightTapBlock[tap])));

              // The right tap restarts at offset 1 so it stays on the right-channel samples of the
              // new block.
              rightTapOffset[tap] = 1; // reset offset with new buffer
            }
            if (rightInvert) {
              newR = newR - rles * buf[rightTapOffset[tap]] * wetMix * wetEnvelopeGain;
            } else {
              newR = newR + rles * buf[rightTapOffset[tap]] * wetMix * wetEnvelopeGain;
            }
          }
          // Sweep the delay and reverse the sweep at its limits
          rightDelayPos[tap] = (rightDelayPos[tap] - (rightRateOsc[tap] / sampleRate)); // in ms
          if (rightDelayPos[tap] >= rightMaxDelay
               || rightDelayPos[tap] <= rightMinDelay) {
            rightRateOsc[tap] = -rightRateOsc[tap];
          }
          rightFraction[tap] += (rightRateOsc[tap] * channels) / 1000.0;
          if (rightFraction[tap] >= channels) {
            rightTapOffset[tap] += channels; // whole frame steps keep the tap on its channel
            rightFraction[tap] -= channels;
          }
          if (rightFraction[tap] <= - (channels)) {
            rightTapOffset[tap] -= channels; // whole frame steps keep the tap on its channel
            rightFraction[tap] += channels;
          }
          rightTapOffset[tap] += channels; // We've already used the current one
          if (rightTapOffset[tap] >= newBlock.length) {
            rightTapBlock[tap]++; // next block
            rightTapOffset[tap] = 1; // keep the 1
          }
        }
        if (channelMode == 0 || channelMode == 2) {
          // cap the range and store.
          samples[i + 1] = (int) Math.min(Math.max(newR, ( (float) - (java.lang.Integer.MAX_VALUE))),
            ( (float) (java.lang.Integer.MAX_VALUE)));
        }
      }
    }

    // Dropping a block shifts every later index, so all 100 tap block indexes are decremented,
    // including those of unused voices.
    while (minBlock > 0) { // discard old blocks
      processedBlocks.removeElementAt(0);
      minBlock--;
      // propagate change
      for (tap = 0; tap < 100; tap++) {
        leftTapBlock[tap]--;
        rightTapBlock[tap]--;
      }
    }
    return true;
  }
}
