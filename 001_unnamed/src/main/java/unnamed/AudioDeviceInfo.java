/*
 * Keeps a copy of an audio device's description, name, vendor and version, plus an index and a
 * mode, and saves and loads them through the Persistable calls. copyFrom fills the four text
 * fields from another AudioDeviceInfo, a javax.sound Mixer.Info or an AsioDriverInfo. equalsInfo
 * compares against the same three source types with the same field mapping, so an object filled by
 * copyFrom from a source compares equal to that source. Index and mode are left out of both
 * copyFrom and equalsInfo.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.sound.asio.AsioDriverInfo;

import java.io.IOException;

import javax.sound.sampled.Mixer;

public class AudioDeviceInfo implements Persistable {

  // ==================================================
  // members

  public String description;
  public String name;
  public String vendor;
  public String version;

  /**
   * Package-private position; setIndex keeps it at zero or above, while loadFrom stores whatever
   * integer it reads.
   */
  int index;
  /**
   * Public mode value; setMode admits only 0, 1 or 2, but direct assignment and loadFrom bypass
   * that check.
   */
  public int mode;

  public final String getDescription() {
    return this.description;
  }

  public final String getName() {
    return this.name;
  }

  public final String getVendor() {
    return this.vendor;
  }

  public final String getVersion() {
    return this.version;
  }

  // ==================================================
  // constructors

  public AudioDeviceInfo() {
    this.description = "";
    this.name = "";
    this.vendor = "";
    this.version = "";
    this.index = 0;
    this.mode = 0;
  }

  // ==================================================
  // methods

  public final void copyFrom(Object ti) {
    // ti must be non-null because getClass is called on it; the exact-class test does not match a
    // subclass of AudioDeviceInfo, whereas Mixer.Info below is matched with instanceof and so
    // accepts subclasses.
    if (ti.getClass() == AudioDeviceInfo.class) {
      AudioDeviceInfo di = (AudioDeviceInfo) ti;
      this.description = di.description;
      this.name = di.name;
      this.vendor = di.vendor;
      this.version = di.version;
    } else if (ti instanceof Mixer.Info) {
      Mixer.Info di = (Mixer.Info) ti;
      this.description = di.getDescription();
      this.name = di.getName();
      this.vendor = di.getVendor();
      this.version = di.getVersion();
    } else if (ti.getClass() == AsioDriverInfo.class) {
      AsioDriverInfo di = (AsioDriverInfo) ti;
      // ASIO driver info has no description or vendor, so those become empty; the version joins
      // the driver and ASIO versions with a space, e.g. 3 and 2 give "3 2".
      this.description = "";
      this.name = di.getDriverName();
      this.vendor = "";
      this.version = di.getDriverVersion() + " " + di.getAsioVersion();
    } else {
      // Any other type only logs a message, and the current fields stay as they were.
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 532453574258284881L,
          8905675076779886072L, -5840742340626383063L, 4476192431254049969L,
          -742948368108457912L, 3978115059473134518L, 2281532301309540859L }).toString());
    }
  }

  public final void setIndex(int index) {
    // A negative index is logged and clamped to 0, e.g. setIndex(-5) stores 0.
    if (index < 0) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 2132433928162143758L,
          -3065472945311723096L, 1174119097601527938L, -1286773896536107758L,
          -4010220416668563126L, 6059327027681584474L, 3929422320922971719L }).toString());
      index = 0;
    }
    this.index = index;
  }

  public final void setMode(int mode) {
    // Values outside 0 to 2 are logged and replaced by 0 rather than kept.
    if (mode == 0 || mode == 1 || mode == 2) {
      this.mode = mode;
    } else {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 4799533059655481779L,
          -5014157233664919069L, -7104500264050816131L, -6037101005388370703L,
          -7276918562069257614L, 1236211965550105852L, -10703619338337309L }).toString());
      this.mode = 0;
    }
  }

  @Override
  public final boolean saveTo(WriteInterface out) {
    // Writes the four strings and then the two ints; loadFrom reads them back in this exact order,
    // so the two methods must change together.
    try {
      out.writeString(this.description);
      out.writeString(this.name);
      out.writeString(this.vendor);
      out.writeString(this.version);
      out.writeInt(this.index);
      out.writeInt(this.mode);
      return true;
    } catch (IOException ex) {
      // An IOException is logged with the exception appended and reported as false instead of
      // being thrown.
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -7227634981140040386L,
          -60859082811216867L, -5232536041496794448L, 3816846556777770871L,
          2061959934802097062L }).toString() + ex);
      return false;
    }
  }

  @Override
  public final boolean loadFrom(ReadInterface in) {
    try {
      // Each field is assigned as soon as it is read, so a failure partway through leaves earlier
      // fields updated and later ones unchanged before false is returned.
      this.description = in.readString();
      this.name = in.readString();
      this.vendor = in.readString();
      this.version = in.readString();
      this.index = in.readInt();
      this.mode = in.readInt();
      return true;
    } catch (IOException | ClassNotFoundException ex) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 6034842417681946781L,
          864267214121392380L, 8683149730145359770L, 8138734069272998413L,
          -6014469183333163536L }).toString() + ex);
      return false;
    }
  }

  @Override
  public final boolean release() {
    // Holds no resources, so there is nothing to free and it always reports success.
    return true;
  }

  /**
   * Uses copyFrom's mapping for each source type and returns false at the first differing field.
   */
  public final boolean equalsInfo(Object ti) {
    if (ti.getClass() == AudioDeviceInfo.class) {
      AudioDeviceInfo di = (AudioDeviceInfo) ti;
      if (!this.description.equals(di.description)) {
        return false;
      }
      if (!this.name.equals(di.name)) {
        return false;
      }
      if (!this.vendor.equals(di.vendor)) {
        return false;
      }
      if (!this.version.equals(di.version)) {
        return false;
      }
      return true;
    } else if (ti instanceof Mixer.Info) {
      Mixer.Info di = (Mixer.Info) ti;
      if (!this.description.equals(di.getDescription())) {
        return false;
      }
      if (!this.name.equals(di.getName())) {
        return false;
      }
      if (!this.vendor.equals(di.getVendor())) {
        return false;
      }
      if (!this.version.equals(di.getVersion())) {
        return false;
      }
      return true;
    } else if (ti.getClass() == AsioDriverInfo.class) {
      AsioDriverInfo di = (AsioDriverInfo) ti;
      // An AsioDriverInfo can only match when description and vendor are empty, which is how
      // copyFrom leaves them.
      if (!this.description.equals("")) {
        return false;
      }
      if (!this.name.equals(di.getDriverName())) {
        return false;
      }
      if (!this.vendor.equals("")) {
        return false;
      }
      if (!this.version.equals(di.getDriverVersion() + " " + di.getAsioVersion())) {
        return false;
      }
      return true;
    } else {
      // Unsupported types are logged and never count as equal.
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 9126875045806989448L,
          -8366525162340974327L, -5744898967545525537L, -3784599976674970940L,
          1456694085282909008L, 6868663118367328695L, -1056386452612009056L }).toString());
      return false;
    }
  }
}
