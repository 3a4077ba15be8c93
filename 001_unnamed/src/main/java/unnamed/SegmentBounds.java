/*
 * Holds a start offset and an end offset, both starting at zero.
 */
package unnamed;

public final class SegmentBounds {
   long startOffset = 0L;
   long endOffset = 0L;

   public SegmentBounds(Segment segment) {
   }
}
