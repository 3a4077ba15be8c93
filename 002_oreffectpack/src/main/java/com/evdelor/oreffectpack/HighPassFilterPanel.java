/*
 * Builds the Swing editor for a HighPassFilter: an order combo box, a cutoff text field with a
 * logarithmic slider, and a response plot below them. The panel writes straight into the shared
 * filter object. Pressing Enter, choosing an order and dragging the slider call the filter's
 * setters with fire false, and losing focus calls them again with fire true. For cutoff, this
 * records one undo step back to the committed value. updateData copies the filter's settings into
 * the controls, and each change repaints responsePlot.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

public class HighPassFilterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener
{
    /**
     * Index k stands for order 2k + 2, so the choices 2, 4, 6, 8 sit at indexes 0 to 3.
     */
    JComboBox orderBox;
    JTextField cutoffField;
    /**
     * Positions 0..1000 map to cutoff 20·1000^(v/1000): 0 gives 20, 500 about 632.5 and 1000 gives
     * 20000.
     */
    JSlider cutoffSlider;
    
    private HighPassCurvePanel responsePlot;
    HighPassFilter filter;
    /**
     * Stored here but not read in this class.
     */
    AudioFormat format;

    public HighPassFilterPanel(HighPassFilter blaster, AudioFormat af)
    {
        // Controls go in mainPanel's GridBag, with labels in column 0, inputs in column 1 and the
        // slider in column 2 taking spare width. This panel stacks mainPanel above the plot, and
        // the plot gets twice the vertical weight.
        JPanel mainPanel = new JPanel();

        GridBagLayout layouter = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        mainPanel.setLayout(layouter);

        JLabel tempLabel = new JLabel(blaster.translator.lookupValue(new PackedStringDecoder(new long[] {-6180099897401750568L, -7638182353534228694L}).toString()) + ":");
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        layouter.setConstraints(tempLabel, c);
        mainPanel.add(tempLabel);

        String ordStrings[] = new String[4];
        ordStrings[0] = new String("2");
        ordStrings[1] = new String("4");
        ordStrings[2] = new String("6");
        ordStrings[3] = new String("8");
        orderBox = new JComboBox(ordStrings);
        orderBox.setToolTipText(new PackedStringDecoder(new long[] {5737721222645642383L, -4428016842591807042L, 823163174948054120L, -8550801195898858095L, 8761608479701869333L}).toString());
        orderBox.addActionListener(this);
        orderBox.addFocusListener(this);
        c.gridx = 1;
        // c is reused for every cell, so the left inset is set to 5 for input columns and reset to
        // 0 for labels; the top inset of 5 stays for all later rows.
        c.insets.left = 5;
        layouter.setConstraints(orderBox, c);
        mainPanel.add(orderBox);

        tempLabel = new JLabel(blaster.translator.lookupValue(new PackedStringDecoder(new long[] {-7013450826067570222L, -8589157286040441316L, -6944541110191400937L}).toString()) + ":");
        c.gridx = 0;
        c.gridy = 1;
        c.insets.left = 0;
        c.insets.top = 5;
        layouter.setConstraints(tempLabel, c);
        mainPanel.add(tempLabel);

        cutoffField = new JTextField(6);
        cutoffField.setToolTipText(blaster.translator.lookupValue(new PackedStringDecoder(new long[] {-1457022247004693850L, -4193509705283078251L, -811739442474020082L, 6769130533779709331L}).toString()));
        cutoffField.addActionListener(this);
        cutoffField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layouter.setConstraints(cutoffField, c);
        mainPanel.add(cutoffField);

        // Label positions on the slider scale stand for about 20, 79.6, 317, 1262, 5024 and 20000
        // in cutoff.
        Hashtable labels = new Hashtable();
        labels.put(new Integer(0), new SmallLabel(new PackedStringDecoder(new long[] {-333049697822299150L, -5070280894418849788L}).toString()));
        labels.put(new Integer(200), new SmallLabel(new PackedStringDecoder(new long[] {6074090961093123249L, -7825567136833405293L}).toString()));
        labels.put(new Integer(400), new SmallLabel(new PackedStringDecoder(new long[] {2001583556751334654L, -7672156866254236332L}).toString()));
        labels.put(new Integer(600), new SmallLabel(new PackedStringDecoder(new long[] {-7583611956508115738L, 9006422038555899220L}).toString()));
        labels.put(new Integer(800), new SmallLabel(new PackedStringDecoder(new long[] {2794445000569298566L, -6998192867357204499L}).toString()));
        labels.put(new Integer(1000), new SmallLabel(new PackedStringDecoder(new long[] {-4832174982543848014L, -8595265738605055671L}).toString()));
        // The bounds work out to log-ratio positions 0 and 1000, and the slider starts at 0.
        cutoffSlider = new JSlider(0, (int) (1000 * Math.log(1) / Math.log(1000)), (int) (1000 * Math.log(1000) / Math.log(1000)), 0);
        cutoffSlider.setMajorTickSpacing(200);
        cutoffSlider.setMinorTickSpacing(50);
        cutoffSlider.setPaintTicks(true);
        cutoffSlider.setPaintLabels(true);
        cutoffSlider.setLabelTable(labels);
        cutoffSlider.setToolTipText(blaster.translator.lookupValue(new PackedStringDecoder(new long[] {-1457022247004693850L, -4193509705283078251L, -811739442474020082L, 6769130533779709331L}).toString()));
        cutoffSlider.addChangeListener(this);
        cutoffSlider.addFocusListener(this);
        c.gridx = 2;
        c.weightx = 1.0;
        layouter.setConstraints(cutoffSlider, c);
        mainPanel.add(cutoffSlider);

        GridBagLayout layouter1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        setLayout(layouter1);

        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0;
        c1.weighty = 1.0;
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.fill = GridBagConstraints.HORIZONTAL;
        layouter1.setConstraints(mainPanel, c1);
        add(mainPanel);

        // Now do the curve plot
        responsePlot = new HighPassCurvePanel(this, blaster);
        // The plot gets the panel and the filter directly, before the filter field is assigned.
        responsePlot.setPreferredSize(new Dimension(100, 120));
        c1.gridy = 1; // Second row
        c1.weighty = 2;
        c1.fill = GridBagConstraints.BOTH;
        c1.insets.top = 5;
        layouter1.setConstraints(responsePlot, c1);
        add(responsePlot);

        filter = blaster;
        format = af;

        setFocusTraversalPolicy(new FocusPolicy());

        // updateData calls orderBox.setSelectedIndex, which can fire actionPerformed and reach
        // filter.setOrder, so filter must already be assigned here.
        updateData();
    } // end ctor

    public void stateChanged(ChangeEvent e)
    {
        // Acting only while the slider has focus keeps setValue calls from the field handlers and
        // updateData from feeding back into setCutoff.
        if ((e.getSource() == cutoffSlider) && cutoffSlider.hasFocus())
        {
            filter.setCutoff((float) (20 * Math.pow(1000, cutoffSlider.getValue() / 1000.0f)), false);
            responsePlot.repaint();
            // Uses fire false, so dragging leaves committedCutoff alone. Example: value 500 sets
            // about 632.5, and the field shows it after FilterDesigner.roundTo.
            cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff, 1)));
        } // end if
    } // end stateChanged

    public void focusGained(FocusEvent e)
    {} // do nothing

    public void focusLost(FocusEvent e)
    {
        // Leaving the field commits with fire true. Bad or out-of-range text shows an error
        // dialog, puts focus back in the field and restores the filter's current cutoff as text.
        if (e.getSource() == cutoffField)
        {
            try
            {
                float cutoff = Float.parseFloat(cutoffField.getText());
                if ((cutoff < 20) || (cutoff > 20000))
                {
                    JOptionPane.showMessageDialog(this,
                                                  filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 20 + " " +
                            filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20000,
                            filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    
                    cutoffField.grabFocus();
                    cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff, 1)));
                    return;
                } // end if

                filter.setCutoff(cutoff, true);
                responsePlot.repaint();
                // Inverse slider mapping v = 1000·log(c/20)/log(1000); 2000 gives 1000·2/3 = 666
                // after truncation.
                cutoffSlider.setValue((int) (1000 * Math.log(filter.cutoff / 20.0f) / Math.log(1000)));
                return;
            } // end try
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff, 1)));
                cutoffField.grabFocus();
                return;
            } // end catch
        } // end if
        else if (e.getSource() == cutoffSlider)
        {
            // When the slider loses focus, the value in the field, which stateChanged kept in step
            // during the drag, is committed with fire true, so the drag becomes one undo step.
            try
            {
                float cutoff = Float.parseFloat(cutoffField.getText());
                if ((cutoff < 20) || (cutoff > 20000))
                {
                    JOptionPane.showMessageDialog(this,
                                                  filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 20 + " " +
                            filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20000,
                            filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                    
                    cutoffField.grabFocus();
                    cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff, 1)));
                    return;
                } // end if

                filter.setCutoff(cutoff, true);
                responsePlot.repaint();
                return;
            } // end try
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this,
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff, 1)));
                cutoffField.grabFocus();
                return;
            } // end catch
        } // end else
        else if (e.getSource() == orderBox)
        {
            // Index to order: index 2 gives (2 << 1) + 2 = 6.
            filter.setOrder((orderBox.getSelectedIndex() << 1) + 2, true);
            responsePlot.repaint();
        } // end else if
    } // end focusLost

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cutoffField)
        {
            try
            {
                float cutoff = Float.parseFloat(cutoffField.getText());
                if ((cutoff < 20) || (cutoff > 20000))
                {
                    // Moving focus to the slider makes the field lose focus, and focusLost then
                    // shows the error and returns focus to the field.
                    cutoffSlider.grabFocus(); // will give this one focus again
                    return;
                } // end if

                // fire false here; the undo step is recorded when the field later loses focus and
                // setCutoff runs with fire true.
                filter.setCutoff(cutoff, false);
                responsePlot.repaint();
                cutoffSlider.setValue((int) (1000 * Math.log(filter.cutoff / 20.0f) / Math.log(1000)));
                return;
            } // end try
            catch (NumberFormatException ex)
            {
                cutoffSlider.grabFocus(); // will give this one focus again
                return;
            } // end catch
        } // end if
        else if (e.getSource() == orderBox)
        {
            // Applies the chosen order right away with fire false, so no undo event is raised in
            // this branch.
            filter.setOrder((orderBox.getSelectedIndex() << 1) + 2, false);
            responsePlot.repaint();
        } // end if
    } // end actionPerformed

    public void updateData()
    {
        // Set current values in panel from blaster
        orderBox.setSelectedIndex((filter.order - 2) / 2);
        // Order 6 selects index (6 − 2)/2 = 2; the slider and field get the log position and the
        // rounded text.
        cutoffSlider.setValue((int) (1000 * Math.log(filter.cutoff / 20.0f) / Math.log(1000)));
        cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff, 1)));

        // Read current values in case of leftover state
        try
        {
            // Re-reads the text just written and, if it is within 20..20000, passes it back
            // through setCutoff with fire false, so the filter ends up holding the rounded value
            // shown.
            float cutoffThrow = Float.parseFloat(cutoffField.getText());
            if ((cutoffThrow < 20) || (cutoffThrow > 20000))
            {
            } // ignore
            else // it's all good
            {
                filter.setCutoff(cutoffThrow, false);
                responsePlot.repaint();
                cutoffSlider.setValue((int) (1000 * Math.log(filter.cutoff / 20.0f) / Math.log(1000)));
            } // end else
        } // end try
        catch (NumberFormatException ex)
        {} // end catch

        // Printed when the filter holds a cutoff outside the 20..20000 range that setCutoff
        // enforces; committedCutoff then gets the clamped value while cutoff itself stays
        // unchanged.
        if ((filter.cutoff < 20) || (filter.cutoff > 20000))
        {
            String msg = new PackedStringDecoder(new long[] {-4333941294245521923L, 7336352532547369661L, -4942823426070343848L, 4994327610370391013L, 9215435379353372839L, -3779200650024674583L, 2135798639120245288L, 8402045701437461381L, -703464149160222611L, 2288759670044824735L}).toString();
            System.out.println(msg);
        } // end if
        filter.committedCutoff = Math.min(20000, Math.max(20, filter.cutoff)); // clamp to legit range
    } // end updateData

    /**
     * Tab order follows the position of the controls in the layout.
     */
    private class FocusPolicy extends LayoutFocusTraversalPolicy {
    }
} // end HighPassFilterPanel
