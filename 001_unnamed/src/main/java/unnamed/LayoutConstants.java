package unnamed;

/**
 * Row sizes of the loop view's channel list (ItemListLayout, ItemLayout). Each channel row lines up
 * with its waveform row, so the sizes equal UiSizes.rowHeight and UiSizes.spacing.
 */
final class LayoutConstants {
   /**
    * Change together with listBaseHeight, which holds the same one-row height.
    */
   static int rowHeight = 42;
   static int rowGap = 4;
   /** Starting height of the list before its rows are counted: one row. */
   static int listBaseHeight = 42;
}
