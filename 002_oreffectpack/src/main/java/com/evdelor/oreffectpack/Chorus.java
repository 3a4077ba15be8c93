package com.evdelor.oreffectpack;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/** Implements a chorus effect which includes variable flange
 *  in this implementation.
 */
public class Chorus extends com.evdelor.oreffect.Undo implements com.evdelor.oreffect.EffectInterface {
  float leftRate = 0.5f;
  int leftVoices = 2;
  float leftMinDelay = 15f; // in milliseconds
  float leftMaxDelay = 35f; // in milliseconds
  boolean leftInvert = false;
  float leftGain = 0f; // in dB

  float rightRate = 0.5f;
  int rightVoices = 2;
  float rightMinDelay = 15f; // in milliseconds
  float rightMaxDelay = 35f; // in milliseconds
  boolean rightInvert = false;
  float rightGain = 0f; // in dB

  private double[] leftBaseDelays;
  private double[] rightBaseDelays;
  private double[] leftRates;
  private double[] rightRates;
  private boolean delaysReady;
  private boolean ratesReady;
  private boolean positionsComputed;
  boolean linked = false;

  private transient double[] leftDelays;
  private transient double[] rightDelays;
  private transient int[] leftOffsets;
  private transient int[] leftHistory;
  private transient double[] leftFractions;
  private transient int[] rightOffsets;
  private transient int[] rightHistory;
  private transient double[] rightFractions;
  private transient java.util.Vector history;
  private transient int lastLeftVoices;
  private transient int lastRightVoices;
  private transient float lastLeftRate;
  private transient float lastRightRate;
  private transient float lastLeftMinDelay;
  private transient float lastRightMinDelay;
  private transient float lastLeftMaxDelay;
  private transient float lastRightMaxDelay;
  private transient float lastLeftGain;
  private transient float lastRightGain;

  public Chorus() {
    leftBaseDelays = new double[100];
    rightBaseDelays = new double[100];
    for (int i = 0; i < 100; i++) {
      leftBaseDelays[i] = 0.0;
      rightBaseDelays[i] = 0.0;
    }
    leftDelays = new double[100];
    rightDelays = new double[100];
    leftRates = new double[100];
    rightRates = new double[100];
    for (int i = 0; i < 100; i++) {
      leftDelays[i] = 0.0;
      rightDelays[i] = 0.0;
      leftRates[i] = 0.0;
      rightRates[i] = 0.0;
    }
    delaysReady = false;
    ratesReady = false;
    positionsComputed = false;
    leftOffsets = new int[100];
    leftHistory = new int[100];
    leftFractions = new double[100];
    rightOffsets = new int[100];
    rightHistory = new int[100];
    rightFractions = new double[100];
    history = new java.util.Vector(0);
    lastLeftRate = leftRate;
    lastRightRate = rightRate;
    lastLeftVoices = leftVoices;
    lastRightVoices = rightVoices;
    lastLeftMinDelay = leftMinDelay;
    lastRightMinDelay = rightMinDelay;
    lastLeftMaxDelay = leftMaxDelay;
    lastRightMaxDelay = rightMaxDelay;
    lastLeftGain = leftGain;
    lastRightGain = rightGain;
    // The language must be set before the designer loads its data, because it is passed to that
    // load.
    this.language = new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{8479376111494892927L, 3377717451921039586L}).toString();
    designer = new FilterDesigner();
    designer.loadFilterData(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{4320565925210621540L, 9080587059572827671L}).toString(), language);
  }

  /** set the rate of the left stereo channel.
  * @param rate Value to set
  * @param undo If true then record undo event
  */
  public final void setLeftRate(float rate, boolean undo) {
    if ((rate < 0.0f) || (rate > 20.0f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{6843498971681603856L, 7767270302808452731L, 52947381593474332L,
          903696089960514393L, -2926301888436949651L, 8001069391944610202L, 8222875251514374456L}).toString());
    rate = Math.min(20.0f, Math.max(0.0f,rate));
	// Compared before assignment; only a real change forces initRates to draw new per-voice rates
	// on the next play or apply.
	boolean ratesChanged = (leftRate != rate);
    leftRate = rate;
    if (linked)
      rightRate = leftRate;
    // Undo pattern: the old values are put back while the event is created so it is built against
    // the previous state, then the new value is reapplied and becomes the baseline for the next
    // undo.
    if ((lastLeftRate != rate) && undo) {
      leftRate = lastLeftRate;
      if (linked)
        rightRate = lastRightRate;
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-1624187537421269611L, -2574270779071405904L, 6578039996631169911L,
          -5248037803962434577L}).toString())));
      leftRate = rate;
      if (linked)
        rightRate = leftRate;
      lastLeftRate = leftRate;
      if (linked)
        lastRightRate = rightRate;
	}
	if (ratesChanged)
	  ratesReady = false;
  }
  /** set the rate of the right stereo channel.
  * @param rate Value to set
  * @param undo If true then record undo event
  */
  public final void setRightRate(float rate, boolean undo) {
    if ((rate < 0.0f) || (rate > 20.0f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{7596484836057037410L, 1897176798813397611L, 7873925623680192526L,
          -2363686000384575910L, -2884454794926269473L, 4186256566009596614L, -8317612172294099315L}).toString());
    rate = Math.min(20.0f, Math.max(0.0f, rate));
	boolean ratesChanged = (rightRate != rate);
    rightRate = rate;
    if (linked)
      leftRate = rightRate;
    if ((lastRightRate != rate) && undo) {
      rightRate = lastRightRate;
      if (linked)
        leftRate = lastLeftRate;
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{4066280611148907378L, -4289841581926467825L, -2979680756011013229L,
          2524722448308890423L}).toString())));
      rightRate = rate;
      if (linked)
        leftRate = rightRate;
	  lastRightRate = rightRate;
      if (linked)
        lastLeftRate = leftRate;
    }
	if (ratesChanged)
	  ratesReady = false;
  }

  /** set the number of voices in the left channel.
  * @param voices Value to set
  * @param undo If true then record undo event
  */
  public final void setLeftVoices(int voices, boolean undo) {
    if ((voices <= 0) || (voices > 100))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-2888169314709722388L, -7866436514665545128L, -1491229962496675687L,
          -1401927800013295435L, 1749093946684577984L, 5234716877278639449L, -5992929582499831975L}).toString());
    voices = Math.min(100, Math.max(1, voices));
	// A voice-count change clears delaysReady rather than ratesReady, because the base delays are
	// spread over the voice count.
	boolean ratesChanged = (leftVoices != voices);
    leftVoices = voices;
    if (linked)
      rightVoices = leftVoices;
    if ((lastLeftVoices != voices) && undo) {
      leftVoices = lastLeftVoices;
      if (linked)
        rightVoices = lastRightVoices;
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{5415206954921594839L, -3420500596123622460L, -2833379107818388006L,
          7273788521047035576L}).toString())));
      leftVoices = voices;
      if (linked)
        rightVoices = leftVoices;
	  lastLeftVoices = leftVoices;
      if (linked)
        lastRightVoices = rightVoices;
    }
	if (ratesChanged)
	  delaysReady = false;
  }
  /** set the number of voices in the right channel.
  * @param voices Value to set
  * @param undo If true then record undo event
  */
  public final void setRightVoices(int voices, boolean undo) {
    if ((voices <= 0) || (voices > 100))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-1617632622854183113L, -6793979601222592496L, 2432096101380314706L,
          8989557416964505692L, 556593895413359720L, -986665475109833677L, -4223277244519956482L}).toString());
    voices = Math.min(100, Math.max(1, voices));
	boolean ratesChanged = (rightVoices != voices);
    rightVoices = voices;
    if (linked)
      leftVoices = rightVoices;
    if ((lastRightVoices != voices) && undo) {
      rightVoices = lastRightVoices;
      if (linked)
        leftVoices = lastLeftVoices;
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-4167861380727542879L, 1781320295553295229L, -6991774787370615734L,
          6504955035405680071L}).toString())));
      rightVoices = voices;
      if (linked)
        leftVoices = rightVoices;
	  lastRightVoices = rightVoices;
      if (linked)
        lastLeftVoices = leftVoices;
    }
	if (ratesChanged)
	  delaysReady = false;
  }

  /** set the minimum time delay in milliseconds for the left channel.
  * @param time Minimum time delay
  * @param undo If true then record undo event
  */
  public final void setLeftMinDelay(float time, boolean undo) {
    if ((time < 5f) || (time > 100f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-5415615911643154769L, 4557276336501256519L, 8790616444626827840L,
          -8396347811040854979L, -5112195945661290201L, -7161529169988723483L, -4236876722816718688L}).toString());
    time = Math.max(5f, Math.min(100f, time));
	// Any change to the delay range invalidates the base delays, which are drawn inside that
	// range.
	boolean ratesChanged = (leftMinDelay != time);
    leftMinDelay = time;
    // Keeps min <= max by raising max. For example, min set to 40 with max 35 makes max 40.
    leftMaxDelay = Math.max(leftMaxDelay, leftMinDelay);
    if (linked) {
      rightMinDelay = leftMinDelay;
      rightMaxDelay = leftMaxDelay;
    }
    if ((lastLeftMinDelay != time) && undo) {
      leftMinDelay = lastLeftMinDelay;
      leftMaxDelay = lastLeftMaxDelay;
      if (linked) {
        rightMinDelay = lastRightMinDelay;
        rightMaxDelay = lastRightMaxDelay;
      }
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-1010133121868156244L, 6818560489357222028L, 7747371123997138411L,
          2931752910978435475L, -586057088073729252L}).toString())));
      leftMinDelay = time;
      leftMaxDelay = Math.max(leftMaxDelay, leftMinDelay);
      if (linked) {
        rightMinDelay = leftMinDelay;
        rightMaxDelay = leftMaxDelay;
      }
	  lastLeftMinDelay = leftMinDelay;
	  lastLeftMaxDelay = leftMaxDelay;
      if (linked) {
        lastRightMinDelay = rightMinDelay;
        lastRightMaxDelay = rightMaxDelay;
	  }
	}
	if (ratesChanged)
	  delaysReady = false;
  }
  /** set the minimum time delay in milliseconds for the right channel.
  * @param time Minimum value to set
  * @param undo If true then record undo event
  */
  public final void setRightMinDelay(float time, boolean undo) {
    if ((time < 5.0f) || (time > 100.0f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{2589733228234293928L, -3321108170721310506L, 5604240963369049042L,
          -8236883386502808935L, -6611787777949757784L, 3619137926562432815L, -8048800207214602699L}).toString());
    time = Math.max(5.0f, Math.min(100.0f, time));
	boolean ratesChanged = (rightMinDelay != time);
    rightMinDelay = time;
    rightMaxDelay = Math.max(rightMaxDelay, rightMinDelay);
    if (linked) {
      leftMinDelay = rightMinDelay;
      leftMaxDelay = rightMaxDelay;
    }
    if ((lastRightMinDelay != time) && undo) {
      rightMinDelay = lastRightMinDelay;
      rightMaxDelay = lastRightMaxDelay;
      if (linked) {
        leftMinDelay = lastLeftMinDelay;
        leftMaxDelay = lastLeftMaxDelay;
      }
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-7097731222729413445L, -1148921178212013782L, 638212953465398110L,
          5435082374282615178L, 1733826943554669999L}).toString())));
      rightMinDelay = time;
      rightMaxDelay = Math.max(rightMaxDelay, rightMinDelay);
      if (linked) {
        leftMinDelay = rightMinDelay;
        leftMaxDelay = rightMaxDelay;
      }
	  lastRightMinDelay = rightMinDelay;
	  lastRightMaxDelay = rightMaxDelay;
      if (linked) {
        lastLeftMinDelay = leftMinDelay;
        lastLeftMaxDelay = leftMaxDelay;
      }
    }
	if (ratesChanged)
	  delaysReady = false;
  }
  /** set the maximum time delay in milliseconds for the left channel.
  * @param time Maximum time delay
  * @param undo If true then record undo event
  */
  public final void setLeftMaxDelay(float time, boolean undo) {
    if ((time < 10f) || (time > 200f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-2793888430271850069L, -8020985418896901621L, 969445157473427901L,
          -1721095822716200072L, -2930368048854140282L, 9099716641612334666L, 7261736732473705026L}).toString());
    time = Math.min(200f, Math.max(10f, time));
	boolean ratesChanged = (leftMaxDelay != time);
    leftMaxDelay = time;
    // Keeps min <= max by lowering min. For example, max set to 10 with min 15 makes min 10.
    leftMinDelay = Math.min(leftMaxDelay, leftMinDelay);
    if (linked) {
      rightMaxDelay = leftMaxDelay;
      rightMinDelay = leftMinDelay;
    }
    if ((lastLeftMaxDelay != time) && undo) {
      leftMaxDelay = lastLeftMaxDelay;
      leftMinDelay = lastLeftMinDelay;
      if (linked) {
        rightMaxDelay = lastRightMaxDelay;
        rightMinDelay = lastRightMinDelay;
      }
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-8411083186530972257L, -4985524062065620039L, 2663887742068887409L,
          -1619299314031495196L, -6876963068107538863L}).toString())));
      leftMaxDelay = time;
      leftMinDelay = Math.min(leftMaxDelay, leftMinDelay);
      if (linked) {
        rightMaxDelay = leftMaxDelay;
        rightMinDelay = leftMinDelay;
      }
	  lastLeftMaxDelay = leftMaxDelay;
	  lastLeftMinDelay = leftMinDelay;
      if (linked) {
        lastRightMaxDelay = rightMaxDelay;
        lastRightMinDelay = rightMinDelay;
      }
    }
	if (ratesChanged)
	  delaysReady = false;
  }
  /** set the maximum time delay in milliseconds for the right channel.
  * @param time Maximum time delay in milliseconds
  * @param undo If true then record undo event
  */
  public final void setRightMaxDelay(float time, boolean undo) {
    if ((time < 10f) || (time > 200f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{3672117815114414482L, 7510151446692322377L, 7753949744636414466L,
          -5728953747218550191L, 1700073127991559124L, -6329367534446654312L, 1428752182832728558L}).toString());
    time = Math.min(200f, Math.max(10f, time));
	boolean ratesChanged = (rightMaxDelay != time);
    rightMaxDelay = time;
    rightMinDelay = Math.min(rightMinDelay, rightMaxDelay);
    if (linked) {
      leftMaxDelay = rightMaxDelay;
      leftMinDelay = rightMinDelay;
    }
    if ((lastRightMaxDelay != time) && undo) {
      rightMaxDelay = lastRightMaxDelay;
      rightMinDelay = lastRightMinDelay;
      if (linked) {
        leftMaxDelay = lastLeftMaxDelay;
        leftMinDelay = lastLeftMinDelay;
      }
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-4281990810959962032L, 4172272786634209630L, 3696106472053399072L,
          -3808247987559884208L, 3765308933114676821L}).toString())));
      rightMaxDelay = time;
      rightMinDelay = Math.min(rightMinDelay, rightMaxDelay);
      if (linked) {
        leftMaxDelay = rightMaxDelay;
        leftMinDelay = rightMinDelay;
      }
	  lastRightMaxDelay = rightMaxDelay;
	  lastRightMinDelay = rightMinDelay;
      if (linked) {
        lastLeftMaxDelay = leftMaxDelay;
        lastLeftMinDelay = leftMinDelay;
      }
    }
	if (ratesChanged)
	  delaysReady = false;
  }
  /** set left channel gain
  * @param gain New gain between -20 and 20 dB
  * @param undo If true then record undo event
  */
  public final void setLeftGain(float gain, boolean undo) {
    if ((gain < -20.0f) || (gain > 20.0f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-2297638141260451352L, 3998187801506722000L, 1872461703818297901L,
          7479308226956164600L, 678607763495196707L, 1249455049215239139L, -3563878417222977723L}).toString());
    gain = Math.min(20.0f, Math.max(-20.0f, gain));
    leftGain = gain;
    if (linked)
      rightGain = leftGain;
    if ((lastLeftGain != gain) && undo) {
      leftGain = lastLeftGain;
      if (linked)
        rightGain = lastRightGain;
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{759484572694678581L, -7546416312121978351L, 1846693408647417830L,
          2721216747973774050L}).toString())));
      leftGain = gain;
      if (linked)
        rightGain = leftGain;
      lastLeftGain = leftGain;
      if (linked)
        lastRightGain = rightGain;
    }
  }
  /** set right channel gain
  * @param gain New gain between -20 and 20 dB
  * @param undo If true then record undo event
  */
  public final void setRightGain(float gain, boolean undo) {
    if ((gain < -20.0f) || (gain > 20.0f))
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-2871119825849281210L, 352021524554510388L, -2475444433522775147L,
          -8265998550357831102L, -3553218764176947862L, -1618033671264956862L, -3557632059818139093L}).toString());
    gain = Math.min(20.0f, Math.max(-20.0f, gain));
    rightGain = gain;
    if (linked)
      leftGain = rightGain;
    if ((lastRightGain != gain) && undo) {
      rightGain = lastRightGain;
      if (linked)
        leftGain = lastLeftGain;
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{1776839588857430443L, 1931695121253628620L, -641124713481662297L,
          2339654020037895191L}).toString())));
      rightGain = gain;
      if (linked)
        leftGain = rightGain;
      lastRightGain = rightGain;
      if (linked)
        lastLeftGain = leftGain;
    }
  }

  /** set flag indicating if the left and right channel config is linked.
  * @param linked if true then channel settings are linked
  * @param undo If true then record undo event
  */
  public final void setLinked(boolean linked, boolean undo) {
	// An undo event is recorded only when the flag actually changes. The undo argument is not
	// consulted.
	if (this.linked != linked)
      fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, designer.lookupValue(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{2104947567804094447L, -8301007287327747912L, 728794180917336618L,
          -1305712768110609715L, 3473599798034378555L}).toString())));
    this.linked = linked;
	// Linking copies the left settings over the right ones, so the left channel wins.
	if (this.linked)
	  snapshotState();
    // Both are cleared unconditionally, so the next play or apply redraws delays and rates.
    delaysReady = false;
    ratesReady = false;
  }

  /** copy the state of the left channel to the right channel */
  private void snapshotState() {
    // do dialog box fields first
    rightRate = leftRate;
    rightVoices = leftVoices;
    rightMinDelay = leftMinDelay;
    rightMaxDelay = leftMaxDelay;
    rightInvert = leftInvert;
    // then do variables used in calculations
    for (int i = 0; i < 100; i++) {
      rightBaseDelays[i] = leftBaseDelays[i];
      rightRates[i] = leftRates[i];
    }
    lastLeftRate = leftRate;
    lastRightRate = rightRate;
    lastLeftVoices = leftVoices;
    lastRightVoices = rightVoices;
    lastLeftMinDelay = leftMinDelay;
    lastRightMinDelay = rightMinDelay;
    lastLeftMaxDelay = leftMaxDelay;
    lastRightMaxDelay = rightMaxDelay;
  }

  /** indicate if this effect can work with Dry/Wet mix
  * @return true - Chorus works with a Dry/Wet mix
  */
  public boolean allowsDryWetMix() { return true; }

  /** indicate if this effect can be side chained.
  * @return false - Chorus cannot be side chained
  */
  public boolean allowsSideChaining() { return false; }

  /** save settings.
  * @param objOut Output stream to save to
  */
  public boolean writeObject(WriteInterface objOut) {
    try {
      // The layout written here must match the read order in readObject field for field; the
      // leading float is a format version number.
      objOut.writeFloat(3.0f); // version
      objOut.writeFloat(leftRate);
      objOut.writeInt(leftVoices);
      objOut.writeFloat(leftMinDelay);
      objOut.writeFloat(leftMaxDelay);
      objOut.writeBoolean(leftInvert);
      objOut.writeFloat(leftGain);
      objOut.writeFloat(rightRate);
      objOut.writeInt(rightVoices);
      objOut.writeFloat(rightMinDelay);
      objOut.writeFloat(rightMaxDelay);
      objOut.writeBoolean(rightInvert);
      objOut.writeFloat(rightGain);
      objOut.writeBoolean(delaysReady);
      objOut.writeBoolean(ratesReady);
      // write tap delays and rates
      for (int i = 0; i < 100; i++) {
        objOut.writeDouble(leftBaseDelays[i]);
        objOut.writeDouble(rightBaseDelays[i]);
        objOut.writeDouble(leftRates[i]);
        objOut.writeDouble(rightRates[i]);
      }
      objOut.writeBoolean(linked);
      return true;
    }
    catch (IOException e) { System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-264639741682377987L, -951641840339617436L, 8730682203522312643L,
        -2903501998128783153L, 6842122372235881682L, 4505381698257723304L}).toString() + e); }
    return false;
  }

  /** load settings.
  * @param objIn Input stream to load from
  */
  public boolean readObject(ReadInterface objIn) {
    try {
      // The version number is read and discarded, so every stream is parsed with the current
      // layout.
      objIn.readFloat(); // version
      leftRate = objIn.readFloat();
      leftVoices = objIn.readInt();
      leftMinDelay = objIn.readFloat();
      leftMaxDelay = objIn.readFloat();
      leftInvert = objIn.readBoolean();
      leftGain = objIn.readFloat();
      rightRate = objIn.readFloat();
      rightVoices = objIn.readInt();
      rightMinDelay = objIn.readFloat();
      rightMaxDelay = objIn.readFloat();
      rightInvert = objIn.readBoolean();
      rightGain = objIn.readFloat();
      delaysReady = objIn.readBoolean();
      ratesReady = objIn.readBoolean();
      // read tap delays and rates
      for (int i = 0; i < 100; i++) {
        leftBaseDelays[i] = objIn.readDouble();
        rightBaseDelays[i] = objIn.readDouble();
        leftRates[i] = objIn.readDouble();
        rightRates[i] = objIn.readDouble();
      }
      linked = objIn.readBoolean();
    }
    catch (IOException e) { 
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{2277424117365729597L, -1724109869906247677L, 2807555212463358907L,
          8607671583926097983L, -1348949120924559100L, -5848073380695949244L}).toString() + e); 
      return false;
    }
    // protect against problems in previous versions
    leftRate = Math.min(leftRate, 20f);
    rightRate = Math.min(rightRate, 20f);
    for (int i = 0; i < 100; i++) {
      leftRates[i] = Math.min(leftRates[i], 20.0);
      rightRates[i] = Math.min(rightRates[i], 20.0);
    }

    // Resets the undo baselines to the loaded values so the next undoable change records the
    // loaded state as its previous value.
    lastLeftRate = leftRate;
    lastRightRate = rightRate;
    lastLeftVoices = leftVoices;
    lastRightVoices = rightVoices;
    lastLeftMinDelay = leftMinDelay;
    lastRightMinDelay = rightMinDelay;
    lastLeftMaxDelay = leftMaxDelay;
    lastRightMaxDelay = rightMaxDelay;
    lastLeftGain = leftGain;
    lastRightGain = rightGain;
    return true;
  }

  /** set the current object so it is equivalent to another one
  * @param effect The object to change current object to equal
  */
  public void setEqual(com.evdelor.oreffect.EffectInterface effect) {
    // check for identity
    if (this == effect)
      return;

    // make sure that they are the same class
    if (effect.getClass() != this.getClass()) {
      System.out.println(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-8913043381120501542L, -4027360257874363459L, -692104534105483025L,
          -3322445080244628502L, 573299482389693392L, -4606528815601379012L}).toString());
      return;
    }
    com.evdelor.oreffectpack.Chorus chorus = (com.evdelor.oreffectpack.Chorus)effect;
    leftRate = chorus.leftRate;
    leftVoices = chorus.leftVoices;
    leftMinDelay = chorus.leftMinDelay;
    leftMaxDelay = chorus.leftMaxDelay;
    leftInvert = chorus.leftInvert;
    leftGain = chorus.leftGain;
    rightRate = chorus.rightRate;
    rightVoices = chorus.rightVoices;
    rightMinDelay = chorus.rightMinDelay;
    rightMaxDelay = chorus.rightMaxDelay;
    rightInvert = chorus.rightInvert;
    rightGain = chorus.rightGain;
    delaysReady = chorus.delaysReady;
    ratesReady = chorus.ratesReady;
    // copy delays and rates
    for (int i = 0; i < 100; i++) {
      leftBaseDelays[i] = chorus.leftBaseDelays[i];
      rightBaseDelays[i] = chorus.rightBaseDelays[i];
      leftRates[i] = chorus.leftRates[i];
      rightRates[i] = chorus.rightRates[i];
    }
    linked = chorus.linked;
    lastLeftRate = leftRate;
    lastRightRate = rightRate;
    lastLeftVoices = leftVoices;
    lastRightVoices = rightVoices;
    lastLeftMinDelay = leftMinDelay;
    lastRightMinDelay = rightMinDelay;
    lastLeftMaxDelay = leftMaxDelay;
    lastRightMaxDelay = rightMaxDelay;
    lastLeftGain = leftGain;
    lastRightGain = rightGain;
  }

  /** initialize effect proper to being played.
  * @return return true if success
  */
  public boolean startPlay() {
    if (!delaysReady)
      initDelays();
    if (!ratesReady)
      initRates();
    // Run after init so the right channel receives the freshly drawn left values.
    if (linked)  // to make sure that it is synced here
      snapshotState();

    // Forces apply to recompute read positions against the empty history.
    positionsComputed = false;
    history.setSize(0);
    for (int i = 0; i < 100; i++) {
      leftDelays[i] = leftBaseDelays[i];
      rightDelays[i] = rightBaseDelays[i];
    }
    return true;
  }

  /** clean up effect objects after playing.
  */
  public void stopPlay() {}

  /** indicate if effect still has data to output.
  * @return true if there is data to output otherwise false
  */
  public boolean hasData() { if (history.size() > 0) return true; return false; }

  /** set the language to use.
  * @param valueToSet language to use
  */
  private String language;
  /**
   * Reloads the designer data so looked-up undo labels follow the new language.
   */
  public void setLanguage(String valueToSet) {
    language = valueToSet;
    designer.loadFilterData(new com.evdelor.oreffectpack.PackedStringDecoder(new long[]{-6614187458091114429L, -2195533697431150555L}).toString(), language);
  }
  transient FilterDesigner designer;

  /** initialize delays with random values.
  */
  private void initDelays() {
    for (int i = 0; i < 100; i++) {
      leftBaseDelays[i] = leftMinDelay + (leftMaxDelay - leftMinDelay) / leftVoices * i + Math.random() * ((leftMaxDelay - leftMinDelay) / leftVoices);
      // Voices at or beyond the voice count land past the range; the clamp pins them to the max
      // delay.
      leftBaseDelays[i] = Math.min(Math.max(leftBaseDelays[i], leftMinDelay), leftMaxDelay);
      rightBaseDelays[i] = rightMinDelay + (rightMaxDelay - rightMinDelay) / rightVoices * i + Math.random() * ((rightMaxDelay - rightMinDelay) / rightVoices);
      rightBaseDelays[i] = Math.min(Math.max(rightBaseDelays[i], rightMinDelay), rightMaxDelay);
      leftDelays[i] = leftBaseDelays[i];
      rightDelays[i] = rightBaseDelays[i];
    }
    // Runs after drawing both channels so a linked right channel mirrors the left.
    if (linked)
      snapshotState();
    // ratesReady is not set here. Callers set it where needed, and startPlay leaves it false.
    delaysReady = true;
  }
  /** initialize rate with random values up to twice the set rate.
  */
  private void initRates() {
    for (int i = 0; i < 100; i++) {
      leftRates[i] = 2.0 * leftRate * Math.random();
      rightRates[i] = 2.0 * rightRate * Math.random();
    }
    if (linked)
      snapshotState();
  }

  /** apply the effect to a block of samples.
  * @param data array of data samples as integers
  * @param sideChain side-chain samples, not used by this effect
  * @param numChannels number of interleaved channels, mono = 1 and stereo = 2
  * @param channelOption if stereo then might apply to left, right or both - 0=stereo, 1=left, 2=right
  * @param sampleRate given the sampling rate in samples per second
  * @param blockStartTime time in seconds of the first sample in the block
  * @param dryLevel gain applied to the current samples
  * @param wetLevel gain applied to the delayed voices
  * @param dryEnvelope envelope applied to the current samples
  * @param wetEnvelope envelope applied to the delayed voices
  * @param startTime starting time for effect in seconds
  * @param stopTime ending time for effect in seconds
  * @return always true
  */
  public boolean apply(int[] data, int[] sideChain, int numChannels, int channelOption, float sampleRate,
    double blockStartTime, float dryLevel, float wetLevel, com.evdelor.oreffect.EnvelopeInterface dryEnvelope,
    com.evdelor.oreffect.EnvelopeInterface wetEnvelope, double startTime,
    double stopTime) {

    // if necessary init the delays
    if (!delaysReady) {
      initDelays();
      positionsComputed = false;
    }
    if (!ratesReady) {
      initRates();
      ratesReady = true;
    }

	// trivial rejection for efficiency
	if (startTime >= 0) {
      // Skips the whole block when its last sample still precedes startTime. Frames in the block
      // equal data.length / numChannels.
      if ((blockStartTime + (double)(data.length / numChannels) / sampleRate) < startTime)
        return true;
    }
	if (numChannels > 1) {
      if (stopTime >= 0) {
        if (blockStartTime > (stopTime + Math.max(leftMaxDelay, rightMaxDelay))) {
          return true;
        }
      }
	}
	else if (stopTime >= 0) {
        if (blockStartTime > (stopTime + leftMaxDelay)) {
          return true;
        }
	}

    // The delayed voices read from this faded copy, while data keeps the dry input for the direct
    // path.
    int[] undryData = new int[data.length];
    System.arraycopy(data, 0, undryData, 0, data.length);
    for (int i = 0; i < data.length; i += numChannels) {
      // fade the copied input in after startTime and out before stopTime
      double time = blockStartTime + (double)i / numChannels / sampleRate;
      if (time < startTime) {
        undryData[i] = 0;
        if (numChannels > 1)
          undryData[i + 1] = 0;
      }
      else if (time < (startTime + 0.05)) {
        // 50 ms linear fade in. For example, 25 ms after startTime the factor is 0.5.
        double facn = (time - startTime) / 0.05;
        undryData[i] = (int)(facn * undryData[i]);
        if (numChannels > 1)
          undryData[i + 1] = (int)(facn * undryData[i + 1]);
      }
      else if ((time < (stopTime - 0.05)) || (stopTime < 0)) {
        // do nothing!
      }
      else if (time < stopTime) {
        // 50 ms linear fade out ending at stopTime.
        double facn = (stopTime - time) / 0.05;
        undryData[i] = (int)(facn * undryData[i]);
        if (numChannels > 1)
          undryData[i + 1] = (int)(facn * undryData[i + 1]);
      }
      else {
        undryData[i] = 0;
        if (numChannels > 1)
          undryData[i + 1] = 0;
      }
    }
    // Each call appends one block. Voices address samples by (block index in history, offset in
    // block).
    history.add(undryData);

    // compute which locations to use
    // left
    for (int j = 0; !positionsComputed && (j < leftVoices - 1); j++) {
      leftFractions[j] = 0.0;
      leftHistory[j] = history.size() - 1; // default
      // Delay in ms converted to an interleaved sample count. For example, 20 ms at 44100 Hz
      // stereo gives 20*44100*2/1000 = 1764 samples back.
      leftOffsets[j] = (int)(leftDelays[j] * sampleRate * numChannels / 1000.0);
      // keep on even multiples
      while ((leftOffsets[j] > 0) && (leftOffsets[j] % numChannels != 0))
        leftOffsets[j]--;
      leftOffsets[j] = Math.max(leftOffsets[j], 0);
      // Turns the distance back into a negative offset, then walks whole blocks back, stepping the
      // history index once per block length added.
      leftOffsets[j] = -leftOffsets[j];
      while (leftOffsets[j] < 0) {
        leftOffsets[j] += data.length;
        leftHistory[j]--;
      }
    }
    // keepData becomes the oldest block index still needed by any voice. Blocks before it are
    // dropped at the end.
    int keepData = (leftVoices > 1) ? leftHistory[0] : history.size() - 1;
    for (int m = 1; m < leftVoices - 1; m++)
      keepData = Math.min(keepData, leftHistory[m]);
    // right
    for (int j = 0; !positionsComputed && (j < rightVoices - 1) && (numChannels > 1); j++) {
      rightFractions[j] = 0.0;
      rightHistory[j] = (history.size() - 1); // default
      rightOffsets[j] = ((int)(rightDelays[j] * sampleRate * numChannels / 1000.0));
      // keep on even multiples
      while ((rightOffsets[j] > 0) && (rightOffsets[j] % numChannels != numChannels / 2))
        rightOffsets[j]--;
      // At least numChannels/2 keeps the right tap on the right channel even at zero delay.
      rightOffsets[j] = Math.max(rightOffsets[j], numChannels / 2);
      rightOffsets[j] = -rightOffsets[j];
      while (rightOffsets[j] < 0) {
        rightOffsets[j] += data.length;
        rightHistory[j]--;
      }
    }
    positionsComputed = true;
    for (int j = 0; (j < rightVoices - 1) && (numChannels > 1); j++)
      keepData = Math.min(keepData, rightHistory[j]);

    // dB to linear amplitude. For example, 6 dB gives about 1.995 and 0 dB gives 1.
    float lGainLin = (float)Math.pow(10, leftGain / 20.0f);
    float rGainLin = (float)Math.pow(10, rightGain / 20.0f);
    // process
    for (int i = 0; i < data.length; i += numChannels) {
      double time = blockStartTime + (double)i / numChannels / sampleRate;
      float dryEnvelopeGain = (float)dryEnvelope.getValueAt(time);
      float wetEnvelopeGain = (float)wetEnvelope.getValueAt(time);
      // Direct path uses dryLevel and dryEnvelope. Delayed voices below use wetLevel and
      // wetEnvelope.
      float leftSample = lGainLin * data[i] * dryLevel * dryEnvelopeGain;
      for (int j = 0; j < (leftVoices - 1); j++) {
        // A voice whose block is not yet in history, such as early after a reset, contributes
        // nothing.
        if ((leftHistory[j] >= 0) && (leftHistory[j] < history.size())) {
          int[] tempData = (int[])history.get(leftHistory[j]);
          if (leftInvert)
            leftSample -= lGainLin * tempData[leftOffsets[j]] * wetLevel * wetEnvelopeGain;
          else
            leftSample += lGainLin * tempData[leftOffsets[j]] * wetLevel * wetEnvelopeGain;
        }
        // Delay sweeps at the voice rate. The rate's sign flips at either range edge, so the delay
        // bounces between min and max.
        leftDelays[j] -= leftRates[j] / sampleRate;
	    if ((leftDelays[j] >= leftMaxDelay) || (leftDelays[j] <= leftMinDelay)) {
          leftRates[j] = -leftRates[j];
        }
        // Fractional drift accumulates. Each whole frame of drift moves the read offset one frame
        // forward or back, changing the effective delay.
        leftFractions[j] += leftRates[j] * numChannels / 1000.0;
        if (leftFractions[j] >= numChannels) {
          leftOffsets[j] += numChannels;
          leftFractions[j] -= numChannels;
        }
        if (leftFractions[j] <= -numChannels) {
          leftOffsets[j] -= numChannels;
          leftFractions[j] += numChannels;
        }
        // Normal one-frame advance in step with the output. Crossing the block end moves to the
        // next history block at offset 0.
        leftOffsets[j] += numChannels;
        if (leftOffsets[j] >= data.length) {
          leftHistory[j]++;
          leftOffsets[j] = 0;
        }
      }
      // write to left channel
      if ((numChannels < 2) || (channelOption == 0) || (channelOption == 1))
        data[i] = (int)Math.min(Math.max(leftSample, -2.147483648E9f), 2.147483648E9f);

      if (numChannels > 1) {
        float rightSample = rGainLin * data[i + 1] * dryLevel * dryEnvelopeGain;
        for (int j = 0; j < (rightVoices - 1); j++) {
          if ((rightHistory[j] >= 0) && (rightHistory[j] < history.size())) {
            int[] tempData = (int[])history.get(rightHistory[j]);
            if (rightInvert)
              rightSample -= rGainLin * tempData[rightOffsets[j]] * wetLevel * wetEnvelopeGain;
            else
              rightSample += rGainLin * tempData[rightOffsets[j]] * wetLevel * wetEnvelopeGain;
          }

          rightDelays[j] -= rightRates[j] / sampleRate;
	      if ((rightDelays[j] >= rightMaxDelay) || (rightDelays[j] <= rightMinDelay)) {
            rightRates[j] = -rightRates[j];
          }

          rightFractions[j] += rightRates[j] * numChannels / 1000.0;
          if (rightFractions[j] >= numChannels) {
            rightOffsets[j] += numChannels;
            rightFractions[j] -= numChannels;
          }
          if (rightFractions[j] <= -numChannels) {
            rightOffsets[j] -= (numChannels);
            rightFractions[j] += numChannels;
          }
          rightOffsets[j] += numChannels;
          if (rightOffsets[j] >= data.length) {
            rightHistory[j]++;
            // The right tap restarts at the right-channel slot of the next block.
            rightOffsets[j] = numChannels / 2;
          }
        }
        // write to right channel
        if ((channelOption == 0) || (channelOption == 2))
          data[i + 1] = (int)Math.min(Math.max(rightSample, -2.147483648E9f), 2.147483648E9f);
      }
    }

    // remove left over data
    while (keepData > 0) {
      history.remove(0);
      keepData--;
      for (int j = 0; j < 100; j++) {
        leftHistory[j]--;
        rightHistory[j]--;
      }
    }
    return true;
  }
}
