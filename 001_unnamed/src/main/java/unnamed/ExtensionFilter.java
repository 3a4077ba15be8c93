package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// ExtensionFilter class
// Allows selection of directories and files with one extension.
public final class ExtensionFilter extends FileFilter
 {
 // accept method, returns whether to allow filename
  @Override
  public final boolean accept( File file )
   {
    // if directory
   if ( file.isDirectory() ) return( true );
   // get file extension
    String extension = null;
     String string = file.getName();
      int dotOffset = string.lastIndexOf( '.' );
       // A leading dot, as in a hidden file, or a trailing dot gives no extension.
       if ( dotOffset > 0
           && dotOffset < string.length() -  1 )
        extension = string.substring( dotOffset + 1 ).toLowerCase();
    // if have extension:
    if ( extension != null ) {
     // The comparison ignores case because the extension was lowercased.
     if ( extension.equals( new LongStringDecoder( new long[] {
      8188680824054666213L, -1582321037667071968L } ).toString() ) )
    // matching extension, accept
    return ( true );  }
   // no matching extension:
   return( false );   }
  // get description
  @Override
  public final String getDescription()
   {
    return( new LongStringDecoder( new long[] {
    -6502451790130843889L, 9088046599040758931L, -4870936165140085755L,
    -1295233567391561167L } ).toString() );  }
 }
// END ExtensionFilter class
