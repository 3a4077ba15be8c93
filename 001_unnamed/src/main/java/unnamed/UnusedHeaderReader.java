/*
 * Moves a BinaryReader past five words without keeping them, so later reads start after this
 * block. On IOException it logs the encoded message with the error and returns false.
 */
package unnamed;

import java.io.IOException;

public final class UnusedHeaderReader {
  public final boolean skipHeader(BinaryReader br) {
    try {
      br.readWord();
      br.readWord();
      br.readWord();
      br.readWord();
      br.readWord();
      return true;
    }
    catch (IOException err) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {-4537163748790859038L, -1040651888685237L, -4121409059813044991L, 1824959445123025136L, 1367490651738753672L, -2405325675928657165L, -7338323456419581539L }).toString() + err);
      return false;
    }
  }
}
