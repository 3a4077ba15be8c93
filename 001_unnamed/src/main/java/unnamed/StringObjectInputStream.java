/*
 * Extends ObjectInputStream with a ReadInterface readString that accepts only a String or null.
 * While readString runs, isReadingString is set, and the resolveClass and resolveProxyClass
 * overrides then reject any class or proxy descriptor before a class is loaded. A non-string
 * object in that position therefore fails instead of being built. Checked exceptions surface
 * undeclared through sneakyThrow.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class StringObjectInputStream extends ObjectInputStream implements ReadInterface {
    /**
     * True only during a readString call; plain readObject calls resolve classes normally.
     */
    private boolean isReadingString = false;

    public StringObjectInputStream() throws IOException {
    }
    
    public StringObjectInputStream(FileInputStream fileInputStream) throws IOException {
        super(fileInputStream);
    }   

    @Override
    public final String readString() {
        // The previous value is restored in finally, so the flag is right again after an exception
        // or a nested call.
        boolean wasReadingString = isReadingString;
        isReadingString = true;
        try {
            Object value = readObject();
            if ((value != null) && !(value instanceof String)) {
                // InvalidClassException is an IOException, so it reaches the catch below and is
                // rethrown unchanged.
                throw new InvalidClassException(value.getClass().getName(), "expected a string");
            }
            return (String) value;
        } catch (IOException | ClassNotFoundException e) {
            throw sneakyThrow(e);
        } finally {
            isReadingString = wasReadingString;
        }
    }

    // strings are stored without a class descriptor, so no class is resolved while reading one
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (isReadingString == true) {
            throw new InvalidClassException(desc.getName(), "expected a string");
        }
        return super.resolveClass(desc);
    }

    @Override
    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        if (isReadingString == true) {
            throw new InvalidClassException("proxy", "expected a string");
        }
        return super.resolveProxyClass(interfaces);
    }

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
