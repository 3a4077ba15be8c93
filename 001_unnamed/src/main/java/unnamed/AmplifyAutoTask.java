package unnamed;

// This class holds the context needed to properly complete the automatic level adjustment process.
public final class AmplifyAutoTask extends BaseTask implements Runnable {
  public AudioResampler params = null;

  public double lowerBound = -1;
  public double upperBound = -1;

  private TrackEditorPanel owner10;

  // C'tor:
  public AmplifyAutoTask(final TrackEditorPanel parent) {
    super(parent);
    owner10 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath, the destination for the trimmer.
    prepare();

    AudioTrimmer splitter;

    splitter = new AudioTrimmer();
    splitter.setDescription(outputPath);
    splitter.setName(owner10.selectedClip.getAudioTrack().getLabel());
    splitter.setOwner(dialog);

    // Uses the same AudioTrimmer as AmplifyTask but with an AudioResampler as its settings.
    splitter.splitter = params;

    // A false result closes the dialog and skips the history entry.
    if (splitter.trimAudio(lowerBound, upperBound) == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5714537493919890019L, -8187042530262025114L, -1912098680043056020L }).toString()));
  }
}
