/*
 * Streams a clip of audio data held by a file-backed base class, placing it on a timeline at
 * startTime and showing only the window set by sliceStart and sliceLength. processSamples maps a
 * timeline window to byte offsets in the data, reads that span, pads it with silence, fades it,
 * steps it by playback speed and converts it to int samples scaled to the full int range. The
 * private cursor and lastSeekTime carry the read position from one call to the next, so
 * back-to-back windows read on without a seek. writeBuffer appends bytes, optionally keeping only
 * every other sample, and builds two levels of peak blocks whose sizes resetPeaks sets. Callers
 * drain those blocks with get/poll pairs.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

public class AudioClipStream extends WaveFile implements AudioSettings
{
	public AudioClipStream(String _filename, String _filePath, boolean _opened) throws IOException
	{
		super(_filename, _filePath, _opened);
		buffer = null;
	}
	/**
	 * Used when the format is known up front; the base receives true as its third argument instead
	 * of _opened.
	 */
	public AudioClipStream(String _filename, String _filePath, boolean _opened, AudioFormat _fmt) throws IOException
	{
		super(_filename, _filePath, true, _fmt);
	}
	
	// timing and events
	public double startTime = 0.0;
	/**
	 * Length of the source data in seconds, filled from the base by readFormat.
	 */
	public double fileDuration = 0.0;
	/**
	 * Start of the visible slice in timeline seconds, like startTime rather than relative to it;
	 * sliceLength is its length in seconds.
	 */
	public double sliceStart = 0.0;
	public double sliceLength = 0.0;
	public boolean disabled = false;
	public boolean interruptible = false;
	public boolean alwaysPlay = false;
	public boolean holdWhenIdle = false;
	public boolean wrapAround = false;
	public boolean fadeEdges = false;
	
	// logical position of the next sample to write to the audio buffer
	private long cursor = 0;
	private double lastSeekTime = 0.0;
	
	public final double getStartTime() { return startTime; }
	/**
	 * Moves the slice by the same delta so it keeps its place on the clip: startTime 2 and
	 * sliceStart 3 set to 5 give sliceStart 6.
	 */
	public final void setStartTime(double _startTime)
	{
		double delta = _startTime - startTime;
		startTime = _startTime;
		sliceStart += delta;
	}
	
	/**
	 * The earlier of clip end and slice end: start 2, duration 10 and slice 3 plus 5 give min(12,
	 * 8) = 8.
	 */
	public final double getEndTime() { return Math.min(startTime + fileDuration, sliceStart + sliceLength); }
	public final double getSourceDuration() { return fileDuration; }
	/**
	 * Grows or shrinks the slice by the change in length: fileDuration 10 and sliceLength 8 set to
	 * 12 give sliceLength 10.
	 */
	public final void setSourceDuration(double _fileDuration)
	{
		double delta = _fileDuration - fileDuration;
		fileDuration = _fileDuration;
		sliceLength += delta;
	}
	
	public final double getSliceStart() { return sliceStart; }
	/**
	 * Moves the left edge and shrinks the length by the same delta, so the right edge stays put.
	 * With _moveAdjacent the slice goes back to where it was and the clip shifts the other way.
	 * For example, startTime 2, sliceStart 3, length 5 and a new start of 4 give startTime 1,
	 * sliceStart 3, length 4. The slice then shows source audio from 2 s in, not 1 s.
	 */
	public final void setSliceStart(double _sliceStart, boolean _moveAdjacent)
	{
		double delta = _sliceStart - sliceStart;
		sliceStart = _sliceStart;
		sliceLength -= delta;

		if(_moveAdjacent)
		{
			startTime -= delta;
			sliceStart -= delta;
		}
	}
	
	public final double getSliceLength() { return sliceLength; }
	public final void setSliceLength(double _sliceLength)
	{
		sliceLength = _sliceLength;
	}
		
	/**
	 * Base error codes pass through unchanged and leave the timing fields as they were; on success
	 * the slice is reset to cover the whole source.
	 */
	public final int readFormat()
	{
		int errCode;
		
		if((errCode = super.readFormat()) != 0) return errCode;
	
		fileDuration = getDuration();
		sliceLength = fileDuration;
		
		return 0;
	}
	
	/**
	 * Both return 0 for every clip of this type.
	 */
	public final int getKey() { return 0; }
	public final int getVelocity() { return 0; }
	
	public final boolean checkFormat()
	{
		cursor = 0;
		
		return super.checkFormat();
	}
	
	/**
	 * Rewinds only the byte cursor; lastSeekTime is kept, so a following call at the expected time
	 * reads from the first data byte without seeking.
	 */
	public final void refresh()
	{
		cursor = 0;
	}
	
	/**
	 * Applies a 10 ms raised-cosine ramp at the clip start (fade-in) or before the slice end
	 * (fade-out), in place on the block about to be played. fadeLength is 10 ms in bytes: at 44100
	 * Hz with 4-byte frames that is 441 * 4 = 1764 bytes.
	 */
	private void applyFade(byte[] _buffer)
	{
		int frameSize = format.getSampleSizeInBits() * format.getChannels() / 8;
		int channels = format.getChannels();
		int fadeLength = (int)(format.getSampleRate() * 0.01f) * frameSize;
		
		boolean fadeIn = true;
		// Slice end as a byte offset from the clip start, aligned down to a frame.
		long end = (long)((sliceStart + sliceLength - startTime) * format.getSampleRate() * frameSize);
		
		while(end % frameSize != 0) end--;
		
		int start = 0;
		
		// start is the buffer index where the ramp begins; here it is where clip byte 0 falls,
		// zero or negative once the cursor has moved past it.
		if(cursor < fadeLength)
		{
			fadeIn = true;
			start = (int)-cursor;
		}
		else if(cursor + _buffer.length >= end - (int)(format.getSampleRate() * 0.01f * frameSize))
		{
			fadeIn = false;
			// Buffer index of the point 10 ms before the slice end; it may lie beyond this block.
			start = (int)(end - (int)(format.getSampleRate() * 0.01f * frameSize) - cursor);
		}
		else return;
		
		// end is reused as the last buffer index to touch, capped by the block length.
		end = Math.min(start + fadeLength, _buffer.length);
		
		if(format.getSampleSizeInBits() == 8)
		{
			// 8-bit, offset by 128, only positive values
			
			for(int y = Math.max(start, 0);y < end;y += frameSize)
			{
				// The factor is (cos(2*pi*50*t) + 1) / 2 with t counted from start, so it goes
				// from 1 to 0 over half a 50 Hz period. At 44100 Hz, frame 220.5 gives cos(pi) =
				// -1 and a factor of 0. Counting y - start from a negative start keeps the curve
				// continuous across blocks.
				float factor = (float)(Math.sin(((float)(y - start) / frameSize) * (Math.PI * 2) * 50 / format.getSampleRate() + Math.PI / 2) + 1) / 2;
				if(fadeIn) factor = 1 - factor;
				
				// 8-bit data is unsigned around 128, so the value is centred, scaled and shifted
				// back. Only the first two channels of a frame are faded.
				_buffer[y] = (byte)((int)(((_buffer[y] & 0xff) - 128) * factor) + 128);
				if(channels > 1) _buffer[y + 1] = (byte)((int)(((_buffer[y + 1] & 0xff) - 128) * factor) + 128);
			}
		}
		else if(format.getSampleSizeInBits() == 16)
		{
			// 16-bit, little endian, signed
			
			for(int y = Math.max(start, 0);y < end;y += frameSize)
			{
				float factor = (float)(Math.sin(((float)(y - start) / frameSize) * (Math.PI * 2) * 50 / format.getSampleRate() + Math.PI / 2) + 1) / 2;
				if(fadeIn) factor = 1 - factor;
					
				// Rebuilds the little-endian signed short, scales it and writes the low and high
				// bytes back.
				int signed = ((short)(((_buffer[y + 1] & 0xff) << 8) + (_buffer[y] & 0xff)));				
				signed *= factor;

				_buffer[y] = (byte)signed;
				_buffer[y + 1] = (byte)(signed >>> 8);
				
				if(format.getChannels() > 1)
				{
					signed = ((short)(((_buffer[y + 3] & 0xff) << 8) + (_buffer[y + 2] & 0xff)));
					signed *= factor;
					
					_buffer[y + 2] = (byte)signed;
					_buffer[y + 3] = (byte)(signed >>> 8);
				}
			}
		}
		else if(format.getSampleSizeInBits() == 24)
		{
			// 24-bit, little-endian
			
			for(int y = Math.max(start, 0);y < end;y += frameSize)
			{
				float factor = (float)(Math.sin(((float)(y - start) / frameSize) * (Math.PI * 2) * 50 / format.getSampleRate() + Math.PI / 2) + 1) / 2;
				if(fadeIn) factor = 1 - factor;
					
				// Puts the three bytes in the top of an int, then shifts right arithmetically by 8
				// to sign-extend the 24-bit value.
				int signed = (((_buffer[y + 2] & 0xff) << 24) + ((_buffer[y + 1] & 0xff) << 16) + ((_buffer[y] & 0xff) << 8)) >> 8;				
				signed *= factor;

				_buffer[y] = (byte)signed;
				_buffer[y + 1] = (byte)(signed >>> 8);
				_buffer[y + 2] = (byte)(signed >>> 16);
				
				if(channels > 1) 
				{
					signed = (((_buffer[y + 5] & 0xff) << 24) + ((_buffer[y + 4] & 0xff) << 16) + ((_buffer[y + 3] & 0xff) << 8)) >> 8;	
					signed *= factor;
	
					_buffer[y + 3] = (byte)signed;
					_buffer[y + 4] = (byte)(signed >>> 8);
					_buffer[y + 5] = (byte)(signed >>> 16);
				}
			}
		}
		else if(format.getSampleSizeInBits() == 32)
		{
			// 32-bit float
			
			for(int y = Math.max(start, 0);y < end;y += frameSize)
			{
				float factor = (float)(Math.sin(((float)(y - start) / frameSize) * (Math.PI * 2) * 50 / format.getSampleRate() + Math.PI / 2) + 1) / 2;
				if(fadeIn) factor = 1 - factor;
				
				// Reads four little-endian bytes as the bit pattern of an IEEE float.
				float flt = Float.intBitsToFloat(((_buffer[y + 3] & 0xff) << 24) + ((_buffer[y + 2] & 0xff) << 16) + ((_buffer[y + 1] & 0xff) << 8) + (_buffer[y] & 0xff));				
				flt *= factor;
				
				int bits = Float.floatToIntBits(flt);
	
				_buffer[y] = (byte)bits;
				_buffer[y + 1] = (byte)(bits >>> 8);
				_buffer[y + 2] = (byte)(bits >>> 16);
				_buffer[y + 3] = (byte)(bits >>> 24);
				
				if(channels > 1) 
				{
					flt = Float.intBitsToFloat(((_buffer[y + 7] & 0xff) << 24) + ((_buffer[y + 6] & 0xff) << 16) + ((_buffer[y + 5] & 0xff) << 8) + (_buffer[y + 4] & 0xff));	
					flt *= factor;
					
					bits = Float.floatToIntBits(flt);
	
					_buffer[y + 4] = (byte)bits;
					_buffer[y + 5] = (byte)(bits >>> 8);
					_buffer[y + 6] = (byte)(bits >>> 16);
					_buffer[y + 7] = (byte)(bits >>> 24);
				}
			}
		}
	}
	
	// returns 1 if data was copied, 0 if skipped, -1 on read error
	public final int processSamples(int[] _samples, double _writeStartTime, double _writeDuration, float _speed, float _clippedFade, boolean _force)
	{
		// params for disabled, muted and interruptible flags
		if(disabled) return 0;
		// setNormalize sets interruptible, setMute sets holdWhenIdle and setMonoMix sets
		// alwaysPlay. Either suppressing flag skips the clip unless alwaysPlay or _force is set.
		if(interruptible && !alwaysPlay && !_force) return 0;
		if(holdWhenIdle && !alwaysPlay && !_force) return 0;
		
		// outside the time range
		if(startTime + 0.0 >= _writeStartTime + _writeDuration) return 0;
		// A window that misses the clip or the slice returns 0 and leaves _samples untouched.
		if(startTime + fileDuration + 0.0 <= _writeStartTime) return 0;
		if(sliceStart >= _writeStartTime + _writeDuration) return 0;
		if(sliceStart + sliceLength <= _writeStartTime) return 0;

		// frame size = channels * bits / 8
		int frameSize = (format.getSampleSizeInBits() * format.getChannels()) / 8;
		int channels = format.getChannels();
		double targetTime;
		
		// _samples holds one int per channel sample, so the byte block needs samples / channels
		// frames. For example, 1024 stereo ints at 16 bits give 512 frames * 4 = 2048 bytes. The
		// block is reallocated whenever that size changes.
		if(buffer == null) buffer = new byte[_samples.length * frameSize / channels];
		if(buffer.length != _samples.length * frameSize / channels) buffer = new byte[_samples.length * frameSize / channels];
		
		// Read limit in bytes: for two channels this equals buffer.length, for one channel it is
		// half of it.
		int bufferLength = buffer.length * format.getChannels() / 2;
		
		// time relative to the clip start
		double offsetFromFadeStart = _writeStartTime - (startTime + 0.0);			
		
		// Off unit speed, speed times as many source bytes go into stretchBuffer, aligned to
		// frames: 2048 bytes at 1.5 gives 3072, at 0.5 gives 1024. The offset is scaled so the
		// source position moves at that rate.
		if(_speed != 1.0f)
		{
			int decimatedLength = (int)(buffer.length * _speed);
			
			while(decimatedLength % frameSize != 0) decimatedLength--;
	
			if(stretchBuffer == null) stretchBuffer = new byte[decimatedLength];
			if(stretchBuffer.length != decimatedLength) stretchBuffer = new byte[decimatedLength];
			
			bufferLength = stretchBuffer.length * channels / 2;
			
			offsetFromFadeStart *= _speed;
		}
		
		// A call that starts within 0.1 ms of where the last one ended keeps the current cursor;
		// any other start recomputes it. When the window starts before the clip, the cursor is
		// negative, and rounding down on a negative value moves it further below zero.
		if(lastSeekTime > offsetFromFadeStart + 1.0e-4 || lastSeekTime < offsetFromFadeStart - 1.0e-4)
		{
			// seek required, not contiguous
			targetTime = offsetFromFadeStart;
			// Converts seconds to a byte offset. For example, 0.5 s at 44100 Hz with 4-byte frames
			// gives 88200 bytes, rounded to the nearest byte, then down to a frame boundary.
			cursor = Math.round(targetTime * format.getSampleRate() * frameSize);
			
			while(cursor % frameSize != 0) cursor--;
			
			// cursor gets read in the next complete block after this
			cursor = Math.min(cursor, bytesWritten);
		}
	
		// Slice end in bytes from the clip start; reads stop there, at the recorded length, or at
		// one block, whichever comes first.
		long fadeEnd = (long)((sliceStart + sliceLength - startTime) * format.getSampleRate() * frameSize);
		long sampleBoundarySize, offset = Math.min(Math.min(bytesWritten, cursor + bufferLength), fadeEnd);
		
		while(offset % frameSize != 0) offset--;
		
		// Bytes to read from max(cursor, 0). For example, cursor -400 with a 2048-byte limit gives
		// offset 1648, so 1648 bytes are read from byte 0 and the first 400 bytes of the block
		// stay silent.
		sampleBoundarySize = offset - Math.max(cursor, 0);

		// trim excess samples from the source data
		while(sampleBoundarySize > bufferLength) sampleBoundarySize -= frameSize;
	
		if(_speed != 1.0f)
		{
			// In stretched mode the count is taken from the recorded length alone and capped by
			// stretchBuffer, without the slice end.
			sampleBoundarySize = bytesWritten - Math.max(cursor, 0);
			
			while(sampleBoundarySize % frameSize != 0) sampleBoundarySize--;
			while(sampleBoundarySize > stretchBuffer.length) sampleBoundarySize -= frameSize;
		}
		
		// time position after this block
		lastSeekTime = offsetFromFadeStart + (double)sampleBoundarySize / frameSize / format.getSampleRate();
		
		// load from disk
		if(sampleBoundarySize > 0)
		{
			try
			{
				// The file position is dataStart plus the non-negative cursor; seek is skipped
				// when the file is already there.
				if(getFilePointer() != Math.max(cursor + dataStart, dataStart)) seek(Math.max(cursor + dataStart, dataStart));
	
				if(_speed == 1.0f) readFully(buffer, 0, (int)sampleBoundarySize);
				else readFully(stretchBuffer, 0, (int)sampleBoundarySize);
			}
			catch(IOException e)
			{
				// A failed read logs the exception and returns -1 before any padding or
				// conversion, so _samples keeps its old contents.
				ErrorLog.logMessage(new LongStringDecoder(new long[] { -7321295678304616495L, -6602777704490123044L, -8820326342914198035L, 9210503735935545763L, 899094280468040924L, 2656202885902826209L }).toString() + e);
				return -1;
			}
		}
		
		// fade out towards the clipped end
		if(_clippedFade < 1.0f)
		{
			// Cut point in timeline seconds: the slice end times _clippedFade.
			double fadeStart = (sliceStart + sliceLength) * _clippedFade;
			double fadeTime = _writeStartTime + (double)sampleBoundarySize / frameSize / format.getSampleRate();
			
			if(_writeStartTime > fadeStart)
			{
				// already beyond the fade-cut
				for(int x = 0;x < buffer.length;x += frameSize)
				{
					// Past the cut, the first two or four bytes of every frame are zeroed, with
					// frames treated as 16-bit samples, as in the fade below.
					buffer[x] = 0;
					buffer[x + 1] = 0;
					
					if(channels > 1)
					{
						buffer[x + 2] = 0;
						buffer[x + 3] = 0;
					}
				}
			}
			else if(fadeStart - fadeTime < 0.1)
			{
				// fading to the cutoff
				// 100ms of data is faded cleanly
				float delta = 1.0f / (0.1f * format.getSampleRate());
				// The factor starts at the remaining time over 100 ms and drops by delta each
				// frame, reaching 0 after 100 ms of frames. At 44100 Hz with 0.05 s left it starts
				// at 0.5 and hits 0 after 2205 frames.
				float factor = Math.max((float)(Math.min(fadeStart - _writeStartTime, 0.1) * format.getSampleRate() * delta), 0f);
				
				// Buffer byte where the 100 ms ramp begins; 0 when the window already starts
				// inside the ramp.
				int fadeSample = (int)(Math.max(fadeStart - _writeStartTime - 0.1, 0.0) * format.getSampleRate() * frameSize);
				while(fadeSample % frameSize != 0) fadeSample++;
				
				for(int x = fadeSample;x < buffer.length;x += frameSize)
				{
					// apply the fade envelope
					int signed = ((short)(((buffer[x + 1] & 0xff) << 8) + (buffer[x] & 0xff)));		
					signed *= factor;
	
					buffer[x] = (byte)signed;
					buffer[x + 1] = (byte)(signed >>> 8);
					
					if(channels > 1)
					{
						signed = ((short)(((buffer[x + 3] & 0xff) << 8) + (buffer[x + 2] & 0xff)));	
						signed *= factor;
						
						buffer[x + 2] = (byte)signed;
						buffer[x + 3] = (byte)(signed >>> 8);
					}
					
					factor = Math.max(factor - delta, 0.0f);
				}
			}
		}
		
		// From here buffer refers to stretchBuffer; on the next call the size check reallocates it
		// if its length differs.
		if(_speed != 1.0f) buffer = stretchBuffer;

		// pad partially filled buffers with silence
		if(sampleBoundarySize > 0 && sampleBoundarySize < bufferLength)
		{
			// Negative cursor: the data read from clip byte 0 is moved right by -cursor. The copy
			// runs backwards because the source and target ranges overlap. With cursor -400 and
			// 1648 bytes, indices 2047 down to 400 take from 400 bytes earlier.
			if(cursor < 0)
			{
				// reading on the left side
				
				for(int x = (int)(sampleBoundarySize - cursor - 1);x >= -cursor;x--) buffer[x] = buffer[x + (int)cursor];
				
				if(format.getSampleSizeInBits() == 8)
				{
					// fill the beginning with zeros and offset by 128 first
					for(int x = 0;x < -cursor;x++) buffer[x] = -128;
				}
				else
				{
					for(int x = 0;x < -cursor;x++) buffer[x] = 0;
				}
					
				if(format.getSampleSizeInBits() == 8)
				{
					// fill the end with zeros, offset by 128
					for(int x = (int)(sampleBoundarySize - cursor);x < bufferLength;x++) buffer[x] = -128;
				}
				else
				{
					for(int x = (int)(sampleBoundarySize - cursor);x < bufferLength;x++) buffer[x] = 0;
				}
			}
			else
			{
				if(format.getSampleSizeInBits() == 8)
				{
					for(int x = (int)sampleBoundarySize;x < bufferLength;x++) buffer[x] = -128;
				}
				else
				{
					for(int x = (int)sampleBoundarySize;x < bufferLength;x++) buffer[x] = 0;
				}
			}			
		}
		
		// Bytes before the slice start (the left end of a cut or split clip) are silenced.
		long sliceOffset = (long)((sliceStart - startTime) * format.getSampleRate() * frameSize);
		while(sliceOffset % frameSize != 0) sliceOffset--;
		// Silences the part of this block before the slice start, measured from the cursor before
		// it moves on. A slice starting 0.1 s into a 44100 Hz 4-byte clip lies at 17640 bytes:
		// with cursor 16384, bytes 0 to 1255 are silenced. When the cursor is already past it the
		// loop does not run.
		for(int x = 0;x < Math.min(sliceOffset - cursor, bufferLength);x++) buffer[x] = (byte)(format.getSampleSizeInBits() == 8 ? -128 : 0);
		
		if(fadeEdges)
		{
			// Runs near the clip start or near the slice end; applyFade checks the position again
			// and picks fade-in first.
			if(cursor < (int)(format.getSampleRate() * 0.01f * frameSize)) applyFade(buffer);
			if(cursor + buffer.length >= fadeEnd - (int)(format.getSampleRate() * 0.01f * frameSize)) applyFade(buffer);
		}
		
		// Advances by the bytes actually read, not by the padded block length.
		// Once the leading gap is filled, reading continues from the first byte of the clip.
		cursor = Math.max(cursor, 0) + sampleBoundarySize;
		
		// Speeding up: each output frame copies a source frame, and the accumulator adds speed - 1
		// each time. When it passes 1, one extra source frame is skipped. At 1.5 the accumulator
		// reads 0.5, 1.0, ..., so 3 source frames pass for every 2 output frames.
		if(_speed > 1.0f)  
		{
			float factor = 0.0f;
			int target = 0, source = 0;

			while(target < buffer.length)
			{
				if(source == stretchBuffer.length)
				{
					// Once the source runs out, its last frame goes into the last output frame and
					// the loop stops.
					for(int x = 0;x < frameSize;x++) buffer[buffer.length - frameSize + x] = stretchBuffer[stretchBuffer.length - frameSize + x];
					break;
				}
				else
				{
					for(int x = 0;x < frameSize;x++) buffer[target + x] = stretchBuffer[source + x];
					
					factor += _speed;
					factor -= 1.0f;
					
					if(factor >= 1.0f)
					{
						source += frameSize;
						factor -= 1.0f;
					}

					target += frameSize;
					source += frameSize;
				}
			}
		}
		else if(_speed < 1.0f)
		{
			// Slowing down: the accumulator adds 1 - speed, and each time it reaches 1 the source
			// steps back one frame so that frame repeats. At 0.5 every second output frame repeats
			// the one before.
			float factor = 0.0f;
			int target = 0, source = 0;

			while(target < buffer.length)
			{
				if(source == stretchBuffer.length)
				{
					for(int x = 0;x < frameSize;x++) buffer[buffer.length - frameSize + x] = stretchBuffer[stretchBuffer.length - frameSize + x];
					break;
				}
				else
				{
					for(int x = 0;x < frameSize;x++) buffer[target + x] = stretchBuffer[source + x];
					
					factor += 1.0f - _speed;
					
					if(factor >= 1.0f)
					{
						source -= frameSize;
						factor -= 1.0f;
					}

					target += frameSize;
					source += frameSize;
				}
			}
		}
		
		// convert to 32-bit signed integer samples
		if(format.getSampleSizeInBits() == 32)
		{
			// Sample x sits at byte x * frameSize / channels: for stereo 16-bit, x = 3 is byte 6,
			// the right channel of frame 1. Float data is scaled so 1.0 becomes Integer.MAX_VALUE.
			for(int x = 0;x < _samples.length;x++) _samples[x] = (int)(Float.intBitsToFloat(((buffer[x * frameSize / channels + 3] & 0xff) << 24) + ((buffer[x * frameSize / channels + 2] & 0xff) << 16) + ((buffer[x * frameSize / channels + 1] & 0xff) << 8) + (buffer[x * frameSize / channels] & 0xff)) * Integer.MAX_VALUE);
		}
		else if(format.getSampleSizeInBits() == 24)
		{
			for(int x = 0;x < _samples.length;x++) 
			{
				_samples[x] = (((buffer[x * frameSize / channels + 2] & 0xff) << 24) + ((buffer[x * frameSize / channels + 1] & 0xff) << 16) + ((buffer[x * frameSize / channels] & 0xff) << 8)) >> 8;
				// 8388607 is the 24-bit positive full scale (2^23 - 1), so full scale maps to
				// Integer.MAX_VALUE, as with 32767 for 16-bit and 127 around 128 for 8-bit.
				_samples[x] = (int)((float)_samples[x] / 8388607 * Integer.MAX_VALUE);
			}
		}
		else if(format.getSampleSizeInBits() == 16)
		{
			for(int x = 0;x < _samples.length;x++) 
			{
				_samples[x] = ((short)(((buffer[x * frameSize / channels + 1] & 0xff) << 8) + (buffer[x * frameSize / channels] & 0xff)));
				_samples[x] = (int)((float)_samples[x] / 32767f * Integer.MAX_VALUE);
			}
		}
		else if(format.getSampleSizeInBits() == 8)
		{
			for(int x = 0;x < _samples.length;x++) _samples[x] = (int)((float)((buffer[x * frameSize / channels] & 0xff) - 128) / 127f * Integer.MAX_VALUE);
		}
		
		return 1;
	}
	
	public final void setNormalize(boolean _isActive) { interruptible = _isActive; }	
	public final void setMonoMix(boolean _isActive) { alwaysPlay = _isActive; }	
	public final void setReverse(boolean _isActive) { wrapAround = _isActive; }	
	public final void setMute(boolean _isActive) { holdWhenIdle = _isActive; }	
	
	/**
	 * Byte block reused across processSamples calls; stretchBuffer holds the source bytes read
	 * when speed is not 1.
	 */
	private byte[] buffer = null;
	private byte[] stretchBuffer = null;
	
	// copies a selected part of another wave file
	public final boolean loadSlice(AudioClipStream _parent, double _startTime, double _duration)
	{
		copyStateFrom(_parent);
		// Takes the parent's timing and flags first, then returns whatever the base segment copy
		// of the given time range reports.
		return super.copySegment(_parent, _startTime, _startTime + _duration);
	}
	
	// copies the state but not the recorded file
	public final void copyStateFrom(AudioClipStream _parent)
	{
		startTime = _parent.startTime;
		sliceStart = _parent.sliceStart;
		sliceLength = _parent.sliceLength;
	
		disabled = _parent.disabled;
		interruptible = _parent.interruptible;
		alwaysPlay = _parent.alwaysPlay;
		holdWhenIdle = _parent.holdWhenIdle;
		wrapAround = _parent.wrapAround;
		fadeEdges = _parent.fadeEdges;
		
		cursor = _parent.cursor;
		lastSeekTime = _parent.lastSeekTime;
	}
	
	/**
	 * Allocated once, at half the first source block's size, and reused by later calls.
	 */
	public byte[] decimatedBuffer = null;
	
	// shrink down and write to file
	public final boolean writeBuffer(ByteSegment _src, int _len, int _mode)
	{
		try
		{
			// Mode 0 appends _len bytes unchanged; bytesWritten also caps how far processSamples
			// may read.
			if(_mode == 0)
			{
				write(_src.buffer, 0, _len);
				bytesWritten += _len;
			}
			else
			{
				if(decimatedBuffer == null) decimatedBuffer = new byte[_src.size / 2];
				
				// Halves the data by keeping one of each pair of sample-sized units. For 16-bit
				// bytes a0 a1 b0 b1 c0 c1 d0 d1, mode 1 keeps a0 a1 c0 c1 and other modes keep b0
				// b1 d0 d1. The loop fills the whole decimatedBuffer, but only _len / 2 bytes are
				// written.
				if(_mode == 1)
				{
					// plain decimation
					
					if(format.getSampleSizeInBits() == 8)
					{
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							decimatedBuffer[m++] = _src.buffer[n++];
							n++;
						}
					}
					else if(format.getSampleSizeInBits() == 16)
					{					
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							// take the first sample, skip the second
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
					
							n += 2;
						}
					}
					else if(format.getSampleSizeInBits() == 24)
					{
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
					
							n += 3;
						}
					}
					else if(format.getSampleSizeInBits() == 32)
					{
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
					
							n += 4;
						}
					}					
				}
				else
				{
					// skip the first sample, take the second
				
					if(format.getSampleSizeInBits() == 8)
					{
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							n++;
							decimatedBuffer[m++] = _src.buffer[n++];
						}
					}
					else if(format.getSampleSizeInBits() == 16)
					{					
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							n += 2;
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
						}
					}
					else if(format.getSampleSizeInBits() == 24)
					{
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							n += 3;
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
						}
					}
					else if(format.getSampleSizeInBits() == 32)
					{
						int m, n;
						
						for(m = 0, n = 0;m < decimatedBuffer.length;)
						{
							n += 4;
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
							decimatedBuffer[m++] = _src.buffer[n++];
						}
					}					
				}
				
				write(decimatedBuffer, 0, _len / 2);
				bytesWritten += _len / 2;
			}
		}
		catch(IOException e)
		{
			// A failed write logs and returns false before any peak scanning.
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 5691547456392400479L, 7873912298954119162L, 3094380764810066902L, 898675874903658753L, 5028527002142391803L, -3629883820121518061L }).toString() + e); 
			return false;
		}

		float left, right, absLeft, absRight;
		
		// Peaks are taken over the whole source block size, not _len. Each step reads one left and
		// one right value, and a running maximum feeds both the fine and the coarse blocks.
		int limit = _src.size;
		if(format.getSampleSizeInBits() == 32) 
		{
			for(int x = 0;x < limit;x += 8)
			{
				left = Math.abs(((_src.buffer[x + 3] & 0xff) << 24) + ((_src.buffer[x + 2] & 0xff) << 16) + ((_src.buffer[x + 1] & 0xff) << 8) + (_src.buffer[x] & 0xff));
				right = Math.abs(((_src.buffer[x + 7] & 0xff) << 24) + ((_src.buffer[x + 6] & 0xff) << 16) + ((_src.buffer[x + 5] & 0xff) << 8) + (_src.buffer[x + 4] & 0xff));
				
				absLeft = left;
				absRight = right;
				
				if(peakLeft < absLeft) peakLeft = absLeft;
				if(peakRight < absRight) peakRight = absRight;
		
				peakBlockCount++;
			
				// After peakBlockSize sample pairs, the pair of maxima is appended and the running
				// values reset.
				if(peakBlockCount >= peakBlockSize)
				{
					peakBlocks.add(new Point2(this, peakLeft, peakRight));
		
					peakLeft = 0;
					peakRight = 0;
					peakBlockCount = 0;
				}
				
				if(coarseLeft < absLeft) coarseLeft = absLeft;
				if(coarseRight < absRight) coarseRight = absRight;
		
				coarseBlockCount++;
			
				if(coarseBlockCount >= coarseBlockSize)
				{
					coarsePeaks.add(new Point2(this, coarseLeft, coarseRight));
		
					coarseLeft = 0;
					coarseRight = 0;
					coarseBlockCount = 0;
				}
			}
		}
		else if(format.getSampleSizeInBits() == 24) 
		{
			for(int x = 0;x < limit;x += 6)
			{
				left = Math.abs(((_src.buffer[x + 2] & 0xff) << 24) + ((_src.buffer[x + 1] & 0xff) << 16) + ((_src.buffer[x] & 0xff) << 8)) >> 8;
				right = Math.abs(((_src.buffer[x + 5] & 0xff) << 24) + ((_src.buffer[x + 4] & 0xff) << 16) + ((_src.buffer[x + 3] & 0xff) << 8)) >> 8;
				
				absLeft = left / 8388607;
				absRight = right / 8388607;
				
				if(peakLeft < absLeft) peakLeft = absLeft;
				if(peakRight < absRight) peakRight = absRight;
		
				peakBlockCount++;
			
				if(peakBlockCount >= peakBlockSize)
				{
					peakBlocks.add(new Point2(this, peakLeft, peakRight));
		
					peakLeft = 0;
					peakRight = 0;
					peakBlockCount = 0;
				}
				
				if(coarseLeft < absLeft) coarseLeft = absLeft;
				if(coarseRight < absRight) coarseRight = absRight;
		
				coarseBlockCount++;
			
				if(coarseBlockCount >= coarseBlockSize)
				{
					coarsePeaks.add(new Point2(this, coarseLeft, coarseRight));
		
					coarseLeft = 0;
					coarseRight = 0;
					coarseBlockCount = 0;
				}
			}
		}
		else if(format.getSampleSizeInBits() == 16) 
		{
			for(int x = 0;x < limit;x += 4)
			{
				left = Math.abs(((short)(((_src.buffer[x + 1] & 0xff) << 8) + (_src.buffer[x] & 0xff))));
				right = Math.abs(((short)(((_src.buffer[x + 3] & 0xff) << 8) + (_src.buffer[x + 2] & 0xff))));
				
				absLeft = left / 32767;
				absRight = right / 32767;
				
				if(peakLeft < absLeft) peakLeft = absLeft;
				if(peakRight < absRight) peakRight = absRight;
		
				peakBlockCount++;
			
				if(peakBlockCount >= peakBlockSize)
				{
					peakBlocks.add(new Point2(this, peakLeft, peakRight));
		
					peakLeft = 0;
					peakRight = 0;
					peakBlockCount = 0;
				}
				
				if(coarseLeft < absLeft) coarseLeft = absLeft;
				if(coarseRight < absRight) coarseRight = absRight;
		
				coarseBlockCount++;
			
				if(coarseBlockCount >= coarseBlockSize)
				{
					coarsePeaks.add(new Point2(this, coarseLeft, coarseRight));
		
					coarseLeft = 0;
					coarseRight = 0;
					coarseBlockCount = 0;
				}
			}
		}
		else if(format.getSampleSizeInBits() == 8)
		{
			for(int x = 0;x < limit;x += 2)
			{
				left = (_src.buffer[x] & 0xff) - 128;
				right = (_src.buffer[x + 1] & 0xff) - 128;
				
				absLeft = left / 127;
				absRight = right / 127;
				
				if(peakLeft < absLeft) peakLeft = absLeft;
				if(peakRight < absRight) peakRight = absRight;
		
				peakBlockCount++;
			
				if(peakBlockCount >= peakBlockSize)
				{
					peakBlocks.add(new Point2(this, peakLeft, peakRight));
		
					peakLeft = 0;
					peakRight = 0;
					peakBlockCount = 0;
				}
				
				if(coarseLeft < absLeft) coarseLeft = absLeft;
				if(coarseRight < absRight) coarseRight = absRight;
		
				coarseBlockCount++;
			
				if(coarseBlockCount >= coarseBlockSize)
				{
					coarsePeaks.add(new Point2(this, coarseLeft, coarseRight));
		
					coarseLeft = 0;
					coarseRight = 0;
					coarseBlockCount = 0;
				}
			}
		}
		
		return true;
	}

	private int peakBlockSize = 0;
	private int peakBlockCount = 0;
	private float peakLeft = 0, peakRight = 0;
	public Vector peakBlocks = new Vector(0);
	/**
	 * _blockSize is blocks per second: resetPeaks(100) at 44100 Hz gives 441 sample pairs per fine
	 * block. This sets the counts that writeBuffer compares against, so it belongs before writing.
	 */
	public final void resetPeaks(double _blockSize)
	{
		peakBlocks.setSize(0);
		peakBlockSize = (int)(format.getSampleRate() / _blockSize);
		peakBlockCount = 0;
		peakLeft = 0;
		peakRight = 0;
	
		if(format.getSampleSizeInBits() == 8 || format.getSampleSizeInBits() == 16 || format.getSampleSizeInBits() == 24) 
		{
		}
		else if(format.getSampleSizeInBits() == 32)
		{
		}
		
		// a low resolution always-on peak blocks
		coarsePeaks.setSize(0);
		// A tenth of a second per coarse block: 4410 pairs at 44100 Hz.
		coarseBlockSize = (int)(format.getSampleRate() / 10);
		coarseBlockCount = 0;
		coarseLeft = 0;
		coarseRight = 0;
	}

	/**
	 * Reads the head block's left peak without removing it; the right-peak poll then removes the
	 * block, so left must be read first. Both throw on an empty list.
	 */
	public final float getFirstPeakLeft() { return ((Point2)peakBlocks.get(0)).x; }
	public final float pollFirstPeakRight() { float right = ((Point2)peakBlocks.get(0)).y; peakBlocks.remove(0); return right; }

	private int coarseBlockSize = 0;
	private int coarseBlockCount = 0;
	private float coarseLeft = 0, coarseRight = 0;
	public Vector coarsePeaks = new Vector(0);

	/**
	 * Check this before the coarse get/poll pair, which throws on an empty list.
	 */
	public final boolean hasCoarsePeaks() { if(coarsePeaks.size() > 0) return true; return false; }
	public final float getFirstCoarseLeft() { return ((Point2)coarsePeaks.get(0)).x;  }
	public final float pollFirstCoarseRight() { float right = ((Point2)coarsePeaks.get(0)).y; coarsePeaks.remove(0); return right; }
}
