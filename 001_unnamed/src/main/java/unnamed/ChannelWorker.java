/*
 * Renders part of a SoundEngine's effect channels for one block as a Callable task: each worker
 * starts at its own channel index and steps by four, so workers with different starts cover
 * separate channels. It first sizes the engine's per-channel segments to the main segment. It then
 * has each channel render into its input segment, runs side-chained effects, and applies gain and
 * pan automation while collecting peak points. All state lives in shared SoundEngine arrays
 * indexed by channel. call returns Boolean.FALSE as soon as any render or effect step fails,
 * otherwise Boolean.TRUE.
 */
package unnamed;

import java.util.concurrent.Callable;

final class ChannelWorker implements Callable {

  // ==================================================
  // private members

  private int start;
  private SoundEngine models;

  // ==================================================
  // other members

  boolean emitPoints;

  // ==================================================
  // constructor

  public ChannelWorker(SoundEngine models, int start) {
    this.models = models;
    this.start = start;
  }

  // ==================================================
  // methods

  @Override
  public final Object call() {
    // ----------------------------------------
    // ensure buffers exist in correct sizes
    for (int i = this.start; i < models.channels.length; i += 4) {
      // ensure input segment
      IntSegment r = models.mainSegment;
      // Every per-channel segment is created or resized to the main segment's size, so the render
      // loop below can index them without null checks.
      int sz = r.size;
      if (models.channelIn[i] == null) {
        models.channelIn[i] = new IntSegment();
        models.channelIn[i].setSize(sz);
      }
      IntSegment inSeg = models.channelIn[i];
      if (inSeg.size != sz) {
        models.channelIn[i].setSize(sz);
      }

      // ensure aux segment
      if (models.channelOut[i] == null) {
        models.channelOut[i] = new IntSegment();
        models.channelOut[i].setSize(sz);
      }
      IntSegment auxSeg = models.channelOut[i];
      if (auxSeg.size != sz) {
        models.channelOut[i].setSize(sz);
      }

      // ensure pan segment
      if (models.channelGain[i] == null) {
        models.channelGain[i] = new IntSegment();
        models.channelGain[i].setSize(sz);
      }
      IntSegment panSeg = models.channelGain[i];
      if (panSeg.size != sz) {
        models.channelGain[i].setSize(sz);
      }

      // ensure level segment
      if (models.channelPan[i] == null) {
        models.channelPan[i] = new IntSegment();
        models.channelPan[i].setSize(sz);
        // Only this segment is explicitly zero-filled after being created or resized; the others
        // keep whatever setSize leaves in them.
        for (int p = 0; p < sz; p++) {
          models.channelPan[i].values[p] = 0;
        }
      }
      IntSegment lvlSeg = models.channelPan[i];
      if (lvlSeg.size != sz) {
        models.channelPan[i].setSize(sz);
        for (int p = 0; p < sz; p++) {
          models.channelPan[i].values[p] = 0;
        }
      }

      // ensure side chain buffers exist in correct sizes
      if (models.channelSend[i] == null) {
        models.channelSend[i] = new IntSegment();
        models.channelSend[i].setSize(sz);
      }
      IntSegment sideSeg = models.channelSend[i];
      if (sideSeg.size != sz) {
        models.channelSend[i].setSize(sz);
      }

      // ensure side chain auxiliary buffer exists
      if (models.channelReturn[i] == null) {
        models.channelReturn[i] = new IntSegment();
        models.channelReturn[i].setSize(sz);
      }
      IntSegment sideAux = models.channelReturn[i];
      if (sideAux.size != sz) {
        models.channelReturn[i].setSize(sz);
      }
    }

    // ----------------------------------------
    // render data
    for (int i = this.start; i < models.channels.length; i += 4) {
      // ensure segment ranges correct
      models.channelIn[i].startValue = models.mainSegment.startValue;
      models.channelIn[i].endValue = models.mainSegment.endValue;
      models.channelOut[i].startValue = models.mainSegment.startValue;
      models.channelOut[i].endValue = models.mainSegment.endValue;
      models.channelGain[i].startValue = models.mainSegment.startValue;
      models.channelGain[i].endValue = models.mainSegment.endValue;
      // The enabled flag is cleared before rendering; afterwards it decides between the gain and
      // pan path and the silent path, and it gates side-chain effects.
      models.channelIn[i].enabled = false;
      EffectChannel ch = models.channels[i];
      // Channels with no sources are not rendered and go straight to the level and peak handling.
      if (ch.sources.size() > 0) {
        boolean res = ch.renderBlock(models.channelIn[i], models.channelOut[i], models.format,
            models.mainSegment.startValue, models.mainSegment.endValue, models.limitedLength,
            models.channelGain[i], models.channelPan[i]);
        if (!res) {
          return Boolean.FALSE;
        } else {
          for (int p = 0; p < ch.effects.size(); p++) {
            if (((Track2) ch.effects.get(p)).getEffect().allowsSideChaining()) {
              Track2 fx = (Track2) ch.effects.get(p);
              // An effect is skipped when its in point is set and the sum of the segment start and
              // end values lies before it, or when its out point is set and the segment starts
              // after it; a negative point disables that check.
              if (fx.getInPoint() >= 0 && models.mainSegment.startValue + models.mainSegment.endValue < fx.getInPoint()) {
                continue;
              }
              if (fx.getOutPoint() >= 0 && models.mainSegment.startValue > fx.getOutPoint()) {
                continue;
              }
              // When the effect's flag is false and the channel produced output, the channel named
              // by the effect's index is rendered into this channel's send and return segments,
              // and the effect then combines the send samples into the input samples.
              if (!fx.getFlag() && models.channelIn[i].enabled) {
                EffectChannel sidech = models.channels[((Track2) ch.effects.get(p)).getIndex()];
                models.channelSend[i].startValue = models.mainSegment.startValue;
                models.channelSend[i].endValue = models.mainSegment.endValue;
                models.channelReturn[i].startValue = models.mainSegment.startValue;
                models.channelReturn[i].endValue = models.mainSegment.endValue;
                if (!sidech.renderBlock(models.channelSend[i], models.channelReturn[i], models.format,
                    models.channelReturn[i].startValue, models.channelReturn[i].endValue,
                    models.limitedLength, models.channelGain[i], models.channelGain[i])) {
                  return Boolean.FALSE;
                }
                if (!fx.getEffect().apply(models.channelIn[i].values, models.channelSend[i].values,
                    models.format.getChannels(), fx.getMode(), models.format.getSampleRate(),
                    models.mainSegment.startValue, fx.getLeftVolume(), fx.getRightVolume(),
                    fx.getPrimaryPath(), fx.getSecondaryPath(), fx.getInPoint(), fx.getOutPoint())) {
                  return Boolean.FALSE;
                }
              }
            }
          }
        }
      }
      int sz = models.mainSegment.size;
      float sr = models.format.getSampleRate();
      int chans = models.format.getChannels();

      // apply gain and pan, tracking peak levels
      if (models.channelIn[i].enabled) {
        // expect stereo interleaved input signal
        int[] lev = models.channelIn[i].values;
        // Converts the channel gain from decibels to a linear factor, e.g. 6 dB gives about 2.0
        // and 0 dB gives 1.0.
        float level = (float) Math.pow(10.0, ch.gain / 20.0F);
        float pan = ch.pan;
        Envelope2 gainEnv = ch.gainEnvelope;
        Envelope2 panEnv = ch.panEnvelope;
        // Samples are treated as interleaved left/right pairs: the loop body advances p once more,
        // so each pass handles one pair.
        for (int p = 0; p < sz; p++) {
          // compute applicable automation values
          double pt = models.channelIn[i].startValue + ((double) p / (chans * sr));
          float panVal = (float) panEnv.getValueAt(pt);
          // Maps the gain envelope value to -20 dB plus 40 dB per unit, so 0 gives 0.1, 0.5 gives
          // 1.0 and 1 gives 10.
          float auLevel = (float) Math.pow(10.0, (-20.0 + gainEnv.getValueAt(pt) * 80.0 / 2.0) / 20.0);

          // compute left channel level
          float llval = lev[p] * level * (1f - pan) * auLevel * (1f - panVal);
          // Peaks are kept as a fraction of full scale in holdA and holdB until the next point is
          // emitted.
          float llpeak = Math.abs(llval) / Integer.MAX_VALUE;
          if (models.holdA[i] < llpeak) {
            models.holdA[i] = llpeak;
          }
          // Clamps to plus or minus Integer.MAX_VALUE before storing the scaled sample back.
          lev[p] = (int) Math.min(Math.max(llval, -Integer.MAX_VALUE), Integer.MAX_VALUE);
          p++;

          // compute right channel level
          float rlval = lev[p] * level * (1f + pan) * auLevel * (1f + panVal);
          float rlpeak = Math.abs(rlval) / Integer.MAX_VALUE;
          if (models.holdB[i] < rlpeak) {
            models.holdB[i] = rlpeak;
          }
          lev[p] = (int) Math.min(Math.max(rlval, -Integer.MAX_VALUE), Integer.MAX_VALUE);

          // check if peak since 0.1 seconds ago and emit point
          if (models.lastPeakTime[i] < pt - 0.1) {
            if (pt < models.duration - 0.2 && emitPoints) {
              ch.addAuxSend(new TimedPoint(models.holdA[i], models.holdB[i], pt));
            }
            models.holdA[i] = 0f;
            models.holdB[i] = 0f;
            models.lastPeakTime[i] = pt;
          }
        }
      } else {
        // A channel without output still records zero-level points at the same 0.1 s spacing,
        // checking the time at odd indices only.
        for (int p = 0; p < sz; p++) {
          // only odd sample indices are checked for silence
          if (p % 2 != 0) {
            double pt = models.channelIn[i].startValue +
                (((double) p) / (chans * sr));

            // check if peak since 0.1 seconds ago and emit point
            if (models.lastPeakTime[i] < pt - 0.1) {
              if (pt < models.duration - 0.2 && emitPoints) {
                ch.addAuxSend(new TimedPoint(0, 0, pt));
              }
              models.holdA[i] = 0f;
              models.holdB[i] = 0f;
              models.lastPeakTime[i] = pt;
            }
          }
        }
      }
    }
    return Boolean.TRUE;
  }
}
