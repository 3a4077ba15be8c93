package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * AudioFileFilter5 implements a filename filter accepting directories
 *            and files with one filename extension
 */
public final class AudioFileFilter5 implements FilenameFilter
{
	// allowed filename extension

	private static final String EXTENSION =
	new LongStringDecoder(new long[] { 798194109614705269L, 2898522347249643703L }).toString();

	/**
	 * Method accept tests if a specified file should be included in a file list
	 * @param  dir   the directory in which the file was found
	 * @param  name  the name of the file
	 * @return  true if and only if the name should be included in the file list
	 */
	@Override
	public final boolean accept(File dir, String name)
	{
		// Directories pass regardless of name, so that browsing can go down into them.
		File file = new File(dir, name);

		// we always accept directories

		if (file.isDirectory())
			return true;

		// get filename extension

		String extension = null;
		int i;

		// i > 0 rejects names starting with the dot. i < length-1 rejects a trailing dot. The
		// comparison ignores case.
		if ((i = name.lastIndexOf('.')) > 0 && i < name.length() - 1)
			extension = name.substring(i + 1).toLowerCase();

		if (extension != null)

		// accept the allowed extension only

		return extension.equals(EXTENSION);

		return false;
	}
}
