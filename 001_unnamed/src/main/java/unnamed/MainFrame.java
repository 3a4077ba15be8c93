/*
 * Builds the application's main window and routes its work through it. The constructor bases
 * folder paths on the location of the running code and resets shared static state in ClipUtil,
 * Globals and ErrorLog. It then creates four views (controller, editor, playlistPanel,
 * exportSettings), reads a registration record, loads plugin jars and starts background threads.
 * Globals.flags holds the number of the view on screen: the four switchTo methods swap that view's
 * panels and menu bar into two split panes and set it, and actionPerformed dispatches events by
 * it. writeAll and runTask write and read the project parts in one fixed order. ClipUtil.entries
 * lists working, target and temporary files that prepareForChange, closeProject, load and
 * shutDownApp reconcile or delete, and the static busy flag, set only by apply, decides the
 * unsaved-changes title suffix and whether saving is offered.
 */
package unnamed;

import com.evdelor.CertificateRecord;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import sound.daudio.Platform;
import sound.vst.VSTSystem;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import javax.swing.JFileChooser;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Component;
import javax.swing.JOptionPane;
import sound.vst.VSTEffect;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import javax.sound.midi.InvalidMidiDataException;
import java.awt.event.ComponentEvent;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import java.lang.reflect.InvocationTargetException;

/**
 * Main application window. The constructor wires shared static state (ClipUtil, Globals,
 * ErrorLog, SessionState) to this instance, so only one MainFrame is expected to exist at a
 * time.
 */
public final class MainFrame extends JFrame implements MenuHost, IndexHandler, SongStorage, SelectionListener, ActionListener, ComponentListener, WindowListener {
    /**
     * Horizontal split holding the current view's left and right panels. Each switch method first
     * stores the outgoing view's divider position in that view, then replaces both components and
     * restores the incoming view's own position, so every view keeps its own divider.
     */
    private JSplitPane splitPane;
    /**
     * Vertical split with splitPane on top and the current view's controls below. Only its lower
     * component changes between views. Its divider position is carried over on every switch and
     * recomputed by componentResized.
     */
    private JSplitPane bottomSplitPane;
    /**
     * View shown while Globals.flags is 0. It owns the track canvas, the chainModel channels and
     * the controls menu bar, and most of the project state that is saved, loaded and cleaned up in
     * this class lives under it.
     */
    Session controller;
    /**
     * View shown while Globals.flags is 1. Its selected clip and its channel-0 player are touched
     * by saving, closing, shutting down and effect import.
     */
    EditorPanel editor;
    /**
     * View shown while Globals.flags is 2. The constructor also publishes it as Globals.tools.
     */
    AudioSource playlistPanel;
    /**
     * View shown while Globals.flags is 3. The constructor ends by calling its newFile(), and
     * recording or MIDI clips found on load are handed to it or to playlistPanel.
     */
    ChartTab exportSettings;
    /**
     * Status panel placed in the content pane and also published as Globals.dialogsState.
     */
    private StatusPanel appState;
    /**
     * Project file being edited. It stays null until openFile or saveFileAs sets it, and
     * closeProject clears it again. save() treats null as a request for Save As, and every title
     * builder shows its name or a placeholder.
     */
    File currentFile;
    /**
     * Shared by all instances and written only by apply(). Saving, loading and starting a new
     * project call apply(true, ...), while edits call apply(false, ...). The unsaved-changes title
     * suffix, the question before Open and the question in prepareForChange all appear only while
     * it is false.
     */
    private static boolean busy = false;
    /**
     * Instance built in the constructor; the rest of the class reads and writes SessionState
     * through its static fields.
     */
    private SessionState settings;
    /**
     * ProgressData instance created at startup; saving and loading go through the static
     * ProgressData.save and load instead.
     */
    private ProgressData defaults;

    public MainFrame() {
        try {
            // Finds the jar or class folder the running code came from. Its parent folder becomes
            // ErrorLog.label, the base for the plugin folders, the registration file and the
            // rebased paths below.
            CodeSource codeSource = this.getClass().getProtectionDomain().getCodeSource();
            File codeFile = new File(codeSource.getLocation().toURI().getPath());
            ErrorLog.label = codeFile.getParentFile().getPath();
            // A trailing separator is needed because every later use appends a bare name as label
            // + name. Without it the name would merge into the folder's last path component.
            if (!ErrorLog.label.endsWith(File.separator)) {
                ErrorLog.label = ErrorLog.label + File.separator;
            }

            // Each of the four SessionState paths is rebased onto the code folder only while it
            // still equals its plain relative default, a fixed name plus a separator, so a path
            // the user already changed is kept. outputPath and logFile share one default name;
            // tempDirectory and outputFormat share another.
            if (SessionState.outputPath.equals((new LongStringDecoder(new long[]{-4067921121860525054L, -1287266501863559456L})).toString() + File.separator)) {
                SessionState.outputPath = ErrorLog.label + (new LongStringDecoder(new long[]{-4067921121860525054L, -1287266501863559456L})).toString() + File.separator;
            }

            if (SessionState.logFile.equals((new LongStringDecoder(new long[]{-4067921121860525054L, -1287266501863559456L})).toString() + File.separator)) {
                SessionState.logFile = ErrorLog.label + (new LongStringDecoder(new long[]{-4067921121860525054L, -1287266501863559456L})).toString() + File.separator;
            }

            if (SessionState.tempDirectory.equals((new LongStringDecoder(new long[]{-8001414917280408360L, -2374964738793324045L})).toString() + File.separator)) {
                SessionState.tempDirectory = ErrorLog.label + (new LongStringDecoder(new long[]{-8001414917280408360L, -2374964738793324045L})).toString() + File.separator;
            }

            if (SessionState.outputFormat.equals((new LongStringDecoder(new long[]{-8001414917280408360L, -2374964738793324045L})).toString() + File.separator)) {
                SessionState.outputFormat = ErrorLog.label + (new LongStringDecoder(new long[]{-8001414917280408360L, -2374964738793324045L})).toString() + File.separator;
            }
        } catch (URISyntaxException e) {
            ErrorLog.logMessage((new LongStringDecoder(new long[]{1252669693828930309L, -6142451478751806356L, 4056903282597271923L, 5365773007350311821L, -1075743857478042356L})).toString() + e);
            // With an empty label, the later label + name paths are relative and resolve against
            // the process's working directory.
            ErrorLog.label = "";
        }

        this.defaults = new ProgressData();
        Globals.prefsHolder = new FlagHolder();
        // A failed load of the lookup tables only shows a dialog; startup goes on regardless, and
        // the title below is still built from lookups.
        if (!XmlLookupTable.loadFromDirectory()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{31039690925887379L, 3782861312568183853L, 3619824067445321877L, 4643868521733324946L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6941673652833027206L, 1253854041116962127L})).toString()), 0);
        }

        // Uses the saved SessionState.sessionTitle, the value chooseLanguage stores from
        // XmlLookupTable.codes, before any text is looked up for the window title.
        XmlLookupTable.findFileContaining(SessionState.sessionTitle);
        this.setTitle((new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString() + (new LongStringDecoder(new long[]{-6701600856103906167L, -827038073387266933L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6778817060383523549L, -2296325239391074885L})).toString()));
        // 0 is WindowConstants.DO_NOTHING_ON_CLOSE. The close button therefore only reaches
        // windowClosing, and the window stays open whenever shutDownApp returns without calling
        // System.exit.
        this.setDefaultCloseOperation(0);
        this.setIconImage((new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{8293159163970039936L, -8871159497445262152L, 3376465667443963972L, -4348122849555817113L, 6594874238549361330L, -9017995894189869907L})).toString()))).getImage());

        // Optional reflective icon setup; any failure is ignored
        try {
            // Loads a class by name, calls its declared no-argument method through reflection,
            // then calls a one-argument Image method on the returned object with the same icon
            // image. Any Throwable, including a missing class or method, is swallowed, so the
            // frame icon set just above is the only one certain to be applied.
            Class<?> targetClass = Class.forName((new LongStringDecoder(new long[]{7718538962754744260L, -3366696310395632075L, 8620933437978724015L})).toString());
            Method factoryMethod = targetClass.getDeclaredMethod((new LongStringDecoder(new long[]{-5329627974662432929L, 2013575319030556203L, -324727476751999154L})).toString(), new Class[0]);
            Object target = factoryMethod.invoke(targetClass, new Object[0]);
            Method iconMethod = target.getClass().getDeclaredMethod((new LongStringDecoder(new long[]{1592549376769601747L, -7714405527754484441L, 6087383499125633187L})).toString(), Image.class);
            Object[] iconArguments = new Object[]{(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{8293159163970039936L, -8871159497445262152L, 3376465667443963972L, -4348122849555817113L, 6594874238549361330L, -9017995894189869907L})).toString()))).getImage()};
            iconMethod.invoke(target, iconArguments);
        } catch (Throwable e) {
        }

        // ClipUtil.currentEntry is this frame, which openFile later calls as the SongStorage
        // through ClipUtil.currentEntry.export. The file list and the excluded-file list start
        // empty, and entry numbering restarts at 2.
        ClipUtil.currentEntry = this;
        ClipUtil.entries = new Vector(0);
        ClipUtil.excludedFiles = new Vector(0);
        ClipUtil.nextEntryId = 2;
        this.currentFile = null;
        // 0 selects the controller view, whose components are the ones placed into the split panes
        // below.
        Globals.flags = 0;
        Globals.openSynthesizer();
        Platform.initialize();
        // All four views get this frame in their constructors. They must exist before the split
        // panes, the menu registrations, the registration data and the plugin menus below refer to
        // their fields.
        this.editor = new EditorPanel(this);
        this.controller = new Session(this);
        this.playlistPanel = new AudioSource(this);
        this.exportSettings = new ChartTab(this);
        this.appState = new StatusPanel();
        Globals.dialogsState = this.appState;
        this.controller.getSettings().refresh();
        ErrorLog.history = new Vector(0);
        // Two output buffers are created, with currentOutput 0 selecting the first; the history
        // list and the menu bookkeeping start empty.
        ErrorLog.outputs = new ByteBufferStream[2];
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        ErrorLog.outputs[0] = new ByteBufferStream();
        ErrorLog.outputs[1] = new ByteBufferStream();
        // 1 is JSplitPane.HORIZONTAL_SPLIT: the controller's track panels go left of its canvas,
        // with the divider 250 pixels from the left edge until a view switch restores a stored
        // position.
        this.splitPane = new JSplitPane(1, this.controller.trackPanels, this.controller.canvas);
        this.splitPane.setOneTouchExpandable(true);
        this.splitPane.setDividerLocation(250);
        // 0 is JSplitPane.VERTICAL_SPLIT: the horizontal split sits above the controller's
        // settings panel. The switch methods replace only this pane's lower (right) component.
        this.bottomSplitPane = new JSplitPane(0, this.splitPane, this.controller.getSettings());
        this.bottomSplitPane.setOneTouchExpandable(true);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.bottomSplitPane, (new LongStringDecoder(new long[]{-5587884007270818412L, 2373786061145157596L})).toString());
        this.getContentPane().add(this.appState, (new LongStringDecoder(new long[]{-3116200218218122479L, 7273904372541581670L})).toString());
        this.setJMenuBar(this.controller.controls);
        // The frame listens to its own events: windowClosing runs shutDownApp and componentResized
        // moves the lower divider.
        this.addWindowListener(this);
        this.addComponentListener(this);
        this.settings = new SessionState();
        MusicTheory.resetState();
        SessionState.openPendingFiles();
        // invokeLater queues the task on the event dispatch thread, so it runs only after the
        // current event, and this constructor with it when called on that thread, has finished.
        SwingUtilities.invokeLater(new SequencerStopTask(this));
        Globals.initVectors();
        // With Globals.listeners set to this frame, switchToFirstTab, openFile and importEffects
        // reach apply() and indexOf() through it.
        Globals.listeners = this;
        Globals.tools = this.playlistPanel;
        // First title, without the unsaved suffix, and busy set to true.
        this.apply(true, (int[]) null);
        // Set a second time to the same panel after apply() has run.
        Globals.dialogsState = this.appState;
        // Registers one menu item per view with ErrorLog. The byte tags 0 to 3 match the
        // Globals.flags numbers of controller, editor, playlistPanel and exportSettings.
        ErrorLog.addMenuItem(this.controller.controls.viewItem1, (byte) 0);
        ErrorLog.addMenuItem(this.editor.menuBar.undoItem, (byte) 1);
        ErrorLog.addMenuItem(this.playlistPanel.menuBar.undoItem, (byte) 2);
        ErrorLog.addMenuItem(this.exportSettings.menuBar.undoItem, (byte) 3);

        // The registration reader is built from a chain of helpers bound to this frame; only the
        // Loader at the end of the chain is used directly.
        ClipUtil fileList = new ClipUtil(this);
        DefaultNameProvider callback = new DefaultNameProvider(this);
        ProviderSet listener = new ProviderSet(this, fileList, callback);
        Loader reader = new Loader(listener);
        // The registration file sits in the code folder, next to the plugin folders.
        File registrationFile = new File(ErrorLog.label + (new LongStringDecoder(new long[]{-8056042709994000102L, -5847790346887711806L, -2310155210977807303L})).toString());
        // The labelled block lets a failed load break out past the record-reading step. A missing
        // or unreadable file and a bad record both end with a fallback title and no owner set in
        // the views.
        registration:
        {
            try {
                // Any exception from loading, including a missing file, is logged and gives the
                // fallback title; the views keep their default registeredName and
                // registrationType.
                reader.load(registrationFile);
            } catch (Exception e) {
                ErrorLog.logMessage((new LongStringDecoder(new long[]{7482593579617893623L, -7660465919633842890L, 3744279525474392498L, -4880040394714694163L, 4003653394148151093L, 6117006432931772476L})).toString() + e);
                String title = (new LongStringDecoder(new long[]{-3520472585249815302L, -6913663399904754384L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7615270599021476747L, 5539735377522873420L})).toString());
                title = title + (new LongStringDecoder(new long[]{-30959603259200822L, 3560234291355762301L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4792176987063307949L, -3789228560466727392L, 8771297367760936452L})).toString());
                this.setTitle(title + (new LongStringDecoder(new long[]{6003347826256348934L, -1996327418138947898L})).toString());
                break registration;
            }

            try {
                CertificateRecord record = reader.getRecord();
                // substring(3) keeps everything after the first three characters, so a subject
                // name "abcdefg" gives the owner "defg". A name shorter than three characters
                // throws StringIndexOutOfBoundsException, which the catch below turns into the
                // fallback title.
                String subjectName = record.getSubject().getName();
                // Drops the three-character prefix of the subject name
                String owner = subjectName.substring(3, subjectName.length());
                // The attachment must be an Integer: any other type throws ClassCastException and
                // null throws NullPointerException on unboxing, and both end in the catch below.
                int registrationType = (Integer) record.getAttachment();
                String title = (new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString()
                        + (new LongStringDecoder(new long[]{593136639869876221L, 8740187351973812259L})).toString()
                        + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7665359703554858223L, -5547128066540826663L})).toString());
                title = title + (new LongStringDecoder(new long[]{3271628514805116513L, 3961345348593790753L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2935269537415723093L, 139751618211478836L, 6674756986137675106L})).toString());
                title = title + (new LongStringDecoder(new long[]{381422142310657307L, -852072313570889404L})).toString();
                title = title + owner;
                this.setTitle(title + (new LongStringDecoder(new long[]{-585338033238489623L, -2552820840433625094L})).toString());
                // The owner and type are copied into all four views. Their title builders test
                // registeredName, or the controller's getTitle(), for null to choose between the
                // registered and unregistered title layouts.
                this.controller.setTitle(owner);
                this.playlistPanel.registeredName = owner;
                this.editor.registeredName = owner;
                this.exportSettings.registeredName = owner;
                this.controller.setSelectedIndex(registrationType);
                this.playlistPanel.registrationType = registrationType;
                this.editor.registrationType = registrationType;
                this.exportSettings.registrationType = registrationType;
            } catch (Exception e) {
                // A record that cannot be read leaves every owner name unset, so every later title
                // uses the unregistered layout.
                ErrorLog.logMessage((new LongStringDecoder(new long[]{7482593579617893623L, -7660465919633842890L, 3744279525474392498L, -4880040394714694163L, 4003653394148151093L, 6117006432931772476L})).toString() + e);
                String title = (new LongStringDecoder(new long[]{-4028372099964388729L, 2557466748670782595L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5783176186297978882L, -1093049854666365721L})).toString());
                title = title + (new LongStringDecoder(new long[]{4171564079314764803L, -4680810763241869875L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4792176987063307949L, -3789228560466727392L, 8771297367760936452L})).toString());
                this.setTitle(title + (new LongStringDecoder(new long[]{5396363363171863037L, 7960828501633002596L})).toString());
            }
        }

        // Plugins load only after the views exist, because loadPlugins adds items to
        // controller.controls and editor.menuBar and attaches the views as their listeners.
        this.loadPlugins();
        this.loadExtraPlugins();
        // The scheduler thread is started once here; many methods later set TaskScheduler.running
        // to true.
        Thread schedulerThread = new Thread(new TaskScheduler());
        schedulerThread.setName((new LongStringDecoder(new long[]{8618211499538749942L, 2554711504343027316L})).toString());
        schedulerThread.start();
        // VST support is set up only when VSTSystem.loaded is true. Plugins are scanned in
        // SessionState.notes, the folder editOutputPath edits, and the thread is registered with
        // VSTSystem.setThread before it starts because shutDownApp later polls
        // VSTSystem.getThread() while waiting for it.
        if (VSTSystem.loaded) {
            VSTSystem.scanPlugins(SessionState.notes);
            Thread vstThread = new Thread(new VSTSystem());
            vstThread.setName((new LongStringDecoder(new long[]{1071697058303636403L, 4300810228787513135L})).toString());
            VSTSystem.setThread(vstThread);
            vstThread.start();
        }

        // The MIDI view opens on a new document made from the template.
        this.exportSettings.newFile();
        // Called again after newFile() so the startup title has no unsaved suffix and busy is
        // true.
        this.apply(true, (int[]) null);
        WaveformFile.computeWindow(WaveformFile.window);
        this.controller.canvas.refreshLayout();
        // pack() sizes the frame from its components' preferred sizes before focus goes to the
        // canvas.
        this.pack();
        this.controller.canvas.requestFocusInWindow();
    }

    /**
     * Builds the title from a fixed prefix, the file part and a status part. The file part is the
     * ClipUtil entry's target name only when the file is listed and has a target; a null file, an
     * unlisted file and an entry without a target all show the same placeholder text.
     */
    @Override
    public final void updateTitle(String status, File file) {
        String title = (new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString() + " - ";
        int index;
        if (file == null) {
            title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7818238882950208191L, -3571913837112243078L})).toString());
            // index -1 marks the missing file, which also keeps the final suffix check from
            // reading any entry.
            index = -1;
        } else {
            index = ClipUtil.indexOfEntry(file);
            if (index < 0) {
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7818238882950208191L, -3571913837112243078L})).toString());
            } else if (ClipUtil.getEntry(index).targetFile == null) {
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7818238882950208191L, -3571913837112243078L})).toString());
            } else {
                title = title + ClipUtil.getEntry(index).targetFile.getName();
            }
        }

        title = title + (new LongStringDecoder(new long[]{877827706162186677L, -7105498662530343475L})).toString();
        // A null status adds the text used by the unregistered title layout; a non-null one adds
        // the registered text, a separator piece and the status itself, using the same lookup keys
        // as the title layouts elsewhere.
        if (status == null) {
            title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4792176987063307949L, -3789228560466727392L, 8771297367760936452L})).toString());
        } else {
            title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2935269537415723093L, 139751618211478836L, 6674756986137675106L})).toString());
            title = title + (new LongStringDecoder(new long[]{7030217755479186811L, -4889994318866615246L})).toString();
            title = title + status;
        }

        title = title + (new LongStringDecoder(new long[]{-1509094145331593039L, -6961078724169824470L})).toString();
        // The unsaved suffix is added only for a listed file whose entry reports isSaved() false;
        // no file or an unlisted file never gets it.
        if (index >= 0 && !ClipUtil.getEntry(index).isSaved()) {
            title = title + (new LongStringDecoder(new long[]{-141241630463240150L, -885610439581142353L})).toString();
        }

        this.setTitle(title);
    }

    /**
     * Returns true only for a non-directory whose name ends in one fixed extension. The text after
     * the last dot is lower-cased before the comparison, so "a.XyZ" is tested as "xyz" and case in
     * the file name does not matter.
     */
    private static boolean hasExtension(File file) {
        if (file.isDirectory()) {
            return false;
        } else {
            String extension = null;
            String name = file.getName();
            int dotIndex;
            // 46 is the character code of '.'. The dot must be neither first nor last: ".abc" and
            // "abc." both yield no extension and return false.
            if ((dotIndex = name.lastIndexOf(46)) > 0 && dotIndex < name.length() - 1) {
                extension = name.substring(dotIndex + 1).toLowerCase();
            }

            if (extension != null) {
                return extension.equals((new LongStringDecoder(new long[]{4713498946708541261L, 3631481969289468359L})).toString());
            } else {
                return false;
            }
        }
    }

	
	/**
	 * Loads the plugin jars from the plugin directory and adds their menu items
	 */
	private void loadPlugins() {
	  // The list is rebuilt on each call; importEffects later searches it to find the plugin that
	  // produced a stored effect.
	  ErrorLog.pending = new Vector<PluginEntry>(0);
	  File bookmarksFile;
	  // listFiles() returns null when the folder is missing or cannot be read; that case shows a
	  // message and loads no plugins at all.
	  File[] objectsList = (bookmarksFile = new File(ErrorLog.label + 
		  new LongStringDecoder(
		      new long[] { 7028706584582998324L, 
		       -3093840377692498361L}).toString())).listFiles();
	  
	  
	  if (objectsList == null) {
	    DialogUtil.showMessage(
	    	XmlLookupTable.lookupValue(
	            new LongStringDecoder(
	                new long[]
	              {
	                -5458847326425057014L, 
	                -7760421543132211068L, 
	                8731647135364712676L, 
	                6482237867275739431L
	              }).toString()
	            ), 
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[]
                  {
                    403335136437722382L, 
                    -316902694222122986L
                  }).toString()
                ), 2);
	    
	    
	    return;
	    
	  } else
		  for(int i = 0; i < objectsList.length; ++i) {
		      boolean isError = false;
		      
		      // Subfolders and files without the required extension are skipped without a message.
		      if (true == MainFrame.hasExtension(objectsList[i])) {
		        String fileName = objectsList[i].getName();
		    
		        // The jar is opened twice: JarFile only supplies the path for the class loader
		        // URL, and the ZipInputStream walks the entries to find the descriptor. All four
		        // streams are closed when the block ends.
		        try (JarFile jarFile = new JarFile(
		        		  objectsList[i].getPath());
		             FileInputStream fileInputStream = new FileInputStream(
		        		  objectsList[i].getPath());
		             BufferedInputStream bis = new BufferedInputStream(fileInputStream);
		             ZipInputStream zis = new ZipInputStream(bis)) {
		          
		          File file = new File(jarFile.getName());
	
		          URI uri = file.toURI();
		          URL[] urls = { uri.toURL() };
		          
		          // One loader per jar, shared by every plugin the jar's descriptor lists. Being
		          // outside the resource list, it is not closed when this block ends.
		          URLClassLoader urlClassLoader = new URLClassLoader(urls);
		          
		          // Walks the entries until one has the descriptor's name. The loop can also stop
		          // early when available() reports 0, so the test after it checks the name again
		          // before anything is parsed.
		          ZipEntry zipEntry = zis.getNextEntry();
		          while ((zipEntry != null) && 
		            (!zipEntry.getName().equals(
		                new LongStringDecoder(
		                    new long[] {
		                  5656048714897222498L, 
		                  4342120075060200196L, 
		                  845256200097925235L
		                }).toString())))
		          {
		           
		            if (zis.available() == 0) {
		              break;
		            }
		            
		            zipEntry = zis.getNextEntry();
		          }
		           
		          // Only a jar with the descriptor entry gets its XML parsed, straight from zis,
		          // which is positioned at that entry's data. A jar without one adds nothing and
		          // shows no error.
		          if ((zipEntry != null) && zipEntry.getName().equals(
		        		  new LongStringDecoder(
						      new long[] {
		                  5656048714897222498L, 
		                  4342120075060200196L, 
		                  845256200097925235L
		                }).toString())) {
		        	  DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		        	  // Do not resolve external entities or DTDs of the descriptor
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        	  dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        	  DocumentBuilder builder = dbFactory.newDocumentBuilder();
		        	  Document doc = builder.parse(zis);
		        	  if (doc != null) {
		        		  // Seven tag lists are read in document order. Position j in the plugin,
		        		  // renderer, title and function lists describes the same plugin, so a
		        		  // descriptor must list those elements in matching order.
		        		  NodeList plugins = doc.getElementsByTagName(
		        				  new LongStringDecoder(
		        						  new long[] {
		        						  -6145186034918369664L, 
		        						  -3901918280921696845L, 
		        						  3859818626380949903L
		        					  }).toString());
		    	    	  NodeList rendererPlugins = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -6000447393023869873L, 
		    	    					  -571910764314882556L, 
		    	    					  5104636716975185532L}).toString());
		    	    	  NodeList titles = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(new long[] {3127472988000935841L, -3688611989374755085L}).toString());
		    	    	  NodeList functions = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  5174462153856259191L, 
		    	    					  -1864221020679387828L}).toString());
 
		    	    	  NodeList items = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -8348113172173868909L, 
		    	    					  -8355931232861170107L, 
		    	    					  -7032945257283509703L}).toString());
		    	    	  NodeList mitems = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -2212167608761066051L, 
		    	    					  -9188639453627806376L, 
		    	    					  -9060152738311641918L}).toString());
		    	    	  // mitems and nameText are paired by position: mitems[p] holds a code
		    	    	  // compared with SessionState.sessionTitle and nameText[p] the title to
		    	    	  // show for that code.
		    	    	  NodeList nameText = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  5866173165181259330L, 
		    	    					  2529538967906435286L, 
		    	    					  6507314684463679267L}).toString());
		    	    	  
		    	    	  // When the four counts differ, all of the jar's plugins are skipped
		    	    	  // without a log entry or dialog.
		    	    	  if ((plugins.getLength() == rendererPlugins.getLength()) && 
		    	    			  (plugins.getLength() == titles.getLength()) && 
		    	    			  (plugins.getLength() == functions.getLength()))
		    	    		  for (int j = 0; j < plugins.getLength(); ++j) {
		    	    			  String pluginClassName = plugins.item(j).getTextContent();
		    	    	          String rendererClassName = rendererPlugins.item(j).getTextContent();
		    	    	          String pathnameString = objectsList[i].getPath();
		    	    	          File pathnameFile = new File(pathnameString);
		    	    	          URI pluginUri = pathnameFile.toURI();
		    	    	          URL[] pluginUrl = { pluginUri.toURL() };
		    	    	          // The classes are loaded through the outer urlClassLoader, which
		    	    	          // the entry stores and which is never closed, so the classes a
		    	    	          // plug-in loads later (its panel's parts) still load. The
		    	    	          // temporary loader is closed when this block ends.
		    	    	          try (URLClassLoader cl = new URLClassLoader(
		    	    	          		pluginUrl, 
		    	    	          		this.getClass().getClassLoader())) {
		    	    	          	// initialize true runs the plugin and renderer classes' static
		    	    	          	// initializers here, during startup. A missing class throws
		    	    	          	// ClassNotFoundException, which the catch for the whole jar
		    	    	          	// handles, so later plugins in the same descriptor are not
		    	    	          	// loaded either.
		    	    	          	Class<?> pluginClass = Class.forName(pluginClassName, true, urlClassLoader);
		    	    	          	Constructor<?>[] pluginConstructors = pluginClass.getConstructors();
		    	    	          	Class<?> rendererClass = Class.forName(rendererClassName, true, urlClassLoader);
		    	    	          	Constructor<?>[] rendererConstructors = rendererClass.getConstructors();
		    	    	          	// Three items with the same title, each with a different view
		    	    	          	// as listener, so whichever view's menu holds an item handles
		    	    	          	// its click. Only game and gameNotes are put into menus here;
		    	    	          	// gameAudio is only kept in the entry.
		    	    	          	JMenuItem game = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	game.addActionListener(this.controller);
		    	    	          	JMenuItem gameAudio = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameAudio.addActionListener(this.playlistPanel);
		    	    	          	JMenuItem gameNotes = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameNotes.addActionListener(this.editor);
		    	    	          	
		    	    	          	// getConstructors() lists public constructors only, so a class
		    	    	          	// without any gives an empty array and the plugin is skipped
		    	    	          	// without a message.
		    	    	          	boolean missingConstructors = false;
		    	    	          	if ((pluginConstructors != null) && (rendererConstructors != null)) {
		    	    	          		if ((pluginConstructors.length <= 0) || 
		    	    	          				(rendererConstructors.length <= 0)) {
		    	    	          			missingConstructors = true;
		    	    	          		}
		    	    	          	} else {
		    	    	          		missingConstructors = true;
		    	    	          	}
		    	    	          	
		    	    	          	if (missingConstructors == false) {
		    	    	          		String nodeName = titles.item(j).getTextContent();
		    	    	          		
		    	    	          		// Looks for a translated title: each mitems node's
		    	    	          		// grandparent is compared by identity with items[j], taken
		    	    	          		// to belong to the j-th plugin. The first match whose text
		    	    	          		// equals SessionState.sessionTitle replaces the title of
		    	    	          		// all three items and the entry's name; with no match, or
		    	    	          		// when the two lists differ in length, the plain title
		    	    	          		// stays.
		    	    	          		if (nameText.getLength() == mitems.getLength()) {
		    	    	          			for (int p = 0; p < nameText.getLength(); ++p) {
		    	    	          				Element itemParent = (Element)mitems.item(p).getParentNode();
		    	    	          				Element functionSibling = (Element)itemParent.getParentNode();
		    	    	          				
		    	    	          				if (items.item(j) == functionSibling) {
		    	    	          					String mitemFunction = mitems.item(p).getTextContent();
		    	    	          					String mitemText = nameText.item(p).getTextContent();
		    	    	          					
		    	    	          					if (mitemFunction.equals(SessionState.sessionTitle)) {
		    	    	          						game.setText(mitemText);
		    	    	          						gameAudio.setText(mitemText);
		    	    	          						gameNotes.setText(mitemText);
		    	    	          						
		    	    	          						nodeName = mitemText;
		    	    	          						
		    	    	          						break;
		    	    	          					}
		    	    	          				}
		    	    	          			}
		    	    	          		}
		    	    	          		
				    	            	// The entry keeps the jar's loader and the first public
				    	            	// constructor of each class; importEffects relies on
				    	            	// primaryConstructor to find and load the class again.
				    	            	if ((rendererConstructors != null) && (pluginConstructors != null)) {
					    	            	ErrorLog.pending.add(
					    	            		new PluginEntry(
						    	            		urlClassLoader, 
						    	            		pluginConstructors[0], 
						    	            		rendererConstructors[0], 
						    	            		nodeName, 
						    	            		functions.item(j).getTextContent(), 
						    	            		game, 
						    	            		gameAudio, 
						    	            		gameNotes));
					    	            	
					    	            	// Find the menu slot of the plugin's function; unknown functions use the last slot
					    	            	String functionName = functions.item(j).getTextContent();
					    	            	// With six menuNames, a function equal to menuNames[2]
					    	            	// stops the loop at slot 2, while an unknown function
					    	            	// runs pSlot to 6, which is clamped to 5, the last
					    	            	// slot.
					    	            	int pSlot = 0;
					    	            	for (; pSlot < 6; ++pSlot) {
					    	            		if (true == functionName.equals(PluginEntry.menuNames[pSlot])) {
					    	            			break;
					    	            		}
					    	            	}
					    	            	if (pSlot >= 6) {
					    	            		pSlot = 5;
					    	            	}
					    	            	
					    	            	MainMenuBar3 mainMenu = this.controller.controls;
					    	            	JMenu bookmarkSubMenu;
					    	            	// Every array read below is bounds-checked against
					    	            	// pSlot; an index outside an array logs a message and
					    	            	// gives null or false instead of the element.
					    	            	if ((pSlot >= 0) && (pSlot < mainMenu.bookmarkMenus.length)) {
					    	            		bookmarkSubMenu = mainMenu.bookmarkMenus[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						1602363157925736734L, 
					    	            						-1069433041573163745L, 
					    	            						2991424441908885700L, 
					    	            						4878013872818568212L, 
					    	            						3881811790673308230L, 
					    	            						-1422656450296389626L, 
					    	            						5553234546393709225L, 
					    	            						5130875484354596061L}).toString());
					    	            		bookmarkSubMenu = null;
					    	            	}
					    	            	
					    	            	MainMenuBar4 editorMenuBar = this.editor.menuBar;
					    	            	JMenu helpSubMenu;
					    	            	if ((pSlot >= 0) && (pSlot < editorMenuBar.helpSubMenus.length)) {
					    	            		helpSubMenu = editorMenuBar.helpSubMenus[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						5352643219317774935L, 
					    	            						4328207925087972463L, 
					    	            						-4705318514188586284L, 
					    	            						-1396530280536516219L, 
					    	            						-1711090467528726109L, 
					    	            						-4260285910693095417L, 
					    	            						7543011500912030434L, 
					    	            						-1489719177007884062L}).toString());
					    	            		helpSubMenu = null;
					    	            	}
					    	            	
					    	            	boolean mainMenuBookmarkFlag;
					    	            	if ((pSlot >= 0) && (pSlot < mainMenu.bookmarkFlags.length)) {
					    	            		mainMenuBookmarkFlag = mainMenu.bookmarkFlags[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						-8302995642682260942L, 
					    	            						-4282528264258656769L, 
					    	            						7075907131331453564L, 
					    	            						9156101279647018368L, 
					    	            						-7572041435038340704L, 
					    	            						2889414117862561767L, 
					    	            						3308734001813294893L, 
					    	            						3131153353509627644L, 
					    	            						3242719676975420143L}).toString());
					    	            		mainMenuBookmarkFlag = false;
					    	            	}
					    	            	// Remove the slot's default item the first time a plugin is added to it
					    	            	if (mainMenuBookmarkFlag == true) {
					    	            		JMenuItem bookmarkItem;
					    	            		if ((pSlot >= 0) && (pSlot < mainMenu.bookmarkItems.length)) {
					    	            			bookmarkItem = mainMenu.bookmarkItems[pSlot];
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							-6332056801932194399L, 
					    	            							-6596084381247766593L, 
					    	            							223600136942884944L, 
					    	            							-2980003277224727565L, 
					    	            							7505058429661150678L, 
					    	            							4032498156146485981L, 
					    	            							4330220928843866749L, 
					    	            							-8557073158974686478L, 
					    	            							-4470218912433258079L}).toString());
					    	            			bookmarkItem = null;
					    	            		}
					    	            		bookmarkSubMenu.remove(bookmarkItem);
					    	            		
					    	            		// The slot's flag is cleared right after removing
					    	            		// the default item, so a second plugin in the same
					    	            		// slot does not remove it again.
					    	            		MainMenuBar3 mainMenuBar1 = this.controller.controls;
					    	            		int mainMenuBar1Index = pSlot;
					    	            		boolean mainMenuBar1BookFlag;
					    	            		if ((mainMenuBar1Index >= 0) && (mainMenuBar1Index < mainMenuBar1.bookmarkFlags.length)) {
					    	            			mainMenuBar1BookFlag = false;
					    	            			mainMenuBar1.bookmarkFlags[mainMenuBar1Index] = mainMenuBar1BookFlag;
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							-7439031019664520419L, 
					    	            							-4629040660946082417L, 
					    	            							3893341535587722856L, 
					    	            							-5333667969011371710L, 
					    	            							-904615748542259490L, 
					    	            							-2361903054716955120L, 
					    	            							6064872741470347095L, 
					    	            							5742206433257450929L, 
					    	            							-8933691707590592731L}).toString());
					    	            		}
					    	            	}
					    	            	
					    	            	boolean editorHelpFlag;
					    	            	if ((pSlot >= 0) && (pSlot < editorMenuBar.helpEnabledFlags.length)) {
					    	            		editorHelpFlag = editorMenuBar.helpEnabledFlags[pSlot];
					    	            	} else {
					    	            		ErrorLog.logMessage(
					    	            				new LongStringDecoder(
					    	            						new long[] {
					    	            						-5640854123627370048L, 
					    	            						-8283451873713022122L, 
					    	            						-475090082577043649L, 
					    	            						6153575256540066857L, 
					    	            						-379616403396665117L, 
					    	            						4751412157357485687L, 
					    	            						580729421968440011L, 
					    	            						2814834501065533758L, 
					    	            						-7274172299555417399L}).toString());
					    	            		editorHelpFlag = false;
					    	            	}
					    	            	// Remove the slot's default item the first time a plugin is added to it
					    	            	if (editorHelpFlag == true) {
					    	            		JMenuItem helpItem;
					    	            		if ((pSlot >= 0) && (pSlot < editorMenuBar.helpSubItems.length)) {
					    	            			helpItem = editorMenuBar.helpSubItems[pSlot];
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							-182145640049422642L, 
					    	            							3115032610528441282L, 
					    	            							-2891180002722958582L, 
					    	            							2338070314715045429L, 
					    	            							-9103002109921831390L, 
					    	            							-4933923347775281895L, 
					    	            							1818486870050800946L, 
					    	            							-7720577034901521849L, 
					    	            							-3847342582527142921L}).toString());
					    	            			helpItem = null;
					    	            		}
					    	            		helpSubMenu.remove(helpItem);
					    	            		
					    	            		// The editor's helpEnabledFlags entry is cleared the
					    	            		// same way, so its default help item is removed only
					    	            		// once per slot.
					    	            		MainMenuBar4 editorMenuBar1 = this.editor.menuBar;
					    	            		int editorMenuBar1Index = pSlot;
					    	            		boolean editorMenuBar1BookFlag;
					    	            		if ((editorMenuBar1Index >= 0) && (editorMenuBar1Index < editorMenuBar1.helpEnabledFlags.length)) {
					    	            			editorMenuBar1BookFlag = false;
					    	            			editorMenuBar1.helpEnabledFlags[editorMenuBar1Index] = editorMenuBar1BookFlag;
					    	            		} else {
					    	            			ErrorLog.logMessage(
					    	            					new LongStringDecoder(
					    	            							new long[] {
					    	            							8166090517221157834L, 
					    	            							-1944096483180651096L, 
					    	            							6890611576587468018L, 
					    	            							1668413594401964431L, 
					    	            							-6159419016603008393L, 
					    	            							-197507488402487082L, 
					    	            							-9084984972299010751L, 
					    	            							-3507979699975435874L, 
					    	            							-434466412726647058L}).toString());
					    	            		}
					    	            	}
				    	            		
					    	            	// Plugins with these two class names get no entries in these menus
				    	            		if (!plugins.item(j).getTextContent()
				    	            				.equals(new LongStringDecoder(
				    	            						new long[] {
				    	            						6087925100418686405L, 
				    	            						-2594853734643412894L, 
				    	            						-4449015509338881927L, 
				    	            						3318487472194412332L, 
				    	            						3145623382407459907L, 
				    	            						-8207393060243352772L}).toString())
				    	            				&& !plugins.item(j).getTextContent()
				    	            				.equals(new LongStringDecoder(
				    	            						new long[] {
				    	            						3154848572625597595L, 
				    	            						8849761503747909422L, 
				    	            						6019338626852798037L, 
				    	            						-5460461620499468909L, 
				    	            						3091461114143590232L, 
				    	            						-8782596641664050445L, 
				    	            						-2450328728133580800L}).toString()))
				    	            {
					    	            	// Plugins excluded by those two class names still have
					    	            	// their entry in ErrorLog.pending, so importEffects
					    	            	// can create their effects; only the two menu items
					    	            	// are withheld.
					    	            	bookmarkSubMenu.add(game);
					    	            	helpSubMenu.add(gameNotes);
					    	            	}
				    	            	}
		    	    	          		}
		    	    	          }
		    	    	      }
		        	  }
			      }
		      } catch (IOException | SAXException | ParserConfigurationException | ClassNotFoundException e) {
		    	  // Only I/O, XML parsing, parser setup and missing-class errors are handled; each
		    	  // logs the jar's path and marks this file as failed, and the loop goes on with
		    	  // the next file.
		    	  ErrorLog.logMessage(
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  -5464916664790700252L, 
		    					  -6954828089716064208L, 
		    					  -6131277880885980462L, 
		    					  8127718034701737058L, 
		    					  4154103053157584731L, 
		    					  -7605038918586118129L, 
		    					  735699000282739238L, 
		    					  1767560469538210036L, 
		    					  8477724373902632877L}).toString()
		    			  + objectsList[i].getPath() + ": " + e);
		    	  isError = true;
		      }
		      
		      // A failed jar gets a dialog naming the file; jars that loaded or were skipped get
		      // none.
		      if (isError != false)
		      {
		    	  String errorTitle = 
		    			  XmlLookupTable.lookupValue(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  7509673179249953999L, 
		    							  1961173420610279454L, 
		    							  499094751467570218L
		    						  }).toString());
		    	  
		    	  errorTitle += 
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  -1619089480174142687L, 
		    					  8639088823880369647L
		    				  }).toString();
		    	  
		    	  errorTitle += fileName;
		    	  
		    	  DialogUtil.showMessage(
		    			  errorTitle
		    			  , 
		    			  XmlLookupTable.lookupValue(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  -6793614456360802004L, 
		    							  -5606006378551254870L
		    						  }).toString())
		    			  ,
		    			  0);
		      }
		    }
	  }
	}
	

	/**
	 * Loads extra plug-ins.
	 */
	private void loadExtraPlugins() {
	  // Same scan as loadPlugins over a second folder with a different descriptor entry and plugin
	  // tag. Its entries go to ClipUtil.excludedDirs instead of ErrorLog.pending, so importEffects
	  // never finds them.
	  ClipUtil.excludedDirs = new Vector<PluginEntry>(0);
	  File bookmarksFile;
	  // A missing or unreadable folder shows a message and returns, like loadPlugins, with a
	  // different message key but the same title key.
	  File[] objectsList = (bookmarksFile = new File(ErrorLog.label + 
		  new LongStringDecoder(
		      new long[] { 
		    	  6439332785807315742L, 
		    	  302756615949294907L, 
		    	  9051474723189694266L}).toString())).listFiles();
	  
	  
	  if (objectsList == null) {
	    		DialogUtil.showMessage(
	    	        XmlLookupTable.lookupValue(
	    	        		new LongStringDecoder(
	    	        				new long[] {
	    	                6245305715258401832L, 
	    	                1411913341397345447L, 
	    	                -4093423741350620416L, 
	    	                10181236023465335L
	    	              }).toString())
	    	              ,
                       XmlLookupTable.lookupValue(
                    		   new LongStringDecoder(
                    				   new long[] {
                                       403335136437722382L, 
                                       -316902694222122986L
	                   }).toString())
                   , 2);
	    
	    return;
	    
	  } else
		  for(int i = 0; i < objectsList.length; ++i) {
		      boolean isError = false;
		      
		      if (true == MainFrame.hasExtension(objectsList[i])) {
		        String fileName = objectsList[i].getName();
		    
		        try (JarFile jarFile = new JarFile(
		        		  objectsList[i].getPath());
		             FileInputStream fileInputStream = new FileInputStream(
		        		  objectsList[i].getPath());
		             BufferedInputStream bis = new BufferedInputStream(fileInputStream);
		             ZipInputStream zis = new ZipInputStream(bis)) {
		          
		          File file = new File(jarFile.getName());
	
		          URI uri = file.toURI();
		          URL[] urls = { uri.toURL() };
		          
		          URLClassLoader urlClassLoader = new URLClassLoader(urls);
		          
		          ZipEntry zipEntry = zis.getNextEntry();
		          while ((zipEntry != null) && 
		            (!zipEntry.getName().equals(
		                new LongStringDecoder(
		                    new long[] {
		                  -4554963354258136635L, 
		                  168147653108819023L, 
		                  2910658269074695499L}).toString())))
		          {
		           
		            if (zis.available() == 0) {
		              break;
		            }
		            
		            zipEntry = zis.getNextEntry();
		          }
		           
		          if ((zipEntry != null) && zipEntry.getName().equals(
		        		  new LongStringDecoder(
						      new long[] {
		                  -4554963354258136635L, 
		                  168147653108819023L, 
		                  2910658269074695499L}).toString())) {
		        	  DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		        	  // Do not resolve external entities or DTDs of the descriptor
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	  dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        	  dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        	  DocumentBuilder builder = dbFactory.newDocumentBuilder();
		        	  Document doc = builder.parse(zis);
		        	  if (doc != null) {
		        		  NodeList plugins = doc.getElementsByTagName(
		        				  new LongStringDecoder(
		        						  new long[] {
		        						  -8207161982968461709L, 
		        						  7280259594367622470L, 
		        						  6244539447373025895L
		        					  }).toString());
		    	    	  NodeList rendererPlugins = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -6000447393023869873L, 
		    	    					  -571910764314882556L, 
		    	    					  5104636716975185532L}).toString());
		    	    	  NodeList titles = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(new long[] {3127472988000935841L, -3688611989374755085L}).toString());

		    	    	  NodeList items = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -8348113172173868909L, 
		    	    					  -8355931232861170107L, 
		    	    					  -7032945257283509703L}).toString());
		    	    	  NodeList mitems = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  -2212167608761066051L, 
		    	    					  -9188639453627806376L, 
		    	    					  -9060152738311641918L}).toString());
		    	    	  NodeList nameText = doc.getElementsByTagName(
		    	    			  new LongStringDecoder(
		    	    					  new long[] {
		    	    					  5866173165181259330L, 
		    	    					  2529538967906435286L, 
		    	    					  6507314684463679267L}).toString());
		    	    	  
		    	    	  // No function list is read here, so only the plugin, renderer and title
		    	    	  // counts must agree.
		    	    	  if ((plugins.getLength() == rendererPlugins.getLength()) && 
		    	    			  (plugins.getLength() == titles.getLength()))
		    	    		  for (int j = 0; j < plugins.getLength(); ++j) {
		    	    			  String pluginClassName = plugins.item(j).getTextContent();
		    	    	          String rendererClassName = rendererPlugins.item(j).getTextContent();
		    	    	          String pathnameString = objectsList[i].getPath();
		    	    	          File pathnameFile = new File(pathnameString);
		    	    	          URI pluginUri = pathnameFile.toURI();
		    	    	          URL[] pluginUrl = { pluginUri.toURL() };
		    	    	          try (URLClassLoader cl = new URLClassLoader(
		    	    	          		pluginUrl, 
		    	    	          		this.getClass().getClassLoader())) {
		    	    	          	Class<?> pluginClass = Class.forName(pluginClassName, true, urlClassLoader);
		    	    	          	Constructor<?>[] pluginConstructors = pluginClass.getConstructors();
		    	    	          	Class<?> rendererClass = Class.forName(rendererClassName, true, urlClassLoader);
		    	    	          	Constructor<?>[] rendererConstructors = rendererClass.getConstructors();
		    	    	          	JMenuItem game = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	game.addActionListener(this.controller);
		    	    	          	JMenuItem gameAudio = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameAudio.addActionListener(this.playlistPanel);
		    	    	          	JMenuItem gameNotes = new JMenuItem(titles.item(j).getTextContent());
		    	    	          	gameNotes.addActionListener(this.editor);
		    	    	          	
		    	    	          	boolean missingConstructors = false;
		    	    	          	if ((pluginConstructors != null) && (rendererConstructors != null)) {
		    	    	          		if ((pluginConstructors.length <= 0) || 
		    	    	          				(rendererConstructors.length <= 0)) {
		    	    	          			missingConstructors = true;
		    	    	          		}
		    	    	          	} else {
		    	    	          		missingConstructors = true;
		    	    	          	}
		    	    	          	
		    	    	          	if (missingConstructors == false) {
		    	    	          		String nodeName = titles.item(j).getTextContent();
		    	    	          		
		    	    	          		if (nameText.getLength() == mitems.getLength()) {
		    	    	          			for (int p = 0; p < nameText.getLength(); ++p) {
		    	    	          				Element itemParent = (Element)mitems.item(p).getParentNode();
		    	    	          				Element functionSibling = (Element)itemParent.getParentNode();
		    	    	          				
		    	    	          				if (items.item(j) == functionSibling) {
		    	    	          					String mitemFunction = mitems.item(p).getTextContent();
		    	    	          					String mitemText = nameText.item(p).getTextContent();
		    	    	          					
		    	    	          					if (mitemFunction.equals(SessionState.sessionTitle)) {
		    	    	          						game.setText(mitemText);
									    	          	gameAudio.setText(mitemText);
									    	          	gameNotes.setText(mitemText);
									    	          	
									    	          	nodeName = mitemText;
									    	          	
		    	    	          						break;
		    	    	          					}
		    	    	          				}
		    	    	          			}
		    	    	          		}

				    	            	// These entries are built without a function name, and
				    	            	// every plugin lands in the editor's window menu rather
				    	            	// than in a slot.
				    	            	if ((rendererConstructors != null) && (pluginConstructors != null)) {
				    	            		ClipUtil.excludedDirs.add(
					    	            		new PluginEntry(
						    	            		urlClassLoader, 
						    	            		pluginConstructors[0], 
						    	            		rendererConstructors[0], 
						    	            		nodeName, 
						    	            		game, 
						    	            		gameAudio, 
						    	            		gameNotes));
					    	            	
					    	            	// Remove the default item the first time a plugin is added to the menu
					    	            	if (this.editor.menuBar.initialized) {
					    	            		
					    	            		this.editor.menuBar.windowMenu.remove(this.editor.menuBar.windowItem);
					    	            		this.editor.menuBar.initialized = false;
					    	            	}
					    	            	
					    	            	// Only gameNotes is added, and only to the editor's
					    	            	// menu; no plugin name is excluded in this folder.
					    	            	this.editor.menuBar.windowMenu.add(gameNotes);
		    	    	          		}
		    	    	          	}
		    	    	          }
		    	    	      }
		        	  }
			      }
		      } catch (IOException | SAXException | ParserConfigurationException | ClassNotFoundException e) {
		    	  ErrorLog.logMessage(
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  2066242448930885245L, 
		    					  -3824373253238186344L, 
		    					  -6238243902457457438L, 
		    					  6815230290011091758L, 
		    					  -3929918512857889272L, 
		    					  -4769196541101268170L, 
		    					  6336543093666417296L, 
		    					  -177436003067049539L, 
		    					  -6375503293223252122L, 
		    					  -8395064363030507025L}).toString()
		    			  + objectsList[i].getPath() + ": " + e);
		    	  isError = true;
		      }
		      
		      if (isError != false)
		      {
		    	  String errorTitle = 
		    			  XmlLookupTable.lookupValue(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  7509673179249953999L, 
		    							  1961173420610279454L, 
		    							  499094751467570218L
		    						  }).toString());
		    	  
		    	  errorTitle += 
		    			  new LongStringDecoder(
		    					  new long[] {
		    					  -1619089480174142687L, 
		    					  8639088823880369647L
		    				  }).toString();
		    	  
		    	  errorTitle += fileName;
		    	  
		    	  DialogUtil.showMessage(
		    			  errorTitle
		    			  , 
		    			  XmlLookupTable.lookupValue(
		    					  new LongStringDecoder(
		    							  new long[] {
		    							  -6793614456360802004L, 
		    							  -5606006378551254870L
		    						  }).toString())
		    			  ,
		    			  0);
		      }
		    }
	  }
	}

  /**
   * Returns the project file, which is null before any open or save and again after closeProject.
   */
  @Override
  public final File getDefaultFile()
  {
    return currentFile;
  }

  /**
   * Every branch compares event.getSource() by identity with an item or button the views built,
   * and the first match wins; events from other components fall through without effect.
   */
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Globals.flags picks which view's menu bar and control buttons are checked: 0 for
    // controller, 1 for editor, 2 for playlistPanel, 3 for exportSettings. Any other value ignores
    // the event.
    if (Globals.flags == 0)
    {
      // New goes through closeProject with both flags set, so the sample format dialog is shown
      // and the unsaved-changes question can be asked.
      if (event.getSource() == controller.controls.newItem)
      {
        closeProject(true, true);
      }
      else if (event.getSource() == controller.controls.openItem)
      {
        // While busy is false the user is asked first, and option 0 saves before the open dialog.
        // Whatever the answer, the chooser is shown next.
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
        // Removing the all-files filter, adding the project filter and re-adding the all-files
        // filter puts the project filter first in the chooser's list.
        chooser.setAcceptAllFileFilterUsed(false);

        chooser.addChoosableFileFilter(new AudioFileFilter(this));

        chooser.setAcceptAllFileFilterUsed(true);

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
          // false as single reaches closeProject as its close argument and then prepareForChange
          // as confirm, so this path does not ask about unsaved changes a second time; the
          // recent-file entries below pass true.
          openFile(chooser.getSelectedFile(), false);
        }
      }
      else if (event.getSource() == controller.controls.saveItem)
      {
        save();
      }
      else if (event.getSource() == controller.controls.saveAsItem)
      {
        saveFileAs();
      }
      else if (event.getSource() == controller.controls.closeItem)
      {
        // Close quits through shutDownApp, which returns without exiting when a view or the save
        // question stops it.
        shutDownApp(false, 0);
      }
      else if (event.getSource() == controller.controls.editItem3)
      {
        // The controller's editItem1, editItem2 and editItem3 lead to the second, third and fourth
        // views respectively.
        switchToFourthTab();
      }
      else if (event.getSource() == controller.controls.editItem1)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == controller.controls.editItem2)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == controller.controls.toolsItem7)
      {
        // A null file is passed to openFile for both this item and the popup entry below.
        openFile((File) null);
      }
      else if (event.getSource() == controller.controls.toolsSubTwoItem1)
      {
        // The byte argument to exportEffects and importEffects is the view number, matching
        // Globals.flags for the menu that fired.
        exportEffects((byte) 0);
      }
      else if (event.getSource() == controller.controls.toolsSubTwoItem2)
      {
        importEffects((byte) 0);
      }
      else if (event.getSource() == controller.controls.helpItem1)
      {
        showInfoDialog();
      }
      else if (event.getSource() == controller.controls.windowItem1)
      {
        editLibraryPath();
      }
      else if (event.getSource() == controller.controls.windowItem2)
      {
        editSettings();
      }
      else if (event.getSource() == controller.controls.windowItem3)
      {
        editLayout();
      }
      else if (event.getSource() == controller.controls.windowItem4)
      {
        showAboutDialog();
      }
      else if (event.getSource() == controller.controls.windowItem5)
      {
        showHelp();
      }
      else if (event.getSource() == controller.controls.windowItem6)
      {
        showAbout();
      }
      else if (event.getSource() == controller.controls.windowItem7)
      {
        chooseTheme();
      }
      else if (event.getSource() == controller.controls.windowItem8)
      {
        chooseLanguage();
      }
      else if (event.getSource() == controller.controls.windowItem9)
      {
        showOptions();
      }
      else if (event.getSource() == controller.controls.windowItem10)
      {
        editFileList();
      }
      else if (event.getSource() == controller.controls.windowItem11)
      {
        editOutputPath();
      }
      else if (event.getSource() == controller.controls.windowItem12)
      {
        showOptionsDialog();
      }
      else if (event.getSource() == controller.getSettings().modeSection.topLeftButton)
      {
        // The mode section's four buttons map to the views the same way in every view: top-left
        // first, top-right second, bottom-left third, bottom-right fourth.
        switchToFirstTab();
      }
      else if (event.getSource() == controller.getSettings().modeSection.topRightButton)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == controller.getSettings().modeSection.bottomLeftButton)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == controller.getSettings().modeSection.bottomRightButton)
      {
        switchToFourthTab();
      }
      else if (event.getSource() == controller.columnStore.getEleventhItem())
      {
        openFile((File) null);
      }
      else
      {
        // Entries of the recent-files menu
        for (int iterator = 0; iterator < SessionState.recentFileNames.size(); iterator++)
        {
          // Recent items are addressed by index. recentFileNames gives the count and
          // recentFilePaths the path for the same index, so both lists and the menu must stay in
          // step; null items are skipped.
          if (controller.controls.getRecentItem(iterator) != null)
          {
            if (event.getSource() == controller.controls.getRecentItem(iterator))
            {
              openFile(new File((String) SessionState.recentFilePaths.get(iterator)), true);
            }
          }
        }
      }
    }
    else if (Globals.flags == 1)
    {
      // The editor's menu has no New, Open or Save items; its close item quits and its effect
      // items pass view number 1.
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
      else if (event.getSource() == editor.menuBar.exportEffectsItem)
      {
        exportEffects((byte) 1);
      }
      else if (event.getSource() == editor.menuBar.importEffectsItem)
      {
        importEffects((byte) 1);
      }
      else if (event.getSource() == editor.menuBar.showInfoDialogItem)
      {
        showInfoDialog();
      }
      else if (event.getSource() == editor.menuBar.editLibraryPathItem)
      {
        editLibraryPath();
      }
      else if (event.getSource() == editor.menuBar.editSettingsItem)
      {
        editSettings();
      }
      else if (event.getSource() == editor.menuBar.editLayoutItem)
      {
        editLayout();
      }
      else if (event.getSource() == editor.menuBar.showAboutDialogItem)
      {
        showAboutDialog();
      }
      else if (event.getSource() == editor.menuBar.showHelpItem)
      {
        showHelp();
      }
      else if (event.getSource() == editor.menuBar.showAboutItem)
      {
        showAbout();
      }
      else if (event.getSource() == editor.menuBar.chooseThemeItem)
      {
        chooseTheme();
      }
      else if (event.getSource() == editor.menuBar.chooseLanguageItem)
      {
        chooseLanguage();
      }
      else if (event.getSource() == editor.menuBar.showOptionsItem)
      {
        showOptions();
      }
      else if (event.getSource() == editor.menuBar.editFileListItem)
      {
        editFileList();
      }
      else if (event.getSource() == editor.menuBar.editOutputPathItem)
      {
        editOutputPath();
      }
      else if (event.getSource() == editor.menuBar.showOptionsDialogItem)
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
    else if (Globals.flags == 2)
    {
      // The playlist menu's three tool items go to the first, second and fourth views, leaving out
      // its own.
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
      else if (event.getSource() == playlistPanel.menuBar.windowItem)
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
        chooseTheme();
      }
      else if (event.getSource() == playlistPanel.menuBar.pageItemZ)
      {
        chooseLanguage();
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
    else if (Globals.flags == 3)
    {
      // The exportSettings menu has no effect export or import items; everything else mirrors the
      // other views.
      if (event.getSource() == exportSettings.menuBar.exitItem)
      {
        shutDownApp(false, 0);
      }
      else if (event.getSource() == exportSettings.menuBar.firstViewItem)
      {
        switchToFirstTab();
      }
      else if (event.getSource() == exportSettings.menuBar.secondViewItem)
      {
        switchToSecondTab();
      }
      else if (event.getSource() == exportSettings.menuBar.thirdViewItem)
      {
        switchToThirdTab();
      }
      else if (event.getSource() == exportSettings.menuBar.showInfoDialogItem)
      {
        showInfoDialog();
      }
      else if (event.getSource() == exportSettings.menuBar.editLibraryPathItem)
      {
        editLibraryPath();
      }
      else if (event.getSource() == exportSettings.menuBar.editSettingsItem)
      {
        editSettings();
      }
      else if (event.getSource() == exportSettings.menuBar.editLayoutItem)
      {
        editLayout();
      }
      else if (event.getSource() == exportSettings.menuBar.showAboutDialogItem)
      {
        showAboutDialog();
      }
      else if (event.getSource() == exportSettings.menuBar.showHelpItem)
      {
        showHelp();
      }
      else if (event.getSource() == exportSettings.menuBar.showAboutItem)
      {
        showAbout();
      }
      else if (event.getSource() == exportSettings.menuBar.chooseThemeItem)
      {
        chooseTheme();
      }
      else if (event.getSource() == exportSettings.menuBar.chooseLanguageItem)
      {
        chooseLanguage();
      }
      else if (event.getSource() == exportSettings.menuBar.showOptionsItem)
      {
        showOptions();
      }
      else if (event.getSource() == exportSettings.menuBar.editFileListItem)
      {
        editFileList();
      }
      else if (event.getSource() == exportSettings.menuBar.editOutputPathItem)
      {
        editOutputPath();
      }
      else if (event.getSource() == exportSettings.menuBar.showOptionsDialogItem)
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

  /**
   * Loads a project file. It closes the current project, reads the file through a progress dialog,
   * then opens the first recording clip in playlistPanel and the first MidiAudioDocument clip in
   * exportSettings. single reaches closeProject and decides whether the unsaved-changes question
   * is asked.
   */
  private void openFile(File file, boolean single)
  {
    // A missing file shows a message and returns before anything of the current project is closed.
    if (!file.exists())
    {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {414246169980676718L, -1433663249299360145L, -6489758554677583544L, 1852704989886084156L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2901634362540320765L, 6078320456491903475L}).toString()), 0);
      return;
    }
    Globals.disposeDialogs();
    Globals.recentFiles.setSize(0);
    // closeProject clears currentFile when it goes through, so the same-file question below is
    // reached only when closeProject stopped early and the old project is still loaded.
    closeProject(false, single);
    // The same file is already open: ask before loading it again
    if (currentFile != null && currentFile.getPath().equals(file.getPath()))
    {
      Object[] options = {XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3514206223440521008L, -6028762050246358618L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1908645449514424534L, 2274972147593770632L}).toString())};
      // Answer 1, the second option, keeps the current project and skips the load.
      if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5058891413866752146L, -3268931505944513915L, -6849655273077693751L, 167555079641086060L, 6458868017260680769L, -6656592227617384977L, 8243044070216099617L, 2588219456078884624L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7701961167799125387L, -5848384057552657519L}).toString()), 0, 3, null, options, options[1]) == 1)
      {
        return;
      }
    }
    // currentFile is set before reading because runTask passes frame.currentFile to the
    // controller's loadState. It and the recent-file list keep the new file even when the read
    // fails below.
    currentFile = file;
    SessionState.theme = currentFile.getParent();
    SessionState.addRecentFile(currentFile);
    controller.controls.rebuildRecentMenu(this);
    DialogRunner runner = new DialogRunner(this);
    // succeeded starts false, so a read that never reports success counts as a failure below.
    runner.succeeded = false;

    // The progress dialog reads the file while it is shown
    try (StringObjectInputStream input = new StringObjectInputStream(new FileInputStream(currentFile)))
    {
      // Clears the unsaved suffix and sets busy to true before reading.
      apply(true, null);
      runner.task = input;
      runner.dialog = new ProgressDialog2(runner, Globals.mainFrame);
      runner.dialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2216849495754225235L, 3935602598744509042L, -8740939652007806041L}).toString()));
      // The progress range spans Globals.trackCount steps, the same count used for the track
      // scans below.
      runner.dialog.setRange(0, Globals.trackCount);
      runner.dialog.setLocationRelativeTo(this);
      runner.dialog.disableButton(false);
      runner.dialog.setVisible(true);
      ErrorLog.removeFromHistory(0);
    }
    catch (IOException e)
    {
      // An IOException whose message ends with this particular text gets its own dialog and
      // returns at once, without logging. Any other IOException is logged and then reported by the
      // generic failure check that follows. An IOException without a message counts as any other.
      if (e.getMessage() != null && e.getMessage().endsWith(new LongStringDecoder(new long[] {-7513782991972984227L, -6988977536749612017L, -728034822751848105L, -3315993225510496345L, -298186968765063631L, 2528564142708335846L, -6656813744275939689L}).toString()))
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {177136611580729842L, -7524790729931179925L, -2562339945179978440L, 5536057573659734636L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7111942182774327335L, 4234565013650789767L}).toString()), 0);
        return;
      }
      ErrorLog.logMessage(new LongStringDecoder(new long[] {1359340572324549005L, 293062638783435647L, 9167592304168899841L, -1012815272442659378L, -6836073359639390419L}).toString() + e);
      runner.succeeded = false;
    }
    // A failed read shows one message and returns, skipping the clip scans and the track order
    // below.
    if (!runner.succeeded)
    {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7549658744761921579L, 4270656892683621520L, 820363552352428722L, -7159090319638624872L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8172078191045544685L, -4512495919203410127L}).toString()), 0);
      return;
    }

    boolean set = false;
    // Stops at the first RecordingTrack clip found, scanning tracks 0 to Globals.trackCount -
    // 1 in order, so only that one clip's output file becomes the playlist source. If no track
    // holds one, the playlist source is left unchanged.
    for (int index = 0; index < Globals.trackCount && !set; index++)
    {
      for (int iterator = 0; iterator < controller.canvas.getTrack(index).clips.size() && !set; iterator++)
      {
        if (controller.canvas.getTrack(index).getClip(iterator).getClass() == RecordingTrack.class)
        {
          playlistPanel.zoom(controller.canvas.getTrack(index).getClip(iterator).getOutputFile());
          set = true;
        }
      }
    }
    // Same scan for the first MidiAudioDocument clip, which exportSettings loads. Both scans
    // compare the exact class, so subclasses are never picked.
    boolean allow = false;
    for (int index = 0; index < Globals.trackCount && !allow; index++)
    {
      for (int iterator = 0; iterator < controller.canvas.getTrack(index).clips.size() && !allow; iterator++)
      {
        if (controller.canvas.getTrack(index).getClip(iterator).getClass() == MidiAudioDocument.class)
        {
          exportSettings.load(controller.canvas.getTrack(index).getClip(iterator).getOutputFile());
          allow = true;
        }
      }
    }

    // The identity order 0 to trackCount - 1, for example {0, 1, 2, 3} with four tracks, so
    // reorderTracks keeps the tracks in their stored order.
    int[] indices = new int[Globals.trackCount];
    for (int index = 0; index < Globals.trackCount; index++)
    {
      indices[index] = index;
    }

    controller.canvas.reorderTracks(indices);
  }

  private boolean save()
  {
    // With no file yet, saving falls through to Save As. Otherwise a failed write returns false.
    boolean result = true;
    if (currentFile == null)
    {
      return saveFileAs();
    }
    else
    {
      // The stream is closed by the try block. After writing, the file goes into the recent list
      // and the recent menu is rebuilt.
      try (StringObjectOutputStream output = new StringObjectOutputStream(new FileOutputStream(currentFile)))
      {
        result = writeAll(output);
        output.flush();
        apply(true, null);
        
        SessionState.addRecentFile(currentFile);
        controller.controls.rebuildRecentMenu(this);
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
    // Returns false after a write error, which is also shown to the user.
    return result;
  }

    /**
     * Asks for a path, forces the project extension, asks before overwriting, then writes all
     * parts with writeAll. Refusing an overwrite shows the chooser again, so the loop ends only
     * after a write attempt or a cancelled dialog.
     */
    private boolean saveFileAs() {
        // Use a file chooser to select the file
        // If there's a file open, default to that one
        JFileChooser chooser = new JFileChooser(SessionState.theme);
        AudioFileFilter filter = new AudioFileFilter(this);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        if (currentFile != null)
            chooser.setSelectedFile(currentFile);
        boolean success = false;
        do {
            success = true;
            int response = 0;
            if ((response = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
                String path = chooser.getSelectedFile().getPath();
                // Check for the extension, which is required
                int dotIndex = 0;
                String ext = null;
                // The extension is the text after the last dot of the whole path, lower-cased.
                // When it is missing or different, a separator piece and the project extension are
                // appended, so "song" and "song.txt" both gain it while a name already ending in
                // it is kept.
                if ((dotIndex = path.lastIndexOf('.')) > 0 && dotIndex < path.length() - 1) {
                    ext = path.substring(dotIndex + 1).toLowerCase();
                }
                if (ext == null) {
                    path += new LongStringDecoder(new long[]{-568879729929441140L, -1758484315747503302L}).toString() +
                            new LongStringDecoder(new long[]{7082994367372474985L, 9174403159479882867L}).toString();
                } else if (!ext.equals(new LongStringDecoder(new long[]{7082994367372474985L, 9174403159479882867L}).toString())) {
                    path += new LongStringDecoder(new long[]{-568879729929441140L, -1758484315747503302L}).toString() +
                            new LongStringDecoder(new long[]{7082994367372474985L, 9174403159479882867L}).toString();
                }
                // Is the file already there?
                currentFile = new File(path);
                if (currentFile.exists()) {
                    // Ask before overwriting
                    Object options[] = {
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2863274867984966944L, 62654184379227910L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6677431180756385253L, 6827861072544530055L}).toString())
                    };
                    // Choosing the second option (result 1) refuses the overwrite; success becomes
                    // false and the loop shows the chooser again.
                    if (DialogUtil.showOptions(
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7694301065347299392L,
                                2661676051387384547L, 4522722186364805969L, -5052142115427944495L,
                                3220675311404584945L, 890584795346468450L,
                                -8328253361092690992L, -8159460737615523161L}).toString()),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6178307263108447728L,
                                -4875378146876519885L}).toString()), 0,
                            JOptionPane.WARNING_MESSAGE,
                            null, options, options[1]) == 1) {
                        success = false;
                    }
                }
                if (success) {
                    // On success the chosen folder becomes SessionState.theme, so the next chooser
                    // opens there, and apply(true, ...) clears the unsaved suffix.
                    try (StringObjectOutputStream out = new StringObjectOutputStream(
                            new FileOutputStream(path))) {
                        success = writeAll(out);
                        out.flush();
                        // Remember the folder and the file
                        SessionState.theme = currentFile.getParent();
                        SessionState.addRecentFile(new File(path));
                        controller.controls.rebuildRecentMenu(this);
                        apply(true, null);
                    } catch (IOException e) {
                        // A write error leaves the title marked unsaved through apply(false, ...)
                        // and shows the message below.
                        apply(false, null);
                        success = false;
                        ErrorLog.logMessage(
                                new LongStringDecoder(new long[]{-6283661326070453124L, 227874680070046002L,
                                    -5137338884182166984L, 3538505221469530371L,
                                    -5116664593285502532L}).toString() + e);
                    }
                    if (success == false) {
                        DialogUtil.showMessage(
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2786175587429761961L,
                                    -1938490452969253560L, -1876294795457374891L,
                                    -6084945128629803725L}).toString()),
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9139485137990141134L,
                                    -3604767625488101050L}).toString()), 0);
                    }
                    return true;
                }
            }
            if (success) {
                return true;
            }
        } while (!success);
        return true;
    }

    /**
     * Writes the project in a fixed order: version, ProgressData, controller state with
     * currentFile, editor, playlistPanel, exportSettings. runTask reads in the same order, so any
     * part added or moved here must be added or moved there too. The first failing part stops the
     * write and returns false, leaving a partial file; apply(true, ...) runs only after every part
     * succeeded.
     */
    private boolean writeAll(WriteInterface wi) {
        if (!DoubleCodec.writeVersion(wi)) {
            return false;
        }
        if (!ProgressData.save(wi)) {
            return false;
        }
        if (!controller.saveState(wi, currentFile)) {
            return false;
        }
        if (!editor.save(wi)) {
            return false;
        }
        if (!playlistPanel.save(wi)) {
            return false;
        }
        if (!exportSettings.save(wi)) {
            return false;
        }
        apply(true, null);
        return true;
    }

    /**
     * Returns 0 to go ahead, a non-zero code from the first panel that objects, 1 when saving
     * fails, or -1 when the user picks the first option and the project is still unsaved after it.
     */
    private int prepareForChange(boolean quitting, boolean confirm, boolean restart, int errorLevel) {
        // Stop all channels and wait for the running threads
        for (int i = 0; i < Globals.trackCount; i++) {
            controller.chainModel.getChannel(i).stopRequested = true;
        }
        // Each channel has been asked to stop; now the canvas's threads are joined one at a time
        // until none is active. The stop flags are cleared only after all threads ended, so an
        // interrupt skips the clearing and leaves them set.
        try {
            while (controller.canvas.hasActiveThreads()) {
                controller.canvas.getFirstThread().join();
            }
            for (int i = 0; i < Globals.trackCount; i++) {
                controller.chainModel.getChannel(i).stopRequested = false;
            }
        } catch (InterruptedException e) {
            ErrorLog.logMessage(
                    new LongStringDecoder(new long[]{-7241550576420399241L, -1862528162686054675L,
                        -647969091095304891L, 1867782418287927578L,
                        -5325522348451486036L, 5308137880022552519L,
                        -6991791851561912835L, -5636549983170106889L}).toString() + e);
        }
        // The three panels are asked in order. The first non-zero code is returned at once, the
        // later panels are not asked and the file-list work below is skipped.
        int result = editor.prepare(quitting, restart, errorLevel);
        if (result != 0) {
            return result;
        }
        result = playlistPanel.prepare(quitting, restart, errorLevel);
        if (result != 0) {
            return result;
        }
        if ((result = exportSettings.checkBeforeChange(quitting, errorLevel)) != 0) {
            return result;
        }
        // Reconciles each listed file with the clips. Saved entries only have their clip titles
        // updated; unsaved entries without a target have their clips removed; unsaved entries with
        // a target have their clips, the editor's selected clip and the playlist file moved to the
        // target before the old working files are deleted.
        for (int i = 0; i < ClipUtil.entries.size(); i++) {
            if (ClipUtil.getEntry(i).isSaved() == true) {
                for (int j = 0; j < Globals.trackCount; j++) {
                    // Clips are visited from the last index down, so removing clip k does not
                    // shift the clips still to be visited.
                    for (int k = controller.canvas.getTrack(j).clips.size() - 1; k >= 0; k--) {
                        if (controller.canvas.getTrack(j).getClip(k).getOutputFile().getPath().equals(ClipUtil.getEntry(i).file.getPath())) {
                            // Found it -- fix it
                            if (ClipUtil.getEntry(i).targetFile != null) {
                                controller.canvas.getTrack(j).getClip(k).setTitle(ClipUtil.getEntry(i).targetFile.getName());
                            } else if (ClipUtil.getEntry(i).file != null) {
                                controller.canvas.getTrack(j).getClip(k).setTitle(ClipUtil.getEntry(i).file.getName());
                            }
                        }
                    }
                }
            }
            if (ClipUtil.getEntry(i).isSaved() == false) {
                // If there is no target file, removes the matching clips from the tracks
                if (ClipUtil.getEntry(i).targetFile == null) {
                    for (int j = 0; j < Globals.trackCount; j++) {
                        for (int k = controller.canvas.getTrack(j).clips.size() - 1; k >= 0; k--) {
                            if (controller.canvas.getTrack(j).getClip(k).getOutputFile().getPath().equals(ClipUtil.getEntry(i).file.getPath())) {
                                // Found it -- remove it
                                controller.canvas.getTrack(j).removeClip(controller.canvas.getTrack(j).getClip(k));
                            }
                        }
                    }
                } else {
                    // If there is a target file, points the matching clips to it
                    for (int j = 0; j < Globals.trackCount; j++) {
                        for (int k = controller.canvas.getTrack(j).clips.size() - 1; k >= 0; k--) {
                            if (controller.canvas.getTrack(j).getClip(k).getOutputFile().getPath().equals(ClipUtil.getEntry(i).file.getPath())) {
                                // Found it -- fix it
                                controller.canvas.getTrack(j).getClip(k).moveToFile(
                                        ClipUtil.getEntry(i).file, ClipUtil.getEntry(i).targetFile);
                            }
                        }
                    }
                    if (editor.view.selectedClip != null
                            && editor.view.selectedClip.getOutputFile().getPath().equals(ClipUtil.getEntry(i).file.getPath())) {
                        editor.view.selectedClip.moveToFile(ClipUtil.getEntry(i).file, ClipUtil.getEntry(i).targetFile);
                        ClipUtil.updateTitle(ClipUtil.getEntry(i).targetFile, editor.view.selectedClip);
                    }
                    if (playlistPanel.currentFile != null && playlistPanel.currentFile.getPath().equals(ClipUtil.getEntry(i).file.getPath())) {
                        playlistPanel.currentFile = ClipUtil.getEntry(i).targetFile;
                    }
                    // Then changes the paths to the target path
                    File file = ClipUtil.getEntry(i).file;
                    String path = file.getPath();
                    // The companion file shares the working file's path minus its last three
                    // characters, plus a fixed suffix: for "dir/take1.abc" the stem is
                    // "dir/take1.".
                    String itemPath = path.substring(0, path.length() - 3);
                    itemPath += new LongStringDecoder(new long[]{2609967966758070895L, 638984344888640141L}).toString();
                    File itemProcess = new File(itemPath);
                    File tempFile = null;
                    // The temp file is remembered only when it is the working file itself, so it
                    // can be pointed at the new file once the entry changes.
                    if (ClipUtil.getEntry(i).tempFile != null
                            && ClipUtil.getEntry(i).file.getPath().equals(ClipUtil.getEntry(i).tempFile.getPath())) {
                        tempFile = ClipUtil.getEntry(i).tempFile;
                    }
                    // From here the entry's file is its target, while the local file still names
                    // the old working file for the deletions below.
                    ClipUtil.getEntry(i).file = ClipUtil.getEntry(i).targetFile;
                    // Deletes the old files unless they are the target itself
                    if (file.exists()) {
                        if (ClipUtil.getEntry(i).targetFile == null) {
                            file.delete();
                        } else if (file.getPath().equals(ClipUtil.getEntry(i).targetFile.getPath()) == false) {
                            file.delete();
                        }
                    }
                    if (itemProcess.exists()) {
                        if (ClipUtil.getEntry(i).targetFile == null) {
                            itemProcess.delete();
                        } else if (file.getPath().equals(ClipUtil.getEntry(i).targetFile.getPath()) == false) {
                            itemProcess.delete();
                        }
                    }
                    if (tempFile != null) {
                        ClipUtil.getEntry(i).tempFile = ClipUtil.getEntry(i).file;
                    }
                }
            }
        }
        // The question is asked only when the caller wants it, busy is false and no restart is
        // under way.
        if (confirm && busy == false && restart == false) {
            Object options[] = {
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6641683595076637548L, -2788800777341979908L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1335096486541338429L, -2257155007386561561L}).toString())
            };
            int response = DialogUtil.showOptions(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6412501834023662113L,
                        1933498394386049169L, -3162555650262008528L,
                        -9081182013299907365L, 6256761207595656636L,
                        -1763335725402254508L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4142461285920384595L,
                        -626918604386926930L}).toString()), 0,
                    JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);
            // Choosing the first option saves the project. A failed save is reported as 1, which
            // the caller treats as a critical error.
            if (response == 0 && !save()) {
                // Something went wrong
                return 1;
            }
            // A successful save runs apply(true, ...), which sets busy, so -1 is returned only
            // when save() reports success without writing, as after a cancelled Save As dialog.
            // Callers treat -1 like any other non-zero code and stop.
            if (response == 0 && busy == false) {
                return -1;
            }
        }
        // Returns 0 when nothing objected, when the question was not asked, after a save that
        // wrote the file, or when an option other than the first was picked.
        return 0;
    }

    /**
     * Releases everything, writes the session settings and deletes leftover files, then exits
     * unless restarting. Each release step that fails sets result to 1, but the later steps still
     * run and one message reports the failure at the end.
     */
    void shutDownApp(boolean restarting, int errorLevel) {
        int result;
        // false goes in as the quitting argument and true as confirm, so the unsaved-changes
        // question can appear here.
        if ((result = prepareForChange(false, true, restarting, errorLevel)) == 1) {
            // Critical error
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7794976408584748644L,
                        -7060750444854190435L, 157844273966656217L,
                        1092553515539891610L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9139485137990141134L,
                        -3604767625488101050L}).toString()), 0);
        }
        // Any non-zero code stops the shutdown, including -1 and a panel's own objection; only 1
        // gets the message above.
        if (result != 0) {
            return;
        }
        // Step one of the chain
        boolean allClipsReleased;
        // The chain model is released first; if that fails the clip releases are skipped and the
        // shutdown counts as failed.
        if (controller.chainModel.release()) {
            TrackPanel[] playList = controller.canvas.tracks;
            allClipsReleased = true;
            for (int i = 0; i < Globals.trackCount; i++) {
                for (int j = 0; j < playList[i].clips.size(); j++) {
                    EffectSettings file = (EffectSettings) playList[i].clips.get(j);
                    // Released clips are removed from their track's component. The first clip that
                    // fails to release stops the scan of all tracks.
                    if (file.release()) {
                        // remove(Component) takes the clip off the track's container only; the
                        // clips list keeps it, so j still addresses the same list.
                        playList[i].remove((Component) playList[i].clips.get(j));
                    } else {
                        allClipsReleased = false;
                        break;
                    }
                }
                if (allClipsReleased == false) {
                    break;
                }
            }
        } else {
            allClipsReleased = false;
        }
        if (allClipsReleased == false) {
            result = 1;
        }
        // Step two of the chain
        if (restarting) {
            // Nothing
        } else {
            // When restarting, the editor's selected clip and the editor and playlist players are
            // left alone; the exportSettings step runs either way.
            if (editor.view.selectedClip != null) {
                editor.view.selectedClip.reset();
            }
        }
        if (restarting || editor.player.release()) {
            // Nothing
        } else {
            result = 1;
        }
        // Step three of the chain
        if (restarting || playlistPanel.player.release()) {
            // Nothing
        } else {
            result = 1;
        }
        // Step four of the chain
        if (exportSettings.player.release()
                && exportSettings.view.sequenceView.closeContent()) {
            // Nothing
        } else {
            result = 1;
        }
        // Step five: the settings are written to the session file that the next start reads
        if (SessionState.saveToFile() != true) {
            result = 1;
        }
        // Release the history entries when quitting
        if (!restarting) {
            // Each history entry's Persistable arguments are released once, and only when
            // quitting.
            for (int i = 0; i < ErrorLog.history.size(); i++) {
                ArrayHolder history = (ArrayHolder) ErrorLog.history.get(i);
                for (int k = 0; k < history.args.length; k++) {
                    if (history.args[k] instanceof Persistable) {
                        ((Persistable) history.args[k]).release();
                    }
                }
                // Setting args to null leaves the entry in the list but makes it unusable. Any
                // later code that reads history.args must allow for null.
                history.args = null;
            }
        }
        // The synthesizer close thread starts before any result dialog is shown.
        Globals.startSynthCloseThread();
        // One message covers every failed step; the shutdown goes on regardless.
        if (result == 1) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1399864017891286868L,
                        308536346907777439L, -5438028679996353024L,
                        -316003136495989036L, 4961145052097687065L,
                        1085095687644376584L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2780817256272057034L,
                        -2011200593247097132L}).toString()), 0);
        }
        if (restarting == false) {
            SessionState.closeOpenDocuments();
        }
        // Begin deletion
        AudioFileFilter2 filter = new AudioFileFilter2();
        boolean deleteErrors = false;
        for (int i = 0; i < ClipUtil.entries.size(); i++) {
            // Working files of entries without a target are deleted, and an entry's temp file too
            // when AudioFileFilter2 accepts its file; each failure only sets deleteErrors.
            if (ClipUtil.getEntry(i).targetFile == null && ClipUtil.getEntry(i).file.exists()
                    && !ClipUtil.getEntry(i).file.delete()) {
                deleteErrors = true;
            }
            File file = ClipUtil.getEntry(i).file;
            File tempFile = ClipUtil.getEntry(i).tempFile;
            if (file != null && tempFile != null
                    && filter.accept(file)) {
                if (tempFile.exists() && !tempFile.delete()) {
                    deleteErrors = true;
                }
            }
        }
        // Excluded files are deleted from the last to the first.
        for (int i = ClipUtil.excludedFiles.size() - 1; i >= 0; i--) {
            File file = (File) ClipUtil.excludedFiles.get(i);
            if (file.exists()) {
                if (!file.delete()) {
                    deleteErrors = true;
                }
            }
        }
        // Every failed deletion shares this single message.
        if (deleteErrors == true) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3657366927663907012L,
                        5461454612341311460L, -2385656190301036682L,
                        -6431246664913579394L, 924987327390240254L,
                        1854390594639937817L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3670117742435092212L,
                        1794887765615314182L}).toString()), 0);
        }
        if (!restarting) {
            // Unload the VST plug-ins
            for (int deckNum = 0; deckNum < Globals.trackCount; deckNum++) {
                for (int i = 0; i < controller.chainModel.getChannel(deckNum).effects.size(); i++) {
                    Track2 slot = (Track2) controller.chainModel.getChannel(deckNum).effects.get(i);
                    if (slot.getEffect() instanceof VSTEffect) {
                        ((VSTEffect) slot.getEffect()).unloadPlugin();
                    }
                }
            }
            for (int i = 0; i < editor.player.getChannel(0).effects.size(); i++) {
                Track2 slot = (Track2) editor.player.getChannel(0).effects.get(i);
                if (slot.getEffect() instanceof VSTEffect) {
                    ((VSTEffect) slot.getEffect()).unloadPlugin();
                }
            }
            if (VSTSystem.loaded == true) {
                VSTSystem.stopVstThread();
                // Wait up to 100 seconds for the VST thread to end
                int totalIndex = 0;
                // Polls once a second, at most 100 times: a thread that ends after 2.5 seconds is
                // seen dead on the fourth check, after three sleeps. An interrupt is logged and
                // still counts as a tick.
                while (VSTSystem.getThread().isAlive() && totalIndex < 100) {
                    try {
                        totalIndex++;
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        ErrorLog.logMessage(
                                new LongStringDecoder(new long[]{9163809744105044319L, 1007179744955476479L,
                                    -4842627433017521452L, -6398501432272888508L,
                                    7775967435337533929L}).toString() + e);
                    }
                }
                // Reaching 100 ticks only logs a message; the exit goes ahead even with the thread
                // still alive.
                if (totalIndex >= 100) {
                    ErrorLog.logMessage(
                            new LongStringDecoder(new long[]{2071360090288069686L, 2505918946702402648L,
                                -5682263377141630274L, 9025921949979330787L,
                                5561604794644201430L, 6293569336261133409L,
                                8032852746331721142L}).toString());
                }
            }
        }
        if (!restarting) {
            // When restarting, the method returns here and the window stays open.
            System.exit(0);
        }
    }

    /**
     * Shows the controller view. It stores the outgoing view's divider, swaps in the controller's
     * panels and menu bar, sets Globals.flags to 0 and rebuilds the title, then brings clips whose
     * listed file was edited elsewhere up to date, refreshes changed tracks and starts a repaint
     * thread.
     */
    public final void switchToFirstTab() {
        Globals.disposeDialogs();
        // The outgoing view, still named by Globals.flags, keeps the current divider. When the
        // controller was already shown nothing is stored, and getVolume() restores its earlier
        // position.
        switch (Globals.flags) {
            case 1: {
                this.editor.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
            case 2: {
                this.playlistPanel.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
            case 3: {
                this.exportSettings.setDividerPosition(this.splitPane.getDividerLocation());
                break;
            }
        }
        // The lower divider is read before the swap and written back after it, so all four views
        // share one lower divider position.
        final int bottomDivider = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.controller.trackPanels);
        this.splitPane.setRightComponent(this.controller.canvas);
        this.bottomSplitPane.setRightComponent(this.controller.getSettings());
        this.setJMenuBar(this.controller.controls);
        // flags is 0 from here on, so the next actionPerformed dispatches to the controller's
        // items.
        Globals.flags = 0;
        this.bottomSplitPane.setDividerLocation(bottomDivider);
        this.splitPane.setDividerLocation(this.controller.getVolume());
        this.controller.reset();
        this.controller.start();
        this.controller.stop();
        this.controller.getSettings().refresh();

        // The title uses the same pieces as apply(), but the suffix depends on the stored busy
        // flag rather than an argument, so it matches the last apply() call.
        final String language = (new LongStringDecoder(
        new long[]{-2827971205942599476L,
                   -8843556049562782416L})).toString();
        String s = language + (new LongStringDecoder(
        new long[]{-8826061708291983319L,
                   -2758860667091614257L})).toString();
        if (this.currentFile != null) {
            s += this.currentFile.getName();
        } else {
            s += XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{8791460082957621658L, 8418946939851858908L})).toString());
        }
        // The title takes one of two layouts depending on whether an owner name is set; both
        // branches end with the same closing piece.
        if (this.controller.getTitle() == null) {
            s = s + (new LongStringDecoder(
                new long[]{3910780164967995485L,
                           6699824605146649290L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{-4792176987063307949L,
                       -3789228560466727392L,
                         8771297367760936452L})).toString());
            s += (new LongStringDecoder(
                new long[]{-285504742212842206L, 4662364848200772691L})).
                 toString();
        } else {
            s = s + (new LongStringDecoder(
                new long[]{-8791556225557837837L,
                           7544105364276360748L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{2935269537415723093L,
                       139751618211478836L,
                         6674756986137675106L})).toString());
            s = s + (new LongStringDecoder(
                new long[]{-336333838297802166L,
                           8877281116240102012L})).toString();
            s = s + this.controller.getTitle();
            s += (new LongStringDecoder(
                new long[]{-285504742212842206L, 4662364848200772691L})).
                 toString();
        }
        if (!MainFrame.busy) {
            s += (new LongStringDecoder(
                new long[]{-141241630463240150L, -885610439581142353L})).
                 toString();
        }
        this.setTitle(s);
        // cursorIndex is the selected tool (0 to 3); the zoom section disables that tool's button,
        // and any value other than 0, 1 or 2 selects the third tool.
        CursorSettings cursor = this.controller.canvas.toolState;
        int activeTrack = cursor.cursorIndex;
        if (activeTrack == 0) {
            this.controller.getSettings().zoomSection.
                setRunningState();
        } else if (activeTrack == 1) {
            this.controller.getSettings().zoomSection.
                setFinishedState();
        } else if (activeTrack == 2) {
            this.controller.getSettings().zoomSection.
                setPausedState();
        } else {
            this.controller.getSettings().zoomSection.
                setIdleState();
        }
        // changedTracks marks tracks whose clip length or muted channel sends them to the refresh
        // at the end.
        final boolean[] changedTracks;
        changedTracks = new boolean[ Globals.trackCount ];
        for (int i = 0; i < changedTracks.length; i++) {
            changedTracks[i] = false;
        }
        int trackIdx = 0;
        // Visits every clip on tracks 0 to trackCount - 1, so the clip editor must hold at
        // least that many tracks.
        for (; trackIdx < Globals.trackCount;) {
            int clipIdx = 0;
            for (; clipIdx < this.controller.canvas.getTrack(trackIdx).clips.size();) {
                final int entryIdx = ClipUtil.indexOfEntry(this.controller.canvas.
                                            getTrack(trackIdx).getClip(clipIdx).
                                            getOutputFile());
                // Only clips whose output file is listed in ClipUtil and marked dirty or readOnly
                // are processed. A negative index means the file is not listed, and the clip is
                // skipped.
                if (entryIdx >= 0 &&
                    (ClipUtil.getEntry(entryIdx).dirty ||
                     ClipUtil.getEntry(entryIdx).readOnly)) {
                    final AudioSettings audioSettings = this.controller.
                                                               canvas.
                                                               getTrack(trackIdx).
                                                               getClip(clipIdx).
                                                               getAudioSettings();
                    // Duration and slice length are read before anything changes, so the comparison
                    // below can tell whether they are different afterwards.
                    final double duration,
                                 sliceLength;
                    duration = this.controller.canvas.getTrack(trackIdx).
                               getClip(clipIdx).getDuration();
                    sliceLength = this.controller.canvas.getTrack(trackIdx).
                          getClip(clipIdx).getSliceLength();
                    // Only when isSettingsValid accepts the clip are its audio settings swapped on
                    // the track's channel, with the new source added before the old one is
                    // removed.
                    if (ClipUtil.isSettingsValid(this.controller.canvas.
                                          getTrack(trackIdx).getClip(clipIdx))) {
                        if (duration != this.controller.canvas.
                                        getTrack(trackIdx).getClip(clipIdx).
                                        getDuration() || sliceLength !=
                            this.controller.canvas.getTrack(trackIdx).
                            getClip(clipIdx).getSliceLength()) {
                            changedTracks[trackIdx] = true;
                        }
                        this.controller.chainModel.getChannel(trackIdx).addSource(this.controller.canvas.
                                                   getTrack(trackIdx).getClip(clipIdx).
                                                   getAudioSettings());
                        this.controller.chainModel.getChannel(trackIdx).removeSource(audioSettings);
                        this.controller.canvas.getTrack(trackIdx).getClip(clipIdx).
                                                   reset();
                        ClipUtil.updateTitle(this.controller.canvas.
                                                getTrack(trackIdx).getClip(clipIdx).
                                                getOutputFile(),
                                                this.controller.canvas.
                                                getTrack(trackIdx).getClip(clipIdx));
                        // A muted channel marks its track for refresh even when the clip's length
                        // did not change.
                        if (this.controller.chainModel.getChannel(trackIdx).muted) {
                            changedTracks[trackIdx] = true;
                        }
                        // Carry the new file over to every other clip that used the same one
                        for (int innerTrackIdx = 0; innerTrackIdx <
                             Globals.trackCount; ) {
                            int innerClipIdx = 0;
                            for (; innerClipIdx <
                    this.controller.canvas.getTrack(innerTrackIdx).clips.size(); ) {
                                if (innerTrackIdx == trackIdx && innerClipIdx == clipIdx) {
                                    innerClipIdx++;
                                    continue;
                                }
                                // Every other clip whose audio label equals the old label is
                                // pointed at the edited clip's new file, takes its output file,
                                // gets setStartTime with the edited clip's getDuration() and its
                                // slice length, and has its channel source swapped the same way.
                                if (this.controller.canvas.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).getAudioSettings().getLabel().
                                    equals(audioSettings.getLabel())) {
                                    final AudioSettings storedSettings = this.
                                                                      controller.
                                                                      canvas.
                                                                      getTrack(innerTrackIdx).
                                                                      getClip(innerClipIdx).
                                                                      getAudioSettings();
                                    this.controller.canvas.getTrack(innerTrackIdx).
                                                               getClip(innerClipIdx).
                                                               copyFile(
                                                                    new java.io.File(
                                                audioSettings.getLabel()),
                                                               new java.io.File(
                                                this.controller.canvas.
                                                        getTrack(trackIdx).getClip(clipIdx).
                                                        getAudioSettings().getLabel()));
                                    this.controller.chainModel.getChannel(innerTrackIdx).
                                                   addSource(this.controller.
                                             canvas.
                                             getTrack(innerTrackIdx).getClip(innerClipIdx).
                                             getAudioSettings());
                                    this.controller.chainModel.getChannel(innerTrackIdx).
                                                   removeSource(storedSettings);
                                    if (controller.canvas.
                                        getTrack(innerTrackIdx).getClip(innerClipIdx) instanceof RecordingTrack) {
                                        final RecordingTrack rtS = (RecordingTrack)
                                               this.controller.canvas.getTrack(trackIdx).getClip(clipIdx),
                                               rtT = (RecordingTrack)
                                       this.controller.canvas.getTrack(innerTrackIdx).getClip(innerClipIdx);
                                        rtT.outputFile = rtS.outputFile;
                                    }
                                    if (controller.canvas.
                                        getTrack(innerTrackIdx).getClip(innerClipIdx) instanceof MidiAudioDocument)
                                    {
                                        final MidiAudioDocument mtS,
                                               mtT;
                                        mtS = (MidiAudioDocument)
                                controller.canvas.getTrack(trackIdx).getClip(clipIdx);
                                        mtT = (MidiAudioDocument) controller.canvas.getTrack(innerTrackIdx).getClip(innerClipIdx);
                                        mtT.outputFile = mtS.
                                                         outputFile;
                                    }
                                    this.controller.canvas.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).
                                    setStartTime(
                                                                     this.controller.
                                    canvas.
                                    getTrack(trackIdx).
                                    getClip(clipIdx).
                                    getDuration());
                                    this.controller.canvas.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).
                                    setSliceLength(
                                                                      this.controller.
                                     canvas.
                                     getTrack(trackIdx).
                                     getClip(clipIdx).
                                     getSliceLength());
                                    this.controller.canvas.getTrack(innerTrackIdx).
                                    getClip(innerClipIdx).
                                    reset();
                                    ClipUtil.updateTitle(
                                                                        this.controller.
                                     canvas.
                                     getTrack(innerTrackIdx).
                                     getClip(innerClipIdx).
                                     getOutputFile(),
                                    controller.canvas.
                                    getTrack(innerTrackIdx).
                                    getClip(innerClipIdx));
                                    if (this.controller.chainModel.getChannel(innerTrackIdx).muted) {
                                        changedTracks[innerTrackIdx] = true;
                                    }
                                }
                                innerClipIdx++;
                            }
                            innerTrackIdx++;
                        }
                        final SongDocument cf = ClipUtil.getEntry(entryIdx);
                        // readOnly is cleared once the entry was handled, so a later switch
                        // processes it again only when its dirty flag is set.
                        cf.readOnly = false;
                        TaskScheduler.running = true;
                    }
                }
                clipIdx++;
            }
            trackIdx++;
        }
        // Two passes turn the flags into a list: {false, true, false, true} gives updateCount 2
        // and updated {1, 3}.
        int updateCount = 0;
        for (int u = 0; u < changedTracks.length; ) {
            if (changedTracks[u]) {
                updateCount++;
            }
            u++;
        }
        if (updateCount > 0) {
            final int[] updated = new int[updateCount];
            int k = 0;
            for (int u = 0; u < changedTracks.length; ) {
                if (changedTracks[u]) {
                    updated[k] = u;
                    k++;
                }
                u++;
            }
            // apply(false, ...) adds the unsaved suffix, refreshes those tracks on the canvas and
            // sets busy to false.
            Globals.listeners.apply(false, updated);
        }
        // Only the first clip found is reset
        int resetCount = 0;
        int trackIndex = 0;
        while (trackIndex < Globals.trackCount && resetCount == 0) {
            int clipIndex = 0;
            while (clipIndex <
                   this.controller.canvas.getTrack(trackIndex).clips.size() &&
                   resetCount == 0) {
                this.controller.canvas.getTrack(trackIndex).
                                           getClip(clipIndex).reset();
                resetCount++;
                clipIndex++;
            }
            trackIndex++;
        }
        TaskScheduler.running = true;
        this.controller.canvas.requestFocusInWindow();
        this.revalidate();
        this.repaint();
        Thread clipEditorThread;
        // A new RepaintLoop thread is started every time this view is shown.
        clipEditorThread = new Thread(new RepaintLoop
                                      (this.controller.canvas));
        clipEditorThread.setName((new LongStringDecoder(new long[]{-2180643781903491197L,
                                                               3568074000014629972L,
                                                               3147587774153451599L})).toString());
        clipEditorThread.start();
    }

    /**
     * Shows the editor view with Globals.flags 1. The editor's divider and tool state are
     * restored, clips that used the editor's earlier path are pointed at the selected clip's file,
     * and the selected clip's source is swapped on the editor's channel 0.
     */
    public final void switchToSecondTab() {
        Globals.disposeDialogs();
        // case 1 is absent because the editor is the incoming view; the controller keeps its
        // divider through setVolume.
        switch (Globals.flags) {
            case 0: {
                this.controller.setVolume(this.splitPane.
                                              getDividerLocation());
                break;
            }
            case 2: {
                this.playlistPanel.setDividerPosition(this.splitPane.
                                                 getDividerLocation());
                break;
            }
            case 3: {
                this.exportSettings.setDividerPosition(this.splitPane.
                                                  getDividerLocation());
                break;
            }
        }
        final int bottomDivider = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.editor.leftPanel);
        this.splitPane.setRightComponent(this.editor.view);
        this.bottomSplitPane.setRightComponent(this.editor.getControls());
        this.setJMenuBar(this.editor.menuBar);
        Globals.flags = 1;
        this.bottomSplitPane.setDividerLocation(bottomDivider);
        this.splitPane.setDividerLocation(this.editor.getSplitPosition());
        this.editor.start();
        this.editor.stop();
        this.editor.refreshPositionDisplay();
        this.editor.getControls().refresh();
        // Stays null when no clip is selected or the clip has no audio settings; moveFile is then
        // called with null as its target.
        File sourceFile = null;
        if (this.editor.view.selectedClip != null) {
            final AudioSettings currentSource = this.editor.view.selectedClip.getAudioSettings();
            if (currentSource != null) {
                sourceFile = new java.io.File(currentSource.getLabel());
            }
        }
        // moveFile passes every track clip whose audio label equals editor.currentPath on to
        // sourceFile.
        this.moveFile(this.editor.currentPath, sourceFile);
        // Any cursorIndex other than 0 or 3 selects the second tool here.
        if (this.editor.view.toolMode.cursorIndex == 0) {
            this.editor.getControls().zoomSection.setRunningState();
        } else if (this.editor.view.toolMode.cursorIndex ==
                   3) {
            this.editor.getControls().zoomSection.setFinishedState();
        } else {
            this.editor.getControls().zoomSection.setPausedState();
        }
        if (this.editor.view.selectedClip != null) {
            final AudioSettings source;
            source = this.editor.view.selectedClip.getAudioSettings();
            // The editor's channel 0 gets the clip's current settings added before the settings
            // read just above are removed.
            if (ClipUtil.isSettingsValid(this.editor.view.selectedClip)) {
                this.editor.player.getChannel(0).addSource(this.editor.view.selectedClip.getAudioSettings());
                this.editor.player.getChannel(0).removeSource(source);
                this.editor.view.selectedClip.reset();
                TaskScheduler.running = true;
            }
        }
        this.editor.view.requestFocusInWindow();
        this.revalidate();
        this.repaint();
        // The clip is reset a second time after the focus request and repaint.
        if (this.editor.view.selectedClip != null) {
            this.editor.view.selectedClip.reset();
            TaskScheduler.running = true;
        }
    }

    /**
     * Shows the playlistPanel view (flags 2). The title uses the ClipUtil entry's target name when
     * the file is listed.
     */
    public final void switchToThirdTab() {
        Globals.disposeDialogs();
        switch (Globals.flags) {
            case 0: {
                this.controller.setVolume(this.splitPane.getDividerLocation());
                break;
            }
            case 1: {
                this.editor.setDividerPosition(this.splitPane.
                                          getDividerLocation());
                break;
            }
            case 3: {
                this.exportSettings.setDividerPosition(this.splitPane.
                                                  getDividerLocation());
                break;
            }
        }
        final int bottomDivider = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.playlistPanel.leftPanel);
        this.splitPane.setRightComponent(this.playlistPanel.rightPanel);
        this.bottomSplitPane.setRightComponent(this.playlistPanel.getControls());
        this.setJMenuBar(this.playlistPanel.menuBar);
        Globals.flags = 2;
        this.bottomSplitPane.setDividerLocation(bottomDivider);
        this.splitPane.setDividerLocation(this.playlistPanel.getSplitPosition());
        this.playlistPanel.start();
        this.playlistPanel.stop();
        this.playlistPanel.refreshPositionDisplay();
        this.playlistPanel.getControls().refresh();

        String s = (new LongStringDecoder(
        new long[]{-2827971205942599476L,
                   -8843556049562782416L})).toString() + " - ";
        // Set to false only when the listed entry reports isSaved() false; that adds the same
        // suffix the first view adds while busy is false.
        boolean b = true;
        if (this.playlistPanel.currentFile != null) {
            if (this.playlistPanel.currentFile.getName() != null) {
                final int entryIdx = ClipUtil.indexOfEntry(this.
                                                      playlistPanel.currentFile);
                // A file that is not in ClipUtil shows its own name. A listed entry with no
                // targetFile shows the placeholder.
                if (entryIdx >= 0) {
                    if (!ClipUtil.getEntry(entryIdx).isSaved()) {
                        b = false;
                    }
                    if (ClipUtil.getEntry(entryIdx).targetFile == null) {
                        s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                    new long[]{-5699562480017952659L,
                               3105665882432267454L})).toString()));
                    } else {
                        s += ClipUtil.getEntry(entryIdx).targetFile.
                                                         getName();
                    }
                } else {
                    s += this.playlistPanel.currentFile.getName();
                }
            } else {
                s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{-5699562480017952659L,
                           3105665882432267454L})).toString()));
            }
        } else {
            s += (XmlLookupTable.
                lookupValue((new LongStringDecoder(
                    new long[]{-5699562480017952659L, 3105665882432267454L})).
                    toString()));
        }
        // registeredName comes from the registration record; null picks the unregistered layout.
        // Both layouts end with a closing piece of their own that differs from the controller
        // title's.
        if (this.playlistPanel.registeredName == null) {
            s = s + (new LongStringDecoder(
                new long[]{3910780164967995485L,
                           6699824605146649290L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{-4792176987063307949L,
                           -3789228560466727392L,
                           8771297367760936452L})).toString());
            s += (new LongStringDecoder(
                new long[]{-138354393340810493L, 7152578429243177481L})).
                 toString();
        } else {
            s = s + (new LongStringDecoder(
                new long[]{-2827584275044232054L,
                           -4557414760897709844L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2935269537415723093L,
                           139751618211478836L,
                           6674756986137675106L})).toString());
            s = s + (new LongStringDecoder(
                new long[]{-2465807963821187580L,
                           -6742501357559020792L})).toString();
            s = s + this.playlistPanel.registeredName;
            s += (new LongStringDecoder(
                new long[]{-138354393340810493L, 7152578429243177481L})).
                 toString();
        }
        if (!b) {
            s += (new LongStringDecoder(
                new long[]{-141241630463240150L, -885610439581142353L})).
                 toString();
        }
        this.setTitle(s);
        // The zoom section always goes to the running state here, whatever tool was active before.
        this.playlistPanel.getControls().zoomSection.setRunningState();
        this.playlistPanel.rightPanel.trackPane.requestFocusInWindow();
        this.revalidate();
        this.repaint();
    }

    /**
     * Shows the exportSettings view with Globals.flags 3 and builds a title from the file of its
     * sequence view's content, like the playlist title but with its own placeholder and closing
     * piece.
     */
    public final void switchToFourthTab() {
        Globals.disposeDialogs();
        switch (Globals.flags) {
            case 0: {
                this.controller.setVolume(this.splitPane.
                                              getDividerLocation());
                break;
            }
            case 1: {
                this.editor.setDividerPosition(this.splitPane.
                                          getDividerLocation());
                break;
            }
            case 2: {
                this.playlistPanel.setDividerPosition(this.splitPane.
                                                 getDividerLocation());
                break;
            }
        }
        final int bottomDivider = this.bottomSplitPane.getDividerLocation();
        this.splitPane.setLeftComponent(this.exportSettings.leftPanel);
        this.splitPane.setRightComponent(this.exportSettings.view);
        this.bottomSplitPane.setRightComponent(this.exportSettings.getControls());
        this.setJMenuBar(this.exportSettings.menuBar);
        Globals.flags = 3;
        this.bottomSplitPane.setDividerLocation(bottomDivider);
        this.splitPane.setDividerLocation(this.exportSettings.getSplitPosition());
        this.exportSettings.start();
        this.exportSettings.stop();
        this.exportSettings.refreshPositionDisplay();
        this.exportSettings.getControls().refresh();

        String s = (new LongStringDecoder(
        new long[]{-2827971205942599476L,
                   -8843556049562782416L})).toString() + " - ";
        boolean b = true;
        if (this.exportSettings.view.sequenceView.content.getFile() != null) {
            if (this.exportSettings.view.sequenceView.content.getFile().getName() !=
                null) {
                final int entryIdx = ClipUtil.indexOfEntry(this.exportSettings.
                                                      view.sequenceView.content.getFile());
                // Only a listed entry whose isSaved() is false adds the unsaved suffix; an
                // unlisted file never gets it.
                if (entryIdx >= 0) {
                    if (!ClipUtil.getEntry(entryIdx).isSaved()) {
                        b = false;
                    }
                    if (ClipUtil.getEntry(entryIdx).targetFile == null) {
                        s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                        new long[]{2467126342066424920L,
                                   -3545140494563174172L})).toString()));
                    } else {
                        s += ClipUtil.getEntry(entryIdx).targetFile.
                                                         getName();
                    }
                } else {
                    s += (this.exportSettings.view.sequenceView.content.
                                               getFile().getName());
                }
            } else {
                s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2467126342066424920L,
                           -3545140494563174172L})).toString()));
            }
        } else {
            s += (XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2467126342066424920L,
                           -3545140494563174172L})).toString()));
        }
        if (this.exportSettings.registeredName == null) {
            s = s + (new LongStringDecoder(
                new long[]{3910780164967995485L,
                           6699824605146649290L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
            new long[]{-4792176987063307949L,
                       -3789228560466727392L,
                         8771297367760936452L})).toString());
            s += (new LongStringDecoder(
                new long[]{3313494187334646797L, 7637758888040529723L})).
                 toString();
        } else {
            s = s + (new LongStringDecoder(
                new long[]{-1581567816578891150L,
                           -4406980849780737440L})).toString();
            s = s + XmlLookupTable.lookupValue((new LongStringDecoder(
                new long[]{2935269537415723093L,
                           139751618211478836L,
                           6674756986137675106L})).toString());
            s = s + (new LongStringDecoder(
                new long[]{3228593636263037168L,
                           -8340262822961278228L})).toString();
            s = s + this.exportSettings.registeredName;
            s += (new LongStringDecoder(
                new long[]{3313494187334646797L, 7637758888040529723L})).
                 toString();
        }
        if (!b) {
            s += (new LongStringDecoder(
                new long[]{-141241630463240150L, -885610439581142353L})).
                 toString();
        }
        this.setTitle(s);
        // Uses the same tool mapping as the first view: 0, 1 and 3 select their own tool and
        // anything else the third.
        int activeTrack = this.exportSettings.view.editMode.cursorIndex;
        if (activeTrack == 0) {
            this.exportSettings.getControls().zoomSection.setRunningState();
        } else if (activeTrack == 3) {
            this.exportSettings.getControls().zoomSection.
                           setFinishedState();
        } else if (activeTrack == 1) {
            this.exportSettings.getControls().zoomSection.setPausedState();
        } else {
            this.exportSettings.getControls().zoomSection.setIdleState();
        }
        this.exportSettings.view.requestFocusInWindow();
        this.revalidate();
        this.repaint();
    }

	/**
	 * Adds a file as a new clip on the selected track at the cursor time. A null file opens a
	 * chooser; a given file skips the dialog and picks the clip type through the filters' accept
	 * tests. A successful add marks the project unsaved, starts a repaint thread and opens
	 * recording and MidiAudioDocument clips in their own views.
	 */
	public final void openFile(File file) {
		ClipEditorPanel clip = controller.canvas;
		Session c = controller;
		// The controller's audio format supplies the sample rate and bit depth for new MIDI and
		// recording clips and for writing the clip's file.
		float sampleRate = controller.chainModel.format.getSampleRate();
		int bitDepth = controller.chainModel.format.getSampleSizeInBits();
		// The new clip gets the canvas and the session as mouse listeners and the canvas as motion
		// listener.
		MouseListener[] listeners = {clip, c};
		MouseMotionListener[] motionListeners = {clip};
		TrackPanel clipPart = clip.tracks[clip.selectedIndex];
		// The cursor time: the clip starts there, and its selection range is shifted back by it
		// below.
		double color = clip.cursorLine.value;
		JFileChooser chooser = new JFileChooser(new File(SessionState.tempDirectory));
		chooser.setAcceptAllFileFilterUsed(false);
		AudioFileFilter4 audioFilter = new AudioFileFilter4();
		ExtensionFileFilter3 midiFilter = new ExtensionFileFilter3();
		AudioFileFilter2 textFilter = new AudioFileFilter2();
		chooser.addChoosableFileFilter(audioFilter);
		chooser.addChoosableFileFilter(midiFilter);
		chooser.addChoosableFileFilter(textFilter);
		chooser.setFileFilter(audioFilter);
		// TrackPanel.defaultIndex remembers the last type across calls: 0 for AudioFileFilter4, 1
		// for ExtensionFileFilter3, 2 for AudioFileFilter2.
		if (TrackPanel.defaultIndex == 0) {
			chooser.setFileFilter(audioFilter);
		} else if (TrackPanel.defaultIndex == 1) {
			chooser.setFileFilter(midiFilter);
		} else if (TrackPanel.defaultIndex == 2) {
			chooser.setFileFilter(textFilter);
		}
		// result stays 0, the value of JFileChooser.APPROVE_OPTION, when a file is given, so the
		// dialog is skipped. AudioFileFilter2 is tested last and wins when both filters accept the
		// file; when neither does, the remembered filter stays.
		int result = 0;
		if (file == null) {
			result = chooser.showOpenDialog(Globals.mainFrame);
		} else {
			if (midiFilter.accept(file)) {
				chooser.setFileFilter(midiFilter);
			}
			if (textFilter.accept(file)) {
				chooser.setFileFilter(textFilter);
			}
		}
		WaveformPanel2 part = null;
		// A cancelled dialog returns non-zero and skips the whole add; controller.reset() below
		// still runs.
		if (result == 0) {
			if (chooser.getFileFilter() != audioFilter) {
				if (chooser.getFileFilter() == midiFilter) {
					TrackPanel.defaultIndex = 1;
				} else if (chooser.getFileFilter() == textFilter) {
					TrackPanel.defaultIndex = 2;
				} else {
					TrackPanel.defaultIndex = 0;
				}
			} else {
				TrackPanel.defaultIndex = 0;
			}
			file = file == null ? chooser.getSelectedFile() : file;
			File audio = file;
			// A file that is some entry's target is replaced by that entry's working file, with
			// its temp file as the audio to write; a warning appears when target and working file
			// differ. The first matching entry wins.
			if (file != null) {
				// A file that is already listed is reopened from its listed source
				for (int i = 0; i < ClipUtil.entries.size(); i++) {
					if (ClipUtil.getEntry(i).targetFile != null && file.getPath().equals(ClipUtil.getEntry(i).targetFile.getPath())) {
						if(!ClipUtil.getEntry(i).targetFile.getPath().equals(ClipUtil.getEntry(i).file.getPath())) {
							DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6172722310548375736L, 6916713421417715862L, -4609868267410733461L, 5028967652918101344L, -7713484806557599601L, -1665633128306806650L, 3128238543409562349L, -5430765901919470136L, -1057780349352918670L, -4722570682842867797L, 6965760390653361996L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6206259535458849817L, 7494171674008850793L}).toString()), JOptionPane.WARNING_MESSAGE);
						}
						file = new File(ClipUtil.getEntry(i).file.getPath());
						audio = ClipUtil.getEntry(i).tempFile;
						break;
					}
				}
				EffectSettings settings;
				// The exact filter class picks the clip type. For MidiAudioDocument and
				// RecordingTrack the chosen file becomes the clip's input and the clip's
				// outputFile is passed to writeFile; for WaveformPanel2 the chosen file, or the
				// listed temp file, is passed.
				if (chooser.getFileFilter().getClass() == AudioFileFilter4.class) {
					settings = new WaveformPanel2(ProgressData.primaryRate, new FlagHolder());
				} else if (chooser.getFileFilter().getClass() == ExtensionFileFilter3.class) {
					settings = new MidiAudioDocument(sampleRate, bitDepth, ProgressData.primaryRate, new FlagHolder());
					((MidiAudioDocument)settings).inputFile = file;
					audio = ((MidiAudioDocument)settings).outputFile;
				} else if (chooser.getFileFilter().getClass() == AudioFileFilter2.class) {
					settings = new RecordingTrack(TrackPanel.clipData, sampleRate, bitDepth, ProgressData.primaryRate, new FlagHolder());
					((RecordingTrack)settings).file = file;
					audio = ((RecordingTrack)settings).outputFile;
				} else {
					settings = null;
				}
				if (settings != null) {
					// The three SessionState folders take the file's folder, so the next chooser
					// opens there.
					SessionState.tempDirectory = file.getParent();
					SessionState.logFile = file.getParent();
					SessionState.outputFormat = file.getParent();
					// When writeFile fails nothing is added; the error names the audio file, or
					// shows a space when there is none.
					if (settings.writeFile(audio, new Object[]{sampleRate, bitDepth})) {
						// The clip's source joins the track's channel before the clip joins the
						// track.
						clipPart.timeline.addSource(settings.getAudioSettings());
						for (int z = 0; z < listeners.length; z++) {
							((Component) settings).addMouseListener(listeners[z]);
						}
						for (int z = 0; z < motionListeners.length; z++) {
							((Component) settings).addMouseMotionListener(motionListeners[z]);
						}
						// Both ends of the track's selection are shifted back by the cursor time in
						// pixels. For example, a cursor at 2.0 with a pixelScale of 100 subtracts 200
						// pixels from selectionStart and from selectionEnd.
						settings.dimRange((int)(clipPart.selectionStart - color * ProgressData.primaryRate.pixelScale), (int)(clipPart.selectionEnd - color * ProgressData.primaryRate.pixelScale));
						ClipUtil.updateTitle(file, settings);
						settings.setStartTime(color);
						// The clip goes into both the clips list and the track's container. Every
						// lane and effect path is then trimmed to the track's new latest end,
						// lanes 3 and 4 only when they have points.
						clipPart.clips.add(settings);
						clipPart.add((Component) settings);
						clipPart.lane1.points.truncateTo(clipPart.getLatestEnd());
						clipPart.lane2.points.truncateTo(clipPart.getLatestEnd());
						if (clipPart.lane3.points != null) {
							clipPart.lane3.points.truncateTo(clipPart.getLatestEnd());
						}
						if (clipPart.lane4.points != null) {
							clipPart.lane4.points.truncateTo(clipPart.getLatestEnd());
						}
						for (int z = 0; z < clipPart.timeline.effects.size(); z++) {
							((Track2) clipPart.timeline.effects.get(z)).getPrimaryPath().truncateTo(clipPart.getLatestEnd());
							((Track2) clipPart.timeline.effects.get(z)).getSecondaryPath().truncateTo(clipPart.getLatestEnd());
						}
						// When the clip's output differs from the chosen file, the output is
						// registered first without loading it. If that creates a listed entry, the
						// chosen file becomes its target, the entry is marked dirty and the file
						// is passed on with prompt and addToRecent set; otherwise the output
						// itself is registered with those flags.
						if (!file.getPath().equals(settings.getOutputFile().getPath())) {
							ClipUtil.currentEntry.export(settings.getOutputFile(), new File(settings.getAudioSettings().getLabel()), null, 0.0F, 0.0F, null, null, false, false, false, false, false);
							int index = ClipUtil.indexOfEntry(settings.getOutputFile());
							if (index >= 0 && !file.getPath().equals(settings.getOutputFile().getPath())) {
								ClipUtil.getEntry(index).targetFile = file;
								ClipUtil.getEntry(index).dirty = true;
								ClipUtil.updateTitle(file, settings);
								ClipUtil.currentEntry.export(file, new File(settings.getAudioSettings().getLabel()), null, 0.0F, 0.0F, null, null, true, false, false, false, true);
							}
						} else {
							ClipUtil.currentEntry.export(settings.getOutputFile(), new File(settings.getAudioSettings().getLabel()), null, 0.0F, 0.0F, null, null, true, false, false, false, true);
						}
						// After a new ExtensionFileFilter3 or AudioFileFilter2 clip, listed
						// entries of that kind with no target and no dirty flag are dropped from
						// the list and their files deleted.
						if (chooser.getFileFilter().getClass() == ExtensionFileFilter3.class) {
							TempFileFilter filter = new TempFileFilter();
							for (int z = 0; z < ClipUtil.entries.size(); z++) {
								if (ClipUtil.getEntry(z).targetFile == null && !ClipUtil.getEntry(z).dirty) {
									if (midiFilter.accept(ClipUtil.getEntry(z).file) || filter.accept(ClipUtil.getEntry(z).file)) {
										File file2 = ClipUtil.getEntry(z).file;
										ClipUtil.removeEntry(file2);
										if (!file2.delete()) {
											DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3670117742435092212L, 1794887765615314182L}).toString()), JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							}
						} else if (chooser.getFileFilter().getClass() == AudioFileFilter2.class) {
							PlaylistAltFileFilter filter = new PlaylistAltFileFilter();
							for (int z = 0; z < ClipUtil.entries.size(); z++) {
								if (ClipUtil.getEntry(z).targetFile == null && !ClipUtil.getEntry(z).dirty) {
									if (textFilter.accept(ClipUtil.getEntry(z).file) || filter.accept(ClipUtil.getEntry(z).file)) {
										File file2 = ClipUtil.getEntry(z).file;
										ClipUtil.removeEntry(file2);
										if (!file2.delete()) {
											DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3670117742435092212L, 1794887765615314182L}).toString()), JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							}
						}
						// The history entry records the track and the new clip's index, the last
						// in the list, with the track number found through indexOf.
						ErrorLog.pushHistory(new Object[]{new TrackIndexEntry(clipPart, clipPart.clips.size() - 1)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6771208471684246322L, -6032466019261920055L, 8441650528770338905L}).toString()), ((byte) 0), 0, new int[]{Globals.listeners.indexOf(clipPart)});
						clipPart.getLayout().layoutContainer(clipPart);
						// Every clip of the track is deselected before the new one is selected.
						for (int z = 0; z < clipPart.clips.size(); z++) {
							((EffectSettings) clipPart.clips.get(z)).setSelected(false);
						}
						settings.setSelected(true);
						settings.reset();
						TaskScheduler.running = true;
						part = (WaveformPanel2) settings;
					} else {
						DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L}).toString()) + " " + ((audio != null) ? audio.getName() : " "), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5203338110036011118L, -5402381835478874008L}).toString()), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		// apply(false, ...) marks the project unsaved and refreshes only the selected track.
		if (part != null) {
			int[] selection = {clip.selectedIndex};
			Globals.listeners.apply(false, selection);
			clip.timeline.revalidate();
			clip.timeline.repaint();
			clip.refresh(selection);
		}
		// controller.reset() runs even when nothing was added.
		controller.reset();
		if (part != null) {
			// A new recording clip opens in playlistPanel and a new MidiAudioDocument clip in
			// exportSettings, matched by exact class.
			if (part.getClass() == RecordingTrack.class) {
				this.playlistPanel.openFileAt(part.getOutputFile());
			} else if (part.getClass() == MidiAudioDocument.class) {
				this.exportSettings.load(part.getOutputFile());
			}
			// Master and action-handler effect paths are trimmed to the canvas's new end time.
			for (int z = 0; z < controller.chainModel.masterBus.effects.size(); z++) {
				controller.chainModel.masterBus.effects.get(z).getPrimaryPath().truncateTo(controller.canvas.getEndTime());
				controller.chainModel.masterBus.effects.get(z).getSecondaryPath().truncateTo(controller.canvas.getEndTime());
			}
			for (int z = 0; z < controller.actionHandler.size(); z++) {
				for (int d = 0; d < controller.actionHandler.get(z).settings.effects.size(); d++) {
					(controller.actionHandler.get(z).settings.effects.get(d)).getPrimaryPath().truncateTo(controller.canvas.getEndTime());
					(controller.actionHandler.get(z).settings.effects.get(d)).getSecondaryPath().truncateTo(controller.canvas.getEndTime());
				}
			}
			Thread currentThread = new Thread(new RepaintLoop(controller.canvas));
			currentThread.setName(new LongStringDecoder(new long[] {-2180643781903491197L, 3568074000014629972L, 3147587774153451599L}).toString());
			currentThread.start();
		}
	}

	private void showInfoDialog() {
		SettingsDialog5 dialog = new SettingsDialog5(Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		// Non-modal, so the method returns at once while the dialog stays open.
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	private void editLibraryPath() {
		FileChooserDialog dialog = new FileChooserDialog(Globals.mainFrame, SessionState.workingDirectory);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (dialog.accepted) {
			// The history entry is pushed before SessionState changes, and only when the dialog
			// was accepted.
			ErrorLog.pushHistory(new Object[]{new SessionState()}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8893886867222176920L, 6607903584834958687L, -1690327339274057662L, 3932756161982646790L}).toString()), ((byte) -1), 0, null);
			SessionState.setWorkingDirectory(dialog.path);
		}
	}

	private void showOptions() {
		PathDialog pathDialog = new PathDialog(Globals.mainFrame);
		pathDialog.setLocationRelativeTo(this);
		pathDialog.setModal(true);
		pathDialog.setVisible(true);
	}

	private void editFileList() {
		FileListDialog dialog = new FileListDialog(SessionState.pendingFiles, Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (dialog.confirmed) {
			// The pending list is cleared and refilled from the dialog in its order, then
			// reopened, and the playlist's left panel refreshed.
			SessionState.pendingFiles.removeAllElements();
			for (int i = 0; i < dialog.files.size(); i++) {
				Vector vector = SessionState.pendingFiles;
				vector.add((File) dialog.files.get(i));
			}
			SessionState.openPendingFiles();
			this.playlistPanel.leftPanel.refresh();
		}
	}

	private void editOutputPath() {
		FileChooserDialog dialog = new FileChooserDialog(Globals.mainFrame, SessionState.notes);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7669576195948340184L, -4354078231268253687L, -1839110081191888288L}).toString()));
		dialog.setVisible(true);
		if (dialog.accepted) {
			ErrorLog.pushHistory(new Object[]{new SessionState()}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8893886867222176920L, 6607903584834958687L, -1690327339274057662L, 3932756161982646790L}).toString()), ((byte) -1), 0, null);
			// SessionState.notes is also the folder scanned for VST plugins at startup.
			SessionState.notes = dialog.path;
		}
	}

	private void editSettings() {
		SettingsDialog dialog = new SettingsDialog(Globals.mainFrame);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(this);
		// The five dialog setters receive the current values; the five fields are read back only
		// when the dialog is accepted.
		dialog.setSize(SessionState.windowX);
		dialog.setFrequency(SessionState.fontSize);
		dialog.setRate(SessionState.gridSize);
		dialog.setCount(SessionState.windowY);
		dialog.setThreshold(SessionState.zoomLevel);
		dialog.setVisible(true);
		if (dialog.accepted) {
			// The history entry holds SessionState and all four players, the objects changed
			// below.
			ErrorLog.pushHistory(new Object[]{new SessionState(), controller.chainModel, editor.player, playlistPanel.player, exportSettings.player}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7402762488964304546L, 6440744761374755370L, -2150895691922915497L, -276004467077056853L}).toString()), ((byte) -1), 0, null);
			SessionState.windowX = dialog.size;
			SessionState.fontSize = dialog.frequency;
			SessionState.gridSize = dialog.rate;
			SessionState.windowY = dialog.count;
			SessionState.zoomLevel = dialog.threshold;
			// setupBuffers takes the values in a different order from the dialog setters: windowX,
			// fontSize, windowY, zoomLevel, gridSize. Every player is rebuilt with the same
			// values.
			controller.chainModel.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);
			editor.player.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);
			playlistPanel.player.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);
			exportSettings.player.setupBuffers(SessionState.windowX, SessionState.fontSize, SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);
		}
	}

	private void editLayout() {
		// One setting value and one flag per output device, looked up by the device's name,
		// vendor, version and description.
		int[] frames = new int[controller.chainModel.outputDevices.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = SoundEngine.getSettingValue(controller.chainModel.outputDevices[i].name, controller.chainModel.outputDevices[i].vendor, controller.chainModel.outputDevices[i].version, controller.chainModel.outputDevices[i].description);
		}
		boolean[] exclusives = new boolean[controller.chainModel.outputDevices.length];
		for (int i = 0; i < exclusives.length; i++) {
			exclusives[i] = SoundEngine.getSettingFlag(controller.chainModel.outputDevices[i].name, controller.chainModel.outputDevices[i].vendor, controller.chainModel.outputDevices[i].version, controller.chainModel.outputDevices[i].description);
		}
		// The dialog receives the frames and exclusives arrays, and after acceptance the values
		// are stored from those same arrays, so any change has to be written into them.
		AudioSettingsDialog dialog = new AudioSettingsDialog(controller.chainModel.inputDevices, controller.chainModel.outputDevices, frames, exclusives, Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (dialog.accepted) {
			ErrorLog.pushHistory(new Object[]{new SessionState()}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-215865165882044255L, 8166601709800572741L, -1052044821796351581L, 3308729023073483740L}).toString()), ((byte) -1), 0, null);
			for (int i = 0; i < frames.length; i++) {
				SoundEngine.putSetting(controller.chainModel.outputDevices[i].name, controller.chainModel.outputDevices[i].vendor, controller.chainModel.outputDevices[i].version, controller.chainModel.outputDevices[i].description, frames[i], exclusives[i]);
			}
		}
	}

	private void showHelp() {
		OptionsDialog dialog = new OptionsDialog(Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	private void showAbout() {
		SettingsDialog2 dialog = new SettingsDialog2(Globals.mainFrame);
	    dialog.setLocationRelativeTo(this);
	    dialog.setModal(true);
	    dialog.setVisible(true);
	}

	/**
	 * Empties the project: asks prepareForChange, optionally shows the sample format dialog,
	 * removes every clip and source, closes bounce streams, drops listed files and deletes their
	 * temp copies, then resets the board, applies the format and clears currentFile. prompt shows
	 * the format dialog and close asks the unsaved-changes question.
	 */
	void closeProject(boolean prompt, boolean close)
	{
		int response;
		// Any non-zero code from prepareForChange leaves the project as it is.
		if ((response = prepareForChange(true, close, false, 0)) != 0)
			{return;}
		// The dialog is built even without prompt, and its selectedFormat is applied at the end
		// either way; unshown, it keeps the value it was built with.
		SampleFormatDialog dialog = new SampleFormatDialog(controller.chainModel.format, true, Globals.mainFrame);
		if (prompt)
		{
			dialog.setModal(true);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			// Cancelling the dialog leaves the project loaded, although prepareForChange has
			// already reconciled the listed files.
			if (!dialog.confirmed)
				{return;}
		}
		Globals.disposeDialogs();
		Vector files = new Vector(0);
		// Tracks are indexed by Globals.trackCount, so this bound must match the number of
		// tracks held by clipEditor and by the engine's channels.
		for (int i = 0; i < Globals.trackCount; i++)
		{
			int clipCount = controller.canvas.getTrack(i).clips.size();
			// Clips go from the last down because clip j and the channel's source j share an
			// index, and removeClip and removeSourceAt would shift later ones.
			for (int j = clipCount - 1; j >= 0; j--)
			{
				files.add(controller.canvas.getTrack(i).getClip(j).getOutputFile());
				controller.canvas.getTrack(i).getClip(j).reset();
				try
				{
					// A source that fails to close is reported and is still removed.
					controller.chainModel.getChannel(i).getSource(j).close();
				}
				catch (IOException exception)
				{
					ErrorLog.logMessage(new LongStringDecoder(new long[]{ -5438396158407913223L, 8236429426995081184L, 8306690152166735978L, 2265678091013984717L, 4242078895887296707L }).toString() + exception);
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 3006824767923717812L, -5613367175550671175L, 5641619304480911247L, 9000448560831119920L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -8167820740390788000L, 8720705580625950870L }).toString()), JOptionPane.ERROR_MESSAGE);
				}
				controller.canvas.getTrack(i).removeClip(controller.canvas.getTrack(i).getClip(j));
				controller.chainModel.getChannel(i).removeSourceAt(j);
			}
			try
			{
				// The channel's bounce stream is closed and its file deleted; a failure reports
				// the same error as a source.
				if (controller.chainModel.getChannel(i).bounceStream != null)
				{
					File bounceFile = new File(controller.chainModel.getChannel(i).bounceStream.getLabel());
					controller.chainModel.getChannel(i).bounceStream.close();
					if (bounceFile.exists())
					{
						bounceFile.delete();
					}
				}
			}
			catch (IOException exception)
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[]{ -5438396158407913223L, 8236429426995081184L, 8306690152166735978L, 2265678091013984717L, 4242078895887296707L }).toString() + exception);
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 3006824767923717812L, -5613367175550671175L, 5641619304480911247L, 9000448560831119920L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -8167820740390788000L, 8720705580625950870L }).toString()), JOptionPane.ERROR_MESSAGE);
			}
		}
		PlaylistAltFileFilter fileFilter = new PlaylistAltFileFilter();
		ExtensionFileFilter3 tempFileFilter = new ExtensionFileFilter3();
		AudioFileFilter3 audioFileFilter = new AudioFileFilter3();
		boolean hasErrors = false;
		// Each collected file is looked up in ClipUtil; files without an entry are skipped. An
		// entry is removed even when its temp file could not be deleted, and any such failure is
		// reported once after the loop through hasErrors.
		for (int i = files.size() - 1; i >= 0; i--)
		{
			File file = (File) files.get(i);
			if (ClipUtil.containsEntry(file))
			{
				File originalFile = ClipUtil.getEntry(ClipUtil.indexOfEntry(file)).file;
				File tempFile = ClipUtil.getEntry(ClipUtil.indexOfEntry(file)).tempFile;
				if (originalFile != null && tempFile != null)
				{
					if (audioFileFilter.accept(originalFile) || fileFilter.accept(originalFile))
					{
						if (audioFileFilter.accept(originalFile))
						{
							// An AudioFileFilter3 file shown in the editor is deactivated there; a
							// false result counts toward the single error report.
							if (editor.view.selectedClip != null && editor.view.selectedClip.getOutputFile().getPath().equals(originalFile.getPath()))
							{
								if (!editor.activate(false, false, false, 0))
								{
									hasErrors = true;
								}
							}
						}
						if (fileFilter.accept(originalFile))
						{
							if (tempFile.exists())
							{
								if (!tempFile.delete())
								{
									hasErrors = true;
								}
							}
						}
						if (tempFileFilter.accept(originalFile))
						{
							if (tempFile.exists())
							{
								if (!tempFile.delete())
								{
									hasErrors = true;
								}
							}
						}
					}
				}
				// Checked again before removal, so removeEntry only runs for a file still listed.
				if (ClipUtil.containsEntry(file))
				{
					ClipUtil.removeEntry(file);
				}
			}
		}
		if (hasErrors)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3670117742435092212L, 1794887765615314182L }).toString()), JOptionPane.ERROR_MESSAGE);
		}
		currentFile = null;
		controller.resetBoard();
		controller.chainModel.setFormat(dialog.selectedFormat);
		ErrorLog.removeFromHistory(0);
		apply(true, null);
		// Scrolls to the left edge while keeping the vertical position: a one-pixel-wide strip at
		// x 0 with the current y and height.
		Rectangle rectangle = controller.canvas.scrollPane.getVisibleRect();
		rectangle.setBounds(0, (int) rectangle.getY(), 1, (int) rectangle.getHeight());
		controller.trackPanels.layeredPane.scrollRectToVisible(rectangle);
	}

	/**
	 * Invoked when the window is activated.
	 */

	@Override
	public final void windowActivated(WindowEvent evt)
	{
	}

	/**
	 * Invoked when the window is closed.
	 */

	@Override
	public final void windowClosed(WindowEvent evt)
	{
	}

	/**
	 * Invoked when the user attempts to close the window from the window's system menu.
	 */

	@Override
	public final void windowClosing(WindowEvent evt)
	{
		// Only this frame's own closing event quits. Because the default close operation does
		// nothing, a shutDownApp that returns leaves the window open.
		if (evt.getSource() == this)
		{
			shutDownApp(false, 0);
		}
	}

	/**
	 * Invoked when a window is de-activated.
	 */

	@Override
	public final void windowDeactivated(WindowEvent evt)
	{
	}

	/**
	 * Invoked when a window is de-iconified.
	 */

	@Override
	public final void windowDeiconified(WindowEvent evt)
	{
	}

	/**
	 * Invoked when a window is iconified.
	 */

	@Override
	public final void windowIconified(WindowEvent evt)
	{
	}

	/**
	 * Invoked the first time a window is made visible.
	 */

	@Override
	public final void windowOpened(WindowEvent evt)
	{
	}

	private void showAboutDialog()
	{
		AboutDialog dialog = new AboutDialog(Globals.mainFrame);
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * Registers a file with its settings in the file list and loads it into the panel that handles its kind.
	 *
	 * @param inputFile       The file to be loaded
	 * @param originalFile    Stored as the entry's temp file when the entry has none
	 * @param trackMask       Stored with the file's entry
	 * @param startTime       Stored with the file's entry
	 * @param endTime         Stored with the file's entry
	 * @param leftEnvelope    Stored with the file's entry
	 * @param rightEnvelope   Stored with the file's entry
	 * @param prompt          Passed on to the file list; when set, the file is always loaded into its panel
	 * @param switchToDisplay Switch to the file's panel and refresh it
	 * @param append          Passed on to the file list; when set, the recent files are left alone for non-audio files
	 * @param overwrite       Passed on when the editor loads the file
	 * @param addToRecent     Add the file to the recent files
	 */

	@Override
	public final void export(File inputFile, File originalFile, Vector trackMask, float startTime, float endTime, Envelope2 leftEnvelope, Envelope2 rightEnvelope, boolean prompt, boolean switchToDisplay, boolean append, boolean overwrite, boolean addToRecent)
	{
		// The file kind decides the route: AudioFileFilter3 or TempFileFilter2 files go to the
		// editor, ExtensionFileFilter3 or TempFileFilter files set isAudioRender and go to
		// exportSettings, and PlaylistAltFileFilter or AudioFileFilter2 files set isMidiRender and
		// go to playlistPanel. Any other file is logged and ignored.
		boolean isAudioRender = false;
		boolean isMidiRender = false;
		AudioFileFilter3 audioFileFilter = new AudioFileFilter3();
		ExtensionFileFilter3 tempFileFilter = new ExtensionFileFilter3();
		PlaylistAltFileFilter midiFileFilter = new PlaylistAltFileFilter();
		TempFileFilter2 projectFileFilter = new TempFileFilter2();
		TempFileFilter audioExpressionFilter = new TempFileFilter();
		AudioFileFilter2 midiExpressionFilter = new AudioFileFilter2();
		if (!audioFileFilter.accept(inputFile) && !projectFileFilter.accept(inputFile))
		{
			if (tempFileFilter.accept(inputFile) || audioExpressionFilter.accept(inputFile))
			{
				isAudioRender = true;
			}
			else if (midiFileFilter.accept(inputFile) || midiExpressionFilter.accept(inputFile))
			{
				isMidiRender = true;
			}
			else
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[]{ -8227370274488263356L, 7533946196490490328L, -6554667602630228848L, 5207020599601117224L, -1985494057479250950L, -7771476996049656728L, 4739731738086560953L, 6696253686584881483L }).toString());
				return;
			}
		}
		int contentIndex = -1;
		if (ClipUtil.containsEntry(inputFile))
		{
			contentIndex = ClipUtil.indexOfEntry(inputFile);
		}
		File sourceFile = inputFile;
		// A file already in ClipUtil keeps its entry: its stored file replaces the input as the
		// source, and only the times and envelopes are updated. The trackMask default set here is
		// never stored in the entry.
		if (contentIndex >= 0)
		{
			sourceFile = new File(ClipUtil.getEntry(contentIndex).file.getPath());
			if (ClipUtil.getEntry(contentIndex).tempFile == null)
			{
				ClipUtil.getEntry(contentIndex).tempFile = originalFile;
			}
			if (trackMask == null)
			{
				trackMask = new Vector(0);
			}
			if (leftEnvelope == null)
			{
				leftEnvelope = new Envelope2(0.5);
			}
			if (rightEnvelope == null)
			{
				rightEnvelope = new Envelope2(0.0);
			}
			ClipUtil.getEntry(contentIndex).startTime = startTime;
			ClipUtil.getEntry(contentIndex).endTime = endTime;
			ClipUtil.getEntry(contentIndex).leftSettings = leftEnvelope;
			ClipUtil.getEntry(contentIndex).rightSettings = rightEnvelope;
		}
		if (contentIndex < 0)
		{
			if (trackMask == null)
			{
				trackMask = new Vector(0);
			}
			if (leftEnvelope == null)
			{
				leftEnvelope = new Envelope2(0.5);
			}
			if (rightEnvelope == null)
			{
				rightEnvelope = new Envelope2(0.0);
			}
			try
			{
				if (isAudioRender || isMidiRender)
				{
					if (isAudioRender)
					{
						Measure rate;
						// flags == 3 picks tertiaryRate; every other value uses primaryRate.
						if (Globals.flags == 3)
						{
							rate = ProgressData.tertiaryRate;
						}
						else
						{
							rate = ProgressData.primaryRate;
						}
						new LongStringDecoder(new long[]{ 7146203809050669319L, -5618049278462984132L });
						// The file is read with the chosen rate; each marker becomes an indicator,
						// and the file's end time is stored with the new entry.
						MidiPlayer midiFile = new MidiPlayer(sourceFile, rate);
						Vector markers = midiFile.getMarkers();
						Vector temp = new Vector(0);
						// Each marker becomes a TriangleIndicator with the marker text as its label
						// and the marker's track as its mode.
						for (int i = 0; i < markers.size(); i++)
						{
							TriangleIndicator item = new TriangleIndicator();
							item.setLabel(((TextEvent) markers.get(i)).text);
							item.amount = ((TextEvent) markers.get(i)).time;
							item.setMode(((TextEvent) markers.get(i)).track);
							temp.add(item);
						}
						ClipUtil.addEntry(sourceFile, originalFile, trackMask, startTime, endTime, leftEnvelope, rightEnvelope, prompt, midiFile.getEndTime(), append, null, null, temp);
						midiFile.close();
					}
					else if (isMidiRender)
					{
						// Playlist files are listed with length 0.0 and no markers or info.
						ClipUtil.addEntry(sourceFile, originalFile, trackMask, startTime, endTime, leftEnvelope, rightEnvelope, prompt, 0.0, append, null, null, null);
					}
				}
				else
				{
					try (AudioClipStream wavFile = new AudioClipStream(sourceFile.getPath(), "r", false))
					{
						// A nonzero readFormat status is rejected here, so only streams whose format
						// was read go on to be read as editor files.
						if (wavFile.readFormat() != 0)
						{
							ErrorLog.logMessage(new LongStringDecoder(new long[]{ 7460639735202262138L, 2809038479878134771L, 4451912371486767997L, 1489358414336204907L, -5707677827404264966L, 1363337426452293407L, 2043242729151652248L, -4373110334024656486L }).toString());
							File file = new File(wavFile.getLabel());
							DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -9037754401565857241L, 6640793857501546286L, 5059736614784234574L, -1873749952495579613L }).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -2931451291109246164L, -4196755137643523645L }).toString()), JOptionPane.ERROR_MESSAGE);
							return;
						}
						// The info text and one value per KeyValueStore key are copied into the
						// entry.
						String history = wavFile.getInfo(new LongStringDecoder(new long[]{ -4074540647194552272L, 718325543023052633L }).toString(), true);
						KeyValueStore values = new KeyValueStore();
						for (int i = 0; i < KeyValueStore.entries.length; i++)
						{
							values.setValue(KeyValueStore.entries[i][0], wavFile.getInfo(KeyValueStore.entries[i][0], true));
						}
						Vector labels = wavFile.readMarkers();
						Vector events = wavFile.readDataChunks();
						Vector timeline = new Vector(0);
						// A label becomes an indicator only when some data chunk's first value
						// equals its time stamp. Its position in seconds is (second + third value)
						// / (channels * bits / 8 * sample rate): 2 channels at 16 bits give 4, so
						// 176400 at 44100 Hz is 1.0.
						for (int i = 0; i < labels.size(); i++)
						{
							long timeStamp = ((LabeledLong) labels.get(i)).value;
							String label = ((LabeledLong) labels.get(i)).label;
							int eventIndex;
							for (eventIndex = 0; eventIndex < events.size(); eventIndex++)
							{
								if (timeStamp == ((LongTriple) events.get(eventIndex)).firstValue)
								{
									break;
								}
							}
							if (eventIndex < events.size())
							{
								TriangleIndicator item = new TriangleIndicator();
								item.setLabel(label);
								int bytesPerSecond = wavFile.getAudioFormat().getChannels() * wavFile.getAudioFormat().getSampleSizeInBits() / 8;
								item.amount = (double) (((LongTriple) events.get(eventIndex)).secondValue + ((LongTriple) events.get(eventIndex)).thirdValue) / (bytesPerSecond * wavFile.getAudioFormat().getSampleRate());
								item.timestamp = timeStamp;
								timeline.add(item);
							}
						}
						ClipUtil.addEntry(sourceFile, originalFile, trackMask, startTime, endTime, leftEnvelope, rightEnvelope, prompt, wavFile.getEndTime(), append, history, values, timeline);
					}
				}
			}
			catch (IOException | InvalidMidiDataException exception)
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[]{ -8912604138199941044L, 6268151512679657326L, 3611557525116524717L, 9056748600938634436L, -5020913242280897339L, 7214498370930013983L }).toString() + exception);
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -9037754401565857241L, 6640793857501546286L, 5059736614784234574L, -1873749952495579613L }).toString()) + " " + sourceFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -2931451291109246164L, -4196755137643523645L }).toString()), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// shouldSwitch starts from prompt. An editor file forces it when the editor has no clip,
		// and an exportSettings file when that view has no content or no sequence; a playlist file
		// uses prompt alone.
		boolean shouldSwitch = prompt;
		if (editor != null && editor.view.selectedClip == null && !isAudioRender && !isMidiRender)
		{
			shouldSwitch = true;
		}
		if (exportSettings != null)
		{
			if (exportSettings.view.sequenceView.content == null && isAudioRender)
			{
				shouldSwitch = true;
			}
			if (exportSettings.view.sequenceView.content != null && exportSettings.view.sequenceView.content.getSequence() == null && isAudioRender)
			{
				shouldSwitch = true;
			}
		}
		if (!isAudioRender && !isMidiRender)
		{
			if (shouldSwitch)
			{
				// The editor loads the file with overwrite; the view switch happens only with
				// switchToDisplay.
				editor.view.addClip(sourceFile, editor, editor.controls.controls, overwrite);
				if (switchToDisplay)
				{
					switchToSecondTab();
				}
			}
			if (ClipUtil.containsEntry(sourceFile))
			{
				contentIndex = ClipUtil.indexOfEntry(sourceFile);
			}
			// The recent directory records the entry's target when it has one, otherwise the file
			// itself, and the editor's recent menu is rebuilt.
			if (addToRecent)
			{
				if (contentIndex >= 0)
				{
					if (ClipUtil.getEntry(contentIndex).targetFile != null)
					{
						SessionState.addRecentDir(ClipUtil.getEntry(contentIndex).targetFile);
					}
					else
					{
						SessionState.addRecentDir(sourceFile);
					}
				}
				else
				{
					SessionState.addRecentDir(sourceFile);
				}
				editor.menuBar.populateRecent(editor);
			}
		}
		if (isAudioRender)
		{
			if (shouldSwitch)
			{
				// Assumes exportSettings and its timeline content exist once shouldSwitch is set.
				// The start, stop and display refresh run after reset, and the level and pan of
				// channel 0 are set from startTime and endTime last.
				exportSettings.view.loadFile(sourceFile.getPath());
				exportSettings.view.controllerPane.replaceItems(exportSettings.view.getSequenceView().getMarkers2(), false, false);
				exportSettings.reset();
				exportSettings.start();
				exportSettings.stop();
				exportSettings.refreshPositionDisplay();
				exportSettings.player.getChannel(0).setLevel(startTime, false);
				exportSettings.player.getChannel(0).onValueChanged(endTime, false);
			}
			if (switchToDisplay)
			{
				switchToFourthTab();
			}
			if (exportSettings != null)
			{
				// Recent projects change only when append is false and addToRecent is set.
				if (!append)
				{
					if (ClipUtil.containsEntry(sourceFile))
					{
						contentIndex = ClipUtil.indexOfEntry(sourceFile);
					}
					if (addToRecent)
					{
						if (contentIndex >= 0)
						{
							if (ClipUtil.getEntry(contentIndex).targetFile != null)
							{
								SessionState.addRecentProject(ClipUtil.getEntry(contentIndex).targetFile);
							}
							else
							{
								SessionState.addRecentProject(sourceFile);
							}
						}
						else
						{
							SessionState.addRecentProject(sourceFile);
						}
						exportSettings.menuBar.updateRecentMenu(exportSettings);
					}
				}
				// The view is redrawn when it is on screen or was just switched to.
				if (switchToDisplay || (Globals.flags == 3))
				{
					exportSettings.view.revalidate();
					exportSettings.view.repaint();
				}
			}
		}
		if (isMidiRender)
		{
			if (shouldSwitch)
			{
				// A playlist file reaches playlistPanel through zoom only when shouldSwitch, which
				// here is prompt.
				playlistPanel.zoom(sourceFile);
			}
			if (switchToDisplay)
			{
				switchToThirdTab();
			}
			if (playlistPanel != null)
			{
				if (!append)
				{
					if (ClipUtil.containsEntry(sourceFile))
					{
						contentIndex = ClipUtil.indexOfEntry(sourceFile);
					}
					if (addToRecent)
					{
						if (contentIndex >= 0)
						{
							if (ClipUtil.getEntry(contentIndex).targetFile != null)
							{
								SessionState.addRecentTemplate(ClipUtil.getEntry(contentIndex).targetFile);
							}
							else
							{
								SessionState.addRecentTemplate(sourceFile);
							}
						}
						else
						{
							SessionState.addRecentTemplate(sourceFile);
						}
						playlistPanel.menuBar.rebuildRecentMenu(playlistPanel);
					}
				}
				if (switchToDisplay || (Globals.flags == 2))
				{
					playlistPanel.refresh();
				}
			}
		}
	}

	// -----------------------------------------------------------------------//
	// Handles a file being released: reactivates the panel that shows it, or
	// asks whether to save a modified listed file, then drops it from the
	// file list and deletes its leftover files.
	// -----------------------------------------------------------------------//
	@Override
	public final void load(File f) {
		// If the file is the editor's current document, reactivate the
		// editor panel.
		if (editor.view.selectedClip != null
				&& editor.view.selectedClip.getOutputFile().getPath()
						.equals(f.getPath())) {
			// The editor's own file is reactivated there and stays listed; nothing is asked or
			// deleted.
			editor.activate(true, true, false, 0);
			return;
		}

		// If the file is the playlist panel's current file, reactivate the
		// panel.
		if (playlistPanel.currentFile != null
				&& playlistPanel.currentFile.getPath().equals(f.getPath())) {
			File tempFile = null;

			// If the file is listed, get its temporary copy ready to try to
			// delete it.
			if (ClipUtil.containsEntry(f))
				tempFile = ClipUtil.getEntry(
						ClipUtil.indexOfEntry(f)).tempFile;

			// Reactivate the panel, and delete the temporary file if
			// necessary.
			playlistPanel.zoom(f);

			// The temp copy is looked up before zoom and deleted after it; the entry stays listed.
			if (tempFile != null && tempFile.exists())
				tempFile.delete();

			return;
		}

		// If the file is the export panel's output file, reactivate that
		// panel.
		if (exportSettings.view.sequenceView.content != null
				&& exportSettings.view.sequenceView.content.getFile() != null
				&& exportSettings.view.sequenceView.content.getFile().getPath()
						.equals(f.getPath())) {
			File tempFile = null;

			// If the file is listed, get its temporary copy ready to try to
			// delete it.
			if (ClipUtil.containsEntry(f))
				tempFile = ClipUtil.getEntry(
						ClipUtil.indexOfEntry(f)).tempFile;

			// Reactivate the panel, and delete the temporary file if
			// necessary.
			exportSettings.view.closeFile();

			if (tempFile != null && tempFile.exists())
				tempFile.delete();

			return;
		}

		// Look for this file in the file list.
		int docIndex = -1;
		// f_orig, f_wav and f_preload take the entry's file, tempFile and targetFile, captured
		// before any save changes the entry.
		File f_orig = null, f_wav = null, f_preload = null;

		if (ClipUtil.containsEntry(f)) {
			docIndex = ClipUtil.indexOfEntry(f);
			f_orig = ClipUtil.getEntry(docIndex).file;
			f_wav = ClipUtil
					.getEntry(docIndex).tempFile;
			f_preload = ClipUtil
					.getEntry(docIndex).targetFile;
		}

		// If the document has been modified, prompt to clarify what to do.
		if (docIndex >= 0 && f_orig != null
				&& !ClipUtil.getEntry(docIndex).isSaved()) {
			// The question is asked only for a listed entry with a file that isSaved() reports as
			// unsaved; any other listed file is simply dropped below.
			int result;

			if (f_preload != null) {
				Object[] o_dlg = {
						XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { -4989469811015783088L,
										-7128003204408999318L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { 1246646673693606688L,
										3778808269200096097L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { -418758752139280263L,
										1356599392383557378L }).toString()) };
				String s_title = XmlLookupTable.lookupValue(new LongStringDecoder(
						new long[] { -4989469811015783088L,
								-7128003204408999318L }).toString());

				// With a target, three options give results 0, 1 or 2.
				result = DialogUtil.showOptions(s_title + ' '
						+ f_preload.getName() + '?',
						XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { 4142461285920384595L,
										-626918604386926930L }).toString()),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, o_dlg, o_dlg[0]);
			} else {
				Object[] o_dlg = {
						XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { 1246646673693606688L,
										3778808269200096097L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { -418758752139280263L,
										1356599392383557378L }).toString()) };
				String s_title = XmlLookupTable.lookupValue(new LongStringDecoder(
						new long[] { -4989469811015783088L,
								-7128003204408999318L }).toString());

				// Without a target only the last two options are offered; adding 1 maps them onto
				// the same numbers, so the first shown option gives 1, the save-as path, and the
				// second gives 2.
				result = DialogUtil.showOptions(s_title + ' ' + f_orig.getName()
						+ '?', XmlLookupTable.lookupValue(new LongStringDecoder(
								new long[] { 4142461285920384595L,
										-626918604386926930L }).toString()),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, o_dlg, o_dlg[0])
						+ 1;
			}

			AudioFileFilter3 filterWAV = new AudioFileFilter3();
			TempFileFilter2 filterTemp = new TempFileFilter2();

			// Each file kind has its own branches: 0 saves the entry where it is, 1 asks for a new
			// name, and 2 saves nothing, so the entry is dropped and its files deleted below.
			if (filterWAV.accept(f_orig) || filterTemp.accept(f_orig)) {
				// Save to the existing original file.
				if (result == 0) {
					boolean b_renamed = false;

					if (ClipUtil.getEntry(docIndex).targetFile == null)
						b_renamed = true;

					// A failed save returns before ClipUtil.removeEntry, so the file stays listed and
					// nothing is deleted.
					if (!ClipUtil.getEntry(docIndex).save(
							b_renamed))
						return;
				}
				// Save using a different filename.
				else if (result == 1) {
					boolean loopDone = false;

					// The chooser opens in SessionState.lookAndFeel and suggests the target when
					// there is one.
					do {
						JFileChooser chooser = new JFileChooser(
								SessionState.lookAndFeel);
						chooser.addChoosableFileFilter(filterWAV);
						chooser.setFileFilter(filterWAV);

						if (f_preload != null)
							chooser.setSelectedFile(f_preload);

						if (chooser.showSaveDialog(null) == 0) {
							String filename = chooser.getSelectedFile()
									.getPath();

							String suffix = null;
							int index = filename.lastIndexOf('.');

							// The extension is forced as in saveFileAs: "take" and "take.txt" both
							// gain a separator piece and the fixed extension.
							if (index > 0 && index < filename.length() - 1)
								suffix = filename.substring(index + 1)
										.toLowerCase();

							if (suffix == null) {
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														1612944513004567490L,
														-6048434291423637586L })
												.toString();
							} else if (!suffix
									.equals(new LongStringDecoder(
											new long[] { 1049384225749411852L,
													-2321538779176062368L })
											.toString()))
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														1612944513004567490L,
														-6048434291423637586L })
												.toString();

							boolean okay = true;
							File chosenFile = new File(filename);

							if (chosenFile.exists()) {
								Object[] options = {
										XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] { 2863274867984966944L, 62654184379227910L })
														.toString()),
										XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] {
																6677431180756385253L,
																6827861072544530055L })
														.toString()) };

								int rslt2 = DialogUtil
										.showOptions(XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] {
																7694301065347299392L,
																2661676051387384547L,
																4522722186364805969L,
																-5052142115427944495L,
																3220675311404584945L,
																890584795346468450L,
																-8328253361092690992L,
																-8159460737615523161L })
														.toString()),
												XmlLookupTable
														.lookupValue(new LongStringDecoder(
																new long[] {
																		6178307263108447728L,
																		-4875378146876519885L })
																.toString()),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null, options, options[1]);

								// Refusing the overwrite keeps loopDone false, so the chooser
								// opens again.
								if (rslt2 == 1)
									okay = false;
							}

							if (okay) {
								loopDone = true;

								boolean b_deleteOld = false;

								if (f_preload == null)
									b_deleteOld = true;
								else if (!f_preload.getPath().equals(
										f_orig.getPath()))
									b_deleteOld = true;

								try {
									// The working file is opened, its mix exported to the new
									// name, then the entry saved there; a failure at any of the
									// three steps returns with the entry still listed.
									try (// Import the working file into the
									// chosen path, then save the entry there.
									AudioClipStream as2 = new AudioClipStream(
											f_orig.getPath(),
											new LongStringDecoder(new long[] {
													7592696346831352990L,
													-614797069706610510L })
													.toString(), false)) {
										if (as2.readFormat() != 0)
											return;

										if (!TrackEditorPanel
												.exportMixTo(as2, filename))
											return;

										if (!ClipUtil.getEntry(docIndex)
												.saveAs(chosenFile))
											return;
									}
								} catch (IOException ex) {
									ErrorLog.logMessage(new LongStringDecoder(new long[] {
											4677606751064227677L,
											-7346867853270095797L,
											-9052242422273431897L,
											326780756165917558L,
											6000077798645282129L,
											-4348936294286644577L })
											.toString() + ex);
									return;
								}

								if (b_deleteOld && f_orig.exists()) {
									if (!f_orig.delete())
										busy = true;
								}

								// The new name goes into the recent directories and its folder
								// becomes the next start folder.
								SessionState.addRecentDir(chosenFile);
								SessionState.lookAndFeel = chosenFile.getParent();
								editor.menuBar.populateRecent(editor);
							}
						}
					} while (!loopDone);
				}
			}

			AudioFileFilter2 filterPlaylist = new AudioFileFilter2();
			PlaylistAltFileFilter filterPlaylistAlt = new PlaylistAltFileFilter();

			if (filterPlaylist.accept(f_orig) || filterPlaylistAlt.accept(f_orig)) {
				// Save to the existing original file.
				if (result == 0) {
					boolean b_renamed = false;

					// For this kind the save counts as renamed also when the target differs from
					// the working file.
					if (ClipUtil.getEntry(docIndex).targetFile == null
							|| !(ClipUtil
									.getEntry(docIndex).file.getPath()
									.equals(ClipUtil
											.getEntry(docIndex).targetFile
											.getPath())))
						b_renamed = true;

					if (!ClipUtil.getEntry(docIndex).save(
							b_renamed))
						return;
				}
				// Save using a different filename.
				else if (result == 1) {
					boolean loopDone = false;

					do {
						JFileChooser chooser = new JFileChooser(
								SessionState.encoding);
						chooser.addChoosableFileFilter(filterPlaylist);
						chooser.setFileFilter(filterPlaylist);

						if (f_preload != null)
							chooser.setSelectedFile(f_preload);

						if (currentFile != null
								&& ClipUtil
										.getEntry(docIndex).targetFile != null)
							chooser.setSelectedFile(ClipUtil
									.getEntry(docIndex).targetFile);

						if (chooser.showSaveDialog(null) == 0) {
							String filename = chooser.getSelectedFile()
									.getPath();

							String suffix = null;
							int index = filename.lastIndexOf('.');

							if (index > 0 && index < filename.length() - 1)
								suffix = filename.substring(index + 1)
										.toLowerCase();

							if (suffix == null)
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														6275758261383341490L,
														-7138948407228979996L })
												.toString();
							else if (!suffix
									.equals(new LongStringDecoder(
											new long[] {
													-811728772189835423L,
													6285085984559539276L })
											.toString()))
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														6275758261383341490L,
														-7138948407228979996L })
												.toString();

							boolean okay = true;
							File chosenFile = new File(filename);

							if (chosenFile.exists()) {
								Object[] options = {
										XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] { 2863274867984966944L, 62654184379227910L })
														.toString()),
										XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] {
																6677431180756385253L,
																6827861072544530055L })
														.toString()) };

								int rslt2 = DialogUtil
										.showOptions(XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] {
																7694301065347299392L,
																2661676051387384547L,
																4522722186364805969L,
																-5052142115427944495L,
																3220675311404584945L,
																890584795346468450L,
																-8328253361092690992L,
																-8159460737615523161L })
														.toString()),
												XmlLookupTable
														.lookupValue(new LongStringDecoder(
																new long[] {
																		6178307263108447728L,
																		-4875378146876519885L })
																.toString()),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null, options, options[1]);

								if (rslt2 == 1)
									okay = false;
							}

							if (okay) {
								loopDone = true;

								boolean b_deleteOld = false;
								// The old working file is captured before saveAs, which may point
								// the entry at the new one.
								File f_old = ClipUtil
										.getEntry(docIndex).file;

								// Delete the working file after saving if it
								// differs from the target file.
								if (ClipUtil.getEntry(docIndex).targetFile == null
										|| !(ClipUtil
												.getEntry(docIndex).targetFile
												.getPath()
												.equals(ClipUtil
														.getEntry(docIndex).file
														.getPath())))
									b_deleteOld = true;

								// Save the entry under its new name.
								if (!ClipUtil.getEntry(docIndex).saveAs(
										chosenFile))
									return;

								if (b_deleteOld) {
									if (!f_old.delete())
										ErrorLog.logMessage(new LongStringDecoder(
												new long[] {
														-2965807561464168041L,
														-4630124298416585687L,
														7960322614719645059L,
														3933136427159021713L,
														-8659762817584288574L,
														418896841188363794L,
														1442656813768993164L,
														5056255008309629132L })
												.toString()
												+ f_old.getName());
								}

								// Recorded as a recent template, with SessionState.encoding as the
								// next start folder.
								SessionState.addRecentTemplate(chosenFile);
								SessionState.encoding = chosenFile.getParent();
								playlistPanel.menuBar.rebuildRecentMenu(playlistPanel);
							}
						}
					} while (!loopDone);
				}
			}

			ExtensionFileFilter3 filterXML = new ExtensionFileFilter3();
			TempFileFilter filterXMLAlt = new TempFileFilter();

			if (filterXML.accept(f_orig) || filterXMLAlt.accept(f_orig)) {
				// Save to the existing original file.
				if (result == 0) {
					boolean b_renamed = false;

					if (ClipUtil.getEntry(docIndex).targetFile == null
							|| !(ClipUtil
									.getEntry(docIndex).file.getPath()
									.equals(ClipUtil
											.getEntry(docIndex).targetFile
											.getPath())))
						b_renamed = true;

					if (!ClipUtil.getEntry(docIndex).save(
							b_renamed))
						return;
				}
				// Save using a different filename.
				else if (result == 1) {
					boolean loopDone = false;

					do {
						JFileChooser chooser = new JFileChooser(
								SessionState.outputFormat);
						chooser.addChoosableFileFilter(filterXML);
						chooser.setFileFilter(filterXML);

						if (ClipUtil
								.getEntry(docIndex).targetFile != null)
							chooser.setSelectedFile(ClipUtil
									.getEntry(docIndex).targetFile);

						if (chooser.showSaveDialog(null) == 0) {
							String filename = chooser.getSelectedFile()
									.getPath();

							String suffix = null;
							int index = filename.lastIndexOf('.');

							if (index > 0 && index < filename.length() - 1)
								suffix = filename.substring(index + 1)
										.toLowerCase();

							if (suffix == null)
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														-1589836775176042642L,
														-8787694520368167988L })
												.toString();
							else if (!suffix
									.equals(new LongStringDecoder(
											new long[] {
													-6313995669383539514L,
													3337131031099584239L })
											.toString()))
								filename = filename
										+ new LongStringDecoder(
												new long[] {
														-1589836775176042642L,
														-8787694520368167988L })
												.toString();

							boolean okay = true;
							File chosenFile = new File(filename);

							if (chosenFile.exists()) {
								Object[] options = {
										XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] { 2863274867984966944L, 62654184379227910L })
														.toString()),
										XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] {
																6677431180756385253L,
																6827861072544530055L })
														.toString()) };

								int rslt2 = DialogUtil
										.showOptions(XmlLookupTable
												.lookupValue(new LongStringDecoder(
														new long[] {
																7694301065347299392L,
																2661676051387384547L,
																4522722186364805969L,
																-5052142115427944495L,
																3220675311404584945L,
																890584795346468450L,
																-8328253361092690992L,
																-8159460737615523161L })
														.toString()),
												XmlLookupTable
														.lookupValue(new LongStringDecoder(
																new long[] {
																		6178307263108447728L,
																		-4875378146876519885L })
																.toString()),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null, options, options[1]);

								if (rslt2 == 1)
									okay = false;
							}

							if (okay) {
								loopDone = true;

								boolean b_deleteOld = false;
								File f_old = ClipUtil
										.getEntry(docIndex).file;

								// Delete the working file after saving if it
								// differs from the target file.
								if (ClipUtil.getEntry(docIndex).targetFile == null
										|| !(ClipUtil
												.getEntry(docIndex).targetFile
												.getPath()
												.equals(ClipUtil
														.getEntry(docIndex).file
														.getPath())))
									b_deleteOld = true;

								// Save the entry under its new name.
								if (!ClipUtil.getEntry(docIndex).saveAs(
										chosenFile))
									return;

								if (b_deleteOld) {
									if (!f_old.delete())
										ErrorLog.logMessage(new LongStringDecoder(
												new long[] {
														-2965807561464168041L,
														-4630124298416585687L,
														7960322614719645059L,
														3933136427159021713L,
														-8659762817584288574L,
														418896841188363794L,
														1442656813768993164L,
														5056255008309629132L })
												.toString()
												+ f_old.getName());
								}

								// Recorded as a recent project, with SessionState.outputFormat as
								// the next start folder.
								SessionState.addRecentProject(chosenFile);
								SessionState.outputFormat = chosenFile.getParent();
								exportSettings.menuBar
										.updateRecentMenu(exportSettings);
							}
						}
					} while (!loopDone);
				}
			}
		}

		// The file is removed from the list only after any save succeeded. Every failed save
		// returned earlier and skipped this line. The entry goes by the index found before the
		// question: a save points its file at the saved file, which f no longer matches.
		if (docIndex >= 0)
			ClipUtil.entries.remove(docIndex);
		// Leftover files are deleted by the paths captured before any save: the working file when
		// it differs from the target or has none, and the temp copy for playlist files.
		boolean deleteFailed = false;

		if (docIndex >= 0) {
			// If the working file differs from the target file, delete the
			// working file.
			if (f_orig != null && f_preload != null
					&& !(f_orig.getPath().equals(f_preload.getPath()))
					&& f_orig.exists()) {
				if (!f_orig.delete())
					deleteFailed = true;
			}

			// Without a target file, the working file is deleted as well.
			if (f_orig != null && f_preload == null && f_orig.exists()) {
				if (!f_orig.delete())
					deleteFailed = true;
			}

			AudioFileFilter2 filterPlaylist = new AudioFileFilter2();
			PlaylistAltFileFilter filterPlaylistAlt = new PlaylistAltFileFilter();

			// For playlist files, delete the temporary copy.
			if (f_orig != null && f_wav != null) {
				if ((filterPlaylist.accept(f_orig) || filterPlaylistAlt.accept(f_orig))
						&& f_wav.exists()) {
					if (!f_wav.delete())
						deleteFailed = true;
				}

				if (filterPlaylist.accept(f_orig) && f_wav.exists()) {
					if (!f_wav.delete())
						deleteFailed = true;
				}
			}

			// Report files that could not be deleted.
			if (deleteFailed) {
				DialogUtil
						.showMessage(XmlLookupTable
								.lookupValue(new LongStringDecoder(
										new long[] { -3657366927663907012L,
												5461454612341311460L,
												-2385656190301036682L,
												-6431246664913579394L,
												924987327390240254L,
												1854390594639937817L }).toString()),
								XmlLookupTable.lookupValue(new LongStringDecoder(
										new long[] { -3670117742435092212L,
												1794887765615314182L }).toString()),
								JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// -----------------------------------------------------------------------//
	// Checks whether an entry of one of the loaded tracks refers to the
	// specified path.
	// -----------------------------------------------------------------------//
	@Override
	public final boolean hasEntry(String s) {
		ClipEditorPanel group = controller.canvas;

		// This assumes group.tracks holds at least Globals.trackCount elements, and that every
		// entry has a non-null file.
		for (int i = 0; i < Globals.trackCount; i++) {
			TrackPanel track = group.tracks[i];

			for (int j = 0; j < track.clips.size(); j++) {
				// Paths are compared as exact strings, so two spellings of one file do not match.
				if (((EffectSettings) track.clips.get(j)).getOutputFile().getPath()
						.equals(s))
					return true;
			}
		}

		return false;
	}

	// -----------------------------------------------------------------------//
	// Passes a moved file on to every loaded track.
	// -----------------------------------------------------------------------//
	@Override
	public final void moveFile(File oldF, File newF) {
		// Every track's clips follow the moved file in the same way as for a copy.
		copyFile(oldF, newF);
	}

	// -----------------------------------------------------------------------//
	// Points the track entries whose source is the old file to the new file,
	// and trims the track's lanes to the new end when that succeeds.
	// -----------------------------------------------------------------------//
	@Override
	public final void copyFile(File oldF, File newF) {
		ClipEditorPanel group = controller.canvas;

		for (int i = 0; i < Globals.trackCount; i++) {
			TrackPanel track = group.tracks[i];

			for (int j = 0; j < track.clips.size(); j++) {
				if (((EffectSettings) track.clips.get(j)).getAudioSettings().getLabel()
						.equals(oldF.getPath())) {
					AudioSettings oldSource = ((EffectSettings) track.clips.get(j))
							.getAudioSettings();
					// The clip's copyFile result decides: -1 stops the scan of this track and goes
					// on with the next, 0 swaps the channel source and trims the lanes, and any
					// other value leaves the track as it is.
					int result = ((EffectSettings) track.clips.get(j)).copyFile(
							oldF, newF);

					if (result == -1)
						break;

					if (result == 0) {
						track.timeline.addSource(((EffectSettings) track.clips
								.get(j)).getAudioSettings());
						track.timeline.removeSource(oldSource);
						track.lane1.points.truncateTo(track.getLatestEnd());
						track.lane2.points.truncateTo(track.getLatestEnd());

						// The third and fourth lanes may have no points, so they are checked for
						// null. The first two are assumed to have one.
						if (track.lane3.points != null)
							track.lane3.points.truncateTo(track.getLatestEnd());

						if (track.lane4.points != null)
							track.lane4.points.truncateTo(track.getLatestEnd());
					}
				}
			}
		}
	}

	// -----------------------------------------------------------------------//
	// Sets the user interface theme.
	// -----------------------------------------------------------------------//
	private void chooseTheme() {
		Vector<String> themeList = new Vector<String>(0);

		// The first 15 theme names are listed with ThemeManager.themeIndex preselected; the chosen
		// index is stored in SessionState.tabSize and a message is shown.
		for (int i = 0; i < 15; i++)
			themeList.add(ThemeManager.themeNames[i]);

		int[] indices = { ThemeManager.themeIndex };
		ListDialog2 dlg = new ListDialog2(
				themeList, indices, false, Globals.mainFrame);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if (dlg.confirmed) {
			SessionState.tabSize = dlg.selectedIndices[0];

			DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							-832911878629608245L, 3595486696476575714L,
							1046842312416850064L, 3254283990253605645L,
							-6291479175328354329L, 5630374191358166941L,
							-7021174800421915767L, -1550907934958898463L })
							.toString()), null, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// -----------------------------------------------------------------------//
	// Sets the user interface language.
	// -----------------------------------------------------------------------//
	private void chooseLanguage() {
		// If no languages are available, show an error.
		if (XmlLookupTable.descriptions.size() <= 0) {
			DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							5210322574636050141L, 4330185150485742205L,
							2204231284984345666L, 5017287495032944984L })
							.toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							-3296106830538192981L, -6225400432044766528L })
							.toString()), JOptionPane.ERROR_MESSAGE);

			return;
		}

		int[] indices = { 0 };

		// Preselects the index of the current code in XmlLookupTable.codes, or 0 when absent.
		// codes and descriptions are parallel lists, so the chosen description's index gives the
		// code stored in sessionTitle.
		for (int i = 0; i < XmlLookupTable.codes.size(); i++) {
			if (((String) XmlLookupTable.codes.get(i)).equals(SessionState.sessionTitle)) {
				indices[0] = i;
				break;
			}
		}

		if (indices[0] >= XmlLookupTable.codes.size())
			indices[0] = 0;

		// Let the user pick from the list of languages, starting at the
		// currently-set one.
		ListDialog2 dlg = new ListDialog2(
				XmlLookupTable.descriptions, indices, false, Globals.mainFrame);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if (dlg.confirmed) {
			indices[0] = dlg.selectedIndices[0];
			SessionState.sessionTitle = ((String) XmlLookupTable.codes
					.get(indices[0]));

			DialogUtil
					.showMessage(XmlLookupTable
							.lookupValue(new LongStringDecoder(
									new long[] { -4701874937753465192L,
											1888345920109688270L,
											3704006573324748044L,
											7751750303197629643L,
											-4984062268086128081L,
											-7727971270434252712L,
											-5335527000596536274L,
											-7992327136375127341L }).toString()),
							null, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// -----------------------------------------------------------------------//
	// Shows the info dialog.
	// -----------------------------------------------------------------------//
	private void showOptionsDialog() {
		AboutDialog dlg = new AboutDialog(Globals.mainFrame);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	// -----------------------------------------------------------------------//
	// Handles resizing.
	// -----------------------------------------------------------------------//
	@Override
	public final void componentResized(ComponentEvent ce) {
		// Keeps the lower divider 160 pixels above the frame's bottom edge: an 800-pixel-high
		// frame puts it at 640.
		bottomSplitPane.setDividerLocation(getBounds().height - 160);
	}

	@Override
	public final void componentMoved(ComponentEvent ce) {

	}

	@Override
	public final void componentShown(ComponentEvent ce) {

	}

	@Override
	public final void componentHidden(ComponentEvent ce) {

	}

    // target 0: the selected session track, 1: the editor, 2: the playlist panel
    private boolean exportEffects(byte target) {
        // The selected session track's chain is the default; targets 1 and 2 replace it with the
        // editor's channel 0 or the playlist's selected track.
        Vector effects = this.controller.chainModel.getChannel(this.controller.canvas.selectedIndex).effects;
        if (target == 1) {
            effects = this.editor.player.getChannel(0).effects;
        } else if (target == 2) {
            effects = this.playlistPanel.player.getChannel(this.playlistPanel.rightPanel.trackPane.selectedIndex).effects;
        }
        if (effects.size() <= 0) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6022151202045608499L, -6954961499632916315L, -4725753609008607915L, -2133523346839129811L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7181744390437468966L, 2071944196018634352L }).toString()), 2);
        }
        JFileChooser chooser = new JFileChooser(SessionState.theme);
        ExtensionFileFilter2 filter = new ExtensionFileFilter2();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(this) == 0) {
            String path = chooser.getSelectedFile().getPath();
            String extension = null;
            // 46 is the character code of '.'; the extension is forced as in saveFileAs.
            int dot = path.lastIndexOf(46);
            if (dot > 0 && dot < path.length() - 1) {
                extension = path.substring(dot + 1).toLowerCase();
            }
            if (extension == null) {
                path = path + new LongStringDecoder(new long[] { -568879729929441140L, -1758484315747503302L }).toString() + new LongStringDecoder(new long[] { 5723084870238911834L, -6740171066995123424L, 3065743061999987873L }).toString();
            } else if (!extension.equals(new LongStringDecoder(new long[] { 5723084870238911834L, -6740171066995123424L, 3065743061999987873L }).toString())) {
                path = path + new LongStringDecoder(new long[] { -568879729929441140L, -1758484315747503302L }).toString() + new LongStringDecoder(new long[] { 5723084870238911834L, -6740171066995123424L, 3065743061999987873L }).toString();
            }
            if (new File(path).exists()) {
                Object[] options = new Object[]{XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2863274867984966944L, 62654184379227910L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6677431180756385253L, 6827861072544530055L }).toString())};
                // Refusing the overwrite returns false without writing.
                if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7694301065347299392L, 2661676051387384547L, 4522722186364805969L, -5052142115427944495L, 3220675311404584945L, 890584795346468450L, -8328253361092690992L, -8159460737615523161L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6178307263108447728L, -4875378146876519885L }).toString()), 0, 2, null, options, options[1]) == 1) {
                    return false;
                }
            }
            boolean saved = true;
            try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(path))) {
                // File layout: an int count, then for each effect its lower-cased canonical class
                // name followed by its own saved data. importEffects reads the same layout.
                out.writeInt(effects.size());
                for (int i = 0; i < effects.size(); i++) {
                    out.writeString(((Object) ((Track2) effects.get(i)).getEffect()).getClass().getCanonicalName().toLowerCase());
                    ((Track2) effects.get(i)).saveTo(out);
                }
                out.flush();
            } catch (IOException e) {
                saved = false;
                ErrorLog.logMessage(new LongStringDecoder(new long[] { -5491395950880862830L, 3656717227196992087L, -6578763880490579901L, 2506826466910336753L, 791637679567579155L, -1756817245978145006L, -2686169546065470944L }).toString() + e);
            }
            if (!saved) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7794976408584748644L, -7060750444854190435L, 157844273966656217L, 1092553515539891610L }).toString()) + " " + new File(path).getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9139485137990141134L, -3604767625488101050L }).toString()), 0);
            }
            return true;
        }
        return false;
    }

    // target 0: the session, 1: the editor, 2: the playlist panel
    private void importEffects(byte target) {
        // The editor target needs a selected clip to receive the effects.
        if (target == 1 && this.editor.view.selectedClip == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -859001091639092519L, 2216854920149904907L }).toString()), 0);
            return;
        }
        JFileChooser chooser = new JFileChooser(SessionState.theme);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new ExtensionFileFilter2());
        chooser.setAcceptAllFileFilterUsed(true);
        // A cancelled chooser returns without a message.
        if (chooser.showOpenDialog(this) != 0) {
            return;
        }
        File selectedFile = chooser.getSelectedFile();
        if (!selectedFile.exists()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 414246169980676718L, -1433663249299360145L, -6489758554677583544L, 1852704989886084156L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2901634362540320765L, 6078320456491903475L }).toString()), 0);
            return;
        }

        boolean loaded = true;
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(selectedFile))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String className = in.readString();
                boolean found = false;
                // Find the installed plugin whose class matches the stored name
                for (int j = 0; j < ErrorLog.pending.size() && !found; j++) {
                    PluginEntry entry = (PluginEntry) ErrorLog.pending.get(j);
                    // Only ErrorLog.pending, the loadPlugins list, is searched; names are compared
                    // with the lower-cased canonical name of the entry's primary class.
                    if (className.equals(entry.primaryConstructor.getDeclaringClass().getCanonicalName().toLowerCase())) {
                        // Constructor.getName() gives the declaring class's binary name, so the
                        // class is loaded again through the plugin's own loader and built with its
                        // public no-argument constructor; a class without one throws
                        // NoSuchMethodException, handled below.
                        Class effectClass = entry.loader.loadClass(entry.primaryConstructor.getName());
                        EffectInterface effectInterface = (EffectInterface) effectClass.getConstructor((Class[]) null).newInstance((Object[]) null);
                        // The language is set before loadFrom() so the effect is in the current UI
                        // language when it takes its stored state.
                        effectInterface.setLanguage((String) XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));
                        Track2 effect = new Track2(effectInterface, entry);
                        effect.loadFrom(in);
                        // Target 0 configures the effect in the session, 1 adds it to the editor,
                        // and 2 starts it before adding it to the playlist's selected track.
                        if (target == 0) {
                            this.controller.configureEffect(effect);
                        } else if (target == 1) {
                            this.editor.addEffect(effect);
                        } else if (target == 2) {
                            effect.startPlayback();
                            this.playlistPanel.player.addEffect(effect, this.playlistPanel.rightPanel.trackPane.selectedIndex);
                        }
                        found = true;
                    }
                }
            }

            // After the whole file, the session's selected track is refreshed and marked unsaved
            // through apply(false, ...), or the playlist is refreshed; the editor gets no extra
            // step here.
            if (target == 0) {
                int[] selection = new int[1];
                selection[0] = this.controller.canvas.selectedIndex;
                Globals.listeners.apply(false, selection);
            } else if (target == 2) {
                this.playlistPanel.refresh();
            }
        }
        catch (IOException | InvocationTargetException | IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
            // The same message test as in openFile picks a dedicated dialog and returns without
            // logging.
            if (e.getMessage() != null && e.getMessage().endsWith(new LongStringDecoder(new long[] { -7513782991972984227L, -6988977536749612017L, -728034822751848105L, -3315993225510496345L, -298186968765063631L, 2528564142708335846L, -6656813744275939689L }).toString())) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 177136611580729842L, -7524790729931179925L, -2562339945179978440L, 5536057573659734636L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7111942182774327335L, 4234565013650789767L }).toString()), 0);
                return;
            }
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -7708671339354392005L, 891611382660626070L, 3320076941593513863L, 3241438477929000666L, -5620031658500955510L, -6562828069681154014L, 7029533978638786645L }).toString() + e);
            loaded = false;
        }

        if (!loaded) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2323883672986328984L, 8505814932268366602L, 4840825261827581029L, -4221884512789085409L }).toString()) + " " + selectedFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8172078191045544685L, -4512495919203410127L }).toString()), 0);
        }
    }

    @Override
    public final int indexOf(Object object) {
        // The class must match exactly, so subclasses of TrackPanel are never found.
        if (object.getClass() != TrackPanel.class) {
            return -1;
        }
        // Identity is compared, not equality: passing the panel of track 2 returns 2, and a panel
        // not on the canvas returns -1.
        for (int i = 0; i < Globals.trackCount; ++i) {
            if (object == this.controller.canvas.getTrack(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the title and records isBusy in busy. isBusy false adds the unsaved suffix and,
     * with nums, refreshes those tracks: apply(false, {1, 3}) marks the title and redraws tracks 1
     * and 3, while apply(true, null) clears the suffix without a refresh.
     */
    @Override
    public final void apply(boolean isBusy, int[] nums) {
        String fileName = new LongStringDecoder(new long[] { -2827971205942599476L, -8843556049562782416L }).toString() + new LongStringDecoder(new long[] { -8826061708291983319L, -2758860667091614257L }).toString();
        if (this.currentFile != null) {
            fileName += this.currentFile.getName();
        } else {
            fileName += XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8791460082957621658L, 8418946939851858908L }).toString());
        }
        // Same unregistered and registered layouts as switchToFirstTab; controller.getTitle()
        // holds the owner from the registration record.
        if (this.controller.getTitle() == null) {
            fileName += new LongStringDecoder(new long[] { 3910780164967995485L, 6699824605146649290L }).toString();
            fileName += XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4792176987063307949L, -3789228560466727392L, 8771297367760936452L }).toString());
            fileName += new LongStringDecoder(new long[] { -285504742212842206L, 4662364848200772691L }).toString();
        } else {
            fileName += new LongStringDecoder(new long[] { -8791556225557837837L, 7544105364276360748L }).toString();
            fileName += XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2935269537415723093L, 139751618211478836L, 6674756986137675106L }).toString());
            fileName += new LongStringDecoder(new long[] { -336333838297802166L, 8877281116240102012L }).toString();
            fileName += this.controller.getTitle();
            fileName += new LongStringDecoder(new long[] { -285504742212842206L, 4662364848200772691L }).toString();
        }
        if (!isBusy) {
            fileName += new LongStringDecoder(new long[] { -141241630463240150L, -885610439581142353L }).toString();
        }
        this.setTitle(fileName);
        if (nums != null) {
            if (!isBusy) {
                this.controller.canvas.refresh(nums);
            }
        }
        busy = isBusy;
    }

    // Reads the project into each part in turn; stops at the first part that fails
    static boolean runTask(MainFrame frame, ReadInterface reader, ProgressDialog2 context) {
        // Reads in the order writeAll writes. frame.currentFile must already name the file, since
        // the controller receives it, and only the controller gets the progress dialog.
        if (!DoubleCodec.readVersion(reader)) {
            return false;
        }
        if (!ProgressData.load(reader)) {
            return false;
        }
        if (!frame.controller.loadState(reader, frame.currentFile, context)) {
            return false;
        }
        if (!frame.editor.load(reader)) {
            return false;
        }
        if (!frame.playlistPanel.load(reader)) {
            return false;
        }
        if (!frame.exportSettings.load(reader)) {
            return false;
        }
        for (int i = 0; i < Globals.trackCount; i++) {
            for (int j = 0; j < frame.controller.canvas.getTrack(i).clips.size(); j++) {
                String path = frame.controller.canvas.getTrack(i).getClip(j).getOutputFile().getPath();
                if (path != null && path.length() > 0
                        && frame.controller.canvas.getTrack(i).getClip(j).getOutputFile() == null) {
                    frame.controller.canvas.getTrack(i).removeClip(frame.controller.canvas.getTrack(i).getClip(j));
                }
            }
        }
        return true;
    }

    /**
     * isBusy true clears the unsaved suffix and sets busy; the index causes no refresh, because
     * apply refreshes only when isBusy is false.
     */
    static void updateTrackFor(MainFrame frame, boolean flag, int index) {
        frame.apply(true, new int[] {index});
    }
}
