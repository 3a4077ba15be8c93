/*
 * Wraps one native plugin instance as an effect. Each object takes a unique id from VSTSystem and
 * passes it to every native call, so the per-instance plugin state lives on the native side. Every
 * public method follows the same steps: it checks the static VSTSystem.loaded flag, calls one or
 * more native methods, then reads getError to decide the result. A generic error fails only that
 * call, while a timeout or invalid code clears the flag and so disables every instance. apply
 * depends on startPlay having sized the work buffer, and readObject and writeObject move parameter
 * values as id/value pairs.
 */
package sound.vst;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;

import unnamed.DialogUtil;
import unnamed.LongStringDecoder;
import unnamed.ErrorLog;
import unnamed.XmlLookupTable;

/**
 * Holds only Java-side settings; plugin state is reached through instanceId. workBuffer is
 * transient, so it is left out of any Java serialization and rebuilt by the next startPlay.
 */
public class VSTEffect implements EffectInterface
{
	/**
	 * Set to 32 by the constructor and passed to preparePlay; nothing here changes it afterwards.
	 */
	private int bitDepth;

	/**
	 * Interleaved float copy of one block. startPlay sizes it to blockSize * 2, and apply fills it
	 * from the int samples and then replaces it with the array returned by the native process
	 * call.
	 */
	private transient float[] workBuffer;

	/**
	 * Key that selects this effect's plugin on the native side; assigned once from the shared
	 * counter, so each constructed effect gets a new value.
	 */
	private int instanceId;

	/**
	 * Frames per block, read by startPlay when it prepares playback and sizes workBuffer, and read
	 * again by stopPlay; a change takes effect at the next startPlay.
	 */
	public int blockSize;

	/**
	 * Passed to the native preparePlay in startPlay; the sampleRate argument of apply is not read
	 * and does not update this field.
	 */
	public float sampleRate;

	/**
	 * Copy of the plugin path given to the constructor; loadPlugin sends its path to the native
	 * load.
	 */
	public File pluginFile;

	/**
	 * Passed unchanged to the native load call.
	 */
	public String settings;

	/**
	 * Only records settings; no native call happens until loadPlugin. Defaults are 32-bit, 44100
	 * Hz and 256-frame blocks, and workBuffer stays null until startPlay. A null _pluginFile
	 * throws here because its path is read.
	 */
	public VSTEffect(File _pluginFile, String settings)
	{
		pluginFile = new File(_pluginFile.getPath());
		// Taking the id here means every constructed effect consumes one id from the shared
		// counter, even if it is never loaded.
		instanceId = VSTSystem.nextInstanceId();
		this.settings = settings;
		bitDepth = 32;
		sampleRate = 44100;
		blockSize = 256;

		workBuffer = null;
	}

	/**
	 * Reports failure only through getError, so every call to it must be followed by a getError
	 * check.
	 */
	private native void load(String pluginPath, String vstSettings,
			int _instanceId);

	/**
	 * Status of the most recent native call. Callers compare it with VSTSystem.errorGeneric,
	 * errorTimeout and errorInvalid, and treat any other value as success.
	 */
	private native int getError();

	/**
	 * Returns false without any native call when the library is not loaded, and false after a
	 * dialog when load reports one of the error codes.
	 */
	public final boolean loadPlugin()
	{
		if (VSTSystem.loaded == false)
		{
			// Not-loaded dialog; the same pair of lookups opens every public method that talks to
			// native code.
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		// The id ties this load to the later show, process, stopPlay and unload calls for the same
		// instance.
		load(pluginFile.getPath(), settings, instanceId);

		int returnCode;

		// Generic error: only this call fails, VSTSystem.loaded stays true and other instances
		// keep working.
		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()), 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()), 0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			// With the static flag cleared, every later call on any VSTEffect stops at its loaded
			// check and shows the not-loaded dialog instead of reaching native code.
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			
			return false;
		}

		return true;

	}

	/**
	 * A result of 1 is reported to the user but still counts as success; for any other value the
	 * caller consults getError.
	 */
	private native int show(int _instanceId);

	public final boolean showEditor()
	{
		if (VSTSystem.loaded == false)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}

		int returnCode;
		// show's result is only compared with 1; otherwise returnCode is overwritten by getError,
		// so the error branches below depend on getError alone.
		if ((returnCode = show(instanceId)) == 1)
		{
			// Informational dialog with an empty title and kind 1, unlike the kind 0 used for
			// errors; the method still returns true.
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					-5765256118857305306L, 1336915008587216655L, -4216331953373662623L,
					4791872526696733847L, 705707337770144638L, -6470699201208888508L,
					4822894268532712229L }).toString()),
					"", 1);
			return true;
		}
		else if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L}).toString()), 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			return false;
		}
		else
		{
			// Any status other than the three error codes means the editor call succeeded.
			return true;
		}
	}

	private native void close(int _instanceId);

	/**
	 * Same checks as loadPlugin, wrapped around the native close for this instance.
	 */
	public final boolean closeEditor()
	{
		if (VSTSystem.loaded == false)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		close(instanceId);

		int returnCode;

		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			return false;
		}

		return true;
	}

	/**
	 * false tells the host this effect does no dry/wet mixing, which matches apply ignoring
	 * dryLevel, wetLevel and both envelopes.
	 */
	@Override
	public boolean allowsDryWetMix()
	{
		return false;
	}
	
	/**
	 * apply never reads its sideChain argument, which matches this false.
	 */
	@Override
	public boolean allowsSideChaining()
	{
		return false;
	}

	/**
	 * startPlay always passes 2 channels here, matching the interleaved stereo layout of
	 * workBuffer.
	 */
	private native void preparePlay(int channels, int bitDepth, int blockSize,
			float sampleRate, int _instanceId);

	private native void startPlay(int _instanceId);

	/**
	 * Runs two native steps in order, preparePlay then startPlay, each followed by its own
	 * getError check; a failed preparation skips the start. The work buffer is allocated only
	 * after both succeed, so a failed start leaves any earlier buffer untouched.
	 */
	@Override
	public boolean startPlay()
	{
		if (VSTSystem.loaded == false)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L }).toString()),
			
			XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		preparePlay(2, bitDepth, blockSize, sampleRate, instanceId);

		int returnCode;

		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			return false;
		}

		// Reached only when preparePlay reported no error.
		startPlay(instanceId);

		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()), 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			return false;
		}

		// interleaved stereo buffer of one block
		if (workBuffer == null)
		{
			// Example: with blockSize 256 the buffer holds 512 floats, left and right samples
			// alternating.
			workBuffer = new float[blockSize * 2];
		}
		// Reallocates when blockSize changed since the last start, e.g. from 256 to 512, so the
		// buffer length matches the block just prepared on the native side.
		if (workBuffer.length != (blockSize * 2))
		{
			workBuffer = new float[blockSize * 2];
		}
		return true;
	}

	/**
	 * The native stop receives the current blockSize.
	 */
	private native void stopPlay(int blockSize, int _instanceId);

	/**
	 * Has no return value, so failures are reported only by dialogs; the timeout and invalid codes
	 * still clear VSTSystem.loaded. workBuffer is kept for the next start.
	 */
	@Override
	public void stopPlay()
	{
		if (VSTSystem.loaded == false)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return;
		}
		stopPlay(blockSize, instanceId);
		int returnCode;

		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
					0);
			return;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			return;
		}
	}

	@Override
	public boolean hasData()
	{
		return false;
	}

	/**
	 * Sets one plugin parameter by its native id; in this class only readObject calls it.
	 */
	private native void setParameterValue(long parameterId, double value,
			int _instanceId);

	/**
	 * Reads an int count followed by that many (long id, double value) pairs, the layout
	 * writeObject produces, and applies each pair as soon as it is read. A native error ends the
	 * loop with earlier parameters already applied and the stream left mid-record; an IOException
	 * is logged and also gives false. A count of zero or less reads no pairs and returns true.
	 */
	@Override
	public boolean readObject(ReadInterface in)
	{
		try
		{
			if (VSTSystem.loaded == false)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						4887542629753171215L, -3552352361612086771L,
						-6450328913551913244L, -8550248820102802411L }).toString()),
						
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
								5464438610340442279L }).toString()),
						0);
				return false;
			}

			int numParams = in.readInt();

			for (int i = 0; i < numParams; i++)
			{
				// Java evaluates arguments left to right, so the long id is read before the double
				// value, the same order writeObject writes them.
				setParameterValue(in.readLong(), in.readDouble(), instanceId);

				int returnCode;

				if ((returnCode = getError()) == VSTSystem.errorGeneric)
				{
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							4488830264505799779L, 999923690160231387L,
							-562554052767252227L, -7892597966350531214L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
									5464438610340442279L }).toString()),
							0);
					return false;
				}
				else if (returnCode == VSTSystem.errorTimeout
						|| returnCode == VSTSystem.errorInvalid)
				{
					/* the native side is no longer usable, disable VST */
					VSTSystem.loaded = false;
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
									-7091791046943343892L, -5351023216583991670L,
									-891174672018525811L, -1735238050121370736L,
									1168618815951848101L, -1661246119859925235L,
									-8763431728519279828L }).toString()), 
									
									XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
													5464438610340442279L }).toString()),
									0);
					return false;
				}

			}
		}
		catch (IOException e)
		{
			// Read failures are logged with the exception appended rather than shown in a dialog.
			ErrorLog.logMessage(new LongStringDecoder(new long[] {
					-5255715142162580193L, 6602592086863912133L,
					7188439389218705892L, -1024296777715022348L,
					-6337656007285522813L}).toString() + e);
			return false;
		}

		return true;
	}

	/**
	 * Native accessors used only by writeObject: a parameter count, the id at an index from 0 to
	 * count - 1, and the current value for an id.
	 */
	private native int getNumParameters(int _instanceId);

	private native long getParameterID(int index, int _instanceId);

	private native double getParameterValue(long paramID, int _instanceId);

	/**
	 * Writes the parameter count, then for each index the parameter id and its current value. Each
	 * native query is checked with getError before its result is written, so a value from a failed
	 * call is not written; a failure inside the loop returns false with the count and earlier
	 * pairs already written. Example: two parameters give int 2, long id0, double v0, long id1,
	 * double v1.
	 */
	@Override
	public boolean writeObject(WriteInterface out)
	{
		try
		{
			if (VSTSystem.loaded == false)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						4887542629753171215L, -3552352361612086771L,
						-6450328913551913244L, -8550248820102802411L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
								5464438610340442279L }).toString()),
						0);

				return false;
			}

			int numParams = getNumParameters(instanceId);

			int returnCode;

			if ((returnCode = getError()) == VSTSystem.errorGeneric)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						4488830264505799779L, 999923690160231387L, -562554052767252227L,
						-7892597966350531214L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
										5464438610340442279L }).toString()),
						0);
				return false;
			}
			else if (returnCode == VSTSystem.errorTimeout
					|| returnCode == VSTSystem.errorInvalid)
			{
				/* the native side is no longer usable, disable VST */
				VSTSystem.loaded = false;
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
								-7091791046943343892L, -5351023216583991670L,
								-891174672018525811L, -1735238050121370736L,
								1168618815951848101L, -1661246119859925235L,
								-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
												new long[] { 
												-7173121969350660942L, 
														5464438610340442279L }).toString()),
								0);
				
				return false;
			}

			// Written only after the count query succeeded, so a completed loop writes exactly
			// numParams pairs for readObject.
			out.writeInt(numParams);

			for (int i = 0; i < numParams; i++)
			{
				long paramID = getParameterID(i, instanceId);

				if ((returnCode = getError()) == VSTSystem.errorGeneric)
				{
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							4488830264505799779L, 999923690160231387L,
							-562554052767252227L, -7892597966350531214L }).toString()),

							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
									5464438610340442279L }).toString()),
							0);

					return false;
				}
				else if (returnCode == VSTSystem.errorTimeout
						|| returnCode == VSTSystem.errorInvalid)
				{
					/* the native side is no longer usable, disable VST */
					VSTSystem.loaded = false;
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
									-7091791046943343892L, -5351023216583991670L,
									-891174672018525811L, -1735238050121370736L,
									1168618815951848101L, -1661246119859925235L,
									-8763431728519279828L }).toString()),
									
									XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
													5464438610340442279L }).toString()),
									0);
					return false;
				}

				out.writeLong(paramID);

				double paramValue = getParameterValue(paramID, instanceId);

				if ((returnCode = getError()) == VSTSystem.errorGeneric)
				{
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							4488830264505799779L, 999923690160231387L,
							-562554052767252227L, -7892597966350531214L }).toString()),
							
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
									5464438610340442279L }).toString()),
							0);
					
					return false;
				}
				else if (returnCode == VSTSystem.errorTimeout
						|| returnCode == VSTSystem.errorInvalid)
				{
					/* the native side is no longer usable, disable VST */
					VSTSystem.loaded = false;
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
									-7091791046943343892L, -5351023216583991670L,
									-891174672018525811L, -1735238050121370736L,
									1168618815951848101L, -1661246119859925235L,
									-8763431728519279828L }).toString()),
									XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
													5464438610340442279L }).toString()),
									0);
					return false;
				}

				out.writeDouble(paramValue);
			}
		}
		catch (IOException e)
		{
			// Write failures are logged with the exception appended, as in readObject.
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 
					-4509350120422864456L, -7873942324751258025L,
					1793830706120149838L, -5009657787830997960L,
					-3293250866562625816L}).toString() + e);
			return false;
		}

		return true;
	}

	/**
	 * Copies nothing from source; it only logs a message, so this call does not make two VSTEffect
	 * objects match.
	 */
	@Override
	public void setEqual(EffectInterface source)
	{
		ErrorLog.logMessage(new LongStringDecoder(new long[] { 
				2485151186474686084L, 6226072080004566640L,
				3647414439116891796L, 5333930231797955161L, -6637386354989460359L,
				4045902173332872974L, 5799706790444802802L, -4842934768014569024L,
				6136100655698790384L }).toString());

		return;
	}

	/**
	 * The language setting has no effect on this class.
	 */
	@Override
	public void setLanguage(String lang)
	{
		return;
	}

	/**
	 * blocksize is in frames; the returned array becomes the new workBuffer, and a null result
	 * makes apply return false.
	 */
	private native float[] process(float fa[], int blocksize, int _instanceId);

	/*
	 * channelMode: 0 = both channels, 1 = left (even samples),
	 * 2 = right (odd samples); with fewer than 2 channels every sample is written
	 */
	@Override
	public boolean apply(int[] audio, int[] sideChain, int channels,
			int channelMode, float sampleRate, double blockStart, float dryLevel,
			float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,
			double startTime, double endTime)
	{
		// apply reads only audio, channels and channelMode; side chain, levels, envelopes, its
		// sampleRate and the time arguments are unused. It relies on startPlay having allocated
		// workBuffer.
		if (VSTSystem.loaded == false)
		{
			DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L }).toString()),
							 XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
									5464438610340442279L }).toString()),
							0);
			return false;
		}

		// VST interface deals with floats: scale the int samples
		for (int x = 0; x < audio.length; x++)
		{
			// Example: 1073741823 becomes about 0.5f and Integer.MIN_VALUE about -1.0f, so
			// full-scale ints map into the -1 to 1 float range.
			workBuffer[x] = ((float) audio[x]) / ((float) Integer.MAX_VALUE);
		}

		// The frame count is half the buffer length: 512 floats give 256 frames. The returned
		// array replaces workBuffer, so the next apply writes into whatever array process
		// returned.
		workBuffer = process(workBuffer, workBuffer.length / 2, instanceId);

		int returnCode;

		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()), 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			return false;
		}

		// Checked after the status codes, so a null array with a success status still fails the
		// call, and audio is left unchanged because the copy-back loop is skipped.
		if (workBuffer == null)
		{
			return false;
		}

		for (int x = 0; x < audio.length; x++)
		{
			// Trace: channels 2 and channelMode 1 at x 3 give an odd index with a mode other than
			// 0 or 2, so both clauses are false and the sample keeps its original value; x 2 is
			// even with mode 1 and is overwritten. With channels below 2 this test is false and
			// every sample is written.
			if ((channels >= 2)
					&& !((x % 2 == 0)
							&& ((channelMode == 0) || (channelMode == 1))
							|| ((x % 2 == 1) && ((channelMode == 0) || (channelMode == 2)))))
			{
				continue;
			}
			else
			{
				// Scales back by Integer.MAX_VALUE; Java's float-to-int cast clamps out-of-range
				// values, so an output of 1.5f becomes Integer.MAX_VALUE rather than wrapping.
				audio[x] = (int) (workBuffer[x] * Integer.MAX_VALUE);
			}
		}

		return true;

	}

	private native void unload(int _instanceId);

	/**
	 * Same checks as loadPlugin, wrapped around the native unload for this instance id.
	 */
	public final boolean unloadPlugin()
	{
		if (VSTSystem.loaded == false)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4887542629753171215L, -3552352361612086771L,
					-6450328913551913244L, -8550248820102802411L }).toString()),
					
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		unload(instanceId);
		int returnCode;

		if ((returnCode = getError()) == VSTSystem.errorGeneric)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					4488830264505799779L, 999923690160231387L, -562554052767252227L,
					-7892597966350531214L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7173121969350660942L, 
							5464438610340442279L }).toString()),
					0);
			return false;
		}
		else if (returnCode == VSTSystem.errorTimeout
				|| returnCode == VSTSystem.errorInvalid)
		{
			/* the native side is no longer usable, disable VST */
			VSTSystem.loaded = false;
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 
							-7091791046943343892L, -5351023216583991670L,
							-891174672018525811L, -1735238050121370736L,
							1168618815951848101L, -1661246119859925235L,
							-8763431728519279828L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] { 
											-7173121969350660942L, 
													5464438610340442279L }).toString()),
							0);
			
			return false;
		}
		return true;
	}

}
