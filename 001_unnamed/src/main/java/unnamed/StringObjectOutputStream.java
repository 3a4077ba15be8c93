/*
 * Extends ObjectOutputStream with a WriteInterface writeString that uses writeObject, which stores
 * a String without a class descriptor so StringObjectInputStream.readString can read it back; an
 * IOException escapes undeclared through sneakyThrow.
 */
package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class StringObjectOutputStream extends ObjectOutputStream implements WriteInterface {
    public StringObjectOutputStream() throws IOException {
    }

    public StringObjectOutputStream(FileOutputStream fileOutputStream) throws IOException {
        super(fileOutputStream);
    }

    @Override
    public final void writeString(String string) {
        try {
            writeObject(string);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
