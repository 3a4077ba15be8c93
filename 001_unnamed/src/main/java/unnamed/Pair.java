package unnamed;

import java.io.IOException;

// Pair class
// vertex data.
public final class Pair
 {
  int opcode = 0;
   int argument = 0;
    
// Pair methods:
 // read pair into memory, returns true on success
 public final boolean read( BinaryReader file )
  {
  try {
   // read opcode
   opcode = file.readWord();
   // read argument
   argument = file.readSize();
  } // end try
  // catch i/o errors
  catch ( IOException chunky ) {
   ErrorLog.logMessage( new LongStringDecoder( new long[] {
    8774396540909290004L, 3287035600291128314L, -4677865589774749134L,
    5220257932561010424L, -7373439565612436314L, -318528337357759503L,
    -4459880532932180682L } ).toString() + chunky );
   return ( false );  }
  return( true );
  }  // end read method  
} // END Pair class
