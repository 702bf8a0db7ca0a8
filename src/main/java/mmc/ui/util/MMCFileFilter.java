package mmc.ui.util;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

// ---------------------------------------------------------------------
// File:             MMCFileFilter.java
//
// Description:      
//	A file filter built from a list of extensions and a 
//	description. Directories are always accepted; other files 
//	are accepted when their lower-cased extension is in the list. 
//
// ---------------------------------------------------------------------
public class MMCFileFilter extends FileFilter {
	/**
	 * Extensions are matched against lower-cased names without the dot, so entries must be lower
	 * case, such as "txt".
	 */
	private final List m_kcsExtensions;
	private final String m_ksDescription;

public MMCFileFilter(List kcsExtensions, String ksDescription) {
	super();
	m_ksDescription = ksDescription;	
	m_kcsExtensions = kcsExtensions;
}

/** Return true if this file should be shown in the directory pane,
 * false if it shouldn't.
 *
 * @see getExtension
 * @see FileFilter#accept
 */
public boolean accept(File file) {
	boolean bFound = true;

	if (!file.isDirectory()) {
		// A name with no usable extension yields null, which matches only if the list holds null.
		bFound = m_kcsExtensions.contains(getExtension(file));
	} else {
		/* Drop through */
	}

	return bFound;
}

public String getDefaultExtension() {
	// The first entry is the default; an empty list throws here.
	return (String)m_kcsExtensions.get(0);
}

public List getExtensions() {
	// Returns the list given to the constructor, not a copy.
	return m_kcsExtensions;
}

/**
 * The description of this filter. Used by most programs as the
 * name of the filter (eg: JPEG Compressed Image)
 *
 * @see FileFilter#getDescription
 */
public String getDescription() {
	return m_ksDescription;
}

/**
 * Return the extension portion of the file's name .
 *
 * @see getExtension
 * @see FileFilter#accept
 */
private String getExtension(File file) {
	String ksExtension = null;

	String ksFileName = file.getName();
	int nExtensionsIndex = ksFileName.lastIndexOf('.');

	// An index above 0 skips names starting with a dot, and the upper bound rejects a trailing
	// dot. "a.TXT" gives "txt"; ".profile" and "notes." give null.
	if (nExtensionsIndex > 0 && nExtensionsIndex < ksFileName.length()-1) {
		ksExtension = ksFileName.substring(nExtensionsIndex+1).toLowerCase();
	} else {
		/* No file extension. */
	}

	return ksExtension;
}
}
