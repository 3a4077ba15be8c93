/*
 * Declares the settings and actions for one editable clip. It covers its title, its audio
 * settings, its output file, its timing and slice, and flags for mute, loop, reverse, normalize
 * and fades. It also covers selection and display state (size, selection shade, dimmed range),
 * range checks, file moves and copies, loading, running, previews, writing and rendering through a
 * WriteInterface writer. getAudioSettings connects the clip to the AudioSettings of its source.
 */
package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.awt.image.BufferedImage;
import java.io.File;

public interface EffectSettings {

	String getTitle();

	void setTitle(final String newTitle);

	AudioSettings getAudioSettings();

	File getOutputFile();

	void setOutputFile(final File newOutputFile);

	double getStartTime();

	void setStartTime(final double newStartTime);

	double getEndTime();

	double getDuration();

	void setDuration(final double newDuration);

	double getSliceStart();

	/**
	 * The flag is passed on to the stream's setSliceStart as its moveAdjacent flag.
	 */
	void setSliceStart(final double newSliceStart, final boolean moveAdjacent);

	double getSliceEnd();

	double getSliceLength();

	void setSliceLength(final double newSliceLength);

	void setMuted(final boolean mute);

	boolean isMuted();

	void setLooped(final boolean loopOutput);

	boolean isLooped();

	void setReversed(final boolean newReversed);

	boolean isReversed();

	void setNormalized(final boolean norm);

	boolean isNormalized();

	void setFadeIn(final boolean autoAdjustFadeIn);

	boolean isFadeIn();

	void setFadeOut(final boolean autoAdjustFadeOut);

	boolean isFadeOut();

	void setSelected(final boolean selected);

	boolean isSelected();

	void setSize(final int sizeWidth, final int sizeHeight);

	void updateSelectionShade(final int begin, final int current, final int end);

	void dimRange(final int start, final int end);

	/**
	 * The range test also takes whether the output loops.
	 */
	boolean checkRange(final double rangeStart, final double rangeEnd, final boolean outputIsLooped);

	boolean isEquivalent(final String source, final String comparison);

	/**
	 * Moves the clip from oldFile to newFile when oldFile is its file. Returns 1 when it is not,
	 * -1 when the move fails and 0 when it is done.
	 */
	int moveToFile(final File oldFile, final File newFile);

	/**
	 * Unlike moveToFile, it takes an explicit source and destination and returns an int status.
	 */
	int copyFile(final File source, final File destination);

	boolean loadAudio();

	void reset();

	void run();

	void setAutoSave(final boolean shouldAutoSave);

	BufferedImage getPreview();

	/**
	 * Extra values reach the writer untyped as an Object array.
	 */
	boolean writeFile(final File writeFile, final Object[] additionalParameters);

	boolean release();

	boolean renderWith(final WriteInterface writer, final File readFile, final File output);

}
