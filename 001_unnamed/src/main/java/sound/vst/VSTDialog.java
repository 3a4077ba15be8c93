/*
 * Lets the user pick one VST plugin file and one of its presets, then reports the choice through
 * public fields. The constructor builds a three-column grid of plugin list, preset list and button
 * column, fills the plugin list from VSTSystem and selects the first entry, which fires
 * valueChanged. valueChanged asks two native methods for the selected plugin's preset count and
 * names, stores them in the names vector and shows them in the preset list. OK copies both list
 * selections into selectedPluginIndex and selectedPresetIndex and sets confirmed, while the cancel
 * button clears confirmed; both dispose the dialog, after which a caller reads those fields.
 */
package sound.vst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.CancelAction12;
import unnamed.ConfirmAction8;
import unnamed.DialogUtil;
import unnamed.ErrorLog;
import unnamed.LongStringDecoder;
import unnamed.XmlLookupTable;

public class VSTDialog extends JDialog implements ActionListener, ListSelectionListener {

  public VSTDialog(JFrame frame) {
    super(frame);

    CancelAction12 confirmAction = new CancelAction12(this);
    ConfirmAction8 cancel = new ConfirmAction8(this);

    setTitle(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
        -5275415601091440520L, 349748635518227073L, 338543332285373097L
    })).toString()));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    getContentPane().setLayout(layout);

    JLabel pluginLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
        6718085830527949124L, -3197081832393919804L
    })).toString()));

    // One constraints object is reused for every content-pane child, so each later component
    // inherits the fields set here unless they are overwritten; insets.left of 5 and fill BOTH
    // apply to all three columns.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.insets.left = 5;
    constraints.insets.top = 5;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(pluginLabel, constraints);
    getContentPane().add(pluginLabel);

    Vector pluginNames = new Vector(0);

    // Only file names are shown, but row x matches plugin x in VSTSystem, which valueChanged
    // relies on to get the full path back.
    for (int x = 0; x < VSTSystem.getPluginCount(); x++) {
      pluginNames.add(VSTSystem.getPluginFile(x).getName());
    }

    pluginList = new JList(pluginNames);
    pluginList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    pluginList.addListSelectionListener(this);
    pluginList.setToolTipText((new LongStringDecoder(new long[] {
        5140403920594733994L, 4751962127730992209L, -8177301866461866927L,
        1589972947643021404L
    })).toString());

    JScrollPane pluginScroll = new JScrollPane();

    pluginScroll.getViewport().setView(pluginList);

    constraints.gridy = 1;
    // Row 1 gets weighty 1 so the scroll panes, not the labels, absorb extra height when the
    // dialog grows.
    constraints.weighty = 1;
    constraints.insets.bottom = 5;
    layout.setConstraints(pluginScroll, constraints);
    getContentPane().add(pluginScroll);

    JLabel presetLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
        -6390526682087140856L, -7092179252028329604L
    })).toString()));

    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weighty = 0;
    // insets.bottom was set to 5 for the scroll pane; it is reset so the label row has no bottom
    // gap.
    constraints.insets.bottom = 0;
    layout.setConstraints(presetLabel, constraints);
    getContentPane().add(presetLabel);

    presetList = new JList();
    presetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    presetList.setToolTipText((new LongStringDecoder(new long[] {
        3423195733736451672L, 5899351008499252668L, 1661105518325057230L,
        4761196140306210864L, 2910200351676202540L
    })).toString());

    JScrollPane presetScroll = new JScrollPane();

    presetScroll.getViewport().setView(presetList);

    constraints.gridy = 1;
    constraints.weighty = 1;
    constraints.insets.bottom = 5;
    layout.setConstraints(presetScroll, constraints);
    getContentPane().add(presetScroll);

    JPanel buttons = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    GridBagConstraints buttonConstraints = new GridBagConstraints();

    buttons.setLayout(buttonLayout);

    okButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
        -7471871263090106155L, 8887614803893874213L
    })).toString()));
    okButton.addActionListener(this);
    buttonConstraints.gridx = 0;
    buttonConstraints.gridy = 0;
    buttonConstraints.weightx = 1;
    buttonConstraints.weighty = 0;
    buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
    buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
    buttonLayout.setConstraints(okButton, buttonConstraints);
    buttons.add(okButton);

    cancelButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
        -5791370589935261791L, 6136191526567908962L
    })).toString()));
    cancelButton.addActionListener(this);
    // Both keystrokes go in the WHEN_IN_FOCUSED_WINDOW map, so they fire wherever focus is inside
    // the dialog; each input-map key string must equal the action-map key decoded after it, or the
    // keystroke resolves to no action.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
        put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[] {
        -5451402336825044413L, 4375901555379323379L
    })).toString()),
        (new LongStringDecoder(new long[] {
        -1981554076726211707L, -8403154045957619536L, -1430574696096679256L
    })).toString());
    cancelButton.getActionMap().
        put( (new LongStringDecoder(new long[] {
        -1981554076726211707L, -8403154045957619536L, -1430574696096679256L
    })).toString(),
            confirmAction);
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
        put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[] {
        3056321961748962639L, 4771334500291951109L
    })).toString()),
        (new LongStringDecoder(new long[] {
        -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
    })).toString());
    cancelButton.getActionMap().
        put( (new LongStringDecoder(new long[] {
        -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
    })).toString(), cancel);
    buttonConstraints.gridy = 1;
    buttonConstraints.insets.top = 5;
    buttonLayout.setConstraints(cancelButton, buttonConstraints);
    buttons.add(cancelButton);

    JPanel blank = new JPanel();

    buttonConstraints.gridy = 2;
    // The blank panel takes the spare height in the button column, keeping the buttons at the top.
    buttonConstraints.weighty = 1;
    buttonLayout.setConstraints(blank, buttonConstraints);
    buttons.add(blank);

    ImageIcon actionIcon = new ImageIcon(getClass().
        getResource( (new LongStringDecoder(new long[] {
        1414864818115865736L, -7284495826587968966L, -5705096636426160238L,
        -5036804970148592630L, 5864800175824438824L, 5888342604105131330L,
        -5973937762556925181L, 6242567113053832823L
    })).
                    toString()));

    // Scaled to half size with integer division, so a 64x48 icon shows as 32x24.
    JLabel actionLabel = new JLabel(new ImageIcon(actionIcon.getImage().
            getScaledInstance(actionIcon.
        getIconWidth() / 2, actionIcon.getIconHeight() / 2, Image.SCALE_SMOOTH)));

    buttonConstraints.gridy = 2;
    buttonConstraints.weighty = 0;
    buttonLayout.setConstraints(actionLabel, buttonConstraints);
    buttons.add(actionLabel);

    // The button panel lands in column 2 on row 1, since gridy is still 1 from the preset scroll
    // pane, and weightx 0 leaves all extra width to the two lists.
    constraints.gridx = 2;
    constraints.weightx = 0;
    constraints.insets.right = 5;
    layout.setConstraints(buttons, constraints);
    getContentPane().add(buttons);

    confirmed = false;
    // Nothing is selected yet, so both indices start at -1, which is what a caller sees if the
    // dialog closes without confirm.
    selectedPluginIndex = pluginList.getSelectedIndex();
    selectedPresetIndex = presetList.getSelectedIndex();
    // pack runs before the first selection, so the preset list is sized while still empty.
    pack();
    // Fires valueChanged to fill the presets; with no plugins JList ignores the out-of-range
    // index, leaving no selection and no presets.
    pluginList.setSelectedIndex(0);
  }

  /**
   * Reads the same names vector the preset list displays, so an index matches a preset row of the
   * current plugin. Out-of-range indices, including -1 from an empty selection, are logged and
   * yield an empty string instead of throwing.
   */
  public final String getNameAt(int index) {
    if (index >= 0 && index < names.size()) {
      return (String)names.get(index);
    }
    else {
      ErrorLog.logMessage((new LongStringDecoder(new long[] {
          -8064875409773265952L, -5970210051242863411L, -5245724015931046460L,
          221929534745781312L, 5962812789361176330L, 5687891301971284709L,
          -4213095035435259633L, -6564403562812823747L
      })).toString());
      return "";
    }
  }

  /**
   * Buttons are told apart by event source; any other source is ignored.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cancelButton) {
      // The index fields are left untouched here.
      confirmed = false;
      dispose();
    }
    else if (e.getSource() == okButton) {
      confirm();
    }
  }

  private void confirm() {
    confirmed = true;
    // Indices are captured before dispose; either may be -1 if that list has no selection.
    selectedPluginIndex = pluginList.getSelectedIndex();
    selectedPresetIndex = presetList.getSelectedIndex();
    dispose();
  }

  /**
   * Both take the plugin file path and are implemented natively, so their library must be linked
   * before the constructor's final line first triggers valueChanged.
   */
  private native int getCount(String plugin);
  private native String getName(String plugin, int index);

  public void valueChanged(ListSelectionEvent e) {
    // Only plugin list changes are handled; the preset list has no listener registered.
    if (e.getSource() == pluginList) {
      int selected = pluginList.getSelectedIndex();
      // A negative index means the plugin selection was cleared: the user is warned and focus
      // returns to the plugin list.
      if (selected < 0) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -3504393280680819222L, -9069246774812078637L, 4179237485077633045L,
            -3888522955606567526L
        })).toString()),
            XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -1400513724734829085L, 8701183255654315752L
        })).toString()), 0);
        pluginList.grabFocus();
      }
      else {
        String plugin = VSTSystem.getPluginFile(selected).getPath();
        int presetCount = getCount(plugin);

        // A count of zero or less shows a warning but does not return; the loop below then adds
        // nothing, so the preset list ends up empty.
        if (presetCount <= 0) {
          DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
              -129631008282500123L, -7812031120288091577L, 2164160431856909705L,
              7562689030797065503L, -4764261212677573881L, 7391296936416154771L
          })).
              toString()),
              XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
              -1400513724734829085L, 8701183255654315752L
          })).toString()),
              0);
        }

        // names is refilled in place so getNameAt and the preset list show the same entries for
        // the newly selected plugin.
        names.removeAllElements();

        for (int x = 0; x < presetCount; x++) {
          String name = getName(plugin, x);
          names.add(name);
        }
        presetList.removeAll();
        presetList.setListData(names);
        // The first preset is selected only when one exists.
        if (names.size() > 0) {
          presetList.setSelectedIndex(0);
        }
      }
    }
  }

  // Entry points for the key-bound actions.
  public static boolean resetConfirmed(VSTDialog dialog, boolean value) {
    // The value argument is not read: confirmed is cleared and false is returned every time.
    dialog.confirmed = false;
    return false;
  }

  public static void confirmSelection(VSTDialog dialog) {
    // Same path as the OK button, so a key-bound confirmation records both list indices too.
    dialog.confirm();
  }

  /**
   * Holds the preset names of the currently selected plugin and is what the preset list model
   * shows.
   */
  public Vector names = new Vector(0);
  private JList pluginList;
  private JList presetList;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Stay -1 unless confirm runs.
   */
  public int selectedPluginIndex;
  public int selectedPresetIndex;
  /**
   * True only after confirm; the cancel button and resetConfirmed set it false.
   */
  public boolean confirmed;


}
