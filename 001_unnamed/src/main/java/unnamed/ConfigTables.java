/*
 * Holds fixed lookup tables as public static arrays: plain integer arrays sit beside string arrays
 * whose text is built once, during class initialization. Each string is built by turning a packed
 * long array into a key with LongStringDecoder and passing that key to XmlLookupTable.lookupValue.
 * The arrays come in groups of equal length (steps with labels at seven, codes with names at
 * fifteen, and limits, offsets and titles at eight each), so an index valid in one array of a
 * group is valid in the others. Any exception from a decode or lookup call makes class
 * initialization fail on first use of the class.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed; every member is a static table filled when the class
 * is first initialized.
 */
public final class ConfigTables {
    /**
     * Seven values rising by 16 from 128 to 224, the same count as labels, so steps[i] and
     * labels[i] share an index.
     */
    public static final int[] steps = {
        128, 144, 160, 176, 192, 208, 224
    };

    /**
     * Each entry is whatever XmlLookupTable returns for the key rebuilt from its long array; the
     * lookups run once, in order, at class initialization, so later reads are plain array access.
     */
    public static final String[] labels = {
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7518016501831840973L, 1684453769100030054L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -168203186399890442L, 7250103723068898118L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6109934223420219214L, 8127588189613736090L, -3627899380462289836L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 612665848368568024L, -1625947962721113737L, -5173414557472784303L, 4220865575970623484L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -832513311918715325L, 4414093348045698743L, 8189632313760233461L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5259708997982099688L, 7304056097411387161L, 3406909921474313984L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7539802582996361493L, 5793337473269221747L, -7679525029156396619L }).toString())
    };

    /**
     * Fifteen entries in ascending order, the same count as names, so codes[i] and names[i] share
     * an index; the values are not evenly spaced, so an index cannot be derived from a value by
     * arithmetic.
     */
    public static final int[] codes = {
        0, 1, 2, 3, 4, 5, 6, 7, 32, 47, 81, 84, 88, 89, 127
    };

    /**
     * Built like labels, with one lookup per entry at class initialization; its fifteen entries
     * match the fifteen in codes.
     */
    public static final String[] names = {
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6998208876596815122L, -6641933829934678260L, 4142500486236106426L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4522532451065364614L, 2336247531707493281L, 3513129066587020037L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 54812994706345890L, -2447467437641012756L, -8462232279671750152L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 217285247966095605L, -8541908492263257533L, -6082237136297824690L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -406534164002628241L, 7543286262616978103L, -595919300974926111L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6834427497618359037L, -887074475222297692L, -7532087205631439856L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8088038622223796931L, 4922293063110922606L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4661253081895284538L, 597302310733902490L, 2703271471381326541L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2862783253704617449L, -4828859749568615272L, -6453073624556582644L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7857832228842261582L, 7634783024913440321L, -4294656392737112657L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7836590395143941939L, 6920481857350128485L, -9146346316215019220L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5491051759481842695L, -666686939684542880L, -3264056267664179970L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9050124400587962825L, 4950805010563898506L, -4296831984050539747L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8304757967639871996L, 7170680116405132825L, 3842971339211583862L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3750858354383926381L, 7516402295304279099L, 7829886847685784962L }).toString())
    };

    /**
     * Sixteen entries, one more than names. Each joins the same looked-up prefix with a suffix
     * that is decoded but not passed through XmlLookupTable, so only the prefix depends on the
     * lookup table. The prefix key is identical in every entry, so the same lookup runs sixteen
     * times.
     */
    public static final String[] prefixedNames = {
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 406168935927666001L, 247772386229983615L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 1857727665052166051L, -4502553219802331145L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 736443287317318110L, -2612038063144954370L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 8206528526746727235L, -5649889037268132106L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 7253396389471089563L, -173373311903369183L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 3863433790357870249L, -551125923176442252L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { -4784894904954461026L, -2283663269865965956L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { -865480175202941565L, 3716023525000483457L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 8552531690747820885L, 6837472751542082609L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { -2869217836341568297L, 6229076002274904406L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 6747390852494882231L, 2383724410483066042L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { -637930735950813530L, 2621041917680728897L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 2639689214356423857L, 2954409283955839096L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 6685903744464417068L, -3622144550920073847L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 6387903712270005467L, -692456524287619978L }).toString(),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8254362680667889L, -5582908399357590957L }).toString()) + new LongStringDecoder(new long[] { 8375990584691490877L, -6103440568714074817L }).toString()
    };

    /**
     * Eight entries that never decrease, from 176 to 255; they share their length with offsets and
     * titles, so limits[i], offsets[i] and titles[i] belong to the same slot.
     */
    public static final int[] limits = {
        176, 176, 192, 208, 224, 255, 255, 255
    };

    /**
     * Eight entries in step with limits and titles, but not ordered; three of them hold 255, the
     * same value that closes limits.
     */
    public static final int[] offsets = {
        7,   10,  255, 255, 255, 88,  81,  89
    };

    /**
     * Eight looked-up strings, one for each index of limits and offsets, resolved at class
     * initialization in the same way as labels.
     */
    public static final String[] titles = {
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4870303927132467989L, -6507913706620025021L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2041756839543267743L, -7876100958633028548L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4190548385669250954L, -5558790900884419466L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7102913384278947336L, -5558231114820107439L, 275720445571630611L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -229828021989215742L, -137190936096473876L, -5026446642270958217L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1398446831474443905L, 1219067057018525442L, 3384993677496286973L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7658117672609205874L, 7497446391887991295L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3160177020462385290L, -5007194750895952799L, 7861869434740414966L }).toString())
    };

    /**
     * Sparse table: entries 0 to 34 are empty strings, indexes 35 through 81 hold looked-up text,
     * and everything after index 81 is empty again, so any in-range index outside 35 to 81 yields
     * an empty string. For indexes 36, 49 and 51, and again for 57 and 59, the lookup key is two
     * decoded pieces joined before the lookup, and each of the two groups shares the same second
     * piece.
     */
    public static final String[] descriptions = {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3904135387455586320L, 6804134048858436023L, 2342423893096688957L, 5401192787274483525L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 151766717774599904L, 6840299623388218097L, 7134800175474277955L }).toString() + new LongStringDecoder(new long[] { 4621054244089196122L, 2808030264954373954L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -687560576297272793L, 7024264249338539319L, -1844690243176009811L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3391319120011664665L, -9001635766362197291L, 4461426512748469802L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5119766010739688555L, -5884395785660289322L, -3418559452647152746L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3082840582354452651L, -4832566305200605406L, 5632704034003198708L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6747136100936819457L, 6281802669529684229L, 448131382921155327L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5940973325041951121L, -556337106832824320L, -2929767543636414405L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5301778578020948411L, -6380702137726626589L, -420068132077136230L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8468222555676082753L, 9191799557254568188L, -1511551567024695311L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -147786826392426535L, 5433366534815550406L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7669378436334661152L, -5142958806229360855L, 426961608391102698L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8959134708639015804L, 5786175494501953750L, -2446657217408999708L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8282386841092715031L, 8225202100524807397L, -8909816391325287647L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4266314668132490683L, -197713608101103381L, -1271649753257872303L }).toString() + new LongStringDecoder(new long[] { 4621054244089196122L, 2808030264954373954L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4408309980827544993L, 3221640408581567204L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2560403103229976029L, -4429331358943385796L, -3916676240411274265L }).toString() + new LongStringDecoder(new long[] { 4621054244089196122L, 2808030264954373954L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7539575459822355725L, 5822365824821958160L, -3197712385920834964L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4568939620518081929L, -7075683101367776555L, 7105203097176097580L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5903772999946268095L, 1810132420757611708L, 1066296948094468088L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1934269086663332303L, 9116873215893548415L, 708240400145695793L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5174668057601920655L, 7693450733628056972L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3720606292171408717L, 6962473396858898079L, -5421798250637993068L }).toString() + new LongStringDecoder(new long[] { -7891056798706021704L, -1954986710236086397L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5747552723775834352L, 595415710113919311L, 7502672224210068251L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8838592043814308713L, 3918641870129536801L, -8191030666735134399L }).toString() + new LongStringDecoder(new long[] { -7891056798706021704L, -1954986710236086397L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2209161346082844239L, 7845974594702919738L, 353932711610423179L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1325188813742280703L, 6486282516739663760L, -8623306826519893094L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3605706078529822238L, -5562552493608697899L, 4124876309558416806L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5563953591774198913L, 3551027468249001838L, 1118342956557979945L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4480113336521503136L, 8091719907708866441L, 1971849811808254544L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 787402733191340649L, -6727392724535971185L, -6371110958509661538L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1862589374946641443L, -1501613840322804065L, 3889842877504049201L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2839104939936165187L, -2995509481376762080L, 1722278026663560686L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5668660657733510102L, -7482723702898545781L, 5144537777601354591L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4020303809166839182L, 5825704800758460707L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2719097983970941549L, 7742206398838461392L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7477648447575182835L, -800889967432551217L, 897401707809066130L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5431061985322689837L, -6348109255303602563L, 3984353411536684804L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -670780987211939793L, -5165922330791156012L, -2026018873076825594L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1090982807293195128L, 4283367986088377373L, 2907142392932717998L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1746140279027704933L, -2701943813061136461L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -595525229947599837L, -889822303263138745L, -3833939671644982558L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3838246063217717360L, -4433615630170528496L, -8575558526105967175L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 490714864001814430L, -7661412433744095361L, 6414263709508779345L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5011179807509420310L, 6896767665816447026L, -6927178905818553909L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6256724414414540540L, -1001332579355901504L, -7273998948277150871L }).toString()),
        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 490148060970734237L, -7713948801758363066L, 3142059026152872843L }).toString()), "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
}
