/*
 * Chooses and installs the Swing look and feel from a theme index. applyLookAndFeel records the
 * index and sets the dark flag of two skin classes from darkFlags. For indexes 11 to 14 it then
 * installs the system look and feel and records a sub-theme in Theme. For 0 to 10 it installs one
 * of eleven JTattoo look and feels after giving it a shared Properties set. The four checked
 * look-and-feel exceptions are logged and shown in a message dialog instead of being thrown.
 */
package unnamed;

import com.jtattoo.plaf.acryl.AcrylLookAndFeel;
import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.bernstein.BernsteinLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.luna.LunaLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.mint.MintLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.smart.SmartLookAndFeel;
import com.evdelor.oreffect.EffectSkin;
import com.evdelor.orgenerator.GeneratorSkin;

import java.awt.Color;
import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class ThemeManager {
   /**
    * Indexed by theme index; true marks the dark entries, here 5, 9 and 12 to 14. With 15 entries
    * the valid indexes are 0 to 14; any other index throws ArrayIndexOutOfBoundsException at the
    * first lookup, after themeIndex has already been stored.
    */
   public static final boolean[] darkFlags = new boolean[]{
      false, false, false, false, false,
      true, false, false, false, true, false,
      false, true, true, true
   };
   /**
    * Holds 15 entries, the same count as darkFlags; applyLookAndFeel does not read it.
    */
   public static final String[] themeNames = new String[]{
      (new LongStringDecoder(new long[]{-986326130084427757L, -4728547899347162196L, 4379691388908508397L})).toString(),
      (new LongStringDecoder(new long[]{5916202027893966281L, -2597987664220366794L, 363467939901754061L})).toString(),
      (new LongStringDecoder(new long[]{-3172114222621582090L, -2614194076679188371L, -7551191270813132823L, -4152325335237068242L})).toString(),
      (new LongStringDecoder(new long[]{-7397667675548892974L, 1522252169713088067L, 3059205831866024644L, -915054998422366950L})).toString(),
      (new LongStringDecoder(new long[]{-3515372805686790194L, 8824517226478247972L, 6636941098989181713L})).toString(),
      (new LongStringDecoder(new long[]{-580414971510799448L, 9177531874678795632L, 2841177640050456738L})).toString(),
      (new LongStringDecoder(new long[]{1462624933917968489L, 7177509979777915990L, 7158121456268981062L})).toString(),
      (new LongStringDecoder(new long[]{892382391572532135L, -2176688568133524724L, 9084266974314120916L})).toString(),
      (new LongStringDecoder(new long[]{-6127096987833582384L, 8514064846565129669L, -6823577565395217321L})).toString(),
      (new LongStringDecoder(new long[]{6045606662673329161L, 6511972316004764108L, 2748673912059355708L})).toString(),
      (new LongStringDecoder(new long[]{4919616135562400442L, -9206877135340058366L, -4657383275708527942L})).toString(),
      (new LongStringDecoder(new long[]{1983392365013313245L, -2412128471123951504L, 3308735002975231753L})).toString(),
      (new LongStringDecoder(new long[]{-2362054003695899862L, 5884319560552713899L})).toString(),
      (new LongStringDecoder(new long[]{2795427056902923640L, 845095201048693979L})).toString(),
      (new LongStringDecoder(new long[]{6648289212094521030L, 5423370074774042440L, 7498690928950587643L})).toString()
   };
   /**
    * The last index passed to applyLookAndFeel, stored even if installing that look and feel later
    * fails.
    */
   public static int themeIndex;
   public static Color accentColor = new Color(250, 200, 140);

   public static void applyLookAndFeel(int themeIndex) {
      ThemeManager.themeIndex = themeIndex;
      // Both skin classes receive the same dark flag before any look and feel is installed.
      EffectSkin.DARK = darkFlags[ThemeManager.themeIndex];
      GeneratorSkin.DARK = darkFlags[ThemeManager.themeIndex];
      // themes from index 11 on use the system look and feel
      if (ThemeManager.themeIndex < 11) {
         // For indexes below 11, themeId and enabled keep whatever they held before.
         Theme.flatBorders = false;
      } else {
         Theme.flatBorders = true;
         // Subtracting 11 maps indexes 11 to 14 onto themeId 0 to 3; for example, index 12 gives
         // themeId 1 with enabled true, and index 11 gives themeId 0 with enabled false.
         Theme.themeId = (byte)(ThemeManager.themeIndex - 11);
         Theme.enabled = darkFlags[ThemeManager.themeIndex];
      }

      try {
         // For indexes 0 to 10 this block does nothing and control falls through to the JTattoo
         // switch; a successful system install returns here.
         if (Theme.flatBorders) {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            return;
         }
      } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{9039778002882837318L, -7524565326885346482L, -3118409216886626117L, -5469849849096536978L, 6156832283767980900L})).toString() + e);
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6279119784211100623L, -3356692341229064824L, -7692197659739256540L, -8647647221510063574L, 724971384769352943L, -7040320196998021061L, 5937027076700668057L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6758597831307065115L, -8148560464910459846L})).toString()), 0);
      }

      // The same two properties go to whichever JTattoo theme class the switch picks, and in every
      // case setCurrentTheme is called before setLookAndFeel.
      Properties themeProperties;
      (themeProperties = new Properties()).put((new LongStringDecoder(new long[]{-3533821465524955277L, 7885987587556336743L, 5305535367579849128L})).toString(), (new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L})).toString());
      themeProperties.put((new LongStringDecoder(new long[]{-169506619667963438L, 7305994824285930538L, -5618536148457462237L})).toString(), (new LongStringDecoder(new long[]{2299547795479220149L, 380962674637615025L, 3478592150619847782L, -5848308581292707697L})).toString());
      try {
         // Each of cases 0 to 10 configures one JTattoo theme class, installs a look and feel by
         // class-name string, then returns.
         switch(ThemeManager.themeIndex) {
         case 0:
            AcrylLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{-5564737352536470240L, -8670904274253244101L, 1583408032232912604L, 4228292480329405291L, -7983011537533464174L, 3447146484057764360L})).toString());
            return;
         case 1:
            AeroLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{7265441002394019661L, 5875818540506187686L, -619772202961489809L, -2890914243817248577L, -3603992404515996565L, 4848088732955595365L})).toString());
            return;
         case 2:
            AluminiumLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{-7824433804945314478L, 7012062668420479705L, -1543258487154623465L, -5713628127794390307L, -9122058584957609704L, -1551152925265624436L, -6115470342051050460L})).toString());
            return;
         case 3:
            BernsteinLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{1227896834982303986L, 3826946445505915327L, 4556855854319141524L, 2333796924186189614L, -3294253510844960872L, 9144924482977023604L, 4691683990618121775L})).toString());
            return;
         case 4:
            FastLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{1387998774711554753L, -16419211359736653L, 7821710245052690324L, -7269761081053641472L, 1701156619355663694L, 8780961447480461343L})).toString());
            return;
         case 5:
            HiFiLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{609622829243405340L, 743507391629044133L, 3144871622854603357L, 3662434074933187959L, -2404557866615297699L, 6561358088292007223L})).toString());
            return;
         case 6:
            LunaLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{-7892022447717911745L, 1572558046828262138L, -8463982153760667803L, -2182770423036502334L, 4056185087948416377L, -178364093288995761L})).toString());
            return;
         case 7:
            McWinLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{-9058026896323995020L, -2935137953819942982L, 6976395312587576850L, 767301916817772056L, 8006703855820548088L, 8728574150766646475L})).toString());
            return;
         case 8:
            MintLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{-2259289313560241370L, 8408604335233308845L, -7780245518446587950L, 8618574329854716443L, 3899973924354375704L, 5138105797823597003L})).toString());
            return;
         case 9:
            NoireLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{-2260829530529389353L, 6537440678924088729L, 613760924647749089L, -4032620148798775735L, 5840135913504985551L, 5161178727418673730L})).toString());
            return;
         case 10:
            SmartLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{6683443458157057933L, 503156089486832080L, -6660177714155209934L, 915910708159013762L, 1114102460125853417L, -3705008511937037263L})).toString());
            return;
         default:
            // reached when the system look and feel could not be set
            HiFiLookAndFeel.setCurrentTheme(themeProperties);
            UIManager.setLookAndFeel((new LongStringDecoder(new long[]{246765945647373039L, -461679777868568072L, 6571934476253422538L, 1955380240027597751L, 799913659525148472L, -5139671108989805910L})).toString());
         }
      } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{9039778002882837318L, -7524565326885346482L, -3118409216886626117L, -5469849849096536978L, 6156832283767980900L})).toString() + e);
         DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6279119784211100623L, -3356692341229064824L, -7692197659739256540L, -8647647221510063574L, 724971384769352943L, -7040320196998021061L, 5937027076700668057L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6758597831307065115L, -8148560464910459846L})).toString()), 0);
      }
   }
}
