package unnamed;

// This class holds the context needed to properly complete the channel conversion process.
public final class ModeTask extends BaseTask implements Runnable {

  public byte mode = 1;

  private TrackEditorPanel owner9;

  // C'tor:
  public ModeTask(final TrackEditorPanel parent) {
    super(parent);
    owner9 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath before the converter is built.
    prepare();

    // Convert to MONO or STEREO:
    final MonoEffect converter;

    converter = new MonoEffect();
    converter.setName(owner9.selectedClip.getAudioTrack().getLabel());
    converter.setDescription(outputPath);

    // Set channels:
    if ((mode == 1) || (mode == 2)) {
      converter.channel = mode;
    } else {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 5875869705361542376L, -3424611086847678508L, 1414829195724378619L, -396413228568801295L, -7174511103317182216L,
          -5014065008822645107L, 4783606510478664530L, 8530774398170241191L }).toString());

      converter.channel = 1;
    }

    converter.setOwner(dialog);

    // toMono is called for both modes; the channel field chooses the result.
    if (converter.toMono() == false) {
      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4885936867795665636L, -2745299228553875341L, 1156779707013724229L, -7918811631021227531L }).toString()));
  }

}
