/*
 * Builds a vertical column of two right-aligned header strips, a scroll pane holding 20
 * EffectPanels, and a footer, stacked with BoxLayout. The items array is the shared source of
 * order: ItemListLayout places panels by it and ItemFocusPolicy tabs through it, so swapping
 * entries reorders both without touching the pane's children. The remaining methods attach one
 * listener to the same fields of every item, hand out items by index, swap neighbours and clear
 * meters. Index checks log through ErrorLog and then return without change.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentListener;

public final class ItemListPanel
  extends JPanel
{
  private JScrollPane scroller;
  public JLayeredPane itemPane;
  /**
   * Always length 20 with no null entries after construction; an item's index is both its display
   * position and its tab position.
   */
  public EffectPanel[] items;
  
  public ItemListPanel()
  {
    JPanel headerPanel = new JPanel();
    headerPanel.setMinimumSize(new Dimension(0, 18));
    // Minimum height is 18, raised to 24 when Theme.flatBorders is set.
    Theme.applyBorder(headerPanel, 
      0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
    if (Theme.flatBorders) {
      headerPanel.setMinimumSize(new Dimension(0, 24));
    }
    JLabel headerLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3591012926844812465L, -727667277291267951L }).toString()) + new LongStringDecoder(new long[] { -8820883528292607864L, 7779816144994164465L }).toString());
    // 4 is SwingConstants.RIGHT, so the text sits at the right edge.
    headerLabel.setHorizontalAlignment(4);
    if (Theme.flatBorders) {
      headerLabel.setFont(Theme.largeFont);
    }
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    headerPanel.setLayout(gridbag);
    
    c.gridx = 0;
    c.gridx = 0;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    c.insets.right = 5;
    // Fill 1 is GridBagConstraints.BOTH; with both weights at 1 the label takes the whole strip
    // while keeping 5 pixels on its right.
    c.fill = 1;
    gridbag.setConstraints(headerLabel, c);
    headerPanel.add(headerLabel);
    
    JPanel secondaryHeaderPanel = new JPanel();
    secondaryHeaderPanel.setMinimumSize(new Dimension(0, 18));
    Theme.applyBorder(secondaryHeaderPanel, 
      0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
    if (Theme.flatBorders) {
      secondaryHeaderPanel.setMinimumSize(new Dimension(0, 24));
    }
    // Appends the same suffix as the first header label to a different looked-up value.
    JLabel secondaryHeaderLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3716096895265542162L, 2748999536025808759L }).toString()) + new LongStringDecoder(new long[] { -8820883528292607864L, 7779816144994164465L }).toString());
    
    secondaryHeaderLabel.setHorizontalAlignment(4);
    if (Theme.flatBorders) {
      secondaryHeaderLabel.setFont(Theme.largeFont);
    }
    GridBagLayout gridbag2 = new GridBagLayout();
    GridBagConstraints c2 = new GridBagConstraints();
    secondaryHeaderPanel.setLayout(gridbag2);
    
    c2.gridx = 0;
    c2.gridx = 0;
    c2.weightx = 1.0D;
    c2.weighty = 1.0D;
    c2.insets.right = 5;
    c2.fill = 1;
    gridbag2.setConstraints(secondaryHeaderLabel, c2);
    secondaryHeaderPanel.add(secondaryHeaderLabel);
    
    this.itemPane = new JLayeredPane();
    // ItemListLayout reads this.items during layout, which only happens after the array is filled
    // just below.
    this.itemPane.setLayout(new ItemListLayout(this));
    if (Theme.flatBorders) {
      this.itemPane.setBackground(Theme.darkBackground);
      this.itemPane.setOpaque(true);
    }
    this.items = new EffectPanel[20];
    
    String effectPanelName = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 22134974726219756L, -1297386095055101729L }).toString()) + new LongStringDecoder(new long[] { -7087524775054601662L, -6152781321828886386L }).toString();
    
    for (int i = 0; i < 20; i++) {
      this.items[i] = new EffectPanel();
      // Names count from 1: item 0 gets the prefix plus 1, and item 19 gets the prefix plus 20.
      this.items[i].setEffectName(effectPanelName + Integer.toString(i + 1));
      this.itemPane.add(this.items[i]);
    }
    // 21 and 31 are VERTICAL_SCROLLBAR_NEVER and HORIZONTAL_SCROLLBAR_NEVER, so neither scroll bar
    // is shown.
    this.scroller = new JScrollPane(this.itemPane, 21, 31);
    
    if (Theme.flatBorders) {
      this.scroller.setBorder(BorderFactory.createEmptyBorder());
    }
    JPanel footerPanel = new JPanel();
    footerPanel.setMinimumSize(new Dimension(0, 15));
    
    // Axis 1 is Y_AXIS, so the headers, scroller and footer stack top to bottom.
    setLayout(new BoxLayout(this, 1));
    add(headerPanel);
    add(secondaryHeaderPanel);
    add(this.scroller);
    add(footerPanel);
    
    // Makes Tab inside this panel follow ItemFocusPolicy instead of the container order.
    setFocusTraversalPolicyProvider(true);
    setFocusTraversalPolicy(new ItemFocusPolicy(this, (byte)0));
  }
  
  public final EffectPanel getItem(int index)
  {
    // An out-of-range index is logged and null is returned, so callers must check the result.
    if ((index < 0) || (index >= 20)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 4151614032927395030L, 8314525117008673354L, 7836810389470651929L, 5328685679530407478L, 94881889829099644L, 3304542438905679974L, 3053548864374091984L, 9085788527639521753L }).toString());
      
      return null;
    }
    return this.items[index];
  }
  
  public final void addActionListeners(ActionListener l)
  {
    for (int i = 0; i < 20; i++) {
      // The same listener gets both toggles of every item, 40 buttons in all, and can only tell
      // them apart by the event source.
      this.items[i].muteToggle.addActionListener(l);
      this.items[i].soloToggle.addActionListener(l);
    }
  }
  
  public final void addFieldActionListeners(ActionListener l)
  {
    for (int i = 0; i < 20; i++) {
      this.items[i].valueField.addActionListener(l);
      this.items[i].intField.addActionListener(l);
    }
  }
  
  public final void addFocusListeners(FocusListener l)
  {
    for (int i = 0; i < 20; i++) {
      this.items[i].nameField.addFocusListener(l);
      this.items[i].valueField.addFocusListener(l);
      this.items[i].intField.addFocusListener(l);
      this.items[i].muteToggle.addFocusListener(l);
      this.items[i].soloToggle.addFocusListener(l);
    }
  }
  
  public final void addDocumentListeners(DocumentListener l)
  {
    for (int i = 0; i < 20; i++) {
      // Listening on the documents means l sees every edit to the valueField and intField text,
      // not only Enter.
      this.items[i].valueField.getDocument().addDocumentListener(l);
      this.items[i].intField.getDocument().addDocumentListener(l);
    }
  }
  
  public final void moveItemUp(int effectIndex)
  {
    if ((effectIndex < 0) || (effectIndex >= 20)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { -1813848211559167733L, -4916236719655400307L, -3691883597404114501L, -1843716149963576905L, 1288236547184759736L, -7511168844473499313L, -3068739236435080141L, 4716175850698324465L }).toString());
      return;
    } else if (effectIndex == 0) {
      return;
    }
    
    // Swaps array slots only: effectIndex 3 exchanges items[2] and items[3], while the pane's
    // children keep their order and layout and focus follow the array.
    EffectPanel swap = this.items[(effectIndex - 1)];
    this.items[(effectIndex - 1)] = this.items[effectIndex];
    this.items[effectIndex] = swap;
    
    // Revalidating the moved panels lets ItemListLayout place them at their new slots.
    this.items[(effectIndex - 1)].revalidate();
    this.items[(effectIndex - 1)].repaint();
    this.items[effectIndex].revalidate();
    this.items[effectIndex].repaint();
  }
  
  public final void moveItemDown(int effectIndex)
  {
    if ((effectIndex < 0) || (effectIndex >= 20)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 6720393388461302551L, 2714380267615639110L, 6515567361073266363L, -2666436305722464951L, 4375920041509120754L, -8315123278417958877L, -8014473584608777973L, 7515447702612589L, -6341855070628180177L }).toString());
      return;
    } else if (effectIndex == 19) {
      // the last item cannot move further down
      return;
    }
    
    // For effectIndex 3 this exchanges items[3] and items[4]; only indexes 0 to 18 can move down.
    EffectPanel swap = this.items[(effectIndex + 1)];
    this.items[(effectIndex + 1)] = this.items[effectIndex];
    this.items[effectIndex] = swap;
    
    this.items[(effectIndex + 1)].revalidate();
    this.items[(effectIndex + 1)].repaint();
    this.items[effectIndex].revalidate();
    this.items[effectIndex].repaint();
  }
  
  /**
   * Empties the meter of each item.
   */
  public final void resetItems()
  {
    for (int i = 0; i < 20; i++) {
      EffectPanel stemPanel = this.items[i];
      stemPanel.meter.resetBars();
    }
  }
}
