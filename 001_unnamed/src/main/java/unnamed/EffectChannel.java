package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.sound.sampled.AudioFormat;

import sound.vst.VSTEffect;

public final class EffectChannel implements ValueListener2, Adjustable, Persistable
{
/* Amount channel is boosted by, in decibels */
public float gain = 0;

/* Pan value for channel, -1 is left, 1 is right */
public float pan = 0;

/* The automation envelope for gain */
public Envelope2 gainEnvelope = new Envelope2(0.5);

/* The automation envelope for pan */
public Envelope2 panEnvelope = new Envelope2(0.0);

/* If the channel is soloed or not */
public boolean soloed = false;

/* If the channel is muted or not */
public boolean muted = false;

/* If the channel signal should be inverted */
public boolean phaseInverted = false;

/* If the channel should be skipped in playback */
public boolean bypassed = false;

/* The left-right gain multipliers passed to the sources */
private float leftGain = 1, rightGain = 1;

/* The audio sources of this channel */
public Vector sources = new Vector(0);

/* The audio stream of this channel */
public AudioClipStream audioStream = null;

/* The file this channel last exported to */
File exportFile = null;

/* The stream this channel last exported to */
AudioClipStream exportStream = null;

/* Shared byte segments */
public static ByteSegment typeRegistry;
public static ByteSegment classRegistry;

/* Shared channel state */
public static ChannelState2 renderer;

/* Shared scratch buffers */
public static IntSegment bufferA;
public static IntSegment bufferB;

/* The effects that are applied to the signal once it reaches this channel */
public Vector effects = new Vector(0);

/* The effect parameters */
public AudioDeviceInfo primaryParams = new AudioDeviceInfo();
public AudioDeviceInfo secondaryParams = null;

/* The index being edited by the user */
int selectedIndex = 0;

/* The aux sends of this channel */
Vector auxSends = new Vector(0);

/* Synchronization object */
public transient ReentrantLock stateLock = new ReentrantLock();

/* Cache of active effects */
private transient Track2[] activeEffects = null;

/* Flag determining whether sidechaining is enabled */
public boolean sideChainEnabled = false;

/* Stream to write bounced audio data to */
public AudioClipStream bounceStream = null;

/* Flag indicating whether we are in the process of bouncing */
public boolean bouncing = false;

/* Flag indicating whether we want to stop an in-progress bounce */
public boolean stopRequested = false;

/* Lock used for synchronization */
private ReentrantLock renderLock = new ReentrantLock();

/**
 * sources and effects are emptied in place, so references to those Vectors see them empty.
 * auxSends gets a new Vector instead. The envelopes and the effect parameters are left as they
 * are.
 */
public final void reset()
   {
   /* Remove all audio sources */
   sources.setSize(0);
   audioStream = null;
   exportFile = null;
   
   /* Reset gain and pan */
   gain = 0;
   pan = 0;
   
   /* Remove all effects */
   effects.setSize(0);
   
   /* Reset solo/mute/invert/bypass flags */
   soloed = false;
   muted = false;
   phaseInverted = false;
   bypassed = false;
   
   /* The left-right gain multipliers */
   leftGain = 1;
   rightGain = 1;
   
   /* Reset aux sends */
   auxSends = new Vector(0);

   /* The index being edited by the user */
   selectedIndex = 0;

   /* Reset active effects */
   activeEffects = null;
   
   /* Reset sidechain flag */
   sideChainEnabled = false;
   
   /* Reset bouncing information */
   bounceStream = null;
   bouncing = false;
   stopRequested = false;
   }   

/** Constructor
 **/
public EffectChannel()
   {
   /* Reset outputs */
   reset();
   }

/**
 * An out-of-range index is logged and yields null.
 */
public final AudioSettings getSource(int index)
   {
   /* Verify input range */
   if (index < 0 || index >= sources.size())
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { 6160278241767935153L, -6271912991909136300L, -585387483355615936L,
           5700965456182961592L, 5797153484907338946L, 149354339371232705L,
           5015290547705458433L }
         ).toString());
      return null;
      }

   /* Send caller a pointer to our audio source */
   return (AudioSettings)sources.get(index);
   }

@Override
public final void setLevel(float level, boolean envelopeActive)
   {
   if ((level < -40) || (level > 40))
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { 5590899072192003948L, 964857902484413645L, -6140355127957277798L,
           8439760805461423435L, 7438420154018572504L, 267022230095580513L,
           4480713554405473176L }
         ).toString());
      }
   // An out-of-range level is logged and then clamped, for example 55 dB becomes 40.
   // envelopeActive is not used.
   gain = Math.max(Math.min(level, 40), -40);
   }

public final float getGain()
   {
   return gain;
   }

@Override
public final void onValueChanged(float level, boolean envelopeActive)
   {
   if ((level < -1) || (level > 1))
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { 7184425251408975299L, 5212680879295557067L, 8869119618898801922L,
           -4862772395209595175L, 4612392953203428833L, 4422021870528971119L,
           6794431706021651576L }
         ).toString());
      }
   // Pan is clamped to [-1, 1], so -1.5 becomes -1. Out-of-range values are logged first.
   pan = Math.max(Math.min(level, 1), -1);
   }

public final float getPan()
   {
   return pan;
   }

public final Vector getEffects()
   {
   return effects;
   }

public final void addEffect(Track2 effect)
   {
   effects.add(effect);
   }

public final AudioDeviceInfo getPrimaryParams()
   {
   return primaryParams;
   }

public final AudioDeviceInfo getSecondaryParams()
   {
   return secondaryParams;
   }

public final Envelope2 getGainEnvelope()
   {
   return gainEnvelope;
   }

public final Envelope2 getPanEnvelope()
   {
   return panEnvelope;
   }

public final AudioClipStream getAudioStream()
   {
   return audioStream;
   }

public final boolean isSoloed()
   {
   return soloed;
   }

public final boolean isMuted()
   {
   return muted;
   }

public final boolean isBypassed()
   {
   return bypassed;
   }

public final void addAuxSend(TimedPoint send)
   {
   auxSends.add(send);
   }

public final void setSelectedIndex(int index)
   {
   selectedIndex = index;
   }

/**
 * The field order here must match loadFrom exactly. The order is: header values, the primary
 * parameters, a presence flag plus optional secondary parameters, the effect records, both
 * envelopes, the left and right gains, and the sidechain flag.
 */
@Override
public final boolean saveTo(WriteInterface wi)
   {
   /* Attempt to write data */
   try
      {
      /* Save primary data */
      wi.writeFloat(gain);
      wi.writeFloat(pan);
      wi.writeBoolean(soloed);
      wi.writeBoolean(muted);
      wi.writeBoolean(phaseInverted);
      wi.writeBoolean(bypassed);
      // This double is written as zero and read back and discarded, only to keep the layout fixed.
      wi.writeDouble(0); // pad

      /* Store primary effects parameters */
      if (primaryParams.saveTo(wi) == false) return false;
      
      /* Store secondary effects parameters when they exist */
      if (secondaryParams != null)
         {
         /* Indicate secondary parameters exist */
         wi.writeBoolean(true);
         
         /* Write the secondary parameters */
         if (!secondaryParams.saveTo(wi)) return false;
         }
      else wi.writeBoolean(false);

      /* Store parameter for each effect */
      wi.writeInt(effects.size());
      for (int i=0; i<effects.size(); i++)
         {
         /* Store effect class name */
         wi.writeString(((Track2)effects.get(i)).
            getEffect().getClass().getCanonicalName().toLowerCase());
      
         /* Allow effects to write their own data */
         if (((Track2)effects.get(i)).getEffect() instanceof VSTEffect)
            {
            /* Note that we are dealing with a VST effect */
            wi.writeInt(1);
            
            /* Store path of plugin */
            final VSTEffect vst = (VSTEffect)
               ((Track2)effects.get(i)).getEffect();
            wi.writeString(vst.pluginFile.getCanonicalPath());
            
            /* Store plugin settings */
            final VSTEffect vstb = (VSTEffect)
               ((Track2)effects.get(i)).getEffect();
            wi.writeString(vstb.settings);
            }
         else wi.writeInt(0); // Not a VST effect
         ((Track2)effects.get(i)).saveTo(wi);
         }

      /* Write gain envelope */
      if (!gainEnvelope.saveTo(wi)) return false;

      /* Write pan envelope */
      if (!panEnvelope.saveTo(wi)) return false;

      /* Save left and right gain values */
      wi.writeFloat(leftGain);
      wi.writeFloat(rightGain);
      
      /* Store sidechain flag */
      wi.writeBoolean(sideChainEnabled);
      }
   catch (IOException e)
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { 9005611628971824842L, -4767993373986680132L, 8889184652188064102L,
           4635875704964504851L, -5312295918900196964L }
         ).toString() + e);
      // Anything written before the failure stays in the output.
      return false;
      }

   /* Report success to caller */
   return true;
   }

/**
 * A failure partway through returns false with the fields read so far already replaced. The effect
 * list is cleared before the effects are read, so it keeps only those read before the failure.
 */
@Override
public final boolean loadFrom(ReadInterface ri)
   {
   /* Attempt to read data */
   try
      {
      /* Read primary data */
      gain = ri.readFloat();
      pan = ri.readFloat();
      soloed = ri.readBoolean();
      muted = ri.readBoolean();
      phaseInverted = ri.readBoolean();
      bypassed = ri.readBoolean();
      ri.readDouble(); // pad

      /* Read primary effects parameters */
      if (primaryParams.loadFrom(ri) == false) return false;
      
      /* Read secondary effects parameters */
      secondaryParams = null;
      // Files at version 7.05 or earlier have no flag or secondary parameters, so secondaryParams
      // stays null for them.
      if (DoubleCodec.fileVersion > 7.05) if (ri.readBoolean())
         {
         /* Read secondary parameters */
         secondaryParams = new AudioDeviceInfo();
         if (!secondaryParams.loadFrom(ri)) return false;
         }
      
      /* Read number of effects */
      effects.removeAllElements();
      final int numEffects = ri.readInt();
      for (int i=0; i<numEffects; i++)
         {
         final String classname = ri.readString();
         // Files at version 6.09 or earlier have no VST marker, so every effect in them is looked
         // up as a registered plugin class.
         final int vst = DoubleCodec.fileVersion > 6.09 ?
            ri.readInt() : 0;
         if (vst > 0)
            {
            /* Load VST plugin */
            final File pluginFile = new File(ri.readString());
            final String settings = ri.readString();
            final VSTEffect effect = new VSTEffect(pluginFile, settings);
            // The plugin is loaded before Track2 reads its own data.
            effect.loadPlugin();
         
            /* Note the type of the effect */
            final PluginEntry effectParams = new PluginEntry
               (null, null, null, settings, PluginEntry.menuNames[5], 
               null, null, null);
                  
            /* Create stream entry for this effect */
            final Track2 content = new Track2(effect, effectParams);

            /* Read track parameters */
            content.loadFrom(ri);

            /* Store the effect parameter */
            effects.add(content);
            }
         else
            {
            // The first registered entry whose declaring class name, in lower case, equals the
            // stored name wins. An unmatched name ends the load.
            boolean found = false;

            /* Establish the class for this effect */
            for (int j=0; j<ErrorLog.pending.size() && !found; j++)
               if (classname.equals(((PluginEntry)ErrorLog.
                  pending.get(j)).primaryConstructor.getDeclaringClass().
                  getCanonicalName().toLowerCase()))
                  {
                  /* Copy effect parameters */
                  final PluginEntry effectParams = (PluginEntry)
                     ErrorLog.pending.get(j);

                  /* Instantiate the effect */
                  final Class effectClass = effectParams.loader.loadClass
                     (effectParams.primaryConstructor.getName());
                  // The effect needs a public no-argument constructor. Reflection failures land in
                  // the catch below, and the load reports false.
                  final EffectInterface effect = (EffectInterface)
                     effectClass.getConstructor().newInstance();
                  effect.setLanguage((String)XmlLookupTable.descriptions.
                     elementAt(XmlLookupTable.selectedIndex));
         
                  /* Create stream entry for this effect */
                  final Track2 content = new Track2(effect, effectParams);
                  content.loadFrom(ri);

                  /* Store the effect parameter */
                  effects.add(content);                  
                  
                  /* Flag that we found the effect */
                  found = true;
                  }

            /* Without its plugin the effect's data cannot be read */
            if (!found) return false;
            }
         }

      /* Older files store automation as curve points */
      if (DoubleCodec.fileVersion < 7.03)
         {
         /* Read gain envelope points */
         final PointList points = new PointList();
         if (!points.readPoints(ri)) return false;

         /* Convert points to gain envelope */
         gainEnvelope.removeAllElements();
         for (int i=0; i<points.size(); i++)
            {
            final Point2D.Double temp = new Point2D.Double
               (((CurvePoint)points.get(i)).pointX,
               ((CurvePoint)points.get(i)).controlX);
            this.gainEnvelope.add(temp);
            }
         final Point2D.Double temp = new Point2D.Double
            (((CurvePoint)points.get(points.size() - 1)).pointY,
            ((CurvePoint)points.get(points.size() - 1)).controlY);
         this.gainEnvelope.add(temp);

         /* Shift gain values up by 0.5 */
         for (int i=0; i<gainEnvelope.size(); i++)
            ((Point2D)gainEnvelope.get(i)).setLocation(
            ((Point2D)gainEnvelope.get(i)).getX(),
            0.5 + ((Point2D)gainEnvelope.get(i)).getY());

         /* Read pan envelope points */
         points.removeAllElements();
         if (!points.readPoints(ri)) return false;

         /* Convert points to pan envelope */
         panEnvelope.removeAllElements();
         for (int i=0; i<points.size(); i++)
            {
            final Point2D.Double temp2 = new Point2D.Double
               (((CurvePoint)points.get(i)).pointX,
               ((CurvePoint)points.get(i)).controlX);
            this.panEnvelope.add(temp2);
            }
         final Point2D.Double temp2 = new Point2D.Double
            (((CurvePoint)points.get(points.size() - 1)).pointY,
            ((CurvePoint)points.get(points.size() - 1)).controlY);
         this.panEnvelope.add(temp2);
         }
      else
         {      
         /* Read gain envelope values */
         if (!gainEnvelope.loadFrom(ri)) return false;
         
         /* Read pan envelope values */
         if (!panEnvelope.loadFrom(ri)) return false;
         }

      /* Read left and right gain values */
      leftGain = ri.readFloat();
      rightGain = ri.readFloat();
      
      /* Read sidechain flag, if present */
      if (DoubleCodec.fileVersion > 6.01)
         sideChainEnabled = ri.readBoolean();
      }
   catch (IOException |  ClassNotFoundException | IllegalArgumentException | 
      IllegalAccessException | InvocationTargetException |   
      InstantiationException | NoSuchMethodException e)
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { -382498716733855991L, -4534841480920092355L, -6727677900385655148L,
           1080206136887193838L, -4833708419547062541L }
         ).toString() + e);
      return false;
      }

   /* Report success to caller */
   return true;
   }

/** Adds an audio source to the channel
  @param source the audio source to add to this channel
 **/
public final void addSource(AudioSettings source)
   {
   /* Store settings from channel */
   source.setMute(phaseInverted);
   source.setMonoMix(muted);
   source.setNormalize(soloed);
   source.setReverse(bypassed);
   
   /* Store the source */
   sources.add(source);
   
   /* Update effects to compensate for new latency */
   for (int i=0; i<effects.size(); i++)
      {
      /* Update primary effects parameters */
      ((Track2)effects.get(i)).getPrimaryPath().truncateTo(
         getMaxLatency());
      
      /* Update secondary effects parameters */
      ((Track2)effects.get(i)).getSecondaryPath().truncateTo(
         getMaxLatency());
      }     
   }

/** Sets the file this channel exports to
  @param exportFile the file this channel should export audio data to
  @param exportStream the stream this channel should export to
 **/
public final void setExportTarget(File exportFile, 
   AudioClipStream exportStream)
   {
   this.exportFile = exportFile;
   this.exportStream = exportStream;
   }

/** Renders a block of audio
  @param buffer the buffer to render to
  @param deltaBuffer the second buffer, cleared before rendering
  @param format the format of the buffer
  @param startTime the start time, in seconds
  @param endTime the second timing value passed on to the sources
  @param limitTo30Seconds if true, effects are skipped from 30 seconds on
  @param tempBuf1 the buffer each source is rendered into
  @param silenceBuf the buffer holding silence
  @return true on success, false otherwise
 **/
public final boolean renderBlock(IntSegment buffer, IntSegment deltaBuffer,
   AudioFormat format, double startTime, double endTime, 
   boolean limitTo30Seconds, IntSegment tempBuf1, IntSegment silenceBuf)
   {
   /* Synchronize access to rendering attempt */
   renderLock.lock();
   try
   {
   /* Reset audio output */
   final int bufferSize = buffer.size;
   // Both copies need silenceBuf and deltaBuffer to hold at least buffer.size values. Otherwise
   // System.arraycopy throws IndexOutOfBoundsException.
   System.arraycopy(silenceBuf.values, 0, buffer.values, 0, bufferSize);
   System.arraycopy(silenceBuf.values, 0, deltaBuffer.values, 0, bufferSize);
   
   /* A soloed or inverted channel renders nothing unless muted or bouncing */
   if ((soloed || phaseInverted) && !muted && !bouncing) return true;

   /* If we are sidechaining, handle special case */
   if (sideChainEnabled && !bouncing)
      {
      /* Figure out number of buffers rendered */
      int buffersCopied = 0;
      if (bounceStream != null)
         buffersCopied = bounceStream
            .processSamples(buffer.values, startTime, endTime, 
            1, 1, false);
      
      /* Report error to caller, if any */
      if (buffersCopied < 0) return false;
      
      /* Mark buffer as holding data */
      if (buffersCopied > 0) buffer.enabled = true;
      
      /* Report success to caller */
      return true;
      }

   /* Render all streams in channel into buffer */
   for (int i=0; i<sources.size(); i++)
      {
      /* Reset rendering status indicator */
      tempBuf1.enabled = false;      

      /* Get audio source */
      final AudioSettings source = (AudioSettings)sources.get(i);

      /* If there is no source, skip it */
      if (source == null) continue;
      
      /* Reset rendering status indicator */
      tempBuf1.enabled = false;
      
      /* Render segment to buffer */
      int buffersCopied = 0;
      // A negative count ends the whole render with false, leaving the mix made so far in buffer.
      if ((buffersCopied = source.processSamples(tempBuf1.values, 
         startTime, endTime, this.leftGain, this.rightGain, bouncing)) < 0)
         {
         /* Quit to caller indicating failure */
         return false;
         }
      if (buffersCopied > 0) tempBuf1.enabled = true;

      /* If there is no data to render for this source, skip it */
      if (!tempBuf1.enabled) continue;

      /* Add segment to mix */
      buffer.enabled = true;
      final int[] valuesa = tempBuf1.values;
      final int[] valuesb = buffer.values;
      final int sourceChannelCount = source.getAudioFormat().getChannels();
      // Each pass handles one interleaved stereo frame of the mix. The source index
      // sourceChannelCount * j / 2 equals j for a stereo source and j / 2 for a mono one. For
      // example, at j = 6 a mono source gives valuesa[3] to both sides, while a stereo source
      // gives valuesa[6] to the left and valuesa[7] to the right.
      for (int j=0; j<bufferSize; j+=2)
         {
         /* Obtain simulated stereo sample from channel sample */
         int currSample = valuesa[sourceChannelCount * j / 2];

         /* Add sample from left channel */
         valuesb[j] = Math.min(Math.max(valuesb[j] +
            currSample, Integer.MIN_VALUE), Integer.MAX_VALUE);
         
         /* If source is stereo, fetch data from next element in array */
         if (sourceChannelCount == 2) currSample = valuesa[j+1];

         /* Add sample to right channel */
         valuesb[j+1] = Math.min(Math.max(valuesb[j+1] +
            currSample, Integer.MIN_VALUE), Integer.MAX_VALUE);
         }
      }

   /* Skip effects from 30 seconds on, if requested */
   if (limitTo30Seconds && !(buffer.startValue < 30)) return true;

   /* Refresh cache of effects */
   refreshActiveEffects();

   /* For each effect associated with channel */
   if (activeEffects != null) for (int i=0; i<activeEffects.length; i++)
      {
      /* If the effect type needs a side-chain signal, skip it */
      if (activeEffects[i].getEffect().allowsSideChaining()) continue;

      /* Get the effect */
      final Track2 currEffect = activeEffects[i];

      /* If effect should be skipped, skip it */
      if (currEffect.getFlag()) continue;

      /* If no audio was rendered, skip rendering */
      if (!buffer.enabled && !currEffect.getEffect().hasData()) continue;
      
      /* Apply effects */
      if (!currEffect.getEffect().apply(buffer.values,
         buffer.values, format.getChannels(), currEffect.getMode(),
         format.getSampleRate(), buffer.startValue, 
         currEffect.getLeftVolume(), currEffect.getRightVolume(),
         currEffect.getPrimaryPath(), currEffect.getSecondaryPath(),
         currEffect.getInPoint(), currEffect.getOutPoint())) return false;
      }
      
   /* Report success to caller */
   return true;
   } // synchronized
   finally
   {
   /* Unsynchronize access to rendering */
   renderLock.unlock();
   }
   }

/** Obtains the events of the first MIDI source at a given time
  @param seconds the time, in seconds
  @return the events in the channel playback
 **/
public final EventSnapshot getPointAt(double seconds)
   {
   /* Get pointer to first MIDI source */
   for (int i=0; i<sources.size(); i++)
      {
      // Only the first MidiPlayer source is asked. The result is null when the channel has none.
      if (sources.get(i) instanceof MidiPlayer)
         return ((MidiPlayer)sources.get(i)).getEventsAt(seconds);
      }
      
   /* Report failure to find MIDI source to caller */
   return null;
   }

/** Returns the maximum latency for this channel
  @return the maximum latency for this channel
 **/
public final double getMaxLatency()
   {
   /* Calculate maximum latency */
   double maxLatency = 0;
   for (int i=0; i<sources.size(); i++)
      {
      if (sources.get(i) != null)
         {
         maxLatency = Math.max(maxLatency, ((AudioSettings)sources.get
            (i)).getEndTime());
         }
      }

   /* Report to caller */
   return maxLatency;
   }

/** Prepares the current set of effects for processing
  @param sampleRate the current sample rate
  @param blockSize the current block size
  @return true on success, false otherwise
 **/
public final boolean prepare(float sampleRate, int blockSize)
   {
   /* Reset list of aux sends */
   auxSends.setSize(0);

   /* Refresh all audio streams in use */
   for (int j=0; j<sources.size(); j++)
      {
      ((AudioSettings)sources.get(j)).refresh();
      }

   /* Refresh all effects and flush renderers */
   for (int j=0; j<effects.size(); j++)
      {
      /* Update sample rate and block */
      if (((Track2)effects.get(j)).getEffect()
         instanceof VSTEffect)
         {
         ((VSTEffect)((Track2)effects.get(j)).
            getEffect()).sampleRate = sampleRate;
         ((VSTEffect)((Track2)effects.get(j)).
            getEffect()).blockSize = blockSize;
         }
         
      /* Prepare the effect for playback */
      if (!((Track2)effects.get(j)).startPlayback())
         {
         /* Report failure to caller */
         return false;
         }
      }

   /* Refresh active effects */
   refreshActiveEffects();

   /* Report success to caller */
   return true;
   }
   
/** Flushes effects held in the channel
 **/
public final void flushEffects()
   {
   /* Apply effects */
   for (int i=0; i<effects.size(); i++)
      {
      /* Get the effect */
      final Track2 currEffect = (Track2)effects.get(i);
      
      /* Stop currently playing effects */
      currEffect.stopPlayback();
      }
   }

/** Resets state of progress-related attributes in the audio stream
  @param seconds the new time, in seconds
 **/
public final void setStreamPosition(double seconds)
   {
   /* Resync streams at correct location */
   if (audioStream != null)
      audioStream.resetPeaks(seconds);
   }

/** Clears the file the channel exported to
 **/
public final void clearExportTarget()
   {
   exportFile = null;
   exportStream = null;
   }
   
/** Deletes a source from the channel
  @param index the index of the source to delete
 **/
public final void removeSourceAt(int index)
   {
   /* Verify input range */
   if (index < 0 || index >= sources.size())
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { -4089700456292416277L, -25714117221751963L, 1883225957479688423L,
           -4545345940184782845L, 4875887854399508492L, 2639727493312914510L,
           1287320758379780777L }
         ).toString());
      return;
      }

   /* Remove the source from the list and return successfully */
   sources.remove(index);
   }
   
/** Removes a source from the channel
  @param deleteTarget the source to delete
 **/
public final void removeSource(AudioSettings deleteTarget)
   {
   /* Remove the source from the list and return successfully */
   sources.remove(deleteTarget);
   }
   
/** Stops any bounce in progress and removes the bounce file
  @return false if the bounce stream could not be closed, true otherwise
 **/
@Override
public final boolean release()
   {
   /* If there is a bounce in progress, stop it */
   if (bouncing)
      {
      /* Stop bounce */
      stopRequested = true;
      final Thread bounceThread;
      (bounceThread = new Thread(new StatusPoller(this))).setName(
         new LongStringDecoder(new long[] 
         { 1083153268839979106L, -1843133015293029796L, -5576575065641743591L }
         ).toString());
      bounceThread.start();
      
      /* Wait for thread to finish */
      try
         {
         bounceThread.join();
         }
      catch (InterruptedException ie)
         {
         // An interrupted wait is only logged, and the stream is still closed below.
         ErrorLog.logMessage(new LongStringDecoder(new long[] 
            { -7277424356840384245L, 1143379546111605576L, 6382344202241463725L,
              1170856199065776256L, -4350429088110170537L }
            ).toString() + ie);
         }
      }
   
   /* Close the bounce file if it remains open */
   if (bounceStream != null)
      {
      /* Close the stream */
      try
         {
         bounceStream.close();
         }
      catch (IOException ie)
         {
         ErrorLog.logMessage(new LongStringDecoder(new long[] 
            { -7277424356840384245L, 1143379546111605576L, 6382344202241463725L,
              1170856199065776256L, -4350429088110170537L }
            ).toString() + ie);
         // If close fails, bounceStream stays set and the file is kept.
         return false;
         }
   
      /* Delete the channel stream file */
      final File bounceFile = new File(bounceStream.getLabel());
      bounceStream = null;
      if (bounceFile.exists() && !bounceFile.delete())
         {
         ErrorLog.logMessage(new LongStringDecoder(new long[] 
            { -4671443340215323614L, -7047454001136961716L, -9189851443603787702L,
              991388514669028679L, -4308984822476405361L, 5725426924371172321L,
              -1546260625789828141L, -6617280690891829413L, 7172095840200335181L }
            ).toString());
         }
      }

   /* Report success to caller */
   return true;
   }
   
/** Updates cache of active effects for channel
 **/
private void refreshActiveEffects()
   {
   /* Synchronize access */
   stateLock.lock();
   try
      {
      /* If there are no effects, clear the cache */
      if (effects.size() <= 0)
         {
         /* Reset cache of active effects */
         activeEffects = null;
         }
      else
         {
         /* Ensure array size is correct */
         if (activeEffects == null)
            {
            activeEffects = new Track2[effects.size()];   
            }

         /* Ensure array size is correct */
         if (activeEffects.length != effects.size())
            {
            activeEffects = new Track2[effects.size()];   
            }
         
         /* Update cache of active effects */
         for (int i=0; i<activeEffects.length; i++)
            activeEffects[i] = (Track2)effects.get(i);
         }
      } // synchronized
   catch (Exception e)
      {
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { -7289616008995142469L, 9133128417833739966L, 8749413918949173843L,
           9186915484165014203L, 9208052630867193863L, -1550583908791777946L }
         ).toString() + e);
      }
   finally {stateLock.unlock();}
   }

/**
 * This renders the whole channel into bounceStream at the playback format. bouncing is true while
 * it runs and is set false on every exit. The first call creates the stream, and later calls seek
 * to the data start and overwrite it.
 */
public final boolean bounceToFile
   (AudioFormat playbackFormat, String exportFormat,
    ListenerHolder pbPanel, double longestBuffer, IntSegment tempBuffer, 
    IntSegment silenceBuffer, boolean updateStatus)
   {
   /* Indicate a bounce is under way */
   bouncing = true;

   /* Bounce data */
   try
      {
      /* Initialize the stream */
      if (bounceStream == null)
         {
         try
            {
            this.bounceStream = new AudioClipStream
               (exportFormat, new LongStringDecoder(new long[] 
               { 3671144840691561721L, 6347121845496291456L }
               ).toString(), true,
               playbackFormat);
            bounceStream.setStartTime(0);
            } // try
         catch (IOException ie)
            {
            ErrorLog.logMessage(new LongStringDecoder(new long[] 
               { -8108813285663518644L, 943896846510853942L, -4191905841509111326L,
                 4630235042154675780L, 8240290881164645149L, 3027254459365093455L }
               ).toString()
               + ie);
            bouncing = false;
            return false;
            } // catch
         } // try
      else
         {
         /* Seek back to the start of the data */
         try
            {
            bounceStream.seek(bounceStream.getDataStart());
            } // try
         catch (IOException ie)
            {
            ErrorLog.logMessage(new LongStringDecoder(new long[] 
               { -8108813285663518644L, 943896846510853942L, -4191905841509111326L,
                 4630235042154675780L, 8240290881164645149L, 3027254459365093455L }
               ).toString()
               + ie);
            bouncing = false;
            return false;
            } // catch
         } // else
      
      /* Update file sizes */
      final double bounceBuffer = getMaxLatency();
      // The duration and the byte count are reset before writing, so a reused stream starts from
      // zero.
      bounceStream.setSourceDuration(bounceBuffer);
      bounceStream.setBytesWritten(0L);
      
      /* Create the mix and delta buffers */
      final IntSegment buffer = new IntSegment();
      buffer.setSize(silenceBuffer.size);
      buffer.startValue = 0;
      // The block length is a duration in seconds, not an end time: samples / (rate * channels).
      // For example, 4096 ints at 44100 Hz stereo give 4096 / 88200, about 0.0464 s. The loop
      // passes it to renderBlock as its endTime argument and adds it to startValue after every
      // block.
      buffer.endValue = buffer.size / ((double)playbackFormat.getSampleRate() *
         playbackFormat.getChannels());
      final IntSegment deltaBuffer = new IntSegment();
      deltaBuffer.setSize(silenceBuffer.size);
      deltaBuffer.startValue = 0;
      deltaBuffer.endValue = deltaBuffer.size / 
         ((double)playbackFormat.getSampleRate() *
         playbackFormat.getChannels());
      tempBuffer.startValue = 0;
      
      /* Export the channel buffer */
      final byte[] exportBuffer = new byte[
         buffer.size * 
         playbackFormat.getSampleSizeInBits() / 8];
      double updateAmount = 0;

      /* Start playback for all effects */
      for (int i=0; i<effects.size(); i++)
         {
         ((Track2)effects.get(i)).startPlayback();
         }
         
      /* For the duration of the file */
      while ((buffer.startValue < bounceBuffer) && !stopRequested)
         {
         /* Render a block of data from each stream */
         if (!renderBlock(buffer, deltaBuffer, playbackFormat,
            buffer.startValue, buffer.endValue,
            false, tempBuffer, silenceBuffer))
            {
            ErrorLog.logMessage(new LongStringDecoder(new long[] 
               { 1517545063228301296L, -1795216531422954974L, -9149688344513102121L,
                 477412576240206948L, 2916303124265354080L, -8389133716663130509L,
                 -7672012923960961197L }
               ).toString());
            bouncing = false;
            return false;
            }
      
         /* Convert buffer to byte array of correct format */
         final int bufferSize = buffer.capacity;
         final int[] values = buffer.values;
         // Mix values are scaled as fractions of Integer.MAX_VALUE. For 8 bits the result is
         // offset by 128, so silence becomes 128 and full scale becomes 255.
         if (playbackFormat.getSampleSizeInBits() == 8)
            {
            for (int j=0; j<bufferSize; j+=2)
               {
               exportBuffer[j] = (byte)((int)((float)values[j] / 
                  Integer.MAX_VALUE * 127) + 128);
               exportBuffer[j+1] = (byte)((int)((float)values[j+1] /
                  Integer.MAX_VALUE * 127) + 128);
               }
            }
         else if (playbackFormat.getSampleSizeInBits() == 16)
            {
            // Sixteen-bit output is little-endian, two bytes per sample, so j << 1 is the byte
            // offset of frame j. For example, a mix value of half of Integer.MAX_VALUE writes
            // about 16383.
            for (int j=0; j<bufferSize; j+=2)
               {
               float co = (float)values[j] / Integer.MAX_VALUE * 
                  Short.MAX_VALUE;
               exportBuffer[j<<1] = (byte)(int)co;
               exportBuffer[(j<<1) + 1] = (byte)((int)co >>> 8);
               co = (float)values[j+1] / Integer.MAX_VALUE *
                  Short.MAX_VALUE;
               exportBuffer[(j<<1) + 2] = (byte)(int)co;
               exportBuffer[(j<<1) + 3] = (byte)((int)co >>> 8);
               }
            }
         else if (playbackFormat.getSampleSizeInBits() == 24)
            {
            // Twenty-four-bit output scales to 8388607 and writes three little-endian bytes per
            // sample, so frame j starts at byte j * 3.
            for (int j=0; j<bufferSize; j+=2)
               {
               /* Temporarily store sample in utility int */
               float co = (float)values[j] / Integer.MAX_VALUE *
                  8388607.0F;
               exportBuffer[j*3] = (byte)(int)co;
               exportBuffer[j*3 + 1] = (byte)((int)co >>> 8);
               exportBuffer[j*3 + 2] = (byte)((int)co >>> 16);
               co = (float)values[j+1] / Integer.MAX_VALUE *
                  8388607.0F;
               exportBuffer[j*3 + 3] = (byte)(int)co;
               exportBuffer[j*3 + 4] = (byte)((int)co >>> 8);
               exportBuffer[j*3 + 5] = (byte)((int)co >>> 16);
               }
            }
         else if (playbackFormat.getSampleSizeInBits() == 32)
            {
            // Thirty-two-bit output stores the float fraction in [-1, 1] by its IEEE bits, four
            // little-endian bytes per sample, starting at byte j << 2.
            for (int j=0; j<bufferSize; j+=2)
               {
               /* Temporarily store sample in utility int */
               float co = (float)values[j] / Integer.MAX_VALUE;
               int tempint = Float.floatToIntBits(co);
               exportBuffer[j<<2] = (byte)tempint;
               exportBuffer[(j<<2) + 1] = (byte)(tempint >>> 8);
               exportBuffer[(j<<2) + 2] = (byte)(tempint >>> 16);
               exportBuffer[(j<<2) + 3] = (byte)(tempint >>> 24);
               co = (float)values[j+1] / Integer.MAX_VALUE;
               tempint = Float.floatToIntBits(co);
               exportBuffer[(j<<2) + 4] = (byte)tempint;
               exportBuffer[(j<<2) + 5] = (byte)(tempint >>> 8);
               exportBuffer[(j<<2) + 6] = (byte)(tempint >>> 16);
               exportBuffer[(j<<2) + 7] = (byte)(tempint >>> 24);
               }
            }
            
         /* Write data to file */
         if (!bounceStream.writeData(exportBuffer, exportBuffer.length))
            {
            ErrorLog.logMessage(new LongStringDecoder(new long[] 
               { -7823675504510778746L, -5534536152770980086L, 1534522013652983015L,
                 8319680232304133453L, -2562337390138456944L, 9016152026856619540L,
                 5010538678421142832L, 6609162486671972013L }
               ).toString());
            bouncing = false;
            return false;
            }
         
         /* Update playback status */
         updateAmount += buffer.endValue;
         if (updateStatus && pbPanel.listener != null)
            {
            if (updateAmount > 1)
               {
               pbPanel.listener.setRange(0, (int)longestBuffer);
               pbPanel.listener.setValue(pbPanel.listener.getValue() +
                  (int)updateAmount);
               updateAmount -= (int)updateAmount;
               }
            }

         /* Advance iteration */
         buffer.startValue += buffer.endValue;
   
         /* Keep the other buffers in step */
         deltaBuffer.startValue = 
            buffer.startValue;
         tempBuffer.startValue = 
            buffer.startValue;
         } // for
      
      /* Finish the stream */
      if (!bounceStream.writeHeader())
         {
         ErrorLog.logMessage(new LongStringDecoder(new long[] 
            { -3994965567202115306L, -7242146724509087060L, 6923879552927001318L,
              -5577626267903625325L, 383326654559875717L, -117568607558337849L,
              -5956036809872692925L, 8279769676132407065L }
            ).toString());
         bouncing = false;
         return false;
         }

      /* Verify that file is now valid */
      if (!bounceStream.checkFormat())
         {
         ErrorLog.logMessage(new LongStringDecoder(new long[] 
            { -1448028847720473136L, -3331662587205646637L, -6867221164291498898L,
              3354691494517650362L, 4061145780645078073L, -2680499950032967428L,
              -416758980838398327L }
            ).toString());
         bouncing = false;
         return false;
         }

      /* Verify the stream's format, read from the file's outer chunk */
      bounceStream.rewind();
      if (bounceStream.readFormat() != 0)
         {
         ErrorLog.logMessage(new LongStringDecoder(new long[] 
            { -369537486847984439L, -2815572229367148380L, -7790488872342382122L,
              -2626846712881551479L, -4934743761949896341L, 6784654166695657114L,
              -1520096660120036348L }
            ).toString());
         bouncing = false;
         return false;
         }

      /* Stop playback on all effects */
      for (int i=0; i<effects.size(); i++)
         {
         ((Track2)effects.get(i)).stopPlayback();
         }
      } // try
   catch (Exception e)
      {
      /* Report failure */
      ErrorLog.logMessage(new LongStringDecoder(new long[] 
         { -8297597036409582358L, 5685728069850366001L, -425564865469791077L,
           -8833285229428603179L, -5605919242951145440L, -5683406349899517303L }
         ).toString() + e);
      bouncing = false;
      return false;
      }

   /* Set indicator of whether a bounce is under way to inactive */
   bouncing = false;
   
   /* Report success to caller */
   return true;
   }   
}
