/*
 * Builds the mixer view, a split pane with a per-channel control list on the left and a pane of
 * waveform rows on the right, and keeps list item i, row i and engine channel i in step. The panel
 * listens to the list's own fields, so focus changes, Enter and typing in a name, volume or pan
 * field reach focusLost, actionPerformed and updateFromDocument, which write the new value to both
 * the list item and the engine channel with the same index. Undoable edits first put the old value
 * back, then push an ErrorLog history entry tied to the current file's ClipUtil entry, then apply
 * the new value. The other public methods act on the selected row or clip: importing an audio
 * file, moving channels, editing a clip's position or source parameters, and showing a file's
 * tags. importFile is gated by verifyActivation for rows at index 3 and above.
 */
package unnamed;

import com.evdelor.CertificateRecord;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Serves as the ActionListener, FocusListener and DocumentListener for the channel list's fields.
 * The ActionListener given to the constructor is wired separately, through addActionListeners.
 */
final public class MixerPanel extends JPanel implements ActionListener, FocusListener, DocumentListener  {

    /**
     * Left-hand list. Item i holds the controls for channel i, and every handler below matches it
     * by index with trackPane row i and channelModels channel i.
     */
    public ItemListPanel channelList;
    /**
     * Engine side of each channel. Every gain or pan value written to a list item is also written
     * here, so the two agree.
     */
    private SoundEngine channelModels;
    /**
     * Receives update() after each applied change.
     */
    public Updatable selectionModel;
    /**
     * Holds the cursor index that resetCursor sets back to 0.
     */
    public CursorSettings cursorState;
    /**
     * Row pane. Its selectedIndex picks the row that importFile, findSelectedClip,
     * editFileProperties and loadSampleInfo act on.
     */
    public RowPanel trackPane;
    /**
     * Receives the title and selected index that verifyActivation writes on success and on
     * failure.
     */
    private ClipData settings;
    /**
     * Its currentFile() is the key every history push uses to look up the ClipUtil entry.
     */
    private Handler session;
    /**
     * Passed to each FileNode that importFile builds.
     */
    private FileTreeModel projectContext;

    /**
     * Builds both halves and wires the listeners, then stores the references. The row pane is
     * built from the parameters rather than the fields, so storing the fields last does not affect
     * construction.
     */
    public MixerPanel(SoundEngine channelModels, ActionListener actionListener, MouseListener mouseListener, ClipData context, 
    Updatable selectionModel, ViewHost interfaceController, Handler session, FileTreeModel projectContext) {
        super();

        channelList = new ItemListPanel();
        trackPane = new RowPanel(channelModels, context, interfaceController, selectionModel, session, mouseListener);

        cursorState = new CursorSettings();

        // The caller's listener takes the list's general actions. This panel takes field actions,
        // focus and document edits, which land in actionPerformed, focusGained and focusLost, and
        // insertUpdate and removeUpdate.
        channelList.addActionListeners(actionListener);
        channelList.addFieldActionListeners(this);
        channelList.addFocusListeners(this);
        channelList.addDocumentListeners(this);

        // Rows 0 to 19 each get the shared mouse listener and their own index in frameIndex; for
        // example, row 7 gets frameIndex 7.
        for(int i = 0; i < 20; i++) {
            trackPane.getRow(i).addMouseListener(mouseListener);
            WaveformPanel p = trackPane.getRow(i);
            int v = i;
            p.frameIndex = v;
        }

        // The divider starts 166 pixels from the left. The one-touch arrows let either side be
        // collapsed.
        JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, channelList, trackPane);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setDividerLocation(166);

        // A BoxLayout along the X axis holding only the split pane lets the split pane take the
        // panel's full width.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(mainSplitPane);

        this.channelModels = channelModels;
        this.settings = context;
        this.selectionModel = selectionModel;
        this.session = session;
        this.projectContext = projectContext;
    }

    /**
     * Replaces the selected row's content with an audio file chosen in a file dialog, recording
     * history first when the current file has a ClipUtil entry.
     */
    public final void importFile() {

        // verifyActivation runs first on every call, so it refreshes settings even when the
        // selected row is 0, 1 or 2. Only rows at index 3 and above are refused when it returns
        // false; for example, selectedIndex 2 without activation still opens the chooser.
        if(verifyActivation() == false && trackPane.selectedIndex >= 3) {

            String message = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {8742433695675554311L, 4912453206010441274L, -6592177702397067033L, 
                -5156445194591717720L, 4665633566717536523L, 7065415404482495474L, -5541484307690682921L,
                -7990108313927369865L, 3526212859674118494L, 7204122310182760412L, -383716897608262045L})
                .toString()
                );
            String title = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-2930265269289025597L, -8989243728532509715L}).toString()
                );
            DialogUtil.showMessage(message, title, 0);
        }
        else {

            // The chooser opens in the directory last stored in SessionState.lookAndFeel. It
            // offers only the AudioFileFilter3 filter, because the all-files filter is switched
            // off.
            final JFileChooser fc = new JFileChooser(new File(SessionState.lookAndFeel));
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(new AudioFileFilter3());
            // showOpenDialog blocks until the dialog closes. Any result other than approve skips
            // all the steps below.
            int returnVal = fc.showOpenDialog(Globals.mainFrame);

            if (returnVal == JFileChooser.APPROVE_OPTION) {

                // An undo entry is recorded only when the current file is in ClipUtil with a
                // non-negative index. Otherwise the change is applied without history. Every edit
                // method below follows this same rule.
                if(ClipUtil.containsEntry(session.currentFile())) {
                    int index = ClipUtil.indexOfEntry(session.currentFile());
                    if(index >= 0) {

                        String sequentialActivity = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-7790074028122716790L, -8195538967493346533L, -2776257177261369547L}).toString()
                            );
                        
                        // The history entry is pushed with the target row before setRowValue
                        // changes that row.
                        Object destination = trackPane.getRow(trackPane.selectedIndex);
                        // The count of the ClipUtil entry found for the current file becomes the
                        // history id. Every edit method in this class does the same lookup.
                        int id = ClipUtil.getEntry(index).count;

                        ErrorLog.pushHistory(
                            new Object[] {
                                destination
                            }, sequentialActivity, (byte) 2, id, null
                        );
                    }
                }

                File file = fc.getSelectedFile();
                FileNode item = new FileNode(this.projectContext, file);

                // Writes the new file node into the row that was selected when the chooser opened.
                trackPane.setRowValue(item, trackPane.selectedIndex);
                // Storing the chosen file's directory makes the next chooser open where this file
                // was picked.
                SessionState.lookAndFeel = file.getParent();
                selectionModel.update();

            }
        }
    }

    /**
     * Moves channel start up one place. The row pane moves first and its boolean result gates the
     * rest, so the list and the engine move only when the row move succeeded, which keeps all
     * three in the same order.
     */
    public final void removeChannel(int start) {
        if(trackPane.moveRowUp(start)) {
            channelList.moveItemUp(start);
            channelModels.moveChannelUp(start);
            // The update comes before the history push, which is skipped when the current file has
            // no ClipUtil entry.
            selectionModel.update();
            if(ClipUtil.containsEntry(session.currentFile())) {
                int index = ClipUtil.indexOfEntry(session.currentFile());
                if(index >= 0) {

                    String sequentialActivity = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {6052341885299712203L, -4998709387025740483L, 8210395923644668260L}).toString()
                        );

                    // The row now stands at start - 1; undo moves it down from there.
                    Object destination = new IntValueSerializer(this, start - 1);
                    int id = ClipUtil.getEntry(index).count;

                    ErrorLog.pushHistory(
                        new Object[] {
                            destination
                        }, sequentialActivity, (byte) 2, id, null
                    );
                }
            }
        }
    }

    /**
     * Mirror of removeChannel for moving channel start down one place. It reuses the same history
     * label; the entry holds start + 1, where the row now stands, and undo moves it up from there.
     */
    public final void addChannel(int start) {
        // Uses the same gate as removeChannel: the list and the engine follow only if the row pane
        // accepted the downward move.
        if(trackPane.moveRowDown(start)) {
            channelList.moveItemDown(start);
            channelModels.moveChannelDown(start);
            selectionModel.update();
            if(ClipUtil.containsEntry(session.currentFile())) {
                int index = ClipUtil.indexOfEntry(session.currentFile());
                if(index >= 0) {

                    String sequentialActivity = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {6052341885299712203L, -4998709387025740483L, 8210395923644668260L}).toString()
                        );


                    // For example, moving channel 4 down records an IntWriteReader holding 5.
                    Object destination = new IntWriteReader(this, start + 1);
                    int id = ClipUtil.getEntry(index).count;

                    ErrorLog.pushHistory(
                        new Object[] {
                            destination
                        }, sequentialActivity, (byte) 2, id, null
                    );
                }
            }
        }
    }

    /**
     * Resets the shown cursor and cursorState.cursorIndex together, so neither is left at a stale
     * value.
     */
    public final void resetCursor() {
        setCursor(CursorSettings.defaultCursor);
        cursorState.cursorIndex = 0;
    }

    /**
     * When any control of a channel gains focus, selects that channel and scrolls the row pane so
     * the matching region comes into view.
     */
    public final void focusGained(FocusEvent e) {

        int j, old, diff;

        for(int i = 0; i < 20; i++) {
            // Any of the five controls of item i counts as a match. The loop does not break, so
            // every item is checked.
            if(e.getSource() == channelList.getItem(i).valueField
            || e.getSource() == channelList.getItem(i).intField
            || e.getSource() == channelList.getItem(i).nameField
            || e.getSource() == channelList.getItem(i).muteToggle
            || e.getSource() == channelList.getItem(i).soloToggle) {

                // Selecting first makes the row read for old below the row of the channel that
                // owns the focused control.
                if(Globals.leftPanel.getSelectedIndex() != i) {
                    Globals.leftPanel.select(i);
                }

                if(e.getSource() instanceof JComponent) {

                    // old is the y of that row inside the row pane. The scroll targets below add
                    // the control's own y to it.
                    old = trackPane.getRow(Globals.leftPanel.getSelectedIndex()).getBounds().y;

                    // Only the visible x and width of itemPane are used, so scrolling keeps the
                    // current horizontal view.
                    int x = trackPane.itemPane.getVisibleRect().x; 
                    int width = trackPane.itemPane.getVisibleRect().width; 
                    int y;
                    int height;

                    y = ((JComponent)e.getSource()).getBounds().y;
                    height = ((JComponent)e.getSource()).getBounds().height;

                    // hidden is the part of the focused control now showing, in the control's own
                    // coordinates. A height of 0 means none of it shows.
                    Rectangle hidden = ((JComponent)e.getSource()).getVisibleRect();

                    // Top case, for example: old 200, control y 10 and height 20, visible rect y
                    // 15. Since 10 < 15, itemPane scrolls to a rectangle starting at y 210.
                    if(y < hidden.y || hidden.height == 0) {
                        j = y + old;
                        diff = j;
                        trackPane.itemPane.scrollRectToVisible(new Rectangle(x, diff, x + width, height));
                    }
                    // Bottom case, for example: old 200, control y 90 and height 20, visible rect
                    // y 0 and height 100. Since 110 > 100, the target starts at y 310.
                    if(y + height > hidden.y + hidden.height) {
                        j = y + height + old;
                        diff = j;
                        trackPane.itemPane.scrollRectToVisible(new Rectangle(x, diff, x + width, height));
                    }
                }
            }
        }
    }

    /**
     * Checks the name fields, then the volume fields, then the pan fields, and returns as soon as
     * one of them is the focus source.
     */
    public final void focusLost(FocusEvent e) {
        for(int i = 0; i < 20; i++) {
            if(e.getSource() == channelList.getItem(i).nameField) {
                String recentActivity = channelList.getItem(i).nameField.getText();
                // History, selection and the new name happen only when the text differs from the
                // stored name; the name is set before the loop view writes its working copy.
                if(!channelList.getItem(i).name.equals(recentActivity)) {
                    if(ClipUtil.containsEntry(session.currentFile())) {
                        int index = ClipUtil.indexOfEntry(session.currentFile());
                        if(index >= 0) {

                            String sequentialActivity = XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {-6663377391139595915L, 6436934044670944573L, -75814029565544005L}).toString()
                                );


                            Adjustable destination = channelList.getItem(i);
                            int id = ClipUtil.getEntry(index).count;

                            ErrorLog.pushHistory(
                                new Object[] {
                                    destination
                                }, sequentialActivity, (byte) 2, id, null
                            );
                        }
                    }
                    Globals.leftPanel.select(i); // select channel if user makes a change to channel name
                    channelList.getItem(i).setEffectName(recentActivity);
                    selectionModel.update();
                }
                // Returns even when the name is unchanged, so a name field never falls through to
                // the volume or pan scans.
                return;
            }
        }

        for(int i = 0; i < 20; i++) {
            if(e.getSource() == channelList.getItem(i).valueField) {

                try {

                    // Text that does not parse as a float jumps to the catch below, which shows an
                    // error and restores the field.
                    float recentActivity = Float.parseFloat(channelList.getItem(i).valueField.getText());

                    // The accepted range is -40 to 40 inclusive; for example, 40 passes and 40.5
                    // is refused.
                    if(recentActivity < -40.0F || recentActivity > 40.0F) {

                        String message = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-502061410974196845L, -8107962351792487276L, -7405007044467153749L, 
                            -3798785976384141987L, -6079381781826654636L}).toString()
                            );

                        // The message joins the looked-up text with the limits -40 and 40. Each
                        // limit is preceded by the same LongStringDecoder piece, with a looked-up
                        // piece between them.
                        message = message + new LongStringDecoder(new long[] {-8096846096973303719L, 2205716811630155878L}).toString() + -40 + new LongStringDecoder(new long[] {-8096846096973303719L, 2205716811630155878L}).toString()
                                + XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {-6082261842764495140L, -5536447203737290431L}).toString()
                                    )
                                + new LongStringDecoder(new long[] {-8096846096973303719L, 2205716811630155878L}).toString() + 40;

                        String title = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {6632633263975719366L, 8068768695382607609L}).toString()
                            );

                        DialogUtil.showMessage(message, title, 0);
                        // On refusal the field is reset from the engine channel's gain, not from
                        // lastGain, and grabFocus returns focus to the field.
                        channelList.getItem(i).setLevel(channelModels.getChannel(i).gain, true);
                        channelList.getItem(i).valueField.grabFocus();
                        return;

                    }
                    else {

                        // updateFromDocument has already applied the typed value while typing.
                        // Both sides are therefore set back to lastGain so the push happens while
                        // they hold the prior value, and only then is the new value applied. For
                        // example, with lastGain 3.0 and typed 12.5, both go to 3.0, the entry is
                        // pushed, then both go to 12.5.
                        if(channelList.getItem(i).lastGain != recentActivity) {

                            channelList.getItem(i).setLevel(channelList.getItem(i).lastGain, false);

                            channelModels.getChannel(i).setLevel(channelList.getItem(i).lastGain, false);

                            if(ClipUtil.containsEntry(session.currentFile())) {
                                int index = ClipUtil.indexOfEntry(session.currentFile());
                                if(index >= 0) {


                                    String sequentialActivity = XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] {-809111436510323805L, -3509979594636324406L, 4501329030671660667L,
                                        -4837277598534843296L}).toString()
                                        );


                                    Object destination[] = new Object[] { channelList.getItem(i), channelModels.getChannel(i) };
                                    int id = ClipUtil.getEntry(index).count;

                                    ErrorLog.pushHistory(
                                        destination, sequentialActivity, (byte) 2, id, null
                                    );
                                }
                            }
                            Globals.leftPanel.select(i); // select channel if user makes a change to channel volume
                            channelList.getItem(i).setLevel(recentActivity, false);
                            channelList.getItem(i).lastGain = recentActivity;
                            channelModels.getChannel(i).setLevel(recentActivity, false);
                            selectionModel.update();
                        }

                        // Runs whether or not the value changed, so a value equal to lastGain
                        // still ends with the item, lastGain and the engine channel all set to it.
                        channelList.getItem(i).setLevel(recentActivity, false);
                        channelList.getItem(i).lastGain = recentActivity;
                        channelModels.getChannel(i).setLevel(recentActivity, false);
                        return;
                    }

                }
                catch(NumberFormatException nfex) {

                    String message = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3012772446100933104L, -5891798110540393644L, -1739206487924614793L, 
                        4891098974901763896L, 7723414846470062549L}).toString()
                        );

                    String title = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {1538848789033792166L, -1871045412485102902L}).toString()
                        );

                    DialogUtil.showMessage(message, title, 0);
                    // Unparsable text, such as an empty field, resets the field from the engine
                    // channel's gain and puts focus back in it.
                    channelList.getItem(i).setLevel(channelModels.getChannel(i).gain, true);
                    channelList.getItem(i).valueField.grabFocus();
                    return;
                }
            }
        }

        for(int i = 0; i < 20; i++) {
            if(e.getSource() == channelList.getItem(i).intField) {
                try {
                    // Pan is typed as a percentage and stored as a fraction: 50 becomes 0.5 and
                    // -100 becomes -1.
                    float recentActivity = Float.parseFloat(channelList.getItem(i).intField.getText()) / 100f;

                    // The range is -1 to 1, which is -100 to 100 as typed; for example, 150 gives
                    // 1.5 and is refused.
                    if(recentActivity < -1.0F || recentActivity > 1.0F) {

                        String message = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-8397785930303079623L, 3028079046929619885L, -8429037811177804792L, 
                            -1677806460544321043L, -7978675340925870765L}).toString()
                            );


                        message = message + new LongStringDecoder(new long[] {4289868802859804933L, -8510080036263189962L}).toString() + -100 + new LongStringDecoder(new long[] {4289868802859804933L, -8510080036263189962L}).toString()
                                + XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {-9149255747772304296L, -5910283254529145796L}).toString()
                                    )
                                + new LongStringDecoder(new long[] {4289868802859804933L, -8510080036263189962L}).toString() + 100;

                        String title = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {172683523622366454L, 6651742874504358575L}).toString()
                            );
                        DialogUtil.showMessage(message, title, 0);

                        // The refused pan is replaced with the engine channel's pan, not lastPan.
                        channelList.getItem(i).onValueChanged(channelModels.getChannel(i).pan, true);
                        channelList.getItem(i).intField.grabFocus();
                        return;
                    }
                    else {

                        // Follows the same revert, push, apply order as volume. For example, with
                        // lastPan 0.0 and typed 25, both go to 0.0, the entry is pushed, then both
                        // go to 0.25.
                        if(channelList.getItem(i).lastPan != recentActivity) {

                            channelList.getItem(i).onValueChanged(channelList.getItem(i).lastPan, false);
                            channelModels.getChannel(i).onValueChanged(channelList.getItem(i).lastPan, false);

                            if(ClipUtil.containsEntry(session.currentFile())) {
                                int index = ClipUtil.indexOfEntry(session.currentFile());
                                if(index >= 0) {


                                    String sequentialActivity = XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] {-7191550123815372780L, 1189929181816656401L, -6422237181199273004L})
                                        .toString()
                                        );


                                    Object destination[] = new Object[] { channelList.getItem(i), channelModels.getChannel(i) };
                                    int id = ClipUtil.getEntry(index).count;

                                    ErrorLog.pushHistory(
                                        destination, sequentialActivity, (byte) 2, id, null
                                    );
                                }
                            }
                            Globals.leftPanel.select(i); // select channel if user makes a change to channel pan
                            channelList.getItem(i).onValueChanged(recentActivity, false);
                            channelList.getItem(i).lastPan = recentActivity;
                            channelModels.getChannel(i).onValueChanged(recentActivity, false);
                            selectionModel.update();
                        }

                        // Leaves the item, lastPan and the engine channel at the parsed value even
                        // when nothing changed.
                        channelList.getItem(i).onValueChanged(recentActivity, false);
                        channelList.getItem(i).lastPan = recentActivity;
                        channelModels.getChannel(i).onValueChanged(recentActivity, false);
                        return;
                    }

                }
                catch(NumberFormatException nfex) {

                    String message = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-8619299204684667319L, -2752992879236301917L, 166676344386103022L,
                        -2233825902030701971L, -6053412511832473243L}).toString()
                        );

                    String title = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-9101378213999023458L, 5388331160374430566L}).toString()
                        );
                    DialogUtil.showMessage(message, title, 0);

                    // Unparsable pan text resets the field from the engine channel's pan and puts
                    // focus back in it.
                    channelList.getItem(i).onValueChanged(channelModels.getChannel(i).pan, true);
                    channelList.getItem(i).intField.grabFocus();
                    return;
                }
            }
        }
    }

    /**
     * Attribute changes do not alter the field text, so only inserts and removes are handled.
     */
    public final void changedUpdate(DocumentEvent e) {
    }

    public final void removeUpdate(DocumentEvent e) {
        updateFromDocument(e);
    }

    public final void insertUpdate(DocumentEvent e) {
        updateFromDocument(e);
    }

    /**
     * Applies volume or pan live as the user types, clamped to the ranges focusLost enforces,
     * without recording history. focusLost later records the change.
     */
    private void updateFromDocument(DocumentEvent e) {
        // The list holds 20 items, as in the other scans.
        for(int i = 0; i < 20; i++) {
            if(e.getDocument() == channelList.getItem(i).valueField.getDocument()) {
                try {

                    float level = Float.parseFloat(channelList.getItem(i).valueField.getText());
                    // Clamp examples: 55 becomes 40, -60 becomes -40, and 12 stays 12.
                    float recentActivity = Math.min(40.0F, Math.max(level, -40.0F));

                    channelList.getItem(i).setLevel(recentActivity, false);
                    channelModels.getChannel(i).setLevel(recentActivity, false);
                }
                catch(NumberFormatException nfex) {

                }
                // Partial input such as an empty field or a lone minus sign fails to parse and is
                // ignored. The method still returns, because the owning field was found.
                return;
            }
        }

        for(int i = 0; i < 20; i++) {
            if(e.getDocument() == channelList.getItem(i).intField.getDocument()) {
                try {

                    // Typed 250 gives 2.5 and is clamped to 1; -30 gives -0.3 and is unchanged.
                    float level = Float.parseFloat(channelList.getItem(i).intField.getText()) / 100f;
                    float recentActivity = Math.min(1.0F, Math.max(level, -1.0F));

                    channelList.getItem(i).onValueChanged(recentActivity, false);
                    channelModels.getChannel(i).onValueChanged(recentActivity, false);
                }
                catch(NumberFormatException nfex) {

                }
                // Returns after the first matching pan field whether or not the text parsed.
                return;
            }
        }
    }


    /**
     * Enter on a name field renames the channel with history, as focusLost does but with its own
     * history label. Actions from a channel's volume controls open editVolume, and actions from
     * its pan controls open editPan.
     */
    public final void actionPerformed(ActionEvent e) {
        for(int i = 0; i < 20; i++) {
            if(e.getSource() == channelList.getItem(i).nameField) {
                String recentActivity = channelList.getItem(i).nameField.getText();
                // Unchanged text records nothing and changes nothing, but the method still
                // returns.
                if(!channelList.getItem(i).name.equals(recentActivity)) {
                    if(ClipUtil.containsEntry(session.currentFile())) {
                        int index = ClipUtil.indexOfEntry(session.currentFile());
                        if(index >= 0) {

                            String sequentialActivity = XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {-1873192530730066447L, -3177623200659068808L, -6401685551881474092L})
                                .toString()
                                );


                            Adjustable destination = channelList.getItem(i);
                            int id = ClipUtil.getEntry(index).count;

                            ErrorLog.pushHistory(
                                new Object[] {
                                    destination
                                }, sequentialActivity, (byte) 2, id, null
                            );
                        }
                    }
                    Globals.leftPanel.select(i); // select channel if user makes a change to channel name
                    channelList.getItem(i).setEffectName(recentActivity);
                    selectionModel.update();
                }
                return;
            }
            else if(e.getSource() == channelList.getItem(i).valueField
            || e.getSource() == channelList.getItem(i).unitLabel
            || e.getSource() == channelList.getItem(i).sideLabel) {
                editVolume(i);
                return;
            }
            else if(e.getSource() == channelList.getItem(i).intField
            || e.getSource() == channelList.getItem(i).dbLabel
            || e.getSource() == channelList.getItem(i).spacerField) {
                editPan(i);
                return;
            }
        }
    }

    /**
     * Opens a modal value dialog targeting the engine channel and list item of channel index. If
     * the result differs from lastGain, records history and applies the result to both.
     */
    public final void editVolume(final int index) {
        final Adjustable context[] = new Adjustable[] { 
            channelModels.getChannel(index),  
            channelList.getItem(index) 
        };

        // level is read before the dialog opens. It is the value compared with the result and the
        // value restored before the push.
        final float level = channelList.getItem(index).lastGain;
        final ValueDialog2 dialog = new ValueDialog2(context, Globals.mainFrame);
        dialog.setValue(channelList.getItem(index).gain);
        dialog.setLocationRelativeTo(channelList.getItem(index));
        dialog.setModal(true);
        // setVisible blocks here until the modal dialog closes.
        dialog.setVisible(true);

        // A result equal to level skips the history push and every write below.
        if(dialog.getValue() != level) {

            // Both targets go back to level so the push happens with the prior value. The same
            // array given to the dialog is recorded as the history target.
            channelList.getItem(index).setLevel(level, false);

            channelModels.getChannel(index).setLevel(level, false);


            if(ClipUtil.containsEntry(session.currentFile())) {
                int id = ClipUtil.indexOfEntry(session.currentFile());
                if(id >= 0) {

                    String sequentialActivity = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-8017103211945591225L, 5495000169527791974L, -7211164147625237204L, 
                        -8602979206838020030L}).toString()
                        );


                    int fileID = ClipUtil.getEntry(id).count;

                    ErrorLog.pushHistory(
                        context, sequentialActivity, (byte) 2, fileID, null
                    );
                }
            }

            // Sets the engine first, then the list item, then lastGain, so a later focusLost
            // compares against the dialog's value.
            channelModels.getChannel(index).setLevel(dialog.getValue(), false);
            channelList.getItem(index).setLevel(dialog.getValue(), false);
            channelList.getItem(index).lastGain = dialog.getValue();
            Globals.leftPanel.select(index); // select channel if user makes a change to channel volume
            selectionModel.update();
        }
    }

    /**
     * Follows the same steps as editVolume, for pan, using ValueDialog, onValueChanged and
     * lastPan.
     */
    public final void editPan(final int index) {
        final ValueListener2 context[] = new ValueListener2[] { 
            channelModels.getChannel(index),  
            channelList.getItem(index) 
        };

        final float level = channelList.getItem(index).lastPan;
        final ValueDialog dialog = new ValueDialog(context, Globals.mainFrame);
        dialog.setValue(channelList.getItem(index).pan);
        dialog.setLocationRelativeTo(channelList.getItem(index));
        dialog.setModal(true);
        dialog.setVisible(true);

        // For example, lastPan 0.25 and a dialog result of 0.25 leave the channel untouched with
        // no history.
        if(dialog.getValue() != level) {

            channelList.getItem(index).onValueChanged(level, false);
            channelModels.getChannel(index).onValueChanged(level, false);

            if(ClipUtil.containsEntry(session.currentFile())) {
                int id = ClipUtil.indexOfEntry(session.currentFile());
                if(id >= 0) {

                    String sequentialActivity = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {52402914395728936L, 391287674822967370L, -912654790986649790L}).toString()
                        );

                    int fileID = ClipUtil.getEntry(id).count;

                    ErrorLog.pushHistory(
                        context, sequentialActivity, (byte) 2, fileID, null
                    );
                }
            }

            channelModels.getChannel(index).onValueChanged(dialog.getValue(), false);
            channelList.getItem(index).onValueChanged(dialog.getValue(), false);
            channelList.getItem(index).lastPan = dialog.getValue();
            Globals.leftPanel.select(index); // select channel if user makes a change to channel pan
            selectionModel.update();
        }
    }

    /**
     * Returns the first clip in the selected row whose selected flag is set, or null when none is.
     * The found flag stops the scan at that clip.
     */
    public final AudioPanel findSelectedClip() {
        boolean found = false;
        AudioPanel player = null;
        for(int i = 0; i < trackPane.getRow(trackPane.selectedIndex).clips.size() && found == false; i++) {
            if(trackPane.getRow(trackPane.selectedIndex).getClip(i).selected == true) {
                found = true;
                player = trackPane.getRow(trackPane.selectedIndex).getClip(i);
            }
        }
        return player;
    }

    /**
     * Lets the user retype the selected clip's position. With no selected clip it only shows a
     * message.
     */
    public final void editClipProperties() {
        final AudioPanel player = findSelectedClip();
        if(player == null) {
            String message = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-4569216444386149662L, -3473697947827186192L, -7157837648901413768L, 
                -7806988283385121132L, -2983284228214546138L}).toString()
                );
            String title = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-5918576779982309521L, 1058045050575279027L}).toString()
                );
            DialogUtil.showMessage(message, title, 0);
        }
        else {
            final TimeInputDialog t = new TimeInputDialog(Globals.mainFrame);
            t.setValue(player.position);
            // maxValue comes from the static WaveformPanel.getLength(), so the limit does not
            // depend on which row the clip is in.
            t.maxValue = WaveformPanel.getLength();
            t.setLocationRelativeTo(this);
            t.setModal(true);
            t.setVisible(true);

            // Only a confirmed dialog changes anything. The history push comes before setPosition,
            // so the entry is taken before the move.
            if(t.confirmed) {

                if(ClipUtil.containsEntry(session.currentFile())) {
                    int index = ClipUtil.indexOfEntry(session.currentFile());
                    if(index >= 0) {

                        String sequentialActivity = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {3473146817151648855L, 5476264012960951865L, 2987948498820276517L,
                            8881340939117517510L}).toString()
                            );

                        Object destination = player;
                        int id = ClipUtil.getEntry(index).count;

                        ErrorLog.pushHistory(
                            new Object[] {
                                destination
                            }, sequentialActivity, (byte) 2, id, null
                        );
                    }
                }

                player.setPosition(t.timeInput.getValue());
                // revalidate then repaint, so both the layout and the drawing reflect the new
                // position.
                player.revalidate();
                player.repaint();
                selectionModel.update();
            }
        }
    }

    /**
     * Edits the parameters of the selected clip's source and refills that source from the file it
     * came from. Current values are read by source type, ParameterDialog is shown, and the open
     * document for the file's directory then plays the matching instrument into the clip's source.
     */
    public final void editFileProperties() {

        final AudioPanel player = findSelectedClip();
        if(player == null) {
            String message = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-4569216444386149662L, -3473697947827186192L, -7157837648901413768L, 
                -7806988283385121132L, -2983284228214546138L}).toString()
                );
            String title = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-5918576779982309521L, 1058045050575279027L}).toString()
                );
            DialogUtil.showMessage(message, title, 0);
        }

        else {

            // index stays -1 for MixerChain sources and loopValue stays -1 for SampleVoice
            // sources. The dialog receives both, with only the one for the source's type filled
            // in.
            int note, velocity, channelCount, 
            index = -1, loopValue = -1;
            boolean indexed;

            // The position is captured before the dialog so it can be set again at the end, after
            // the source has been refilled.
            double position = player.position; 
            double fadeLength;
            // source is the selected row's file entry. Both its file and its parent directory are
            // used below.
            final FileEntry source = trackPane.getRow(trackPane.selectedIndex).source;

            try {

                // getCanonicalPath can throw IOException, which the outer catch reports with a
                // message.
                String path = source.getFile().getParentFile().getCanonicalPath();

                if(player.source instanceof MixerChain) {
                    note = ((MixerChain)player.source).getKey();
                    fadeLength = ((MixerChain)player.source).duration;
                    velocity = ((MixerChain)player.source).getVelocity();
                    loopValue = source.getCount();
                    channelCount = source.getRevision();
                    indexed = source.isVisible();
                }
                else if(player.source instanceof SampleVoice) {

                    note = ((SampleVoice)player.source).key;
                    fadeLength = ((SampleVoice)player.source).duration;
                    velocity = ((SampleVoice)player.source).velocity;
                    index = source.getIndex();
                    channelCount = source.getRevision();
                    indexed = source.isVisible();
                }
                else {


                    // Sources of any other type cannot be edited here. A message is shown and
                    // nothing changes.
                    String message = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-6116049023706824115L, -3252664260606644553L, 1130333941744779653L, 
                        -8910204208395766756L, -953409773499665664L, 7564529471340587167L, -8718592864299432792L, 
                        -1137976607745938346L}).toString()
                        );
                    String title = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-5918576779982309521L, 1058045050575279027L}).toString()
                        );
                    DialogUtil.showMessage(message, title, 0);
                    return;

                }

                final ParameterDialog m = new ParameterDialog(note, fadeLength, velocity, index, loopValue, 
                    channelCount, indexed, path, Globals.mainFrame);
                m.setLocationRelativeTo(this);
                m.setModal(true);
                m.setVisible(true);

                // Cancelling leaves everything as it was. On confirm, the clip's history entry is
                // pushed before any change is made.
                if(m.confirmed) {

                    if(ClipUtil.containsEntry(session.currentFile())) {
                        int queueLookup = ClipUtil.indexOfEntry(session.currentFile());
                        if(queueLookup >= 0) {



                            String sequentialActivity = XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {1839910680649758159L, -2802386388713565360L, 1211460230495909290L})
                                .toString()
                                );
                            Object destination = player;
                            int id = ClipUtil.getEntry(queueLookup).count;

                            ErrorLog.pushHistory(
                                new Object[] {
                                    destination
                                }, sequentialActivity, (byte) 2, id, null
                            );
                        }
                    }

                    // index1 is the position of the file's directory in SessionState.pendingFiles,
                    // compared by canonical path. The same position is used in
                    // SessionState.openDocuments, so the two lists must stay aligned by index.
                    int index1 = -1;
                    for(int i = 0; i < SessionState.pendingFiles.size(); i++) {
                        if(source.getFile()
                        .getParentFile().getCanonicalPath().equals(((File) SessionState.pendingFiles.get(i)).getCanonicalPath())) {
                            index1 = i;
                            break;
                        }
                    }

                    if(index1 >= 0) {

                        // name is the directory path after its last '.'. For a path ending in
                        // x.abc it is abc; when there is no '.', lastIndexOf gives -1 and the
                        // whole path is kept.
                        String name = source.getFile().getParentFile().getPath().substring(
                            source.getFile().getParentFile().getPath().lastIndexOf('.') + 1);

                        // The two compared values choose how the document at index1 is read: as an
                        // IndexedFile with headers, or as a DlsReader with instruments. Any other
                        // name shows an error.
                        if(name.equals(new LongStringDecoder(new long[] {-2289017658841314273L, -8152894552393908818L}).toString())) {

                            ((MixerChain)player.source).removeAllElements();

                            IndexedFile file = (IndexedFile) SessionState.openDocuments.get(index1);
                            boolean preset = false;

                            int id = -1;

                            // channelCount is reset to 0 and keeps that value unless a header
                            // matches.
                            channelCount = 0;

                            for(int i = 0; i < file.headers.size(); i++) {

                                InstrumentHeader2 header = file.getHeader(i);

                                // Headers are matched by name against the file's own name, and the
                                // first match wins.
                                if(header.name.equals(source.getFile().getName())) {

                                    id = i;
                                    channelCount = file.getHeader(i).channels;

                                    // Only a header whose channels value is exactly 128 sets
                                    // preset, which is passed on to play.
                                    if(channelCount == 128) {
                                        preset = true;
                                    }
                                    break;
                                }
                            }

                            if(id < 0) {

                                String message = XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {-468907241374911024L, -1459087869027325300L, 7346787848156006622L, 
                                    2702431748823919604L, 4265330709482042587L, -1343944655968950807L, 4509366386231608836L, 
                                    -8063242906536794296L}).toString()
                                    );
                                String title = XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {-1362235581495227978L, -3453294205639800087L}).toString()
                                    );
                                DialogUtil.showMessage(message, title, 0);
                                return;
                            }

                            ((AudioSource3) SessionState.openDocuments.get(index1)).play(player.source, id, m.noteValue, m.level, 
                                channelCount, preset, 1.0F);


                            ((MixerChain)player.source).label = source.getFile().getPath();

                            // Each element of the refilled chain is cast to SynthVoice and given
                            // AudioSource3.DEFAULT_FORMAT.
                            for(int i = 0; i < ((MixerChain)player.source).size(); i++) {
                                ((SynthVoice)((MixerChain)player.source).get(i)).audioFormat = AudioSource3.DEFAULT_FORMAT;
                            }
                        }
                        else {

                            if(name.equals(new LongStringDecoder(new long[] {-7559070608470188316L, 123302190529745315L}).toString())) {

                                boolean drums = false;

                                DlsReader dlsFile = (DlsReader) SessionState.openDocuments.get(index1);
                                int id = -1;

                                int bank = 0;

                                // Instruments are matched by name against the file's own name, and
                                // the first match wins.
                                for(int i = 0; i < dlsFile.instruments.size(); i++) {

                                    Instrument2 tableItem = dlsFile.getInstrument(i);

                                    if(tableItem.name.equals(source.getFile().getName())) {
                                        id = i;
                                        // bank keeps its full value, top bit included, and is
                                        // passed to play in the slot the other branch fills with
                                        // channelCount. For example, 0x80000000 sets drums and
                                        // 0x80000001 does not.
                                        bank = (int) dlsFile.getInstrument(i).header.bank;

                                        // top bit set with no bank number marks a drum kit
                                        if((bank & 0x80000000) != 0 && (bank & 0x7fffffff) == 0) {
                                            drums = true;
                                        }
                                        break;
                                    }
                                }

                                if(id < 0) {

                                    String message = XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] {-468907241374911024L, -1459087869027325300L, 7346787848156006622L, 
                                        2702431748823919604L, 4265330709482042587L, -1343944655968950807L, 4509366386231608836L, 
                                        -8063242906536794296L}).toString()
                                        );
                                    String title = XmlLookupTable.lookupValue(
                                        new LongStringDecoder(new long[] {-1362235581495227978L, -3453294205639800087L}).toString()
                                        );
                                    DialogUtil.showMessage(message, title, 0);
                                    return;
                                }

                                ((AudioSource3) SessionState.openDocuments.get(index1)).play(player.source, id, m.noteValue, m.level, 
                                    bank, drums, 1.0F);



                                ((SampleVoice)player.source).setName(source.getFile().getPath());
                                ((SampleVoice)player.source).format2 = AudioSource3.DEFAULT_FORMAT;
                            }
                            else {

                                String message = XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {-468907241374911024L, -1459087869027325300L, 7346787848156006622L, 
                                    2702431748823919604L, 4265330709482042587L, -1343944655968950807L, 4509366386231608836L, 
                                    -8063242906536794296L}).toString()
                                    );
                                String title = XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {-1362235581495227978L, -3453294205639800087L}).toString()
                                    );

                                DialogUtil.showMessage(message, title, 0);
                                return;
                            }
                        }

                        // After either branch succeeds, the clip goes back to the position read
                        // before the dialog, and its source duration takes the dialog's seconds.
                        player.setPosition(position);
                        player.source.setSourceDuration(m.seconds);

                        selectionModel.update();

                    }
                    else {

                        // Reached when no pending file's canonical path equals the entry's
                        // directory.
                        String message = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-468907241374911024L, -1459087869027325300L, 7346787848156006622L, 
                            2702431748823919604L, 4265330709482042587L, -1343944655968950807L, 4509366386231608836L, 
                            -8063242906536794296L}).toString()
                            );
                        String title = XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-1362235581495227978L, -3453294205639800087L}).toString()
                            );
                        DialogUtil.showMessage(message, title, 0);
                    }
                }
            }
            catch(IOException ex) {

                // Reached when a canonical path could not be resolved, either before the dialog or
                // during the pending-file scan.
                String message = XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-4813299843418353974L, 7458998255719598422L, 3928427358216457445L, 
                    7704413557998720031L, 9173689417534353090L, -1986455026900168360L, -4705448406069968864L, 
                    -5043270436473755344L, 6696475654999528081L, 4274141578624471614L}).toString()
                    );
                String title = XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-5918576779982309521L, 1058045050575279027L}).toString()
                    );
                DialogUtil.showMessage(message, title, 0);
            }
        }
    }

    /**
     * Removes the selected clip from the first row whose selected flag is set. Later rows are not
     * checked, and nothing happens when no row is selected.
     */
    public final void stopPlayback() {
        for(int i = 0; i < 20; i++) {

            WaveformPanel row = trackPane.getRow(i);

            if(row.selected) {
                trackPane.getRow(i).removeSelectedClip();
                return;
            }
        }
    }

    /**
     * Adds a clip at the given time to the first selected row only, and does nothing when no row
     * is selected.
     */
    public final void setActiveChannelTime(double recentActivity) {
        for(int i = 0; i < 20; i++) {

            WaveformPanel row = trackPane.getRow(i);

            if(row.selected) {
                trackPane.getRow(i).addClipAt(recentActivity);
                return;
            }
        }
    }

    /**
     * Shows the tags of the selected row's file in a read-only dialog, or a message when the row
     * has no file, the extension does not match, or the file cannot be read.
     */
    public final void loadSampleInfo() {

        // id is the row index here, not a ClipUtil index.
        int id = trackPane.selectedIndex;

        if(trackPane.getRow(id).getFile() == null) {

            String message = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, 
                -3490489407842111817L}).toString()
                );

            String selection = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-2417322079735060697L, -7583085368275268536L}).toString()
                );
            DialogUtil.showMessage(message, selection, 0);
            return;
        }

        String title;
        File file = trackPane.getRow(trackPane.selectedIndex).getFile();
        // title holds the file's extension: the text after the last '.', or the whole path when
        // there is none.
        title = file.getPath().substring(file.getPath().lastIndexOf('.') + 1);

        // Files with any other extension get a message and are not opened.
        if(!title.equals(new LongStringDecoder(new long[] {993101271597109113L, 8431726949766118954L}).toString())) {

            String message = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-46121827991487003L, -7692751210136937905L, -2787875617484983945L, 
                -1451758849007992731L, 8010538260410860351L, 7672699051162337055L, -3098326277592880472L, 
                -2356557085846264418L, 4380409843171143628L, 3207541297523403894L}).toString()
                );

            String selection = XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-2417322079735060697L, -7583085368275268536L}).toString()
                );
            DialogUtil.showMessage(message, selection, 0);
        }
        else {

            final File sourceFile = trackPane.getRow(id).getFile();

            // The try-with-resources block closes the stream whether the tags are shown, the
            // status check fails or an IOException is thrown.
            try (AudioClipStream s = new AudioClipStream(sourceFile.getPath(),
                    new LongStringDecoder(new long[] {5879173489939956858L, -42571002354388731L}).toString(), false)) {

                // Tags are read only when readFormat() returns 0. Any other status shows the
                // message that names the file.
                if(s.readFormat() == 0) {

                    KeyValueStore properties = new KeyValueStore();

                    // This one info value is read before the loop and becomes the dialog's leading
                    // argument.
                    String selection = s.getInfo(new LongStringDecoder(new long[] {-4074540647194552272L, 718325543023052633L}).toString(), true);

                    // Each row of KeyValueStore.entries names a key in column 0. The stream's
                    // value for that key is stored under the same key, giving one value per listed
                    // key.
                    for(int i = 0; i < KeyValueStore.entries.length; i++) {

                        properties.setValue(KeyValueStore.entries[i][0], s.getInfo(KeyValueStore.entries[i][0], true));
                    }

                    ParamDialog d = new ParamDialog(selection, properties, Globals.mainFrame);
                    d.setLocationRelativeTo(this);
                    d.setModal(true);
                    // lockFields must be called before setVisible, because the modal call blocks
                    // until the dialog closes.
                    d.lockFields();
                    d.setVisible(true);
                }
                else {

                    String message = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-4610330318977216943L, 9051983264020391708L, -4740228855479160L, 
                        6018420431771237382L}).toString()
                        ) + " " + sourceFile.getName();

                    String title2 = XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-2417322079735060697L, -7583085368275268536L}).toString()
                        );
                    DialogUtil.showMessage(message, title2, 0);
                }
            }
            catch(IOException ex) {

                // The IOException is logged, then the user sees the same message as for a bad
                // status.
                String message;

                ErrorLog.logMessage(new LongStringDecoder(new long[] {6314141958530001955L, -8514111071991477157L, -6479744702986098909L, 
                    1150025794449456306L, -2956045371680138223L, -8313511836025938518L, -6902840356236828363L})
                    .toString() + ex);
                message = XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-4610330318977216943L, 9051983264020391708L, -4740228855479160L, 
                    6018420431771237382L}).toString()
                    ) + " " + sourceFile.getName();

                String title2 = XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-2417322079735060697L, -7583085368275268536L}).toString()
                    );
                DialogUtil.showMessage(message, title2, 0);
            }
        }
    }

    /**
     * Loads a key file through a Loader and reports whether its record grants index 7 or higher,
     * copying the record's subject and attachment into settings. Any failure while loading or
     * reading the record logs the exception, clears the title, sets index 3 and returns false.
     */
    public final boolean verifyActivation() {
        Loader loader;
        BundledResourceSource resId;
        NameSourceImpl nameSource;
        StorageSettingsImpl storageSettings;

        // Each part is built with this panel. The storage settings combine the resource and name
        // sources, and the loader is built on the storage settings before load runs.
        resId = new BundledResourceSource(this);
        nameSource = new NameSourceImpl(this);
        storageSettings = new StorageSettingsImpl(this, resId, nameSource);
        loader = new Loader(storageSettings);


        // The key file path is ErrorLog.label followed by a fixed LongStringDecoder suffix.
        File keyFile = new File(ErrorLog.label + 
            new LongStringDecoder(new long[] {-8056042709994000102L, -5847790346887711806L, -2310155210977807303L}).toString());
        try {
            loader.load(keyFile);
        }
        catch(Exception ex) {
            ErrorLog.logMessage(
                new LongStringDecoder(new long[] {5055543039598661416L, 246927777335153621L, 9212755067785749464L, 
                -1367745895591362822L, 3577560188838321412L, -4369199539095708423L, -1775209277096456763L})
                .toString() + ex);
            settings.setTitle(null);
            settings.setSelectedIndex(3);

            return false;
        }

        try {

            CertificateRecord record = loader.getRecord();

            String name = record.getSubject().getName();

            // Drops the first three characters of the subject name. A name shorter than three
            // characters throws, which the catch below handles.
            name = name.substring(3, name.length());
            settings.setTitle(name);
            // The attachment must be an Integer. Any other type throws ClassCastException and null
            // throws on unboxing, and the catch below handles both.
            settings.setSelectedIndex((Integer) record.getAttachment());

            // 7 or more returns true and less returns false; for example, 7 gives true and 6 gives
            // false. The index stays in settings either way.
            if(settings.getSelectedIndex() >= 7) {
                return true;
            }
            else {
                return false;
            }
        }
        catch(Exception ex) {

            ErrorLog.logMessage(
                new LongStringDecoder(new long[] {5055543039598661416L, 246927777335153621L, 9212755067785749464L, 
                -1367745895591362822L, 3577560188838321412L, -4369199539095708423L, -1775209277096456763L})
                .toString() + ex);
            settings.setTitle(null);
            settings.setSelectedIndex(3);

            return false;
        }
    }
}
