package unnamed;

// This class holds the context needed to properly complete the processing algorithm.
final class SimpleTask extends BaseTask implements Runnable {

  private TrackEditorPanel owner8;

  // C'tor:
  public SimpleTask(final TrackEditorPanel parent) {
    super(parent);
    owner8 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath, which the reverse effect writes to.
    prepare();

    // Reverses the whole selected file into the new output path.
    ReverseEffect reverser;

    // Start converting:
    reverser = new ReverseEffect();
    reverser.setDescription(outputPath);
    reverser.setName(owner8.selectedClip.getAudioTrack().getLabel());
    reverser.setOwner(dialog);

    // Run conversion:
    if (reverser.reverse() == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 311113370546522168L, 161076322219136965L, -8675049462947011248L, 1062970749344948942L }).toString()));
  }
}
