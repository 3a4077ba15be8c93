/*
 * Panel holding one right-aligned label that fills it through a GridBagLayout with a 5-pixel right
 * gap; its minimum height is 17 pixels and index starts at 0.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class StatusLabelPanel extends JPanel {
   public JLabel label;
   public int index;

   public StatusLabelPanel() {
      super();
      
      this.setMinimumSize(new Dimension(0, 17));
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(layout);
      
      // The label text is a looked-up value joined with a second decoded string.
      label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8810021087585076195L,-418554378687900835L }).toString()) + new LongStringDecoder(new long[] { -6232768938592345732L,1148565079707322078L }).toString());
      label.setHorizontalAlignment(SwingConstants.RIGHT);
      
      //Apply correct standard border
      Theme.applyBorder(this, 0, 0, 1, 0, ThemeManager.darkFlags[ThemeManager.themeIndex]);
      // With flat borders turned on, the label switches to the theme's large font.
      if (Theme.flatBorders) {
         label.setFont(Theme.largeFont);
      } //end if            

      //constraints for the label
      constraints.gridx = 0;
      constraints.gridx = 0;   
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets.right = 5;
      // Fill BOTH with weights of 1.0 lets the label take all extra space in both directions.
      constraints.fill = GridBagConstraints.BOTH;                              
      layout.setConstraints(label, constraints);
      this.add(label);
      
      index = 0;
   } //end constructor
} //end StatusLabelPanel
