package unnamed;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

/**
 * Main window that routes menu and button events from the four views and handles opening and
 * saving project files.
 */
public final class MainFrame extends JFrame implements MenuHost, IndexHandler, SongStorage, SelectionListener, ActionListener, ComponentListener, WindowListener
{
  private JSplitPane splitPane;
  private JSplitPane bottomSplitPane;

  Session controller;
  EditorPanel editor;
  AudioSource playlistPanel;
  ChartTab exportSettings;

  private StatusPanel appState;

  File currentFile;

  /**
   * Static, so the flag is shared by every MainFrame instance.
   */
  private static boolean busy = false;

  private SessionState settings;
  private ProgressData defaults;

  @Override
  public final File getDefaultFile()
  {
    return currentFile;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // AppState.flags picks which view's menu bar and control buttons are checked: 0 for
    // controller, 1 for editor, 2 for playlistPanel, 3 for exportSettings. Any other value ignores
    // the event.
    if (AppState.flags == 0)
    {
      if (event.getSource() == controller.menuBar.newItem)
      {
        closeProject(true, true);
      }
      else if (event.getSource() == controller.menuBar.openItem)
      {
        // The save prompt is only offered when busy is false. Option 0 saves first, but the file
        // chooser opens whatever the answer.
        if (!busy)
        {
          Object[] options = {XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3514206223440521008L, -6028762050246358618L}).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1908645449514424534L, 2274972147593770632L}).toString())};

          if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4297028243054010292L, -8487148644840225748L, 3457939851832824507L, 7007187944218538603L, -5141127372047651257L, 1661349343351521087L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8157665291939489521L, -1716679462496421409L}).toString()), 0, 3, null, options, options[1]) == 0)
          {
            save();
          }
        }
        JFileChooser chooser = new JFileChooser(SessionState.theme);
        // The accept-all filter is removed before AudioFileFilter is added and then restored. This
        // places the custom filter first in the list, so it is the one preselected.
        chooser.setAcceptAllFileFilterUsed(false);

        chooser.addChoosableFileFilter(new AudioFileFilter(this));

        chooser.setAcceptAllFileFilterUsed(true);

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
          openFile(chooser.getSelectedFile(), false);
        }
      }
      else if (event.getSource() == controller.menuBar.saveItem)
      {
        save();
      }
      else if (event.getSource() == controller.menuBar.saveAsItem)
      {
        saveFileAs();
      }
      else if (event.getSource() == controller.menuBar.closeItem)
      {
        shutDownApp(false, 0);
      }
      else if (event.getSource() == controller.menuBar.editItem3)
      {
        switchToFourthTab();
      }
      else if (event.getSource() == controller.menuBar.editItem1)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == controller.menuBar.editItem2)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == controller.menuBar.toolsItem7)
      {
        // A null file is passed to importFile for both this item and the popup entry below.
        importFile((File) null);
      }
      else if (event.getSource() == controller.menuBar.toolsSubTwoItem1)
      {
        // The byte argument to exportEffects and importEffects is the view number, matching
        // AppState.flags for the menu that fired.
        exportEffects((byte) 0);
      }
      else if (event.getSource() == controller.menuBar.toolsSubTwoItem2)
      {
        importEffects((byte) 0);
      }
      else if (event.getSource() == controller.menuBar.helpItem1)
      {
        showInfoDialog();
      }
      else if (event.getSource() == controller.menuBar.windowItem1)
      {
        editLibraryPath();
      }
      else if (event.getSource() == controller.menuBar.windowItem2)
      {
        editSettings();
      }
      else if (event.getSource() == controller.menuBar.windowItem3)
      {
        editLayout();
      }
      else if (event.getSource() == controller.menuBar.windowItem4)
      {
        showAboutDialog();
      }
      else if (event.getSource() == controller.menuBar.windowItem5)
      {
        showHelp();
      }
      else if (event.getSource() == controller.menuBar.windowItem6)
      {
        showAbout();
      }
      else if (event.getSource() == controller.menuBar.windowItem7)
      {
        chooseLocale();
      }
      else if (event.getSource() == controller.menuBar.windowItem8)
      {
        chooseProfile();
      }
      else if (event.getSource() == controller.menuBar.windowItem9)
      {
        showOptions();
      }
      else if (event.getSource() == controller.menuBar.windowItem10)
      {
        editFileList();
      }
      else if (event.getSource() == controller.menuBar.windowItem11)
      {
        editOutputPath();
      }
      else if (event.getSource() == controller.menuBar.windowItem12)
      {
        showOptionsDialog();
      }
      else if (event.getSource() == controller.getControlPanel().modeSection.topLeftButton)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == controller.getControlPanel().modeSection.topRightButton)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == controller.getControlPanel().modeSection.bottomLeftButton)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == controller.getControlPanel().modeSection.bottomRightButton)
      {
        switchToFourthTab();
      }
      else if (event.getSource() == controller.popupMenu.eleventhItem)
      {
        importFile((File) null);
      }
      else
      {
        // Entries of the recent-files menu
        for (int iterator = 0; iterator < SessionState.recentFileNames.size(); iterator++)
        {
          if (controller.menuBar.getRecentItem(iterator) != null)
          {
            if (event.getSource() == controller.menuBar.getRecentItem(iterator))
            {
              // true is passed as single here, whereas the File > Open path passes false.
              openFile(new File(SessionState.recentFilePaths.get(iterator)), true);
            }
          }
        }
      }
    }
    else if (AppState.flags == 1)
    {
      if (event.getSource() == editor.menuBar.closeItem)
      {
        shutDownApp(false, 0);
      }
      else if (event.getSource() == editor.menuBar.toolItemOne)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == editor.menuBar.toolItemTwo)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == editor.menuBar.toolItemThree)
      {
        switchToFourthTab();
      }
      else if (event.getSource() == editor.menuBar.englishItem)
      {
        exportEffects((byte) 1);
      }
      else if (event.getSource() == editor.menuBar.frenchItem)
      {
        importEffects((byte) 1);
      }
      else if (event.getSource() == editor.menuBar.navigateItem)
      {
        showInfoDialog();
      }
      else if (event.getSource() == editor.menuBar.boldItem)
      {
        editLibraryPath();
      }
      else if (event.getSource() == editor.menuBar.italicItem)
      {
        editSettings();
      }
      else if (event.getSource() == editor.menuBar.underlineItem)
      {
        editLayout();
      }
      else if (event.getSource() == editor.menuBar.strikeItem)
      {
        showAboutDialog();
      }
      else if (event.getSource() == editor.menuBar.fontItem)
      {
        showHelp();
      }
      else if (event.getSource() == editor.menuBar.sizeItem)
      {
        showAbout();
      }
      else if (event.getSource() == editor.menuBar.alignLeftItem)
      {
        chooseLocale();
      }
      else if (event.getSource() == editor.menuBar.alignCenterItem)
      {
        chooseProfile();
      }
      else if (event.getSource() == editor.menuBar.alignRightItem)
      {
        showOptions();
      }
      else if (event.getSource() == editor.menuBar.bulletItem)
      {
        editFileList();
      }
      else if (event.getSource() == editor.menuBar.numberingItem)
      {
        editOutputPath();
      }
      else if (event.getSource() == editor.menuBar.indentItem)
      {
        showOptionsDialog();
      }
      else if (event.getSource() == editor.getControlPanel().modeSection.topLeftButton)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == editor.getControlPanel().modeSection.topRightButton)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == editor.getControlPanel().modeSection.bottomLeftButton)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == editor.getControlPanel().modeSection.bottomRightButton)
      {
        switchToFourthTab();
      }
    }
    else if (AppState.flags == 2)
    {
      if (event.getSource() == playlistPanel.menuBar.exitItem)
      {
        shutDownApp(false, 0);
      }
      else if (event.getSource() == playlistPanel.menuBar.toolOneItem)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == playlistPanel.menuBar.toolTwoItem)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == playlistPanel.menuBar.toolThreeItem)
      {
        switchToFourthTab();
      }
      else if (event.getSource() == playlistPanel.menuBar.viewSubItemI)
      {
        exportEffects((byte) 2);
      }
      else if (event.getSource() == playlistPanel.menuBar.viewSubItemJ)
      {
        importEffects((byte) 2);
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemR)
      {
        showInfoDialog();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemS)
      {
        editLibraryPath();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemT)
      {
        editSettings();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemU)
      {
        editLayout();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemV)
      {
        showAboutDialog();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemW)
      {
        showHelp();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemX)
      {
        showAbout();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemY)
      {
        chooseLocale();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemZ)
      {
        chooseProfile();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemAa)
      {
        showOptions();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemAb)
      {
        editFileList();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemAc)
      {
        editOutputPath();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemAd)
      {
        showOptionsDialog();
      }
      else if (event.getSource() == playlistPanel.getControlPanel().modeSection.topLeftButton)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == playlistPanel.getControlPanel().modeSection.topRightButton)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == playlistPanel.getControlPanel().modeSection.bottomLeftButton)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == playlistPanel.getControlPanel().modeSection.bottomRightButton)
      {
        switchToFourthTab();
      }
    }
    else if (AppState.flags == 3)
    {
      if (event.getSource() == exportSettings.menuBar.exitItem)
      {
        shutDownApp(false, 0);
      }
      else if (event.getSource() == exportSettings.menuBar.undoItem)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == exportSettings.menuBar.redoItem)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == exportSettings.menuBar.cutItem)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == exportSettings.menuBar.newWindowItem)
      {
        showInfoDialog();
      }
      else if (event.getSource() == exportSettings.menuBar.backItem)
      {
        editLibraryPath();
      }
      else if (event.getSource() == exportSettings.menuBar.forwardItem)
      {
        editSettings();
      }
      else if (event.getSource() == exportSettings.menuBar.nextTabItem)
      {
        editLayout();
      }
      else if (event.getSource() == exportSettings.menuBar.prevTabItem)
      {
        showAboutDialog();
      }
      else if (event.getSource() == exportSettings.menuBar.splitItem)
      {
        showHelp();
      }
      else if (event.getSource() == exportSettings.menuBar.unsplitItem)
      {
        showAbout();
      }
      else if (event.getSource() == exportSettings.menuBar.firstTabItem)
      {
        chooseLocale();
      }
      else if (event.getSource() == exportSettings.menuBar.lastTabItem)
      {
        chooseProfile();
      }
      else if (event.getSource() == exportSettings.menuBar.closeOthersItem)
      {
        showOptions();
      }
      else if (event.getSource() == exportSettings.menuBar.closeAllItem)
      {
        editFileList();
      }
      else if (event.getSource() == exportSettings.menuBar.pinTabItem)
      {
        editOutputPath();
      }
      else if (event.getSource() == exportSettings.menuBar.unpinTabItem)
      {
        showOptionsDialog();
      }
      else if (event.getSource() == exportSettings.getControlPanel().modeSection.topLeftButton)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == exportSettings.getControlPanel().modeSection.topRightButton)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == exportSettings.getControlPanel().modeSection.bottomLeftButton)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == exportSettings.getControlPanel().modeSection.bottomRightButton)
      {
        switchToFourthTab();
      }
    }
  }

  private void openFile(File file, boolean single)
  {
    // A missing file is reported and ignored before any state is touched, so the open project
    // survives.
    if (!file.exists())
    {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {414246169980676718L, -1433663249299360145L, -6489758554677583544L, 1852704989886084156L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2901634362540320765L, 6078320456491903475L}).toString()), 0);
      return;
    }
    // These steps run before the same-file prompt. Dialogs are disposed, the recent list is
    // emptied and the project is closed even if the user then declines to reload.
    AppState.disposeDialogs();
    AppState.recentFiles.setSize(0);
    closeProject(false, single);
    // The same file is already open: ask before loading it again
    if (currentFile != null && currentFile.getPath().equals(file.getPath()))
    {
      Object[] options = {XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3514206223440521008L, -6028762050246358618L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1908645449514424534L, 2274972147593770632L}).toString())};
      if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5058891413866752146L, -3268931505944513915L, -6849655273077693751L, 167555079641086060L, 6458868017260680769L, -6656592227617384977L, 8243044070216099617L, 2588219456078884624L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7701961167799125387L, -5848384057552657519L}).toString()), 0, 3, null, options, options[1]) == 1)
      {
        return;
      }
    }
    // currentFile is replaced before the read succeeds. After a failed load, a later save() would
    // write to the new file.
    currentFile = file;
    // The parent folder is remembered, and the open dialog starts in it next time.
    SessionState.theme = currentFile.getParent();
    SessionState.addRecentFile(currentFile);
    controller.menuBar.rebuildRecentMenu(this);
    DialogRunner runner = new DialogRunner(this, (byte) 0);
    // The flag starts false and is only changed by the dialog run. If the dialog never runs, for
    // example because opening the stream throws, the load counts as failed.
    runner.succeeded = false;

    // The progress dialog reads the file while it is shown
    try (StringObjectInputStream input = new StringObjectInputStream(new FileInputStream(currentFile)))
    {
      // Called before the progress dialog is shown, so it runs even when reading the file later
      // fails.
      apply(true, null);
      runner.task = input;
      runner.dialog = new ProgressDialog2(runner, AppState.mainFrame);
      runner.dialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2216849495754225235L, 3935602598744509042L, -8740939652007806041L}).toString()));
      // The progress range spans AppState.maxRecentItems steps, the same count used for the track
      // scans below.
      runner.dialog.setRange(0, AppState.maxRecentItems);
      runner.dialog.setLocationRelativeTo(this);
      runner.dialog.disableButton(false);
      // The load is driven by the runner while the dialog is visible. The stream stays open until
      // the try block ends, which is after the dialog returns, so the task must not keep the
      // stream past that point.
      runner.dialog.setVisible(true);
      ErrorLog.removeFromHistory(0);
    }
    catch (IOException e)
    {
      // An IOException whose message ends with this particular text gets its own dialog and
      // returns at once, without logging. Any other IOException is logged and then reported by the
      // generic failure check that follows. The message is assumed to be non-null here.
      if (e.getMessage().endsWith(new LongStringDecoder(new long[] {-7513782991972984227L, -6988977536749612017L, -728034822751848105L, -3315993225510496345L, -298186968765063631L, 2528564142708335846L, -6656813744275939689L}).toString()))
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {177136611580729842L, -7524790729931179925L, -2562339945179978440L, 5536057573659734636L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7111942182774327335L, 4234565013650789767L}).toString()), 0);
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {1359340572324549005L, 293062638783435647L, 9167592304168899841L, -1012815272442659378L, -6836073359639390419L}).toString() + e);
      runner.succeeded = false;
    }
    // Reached both after a failed load inside the dialog and after an IOException, since the catch
    // block also clears succeeded. The early return skips the source setup and reordering below.
    if (!runner.succeeded)
    {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7549658744761921579L, 4270656892683621520L, 820363552352428722L, -7159090319638624872L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8172078191045544685L, -4512495919203410127L}).toString()), 0);
      return;
    }

    boolean set = false;
    // Stops at the first RecordingTrack clip found, scanning tracks 0 to AppState.maxRecentItems -
    // 1 in order, so only that one clip's output file becomes the playlist source. If no track
    // holds one, the playlist source is left unchanged.
    for (int index = 0; index < AppState.maxRecentItems && !set; index++)
    {
      for (int iterator = 0; iterator < controller.tracks.getTrack(index).clips.size() && !set; iterator++)
      {
        if (controller.tracks.getTrack(index).getClip(iterator).getClass() == RecordingTrack.class)
        {
          playlistPanel.setSource(controller.tracks.getTrack(index).getClip(iterator).getOutputFile());
          set = true;
        }
      }
    }
    boolean allow = false;
    // Same first-match scan as above, but for MidiAudioDocument clips, feeding exportSettings. The
    // class check is exact, so subclasses of either type are not matched.
    for (int index = 0; index < AppState.maxRecentItems && !allow; index++)
    {
      for (int iterator = 0; iterator < controller.tracks.getTrack(index).clips.size() && !allow; iterator++)
      {
        if (controller.tracks.getTrack(index).getClip(iterator).getClass() == MidiAudioDocument.class)
        {
          exportSettings.addSource(controller.tracks.getTrack(index).getClip(iterator).getOutputFile());
          allow = true;
        }
      }
    }

    // Builds the identity order, e.g. with 4 slots the array is {0, 1, 2, 3}, so reorder receives
    // every track index once in its current position.
    int[] indices = new int[AppState.maxRecentItems];
    for (int index = 0; index < AppState.maxRecentItems; index++)
    {
      indices[index] = index;
    }

    controller.tracks.reorder(indices);
  }

  private boolean save()
  {
    // With no file yet, saving falls through to Save As. That method's result is the only return
    // value here that can be false.
    if (currentFile == null)
    {
      return saveFileAs();
    }
    else
    {
      boolean result = true;
      try (StringObjectOutputStream output = new StringObjectOutputStream(new FileOutputStream(currentFile)))
      {
        // writeAll's result can report failure without an exception. In that case the recent list
        // is still updated and the file is still marked saved through apply.
        result = writeAll(output);
        output.flush();
        apply(true, null);
        
        SessionState.addRecentFile(currentFile);
        controller.menuBar.rebuildRecentMenu(this);
      }
      catch (IOException e)
      {
        result = false;
        ErrorLog.logMessage(new LongStringDecoder(new long[] {-3242140615039004857L, 7295625512155964684L, -4887755562179968669L, -6559884211873084051L, 2224153924797543436L}).toString() + e);
      }
      if (!result)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3598515089316021806L, 8006304798273475396L, 2619160212776654079L, -1390853858040197016L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8172078191045544685L, -4512495919203410127L}).toString()), 0);
      }
    }
    // Returns true even after a write error. Callers only learn of the failure through the message
    // shown to the user.
    return true;
  }

}
