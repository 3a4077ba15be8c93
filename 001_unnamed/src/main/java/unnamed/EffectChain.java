package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A chain of effects.
 * The effects in the chain are actually {@link EffectInterface} objects.
 */
public final class EffectChain implements Persistable {
  float         volume;
  float         pan;
  /**
   * The effects that make up this chain
   */
  public Vector<Track2> effects;
  String        name;
  IntSegment    settings;
  /**
   * Null until setSlotCount runs; reset and insertSlot read its length and will throw before then,
   * while moveUp and moveDown return early.
   */
  boolean[]     slots          = null;
  private float lastVolume;
  private float lastPan;
  ReentrantLock lock;
  /**
   * Shared by every chain, not stored per instance.
   */
  public static byte version = 0;

  /**
   * Constructor
   */
  public EffectChain() {
    this.settings = new IntSegment();
    this.volume = 0.0f;
    this.pan = 0.0f;
    this.effects = new Vector<Track2>(0);
    this.name = "";
    // The last values are the baseline that setVolume and setPan compare against before recording
    // history.
    this.lastVolume = this.volume;
    this.lastPan = this.pan;
    this.lock = new ReentrantLock();
  }

  /**
   * Resets the slots, volume, pan, and effects for this chain.
   */
  public final void reset() {
    // Every slot is marked true again, the same state setSlotCount gives.
    for (int i = 0; i < this.slots.length; i++)
      this.slots[i] = true;
    this.volume = 0.0f;
    this.pan = 0.0f;
    this.effects.removeAllElements();
    this.lastVolume = this.volume;
    this.lastPan = this.pan;
  }

  /**
   * Inserts a slot at the given index
   * @param index - the location to insert the slot
   */
  public final void insertSlot(final int index) {
    // An out-of-range index is logged but still used, clamped by the next line.
    if (index < 0 || index > this.slots.length - 1) {
      ErrorLog
          .logMessage(new LongStringDecoder(new long[] {-6935242810024272800L,7040182594755894668L,8854490964954749606L,2223319343390474989L,-4654382066242103636L,3591013328565592309L,4457417378366810803L,6111428560782983263L})
              .toString());
    }
    // The clamp stops at the last existing index, so no index can append at the end; with 3 slots,
    // index 7 inserts at 2.
    final int min = Math.max(Math.min(index, this.slots.length - 1), 0);
    // An empty slot array gives a min of 0, so the new slot becomes the only one.
    final boolean[] newslots = new boolean[this.slots.length + 1];
    for (int i = 0; i < min; i++)
      newslots[i] = this.slots[i];
    // The new slot is false while the slots that shift right keep their values.
    newslots[min] = false;
    for (int i = min + 1; i < newslots.length; i++)
      newslots[i] = this.slots[i - 1];
    this.slots = newslots;
  }

  /**
   * Sets the number of slots for this effect chain.
   * All slots are set to true.
   * @param count - the number of slots total
   */
  public final void setSlotCount(final int count) {
    this.slots = new boolean[count];
    for (int i = 0; i < count; i++)
      this.slots[i] = true;
  }

  /**
   * Gets the slots of this effect chain.
   * @return the slots
   */
  public final boolean[] getSlots() {
    return this.slots;
  }

  /**
   * Returns the settings for this effect chain
   * @return the settings
   */
  public final IntSegment getSettings() {
    return this.settings;
  }

  /**
   * Returns the setting values for this effect chain
   * @return the setting values
   */
  public final int[] getSettingValues() {
    return this.settings.values;
  }

  /**
   * Sets the volume for this effect chain
   * @param value - the volume; a message is logged and the value clamped if it goes beyond an absolute magnitude of 40
   * @param silent - whether a change from the last volume will be recorded historically
   */
  public final void setVolume(final float value, final boolean silent) {
    if (value < -40.0f || value > 40.0f) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {-6648366208579321096L,-8374885461023164453L,-2306062035532403242L,8094971707631012319L,-4534808497526366194L,3088212780832807610L,8606591830580091274L}).toString());
    }
    // Clamping happens first, and the history branch below stores the clamped value too.
    this.volume = Math.max(Math.min(value, 40.0f), -40.0f);
    // The recorded change goes from lastVolume to the new value, and with silent false lastVolume
    // is left as it was.
    if (this.lastVolume != value && silent) {
      // The old volume is put back briefly so the history entry captures the state before the
      // change.
      this.volume = this.lastVolume;
      ErrorLog.pushHistory(new Object[] {this}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6413316051724380953L,-5212417392455229631L,-109985430112633821L,6209891231529641854L}).toString()),(byte)0, 0, null);
      this.volume = Math.max(Math.min(value, 40.0f), -40.0f);
      this.lastVolume = this.volume;
    }
  }

  /**
   * Sets the pan for this effect chain
   * @param value - the pan value in the range of [-1,1]
   * @param silent - whether a change from the last pan will be recorded historically
   */
  public final void setPan(final float value, final boolean silent) {
    if (value < -1.0f || value > 1.0f) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {8640857861286880024L,-5706129456155218647L,-7434325555590790295L,-1097987500513305799L,-7444978373875622991L,5585133416763801906L,-5040390358802822254L}).toString());
    }
    // Clamped to [-1,1]; as in setVolume, the history branch stores the clamped value.
    this.pan = Math.max(Math.min(value, 1.0f), -1.0f);
    if (this.lastPan != value && silent) {
      // The old pan is put back briefly so the history entry captures the state before the change.
      this.pan = this.lastPan;
      ErrorLog.pushHistory(new Object[] {this}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7918425099763536703L,8711539616852276284L,-1726560842216008065L}).toString()),(byte)0, 0, null);
      this.pan = Math.max(Math.min(value, 1.0f), -1.0f);
      this.lastPan = this.pan;
    }
  }

  /**
   * Returns the effects for this chain
   * @return the effects
   */
  public final Vector<Track2> getEffects() {
    return this.effects;
  }

  @Override
  public final boolean saveTo(final WriteInterface out) {
    try {
      out.writeString(this.name);
      out.writeFloat(this.volume);
      out.writeFloat(this.pan);
      // The count comes first so loadFrom knows how many name and effect records follow.
      out.writeInt(this.effects.size());
      for (int i = 0; i < this.effects.size(); i++) {
        // Each effect is tagged with its lowercased class name; loadFrom matches entries against
        // the same form.
        out.writeString(this.effects.get(i).getEffect().getClass().getCanonicalName().toLowerCase());
        this.effects.get(i).saveTo(out);
      }
      return true;
    }
    catch (final IOException except) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {4216841256843923157L,4539644222127101144L,-5885987216730085915L,5810237193329155740L,7349686480502480688L}).toString() + except);
      return false;
    }
  }

  @Override
  public final boolean loadFrom(final ReadInterface in) {
    try {
      this.name = in.readString();
      // Loaded values skip the clamps in setVolume and setPan, and become the new lastVolume and
      // lastPan.
      this.volume = in.readFloat();
      this.pan = in.readFloat();
      this.lastVolume = this.volume;
      this.lastPan = this.pan;
      final int numeffects = in.readInt();
      // Effects are appended to any already present; reset is not called first.
      for (int i = 0; i < numeffects; i++) {
        final String canonical = in.readString();
        boolean search = true;
        // The first entry whose class name matches is used; with no match the effect's own data
        // cannot be read, so loading stops and fails.
        for (int iter = 0; iter < ErrorLog.pending.size()
            && search; iter++) {
          final PluginEntry plugin = (PluginEntry) ErrorLog.pending.get(iter);
          if (canonical.equals(plugin.primaryConstructor.getDeclaringClass().getCanonicalName().toLowerCase())) {
            final ClassLoader loader = plugin.loader;
            Class<?> effect = loader.loadClass(plugin.primaryConstructor.getName());
            // The effect class needs a public no-argument constructor, or loading fails with the
            // caught exceptions.
            EffectInterface proceffect=(EffectInterface)effect.getConstructor((java.lang.Class<?>[])null).newInstance((java.lang.Object[])null);
            // The new effect takes the language currently selected in the lookup table.
            proceffect.setLanguage((String) XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));
            final Track2 iface = new Track2(proceffect,plugin);
            iface.loadFrom(in);
            this.effects.add(iface);
            search = false;
          }
        }
        if (search) {
          return false;
        }
      }
      return true;
    }
    catch (IOException | ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException
        | InstantiationException | NoSuchMethodException except) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {5275338626733520694L,-3398802555756426933L,5504338359905430338L,6142126939906293637L,-4600374924181633021L}).toString() + except);
      return false;
    }
  }
  
  @Override
  public final boolean release() {
    return true;
  }

  /**
   * Moves an effect slot up
   * @param id - the id of the effect slot
   */
  public final void moveUp(final int id) {
    // Swaps a slot with the one before it; the first index and out-of-range ids are ignored.
    if (this.slots == null) return;
    if (id <= 0) return;
    if (id >= this.slots.length) return;
    boolean temp;
    temp = this.slots[id - 1];
    this.slots[id - 1] = this.slots[id];
    this.slots[id] = temp;
  }

  /**
   * Moves an effect slot down
   * @param id - the id of the effect slot
   */
  public final void moveDown(final int id) {
    // Swaps a slot with the one after it; the last index cannot move down.
    if (this.slots == null) return;
    if (id < 0) return;
    if (id >= this.slots.length - 1) return;
    boolean temp;
    temp = this.slots[id + 1];
    this.slots[id + 1] = this.slots[id];
    this.slots[id] = temp;
  }
}
