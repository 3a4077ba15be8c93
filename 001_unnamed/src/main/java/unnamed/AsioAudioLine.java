/*
 * Adapts an ASIO driver to the Java Sound source and target line interfaces by moving fixed-size
 * float blocks through per-channel queues. prepareBuffers must run first: it creates the driver
 * buffers, reads the block length and allocates one queue per input and output channel. On
 * playback, queueOutput turns interleaved int PCM into float blocks and queues them, and the
 * driver's bufferSwitch callback hands the oldest block to each output channel. On capture,
 * bufferSwitch queues each input block and read turns queued blocks into interleaved bytes at the
 * chosen bit depth. Many of the Line and DataLine methods only log a message and return a default
 * value.
 */
package unnamed;

import com.evdelor.sound.asio.AsioChannel;
import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioDriverListener;
import com.evdelor.sound.asio.AsioDriverState;

import java.util.Iterator;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * One object serves as both the playback and the capture line, so both directions share the
 * driver, the block length, the sample rate and the bufferSwitch callback.
 */
public final class AsioAudioLine extends AsioDriver implements AsioDriverListener, SourceDataLine, TargetDataLine {

	//Line


	public final Line.Info getLineInfo() {
		// Logs a message and returns null, so callers get no Line.Info from this line.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{3676790470300834912L, -158035763345343945L, 1419236425926513745L, 9021696175545138422L,
				7564461529944974398L, -4885770440542963116L, -977905606943455822L, -4711162447131009557L,
				-2234577476110775592L, 1044459592044629928L}).toString());
		return null;
	}

	/**
	 * Does nothing. isOpen reports the driver state, so calling this does not make the line open.
	 */
	public final void open() {
	}

	public final void close() {
		// Returns early when the driver is already unloaded, so a repeated close does not shut the
		// driver down a second time.
		if (getCurrentState() == AsioDriverState.UNLOADED) { return; }
		shutdownAndUnloadDriver();
	}

	public final boolean isOpen() {
		// Open means the PREPARED state only. A RUNNING driver reports false here, while isActive
		// reports true.
		if (getCurrentState() == AsioDriverState.PREPARED) { return true; }
		return false;
	}

	public final Control[] getControls() {
		// Logs a message and returns null, so no controls are exposed.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{5009542907099548465L, 2086839802140668954L, -7097069827266546404L, 4659784488617838955L,
				4795772132098057805L, 7481693018475296855L, 6094537892869029079L, 6668763075431148238L,
				5627602900199551410L, 5661073338233276911L, -6085034716286170826L}).toString());
		return null;
	}

	public final boolean isControlSupported(final Control.Type type) {
		// Logs a message and reports every control type as unsupported.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{5284812434823472191L, 308262770222203243L, -1865572276584220811L, -7201800407688250890L,
				-6931850996098999645L, 409888783396065597L, -903006567329377774L, -7956299436299159114L,
				4206121268410937677L, 6494129904858451923L, -6713801391515120772L, 8971674726772859265L}).toString());
		return false;
	}

	public final Control getControl(final Control.Type type) {
		// Logs a message and returns null for any type.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{4968886591335297297L, 2420652373883902878L, -8713254608785555442L, -3094234243787025789L,
				621718245272479481L, -3155283522462980658L, 3469678329355803625L, -4095575073813375678L,
				3788561826971195011L, 9112526077659300355L, 3135395911324857837L}).toString());
		return null;
	}

	public final void addLineListener(final LineListener listener) {
		// Logs a message only. The listener is not stored and gets no events.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{2959407136840995253L, 5270586168221438725L, 1326569027495412118L, -5592543005813771977L,
				-400219755739465081L, -951270797784855235L, 189386361610173735L, 1375346243531479208L,
				2336237999775028237L, -2940062301375630182L, -4357275481421645302L}).toString());
	}

	public final void removeLineListener(final LineListener listener) {
		// Logs a message only. There is nothing to remove, because addLineListener stores nothing.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{2739213073937885780L, -7244958160667486652L, 4623302806549638723L, -6449551267152670692L,
				-9204963609659322456L, -7867470821072921397L, 5888181782027572298L, 3616318631146177873L,
				733633599986158783L, 5041886603462792579L, -650774545055050287L, -8198968224981311183L}).toString());
	}


	//DataLine


	public final void open(final AudioFormat format, final int bufferSize) {
		// Logs a message and ignores both arguments. The bit depth and the block length come from
		// prepareBuffers instead.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{7823555769181351427L, -2167287635906958498L, -9154376058716126631L,
				-1856078151084020151L, 5527836577832021007L, -3121990349151302988L, -3566867021577590953L,
				-5887110769888527647L, 8739937483048843941L, 1753072506627199954L}).toString());
	}

	public final void open(final AudioFormat format) {
		// Logs a message and ignores the format.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{4859221649397726736L, 975036357089520849L, 5990446260216920486L, 2294245090697867796L,
				1558013628121970503L, -1494358713036408602L, -556539170346190548L, -8464673365487112838L,
				-5057873251262982153L, -2812635150505506022L}).toString());
	}

	public final int available() {
		// Gives 0 before prepareBuffers has created input queues, or when there are no input
		// channels.
		if (inputQueues == null) { return 0; }
		if (inputQueues.length <= 0) { return 0; }
		// Frames = queued blocks in the first input queue × frames per block. For example, 3
		// blocks of 512 give 1536. The head block counts in full even if read has consumed part of
		// it.
		return inputQueues[0].size() * bufferFrames;
	}

	public final int getFramePosition() {
		// Logs a message and returns 0.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-3438207514228819261L, -305046389069797066L, 4265645583877341958L, -1188022131351996908L,
				-4615182327394441730L, -1461357744260559864L, -7994852273938889199L, 7197945970413607239L,
				-2514992059385658104L, 6815420553523895152L, -2252701061230868213L}).toString());
		return 0;
	}

	public final long getLongFramePosition() {
		// Logs a message and returns 0.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{1294708353060263641L, 5617847103623960129L, -3926902648881147278L, 8267662660740141106L,
				2980493964785287693L, -918593059429295122L, 2689312377673426096L, 4721059104271927504L,
				-1017903350466854264L, -7596291653260113560L, -4794064182177696869L, -6274919336439680610L}).toString());
		return 0;
	}

	public final long getMicrosecondPosition() {
		// Truncates the microseconds that bufferSwitch adds up. The value grows only while output
		// channels exist.
		return (long)microPosition;
	}

	public final float getLevel() {
		// Logs a message and returns 0.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-3848675785010672832L, -8577653476075878575L, 2407288067310158513L,
				-1881974560923396701L, 1597803007005758391L, -1565982679859703559L, 1946342407448344226L,
				5312953876786596174L, -4718140837382753681L, -2223902477815642309L}).toString());
		return 0.0f;
	}

	public final int getBufferSize() {
		// Logs a message and returns 0. The real block length is held in bufferFrames.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-1447660626140404535L, -7790530426811113916L, 958399187989513415L, 5062146747067203817L,
				5843916635342901762L, -9040384279529704993L, 5783536558774317961L, -4889255341183029347L,
				3578558767985457851L, 8579421792691961685L, 1484242560012641231L}).toString());
		return 0;
	}

	public final AudioFormat getFormat() {
		// Logs a message and returns null.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-7576957890584828938L, -3676039126976735983L, 1283091061716606895L, 157676370172716134L,
				-6040904121103939966L, -1887116218886461160L, 5533983214697272759L, 754114747371488958L,
				3892953814074191503L, 1980437118750492752L}).toString());
		return null;
	}

	public final boolean isRunning() {
		// Logs a message and returns false in every state. isActive reflects the driver state
		// instead.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{1239396980186830982L, -8747054340592810478L, 6309847178707551716L, 1907541048354126368L,
				-4943579977630829507L, -3698887381584916757L, -5631198892479396272L, 8501340448108765471L,
				4228480364525132577L, -8376671959953739401L}).toString());
		return false;
	}

	public final boolean isActive() {
		// Active means the RUNNING driver state only.
		if (getCurrentState() == AsioDriverState.RUNNING) { return true; }
		return false;
	}

	public final int write(final byte[] buffer, final int offset, final int length) {
		// Logs a message and accepts no bytes, returning 0. Playback data enters through
		// queueOutput instead.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{4794662298868291972L, 4022928442600048584L, 7049028291069757660L, -6772150537015903708L,
				-1245317904666715041L, 3275477082521419441L, -2461462667150808020L, 1465319379154213669L,
				714555353634364801L, -8839689378294741063L, -1911445904819817166L, 5975521468873658105L,
				5325729325964536463L, 8922650581344974198L}).toString());
		return 0;
	}

	/**
	 * Returns at once, without waiting for the queued output blocks to play.
	 */
	public final void drain() {

	}

	public final void flush() {
		// Rewinds the fill position and empties every queue. The partly filled outputBuffers
		// arrays are kept, and the next queueOutput call overwrites them from index 0.
		writeIndex = 0;
		if (outputQueues != null) {
			for (int i = 0; i < outputQueues.length; i++) {
				outputQueues[i].removeAllElements();
			}
		}
		readIndex = 0;
		if (inputQueues != null) {
			for (int i = 0; i < inputQueues.length; i++) {
				inputQueues[i].removeAllElements();
			}
		}
	}


	//SourceDataLine


	public final synchronized void start() {
		// Resets both positions and empties only the input queues. Output blocks queued before
		// start stay queued and play first.
		writeIndex = 0;
		readIndex = 0;
		if (inputQueues != null) {
			for (int i = 0; i < inputQueues.length; i++) {
				inputQueues[i].removeAllElements();
			}
		}
		// Starts the driver. Only after this is the driver's sample rate read.
		super.start();
		// Sets the rate used by the wait limits in queueOutput and read and by the position step
		// in bufferSwitch.
		sampleRate = (float)getSampleRate();
	}

	/**
	 * Consumes interleaved int samples, samplesPerFrame per frame, into float blocks of
	 * bufferFrames frames. It needs prepareBuffers to have run, because the queues, buffers and
	 * block length are set there.
	 */
	public final void queueOutput(final int[] samples, final int length) {
		// Logs and drops the samples when there are no output queues yet.
		if (outputQueues == null) {ErrorLog.logMessage(new LongStringDecoder(new long[]{1315361779246709819L, -6638437962160568385L, -5575853514744462067L,
				2331195015342062058L, -2230147862148100507L, 5393731436250117227L, -4888265068882827717L,
				-4103414670480054378L}).toString());return;}
		if (outputQueues.length <= 0) {ErrorLog.logMessage(new LongStringDecoder(new long[]{1315361779246709819L, -6638437962160568385L, -5575853514744462067L,
				2331195015342062058L, -2230147862148100507L, 5393731436250117227L, -4888265068882827717L,
				-4103414670480054378L}).toString());return;}
		// Holds the caller while the first output queue has more than 100 blocks, sleeping 10 ms
		// at a time. An interrupted sleep is logged and does not count toward the limit.
		int timeout = 0;
		while (outputQueues[0].size() > 100) {
			try {
				Thread.sleep(10);
				timeout++;
			} catch (InterruptedException itrex) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{727118136253983960L, 2844045750761452705L, 1357986125852669149L,
						-5868872346557106999L, 4686433471473026722L}).toString() + itrex);
			}
			// Drops this call's samples once sleeps × block length exceeds the sample rate. For
			// example, with 512-frame blocks at 44100 Hz, 86 sleeps give 44032, which is within
			// the limit, and 87 give 44544, so the call returns after about 0.87 s.
			if ((timeout * outputBuffers[0].length) > sampleRate) { return; }
		}
		int pcmPosition = 0;
		// Takes whole frames only. With length 5 and 2 samples per frame, frames start at 0 and 2,
		// and sample 4 is ignored.
		while (pcmPosition + samplesPerFrame <= length) {
			final int write = pcmPosition;
			// Each output pair takes the same left and right samples, so every stereo pair plays
			// the same signal; a trailing odd channel takes only the left sample.
			for (int chn = 0; chn < outputChannelCount; chn += 2) {
				// Dividing by Integer.MAX_VALUE maps full-scale int samples to about ±1.0.
				outputBuffers[chn][writeIndex] = samples[write] / (float)Integer.MAX_VALUE;
				if (chn + 1 < outputChannelCount) { outputBuffers[chn + 1][writeIndex] = samples[write + 1] / (float)Integer.MAX_VALUE; }
			}
			pcmPosition += samplesPerFrame;
			writeIndex++;
			// When the block is full, the position wraps to 0 and the block is queued for
			// playback.
			if (writeIndex >= outputBuffers[0].length) {
				writeIndex = 0;
				int out = 0;
				for (int channel = 0; channel < outputChannelCount; channel++) {
					final AsioChannel gpioChannel = getChannelOutput(channel);
					// Only active channels enqueue. The counter `out` picks both the buffer and
					// the queue, so inactive channels are skipped without consuming a slot.
					if (gpioChannel.isActive()) {
						outputQueues[out].add(outputBuffers[out]);
						out++;
					}
				}
				// Fresh arrays are required because the queues now hold the filled ones, and
				// writing into them again would change blocks already waiting to play.
				outputBuffers = new float[outputChannelCount][bufferFrames];
			}
		}
	}


	//TargetDataLine


	public final int read(final byte[] buffer, int offset, final int length) {
		// Returns the number of bytes written into buffer, or -1 on timeout. Returns 0 with a
		// logged message when no input queues exist.
		if (inputQueues == null) {ErrorLog.logMessage(new LongStringDecoder(new long[]{6752759702998270035L, -8780727806316940923L, 8615812563492981796L,
				-3938980458139840953L, 6194283238260794259L, -5540630620414340322L, 941261599988991824L}).toString());return 0;}
		if (inputQueues.length <= 0) {ErrorLog.logMessage(new LongStringDecoder(new long[]{6752759702998270035L, -8780727806316940923L, 8615812563492981796L,
				-3938980458139840953L, 6194283238260794259L, -5540630620414340322L, 941261599988991824L}).toString());return 0;}
		int waitTime = 0;
		// Counts the frames queued in the first input queue. For example, 2 blocks of 512 give
		// 1024.
		int actualPCMSamples = inputQueues[0].size() * bufferFrames;
		//Do NOT wait for a signal if there is already enough in the buffer
		while ((actualPCMSamples * bitDepth) / 8 < length) {
			try {
				Thread.sleep(10);
				waitTime++;
			} catch (InterruptedException itrex) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{-8968335888083621674L, -4089255479143410041L, 1342809649254885894L,
						1316199697725792535L, -1795478565002572632L, 6761715601568689249L}).toString() + itrex);
			}
			// Gives up with -1 once sleeps × block length exceeds the sample rate. As in
			// queueOutput, that is 87 sleeps for 512-frame blocks at 44100 Hz.
			if ((waitTime * inputBuffers[0].length) > sampleRate) {return -1;}
			actualPCMSamples = inputQueues[0].size() * bufferFrames;
		}
		//Remove dequeued elements to avoid excess memory use
		while (inputQueues[0].size() > 10000) {
			for (int channel = 0; channel < inputQueues.length; channel++) {
				inputQueues[channel].remove(0);
			}
		}
		// Bytes per interleaved frame: 2 samples × bitDepth / 8. That is 4 bytes at 16 bits and 6
		// at 24.
		final int bufferFrameSize = (samplesPerFrame * bitDepth) / 8;
		// This local shadows the block-length field and counts whole frames that fit in length.
		// For example, 4100 bytes at 4 bytes per frame give 1025 frames, and leftover bytes are
		// left untouched.
		final int bufferFrames = length / bufferFrameSize;
		// Each channel pair writes from offset in buffer, so a later pair overwrites an earlier
		// one. readIndex is shared and is not reset between pairs.
		for (int channel = 0; channel < inputQueues.length; channel += 2) {
			actualPCMSamples = 0;
			float[] leftPort = (float[])inputQueues[channel].get(0);
			// Needs an even number of input queues, because channel + 1 is indexed for the
			// right-hand sample.
			float[] rightPort = (float[])inputQueues[channel + 1].get(0);
			if (bitDepth == 8) {
				for (int sample = 0; sample < bufferFrames; sample++) {
					// 8-bit output is unsigned: the sample is scaled by 127, clamped to -128..127
					// and offset by 128. For example, 0.5 becomes 63 + 128 = 191.
					buffer[offset + (sample * bufferFrameSize)] = (byte)(Math.min(127, Math.max(-128, (int)(leftPort[readIndex] * 127f))) + 128);
					buffer[offset + (sample * bufferFrameSize) + 1] = (byte)(Math.min(127, Math.max(-128, (int)(rightPort[readIndex] * 127f))) + 128);
					actualPCMSamples++;
					readIndex++;
					// The head block is used up, so it is removed from both queues of the pair
					// before the next block is fetched.
					if (readIndex >= leftPort.length) {
						inputQueues[channel].remove(0);inputQueues[channel + 1].remove(0);
						readIndex = 0;
						// A dry queue ends the call with a partial count. readIndex is already
						// rewound, so the next read starts at the head of the next block.
						if (inputQueues[channel].size() <= 0) { return actualPCMSamples * bufferFrameSize;} else { leftPort = (float[])inputQueues[channel].get(0); }
						if (inputQueues[channel + 1].size() <= 0) { return actualPCMSamples * bufferFrameSize; } else { rightPort = (float[])inputQueues[channel + 1].get(0); }
					}
				}
			} else if (bitDepth == 16) {
				for (int sample = 0; sample < bufferFrames; sample++) {
					// 16-bit output is signed little-endian, with the low byte first. For example,
					// -0.5 truncates to -16383, stored as 0x01 then 0xC0.
					int dataWrite = Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, (int)(leftPort[readIndex] * (float)Short.MAX_VALUE)));
					buffer[offset + (sample * bufferFrameSize)] = (byte)dataWrite;
					buffer[offset + (sample * bufferFrameSize) + 1] = (byte)(dataWrite >>> 8);
					dataWrite = Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, (int)(rightPort[readIndex] * (float)Short.MAX_VALUE)));
					buffer[offset + (sample * bufferFrameSize) + 2] = (byte)dataWrite;
					buffer[offset + (sample * bufferFrameSize) + 3] = (byte)(dataWrite >>> 8);
					actualPCMSamples++;
					readIndex++;
					if (readIndex >= leftPort.length) {
						inputQueues[channel].remove(0);inputQueues[channel + 1].remove(0);
						readIndex = 0;
						if (inputQueues[channel].size() <= 0) { return actualPCMSamples * bufferFrameSize;} else { leftPort = (float[])inputQueues[channel].get(0); }
						if (inputQueues[channel + 1].size() <= 0) { return actualPCMSamples * bufferFrameSize; } else { rightPort = (float[])inputQueues[channel + 1].get(0); }
					}
				}
			} else if (bitDepth == 24) {
				for (int sample = 0; sample < bufferFrames; sample++) {
					// 24-bit output is clamped symmetrically to ±8388607 and written as three
					// little-endian bytes per sample.
					int dataWrite = (int)Math.min(8388607.0f, Math.max(-8388607.0f, (int)(leftPort[readIndex] * 8388607.0f)));
					buffer[offset + (sample * bufferFrameSize)] = (byte)dataWrite;
					buffer[offset + (sample * bufferFrameSize) + 1] = (byte)(dataWrite >>> 8);
					buffer[offset + (sample * bufferFrameSize) + 2] = (byte)(dataWrite >>> 16);
					dataWrite = (int)Math.min(8388607.0f, Math.max(-8388607.0f, (int)(rightPort[readIndex] * 8388607.0f)));
					buffer[offset + (sample * bufferFrameSize) + 3] = (byte)(dataWrite);
					buffer[offset + (sample * bufferFrameSize) + 4] = (byte)(dataWrite >>> 8);
					buffer[offset + (sample * bufferFrameSize) + 5] = (byte)(dataWrite >>> 16);
					actualPCMSamples++;
					readIndex++;
					if (readIndex >= leftPort.length) {
						inputQueues[channel].remove(0);
						inputQueues[channel + 1].remove(0);
						readIndex = 0;
						if (inputQueues[channel].size() <= 0) { return actualPCMSamples * bufferFrameSize;} else { leftPort = (float[])inputQueues[channel].get(0); }
						if (inputQueues[channel + 1].size() <= 0) { return actualPCMSamples * bufferFrameSize; } else { rightPort = (float[])inputQueues[channel + 1].get(0); }
					}
				}
			} else {
				for (int sample = 0; sample < bufferFrames; sample++) {
					// Any other bit depth writes clamped IEEE 754 float bits, little-endian, 4
					// bytes per sample. At bitDepth 32 the frame size is 8 bytes, which matches
					// the eight bytes written per frame.
					int dataWrite = Float.floatToIntBits(Math.min(1f, Math.max(-1f, leftPort[readIndex])));
					buffer[offset + (sample * bufferFrameSize)] = (byte)dataWrite;
					buffer[offset + (sample * bufferFrameSize) + 1] = (byte)(dataWrite >>> 8);
					buffer[offset + (sample * bufferFrameSize) + 2] = (byte)(dataWrite >>> 16);
					buffer[offset + (sample * bufferFrameSize) + 3] = (byte)(dataWrite >>> 24);
					dataWrite = Float.floatToIntBits(Math.min(1f, Math.max(-1f, rightPort[readIndex])));
					buffer[offset + (sample * bufferFrameSize) + 4] = (byte)(dataWrite);
					buffer[offset + (sample * bufferFrameSize) + 5] = (byte)(dataWrite >>> 8);
					buffer[offset + (sample * bufferFrameSize) + 6] = (byte)(dataWrite >>> 16);
					buffer[offset + (sample * bufferFrameSize) + 7] = (byte)(dataWrite >>> 24);
					actualPCMSamples++;
					readIndex++;
					if (readIndex >= leftPort.length) {
						inputQueues[channel].remove(0);inputQueues[channel + 1].remove(0);
						readIndex = 0;
						if (inputQueues[channel].size() <= 0) { return actualPCMSamples * bufferFrameSize;} else { leftPort = (float[])inputQueues[channel].get(0); }
						if (inputQueues[channel + 1].size() <= 0) { return actualPCMSamples * bufferFrameSize; } else { rightPort = (float[])inputQueues[channel + 1].get(0); }
					}
				}
			}
		}
		// A full read returns frames × frame size. For example, 1025 × 4 = 4100.
		return bufferFrames * bufferFrameSize;
	}


	//AsioDriverListener


	public final void sampleRateDidChange(final double sRate) {
		// Logs a message only. The cached sampleRate is not updated here.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{-172446070541277044L, -3520212171072826203L, 4127298797962592896L, -3055188618526829751L,
				-9091013919307817163L, -3105781077090185550L, 4988999232166216620L, -3613199257680153499L,
				-9035952393346935287L, -6656806186012656321L, 6358080193877892532L, 278281359876517893L}).toString());
	}

	public final void resetRequest() {
		// Logs a message only.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{6163719552604170365L, 7957020288539439480L, 1438621473340231714L, 5453343810881021193L,
				-6407266009641493420L, -151990289099346797L, 1900217535084303299L, -1612751821266311012L,
				2350502020758557365L, 611195846449091014L, 8537111105349453667L}).toString());
	}

	public final void resyncRequest() {
		// Logs a message only.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{7336648330406524494L, 7632168270259476333L, -1531822386741733487L, 8000279173316216618L,
				-8237276010403305435L, -361865182143725942L, 5267516552486731398L, 2671832342554723823L,
				9131369110232792978L, -8939661839661452915L, 3854036168272364576L}).toString());
	}

	public final void bufferSizeChanged(final int bufferSize) {
		// Logs a message only. bufferFrames and the queued block sizes stay as they were.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{8094189394419956925L, -7132450284683326184L, -3241465051521908532L,
				-3607492003338759974L, -5077322467602848574L, 4063469339997738741L, -8469535498859358013L,
				8423708661456657793L, -8219517899599204808L, 2475272563191689700L, 8467211770867053156L}).toString());
	}

	public final void latenciesChanged(final int inputLatency, final int outputLatency) {
		// Logs a message only.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{7381987177517555346L, 7782534346172662312L, 625773266093584047L, -7603819656809444983L,
				-4954075462292848171L, -1182347803141041993L, -9088861331116113720L, -6746302107246860526L,
				-2394695338407173302L, 8658151833996332531L, -2457830049370659075L}).toString());
	}

	/**
	 * Driver callback, once per block. It pairs the channels with queues in iteration order, so
	 * the n-th input channel feeds inputQueues[n] and the n-th output channel drains
	 * outputQueues[n].
	 */
	public final void bufferSwitch(final long sampleTime, final long systemTime, final Set channels) {
		// The guard runs only when outputs were prepared, so capture-only setups with null output
		// queues still reach the input path.
		if (outputChannelCount > 0) {
			if (outputQueues == null) { ErrorLog.logMessage(new LongStringDecoder(new long[]{8348967438996874941L, 8825106849293604010L, 2505804976590810680L,
					-8431069082376201805L, -302042039253803401L, 8407853888767666735L, -7384621515057528062L,
					-426793786357778709L}).toString()); return; }
			if (outputQueues.length <= 0) { ErrorLog.logMessage(new LongStringDecoder(new long[]{8348967438996874941L, 8825106849293604010L, 2505804976590810680L,
					-8431069082376201805L, -302042039253803401L, 8407853888767666735L, -7384621515057528062L,
					-426793786357778709L}).toString()); return; }
		}
		Iterator itr = channels.iterator();
		int outputTarget = 0;
		int inputTarget = 0;
		while (true) {
			if (itr.hasNext()) {
				AsioChannel channel = (AsioChannel)itr.next();
				if (channel.isInput()) {
					channel.read(inputBuffers[inputTarget]);
					inputQueues[inputTarget].add(inputBuffers[inputTarget]);
					inputTarget++;
					continue;
				}
				// An empty output queue produces a silent block.
				channel.write(outputQueues[outputTarget].size() > 0 ? (float[])outputQueues[outputTarget].get(0) : new float[bufferFrames]);
				// The head block is removed only after it has been handed to the channel.
				if (outputQueues[outputTarget].size() > 0) { outputQueues[outputTarget].remove(0); }
				outputTarget++;
			} else {
				break;
			}
		}
		// Advances by one block's duration: 512 frames at 44100 Hz adds about 11610 µs. This uses
		// the block length bufferFrames.
		if (outputChannelCount > 0) { microPosition += (bufferFrames / sampleRate) * 1000000.0d; }
		// Allocates fresh input arrays for the next callback, because the current ones are now
		// owned by the input queues.
		inputBuffers = new float[inputChannelCount][bufferFrames];
	}


	/**
	 * The output blocks that queueOutput is filling, one per output channel, each bufferFrames
	 * long. They are replaced whenever a full block is queued.
	 */
	private float[][] outputBuffers;

	/**
	 * FIFO of filled blocks per output channel. queueOutput appends, and bufferSwitch removes from
	 * the head.
	 */
	private SampleQueue[] outputQueues;

	/**
	 * Next frame slot in outputBuffers. It wraps to 0 each time a block fills.
	 */
	private int writeIndex;

	/**
	 * Played time in microseconds, increased by one block duration per bufferSwitch.
	 */
	private double microPosition;

	/**
	 * Number of output channels from prepareBuffers. A value of 0 skips the output guard and the
	 * position step in bufferSwitch.
	 */
	private int outputChannelCount = 0;

	/**
	 * The arrays that the driver reads into on the next bufferSwitch.
	 */
	private float[][] inputBuffers;

	/**
	 * FIFO of captured blocks per input channel. bufferSwitch appends, and read consumes the head.
	 */
	private SampleQueue[] inputQueues;

	/**
	 * Frame position inside the head input block. It is shared by all channel pairs in read.
	 */
	private int readIndex;

	private int inputChannelCount;

	/**
	 * Interleaved samples per frame in queueOutput and read. Both the constructor and
	 * prepareBuffers set it to 2.
	 */
	private int samplesPerFrame;

	/**
	 * Selects read's encoding: 8, 16 or 24 bits, and float bits for any other value.
	 */
	private int bitDepth;

	/**
	 * Frames per second. It serves as the wait limit and as the divisor for the position step.
	 */
	private float sampleRate;

	/**
	 * Frames per block, taken from the driver's preferred size. It stays 0 until prepareBuffers
	 * runs.
	 */
	private int bufferFrames;


	/**
	 * Defaults to 16 bits and 44100 Hz until prepareBuffers and start replace them. The queues
	 * stay null until prepareBuffers.
	 */
	public AsioAudioLine(final String driverName) {
		super(driverName);
		microPosition = 0.0d;
		outputQueues = null;
		outputBuffers = null;
		inputChannelCount = 0;
		inputBuffers = null;
		inputQueues = null;
		readIndex = 0;
		samplesPerFrame = 2;
		bitDepth = 16;
		sampleRate = 44100.0f;
	}

	/**
	 * Must run before start, queueOutput or read, because it sizes every buffer and queue.
	 * chnManaged is not read here.
	 */
	public final synchronized void prepareBuffers(final Set channels, final int chnManaged, final int bitsPerSample) {
		// The driver creates its buffers for this channel set first, so getBufferPreferredSize
		// below refers to the same setup.
		super.createBuffers(channels);
		// Counts input and output channels in the set. Each count sizes one buffer array and one
		// queue array.
		final Iterator itr = channels.iterator();
		int inputs = 0;
		int outputs = 0;
		while (true) {
			if (itr.hasNext()) {
				AsioChannel channel = (AsioChannel)itr.next();
				if (channel.isInput()) { inputs++; } else { outputs++; }
				continue;
			} else {
				break;
			}
		}
		bufferFrames = getBufferPreferredSize();
		if (outputs > 0) {
			outputBuffers = new float[outputs][bufferFrames];
			outputQueues = new SampleQueue[outputs];
			for (int i = 0; i < outputs; i++) {
				// The marker byte has no effect: SampleQueue ignores both constructor arguments.
				outputQueues[i] = new SampleQueue(this, (byte)0);
			}
		}
		if (inputs > 0) {
			inputBuffers = new float[inputs][bufferFrames];
			inputQueues = new SampleQueue[inputs];
			for (int i = 0; i < inputs; i++) {
				inputQueues[i] = new SampleQueue(this, (byte)0);
			}
		}
		bitDepth = bitsPerSample;
		samplesPerFrame = 2;
		outputChannelCount = outputs;
		inputChannelCount = inputs;
	}

}
