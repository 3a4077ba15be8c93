/*
 * Turns the sample data of a wave file into pairs of pixel values per display point, for a
 * waveform view and a magnitude view. prepareView must run first: it derives samples per display
 * point from the sample rate and zoom, sizes the shared byte buffer and seeks. drawWaveform and
 * drawSpectrum each seek to the frame for a display position, fill the buffer from the data region
 * and pad the rest with silence. They then cut the buffer into equal frame-aligned slices, one per
 * point. drawWaveform stores each slice's minimum and maximum for the first two channels;
 * drawSpectrum stores a magnitude that weighs 200 frames by the static window, which computeWindow
 * fills.
 */
package unnamed;

import java.awt.Point;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class WaveformFile extends WaveFile {


	/**
	 * Byte window shared by both draw methods; it is null until prepareView allocates it, and
	 * neither draw method checks for null.
	 */
	private byte[] buffer			= null;
	/**
	 * 4096 bytes until prepareView replaces it; the draw methods divide this value, not
	 * buffer.length, among the points.
	 */
	private int bufferSize			= 0x1000;
	private int frameSize;								// in bytes
	/**
	 * Field initializers run after the superclass constructor returns, so this reads the channel
	 * count from the format held by then; prepareView reads it again.
	 */
	private int channels			= format.getChannels();
	/**
	 * Divisor in the byte-offset formulas; prepareView always sets it to 1.
	 */
	private int scale;
	/**
	 * Sample frames covered by one display point, sampleRate / zoom; below 1 the view is zoomed in
	 * past single samples.
	 */
	private double samplesPerPoint;

	/**
	 * Static, so every instance shares it; Java fills it with zeros, so until
	 * computeWindow(window) runs drawSpectrum measures only the center sample.
	 */
	public static float[] window	= new float[ 200 ]; // filter kernel, filled by computeWindow

	public WaveformFile( String name, String filename, boolean update) throws IOException {
		super( name, filename, false );
		// Bytes per frame across all channels: stereo 16-bit gives 2 * 16 / 8 = 4.
		frameSize  =  (channels * format.getSampleSizeInBits() / 8);
	}
	
	public WaveformFile( String name, String filename, boolean update, AudioFormat format ) throws IOException {
		super( name, filename, false, format );
		// Reads the field this.format rather than the format parameter.
		frameSize = channels * this.format.getSampleSizeInBits() / 8;
	}
	
/**
 * Sets the zoom level and buffer size and seeks near position pos; the scale argument is not used,
 * since this.scale becomes 1. Example: 44100 Hz at zoom 100 gives samplesPerPoint 441; with stereo
 * 16-bit, preFetch is 441 * 4 = 1764 bytes and the buffer is 16 * 1764 = 28224 bytes.
 */
public final void prepareView( int scale, int pos, double zoom, int width ) {
		
	this.scale = 1;
	samplesPerPoint = (format.getSampleRate() / zoom);
	
	int frameSize	= (format.getChannels() * format.getSampleSizeInBits() / 8);
	// The int cast applies to the result of Math.max, so fractional samples per point are
	// truncated: 2.7 counts as 2, and anything below 1 counts as one frame.
	int preFetch	= (int) Math.max(samplesPerPoint, 1) * frameSize / this.scale;						// min. to read
	int wanted		= Math.max(preFetch, frameSize );
	int maxWin		= 16 * wanted;				// max. to read
	
	bufferSize	= maxWin;
	this.channels		= format.getChannels();
	this.frameSize		= (this.channels * format.getSampleSizeInBits() / 8);
	
	// The buffer is reallocated only when the size changes, so repeated calls at the same zoom
	// reuse it and keep its old contents.
	if( buffer == null ) buffer	= new byte[ bufferSize ];
	if( buffer.length != bufferSize ) {
		buffer	= new byte[ bufferSize ];
	}

	try {
		// Byte offset of display position pos, stepped down by the loop to a whole frame: with
		// 4-byte frames and samplesPerPoint 2.5, pos 3 gives 30, which steps down to 28.
		int tempLead	= (int) (frameSize * Math.max(samplesPerPoint, 1)/ this.scale * pos);
		while( tempLead > 0 ) {
			if( tempLead % frameSize == 0 ) break;
			tempLead--;
		}
		seek( tempLead );
	}
	catch( IOException e ) {
		// A failed seek is only logged; the buffer is still sized, and the caller gets no error.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{2035433046737859185L, 5109155339416841846L, -2276162547523641836L, 6570535355223855659L, -4022058251530714546L, 7078632546603193899L}).toString() + e);
	}
}

/**
 * Gives each point a pixel pair per channel: x holds the scaled slice minimum and y the scaled
 * maximum, both around that channel's lane center. Returns true on every path.
 */
public final boolean drawWaveform( Point[][] pointBuf, int pos, float height ) {
	
	// When zoomed in past one sample per point, only positions where samplesPerPoint * pos reaches
	// a new whole sample are drawn. Example: at 0.25, pos 4 gives 1.0 with fraction 0 and is
	// drawn; pos 5 gives 1.25 with fraction 0.25 and is skipped.
	if( this.samplesPerPoint < 1.0 ) {
		double testPos	= this.samplesPerPoint * pos;
		if( testPos - (int) testPos >= this.samplesPerPoint ) {
			// At half a sample per point or less, a skipped position collapses every point to its
			// lane center, (2 * ch + 1) * height / (2 * channels): that is 50 and 150 for two
			// channels at height 200.
			if( this.samplesPerPoint <= 0.5 ) {
				for( int i = 0; i < pointBuf.length; i++ )
					for( int ch = 0; ch < channels; ch++ )
						pointBuf[ i ][ ch ].setLocation( (int) (((float) ch * 2.0f + 1.0f) * (height / (2 * channels))), (int) (((float) ch * 2.0f + 1.0f) * (height / (2 * channels))));
			}
			return true;	// nothing to render here :-)
		}
	}

	try {
		
		// File position: dataStart plus the point's byte offset, stepped down until the distance
		// from dataStart is a whole number of frames, so decoding starts on a frame boundary.
		int tempLead	= (int) (frameSize * samplesPerPoint * pos / this.scale  ) + (int) this.dataStart;
		while( tempLead > 0 ) {
			if( (tempLead - this.dataStart) % frameSize == 0 ) break;
			tempLead--;
		}
		
		seek( tempLead );
		// Bytes left between tempLead and the end of the written data, capped at the buffer size;
		// this is zero or negative once the position is past the end.
		int len = (int) Math.min(buffer.length, this.dataStart + this.bytesWritten - tempLead);
		// Only a positive length that fits both the buffer and the written data is read; otherwise
		// nothing is read, and len is recomputed from the file pointer and clamped to at least 0.
		if(len > 0 && len <= buffer.length && len <= this.bytesWritten) {
			read( buffer, 0, len );
		}
		else {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{4601212447684109303L, 2871260538239435070L, -6507319231530158069L, 5708073475256913579L, 6703200628778411883L, -7271383184007040627L, -8694791192588263864L}).toString() + len + new LongStringDecoder(new long[]{-2810570523750406508L, -5004497670980222432L}).toString() + tempLead);
			len = (int) Math.min(len, this.dataStart + this.bytesWritten - getFilePointer());
			len = Math.max(len, 0);
		}
		
		// Bytes after len are set to silence so that a short read near the end draws flat: 0x80
		// for 8-bit, which the decoder below maps to 0, and 0 for the other sizes.
		for(int n = len; n < buffer.length; n++) {
			if(this.format.getSampleSizeInBits() == 8) {
				buffer[n] = (byte) 0x80;
			}
			else {
				buffer[n] = 0x00;
			}
		}
		
	}
	catch( IOException e ) {
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-6772137517345350041L, 3283581850847497596L, -5890684857235315554L, 3693897455763566638L, -3009341608301139023L, 8655568321337947598L, -2588442810973063520L}).toString() + e);
	}
	
	
	int pts	= pointBuf.length;
	// Each point gets bufferSize / pts bytes, rounded down to whole frames and never less than one
	// frame. Example: 28224 bytes over 800 points gives 35, stepped down to 32, which is eight
	// 4-byte frames.
	int ptsInBuf	= bufferSize / pts;
	int incr	= ptsInBuf;
	while( incr % frameSize != 0 ) incr--;
	incr	= Math.max( frameSize, incr );
	
	// Samples are read little-endian whatever the format says, and sizes other than 32, 24, 16 or
	// 8 bits leave every point unchanged. An index past either array ends drawing silently, and
	// the remaining points keep their old values.
	try {
		if( format.getSampleSizeInBits() == 32 ) {
			for( int i = 0; i < pts; i++ ) {
				// min and max start at 0, so each range always includes the zero line.
				float min	= 0.f;
				float max	= 0.f;
				float value;
				int off	= i * incr;
				// Steps two frames at a time, so only every other frame of the slice is examined;
				// channel 0 starts at byte 0 of each frame.
				for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
					// Four bytes are reassembled as IEEE float bits and used unscaled, so the
					// mapping treats -1 to 1 as full scale.
					value	= Float.intBitsToFloat((this.buffer[off+j]&0xFF)+((this.buffer[off+j+1]&0xFF)<<8)+((this.buffer[off+j+2]&0xFF)<<16)+((this.buffer[off+j+3]&0xFF)<<24));
					min		= Math.min( min, value );
					max		= Math.max( max, value );
				}
				// Lane 0 is centered at height / (2 * channels) and spans half a lane on either
				// side at full scale.
				pointBuf[ i ][ 0 ].setLocation((int)((min*height) / (float) (2*channels) + height / (float) (2*channels)),(int)((max*height) / (float) (2*channels) + height / (float) (2*channels)));
				if( channels > 1 ) {
					min	= 0.f;
					max	= 0.f;
					// Channel 1 starts one sample later, at frameSize / channels bytes, and is
					// drawn around 3 * height / (2 * channels); channels after the second are
					// never drawn.
					for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
						value	= Float.intBitsToFloat((this.buffer[off+j]&0xFF)+((this.buffer[off+j+1]&0xFF)<<8)+((this.buffer[off+j+2]&0xFF)<<16)+((this.buffer[off+j+3]&0xFF)<<24));
						min		= Math.min( min, value );
						max		= Math.max( max, value );
					}
					pointBuf[ i ][ 1 ].setLocation((int)((min*height) / (float) (2*channels) + 3 * height / (float) (2*channels)),(int)((max*height) / (float) (2*channels) + 3 * height / (float) (2*channels)));
				}
			}
		}
		else if( format.getSampleSizeInBits() == 24 ) {
			for( int i = 0; i < pts; i++ ) {
				float min	= 0.f;
				float max	= 0.f;
				float value;
				int off	= i * incr;
				for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
					// The three bytes are shifted into the top of an int and then shifted right by
					// 8 with sign, which gives a signed 24-bit value that is scaled below by
					// 8388607.
					value	= (float) ((((this.buffer[off+j]&0xFF)<<8)+((this.buffer[off+j+1]&0xFF)<<16)+((this.buffer[off+j+2]&0xFF)<<24))>>8);
					min		= Math.min( min, value );
					max		= Math.max( max, value );
				}
				pointBuf[ i ][ 0 ].setLocation((int)((min/8388607.0f*height) / (float) (2*channels) + height / (float) (2*channels)),(int)((max/8388607.0f*height) / (float) (2*channels) + height / (float) (2*channels)));
				if( channels > 1 ) {
					min	= 0.f;
					max	= 0.f;
					for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
						value	= (float) ((((this.buffer[off+j]&0xFF)<<8)+((this.buffer[off+j+1]&0xFF)<<16)+((this.buffer[off+j+2]&0xFF)<<24))>>8);
						min		= Math.min( min, value );
						max		= Math.max( max, value );
					}
					pointBuf[ i ][ 1 ].setLocation((int)((min/8388607.0f*height) / (float) (2*channels) + 3 * height / (float) (2*channels)),(int)((max/8388607.0f*height) / (float) (2*channels) + 3 * height / (float) (2*channels)));
				}
			}
		}
		else if( format.getSampleSizeInBits() == 16 ) {
			for( int i = 0; i < pts; i++ ) {
				float min	= 0.f;
				float max	= 0.f;
				float value;
				int off	= i * incr;
				for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
					// Low byte first; the cast to short restores the sign.
					value	= (float) ((short)((this.buffer[off+j]&0xFF)+((this.buffer[off+j+1]&0xFF)<<8)));
					min		= Math.min( min, value );
					max		= Math.max( max, value );
				}
				// Example: at height 200 with two channels, a slice maximum of 16384 maps to 16384
				// / 32767 * 200 / 4 + 50, which is 75.
				pointBuf[ i ][ 0 ].setLocation((int)((min/32767.0f*height) / (float) (2*channels) + height / (float) (2*channels)),(int)((max/32767.0f*height) / (float) (2*channels) + height / (float) (2*channels)));
				if( channels > 1 ) {
					min	= 0.f;
					max	= 0.f;
					for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
						value	= (float) ((short)((this.buffer[off+j]&0xFF)+((this.buffer[off+j+1]&0xFF)<<8)));
						min		= Math.min( min, value );
						max		= Math.max( max, value );
					}
					pointBuf[ i ][ 1 ].setLocation((int)((min/32767.0f*height) / (float) (2*channels) + 3 * height / (float) (2*channels)),(int)((max/32767.0f*height) / (float) (2*channels) + 3 * height / (float) (2*channels)));
				}
			}
		}
		else if( format.getSampleSizeInBits() == 8 ) {
			for( int i = 0; i < pts; i++ ) {
				float min	= 0.f;
				float max	= 0.f;
				float value;
				int off	= i * incr;
				for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
					// Unsigned 8-bit: subtracting 128 centers the value, so 0x80 becomes 0.
					value	= (float) ((this.buffer[off+j]&0xFF)-128);
					min		= Math.min( min, value );
					max		= Math.max( max, value );
				}
				pointBuf[ i ][ 0 ].setLocation((int)(((min/127.0f*height) / (float) (2*channels)) + height / (float) (2*channels)),(int)(((max/127.0f*height) / (float) (2*channels)) + height / (float) (2*channels)));
				if( channels > 1 ) {
					min	= 0.f;
					max	= 0.f;
					for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
						value	= (float) ((this.buffer[off+j]&0xFF)-128);
						min		= Math.min( min, value );
						max		= Math.max( max, value );
					}
					pointBuf[ i ][ 1 ].setLocation((int)((min/127.0f*height) / (float) (2*channels) + 3 * height / (float) (2*channels)),(int)((max/127.0f*height) / (float) (2*channels) + 3 * height / (float) (2*channels)));
				}
			}
		}
	}
	catch( ArrayIndexOutOfBoundsException ignored  ) {}
	
	return true;
	}	

	/**
	 * Positions and slices exactly as drawWaveform does, but stores one magnitude per channel: x
	 * is set to 0, and y is the top of a bar rising from the bottom of that channel's lane.
	 * Returns true on every path.
	 */
	public final boolean drawSpectrum( Point[][] pointBuf, int pos, float height ) {
		
		if( this.samplesPerPoint < 1.0 ) {
			double testPos	= this.samplesPerPoint * pos;
			if( testPos - (int) testPos >= this.samplesPerPoint ) {
				if( this.samplesPerPoint <= 0.5 ) {
					for( int i = 0; i < pointBuf.length; i++ )
						for( int ch = 0; ch < channels; ch++ )
							pointBuf[ i ][ ch ].setLocation((int)(((float) ch * 2.0f + 1.0f)*(height/(2*channels))),(int)(((float) ch * 2.0f + 1.0f)*(height/(2*channels))));
				}
				return true;	// nothing to render here :-)
			}
		}

		try {

			int tempLead	= (int)(frameSize * samplesPerPoint * pos / scale) + (int) this.dataStart;
			while( tempLead > 0 ) {
				if( (tempLead - this.dataStart) % frameSize == 0 ) break;
				tempLead--;
			}
			
			
			seek( tempLead );
			int len = (int) Math.max(0, Math.min(buffer.length, this.dataStart + this.bytesWritten - tempLead));
			// Past the end of the data len is zero, nothing is read and the whole buffer is padded.
			if( len > 0 ) read( buffer, 0, len );
			for(int n = len; n < buffer.length; n++) {
				if(format.getSampleSizeInBits() == 8) {
					buffer[n] = (byte) 0x80;
				}
				else {
					buffer[n] = 0x00;
				}
			}
		}
		catch( IOException e ) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{9220626849664231916L, -4597997561423617700L, -5102638601935332721L, -6413779044215151606L, 1997984923848930574L, 975127853052559046L, -609563547592031652L}).toString() + e);
		}
		
		
		int pts	= pointBuf.length;
		int ptsInBuf	= bufferSize / pts;
		int incr	= ptsInBuf;
		while( incr % frameSize != 0 ) incr--;
		incr	= Math.max( frameSize, incr );
		
		try {
			if( format.getSampleSizeInBits() == 32 ) {
				for( int i = 0; i < pts; i++ ) {
					float max	= 0.f;
					int off	= i * incr;
					for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
						float rel	= 0;
						float imm	= 0;
						// The 200-frame window must end before the buffer does; otherwise rel and
						// imm stay 0 and the step adds nothing. With 4-byte frames, no window
						// starts in the last 800 bytes. A buffer that prepareView sized for fewer
						// than 13 whole samples per point is too short for any window.
						if(off+j < buffer.length-(window.length * frameSize)) {
							// rel sums 200 consecutive samples of this channel, starting at the
							// current frame, each weighted by window[n]; 32-bit floats go in
							// unscaled, while the other sizes are first divided by their
							// full-scale value.
							for(int n = 0; n < window.length; n++) {
								rel += Float.intBitsToFloat((this.buffer[off+j+(n*frameSize)]&0xFF)+((this.buffer[off+j+1+(n*frameSize)]&0xFF)<<8)+((this.buffer[off+j+2+(n*frameSize)]&0xFF)<<16)+((this.buffer[off+j+3+(n*frameSize)]&0xFF)<<24)) * window[n];
							}
							// imm is the unweighted sample 100 frames in, at the center of the
							// window.
							imm	= Float.intBitsToFloat((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)+((this.buffer[off+j+1+(window.length/2*frameSize)]&0xFF)<<8)+((this.buffer[off+j+2+(window.length/2*frameSize)]&0xFF)<<16)+((this.buffer[off+j+3+(window.length/2*frameSize)]&0xFF)<<24));
						}
						// The two combine as sqrt(rel * rel + imm * imm), and the slice keeps the
						// largest result; max starts at 0.
						max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
					}
					// Lane 0 runs from 0 to height / channels and the bar rises from its bottom.
					// Example: at height 200 with two channels, max 0.5 gives -50 + 100 = 50.
					pointBuf[ i ][ 0 ].setLocation( 0, (int)(-max*height/channels + height/channels));
					if(channels > 1) {
						max	= 0.f;
						// Channel 1 uses the same window from one sample later, and its bar rises
						// from 2 * height / channels.
						for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
							float rel	= 0;
							float imm	= 0;
							if(off+j < buffer.length-(window.length * frameSize)) {
								for(int n = 0; n < window.length; n++) {
									rel += Float.intBitsToFloat((this.buffer[off+j+(n*frameSize)]&0xFF)+((this.buffer[off+j+1+(n*frameSize)]&0xFF)<<8)+((this.buffer[off+j+2+(n*frameSize)]&0xFF)<<16)+((this.buffer[off+j+3+(n*frameSize)]&0xFF)<<24)) * window[n];
								}
								imm	= Float.intBitsToFloat((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)+((this.buffer[off+j+1+(window.length/2*frameSize)]&0xFF)<<8)+((this.buffer[off+j+2+(window.length/2*frameSize)]&0xFF)<<16)+((this.buffer[off+j+3+(window.length/2*frameSize)]&0xFF)<<24));
							}
							max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
						}
						pointBuf[ i ][ 1 ].setLocation( 0, (int)(-max*height/channels + 2*height/channels));
					}
				}
			}
			else if( format.getSampleSizeInBits() == 24 ) {
				for( int i = 0; i < pts; i++ ) {
					float max	= 0.f;
					int off	= i * incr;
					for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
						float rel	= 0;
						float imm	= 0;
						if(off+j < buffer.length-(window.length * frameSize)) {
							for(int n = 0; n < window.length; n++) {
								rel += (float) ((((this.buffer[off+j+(n*frameSize)]&0xFF)<<8)+((this.buffer[off+j+1+(n*frameSize)]&0xFF)<<16)+((this.buffer[off+j+2+(n*frameSize)]&0xFF)<<24))>>8)/8388607.0f * window[n];
							}
							imm	= (float) ((((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)<<8)+((this.buffer[off+j+1+(window.length/2*frameSize)]&0xFF)<<16)+((this.buffer[off+j+2+(window.length/2*frameSize)]&0xFF)<<24))>>8)/8388607.0f;
						}
						max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
					}
					pointBuf[ i ][ 0 ].setLocation( 0, (int)(-max*height/channels + height/channels));
					if(channels > 1) {
						max	= 0.f;
						for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
							float rel	= 0;
							float imm	= 0;
							if(off+j < buffer.length-(window.length * frameSize)) {
								for(int n = 0; n < window.length; n++) {
									rel += (float) ((((this.buffer[off+j+(n*frameSize)]&0xFF)<<8)+((this.buffer[off+j+1+(n*frameSize)]&0xFF)<<16)+((this.buffer[off+j+2+(n*frameSize)]&0xFF)<<24))>>8)/8388607.0f * window[n];
								}
								imm	= (float) ((((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)<<8)+((this.buffer[off+j+1+(window.length/2*frameSize)]&0xFF)<<16)+((this.buffer[off+j+2+(window.length/2*frameSize)]&0xFF)<<24))>>8)/8388607.0f;
							}
							max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
						}
						pointBuf[ i ][ 1 ].setLocation( 0, (int)(-max*height/channels + 2*height/channels));
					}
				}
			}
			else if( format.getSampleSizeInBits() == 16 ) {
				for( int i = 0; i < pts; i++ ) {
					float max	= 0.f;
					int off	= i * incr;
					for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
						float rel	= 0;
						float imm	= 0;
						if(off+j < buffer.length-(window.length * frameSize)) {
							for(int n = 0; n < window.length; n++) {
								rel += (float) ((short)((this.buffer[off+j+(n*frameSize)]&0xFF)+((this.buffer[off+j+1+(n*frameSize)]&0xFF)<<8)))/32767.0f * window[n];
							}
							imm	= (float) ((short)((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)+((this.buffer[off+j+1+(window.length/2*frameSize)]&0xFF)<<8)))/32767.0f;
						}
						max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
					}
					pointBuf[ i ][ 0 ].setLocation( 0, (int)(-max*height/channels + height/channels));
					if(channels > 1) {
						max	= 0.f;
						for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
							float rel	= 0;
							float imm	= 0;
							if(off+j < buffer.length-(window.length * frameSize)) {
								for(int n = 0; n < window.length; n++) {
									rel += (float) ((short)((this.buffer[off+j+(n*frameSize)]&0xFF)+((this.buffer[off+j+1+(n*frameSize)]&0xFF)<<8)))/32767.0f * window[n];
								}
								imm	= (float) ((short)((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)+((this.buffer[off+j+1+(window.length/2*frameSize)]&0xFF)<<8)))/32767.0f;
							}
							max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
						}
						pointBuf[ i ][ 1 ].setLocation( 0, (int)(-max*height/channels + 2*height/channels));
					}
				}
			}
			else if( format.getSampleSizeInBits() == 8 ) {
				for( int i = 0; i < pts; i++ ) {
					float max	= 0.f;
					int off	= i * incr;
					for( int j = 0; j < incr - 1; j += (frameSize << 1) ) {
						float rel	= 0;
						float imm	= 0;
						if(off+j < buffer.length-(window.length * frameSize)) {
							for(int n = 0; n < window.length; n++) {
								rel += (float) ((this.buffer[off+j+(n*frameSize)]&0xFF)-128)/127.0f * window[n];
							}
							imm	= (float) ((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)-128)/127.0f;
						}
						max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
					}
					pointBuf[ i ][ 0 ].setLocation( 0, (int)(-max*height/channels + height/channels));
					if(channels > 1) {
						max	= 0.f;
						for( int j = frameSize/channels; j < incr - 1; j += (frameSize << 1) ) {
							float rel	= 0;
							float imm	= 0;
							if(off+j < buffer.length-(window.length * frameSize)) {
								for(int n = 0; n < window.length; n++) {
									rel += (float) ((this.buffer[off+j+(n*frameSize)]&0xFF)-128)/127.0f * window[n];
								}
								imm	= (float) ((this.buffer[off+j+(window.length/2*frameSize)]&0xFF)-128)/127.0f;
							}
							max	= Math.max( max, (float) Math.sqrt(rel*rel + imm*imm) );
						}
						pointBuf[ i ][ 1 ].setLocation( 0, (int)(-max*height/channels + 2*height/channels));
					}
				}
			}
		}
		catch( ArrayIndexOutOfBoundsException ignored  ) {}
		
		return true;
	}	
	
	/**
	 * Fills w with a kernel that is zero at even n and, at odd n with k = n - w.length / 2, equals
	 * (2 / w.length) * sin(pi * k / 2)^2 / tan(pi * k / w.length).
	 */
	public static void computeWindow(float[] w) {
		// Clears every entry first, because the second loop writes only the odd ones.
		for(int n = 0; n < w.length; n++) {
			w[n] = 0.f;
		}
		for(int n = 1; n < w.length; n+=2) {
			// For 200 entries k is always odd, so the squared sine is 1 and w[n] = 0.01 / tan(pi *
			// k / 200). Then n = 101 gives about 0.637, n = 99 gives about -0.637, and entries far
			// from the center shrink toward 0.
			w[n] = (float) ((2.0f/w.length) * Math.sin(Math.PI*(n-w.length/2)/2) * Math.sin(Math.PI*(n-w.length/2)/2) / Math.tan(Math.PI*(n-w.length/2)/w.length));
		}
	}
	
}
