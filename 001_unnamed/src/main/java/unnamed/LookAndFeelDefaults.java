/*
 * Fills Swing's UIManager defaults table with this program's component styling. For a series of
 * keys it registers UI delegate classes by name and assigns colors, fonts, borders, one boolean
 * and one icon, taken from Theme or built with BorderFactory. Every key, the resource path, the
 * system property name, its default and the two search strings all come from toString() on a
 * LongStringDecoder built over a long array. installDefaults keeps no state of its own and writes
 * straight into the shared table, so it must run before the components it styles are created. Two
 * of the entries depend on the value of that system property.
 */
package unnamed;

import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import util.laf.ButtonUILAF;
import util.laf.CheckBoxMenuItemUILAF;
import util.laf.CheckBoxUILAF;
import util.laf.ComboBoxUILAF;
import util.laf.LabelUILAF;
import util.laf.MenuBarUILAF;
import util.laf.MenuItemUILAF;
import util.laf.MenuUILAF;
import util.laf.RadioButtonMenuItemUILAF;
import util.laf.RadioButtonUILAF;
import util.laf.SliderUILAF;
import util.laf.SpinnerUILAF;
import util.laf.TabbedPaneUILAF;
import util.laf.TextFieldUILAF;
import util.laf.ToggleButtonUILAF;
import util.laf.ToolBarUILAF;

/**
 * Has no fields and is never instantiated here; it only groups the static installer. Calling
 * installDefaults twice puts equal class names and the same Theme references again, while the
 * compound border and the icon are built as new objects on each call.
 */
public class LookAndFeelDefaults {

    /**
     * Each entry goes through UIDefaults.put, so an existing value under the same key is
     * overwritten, and the table returned by UIManager.getDefaults() answers lookups ahead of the
     * installed look and feel's own values. A null value removes the key rather than storing it,
     * so a Theme field that is still null at this point erases that default. Delegates read these
     * values when they install, usually at construction or on updateUI, so components built
     * earlier keep their old look until updateUI runs on them.
     */
    public static void installDefaults() {

        // A String class name as the value is how Swing finds a delegate: UIDefaults.getUI loads
        // the named class by reflection and calls its static createUI(JComponent). getName() keeps
        // the key in step if the class is renamed or moved, but that method must stay present for
        // the lookup to succeed.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8066773486167852078L, -2041200412870059055L, 7842910034251609457L}).toString(), IconRootPaneUI.class.getName());

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3877589373033226074L, -6960157138695731441L}).toString(), LabelUILAF.class.getName());
        // The value is the object the static field holds at the time of this call. Reassigning
        // Theme.foreground afterwards does not change the table, which keeps the old reference
        // under each of its keys.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{4658632138271121445L, -1382058718916829591L, -2111428697752334298L}).toString(), Theme.foreground);
        // Theme.disabledForeground is stored under five keys in this method, so one change in
        // Theme recolors all of them together.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{1908243943244427568L, 2369083714708617376L, -4542808665886339165L,
                -1930358876900810076L}).toString(), Theme.disabledForeground);
        // Theme.titleFont is put under nine keys in this method. Font is immutable, so a different
        // size or style means a new Font in Theme, which then reaches all nine keys at once.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-6226989658196621553L, -6243604560225474847L, -3822085640759239320L}).toString(), Theme.titleFont);

        // Registered the same way as the other delegates: the binary class name is resolved later
        // through reflection.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8597876238351937344L, 7222060401701433333L}).toString(), CustomComponentUI.class.getName());

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-6545029828949795844L, -4657962756998034359L, -2163281102236682718L}).toString(), Theme.panelBackground);
        // createEmptyBorder() has zero insets on every side, so components given this border draw
        // no edge and reserve no space for one.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{7999150855242666194L, 8736105837150354651L, 7286521803044129732L}).toString(), BorderFactory.createEmptyBorder());


        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-667285075742932235L, 8516207405994590987L, 3793501168941452512L}).toString(), TextFieldUILAF.class.getName());
        // Theme.hoverColor is used here and again inside the property-dependent branch below.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2309396108370202745L, 9077368576318138872L, 5951853435421760933L,
                -5359115754206418444L}).toString(), Theme.hoverColor);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2381195013916740019L, 366349741690572996L, 6331229938291454195L,
                5146266196216924856L}).toString(), Theme.foreground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-6559286198066034879L, -8057481607849605195L, -6154578844550135948L,
                -6608195789481872041L, -4820356550787630096L}).toString(), Theme.disabledForeground);
        // The outer matte border draws a 1-pixel line in Theme.borderColor on all four sides. The
        // inner empty border adds 3 pixels on the left only. Content therefore starts 1 + 3 = 4
        // pixels from the left edge and 1 pixel from the top, right and bottom edges.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-1608190652352063875L, 6871731167803807655L, -7485822580967641387L}).toString(),
                BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor),
                        BorderFactory.createEmptyBorder(0, 3, 0, 0)));
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-2734491252326260295L, -1611486980997738828L, 80211182522729391L}).toString(), Theme.titleFont);

        // Applied only when the lower-cased system property contains neither value
        String property = System.getProperty(new LongStringDecoder(new long[]{-8437975004277874009L, -8881139391506725261L}).toString(),
                new LongStringDecoder(new long[]{-7073935148806643832L, -9079283067205014455L}).toString()).toLowerCase(Locale.ENGLISH);
        // Lower-casing with Locale.ENGLISH gives the same result whatever the default locale is,
        // so locale-specific case rules cannot change the match. When the property is unset,
        // getProperty returns the second decoded string instead, and whether the two entries are
        // written then depends on that string alone. indexOf returns -1 for an absent substring,
        // which is what the < 0 tests check.
        if (property.indexOf(new LongStringDecoder(new long[]{9036452648873271971L, -9189973870957422610L}).toString()) < 0
                && property.indexOf(new LongStringDecoder(new long[]{-8894631408758598959L, -1606969098618144390L}).toString()) < 0) {
            // If either search string occurs, neither of these two puts runs, and the look and
            // feel's own values for these keys stay in effect.
            UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8659993887605034571L, -5998181435868971357L, -4352943523240853969L,
                    2444438097992534448L, 2005546053239673089L, 4185200486607613713L}).toString(), Theme.hoverColor);
            UIManager.getDefaults().put(new LongStringDecoder(new long[]{-4518599683029794141L, 1026019943409432198L, -7803450358289771179L,
                    6016632136411975408L, -1208135562628066811L}).toString(), Theme.foreground);
        }

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{4445415386322892044L, 7290451303805985033L, -2874143289681385409L,
                8062617086293692460L}).toString(), Theme.titleFont);

        // A menu-bar delegate is registered here, and the next entry gives a zero-inset border.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2957905385200562223L, 4749928541366626037L, 7648660314034465448L}).toString(), MenuBarUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{893208580692309199L, 2494555507912704220L, -1539175224007819432L}).toString(), BorderFactory.createEmptyBorder());

        // From here through the radio-button menu-item group, the values pair Theme.lightText with
        // Theme.darkBackground rather than the panel colors used elsewhere. Changing that scheme
        // means editing every group.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{1348703354062829876L, -4953436610765576281L}).toString(), MenuUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{3611117133576385645L, -8460035760600140871L, 320316435596001012L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-6523052232183579915L, 8420163771112653710L, -6507384495778460764L}).toString(), Theme.darkBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{5911457844488365622L, 1851219804682077340L, -1442149397958827921L,
                -6145400746291794096L, 4489939076537560596L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{1021327392905235316L, 8783460395484969817L, -6336005223985528405L,
                2950838178184819278L, 1665456592316471556L, 1117826444384782115L}).toString(), Theme.lightText);
        // getResource resolves the path against this class's package unless the path starts with a
        // slash. If the resource is not found, it returns null, and the ImageIcon(URL) constructor
        // then throws. In that case installDefaults stops here, and none of the entries from the
        // menu-item delegate onward are written.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3196181190175868256L, 626093946088152705L, -688376727295785460L}).toString(),
                new ImageIcon(LookAndFeelDefaults.class.getResource(new LongStringDecoder(new long[]{-7590541924512385316L, -8347247056711457228L,
                        -6088894772920650821L, 944469076837348887L, -1933393287635174080L}).toString())));

        // This group repeats the same light-on-dark values and adds one more key bound to
        // Theme.disabledForeground.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-546522229032039639L, 7358011885262291468L, -4748374235970312907L}).toString(), MenuItemUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8395947735952321353L, -7335111660196718434L, -4032853714238345898L,
                -6024219138333768118L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-1228597039576977183L, -8397638110065196989L, 5184363609387564468L,
                3679779771942305920L}).toString(), Theme.darkBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{5777914082144740699L, 7976673142434414708L, -8348828019750213418L,
                -6776264287333168814L, -6060330578739010394L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-1309685678215792679L, -3044242975764408572L, 2542795401459358796L,
                8097495054479478285L, -7683026580503983863L, -6305712802731837902L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-6991455234819940189L, -8458405158524436153L, -4019419829100020111L,
                -3843553304058295062L, 4719616890359773750L}).toString(), Theme.disabledForeground);

        // This is the same delegate-plus-colors pattern again, with two Theme.lightText entries
        // after the background.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-1104648009892771420L, 7571156316206673289L, 2721468876714295967L,
                7300016235548173147L}).toString(), CheckBoxMenuItemUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{7121094394638316036L, 394340662942766293L, -7388100385968662957L,
                3510011457408214339L, -8435071965315444104L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{4171324406415019499L, 2318007922805050421L, 7855205351818630551L,
                -8579599526480648290L, -8113296597048375201L}).toString(), Theme.darkBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8160375306961386277L, 1762779706227309244L, 1422007123235092671L,
                4635072985121827502L, -6775610441836937725L, -1405567526976503071L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-1120254619147485190L, -185766520122912825L, -1518496789383233434L,
                8294921690645349063L, 2092867676201308866L, 380837937415975464L, -4487498158695402943L}).toString(), Theme.lightText);

        // This group mirrors the previous one, with four keys of its own around a
        // Theme.darkBackground value.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-9043741936748429809L, 1093636479117508416L, 8996228499089819393L,
                8686412119658147356L}).toString(), RadioButtonMenuItemUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-5243760363609316208L, 1631319247331687592L, -8465900938770872268L,
                91391541033997080L, 3134398400039853056L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2029653165447075633L, 6604963541702801418L, -6861268154738172047L,
                4277489726248234691L, 1448574682111638174L}).toString(), Theme.darkBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-548667038706112213L, 5504675353059024566L, -343675617964815516L,
                -4429551283643405361L, -7503079927983519197L, -5113673034274310141L, -1863628163135112878L}).toString(), Theme.lightText);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{6484548000244310763L, 22018342218378557L, -5125377456618782177L,
                -9116651191038308960L, 4081168035778458473L, -901525127954093017L, -8865771471534962577L,
                7561413215880779659L}).toString(), Theme.lightText);

        // This starts a run of button-like delegates, each followed where present by a
        // Theme.titleFont entry.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8202105771205143796L, -7690489814670681227L}).toString(), ButtonUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-9112302136443443010L, 5454369133919738451L, -6025015189300396064L}).toString(), Theme.titleFont);

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-7236424962497705560L, 4406319560576394411L, -8922169824881710504L}).toString(), ToggleButtonUILAF.class.getName());

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{1554048501087577874L, 8849198038162651282L, 145074935455703720L}).toString(), RadioButtonUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{6454714434206767053L, -3112721644363455070L, 1710189853931808882L}).toString(), Theme.titleFont);

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{4101623775095286380L, -1971043778454543740L, 427452779587886783L}).toString(), CheckBoxUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{9056181338708489692L, 7623901578738326253L, 2765772295221985288L}).toString(), Theme.titleFont);

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-5870463906022467167L, -2989397091402086063L, -3250450983691754083L}).toString(), Theme.titleFont);

        // The slider entries that follow use Theme.panelBackground and Theme.disabledForeground.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-7863785199632974949L, -40097652039209748L}).toString(), SliderUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3849905313905923588L, -1167499085928393594L, 5474693486957749726L,
                8369277160189729237L}).toString(), Theme.panelBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2213140246827971848L, -5834851421484750084L, 3759784325530676027L}).toString(), Theme.disabledForeground);

        // Most of the tabbed-pane values that follow are Theme.panelBackground, with
        // Theme.foreground, one Boolean and one accent color mixed in.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{8983969307447788731L, -1310093921003119625L, 4209374996416976715L}).toString(), TabbedPaneUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-404476558080348816L, 1645565061390532902L, -6221213853425393196L,
                -2806146109855615350L}).toString(), Theme.panelBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{3226263563106114637L, -2216958056374266317L, 7301219274544345617L,
                -363881352020386006L}).toString(), Theme.foreground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{4782261231925855505L, -7689685013604153314L, -2103118960626533084L,
                -5000509337242871727L, -6707487347164164862L}).toString(), Theme.panelBackground);
        // UIManager.getBoolean returns false both for this entry and for a missing key, but
        // storing Boolean.FALSE also overrides a true value supplied by the look and feel under
        // the same key.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3849124403973158608L, -3515519952957694583L, 9180616730504432589L,
                -8255864703629052759L}).toString(), Boolean.FALSE);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8411941607947814188L, 1392291738536638776L, 6705627583131346971L,
                -4325338886665302951L}).toString(), Theme.panelBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3758470407582295899L, -6391326470538115844L, -3284274139538917968L,
                -413434766587242098L}).toString(), Theme.panelBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{4599024006003397504L, 9175656055580861028L, -2149982427180840812L,
                -1673732389767072173L}).toString(), Theme.panelBackground);
        // Theme.accentColor is used only here in this method.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3617944583812329419L, 7065839255228886217L, -6988046618613619002L,
                4093582647979133197L}).toString(), Theme.accentColor);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{8066471097939461979L, -148124813783570007L, -1177523946690824061L,
                -2522698265657384162L, -881734448641807129L}).toString(), Theme.foreground);

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{8314209089224280844L, -4177766251393672135L, -4134570657676812374L}).toString(), Theme.titleFont);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2394011330244546842L, -2322629370817186326L, -3975411217790061460L}).toString(), SpinnerUILAF.class.getName());

        UIManager.getDefaults().put(new LongStringDecoder(new long[]{1759639588516301618L, 2336687937357828933L, -7016854116916436807L}).toString(), ComboBoxUILAF.class.getName());
        // Theme.focusColor appears here and two entries later, so both keys follow a single Theme
        // change.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-5748149344316158056L, 6564361458691201754L, 1702113714247462180L,
                7464464940132965178L}).toString(), Theme.focusColor);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{2296088307251222366L, -4959215607270906688L, -2573812552331553929L,
                7872698115682952312L}).toString(), Theme.foreground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{6705476565216291875L, -3465324694622129202L, 580007220280744998L,
                -4988804698537549439L, 3798928059619034412L}).toString(), Theme.focusColor);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-1357279915697433044L, 610992426137613104L, -7891423519684342625L,
                -1724666720904061534L, 5380339361390679301L}).toString(), Theme.disabledForeground);

        // This font entry and the background after it are not preceded by a delegate registration
        // of their own.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{5852229064930847411L, -3229312369118550844L, 2185714620706850077L}).toString(), Theme.titleFont);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-3399860097760070120L, 6057782259697738802L, 5786223171172544763L,
                -5038009936361740433L}).toString(), Theme.panelBackground);

        // These three entries again use Theme.foreground and Theme.panelBackground. They rely on
        // whatever delegate reads their keys, not on a class registered beside them.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{1068091289547074847L, -159512008128468498L, 6192426626661785603L,
                1314433850536363670L, 7761685830425608421L}).toString(), Theme.foreground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-6470647675786891193L, -4868966236316487265L, 5968247639660726393L,
                8547449997804140554L, -8753257522803396816L}).toString(), Theme.panelBackground);
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-8084992431009234757L, 7454577495323751979L, -5507906175477164327L,
                -659713279185740234L}).toString(), Theme.panelBackground);

        // The method ends with the toolbar delegate and its background. It returns nothing, so the
        // only sign of failure is an exception that escapes an earlier put or the icon
        // constructor.
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-566633462560050911L, 8706967351839082393L, -2502860401460551137L}).toString(), ToolBarUILAF.class.getName());
        UIManager.getDefaults().put(new LongStringDecoder(new long[]{-266468432702306729L, 5538270127508174979L, 2492494889381570586L,
                -4791173210710868613L}).toString(), Theme.panelBackground);
    }

}
