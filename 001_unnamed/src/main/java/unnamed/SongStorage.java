/*
 * Declares six abstract operations over Files and strings: hasEntry, load, getDefaultFile,
 * copyFile, moveFile, and export, which takes a Vector, two floats, two Envelope2 values and five
 * flags.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

public interface SongStorage
{
  public abstract boolean hasEntry(String s);
  public abstract void load(File file);
  public abstract void export(File file, File file2, Vector vector, float f, float f1, Envelope2 envelope, Envelope2 envelope1, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4);
  public abstract File getDefaultFile();
  public abstract void copyFile(File file, File file2);
  public abstract void moveFile(File file, File file2);
}
