package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for saved settings of this dialog's effect type.
 */
final class ExtensionFileFilter extends FileFilter
{

	private EffectDialog dialog;

	private ExtensionFileFilter(EffectDialog dialog)
	{
		this.dialog = dialog;
	}

	// accept all directories and all files ending with the effect's class name
	public final boolean accept(File f)
	{
		// The extension is read on every call, so it always follows the effect the dialog
		// currently holds.
		String extension = dialog.effect.getEffect().getClass().getCanonicalName().toLowerCase();
		if (f.isDirectory())
			return true;
		return f.getName().endsWith(extension);
	}

	// the description of this filter
	public final String getDescription()
	{
		return XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1513841518285437618L, 5298307318725011713L, 5772965611612477071L })
			.toString());
	}

	ExtensionFileFilter(EffectDialog dialog, byte unused)
	{
		this(dialog);
	}

}
