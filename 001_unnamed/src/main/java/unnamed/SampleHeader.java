/*
 * Reads a sample record: a 20-character name cut at its first NUL, four dwords stored as createdAt
 * through changedAt, a length dword, two bytes, a skipped word and a count word. read returns true
 * on success. On IOException it logs and returns false, and the getters expose length and count.
 */
package unnamed;

import java.io.IOException;

public final class SampleHeader {
  public String name = "";
  long createdAt = 0L;
  long modifiedAt = 0L;
  long accessedAt = 0L;
  long changedAt = 0L;
  public long length = 0L;
  byte flag = 0;
  int mode = 0;
  public int count = 0;

  public final boolean read(BinaryReader br) {
    try {
      this.name = br.readString(20);
      if (this.name.indexOf(0) >= 0) {
        this.name = this.name.substring(0, this.name.indexOf(0));
      }
      this.createdAt = br.readDword();
      this.modifiedAt = br.readDword();
      this.accessedAt = br.readDword();
      this.changedAt = br.readDword();
      this.length = br.readDword();
      this.flag = br.readByte();
      // Widening to int keeps the byte's sign, so a stored 0xFF gives -1.
      this.mode = br.readByte();
      br.readWord();
      this.count = br.readWord();
      return true;
    }
    catch (IOException err) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {-4676704414594410227L, -6499359593537581130L, 7313941400906963061L, 3341343058981731701L, -274214335724011292L, 7224669025787209182L }).toString() + err);
      return false;
    }
  }

  public final long getLength() {
    return this.length;
  }

  public final int getCount() {
    return this.count;
  }
}
