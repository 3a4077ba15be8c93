package unnamed;

import java.io.File;

import javax.sound.sampled.AudioFormat;

// This class holds the context needed to properly complete the format conversion operation.
public final class WriteAudioTask extends BaseTask implements Runnable {
  public AudioFormat format = null;

  private TrackEditorPanel owner3;

  // C'tor:
  public WriteAudioTask(final TrackEditorPanel parent) {
    super(parent);
    owner3 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    // Sets outputPath before it is used as the destination file below.
    prepare();

    // Save the file:
    if (AudioEffect.convert(new File(owner3.selectedClip.getAudioTrack().getLabel()), new File(outputPath), format) == false) {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { -9096704432557009540L, -3377378650906374480L, 1539925285373207186L, -7210193609498218702L, -3243387261123854100L, -8719331568237071777L,
              569013315563181311L, -5588052479478353568L }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9205046113283785776L, -326868287085730768L }).toString()), 0);

      // Unlike the other failure paths, the dialog is left open here; only the message is shown.
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4660524710076126322L, 418318217279187660L, -2668138567192011369L, -2810161719665025363L }).toString()));
  }
}
