/*
 * Static fields hold shared, mutable view state: scroll offsets, zoom, note size, default tempo
 * and the selected tick.
 */
package unnamed;

/*
 * Shared editor view state.
 */

final class EditorSettings {
   static int scrollX = 0;
   static int scrollY = 0;
   static double zoomStart = 0.0;
   static double zoomScale = 1.0;
   static float noteWidth = 1.0f;
   static float noteHeight = 0.15f;
   static int defaultTempo = 60;
   
   static int selectedTick = 0;
   
} //end EditorSettings
