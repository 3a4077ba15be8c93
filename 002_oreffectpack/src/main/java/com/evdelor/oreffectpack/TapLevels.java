/*
 * Holds six tap levels for a multitap delay, each kept within 0..1 and defaulting to 0.5. Each
 * setter clamps its value and, while the delay's linked flag is set, mirrors it onto its partner
 * (1–2, 3–4, 5–6). When asked, it fires one undo event per committed change. The lastTap fields
 * record values at the last committed change; during the event the old values are put back in the
 * tap fields, then the new ones are restored.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.UndoEvent;

/**
 * The tap fields are package-visible, so code in this package can write them directly, bypassing
 * clamping, mirroring and undo.
 */
public final class TapLevels
{

  // instance variables
  
  // data
  float tap1, tap2, tap3, tap4, tap5, tap6;
  /**
   * Values as of the last undo-firing change; setters compare against these, not the current tap,
   * to decide whether a change is new.
   */
  transient float lastTap1, lastTap2, lastTap3, lastTap4, lastTap5, lastTap6;

  
  // outside references
  private MultitapDelay delay;
  
    
  /**
   * Last values start equal to the taps, so a first set to 0.5 fires no undo event.
   */
  public TapLevels(MultitapDelay delay)
    {
    this.delay = delay;
    // set default values of parameters
    tap1 = 0.5f;
    tap2 = 0.5f;
    tap3 = 0.5f;
    tap4 = 0.5f;
    tap5 = 0.5f;
    tap6 = 0.5f;
    // set last values
    lastTap1 = tap1;
    lastTap2 = tap2;
    lastTap3 = tap3;
    lastTap4 = tap4;
    lastTap5 = tap5;
    lastTap6 = tap6;
    }
    
  /**
   * Example: calls with fireundo false while dragging from 0.5 to 0.7 and 0.8 leave lastTap1 at
   * 0.5. A final call with 0.8 and fireundo true then fires one event while tap1 shows 0.5, after
   * which tap1 and lastTap1 become 0.8.
   */
  public final void setTap1(float newvalue, boolean fireundo)
    {
    // Out-of-range input is only reported and is still accepted after clamping, e.g. 1.3 is stored
    // as 1.0. NaN fails both tests, so it is neither reported nor clamped.
    if (newvalue < 0.0f || newvalue > 1.0f)
      {
      System.out.println(new PackedStringDecoder(new long[] {4244630024685907738L, -6860283858942450991L, 2214429028349375701L, 3177628136819459273L, 1863290832421297553L, -2496615213093331292L, 221812294549674847L, 5023048769521840194L}).toString());
      }
    
    newvalue = newvalue < 0.0f ? 0.0f : newvalue;
    newvalue = newvalue > 1.0f ? 1.0f : newvalue;
    tap1 = newvalue;
    // linked is read on each call, so tap2 follows tap1 only for changes made while it is set.
    if (delay.linked)
      {
      tap2 = tap1;
      }
    // Without fireundo the new value is kept but lastTap1 is left alone, so a later undo-firing
    // call still compares with the older committed value.
    if (newvalue != lastTap1 && fireundo)
      {
      // store old value for undo
      tap1 = lastTap1;
      if (delay.linked)
        {
        tap2 = lastTap2;
        }
      // The tap fields hold the previous values only for the duration of this call.
      delay.fireUndoEvent
        (new UndoEvent(delay, delay.messages.lookupValue(new PackedStringDecoder(new long[] {3826988215832570152L, -8327883955001393658L, -4901124980629973278L, 1196006545175083721L, 191129317077750245L, 7103382940389723132L}).toString())));
      tap1 = newvalue;
      if (delay.linked)
        {
        tap2 = tap1;
        }
      // Updating both last values keeps a linked pair from firing again when the partner setter is
      // then called with the same value.
      lastTap1 = tap1;
      if (delay.linked)
        {
        lastTap2 = tap2;
        }
      }
    }

  /**
   * Same steps as setTap1 with roles swapped: tap1 mirrors tap2 when linked, and both last values
   * are committed together.
   */
  public final void setTap2(float newvalue, boolean fireundo)
    {
    if (newvalue < 0.0f || newvalue > 1.0f)
      {
      System.out.println(new PackedStringDecoder(new long[] {1872506054635185933L, -7409941593391933099L, 1675299353260039120L, 2256185982293333563L, 7000399447891867879L, -2394534942190880940L, -7565953643880124224L, 6139455950092923818L, 298356779722901309L}).toString());
      }
    
    newvalue = newvalue < 0.0f ? 0.0f : newvalue;
    newvalue = newvalue > 1.0f ? 1.0f : newvalue;
    tap2 = newvalue;
    if (delay.linked)
      {
      tap1 = tap2;
      }
    if (newvalue != lastTap2 && fireundo)
      {
      // store old value for undo
      tap2 = lastTap2;
      if (delay.linked)
        {
        tap1 = lastTap1;
        }
      delay.fireUndoEvent
        (new UndoEvent(delay, delay.messages.lookupValue(new PackedStringDecoder(new long[] {591820943259342519L, -8974321304374618372L, 3940793055381733237L, -6060886304734031106L, 8114049728437905441L, 8325160561373181537L}).toString())));
      tap2 = newvalue;
      if (delay.linked)
        {
        tap1 = tap2;
        }
      lastTap2 = tap2;
      if (delay.linked)
        {
        lastTap1 = tap1;
        }
      }
    }

  /**
   * Same as setTap1 for the pair tap3 and tap4, with tap3 leading.
   */
  public final void setTap3(float newvalue, boolean fireundo)
    {
    if (newvalue < 0.0f || newvalue > 1.0f)
      {
      System.out.println(new PackedStringDecoder(new long[] {801614197881506155L, 7518237575872724424L, 3948100489053030382L, 7844896388833297338L, 8942959535238587226L, -513771531382095542L, 188483279912185047L, 6731580793429086240L, -7214639015706088320L}).toString());
      }
    
    newvalue = newvalue < 0.0f ? 0.0f : newvalue;
    newvalue = newvalue > 1.0f ? 1.0f : newvalue;
    tap3 = newvalue;
    if (delay.linked)
      {
      tap4 = tap3;
      }
    if (newvalue != lastTap3 && fireundo)
      {
      // store old value for undo
      tap3 = lastTap3;
      if (delay.linked)
        {
        tap4 = lastTap4;
        }
      delay.fireUndoEvent
        (new UndoEvent(delay, delay.messages.lookupValue(new PackedStringDecoder(new long[] {8915536335619837311L, 7777301320332284470L, -7678950666107668168L, 1985375755609362747L, 666060517019344481L}).toString())));
      tap3 = newvalue;
      if (delay.linked)
        {
        tap4 = tap3;
        }
      lastTap3 = tap3;
      if (delay.linked)
        {
        lastTap4 = tap4;
        }
      }
    }

  /**
   * Same as setTap1 for tap3 and tap4, with tap4 leading and tap3 mirroring it.
   */
  public final void setTap4(float newvalue, boolean fireundo)
    {
    if (newvalue < 0.0f || newvalue > 1.0f)
      {
      System.out.println(new PackedStringDecoder(new long[] {1205355605827366742L, -7797020847861655388L, 1260750000622952187L, 5061135967126599168L, -3740831867926898410L, -5532052264034209474L, -5440077890893632934L, 2052098366150416199L, 4212380973610772016L}).toString());
      }
    
    newvalue = newvalue < 0.0f ? 0.0f : newvalue;
    newvalue = newvalue > 1.0f ? 1.0f : newvalue;
    tap4 = newvalue;
    if (delay.linked)
      {
      tap3 = tap4;
      }
    if (newvalue != lastTap4 && fireundo)
      {
      // store old value for undo
      tap4 = lastTap4;
      if (delay.linked)
        {
        tap3 = lastTap3;
        }
      delay.fireUndoEvent
        (new UndoEvent(delay, delay.messages.lookupValue(new PackedStringDecoder(new long[] {6793096671671066446L, -6694370721776584904L, -6082540089572545081L, -40067396296275659L, 2150588827969200597L}).toString())));
      tap4 = newvalue;
      if (delay.linked)
        {
        tap3 = tap4;
        }
      lastTap4 = tap4;
      if (delay.linked)
        {
        lastTap3 = tap3;
        }
      }
    }

  /**
   * Same as setTap1 for the pair tap5 and tap6, with tap5 leading.
   */
  public final void setTap5(float newvalue, boolean fireundo)
    {
    if (newvalue < 0.0f || newvalue > 1.0f)
      {
      System.out.println(new PackedStringDecoder(new long[] {8332457288261137832L, 1165856046645422250L, -5176617250813699113L, 2427302260424298025L, 8449110324788468404L, 3120334233185753590L, 7602584568376924955L, -4594035084493144429L, 8440570939436716348L}).toString());
      }
    
    newvalue = newvalue < 0.0f ? 0.0f : newvalue;
    newvalue = newvalue > 1.0f ? 1.0f : newvalue;
    tap5 = newvalue;
    if (delay.linked)
      {
      tap6 = tap5;
      }
    if (newvalue != lastTap5 && fireundo)
      {
      // store old value for undo
      tap5 = lastTap5;
      if (delay.linked)
        {
        tap6 = lastTap6;
        }
      delay.fireUndoEvent
        (new UndoEvent(delay, delay.messages.lookupValue(new PackedStringDecoder(new long[] {7073812016300490692L, -1331260219246920374L, -3575654966876904902L, -1654046560103940300L, -5304725285615107563L}).toString())));
      tap5 = newvalue;
      if (delay.linked)
        {
        tap6 = tap5;
        }
      lastTap5 = tap5;
      if (delay.linked)
        {
        lastTap6 = tap6;
        }
      }
    }

  /**
   * Same as setTap1 for the last pair, with tap6 leading and tap5 mirroring it; it looks up its
   * own undo message.
   */
  public final void setTap6(float newvalue, boolean fireundo)
    {
    if (newvalue < 0.0f || newvalue > 1.0f)
      {
      System.out.println(new PackedStringDecoder(new long[] {-3695137634847616825L, -7051223344697358879L, -6276013982764262275L, -5975165534715524823L, 4817833335089104598L, 870819498317729669L, -6211614631470242537L, -2334507002620724107L, -1993205985367687128L}).toString());
      }
    
    newvalue = newvalue < 0.0f ? 0.0f : newvalue;
    newvalue = newvalue > 1.0f ? 1.0f : newvalue;
    tap6 = newvalue;
    if (delay.linked)
      {
      tap5 = tap6;
      }
    if (newvalue != lastTap6 && fireundo)
      {
      // store old value for undo
      tap6 = lastTap6;
      if (delay.linked)
        {
        tap5 = lastTap5;
        }
      delay.fireUndoEvent
        (new UndoEvent(delay, delay.messages.lookupValue(new PackedStringDecoder(new long[] {7885367135165973361L, 4500013968805253452L, 7915239952665728239L, 2614080056762716046L, 1141426992053076599L}).toString())));
      tap6 = newvalue;
      if (delay.linked)
        {
        tap5 = tap6;
        }
      // These become the values the next undo-firing call for this pair compares against.
      lastTap6 = tap6;
      if (delay.linked)
        {
        lastTap5 = tap5;
        }
      }
    }

}
