package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The language a user picks in Preferences > Languages (a code XmlLookupTable.loadFromDirectory
 * lists) is the one the next start finds (XmlLookupTable.findFileContaining), here with the
 * program folder's own table.
 */
class LanguageTableTest
{
    @Test
    void chosenLanguageIsFoundAtTheNextStart()
    {
        // The first listed code stands in for the user's choice, so loadFromDirectory must list at
        // least one code.
        ErrorLog.label = new File("src/main/program").getAbsolutePath() + File.separator;
        assertTrue(XmlLookupTable.loadFromDirectory());
        assertTrue(XmlLookupTable.findFileContaining((String) XmlLookupTable.codes.get(0)));
    }
}
