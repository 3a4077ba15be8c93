/*
 * Builds a fixed popup menu whose item labels come from XmlLookupTable.lookupValue applied to
 * strings decoded by LongStringDecoder, so the shown text depends on that table rather than on
 * this code. The five field-initialized items are added first. The constructor then adds a
 * separator, six items whose labels share one looked-up prefix, a second separator and seven more
 * items. Keyboard mnemonics are attached last, inside a branch gated by a system property, and
 * only to items whose looked-up mnemonic character passes a letter test. The menu keeps no state
 * beyond its item and separator fields.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * A popup menu with three groups of items divided by separators.
 */
public final class ContextMenu extends JPopupMenu
{
   /**
    * Field initializers run after the JPopupMenu constructor and before the constructor body, so
    * this item and the four below are in the menu before topSeparator is added.
    * JPopupMenu.add(String) creates the JMenuItem, appends it and returns it, which is what these
    * fields hold.
    */
   public JMenuItem newItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4528885201627770687L,
      -1119535745700852672L}).toString()));
   public JMenuItem openItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1826631446866923279L,
      2950186769289150468L}).toString()));
   public JMenuItem closeItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6485638076554815837L,
      8570709843132744951L}).toString()));
   public JMenuItem saveItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7261980438085612363L,
      7507526326772762371L}).toString()));
   public JMenuItem saveAsItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4748857030948484987L,
      852924970785504790L, 8970081507992454250L}).toString()));
   /**
    * Created here but only inserted in the constructor, after the five items above, so it divides
    * the first group from the affix group.
    */
   JSeparator topSeparator = new JSeparator();
   /**
    * The six affix items are assigned in the constructor and are the only items that never receive
    * a mnemonic below.
    */
   public JMenuItem firstAffixItem;
   public JMenuItem secondAffixItem;
   public JMenuItem thirdAffixItem;
   public JMenuItem fourthAffixItem;
   public JMenuItem fifthAffixItem;
   public JMenuItem sixthAffixItem;
   /**
    * It has no initializer, unlike topSeparator, so it stays null until the constructor reaches
    * the step that creates it.
    */
   JSeparator bottomSeparator;
   /**
    * The seven action items form the last group, after bottomSeparator. Each gets a mnemonic only
    * under the conditions tested at the end of the constructor.
    */
   public JMenuItem firstActionItem;
   public JMenuItem secondActionItem;
   public JMenuItem thirdActionItem;
   public JMenuItem fourthActionItem;
   public JMenuItem fifthActionItem;
   public JMenuItem sixthActionItem;
   public JMenuItem seventhActionItem;
   
   public ContextMenu()
   {
      // By the time the body runs, the field initializers have already added the five items above,
      // so everything added here follows them.
      super();
      // bottomSeparator gets the same Theme.white background later, which keeps the two dividers
      // alike.
      topSeparator.setBackground(Theme.white);
      this.add(topSeparator);
      // Each affix label joins three parts: the value looked up for one shared decoded string, a
      // space, and the value looked up for a string specific to the item. The shared part is
      // decoded and looked up again for each of the six items.
      firstAffixItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(
         new long[] {-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) +
         " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8752133730864812512L, 7995592739911606236L}).toString()));
      secondAffixItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(
         new long[] {-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) +
         " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3385973249479540768L, 8110013954847051867L
         ,-8644792505697222789L}).toString()));
      thirdAffixItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(
         new long[] {-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) +
         " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7004172447460323105L, 7607566549627807799L
         ,-1585595615300264689L}).toString()));
      fourthAffixItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(
         new long[] {-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) +
         " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1696334111020984825L, 5525859891377008099L
         ,8276511857389836873L}).toString()));
      fifthAffixItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(
         new long[] {-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) +
         " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5447750376152144426L, -9092027092425378899L
         ,-4852826239738518484L}).toString()));
      sixthAffixItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(
         new long[] {-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) +
         " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7565627366183420055L, -561504091490570284L
         ,7635273336508887382L}).toString()));
      // Adding it only after all six affix items places it between the affix group and the action
      // group.
      bottomSeparator = new JSeparator();
      bottomSeparator.setBackground(Theme.white);
      this.add(bottomSeparator);
      // Each action label is a single lookup. The array decoded for fourthActionItem is also the
      // one tested and applied for its mnemonic below, where it goes to lookupMarker instead of
      // lookupValue.
      firstActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6792604294822879760L,
         4880745913572183314L, -7024134096859701402L, -2410560631479389474L}).toString()));
      secondActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2358748786572534120L,
         -639596176950863150L, -941972015107637104L, -7434426263106332272L}).toString()));
      thirdActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6227896961785082141L,
         -3688637362206507971L, -6534907501677319976L, -1371033501045217328L}).toString()));
      fourthActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7101725603522717788L,
         575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString()));
      fifthActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3113325866655705784L,
         879275126537582826L, 2198540878702964962L, -7023558740154940129L}).toString()));
      sixthActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6735949752273259294L,
       -367123131643109883L, 3082976537518065027L}).toString()));
      seventhActionItem = add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2146601470134888822L,
       -2703596020397501004L, 3187420327366157112L, 2142488955098100186L}).toString()));
      // Mnemonics are set only when the system property does not start with
      // the given prefix and the looked-up character is a letter.
    	String property = System.getProperty(new LongStringDecoder(new long[]{1567338517436872777L,
    	   1910055095527897118L}).toString()).toLowerCase();
    	// System.getProperty returns null for an unset property, so the toLowerCase call above
    	// requires the property to exist. Lowercasing lets the prefix test ignore case only if the
    	// decoded prefix is itself lowercase.
    	if(!property.startsWith(new LongStringDecoder(
    	   new long[]{-5999503947065750272L, 2110215203695336626L}).toString()))
    	{
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     1515865209904084077L, -4715894280317546538L}).toString())))
    	  {
    	    this.newItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{2438386119127301292L, -3279418296691554078L}).toString()));
    	  }
    	  // From here on, each block decodes one array twice: once for the isLetter test and once
    	  // for setMnemonic. The applied character is therefore the one tested, and a non-letter
    	  // leaves the item without a mnemonic.
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     -4130443212266854585L, 7429264579363151768L}).toString())))
    	  {
    	    this.openItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{-4130443212266854585L, 7429264579363151768L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     -5617099442921276086L, 5632336552050449456L}).toString())))
    	  {
    	    this.closeItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{-5617099442921276086L, 5632336552050449456L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     -8865614327040736165L, -3570759924529071526L}).toString())))
    	  {
    	    this.saveItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{-8865614327040736165L, -3570759924529071526L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     2617259237666390582L, -4619557638921705433L, 8758702109539528577L}).toString())))
    	  {
    	    this.saveAsItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{2617259237666390582L, -4619557638921705433L, 8758702109539528577L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
   	     -610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L}).toString())))
    	  {
    	    // For the action group, the arrays tested here differ from the arrays their labels
    	    // were built from, except for fourthActionItem. Changing an item's label array
    	    // therefore does not change its mnemonic.
    	    this.firstActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{-610142771729530312L, -8929366611536387679L, 1451107499544828641L,
    	       -8973734666484526071L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     1853197816093599313L, 9205376479823232144L, -6808254076751096881L}).toString())))
    	  {
    	    this.secondActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{1853197816093599313L, 9205376479823232144L, -6808254076751096881L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     2365608914378787234L, -3470485630454944939L, 5258223955869449040L}).toString())))
    	  {
    	    this.thirdActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{2365608914378787234L, -3470485630454944939L, 5258223955869449040L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
     	     7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString())))
     	  {
     	    // Here the array matches the label's array, so editing it changes the input of both
     	    // the label lookup and the mnemonic lookup.
     	    this.fourthActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
     	       new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L,
     	       1352376697909254199L}).toString()));
     	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L}).toString())))
    	  {
    	    this.fifthActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{6369091843505327942L, 3751655836385569835L, 2083487179576812107L,
    	       3153857727731269479L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     -4013517936362402186L, -1130439489721052419L, -4131872109026064359L}).toString())))
    	  {
    	    this.sixthActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{-4013517936362402186L, -1130439489721052419L, -4131872109026064359L}).toString()));
    	  }
    	  if(Character.isLetter(XmlLookupTable.lookupMarker(new LongStringDecoder(new long[]{
    	     3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L}).toString())))
    	  {
    	    // No step compares mnemonics across items, so two items can end up with the same
    	    // character.
    	    this.seventhActionItem.setMnemonic(XmlLookupTable.lookupMarker(new LongStringDecoder(
    	       new long[]{3130633033132304667L, 3164309001498268758L, 7145831019695677326L,
    	       -4127121465569643285L}).toString()));
    	  }
    	}
   }
}
