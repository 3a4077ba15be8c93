package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project file streams MainFrame saves and opens with: what StringObjectOutputStream writes,
 * StringObjectInputStream reads back in the same order; a non-string where a string is expected is
 * refused.
 */
class ProjectStreamTest
{
    @TempDir
    Path folder;

    @Test
    void projectValuesReadBackInWrittenOrder() throws Exception
    {
        File file = folder.resolve("project.bin").toFile();
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeString("track one");
            out.writeInt(48000);
            // A null string reads back as null, not as an empty string.
            out.writeString(null);
            out.writeDouble(1.5);
        }
        // Reads must follow the same order and types as the writes.
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file)))
        {
            assertEquals("track one", in.readString());
            assertEquals(48000, in.readInt());
            assertNull(in.readString());
            assertEquals(1.5, in.readDouble());
        }
    }

    @Test
    void readStringRefusesAnObjectThatIsNoString() throws Exception
    {
        File file = folder.resolve("other.bin").toFile();
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file)))
        {
            // The value is written with writeObject, so readString meets an Integer and throws
            // instead of casting it.
            out.writeObject(Integer.valueOf(7));
        }
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file)))
        {
            assertThrows(InvalidClassException.class, in::readString);
        }
    }
}
