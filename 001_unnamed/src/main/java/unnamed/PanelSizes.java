package unnamed;

/**
 * Heights of the two parts of the wave view's side panel (SidebarLayout2). The two lower rows take
 * the bottom 110 pixels; the layout is drawn for a total of 316, where its stretching component is
 * 30 pixels high.
 */
final class PanelSizes {
   /**
    * 206 plus lowerHeight 110 gives the 316 the layout is drawn for.
    */
   static int upperHeight = 206;
   static int lowerHeight = 110;
}
