package unnamed;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

public final class MainFrame extends JFrame implements MenuHost, ActionHandler, ContextProvider, ViewListener, ActionListener, ComponentListener, WindowListener {
    private JSplitPane splitPane;
    private JSplitPane bottomSplitPane;
    Session session;
    EditorPanel editor;
    AudioSource playlistPanel;
    TrackPanel exportSettings;
    private StatusPanel appState;
    File currentFile;
    private static boolean busy;

    // target 0: the selected session track, 1: the editor, 2: the playlist panel
    private boolean exportEffects(byte target) {
        // Starts from the session's selected track, so target 0 and any value other than 1 or 2
        // export that chain.
        Vector effects = this.session.chains.getChain(this.session.tracks.selectedIndex).effects;
        if (target == 1) {
            effects = this.editor.chains.getChain(0).effects;
        } else if (target == 2) {
            effects = this.playlistPanel.chains.getChain(this.playlistPanel.view.selection.index).effects;
        }
        // An empty chain shows a message and the method continues, so an empty chain is written as
        // a count of 0.
        if (effects.size() <= 0) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6022151202045608499L, -6954961499632916315L, -4725753609008607915L, -2133523346839129811L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7181744390437468966L, 2071944196018634352L }).toString()), 2);
        }
        JFileChooser chooser = new JFileChooser(RecentFiles.theme);
        ExtensionFileFilter2 filter = new ExtensionFileFilter2();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(this) == 0) {
            String path = chooser.getSelectedFile().getPath();
            String extension = null;
            // 46 is the code of '.'. Requiring dot > 0 means a name that only starts with a dot
            // counts as having no extension, and a trailing dot is treated the same way.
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
                // Option index 1 is the second button and also the default, so the default choice
                // leaves the existing file alone and returns false.
                if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7694301065347299392L, 2661676051387384547L, 4522722186364805969L, -5052142115427944495L, 3220675311404584945L, 890584795346468450L, -8328253361092690992L, -8159460737615523161L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6178307263108447728L, -4875378146876519885L }).toString()), 0, 2, null, options, options[1]) == 1) {
                    return false;
                }
            }
            boolean saved = true;
            // File layout: an int count, then for each effect its lowercase canonical class name
            // followed by that effect's own data. importEffects reads back in exactly this order.
            try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(path))) {
                out.writeInt(effects.size());
                for (int i = 0; i < effects.size(); i++) {
                    // The class name is lowercased here, and importEffects compares against
                    // lowercased plugin names, so both sides must keep the same case rule.
                    out.writeString(((Object) ((Effect) effects.get(i)).getEffectInterface()).getClass().getCanonicalName().toLowerCase());
                    ((Effect) effects.get(i)).write(out);
                }
                out.flush();
            } catch (IOException e) {
                saved = false;
                ErrorLog.log(new LongStringDecoder(new long[] { -5491395950880862830L, 3656717227196992087L, -6578763880490579901L, 2506826466910336753L, 791637679567579155L, -1756817245978145006L, -2686169546065470944L }).toString() + e);
            }
            if (!saved) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7794976408584748644L, -7060750444854190435L, 157844273966656217L, 1092553515539891610L }).toString()) + " " + new File(path).getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9139485137990141134L, -3604767625488101050L }).toString()), 0);
            }
            // True means the user chose a file and went ahead, even when writing failed. The
            // failure is reported only through the dialog above.
            return true;
        }
        return false;
    }

    // target 0: the session, 1: the editor, 2: the playlist panel
    private void importEffects(byte target) {
        // Effects can be added to the editor only with a track selected there, so target 1 stops
        // before any file dialog.
        if (target == 1 && this.editor.trackSelector.selectedTrack == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -859001091639092519L, 2216854920149904907L }).toString()), 0);
            return;
        }
        JFileChooser chooser = new JFileChooser(RecentFiles.theme);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new ExtensionFileFilter2());
        // The custom filter is added while the all-files filter is off. The all-files filter is
        // then turned back on, so any file can still be picked.
        chooser.setAcceptAllFileFilterUsed(true);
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
                for (int j = 0; j < ErrorLog.plugins.size() && !found; j++) {
                    PluginEntry entry = (PluginEntry) ErrorLog.plugins.get(j);
                    if (className.equals(entry.constructor.getDeclaringClass().getCanonicalName().toLowerCase())) {
                        Class effectClass = entry.classLoader.loadClass(entry.constructor.getName());
                        // Each effect needs a public no-argument constructor. If it is missing,
                        // the whole import ends in the catch below.
                        EffectInterface effectInterface = (EffectInterface) effectClass.getConstructor((Class[]) null).newInstance((Object[]) null);
                        // The language is set before read() so the effect is in the current UI
                        // language when it takes its stored state.
                        effectInterface.setLanguage((String) XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));
                        Effect effect = new Effect(effectInterface, entry);
                        effect.read(in);
                        if (target == 0) {
                            this.session.addEffect(effect);
                        } else if (target == 1) {
                            this.editor.addEffect(effect);
                        }
                        found = true;
                    }
                }
            }

            // Only the session needs its title and track view refreshed, and the playlist panel
            // only needs a redraw. The editor adds effects through addEffect alone.
            if (target == 0) {
                int[] selection = new int[1];
                selection[0] = this.session.tracks.selectedIndex;
                Globals.frame.apply(false, selection);
            } else if (target == 2) {
                this.playlistPanel.refresh();
            }
        }
        catch (IOException | InvocationTargetException | IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
            // Errors whose message ends with this suffix get their own dialog and return early.
            // They are neither logged nor followed by the generic load-failure message.
            if (e.getMessage() != null && e.getMessage().endsWith(new LongStringDecoder(new long[] { -7513782991972984227L, -6988977536749612017L, -728034822751848105L, -3315993225510496345L, -298186968765063631L, 2528564142708335846L, -6656813744275939689L }).toString())) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 177136611580729842L, -7524790729931179925L, -2562339945179978440L, 5536057573659734636L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7111942182774327335L, 4234565013650789767L }).toString()), 0);
                return;
            }
            ErrorLog.log(new LongStringDecoder(new long[] { -7708671339354392005L, 891611382660626070L, 3320076941593513863L, 3241438477929000666L, -5620031658500955510L, -6562828069681154014L, 7029533978638786645L }).toString() + e);
            loaded = false;
        }

        if (!loaded) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2323883672986328984L, 8505814932268366602L, 4840825261827581029L, -4221884512789085409L }).toString()) + " " + selectedFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8172078191045544685L, -4512495919203410127L }).toString()), 0);
        }
    }

    @Override
    public final int indexOf(Object object) {
        // The class must match exactly, so subclasses of Track are never found.
        if (object.getClass() != Track.class) {
            return -1;
        }
        for (int i = 0; i < Globals.trackCount; ++i) {
            // Tracks are compared by identity, not equals. Only the same instance gives its index.
            if (object == this.session.tracks.getTrack(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void apply(boolean isBusy, int[] nums) {
        // The window title is built from the file name, or a default when no file is open, then
        // the session name when one is set, and an extra suffix when not busy.
        String fileName = new LongStringDecoder(new long[] { -2827971205942599476L, -8843556049562782416L }).toString() + new LongStringDecoder(new long[] { -8826061708291983319L, -2758860667091614257L }).toString();
        if (this.currentFile != null) {
            fileName += this.currentFile.getName();
        } else {
            fileName += XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8791460082957621658L, 8418946939851858908L }).toString());
        }
        if (this.session.name == null) {
            fileName += new LongStringDecoder(new long[] { 3910780164967995485L, 6699824605146649290L }).toString();
            fileName += XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4792176987063307949L, -3789228560466727392L, 8771297367760936452L }).toString());
            fileName += new LongStringDecoder(new long[] { -285504742212842206L, 4662364848200772691L }).toString();
        } else {
            fileName += new LongStringDecoder(new long[] { -8791556225557837837L, 7544105364276360748L }).toString();
            fileName += XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2935269537415723093L, 139751618211478836L, 6674756986137675106L }).toString());
            fileName += new LongStringDecoder(new long[] { -336333838297802166L, 8877281116240102012L }).toString();
            fileName += this.session.name;
            fileName += new LongStringDecoder(new long[] { -285504742212842206L, 4662364848200772691L }).toString();
        }
        if (!isBusy) {
            fileName += new LongStringDecoder(new long[] { -141241630463240150L, -885610439581142353L }).toString();
        }
        this.setTitle(fileName);
        // Track rows are refreshed only when indices are given and the frame is not busy.
        if (nums != null) {
            if (!isBusy) {
                this.session.tracks.refresh(nums);
            }
        }
        // The flag is static, so it is shared by every MainFrame and holds the state from the
        // latest call.
        busy = isBusy;
    }

    // Reads the project into each part in turn; stops at the first part that fails
    static boolean loadProject(MainFrame frame, ReadInterface reader, LoadContext context) {
        // The parts must be read in the same order they were written. A failure leaves the frame
        // with the parts read so far already loaded.
        if (!ProjectHeader.read(reader)) {
            return false;
        }
        if (!ProjectSettings.read(reader)) {
            return false;
        }
        if (!frame.session.load(reader, frame.currentFile, context)) {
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
        // Clip removal is checked after all parts have loaded, so every track and clip is in place
        // before it runs.
        for (int i = 0; i < Globals.trackCount; i++) {
            for (int j = 0; j < frame.session.tracks.getTrack(i).clips.size(); j++) {
                String path = frame.session.tracks.getTrack(i).getClip(j).getFile().getPath();
                if (path != null && path.length() > 0
                        && frame.session.tracks.getTrack(i).getClip(j).getFile() == null) {
                    frame.session.tracks.getTrack(i).removeClip(frame.session.tracks.getTrack(i).getClip(j));
                }
            }
        }
        return true;
    }

    static void updateTrackFor(MainFrame frame, boolean flag, int index) {
        frame.updateTrack(true, index);
    }
}
