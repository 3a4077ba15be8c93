package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

// IndexedFile class
// Indexed wavetable file chunk reader and audio source module
public final class IndexedFile extends BaseFile implements AudioSource3
{
// file parameters:
 // data offsets of the two chunks read from the info list
 private long                startTick         = -1L;
 private long                endTick           = -1L;
 public Vector<InstrumentHeader2> headers;
 private Vector<VersionReader>           sections;
 private Vector<UnusedHeaderReader>      entries;
 private Vector<OffsetReader>            opcodes;
 private Vector<Glyph>             glyphs;
 private Vector<VertexRef>             vertices;
 private Vector<Padding>             padding;
 private Vector<Pair>       pairs;
 private Vector<SampleHeader>                 tables;
 
// public methods:
 // constructor
 public IndexedFile( String file, String openType, boolean log ) throws FileNotFoundException
  {
   // The third argument passed up is always false, so the log parameter has no effect here.
   super ( file, openType, false );
   // empty tables
   headers   = new Vector<InstrumentHeader2>( 0 );
   sections   = new Vector<VersionReader>( 0 );
   entries   = new Vector<UnusedHeaderReader>( 0 );
   opcodes   = new Vector<OffsetReader>( 0 );
   glyphs   = new Vector<Glyph>( 0 );
   vertices   = new Vector<VertexRef>( 0 );
   padding   = new Vector<Padding>( 0 );
   pairs   = new Vector<Pair>( 0 );
   tables   = new Vector<SampleHeader>( 0 );
  }
  
 // get methods
 // get headers element, returns null on error
 public final InstrumentHeader2 getHeader( int element )
  {
   // Rejects negative and past-the-end indices; callers must treat null as failure.
   if ( element < 0 || element >= headers.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     -9191349625820562890L, 1281927950096916491L, -2035292901177533013L,
     -6539818878615476199L, -3590547703064147198L, 1526374938589622645L,
     -783048607609181763L, -7271250878811218981L } ).toString() );
    return( null );  }
   return( headers.get( element ) );
  }

 // get sections element, returns null on error
 private VersionReader getSection( int element )
  {
   if ( element < 0 || element >= sections.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     -938802577414317914L, -3889591475800444667L, -4889880746995005919L,
     6751099976784389837L, 8272215111938187846L, 7986308060438184015L,
     -6952345030541154971L } ).toString() );
    return( null );  }
   return( sections.get( element ) );
  }

 // get opcodes element, returns null on error
 private OffsetReader getOpcode( int element )
  {
   if ( element < 0 || element >= opcodes.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     -6010161674586071067L, 670724471096201995L, 7620786405454534151L,
     -2809899907528496149L, -7222818292349049872L, 9191931976824225979L,
     7401865607765487227L, -7740196208587132800L } ).toString() );
    return( null );  }
   return( opcodes.get( element ) );
  }
  
 // get glyphs element, returns null on error
 private Glyph getGlyph( int element )
  {
   if ( element < 0 || element >= glyphs.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     1287485348360806480L, 291428679746948207L, 6370154073592094957L,
     5661604487966565051L, 2528295228809238588L, 4975869153264875163L,
     -3870174625165066137L } ).toString() );
    return ( null );  }
   return( glyphs.get( element ) );
  }
  
 // get vertices element, returns null on error
 private VertexRef getVertex( int element )
  {
   if ( element < 0 || element >= vertices.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     3650599850676500468L, -9155760620867836464L, -399032292356795613L,
     8518581810918107283L, -5642595659391745022L, 6741012897656379639L,
     2113559863731434862L, 8786594749798092833L } ).toString() );
    return( null );  }
   return( vertices.get( element ) );
  }
  
 // get pairs element, returns null on error
 private Pair getPair( int element )
  {
   if ( element < 0 || element >= pairs.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     7905084056560570198L, -3646582530316897789L, 3282732230726753973L,
     3493882151932944189L, 7628815207155016384L, -9099431350566967765L,
     8972673382981239414L, 7393951973513218289L,
     8966105808614680989L } ).toString() );
    return( null );  }
   return( pairs.get( element ) );
  }
  
 // get tables element, returns null on error
 private SampleHeader getTable( int element )
  {
   if ( element < 0 || element >= tables.size() ) {
    ErrorLog.logMessage( new LongStringDecoder( new long[] {
     -9060308162644539545L, -321448599257700443L, -2778508493971570278L,
     -7629764160132637108L, -9079756959077777621L, -3802771289875232755L,
     1268023600672671074L, -6682855509096756252L } ).toString() );
    return( null );  }
   return( tables.get( element ) );
  }

 // read file into memory buffer, returns true on success
 public final boolean load()
  {
// check file type:
   if ( !getChunkId().equals( new LongStringDecoder( new long[] {
       5554500231839148438L, 6004109923105550042L } ).toString() ) ||
    !getChunkType().equals( new LongStringDecoder( new long[] {
     -7219717395417373970L, 512615918518171102L } ).toString() ) )
    return ( false );
   // current position and end of the outer chunk
   long position = 0L;
   // The end of the outer chunk is its data offset plus size; position restarts at zero, so the
   // loop always reads at least one chunk header.
   long size = getChunkOffset() + getChunkSize();
   // for each named chunk
   while ( position < size ) {
    // A null name reads whichever chunk header comes next without checking its id.
    readChunk( null );  // read next chunk header
    if ( getChunkId().equals( new LongStringDecoder( new long[] {
            30282937278802676L, -7042989583312521359L } ).toString() ) ) {
     if ( getChunkType().equals( new LongStringDecoder( new long[] {
      6643385633181206059L, 5376130108038190576L } ).toString() ) ) {
      // Steps into the list before looking for the named start chunk inside it.
      readChunk( null );
      // start offset chunk
      if ( readChunk( new LongStringDecoder( new long[] {
                -1243356229802238402L, 2587493046579691453L } ).toString() ) ) {
       // Only the data offset is kept; the chunk body is skipped, not read.
       startTick = getChunkOffset();
       skipChunk();
       // end offset chunk
       readChunk( null );
       if ( readChunk( new LongStringDecoder( new long[] {
        -1111274637596776512L, -3678730881251554126L } ).toString() ) ) {
        endTick = getChunkOffset();
        skipChunk();
       }
      }
      // failed
      else {
       // A missing start chunk fails the whole load, but a missing end chunk leaves endTick at -1
       // and loading goes on.
       return( false );
      }
     }
     // table list
     else
     if ( getChunkType().equals( new LongStringDecoder( new long[] {
      -2407018172906971554L, -817042330170549361L } ).toString() ) ) {
     // fail on error
     if ( !readSections() ) return( false );
     }
    }
    // advance to next chunk
    position = getChunkOffset() + getChunkSize();
    // Position is taken before skipping, so it marks the end of the chunk just handled.
    skipChunk();
   }
   // end of chunks
   return( true );
  } // end load method
 // read sections into tables, returns true on success
 private boolean readSections()
  {
    // Sections must come in this fixed order because glyph linking below reads headers, sections
    // and opcodes already loaded.
    try {
     // headers
     readChunk( null );
     // Each record loop runs until the file pointer reaches the chunk end; a record that overreads
     // ends the loop past the end without error.
     if ( !readChunk( new LongStringDecoder( new long[] {
      3901376540599649562L, 3573250891845655661L } ).toString() ) )
      return( false );
     // for each table
     while ( getFilePointer() < getChunkEnd() ) {
     // allocate dynamic memory
     InstrumentHeader2 headers = new InstrumentHeader2();
     // The local name shadows the field, so the add below must go through this.headers.
     if ( headers.read( this ) == false ) return( false );
      this.headers.add( headers );  }
     skipChunk();
    // sections
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      2321850045412168961L, 8170674691365069009L } ).toString() ) )
      return( false );
     // for each table
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      VersionReader reader = new VersionReader();
      if ( reader.read( this ) == false ) return( false );
      this.sections.add( reader );  }
     skipChunk();
     // entries
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      -1726110544353564290L, 101533767173650565L } ).toString() ) )
      return( false );
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // read in and chunk
      UnusedHeaderReader reader = new UnusedHeaderReader();
      // Entries are only skipped over, yet each still gets a list slot so later indices stay
      // aligned.
      if ( reader.skipHeader( this ) == false ) return( false );
      entries.add( reader );  }
     skipChunk();
     // opcodes
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      -4585926077162949222L, -4656591319099849106L } ).toString() ) )
      return( false );
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      OffsetReader reader = new OffsetReader();
      if ( reader.read( this ) == false ) return( false );
      opcodes.add( reader );  }
     skipChunk();
    // glyphs
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      -7680964414659441582L, -9154413330939871714L } ).toString() ) )
      return( false );
     // Counts glyphs in file order; opcodes refer to a glyph by this running number.
     int identifier = 0;
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      Glyph reader = new Glyph();
      if ( reader.read( this ) == false ) return( false );
   // Searches the header section ranges for an opcode 0x0029 whose argument is this glyph's
   // number, linking the glyph to the first header that refers to it.
   for ( int glyphIdentifier = 0; glyphIdentifier < headers.size(); glyphIdentifier++ ) {
      // stop once the glyph's header is found
      if ( reader.tableIndex >= 0 ) break;    
     // find header
   InstrumentHeader2 header =
    headers.get( glyphIdentifier );
     // A header's sections run from its own bits up to the next header's bits; the last header
     // runs to the final section, which it excludes.
     int begin = header.bits;
        // get next header index
   int end = sections.size() - 1;
        if ( glyphIdentifier < headers.size() - 1 ) {
   header = headers.get( glyphIdentifier + 1 );
   end = header.bits;  }
      // Out-of-range bounds fail the load instead of throwing later.
      if ( begin < 0 || begin >= sections.size() ) return( false );
   if ( end < 0 || end >= sections.size() ) return( false );
   // for each section
       for ( int section = begin; section < end; section++ ) {
        // stop once the glyph's header is found
  if ( reader.tableIndex >= 0 ) break;
       // get opcodes
  VersionReader section1 = sections.get( section );
       // The section's first opcode index must be valid before the opcode scan.
       if ( section1.version < 0 || section1.version
         >= opcodes.size() ) return( false );
       // for each opcode up to the first table reference
       boolean found = false;
  // Scans from the section's first opcode until it meets any table reference or runs out of
  // opcodes; only the first 0x0029 in each section is checked.
  for ( int opcodeIndex = section1.version;
         !found; ) {
        OffsetReader opcode = opcodes.get( opcodeIndex );
      if (  opcode.position == 0x0029 ) {
       // table reference to this glyph: link it to the header
       if ( opcode.size == identifier ) {
   InstrumentHeader2 header1 =
    headers.get( glyphIdentifier );
   // These locals are read but never used; only tableIndex is set.
   int channels = header1.channels;
           reader.tableIndex = glyphIdentifier;
    header = headers.get( glyphIdentifier );
    int value = header.channels;
         InstrumentHeader2 header2 =
   headers.get( glyphIdentifier );
   int sampleRate = header2.sampleRate;
        }
       // Any table reference ends the scan, whether or not it names this glyph.
       found = true;  }
        // advance to next opcode
        opcodeIndex++;
        // Guards the next get against running off the opcode list.
        if ( opcodeIndex >= opcodes.size() ) found = true;
  } // end for opcodeIndex loop
  } // end for section loop
      } // end for glyphIdentifier
      // Glyphs with no referring header are still kept, with tableIndex -1.
      glyphs.add( reader );
      identifier++;  } // end while file pointer loop
      skipChunk();
    // vertices
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      4921397470997933596L, 6676207307564893453L } ).toString() ) )
      return( false );
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      VertexRef reader = new VertexRef();
      if ( reader.read( this ) == false ) return( false );
      vertices.add( reader );  }
     skipChunk();
     // padding
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      -5326569547892147468L, 1657737894108081415L } ).toString() ) )
      return( false );
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      Padding reader = new Padding();
      if ( reader.read( this ) == false ) return( false );
      padding.add( reader );  }
     skipChunk();
     // pairs
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      -539089990688378481L, 4863595362903350703L } ).toString() ) )
      return( false );
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      Pair reader = new Pair();
      if ( reader.read( this ) == false ) return( false );
      pairs.add( reader );  }
     skipChunk();
     // tables
     readChunk( null );
     if ( !readChunk( new LongStringDecoder( new long[] {
      -1423803312513940245L, 570683854720681014L } ).toString() ) )
      return( false );
     // read headers
     while ( getFilePointer() < getChunkEnd() ) {
      // allocate dynamic memory
      SampleHeader reader = new SampleHeader();
      if ( reader.read( this ) == false ) return( false );
      tables.add( reader );  }
     skipChunk();
    } // end try
    // catch i/o errors
    catch ( IOException e ) {
      // Any read error in any section fails the whole read; records added before it stay in the
      // tables.
      ErrorLog.logMessage( new LongStringDecoder( new long[] {
       -2546996888631661391L, -7141920360469966689L, -302464276880011388L,
       -3323837902487497163L, -7079008473322224791L,
       1975471927299922821L } ).toString() + e );
      return( false );  }
   return( true );
  } // end readSections method
 // play sound, returns true on success
 @Override
 public final boolean play ( AudioSettings session, int headerIdentifier, 
  int key, int velocity, int bank, boolean drums, float pitchScale )
  {
 // Only an exact MixerChain works; subclasses are rejected too.
 if ( !session.getClass().equals( MixerChain.class ) ) {
   ErrorLog.logMessage( new LongStringDecoder( new long[] {
    -1666026853397712234L, 129374114954578576L, -3769475261701434526L,
    5763621677718859066L, -8240122013646676670L, 3518309280802495792L,
    -3806833443725008543L } ).toString() );
    return( false );  }
// section range of the header:
  InstrumentHeader2 instrumentHeader = getHeader( headerIdentifier );
  if ( instrumentHeader == null ) return( false );
// Sections from this header's bits up to, but not including, the next header's bits belong to it.
int regionIdentifier = instrumentHeader.bits;
  int endRegion = sections.size() - 1;
  if ( headerIdentifier < headers.size() - 1 )
   endRegion = getHeader( headerIdentifier + 1).bits;
// constant controller states:
 int[] controls = new int[128];
  boolean[] controller = new boolean[128];
  for ( int s = 0; s < 128; s++ ) {
   controller[s] = false;
   controls[s] = 0; }
 int[] velocities = new int[128];
  boolean[] velocityController = new boolean[128];
  for ( int s = 0; s < 128; s++ ) {
   velocityController[s] = false;
   velocities[s] = 0; }
   // Controller 0x003a starts at -1 rather than 0 in both sets, and a region value overrides it.
   controls[0x003a] = -1;
   velocities[0x003a] = -1;
 int[] rowVelocities = new int[128];
  boolean[] rowVelocityController = new boolean[128];
// glyphs referenced by the regions and their indices:
  Vector<Glyph> glyphVector = new Vector<Glyph>( 0 );
   // Holds each glyph's index, parallel to glyphVector, for finding the glyph's vertex range.
   Vector<Integer> bitList = new Vector<Integer>( 0 );
 // for all regions
 for ( int region = regionIdentifier; region < endRegion; region++ ) {
  VersionReader regionSection = getSection( region );
  if ( regionSection == null ) return( false );
  int region1 = regionSection.version;
   // get next region identifier:
   int nextRegion = sections.size() - 1;
    // This compares the section index with the opcode count, not the section count.
    if ( region < opcodes.size() - 1 ) {  // if there is a next one
     VersionReader nextSection = getSection( region + 1 );
     if ( nextSection == null ) return( false );
     nextRegion = nextSection.version;  }
   OffsetReader opcode = null;
   OffsetReader lastOpcode = null;
   // The last opcode of the region decides its kind: without a final 0x0029 all its opcodes become
   // constant controls.
   if ( nextRegion > 0 ) {
    lastOpcode = getOpcode( nextRegion - 1 );
    if ( lastOpcode == null ) return( false );  }
   if ( nextRegion > 0 &&
    lastOpcode.position != 0x0029 ) {
   // region without table reference: constant parameters
    for ( int n = region1; n < nextRegion; n++ ) {
     opcode = getOpcode( n );
      if ( opcode == null ) return( false );
      // Opcodes outside 0 to 127 carry no controller and are ignored.
      if ( opcode.position < 0 || opcode.position >= 128 ) continue;
      controller[opcode.position] = true;
       controls[opcode.position] = opcode.size;   }  }
   else {
   // region with table references, limited by key and velocity ranges
    for ( int n = region1; n < nextRegion; n++ ) {
     opcode = getOpcode( n );
      if ( opcode == null ) return( false );
      // keygap:
      if ( opcode.position == 0x002b && n - region1 == 0 ) {
       // order the range bounds
       int high = ( opcode.size >> 8 ) & 0xff;
        int low = opcode.size & 0xff;
         if ( low > high ) {
    int temporary = high;
     high = low;
     low = temporary;  }
         // if outside of gap
         if ( key < low || key > high ) break;  }
      // velocities:
       if ( opcode.position == 0x002c &&
        ( n - region1 == 0 || n - region1 == 1 ) ) {
        // order the range bounds
       int high = ( opcode.size >> 8 ) & 0xff;
        int low = opcode.size & 0xff;
         if ( low > high ) {
    int temporary = high;
     high = low;
     low = temporary;  }
         // if outside of gap
         if ( velocity < low || velocity > high ) break;
    }
      // region table id:
      if ( opcode.position == 0x0029 ) {
       Glyph regionGlyph = getGlyph( opcode.size );
       if ( regionGlyph != null ) {
        // Unknown glyph indices are skipped quietly; each found glyph plays as its own voice.
        bitList.add( Integer.valueOf( opcode.size ) );
        glyphVector.add( regionGlyph );  }  }
      // Later regions overwrite earlier values for the same controller.
      if ( opcode.position >= 0 && opcode.position < 128 ) {
      velocityController[opcode.position] = true;
       velocities[opcode.position] = opcode.size;  }   }   }   }
 // for all valid regions found
 if ( glyphVector.size() <= 0 ) return( false );
  for ( int n = 0; n < glyphVector.size(); n++ ) {
   Glyph glyph = glyphVector.get( n );
   int regionIdentifier1 = bitList.get( n ).intValue();
   // reset row parameters
   for ( int s = 0; s < 128; s++ ) {
    // Row parameters are cleared per glyph so none carry over to the next voice.
    rowVelocityController[s] = false;
   rowVelocities[s] = 0;
  }
   // new voice
   SynthVoice xvoice = new SynthVoice();
    xvoice.key = key;
     xvoice.volumeControl = velocity;
   int tableIdentifier = -1;
    boolean done = false;
  // vertex range of the glyph
  int rvref = glyph.firstVertex;
    int rvrefNext = vertices.size() - 1;
     // A glyph's vertices end where the next glyph's begin; the last glyph ends at the final
     // vertex, excluding it.
     if ( regionIdentifier1 < glyphs.size() - 1 ) {
      rvrefNext = getGlyph( regionIdentifier1 + 1).firstVertex;  }
  // valid vref to vref range:
   if ( rvref >= 0 && rvref < vertices.size() &&
    rvrefNext >= 0 && rvrefNext < vertices.size() ) {
    // glyph linked to a header:
    if ( glyph.tableIndex >= 0 && glyph.
         tableIndex < headers.size() ) {
    for ( int rvrefIdentifier =
    rvref;
     rvrefIdentifier < rvrefNext && done == false;
      rvrefIdentifier++ ) {
     // pair range of the vertex
  VertexRef vertex = getVertex( rvrefIdentifier );
      int pvref = vertex.vertexStart;
    // The last vertex's start serves as the end bound when there is no next vertex.
    int pvrefNext = getVertex( vertices.size() - 1 ).vertexStart;
        if ( rvrefIdentifier < vertices.size() - 1 ) {
   vertex = getVertex( rvrefIdentifier + 1);
      pvrefNext = vertex.vertexStart;  }
       // pairs not ended by a table id: collect row parameters
       Pair lastPair = null;
       if ( pvrefNext > 0 ) lastPair = getPair( pvrefNext - 1 );
       // A pair run that does not end in 0x0035 only supplies row parameters added to every voice
       // of this glyph.
       if ( pvrefNext > 0 && lastPair != null &&
       lastPair.opcode != 0x0035 ) {
        for ( int pvrefIdentifier = pvref;
     pvrefIdentifier < pvrefNext && done == false;
      pvrefIdentifier++ ) {
    Pair pairs = getPair( pvrefIdentifier );
     if ( pairs == null ) break;
     // if valid control identifier
     if ( pairs.opcode >= 0 && pairs.opcode < 0x0080 ) {
      rowVelocities[pairs.opcode] = pairs.argument;
      rowVelocityController[pairs.opcode] = true;  }
   }  // end pvref loop 
  } // end row parameters if
       // otherwise set voice parameters up to the table id
        else {
        // loop through pvrefs rvref
        for ( int pvrefIdentifier = pvref;
     pvrefIdentifier < pvrefNext && done == false;
      pvrefIdentifier++ ) {
    Pair pairs = getPair( pvrefIdentifier );
      if ( pairs == null ) break;
      // if keygap
        if ( pairs.opcode == 0x002b ) {
         // order the range bounds
      int high = ( pairs.argument >> 8 ) & 0xff;
    int low = pairs.argument & 0xff;
     if ( low > high ) {
      int temporary = high;
       high = low;
        low = temporary;  }
         // if outside of gap
         if ( xvoice.key < low ) break;
       if ( xvoice.key > high ) break;    }
      // if velocities:
      if ( pairs.opcode == 0x002c ) {
       // order the range bounds
      int high = ( pairs.argument >> 8 ) & 0xff;
    int low = pairs.argument & 0xff;
       if ( low > high ) {
   int temporary = high;
    high = low;
     low = temporary;  }
  // if outside of gap
     if ( xvoice.volumeControl < low ) break;
   if ( xvoice.volumeControl > high ) break;  }
    // if valid control identifier:
    if ( pairs.opcode >= 0 && pairs.opcode < 0x0080 ) {
      // The same value goes to both channels.
      xvoice.setLeftParam( pairs.argument, pairs.opcode );
       xvoice.setRightParam( pairs.argument, pairs.opcode );
       }
      // id
      if ( pairs.opcode == 0x0035 ) {
       // store identifier
    tableIdentifier = pairs.argument;
     // The first 0x0035 ends the search over all remaining vertices of the glyph.
     done = true;  break;  }
  }  // end pvref loop
   }  // end voice parameters else
      }  // end rvref loop
     }  // end header link if
    }  // end valid range if
       // process identifier and parameters
       if ( done && tableIdentifier >= 0 && tableIdentifier < tables.size() ) {
    for ( int pvrefIdentifier = 0; pvrefIdentifier < 128; pvrefIdentifier++ ) {
     // add constant region parameters
      if ( controller[pvrefIdentifier] ) {
      // Values add on top of the pair settings: constant region, table region, then row values.
      xvoice.setRightParam( xvoice.getRightParam( pvrefIdentifier ) +
       controls[pvrefIdentifier], pvrefIdentifier );
      xvoice.setLeftParam( xvoice.getLeftParam( pvrefIdentifier ) +
       controls[pvrefIdentifier], pvrefIdentifier );  }
      // add table region parameters except the table id
      if ( pvrefIdentifier != 0x0029 ) {
       if ( velocityController[pvrefIdentifier] ) {
      xvoice.setRightParam( xvoice.getRightParam( pvrefIdentifier ) +
       velocities[pvrefIdentifier], pvrefIdentifier );
      xvoice.setLeftParam( xvoice.getLeftParam( pvrefIdentifier ) +
       velocities[pvrefIdentifier], pvrefIdentifier );  }  }
        // add row parameters
        if ( rowVelocityController[pvrefIdentifier] ) {
      xvoice.setRightParam( xvoice.getRightParam( pvrefIdentifier ) +
       rowVelocities[pvrefIdentifier], pvrefIdentifier );
      xvoice.setLeftParam( xvoice.getLeftParam( pvrefIdentifier ) +
       rowVelocities[pvrefIdentifier], pvrefIdentifier );  }
    }  // end for pvref loop
     // link ID
     SampleHeader table = getTable( tableIdentifier );
       // Both channels get the same table.
       SampleHeader table1 = getTable( tableIdentifier );
      xvoice.leftSample = table1;
      xvoice.rightSample = table;
       xvoice.velocity = 0;
        xvoice.sampleFile = this;
     // link chunk offsets
      xvoice.dataOffset = this.startTick;
     xvoice.loopOffset = this.endTick;
     xvoice.pitchScale = pitchScale;
      // links and renders waves
     xvoice.clampParams();
    ( (MixerChain) session ).add( xvoice );  }
   }  // end for bitList loop
  return( true );
  } // end play method
}
// END IndexedFile class
