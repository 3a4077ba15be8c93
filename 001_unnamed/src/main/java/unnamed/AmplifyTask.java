package unnamed;

// This class holds the context needed to properly complete the level adjustment process.
public final class AmplifyTask extends BaseTask implements Runnable {
  public Resampler params = null;

  public double lowerBound = -1;
  public double upperBound = -1;

  private TrackEditorPanel owner6;

  // C'tor:
  public AmplifyTask(final TrackEditorPanel parent) {
    super(parent);
    owner6 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath, the destination for the trimmer below.
    prepare();

    AudioTrimmer splitter;

    splitter = new AudioTrimmer();
    splitter.setDescription(outputPath);
    splitter.setName(owner6.selectedClip.getAudioTrack().getLabel());
    splitter.setOwner(dialog);

    // Level settings are passed to AudioTrimmer as its splitter; null is passed through if unset.
    splitter.splitter = params;

    // A false result closes the dialog and skips the history entry and display refresh.
    if (splitter.trimAudio(lowerBound, upperBound) == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5329540912621257264L, 5902448527690165846L, -3727739059767373611L }).toString()));
  }
}
