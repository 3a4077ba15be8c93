package unnamed;

import java.io.IOException;

// Glyph class
// Encodes a glyph
public final class Glyph
 {
  private String text = "";
   int firstVertex = 0;
    /**
     * Stays -1 until load links the glyph to a header; play skips unlinked glyphs.
     */
    int tableIndex = -1;
    
// Glyph methods:
 // read glyph into memory, returns true on success
 public final boolean read( BinaryReader file )
  {
   try {
    // read text
    text = file.readString( 20 );
    // substring to before '\0' character:
    if ( text.indexOf( 0 ) >= 0 )
     text = text.substring( 0, text.indexOf( 0 ) );
    // read vertex offset
    firstVertex = file.readWord();
   } // end try
   // catch i/o errors
   catch ( IOException chunky ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     5948699300312784898L, 1431475036686936312L, 6833028823268361977L,
     3371487385192816457L, -909227709355629950L,
     7162214923960687555L } ).toString() + chunky );
    return ( false );  }
   return( true );
  }  // end read method  
} // END Glyph class
