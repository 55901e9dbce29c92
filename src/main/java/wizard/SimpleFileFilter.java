package wizard;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * @see javax.swing.filechooser.FileFilter
 */
public class SimpleFileFilter extends FileFilter {

    String[] extensions;
    String description;
	String category;

	/**
	 * The description falls back to "<ext> files" when none is given.
	 */
	public SimpleFileFilter(String ext) {
		this(new String[] { ext }, null);
	}

    public SimpleFileFilter(String[] exts, String descr) {

        // Transform the input extensions to all lowercase
        extensions = new String[exts.length];

        // Extensions are stored in lowercase and names are compared in lowercase, so matching
        // ignores case.
        for (int i = extensions.length - 1; i >= 0; i--)
            extensions[i] = exts[i].toLowerCase();

        // Make sure we have a valid (if simplistic) description
        description = (descr == null ? exts[0] + " files" : descr);
    }

    public SimpleFileFilter(String[] exts, String descr, String cat) {
		this(exts, descr);
		category = cat;
	}

    // Return true if this file should be shown in the directory pane,
    // false if it shouldn't.
	public boolean accept(File f) {

		// Always accept directories.
		// Otherwise we can't navigate into them...
		if (f.isDirectory())
			return true;

		// Convert the file object's name to all lowercase
		String name = f.getName().toLowerCase();

		// Check if it ends with one of our allowable extensions
		for (int i = extensions.length - 1; i >= 0; i--) {
			// This is a plain suffix test; an extension given without a dot also matches names
			// that end the same way.
			if (name.endsWith(extensions[i])) {
				return true;
			}
		}

		return false;
	}

    // The description of this filter
	public String getDescription() {
		return description;
	}

    // The list of allowable extensions, in lowercase
	public String[] getExtensions() {
		// The returned array is the internal one, so changes to it affect filtering.
		return extensions;
	}

}
