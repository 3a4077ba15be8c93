/*
 * Holds descriptive text for one settings entry (name, author, version, notes) plus an index and
 * an enabled flag, and reads or writes the text and index through the stream interfaces. write and
 * read use the same field order, so data written by one can be read back by the other. The enabled
 * flag is never part of the stream: read leaves it unchanged and write ignores it. Both methods
 * report failure by returning false after logging the exception.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class SettingsRecord
{
    String name;
    String author;
    String version;
    String notes;
    int index;
    boolean enabled;
    
    /**
     * A negative index is logged and ignored, so the previous value stays in place.
     */
    public final void setIndex(final int index) {
        if (index < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{5116220068601625309L, -2711272483407038929L, 8763255965064523513L, 1276967901989754466L, -8824119021980209397L, -4089519759035925101L, -7552435000441225676L, -9066472019094061485L, -7483053839464772146L}).toString());
            return;
        }
        this.index = index;
    }
    
    public final boolean write(final WriteInterface writeInterface) {
        try {
            // Order is four strings and then the index; read must consume them in exactly this
            // sequence.
            writeInterface.writeString(this.name);
            writeInterface.writeString(this.author);
            writeInterface.writeString(this.version);
            writeInterface.writeString(this.notes);
            writeInterface.writeInt(this.index);
            return true;
        }
        catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-6762675024412672278L, 687139276704045743L, -7439473907945731689L, -1880588673078832999L, 8373672413203814365L, 691211163158939015L}).toString() + ex);
            return false;
        }
    }
    
    public final boolean read(final ReadInterface readInterface) {
        try {
            this.name = readInterface.readString();
            this.author = readInterface.readString();
            this.version = readInterface.readString();
            this.notes = readInterface.readString();
            this.index = readInterface.readInt();
            return true;
        }
        catch (IOException | ClassNotFoundException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-8302659157939470183L, -4650330801709507221L, -3789425098418279968L, -287670648519369133L, -1411220036910438428L, -7769024946448218034L}).toString() + ex);
            return false;
        }
    }
    
    /**
     * Strings start empty rather than null, so write can run on a freshly built record.
     */
    public SettingsRecord() {
        super();
        this.name = "";
        this.author = "";
        this.version = "";
        this.notes = "";
        this.index = 0;
        this.enabled = false;
    }
}
