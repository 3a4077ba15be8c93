/*
 * Holds the state of one song document: a backing file, a save target, a dirty flag, sixteen
 * bounds-checked boolean flags, and public fields for items, two floats and two envelope settings.
 * Saving copies the backing file's bytes to the target through file channels rather than writing
 * content from memory. It can then repoint the document at the copy and delete the old file.
 * isSaved counts the document as saved only when it is not dirty and the target is unset or has
 * the same path as the backing file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

public final class SongDocument
{
  public final boolean isDirty()
  {
    return dirty;
  }

  public final int getCount()
  {
    return count;
  }

  /**
   * Indices outside 0 to 15 are logged and read as false instead of throwing.
   */
  public final boolean getFlag(int i)
  {
    if(i < 0 || i >= 16)
    {
      ErrorLog.logMessage(
          new LongStringDecoder(
            new long[] {
              6241515652085363186L, -2307251387484332243L, 
      	      -2240654620676028260L, 3163975827781385109L,
      	      -8898562070459119179L, 7471266338869279628L, 
      	      3518677843668140074L, 4924492233774707323L, 
      	      4404739952069003689L
            }
          ).toString()
        );
      return false;
    } else
    {
      return flags[i];
    }
  }

  /**
   * Out-of-range indices are logged and ignored, leaving every flag unchanged.
   */
  public final void setFlag(int i, boolean flag1)
  {
    if(i < 0 || i >= 16)
    {
      ErrorLog.logMessage(
          new LongStringDecoder(
            new long[] {
              5991081088772557478L, 2931429177593321300L, 
      	      4961953167842772600L, 3373087202312022346L,
      	      4853402182764232796L, 5486128228221142609L, 
      	      987107541855862169L, 900250159498042281L, 
      	      -5768650521895831406L
            }
          ).toString()
        );
    } else
    {
      flags[i] = flag1;
      return;
    }
  }

  /**
   * A target at a different path counts as unsaved even when dirty is false, so that save will
   * copy the bytes there.
   */
  public final boolean isSaved()
  {
    if(targetFile == null)
    {
      if(!dirty)
        return true;
      else
        return false;
    } else
    if(file.getPath().equals(targetFile.getPath()))
    {
      if(!dirty)
        return true;
      else
        return false;
    } else
    {
      return false;
    }
  }

  /**
   * Marks the document saved (not dirty) or unsaved.
   */
  public final void setSaved(boolean saved)
  {
    dirty = !saved;
  }

  /**
   * movefile decides whether a successful copy also switches the document to the target and
   * deletes the old backing file.
   */
  public final boolean save(boolean movefile)
  {
    if(isSaved())
    {
        return true;
    }
    // Reaching here with no target means dirty is set and there is nowhere to copy to.
    if(targetFile == null)
    {
      ErrorLog.logMessage(
          new LongStringDecoder(
            new long[] {
              3395656444152674047L, -6454716020396950757L, 
      	      2388672534227980732L, 2545588769102110212L,
      	      5207760514775091153L, 5288338557825576381L, 
      	      9012159505158023964L, 5312448694523358946L
            }
          ).toString()
        );
      return false;
    }
    // The target is the backing file itself, so no bytes move and only the dirty flag is cleared.
    if(file.getPath().equals(targetFile.getPath()))
    {
      dirty = false;
      return true;
    }
    try(FileInputStream fileinputstream = new FileInputStream(file);
        FileOutputStream fileoutputstream = new FileOutputStream(targetFile);
        FileChannel filechannel = fileinputstream.getChannel();
        FileChannel filechannel1 = fileoutputstream.getChannel())
    {
      // Copies the whole source from position 0 in one transfer; try-with-resources closes both
      // channels and both streams even on failure.
      filechannel1.transferFrom(filechannel, 0L, filechannel.size());
    }
    catch(IOException ioexception)
    {
      // The exception text is appended to the log line, and dirty stays set.
      ErrorLog.logMessage(
          new LongStringDecoder(
            new long[] {
              -4495994602604701328L, 1783334678840755798L, 
      	      -2917308187888790633L, -6874530603309902538L,
      	      -6704410860122529115L, 1763735460750087567L 
            }
          ).toString() + ioexception
        );
      return false;
    }
    if(movefile)
    {
      File file1 = file;
      file = new File(targetFile.getPath());
      // A failed delete is only logged; the document already points at the copy and save still
      // reports success.
      if(!file1.delete())
      {
        ErrorLog.logMessage(
            new LongStringDecoder(
              new long[] {
                -2552386431238038698L, 4343043272970978573L, 
        	-3596920242797041243L, -2345439834223631861L,
        	3268365999871864759L, -6359340605535485192L, 
        	6578388591916697209L
              }
            ).toString()
          );
      }
    }
    dirty = false;
    return true;
  }

  /**
   * After a successful copy, file and targetFile both point to the new file and dirty is cleared;
   * a failed copy leaves file and dirty as they were, so a later save can retry.
   */
  public final boolean saveAs(File file1)
  {
    targetFile = file1;
    // Passing false keeps the old backing file in place; saveAs repoints file itself instead of
    // letting save do it.
    boolean flag = save(false);
    targetFile = file1;
    if(flag)
    {
      file = targetFile;
      dirty = false;
    }
    return flag;
  }

  public File file;
  public File targetFile;
  public File tempFile;
  public boolean dirty;
  public boolean readOnly;
  public int count;
  /**
   * Fixed at sixteen entries, which is the bound getFlag and setFlag check.
   */
  private boolean flags[] = new boolean[16];
  public Vector listeners;
  public String lastError;
  public KeyValueStore undo;
  public Vector items;
  public float startTime;
  public float endTime;
  public Envelope2 leftSettings;
  public Envelope2 rightSettings;

  public SongDocument()
  {
    file = null;
    targetFile = null;
    tempFile = null;
    dirty = false;
    readOnly = false;
    count = 0;
    items = null;
    startTime = 0.0F;
    endTime = 0.0F;
    leftSettings = null;
    rightSettings = null;
    // Every flag starts true, so getFlag returns true for any in-range index until setFlag clears
    // it.
    for(int i = 0; i < 16; i++)
      flags[i] = true;
    listeners = null;
    lastError = null;
    undo = new KeyValueStore();
  }
}
