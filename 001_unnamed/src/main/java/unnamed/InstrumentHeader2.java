/*
 * Reads a fixed header from a BinaryReader: a 20-character name, then three word fields and three
 * dwords that are read and discarded. On IOException it logs the encoded message with the error
 * and returns false.
 */
package unnamed;

import java.io.IOException;

public final class InstrumentHeader2 {
  public String name = "";
  public int sampleRate = 0;
  public int channels = 0;
  int bits = 0;

  public final boolean read(BinaryReader br) {
    try {
      this.name = br.readString(20);
      // The name is cut at its first NUL and then loses trailing spaces, so "Bass  \0junk" becomes
      // "Bass".
      if (this.name.indexOf(0) >= 0) {
        this.name = this.name.substring(0, this.name.indexOf(0));
      }
      for (; this.name.length() > 0 &&
             this.name.charAt(this.name.length() - 1) == ' '; ) {
        this.name = this.name.substring(0, this.name.length() - 1);
      }
      this.sampleRate = br.readWord();
      this.channels = br.readWord();
      this.bits = br.readWord();
      br.readDword();
      br.readDword();
      br.readDword();
      return true;
    }
    catch (IOException err) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {3313430756632191713L, 3931638746312007362L, 8140277205895566621L, -2858640440190201742L, 1365238493740575841L, -4816206448163376878L }).toString() + err);
      return false;
    }
  }
}
