/*
 * A mixer-style strip that shows and edits one channel's name, gain, pan, mute and solo. The
 * constructor builds a name field, two rows (each a read-only label, an editable field and another
 * read-only label), mute and solo buttons, and a meter. It binds arrow and page keys on the two
 * editable fields to step actions that rewrite the field text. setLevel and onValueChanged push
 * gain and pan into the fields. saveTo and loadFrom write and read a fixed field sequence, and
 * loadFrom then refreshes the widgets and records lastGain and lastPan. toggleMute keeps the
 * meter's stopped flag equal to muted.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Panel with a name field, two adjustable value fields, two toggle buttons and a meter
 */
@SuppressWarnings("serial")
public final class EffectPanel extends javax.swing.JPanel implements ValueListener2, Adjustable, Persistable
{

    //javax.swing objects
    public javax.swing.JTextField nameField;
    /**
     * Gain text in dB; the key actions step it by 0.1 or 1 and clamp it to -40..40.
     */
    public javax.swing.JTextField valueField;
    /**
     * Read-only label placed to the left of valueField in the first row.
     */
    public javax.swing.JTextField unitLabel;
    /**
     * Read-only label placed to the right of valueField in the first row.
     */
    public javax.swing.JTextField sideLabel;
    /**
     * Integer percentage field; onValueChanged writes pan times 100.
     */
    public javax.swing.JTextField intField;
    /**
     * Read-only label placed to the left of intField in the second row.
     */
    public javax.swing.JTextField dbLabel;
    /**
     * Shows a sign indicator for pan: one text for below zero, another for above, a third for
     * zero.
     */
    public javax.swing.JTextField spacerField;
    /**
     * Its active state follows muted, through toggleMute and loadFrom.
     */
    public ColorButton muteToggle;
    /**
     * Its active state follows soloed, through toggleSolo and loadFrom.
     */
    public ColorButton soloToggle;

    //Meter
    public MeterPanel meter;

    //Data
    public java.lang.String name;
    /**
     * Gain in dB (-40 to 40 on the channel), shown in valueField; written by setLevel.
     */
    public float gain;
    /**
     * Pan (-1 to 1 on the channel), set by onValueChanged; stored and shown as a percentage.
     */
    public float pan;
    /**
     * Besides the button, this also sets meter.stopped.
     */
    public boolean muted;
    public boolean soloed;
    /**
     * Only saved and loaded; no other use of it appears in this class.
     */
    public boolean flag;

    //Transient data members
    public transient float lastGain;
    /**
     * Copies of gain and pan taken after load, so later changes can be compared with them.
     */
    public transient float lastPan;

    /**
     * The eight actions are shared between the two editable fields' key maps. Each action keeps a
     * reference to this panel and reads owner.valueField or owner.intField only when a key fires,
     * so creating them before those fields exist is harmless.
     */
    public EffectPanel()
    {
        FineDecrementAction fineDecrementAction = new FineDecrementAction(this);
        FineIncrementAction fineIncrementAction = new FineIncrementAction(this);
        DecrementAction decrementAction = new DecrementAction(this);
        IncrementAction incrementAction = new IncrementAction(this);
        DecrementIntAction decrementIntAction = new DecrementIntAction(this);
        IncrementIntAction incrementIntAction = new IncrementIntAction(this);
        CoarseDecrementIntAction coarseDecrementIntAction = new CoarseDecrementIntAction(this);
        AdjustValueAction adjustValueAction = new AdjustValueAction(this);

        //Put in layout
        this.setLayout(new java.awt.FlowLayout());

        this.setMinimumSize(new java.awt.Dimension(50, 50));
        // The preferred height comes from ProgressData.trackHeight, so the strip lines up with a
        // track row.
        this.setPreferredSize(new java.awt.Dimension(50, ProgressData.trackHeight));
        // Replaces the FlowLayout set two lines above, so only this ItemLayout is in effect.
        this.setLayout(new ItemLayout(this));

        //Allocate
        nameField   = new javax.swing.JTextField(10);
        nameField.setFont(Theme.largeFont);
        // Visible texts and tooltips are looked up with XmlLookupTable.lookupValue using a
        // LongStringDecoder key. A few default field texts use the decoded string directly,
        // without a lookup.
        nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3082821275693942423L, 1649667015304499526L}).toString()));
        nameField.setBounds(5, 5, 60, 16);
        nameField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5124523197192435393L, -415984807662644137L, 9001836472471387325L, 2592466309676821094L, -6416967309437770322L}).toString()));
        valueField  = new javax.swing.JTextField(5);
        // The starting text is used directly, without a lookup; setLevel replaces it once a gain
        // is set.
        valueField.setText(new LongStringDecoder(new long[]{-5988031184344298328L, 7204706996795402557L}).toString());
        valueField.setFont(Theme.labelFont);
        valueField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1552804131967538116L, 6928684692620318037L, -1728310888707012085L, -6494171428818276463L}).toString()));

        valueField.setBorder(null);
        valueField.setHorizontalAlignment(SwingConstants.CENTER);
        // Each key binding takes two lines. The input map ties a keystroke to a name, and the
        // action map ties that same name to an action. Both names are built from identical decoder
        // arrays, so the two lines must change together. Here Down and Up step by 0.1, and Page
        // Down and Page Up step by 1.
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        valueField.getActionMap().put(new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), fineDecrementAction);
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
        valueField.getActionMap().put(new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), fineIncrementAction);
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
        valueField.getActionMap().put(new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), decrementAction);
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
        valueField.getActionMap().put(new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), incrementAction);

        Row row1 = new Row(this, (byte) 0);
        row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
        // The row takes the field's background so the labels and the field look like one strip.
        row1.setBackground(valueField.getBackground());
        Theme.applyAccentBorder(row1, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, row1.getBackground());
        row1.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7146850793203764948L, 2519166783887274450L, 1823195876364516627L, 3770980489170742320L}).toString()));

        unitLabel   = new javax.swing.JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5359006147227773516L, -5451339473428260505L}).toString())
                          + new LongStringDecoder(new long[]{4745997654515867665L, -3609526228236881606L}).toString());
        unitLabel.setFont(Theme.labelFont);
        unitLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5240618987423340608L, -5278462873092840422L, 370650143806417196L, -5614353874757456187L}).toString()));

        unitLabel.setBorder(null);
        // Caret at 0 keeps the start of the text visible when the text is wider than the label.
        unitLabel.setCaretPosition(0);
        unitLabel.setEditable(false);
        unitLabel.setBackground(valueField.getBackground());
        // The maximum size stops the X_AXIS BoxLayout from stretching this label to fill the row.
        unitLabel.setMaximumSize(new Dimension(10, 30));
        //Read-only labels ignore the mouse
        MouseListener[] listeners = unitLabel.getMouseListeners();
        for (int i=0; i<listeners.length; i++)
            unitLabel.removeMouseListener(listeners[i]);
        MouseMotionListener[] listenersMotion = unitLabel.getMouseMotionListeners();
        for (int i=0; i<listenersMotion.length; i++)
            unitLabel.removeMouseMotionListener(listenersMotion[i]);

        // Order of adding sets left-to-right order in the X_AXIS row: label, value field, then
        // sideLabel.
        row1.add(unitLabel);
        row1.add(valueField);
        sideLabel = new javax.swing.JTextField(
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3603744865405325502L, 7825365880808245847L}).toString()) + " ");
        sideLabel.setFont(Theme.labelFont);
        sideLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-496854641768161012L, -6131296104657840860L, -611337994836492965L, -8713035095856212356L}).toString()));

        sideLabel.setCaretPosition(0);
        sideLabel.setEditable(false);
        sideLabel.setBorder(null);
        sideLabel.setBackground(valueField.getBackground());
        MouseListener[] listeners2 = sideLabel.getMouseListeners();
        for (int i=0; i<listeners2.length; i++)
            sideLabel.removeMouseListener(listeners2[i]);
        MouseMotionListener[] listenersMotion2 = sideLabel.getMouseMotionListeners();
        for (int i=0; i<listenersMotion2.length; i++)
            sideLabel.removeMouseMotionListener(listenersMotion2[i]);
        row1.add(sideLabel);
        intField    = new javax.swing.JTextField(5);
        intField.setText(new LongStringDecoder(new long[]{-2547874664271752491L, -3364650549816684656L}).toString());
        intField.setFont(Theme.labelFont);
        intField.setBorder(null);
        intField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-220499861085552475L, 3940055381156827774L, -6022693366959485619L}).toString()));

        intField.setHorizontalAlignment(SwingConstants.CENTER);
        // Same paired input and action map scheme as on valueField. Down and Up step by 1, Page
        // Down steps down by 10, and Page Up goes to AdjustValueAction.
        intField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        intField.getActionMap().put(new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), decrementIntAction);
        intField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
        intField.getActionMap().put(new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), incrementIntAction);
        intField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
        intField.getActionMap().put(new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), coarseDecrementIntAction);
        intField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
        intField.getActionMap().put(new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), adjustValueAction);

        Row row2    = new Row(this, (byte) 0);
        // Mirrors row1: background taken from intField, with the same accent border.
        row2.setBackground(intField.getBackground());
        Theme.applyAccentBorder(row2, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, row2.getBackground());
        row2.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-220499861085552475L, 3940055381156827774L, -6022693366959485619L}).toString()));

        row2.setLayout(new BoxLayout(row2, BoxLayout.X_AXIS));
        dbLabel     = new javax.swing.JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8673576019512426236L, 7043210305744866640L}).toString())
                          + new LongStringDecoder(new long[]{5263696691061475118L, 5524414759557488958L}).toString());
        dbLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-220499861085552475L, 3940055381156827774L, -6022693366959485619L}).toString()));
        dbLabel.setFont(Theme.labelFont);

        dbLabel.setCaretPosition(0);
        dbLabel.setEditable(false);
        dbLabel.setBorder(null);
        dbLabel.setBackground(intField.getBackground());
        MouseListener[] listeners3 = dbLabel.getMouseListeners();
        for (int i=0; i<listeners3.length; i++)
            dbLabel.removeMouseListener(listeners3[i]);
        MouseMotionListener[] listenersMotion3 = dbLabel.getMouseMotionListeners();
        for (int i=0; i<listenersMotion3.length; i++)
            dbLabel.removeMouseMotionListener(listenersMotion3[i]);
        row2.add(dbLabel);
        row2.add(intField);

        // Three spaces hold the width until onValueChanged writes the sign text.
        spacerField = new javax.swing.JTextField("   ");
        spacerField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-220499861085552475L, 3940055381156827774L, -6022693366959485619L}).toString()));
        spacerField.setFont(Theme.labelFont);

        spacerField.setCaretPosition(0);
        spacerField.setEditable(false);
        spacerField.setBorder(null);
        spacerField.setBackground(intField.getBackground());
        MouseListener[] listeners4 = spacerField.getMouseListeners();
        for (int i=0; i<listeners4.length; i++)
            spacerField.removeMouseListener(listeners4[i]);
        MouseMotionListener[] listenersMotion4 = spacerField.getMouseMotionListeners();
        for (int i=0; i<listenersMotion4.length; i++)
            spacerField.removeMouseMotionListener(listenersMotion4[i]);
        row2.add(spacerField);
        muteToggle    = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6490988937777702575L, 4138172143532374998L}).toString()));
        muteToggle.setMinimumSize(new Dimension(18, 15));
        muteToggle.setPreferredSize(new Dimension(18, 15));
        muteToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1079378034553702042L, 3771783487993169594L, -4716425696926181704L}).toString()));
        muteToggle.setForeground(Color.white);
        muteToggle.setFont(Theme.labelFont);
        // The green colours are applied only when Theme.flatBorders is false; otherwise
        // ColorButton keeps its own defaults. The border is cleared in both cases just below.
        if (!Theme.flatBorders) {
            muteToggle.setForeground(Color.white);
            muteToggle.activeColor   = Globals.brightGreenColor;
            muteToggle.inactiveColor = Globals.greenColor;
            muteToggle.setBackground(Globals.greenColor);
            muteToggle.setBorder(null);
        }
        muteToggle.setBorder(null);
        soloToggle    = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8525644419200756251L, 313973031030317430L}).toString()));
        soloToggle.setMinimumSize(new Dimension(18, 15));
        soloToggle.setPreferredSize(new Dimension(18, 15));
        soloToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7572110925651892268L, 3969776390134689655L, 6429356323266286343L}).toString()));
        soloToggle.setForeground(Color.white);
        soloToggle.setFont(Theme.labelFont);
        // Same colour scheme as the mute button, using yellow shades.
        if (!Theme.flatBorders) {
            soloToggle.setForeground(Color.white);
            soloToggle.activeColor   = Globals.brightYellowColor;
            soloToggle.inactiveColor = Globals.yellowGreenColor;
            soloToggle.setBackground(Globals.yellowGreenColor);
            soloToggle.setBorder(null);
        }
        soloToggle.setBorder(null);

        //Meter
        meter = new MeterPanel();

        // Add components
        add(nameField);
        add(row1);
        add(row2);
        add(muteToggle);
        add(soloToggle);
        add(meter);

        //Initiate data members
        name = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8358234175302898305L, 1990628804250885439L}).toString());
        gain = 0.0f;
        pan = 0.0f;
        muted = false;
        soloed = false;
        flag = false;

        //Initiate transient data members
        lastGain = 0.0f;
        // Both baselines start at the same values as gain and pan.
        lastPan = 0.0f;
    }

    @Override
    public final void setLevel(float theGain, boolean doSet)
    {
        // Stores gain; the field is updated only when doSet is true, so callers can avoid
        // overwriting text being edited.
        gain = theGain;

        if (doSet)
           valueField.setText(String.valueOf(theGain));
    }

    /**
     * Stores pan and shows it as a whole percentage cut toward zero. For example, 0.257 shows "25"
     * and -0.257 shows "-25". The sign text in spacerField is updated even when doUpdate is false.
     */
    @Override
    public final void onValueChanged(float thePan, boolean doUpdate)
    {
        pan = thePan;

        if (doUpdate)
            intField.setText(Integer.toString((int) (100.0f*thePan)));

        // Three cases by sign. Both 0.0 and -0.0 fail both comparisons and take the last branch,
        // and so does NaN.
        if (thePan < 0.0f) {
            spacerField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{821435310617900295L, -27580788980092087L}).toString()));
        } else if (thePan > 0.0f) {
            spacerField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5637891784521819510L, 3705572751892541622L}).toString()));
        } else {
            spacerField.setText(new LongStringDecoder(new long[]{7073803967686492962L, 6958889198273849961L}).toString());
        }
        // Caret at 0 keeps the start of the sign text in view.
        spacerField.setCaretPosition(0);
    }

    /**
     * Keeps the name field and the field text equal; loadFrom uses this to show the loaded name.
     */
    public final void setEffectName(java.lang.String theName)
    {
        name = theName;
        nameField.setText(theName);
    }

    /**
     * Public interface requirements
     */
    @Override
    public final boolean saveTo(WriteInterface out)
    {
        try {

            // Field order must match loadFrom exactly: name, gain, pan, two floats fixed at
            // 1.0, then three booleans.
            out.writeString(name);
            out.writeFloat(gain);
            out.writeFloat(pan);
            out.writeFloat(1.0f);
            out.writeFloat(1.0f); //hold1, hold2
            out.writeBoolean(muted);
            out.writeBoolean(soloed);
            out.writeBoolean(flag);

        } catch (IOException e) {

            // On a write failure the error is logged and false is returned. Values already written
            // before the failing call are not undone here.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-1763177295026501438L, -3435450608251185232L, -5655321812391634334L, -1388840262460095558L, -6078611446077518778L, 8864802339762258286L}).toString() + e);
            return false;
        }

        return true;
    }

    /**
     * Reads the same sequence saveTo writes. The two fixed floats are read into hold1 and hold2
     * and not used, only to keep later reads aligned. After reading, it refreshes the widgets and
     * takes new baselines.
     */
    @Override
    public final boolean loadFrom(ReadInterface in)
    {
        try {

            name = in.readString();
            gain = in.readFloat();
            pan = in.readFloat();
            float hold1 = in.readFloat();
            float hold2 = in.readFloat();
            muted = in.readBoolean();
            soloed = in.readBoolean();
            flag = in.readBoolean();

            // The setters are called with true, so the field texts are rewritten from the loaded
            // values.
            setEffectName(name);
            setLevel(gain, true);
            onValueChanged(pan, true);
            muteToggle.setActive(muted);
            // Sets the meter from muted, the same rule toggleMute keeps.
            meter.stopped = muted;
            soloToggle.setActive(soloed);

            // The baselines are taken only after a complete read, so a failed load leaves them as
            // they were.
            lastGain = gain;
            lastPan = pan;

        } catch (IOException e) {
            // If a read fails partway, fields read before the failure keep their new values, but
            // the widgets are not refreshed. Both exception types take this same path and return
            // false.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-2307814673616763278L, -7535184308479849640L, -6502789827672682137L, -6746027513463611049L, -2849326301264391582L, -4327892563231776386L}).toString() + e);
            return false;
        } catch (ClassNotFoundException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-2307814673616763278L, -7535184308479849640L, -6502789827672682137L, -6746027513463611049L, -2849326301264391582L, -4327892563231776386L}).toString() + e);
            return false;
        }

        return true;
    }

    @Override
    public final boolean release()
    {
        // Holds nothing that needs releasing, so it only reports success.
        return true;
    }

    //Toggles muted together with the meter's stopped flag
    public final void toggleMute() 
    {
        // The meter's stopped flag always ends up the same as muted.
        if (muted) {
            // The assignment inside the call both updates muted and passes the new value to the
            // button.
            muteToggle.setActive(muted = false);
            meter.stopped = false;
        } else {
            muteToggle.setActive(muted = true);
            meter.stopped = true;
        }
    }

    /**
     * Flips soloed and the button state. Unlike mute, it leaves the meter alone.
     */
    public final void toggleSolo() 
    {
        if (soloed) {

            soloToggle.setActive(soloed = false);
        } else {

            soloToggle.setActive(soloed = true);
        }
    }
}
