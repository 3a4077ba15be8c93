package unnamed;

// This class holds the context needed to properly complete the conversion operation.
public final class ConvertTask extends BaseTask implements Runnable {
  public PitchCorrector params = null;

  public double lowerBound = -1;
  public double upperBound = -1;

  private TrackEditorPanel owner2;

  // C'tor:
  public ConvertTask(final TrackEditorPanel parent) {
    super(parent);
    owner2 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Must run first: it sets outputPath, which the processor below writes to.
    prepare();

    FileConversionTask processor;

    // Start converting:
    processor = new FileConversionTask();
    processor.setDescription(outputPath);
    processor.setName(owner2.selectedClip.getAudioTrack().getLabel());
    processor.setOwner(dialog);

    // The pitch settings are handed over as given; null is passed through when none were set.
    processor.processor = params;

    // On failure only the dialog is closed; no history entry is pushed and the display is not
    // refreshed.
    if (processor.convert(lowerBound, upperBound) == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8332531940249991991L, 2024893868717396276L, 9211225587986158598L }).toString()));
  }
}
