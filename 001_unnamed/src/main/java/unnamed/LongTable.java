/*
 * Reads longs from an array field with bounds checks, logging a message instead of throwing.
 */
package unnamed;

public final class LongTable {
   long[] values = null;

   /**
    * A null array and an index outside 0 to length minus 1 both log a message and return 0, so
    * callers can't tell a stored 0 from a failed read.
    */
   public final long get(int index) {
      if (this.values != null) {
         if (index >= 0 && index < this.values.length) {
            return this.values[index];
         } else {
            ErrorLog.logMessage((new LongStringDecoder(new long[]{-4002157858264687785L, 8025424278648529142L, -3563387252898045163L, 6561334772672966203L, 5445457697561058933L, -3741671637228971340L, -5475760015812464061L})).toString());
            return 0L;
         }
      } else {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{-2242563660645896157L, -39170255861188333L, 1689155402829956489L, -471806204152905851L, 7201072965483626207L, -2936004713636021410L, -2230577370710412422L})).toString());
         return 0L;
      }
   }
}
