/*
 * Builds a toolbar panel of eight icon buttons in two horizontal rows and switches which of them
 * can be clicked according to the current mode. The constructor reads the Theme settings once to
 * pick each button's icon resource, background and border. It fetches each tooltip through
 * XmlLookupTable, using a key from LongStringDecoder. addListener attaches one ActionListener to
 * all eight buttons, so the listener can only tell them apart by the event source, which can be
 * matched against the getters. updateForMode reads Globals.flags and ProgressData on every call,
 * so it must run again after either changes. setBottomRowEnabled and disableAll override its
 * result until it is called again.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Two rows of four 32x32 buttons, with a two-space label before the fourth button in each row.
 * updateForMode decides which buttons are usable from Globals.flags and the values in ProgressData.
 */
public final class ActionBar extends JPanel {
   /**
    * Each button is created once in the constructor and never replaced, so references from the
    * getters stay valid for the panel's life; the fields are also public, so other code can reach
    * them directly.
    */
   public JButton topButton1;
   public JButton topButton2;
   public JButton topButton4;
   public JButton bottomButton4;
   public JButton topButton3;
   public JButton bottomButton2;
   public JButton bottomButton1;
   public JButton bottomButton3;

   public ActionBar() {
      // Axis 1 is BoxLayout.Y_AXIS, so the two row panels added at the end of the constructor
      // stack vertically.
      this.setLayout(new BoxLayout(this, 1));
      // This is only a preferred size; 64 is the height of two 32-pixel rows, and the parent
      // layout may still give the panel another size.
      this.setPreferredSize(new Dimension(182, 64));
      JPanel topRow = new JPanel();
      // Axis 0 is BoxLayout.X_AXIS, which lays the row's buttons and spacer out left to right in
      // the order they are added.
      topRow.setLayout(new BoxLayout(topRow, 0));
      // Each button has three icon variants: flatBorders with enabled, flatBorders without
      // enabled, and the plain look. The resource path comes from LongStringDecoder and is
      // resolved relative to this class, and getResource returns null if the path is not on the
      // classpath.
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.topButton1 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-3027243444467546005L, -5346919465164143731L, 5939706387903152564L, -1486762626217686374L, 2373747971644618371L, 7599688794225902894L})).toString())));
         } else {
            this.topButton1 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-4197945627424085415L, 1425246605147336985L, 8771761120812767997L, -3070562574769636620L, -281051314812512714L, 7251148650791377203L, -7544313338321502773L})).toString())));
         }

         // Only the flat look paints the accent background; the plain branch keeps the
         // look-and-feel default.
         this.topButton1.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            // Matte sides are given as top, left, bottom, right. The right side is left open so
            // that the next button's left edge forms a single 1-pixel divider between the two.
            this.topButton1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.topButton1 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{7811363862570780754L, -5861839673029628934L, 7505142257133970990L, 6824825776378482514L, -1110599541703219672L, -8007592363664650756L})).toString())));
      }

      this.topButton1.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4562785800539054080L, 3234339187163949313L, -6095200042404946826L, -1487744236357699751L, -5484048939758068043L})).toString()));
      // BoxLayout stretches components up to their maximum size, so setting the maximum as well as
      // the preferred size keeps the button at 32x32 when the row is wider.
      this.topButton1.setPreferredSize(new Dimension(32, 32));
      this.topButton1.setMaximumSize(new Dimension(32, 32));
      topRow.add(this.topButton1);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.topButton2 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{1934006136598568880L, -7240842097181419174L, -2717913366489611635L, 5359300513403324434L, 8664287181503620440L, -7348019012977091485L})).toString())));
         } else {
            this.topButton2 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{1425954566913617866L, -8323456356153268934L, 3163669308322288168L, -665030532737338984L, 463562395349486327L, 4403895376420275306L, 174852595226604132L})).toString())));
         }

         this.topButton2.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.topButton2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.topButton2 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-4166874103547514407L, 7020525974311202775L, -1184913404426417691L, 5933636995596246990L, 411115883516366463L, 5997820847074332512L})).toString())));
      }

      this.topButton2.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3615572954489542101L, 5677947260280797332L, -1395283069271679392L, 8941260338121154106L, 961844993511038721L})).toString()));
      this.topButton2.setPreferredSize(new Dimension(32, 32));
      this.topButton2.setMaximumSize(new Dimension(32, 32));
      topRow.add(this.topButton2);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.topButton3 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{8971488722299677000L, 361717034093539291L, -4071307783289574904L, -208704624943339174L, 2219376159147432206L, 6749040021556156665L})).toString())));
         } else {
            this.topButton3 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-1281056863539373050L, 151496496660066493L, 7318109795704386347L, 450357371104535308L, -2203866258697256631L, 178654976098736122L, -3780798619272644098L})).toString())));
         }

         this.topButton3.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.topButton3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.topButton3 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-3523466492094474245L, 5329364927312282992L, -3485354359132598349L, 3514763707416007255L, 6806920224551461618L, -3788136964687102278L})).toString())));
      }

      this.topButton3.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7024322461623028222L, -1414626395961896478L, -8617959331578423951L, -6673824277786131322L})).toString()));
      this.topButton3.setPreferredSize(new Dimension(32, 32));
      this.topButton3.setMaximumSize(new Dimension(32, 32));
      topRow.add(this.topButton3);
      JLabel topSpacer;
      (topSpacer = new JLabel("  ")).setEnabled(false);
      topSpacer.setBorder(null);
      if (Theme.flatBorders) {
         topSpacer.setBackground(Theme.white);
      }

      topRow.add(topSpacer);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.topButton4 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{9038682376240812415L, 2996820476995399694L, -910621627029727677L, -6536692177081326483L, -1633582005905512766L, -6782628949084003281L})).toString())));
         } else {
            this.topButton4 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{1487645567115846290L, -1008595329619901181L, 7506603443329072483L, 561301464348607278L, -9041093546186510313L, -491973397841057982L, 1053554551076254170L})).toString())));
         }

         this.topButton4.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            // The fourth button of the row gets all four sides, so its right edge closes the row.
            this.topButton4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.panelBackground));
         }
      } else {
         this.topButton4 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{2597554854755815679L, 7945991806588075311L, 7224625142870983558L, -9005566557045662452L, -5817259361786746921L, 7714989172694528843L})).toString())));
      }

      this.topButton4.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3558799459919283271L, 8154302751377718906L, -4128435638208370304L, 6423960080122335628L, 2434467245877634552L})).toString()));
      this.topButton4.setPreferredSize(new Dimension(32, 32));
      this.topButton4.setMaximumSize(new Dimension(32, 32));
      topRow.add(this.topButton4);
      // The top row is added before the bottom row, which fixes their vertical order inside the
      // Y_AXIS layout.
      this.add(topRow);
      JPanel bottomRow = new JPanel();
      bottomRow.setLayout(new BoxLayout(bottomRow, 0));
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.bottomButton1 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-5877259212747610777L, -33963891131260736L, -5556034085366769042L, 5387935126983220437L, -6709051344189696366L, -4849284824962460323L, 2528935499243246174L})).toString())));
         } else {
            this.bottomButton1 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-5309330520748897391L, -8254492770903585597L, 5138267709012705318L, -850542921938634456L, 5917231596924663211L, -1906014146178765953L, 4357805643955046122L})).toString())));
         }

         this.bottomButton1.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.bottomButton1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.bottomButton1 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{7659447665647164301L, 2607014676494535995L, -1796567639513929398L, -973028503917969697L, 2172362784518949353L, -1308250197743115017L})).toString())));
      }

      // The first three bottom buttons start disabled. setBottomRowEnabled(true) turns them on,
      // and any updateForMode call with flags 0, 1, 2 or 3 turns them off again.
      this.bottomButton1.setEnabled(false);
      this.bottomButton1.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-3303329957814687855L, -8848079063115157761L, 8313408335003322837L, -5419486920297370417L, 2544825267707718686L, 223274697431764894L, 5745176356011231096L, 6459292980627480888L, -6233622169887959997L})).toString()));
      this.bottomButton1.setPreferredSize(new Dimension(32, 32));
      this.bottomButton1.setMaximumSize(new Dimension(32, 32));
      bottomRow.add(this.bottomButton1);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.bottomButton2 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{569644898358372924L, 7237417856316126656L, -8329988936936015789L, 5302774812734882596L, -4929581310607497573L, -7381214544825301350L, 495487102950511811L})).toString())));
         } else {
            this.bottomButton2 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-4952723378566329113L, -8076151737621572588L, -4655385865578190708L, 4353611912576738245L, -7323725043370882386L, 996369485806013493L, 4973205091904567508L})).toString())));
         }

         this.bottomButton2.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.bottomButton2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Theme.panelBackground));
         }
      } else {
         this.bottomButton2 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-8924257049959355946L, 1433903429488195091L, -2847557688183376536L, -4851410349661718621L, 4950336610818737166L, -6769752632523027483L})).toString())));
      }

      this.bottomButton2.setEnabled(false);
      this.bottomButton2.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6212748231276704406L, 4141077954602199729L, -6624433533223068461L, -6366650215587564987L, 2442341991747051292L, 6828401218260752376L, -7093326172381081289L})).toString()));
      this.bottomButton2.setPreferredSize(new Dimension(32, 32));
      this.bottomButton2.setMaximumSize(new Dimension(32, 32));
      bottomRow.add(this.bottomButton2);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.bottomButton3 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{6872234564811069661L, -8957239547022958306L, 5599660968990351040L, 2234380449067153162L, 2464959537212160491L, -1859086920007215777L, -3992417081352463160L})).toString())));
         } else {
            this.bottomButton3 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-1522609491622211245L, -8613930104482422534L, 3954002211805106681L, -1699307903043906582L, -5424149534957076840L, 3819346755254992657L, 4267849984272778341L})).toString())));
         }

         this.bottomButton3.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            // Unlike the first two buttons of this row, bottomButton3 also gets a right side,
            // which sits against the spacer.
            this.bottomButton3.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.panelBackground));
         }
      } else {
         this.bottomButton3 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-2207335991147682355L, 4236372210042092684L, -5678342413071309658L, 6320144611295486875L, 2349216288891757721L, 3569243799160864021L})).toString())));
      }

      this.bottomButton3.setEnabled(false);
      this.bottomButton3.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-503070413726665037L, -2070881362636747061L, -6629756536519745191L, -1760514002768327618L, 4509180172250586933L, -807990792658417582L, -7566713328286413405L, -7012267537036985457L, 155771523017555136L})).toString()));
      this.bottomButton3.setPreferredSize(new Dimension(32, 32));
      this.bottomButton3.setMaximumSize(new Dimension(32, 32));
      bottomRow.add(this.bottomButton3);
      JLabel bottomSpacer;
      (bottomSpacer = new JLabel("  ")).setEnabled(false);
      bottomSpacer.setBorder(null);
      if (Theme.flatBorders) {
         bottomSpacer.setBackground(Theme.white);
      }

      bottomRow.add(bottomSpacer);
      if (Theme.flatBorders) {
         if (Theme.enabled) {
            this.bottomButton4 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-6487485320372761556L, -5656146128121332952L, 1340138158081823558L, 6413206955136906211L, 4767317113516783751L, 3744123017031708878L})).toString())));
         } else {
            this.bottomButton4 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{1921850821571053884L, 8779396914990502425L, 5634973069053291953L, 3123751881845050667L, 8872126300683352293L, 1520162229319286618L, -5406348583482951647L})).toString())));
         }

         this.bottomButton4.setBackground(Theme.accentColor);
         if (Theme.themeId == 1) {
            this.bottomButton4.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.panelBackground));
         }
      } else {
         this.bottomButton4 = new JButton(new ImageIcon(this.getClass().getResource((new LongStringDecoder(new long[]{-8251773187808433678L, -8602801874057841602L, 1809289766182453915L, 3775366240212357087L, 5899442295630190230L, -8159169854016573843L})).toString())));
      }

      this.bottomButton4.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5206521125135003882L, -8394094107753837565L, 4960783558849959844L, -6162068251459476858L, 1465411343510021897L})).toString()));
      this.bottomButton4.setPreferredSize(new Dimension(32, 32));
      this.bottomButton4.setMaximumSize(new Dimension(32, 32));
      bottomRow.add(this.bottomButton4);
      this.add(bottomRow);
   }

   /**
    * Each getter returns the instance built in the constructor, which can be compared with an
    * ActionEvent source to find the clicked button.
    */
   public final JButton getTopButton1() {
      return this.topButton1;
   }

   public final JButton getTopButton2() {
      return this.topButton2;
   }

   public final JButton getTopButton4() {
      return this.topButton4;
   }

   public final JButton getBottomButton4() {
      return this.bottomButton4;
   }

   public final JButton getTopButton3() {
      return this.topButton3;
   }

   public final JButton getBottomButton2() {
      return this.bottomButton2;
   }

   public final JButton getBottomButton1() {
      return this.bottomButton1;
   }

   public final JButton getBottomButton3() {
      return this.bottomButton3;
   }

   public final void addListener(ActionListener listener) {
      // Registers the same listener on all eight buttons, disabled ones included. Calling this
      // twice adds the listener twice, so each click would then reach it twice.
      this.topButton1.addActionListener(listener);
      this.topButton2.addActionListener(listener);
      this.topButton4.addActionListener(listener);
      this.bottomButton4.addActionListener(listener);
      this.topButton3.addActionListener(listener);
      this.bottomButton2.addActionListener(listener);
      this.bottomButton1.addActionListener(listener);
      this.bottomButton3.addActionListener(listener);
   }

   // enables the buttons for the current mode and disables those whose limit has been reached
   public final void updateForMode() {
      // For flag values 0, 1 and 3 the panel is made visible and all eight buttons are reset to a
      // per-mode default; then any button whose value sits at a limit is disabled. Value 2
      // disables everything without touching visibility, and any other value changes nothing.
      if (Globals.flags == 0) {
         this.setVisible(true);
         this.topButton1.setEnabled(true);
         this.topButton2.setEnabled(true);
         this.topButton4.setEnabled(true);
         this.bottomButton4.setEnabled(true);
         this.topButton3.setEnabled(true);
         // Every mode branch resets these three bottom-row buttons to disabled. An earlier
         // setBottomRowEnabled(true) is therefore undone and must be repeated after this call if
         // it is still wanted.
         this.bottomButton2.setEnabled(false);
         this.bottomButton1.setEnabled(false);
         this.bottomButton3.setEnabled(false);
         Measure upperRate;
         // The comparisons are inclusive: with pixelScale at 500000.0 topButton1 is disabled,
         // while at 499999.0 it stays enabled.
         if ((upperRate = ProgressData.primaryRate).pixelScale >= 500000.0D) {
            this.topButton1.setEnabled(false);
         }

         Measure lowerRate;
         // This reads ProgressData.primaryRate again, the same object as the check above, and tests the
         // lower bound.
         if ((lowerRate = ProgressData.primaryRate).pixelScale <= 1.0D) {
            this.topButton2.setEnabled(false);
         }

         // trackHeight is held between 30 and 1000. Reaching 1000 disables topButton4, and reaching
         // 30 disables bottomButton4.
         if (ProgressData.trackHeight >= 1000) {
            this.topButton4.setEnabled(false);
         }

         // Example: with trackHeight at 30, bottomButton4 is disabled and topButton4 stays
         // enabled; a value of 31 leaves both enabled.
         if (ProgressData.trackHeight <= 30) {
            this.bottomButton4.setEnabled(false);
         }
      } else if (Globals.flags == 1) {
         this.setVisible(true);
         this.topButton1.setEnabled(true);
         this.topButton2.setEnabled(true);
         // Mode 1 keeps topButton4 and bottomButton4 disabled outright and never checks
         // trackHeight; only secondaryRate can disable topButton1 and topButton2.
         this.topButton4.setEnabled(false);
         this.bottomButton4.setEnabled(false);
         this.topButton3.setEnabled(true);
         this.bottomButton2.setEnabled(false);
         this.bottomButton1.setEnabled(false);
         this.bottomButton3.setEnabled(false);
         Measure rate;
         // Uses the same bounds as mode 0, 500000.0 and 1.0, but reads them from secondaryRate
         // instead of primaryRate.
         if ((rate = ProgressData.secondaryRate).pixelScale >= 500000.0D) {
            this.topButton1.setEnabled(false);
         }

         if ((rate = ProgressData.secondaryRate).pixelScale <= 1.0D) {
            this.topButton2.setEnabled(false);
         }
      } else if (Globals.flags == 3) {
         this.setVisible(true);
         this.topButton1.setEnabled(true);
         this.topButton2.setEnabled(true);
         // Mode 3 enables the same five buttons as mode 0 but skips the trackHeight checks, so
         // topButton4 and bottomButton4 stay enabled whatever that value is.
         this.topButton4.setEnabled(true);
         this.bottomButton4.setEnabled(true);
         this.topButton3.setEnabled(true);
         this.bottomButton2.setEnabled(false);
         this.bottomButton1.setEnabled(false);
         this.bottomButton3.setEnabled(false);
         Measure rate;
         // The tertiary bounds are tighter: a pixelScale of 30000.0 or more disables topButton1,
         // and 0.25 or less, for example 0.2, disables topButton2.
         if ((rate = ProgressData.tertiaryRate).pixelScale >= 30000.0D) {
            this.topButton1.setEnabled(false);
         }

         if ((rate = ProgressData.tertiaryRate).pixelScale <= 0.25D) {
            this.topButton2.setEnabled(false);
         }
      } else if (Globals.flags == 2) {
         // Mode 2 leaves the panel's visibility as it was, so if an earlier call made it visible
         // it stays visible with every button disabled.
         this.topButton1.setEnabled(false);
         this.topButton2.setEnabled(false);
         this.topButton4.setEnabled(false);
         this.bottomButton4.setEnabled(false);
         this.topButton3.setEnabled(false);
         this.bottomButton2.setEnabled(false);
         this.bottomButton1.setEnabled(false);
         this.bottomButton3.setEnabled(false);
      }

   }

   public final void setBottomRowEnabled(boolean enabled) {
      // Changes only the first three bottom buttons; bottomButton4 and the whole top row keep
      // their current state.
      this.bottomButton2.setEnabled(enabled);
      this.bottomButton1.setEnabled(enabled);
      this.bottomButton3.setEnabled(enabled);
   }

   public final void disableAll() {
      // Disables all eight buttons without hiding the panel; the next updateForMode call with
      // flags 0, 1 or 3 enables some of them again.
      this.topButton1.setEnabled(false);
      this.topButton2.setEnabled(false);
      this.topButton4.setEnabled(false);
      this.bottomButton4.setEnabled(false);
      this.topButton3.setEnabled(false);
      this.bottomButton2.setEnabled(false);
      this.bottomButton1.setEnabled(false);
      this.bottomButton3.setEnabled(false);
   }
}
