package unnamed;

// This class holds the context needed to properly complete the filter process.
public final class FilterTask extends BaseTask implements Runnable {

  public SpectralProcessor params = null;
  public String presetName;

  public double lowerBound = -1;
  public double upperBound = -1;

  private TrackEditorPanel owner5;

  // C'tor:
  public FilterTask(final TrackEditorPanel parent) {
    super(parent);
    owner5 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath, which the filter processor writes to.
    prepare();

    FileConversionTask processor;

    // Start converting:
    processor = new FileConversionTask();
    processor.setDescription(outputPath);
    processor.setName(owner5.selectedClip.getAudioTrack().getLabel());
    processor.setOwner(dialog);

    processor.processor = params;
    // The preset name is passed through the processor's path field.
    processor.path = presetName;

    // Prepare processor:
    if (processor.validate() == false) {
      dialog.dispose();
      return;
    }

    // Bounds default to -1 when the caller sets none.
    if (processor.convert(lowerBound, upperBound) == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1342801659714496327L, 9072512001963522230L, -6702618519687563823L, 2820503848901076356L }).toString()));
  }
}
