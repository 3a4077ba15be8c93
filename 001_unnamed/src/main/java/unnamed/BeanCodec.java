package unnamed;

import java.beans.ExceptionListener;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes beans as java.beans XML text and decodes them again. Types without a no-argument
 * constructor are written through the persistence delegates registered here. Decoding runs what
 * the XML says, so only text whose origin is known (such as a verified signed payload) is decoded.
 */
public final class BeanCodec
{
    /**
     * Read and written only inside the synchronized methods, so a registration cannot interleave
     * with an encode that is copying the map.
     */
    private static final Map<Class<?>, PersistenceDelegate> delegates = new HashMap<>();

    private BeanCodec()
    {
    }

    /**
     * Registers the delegate that every later encode uses for the given type.
     */
    public static synchronized void registerPersistenceDelegate(Class<?> type, PersistenceDelegate delegate)
    {
        delegates.put(type, delegate);
    }

    /**
     * Encodes the object as XML text.
     */
    public static synchronized String encode(Object object)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Failure failure = new Failure();
        // Writes UTF-8 with an XML declaration and no indentation; decode reads the bytes back as
        // UTF-8, so both sides must keep the same charset.
        XMLEncoder encoder = new XMLEncoder(out, StandardCharsets.UTF_8.name(), true, 0);
        // Set before any writing, so every failure reaches the listener instead of only being
        // printed.
        encoder.setExceptionListener(failure);
        // Each encode builds a fresh encoder, so the registered delegates are applied to it every
        // time.
        for (Map.Entry<Class<?>, PersistenceDelegate> entry : delegates.entrySet())
        {
            encoder.setPersistenceDelegate(entry.getKey(), entry.getValue());
        }
        encoder.writeObject(object);
        // Output is written out on close, and failures during that writing also reach the
        // listener, so rethrow must come after close.
        encoder.close();
        failure.rethrow();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Decodes the object held in the XML text. Malformed text or a failing statement throws
     * IllegalArgumentException.
     */
    public static Object decode(String text)
    {
        Failure failure = new Failure();
        Object object;
        // The owner argument is null; the listener keeps the first failure of any statement.
        try (XMLDecoder decoder = new XMLDecoder(
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), null, failure))
        {
            // Only the first object of the text is returned.
            object = decoder.readObject();
        }
        catch (ArrayIndexOutOfBoundsException empty)
        {
            // readObject signals a text that holds no object this way.
            throw new IllegalArgumentException(empty);
        }
        // Runs after the decoder is closed, so failures reported up to then are seen too.
        failure.rethrow();
        return object;
    }

    /**
     * Keeps the first exception the encoder or decoder reports, which they otherwise only print.
     */
    private static final class Failure implements ExceptionListener
    {
        private Exception first;

        @Override
        public void exceptionThrown(Exception e)
        {
            if (first == null)
            {
                first = e;
            }
        }

        void rethrow()
        {
            if (first != null)
            {
                throw new IllegalArgumentException(first);
            }
        }
    }
}
