/*
 * Keeps one lookup table in static state. findFileContaining scans XML files in a directory under
 * ErrorLog.label and passes the first file whose tagged code matches to parseAndSort, which fills
 * the parallel keys, values and markers vectors and sorts them by key. lookupValue and
 * lookupMarker binary-search that sorted key list, so they depend on parseAndSort having run.
 * loadFromDirectory separately fills the public codes and descriptions lists, one pair per file.
 * All methods and fields are static; getInstance only hands out a lazily created object that holds
 * no table state.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 * Loads key/value pairs from XML files and looks up the value associated with a
 * given key.  getInstance() returns the shared XmlLookupTable.
 */
public class XmlLookupTable {
    /**
     * keys, values and markers are parallel: index i in each belongs to one entry, and every add
     * or swap touches all three; they stay null until parseAndSort first runs.
     */
    private static Vector keys;
    private static Vector values;
    private static Vector markers;     // optional single-character marker for each entry
    
    /**
     * Filled by loadFromDirectory in File.list order and paired index by index with descriptions.
     */
    public static Vector codes;
    public static Vector descriptions;
    /**
     * Index of the last loaded file within findFileContaining's own directory listing; it is left
     * unchanged when no file matches.
     */
    public static int selectedIndex;
    
    private static XmlLookupTable instance = null;
    
    /*
     * Creates a document builder factory that does not resolve external entities or DTDs.
     */
    private static DocumentBuilderFactory newBuilderFactory() throws ParserConfigurationException {
        // A new factory is made per parse; setFeature throws ParserConfigurationException when the
        // parser does not recognize a feature, and callers catch it together with their other
        // parse errors.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builderFactory;
    }
    
    /*
     * Get codes and descriptions of XML lookup tables from the files in the table subdirectory.
     */
    public static boolean loadFromDirectory() {
        int i;
        
        String[] list;
        DocumentBuilderFactory builderFactory;
        DocumentBuilder parser;
        Document parsedFile;
        NodeList codeList;
        NodeList descriptionList;
        
        // Reset before any check, so after a false return the lists hold only the files read
        // before the failure, or none.
        codes = new Vector(0);
        descriptions = new Vector(0);
        
        File directory = new File(ErrorLog.label + new LongStringDecoder(new long[] { -8127547001274106974L, 4413050301953446439L, 3246854014289957370L }).toString());
        // File.list returns null when the path is not a readable directory; both that and an empty
        // listing are logged and give false.
        if ((list = directory.list(new FileSuffixFilter())) == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -500639030162301092L, -1385812450394343644L, -8870742871629089270L, 4340553551682419128L }).toString());
            return false;
        }
        
        if (list.length == 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -500639030162301092L, -1385812450394343644L, -8870742871629089270L, 4340553551682419128L }).toString());
            return false;
        }

        try {
            for (i = 0; i < list.length; i++) {
                builderFactory = newBuilderFactory();
                parser = builderFactory.newDocumentBuilder();
                parsedFile = parser.parse(ErrorLog.label + new LongStringDecoder(new long[] { 4653478350508692750L, 4571514780590100281L, 574299604219782299L }).toString() + list[i]);
                codeList = parsedFile.getElementsByTagName(new LongStringDecoder(new long[] { 8761357805137284757L, -1323571151660054910L }).toString());
                descriptionList = parsedFile.getElementsByTagName(new LongStringDecoder(new long[] { -3710828149031012665L, 8557443246313507251L }).toString());
                // Only the first element of each tag is used; if a tag is absent, item(0) is null,
                // and the NullPointerException is not among the caught exceptions.
                codes.add(codeList.item(0).getTextContent());
                descriptions.add(descriptionList.item(0).getTextContent());
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 5524725092478606652L, -6428191692589107289L, 1871307473021437812L, 255727996708004192L, 4651668176691688366L }).toString() + e);
            return false;
        }
        
        return true;
    }

    /*
     * Gets all the entries from an XML file into the key, value and marker
     * vectors, then sorts them by key.  Bubble sort.
     */
    private static void parseAndSort(String filename) {
        int i;
        
        DocumentBuilderFactory builderFactory;
        DocumentBuilder parser;
        Document parsedFile;
        NodeList codeList;
        NodeList descriptionList;
        NodeList keyList;
        NodeList valueList;
        
        // Reset first, so each call replaces the previous table instead of adding to it.
        keys = new Vector(0);
        values = new Vector(0);
        markers = new Vector(0);

        try {
            builderFactory = newBuilderFactory();
            parser = builderFactory.newDocumentBuilder();
            parsedFile = parser.parse(filename);
            codeList = parsedFile.getElementsByTagName(new LongStringDecoder(new long[] { -292529743226487822L, 7179872897823465934L }).toString());
            // Entries come from two sections: those in the first get a marker of one space, and
            // those in the second take their marker text from the file.
            keyList = ((Element) codeList.item(0)).getElementsByTagName(new LongStringDecoder(new long[] { 1376719384512847818L, 3806795003338672375L }).toString());
            
            for (i = 0; i < keyList.getLength(); i++) {
                keys.add(((Element) keyList.item(i)).getElementsByTagName(new LongStringDecoder(new long[] { -5059690251960372635L, 2146620504917682583L }).toString()).item(0).getTextContent());
                values.add(((Element) keyList.item(i)).getElementsByTagName(new LongStringDecoder(new long[] { 3782555430027502527L, -1593525202199043678L, 5157574998281526476L }).toString()).item(0).getTextContent());
                markers.add(" ");
            }
            
            descriptionList = parsedFile.getElementsByTagName(new LongStringDecoder(new long[] { 821088221907655046L, 8408803491127519615L }).toString());
            valueList = ((Element) descriptionList.item(0)).getElementsByTagName(new LongStringDecoder(new long[] { -599397844326097208L, 6122879616807058464L }).toString());
            
            for (i = 0; i < valueList.getLength(); i++) {
                keys.add(((Element) valueList.item(i)).getElementsByTagName(new LongStringDecoder(new long[] { 9112113960539461515L, 8815815458524480712L }).toString()).item(0).getTextContent());
                values.add(((Element) valueList.item(i)).getElementsByTagName(new LongStringDecoder(new long[] { 4754954839789254850L, -7548230232769177447L, 1353764541314281458L }).toString()).item(0).getTextContent());
                markers.add(((Element) valueList.item(i)).getElementsByTagName(new LongStringDecoder(new long[] { 6511506392259642795L, -8667083223596585623L, -839110753378843053L }).toString()).item(0).getTextContent());
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // A parse failure is logged but not rethrown; the sort below still runs on whatever
            // entries were added before the failure, possibly none.
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 6331927847380303405L, -6220163055459168708L, -8675956472864296535L, 8712643728066512883L, 332296509811602604L, 3726079321767023885L }).toString() + e);
        }
        
        // sort the data
        boolean isSorted = false;
        
        // Passes repeat until one makes no swap; each pass carries the largest remaining key to
        // the end, so n keys need at most n passes.
        while (isSorted == false) {
            isSorted = true;
            
            for (i = 0; i < keys.size() - 1; i++) {
                // String.compareTo orders by UTF-16 code unit and is case-sensitive, so every
                // upper-case ASCII letter sorts before any lower-case one; equal keys are never
                // swapped, so duplicates keep their file order.
                if (((String) keys.get(i)).compareTo((String) keys.get(i + 1)) > 0) {
                    // Swap by insert and remove: keys [b, a] with i = 0 become [a, b, a] after the
                    // insert and [a, b] after removing index 2; values and markers get the same
                    // two steps.
                    keys.insertElementAt((String) keys.get(i + 1), i);      // swap elements i and i + 1
                    values.insertElementAt((String) values.get(i + 1), i);
                    markers.insertElementAt((String) markers.get(i + 1), i);
                    keys.removeElementAt(i + 2);
                    values.removeElementAt(i + 2);
                    markers.removeElementAt(i + 2);
                    isSorted = false;
                }
            }
        }
    }


    /*
     * Use a binary search to get the value associated with a specified key in
     * the loaded table.  A null key gives an empty string; a key that is not
     * found is returned as it is.
     */
    public static String lookupValue(String key) {
        int lo;
        int mid;
        int hi;
        
        if (key == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 123884266950348513L, -4221150868637880336L, -7907003328256452724L, 2907369030446871098L, -6792545615664747734L }).toString());
            return "";
        }
        
        if (keys == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 3619923394447593180L, -9105480208532360528L, 6746137547144488749L, -4741171924021504975L, -3754348676506843019L, 7608720801682382305L }).toString());
            return key;
        }
        
        if (keys.size() <= 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -6344177535206485155L, -385357197579192034L, 2352740768629117422L, 2923120479236906008L, -2371215043955054130L }).toString());
            return key;
        }
        
        // Loop invariant: keys[lo] <= key < keys[hi], with lo = -1 and hi = size as sentinels; it
        // ends with lo on the last key not greater than key. With keys [a, c, e] and key c, mid 1
        // sets lo to 1 and mid 2 sets hi to 2, so lo = 1.
        lo = -1;
        hi = keys.size();   // start at one too many (must end on a value less than or equal to key)
        
        while (hi - lo > 1) {
            mid = (hi + lo) >> 1;

            if (key.compareTo((String) keys.get(mid)) >= 0) {
                lo = mid;
            } else {
               hi = mid; 
            }
        }
        
        // Exact matches on the first or last key return at once; with duplicates at the start this
        // takes the first copy, while the search lands on the last copy of a run.
        if (key.equals(keys.get(0)) == true) {
            return (String) values.get(0);
        }

        if (key.equals(keys.get(keys.size() - 1)) == true) {
            return (String) values.get(keys.size() - 1);
        }
        
        // lo is -1 when key sorts before every key, e.g. key a with keys [b, c]; such a key is
        // logged and returned.
        if ((lo < 0) || (lo >= keys.size())) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 8017662887275425249L, 6894861307082611540L, 6198264333968490159L, 7213485502631835632L, 5613322141130771729L, 5507105832665199093L }).toString() + key);
            return key;           
        }

        // key not in the table: log it and return the key itself
        if (key.equals(keys.get(lo)) == false) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 8017662887275425249L, 6894861307082611540L, 6198264333968490159L, 7213485502631835632L, 5613322141130771729L, 5507105832665199093L }).toString() + key);
            return key;
        }
        
        return (String) values.get(lo);
    }

    /**
     * Same search and edge handling as lookupValue, but it yields the first character of the
     * entry's marker; a null key, missing table, unknown key or empty marker all give a space, and
     * a longer marker yields only its first character.
     */
    public static char lookupMarker(String key) {
        int lo;
        int mid;
        int hi;
        
        if (key == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 3469339321554436698L, -1898145678743237840L, 544801174869197176L, 3864583327849572177L, -8249415540351313236L, 8566975061855105398L }).toString());
            return ' ';
        }
        
        if (keys == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -5067463565187837479L, 5617773130858305131L, 1266188994281367738L, -1651980713508912019L, 4188764394016014332L, 1961612934422297487L, -5566721504057017282L }).toString());
            return ' ';
        }
        
        if (keys.size() <= 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -5247392355297186224L, -4242685057148093190L, 8122571729082204753L, -1152350399867300119L, 5694774474798642541L, -7932353817763735330L }).toString());
            return ' ';
        }
        
        lo = -1;
        hi = keys.size();   // start at one too many (must end on a value less than or equal to key)
        
        while (hi - lo > 1) {
            mid = (hi + lo) >> 1;

            if (key.compareTo((String) keys.get(mid)) >= 0) {
                lo = mid;
            } else {
               hi = mid; 
            }
        }
        
        if (key.equals(keys.get(0)) == true) {
            if (((String) markers.get(0)).length() > 0) {
                return ((String) markers.get(0)).charAt(0);
            }
            return ' ';
        }
        
        if (key.equals(keys.get(keys.size() - 1)) == true) {
            if (((String) markers.get(keys.size() - 1)).length() > 0) {
                return ((String) markers.get(keys.size() - 1)).charAt(0);
            }
            return ' ';
        }

        if ((lo < 0) || (lo >= keys.size())) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 4276355623666742884L, -5566182748978030129L, 5772320676667227469L, -7528159736080113832L, 6521230379455862472L, -7364526416179944931L, 3579604389965009075L }).toString() + key);
            return ' ';           
        }

        if (key.equals(keys.get(lo)) == false) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 4276355623666742884L, -5566182748978030129L, 5772320676667227469L, -7528159736080113832L, 6521230379455862472L, -7364526416179944931L, 3579604389965009075L }).toString() + key);
            return ' ';
        }
        
        if (((String) markers.get(lo)).length() > 0) {
            return ((String) markers.get(lo)).charAt(0);
        }
        
        return ' ';
    }

    /**
     * Parses each listed file in turn and compares code, with String.equals, to the text of the
     * first element of one tag; the first match is parsed again by parseAndSort to become the
     * active table. Listing errors, parse errors and no match all return false and leave keys,
     * values, markers and selectedIndex as they were.
     */
    public static boolean findFileContaining(String code) {
        int i;
        
        DocumentBuilderFactory builderFactory;
        DocumentBuilder parser;
        Document parsedFile;
        NodeList nodeList;
        Node outputNode;

        try {
            // list the table files
            File directory = new File(ErrorLog.label + new LongStringDecoder(new long[] { -4068975759182187121L, 1192856276689878448L, -5260372116644475145L }).toString());
            String[] list = directory.list(new FileExtensionFilter());

            if (list == null) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] { -4857555683638989180L, 4829920776149632751L, 6031249100502424869L, 600092721676856109L }).toString());
                return false;
            }

            if (list.length == 0) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] { -4857555683638989180L, 4829920776149632751L, 6031249100502424869L, 600092721676856109L }).toString());
                return false;
            }

            // search each file for the code
            for (i = 0; i < list.length; i++) {
                builderFactory = newBuilderFactory();
                parser = builderFactory.newDocumentBuilder();
                parsedFile = parser.parse(ErrorLog.label + new LongStringDecoder(new long[] { -4047281283290910259L, 8682806202738223265L, 382878832479685254L }).toString()+ list[i]);
                nodeList = parsedFile.getElementsByTagName(new LongStringDecoder(new long[] { 5157906969846572408L, 7255191894694024790L }).toString());
                outputNode = nodeList.item(0);

                if (code.equals(outputNode.getTextContent()) == true) {
                    // load the table associated with this code
                    parseAndSort(ErrorLog.label + new LongStringDecoder(new long[] { -4047281283290910259L, 8682806202738223265L, 382878832479685254L }).toString() + list[i]);
                    // i indexes this method's listing, and File.list guarantees no particular
                    // order.
                    selectedIndex = i;
                    return true;
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 823051515566663588L, -1917723683423106035L, -345913463377524462L, 217067918877805494L, 3653686565894407493L, 891273828625052017L, -5261585114729866823L }).toString() + e);
            return false;
        }
        
        return false;
    }
    
    /**
     * Creates the object on the first call and returns the same one afterwards; the table itself
     * lives in static fields, not in the object.
     */
    public static XmlLookupTable getInstance() {
        if (instance == null) {
            instance = new XmlLookupTable();
        }
        
        return instance;
    }
    
    /**
     * Protected, so only subclasses and this package can construct it directly.
     */
    protected XmlLookupTable() {
    }
    
    /*
     * Throws KeyStrengthException unless the key has at least 6 characters,
     * including a letter and a digit.
     */
    public static void checkKeyStrength(String key) {
        int i;
        
        if (key == null) {          // a null key is treated like an empty key
            // KeyStrengthException is thrown from a method with no throws clause, so it is an
            // unchecked exception.
            throw new KeyStrengthException();
        }
        
        // Examples: abc123 passes; abcdef fails for lack of a digit; ab12 fails on length. Length
        // counts UTF-16 code units.
        int len = key.length();
        if (len < 6) {              // key must be at least 6 characters long
            throw new KeyStrengthException();
        }
        
        boolean isLetterContained = false;
        boolean isDigitContained = false;
        char c;

        for (i = 0; i < len; i++) {
            // Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII;
            // other characters, such as punctuation, count only toward the length.
            if (Character.isLetter(c = key.charAt(i)) == true) {
                isLetterContained = true;
            } else if (Character.isDigit(c) == true) {
                isDigitContained = true;
            }
        }
        
        if ((isLetterContained == false) || (isDigitContained == false)) {
            throw new KeyStrengthException();
        }
    }
}
