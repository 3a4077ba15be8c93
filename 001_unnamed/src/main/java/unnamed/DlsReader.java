/*
 * Parses a RIFF-style file through BaseFile's chunk methods into three shared structures
 * (instruments, waves and pool offsets), then answers note requests from them. load() must run
 * first: it walks the top-level chunks and hands each body to readInstruments, readWaves or
 * readPoolTable, which all read from the current file pointer. play() picks an instrument by bank
 * and program and a region by key and velocity. It maps the region's stamp through the pool table
 * to an offset, adds waveDataStart, and copies the wave whose recorded start equals that sum into
 * the voice.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

/**
 * This class loads DLS (downloadable sound) files. The classes Instrument2, InstrumentHeader, Record, etc.
 * represent various elements of the DLS format.
 */

public final class DlsReader extends BaseFile implements AudioSource3 {
	/**
	 * Instrument2 objects in file order; play scans it front to back, so the first match wins.
	 */
	public Vector instruments = new Vector(0);
		// List of Instruments in the DLS file.

	private LongTable poolTable = new LongTable();
		// Pool table: offsets of the waves in the wave pool.
	
	private Vector waves = new Vector(0);
		// List of waves in the DLS file.

	private long waveDataStart;
		// The file position where the wave pool data begins; pool table offsets are relative to it.

	public DlsReader(String name, String mode, boolean informative) throws FileNotFoundException {
		super (name, mode, false);
	}

	/**
	 * Logs and returns null for an out-of-range index, including index 0 on an empty list.
	 */
	public final Instrument2 getInstrument(int instrumentIndex) {
		if ((instrumentIndex >= 0) && (instrumentIndex < instruments.size())) {
				return (Instrument2)instruments.get(instrumentIndex);
			}
		ErrorLog.logMessage(new LongStringDecoder(new long [] {728166730143450864L, -8033486049188007661L, 4961670743475358638L, 4358552078102895962L, -401104017603414097L, -4084952869129738956L, -813825099952394932L}).toString());
		return null;
	}

	private AudioSource2 getWave(int waveIndex) {
		if ((waveIndex >= 0) && (waveIndex < waves.size())) {
			return (AudioSource2)waves.get(waveIndex);
		}
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-8619068369493979699L, -4852061569579215866L, 4012120226442703961L, 122120981816097425L, -5973117049090892853L, -4540752697718841290L, -7267476624122893250L}).toString());
		return null;
	}

	/**
	 * Expects the pointer just past a four-byte tag. Two dwords are skipped, the third is the
	 * entry count, and each entry takes four words plus one int, 12 bytes in all. The array grows
	 * to 16 on the first add, then doubles, and is trimmed to n. On an IOException the entries
	 * read so far are still stored and false is returned; callers in this class ignore the result.
	 */
	private boolean readArticulation(Articulation articulation2) {
		ArticulationEntry[] entries = new ArticulationEntry[0];
		int n = 0;
		try {
			readDword();
			readDword();
			long count = readDword();
			for (long i = 0; i < count; i++) {
				ArticulationEntry e = new ArticulationEntry(articulation2);
				ArticulationEntry e2 = e;
				int u = readWord();
				ArticulationEntry e1 = e2;
				e2.source = u;
				ArticulationEntry e3 = e;
				int u1 = readWord();
				ArticulationEntry e4 = e3;
				e3.control = u1;
				ArticulationEntry e5 = e;
				int u2 = readWord();
				ArticulationEntry e6 = e5;
				e5.destination = u2;
				ArticulationEntry e7 = e;
				int u3 = readWord();
				ArticulationEntry e8 = e7;
				e7.transform = u3;
				ArticulationEntry e9 = e;
				// The int is byte-swapped and then sign-extended, so a swapped value with its top
				// bit set stays negative in scale.
				long l = Integer.reverseBytes(readInt());
				ArticulationEntry e10 = e9;
				e9.scale = l;
				if (n == entries.length)
					entries = Arrays.copyOf(entries, Math.max(2 * n, 16));
				entries[n++] = e;
				}
			articulation2.entries = Arrays.copyOf(entries, n);
			return true;
			}
		catch (IOException e) {
			articulation2.entries = Arrays.copyOf(entries, n);
			ErrorLog.logMessage(new LongStringDecoder(new long [] {6529313109309249307L, 2371091919393240156L, 1717636999356184789L, -7774402448640057091L, -4829283227086898263L, -8377367997437273286L}).toString() + e);
			return false;
		}
	}

	/**
	 * Reads count consecutive instrument LIST blocks from the current pointer. A block lacking the
	 * LIST tag or the type checked below returns false at once, and its half-built instrument is
	 * dropped. Sub-chunks are walked until listSize bytes past the block start. The final seek
	 * then realigns to the block end, so a handler that over- or under-reads does not shift the
	 * next instrument.
	 */
	private boolean readInstruments(int count) {
		byte[] buffer = new byte[1024];
		
		try {
			for (int i = 0; i < count; i++) {
				Instrument2 i2;
				Instrument2 i1 = i2 = new Instrument2();
					// Create a new instrument.
				read (buffer, 0, 4);
					// Read the "LIST" header.
				if ((buffer[0] != 0x04C)
						|| (buffer[1] != 0x049)
						|| (buffer[2] != 0x053)
						|| (buffer[3] != 0x054)) return false;
					// Not an LIST chunk, report failure.	
				long listSize = readDword();
					// Read the length of the instrument block.
				long start = getFilePointer();
					// Remember where the instrument block starts.
				read (buffer, 0, 4);
					// Read the bit immediately after the LIST block size.
				if ((buffer[0] != 0x069)
						|| (buffer[1] != 0x06E)
						|| (buffer[2] != 0x073)
						|| (buffer[3] != 0x020)) return false;
					// Not an INS chunk, report failure.
				while (getFilePointer() < start + listSize) {
					// Each pass takes a tag and a size. The branches must consume the rest of
					// their chunk, because the next pass reads a tag from wherever the pointer
					// lands.
					read (buffer, 0, 4);
						// Read the mini-header: the next four bytes indicate which type of chunk will be read, followed by the chunk size.
					long chunkSize = readDword();
					long start1 = getFilePointer();
						// Remember where the chunk (after the mini-header) starts.
					if ((buffer[0] == 0x04C)
							&& (buffer[1] == 0x049)
							&& (buffer[2] == 0x053)
							&& (buffer[3] == 0x054)) {
							// If it's a LIST block...
						read (buffer, 0, 4);
							// Read the sub-block type.
						if ((buffer[0] == 0x049)
								&& (buffer[1] == 0x04E)
								&& (buffer[2] == 0x046)
								&& (buffer[3] == 0x04F)) {
								// If the sub-block is an INFO block...
							while (getFilePointer() < start1 + chunkSize) {
								read (buffer, 0, 4);
										// Read the sub-sub block type.
								if ((buffer[0] == 0x049)
										&& (buffer[1] == 0x04E)
										&& (buffer[2] == 0x041)
										&& (buffer[3] == 0x04D)) {
										// If it's an "INAM" sub-sub block...
									String name = "";
										// Read the name.
									long nameSize;
									int pos;
									int total = 0;
									// Reads at most 1024 bytes per pass and copies each byte as
									// one char up to the first zero byte. Example: nameSize 7
									// holding "Piano " and a zero gives "Piano ". The odd size
									// costs one pad byte, and stripping then yields "Piano".
									for (pos = (int) Math.min((nameSize = readDword()), 1024); pos > 0; pos = (int) Math.min(nameSize - total, 1024)) {
										total += read (buffer, 0, pos);
										for (int loop = 0; (loop < nameSize) && (buffer[loop] != 0); loop += 1) {
											name += (char) buffer[loop];
											}
										}
									if (nameSize % 2 != 0) readByte();
										// Chunks are padded to an even length; skip the pad byte.
									while ((name.length() > 0) && (name.charAt(name.length()-1) == ' ')) name = name.substring(0, name.length() - 1);
										// Strip trailing spaces.
									String a1 = name;
									i2.name = a1;
									}

									// Skip other INFO entries, including the pad byte of odd-sized ones.
								else {long skip;
									if ((skip = readDword()) % 2 != 0) skip += 1;
									skipBytes((int)skip);
									}
								}
							}
						else
							if (((buffer[0] == 0x06C) && (buffer[1] == 0x061) && (buffer[2] == 0x072) && (buffer[3] == 0x074))
									||
									((buffer[0] == 0x06C) && (buffer[1] == 0x061) && (buffer[2] == 0x072) && (buffer[3] == 0x032))
									)
							{
								// Each art1 or art2 entry becomes a new Articulation, and a later
								// one replaces an earlier one on the instrument; other entries are
								// skipped by their size without pad rounding.
								while (getFilePointer() < start1 + chunkSize) {
									read (buffer, 0, 4);
									if (((buffer[0] == 0x061) && (buffer[1] == 0x072) && (buffer[2] == 0x074) && (buffer[3] == 0x031))
										||
									    ((buffer[0] == 0x061) && (buffer[1] == 0x072) && (buffer[2] == 0x074) && (buffer[3] == 0x032))
									    ) {
										Articulation a = new Articulation();
										readArticulation(a);
										Articulation a3 = a;
										Instrument2 i4 = i2;
										i2.articulation = a3;
										}
									else
										skipBytes((int) readDword());
									}
								}
							else
								if ((buffer[0] == 0x06C) && (buffer[1] == 0x072) && (buffer[2] == 0x067) && (buffer[3] == 0x06E)) {
									while (getFilePointer() < start1 + chunkSize)
										{
										read (buffer, 0, 4);
										if ((buffer[0] == 0x04C)
												&& (buffer[1] == 0x049)
												&& (buffer[2] == 0x053)
												&& (buffer[3] == 0x054))
											{
											long regionListSize = readDword();
											long start2 = getFilePointer();
											read (buffer, 0, 4);
											if ((
													(buffer[0] == 0x072) && (buffer[1] == 0x067) && (buffer[2] == 0x06E) && (buffer[3] == 0x20))
													||
													((buffer[0] == 0x072) && (buffer[1] == 0x067) && (buffer[2] == 0x06E) && (buffer[3] == 0x32))
												  ) {
												// One Record per region list, added to the
												// instrument only after its sub-chunks have been
												// walked.
												Record region = new Record (i2);
												while (getFilePointer() < start2 + regionListSize) {
													read (buffer, 0, 4);
													if ((buffer[0] == 0x072) && (buffer[1] == 0x067) && (buffer[2] == 0x06E) && (buffer[3] == 0x68))
														{
														// Four words fill the bounds: play tests left and
														// right against the key, and top and bottom against
														// the velocity, edges included. Two more words
														// follow, plus a third when the size exceeds 12, so
														// a size of 14 takes seven words in all.
														Bounds bounds = new Bounds(i2);
														long sz = readDword();
														int u = readWord();
														Bounds bounds1 = bounds;
														bounds.left = u;
														int u1 = readWord();
														Bounds bounds2 = bounds;
														bounds.right = u1;
														int u2 = readWord();
														Bounds bounds3 = bounds;
														bounds.top = u2;
														int u3 = readWord();
														Bounds bounds4 = bounds;
														bounds.bottom = u3;
														readWord();
														readWord();
														if (sz > 12) readWord();
														Bounds b0 = bounds;
														Record r = region;
														region.bounds = b0;
														}
													else if ((buffer[0] == 0x077) && (buffer[1] == 0x73) && (buffer[2] == 0x6D) && (buffer[3] == 0x70))
														{
														// readSampleInfo consumes this chunk from its size
														// dword on, and a failure aborts the whole
														// instrument read.
														Segment segment = new Segment();
														if (!readSampleInfo(segment))
															return false;
														}
													else if ((buffer[0] == 0x077) && (buffer[1] == 0x6C) && (buffer[2] == 0x6E) && (buffer[3] == 0x6B))
														{
														// A size dword, two words and a dword are skipped.
														// The last dword becomes stamp.timestamp, which play
														// uses as an index into the pool table.
														readDword();
														Stamp stamp = new Stamp(i2);
														readWord();
														readWord();
														readDword();
														long l2 = readDword();
														Stamp stamp1 = stamp;
														stamp.timestamp = l2;
														Stamp stamp2 = stamp;
														Record record = region;
														region.stamp = stamp2;
														}
													else if ((buffer[0] == 0x04C) && (buffer[1] == 0x049) && (buffer[2] == 0x053) && (buffer[3] == 0x054))
														{
														// Nested list inside a region: art1 and art2 entries
														// go to region.articulation, a later one replacing
														// an earlier one, and other entries are skipped by
														// size.
														long artListSize = readDword();
														long start3 = getFilePointer();
														read (buffer, 0, 4);
														if (((buffer[0] == 0x06C)
																&& (buffer[1] == 0x061)
																&& (buffer[2] == 0x072)
																&& (buffer[3] == 0x74))
																|| ((buffer[0] == 0x06C)
																&& (buffer[1] == 0x061)
																&& (buffer[2] == 0x072)
																&& (buffer[3] == 0x32)))
															{
																// "lart" or "lar2"
															while (getFilePointer() < start3 + artListSize) {
																read (buffer, 0, 4);
																if ((buffer[0] == 0x061)
																		&& (buffer[1] == 0x072)
																		&& (buffer[2] == 0x074)
																		&& (buffer[3] == 0x31))
																	// "art1"
																{
																	Articulation a = new Articulation();
																	readArticulation(a);
																	Articulation a1 = a;
																	Record record = region;
																	region.articulation = a1;
																}
																else if ((buffer[0] == 0x061)
																		&& (buffer[1] == 0x072)
																		&& (buffer[2] == 0x074)
																		&& (buffer[3] == 0x32))
																	// "art2"
																{
														            Articulation a = new Articulation();
														            readArticulation(a);
														            Articulation a2 = a;
														            Record record1 = region;
														            region.articulation = a2;																}
																else
																	skipBytes ((int) readDword());
																}
															}
														}
													else {
														skipBytes ((int) readDword());
														}
													}
												Record r1 = region;
												Instrument2 i3 = i2;
												i2.regions.add(r1);
												}
											else skipBytes ((int) chunkSize - 16);
											}
										else
											skipBytes ((int) chunkSize - 8);
										}
									}
									else
										skipBytes ((int) chunkSize - 4);
								}
							else if ((buffer[0] == 0x069) && (buffer[1] == 0x06E) && (buffer[2] == 0x073) && (buffer[3] == 0x68))
								{
									// The header must be exactly 12 bytes, or the whole read
									// fails. Its first dword is skipped, and the next two become
									// the bank and program that play matches.
									if (chunkSize != 12)
										return false;
									InstrumentHeader h;
									InstrumentHeader h1 = h = new InstrumentHeader(i2);
										// instrument header ("insh")
									readDword();
									h1.bank = readDword();
									h1.program = readDword();
									InstrumentHeader h2 = h;
									i2.header = h2;
									}
							else if ((buffer[0] == 0x064) && (buffer[1] == 0x06C) && (buffer[2] == 0x069) && (buffer[3] == 0x64))
								{
								skipBytes((int) readDword());
									// DLID chunk; ignoring.
								}
								
							else seek(start1 + chunkSize);
						}
					// The instrument is added only after its walk ends; the seek then sets the
					// pointer to the block end computed from listSize.
					instruments.add(i2);
					seek(start + listSize);
					}
				return true;
				}
			catch (IOException e) {
				ErrorLog.logMessage(new LongStringDecoder(new long [] {41777641544886859L, -2718749161327574080L, -5162103150643810664L, 5407461924136671965L, 3241509272881456409L, -297135643081353910L}).toString() + e);
				return false;
				}
			}

		/**
		 * Skips one dword, reads a count, then reads that many dword offsets into
		 * poolTable.values, growing the array as readArticulation does. The table is replaced only
		 * on success, so an IOException keeps the earlier values and returns false.
		 */
		private boolean readPoolTable() {
		try {
		getFilePointer();
		readDword();
		LongTable table = poolTable;
		long count = readDword();
		long[] offsets = new long[0];
		int n = 0;
		for (long i = 0; i < count; i++) {
			long l1 = readDword();
			if (n == offsets.length)
				offsets = Arrays.copyOf(offsets, Math.max(2 * n, 16));
			offsets[n++] = l1;
			}
		table.values = Arrays.copyOf(offsets, n);
		return true;
		}
	    catch (IOException e) {
		    ErrorLog.logMessage(new LongStringDecoder(new long [] {1242311139111358497L, -5757521173181313156L, 2732872377723455767L, 764500040740798133L, 4981866725436886168L, 2167732272144012912L}).toString() + e);
		return false;
	        }
        }

	/**
	 * Expects the pointer just past the tag. After the size dword come 20 fixed bytes: a skipped
	 * dword, startIndex, endIndex, duration, another skipped dword and the loop count. Each loop
	 * then takes 16 bytes, of which only the last two dwords are kept.
	 */
	private boolean readSampleInfo (Segment segment2) {
		try {
			long chunkSize = readDword();
			readDword();
			int u = readWord();
			Segment segment = segment2;
			segment2.startIndex = u;
			// A byte-swapped signed short, so values of 0x8000 and up become negative, unlike the
			// readWord value in startIndex.
			short s = Short.reverseBytes(readShort());
			Segment segment1 = segment;
			segment.endIndex = s;
			long l = Integer.reverseBytes(readInt());
			segment1.duration = l;
			readDword();
			long loopCount = readDword();
			for (int n = 0; n < loopCount; n += 1) {
				SegmentBounds bounds = new SegmentBounds(segment);
				readDword();
				readDword();
				long l1 = readDword();
				SegmentBounds segmentBounds = bounds;
				bounds.startOffset = l1;
				long l2 = readDword();
				SegmentBounds segmentBounds1 = bounds;
				bounds.endOffset = l2;
				SegmentBounds b2 = bounds;
				// Each loop overwrites segment.bounds, so only the last loop read survives.
				segment.bounds = b2;
				}
			// Skips what the chunk holds past the parsed fields: chunkSize 24 with no loops skips
			// 4 bytes, and chunkSize 36 with one loop skips none.
			if (chunkSize - (20 + (loopCount << 4)) > 0)
				skipBytes ((int) (chunkSize - (20 + (loopCount << 4))));
			return true;
			}
		catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long [] {7338251296908635696L, -9140896070278278444L, -7896569750771466946L, -7418259801459908576L, -3604859972138875806L, -4710080191117842282L}).toString() + e);
			return false;
			}
		}

	/**
	 * Reads wave LIST blocks until the pointer reaches start + size, adding each in file order.
	 * waveDataStart and the first wave's start are taken at the same pointer, so a pool offset of
	 * 0 selects the first wave. A block lacking the LIST tag or the type below returns false, and
	 * the waves already added are kept.
	 */
	private boolean readWaves(long start, long size) {
		byte[] buffer = new byte[1024];

		try {
			waveDataStart = getFilePointer();
				// Pool table offsets are relative to this position.
			while (getFilePointer() < start + size) {
				AudioSource2 wave;
				(wave = new AudioSource2()).setStartPosition(getFilePointer());
				read(buffer, 0, 4);

				if ((buffer[0] != 0x04c)
						|| (buffer[1] != 0x49)
						|| (buffer[2] != 0x53)
						|| (buffer[3] != 0x54)) {
					return false;
					}
				long l0 = readDword();
					// Size of the wave list
				long start2 = getFilePointer();
					// Start of the wave list contents
				read (buffer, 0, 4);
					// List type, must be "wave"
				if ((buffer[0] != 0x77)
						|| (buffer[1] != 0x61)
						|| (buffer[2] != 0x76)
						|| (buffer[3] != 0x65)) 
					return false;
				
					// Read the wave's chunks. Unknown chunks are skipped.
				while (getFilePointer() < start2 + l0) {
					read (buffer, 0, 4);
					long skip;

					if ((buffer[0] == 0x66)
							&& (buffer[1] == 0x6D)
							&& (buffer[2] == 0x74)
							&& (buffer[3] == 0x20)) {	// "fmt "
						// In the order passed to AudioFormat: s3 is the format tag, s4 the channel
						// count, l2 the sample rate and s0 the bits per sample; the two values in
						// between are skipped.
						long l1 = readDword();
						short s3 = (short) readWord();
						short s4 = (short) readWord();
						long l2 = readDword();
						readDword();
						readWord();
						short s0 = (short) readWord();
						// Only three tag values are accepted; any other logs and fails the whole
						// wave read.
						if ((s3 != 1) && (s3 != (short) 0xfffe) && (s3 != 3)) {
							ErrorLog.logMessage(new LongStringDecoder(new long[]{881254345849486888L, 5849022086231071253L, 9116691134605268948L, 2879765878910706006L, 5809568675773378760L, 2358747456095653393L, -7944080551898032195L, -1104010437124660219L, -534155529533883211L}).toString());
							return false;
							}
						// Format bytes past the first 16 are read into the buffer and discarded.
						if (l1 - 16 > 0) read (buffer, 0, (int) (l1 - 16));
						AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
						// Frame size is channels times bytes per sample, so 2 channels at 16 bits
						// give 4. 8-bit data is unsigned, and 32-bit data is float whatever the
						// tag. Other widths keep frameSize equal to the channel count.
						int frameSize = s4;
						if (s0 == 8) { 
							encoding = AudioFormat.Encoding.PCM_UNSIGNED;
							}
						else if (s0 == 16) {
							frameSize *= 2;
							}
						else if (s0 == 24) {
							frameSize *= 3;
							}
						else if (s0 == 32) {
							encoding = AudioFormat.Encoding.PCM_FLOAT;
							frameSize *= 4;
							}
						// The sample rate is also used as the frame rate, and the data is marked
						// little-endian.
						wave.setFormat(new AudioFormat (
									encoding,
									l2,
									s0,
									s4,	
									frameSize,
									l2,
									false
									));
								}
					else if ((buffer[0] == 0x77) && (buffer[1] == 0x73) && (buffer[2] == 0x6D) && (buffer[3] == 0x70)) {
						Segment segment = new Segment();
						if (!readSampleInfo(segment))
							return false;
						wave.setSegment(segment);
						}
					else if ((buffer[0] == 0x64) && (buffer[1] == 0x61) && (buffer[2] == 0x74) && (buffer[3] == 0x61)) {
								// data: save the size and position of the sample data.
						long l1 = readDword();
						// The byte count goes to setCurrentPosition and the first data byte's
						// position to setEndPosition; an odd count then skips one more pad byte.
						wave.setCurrentPosition(l1);
						if (l1 % 2 != 0) l1 += 1;
						wave.setEndPosition(getFilePointer());
						skipBytes((int)l1);
						}
					else if ((buffer[0] == 0x04C) && (buffer[1] == 0x49) && (buffer[2] == 0x53) && (buffer[3] == 0x54)) {
								// "LIST"
						long l1 = readDword();
						long start3 = getFilePointer();
						read (buffer, 0, 4);
						if ((buffer[0] == 0x049)
						        && (buffer[1] == 0x04E)
								&& (buffer[2] == 0x046)
								&& (buffer[3] == 0x4F)) {
									// "INFO"
							while (getFilePointer() < start3 + l1) {
									read (buffer, 0, 4);
									if ((buffer[0] == 0x049)
										        && (buffer[1] == 0x04E)
												&& (buffer[2] == 0x041)
												&& (buffer[3] == 0x04D)) {
											// "INAM"
										String name = "";
										int pos;
										int total = 0;
										long l2;
										// Same capped, zero-terminated read as the instrument
										// name, but trailing spaces are kept here.
										for (pos = (int) Math.min((l2 = readDword()), 1024); pos > 0; pos = (int) Math.min(l2 - total, 1024)) {
											total += read (buffer, 0, pos);
											for (int loop = 0; (loop < l2) && (buffer[loop] != 0); loop += 1) {
												name = name + (char) buffer[loop];
												}
											}
										if (l2 % 2 != 0) readByte();
											// Chunks are padded to an even length; skip the pad byte.
										wave.setName(name);
										}
									else {
										if ((skip = readDword()) % 2 == 0) skipBytes((int)skip);
											// Skip the chunk, including the pad byte of an odd size.
										else skipBytes((int)skip + 1);
										}
									}
								}
							else skipBytes((int)l1 - 4);
							}
							
					else {
						if ((skip = readDword()) % 2 == 0) skipBytes((int)skip);
							// Skip the chunk, including the pad byte of an odd size.
						else skipBytes((int)skip + 1);
						}
					}
				// Added after its chunks are consumed, even if it had no format or data chunk.
				waves.add(wave);
				}
			return true;
			}
		catch (IOException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long [] {7351254832178037003L, -5143468336521151693L, -8405812433927826232L, 2963973655905134636L, 2651416086106444467L, 3055272797904267254L}).toString() + e);
			return false;
			}
		}

	/**
	 * Returns false without reading when the outer chunk's id or type does not match. Each
	 * top-level chunk is then dispatched on its id and type and always left through skipChunk, so
	 * a handler may stop anywhere inside its chunk. The chunk that supplies nInstruments must come
	 * before the instrument list; otherwise readInstruments(0) reads nothing yet succeeds. Any
	 * handler failure returns false and keeps what was already read.
	 */
	public final boolean load() {
		if (!getChunkId().equals(new LongStringDecoder(new long[]{5554500231839148438L, 6004109923105550042L}).toString())
				||
			!getChunkType().equals(new LongStringDecoder(new long[]{-3509067732617635338L, -8244438594176386646L}).toString())) {
				return false;
			}
		long position = 0;
		long total = getChunkOffset() + getChunkSize();
		long nInstruments = 0;
		try {
		    while (position < total) {
			    readChunk((String) null);

				if (getChunkId().equals(new LongStringDecoder(new long[]{-9048898850854841352L, 837232714672429852L}).toString())) {
					nInstruments = readDword();		
					}
				else if (getChunkId().equals(new LongStringDecoder(new long[]{30282937278802676L, -7042989583312521359L}).toString())) {
					if (getChunkType().equals(new LongStringDecoder(new long[]{6148862314515139358L, -6156338983469753741L}).toString())) {
						if (!readInstruments((int) nInstruments))
							return false;
						}
					else if (getChunkType().equals(new LongStringDecoder(new long[]{-8903597970865232640L, -7127697432024914091L}).toString())) {
						if (!readWaves(getFilePointer(), getChunkSize()))
							return false;
						}
					}
				else if (getChunkId().equals(new LongStringDecoder(new long[]{-4433280258385463551L, 6233441972054413055L}).toString())) {
					if (!readPoolTable())
						return false;
					}
				position = getChunkOffset() + getChunkSize();
					// Position in the file where the current chunk ends.
				skipChunk();
					// Move the file pointer to the next chunk.
				}
			return true;
			}
		catch (IOException e) {
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-1351491362825777213L, 6406349518773843128L, -3296403448859133093L, 1855272041065211483L, -8396066707083111946L}).toString() + e);
		return false;
			}
		}

	/**
	 * Attempts to find an instrument in this DLS file with the appropriate bank/program values, then a region
	 * within that instrument that can be used with the given key/velocity values. If a wave is found for this region,
	 * the method copies the wave data and the playback settings to the given SampleVoice object.
	 * 
	 * @param voice2 The SampleVoice object to fill with data. Already exists elsewhere, this just fills it up with data.
	 * @param program The MIDI program value requested.
	 * @param key The MIDI key requested.
	 * @param velocity The MIDI velocity requested.
	 * @param bank The MIDI bank value requested.
	 * @param drums Whether a drum instrument is requested.
	 * @param mult The pitch ratio to set on the voice.
	 * @return True if a sound was found and loaded, false on failure.
	 */
	@Override
	public final boolean play(AudioSettings voice2, int program, int key, int velocity, int bank, boolean drums, float mult) {
		Instrument2 instrument = null;

			// Exact class comparison, so a subclass of SampleVoice is rejected too.
			if (voice2.getClass() != SampleVoice.class) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{-6231907627075489405L, 7874321569234435122L, 4049596815505413582L, 8881799490969381996L, -3704887487557996538L, 8814369649888904825L, -8371168448751819604L}).toString());
				return false;
				}
			SampleVoice voice = (SampleVoice) voice2;

			boolean findInst = false;
			{
				int i = 0;
				// Instrument 0 is the fallback. Its regions are still searched and may fill the
				// voice, but the result stays false because findInst is never set.
				instrument = getInstrument(0);
				while ((i < instruments.size()) && (!findInst)) {
					// Drum case, where the requested bank is not used: a stored bank 0x80000000
					// passes, 0x80000001 fails the low-bit test, and 0 fails the high-bit test.
					if (drums) {
						Instrument2 i3;
						Instrument2 i4;
						Instrument2 i5;
						// Drum instruments have the high bit of the bank set and no other bank bits.
						if	((((i3 = getInstrument(i)).header).bank & ~0x7fffffffL) != 0L
								&& (((i4 = getInstrument(i)).header).bank & 0x7fffffffL) == 0L
								&& (i5 = getInstrument(i)).header.program == program) {
							instrument = getInstrument(i);
							findInst = true;
							}
						}
					else {

						Instrument2 i2;
						Instrument2 i3;
						if	((i2 = getInstrument(i)).header.bank == bank 
								&& (i3 = getInstrument(i)).header.program == program) {
							instrument = getInstrument(i);
							findInst = true;
						}
					}

					i += 1;
					}
				}
			boolean findWave = false;
			{
				int i = 0;
				Instrument2 i6 = instrument;
				// Regions are tried in order. A region whose link finds no wave lets the search go
				// on to later regions.
				while ((i < i6.regions.size())
						&& (!findWave)) {
					Instrument2 i7 = instrument;
					Record r = instrument.getRegion(i);
					Bounds b = r.bounds;
					if ((key >= b.left) && (key <= b.right) && (velocity >= b.top) && (velocity <= b.bottom)) {

						Stamp s;
						long l;
						s = r.stamp;
						// Example: with waveDataStart 1000 and a pool offset of 0, the match is
						// the wave recorded at position 1000, the first wave.
						long l1 = poolTable.get((int)(l = s.timestamp));
						int i8 = 0;
						while ((i8 < waves.size()) && (!findWave)) {
							AudioSource2 wave;
							if ((waveDataStart + l1) == (wave = getWave(i8)).getStartPosition()) {
								voice.copyFrom(wave);	
									// Copy the wave into the voice.
								voice.key = key;
								voice.velocity = velocity;
								voice.pitchRatio = mult;
								voice.file = this;
								voice.bank = 0;
								voice.globalMods = instrument.articulation;
								voice.regionMods = r.articulation;
								findWave = true;
								}
								
							i8 += 1;
							}
						}
					i += 1;
					}
				}
			return (findWave && findInst);
		}
	}
