/*
 * Holds the root pitch, interval-table index and start position behind one chooser row.
 */
package unnamed;

public final class ScaleEntry
{
  public short nameIndex;
  public short groupIndex;
  public short offset;
  
  public ScaleEntry(ScaleChooserPanel paramScaleChooserPanel) {}
}
