/*
 * Builds a Swing editor for a Noise object's filter settings: shape and order drop-downs, plus
 * text fields and sliders for low cutoff, high cutoff and gain, above a FrequencyGraphPanel that
 * draws the response. A user edit follows a common path: it is validated, written into noise
 * through its setter, and noise.computeCoefficients(44100.0f) is called. The graph is then
 * repainted, and usually updateData copies noise's fields back into the controls. The noise object
 * is the shared state that every handler writes to and updateData reads from. The cutoff sliders
 * map positions 0..1000 onto 20..20000 logarithmically, and the gain slider counts tenths of a dB.
 * A nested focus policy walks the controls in row order and skips the high-cutoff pair whenever
 * updateData has disabled it.
 */
package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is the listener for its own controls. actionPerformed handles Enter in a field and
 * combo selections, focusLost validates text when a field is left, and stateChanged follows slider
 * moves.
 */
public class NoisePanel extends JPanel implements GeneratorPanelInterface,ActionListener,FocusListener,
                                                    ChangeListener {
    /**
     * Read by the nested FocusPolicy to choose traversal order; updateData fills each of them from
     * noise.
     */
    JComboBox typeCombo,orderCombo;
    JTextField lowFreqField,highFreqField,gainField;
    /**
     * Cutoff sliders run 0..1000 on a log scale; gainSlider runs -100..100 in tenths of a dB.
     */
    JSlider lowFreqSlider,highFreqSlider,gainSlider;
    /**
     * Built over the same noise object; handlers repaint it after each computeCoefficients call so
     * the curve follows the settings.
     */
    private FrequencyGraphPanel graph;
    /**
     * Assigned near the end of the constructor; until then the constructor works through its
     * parameter.
     */
    Noise noise;

    /**Public Constructor, setting up controls*/
    public NoisePanel(Noise noise){
        // First shared by both cutoff sliders, then replaced by a new table for the gain slider,
        // so the cutoff sliders keep their own labels.
        Hashtable labelTable;
        JPanel listPanel=new JPanel();
        GridBagLayout layout=new GridBagLayout();
        GridBagConstraints constraints=new GridBagConstraints();

        // Inner grid: column 0 holds labels, column 1 holds text fields or combos, and column 3
        // holds sliders, with one row per setting.
        listPanel.setLayout(layout);
        //First row (filter type)
        JLabel typeLabel=new JLabel(noise.settings.lookup(new SeededText(new long[]{-2968043133562413346L,4172643985886265479L}).toString())+":");
        // One constraints object is mutated and reused for every component;
        // GridBagLayout.setConstraints keeps a copy, so later changes do not affect components
        // already added. Fields not reset carry over to the next component.
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.weightx=0;
        constraints.weighty=1;
        constraints.anchor=GridBagConstraints.NORTHWEST;
        constraints.fill=GridBagConstraints.HORIZONTAL;
        layout.setConstraints(typeLabel,constraints);
        listPanel.add(typeLabel);

        // Entry order matters: setShape receives getSelectedIndex and updateData selects by
        // noise.shape, so entries 0 and 1 are the shapes that updateData treats as having no high
        // cutoff.
        typeCombo=new JComboBox(new String[]{noise.settings.lookup(new SeededText(new long[]{7757328442799379277L,6292752455024003634L,-6472335460090937530L}).toString()),
                                            noise.settings.lookup(new SeededText(new long[]{8396792898391754922L,2258056375544068041L,3817145164284881695L}).toString()),
                                            noise.settings.lookup(new SeededText(new long[]{-8511518043534173389L,5865428565192689252L,-4413561046841333697L}).toString()),
                                            noise.settings.lookup(new SeededText(new long[]{-3381734598799811224L,-4220554989853146249L}).toString())});
        typeCombo.setToolTipText(new SeededText(new long[]{-8929885986665985297L,-708597524116932309L,1243409277214329169L,
                                                        693310454595635985L,1812857405598101640L}).toString());
        typeCombo.addActionListener(this);
        typeCombo.addFocusListener(this);
        constraints.gridx=1;
        // This left gap separates a control from its label; each following label sets it back to 0
        // because the value carries over.
        constraints.insets.left=5;
        layout.setConstraints(typeCombo,constraints);
        listPanel.add(typeCombo);

        //Second row (filter order)
        JLabel orderListLabel=new JLabel(noise.settings.lookup(new SeededText(new long[]{-6180099897401750568L,-7638182353534228694L}).toString())+":");
        constraints.gridx=0;
        constraints.gridy=1;
        constraints.weightx=0;
        constraints.weighty=1;
        constraints.insets.left=0;
        // The top gap set here stays in effect for every later row, since no later line resets it.
        constraints.insets.top=5;
        layout.setConstraints(orderListLabel,constraints);
        listPanel.add(orderListLabel);

        // Index i stands for order 2*(i+1): the handlers compute (i<<1)+2 (index 0 gives 2, index
        // 3 gives 8), and updateData inverts this with (order-2)/2.
        orderCombo=new JComboBox(new String[]{"2","4","6","8"});
        orderCombo.setToolTipText(new SeededText(new long[]{5737721222645642383L,-4428016842591807042L,823163174948054120L,
                                                -8550801195898858095L,8761608479701869333L}).toString());
        orderCombo.addActionListener(this);
        orderCombo.addFocusListener(this);
        constraints.gridx=1;
        constraints.insets.left=5;
        layout.setConstraints(orderCombo,constraints);
        listPanel.add(orderCombo);

        //Third row (low frequency)
        JLabel lfLabel=new JLabel(noise.settings.lookup(new SeededText(new long[]{-7013450826067570222L,-8589157286040441316L,-6944541110191400937L}).toString())+":");
        constraints.gridx=0;
        constraints.gridy=2;
        constraints.insets.left=0;
        layout.setConstraints(lfLabel,constraints);
        listPanel.add(lfLabel);

        // Six columns wide; its text is rewritten by updateData and read back on Enter or loss of
        // focus.
        lowFreqField=new JTextField(6);
        lowFreqField.setToolTipText(noise.settings.lookup(new SeededText(new long[]{-4586403227643379997L,-8786909230644047935L,
                                        -235154554272378322L,2352828911769812125L,-3520592121636412860L,-5615020063042612423L}).toString()));
        lowFreqField.addActionListener(this);
        lowFreqField.addFocusListener(this);
        constraints.gridx=1;
        constraints.insets.left=5;
        layout.setConstraints(lowFreqField,constraints);
        listPanel.add(lowFreqField);

        // Keys are slider positions 0, 200, ..., 1000. Through the log map in stateChanged,
        // position 200 means 20*1000^0.2, about 79.6 Hz.
        labelTable=new Hashtable();
        labelTable.put(0,new SmallFontLabel(new SeededText(new long[]{-2567126246170814583L,-4002933584020838760L}).toString()));
        labelTable.put(200,new SmallFontLabel(new SeededText(new long[]{6074090961093123249L,-7825567136833405293L}).toString()));
        labelTable.put(400,new SmallFontLabel(new SeededText(new long[]{2001583556751334654L,-7672156866254236332L}).toString()));
        labelTable.put(600,new SmallFontLabel(new SeededText(new long[]{-7583611956508115738L,9006422038555899220L}).toString()));
        labelTable.put(800,new SmallFontLabel(new SeededText(new long[]{2794445000569298566L,-6998192867357204499L}).toString()));
        labelTable.put(1000,new SmallFontLabel(new SeededText(new long[]{-6151132718629257630L,5690736028328815871L}).toString()));
        // The bounds evaluate to 1000*log(1)/log(1000) = 0 and 1000*log(1000)/log(1000) = 1000, so
        // position p means a cutoff of 20*1000^(p/1000): 0 gives 20 Hz, 500 about 632 Hz, 1000
        // gives 20000 Hz. The initial 0 is replaced when updateData runs at the end of the
        // constructor.
        lowFreqSlider=new JSlider(JSlider.HORIZONTAL,(int)(1000*Math.log(1)/Math.log(1000)),
                                                        (int)(1000*Math.log(1000)/Math.log(1000)),0);
        lowFreqSlider.setMajorTickSpacing(200);
        lowFreqSlider.setMinorTickSpacing(50);
        lowFreqSlider.setPaintTicks(true);
        lowFreqSlider.setPaintLabels(true);
        // This same table object is also given to highFreqSlider below.
        lowFreqSlider.setLabelTable(labelTable);
        lowFreqSlider.setToolTipText(noise.settings.lookup(new SeededText(new long[]{-4586403227643379997L,-8786909230644047935L,
                                        -235154554272378322L,2352828911769812125L,-3520592121636412860L,-5615020063042612423L}).toString()));
        lowFreqSlider.addChangeListener(this);
        lowFreqSlider.addFocusListener(this);
        // Sliders go in column 3 with weightx 1 so that column takes spare width; weightx is not
        // reset afterwards, so the labels and fields in the rows below carry 1 as well.
        constraints.gridx=3;
        constraints.weightx=1;
        layout.setConstraints(lowFreqSlider,constraints);
        listPanel.add(lowFreqSlider);

        //Fourth row (high frequency)
        JLabel hfLabel=new JLabel(noise.settings.lookup(new SeededText(new long[]{-3875096661000634223L,-9093564045451960134L,8568615362210546286L}).toString())+":");
        constraints.gridx=0;
        constraints.gridy=3;
        constraints.insets.left=0;
        layout.setConstraints(hfLabel,constraints);
        listPanel.add(hfLabel);

        highFreqField=new JTextField(6);
        highFreqField.setToolTipText(noise.settings.lookup(new SeededText(new long[]{3149901039030505881L,7256453529078949360L,1573115935961373386L,
                                                                        1018681656320782841L}).toString()));
        highFreqField.addActionListener(this);
        highFreqField.addFocusListener(this);
        constraints.gridx=1;
        constraints.insets.left=5;
        layout.setConstraints(highFreqField,constraints);
        listPanel.add(highFreqField);

        // Same 0..1000 log mapping and shared label table as lowFreqSlider.
        highFreqSlider=new JSlider(JSlider.HORIZONTAL,(int)(1000*Math.log(1)/Math.log(1000)),
                                                        (int)(1000*Math.log(1000)/Math.log(1000)),0);
        highFreqSlider.setMajorTickSpacing(200);
        highFreqSlider.setMinorTickSpacing(50);
        highFreqSlider.setPaintTicks(true);
        highFreqSlider.setPaintLabels(true);
        highFreqSlider.setLabelTable(labelTable);
        highFreqSlider.setToolTipText(noise.settings.lookup(new SeededText(new long[]{3149901039030505881L,7256453529078949360L,1573115935961373386L,
                                                                        1018681656320782841L}).toString()));
        highFreqSlider.addChangeListener(this);
        highFreqSlider.addFocusListener(this);
        constraints.gridx=3;
        constraints.weightx=1;
        layout.setConstraints(highFreqSlider,constraints);
        listPanel.add(highFreqSlider);

        //Fifth row (gain)
        JLabel gainLabel=new JLabel(noise.settings.lookup(new SeededText(new long[]{3452212364388321200L,-998771722877824574L,-1687845179913674518L}).toString())+":");
        constraints.gridx=0;
        constraints.gridy=4;
        constraints.insets.left=0;
        layout.setConstraints(gainLabel,constraints);
        listPanel.add(gainLabel);

        gainField=new JTextField(6);
        gainField.setToolTipText(noise.settings.lookup(new SeededText(new long[]{-8578263273789540778L,2777851465146826912L,5042382978104035477L,
                                                                        8949960436085881352L}).toString()));
        gainField.addActionListener(this);
        gainField.addFocusListener(this);
        constraints.gridx=1;
        constraints.insets.left=5;
        layout.setConstraints(gainField,constraints);
        listPanel.add(gainField);

        // Fresh table for the gain slider. Keys are slider steps and each label is the key divided
        // by 10, so -100 reads -10.
        labelTable=new Hashtable();
        labelTable.put(-100,new SmallFontLabel("-10"));
        labelTable.put(-50,new SmallFontLabel("-5"));
        labelTable.put(0,new SmallFontLabel("0"));
        labelTable.put(50,new SmallFontLabel("5"));
        labelTable.put(100,new SmallFontLabel("10"));
        // -100..100 in tenths covers -10..+10, the same limits focusLost and actionPerformed
        // enforce on gainField.
        gainSlider=new JSlider(JSlider.HORIZONTAL,-100,100,0);
        gainSlider.setMajorTickSpacing(50);
        gainSlider.setMinorTickSpacing(10);
        gainSlider.setPaintTicks(true);
        gainSlider.setPaintLabels(true);
        gainSlider.setLabelTable(labelTable);
        gainSlider.setToolTipText(noise.settings.lookup(new SeededText(new long[]{-8578263273789540778L,2777851465146826912L,5042382978104035477L,
                                                                        8949960436085881352L}).toString()));
        gainSlider.addChangeListener(this);
        gainSlider.addFocusListener(this);
        constraints.gridx=3;
        constraints.weightx=1;
        layout.setConstraints(gainSlider,constraints);
        listPanel.add(gainSlider);

        //add our list panel
        GridBagLayout controlPanelLayout=new GridBagLayout();
        // Outer grid: the control block sits on row 0 and the graph on row 1. The graph's weighty
        // of 2 against 1 gives it the larger share of extra height.
        GridBagConstraints controlPanelConstraints=new GridBagConstraints();
        setLayout(controlPanelLayout);
        controlPanelConstraints.gridx=0;
        controlPanelConstraints.gridy=0;
        controlPanelConstraints.weightx=1;
        controlPanelConstraints.weighty=1;
        controlPanelConstraints.anchor=GridBagConstraints.NORTHWEST;
        controlPanelConstraints.fill=GridBagConstraints.HORIZONTAL;
        controlPanelLayout.setConstraints(listPanel,controlPanelConstraints);
        add(listPanel);

        //add Graph panel
        graph=new FrequencyGraphPanel(this,noise);
        // A starting size only; fill BOTH on the constraints below lets the layout stretch the
        // graph in both directions.
        graph.setPreferredSize(new java.awt.Dimension(100,120));
        controlPanelConstraints.gridy=1;
        controlPanelConstraints.weighty=2;
        controlPanelConstraints.fill=GridBagConstraints.BOTH;
        controlPanelConstraints.insets.top=5;
        controlPanelLayout.setConstraints(graph,controlPanelConstraints);
        add(graph);

        //store the noise generator reference
        this.noise=noise;

        //set the focus traversal policy
        setFocusTraversalPolicy(new FocusPolicy(this));
        // Must follow the assignment of this.noise above, because updateData reads this.noise. It
        // loads every control from the model and sets the enabled state of the high-cutoff pair.
        updateData();
    }
        //Implement ChangeListener to handle sliders
        public void stateChanged(ChangeEvent e) {
            // setValue calls from updateData also fire change events. The hasFocus checks mean
            // only a slider the user is working writes a cutoff. Without them, a truncated
            // position would be fed back: a 2000 Hz cutoff loads as position 666, which maps to
            // about 1991 Hz.
            if(e.getSource()==lowFreqSlider){
                //Only care if the slider is on the focus
                if(lowFreqSlider.hasFocus()){
                    //give the frequency 20 Hz to 20 kHz logarithmic range
                    noise.setLowCutoff((float)(20.0*Math.pow(1000,lowFreqSlider.getValue()/1000.0f)));
                    // Only the text field is refreshed afterwards; the slider already shows the
                    // chosen position.
                    noise.computeCoefficients(44100.0f);
                    //update graph
                    graph.repaint();
                    //update UI
                    lowFreqField.setText(Double.toString(XmlLookupTable.roundToDecimals(noise.lowCutoff,1)));
                }
            }else if(e.getSource()==highFreqSlider){
                //Only care if the slider is on the focus
                if(highFreqSlider.hasFocus()){
                    //give the frequency 20 Hz to 20 kHz logarithmic range
                    noise.setHighCutoff((float)(20.0*Math.pow(1000,highFreqSlider.getValue()/1000.0f)));
                    noise.computeCoefficients(44100.0f);
                    //update graph
                    graph.repaint();
                    //update UI
                    highFreqField.setText(Double.toString(XmlLookupTable.roundToDecimals(noise.highCutoff,1)));
                }
            }else if(e.getSource()==gainSlider){
                    //slider value is in tenths of the gain
                    noise.setGainDb(gainSlider.getValue()/10.0f);
                    // Slider value v becomes v/10 dB, e.g. 35 gives 3.5 dB. updateData then
                    // refreshes the field and writes 10*3.5 = 35 back to the slider.
                    noise.computeCoefficients(44100.0f);
                    //update graph
                    graph.repaint();
                    //update UI
                    updateData();
            }
        }

        //Implement the FocusListener for text entry fields and combo box
        public void focusGained(FocusEvent e) {

        }

        /**
         * Validates a text field when focus leaves it. Unparsable or out-of-range text brings up
         * an error dialog, updateData puts the model's value back in the field, and grabFocus
         * returns the cursor to that field. Combos apply their selection here too.
         */
        public void focusLost(FocusEvent e) {
            //Text fields
            if(e.getSource()==lowFreqField){
                // Text such as an empty field or "12k" makes parseFloat throw
                // NumberFormatException, which the catch below handles.
                float frequency=0;
                try{
                    frequency=Float.parseFloat(lowFreqField.getText());

                    // The accepted range is 20..20000 inclusive, the same ends as slider positions
                    // 0 and 1000; 19.5 is rejected and 20 is accepted. The dialog text puts
                    // looked-up words around the numbers 20 and 20000.
                    if((frequency<20)||(frequency>20000)){
                        //limit the frequency to 20 Hz to 20 kHz
                        JOptionPane.showMessageDialog(this,noise.settings.lookup(new SeededText(new long[]{257312679122593613L,7936489067468602544L,
                                                                                6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" "+
                                                                                20+" "+noise.settings.lookup(new SeededText(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" "+20000,
                                                                                noise.settings.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
                                                                                JOptionPane.ERROR_MESSAGE);
                        lowFreqField.grabFocus();
                        // Rewrites the field from noise.lowCutoff, discarding the rejected text.
                        updateData();
                    }else{
                        //apply value
                        noise.setLowCutoff(frequency);
                        noise.computeCoefficients(44100.0f);
                        //update graph
                        graph.repaint();
                        //update UI
                        updateData();
                    }
                }catch(NumberFormatException x){
                        //complain
                        JOptionPane.showMessageDialog(this,noise.settings.lookup(new SeededText(new long[]{-8815990025439667567L,3236633105094173803L,
                                                                                -4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString())
                                                                                ,noise.settings.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString())
                                                                                ,JOptionPane.ERROR_MESSAGE);
                        // The field is reset before focus is taken back, so the user sees the last
                        // valid value.
                        updateData();
                        lowFreqField.grabFocus();
                }
            }else if(e.getSource()==highFreqField){
                float frequency=0;
                try{
                    frequency=Float.parseFloat(highFreqField.getText());
                    // Same inclusive 20..20000 check as the low cutoff, applied to the high
                    // cutoff.
                    if((frequency<20)||(frequency>20000)){
                        //limit the frequency to 20 Hz to 20 kHz
                        JOptionPane.showMessageDialog(this,noise.settings.lookup(new SeededText(new long[]{257312679122593613L,7936489067468602544L,
                                                                                6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" "+
                                                                                20+" "+noise.settings.lookup(new SeededText(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" "+20000,
                                                                                noise.settings.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
                                                                                JOptionPane.ERROR_MESSAGE);
                        highFreqField.grabFocus();
                        updateData();
                    }else{
                        //apply value
                        noise.setHighCutoff(frequency);
                        noise.computeCoefficients(44100.0f);
                        //update graph
                        graph.repaint();
                        //update UI
                        updateData();
                    }
                }catch(NumberFormatException x){
                        //complain
                        JOptionPane.showMessageDialog(this,noise.settings.lookup(new SeededText(new long[]{-8815990025439667567L,3236633105094173803L,
                                                                                -4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString())
                                                                                ,noise.settings.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString())
                                                                                ,JOptionPane.ERROR_MESSAGE);
                        updateData();
                        highFreqField.grabFocus();
                }

            //Text fields
            }else if(e.getSource()==gainField){
                // Gain is checked against -10..10 inclusive; e.g. 10 passes and 10.5 brings up the
                // range dialog.
                float gain=0;
                try{
                    gain=Float.parseFloat(gainField.getText());

                    if((gain<-10)||(gain>10)){
                        //limit the gain to -10 to +10 dB
                        JOptionPane.showMessageDialog(this,noise.settings.lookup(new SeededText(new long[]{257312679122593613L,7936489067468602544L,
                                                                                6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" "+
                                                                                (-10)+" "+noise.settings.lookup(new SeededText(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" "+10,
                                                                                noise.settings.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
                                                                                JOptionPane.ERROR_MESSAGE);
                        gainField.grabFocus();
                        updateData();
                    }else{
                        //apply value
                        noise.setGainDb(gain);
                        noise.computeCoefficients(44100.0f);
                        //update graph
                        graph.repaint();
                        //update UI
                        updateData();
                    }
                }catch(NumberFormatException x){
                        //complain
                        JOptionPane.showMessageDialog(this,noise.settings.lookup(new SeededText(new long[]{-8815990025439667567L,3236633105094173803L,
                                                                                -4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString())
                                                                                ,noise.settings.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString())
                                                                                ,JOptionPane.ERROR_MESSAGE);
                        updateData();
                        gainField.grabFocus();
                }

            //Combo boxes
            }else if(e.getSource()==typeCombo){
                    //apply value
                    noise.setShape(typeCombo.getSelectedIndex());
                    // No updateData call here, so the high-cutoff enabled state is not refreshed
                    // on this path; the action handler's path does refresh it.
                    noise.computeCoefficients(44100.0f);
                    //update graph
                    graph.repaint();
            }else if(e.getSource()==orderCombo){
                    //filter order is 2*(index+1), from 2 to 8
                    noise.setOrder((orderCombo.getSelectedIndex()<<1)+2);
                    noise.computeCoefficients(44100.0f);
                    //update graph
                    graph.repaint();
            }

        }

        //Handle Enter in the text fields and selections in the combo boxes
        public void actionPerformed(ActionEvent e) {
            // On Enter, a valid value is applied at once. For bad input, focus moves to the
            // matching slider, so this field loses focus and focusLost shows the error and hands
            // focus back.
            if(e.getSource()==lowFreqField){
                float frequency;
                try{
                    frequency=Float.parseFloat(lowFreqField.getText());
                    // Out of range here sends focus away instead of showing a dialog; the dialog
                    // comes from focusLost on the same text.
                    if((frequency<20)||(frequency>20000)){
                        //limit the frequency to 20 Hz to 20 kHz
                        lowFreqSlider.grabFocus();
                    }else{
                        //apply value
                        noise.setLowCutoff(frequency);
                        noise.computeCoefficients(44100.0f);
                        //update graph
                        graph.repaint();
                        //update UI
                        updateData();
                    }
                }catch(NumberFormatException x){
                        // A parse failure takes the same route: the focus change makes focusLost
                        // report the problem.
                        lowFreqSlider.grabFocus();
                }
            }else if(e.getSource()==highFreqField){
                float frequency;
                try{
                    frequency=Float.parseFloat(highFreqField.getText());
                    if((frequency<20)||(frequency>20000)){
                        //limit the frequency to 20 Hz to 20 kHz
                        highFreqSlider.grabFocus();
                    }else{
                        //apply value
                        noise.setHighCutoff(frequency);
                        noise.computeCoefficients(44100.0f);
                        //update graph
                        graph.repaint();
                        //update UI
                        updateData();
                    }
                }catch(NumberFormatException x){
                    highFreqSlider.grabFocus();
                }
            }else if(e.getSource()==gainField){
                float gain;
                try{
                    gain=Float.parseFloat(gainField.getText());
                    if((gain<-10)||(gain>10)){
                        //limit the gain to -10 to +10 dB
                        gainSlider.grabFocus();
                    }else{
                        //apply value
                        noise.setGainDb(gain);
                        noise.computeCoefficients(44100.0f);
                        //update graph
                        graph.repaint();
                        //update UI
                        updateData();
                    }
                }catch(NumberFormatException x){
                    gainSlider.grabFocus();
                }
            }else if(e.getSource()==typeCombo){
                //apply value
                noise.setShape(typeCombo.getSelectedIndex());
                // updateData here enables or disables the high-cutoff controls for the newly
                // chosen shape.
                noise.computeCoefficients(44100.0f);
                //update graph
                graph.repaint();
                //update UI
                updateData();
            }else if(e.getSource()==orderCombo){
                //apply value
                //filter order is 2*(index+1), from 2 to 8
                noise.setOrder((orderCombo.getSelectedIndex()<<1)+2);
                // Unlike the shape branch, no updateData follows; the order does not affect which
                // controls are enabled.
                noise.computeCoefficients(44100.0f);
                //update graph
                graph.repaint();
            }
        }

        /**
         * Copies every setting from noise into the controls. It is the only place that enables or
         * disables the high-cutoff pair, which FocusPolicy then reads.
         */
        public void updateData(){
            //type combo box
            typeCombo.setSelectedIndex(noise.shape);

            //order combo box
            orderCombo.setSelectedIndex((noise.order-2)/2);

            //low freq fields
            lowFreqSlider.setValue((int)(1000*Math.log(noise.lowCutoff/20.0f)/Math.log(1000)));
            // The slider position set above inverts the stateChanged map:
            // 1000*log(cutoff/20)/log(1000), truncated, so 2000 Hz gives 666.67 and then 666. The
            // field shows the cutoff rounded by roundToDecimals with 1.
            lowFreqField.setText(Double.toString(XmlLookupTable.roundToDecimals(noise.lowCutoff,1)));

            //high freq fields
            highFreqSlider.setValue((int)(1000*Math.log(noise.highCutoff/20.0f)/Math.log(1000)));
            // Same inverse log mapping and one-place rounding as the low cutoff, applied to
            // highCutoff.
            highFreqField.setText(Double.toString(XmlLookupTable.roundToDecimals(noise.highCutoff,1)));

            //types 0 and 1 have no high frequency setting
            if((noise.shape==0)||(noise.shape==1)){
                // Shapes 0 and 1 disable the pair; FocusPolicy checks highFreqField.isEnabled to
                // skip both controls.
                highFreqSlider.setEnabled(false);
                highFreqField.setEnabled(false);
            }else{
                highFreqSlider.setEnabled(true);
                highFreqField.setEnabled(true);
            }

            //gain fields
            gainSlider.setValue((int)(10*noise.gainDb));
            gainField.setText(Double.toString(XmlLookupTable.roundToDecimals(noise.gainDb,1)));
        }

	//Define my focus cycle policy
	private static class FocusPolicy extends ContainerOrderFocusTraversalPolicy{
		   /**
		    * Keeps the panel so each traversal method can compare against and return its controls.
		    */
		   private NoisePanel panel;
		   private FocusPolicy(NoisePanel panel){
		     this.panel=panel;
		   }

		  //default component is the type combo box
		  public Component getDefaultComponent(Container aContainer) {
		    // The default and first component are the same control, so focus entering the panel
		    // starts at the type combo.
		    return panel.typeCombo;
		  }

		  //last component is the gain slider
		  public Component getLastComponent(Container aContainer) {
		      // The last component is the final stop in the forward cycle, just before it wraps
		      // back to typeCombo.
		      return panel.gainSlider;
		  }

		  //first component is the type combo box
		  public Component getFirstComponent(Container aContainer) {
		    return panel.typeCombo;
		  }

		  //component before is the previous active control in the panel
		  public Component getComponentBefore(Container aContainer, Component aComponent) {
		    // Walks the forward cycle in reverse: gainSlider, gainField, then highFreqSlider and
		    // highFreqField only when enabled, then lowFreqSlider, lowFreqField, orderCombo and
		    // typeCombo, wrapping back to gainSlider.
		    if(aComponent==panel.gainSlider){
		      return panel.gainField;
		    }else if(aComponent==panel.gainField){
		    	// Checks the field's enabled state as the flag for both high-cutoff controls,
		    	// because updateData always toggles the two together.
		    	if(panel.highFreqField.isEnabled()){
		            //if the high frequency controls are enabled, return the high frequency slider
		    		return panel.highFreqSlider;
			    }else{
			      //otherwise return low Frequency slider
			      return panel.lowFreqSlider;
			    }//end
		    }else if(aComponent==panel.highFreqSlider){
		    	return panel.highFreqField;
		    }else if(aComponent==panel.highFreqField){
		      return panel.lowFreqSlider;
		    }else if(aComponent==panel.lowFreqSlider){
		      return panel.lowFreqField;
		    }else if(aComponent==panel.lowFreqField){
		      return panel.orderCombo;
		    }else if(aComponent==panel.orderCombo){
		      return panel.typeCombo;
		    }else if(aComponent==panel.typeCombo){
		      // Going back from the first control wraps to the last.
		      return panel.gainSlider;
		    }else{
		      // Any other component, such as the graph or a label, steps back to gainSlider.
		      return panel.gainSlider;
		    }
		  }

		  //component after is the next active control which follows the current one
		  public Component getComponentAfter(Container aContainer, Component aComponent) {
		    // Forward order follows the rows: type, order, low field and slider, high field and
		    // slider when enabled, then gain field and slider.
		    if(aComponent==panel.typeCombo){
		      return panel.orderCombo;
		    }else if(aComponent==panel.orderCombo){
		      return panel.lowFreqField;
		    }else if(aComponent==panel.lowFreqField){
		      return panel.lowFreqSlider;
		    }else if(aComponent==panel.lowFreqSlider){
		      // When shape 0 or 1 has disabled the high-cutoff pair, traversal jumps from the low
		      // slider straight to the gain field.
		      if(panel.highFreqField.isEnabled()){
		    	  //if the high frequency controls are enabled, go to the high frequency field
			      return panel.highFreqField;
			    }else{
			      //otherwise go to the gain field
			      return panel.gainField;
			    }//end
		    }else if(aComponent==panel.highFreqField){
		    	return panel.highFreqSlider;
			  }else if(aComponent==panel.highFreqSlider){
		      return panel.gainField;
		    }else if(aComponent==panel.gainField){
			  return panel.gainSlider;
		    }else if(aComponent==panel.gainSlider){
		      // After the last control, traversal wraps back to the first.
		      return panel.typeCombo;
		    }else{
		      // Any component not in the cycle moves forward to typeCombo.
		      return panel.typeCombo;
		    }
		  }

	}
}
