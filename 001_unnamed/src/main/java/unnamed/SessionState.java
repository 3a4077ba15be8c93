/*
 * Holds session settings in static fields and persists them in a fixed field order along two
 * paths. saveTo and loadFrom stream the fields through WriteInterface and ReadInterface.
 * saveToFile and loadFromFile use sessionFile with StringObjectOutputStream and
 * StringObjectInputStream, write most strings as objects, and add a pendingFiles section the other
 * pair lacks. Both paths also carry the nested preferences and values owned by WaveformPanel2 and
 * SoundEngine. Four recent-item lists each keep parallel name and path Vectors, which the
 * addRecent methods reorder most-recent-first. openPendingFiles closes every entry in
 * openDocuments, then opens pendingFiles by extension.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Every field is static, so every instance and every static caller shares one set of values. The
 * three instance methods are the Persistable overrides.
 */
public final class SessionState implements Persistable {
   /**
    * saveToFile writes this file and loadFromFile reads it, so it must be set before either is
    * called.
    */
   public static File sessionFile;
   public static String theme;
   public static String lookAndFeel;
   public static String encoding;
   public static String tempDirectory;
   public static String outputFormat;
   public static String outputPath;
   public static String logFile;
   /**
    * Each name Vector pairs with the path Vector below it, so entry i of one belongs with entry i
    * of the other. The addRecent methods index both with the same index, so each pair must stay
    * the same length.
    */
   public static Vector recentFileNames;
   public static Vector recentFilePaths;
   public static Vector recentDirNames;
   public static Vector recentDirPaths;
   public static Vector recentProjectNames;
   public static Vector recentProjectPaths;
   public static Vector recentTemplateNames;
   public static Vector recentTemplatePaths;
   public static int windowX;
   public static int fontSize;
   public static int gridSize;
   public static int windowY;
   public static double zoomLevel;
   /**
    * Saved and loaded in the middle of both formats, so it must be non-null before any save or
    * load.
    */
   public static CheckOptions preferences;
   public static int maxUndoSteps;
   public static String workingDirectory;
   public static String notes;
   public static int tabSize;
   public static String sessionTitle;
   public static boolean showToolbar;
   public static boolean showStatusBar;
   public static boolean autoSave;
   public static boolean confirmOnExit;
   public static boolean wordWrap;
   public static String lastMessage;
   /**
    * Only saveToFile and loadFromFile persist this list. openPendingFiles removes the entries that
    * fail to open.
    */
   public static Vector pendingFiles;
   public static Vector openDocuments;

   /**
    * Writes the fields in exactly the order loadFrom reads them. A change to one method must be
    * mirrored in the other, or every later field is read out of place. If preferences.saveTo
    * returns false, writing stops part-way and the method returns false, so the output holds only
    * the fields written so far.
    */
   @Override
   public final boolean saveTo(WriteInterface out)
   {
      try {
         out.writeString(workingDirectory);
         out.writeString(theme);
         out.writeString(lookAndFeel);
         out.writeString(encoding);
         out.writeString(tempDirectory);
         out.writeString(outputFormat);
         out.writeString(outputPath);
         out.writeString(logFile);
         // Each list is written as its size followed by its entries, which tells loadFrom how many
         // strings to read.
         out.writeInt(recentFileNames.size());

         int index;
         for (index = 0; index < recentFileNames.size(); ++index) {
            out.writeString((String)recentFileNames.get(index));
         }

         out.writeInt(recentFilePaths.size());

         for (index = 0; index < recentFilePaths.size(); ++index) {
            out.writeString((String)recentFilePaths.get(index));
         }

         out.writeInt(recentDirNames.size());

         for (index = 0; index < recentDirNames.size(); ++index) {
            out.writeString((String)recentDirNames.get(index));
         }

         out.writeInt(recentDirPaths.size());

         for (index = 0; index < recentDirPaths.size(); ++index) {
            out.writeString((String)recentDirPaths.get(index));
         }

         out.writeInt(recentProjectNames.size());

         for (index = 0; index < recentProjectNames.size(); ++index) {
            out.writeString((String)recentProjectNames.get(index));
         }

         out.writeInt(recentProjectPaths.size());

         for (index = 0; index < recentProjectPaths.size(); ++index) {
            out.writeString((String)recentProjectPaths.get(index));
         }

         out.writeInt(recentTemplateNames.size());

         for (index = 0; index < recentTemplateNames.size(); ++index) {
            out.writeString((String)recentTemplateNames.get(index));
         }

         out.writeInt(recentTemplatePaths.size());

         for (index = 0; index < recentTemplatePaths.size(); ++index) {
            out.writeString((String)recentTemplatePaths.get(index));
         }

         out.writeInt(windowX);
         out.writeInt(fontSize);
         out.writeInt(gridSize);
         out.writeInt(windowY);
         out.writeDouble(zoomLevel);
         // Two constant false values keep their slots in the format, and loadFrom reads and
         // discards them.
         out.writeBoolean(false);
         out.writeBoolean(false);
         out.writeInt(maxUndoSteps);
         out.writeInt(tabSize);
         out.writeString(sessionTitle);
         if (!preferences.saveTo(out)) {
            return false;
         } else {
            out.writeBoolean(showToolbar);
            out.writeBoolean(showStatusBar);
            out.writeBoolean(autoSave);
            out.writeBoolean(confirmOnExit);
            out.writeBoolean(wordWrap);
            // Values owned by WaveformPanel2 and SoundEngine travel in the same record, in this
            // position.
            out.writeBoolean(WaveformPanel2.fileWarningShown);
            out.writeBoolean(SoundEngine.latencyWarningIgnored);
            out.writeString(lastMessage);
            out.writeInt(SoundEngine.settings.size());

            // Each SettingsRecord writes itself after the count, and SettingsRecord.read reverses
            // this in loadFrom.
            for (index = 0; index < SoundEngine.settings.size(); ++index) {
               ((SettingsRecord)SoundEngine.settings.get(index)).write(out);
            }

            out.writeString(notes);
            return true;
         }
      } catch (IOException e) {
         // Any IOException is logged and reported as false, and the output may then hold a partial
         // record.
         ErrorLog.logMessage(new LongStringDecoder(new long[]{6464430272579729056L, 5971623393640156007L, 5720392106022722993L, 6409242398984021330L, -1389688448030679421L, 482268609149908124L}).toString() + e);
         return false;
      }
   }

   /**
    * Restores the fields in saveTo's order. Unlike loadFromFile, it does not create missing
    * Vectors, so every recent-item list and SoundEngine.settings must already be non-null.
    */
   @Override
   public final boolean loadFrom(ReadInterface in)
   {
      try {
         workingDirectory = in.readString();
         theme = in.readString();
         lookAndFeel = in.readString();
         encoding = in.readString();
         tempDirectory = in.readString();
         outputFormat = in.readString();
         outputPath = in.readString();
         logFile = in.readString();
         // Each list is cleared before reading, so loaded entries replace the current ones instead
         // of adding to them. count is the size saveTo wrote.
         recentFileNames.removeAllElements();
         int count = in.readInt();

         int index;
         for (index = 0; index < count; ++index) {
            recentFileNames.add(in.readString());
         }

         recentFilePaths.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentFilePaths.add(in.readString());
         }

         recentDirNames.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentDirNames.add(in.readString());
         }

         recentDirPaths.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentDirPaths.add(in.readString());
         }

         recentProjectNames.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentProjectNames.add(in.readString());
         }

         recentProjectPaths.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentProjectPaths.add(in.readString());
         }

         recentTemplateNames.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentTemplateNames.add(in.readString());
         }

         recentTemplatePaths.removeAllElements();
         count = in.readInt();

         for (index = 0; index < count; ++index) {
            recentTemplatePaths.add(in.readString());
         }

         windowX = in.readInt();
         fontSize = in.readInt();
         gridSize = in.readInt();
         windowY = in.readInt();
         zoomLevel = in.readDouble();
         // Skips the two placeholder booleans that saveTo writes.
         in.readBoolean();
         in.readBoolean();
         maxUndoSteps = in.readInt();
         tabSize = in.readInt();
         sessionTitle = in.readString();
         // On false, fields read before this point stay replaced, while the later fields keep
         // their old values.
         if (!preferences.loadFrom(in)) {
            return false;
         } else {
            showToolbar = in.readBoolean();
            showStatusBar = in.readBoolean();
            autoSave = in.readBoolean();
            confirmOnExit = in.readBoolean();
            wordWrap = in.readBoolean();
            WaveformPanel2.fileWarningShown = in.readBoolean();
            SoundEngine.latencyWarningIgnored = in.readBoolean();
            lastMessage = in.readString();
            // setSize(0) empties the settings before new SettingsRecord objects are read into it.
            SoundEngine.settings.setSize(0);
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               SettingsRecord record = new SettingsRecord();
               record.read(in);
               SoundEngine.settings.add(record);
            }

            notes = in.readString();
            return true;
         }
      } catch (IOException | ClassNotFoundException e) {
         // Failures are logged and reported as false, and every field read before the failure has
         // already been replaced.
         ErrorLog.logMessage(new LongStringDecoder(new long[]{-3144097185366215357L, 7395583383464311284L, -8068038741359923514L, 4055968717455692325L, 8830590438653508781L, -7610323550480059522L}).toString() + e);
         return false;
      }
   }

   /**
    * Returns the name of a recently opened file
    * 
    * @param index
    *           number of the recent file
    * @return name of the corresponding file
    */
   public static String getRecentFileName(int index)
   {
      // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size−1. The
      // same holds for the other getters here.
      return (String)recentFileNames.get(index);
   }

   public static int getRecentDirCount()
   {
      return recentDirNames.size();
   }

   public static String getRecentDirName(int index)
   {
      return (String)recentDirNames.get(index);
   }

   public static int getRecentProjectCount()
   {
      return recentProjectNames.size();
   }

   public static String getRecentProjectName(int index)
   {
      return (String)recentProjectNames.get(index);
   }

   public static String getRecentTemplateName(int index)
   {
      return (String)recentTemplateNames.get(index);
   }

   public static void setWorkingDirectory(String directory)
   {
      workingDirectory = directory;
      // A null or empty argument falls back to a system property's value, so the field is never
      // left empty by this method.
      if (workingDirectory == null || workingDirectory.length() <= 0) {
         workingDirectory = new String(System.getProperty(new LongStringDecoder(new long[]{2807028342735885627L, 8680647615819605908L}).toString()));
      }

   }

   /**
    * Writes sessionFile in the file format. It follows saveTo's order, but strings go through
    * writeObject, except lastMessage and notes, which use writeString. A pendingFiles list of
    * paths is added just before notes. Returns true after a full write and flush, and false when
    * preferences.saveTo fails or an IOException is logged. Other exceptions reach the caller after
    * the stream is closed.
    */
   public static boolean saveToFile()
   {
      try {
         StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(sessionFile));
         // primaryError and the finally block work like try-with-resources. A close failure that
         // follows an earlier error is attached as suppressed instead of replacing it.
         Throwable primaryError = null;

         try {
            out.writeObject(workingDirectory);
            out.writeObject(theme);
            out.writeObject(lookAndFeel);
            out.writeObject(encoding);
            out.writeObject(tempDirectory);
            out.writeObject(outputFormat);
            out.writeObject(outputPath);
            out.writeObject(logFile);
            out.writeInt(recentFileNames.size());

            int index;
            for (index = 0; index < recentFileNames.size(); ++index) {
               out.writeObject(recentFileNames.get(index));
            }

            out.writeInt(recentFilePaths.size());

            for (index = 0; index < recentFilePaths.size(); ++index) {
               out.writeObject(recentFilePaths.get(index));
            }

            out.writeInt(recentDirNames.size());

            for (index = 0; index < recentDirNames.size(); ++index) {
               out.writeObject(recentDirNames.get(index));
            }

            out.writeInt(recentDirPaths.size());

            for (index = 0; index < recentDirPaths.size(); ++index) {
               out.writeObject(recentDirPaths.get(index));
            }

            out.writeInt(recentProjectNames.size());

            for (index = 0; index < recentProjectNames.size(); ++index) {
               out.writeObject(recentProjectNames.get(index));
            }

            out.writeInt(recentProjectPaths.size());

            for (index = 0; index < recentProjectPaths.size(); ++index) {
               out.writeObject(recentProjectPaths.get(index));
            }

            out.writeInt(recentTemplateNames.size());

            for (index = 0; index < recentTemplateNames.size(); ++index) {
               out.writeObject(recentTemplateNames.get(index));
            }

            out.writeInt(recentTemplatePaths.size());

            for (index = 0; index < recentTemplatePaths.size(); ++index) {
               out.writeObject(recentTemplatePaths.get(index));
            }

            out.writeInt(windowX);
            out.writeInt(fontSize);
            out.writeInt(gridSize);
            out.writeInt(windowY);
            out.writeDouble(zoomLevel);
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeInt(maxUndoSteps);
            out.writeInt(tabSize);
            out.writeObject(sessionTitle);
            // The early return still passes through finally, which closes the stream, so the file
            // holds only the fields written up to here.
            if (!preferences.saveTo(out)) {
               out.flush();
               boolean saved = false;
               return saved;
            }

            out.writeBoolean(showToolbar);
            out.writeBoolean(showStatusBar);
            out.writeBoolean(autoSave);
            out.writeBoolean(confirmOnExit);
            out.writeBoolean(wordWrap);
            out.writeBoolean(WaveformPanel2.fileWarningShown);
            out.writeBoolean(SoundEngine.latencyWarningIgnored);
            out.writeString(lastMessage);
            out.writeInt(SoundEngine.settings.size());

            for (index = 0; index < SoundEngine.settings.size(); ++index) {
               ((SettingsRecord)SoundEngine.settings.get(index)).write(out);
            }

            out.writeInt(pendingFiles.size());

            for (index = 0; index < pendingFiles.size(); ++index) {
               // Only each File's path string is stored, and loadFromFile rebuilds File objects
               // from these paths.
               out.writeObject(((File)pendingFiles.get(index)).getPath());
            }

            out.writeString(notes);
            out.flush();
            boolean saved = true;
            return saved;
         } catch (Throwable error) {
            primaryError = error;
            throw error;
         } finally {
            if (out != null) {
               if (primaryError != null) {
                  try {
                     out.close();
                  } catch (Throwable closeError) {
                     primaryError.addSuppressed(closeError);
                  }
               } else {
                  out.close();
               }
            }

         }
      } catch (IOException e) {
         // The IOException may come from opening, writing or closing the file, and each case is
         // logged and returns false.
         ErrorLog.logMessage(new LongStringDecoder(new long[]{-7127214579641186941L, -4188225445840728689L, 6967015428573825690L, -4231522712255693423L, -4816086876377554065L, -6196498308210071824L}).toString() + e);
         return false;
      }
   }

   /**
    * Reads sessionFile in the order saveToFile writes it, creating any null recent-item Vector
    * first. It then snaps fontSize and gridSize to entries of BufferSizes.SIZES. Returns true only
    * after a full read. Returns false on a failed preferences load or a logged IOException or
    * ClassNotFoundException. A ClassCastException from an entry that is not a String reaches the
    * caller.
    */
   public static boolean loadFromFile()
   {
      try {
         StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(sessionFile));
         Throwable primaryError = null;

         boolean loaded;
         try {
            workingDirectory = (String)in.readObject();
            theme = (String)in.readObject();
            lookAndFeel = (String)in.readObject();
            encoding = (String)in.readObject();
            tempDirectory = (String)in.readObject();
            outputFormat = (String)in.readObject();
            outputPath = (String)in.readObject();
            logFile = (String)in.readObject();
            // A null list is replaced by an empty Vector, so reading can continue without one
            // having been set up.
            if (recentFileNames == null) {
               recentFileNames = new Vector(0);
            }

            recentFileNames.removeAllElements();
            int count = in.readInt();

            int index;
            for (index = 0; index < count; ++index) {
               recentFileNames.add((String)in.readObject());
            }

            if (recentFilePaths == null) {
               recentFilePaths = new Vector(0);
            }

            recentFilePaths.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentFilePaths.add((String)in.readObject());
            }

            if (recentDirNames == null) {
               recentDirNames = new Vector(0);
            }

            recentDirNames.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentDirNames.add((String)in.readObject());
            }

            if (recentDirPaths == null) {
               recentDirPaths = new Vector(0);
            }

            recentDirPaths.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentDirPaths.add((String)in.readObject());
            }

            if (recentProjectNames == null) {
               recentProjectNames = new Vector(0);
            }

            recentProjectNames.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentProjectNames.add((String)in.readObject());
            }

            if (recentProjectPaths == null) {
               recentProjectPaths = new Vector(0);
            }

            recentProjectPaths.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentProjectPaths.add((String)in.readObject());
            }

            if (recentTemplateNames == null) {
               recentTemplateNames = new Vector(0);
            }

            recentTemplateNames.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentTemplateNames.add((String)in.readObject());
            }

            if (recentTemplatePaths == null) {
               recentTemplatePaths = new Vector(0);
            }

            recentTemplatePaths.removeAllElements();
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               recentTemplatePaths.add((String)in.readObject());
            }

            windowX = in.readInt();
            fontSize = in.readInt();
            gridSize = in.readInt();
            windowY = in.readInt();
            zoomLevel = in.readDouble();
            // Discards the two placeholder booleans that saveToFile writes.
            in.readBoolean();
            in.readBoolean();
            maxUndoSteps = in.readInt();
            tabSize = in.readInt();
            sessionTitle = (String)in.readObject();
            // On false, the stream is closed here and again in the finally block. Fields read
            // before this point remain replaced.
            if (!preferences.loadFrom(in)) {
               in.close();
               return false;
            }

            showToolbar = in.readBoolean();
            showStatusBar = in.readBoolean();
            autoSave = in.readBoolean();
            confirmOnExit = in.readBoolean();
            wordWrap = in.readBoolean();
            WaveformPanel2.fileWarningShown = in.readBoolean();
            SoundEngine.latencyWarningIgnored = in.readBoolean();
            lastMessage = in.readString();
            SoundEngine.settings.setSize(0);
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               SettingsRecord record = new SettingsRecord();
               record.read(in);
               SoundEngine.settings.add(record);
            }

            // pendingFiles is not null-checked like the recent lists, so it must already exist
            // before this call.
            pendingFiles.setSize(0);
            count = in.readInt();

            for (index = 0; index < count; ++index) {
               // Each stored path becomes a File, and no existence check is made here.
               pendingFiles.add(new File((String)in.readObject()));
            }

            notes = in.readString();

            // snap fontSize down to the start of its range in SIZES, else to SIZES[7]
            boolean matched = false;

            // The loop reads SIZES[0] through SIZES[7], so the array needs at least eight entries.
            // For example, with SIZES[2] ≤ fontSize < SIZES[3], fontSize becomes SIZES[2], and a
            // value that matches no range becomes SIZES[7].
            for (index = 0; index < 7; ++index) {
               if (fontSize >= BufferSizes.SIZES[index] && fontSize < BufferSizes.SIZES[index + 1]) {
                  fontSize = BufferSizes.SIZES[index];
                  matched = true;
                  break;
               }
            }

            if (!matched) {
               fontSize = BufferSizes.SIZES[7];
            }

            // same snapping for gridSize
            matched = false;

            // Both snaps run only after every field has been read, so a load that fails earlier
            // leaves fontSize and gridSize unsnapped.
            for (index = 0; index < 7; ++index) {
               if (gridSize >= BufferSizes.SIZES[index] && gridSize < BufferSizes.SIZES[index + 1]) {
                  gridSize = BufferSizes.SIZES[index];
                  matched = true;
                  break;
               }
            }

            if (!matched) {
               gridSize = BufferSizes.SIZES[7];
            }

            loaded = true;
         } catch (Throwable error) {
            primaryError = error;
            throw error;
         } finally {
            if (in != null) {
               if (primaryError != null) {
                  try {
                     in.close();
                  } catch (Throwable closeError) {
                     primaryError.addSuppressed(closeError);
                  }
               } else {
                  in.close();
               }
            }

         }

         return loaded;
      } catch (IOException | ClassNotFoundException e) {
         ErrorLog.logMessage(new LongStringDecoder(new long[]{-1263608254903365835L, 1729453249610085966L, -4024687937451196696L, 6651691275018788045L, -7686309691203828007L, -2702370297624765509L}).toString() + e);
         return false;
      }
   }

   /**
    * An instance holds nothing of its own, so release always reports success.
    */
   @Override
   public final boolean release()
   {
      return true;
   }

   /**
    * Moves file to the front of the recent-file lists, matching on both name and path. A new file
    * goes in at index 0 and the list is trimmed: [a,b,c,d,e] plus f gives [f,a,b,c,d]. A known
    * file is only moved: adding c to [a,b,c,d,e] gives [c,a,b,d,e] with nothing dropped.
    */
   public static void addRecentFile(File file)
   {
      int foundIndex = -1;

      int index;
      // The loop does not break, so when duplicates exist, the last matching index is the one
      // moved.
      for (index = 0; index < recentFileNames.size(); ++index) {
         if (file.getName().equals(recentFileNames.get(index)) && file.getPath().equals(recentFilePaths.get(index))) {
            foundIndex = index;
         }
      }

      if (foundIndex < 0) {
         recentFileNames.add(0, file.getName());
         // Only index 5 is removed, so a list that already held more than five entries keeps its
         // length instead of dropping to five.
         if (recentFileNames.size() > 5) {
            recentFileNames.remove(5);
         }

         recentFilePaths.add(0, file.getPath());
         if (recentFilePaths.size() > 5) {
            recentFilePaths.remove(5);
         }
      } else {
         // Names and paths are removed from the same index and both reinserted at 0, which keeps
         // the two lists aligned.
         recentFileNames.remove(foundIndex);
         recentFileNames.add(0, file.getName());
         recentFilePaths.remove(foundIndex);
         recentFilePaths.add(0, file.getPath());
      }

   }

   /**
    * Applies the same move-to-front rule and cap of five as addRecentFile, to the directory lists.
    */
   public static void addRecentDir(File file)
   {
      int foundIndex = -1;

      int index;
      for (index = 0; index < recentDirNames.size(); ++index) {
         if (file.getName().equals(recentDirNames.get(index)) && file.getPath().equals(recentDirPaths.get(index))) {
            foundIndex = index;
         }
      }

      if (foundIndex < 0) {
         recentDirNames.add(0, file.getName());
         if (recentDirNames.size() > 5) {
            recentDirNames.remove(5);
         }

         recentDirPaths.add(0, file.getPath());
         if (recentDirPaths.size() > 5) {
            recentDirPaths.remove(5);
         }
      } else {
         recentDirNames.remove(foundIndex);
         recentDirNames.add(0, file.getName());
         recentDirPaths.remove(foundIndex);
         recentDirPaths.add(0, file.getPath());
      }

   }

   /**
    * Applies the same move-to-front rule and cap of five as addRecentFile, to the project lists.
    */
   public static void addRecentProject(File file)
   {
      int foundIndex = -1;

      int index;
      for (index = 0; index < recentProjectNames.size(); ++index) {
         if (file.getName().equals(recentProjectNames.get(index)) && file.getPath().equals(recentProjectPaths.get(index))) {
            foundIndex = index;
         }
      }

      if (foundIndex < 0) {
         recentProjectNames.add(0, file.getName());
         if (recentProjectNames.size() > 5) {
            recentProjectNames.remove(5);
         }

         recentProjectPaths.add(0, file.getPath());
         if (recentProjectPaths.size() > 5) {
            recentProjectPaths.remove(5);
         }
      } else {
         recentProjectNames.remove(foundIndex);
         recentProjectNames.add(0, file.getName());
         recentProjectPaths.remove(foundIndex);
         recentProjectPaths.add(0, file.getPath());
      }

   }

   /**
    * Applies the same move-to-front rule and cap of five as addRecentFile, to the template lists.
    */
   public static void addRecentTemplate(File file)
   {
      int foundIndex = -1;

      int index;
      for (index = 0; index < recentTemplateNames.size(); ++index) {
         if (file.getName().equals(recentTemplateNames.get(index)) && file.getPath().equals(recentTemplatePaths.get(index))) {
            foundIndex = index;
         }
      }

      if (foundIndex < 0) {
         recentTemplateNames.add(0, file.getName());
         if (recentTemplateNames.size() > 5) {
            recentTemplateNames.remove(5);
         }

         recentTemplatePaths.add(0, file.getPath());
         if (recentTemplatePaths.size() > 5) {
            recentTemplatePaths.remove(5);
         }
      } else {
         recentTemplateNames.remove(foundIndex);
         recentTemplateNames.add(0, file.getName());
         recentTemplatePaths.remove(foundIndex);
         recentTemplatePaths.add(0, file.getPath());
      }

   }

   /**
    * Closes all open documents. Displays an error warning for any
    * document that fails to close. Empties the openDocuments vector.
    */

   public static void closeOpenDocuments()
   {
      // Each entry is cast to AudioSource3, so any other type in openDocuments throws
      // ClassCastException.
      for (int index = 0; index < openDocuments.size(); ++index) {
         try {
            ((AudioSource3)openDocuments.get(index)).close();
         } catch (IOException e) {
            // A failed close is shown and logged but does not stop the loop, so the remaining
            // documents are still closed.
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2261240679293749638L, -3403055900836248914L, -5378043758967757585L, 6430211026003431741L}).toString()) + " " + ((AudioSource3)openDocuments.get(index)).getLabel(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-856472391055185216L, -5000390974031188565L}).toString()), 0);
            ErrorLog.logMessage(new LongStringDecoder(new long[]{1560304953095036157L, 102575617566578592L, 4005354628887855489L, 2572246127271510192L, -1282197889961434045L, -4297807891998183423L, 7699067848312551445L}).toString() + e);
         }
      }

      // The vector is cleared even when some closes failed, so those documents are no longer
      // tracked here.
      openDocuments.removeAllElements();
   }

   /**
    * Closes the open documents, then opens each file in the
    * pendingFiles vector according to its extension. Files that fail
    * to open or have an unsupported extension are reported and removed
    * from pendingFiles.
    */

   public static void openPendingFiles()
   {
      // Closing first means openDocuments ends up holding only the files this call opens
      // successfully.
      closeOpenDocuments();

      for (int index = 0; index < pendingFiles.size(); ++index) {
         String extension;
         // The extension is the text after the last '.' (character 46), compared case-sensitively.
         // A path with no dot gives lastIndexOf −1, so the whole path is compared.
         if ((extension = ((File)pendingFiles.get(index)).getPath().substring(((File)pendingFiles.get(index)).getPath().lastIndexOf(46) + 1)).equals(new LongStringDecoder(new long[]{-7596914444060387482L, 1440290350823928898L}).toString())) {
            try {
               DlsReader dlsReader;
               // A false from load() and a thrown IOException are handled alike. A message naming
               // the file is shown and the entry is dropped from pendingFiles.
               if (!(dlsReader = new DlsReader(((File)pendingFiles.get(index)).getPath(), "r", false)).load()) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8226715312870895929L, 929553784710306357L, -6985421966990026331L, -8534058874434636811L}).toString()) + " " + dlsReader.getLabel(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-856472391055185216L, -5000390974031188565L}).toString()), 0);
                  pendingFiles.remove(index);
                  // Decrementing after the remove makes the next pass revisit this index, which
                  // now holds the following file. With [x,y,z], y failing at index 1 leaves [x,z],
                  // and z is still checked at index 1.
                  --index;
               } else {
                  openDocuments.add(dlsReader);
               }
            } catch (IOException e) {
               DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8226715312870895929L, 929553784710306357L, -6985421966990026331L, -8534058874434636811L}).toString()) + " " + ((File)pendingFiles.get(index)).getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-856472391055185216L, -5000390974031188565L}).toString()), 0);
               pendingFiles.remove(index);
               --index;
            }
         } else if (extension.equals(new LongStringDecoder(new long[]{-369556680425536139L, 644900286584671985L}).toString())) {
            try {
               IndexedFile indexedFile;
               // The second accepted extension goes through IndexedFile with the same open, load
               // and failure handling as the first.
               if (!(indexedFile = new IndexedFile(((File)pendingFiles.get(index)).getPath(), "r", false)).load()) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8226715312870895929L, 929553784710306357L, -6985421966990026331L, -8534058874434636811L}).toString()) + " " + indexedFile.getLabel(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-856472391055185216L, -5000390974031188565L}).toString()), 0);
                  pendingFiles.remove(index);
                  --index;
               } else {
                  openDocuments.add(indexedFile);
               }
            } catch (IOException e) {
               DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8226715312870895929L, 929553784710306357L, -6985421966990026331L, -8534058874434636811L}).toString()) + " " + ((File)pendingFiles.get(index)).getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-856472391055185216L, -5000390974031188565L}).toString()), 0);
               pendingFiles.remove(index);
               --index;
            }
         } else {
            // Any other extension is reported and removed in the same way, without an attempt to
            // open it.
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8226715312870895929L, 929553784710306357L, -6985421966990026331L, -8534058874434636811L}).toString()) + " " + ((File)pendingFiles.get(index)).getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-856472391055185216L, -5000390974031188565L}).toString()), 0);
            pendingFiles.remove(index);
            --index;
         }
      }

   }
}
