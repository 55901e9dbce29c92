/*
 * Wraps a file with a file-chooser selection mode and a filter, and derives a display name and a
 * parent directory from them. Both are empty or null when the file is unset or missing on disk.
 */
package wizard;

import java.io.File;

import javax.swing.JFileChooser;

public class PropertyFile {

	File file;
	int mode;
	SimpleFileFilter filter;
	
	public PropertyFile(File file, int mode, SimpleFileFilter filter) {
		this.file = file;
		this.mode = mode;
		this.filter = filter;
	}
	
	public File getParentDirectory() {
			
		if (file != null) {
			// A file that is not on disk gives no starting directory, even if its parent exists.
			if (file.exists() == false) return null;
			return getParentOrRoot(file);
		}

		return null;
	}
	
	public File getFile() {
		return file;
	}
	
	public SimpleFileFilter getFilter() {
		return filter;
	}
	
	/**
	 * In FILES_ONLY mode a directory yields an empty name; in any other mode both branches return
	 * the plain name.
	 */
	public String getFileName() {

		if (file != null) {
			if (file.exists() == false) return "";
			if (mode == JFileChooser.FILES_ONLY) {
				if (file.isDirectory()) return "";
				return file.getName();
			} else {
				if (file.isDirectory()) {
					return file.getName();
				} else {
					return file.getName();
				}
			}
		}
		return "";
	}
	
	public int getMode() {
		return mode;
	}

	// Parent of the file; the root for absolute paths without one, else the working directory.
	private static File getParentOrRoot(File file) {
		String parent = file.getParent();
		if (parent == null) {
			if (file.isAbsolute()) return new File(File.separator);
			return new File(System.getProperty("user.dir"));
		}
		return new File(parent);
	}

	public void setFile(File file) {
		this.file = file;
	}

}
