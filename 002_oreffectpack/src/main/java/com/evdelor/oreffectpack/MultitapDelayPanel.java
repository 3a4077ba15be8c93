/*
 * Swing editor for a multitap delay. It builds three tabbed subpanels and passes itself to each
 * one, then handles their change, action, item, focus and list-selection events. Each handler
 * branch matches the event source against a known widget. It either scales that widget's integer
 * value into 0 to 1 (dividing by 1000 or 100), reads a spinner or check box, or calls a tap-list
 * operation, and writes the result into the shared MultitapDelay. Most branches then call
 * updateData, which copies the delay back into every widget, selects the current tap, recomputes
 * the echoes and repaints the tap graph. delay.selectedTap is the shared cursor: the tap list sets
 * it, and the per-tap controls read and write the tap it names.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * UI panel with sliders etc
 * to configure an echo effect.
 */
public class MultitapDelayPanel extends JPanel implements
    EffectPanelInterface,
    ActionListener,
    FocusListener,
    ItemListener,
    ChangeListener,
    ListSelectionListener
{
    /**
     * Holds the three subpanels as tabs, added by the constructor in the order settingsPanel,
     * tapsPanel, countPanel.
     */
    JTabbedPane tabbedPane;
    /**
     * Per-tap editor: six slider and text-field pairs, the tap list, and the add, remove and move
     * buttons. Its value controls act only on the tap at delay.selectedTap, through
     * delay.getTap(delay.selectedTap).
     */
    TapEditorPanel tapsPanel;
    /**
     * Global controls: two sliders on a 1000-step scale feeding setGainLeft and setGainRight, two
     * on a 100-step scale feeding setFeedbackLeft and setFeedbackRight, two spinners feeding
     * setDelayLeft and setDelayRight, and three check boxes.
     */
    MultitapDelayControls settingsPanel;
    /**
     * Holds the spinner that feeds setMaxDelay and the tapGraph component that updateData repaints
     * after every refresh.
     */
    SpinnerSettingsPanel countPanel;
    /**
     * Shared model that the handlers write to and updateData reads from. It is assigned in the
     * constructor before updateData runs, because updateData and refreshControls dereference it on
     * their first line.
     */
    private MultitapDelay delay;

    /**
     * Creates panel with UI components.
     * @param delay the multitap delay.
     * @param format the input data format.
     */
    public MultitapDelayPanel(MultitapDelay delay,
            AudioFormat format)
    {
        super();
        // Single-cell GridBagLayout. The tabbed pane is the only child, and weights of 1.0 with
        // fill BOTH let it take all the space the panel is given, anchored at the top-left corner.
        GridBagLayout layer = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layer);
//        create UI components
        this.settingsPanel = new
            MultitapDelayControls(this, delay);
        // Each subpanel receives this panel and the delay. The handlers below compare event
        // sources against the widgets these subpanels expose, so all three fields must be set
        // before updateData runs at the end of the constructor.
        this.tapsPanel = new TapEditorPanel(this,
            delay);
        this.countPanel = new SpinnerSettingsPanel(this,
            delay);
        this.tabbedPane = new JTabbedPane();
        // Tab titles come from the delay's message table. The string produced from the packed long
        // values is the key passed to lookupValue, and the returned value is shown as the title.
        tabbedPane.addTab(delay.messages.lookupValue(
            new PackedStringDecoder(new long[] {
                    -8282434945070888632L,
                    7313501975906262716L }).
                toString()), 
                settingsPanel);
        // Second tab holds the per-tap editor; its title is looked up the same way from a
        // different key.
        tabbedPane.addTab(delay.messages.lookupValue(
            new PackedStringDecoder(new long[] {
                    8299105976206045692L,
                    -1824454003690247370L,
                    -8788561746772690385L }).toString()),
                tapsPanel);
        // Third tab holds the maximum-delay spinner and the tap graph.
        tabbedPane.addTab(delay.messages.lookupValue(
            new PackedStringDecoder(new long[] {
                    -5098649952931656324L,
                    6276600094171513881L }).toString()),
                countPanel);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.
            NORTHWEST;
        // The constraints are registered with the layout before add, so the plain add call needs
        // no constraints argument and the pane lands in cell (0,0).
        layer.setConstraints(tabbedPane, constraints);
        this.add(tabbedPane);
//        store reference to delay
        this.delay = delay;
//        enable order of comps to match order
//        specified
        this.setFocusTraversalPolicy(new
            FocusPolicy());
//        initialize control widget contents with
//        default data
        updateData();
    }

    /**
     * change listener for sliders and spinners.
     * sliders only update the delay
     * while the user is moving them.
     * @param e event to handle.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Slider branches commit only while the slider owns keyboard focus. The setValue calls in
        // updateData and refreshControls also fire this listener, for sliders the user is not
        // touching, and the focus check keeps those programmatic moves from being written back
        // into the delay. Example: dragging tap1Slider to 250 calls setTap1(0.25f, false) and
        // refreshes everything.
        if (e.getSource() == tapsPanel.tap1Slider) {
//            only react when the user moves the slider
            if (tapsPanel.tap1Slider.hasFocus()) {
                // tap1 uses a 1000-step scale, so slider value 250 becomes 0.25f. This handler
                // passes false as the second argument; the focus-lost branch for the same slider
                // passes true when focus leaves.
                delay.getTap(delay.selectedTap).
                    setTap1(((float) tapsPanel.tap1Slider.
                        getValue()) / 1000f,
                        false);
                // Rebuilds every widget from the delay and recomputes the echoes on each drag
                // step, so the text field and graph follow the slider while it moves.
                updateData();
            }
        } else if (e.getSource() == tapsPanel.
            tap4Slider)
        {
//            only react when the user moves the slider
            if (tapsPanel.tap4Slider.hasFocus()) {
                // tap4Slider feeds setTap2, not setTap4. refreshControls reads tap2 back into this
                // slider, so the pairing is the same in both directions. The scale is 1000 steps
                // here too.
                delay.getTap(delay.selectedTap).
                    setTap2(((float) tapsPanel.tap4Slider.
                        getValue()) / 1000f,
                        false);
                updateData();
            }
        } else if (e.getSource() == tapsPanel.
            tap2Slider)
        {
//            only react when the user moves the slider
            if (tapsPanel.tap2Slider.hasFocus()) {
                // The remaining per-tap values use a 100-step scale: tap2Slider at 40 gives
                // setTap3(0.40f). The float cast comes before the division, so the result keeps
                // its fraction instead of dividing as int.
                delay.getTap(delay.selectedTap).
                    setTap3(((float) tapsPanel.tap2Slider.
                        getValue()) / 100f,
                        false);
                updateData();
            }
        } else if (e.getSource() == tapsPanel.
            tap5Slider)
        {
//            only react when the user moves the slider
            if (tapsPanel.tap5Slider.hasFocus()) {
                // tap5Slider feeds setTap4 on the 100-step scale, followed by a full refresh.
                delay.getTap(delay.selectedTap).
                    setTap4(((float) tapsPanel.tap5Slider.
                        getValue()) / 100f,
                        false);
                updateData();
            }
        } else if (e.getSource() == tapsPanel.
            tap3Slider)
        {
//            only react when the user moves the slider
            if (tapsPanel.tap3Slider.hasFocus()) {
                // tap3Slider feeds setTap5. refreshControls disables this slider while the last
                // tap is selected, so the user can only drive this branch for earlier taps.
                delay.getTap(delay.selectedTap).
                    setTap5(((float) tapsPanel.tap3Slider.
                        getValue()) / 100f,
                        false);
                updateData();
            }
        } else if (e.getSource() == tapsPanel.
            tap6Slider)
        {
//            only react when the user moves the slider
            if (tapsPanel.tap6Slider.hasFocus()) {
                // tap6Slider feeds setTap6. It is enabled and disabled together with tap3Slider.
                delay.getTap(delay.selectedTap).
                    setTap6(((float) tapsPanel.tap6Slider.
                        getValue()) / 100f,
                        false);
                updateData();
            }
        } else if (e.getSource() == settingsPanel.
            tap1DelaySlider)
        {
//            only react when the user moves the slider
            if (settingsPanel.tap1DelaySlider.
                hasFocus())
            {
                // The global gain sliders also use the 1000-step scale. Slider value 1000 maps to
                // 1.0, the same upper bound the gain text fields enforce.
                delay.setGainLeft(((float)
                    settingsPanel.tap1DelaySlider.
                        getValue()) / 1000f,
                        false);
                updateData();
            }
        } else if (e.getSource() == settingsPanel.
            tap2DelaySlider)
        {
//            only react when the user moves the slider
            if (settingsPanel.tap2DelaySlider.
                hasFocus())
            {
                // Right gain follows the same 1000-step conversion as the left gain.
                delay.setGainRight(((float)
                    settingsPanel.tap2DelaySlider.
                        getValue()) / 1000f,
                        false);
                updateData();
            }
        } else if (e.getSource() == settingsPanel.
            tap1LevelSlider)
        {
//            only react when the user moves the slider
            if (settingsPanel.tap1LevelSlider.
                hasFocus())
            {
                // Feedback sliders use the 100-step scale: 65 becomes 0.65f for setFeedbackLeft.
                delay.setFeedbackLeft(((float)
                    settingsPanel.tap1LevelSlider.
                        getValue()) / 100f,
                        false);
                updateData();
            }
        } else if (e.getSource() == settingsPanel.
            tap2LevelSlider)
        {
//            only react when the user moves the slider
            if (settingsPanel.tap2LevelSlider.
                hasFocus())
            {
                // Right feedback mirrors the left feedback branch.
                delay.setFeedbackRight(((float)
                    settingsPanel.tap2LevelSlider.
                        getValue()) / 100f,
                        false);
                updateData();
            }
        } else if (e.getSource() == settingsPanel.
            tapCountSpinner)
        {
            // Spinner branches have no focus check. When the spinner itself holds focus, focus is
            // moved into its editor's text field, the component that takes typed input.
            if (settingsPanel.tapCountSpinner.
                hasFocus())
            {
                ((JSpinner.DefaultEditor) settingsPanel.
                    tapCountSpinner.getEditor()).
                    getTextField().grabFocus();
            }
            // Casting the Object value to int unboxes it as an Integer, so the spinner model must
            // hold Integer values. Because there is no focus check, this also runs when updateData
            // sets the spinner, which writes the same value back.
            delay.setDelayLeft((int) settingsPanel.
                tapCountSpinner.getValue(), false);
            // For a number model, the nested setValue in updateData fires no further event once
            // the spinner already holds delay.delayLeft, so this re-entry stops after one extra
            // pass.
            updateData();
        } else if (e.getSource() == settingsPanel.
            secondSpinner)
        {
            // Same pattern for the second spinner: move focus into its editor text field when the
            // spinner holds focus.
            if (settingsPanel.secondSpinner.
                hasFocus())
            {
                ((JSpinner.DefaultEditor) settingsPanel.
                    secondSpinner.getEditor()).
                    getTextField().grabFocus();
            }
            // Feeds setDelayRight with the unboxed spinner value, passing false like the other
            // live-edit branches.
            delay.setDelayRight((int) settingsPanel.
                secondSpinner.getValue(), false);
            updateData();
        } else if (e.getSource() == countPanel.
            spinner)
        {
            // countPanel's spinner sets the maximum delay. Its value is cast to Integer and
            // unboxed with intValue, so a non-Integer value would throw ClassCastException.
            if (countPanel.spinner.hasFocus()) {
                ((JSpinner.DefaultEditor) countPanel.
                    spinner.getEditor()).
                    getTextField().grabFocus();
            }
            delay.setMaxDelay(((Integer) countPanel.
                spinner.getValue()).intValue(),
                    false);
            // updateData repaints countPanel.tapGraph after the new maximum is stored, in addition
            // to refreshing the other widgets.
            updateData();
        }
    }

    /**
     * reacts to text update in text fields.
     * @param e event to respond to
     */
    public void actionPerformed(ActionEvent e) {
        // Enter in a text field: the text is parsed, scaled and range-checked before anything is
        // written. For tap1Field, "250" gives 0.25 and is stored, "1500" gives 1.5 and is
        // rejected, and "abc" throws NumberFormatException. Rejected input writes nothing; focus
        // moves to the paired slider instead.
        if (e.getSource() == tapsPanel.tap1Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap1Field.getText()) / 1000f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    // Bounds are inclusive, so 0 and 1000 are accepted and give 0.0 and 1.0.
                    // Negative text such as "-5" gives -0.005 and lands here.
                    tapsPanel.tap1Slider.grabFocus();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap1(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                put focus in slider to discard changes
//                to the text field
                tapsPanel.tap1Slider.grabFocus();
            }
            // Each branch returns after handling, so at most one widget is processed per event and
            // later comparisons are skipped.
            return;
        }
        // tap4Field pairs with setTap2 on the 1000-step scale, matching tap4Slider.
        if (e.getSource() == tapsPanel.tap4Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap4Field.getText()) / 1000f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    tapsPanel.tap4Slider.grabFocus();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap2(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                put focus in slider to discard changes
//                to the text field
                tapsPanel.tap4Slider.grabFocus();
            }
            return;
        }
        // tap2Field uses the 100-step scale: "40" becomes 0.40 and is stored, and "101" becomes
        // 1.01 and is rejected.
        if (e.getSource() == tapsPanel.tap2Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap2Field.getText()) / 100f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    tapsPanel.tap2Slider.grabFocus();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap3(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                put focus in slider to discard changes
//                to the text field
                tapsPanel.tap2Slider.grabFocus();
            }
            return;
        }
        // tap5Field feeds setTap4. The parse and range check match the other 100-step fields.
        if (e.getSource() == tapsPanel.tap5Field) {
            try {
                 float value = Float.parseFloat(tapsPanel.
                        tap5Field.getText()) / 100f;
//                 don't allow out of range updates
                 if (value < 0f || value > 1f) {
                     tapsPanel.tap5Slider.grabFocus();
                 } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap4(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                put focus in slider to discard changes
//                to the text field
                tapsPanel.tap5Slider.grabFocus();
            }
            return;
        }
        // tap3Field feeds setTap5. refreshControls disables this field while the last tap is
        // selected, so Enter cannot reach this branch then.
        if (e.getSource() == tapsPanel.tap3Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap3Field.getText()) / 100f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    tapsPanel.tap3Slider.grabFocus();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap5(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                 put focus in slider to discard changes
//                to the text field
                tapsPanel.tap3Slider.grabFocus();
            }
            return;
        }
        // tap6Field feeds setTap6 on the 100-step scale and is disabled alongside tap3Field.
        if (e.getSource() == tapsPanel.tap6Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap6Field.getText()) / 100f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    tapsPanel.tap6Slider.grabFocus();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap6(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                 put focus in slider to discard changes
//                to the text field
                tapsPanel.tap6Slider.grabFocus();
            }
            return;
        }
        // Left gain from text: "500" gives 0.5. The global gains share the 1000-step scale with
        // their sliders.
        if (e.getSource() == settingsPanel.
            tap1DelayField)
        {
            try {
//              convert text to float
              float value = Float.parseFloat(
                  settingsPanel.tap1DelayField.
                      getText()) / 1000f;
//              don't allow out of range updates
              if (value < 0f || value > 1f) {
                  settingsPanel.tap1DelaySlider.
                      grabFocus();
              } else {
//                  change level
                  delay.setGainLeft(value, false);
//                  tell engine to reinitialize state
                  updateData();
              }
          } catch (NumberFormatException ex) {
//              put focus in slider to discard changes
//              to the text field
              settingsPanel.tap1DelaySlider.
                  grabFocus();
          }
          return;
      }
        // Right gain from text, same scale and range as the left gain.
        if (e.getSource() == settingsPanel.
            tap2DelayField)
        {
            try {
//              convert text to float
              float value = Float.parseFloat(
                  settingsPanel.tap2DelayField.
                      getText()) / 1000f;
//              don't allow out of range updates
              if (value < 0f || value > 1f) {
                  settingsPanel.tap2DelaySlider.
                      grabFocus();
              } else {
//                  change level
                  delay.setGainRight(value, false);
//                  tell engine to reinitialize state
                  updateData();
              }
          } catch (NumberFormatException ex) {
//              put focus in slider to discard changes
//              to the text field
              settingsPanel.tap2DelaySlider.
                  grabFocus();
          }
          return;
      }
        // Left feedback from text on the 100-step scale: "100" gives exactly 1.0, the largest
        // accepted value.
        if (e.getSource() == settingsPanel.
            tap1LevelField)
        {
            try {
//                convert text to float
                float value = Float.parseFloat(
                    settingsPanel.tap1LevelField.
                        getText()) / 100f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    settingsPanel.tap1LevelSlider.
                        grabFocus();
                } else {
//                    change level
                    delay.setFeedbackLeft(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                put focus in slider to discard changes
//                to the text field
                settingsPanel.tap1LevelSlider.
                    grabFocus();
            }
            return;
        }
        // Right feedback from text, mirroring the left feedback branch.
        if (e.getSource() == settingsPanel.
            tap2LevelField)
        {
            try {
//                convert text to float
                float value = Float.parseFloat(
                    settingsPanel.tap2LevelField.
                        getText()) / 100f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    settingsPanel.tap2LevelSlider.
                        grabFocus();
                } else {
//                    change level
                    delay.setFeedbackRight(value, false);
//                    tell engine to reinitialize state
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                put focus in slider to discard changes
//                to the text field
                settingsPanel.tap2LevelSlider.
                    grabFocus();
            }
            return;
        }
        // Tap-list operations pass true and then call updateData. updateData rebuilds the list
        // labels and reselects delay.selectedTap, so the list shows the new count and order.
        if (e.getSource() == tapsPanel.addButton) {
            delay.addTap(true);
            updateData();
            return;
        }
        // Removes the tap named by selectedTap. updateData then reads selectedTap back, so
        // whatever index removeTap leaves there becomes the list selection and drives
        // refreshControls.
        if (e.getSource() == tapsPanel.removeButton) {
            delay.removeTap(delay.selectedTap, true);
            updateData();
            return;
        }
        // Moves the selected tap one place up. updateData afterwards reselects whatever index
        // delay.selectedTap then holds.
        if (e.getSource() == tapsPanel.moveUpButton) {
            delay.moveTapUp(delay.selectedTap, true);
            updateData();
            return;
        }
        // Moves the selected tap one place down, with the same refresh as the move-up branch.
        if (e.getSource() == tapsPanel.moveDownButton) {
            delay.moveTapDown(delay.selectedTap, true);
            updateData();
            return;
        }
        // Enter in the first delay spinner. Focus is put on the editor's text field first, and
        // only then is getValue read. Number.intValue accepts any numeric model value, unlike the
        // int cast in stateChanged.
        if (e.getSource() == settingsPanel.
            tapCountSpinner)
        {
//            transfer text to spinner value,
//            otherwise changes discarded on enter key
            ((JSpinner.DefaultEditor) settingsPanel.
                tapCountSpinner.getEditor()).
                getTextField().grabFocus();
            delay.setDelayLeft(((Number) settingsPanel.
                tapCountSpinner.getValue()).intValue(),
                    false);
            updateData();
            return;
        }
        // Mirrors the previous branch for the second spinner and setDelayRight.
        if (e.getSource() == settingsPanel.
            secondSpinner)
        {
//            transfer text to spinner value,
//            otherwise changes discarded on enter key
            ((JSpinner.DefaultEditor) settingsPanel.
                secondSpinner.getEditor()).
                getTextField().grabFocus();
            delay.setDelayRight(((Number) settingsPanel.
                secondSpinner.getValue()).intValue(),
                    false);
            updateData();
            return;
        }
    }

    /**
     * do nothing.
     * @param e focus event to handle.
     */
    public void focusGained(FocusEvent e) {
        
    }

    /**
     * reacts to check box events.
     * @param e the event.
     */
    public void itemStateChanged(ItemEvent e) {
        // Check boxes write their selected state with true as the second argument, then refresh.
        // updateData's setSelected on the same box finds it already in that state, so no second
        // item event follows.
        if (e.getSource() == settingsPanel.
            thirdCheckBox)
        {
            // thirdCheckBox drives setLinked.
            delay.setLinked(settingsPanel.
                thirdCheckBox.isSelected(), true);
            updateData();
            return;
        }
        if (e.getSource() == settingsPanel.
            firstCheckBox)
        {
            // firstCheckBox drives setInvertLeft.
            delay.setInvertLeft(settingsPanel.
                firstCheckBox.isSelected(), true);
            updateData();
            return;
        }
        if (e.getSource() == settingsPanel.
            secondCheckBox)
        {
            // secondCheckBox drives setInvertRight.
            delay.setInvertRight(settingsPanel.
                secondCheckBox.isSelected(), true);
            updateData();
            return;
        }
    }

    /**
     * reacts when we leave a text field.
     * @param e focus event to handle.
     */
    public void focusLost(FocusEvent e) {
        // Leaving a field commits it the same way as Enter, but passes true, and bad input is
        // reported rather than silently dropped. A dialog is shown, focus is pulled back into the
        // field, and updateData rewrites the field from the model, so the rejected text is
        // replaced by the last stored value.
        if (e.getSource() == tapsPanel.tap1Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap1Field.getText()) / 1000f;            
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    // The message is concatenated left to right starting from a String, so ' ' and
                    // the ints 0 and 1000 are appended as text rather than summed as char plus
                    // int. The two numbers are the field's accepted range in display units, 0 to
                    // 1000 here.
                    JOptionPane.
                        showMessageDialog(this, delay.
                            messages.lookupValue(new
                                PackedStringDecoder(
                                    new long[] {
                                        257312679122593613L,
                                        7936489067468602544L,
                                        6694758559394131604L,
                                        1580916504526628262L,
                                        6109156734638860564L
                                    }).toString())
                            + ' ' + 0 + ' ' +
                            delay.messages.lookupValue(
                                new PackedStringDecoder(new
                                    long[] { 6843002327063790989L,
                                    2536880651470991020L }
                            ).toString()) + ' ' +
                                1000,
                                delay.messages.
                                    lookupValue(
                                        new PackedStringDecoder(
                                            new long[] {
                                                -832321977300731423L,
                                                -5151116108266720965L }
                                        ).toString()),
                                        JOptionPane.ERROR_MESSAGE);
                    // Focus returns to the field, not to the slider as in actionPerformed, so the
                    // user stays on the input that failed.
                    tapsPanel.tap1Field.grabFocus();
                    // Resets the field text from the model; if tap1 holds 0.25, the field goes
                    // back to 250.
                    updateData();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap1(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(new long[] {
                                    -8815990025439667567L,
                                    3236633105094173803L,
                                    -4527637844346866811L,
                                    7633433101949060775L,
                                    8110237259030098446L
                                }).toString()),
                                delay.messages.lookupValue(new
                                    PackedStringDecoder(new
                                        long[] { -832321977300731423L,
                                        -5151116108266720965L }
                                        ).
                                        toString()),
                                        JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                tapsPanel.tap1Field.grabFocus();
                // Overwrites the unparseable text with the stored value, so the field never keeps
                // text that was not applied.
                updateData();
            }
            return;
        }
        // tap4Field: 1000-step scale and a 0 to 1000 range in the message, committing through
        // setTap2.
        if (e.getSource() == tapsPanel.tap4Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap4Field.getText()) / 1000f;
//                don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(
                        this, delay.messages.
                            lookupValue(new
                                PackedStringDecoder(new
                                    long[] { 257312679122593613L,
                                    7936489067468602544L,
                                    6694758559394131604L,
                                    1580916504526628262L,
                                    6109156734638860564L }
                            ).toString()) + ' ' + 0 + ' '
                                + delay.messages.
                                    lookupValue(new PackedStringDecoder(
                                        new long[] {
                                            6843002327063790989L,
                                            2536880651470991020L }
                                        ).toString()) + ' ' +
                                            1000,
                                            delay.messages.
                                                lookupValue(new
                                                    PackedStringDecoder(new long[] { -832321977300731423L,
                                                    -5151116108266720965L }
                            ).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Keeps focus on tap4Field; the following refresh restores its text from tap2.
                    tapsPanel.tap4Field.grabFocus();
                    updateData();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap2(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(new
                        PackedStringDecoder(new
                            long[] { -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }
                    ).toString()), delay.messages.
                        lookupValue(new PackedStringDecoder(
                            new long[] {
                                -832321977300731423L,
                                -5151116108266720965L }).
                                    toString()),
                            JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                tapsPanel.tap4Field.grabFocus();
                updateData();
            }
            return;
        }
        // tap2Field: the message's upper bound is 100, matching the 100-step scale used by
        // setTap3.
        if (e.getSource() == tapsPanel.tap2Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap2Field.getText()) / 100f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    // Same message layout with 100 as the upper bound: "150" gives 1.5, this
                    // dialog appears, and the field is reset.
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(new long[] {
                                    257312679122593613L,
                                    7936489067468602544L,
                                    6694758559394131604L,
                                    1580916504526628262L,
                                    6109156734638860564L }).toString()) +
                                    ' ' + 0 + ' ' + delay.messages.
                                        lookupValue(new
                                            PackedStringDecoder(new long[] {
                                                6843002327063790989L,
                                                2536880651470991020L }).toString()) +
                                                ' ' + 100,
                                        delay.
                                            messages.lookupValue(new PackedStringDecoder(
                                                new long[] {
                                                    -832321977300731423L,
                                                    -5151116108266720965L }).toString()),
                                                JOptionPane.ERROR_MESSAGE);
                    tapsPanel.tap2Field.grabFocus();
                    updateData();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap3(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(new
                        PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).
                                toString()), delay.messages.
                                    lookupValue(new PackedStringDecoder(
                                        new long[] {
                                            -832321977300731423L,
                                            -5151116108266720965L }).
                                                toString()),
                                        JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                tapsPanel.tap2Field.grabFocus();
                updateData();
            }
            return;
        }
        // tap5Field commits through setTap4, with the 0 to 100 range in the message.
        if (e.getSource() == tapsPanel.tap5Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap5Field.getText()) / 100f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(new
                                long[] { 257312679122593613L,
                                7936489067468602544L,
                                6694758559394131604L,
                                1580916504526628262L,
                                6109156734638860564L }
                            ).toString()) + ' '
                                + 0 + ' ' + delay.messages.
                                    lookupValue(new PackedStringDecoder(
                                        new long[] {
                                            6843002327063790989L,
                                            2536880651470991020L
                                }).toString()) + ' ' + 100,
                                delay.messages.lookupValue(
                                    new PackedStringDecoder(new long[] {
                                        -832321977300731423L,
                                        -5151116108266720965L }).
                                            toString()),
                                        JOptionPane.ERROR_MESSAGE);
                    tapsPanel.tap5Field.grabFocus();
                    updateData();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap4(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue
                        (new PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).
                                toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).
                                toString()),
                            JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                tapsPanel.tap5Field.grabFocus();
                updateData();
            }
            return;
        }
        // tap3Field commits through setTap5, with the 0 to 100 range in the message.
        if (e.getSource() == tapsPanel.tap3Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap3Field.getText()) / 100f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(new long[] {
                                    257312679122593613L,
                                    7936489067468602544L,
                                    6694758559394131604L,
                                    1580916504526628262L,
                                    6109156734638860564L }).
                                        toString())
                                            + ' ' + 0 + ' ' +
                                                delay.messages.lookupValue(
                                                    new PackedStringDecoder(new long[] {
                                                        6843002327063790989L,
                                                        2536880651470991020L }).toString()) +
                                                        ' ' + 100,
                                                    delay.messages.lookupValue(
                                                        new PackedStringDecoder(new long[] {
                                                            -832321977300731423L,
                                                            -5151116108266720965L }).toString()),
                                                            JOptionPane.ERROR_MESSAGE);
                    tapsPanel.tap3Field.grabFocus();
                    updateData();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap5(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).
                                toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).toString()),
                            JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                tapsPanel.tap3Field.grabFocus();
                updateData();
            }
            return;
        }
        // tap6Field commits through setTap6, with the 0 to 100 range in the message.
        if (e.getSource() == tapsPanel.tap6Field) {
            try {
//                convert text to float
                float value = Float.parseFloat(tapsPanel.
                    tap6Field.getText()) / 100f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(new long[] {
                                    257312679122593613L,
                                    7936489067468602544L,
                                    6694758559394131604L,
                                    1580916504526628262L,
                                    6109156734638860564L })
                                        .toString()) +
                                            ' ' + 0 + ' ' +
                                                delay.messages.lookupValue(
                                                    new PackedStringDecoder(new long[] {
                                                        6843002327063790989L,
                                                        2536880651470991020L }).toString()) +
                                                        ' ' + 100,
                                                    delay.messages.lookupValue(
                                                        new PackedStringDecoder(new long[] {
                                                            -832321977300731423L,
                                                            -5151116108266720965L }).toString()),
                                                            JOptionPane.ERROR_MESSAGE);
                    tapsPanel.tap6Field.grabFocus();
                    updateData();
                } else {
//                    change tap level
                    delay.getTap(delay.selectedTap).
                        setTap6(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).
                                toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).
                                toString()),
                            JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                tapsPanel.tap6Field.grabFocus();
                updateData();
            }
            return;
        }
        // A slider losing focus commits its final position with true. These branches skip
        // updateData, so no widget refresh or echo recomputation runs here.
        if (e.getSource() == tapsPanel.tap1Slider) {
            delay.getTap(delay.selectedTap).
                setTap1(((float) tapsPanel.tap1Slider.
                    getValue()) / 1000f,
                    true);
            return;
        }
        // tap4Slider commits to tap2 on the 1000-step scale.
        if (e.getSource() == tapsPanel.tap4Slider) {
            delay.getTap(delay.selectedTap).
                setTap2(((float) tapsPanel.tap4Slider.
                    getValue()) / 1000f,
                    true);
            return;
        }
        // tap2Slider commits to tap3 on the 100-step scale.
        if (e.getSource() == tapsPanel.tap2Slider) {
            delay.getTap(delay.selectedTap).
                setTap3(((float) tapsPanel.tap2Slider.
                    getValue()) / 100f,
                    true);
            return;
        }
        // tap5Slider commits to tap4 on the 100-step scale.
        if (e.getSource() == tapsPanel.tap5Slider) {
            delay.getTap(delay.selectedTap).
                setTap4(((float) tapsPanel.tap5Slider.
                    getValue()) / 100f,
                    true);
            return;
        }
        // tap3Slider commits to tap5 on the 100-step scale.
        if (e.getSource() == tapsPanel.tap3Slider) {
            delay.getTap(delay.selectedTap).
                setTap5(((float) tapsPanel.tap3Slider.
                    getValue()) / 100f,
                    true);
            return;
        }
        // tap6Slider commits to tap6 on the 100-step scale.
        if (e.getSource() == tapsPanel.tap6Slider) {
            delay.getTap(delay.selectedTap).
                setTap6(((float) tapsPanel.tap6Slider.
                    getValue()) / 100f,
                    true);
            return;
        }
        // Left gain field: 1000-step scale, with 0 to 1000 reported in the message.
        if (e.getSource() == settingsPanel.
            tap1DelayField)
        {
            try {
//                convert text to float
                float value = Float.parseFloat(settingsPanel.
                    tap1DelayField.getText()) / 1000f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(new
                            PackedStringDecoder(
                                new long[] { 257312679122593613L,
                                7936489067468602544L,
                                6694758559394131604L,
                                1580916504526628262L,
                                6109156734638860564L }
                            ).toString()) + ' ' +
                                0 + ' ' + delay.messages.
                                    lookupValue(new PackedStringDecoder(new long[] {
                                        6843002327063790989L,
                                        2536880651470991020L
                                        }).toString()) + ' ' + 1000,
                                        delay.messages.lookupValue(new PackedStringDecoder(
                                            new long[] {
                                                -832321977300731423L,
                                                -5151116108266720965L
                                                }).toString()),
                                                JOptionPane.ERROR_MESSAGE);
                    // Keeps focus in the gain field; the refresh reloads its text from gainLeft.
                    settingsPanel.tap1DelayField.grabFocus();
                    updateData();
                } else {
//                    change level
                    delay.setGainLeft(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(
                        new PackedStringDecoder(
                            new long[] { -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).toString()),
                    JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                settingsPanel.tap1DelayField.
                    grabFocus();
                updateData();
            }
            return;
        }
        // Right gain field, same scale and message range as the left.
        if (e.getSource() == settingsPanel.
            tap2DelayField)
        {
            try {
//                convert text to float
                float value = Float.parseFloat(
                    settingsPanel.tap2DelayField.
                        getText()) / 1000f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(
                                new long[] {
                                    257312679122593613L,
                                    7936489067468602544L,
                                    6694758559394131604L,
                                    1580916504526628262L,
                                    6109156734638860564L
                                    }).toString()) + ' ' +
                                        0 + ' '
                                            + delay.messages.lookupValue(
                                                new PackedStringDecoder(new long[] {
                                                    6843002327063790989L,
                                                    2536880651470991020L }).toString()) + ' ' + 1000,
                                                    delay.messages.lookupValue(
                                                        new PackedStringDecoder(new long[] {
                                                            -832321977300731423L,
                                                            -5151116108266720965L }).toString()),
                                                            JOptionPane.ERROR_MESSAGE);
                    settingsPanel.tap2DelayField.
                        grabFocus();
                    updateData();
                } else {
//                    change level
                    delay.setGainRight(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).toString()),
                        JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                settingsPanel.tap2DelayField.
                    grabFocus();
                updateData();
            }
            return;
        }
        // Left feedback field: 100-step scale, with 0 to 100 reported in the message.
        if (e.getSource() == settingsPanel.
            tap1LevelField)
        {
            try {
//                convert text to float
                float value = Float.parseFloat(
                    settingsPanel.tap1LevelField.
                        getText()) / 100f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(
                                new long[] {
                                    257312679122593613L,
                                    7936489067468602544L,
                                    6694758559394131604L,
                                    1580916504526628262L,
                                    6109156734638860564L }).toString()) + ' ' + 0 + ' ' +
                                    delay.messages.lookupValue(
                                        new PackedStringDecoder(new long[] {
                                            6843002327063790989L,
                                            2536880651470991020L }).toString()) + ' ' + 100,
                                            delay.messages.lookupValue(
                                                new PackedStringDecoder(new long[] {
                                                    -832321977300731423L,
                                                    -5151116108266720965L }).toString()),
                                                    JOptionPane.ERROR_MESSAGE);
                    settingsPanel.tap1LevelField.
                        grabFocus();
                    updateData();
                } else {
//                    change level
                    delay.setFeedbackLeft(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).
                                toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).
                                toString()),
                            JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                settingsPanel.tap1LevelField.
                    grabFocus();
                updateData();
            }
            return;
        }
        // Right feedback field, mirroring the left feedback branch.
        if (e.getSource() == settingsPanel.
            tap2LevelField)
        {
            try {
//                convert text to float
                float value = Float.parseFloat(
                    settingsPanel.tap2LevelField.
                        getText()) / 100f;
//                    don't allow out of range updates
                if (value < 0f || value > 1f) {
                    JOptionPane.showMessageDialog(this,
                        delay.messages.lookupValue(
                            new PackedStringDecoder(new long[] { 257312679122593613L,
                                7936489067468602544L,
                                6694758559394131604L,
                                1580916504526628262L,
                                6109156734638860564L }).toString()) + ' ' + 0 + ' ' +
                                delay.messages.lookupValue(
                                    new PackedStringDecoder(new long[] {
                                        6843002327063790989L,
                                        2536880651470991020L }).toString()) + ' ' + 100,
                                        delay.messages.lookupValue(
                                            new PackedStringDecoder(new long[] {
                                                -832321977300731423L,
                                                -5151116108266720965L }).toString()),
                                                JOptionPane.ERROR_MESSAGE);
                    settingsPanel.tap2LevelField.
                        grabFocus();
                    updateData();
                } else {
//                    change level
                    delay.setFeedbackRight(value, true);
//                    update slider
                    updateData();
                }
            } catch (NumberFormatException ex) {
//                report error
                JOptionPane.showMessageDialog(this,
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -8815990025439667567L,
                            3236633105094173803L,
                            -4527637844346866811L,
                            7633433101949060775L,
                            8110237259030098446L }).
                                toString()),
                    delay.messages.lookupValue(
                        new PackedStringDecoder(new long[] {
                            -832321977300731423L,
                            -5151116108266720965L }).
                                toString()),
                            JOptionPane.ERROR_MESSAGE);
//                keep focus in the text field
                settingsPanel.tap2LevelField.
                    grabFocus();
                updateData();
            }
            return;
        }
        // Gain and feedback sliders commit with true on focus loss, using the same scales as their
        // change branches and with no refresh.
        if (e.getSource() == settingsPanel.
            tap1DelaySlider)
        {
            delay.setGainLeft(((float)
                settingsPanel.tap1DelaySlider.
                    getValue()) / 1000f, true);
            return;
        }
        if (e.getSource() == settingsPanel.
            tap2DelaySlider)
        {
            delay.setGainRight(((float)
                settingsPanel.tap2DelaySlider.
                    getValue()) / 1000f, true);
            return;
        }
        if (e.getSource() == settingsPanel.
            tap1LevelSlider)
        {
            delay.setFeedbackLeft(((float)
                settingsPanel.tap1LevelSlider.
                    getValue()) / 100f, true);
            return;
        }
        if (e.getSource() == settingsPanel.
            tap2LevelSlider)
        {
            delay.setFeedbackRight(((float)
                settingsPanel.tap2LevelSlider.
                    getValue()) / 100f, true);
            return;
        }
        // Focus events for a spinner come from its editor's text field, not from the spinner, so
        // the source is compared with that field. The spinner's current model value is then read
        // through Number.intValue.
        if (e.getSource() == ((JSpinner.
            DefaultEditor) settingsPanel.
                tapCountSpinner.getEditor()).
                    getTextField())
        {
            delay.setDelayLeft(((Number) settingsPanel.
                tapCountSpinner.getValue()).intValue(),
                    true);
            return;
        }
        // Same comparison for the second spinner's editor field, committing setDelayRight with
        // true.
        if (e.getSource() == ((JSpinner.
            DefaultEditor) settingsPanel.secondSpinner.
                getEditor()).getTextField()) {
            delay.setDelayRight(((Number) settingsPanel.
                secondSpinner.getValue()).intValue(),
                    true);
            return;
        }
        // Same comparison for countPanel's spinner, committing setMaxDelay with true.
        if (e.getSource() == ((JSpinner.
            DefaultEditor) countPanel.spinner.
                getEditor()).getTextField())
        {
            delay.setMaxDelay(((Number) countPanel.
                spinner.getValue()).intValue(), true);
            return;
        }
    }

    /**
     * handle list select.
     * @param e list selection event.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Selecting a list row moves the shared selectedTap cursor and refreshes only the per-tap
        // controls. updateData is not called, so this handler does not rebuild the list.
        if (e.getSource() == tapsPanel.tapList) {
//            retrieve current tap from list
            int tap = tapsPanel.tapList.getSelectedIndex();
            // getSelectedIndex returns -1 when nothing is selected, for example after setListData
            // in updateData replaces the rows. This guard drops that event and any index past the
            // current tap count.
            if ((tap < 0) || (tap >= delay.taps.size())) {
                return;
            }
            if (tap >= 0 && tap < delay.taps.size()) {
                delay.selectedTap = tap;
            } else {
                System.out.println(new PackedStringDecoder(
                    new long[] { -2709343365081265695L,
                        -8593972752778753415L,
                        1530584674962531490L,
                        -5277093827277474030L,
                        -970782980388644491L,
                        -7099679711177608788L,
                        -8900686382439818151L,
                        7277413484944228725L }).toString());
            }
//            set sliders and text fields appropriately
            refreshControls();
        }
    }

    /**
     * update widget values to match audio levels.
     */
    public void updateData() {
//        set list data
        String[] taps = new String[delay.taps.size()];
        // Builds one label per tap: the looked-up text, a space and the one-based number. Index 0
        // shows as number 1, and a three-tap delay lists 1, 2 and 3.
        for (int index = 0; index < taps.length;
            index++)
        {
            // The parentheses make index + 1 an int sum before it is appended to the String, so
            // index 4 yields 5 rather than the text 41.
            taps[index] = delay.messages.
                lookupValue(new PackedStringDecoder(
                    new long[] { 1469758779861615203L,
                        -1626692009900506138L }).
                        toString()) + ' ' + (index + 1);
        }
        // Replacing the list data clears the selection. The resulting event reaches valueChanged
        // with index -1, where the guard ignores it, and the next call restores the selection from
        // delay.selectedTap.
        tapsPanel.tapList.setListData(taps);
//        set selected tapsPanel.tapList item
        tapsPanel.tapList.setSelectedIndex(delay.
            selectedTap);
//        set sliders and text fields appropriately
        settingsPanel.tap1DelayField.setText(
            Integer.toString((int) (delay.gainLeft *
                1000f)));
        // Setting the slider fires stateChanged, but that handler ignores sliders without focus.
        // Gains are truncated to whole thousandths, so 0.2507 shows as 250 in both field and
        // slider.
        settingsPanel.tap1DelaySlider.setValue(
            (int) (delay.gainLeft * 1000f));
        settingsPanel.tap2DelayField.setText(
            Integer.toString((int) (delay.gainRight *
                1000f)));
        settingsPanel.tap2DelaySlider.setValue(
            (int) (delay.gainRight * 1000f));
        // Feedback values are shown in hundredths, and the int cast truncates toward zero, so
        // 0.657 becomes 65.
        settingsPanel.tap1LevelField.setText(
            Integer.toString((int) (delay.feedbackLeft
                * 100f)));
        settingsPanel.tap1LevelSlider.setValue(
            (int) (delay.feedbackLeft * 100f));
        settingsPanel.tap2LevelField.setText(
            Integer.toString((int) (delay.
                feedbackRight * 100f)));
        settingsPanel.tap2LevelSlider.setValue(
                (int) (delay.feedbackRight * 100f));
        // If the spinner changes, it fires stateChanged, whose spinner branches write the value
        // back and call updateData again. With a number model, once the spinner already holds the
        // value, nothing further fires.
        settingsPanel.tapCountSpinner.setValue(
                delay.delayLeft);    
        settingsPanel.secondSpinner.setValue(
            delay.delayRight);
        // Copying the model state into the check boxes only fires itemStateChanged when a box
        // disagrees with the model.
        settingsPanel.firstCheckBox.setSelected(
            delay.invertLeft);
        settingsPanel.secondCheckBox.setSelected(
            delay.invertRight);
        settingsPanel.thirdCheckBox.setSelected(
            delay.linked);
        // countPanel's spinner is kept in step with maxDelay in the same way as the delay
        // spinners.
        countPanel.spinner.setValue(delay.
            maxDelay);
//        show the selected tap's values
        refreshControls();
//        update delay engine, state etc
        delay.recomputeEchoes();
//        redraw the tap graph
        countPanel.tapGraph.repaint();
    }

    /**
     * shows the selected tap's values and enables
     * or disables its controls as appropriate.
     */
    private void refreshControls() {
//        set sliders and text fields appropriately
        int index = delay.selectedTap;
        // Fills each per-tap slider and field from delay.getTap(index), using the same scale the
        // handlers divide by: tap1 and tap2 by 1000, the rest by 100.
        tapsPanel.tap1Slider.setValue((int)
            (delay.getTap(index).tap1 * 1000f));
        // Field and slider show the same truncated integer, so tap1 at 0.2509 gives 250 in both.
        tapsPanel.tap1Field.setText(Integer.toString(
            (int) (delay.getTap(index).tap1 * 1000f)));
        // tap2 is shown in tap4Slider and tap4Field, the same pairing the handlers use when
        // writing.
        tapsPanel.tap4Slider.setValue((int)
            (delay.getTap(index).tap2 * 1000f));
        tapsPanel.tap4Field.setText(Integer.toString(
            (int) (delay.getTap(index).tap2 * 1000f)));
        // tap3 is shown in tap2Slider and tap2Field, on the 100-step scale.
        tapsPanel.tap2Slider.setValue((int)
            (delay.getTap(index).tap3 * 100f));
        tapsPanel.tap2Field.setText(Integer.toString(
            (int) (delay.getTap(index).tap3 * 100f)));
        // tap4 is shown in tap5Slider and tap5Field.
        tapsPanel.tap5Slider.setValue((int)
            (delay.getTap(index).tap4 * 100f));
        tapsPanel.tap5Field.setText(Integer.toString(
            (int) (delay.getTap(index).tap4 * 100f)));
        // tap5 is shown in tap3Slider and tap3Field, which may be disabled just below.
        tapsPanel.tap3Slider.setValue((int)
            (delay.getTap(index).tap5 * 100f));
        tapsPanel.tap3Field.setText(Integer.toString(
            (int) (delay.getTap(index).tap5 * 100f)));
        // tap6 is shown in tap6Slider and tap6Field.
        tapsPanel.tap6Slider.setValue((int)
            (delay.getTap(index).tap6 * 100f));
        tapsPanel.tap6Field.setText(Integer.toString(
            (int) (delay.getTap(index).tap6 * 100f)));
//        the last tap has no fifth and sixth values to edit
        if (delay.selectedTap == delay.taps.size() - 1) {
            // With four taps, selecting index 3 disables these controls and index 2 enables them.
            // With a single tap, index 0 is the last one, so they stay disabled.
            tapsPanel.tap3Field.setEnabled(false);
            tapsPanel.tap3Slider.setEnabled(false);
            tapsPanel.tap6Field.setEnabled(false);
            tapsPanel.tap6Slider.setEnabled(false);   
        } else {
            // Re-enabling is needed because the same widgets are reused when the selection moves
            // off the last tap.
            tapsPanel.tap3Field.setEnabled(true);
            tapsPanel.tap3Slider.setEnabled(true);
            tapsPanel.tap6Field.setEnabled(true);
            tapsPanel.tap6Slider.setEnabled(true);
        }
    }

    /**
     * Tab order follows the position of the controls in the layout.
     */
    private class FocusPolicy extends LayoutFocusTraversalPolicy {
    }
}
