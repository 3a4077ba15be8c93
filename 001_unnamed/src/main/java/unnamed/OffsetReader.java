/*
 * Reads a word into position and a readSize value into size from a BinaryReader. On IOException it
 * logs the encoded message with the error and returns false, and position may already be set.
 */
package unnamed;

import java.io.IOException;

public final class OffsetReader {
  int position = 0;
  int size = 0;

  public final boolean read(BinaryReader br) {
    try {
      this.position = br.readWord();
      this.size = br.readSize();
      return true;
    }
    catch (IOException err) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {-2416529203540350452L, -3196834709465935570L, 656496686886562865L, -609810122222508992L, 6480942183374134693L, 4804648191142131798L, 5962266384305619054L }).toString() + err);
      return false;
    }
  }
}
