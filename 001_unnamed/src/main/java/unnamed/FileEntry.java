/*
 * Holds a file reference plus flags and integer counters, and serializes them through the stream
 * interfaces in a fixed order. On save, a boolean presence flag comes first, and a path follows
 * only when a file is set that is neither compressed nor locked; that path is made relative to the
 * location the class was loaded from. On load, a relative path is resolved against the parent
 * directory of that location. Save and load each log any exception and return false.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.ProtectionDomain;

public class FileEntry
  implements Persistable
{
  protected File file;
  protected boolean compressed;
  protected boolean locked;
  protected int index;
  protected int count;
  protected boolean visible;
  protected int revision;
  
  public FileEntry(File file)
  {
    this.file = file;
    compressed = false;
    locked = false;
    index = -1;
    count = -1;
    visible = false;
    revision = 0;
  }
  


  public final File getFile()
  {
    return file;
  }
  



  public final void setFile(File file)
  {
    this.file = file;
  }
  
  public final boolean isCompressed()
  {
    return compressed;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final int getRevision()
  {
    return revision;
  }
  
  public final boolean isVisible()
  {
    return visible;
  }
  
  public final boolean isLocked()
  {
    return locked;
  }
  
  public final int getCount()
  {
    return count;
  }
  
  /**
   * Copies every field from other, doing nothing when other is this instance. The File is rebuilt
   * from other's path string, so other.file must be non-null or a NullPointerException is thrown.
   */
  public final void copyFrom(FileEntry other)
  {
    if (other == this) {
      return;
    }
    file = new File(other.file.getPath());
    compressed = other.compressed;
    locked = other.locked;
    index = other.index;
    count = other.count;
    visible = other.visible;
    revision = other.revision;
  }
  

  @Override
  public final boolean saveTo(WriteInterface output)
  {
    try
    {
      // When this flag is false no path string follows, and loadFrom checks it before reading one.
      // The compressed and locked flags are still written further down in either case.
      if ((file == null) || (compressed) || (locked))
      {


        output.writeBoolean(false);
      }
      else {
        output.writeBoolean(true);
        String path = file.getPath();
        ProtectionDomain protectionDomain;

        // store the path relative to the location of the running code
        if ((protectionDomain = FileEntry.class.getProtectionDomain()) != null) {
          // The second argument is the file-system form of the code-source URL. A
          // URISyntaxException from toURI is caught below and makes the method return false.
          path = ErrorLog.relativePath(path, new File(protectionDomain.getCodeSource().getLocation().toURI()).getPath());
        }
        
        ErrorLog.writePath(output, path);
      }
      
      // This order must match the reads in loadFrom: compressed, locked, index, count, visible,
      // revision.
      output.writeBoolean(compressed);
      output.writeBoolean(locked);
      output.writeInt(index);
      output.writeInt(count);
      output.writeBoolean(visible);
      output.writeInt(revision);
      return true;
    }
    catch (IOException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-6722037825428269L, -2633866489697701910L, 5749149566959183702L, -4890952373881255687L, -8689883973786396507L, -4781129567808086945L}).toString() + e);
    }
    catch (URISyntaxException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-6722037825428269L, -2633866489697701910L, 5749149566959183702L, -4890952373881255687L, -8689883973786396507L, -4781129567808086945L}).toString() + e);
    }
    

    // Reached only after an exception has been logged; the stream may already hold part of the
    // record.
    return false;
  }
  

  @Override
  public final boolean loadFrom(ReadInterface input)
  {
    try
    {
      boolean fileExists = input.readBoolean();
      // With a false flag no path was written, so file keeps whatever value it had before the
      // call.
      if (fileExists) {
        String path = ErrorLog.readPath(input);
        

        // Absolute paths are used as stored; only relative ones are joined to the code location's
        // parent directory.
        if (!new File(path).isAbsolute())
        {
          ProtectionDomain protectionDomain;
          

          if ((protectionDomain = FileEntry.class.getProtectionDomain()) != null)
          {
            String dir;
            // Adds a trailing separator if it is missing, so a parent of /a/b and a stored path of
            // c.wav join as /a/b/c.wav.
            if (!(dir = new File(protectionDomain.getCodeSource().getLocation().toURI()).getParent()).endsWith(File.separator)) {
              dir = dir + File.separator;
            }
            
            // the resolved path is stored below
            path = dir + path;
          }
        }
        file = new File(path);
      }
      
      compressed = input.readBoolean();
      locked = input.readBoolean();
      index = input.readInt();
      count = input.readInt();
      visible = input.readBoolean();
      revision = input.readInt();
      
      return true;
    }
    catch (IOException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-6740155772352830156L, 6185491800436344080L, -6340906348838894935L, 8951900873819041282L, 1634257933704842856L, -5815795904355250909L}).toString() + e);
    }
    catch (ClassNotFoundException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-6740155772352830156L, 6185491800436344080L, -6340906348838894935L, 8951900873819041282L, 1634257933704842856L, -5815795904355250909L}).toString() + e);
    }
    catch (URISyntaxException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-6740155772352830156L, 6185491800436344080L, -6340906348838894935L, 8951900873819041282L, 1634257933704842856L, -5815795904355250909L}).toString() + e);
    }
    
    return false;
  }
  

  @Override
  public final boolean release()
  {
    return true;
  }
}
