package unnamed;

import java.io.IOException;

// VertexRef class
// reference to vertex glyph
public final class VertexRef
 {
  int vertexStart = 0;
    
 // VertexRef methods:
 // read ref into memory, returns true on success
 public final boolean read( BinaryReader file )
  {
  try {
   // read index start
   vertexStart = file.readWord();
   // skip second value
   file.readWord();
  } // end try
  // catch i/o errors
  catch ( IOException chunky ) {
   ErrorLog.logMessage( new LongStringDecoder( new long[] {
    -2431534321207412295L, -3430663901532001518L, -4952936834084330246L,
    2533087111376635317L, 8132466636175846683L,
    -931057794604455478L } ).toString() + chunky );
   return ( false );  }
  return( true );
  }  // end read method  
} // END VertexRef class
