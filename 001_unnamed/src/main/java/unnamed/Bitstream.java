/*
 * Reads framed audio data from a byte stream. The constructor first copies any leading ID3 block,
 * then wraps the stream for pushback. Through the BitstreamReader methods a caller finds a 32-bit
 * sync word, loads a frame's bytes into byteBuffer, packs them into big-endian words and pulls bit
 * fields out in order. bufferLength, wordIndex and bitIndex are -1 until data is loaded.
 * resetState must run between frames, because getHeader parses only while bufferLength is -1.
 * unreadFrame works only before fillWordBuffer has run.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class Bitstream extends BitstreamBase implements BitstreamReader {
   /**
    * Scratch space for the bytes of a candidate header word in findSyncWord and isSyncWordAt.
    */
   private byte[] headerBytes;
   /**
    * headerFlag and headerMask are set together by setHeaderMask and used by isValidHeader
    * whenever syncMode is nonzero.
    */
   private boolean headerFlag;
   private int headerMask;
   /**
    * 433 words hold exactly the 1732 bytes of byteBuffer, so fillWordBuffer can pack a completely
    * full buffer.
    */
   private int[] bufferWords;
   /**
    * Byte count of the frame in byteBuffer. It is -1 after resetState, which is what makes
    * getHeader parse a new header.
    */
   private int bufferLength;
   /**
    * wordIndex and bitIndex are the read position for getBits; both stay -1 until fillWordBuffer
    * sets them to 0.
    */
   private int wordIndex;
   private int bitIndex;
   private byte[] byteBuffer;
   private final PushbackInputStream pushbackStream;
   /**
    * bitMasks[n] keeps the low n bits for n from 0 to 17, so getBits can return at most 17 bits
    * per call.
    */
   private final int[] bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071};
   private final FrameHeader header;
   private Crc16[] crcs;
   /**
    * The whole leading ID3 block including its 10-byte header, or null when the stream does not
    * start with one.
    */
   private byte[] id3Bytes;
   /**
    * True until the first header has been parsed and its frame data scanned by parseVbrHeader.
    */
   private boolean firstFrame;

   public Bitstream(InputStream stream) {
      this.headerBytes = new byte[4];
      this.bufferWords = new int[433];
      this.byteBuffer = new byte[1732];
      this.header = new FrameHeader();
      this.crcs = new Crc16[1];
      this.id3Bytes = null;
      this.firstFrame = true;
      // BufferedInputStream supports mark and reset, which checkForId3Block needs in order to peek
      // at the first bytes and rewind.
      stream = new BufferedInputStream(stream);
      this.checkForId3Block(stream);
      // The pushback capacity equals byteBuffer's size, so unreadFrame can return a whole loaded
      // frame to the stream.
      this.pushbackStream = new PushbackInputStream(stream, 1732);
      this.resetState();
   }

   public final FrameHeader readFrame() throws BitstreamException {
      FrameHeader frame = null;

      try {
         frame = this.getHeader();
         // Only the first frame read is scanned for info blocks; clearing the flag makes later
         // frames skip the scan.
         if (this.firstFrame) {
            this.parseVbrHeader(frame);
            this.firstFrame = false;
         }
      } catch (BitstreamException ex) {
         // Code 261 triggers one retry after resetState. Code 260, which findSyncWord raises when
         // the stream runs out, is swallowed, so frame stays null and null is returned. Any other
         // code is rethrown wrapped with the original as cause.
         if (ex.errorCode == 261) {
            try {
               this.resetState();
               frame = this.getHeader();
            } catch (BitstreamException retryEx) {
               if (retryEx.errorCode != 260) {
                  throw createErrorWithCause(retryEx.errorCode, retryEx);
               }
            }
         } else if (ex.errorCode != 260) {
            throw createErrorWithCause(ex.errorCode, ex);
         }
      }

      return frame;
   }

   private FrameHeader getHeader() throws BitstreamException {
      // Parses only after resetState; otherwise the header parsed earlier is returned unchanged.
      if (this.bufferLength == -1) {
         this.parseFrameHeader();
      }

      return this.header;
   }

   private void parseFrameHeader() throws BitstreamException {
      this.header.readHeader(this, this.crcs);
   }

   @Override
   public final void unreadFrame() throws BitstreamException {
      // Bytes go back only when a frame is loaded and fillWordBuffer has not yet run, since that
      // call sets both indices to 0.
      if (this.wordIndex == -1 && this.bitIndex == -1 && this.bufferLength > 0) {
         try {
            this.pushbackStream.unread(this.byteBuffer, 0, this.bufferLength);
         } catch (IOException ex) {
            throw createError(258);
         }
      }

   }

   public final void resetState() {
      // Marks that no frame data is loaded, so the next getHeader parses a fresh header.
      this.bufferLength = -1;
      this.wordIndex = -1;
      this.bitIndex = -1;
   }

   @Override
   public final boolean isSyncWordAt(int syncMode) throws BitstreamException {
      // Peeks up to four bytes and pushes back exactly as many as were read, leaving the stream
      // position unchanged; a failed unread is ignored.
      int read = this.readAvailable(this.headerBytes, 0, 4);
      int headerWord = this.headerBytes[0] << 24 & -16777216 | this.headerBytes[1] << 16 & 16711680
            | this.headerBytes[2] << 8 & '\uff00' | this.headerBytes[3] & 255;

      try {
         this.pushbackStream.unread(this.headerBytes, 0, read);
      } catch (IOException ex) {
         ;
      }

      boolean valid;
      // Only a full four-byte read is tested; an empty or short read is reported as valid.
      switch (read) {
         case 0:
            valid = true;
            break;
         case 4:
            valid = this.isValidHeader(headerWord, syncMode, this.headerMask);
            break;
         default:
            valid = true;
      }

      return valid;
   }

   @Override
   public final int findSyncWord(byte syncMode) throws BitstreamException {
      // Reads three bytes, then shifts in one byte per loop, so each test sees the latest four
      // bytes as a big-endian word. For example, bytes AA BB CC DD EE give AABBCCDD, then
      // BBCCDDEE. The matched bytes stay consumed, and running out of input raises code 260.
      int read = this.readAvailable(this.headerBytes, 0, 3);
      if (read != 3) {
         throw createErrorWithCause(260, (Throwable)null);
      } else {
         int headerWord = this.headerBytes[0] << 16 & 16711680 | this.headerBytes[1] << 8 & '\uff00'
               | this.headerBytes[2] & 255;

         do {
            int shifted = headerWord << 8;
            if (this.readAvailable(this.headerBytes, 3, 1) != 1) {
               throw createErrorWithCause(260, (Throwable)null);
            }

            headerWord = shifted | this.headerBytes[3] & 255;
         } while (!this.isValidHeader(headerWord, syncMode, this.headerMask));

         return headerWord;
      }
   }

   private boolean isValidHeader(int headerWord, int syncMode, int mask) {
      boolean valid;
      // Mode 0 needs only the top 11 bits set, since -2097152 is 0xFFE00000. Otherwise the masked
      // bits must equal headerMask, and bits 6 and 7 being both set must agree with headerFlag.
      if (syncMode == 0) {
         valid = (headerWord & -2097152) == -2097152;
      } else {
         valid = (headerWord & -521216) == mask && (headerWord & 192) == 192 == this.headerFlag;
      }

      // Three two-bit fields are then rejected: bits 10 to 11 equal to 3, bits 17 to 18 equal to
      // 0, and bits 19 to 20 equal to 1.
      if (valid) {
         valid = (headerWord >>> 10 & 3) != 3;
      }

      if (valid) {
         valid = (headerWord >>> 17 & 3) != 0;
      }

      if (valid) {
         valid = (headerWord >>> 19 & 3) != 1;
      }

      return valid;
   }

   @Override
   public final int readFrameData(int length) throws BitstreamException {
      // readFully zero-fills past the end of the stream, so the buffer always holds length bytes
      // while the returned count may be smaller. length must not exceed byteBuffer's 1732 bytes.
      int read = this.readFully(this.byteBuffer, 0, length);
      // New data invalidates the bit position until fillWordBuffer runs.
      this.bufferLength = length;
      this.wordIndex = -1;
      this.bitIndex = -1;
      return read;
   }

   @Override
   public final void fillWordBuffer() {
      byte[] bytes = this.byteBuffer;
      int length = this.bufferLength;

      // Packs bytes big-endian, four per word, using 0 for missing trailing bytes. For a 6-byte
      // frame, word 1 holds bytes 4 and 5 followed by two zero bytes.
      for(int index = 0; index < length; index += 4) {
         byte second = 0;
         byte third = 0;
         byte fourth = 0;
         byte first = bytes[index];
         if (index + 1 < length) {
            second = bytes[index + 1];
         }

         if (index + 2 < length) {
            third = bytes[index + 2];
         }

         if (index + 3 < length) {
            fourth = bytes[index + 3];
         }

         this.bufferWords[index / 4] = first << 24 & -16777216 | second << 16 & 16711680 | third << 8 & '\uff00' | fourth & 255;
      }

      this.wordIndex = 0;
      this.bitIndex = 0;
   }

   @Override
   public final int getBits(int count) {
      // end is the bit position just past the requested field, counted from the top of the current
      // word.
      int end = count + this.bitIndex;
      if (this.wordIndex < 0) {
         this.wordIndex = 0;
      }

      // The field fits in the current word, so it is shifted down to the low bits and masked;
      // reaching exactly bit 32 moves on to the next word.
      if (end <= 32) {
         int value = this.bufferWords[this.wordIndex] >>> 32 - end & this.bitMasks[count];
         this.bitIndex += count;
         if (this.bitIndex == 32) {
            this.bitIndex = 0;
            ++this.wordIndex;
         }

         return value;
      } else {
         // the requested bits span two words
         int low = this.bufferWords[this.wordIndex] & '\uffff';
         ++this.wordIndex;
         // Because count is at most 17, a spanning field starts at bitIndex 16 or later, so the
         // low 16 bits of this word plus the high 16 of the next cover it. Example: bitIndex 28
         // and count 8 give end 36, so combined is shifted right by 12 and masked with 255, and
         // bitIndex becomes 4.
         int combined = low << 16 & -65536 | (this.bufferWords[this.wordIndex] & -65536) >>> 16 & '\uffff';
         int value = combined >>> 48 - end & this.bitMasks[count];
         this.bitIndex = end - 32;
         return value;
      }
   }

   @Override
   public final void setHeaderMask(int mask) {
      // Bits 6 and 7 (value 192) are cleared from the stored mask and kept separately in
      // headerFlag, which is true only when both are set.
      this.headerMask = mask & -193;
      this.headerFlag = (mask & 192) == 192;
   }

   private int readFully(byte[] buffer, int offset, int length) throws BitstreamException {
      int total = 0;

      try {
         while(length > 0) {
            int read = this.pushbackStream.read(buffer, offset, length);
            // At end of stream the rest of the requested range is zero-filled and the loop stops;
            // total counts only the bytes actually read.
            if (read == -1) {
               while(length-- > 0) {
                  buffer[offset++] = 0;
               }
               break;
            }

            total += read;
            offset += read;
            length -= read;
         }

         return total;
      } catch (IOException ex) {
         // Any I/O failure while reading becomes a BitstreamException with code 258.
         throw createErrorWithCause(258, ex);
      }
   }

   private int readAvailable(byte[] buffer, int offset, int length) throws BitstreamException {
      int total = 0;

      try {
         // Unlike readFully, this leaves the rest of the buffer untouched at end of stream, so
         // callers must check the returned count.
         while(length > 0) {
            int read = this.pushbackStream.read(buffer, offset, length);
            if (read == -1) {
               break;
            }

            total += read;
            offset += read;
            length -= read;
         }

         return total;
      } catch (IOException ex) {
         throw createErrorWithCause(258, ex);
      }
   }

   private void checkForId3Block(InputStream stream) {
      int size = -1;

      try {
         // Marks the start so reset can return to it after up to ten bytes have been peeked.
         stream.mark(10);
         byte[] tag = new byte[4];
         // -10 makes size 0 when the ID3 marker is absent, so nothing is copied into id3Bytes.
         int tagSize = -10;
         stream.read(tag, 0, 3);
         // "ID3" marker
         if (tag[0] == 73 && tag[1] == 68 && tag[2] == 51) {
            stream.read(tag, 0, 3);
            stream.read(tag, 0, 4);
            // Each size byte adds seven bits, the ID3 synchsafe layout. For example, bytes 0, 0,
            // 2, 1 give 2*128+1 = 257, and adding the 10-byte header makes size 267.
            tagSize = (tag[0] << 21) + (tag[1] << 14) + (tag[2] << 7) + tag[3];
         }
         size = tagSize + 10;
      } catch (IOException ex) {
         ;
      } finally {
         try {
            // Rewinding to the start means the copied block below begins with the marker and
            // leaves the stream positioned just past the tag.
            stream.reset();
         } catch (IOException ex) {
            ;
         }

      }

      try {
         if (size > 0) {
            // A truncated tag yields fewer than size bytes, because readTagBytes stops at end of
            // stream.
            this.id3Bytes = readTagBytes(stream, size);
         }
      } catch (IOException ex) {
         ;
      }

      this.firstFrame = true;
   }

   private static byte[] readTagBytes(InputStream stream, int size) throws IOException {
      // Reads in chunks of at most 8192 bytes; the result is shorter than size if the stream ends
      // early.
      int chunkSize = Math.min(size, 8192);
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
      byte[] chunk = new byte[chunkSize];
      int remaining = size;
      while (remaining > 0) {
         int read = stream.read(chunk, 0, Math.min(remaining, chunk.length));
         if (read == -1) {
            break;
         }

         out.write(chunk, 0, read);
         remaining -= read;
      }

      return out.toByteArray();
   }

   // Reads the optional info blocks stored in the first frame's data.
   private void parseVbrHeader(FrameHeader frame) throws BitstreamException {
      byte[] buffer = this.byteBuffer;
      String tag = new LongStringDecoder(new long[]{2209307128132572990L, 3470758105443017465L}).toString();
      byte[] word = new byte[4];
      int offset;
      // The block's offset in byteBuffer depends on version and mode. It is 32 or 17 when version
      // is 1, and 17 or 9 otherwise, with the smaller value used when mode is 3.
      if (frame.version == 1) {
         if (frame.mode == 3) {
            offset = 17;
         } else {
            offset = 32;
         }
      } else if (frame.mode == 3) {
         offset = 9;
      } else {
         offset = 17;
      }

      try {
         System.arraycopy(buffer, offset, word, 0, 4);
         if (tag.equals(new String(word))) {
            frame.vbr = true;
            // A value of -1 marks the counts as absent until a flagged field supplies them.
            frame.vbrFrames = -1;
            frame.vbrBytes = -1;
            frame.vbrToc = new byte[100];
            byte[] flags = new byte[4];
            System.arraycopy(buffer, offset + 4, flags, 0, 4);
            int position = 8;
            // Each flag bit in the fourth flag byte adds a field in a fixed order, and position
            // tracks where the next field starts. Example: offset 32 with flags 3 reads the frame
            // count at byte 40 and the byte count at byte 44.
            if ((flags[3] & 1) != 0) {
               System.arraycopy(buffer, offset + 8, word, 0, 4);
               frame.vbrFrames = word[0] << 24 & -16777216 | word[1] << 16 & 16711680 | word[2] << 8 & '\uff00' | word[3] & 255;
               position += 4;
            }

            if ((flags[3] & 2) != 0) {
               System.arraycopy(buffer, offset + position, word, 0, 4);
               frame.vbrBytes = word[0] << 24 & -16777216 | word[1] << 16 & 16711680 | word[2] << 8 & '\uff00' | word[3] & 255;
               position += 4;
            }

            if ((flags[3] & 4) != 0) {
               System.arraycopy(buffer, offset + position, frame.vbrToc, 0, frame.vbrToc.length);
               position += frame.vbrToc.length;
            }

            if ((flags[3] & 8) != 0) {
               System.arraycopy(buffer, offset + position, word, 0, 4);
            }
         }
      } catch (ArrayIndexOutOfBoundsException ex) {
         // An offset past the end of byteBuffer becomes a BitstreamException instead of an
         // unchecked error.
         throw new BitstreamException(new LongStringDecoder(new long[]{8215088042106911364L, 6503663988585178106L, 5846346720395461093L, -6923575493589823294L}).toString(), ex);
      }

      String secondTag = new LongStringDecoder(new long[]{5472783018162413944L, -1348935967511397398L}).toString();

      try {
         // The second block is checked at fixed offset 32 regardless of version and mode, with its
         // byte count at 42 and frame count at 46. If both blocks match, these values replace the
         // first block's.
         System.arraycopy(buffer, 32, word, 0, 4);
         if (secondTag.equals(new String(word))) {
            frame.vbr = true;
            frame.vbrFrames = -1;
            frame.vbrBytes = -1;
            frame.vbrToc = new byte[100];
            System.arraycopy(buffer, 42, word, 0, 4);
            frame.vbrBytes = word[0] << 24 & -16777216 | word[1] << 16 & 16711680 | word[2] << 8 & '\uff00' | word[3] & 255;
            System.arraycopy(buffer, 46, word, 0, 4);
            frame.vbrFrames = word[0] << 24 & -16777216 | word[1] << 16 & 16711680 | word[2] << 8 & '\uff00' | word[3] & 255;
         }
      } catch (ArrayIndexOutOfBoundsException ex) {
         throw new BitstreamException(new LongStringDecoder(new long[]{6143992731413117340L, 9155521478869482189L, 9128890031810564179L, 6337529991860845205L}).toString(), ex);
      }
   }
}
