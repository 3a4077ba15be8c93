/*
 * Builds an informational dialog owned by the given frame: a bold heading and five text lines
 * stacked in column 0, a close button at the top of column 1, and a panel of two half-size images
 * below them. Label, title and button texts come from LongStringDecoder instances, most of them
 * passed through XmlLookupTable.lookupValue. The dialog closes either through a button click
 * handled in actionPerformed or through a window-wide key binding that runs a CloseAction. Closing
 * disposes the window. All layout happens once in the constructor and ends with pack.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class AboutDialog extends JDialog implements ActionListener
{
  /**
   * Kept as a field so actionPerformed can compare it with the event source.
   */
  private JButton closeButton;

  public AboutDialog(JFrame parent) {
    super(parent);

    // Created before the components because the key binding set up after the close button is built
    // hands this action to the button's action map.
    CloseAction ca = new CloseAction(this);
    // The title is the looked-up text, a space, and the same decoded text that the heading label
    // shows.
    setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1996625136194686062L, -1433110038270207556L}).toString()) + ' ' + new LongStringDecoder(new long[] {-2827971205942599476L, -8843556049562782416L}).toString());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    GridBagLayout gb = new GridBagLayout();
    // This one constraints object is reused for every component in the content pane.
    // GridBagLayout.setConstraints stores a copy, so a field changed later only affects components
    // registered after the change.
    GridBagConstraints gbc = new GridBagConstraints();
    getContentPane().setLayout(gb);

    JLabel l1 = new JLabel(new LongStringDecoder(new long[] {-2827971205942599476L, -8843556049562782416L}).toString());
    l1.setHorizontalAlignment(JLabel.LEFT);
    l1.setFont(new Font("SansSerif", Font.BOLD, 14));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // These insets carry forward, so the heading and l2 both get a 5-pixel top and left margin
    // until the top inset is reset for l3.
    gbc.insets.top = 5;
    gbc.insets.left = 5;
    gb.setConstraints(l1, gbc);
    getContentPane().add(l1);

    // A fixed version suffix is appended after the lookup, so it is never looked up itself.
    JLabel l2 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {384485670005644504L, -5171272034954341661L}).toString()) + " 7.1.1");
    l2.setHorizontalAlignment(JLabel.LEFT);
    gbc.gridy = 1;
    gb.setConstraints(l2, gbc);
    getContentPane().add(l2);

    JLabel l3 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8207722030694982945L, 1123949069005495303L, 346340673237660630L, 8821246782420183455L, -8793572595894985454L}).toString()));
    l3.setHorizontalAlignment(JLabel.LEFT);
    gbc.gridy = 2;
    gbc.insets.top = 0;
    gb.setConstraints(l3, gbc);
    getContentPane().add(l3);

    JLabel l4 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2967129726713084157L, -4923771598387498549L, -2927702165702925681L, 9016063986274282662L}).toString()));
    l4.setHorizontalAlignment(JLabel.LEFT);
    gbc.gridy = 3;
    // A 10-pixel bottom inset is set only for l4, which separates it from l5. The inset is set
    // back to 0 before l5 is added.
    gbc.insets.bottom = 10;
    gb.setConstraints(l4, gbc);
    getContentPane().add(l4);

    JLabel l5 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3520056858802936572L, -5898662058895383170L, -8971000980039042229L, -1453293792357930674L, 6496315307271457071L, 3697538823643792628L, 4082088179369635857L}).toString()));
    l5.setHorizontalAlignment(JLabel.LEFT);
    gbc.gridy = 4;
    gbc.insets.bottom = 0;
    gb.setConstraints(l5, gbc);
    getContentPane().add(l5);

    JLabel l6 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {890022232195205175L, -7904200550047245350L, -3257855658560406516L, 3143920972838531075L}).toString()));
    l6.setHorizontalAlignment(JLabel.LEFT);
    // l6 is the only label drawn in blue; every other setting is inherited from the earlier rows.
    l6.setForeground(Color.blue);
    gbc.gridy = 5;
    gb.setConstraints(l6, gbc);
    getContentPane().add(l6);

    closeButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3955735618274394793L, 834385154956576926L}).toString()));
    closeButton.addActionListener(this);

    // WHEN_IN_FOCUSED_WINDOW makes the keystroke fire whichever component in the dialog has focus.
    // The input-map value here and the action-map key on the next line are built from identical
    // data, so they must stay equal or the binding stops reaching the CloseAction.
    closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {8558021554060735535L, 9110824742252984742L}).toString()), new LongStringDecoder(new long[] {-8067306559538541492L, 5659120421074432462L, 1961997931289120858L}).toString());
    closeButton.getActionMap().put(new LongStringDecoder(new long[] {-8067306559538541492L, 5659120421074432462L, 1961997931289120858L}).toString(), ca);

    // The button sits in column 1, row 0, with weightx 0, so it keeps its preferred width while
    // column 0 takes any extra width. The anchor and fill set for the first label still apply.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.insets.right = 5;
    gbc.insets.bottom = 0;
    gbc.insets.top = 5;
    gb.setConstraints(closeButton, gbc);
    getContentPane().add(closeButton);

    // The nested panel has its own layout so the two images can sit side by side inside a single
    // cell of the outer grid.
    JPanel panel = new JPanel();
    GridBagLayout gb3 = new GridBagLayout();
    GridBagConstraints gbc3 = new GridBagConstraints();
    panel.setLayout(gb3);

    ImageIcon leftIcon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {-7704949987354861094L, 5321326410426617831L, -5183676217052719381L, -3758316232089991314L, -2011098805449242545L, 6362197669705774777L, -9178284331922698369L, 8349260785894297336L}).toString()));
    // Integer division halves both sides, so a 201x100 image becomes 100x50.
    JLabel leftLabel = new JLabel(new ImageIcon(leftIcon.getImage().getScaledInstance(leftIcon.getIconWidth() / 2, leftIcon.getIconHeight() / 2, Image.SCALE_SMOOTH)));
    gbc3.gridx = 0;
    gbc3.gridy = 0;
    gbc3.weightx = 0.0;
    gbc3.weighty = 1.0;
    gbc3.anchor = GridBagConstraints.NORTHWEST;
    gbc3.fill = GridBagConstraints.BOTH;
    gb3.setConstraints(leftLabel, gbc3);
    panel.add(leftLabel);

    ImageIcon rightIcon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {1414864818115865736L, -7284495826587968966L, -5705096636426160238L, -5036804970148592630L, 5864800175824438824L, 5888342604105131330L, -5973937762556925181L, 6242567113053832823L}).toString()));
    JLabel rightLabel = new JLabel(new ImageIcon(rightIcon.getImage().getScaledInstance(rightIcon.getIconWidth() / 2, rightIcon.getIconHeight() / 2, Image.SCALE_SMOOTH)));
    gbc3.gridx = 1;
    // The 5-pixel left inset exists only to leave a gap between the two images; gbc3 is otherwise
    // reused unchanged.
    gbc3.insets.left = 5;
    gb3.setConstraints(rightLabel, gbc3);
    panel.add(rightLabel);

    // The image panel spans row 6 with both weights set to 1, so it absorbs extra space when the
    // dialog is resized. The 20-pixel top inset separates it from the text.
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets.bottom = 5;
    gbc.insets.right = 0;
    gbc.insets.top = 20;
    gb.setConstraints(panel, gbc);
    getContentPane().add(panel);

    // pack must run after every component has been added, because it sizes the dialog from their
    // preferred sizes.
    pack();
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (e.getSource() == closeButton) {
      dispose();
    }
  }
}
