/*
 * Builds a panel of four 32x32 icon buttons in two columns of two and keeps every button enabled
 * except the one tied to the current value of Globals.flags. The constructor reads Theme once to
 * pick icons, accent backgrounds and matte borders. It looks up each tooltip through
 * XmlLookupTable with a key from LongStringDecoder. One ActionListener is attached to all four
 * buttons through addListener. Each flag value from 0 to 3 maps to one button, so a refresh after
 * the flag changes disables the active mode's button and enables the rest, while disableAll turns
 * all four off until the next refresh.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class ButtonGrid extends JPanel {
   /**
    * The four button fields are public and are set once in the constructor; nothing in the class
    * replaces them afterwards.
    */
   public JButton topLeftButton;
   public JButton topRightButton;
   public JButton bottomLeftButton;
   public JButton bottomRightButton;

   public ButtonGrid() {
      // Axis 0 (X_AXIS) places the two column panels side by side, and the empty border adds 20
      // pixels of padding on the left and right only.
      this.setLayout(new BoxLayout(this, 0));
      this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
      // With flatBorders set, the buttons get the accent background and an optional matte border,
      // and Theme.enabled picks between two icon resources. Without it, a third icon is used
      // with the default look.
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.topLeftButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-4786278660355787030L, -3578882762934134763L, 5631684338147282737L, 1320519705114408953L, 3446161325069331304L, -955396187527176168L, -6319346785313903795L})).toString())));
         } else {
            this.topLeftButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-5180942659294370562L, 6574387424530197951L, 2282463806889459780L, -9024132897684791478L, 1252320938889663019L, -6293590820792283922L, -4750256924773065439L})).toString())));
         }

         this.topLeftButton.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            // Matte sides are given as top, left, bottom, right; this button's bottom side forms
            // the line it shares with the button below it in the column.
            this.topLeftButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.topLeftButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-3958805753547173478L, 8179609790016242694L, 7057433955378360348L, 7682296562482544645L, 1717766544407827708L, 9162725832048633505L})).toString())));
      }

      this.topLeftButton.setPreferredSize(new Dimension(32, 32));
      this.topLeftButton.setMaximumSize(new Dimension(32, 32));
      this.topLeftButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7460564422294221084L, 7018903884337064699L, 8343909370604760726L, -2069207874013552854L, -267077156530170477L, 4760828483481680097L})).toString()));
      if (Theme.flatBorders) {
         // In the flat look topRightButton has a single icon, so Theme.enabled has no effect on
         // it.
         this.topRightButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{3477707773889812290L, -3967381493845980402L, -7823886758765894781L, -3357342400000000115L, -3897759882022074421L, 8053537514881963386L, 1906786626094924827L})).toString())));
         this.topRightButton.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            // The top side is left out because the button above already draws a bottom edge, which
            // leaves one 1-pixel line between them. The right side is left out because the second
            // column's buttons draw their own left edge.
            this.topRightButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.topRightButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{3610933117464121067L, 1056103654936787865L, -8826995727700641392L, 8160941778007186898L, -2550783286723401508L, -277944663630594567L})).toString())));
      }

      this.topRightButton.setPreferredSize(new Dimension(32, 32));
      this.topRightButton.setMaximumSize(new Dimension(32, 32));
      this.topRightButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1772457485861931908L, -7491899455227659660L, -2983884098941801707L, -2125469261151476759L, -5165934073751430750L, 1784104710099475224L})).toString()));
      // The first column stacks topLeftButton above topRightButton along the Y axis, and the
      // second column, built further down, stacks bottomLeftButton above bottomRightButton.
      JPanel firstColumn = new JPanel();
      firstColumn.setLayout(new BoxLayout(firstColumn, 1));
      firstColumn.add(this.topLeftButton);
      firstColumn.add(this.topRightButton);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.bottomLeftButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{7649810019821226317L, -1807708607490792919L, 2146811962478488253L, -6427232429079826156L, 1449135644434801264L, -5865564298206524413L, -7923539529371954794L})).toString())));
         } else {
            this.bottomLeftButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-4658410258487559070L, 6274936808715361896L, -109594127349970117L, 3963506460089851254L, 3535491960974182008L, -2627732258959953167L, -3048936156287908715L})).toString())));
         }

         this.bottomLeftButton.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.bottomLeftButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.panelBackground));
         }
      } else {
         this.bottomLeftButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-5166822630571145446L, -988212227277099524L, 1765235542338744036L, 2452142206304818208L, -748185371022421873L, -7364215278035927217L})).toString())));
      }

      this.bottomLeftButton.setPreferredSize(new Dimension(32, 32));
      this.bottomLeftButton.setMaximumSize(new Dimension(32, 32));
      this.bottomLeftButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5465153746412504012L, 7980946587258627288L, -866967654352654612L, 5407994195587010505L, -6068139688723836197L, 6147201854764538655L})).toString()));
      // bottomRightButton uses the same icon resource in every theme; flatBorders only changes its
      // background and border.
      this.bottomRightButton = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-2323989999406615178L, 6310015860009820457L, 6362950165196480694L, -7906963010825656097L, -1461000556604354645L, 2478364068168646783L})).toString())));
      if (Theme.flatBorders) {
         this.bottomRightButton.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.bottomRightButton.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Theme.panelBackground));
         }
      }

      this.bottomRightButton.setPreferredSize(new Dimension(32, 32));
      this.bottomRightButton.setMaximumSize(new Dimension(32, 32));
      this.bottomRightButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7122524182168919954L, -2826019580029469480L, -536745038841136700L, 211599463124690378L, -9208764866723937212L, 3199051494422878921L})).toString()));
      JPanel secondColumn = new JPanel();
      secondColumn.setLayout(new BoxLayout(secondColumn, 1));
      secondColumn.add(this.bottomLeftButton);
      secondColumn.add(this.bottomRightButton);
      this.add(firstColumn);
      this.add(secondColumn);
   }

   public final void addListener(ActionListener listener) {
      // Attaches one listener to all four buttons; calling this again adds it a second time, so
      // each click would then be delivered twice.
      this.topLeftButton.addActionListener(listener);
      this.topRightButton.addActionListener(listener);
      this.bottomLeftButton.addActionListener(listener);
      this.bottomRightButton.addActionListener(listener);
   }

   public final void disableAll() {
      // Leaves all four buttons disabled until refreshEnabled or refreshEnabledState runs.
      this.topLeftButton.setEnabled(false);
      this.topRightButton.setEnabled(false);
      this.bottomLeftButton.setEnabled(false);
      this.bottomRightButton.setEnabled(false);
   }

   public final void refreshEnabled() {
      // All four are enabled first and then at most one is disabled, so a flag value outside 0 to
      // 3 leaves every button enabled. Example: flags 2 disables bottomLeftButton and keeps the
      // other three enabled.
      this.topLeftButton.setEnabled(true);
      this.topRightButton.setEnabled(true);
      this.bottomLeftButton.setEnabled(true);
      this.bottomRightButton.setEnabled(true);
      // the button for the current mode stays disabled
      if (Globals.flags == 0) {
         this.topLeftButton.setEnabled(false);
      } else if (Globals.flags == 1) {
         this.topRightButton.setEnabled(false);
      } else if (Globals.flags == 2) {
         this.bottomLeftButton.setEnabled(false);
      } else if (Globals.flags == 3) {
         this.bottomRightButton.setEnabled(false);
      }

   }

   public final void refreshEnabledState() {
      // Runs the same steps as refreshEnabled and gives the same result for every flag value.
      this.topLeftButton.setEnabled(true);
      this.topRightButton.setEnabled(true);
      this.bottomLeftButton.setEnabled(true);
      this.bottomRightButton.setEnabled(true);
      // The mapping is 0 to topLeftButton, 1 to topRightButton, 2 to bottomLeftButton and 3 to
      // bottomRightButton. Unlike ActionBar.updateForMode, value 2 here disables only one button.
      if (Globals.flags == 0) {
         this.topLeftButton.setEnabled(false);
      } else if (Globals.flags == 1) {
         this.topRightButton.setEnabled(false);
      } else if (Globals.flags == 2) {
         this.bottomLeftButton.setEnabled(false);
      } else if (Globals.flags == 3) {
         this.bottomRightButton.setEnabled(false);
      }

   }
}
