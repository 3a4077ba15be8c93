package unnamed;

import java.io.IOException;

// Padding class
// Skips a padding record of five values
public final class Padding
 {
 public final boolean read( BinaryReader file )
  {
   try {
    // The record is five words read only to move the file pointer past it.
    file.readWord();
     file.readWord();
      file.readWord();
       file.readWord();
        file.readWord();  }
   catch ( IOException exception ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     -5464561957554430513L, 4305413145421025733L, -7696007991700897479L,
     5853735661712612361L, -6223270805687122078L, 5947243769248931996L,
     -593219617143509475L } ).toString() + exception );
    return ( false );  }
    return( true );
  }  // end read method
}
// END Padding class
