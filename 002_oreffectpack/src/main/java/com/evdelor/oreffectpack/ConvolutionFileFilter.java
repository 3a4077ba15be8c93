package com.evdelor.oreffectpack;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows only directories and files whose extension matches one fixed extension.
 */
public final class ConvolutionFileFilter extends FileFilter
{
    public ConvolutionFileFilter(ConvolutionPanel panel) {
    }

    @Override
    public final boolean accept(File file) {

    	// accepts all directories (including their parents)
    	 if (file.isDirectory()) return true;

    	 // extracts extension, as it exists (if it existed at all)
    	 String extension = null;
    	 String s = file.getName();
    	 int i = s.lastIndexOf('.');
    	 // Names with a leading dot or a trailing dot count as having no extension, so they are
    	 // rejected.
    	 if (i>0 && i<s.length()-1) extension = s.substring(i+1).toLowerCase();

    	 // returns true if and only if the extension matches the accepted one
    	 if (extension!=null) return extension.equals(new PackedStringDecoder(new long[] {8134587273775262137L,2844377254081556590L}).toString());
    	 else return false;
    }

    @Override
    public final String getDescription() {
    	 return new PackedStringDecoder(new long[] {4918522234094697539L,-4438578370755726157L,-4277731195629976892L,6540518602937887644L}).toString();
    }
}
