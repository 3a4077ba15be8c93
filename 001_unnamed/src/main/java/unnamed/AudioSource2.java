/*
 * Mutable holder for an audio format, a name, a Segment and three long positions. Values start at
 * zero or null, and the name starts empty. The setters store what they are given without checks,
 * so nothing here keeps start, current and end in order.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;

public class AudioSource2 {
   protected long startPosition = 0L;
   protected long endPosition = 0L;
   protected long currentPosition = 0L;
   protected Segment segment = null;
   protected AudioFormat format = null;
   protected String name = "";

   public final long getStartPosition() {
      return this.startPosition;
   }

   public final void setStartPosition(long startPosition) {
      this.startPosition = startPosition;
   }

   public final void setEndPosition(long endPosition) {
      this.endPosition = endPosition;
   }

   public final void setCurrentPosition(long currentPosition) {
      this.currentPosition = currentPosition;
   }

   public final void setSegment(Segment segment) {
      this.segment = segment;
   }

   public AudioFormat getAudioFormat() {
      return this.format;
   }

   public final void setFormat(AudioFormat format) {
      this.format = format;
   }

   /**
    * Returns the name stored by setName.
    */
   public String getLabel() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }
}
