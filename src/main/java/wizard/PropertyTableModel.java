/*
 * Backs a two-column Swing property table for the wizard's publishing settings. Each row pairs a
 * label with a value object, and typed getters and setters read and write those cells at fixed row
 * indices. Group header rows hold the marker string "empty cell" and are never editable, nor is
 * the label column. File-valued rows hold PropertyFile objects shared with the model's fields, so
 * changing their file is visible to both. The default image, applet and publish directories are
 * looked up beside the working directory when the model is built, and the publish directory is
 * created on disk if missing.
 */
package wizard;

import java.awt.Color;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PropertyTableModel extends AbstractTableModel {

	/**
	 * Used only by setValueAt for color edits; setTable must be called before the color cell is
	 * edited, since that branch dereferences it.
	 */
	JTable table;
	final String[] columnNames = { "Property", "Value" };
	SimpleFileFilter imageFilter = new SimpleFileFilter(new String[] { "gif",
			"jpg" }, "Images (*.gif, *.jpg)");
	SimpleFileFilter classFilter = new SimpleFileFilter(new String[] { "class" },
		"Classes (*.class)", "sylalin.SylaLinApplet");
	/**
	 * These run during field initialization, before the holders below, so the file properties can
	 * start at the found directories. Each is null when the working directory does not end in
	 * "Sylalin_wizard".
	 */
	File appletsDirectory = findAppletsDirectory();
	File imagesDirectory = findImagesDirectory();
	File publishedDirectory = findPublishedDirectory();
	
	// Property holders.
	
	Color color = new Color(0, 0, 0);
	PropertyFile imageProperty = new PropertyFile(imagesDirectory,
			JFileChooser.FILES_ONLY, imageFilter);
	Boolean stretchToFit = new Boolean(false);
	Integer width = new Integer(320);
	Integer height = new Integer(240);
	PropertyFile browserPathProperty = new PropertyFile(new File("default"), JFileChooser.FILES_ONLY, null);
	Boolean includeCodebase = new Boolean(true);
	PropertyFile publishProperty = new PropertyFile(publishedDirectory, JFileChooser.DIRECTORIES_ONLY, null);
	Boolean clearDirectory = new Boolean(false);
	Boolean convertToS3D = new Boolean(false);
	Boolean headlight = new Boolean(true);
	Boolean threadedLoading = new Boolean(true);
	PropertyChoice navigationChoice = new PropertyChoice(new String[] {"Walk", "Examine", "None", "Other"});
	PropertyFile appletTypeProperty = new PropertyFile(appletsDirectory, JFileChooser.FILES_ONLY, classFilter);

	// The table itself.
	
	final Object[][] rows = {
			{ "Background", "empty cell" },
			{ "|Color", color }, 
			{ "-Image", imageProperty },
			{ "--Stretch to fit", stretchToFit },
			{ "Bounds", "empty cell" }, 
			{ "|Width", width },
			{ "-Height", height }, 
			{ "Preview", "empty cell" },
			{ "-Browser path", browserPathProperty },
			{ "Publish", "empty cell" }, 
			{ "|Directory", publishProperty },
			{ "|Include codebase", includeCodebase },
			{ "-Clear directory first", clearDirectory },
			{ "World", "empty cell" }, 
			{ "|Anti-aliase", new Boolean(false) },
			{ "|Smooth textures", new Boolean(false) },
			{ "|Convert to S3D", convertToS3D },
			{ "|Headlight on", headlight },
			{ "|Threaded loading", new Boolean(true) },
			{ "-Applet type", appletTypeProperty },
			{ "Registration", "empty cell"},
			{ "|Code", "" },
			{ "-Name", "" } 
	};
	
	/**
	 * Indices into rows; each must match the position of its label (e.g. "|Color" is entry 1,
	 * after the "Background" header), so inserting a row means renumbering every constant after
	 * it. Child labels start with '|', and the last child of a group with '-'.
	 */
	private final static int COLOR_ROW = 1;
	private final static int STRETCH_ROW = 3;
	private final static int WIDTH_ROW = 5;
	private final static int HEIGHT_ROW = 6;
	private final static int INCLUDE_CODEBASE_ROW = 11;
	private final static int CLEAR_DIRECTORY_ROW = 12;
	private final static int ANTI_ALIAS_ROW = 14;
	private final static int SMOOTH_TEXTURES_ROW = 15;
	private final static int CONVERT_ROW = 16;
	private final static int HEADLIGHT_ROW = 17;
	private final static int THREADED_LOADING_ROW = 18;
	private final static int CODE_ROW = 21;
	private final static int NAME_ROW = 22;
	
	/**
	 * Gates editing of the Convert to S3D row through isRowEnabled; it does not change the stored
	 * value.
	 */
	boolean convertEnabled = false;
	String codebase = "";

	/**
	 * Boolean getters read the row cell rather than a field, so values stored by table edits
	 * through setValueAt are seen; a cell holding a non-Boolean would fail the cast.
	 */
	public boolean isAntiAliase() {
		return ((Boolean) rows[ANTI_ALIAS_ROW][1]).booleanValue();
	}


	/**
	 * Example: a working directory of "C:\work\Sylalin_wizard" has its last separator at index 7,
	 * so the result is "C:\work\Sylalin_runtime\codebase\applets" if that exists. Any exception,
	 * such as a missing user.dir property, is swallowed and yields null.
	 */
	File findAppletsDirectory() {
		File applet_dir = null;
		
		try {
			String user_dir = System.getProperty("user.dir");
			// Only when run from a directory ending in "Sylalin_wizard" is the sibling runtime
			// tree looked up; otherwise null.
			if (user_dir.endsWith("Sylalin_wizard")) {
				// Backslashes become slashes only to find the cut point; the prefix is taken from
				// the unmodified string.
				String user_dir2 = user_dir.replace('\\', '/');
				int index = user_dir2.lastIndexOf('/');
				String sep = System.getProperty("file.separator");
				File file = new File(user_dir.substring(0,index+1)+"Sylalin_runtime"+sep+"codebase"+sep+"applets");
				if (file.exists()) applet_dir = file;
			}
		
		} catch (Exception ex) {
		}
		
		return applet_dir;
	}
	

	public int getHeight() {
		return ((Integer) rows[HEIGHT_ROW][1]).intValue();
	}

	public int getWidth() {
		return ((Integer) rows[WIDTH_ROW][1]).intValue();
	}

	public Color getColor() {
		return (Color) rows[COLOR_ROW][1];
	}

	public File getImageFile() {
		return imageProperty.getFile();
	}

	public boolean isStretchToFit() {
		return ((Boolean) rows[STRETCH_ROW][1]).booleanValue();
	}

	public boolean isSmoothTextures() {
		return ((Boolean) rows[SMOOTH_TEXTURES_ROW][1]).booleanValue();
	}

	public File getBrowserPath() {
		return browserPathProperty.getFile();
	}

	public boolean isClearDirectory() {
		return ((Boolean) rows[CLEAR_DIRECTORY_ROW][1]).booleanValue();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isConvertToS3D() {
		return ((Boolean) rows[CONVERT_ROW][1]).booleanValue();
	}

	public boolean isHeadlight() {
		return ((Boolean) rows[HEADLIGHT_ROW][1]).booleanValue();
	}

	/**
	 * Same lookup as findAppletsDirectory, ending in codebase, models, images.
	 */
	File findImagesDirectory() {
		File images_dir = null;
		
		try {
			String user_dir = System.getProperty("user.dir");
			if (user_dir.endsWith("Sylalin_wizard")) {
				String user_dir2 = user_dir.replace('\\', '/');
				int index = user_dir2.lastIndexOf('/');
				String sep = System.getProperty("file.separator");
				File file = new File(user_dir.substring(0,index+1)+"Sylalin_runtime"+sep+"codebase"+sep+"models"+sep+"images");
				if (file.exists()) images_dir = file;
			}
		
		} catch (Exception ex) {
		}
		
		return images_dir;
	}

	public boolean isIncludeCodebase() {
		return ((Boolean) rows[INCLUDE_CODEBASE_ROW][1]).booleanValue();
	}

	public boolean isThreadedLoading() {
		return ((Boolean) rows[THREADED_LOADING_ROW][1]).booleanValue();
	}

	public String getAppletPath() {
		File file = appletTypeProperty.getFile();
		// Null unless the applet type holds an existing regular file.
		if (file == null || !file.exists() || !file.isFile()) return null;
		String path = file.getAbsolutePath();
		// Skipping nine characters drops "codebase" and the separator after it, giving a relative
		// path with forward slashes; a path without "codebase" gives none.
		int codebase_index = path.indexOf("codebase");
		if (codebase_index < 0) return null;
		// Example: ".../Sylalin_runtime/codebase/applets/A.class" gives "applets/A.class". The
		// first "codebase" in the path is the one used, and the result is also printed to standard
		// output.
		String applet_path = path.substring(codebase_index+9).replace('\\', '/');
		System.out.println(applet_path);
		return applet_path;
	}

	public File getPublishDirectory() {
		return publishProperty.getFile();
	}
	
	/**
	 * Looks for a "published" sibling of the working directory and creates it, with any missing
	 * ancestors, when absent; it is returned only if it exists afterwards. Because this runs
	 * during construction, creating the model can create this directory.
	 */
	private File findPublishedDirectory() {
		File published_dir = null;

		try {
			String user_dir = System.getProperty("user.dir");
			if (user_dir.endsWith("Sylalin_wizard")) {
				String user_dir2 = user_dir.replace('\\', '/');
				int index = user_dir2.lastIndexOf('/');
				String sep = System.getProperty("file.separator");
				File file = new File(user_dir.substring(0, index + 1) + "published");
				if (file != null) {
					if (file.exists() == false) ensureDirectory(file);
					if (file.exists()) published_dir = file;
				}
			}

		} catch (Exception ex) {
		}
		
		return published_dir;
	}
	
	public String getCode() {
		return (String) rows[CODE_ROW][1];
	}

	public String getRegName() {
		return (String) rows[NAME_ROW][1];
	}

	public int getRowCount() {
		return rows.length;
	}

	public Object getValueAt(int row, int col) {
		return  rows[row][col];
	}
	
	/**
	 * The choice clamps its index on read, so setNavigationMode(7) yields "Other" and a negative
	 * mode yields "Walk".
	 */
	public String getNavigationMode() {
		return (String) navigationChoice.getSelected();
	}

	/**
	 * Only builds the path "<published>/temp" and creates nothing for temp itself, though the call
	 * to findPublishedDirectory may create the published directory. When that returns null, the
	 * resulting exception is caught and null is returned.
	 */
	File findTempDirectory() {
		File temp_directory = null;
		
		try {
			String sep = System.getProperty("file.separator");
			temp_directory = new File(findPublishedDirectory().getAbsolutePath()+sep+"temp");
			
		} catch (Exception ex) {
		}
		
		return temp_directory;
	}


	public String getCodebase() {
		return codebase;
	}
	
	/**
	 * A cell is editable only if its row is enabled, it is in the value column, and it is not a
	 * group header; the Code and Name cells hold empty strings, which stay editable.
	 */
	public boolean isCellEditable(int row, int col) { 
		
        if (isRowEnabled(row, col) == false) return false;
        if (col < 1) return false;
        Object obj = getValueAt(row, col);
        if ((obj instanceof String)&&(((String)obj).equals("empty cell"))) return false;
        return true;
    }

	/**
	 * Only the Convert to S3D row can be disabled, following convertEnabled; col is not consulted.
	 */
	boolean isRowEnabled(int row, int col) {
		if (row == CONVERT_ROW) {
			if (convertEnabled) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Creates missing ancestors first, top down by recursion, then this directory; mkdir results
	 * are ignored, so callers check exists() afterwards.
	 */
	private static void ensureDirectory(File dir) {
		if (dir.exists()) return;
		File parent = getParentOrRoot(dir);		
		if (parent.exists() == false) ensureDirectory(parent);
		dir.mkdir();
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
	

	/**
	 * Debug print of every cell, one line per row, followed by a divider.
	 */
	private void dumpTable() {
		
		int row_count = getRowCount();
		int col_count = getColumnCount();
		
		for (int i = 0; i < row_count; i++) {
			System.out.print("    row "+i+":");
			for (int j = 0; j < col_count; j++) {
				System.out.print("  "+rows[i][j]);
			}
			System.out.println();
		}

		System.out.println("--------------------------");
	}
	
	
	// Setters
	
	public void setHeight(int height) {
		// Replaces both the field and the row cell with a new Integer, because getters read the
		// cell; like the other setters here, it fires no table event.
		this.height = new Integer(height);
		rows[HEIGHT_ROW][1] = this.height;
	}

	public void setWidth(int width) {
		this.width = new Integer(width);
		rows[WIDTH_ROW][1] = this.width;
	}

	public void setColor(Color color) {
		this.color = color;
		rows[COLOR_ROW][1] = this.color;
	}

	public void setImageFile(File file) {
		// The PropertyFile is shared with the Image row, so mutating it updates the table without
		// touching rows.
		imageProperty.setFile(file);
	}

	public void setStretchToFit(boolean stretch) {
		this.stretchToFit = new Boolean(stretch);
		rows[STRETCH_ROW][1] = this.stretchToFit;
	}

	public void setBrowserPath(File file) {
		browserPathProperty.setFile(file);
	}

	public void setClearDirectory(boolean clear) {
		this.clearDirectory = new Boolean(clear);
		rows[CLEAR_DIRECTORY_ROW][1] = this.clearDirectory;
	}

	public void setConvertToS3D(boolean convert) {
		this.convertToS3D = new Boolean(convert);
		rows[CONVERT_ROW][1] = this.convertToS3D;
	}

	public void setHeadlight(boolean headlight) {
		this.headlight = new Boolean(headlight);
		rows[HEADLIGHT_ROW][1] = this.headlight;
	}

	public void setIncludeCodebase(boolean include) {
		this.includeCodebase = new Boolean(include);
		rows[INCLUDE_CODEBASE_ROW][1] = this.includeCodebase;
	}

	public void setConvertEnabled(boolean enabled) {
		// Takes effect on the next isCellEditable call; the table is not notified.
		convertEnabled = enabled;
	}

	public void setPublishDirectory(File directory) {
		publishProperty.setFile(directory);
	}

	public void setCode(String code) {
		rows[CODE_ROW][1]= code;
	}

	public void setRegName(String name) {
		rows[NAME_ROW][1] = name;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
	
	/**
	 * Called by the table after a cell edit. It replaces only the row cell, never the matching
	 * field, which is why getters read rows. A Color edit also revalidates and repaints the whole
	 * table.
	 */
	public void setValueAt(Object value, int row, int col) {
		rows[row][col] = value;
		fireTableCellUpdated(row, col);
		if (row == COLOR_ROW) {
			table.invalidate();
			table.validate();
			table.repaint();
		}
	}

	public void setNavigationMode(int mode) {
		// Stored unclamped; getNavigationMode clamps it on read.
		navigationChoice.setIndex(mode);
	}


	public void setCodebase(String codebase) {
		this.codebase = codebase;
	}

}
