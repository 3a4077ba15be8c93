/*
 * Shifts the pitch and scales the level of interleaved integer sample blocks, per channel. For
 * each frame it reads the dry input back at a fractional position that a sine drifts ahead of or
 * behind the frame, and then scales the result by a sine-driven decibel gain. apply stores a copy
 * of each block in history so that positions lagging into earlier blocks can still be read. After
 * each block, apply re-bases both positions and trims history. The setters clamp their value,
 * mirror it to the other side while linked, and fire an undo event when event is true and the
 * value changed. startPlay resets history, phases and positions, so a run of apply calls starts
 * from it; writeObject and readObject share one field order.
 */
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
 * Vibrato effect: per-channel pitch and amplitude modulation.
 */
public class Vibrato extends Undo implements EffectInterface
{
  /**
   * Amplitude depth in decibels per channel: apply raises 10 to ampDepth * sin / 20, so the
   * default 2 swings the gain between about 0.79 and 1.26. Setters keep it within 0 to 10.
   */
  float ampDepthLeft = 2f;
  float ampDepthRight = 2f;
  /**
   * Amplitude rate in cycles per second, since apply takes the sine of 2 * PI * rate * sampleCount
   * / sampleRate; 5 gives five gain cycles each second. Setters keep it within 0 to 20.
   */
  float ampRateLeft = 5f;
  float ampRateRight = 5f;
  /**
   * Pitch depth as a ratio kept within 1 to 1.05 by the setters. apply moves the read position by
   * 1 + (depth - 1) * sin each frame, so 1.025 gives steps between 0.975 and 1.025 frames, and 1
   * leaves the pitch unchanged.
   */
  float pitchDepthLeft = 1.025f;
  float pitchDepthRight = 1.025f;
  /**
   * Rate in cycles per second of the sine that steers the read position; setters keep it within 0
   * to 20, and apply takes a new value only at a downward zero crossing.
   */
  float pitchRateLeft = 5f;
  float pitchRateRight = 5f;
  private float balanceLeft = 1.0f;
  private float balanceRight = 1.0f;
  /**
   * While true, each setter mirrors its value to the other side, and setLinked and startPlay copy
   * every left setting over the right one.
   */
  boolean linked = false;

  /**
   * Holds copies of the input blocks. apply keeps as many earlier blocks as the read position lags
   * behind, so read positions that fall before the current block can be taken from them.
   */
  private transient Vector history = new Vector(0);
  /**
   * Values as of the last undo event or load. A setter with event true fires only when the clamped
   * value differs from its saved copy, and then updates the copy. readObject, setEqual and
   * copyLeftToRight set all eight to the current values.
   */
  private transient float savedAmpDepthLeft = ampDepthLeft;
  private transient float savedAmpDepthRight = ampDepthRight;
  private transient float savedAmpRateLeft = ampRateLeft;
  private transient float savedAmpRateRight = ampRateRight;
  private transient float savedPitchDepthLeft = pitchDepthLeft;
  private transient float savedPitchDepthRight = pitchDepthRight;
  private transient float savedPitchRateLeft = pitchRateLeft;
  private transient float savedPitchRateRight = pitchRateRight;
  /**
   * Second argument to settings.loadFilterData; setLanguage replaces it before reloading.
   */
  private transient String label =
    new PackedStringDecoder(
      new long[] {
        -6481627138822383546L, -4387448050672060813L }).toString();
  /**
   * Loaded in the constructor and in setLanguage; each setter and setLinked pass
   * settings.lookupValue of a fixed key to the UndoEvent they fire.
   */
  transient FilterDesigner settings = new FilterDesigner();
  /**
   * Frame counters for the pitch sines, set to 0 by startPlay and, per channel, whenever apply
   * switches to new pitch settings.
   */
  private transient long phaseLeft;
  private transient long phaseRight;
  /**
   * Fractional read position in frames, relative to the start of the current block. apply
   * subtracts the block's frame count afterwards, so a negative value points into the earlier
   * blocks.
   */
  private transient double posLeft;
  private transient double posRight;
  /**
   * False from startPlay until the end of the first frame apply processes. While false, the read
   * positions stay put and apply copies the pitch settings to the active ones without waiting for
   * a zero crossing.
   */
  private transient boolean started;
  /**
   * Frames processed since startPlay; it drives both amplitude sines and, unlike the phases, no
   * pitch change resets it, so amplitude modulation never restarts during a run.
   */
  private transient long sampleCount;
  /**
   * Pitch depth and rate that apply actually uses. They follow the settings only at a downward
   * zero crossing of the channel's sine, where the position step equals 1, so restarting the phase
   * leaves no jump.
   */
  private transient float activePitchDepthLeft;
  private transient float activePitchDepthRight;
  private transient float activePitchRateLeft;
  private transient float activePitchRateRight;
  /**
   * Sine value of the previous frame per channel; apply needs it to see a crossing from at or
   * above zero to at or below zero.
   */
  private transient float lastSinLeft;
  private transient float lastSinRight;

  /**
   * Loads settings with the current label and zeroes the playback state, which starts with an
   * empty history.
   */
  public Vibrato()
  {
    settings.loadFilterData(
      new PackedStringDecoder(
        new long[] {
          4307950028068878342L, -683531936893754171L }).toString(),
      label);
    phaseLeft = phaseRight = 0;
    posLeft = posRight = 0;
    sampleCount = 0;
    started = false;
    activePitchDepthLeft = activePitchDepthRight = 0;
    activePitchRateLeft = activePitchRateRight = 0;
    lastSinLeft = lastSinRight = 0;
  }

  /**
   * Sets the left amplitude depth. Input outside 0 to 10 prints a message and is clamped, so 12
   * becomes 10 and -1 becomes 0. With event false the field changes but its saved copy does not,
   * so a later call with event true compares against the older saved value.
   */
  public final void setAmpDepthLeft(float f, boolean event)
  {
    if (f < 0 || f > 10)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            5418680917337425162L, -7942524947713134310L,
            -4529408571739876345L, -2340923261157485560L,
            8776626686163991788L, 930139372543306205L,
            -3414613537018462535L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(10.0, Math.max(0.0, f));
    ampDepthLeft = f;
    if (linked)
      ampDepthRight = ampDepthLeft;
    if (savedAmpDepthLeft != f && event)
    {
      // The earlier values are put back while fireUndoEvent runs, with f holding the new one, and
      // restored right after. The saved copies then take the new values, so repeating the call
      // with the same value fires nothing.
      f = ampDepthLeft;
      ampDepthLeft = savedAmpDepthLeft;
      if (linked)
        ampDepthRight = savedAmpDepthRight;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  -8040994988235160028L, 6428623679564933465L,
                  -54481641022352498L, 2882916810652928173L })
                    .toString())));
      ampDepthLeft = f;
      if (linked)
        ampDepthRight = ampDepthLeft;
      savedAmpDepthLeft = ampDepthLeft;
      if (linked)
        savedAmpDepthRight = ampDepthRight;
    }
  }

  /**
   * Sets the right amplitude depth in the same way as setAmpDepthLeft, with the same 0 to 10
   * range, mirroring to the left side while linked.
   */
  public final void setAmpDepthRight(float f, boolean event)
  {
    if (f < 0 || f > 10)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            418705513082534578L, -6835364963817211960L,
            5879014306318119842L, 8766404518770380245L,
            -3938571086597264980L, 2632220938983611147L,
            2606888356124022798L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(10.0, Math.max(0.0, f));
    ampDepthRight = f;
    if (linked)
      ampDepthLeft = ampDepthRight;
    if (savedAmpDepthRight != f && event)
    {
      f = ampDepthRight;
      ampDepthRight = savedAmpDepthRight;
      if (linked)
        ampDepthLeft = savedAmpDepthLeft;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  3800799172464406786L, 878595264413127774L,
                  -2723445978256150130L, -6317842274594902739L })
                    .toString())));
      ampDepthRight = f;
      if (linked)
        ampDepthLeft = ampDepthRight;
      savedAmpDepthRight = ampDepthRight;
      if (linked)
        savedAmpDepthLeft = ampDepthLeft;
    }
  }

  /**
   * Sets the left amplitude rate like setAmpDepthLeft, but clamped to 0 to 20, so 25 becomes 20.
   */
  public final void setAmpRateLeft(float f, boolean event)
  {
    if (f < 0 || f > 20)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -1854740459679750206L, 5027971060233161584L,
            -7117163841496498989L, 3392012319209240210L,
            -4012732221425257760L, 2031053475461445004L,
            -166212579926579270L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(20.0, Math.max(0.0, f));
    ampRateLeft = f;
    if (linked)
      ampRateRight = ampRateLeft;
    if (savedAmpRateLeft != f && event)
    {
      f = ampRateLeft;
      ampRateLeft = savedAmpRateLeft;
      if (linked)
        ampRateRight = savedAmpRateRight;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  6540269579525278609L, -1314941517856699288L,
                  -8941532320960886859L, 6916455979718187102L,
                  677422382356119979L }).toString())));
      ampRateLeft = f;
      if (linked)
        ampRateRight = ampRateLeft;
      savedAmpRateLeft = ampRateLeft;
      if (linked)
        savedAmpRateRight = ampRateRight;
    }
  }

  /**
   * Right-side counterpart of setAmpRateLeft, with the same 0 to 20 range and the same undo
   * sequence.
   */
  public final void setAmpRateRight(float f, boolean event)
  {
    if (f < 0 || f > 20)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -1657592448606318026L, -184782141104751969L,
            -7440829862897028911L, 7897601764062409826L,
            4536595482512182324L, 8094221626096105393L,
            -2659688173852575802L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(20.0, Math.max(0.0, f));
    ampRateRight = f;
    if (linked)
      ampRateLeft = ampRateRight;
    if (savedAmpRateRight != f && event)
    {
      f = ampRateRight;
      ampRateRight = savedAmpRateRight;
      if (linked)
        ampRateLeft = savedAmpRateLeft;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  -3218614219122922402L, 5053824208406253503L,
                  7401876368829071307L, -6243102184585477321L,
                  -6649760726573202040L }).toString())));
      ampRateRight = f;
      if (linked)
        ampRateLeft = ampRateRight;
      savedAmpRateRight = ampRateRight;
      if (linked)
        savedAmpRateLeft = ampRateLeft;
    }
  }

  /**
   * Sets the left pitch depth like setAmpDepthLeft, clamped to 1 to 1.05. An input of 1.1 becomes
   * 1.05, a per-frame position step between 0.95 and 1.05, while 0.9 becomes 1, no pitch change.
   * apply takes the new value only at the channel's next downward zero crossing.
   */
  public final void setPitchDepthLeft(float f, boolean event)
  {
    if (f < 1.0 || f > 1.05)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -5355617401346076103L, -4676526331091716446L,
            1129345905023171268L, -4985524177143285408L,
            -3839878205617659934L, -5637573710156315151L,
            2463892599435417874L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(1.05, Math.max(1.0, f));
    pitchDepthLeft = f;
    if (linked)
      pitchDepthRight = pitchDepthLeft;
    if (savedPitchDepthLeft != f && event)
    {
      f = pitchDepthLeft;
      pitchDepthLeft = savedPitchDepthLeft;
      if (linked)
        pitchDepthRight = savedPitchDepthRight;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  -859421470619978383L, -8220843438718952260L,
                  -4480371140050902428L, -4361251654768631167L })
                    .toString())));
      pitchDepthLeft = f;
      if (linked)
        pitchDepthRight = pitchDepthLeft;
      savedPitchDepthLeft = pitchDepthLeft;
      if (linked)
        savedPitchDepthRight = pitchDepthRight;
    }
  }

  /**
   * Right-side counterpart of setPitchDepthLeft, with the same 1 to 1.05 range.
   */
  public final void setPitchDepthRight(float f, boolean event)
  {
    if (f < 1.0 || f > 1.05)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            7699975672274282442L, 1019718798475948244L,
            -7270377080263778249L, -5014465408291093804L,
            -8295978858429930098L, 2207769159372025077L,
            -8818252338864478614L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(1.05, Math.max(1.0, f));
    pitchDepthRight = f;
    if (linked)
      pitchDepthLeft = pitchDepthRight;
    if (savedPitchDepthRight != f && event)
    {
      f = pitchDepthRight;
      pitchDepthRight = savedPitchDepthRight;
      if (linked)
        pitchDepthLeft = savedPitchDepthLeft;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  -6965692423843672158L, -5887660322443052869L,
                  405544748128285963L, -7517180224585972469L })
                    .toString())));
      pitchDepthRight = f;
      if (linked)
        pitchDepthLeft = pitchDepthRight;
      savedPitchDepthRight = pitchDepthRight;
      if (linked)
        savedPitchDepthLeft = pitchDepthLeft;
    }
  }

  /**
   * Sets the left pitch rate like setAmpDepthLeft, clamped to 0 to 20; apply takes it at the
   * channel's next downward zero crossing.
   */
  public final void setPitchRateLeft(float f, boolean event)
  {
    if (f < 0 || f > 20)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            8270692797558000899L, -5660192816731667994L,
            8985095509916501472L, 5989829480966121136L,
            7650242131574944531L, -3844267411581723091L,
            8987905318706187903L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(20.0, Math.max(0.0, f));
    pitchRateLeft = f;
    if (linked)
      pitchRateRight = pitchRateLeft;
    if (savedPitchRateLeft != f && event)
    {
      f = pitchRateLeft;
      pitchRateLeft = savedPitchRateLeft;
      if (linked)
        pitchRateRight = savedPitchRateRight;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  1260042283564957184L, -1583438316748765275L,
                  -860303002168646593L, 8729322920853738847L,
                  4544914943926675493L }).toString())));
      pitchRateLeft = f;
      if (linked)
        pitchRateRight = pitchRateLeft;
      savedPitchRateLeft = pitchRateLeft;
      if (linked)
        savedPitchRateRight = pitchRateRight;
    }
  }

  /**
   * Right-side counterpart of setPitchRateLeft, with the same 0 to 20 range.
   */
  public final void setPitchRateRight(float f, boolean event)
  {
    if (f < 0 || f > 20)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -7094570889118730402L, -9222640868118545890L,
            -223325291381485948L, 8292867642236570296L,
            -2475669681538106297L, 2327354572161455740L,
            3443833047335792234L }).toString();
      System.out.println(str);
    }
    f = (float) Math.min(20.0, Math.max(0.0, f));
    pitchRateRight = f;
    if (linked)
      pitchRateLeft = pitchRateRight;
    if (savedPitchRateRight != f && event)
    {
      f = pitchRateRight;
      pitchRateRight = savedPitchRateRight;
      if (linked)
        pitchRateLeft = savedPitchRateLeft;
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  5572372991240729072L, 1303074151057096867L,
                  -6034270829321684844L, -4404596426867814358L,
                  2060194065686546738L }).toString())));
      pitchRateRight = f;
      if (linked)
        pitchRateLeft = pitchRateRight;
      savedPitchRateRight = pitchRateRight;
      if (linked)
        savedPitchRateLeft = pitchRateLeft;
    }
  }

  public boolean allowsDryWetMix()
  {
    return false;
  }

  public boolean allowsSideChaining()
  {
    return false;
  }

  /**
   * The undo event fires whenever the linked state actually changes, before the assignment and
   * whatever event says. Linking copies every left setting over the right one, so right-side
   * values are lost; unlinking leaves both sides as they are.
   */
  public final void setLinked(boolean b, boolean event)
  {
    if (linked != b)
      fireUndoEvent(
        new UndoEvent(
          this,
          settings
            .lookupValue(
              new PackedStringDecoder(
                new long[] {
                  -1507482841140639889L, -7852941597388415308L,
                  -2671632621307055055L, -3248954709479121263L,
                  -7342978742063622582L, -6261302699348338091L }).toString())));
    linked = b;
    if (linked)
      copyLeftToRight();
  }

  /**
   * Besides copying the settings, sets all saved copies to the current values, so the next setter
   * call compares against the linked values.
   */
  private void copyLeftToRight()
  {
    ampDepthRight = ampDepthLeft;
    ampRateRight = ampRateLeft;
    pitchDepthRight = pitchDepthLeft;
    pitchRateRight = pitchRateLeft;
    balanceRight = balanceLeft;
    savedAmpDepthLeft = ampDepthLeft;
    savedAmpDepthRight = ampDepthRight;
    savedAmpRateLeft = ampRateLeft;
    savedAmpRateRight = ampRateRight;
    savedPitchDepthLeft = pitchDepthLeft;
    savedPitchDepthRight = pitchDepthRight;
    savedPitchRateLeft = pitchRateLeft;
    savedPitchRateRight = pitchRateRight;
  }

  /**
   * Empties history, zeroes phases, positions and sampleCount, and clears started so the next
   * apply takes the pitch settings at once. Call it before the first apply of a run; it returns
   * true in every case.
   */
  public boolean startPlay()
  {
    history.setSize(0);
    phaseLeft = phaseRight = 0;
    posLeft = posRight = 0;
    sampleCount = 0;
    started = false;
    if (linked)
      copyLeftToRight();
    return true;
  }

  public void stopPlay()
  {
  }

  /**
   * True while history holds at least one input block. startPlay empties it, and the trimming at
   * the end of apply can remove every block.
   */
  public boolean hasData()
  {
    if (history.size() > 0)
      return true;
    return false;
  }

  /**
   * Writes format number 4, ten floats and the linked flag in the fixed order readObject reads
   * back. On IOException it prints a message and returns false, possibly after part of the data
   * was written.
   */
  public boolean writeObject(WriteInterface out)
  {
    try
    {
      out.writeFloat((float) 4);
      out.writeFloat(ampDepthLeft);
      out.writeFloat(ampDepthRight);
      out.writeFloat(ampRateLeft);
      out.writeFloat(ampRateRight);
      out.writeFloat(pitchDepthLeft);
      out.writeFloat(pitchDepthRight);
      out.writeFloat(pitchRateLeft);
      out.writeFloat(pitchRateRight);
      out.writeFloat(balanceLeft);
      out.writeFloat(balanceRight);
      out.writeBoolean(linked);
    } catch (IOException e)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -5873191299814545853L, 2509289766706147380L,
            -7715003276952351313L, 716351979766379275L,
            8441294669643142717L, 4555935012461117162L }).toString()
            + e;
      System.out.println(str);
      return false;
    }
    return true;
  }

  /**
   * Reads the fields in writeObject's order, without the clamping the setters apply. On
   * IOException it prints a message and returns false; fields read before the failure keep their
   * new values while the saved copies keep the old ones.
   */
  public boolean readObject(ReadInterface in)
  {
    try
    {
      // stored format number, not used
      in.readFloat();
      ampDepthLeft = in.readFloat();
      ampDepthRight = in.readFloat();
      ampRateLeft = in.readFloat();
      ampRateRight = in.readFloat();
      pitchDepthLeft = in.readFloat();
      pitchDepthRight = in.readFloat();
      pitchRateLeft = in.readFloat();
      pitchRateRight = in.readFloat();
      balanceLeft = in.readFloat();
      balanceRight = in.readFloat();
      linked = in.readBoolean();
    } catch (IOException e)
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -9178895126608639980L, -7536989379168759503L,
            6809480844300756166L, 7652957948325664556L,
            -928971624709814395L, -8347201018493083609L }).toString()
            + e;
      System.out.println(str);
      return false;
    }
    // Syncs the saved copies so the first setter call after a load compares against the loaded
    // values.
    savedAmpDepthLeft = ampDepthLeft;
    savedAmpDepthRight = ampDepthRight;
    savedAmpRateLeft = ampRateLeft;
    savedAmpRateRight = ampRateRight;
    savedPitchDepthLeft = pitchDepthLeft;
    savedPitchDepthRight = pitchDepthRight;
    savedPitchRateLeft = pitchRateLeft;
    savedPitchRateRight = pitchRateRight;
    return true;
  }

  /**
   * Copies every stored setting from another instance of exactly this class and syncs the saved
   * copies; a different class prints a message and changes nothing. History, positions and other
   * playback state are left alone, and no undo event fires.
   */
  public void setEqual(EffectInterface effect)
  {
    if (this == effect)
      return;
    if (effect.getClass() != this.getClass())
    {
      String str =
        new PackedStringDecoder(
          new long[] {
            -345576796856226700L, 513265305236054998L, -6795536156878180063L,
            -4768554110735507657L, -86728485092183466L, -8347989670713940710L })
              .toString();
      System.out.println(str);
      return;
    }
    Vibrato eq = (Vibrato) effect;
    ampDepthLeft = eq.ampDepthLeft;
    ampDepthRight = eq.ampDepthRight;
    ampRateLeft = eq.ampRateLeft;
    ampRateRight = eq.ampRateRight;
    pitchDepthLeft = eq.pitchDepthLeft;
    pitchDepthRight = eq.pitchDepthRight;
    pitchRateLeft = eq.pitchRateLeft;
    pitchRateRight = eq.pitchRateRight;
    balanceLeft = eq.balanceLeft;
    balanceRight = eq.balanceRight;
    linked = eq.linked;
    savedAmpDepthLeft = ampDepthLeft;
    savedAmpDepthRight = ampDepthRight;
    savedAmpRateLeft = ampRateLeft;
    savedAmpRateRight = ampRateRight;
    savedPitchDepthLeft = pitchDepthLeft;
    savedPitchDepthRight = pitchDepthRight;
    savedPitchRateLeft = pitchRateLeft;
    savedPitchRateRight = pitchRateRight;
  }

  /**
   * Replaces the label and reloads settings with it, so later lookupValue calls in the setters use
   * the reloaded data.
   */
  public void setLanguage(String language)
  {
    label = language;
    settings
      .loadFilterData(
        new PackedStringDecoder(
          new long[] {
            -7276177043013884123L,
            819553098604615181L }).toString(),
        label);
  }

  /**
   * Processes one block of interleaved samples in place and returns true. Each processed call
   * appends a copy of the block to history and reads positions relative to it, so calls must come
   * in play order after startPlay.
   */
  public boolean apply(
    int[] samples,
    int[] sideChain,
    int channels,
    int channelMode,
    float sampleRate,
    double blockStart,
    float dryLevel,
    float wetLevel,
    EnvelopeInterface dryEnvelope,
    EnvelopeInterface wetEnvelope,
    double startTime,
    double endTime)
  {
    // Skips a block that ends before startTime. For example, blockStart 1.0 with 44100 frames at
    // 44100 Hz ends at 2.0, so startTime 2.5 returns true at once, with samples unchanged, no
    // history entry and no state advanced. A negative startTime disables the check.
    if (startTime >= 0
      && blockStart
      + ((double) (samples.length / channels) / (double) sampleRate)
      < startTime)
    {
      return true;
    }
    // Likewise, a block that starts after a non-negative endTime is left unchanged.
    if (endTime >= 0 && blockStart > endTime)
    {
      return true;
    }
    // Declared outside the loop so that, when a read falls before the oldest kept block, the last
    // value read by either channel is used again; before any read they are 0.
    double delayBufferSample = 0.0;
    double delayBufferSampleNext = 0.0;
    // The copy keeps the dry input, since samples is overwritten frame by frame while later reads
    // still need earlier frames of this block. As the last history entry it serves every
    // non-negative index.
    int[] savedSamples = new int[samples.length];
    System.arraycopy(samples, 0, savedSamples, 0, samples.length);
    history.add(savedSamples);

    double sin;
    double outL;
    double outR;

    // The first block after startPlay takes the pitch settings at once; later blocks wait for a
    // zero crossing.
    if (!started)
    {
      activePitchDepthLeft = pitchDepthLeft;
      activePitchDepthRight = pitchDepthRight;
      activePitchRateLeft = pitchRateLeft;
      activePitchRateRight = pitchRateRight;
    }

    for (int i = 0; i < samples.length; i += channels)
    {
      // Time of this frame in seconds, used for the start and end fades. The pitch sine below has
      // PI added to its phase, so each cycle starts at 0 and goes negative first, which at first
      // holds the step below 1 frame.
      double timeToProcess =
        blockStart + (double) (i / channels) / (double) sampleRate;

      // Compute sin(PI * (2 * Fr * t - 1))
      sin =
        Math
          .sin(
            2.0 * Math.PI * activePitchRateLeft * phaseLeft
              / (double) sampleRate
              + Math.PI);

      // New pitch settings take effect only at a downward zero crossing
      if (started
        && lastSinLeft >= 0.0
        && FilterDesigner.roundTo(sin, 3) <= 0.0)
      {
        // Reached at a frame whose previous sine was at or above zero and whose sine, passed
        // through FilterDesigner.roundTo with 3, is at or below zero. Only a real change restarts
        // the phase: with phase 0 the sine is sin(PI), about 0, so the step stays near 1 and the
        // curve goes on without a jump.
        if (activePitchDepthLeft != pitchDepthLeft
          || activePitchRateLeft != pitchRateLeft)
        {
          activePitchDepthLeft = pitchDepthLeft;
          activePitchRateLeft = pitchRateLeft;
          phaseLeft = 0;
          sin =
            Math
              .sin(
                2.0 * Math.PI * activePitchRateLeft * phaseLeft
                  / (double) sampleRate
                  + Math.PI);
        }
      }

      // Stored as float for the zero check on the next frame.
      lastSinLeft = (float) sin;

      // Step in frames for this frame: with active depth 1.025 and a sine of -1, it is 0.975.
      double pitchLength = 1 + (activePitchDepthLeft - 1) * sin;

      // The first frame after startPlay reads at position 0 without a step.
      if (started)
        posLeft += pitchLength;

      // For pos >= 0 it reads frame floor(pos) - 1 and the next one: pos 3.4 gives index 2 *
      // channels and weight 0.4 on frame 3. For negative pos, (int) rounds toward zero, so 1 is
      // subtracted first: pos -2.3 gives (-3) - 1 = -4, so frames -4 and -3 with weight 0.7 on
      // frame -3. Likewise pos -2 gives weight 1 on frame -3, matching frame pos - 1.
      int indexLeft;
      if (posLeft < 0)
        indexLeft = (((int) (posLeft - 1)) - 1) * channels;
      else
        indexLeft = (((int) posLeft) - 1) * channels;
      if ((indexLeft % channels) != 0)
        indexLeft--;

      // Out of the current sample frame buffer, get from history
      if (indexLeft < 0)
      {
        // Before the first block in history there is nothing to read, so delayBufferSample keeps
        // its earlier value.
        if (history.size() + Math.floorDiv(indexLeft, samples.length) > 0)
        {
          // floorDiv tells how many blocks back the index lies and floorMod gives the slot in that
          // block: with 1024 samples per block, index -6 reads slot 1018 of the entry before the
          // last. The guard skips the read when that entry is not in history.
          delayBufferSample =
            ((int[]) history.get(history.size() - 1 + Math.floorDiv(indexLeft, samples.length)))
              [Math.floorMod(indexLeft, samples.length)];
        }
      } else
      {
        // A non-negative index reads the copy of the current block, the last entry.
        delayBufferSample =
          ((int[]) history.get(history.size() - 1))[indexLeft];
      }

      // Same channel one frame later, for interpolation; it may lie in the current block while
      // indexLeft lies in an earlier one.
      int nextindexLeft = indexLeft + channels;
      if (nextindexLeft < 0)
      {
        if (history.size() + Math.floorDiv(nextindexLeft, samples.length) > 0)
        {
          delayBufferSampleNext =
            ((int[]) history.get(history.size() - 1 + Math.floorDiv(nextindexLeft, samples.length)))
              [Math.floorMod(nextindexLeft, samples.length)];
        }
      } else
        delayBufferSampleNext =
          ((int[]) history.get(history.size() - 1))[nextindexLeft];
      // Weight of the next sample, from 0 up to 1; the negative branch uses the same shifted
      // integer part as the index, so pos -2.3 gives 0.7.
      double leftFraction;
      if (posLeft < 0)
        leftFraction = posLeft - (int) (posLeft - 1.0);
      else
        leftFraction = posLeft - (int) (posLeft);
      outL =
        (delayBufferSample * (1.0 - leftFraction)
          + delayBufferSampleNext * leftFraction);

      // Converts a decibel value to a factor: with depth 2, rate 5, 44100 Hz and sampleCount 2205
      // the sine peaks, giving 10^(2/20), about 1.26; at sampleCount 0 the factor is 1.
      double modAmpLeft =
        Math.pow(
          10,
          ampDepthLeft
            * (float) Math
              .sin(
                2.0 * Math.PI * ampRateLeft * sampleCount
                  / (double) (sampleRate))
            / 20f);
      outL *= modAmpLeft;

      // Only apply if in range and mode includes left
      if ((channels < 2 || channelMode == 0 || channelMode == 1)
        && timeToProcess >= startTime)
      {
        // Left is written for mono input or channelMode 0 or 1, and only from startTime on. In the
        // first 0.05 s it crossfades from dry to wet: 0.02 s after startTime f is 0.4, giving 0.4
        // of the wet and 0.6 of the dry value. Each result is clamped to the int range before the
        // cast.
        if (timeToProcess < startTime + .05)
        {
          double f = (timeToProcess - startTime) / (.05);
          samples[i] =
            (int) Math
              .min(
                Math.max(outL * f + samples[i] * (1 - f), Integer.MIN_VALUE),
                Integer.MAX_VALUE);
        } else if (timeToProcess < endTime - .05 || endTime < 0.0)
        {
          // Full wet between the fades; a negative endTime means no fade-out. Frames at or after a
          // non-negative endTime keep the dry value, since no branch matches them.
          samples[i] =
            (int) Math
              .min(Math.max(outL, Integer.MIN_VALUE), Integer.MAX_VALUE);
        } else if (timeToProcess < endTime)
        {
          // Fade-out over the last 0.05 s, so f falls from 1 toward 0 at endTime.
          double f = (endTime - timeToProcess) / (.05);
          samples[i] =
            (int) Math
              .min(
                Math.max(outL * f + samples[i] * (1 - f), Integer.MIN_VALUE),
                Integer.MAX_VALUE);
        }
      }

      // The right channel uses its own phase, position and active pitch, but shares history and
      // the interpolation values with the left, and is written only for channelMode 0 or 2. Only
      // slot 1 of each frame is processed, so any further channels pass through unchanged.
      if (channels > 1)
      {
        sin =
          Math
            .sin(
              2.0 * Math.PI * activePitchRateRight * phaseRight
                / (double) sampleRate
                + Math.PI);

        if (started
          && lastSinRight >= 0.0
          && FilterDesigner.roundTo(sin, 3) <= 0.0)
        {
          if (activePitchDepthRight != pitchDepthRight
            || activePitchRateRight != pitchRateRight)
          {
            activePitchDepthRight = pitchDepthRight;
            activePitchRateRight = pitchRateRight;
            phaseRight = 0;
            sin =
              Math
                .sin(
                  2.0 * Math.PI * activePitchRateRight * phaseRight
                    / (double) sampleRate
                    + Math.PI);
          }
        }

        lastSinRight = (float) sin;

        double pitchLengthRight = 1 + (activePitchDepthRight - 1) * sin;

        if (started)
          posRight += pitchLengthRight;

        int indexRight;
        if (posRight < 0)
          indexRight = (((int) (posRight - 1)) - 1) * channels;
        else
          indexRight = (((int) posRight) - 1) * channels;
        // The index starts on the left slot of frame floor(pos) - 1; stepping back one puts it on
        // the last slot of the frame before. With 2 channels that is the right sample: pos 3.4
        // gives 4, then 3, the right sample of frame 1.
        if ((indexRight % channels) != 1)
          indexRight--;

        // Out of the current sample frame buffer, get from history
        if (indexRight < 0)
        {
          if (history.size() + Math.floorDiv(indexRight, samples.length) > 0)
          {
            delayBufferSample =
              ((int[]) history.get(history.size() - 1 + Math.floorDiv(indexRight, samples.length)))
                [Math.floorMod(indexRight, samples.length)];
          }
        } else
          delayBufferSample =
            ((int[]) history.get(history.size() - 1))[indexRight];

        // Same slot one frame later, for interpolation.
        int indexRightNext = indexRight + channels;
        if (indexRightNext < 0)
        {
          if (history.size() + Math.floorDiv(indexRightNext, samples.length) > 0)
          {
            delayBufferSampleNext =
              ((int[]) history.get(history.size() - 1 + Math.floorDiv(indexRightNext, samples.length)))
                [Math.floorMod(indexRightNext, samples.length)];
          }
        } else
          delayBufferSampleNext =
            ((int[]) history.get(history.size() - 1))[indexRightNext];
        double rightFraction;
        if (posRight < 0)
          rightFraction = posRight - (int) (posRight - 1.0);
        else
          rightFraction = posRight - (int) (posRight);
        outR =
          (delayBufferSample * (1.0 - rightFraction)
            + delayBufferSampleNext * rightFraction);

        double modAmpRight =
          Math
            .pow(
              10,
              ampDepthRight
                * (float) Math
                  .sin(
                    2.0 * Math.PI * this.ampRateRight * sampleCount
                      / (double) (sampleRate))
                / 20f);
        // Unlike outL, the product is truncated to int here, before the clamp.
        outR = (int) (outR * modAmpRight);

        // Only apply if in range and mode includes right
        if ((channelMode == 0 || channelMode == 2) && timeToProcess >= startTime)
        {
          if (timeToProcess < startTime + .05)
          {
            double f = (timeToProcess - startTime) / (.05);
            samples[i + 1] =
              (int) Math
                .min(
                  Math
                    .max(outR * f + samples[i + 1] * (1 - f), Integer.MIN_VALUE),
                  Integer.MAX_VALUE);
          } else if (timeToProcess < endTime - .05 || endTime < 0.0)
          {
            samples[i + 1] =
              (int) Math
                .min(Math.max(outR, Integer.MIN_VALUE), Integer.MAX_VALUE);
          } else if (timeToProcess < endTime)
          {
            double f = (endTime - timeToProcess) / (.05);
            samples[i + 1] =
              (int) Math
                .min(
                  Math
                    .max(outR * f + samples[i + 1] * (1 - f), Integer.MIN_VALUE),
                  Integer.MAX_VALUE);
          }
        }
      }
      // From the next frame on, positions advance; the phases and sampleCount count every frame,
      // mono input included.
      started = true;
      phaseLeft++;
      phaseRight++;
      sampleCount++;
    }

    // Re-bases both positions on the next block. For example, with 512 frames, pos 515.2 becomes
    // 3.2 and pos 510 becomes -2, which falls into this block, the last one kept in history.
    posLeft -= samples.length / channels;
    posRight -= samples.length / channels;

    // Drops old blocks while the others still reach back to 3 frames before pos.
    while ((history.size() - 1) * (samples.length / channels)
      + (channels > 1 ? Math.min(posLeft, posRight) : posLeft) >= 3)
    {
      // With 512 frames and two entries A and B, pos -2 gives 512 - 2 = 510, so A goes, and then 0
      // - 2 = -2 ends the loop with B kept for reads before the next block. With pos 5, B goes as
      // well, leaving history empty until the next call adds its own block.
      history.remove(0);
    }

    return true;
  }
}
