package unnamed;

/**
 * Row sizes of the loop view, read by StackedRowLayout (the 20 waveform rows) and DialogLayout.
 * rowHeight and spacing equal the row height and gap that SliderLayout gives each WaveformPanel
 * (ProgressData.loopRowHeight and loopRowGap).
 */
final class UiSizes {
   /**
    * A row plus its gap is 46 pixels, so 20 rows span 920.
    */
   static int rowHeight = 42;
   static int spacing = 4;
   /** Height of one line of the playback panel; its top row is 30 pixels high. */
   static int lineHeight = 30;
}
