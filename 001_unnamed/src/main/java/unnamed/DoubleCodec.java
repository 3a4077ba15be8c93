/*
 * Writes and reads a single double version marker through the stream interfaces, and keeps the
 * value read in a static field that later loaders consult. Both methods log an IOException and
 * return false instead of throwing it.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Static state shared by every caller. writeVersion always writes the constant 7.11, while
 * readVersion overwrites fileVersion with whatever value was stored.
 */
public final class DoubleCodec
{
  public static double fileVersion = 7.11;
  public static boolean mirrored = false;
  public static boolean loaded = false;
  public static boolean dirty = false;
  
  
  public static boolean writeVersion(WriteInterface output)
  {
    try
    {
      output.writeDouble(7.11);
      return true;
    }
    catch(IOException e)
    {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-3568194359194613440L, -6919159864046588977L, 7539603011801202979L, 4141135198458774906L, 7512514545899770113L}).toString() + e);
      
      return false;
    }
  }
  

  public static boolean readVersion(ReadInterface input)
  {
    try
    {
      // Later reads branch on this value: RulerPanel.loadFrom, for example, expects a boolean
      // instead of a scale byte when it is below 3.0.
      fileVersion = input.readDouble();
      
      return true;
    }
    catch(IOException e)
    {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-6481800610580377039L, 7630655901933264276L, -7669102321829918110L, -1925805255210880308L, -3603404656374778349L}).toString() + e);
      
      return false;
    }
  }
}
