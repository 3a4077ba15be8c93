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

/**
 * Main application window. The constructor wires shared static state (FileList, AppState,
 * ErrorLog, SessionState) to this instance, so only one MainFrame is expected to exist at a
 * time.
 */
public final class MainFrame extends JFrame implements MenuHost, ActionHandler, ContextProvider, ViewListener, ActionListener, ComponentListener, WindowListener {
    private JSplitPane splitPane;
    private JSplitPane bottomSplitPane;
    Session controller;
    EditorPanel editor;
    AudioSource playlistPanel;
    ChartTab exportSettings;
    private StatusPanel appState;
    File currentFile;
    private static boolean busy = false;
    private SessionState settings;
    private ProgressData defaults;

    public MainFrame() {
        try {
            CodeSource codeSource = this.getClass().getProtectionDomain().getCodeSource();
            // Uses the directory that holds the running code as the base for relative paths. A URI
            // is converted with toURI().getPath() so that escaped characters such as %20 become
            // plain characters in the file path.
            File codeFile = new File(codeSource.getLocation().toURI().getPath());
            ErrorLog.label = codeFile.getParentFile().getPath();
            // Guarantees a trailing separator so later code can append a file name directly, e.g.
            // "/opt/app" becomes "/opt/app/".
            if (!ErrorLog.label.endsWith(File.separator)) {
                ErrorLog.label = ErrorLog.label + File.separator;
            }

            // A path still equal to its bare relative default is made absolute against the code
            // directory. A path that was already changed is left as it is.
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
            // If the code location cannot be turned into a URI, the base path falls back to empty,
            // so the relative paths built from it resolve against the working directory instead.
            ErrorLog.logMessage((new LongStringDecoder(new long[]{1252669693828930309L, -6142451478751806356L, 4056903282597271923L, 5365773007350311821L, -1075743857478042356L})).toString() + e);
            ErrorLog.label = "";
        }

        this.defaults = new ProgressData();
        AppState.prefsHolder = new FlagHolder();
        // A failed table load only shows a message. Startup continues, and later lookups may
        // return missing values.
        if (!XmlLookupTable.loadFromDirectory()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{31039690925887379L, 3782861312568183853L, 3619824067445321877L, 4643868521733324946L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6941673652833027206L, 1253854041116962127L})).toString()), 0);
        }

        XmlLookupTable.findFileContaining(SessionState.sessionTitle);
        this.setTitle((new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString() + (new LongStringDecoder(new long[]{-6701600856103906167L, -827038073387266933L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6778817060383523549L, -2296325239391074885L})).toString()));
        // The value 0 is DO_NOTHING_ON_CLOSE. Closing is handled by this frame's WindowListener,
        // so the window is not hidden or disposed automatically.
        this.setDefaultCloseOperation(0);
        this.setIconImage((new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{8293159163970039936L, -8871159497445262152L, 3376465667443963972L, -4348122849555817113L, 6594874238549361330L, -9017995894189869907L})).toString()))).getImage());

        // Optional reflective icon setup; any failure is ignored
        try {
            Class<?> targetClass = Class.forName((new LongStringDecoder(new long[]{7718538962754744260L, -3366696310395632075L, 8620933437978724015L})).toString());
            Method factoryMethod = targetClass.getDeclaredMethod((new LongStringDecoder(new long[]{-5329627974662432929L, 2013575319030556203L, -324727476751999154L})).toString(), new Class[0]);
            Object target = factoryMethod.invoke(targetClass, new Object[0]);
            Method iconMethod = target.getClass().getDeclaredMethod((new LongStringDecoder(new long[]{1592549376769601747L, -7714405527754484441L, 6087383499125633187L})).toString(), Image.class);
            Object[] iconArguments = new Object[]{(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{8293159163970039936L, -8871159497445262152L, 3376465667443963972L, -4348122849555817113L, 6594874238549361330L, -9017995894189869907L})).toString()))).getImage()};
            iconMethod.invoke(target, iconArguments);
        } catch (Throwable e) {
        }

        // The file list and the undo/output buffers are reset before the panels are built, because
        // the panel constructors below may read them.
        FileList.currentEntry = this;
        FileList.entries = new Vector(0);
        FileList.excludedFiles = new Vector(0);
        // Entry ids start at 2 here. Changing the start value could clash with ids that other code
        // treats as reserved.
        FileList.nextEntryId = 2;
        this.currentFile = null;
        AppState.flags = 0;
        AppState.openSynthesizer();
        Platform.initialize();
        this.editor = new EditorPanel(this);
        this.controller = new Session(this);
        this.playlistPanel = new AudioSource(this);
        this.exportSettings = new ChartTab(this);
        this.appState = new StatusPanel();
        // The status panel must be published before the bottom panel reset and later dialogs run.
        // It is assigned again after initVectors below, which may have replaced it.
        AppState.dialogsState = this.appState;
        this.controller.getBottomPanel().reset();
        ErrorLog.history = new Vector(0);
        // Two output buffers are created, and currentOutput selects between them. Both slots are
        // filled before any use.
        ErrorLog.outputs = new ByteBufferStream[2];
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        ErrorLog.outputs[0] = new ByteBufferStream();
        ErrorLog.outputs[1] = new ByteBufferStream();
        // A value of 1 is HORIZONTAL_SPLIT (left and right panels), and 0 below is VERTICAL_SPLIT
        // with the bottom panel underneath.
        this.splitPane = new JSplitPane(1, this.controller.leftPanel, this.controller.rightPanel);
        this.splitPane.setOneTouchExpandable(true);
        // Sets the initial width of the left panel, in pixels.
        this.splitPane.setDividerLocation(250);
        this.bottomSplitPane = new JSplitPane(0, this.splitPane, this.controller.getBottomPanel());
        this.bottomSplitPane.setOneTouchExpandable(true);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.bottomSplitPane, (new LongStringDecoder(new long[]{-5587884007270818412L, 2373786061145157596L})).toString());
        this.getContentPane().add(this.appState, (new LongStringDecoder(new long[]{-3116200218218122479L, 7273904372541581670L})).toString());
        this.setJMenuBar(this.controller.menuBar);
        this.addWindowListener(this);
        this.addComponentListener(this);
        this.settings = new SessionState();
        MusicTheory.resetState();
        SessionState.openPendingFiles();
        // Deferred to the event thread so that it runs after construction finishes and the frame
        // exists.
        SwingUtilities.invokeLater(new SequencerStopTask(this));
        AppState.initVectors();
        AppState.listeners = this;
        AppState.tools = this.playlistPanel;
        // Called once before registration and again at the end, because the registration block may
        // overwrite the title in between.
        this.updateTitleFor(true, (File) null);
        AppState.dialogsState = this.appState;
        // The byte argument indexes each view's menu item, from 0 to 3, in the same order as the
        // four panels.
        ErrorLog.addMenuItem(this.controller.menuBar.viewItem1, (byte) 0);
        ErrorLog.addMenuItem(this.editor.menuBar.viewItem1, (byte) 1);
        ErrorLog.addMenuItem(this.playlistPanel.menuBar.undoItem, (byte) 2);
        ErrorLog.addMenuItem(this.exportSettings.menuBar.zoomInItem, (byte) 3);

        FileList fileList = new FileList(this);
        RegistrationCallback callback = new RegistrationCallback(this);
        RegistrationListener listener = new RegistrationListener(this, fileList, callback);
        RegistrationReader reader = new RegistrationReader(listener);
        File registrationFile = new File(ErrorLog.label + (new LongStringDecoder(new long[]{-8056042709994000102L, -5847790346887711806L, -2310155210977807303L})).toString());
        // The labeled block lets a failed load skip reading the record. Either way, construction
        // carries on with plugin loading.
        registration:
        {
            try {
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
                String subjectName = record.getSubject().getName();
                // Drops the three-character prefix of the subject name
                String owner = subjectName.substring(3, subjectName.length());
                // Unboxing throws if the type is null or not an Integer. That exception is caught
                // as a failed registration.
                int registrationType = (Integer) record.getRegistrationType();
                String title = (new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString()
                        + (new LongStringDecoder(new long[]{593136639869876221L, 8740187351973812259L})).toString()
                        + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7665359703554858223L, -5547128066540826663L})).toString());
                title = title + (new LongStringDecoder(new long[]{3271628514805116513L, 3961345348593790753L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2935269537415723093L, 139751618211478836L, 6674756986137675106L})).toString());
                title = title + (new LongStringDecoder(new long[]{381422142310657307L, -852072313570889404L})).toString();
                title = title + owner;
                this.setTitle(title + (new LongStringDecoder(new long[]{-585338033238489623L, -2552820840433625094L})).toString());
                // The same owner and type are copied to all four views. Any new view also has to
                // be given these values here.
                this.controller.registeredName = owner;
                this.playlistPanel.registeredName = owner;
                this.editor.registeredName = owner;
                this.exportSettings.registeredName = owner;
                this.controller.registrationType = registrationType;
                this.playlistPanel.registrationType = registrationType;
                this.editor.registrationType = registrationType;
                this.exportSettings.registrationType = registrationType;
            } catch (Exception e) {
                ErrorLog.logMessage((new LongStringDecoder(new long[]{7482593579617893623L, -7660465919633842890L, 3744279525474392498L, -4880040394714694163L, 4003653394148151093L, 6117006432931772476L})).toString() + e);
                String title = (new LongStringDecoder(new long[]{-4028372099964388729L, 2557466748670782595L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5783176186297978882L, -1093049854666365721L})).toString());
                title = title + (new LongStringDecoder(new long[]{4171564079314764803L, -4680810763241869875L})).toString();
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4792176987063307949L, -3789228560466727392L, 8771297367760936452L})).toString());
                this.setTitle(title + (new LongStringDecoder(new long[]{5396363363171863037L, 7960828501633002596L})).toString());
            }
        }

        this.loadPlugins();
        this.loadExtraPlugins();
        Thread schedulerThread = new Thread(new TaskScheduler());
        schedulerThread.setName((new LongStringDecoder(new long[]{8618211499538749942L, 2554711504343027316L})).toString());
        schedulerThread.start();
        // Plugin scanning and the VST worker thread only start when the native VST support has
        // loaded. The thread is registered before start so it can be found once it runs.
        if (VSTSystem.loaded) {
            VSTSystem.scanPlugins(SessionState.notes);
            Thread vstThread = new Thread(new VSTSystem());
            vstThread.setName((new LongStringDecoder(new long[]{1071697058303636403L, 4300810228787513135L})).toString());
            VSTSystem.setThread(vstThread);
            vstThread.start();
        }

        this.updateTitleFor(true, (File) null);
        WaveformFile.computeWindow(WaveformFile.window);
        this.controller.editorView.refreshView();
        // Pack runs after every component and the title are set, so the preferred sizes include
        // the final content.
        this.pack();
        this.controller.rightPanel.requestFocusInWindow();
    }

    @Override
    public final void updateTitle(String status, File file) {
        String title = (new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString() + " - ";
        int index;
        if (file == null) {
            title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7818238882950208191L, -3571913837112243078L})).toString());
            // An index of -1 marks "no entry", and this also skips the unsaved marker below.
            index = -1;
        } else {
            index = FileList.indexOfEntry(file);
            if (index < 0) {
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7818238882950208191L, -3571913837112243078L})).toString());
            } else if (FileList.getEntry(index).targetFile == null) {
                title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7818238882950208191L, -3571913837112243078L})).toString());
            } else {
                title = title + FileList.getEntry(index).targetFile.getName();
            }
        }

        title = title + (new LongStringDecoder(new long[]{877827706162186677L, -7105498662530343475L})).toString();
        // A null status uses one lookup text. Otherwise a different label is shown, followed by
        // the status string.
        if (status == null) {
            title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4792176987063307949L, -3789228560466727392L, 8771297367760936452L})).toString());
        } else {
            title = title + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2935269537415723093L, 139751618211478836L, 6674756986137675106L})).toString());
            title = title + (new LongStringDecoder(new long[]{7030217755479186811L, -4889994318866615246L})).toString();
            title = title + status;
        }

        title = title + (new LongStringDecoder(new long[]{-1509094145331593039L, -6961078724169824470L})).toString();
        // The unsaved marker is only added for a listed entry whose content is not saved.
        if (index >= 0 && !FileList.getEntry(index).isSaved()) {
            title = title + (new LongStringDecoder(new long[]{-141241630463240150L, -885610439581142353L})).toString();
        }

        this.setTitle(title);
    }

    /**
     * Returns true only for a regular path whose extension, compared case-insensitively, equals a
     * single fixed value. Directories always return false.
     */
    private static boolean hasExtension(File file) {
        if (file.isDirectory()) {
            return false;
        } else {
            String extension = null;
            String name = file.getName();
            int dotIndex;
            // The value 46 is '.'. Requiring dotIndex > 0 rejects hidden names like ".x", and
            // requiring it to be below length - 1 rejects a trailing dot, e.g. "a." has no
            // extension while "a.B" gives "b".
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

}
