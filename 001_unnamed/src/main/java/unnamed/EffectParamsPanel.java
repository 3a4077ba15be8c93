/*
 * Builds a panel that stacks three headings above an EffectPanel3 and keeps that panel's four
 * text-and-slider pairs in step with channel 0 of a SoundEngine and with the effect selected in
 * effectList. Sliders and each edit of a text field apply a clamped value at once as a live
 * preview. Losing focus or an action event from a text field instead validates the typed value,
 * refuses it if it is out of range, and otherwise commits it. Gain and trim act on the channel
 * through setLevel and onValueChanged, while mix and output act on the selected effect through
 * Track2.update and applyLevel. A commit that changes the value first restores the previously
 * committed value and pushes a history snapshot through ErrorLog.pushHistory, keyed by the
 * ClipUtil entry of the channel's first source, then applies and stores the new value.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The constructor registers this panel as a listener on its own child controls, so each handler
 * first checks evt.getSource() or the event's document to find which of the four parameters
 * changed, and returns once that one is handled.
 */
public final class EffectParamsPanel extends JPanel implements ActionListener, FocusListener, ChangeListener, DocumentListener{

    /**
     * Shared by every handler: they read the typed text and slider positions from it and keep its
     * committed fields gainValue, trimValue, mixValue and outputValue, which the commit paths
     * compare against to decide whether to record history.
     */
    public EffectPanel3 controls;
    /**
     * Every value handler works only on channel 0 of this engine and, for mix and output, on the
     * entry of that channel's effects list at effectList's selected index.
     */
    public SoundEngine project;

    /**
     * Creates the controls, wires this panel as their control, focus, change and document
     * listener, and adds the children in display order: three headings, the controls, then a
     * spacer.
     */
    public EffectParamsPanel(SoundEngine project){

        // Each heading is an XmlLookupTable lookup followed by one shared suffix string. All three
        // labels get the same right alignment and a Theme.applyBorder call with the arguments 0,
        // 0, 1, 0 and the dark flag of the current ThemeManager.themeIndex.
        JLabel levelLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8249208349217181039L, -1378372469777257942L}).toString()) + new LongStringDecoder(new long[]{-1868500551469291655L, 8644491291451880170L}).toString());
        levelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Theme.applyBorder(levelLabel, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        // The larger font is set only when Theme.flatBorders is on, otherwise the label keeps its
        // default font.
        if(Theme.flatBorders){
            levelLabel.setFont(Theme.largeFont);
        }

        JLabel panLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8189990431215216537L, 6741140711513536518L, 13932591177297401L}).toString()) + new LongStringDecoder(new long[]{-1868500551469291655L, 8644491291451880170L}).toString());
        panLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Theme.applyBorder(panLabel, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        if(Theme.flatBorders){
            panLabel.setFont(Theme.largeFont);
        }

        JLabel balanceLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2947850061113727314L, -4492079606226742888L}).toString()) + new LongStringDecoder(new long[]{-1868500551469291655L, 8644491291451880170L}).toString());
        balanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Theme.applyBorder(balanceLabel, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        if(Theme.flatBorders){
            balanceLabel.setFont(Theme.largeFont);
        }

        controls = new EffectPanel3(project);
        // Action events from the controls reach actionPerformed through this registration.
        controls.addControlListener(this);

        // Focus loss on any of the four text fields runs the validation and commit in focusLost.
        controls.gainText.addFocusListener(this);
        controls.trimText.addFocusListener(this);
        controls.outputText.addFocusListener(this);
        controls.mixText.addFocusListener(this);

        // Slider moves go to stateChanged, which applies the value live without assigning any
        // committed field.
        controls.gainSlider.addChangeListener(this);
        controls.trimSlider.addChangeListener(this);
        controls.mixSlider.addChangeListener(this);
        controls.outputSlider.addChangeListener(this);

        // Document listeners drive syncFromDocument on every insertion or removal while typing,
        // before the value is validated on focus loss.
        controls.gainText.getDocument().addDocumentListener(this);
        controls.trimText.getDocument().addDocumentListener(this);
        controls.mixText.getDocument().addDocumentListener(this);
        controls.outputText.getDocument().addDocumentListener(this);

        JPanel spacer = new JPanel();
        // Only a minimum height of 16 is set; the rest of the gap below the controls is left to
        // the layout.
        spacer.setMinimumSize(new Dimension(0, 16));

        // The add calls below fix the order in which the children are handed to this layout.
        setLayout(new StackedRowLayout2(this));

        add(levelLabel);
        add(panLabel);
        add(balanceLabel);

        add(controls);

        add(spacer);

        this.project = project;

    }

    /**
     * Returns the same EffectPanel3 instance that the public controls field holds.
     */
    public EffectPanel3 getControls(){
        return controls;
    }

    /**
     * Gaining focus needs no action, because all checks run when the field loses focus.
     */
    @Override
    public void focusGained(final FocusEvent evt){

    }

    /**
     * Validates and commits the field that lost focus. Bad input shows a dialog, rewrites the
     * field from a stored value, puts focus back on the field and returns before any commit. Good
     * input is applied to the channel or effect, and if it differs from the committed value,
     * history is recorded first.
     */
    @Override
    public void focusLost(final FocusEvent evt){

        // Gain is typed in its own unit with an allowed range of -40 to 40 inclusive. For example,
        // 12.5 is accepted and -41 is refused.
        if(evt.getSource() == controls.gainText){
            float v;
            try{
                v = Float.parseFloat(controls.gainText.getText());

                // The dialog text joins looked-up strings with the two limits, so changing the
                // range means changing both this check and the numbers passed into the message.
                if(v < -40 || v > 40){
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8279486077826314365L, 7769719012778672423L, -6473038283408239759L, -597755928727692764L, 8238633905100918931L}).toString()) + new LongStringDecoder(new long[]{-696840597346279342L, -644423714466691153L}).toString() + -40 + new LongStringDecoder(new long[]{-696840597346279342L, -644423714466691153L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5704042498057241523L, -2489691458886968456L}).toString()) + new LongStringDecoder(new long[]{-696840597346279342L, -644423714466691153L}).toString() + 40, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5796583602717069584L, 6384923441572981077L}).toString()), 0);
                    // On refusal the field is rewritten from the channel's current gain rather
                    // than from controls.gainValue.
                    controls.setGainValue(project.getChannel(0).gain, true);
                    // Taking focus back makes the user correct the entry before moving on, and the
                    // return skips the commit below.
                    controls.gainText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                // Text that does not parse, such as an empty field or a lone minus sign, gets a
                // separate message that shows no range.
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3201448173033354814L, -4413635570740297404L, -2220662398284964973L, 632284105716565719L, -7304553460564437354L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7687904985430825702L, 9045624215304264872L}).toString()), 0);
                controls.setGainValue(project.getChannel(0).gain, false);
                controls.gainText.grabFocus();
                return;
            }

            // Record the previous value in the history before applying the new one
            if(controls.gainValue != v && project.getChannel(0).sources.size() > 0){
                // Putting the controls and the channel back to the committed value before
                // pushHistory means the objects handed to the history hold the old state at that
                // moment, which also undoes any live preview that syncFromDocument applied while
                // typing.
                controls.setGainValue(controls.gainValue, false);
                project.getChannel(0).setLevel(controls.gainValue, false);
                File q = new File(project.getChannel(0).getSource(0).getLabel());
                // History is tied to the ClipUtil entry of the channel's first source, and its
                // count is passed along; if the file is not listed, the value is still applied
                // below but no history entry is made.
                if(ClipUtil.containsEntry(q)){
                    int i = ClipUtil.indexOfEntry(q);
                    if(i >= 0){
                        SongDocument s = ClipUtil.getEntry(i);
                        // The snapshot pairs the controls with the channel and passes the byte 1
                        // and the ClipUtil entry's count alongside a looked-up label.
                        ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2873127788118666328L, 3149765363969982367L, -8709559457823240784L, 6986080478591262224L}).toString()), (byte) 1, s.count, null);
                    }
                }
            }
            // The new value is applied whether or not history was recorded, then stored as the
            // committed gainValue that later comparisons use.
            controls.setGainValue(v, false);
            project.getChannel(0).setLevel(v, false);
            controls.gainValue = v;
            return;

        }
        // Trim is typed as a percentage and stored divided by 100, so the accepted text runs from
        // -100 to 100. Typing 50 gives 0.5, while 150 gives 1.5 and is refused.
        if(evt.getSource() == controls.trimText){
            float v;
            try{
                v = Float.parseFloat(controls.trimText.getText()) / 100;

                if(v < -1 || v > 1){
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3373411070299215042L, -1588073941788576403L, -109588416915705850L, -6126234010466452493L, 7118635909840657003L}).toString()) + new LongStringDecoder(new long[]{-2197873826902982597L, -5480893656913853023L}).toString() + -100 + new LongStringDecoder(new long[]{-2197873826902982597L, -5480893656913853023L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7396939496867648696L, 7385845255889702336L}).toString()) + new LongStringDecoder(new long[]{-2197873826902982597L, -5480893656913853023L}).toString() + 100, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5149027830498593857L, 6124199680087703970L}).toString()), 0);
                    // A refused trim entry is restored from the channel's pan value.
                    controls.setTrimValue(project.getChannel(0).pan, true);
                    controls.trimText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3201448173033354814L, -4413635570740297404L, -2220662398284964973L, 632284105716565719L, -7304553460564437354L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7687904985430825702L, 9045624215304264872L}).toString()), 0);
                controls.setTrimValue(project.getChannel(0).pan, true);
                controls.trimText.grabFocus();
                return;
            }

            // This follows the same change check and history ordering as gain, but the value
            // reaches the channel through onValueChanged.
            if(controls.trimValue != v && project.getChannel(0).sources.size() > 0){
                controls.setTrimValue(controls.trimValue, false);
                project.getChannel(0).onValueChanged(controls.trimValue, false);
                File q = new File(project.getChannel(0).getSource(0).getLabel());
                if(ClipUtil.containsEntry(q)){
                    int i = ClipUtil.indexOfEntry(q);
                    if(i >= 0){
                        SongDocument s = ClipUtil.getEntry(i);
                        ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4781011047571195726L, 839259956803713081L, -8073379955903530031L}).toString()), (byte) 1, s.count, null);
                    }
                }
            }
            controls.setTrimValue(v, false);
            project.getChannel(0).onValueChanged(v, false);
            controls.trimValue = v;

            return;

        }
        if(evt.getSource() == controls.mixText){
            // The selected effect index is read before parsing.
            int index = controls.effectList.getSelectedIndex();
            float v;
            try{
                // Mix is a percentage from 0 to 100 stored as 0..1, e.g. 25 becomes 0.25. A
                // refused entry restores the last committed value, which the typing may have
                // changed in the effect.
                v = Float.parseFloat(controls.mixText.getText()) / 100.0F;

                // Mix accepts 0 to 100 only. A negative entry such as -5 becomes -0.05 and is
                // refused.
                if(v < 0 || v > 1){
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4088027476991918503L, 5777086266411005987L, -7234909655457002900L, 3574922592367546625L, -3791042344381650877L}).toString()) + new LongStringDecoder(new long[]{-5761245019999793739L, 6526274624392284592L}).toString() + 0 + new LongStringDecoder(new long[]{-5761245019999793739L, 6526274624392284592L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9217048248901959117L, -5933337324531846551L}).toString()) + new LongStringDecoder(new long[]{-5761245019999793739L, 6526274624392284592L}).toString() + 100, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5870737956293820130L, 1296032662253820323L}).toString()), 0);
                    controls.setMixValue(controls.mixValue, true);
                    controls.mixText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3201448173033354814L, -4413635570740297404L, -2220662398284964973L, 632284105716565719L, -7304553460564437354L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7687904985430825702L, 9045624215304264872L}).toString()), 0);
                controls.setMixValue(controls.mixValue, true);
                controls.mixText.grabFocus();
                return;
            }

            // The value is committed only while effectList is enabled and its selection names an
            // existing effect. With no selection (index -1), a valid entry is dropped and mixValue
            // keeps its old value.
            if(controls.effectList.isEnabled() && index >= 0 && index < project.getChannel(0).effects.size()){
                if(controls.mixValue != v && project.getChannel(0).sources.size() > 0){
                    // The selected effect is cast to Track2 and given the old mix before the
                    // snapshot. That snapshot pairs the controls with the effect itself rather
                    // than the channel.
                    controls.setMixValue(controls.mixValue, false);
                    ((Track2) project.getChannel(0).effects.get(index)).update(controls.mixValue, false);
                    File q = new File(project.getChannel(0).getSource(0).getLabel());
                    if(ClipUtil.containsEntry(q)){
                        int i = ClipUtil.indexOfEntry(q);
                        if(i >= 0){
                            SongDocument s = ClipUtil.getEntry(i);
                            ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0).effects.get(index)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1397361744028438203L, 6212256072775117831L, 3826819156236013789L, -8485715480957020612L}).toString()), (byte) 1, s.count, null);
                        }
                    }
                }
                controls.setMixValue(v, false);
                ((Track2) project.getChannel(0).effects.get(index)).update(v, false);
                controls.mixValue = v;

            }
            return;

        }
        // Output follows the mix path with the same 0 to 100 range, but writes through
        // Track2.applyLevel.
        if(evt.getSource() == controls.outputText){
            int index = controls.effectList.getSelectedIndex();
            float v;
            try{
                v = Float.parseFloat(controls.outputText.getText()) / 100.0F;

                if(v < 0 || v > 1){
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3499271782750686608L, 1638207073166417145L, 8607167147215499632L, -7797499623551593758L, 3907246877554068147L}).toString()) + new LongStringDecoder(new long[]{2636820237421140677L, -6645089773174558567L}).toString() + 0 + new LongStringDecoder(new long[]{2636820237421140677L, -6645089773174558567L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2851924363380896427L, -8026842090399176516L}).toString()) + new LongStringDecoder(new long[]{2636820237421140677L, -6645089773174558567L}).toString() + 100, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5662032351473395694L, -5628054194644806400L}).toString()), 0);
                    // A refused entry is restored from the selected effect's getRightVolume when
                    // the selection is valid, and from the committed outputValue otherwise.
                    if(index >= 0 && index < project.getChannel(0).effects.size()){
                        controls.setOutputValue(((Track2) project.getChannel(0).effects.get(index)).getRightVolume(), true);
                    }else{
                        controls.setOutputValue(controls.outputValue, true);
                    }
                    controls.outputText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3201448173033354814L, -4413635570740297404L, -2220662398284964973L, 632284105716565719L, -7304553460564437354L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7687904985430825702L, 9045624215304264872L}).toString()), 0);
                if(index >= 0 && index < project.getChannel(0).effects.size()){
                    controls.setOutputValue(((Track2) project.getChannel(0).effects.get(index)).getRightVolume(), true);
                }else{
                    controls.setOutputValue(controls.outputValue, true);
                }
                controls.outputText.grabFocus();
                return;
            }

            // The commit rules match mix: the list must be enabled and the index valid, and
            // history is recorded only on a real change when at least one source exists.
            if(controls.effectList.isEnabled() && index >= 0 && index < project.getChannel(0).effects.size()){
                if(controls.outputValue != v && project.getChannel(0).sources.size() > 0){
                    controls.setOutputValue(controls.outputValue, false);
                    ((Track2) project.getChannel(0).effects.get(index)).applyLevel(controls.outputValue, false);
                    File q = new File(project.getChannel(0).getSource(0).getLabel());
                    if(ClipUtil.containsEntry(q)){
                        int i = ClipUtil.indexOfEntry(q);
                        if(i >= 0){
                            SongDocument s = ClipUtil.getEntry(i);
                            ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0).effects.get(index)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7051679598438374471L, -3600187605676155274L, -7485137692764295616L, -7642287780335362L}).toString()), (byte) 1, s.count, null);
                        }
                    }
                }
                controls.setOutputValue(v, false);
                ((Track2) project.getChannel(0).effects.get(index)).applyLevel(v, false);
                controls.outputValue = v;

            }
            return;

        }
    }

    /**
     * Uses the same parsing, ranges and commit steps as focusLost but shows no dialog on bad
     * input. Instead it moves focus to another field, which makes this field fire focusLost, so
     * the dialog and the restore happen there. After a good commit the field keeps focus. When it
     * later loses focus, focusLost parses the same text, finds it equal to the committed value and
     * pushes no second history entry.
     */
    @Override
    public void actionPerformed(final ActionEvent evt){

        if(evt.getSource() == controls.gainText){
            float v;
            try{
                v = Float.parseFloat(controls.gainText.getText());

                if(v < -40 || v > 40){
                    // A bad gain entry sends focus to the trim field, while the other three fields
                    // send it to the gain field, so no field hands focus to itself.
                    controls.trimText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                controls.trimText.grabFocus();
                return;
            }

            if(controls.gainValue != v && project.getChannel(0).sources.size() > 0){
                controls.setGainValue(controls.gainValue, false);
                project.getChannel(0).setLevel(controls.gainValue, false);
                File q = new File(project.getChannel(0).getSource(0).getLabel());
                if(ClipUtil.containsEntry(q)){
                    int i = ClipUtil.indexOfEntry(q);
                    if(i >= 0){
                        SongDocument s = ClipUtil.getEntry(i);
                        ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4569516608916799482L, -3451556383380770956L, 5357173468031542951L, 4671650689320323515L}).toString()), (byte) 1, s.count, null);
                    }
                }
            }
            controls.setGainValue(v, false);
            project.getChannel(0).setLevel(v, false);
            controls.gainValue = v;

            return;

        }
        if(evt.getSource() == controls.trimText){
            float v;
            try{
                v = Float.parseFloat(controls.trimText.getText()) / 100;

                if(v < -1 || v > 1){
                    controls.gainText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                controls.gainText.grabFocus();
                return;
            }

            if(controls.trimValue != v && project.getChannel(0).sources.size() > 0){
                controls.setTrimValue(controls.trimValue, false);
                project.getChannel(0).onValueChanged(controls.trimValue, false);
                File q = new File(project.getChannel(0).getSource(0).getLabel());
                if(ClipUtil.containsEntry(q)){
                    int i = ClipUtil.indexOfEntry(q);
                    if(i >= 0){
                        SongDocument s = ClipUtil.getEntry(i);
                        ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-515134041978385395L, 364950801209035592L, 5070570469543242308L}).toString()), (byte) 1, s.count, null);
                    }
                }
            }
            controls.setTrimValue(v, false);
            project.getChannel(0).onValueChanged(v, false);
            controls.trimValue = v;

            return;

        }
        if(evt.getSource() == controls.mixText){
            int index = controls.effectList.getSelectedIndex();
            float v;
            try{
                v = Float.parseFloat(controls.mixText.getText()) / 100.0F;

                if(v < 0 || v > 1){
                    controls.gainText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                controls.gainText.grabFocus();
                return;
            }

            // Without an enabled list and a valid selection, a well-formed mix entry is ignored
            // and focus stays where it is.
            if(controls.effectList.isEnabled() && index >= 0 && index < project.getChannel(0).effects.size()){
                if(controls.mixValue != v && project.getChannel(0).sources.size() > 0){
                    controls.setMixValue(controls.mixValue, false);
                    ((Track2) project.getChannel(0).effects.get(index)).update(controls.mixValue, false);
                    File q = new File(project.getChannel(0).getSource(0).getLabel());
                    if(ClipUtil.containsEntry(q)){
                        int i = ClipUtil.indexOfEntry(q);
                        if(i >= 0){
                            SongDocument s = ClipUtil.getEntry(i);
                            ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0).effects.get(index)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1085337013208541187L, -8211000532145381378L, 8119500973119625273L, -6822950099186055650L}).toString()), (byte) 1, s.count, null);
                        }
                    }
                }
                controls.setMixValue(v, false);
                ((Track2) project.getChannel(0).effects.get(index)).update(v, false);
                controls.mixValue = v;

            }
            return;

        }
        if(evt.getSource() == controls.outputText){
            int index = controls.effectList.getSelectedIndex();
            float v;
            try{
                v = Float.parseFloat(controls.outputText.getText()) / 100.0F;

                if(v < 0 || v > 1){
                    controls.gainText.grabFocus();
                    return;
                }

            }catch(NumberFormatException ex){
                controls.gainText.grabFocus();
                return;
            }

            // Output is committed under the same enabled-list and valid-index rule as mix.
            if(controls.effectList.isEnabled() && index >= 0 && index < project.getChannel(0).effects.size()){
                if(controls.outputValue != v && project.getChannel(0).sources.size() > 0){
                    controls.setOutputValue(controls.outputValue, false);
                    ((Track2) project.getChannel(0).effects.get(index)).applyLevel(controls.outputValue, false);
                    File q = new File(project.getChannel(0).getSource(0).getLabel());
                    if(ClipUtil.containsEntry(q)){
                        int i = ClipUtil.indexOfEntry(q);
                        if(i >= 0){
                            SongDocument s = ClipUtil.getEntry(i);
                            ErrorLog.pushHistory(new Object[]{controls, project.getChannel(0).effects.get(index)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1813290661082351080L, 105414684054621330L, -5166802934182791972L, -7186969965995722733L}).toString()), (byte) 1, s.count, null);
                        }
                    }
                }
                controls.setOutputValue(v, false);
                ((Track2) project.getChannel(0).effects.get(index)).applyLevel(v, false);
                controls.outputValue = v;

            }
            return;

        }
    }

    /**
     * Text edits arrive through insertUpdate and removeUpdate, and attribute-only changes carry no
     * new value, so nothing is done here.
     */
    @Override
    public void changedUpdate(final DocumentEvent evt){

    }

    /**
     * Deleting characters previews the shorter text. For example, removing the last digit of 125
     * previews 12.
     */
    @Override
    public void removeUpdate(final DocumentEvent evt){

        syncFromDocument(evt);
    }

    /**
     * Each insertion previews the new text at once, digit by digit while typing.
     */
    @Override
    public void insertUpdate(final DocumentEvent evt){

        syncFromDocument(evt);
    }

    /**
     * Applies the changed field's text as a live preview: the number is parsed, clamped into range
     * instead of refused, and pushed to the controls and to the channel or effect. The committed
     * fields and history are left alone, so focusLost still compares against the last committed
     * value. Text that does not parse is skipped, and the last preview stays in place.
     */
    private void syncFromDocument(final DocumentEvent evt){

        if(evt.getDocument() == controls.gainText.getDocument()){
            // While the slider owns focus, text changes are ignored here, leaving stateChanged as
            // the only path that applies the value.
            if(controls.gainSlider.hasFocus()){
                return;
            }
            try{
                float v = Float.parseFloat(controls.gainText.getText());

                // Because of clamping, typing 55 previews 40, even though focusLost will later
                // refuse 55 and restore the field.
                v = Math.max(v, -40);
                v = Math.min(v, 40);

                controls.setGainValue(v, false);
                project.getChannel(0).setLevel(v, false);
                    // When a source exists, the clamped gain is also written to startTime of the
                    // ClipUtil entry for source 0's label. The trim branch writes endTime the same
                    // way.
                    if(project.getChannel(0).sources.size() > 0){
                        // There is no containsEntry check on this path, so an index below zero
                        // simply skips the write.
                        int index = ClipUtil.indexOfEntry(new File(project.getChannel(0).getSource(0).getLabel()));
                        if(index >= 0){
                            ClipUtil.getEntry(index).startTime = v;
                        }
                    }
            }catch(NumberFormatException ex){

            }

            return;

        }
        if(evt.getDocument() == controls.trimText.getDocument()){
            if(controls.trimSlider.hasFocus()){
                return;
            }
            try{
                // Trim is clamped to -1..1, so typing 250 previews as 1.0.
                float v = (Float.parseFloat(controls.trimText.getText())) / 100.0F;

                v = Math.max(v, -1);
                v = Math.min(v, 1);

                controls.setTrimValue(v, false);
                project.getChannel(0).onValueChanged(v, false);
                    if(project.getChannel(0).sources.size() > 0){
                        int index = ClipUtil.indexOfEntry(new File(project.getChannel(0).getSource(0).getLabel()));
                        if(index >= 0){
                            ClipUtil.getEntry(index).endTime = v;
                        }
                    }
            }catch(NumberFormatException ex){

            }

            return;

        }
        if(evt.getDocument() == controls.mixText.getDocument()){
            if(controls.mixSlider.hasFocus()){
                return;
            }
            // Mix and output previews need a selected index that names an existing effect;
            // otherwise the text is not even parsed.
            int index = controls.effectList.getSelectedIndex();
            if(index >= 0 && index < project.getChannel(0).effects.size()){
                try{
                    float v = Float.parseFloat(controls.mixText.getText()) / 100.0F;

                    // Clamped to 0..1, so typing 120 previews as 1.0 and -10 as 0.
                    v = Math.max(v, 0);
                    v = Math.min(v, 1);

                    controls.setMixValue(v, false);
                    ((Track2) project.getChannel(0).effects.get(index)).update(v, false);

                }catch(NumberFormatException ex){

                }
            }
            return;

        }
        if(evt.getDocument() == controls.outputText.getDocument()){
            if(controls.outputSlider.hasFocus()){
                return;
            }
            int index = controls.effectList.getSelectedIndex();
            if(index >= 0 && index < project.getChannel(0).effects.size()){
                try{
                    float v = Float.parseFloat(controls.outputText.getText()) / 100.0F;

                    v = Math.max(v, 0);
                    v = Math.min(v, 1);

                    controls.setOutputValue(v, false);
                    ((Track2) project.getChannel(0).effects.get(index)).applyLevel(v, false);

                }catch(NumberFormatException ex){

                }
            }
            return;

        }
    }

    /**
     * Converts a slider's integer position to the model value and applies it live. No committed
     * field is assigned and no history is pushed here.
     */
    @Override
    public void stateChanged(final ChangeEvent evt){

        if(evt.getSource() == controls.gainSlider){
            // The gain slider counts tenths: a position of 125 gives 12.5, and -400 gives -40.
            float v = (controls.gainSlider.getValue()) / 10.0F;
            // The slider's focus state is passed as the flag. Because syncFromDocument ignores the
            // matching text field while the slider owns focus, any text rewrite made by this call
            // is not applied to the channel a second time.
            controls.setGainValue(v, controls.gainSlider.hasFocus());
            project.getChannel(0).setLevel(v, false);
            return;
        }
        if(evt.getSource() == controls.trimSlider){
            // The trim, mix and output sliders count hundredths: -35 gives -0.35, and 80 gives
            // 0.8.
            float v = (controls.trimSlider.getValue()) / 100.0F;
            controls.setTrimValue(v, controls.trimSlider.hasFocus());
            project.getChannel(0).onValueChanged(v, false);
            return;
        }
        if(evt.getSource() == controls.mixSlider){
            float v = (controls.mixSlider.getValue()) / 100.0F;
            controls.setMixValue(v, controls.mixSlider.hasFocus());
            // The controls are updated even without a valid selection, but the effect is changed
            // only when the index names an existing effect.
            int index = controls.effectList.getSelectedIndex();
            if(index >= 0 && index < project.getChannel(0).effects.size()){
                ((Track2) project.getChannel(0).effects.get(index)).update(v, false);
            }
            return;
        }
        if(evt.getSource() == controls.outputSlider){
            float v = (controls.outputSlider.getValue()) / 100.0F;
            controls.setOutputValue(v, controls.outputSlider.hasFocus());
            int index = controls.effectList.getSelectedIndex();
            if(index >= 0 && index < project.getChannel(0).effects.size()){
                ((Track2) project.getChannel(0).effects.get(index)).applyLevel(v, false);
            }
            return;
        }
    }

    /**
     * Only the meter bars are reset; the parameter values and committed fields are left as they
     * are.
     */
    public void reset(){
        controls.meterPanel.resetBars();
    }
}
