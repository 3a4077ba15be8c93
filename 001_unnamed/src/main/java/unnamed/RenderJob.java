/*
 * Renders a chain of effects offline over a list of input audio streams, writing one output file
 * per distinct input label. render rewinds every input, then for each one reads fixed-size blocks,
 * converts 8, 16 or 24-bit integer or 32-bit float little-endian samples to ints scaled to
 * Integer.MAX_VALUE, runs the effects from startIndex to endIndex on them, converts back and
 * writes the block. effects, inputs, progress and mixer must be set before render. Setting the
 * progress dialog's confirmed flag stops the run and deletes every output written so far.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

public final class RenderJob {

	// PUBLIC DATA

	public boolean realTime = true;
	/**
	 * Inclusive bounds into effects; every index from startIndex to endIndex is used, so both must
	 * be valid positions.
	 */
	public int startIndex = 0;
	public int endIndex = 0;
	public Vector effects = null;
	public Vector inputs = null;
	public ProgressDialog2 progress = null;
	public SoundEngine mixer = null;

	// PRIVATE DATA

	private Vector processed = new Vector(0);

	// PUBLIC DATA

	public Vector outputFiles = new Vector(0);

	// IMPLEMENTATION

	// Set the starting index for effect mixing.
	public final void setStartIndex(int startIndex) {

		// Negative values are logged and clamped, so -3 becomes 0; other values are stored as
		// given.
		if (startIndex < 0) {

			ErrorLog
					.logMessage(new LongStringDecoder(
							new long[] { 7283022840731182839L, 304959158255071261L, -4969467573591441100L,
									3959112365291025773L, -5699869821353774835L, -4299954915015916157L,
									-963082556448303265L }).toString());

		}

		this.startIndex = Math.max(startIndex, 0);

	}

	// Set the ending index for effect mixing.
	public final void setEndIndex(int endIndex) {

		if (endIndex < 0) {

			ErrorLog.logMessage((new LongStringDecoder(new long[] { -8029005977212367344L, -15612212518373026L,
					6544157904168975057L, 7122127535129509108L, -5097179403827884915L, 7160444300409289052L,
					-4488768931760237840L })).toString());

		}

		this.endIndex = Math.max(endIndex, 0);

	}

	// Render job.
	public final boolean render() {

		// The notice is only shown; it does not stop the run.
		if (realTime) {

			DialogUtil
					.showMessage(
							XmlLookupTable
									.lookupValue((new LongStringDecoder(new long[] { 7412346496969841627L,
											369248054009629697L, 5185371713804015003L, 5638099661831619117L,
											6841925916308856310L, -2532923149693562363L, 2390487932433760500L,
											9101522922041109076L, 2022664918380172626L, -7364733722429076973L }))
											.toString()),
							XmlLookupTable.lookupValue((new LongStringDecoder(
									new long[] { -2748546924817908218L, -5028193614686456057L })).toString()), 2);

		}

		// Prepare input files for processing.

		for (int i = 0; i < inputs.size(); i++) {

			// Every input is rewound before any output exists, so a failure here only disposes the
			// progress dialog and returns false.
			try {

				((AudioClipStream) inputs.get(i)).seek(((AudioClipStream) inputs.get(i)).getDataStart());

			} catch (IOException e) {

				ErrorLog.logMessage(new LongStringDecoder(
						new long[] { -6304033941277958578L, -8122682403666392747L, -7957088663597440897L,
								-3316035232644335637L, 8385294911695486537L, -6335396401497702158L }).toString() + e);

				// Display error message.

				DialogUtil
						.showMessage(
								XmlLookupTable
										.lookupValue((new LongStringDecoder(new long[] { -5461948424480427726L,
												-4880146435581898417L, -1010984361353611776L, 5878440864675636681L,
												-8241367500090901323L, -8547625599136982679L, 2092618118440224805L }))
												.toString()),
								XmlLookupTable.lookupValue((new LongStringDecoder(
										new long[] { 3206868115057844711L, 3163388473246415219L })).toString()),
								0);

				// Unload file.

				progress.dispose();

				return false;

			}

		}

		// Process all files.

		fileLoop: for (int n = 0; n < inputs.size(); n++) {

			// Get reference to next audio clip stream.

			AudioClipStream ins = (AudioClipStream) inputs.get(n);

			// Find out if this file has already been processed.

			boolean done = false;

			// processed lives across calls, so an input whose label matches one already rendered,
			// in this call or an earlier one, is skipped.
			for (int i = 0; i < processed.size(); i++) {

				if (ins.getLabel().equals(processed.get(i))) {

					done = true;

				}

			}

			if (! done) {

				String outName = ErrorLog.uniqueFileName(ins.getLabel(), true);

				try {

					// // CREATE OUTPUT STREAM

					try (AudioClipStream outs = new AudioClipStream(outName,
							new LongStringDecoder(new long[] { 9013675492326418480L, -3888920015382229911L })
									.toString(),
							true)) {

						// // WRITE OUTPUT FILE HEADER

						outs.setFormat(ins.getAudioFormat());
						// The header is written now with the format and rewritten once the byte
						// count is known.
						outs.writeHeader();

						// // PROCESS FILE

						// Initialize processing.

						mixer.prepareBuffers();

						// Reset chain counters.

						for (int i = 0; i < effects.size(); i++) {

							((Track2) effects.get(i)).startPlayback();

						}

						// Setup processing.

						long length = ins.getBytesWritten();

						// Block size counts samples across all channels and comes from the shared
						// EffectChannel.bufferA.
						int blockSize = EffectChannel.bufferA.size;

						IntSegment buf = new IntSegment(); // Primary buffer.
						IntSegment realTimeBuf = new IntSegment(); // Mirrors the primary buffer's times.
						IntSegment sideChain = new IntSegment(); // Chain A buffer.
						IntSegment sideChain2 = new IntSegment(); // Chain B buffer.
						buf.setSize(blockSize);
						realTimeBuf.setSize(blockSize);
						sideChain.setSize(blockSize);
						sideChain2.setSize(blockSize);

						// Set start and end times.

						buf.startValue = ins.startTime;
						realTimeBuf.startValue = ins.startTime;
						sideChain.endValue = ins.startTime;
						sideChain2.endValue = ins.startTime;

						AudioFormat format = ins.getAudioFormat();
						int frameSize = format.getChannels() * format.getSampleSizeInBits() / 8;
						int channels = format.getChannels();

						// Convert block size to block duration (the block holds blockSize / channels
						// frames).

						buf.endValue = (double) blockSize / channels / format.getSampleRate();
						realTimeBuf.endValue = buf.endValue;

						// Prepare byte arrays for processing.

						byte[] bytes = new byte[blockSize * frameSize / channels];

						// The amount read on each pass is capped by the remaining length; each pass
						// converts the whole byte array but writes and counts only the bytes read.
						long dub = Math.min(bytes.length, length);
						// bytes holds blockSize samples of sampleSize / 8 bytes each, e.g. 1024 *
						// 4 / 2 = 2048 bytes for 16-bit stereo; bytesProcessed feeds both the
						// block time and the final header.
						long bytesProcessed = 0;

						// Set progress bar range to length / buffer size.

						progress.setRange(0, (int) (length / bytes.length));

						// With length 10000 and a 2048-byte array the range is 0 to 4, while five
						// passes run, the last writing 1808 bytes.
						int steps = 0;

						do {

							// Tested at the top of each pass, so an empty input finishes at once
							// with a zero byte count; a finished file is recorded so later passes
							// skip it.
							if (length <= 0) {

								// File processed, finish by updating header and clean up.

								outs.setBytesWritten(bytesProcessed);
								outs.writeHeader();
								outs.close();

								processed.add(ins.getLabel());
								outputFiles.add(outs.getLabel());

								continue fileLoop;

							}

							// Load current segment of this block.

							ins.read(bytes, 0, (int) dub);

							// Prepare incoming data for processing.

							if (format.getSampleSizeInBits() == 32) {

								// 32-bit samples are read as little-endian floats scaled so 1.0
								// maps to Integer.MAX_VALUE; i * frameSize / channels is the byte
								// offset of sample i.
								for (int i = 0; i < buf.size; i++) {

									buf.values[i] = (int) (Float.intBitsToFloat(
											((bytes[i * frameSize / channels + 3] & 0xff) << 24)
													+ ((bytes[i * frameSize / channels + 2] & 0xff) << 16)
													+ ((bytes[i * frameSize / channels + 1] & 0xff) << 8)
													+ (bytes[i * frameSize / channels] & 0xff))
											* Integer.MAX_VALUE);

								}

							} else if (format.getSampleSizeInBits() == 24) {

								for (int i = 0; i < buf.size; i++) {

									// The three little-endian bytes fill the top 24 bits and,
									// because + binds tighter than >>, the whole sum is shifted
									// right by 8, which sign-extends it.
									buf.values[i] = ((bytes[i * frameSize / channels + 2] & 0xff) << 24)
											+ ((bytes[i * frameSize / channels + 1] & 0xff) << 16)
											+ ((bytes[i * frameSize / channels] & 0xff) << 8) >> 8;

									buf.values[i] = (int) ((((float) buf.values[i]) / 8388607f) * Integer.MAX_VALUE);

								}

							} else if (format.getSampleSizeInBits() == 16) {

								for (int i = 0; i < buf.size; i++) {

									// The short cast sign-extends the little-endian pair, so bytes
									// 0x00, 0x80 give -32768.
									buf.values[i] = (short) (((bytes[i * frameSize / channels + 1] & 0xff) << 8)
											+ (bytes[i * frameSize / channels] & 0xff));

									buf.values[i] = (int) (((float) buf.values[i] / 32767f) * Integer.MAX_VALUE);

								}

							} else if (format.getSampleSizeInBits() == 8) {

								for (int i = 0; i < buf.size; i++) {

									// 8-bit samples are unsigned with 128 as zero: byte 255 gives
									// (255 - 128) / 127 = 1.0, hence Integer.MAX_VALUE.
									buf.values[i] = (int) (((((bytes[i * frameSize / channels] & 0xff) - 128) / 127f)
											* Integer.MAX_VALUE));

								}

							}

							// Block start time from whole frames done: 88200 bytes of 16-bit
							// stereo at 44100 Hz is 22050 frames, so 0.5 s.
							double time = ((double) (bytesProcessed / frameSize)) / format.getSampleRate();

							// Loop through all specified effects.

							for (int i = startIndex; (i <= endIndex) && (! (time > 5 && realTime)); i++) {

								// Render side chain if required.

								if (((Track2) effects.get(i)).getEffect().allowsSideChaining()) {

									// Fetch next data for this chain. Its source may be this same open
									// file, so the file position is restored for the next main read.

									long position = ins.getFilePointer();
									// Renders the mixer channel at this entry's index over buf's
									// time span into sideChain and sideChain2; only
									// sideChain.values reach apply.
									mixer.getChannel(((Track2) effects.get(i)).getIndex()).renderBlock(sideChain,
											sideChain2, mixer.format, buf.startValue, buf.endValue, realTime,
											EffectChannel.bufferA, EffectChannel.bufferB);
									ins.seek(position);

								}

								// Process channel.

								((Track2) effects.get(i)).getEffect().apply(buf.values, sideChain.values, channels,
										((Track2) effects.get(i)).getMode(), format.getSampleRate(), time,
										((Track2) effects.get(i)).getLeftVolume(),
										((Track2) effects.get(i)).getRightVolume(),
										((Track2) effects.get(i)).getPrimaryPath(),
										((Track2) effects.get(i)).getSecondaryPath(),
										((Track2) effects.get(i)).getInPoint(), ((Track2) effects.get(i)).getOutPoint());

							}

							// Process data back to original format.

							int k = 0;

							// k walks the byte array for multi-byte formats; 8-bit uses bytes[i]
							// directly, one byte per sample.
							if (format.getSampleSizeInBits() == 8) {

								for (int i = 0; i < buf.size; i++) {

									// Inverse of the 8-bit read: 1.0 becomes 127 + 128 = 255.
									bytes[i] = (byte) ((int) (((buf.values[i]) / ((float) Integer.MAX_VALUE)) * 127f)
											+ 128);

								}

							} else if (format.getSampleSizeInBits() == 16) {

								for (int i = 0; i < buf.size; i++) {

									float converted = ((buf.values[i] / ((float) Integer.MAX_VALUE)) * Short.MAX_VALUE);

									// Low byte first, matching the little-endian read; casting the
									// float to byte narrows it through int.
									bytes[k] = (byte) converted;
									bytes[k + 1] = (byte) (((int) converted) >>> 8);

									k += 2;

								}

							} else if (format.getSampleSizeInBits() == 24) {

								for (int i = 0; i < buf.size; i++) {

									float converted = ((((float) buf.values[i]) / ((float) Integer.MAX_VALUE)) * 8388607);

									bytes[k + 0] = (byte) converted;
									bytes[k + 1] = (byte) (((int) converted) >>> 8);
									bytes[k + 2] = (byte) (((int) converted) >>> 16);

									k += 3;

								}

							} else if (format.getSampleSizeInBits() == 32) {

								for (int i = 0; i < buf.size; i++) {

									float converted = (buf.values[i] / ((float) Integer.MAX_VALUE));
									// The float's raw bits go out low byte first, undoing the
									// 32-bit read.
									int converted2 = Float.floatToIntBits(converted);

									bytes[k + 0] = (byte) converted2;
									bytes[k + 1] = (byte) (converted2 >>> 8);
									bytes[k + 2] = (byte) (converted2 >>> 16);
									bytes[k + 3] = (byte) (converted2 >>> 24);

									k += 4;

								}

							}

							// Write to file.

							outs.write(bytes, 0, (int) dub);

							// Prepare for next block.

							bytesProcessed += dub;
							// Only dub bytes are written and counted, so a short final block keeps
							// just its valid part though the whole array was converted.
							length -= dub;
							dub = Math.min(bytes.length, length);

							// Advances the start time by one block duration.
							buf.startValue += buf.endValue;

							realTimeBuf.startValue = buf.startValue;

							// Update progress bar.

							steps += 1;
							progress.setProgress(steps);

							// Check for processing interruption.

						} while (! progress.confirmed);

						// Processing interrupted, finalize output file header.

						outs.setBytesWritten(bytesProcessed);
						// Reached only when progress.confirmed ends the loop: the partial file
						// gets a final header, then it and every earlier output are deleted and
						// render returns false.
						outs.writeHeader();
						outs.close();

						// Delete all output files.

						boolean errors = false;

						File t = new File(outs.getLabel());

						if (t.exists()) {

							// A failed delete does not stop the loop; it only triggers the message
							// shown after all deletes are tried.
							if (! t.delete()) {

								errors = true;

							}

						}

						for (int i = 0; i < outputFiles.size(); i++) {

							t = new File(((String) outputFiles.get(i)));

							if (t.exists()) {

								if (! t.delete()) {

									errors = true;

								}

							}

						}

						// Display error message.

						if (errors) {

							DialogUtil.showMessage(
									XmlLookupTable.lookupValue((new LongStringDecoder(
											new long[] { -3657366927663907012L, 5461454612341311460L,
													-2385656190301036682L, -6431246664913579394L, 924987327390240254L,
													1854390594639937817L }).toString())),
									XmlLookupTable.lookupValue((new LongStringDecoder(
											new long[] { -3670117742435092212L, 1794887765615314182L })).toString()),
									0);

						}

						// Unload file.

						progress.dispose();

						return false;

					}

				} catch (IOException e) {

					// Any I/O failure while creating, reading or writing this output ends the
					// whole run, and outputs of earlier inputs are deleted as when stopped.
					ErrorLog.logMessage(new LongStringDecoder(
							new long[] { -6304033941277958578L, -8122682403666392747L, -7957088663597440897L,
									-3316035232644335637L, 8385294911695486537L, -6335396401497702158L }).toString() + e);

					// Display error message.

					DialogUtil
							.showMessage(
									XmlLookupTable
											.lookupValue((new LongStringDecoder(new long[] { 1815374255614022777L,
													4000130362960532470L, -4376995489551955243L, -4593471864901878948L,
													801257123370138844L, -3444254754447837550L, 1474695106457363191L }))
													.toString()),
									XmlLookupTable.lookupValue((new LongStringDecoder(
											new long[] { 5636260638129550008L, 8653251196084551332L })).toString()),
									0);

					// Delete all output files.

					boolean errors = false;

					for (int i = 0; i < outputFiles.size(); i++) {

						File t = new File(((String) outputFiles.get(i)));

						if (t.exists()) {

							if (! t.delete()) {

								errors = true;

							}

						}

					}

					if (errors) {

						DialogUtil.showMessage(
								XmlLookupTable.lookupValue((new LongStringDecoder(
										new long[] { -3657366927663907012L, 5461454612341311460L,
												-2385656190301036682L, -6431246664913579394L, 924987327390240254L,
												1854390594639937817L }).toString())),
								XmlLookupTable.lookupValue((new LongStringDecoder(
										new long[] { -3670117742435092212L, 1794887765615314182L })).toString()),
								0);

					}

					// Unload file.

					progress.dispose();

					return false;

				}

			}

		}

		// Reached when every input has been written or skipped as already processed.
		return true;

	}

}
