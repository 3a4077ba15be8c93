/*
 * Reads a version word and skips the word after it. On IOException it logs and returns false, and
 * version stays unchanged if the first read failed.
 */
package unnamed;

import java.io.IOException;

public final class VersionReader {
  int version = 0;

  public final boolean read(BinaryReader br) {
    try {
      version = br.readWord();
      br.readWord();
      return true;
    }
    catch (IOException err) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {5903941823798107813L, -1564539327132657046L, -4898046498999091118L, -5468907240894116909L, 2388469411498706327L, -5551903916614502388L }).toString() + err);
      return false;
    }
  }
}
