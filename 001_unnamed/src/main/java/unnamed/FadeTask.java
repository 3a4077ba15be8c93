package unnamed;

// This class holds the context needed to properly complete the fade operation.
public final class FadeTask extends BaseTask implements Runnable {

  public String presetName = null;

  public float minDb = -30;
  public float maxDb = -10;
  public float stepDb = 0.1f;

  private TrackEditorPanel owner7;

  // C'tor:
  public FadeTask(final TrackEditorPanel parent) {
    super(parent);
    owner7 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath before the extractor is configured.
    prepare();

    final ClipExtractor cutter;

    // Start converting:
    cutter = new ClipExtractor();

    // The preset name travels in the extractor's outputPath field; the real destination is set
    // separately by setOutputPath.
    cutter.outputPath = presetName;
    // Defaults are -30 dB, -10 dB and a 0.1 step, passed to the extractor as threshold, gain
    // offset and minimum interval.
    cutter.threshold = minDb;
    cutter.gainOffset = maxDb;
    cutter.minInterval = stepDb;

    cutter.setName(owner7.selectedClip.getAudioTrack().getLabel());
    cutter.setDescription(outputPath);
    cutter.setOwner(dialog);

    // Prepare processor:
    if (cutter.process() == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5735352086729410157L, 8655502531177566701L, 5884578758269950092L, -4224308076634854772L }).toString()));
  }
}
