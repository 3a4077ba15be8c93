/*
 * Builds a 2x2 block of 32-pixel icon buttons and tracks, for each button, whether the current
 * mode permits it to be enabled. The constructor picks each icon and border from the Theme
 * settings. It stacks the first and second buttons in a left column and the third and fourth in a
 * right column, and starts with every button permitted. applyMode reads Globals.flags and records
 * the permissions. The four set...State methods then disable one button each and re-enable only
 * the permitted others, so call applyMode after Globals.flags changes and before them, or they act
 * on stale permissions.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel with four buttons in two columns, whose enabled states depend on Globals.flags.
 */
public final class ControlButtonPanel extends JPanel {
    
    /**
     * These are exposed both directly and through the getters; since addActionListener installs
     * one listener on all four, these references are what an event source can be compared against.
     */
    public JButton firstButton;
    public JButton secondButton;
    public JButton thirdButton;
    public JButton fourthButton;
    
    /**
     * Per-button permissions written by applyMode and read by the state methods; when one is false
     * those methods never re-enable that button, so it keeps whatever state applyMode left it in.
     */
    private boolean firstEnabled, secondEnabled, thirdEnabled, fourthEnabled;

    /**
     * Public constructor, which places two vertical columns of two buttons side by side.
     */
    public ControlButtonPanel() {
        // The outer panel lays the two column panels left to right, and the empty border adds 20
        // pixels of space on the left and right sides only.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        // Icon choice is a three-way split: flat borders with Theme.enabled, flat borders without
        // it, or the non-flat icon; only the flat branches set the accent background and, for
        // theme 1, a matte border. The same pattern repeats for each of the four buttons.
        if (Theme.flatBorders) {
            if (Theme.enabled) {
                firstButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    5184944507140247138L, 8563448966580160273L, -2883316663371515493L,
                    8671680386973515372L, 4795400021860279959L, -2913950382579802565L
                }).toString())));
            } else {
                firstButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    -3764087689650312617L, 4072576307532669326L, -1822032061881644818L,
                    1146424962300165636L, 2526541580469788483L, 4465259469773042743L,
                    -7159499816766403028L
                }).toString())));
            }
            firstButton.setBackground(Theme.accentColor);
            // With theme 1 each button gets one-pixel matte edges in the panel background color;
            // the first draws top, left and bottom but not right, because the third button's left
            // edge already draws the vertical seam between the columns.
            if (Theme.themeId == 1) {
                firstButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
            }
        } else {
            firstButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                -3646112411225896333L, -1792500808488259034L, 7060737714632815339L,
                -5395165644055049001L, 7531123160119331268L, 6595025073974627013L
            }).toString())));
        }
        // Setting both preferred and maximum size keeps BoxLayout from stretching the button
        // beyond 32 by 32 when the panel grows.
        firstButton.setPreferredSize(new Dimension(32, 32));
        firstButton.setMaximumSize(new Dimension(32, 32));
        firstButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -4455026360183509837L, 7870040674966781844L, -4349110673963378584L,
            -566737614223679641L, 1998128358358318541L, 2301643153701668600L, 
            -6007480642462756147L
        }).toString()));
        if (Theme.flatBorders) {
            if (Theme.enabled) {
                secondButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    3988407986547214394L, 8453572694724935493L, 3016069052967083545L,
                    -8069543910998335506L, -4583606359840135794L, -7175660159279256880L,
                    -7502816277423389170L
                }).toString())));
            } else {
                secondButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    -7227293126442414811L, -5831154247679559859L, 3928826811542479402L,
                    9081250006600915788L, -8992852872523968607L, 3808939291741080143L,
                    994074138938666333L
                }).toString())));
            }
            secondButton.setBackground(Theme.accentColor);
            if (Theme.themeId == 1) {
                // The second button leaves its top edge off because the first button's bottom edge
                // already draws the line between them.
                secondButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Theme.panelBackground));
            }
        } else {
            secondButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                8200798906382336232L, -7268810961434932935L, -4029302927518411181L,
                3537467181223561980L, 4879383456283994641L, -2175243622996636585L
            }).toString())));
        }
        secondButton.setPreferredSize(new Dimension(32, 32));
        secondButton.setMaximumSize(new Dimension(32, 32));
        secondButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            7219139109594651607L, -6097451520291010469L, 7797572556581968816L,
            -1218421792877005714L, 2525017575128194854L, -3270195207218253955L, 
            4685446284475641544L
        }).toString()));
        // p1 is the left column; its Y_AXIS BoxLayout stacks the first button above the second.
        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
        p1.add(firstButton);
        p1.add(secondButton);
        if (Theme.flatBorders) {
            if (Theme.enabled) {
                thirdButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    7584859463498154732L, 426249716751185708L, 3798704899236487585L,
                    6347912258289243225L, -7071854048391098776L, 7075398932323564666L
                }).toString())));
            } else {
                thirdButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    294288917316897042L, -8791213845780548602L, -4337637234140832733L,
                    8558540943813077294L, 8553311959849368052L, -8978455663126738006L,
                    -7659547868388065581L
                }).toString())));
            }
            thirdButton.setBackground(Theme.accentColor);
            if (Theme.themeId == 1) {
                // The third button, top of the right column, draws all four edges; its left edge
                // forms the seam beside the first button, which leaves its right edge off.
                thirdButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.panelBackground));
            }
        } else {
            thirdButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                2205778697608753787L, -188716510754888930L, 1958170238852651480L,
                6285418228047555728L, 3022346710185163990L, -6452497195495703413L
            }).toString())));
        }
        thirdButton.setPreferredSize(new Dimension(32, 32));
        thirdButton.setMaximumSize(new Dimension(32, 32));
        thirdButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -1682409952373221228L, -5045271651559649544L, 7619853681169894357L,
            3845622549624196277L, -7973907436576795134L, -2753639519192382800L, 
            1546871298967538442L
        }).toString()));
        if (Theme.flatBorders) {
            if (Theme.enabled) {
                fourthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    -4583512742482220305L, 6153065025608099037L, 7154369548797562214L,
                    2730072020078744638L, 580450220098102524L, 5562063177974066875L
                }).toString())));
            } else {
                fourthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                    -3223891691540183809L, 4391914513316076341L, 458327837314420627L,
                    -1248183351704573850L, -9080339574424497743L, -7475785289809111001L,
                    3815231577528766356L
                }).toString())));
            }
            fourthButton.setBackground(Theme.accentColor);
            if (Theme.themeId == 1) {
                // As with the second button, the top edge is left to the button above it, while
                // the right edge closes the outer side of the block.
                fourthButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Theme.panelBackground));
            }
        } else {
            fourthButton = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
                -7108795393253075143L, -3686413165198807757L, 9185125413069770912L,
                -6579738381700581932L, 4400603517707283466L, -2061042150238657141L
            }).toString())));
        }
        fourthButton.setPreferredSize(new Dimension(32, 32));
        fourthButton.setMaximumSize(new Dimension(32, 32));
        fourthButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            3211063733108776248L, -8432727814994130728L, 3403688055323091431L,
            -5077207266830594353L, 1582884352984640162L, -8342039559647870733L, 
            -6078464662302049066L
        }).toString()));
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
        p2.add(thirdButton);
        p2.add(fourthButton);
        // Columns are added in this order, so the first and second buttons end up to the left of
        // the third and fourth.
        add(p1);
        add(p2);
        // Every button starts permitted, so a state method called before the first applyMode can
        // enable any of them.
        firstEnabled = true;
        secondEnabled = true;
        thirdEnabled = true;
        fourthEnabled = true;
    }
    
    // Simple getters ------------------------------------------------
    public final JButton getFirstButton()  { return firstButton;  }
    public final JButton getSecondButton() { return secondButton; }
    public final JButton getThirdButton()  { return thirdButton;  }
    public final JButton getFourthButton() { return fourthButton; }
    
    /**
     * Installs the ActionListener on all four buttons.
     * 
     * @param e 
     *          Any listener with a way to respond to button events.
     */
    public final void addActionListener(ActionListener e) {
        // The one listener receives events from all four buttons, so it has to tell them apart by
        // the event source.
        firstButton.addActionListener(e);
        secondButton.addActionListener(e);
        thirdButton.addActionListener(e);
        fourthButton.addActionListener(e);
    }
    
    /**
     * Applies the button states allowed by Globals.flags.
     * 
     * The first button is disabled; the second and fourth are disabled when flags is 2,
     * and the third is disabled when flags is 1 or 2.
     */
    public final void applyMode() {
        firstButton.setEnabled(false);
        firstEnabled = true;
        // Mode 2 blocks the second and fourth buttons; any other value, including 0 and 1, permits
        // them and enables them right away.
        if (Globals.flags == 2) {
            secondButton.setEnabled(false);
            fourthButton.setEnabled(false);
            secondEnabled = false;
            fourthEnabled = false;
        } else {
            secondButton.setEnabled(true);
            fourthButton.setEnabled(true);
            secondEnabled = true;
            fourthEnabled = true;
        }
        // Mode 1 or 2 blocks the third button. Example: flags 1 leaves the second and fourth
        // permitted but the third blocked, so a later setRunningState enables the second and
        // fourth and leaves the third disabled.
        if (Globals.flags == 2 || Globals.flags == 1) {
            thirdButton.setEnabled(false);
            thirdEnabled = false;
        } else {
            thirdButton.setEnabled(true);
            thirdEnabled = true;
        }
    }
    
    /**
     * Disables the first button and enables the others where allowed.
     */
    public final void setRunningState() {
        // Buttons whose permission is false are not touched here, so they keep the disabled state
        // applyMode gave them. Example: after applyMode with flags 2 the second, third and fourth
        // are all blocked, and this call leaves all four buttons disabled.
        firstButton.setEnabled(false);
        if (secondEnabled) secondButton.setEnabled(true);
        if (thirdEnabled) thirdButton.setEnabled(true);
        if (fourthEnabled) fourthButton.setEnabled(true);
    }
    
    /**
     * Disables the second button and enables the others where allowed.
     */
    public final void setPausedState() {
        // Example: after applyMode with flags 2, only the first button is enabled here; the second
        // is forced off, and the third and fourth stay disabled from applyMode.
        if (firstEnabled) firstButton.setEnabled(true);
        secondButton.setEnabled(false);
        if (thirdEnabled) thirdButton.setEnabled(true);
        if (fourthEnabled) fourthButton.setEnabled(true);
    }
    
    /**
     * Disables the third button and enables the others where allowed.
     */
    public final void setIdleState() {
        // The third button is disabled whatever its permission says; only the other three depend
        // on their flags.
        if (firstEnabled) firstButton.setEnabled(true);
        if (secondEnabled) secondButton.setEnabled(true);
        thirdButton.setEnabled(false);
        if (fourthEnabled) fourthButton.setEnabled(true);
    }
    
    /**
     * Disables the fourth button and enables the others where allowed.
     */
    public final void setFinishedState() {
        // The fourth button is disabled unconditionally; with flags 0 all of the other three are
        // enabled.
        if (firstEnabled) firstButton.setEnabled(true);
        if (secondEnabled) secondButton.setEnabled(true);
        if (thirdEnabled) thirdButton.setEnabled(true);
        fourthButton.setEnabled(false);
    }
    
}
