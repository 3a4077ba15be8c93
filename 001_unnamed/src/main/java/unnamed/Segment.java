/*
 * Plain data record of two int indices, a long duration and optional bounds.
 */
package unnamed;

public final class Segment {
   int startIndex = 0;
   int endIndex = 0;
   long duration = 0L;
   SegmentBounds bounds = null;
}
