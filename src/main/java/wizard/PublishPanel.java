package wizard;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * Holds the model path, format flags, staging directory and generated page shared by loadModel,
 * exportModel, writeHtmlPage and publish.
 */
public class PublishPanel extends JPanel
{

    PropertyTableModel tableModel;
    /**
     * Staging root under user.dir/temp; it is emptied on construction and on each loadModel, and
     * deleted by cleanup.
     */
    File tempDir;
    /**
     * loadModel sets at most one of wrlPath and s3dPath and resets the other to null.
     */
    String wrlPath;
    String s3dPath;
    /**
     * Picks the branch exportModel takes; it is only reassigned when loadModel sees a recognised
     * extension.
     */
    boolean isWrlModel;
    /**
     * Set by exportModel from the result of copying the class archive, and read by writeHtmlPage
     * to decide whether to emit ARCHIVE.
     */
    boolean zipCopied;
    Frame parentFrame;
    /**
     * True when the input already ends in .wrz or .wrlz, which suppresses the extra .wrz gzip copy
     * and its gzip_src parameter.
     */
    boolean isGzipped;
    JScrollPane scrollPane;
    JButton cancelButton;
    JButton previewButton;
    JButton publishButton;
    JButton exportButton;
    /**
     * The page written by the last exportModel; openInBrowser builds its file URL from it.
     */
    private File htmlFile;
    s3dConverter converter;
    /**
     * Static, so every panel shares one launched browser; runBrowser replaces it and cleanup
     * destroys it.
     */
    private static Process browserProcess;

    public PublishPanel(Frame frame)
    {
        zipCopied = false;
        isGzipped = false;
        scrollPane = new JScrollPane();
        cancelButton = new JButton();
        previewButton = new JButton();
        publishButton = new JButton();
        exportButton = new JButton();
        parentFrame = frame;
        // Null layout, so the scroll pane and button are placed only by their setBounds calls.
        setLayout(null);
        tableModel = new PropertyTableModel();
        JTable jtable = new JTable(tableModel);
        // The model is given its table before the editor and renderer are installed, and the
        // renderer also receives the model.
        tableModel.setTable(jtable);
        jtable.setFont(new Font("Dialog", Font.PLAIN, 12));
        jtable.setDefaultEditor(Object.class, new PropertyCellEditor(frame));
        jtable.setDefaultRenderer(Object.class, new PropertyCellRenderer(tableModel));
        // Without a header the table shows only property rows, one selectable at a time.
        jtable.setTableHeader(null);
        jtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(scrollPane);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBounds(0, 0, 323, 258);
        scrollPane.getViewport().add(jtable);
        scrollPane.setDoubleBuffered(true);
        publishButton.setText("Publish");
        publishButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        publishButton.setBounds(0, 258, 323, 19);
        add(publishButton);
        // One listener instance serves both the preview and publish buttons.
        PublishActionListener publishActionListener = new PublishActionListener(this);
        previewButton.addActionListener(publishActionListener);
        publishButton.addActionListener(publishActionListener);
        // The temp directory is set up before the registration and browser files are read; both
        // loaders write into tableModel, which must already exist.
        tempDir = createTempDir();
        loadRegistration();
        loadBrowserConfig();
    }

    /**
     * Opens a modal load dialog starting at the file-system root and returns the picked file, or
     * null when the dialog is cancelled.
     */
    public File chooseBrowser()
    {
        File file = null;
        FileDialog fileDialog = new FileDialog(parentFrame);
        fileDialog.setMode(FileDialog.LOAD);
        fileDialog.setTitle("Choose the browser to use:");
        String osName = System.getProperty("os.name");
        // Detects Mac OS by looking for "mac" or "Mac" in os.name; the same test appears in
        // runBrowser and openInBrowser.
        boolean isMac = osName.indexOf("mac") != -1 || osName.indexOf("Mac") != -1;
        if(!isMac)
            fileDialog.setDirectory("\\");
        else
            fileDialog.setDirectory("/");
        fileDialog.setVisible(true);
        String directory = fileDialog.getDirectory();
        String fileName = fileDialog.getFile();
        // A file is built only when both directory and name are non-empty, so cancelling leaves
        // the result null.
        if(directory != null && directory.length() != 0 && fileName != null && fileName.length() != 0)
            file = new File(directory + fileName);
        return file;
    }

    /**
     * Copies each entry of directory source into destination and recurses through copyFile for
     * subdirectories. The result of each copy is ignored, and the method returns true even when
     * source cannot be listed.
     */
    boolean copyDirectoryContents(String source, String destination)
    {
        String separator = System.getProperty("file.separator");
        File sourceDir = new File(source);
        File destinationDir = new File(destination);
        // The destination and any missing ancestors are created before listing, so an empty or
        // unlistable source still yields the destination directory.
        if(!destinationDir.exists())
            ensureDirectory(destinationDir);
        String names[] = sourceDir.list();
        if(names != null)
        {
            for(int i = 0; i < names.length; i++)
                copyFile(source + separator + names[i], destination + separator + names[i]);

            return true;
        } else
        {
            return true;
        }
    }

    /**
     * Copies one file, or a whole tree through copyDirectoryContents. It returns false for a
     * missing source, a non-file, an unreadable source, a .java file or an unwritable target. It
     * returns true without copying when the destination is strictly newer, and otherwise returns
     * true once the copy finishes. Any exception during the copy yields false.
     */
    boolean copyFile(String source, String destination)
    {
        File sourceFile = new File(source);
        File destinationFile = new File(destination);
        if(!sourceFile.exists())
            return false;
        if(sourceFile.isDirectory())
            return copyDirectoryContents(source, destination);
        // Skip the copy when the destination is already newer than the source
        if(sourceFile.exists() && destinationFile.exists())
            try
            {
                // The test is strictly greater, so equal timestamps still cause a recopy; a
                // SecurityException here falls through to copying.
                if(destinationFile.lastModified() > sourceFile.lastModified())
                    return true;
            }
            catch(SecurityException _ex) { }
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean copied;
        try
        {
            if(!sourceFile.exists() || !sourceFile.isFile())
                return false;
            if(!sourceFile.canRead())
                return false;
            // Files ending in .java, in any letter case, are never copied, so source files do not
            // end up in the staged tree.
            if(sourceFile.getName().toLowerCase().endsWith(".java"))
                return false;
            if(destinationFile.exists())
            {
                if(!destinationFile.isFile())
                    return false;
                if(!destinationFile.canWrite())
                    return false;
            } else
            {
                // parentDirectory supplies a directory even for a bare name, which is then created
                // if needed and checked for write access.
                File parent = parentDirectory(destinationFile);
                if(!parent.exists())
                    ensureDirectory(parent);
                if(!parent.canWrite())
                    return false;
            }
            in = new FileInputStream(sourceFile);
            // Opening the output truncates an existing destination before any bytes are read.
            out = new FileOutputStream(destinationFile);
            byte buffer[] = new byte[1024];
            // Reads in 1024-byte chunks: a 2500-byte file takes reads of 1024, 1024 and 452, and
            // the next read returns -1, which returns true. The finally block still closes both
            // streams.
            do
            {
                int count = in.read(buffer);
                if(count != -1)
                    out.write(buffer, 0, count);
                else
                    return true;
            } while(true);
        }
        catch(Exception exception) { copied = false; }
        finally
        {
            if(in != null)
                try
                {
                    in.close();
                }
                catch(IOException _ex) { }
            if(out != null)
                try
                {
                    out.close();
                }
                catch(IOException _ex) { }
        }
        return copied;
    }

    /**
     * Writes an HTML page with one applet tag whose parameters come from tableModel. An
     * IOException is printed to stderr and the file is still returned, possibly incomplete.
     */
    File writeHtmlPage(String path, String codebase, String s3dSource, String s3zSource, String wrlSource)
    {
        File file = new File(path);
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(file);
            PrintStream printstream = new PrintStream(fileoutputstream);
            printstream.print("<HTML>\n");
            printstream.print("<HEAD>\n");
            printstream.print("<TITLE>Autogenerated HTML : " + tableModel.getCodebase() + "</TITLE>\n");
            printstream.print("</HEAD>\n");
            printstream.print("<BODY>\n");
            String appletPath = tableModel.getAppletPath();
            // A null or empty applet path falls back to the default applet class.
            if(appletPath == null || appletPath.length() == 0)
                appletPath = "sylalin/SylaLinApplet.class";
            // The ARCHIVE attribute is emitted only when sylalinClasses.zip was copied into the
            // codebase by the last export.
            if(zipCopied)
                printstream.print("<APPLET CODEBASE=\"" + codebase + "\" CODE=\"" + appletPath + "\" ARCHIVE=\"sylalinClasses.zip\" WIDTH=" + tableModel.getWidth() + " HEIGHT=" + tableModel.getHeight() + ">\n");
            else
                printstream.print("<APPLET CODEBASE=\"" + codebase + "\" CODE=\"" + appletPath + "\" WIDTH=" + tableModel.getWidth() + " HEIGHT=" + tableModel.getHeight() + ">\n");
            // The plain "src"/"gzip_src" pair (s3dSource/s3zSource) is used when conversion is off,
            // or when it is on and S3D output is chosen; otherwise the page points at the copied
            // .wrl (wrlSource).
            if(!tableModel.convertEnabled || tableModel.isConvertToS3D() && tableModel.convertEnabled)
            {
                printstream.print("<param name=\"src\" value=\"" + s3dSource + "\">\n");
                printstream.print("<param name=\"gzip_src\" value=\"" + s3zSource + "\">\n");
            } else
            {
                printstream.print("<param name=\"src\" value=\"" + wrlSource + "\">\n");
                if(!isGzipped)
                {
                    // Replaces the last four characters with .wrz: "models/car/car.wrl" becomes
                    // "models/car/car.wrz", matching the gzip copy exportModel makes when the
                    // input is not already gzipped.
                    String wrzSource = wrlSource.substring(0, wrlSource.length() - 4) + ".wrz";
                    printstream.print("<param name=\"gzip_src\" value=\"" + wrzSource + "\">\n");
                }
            }
            File imageFile = tableModel.getImageFile();
            // The background parameters are written only when the configured image is a readable
            // regular file, the same check exportModel uses before copying it.
            if(imageFile != null && imageFile.exists() && imageFile.isFile() && imageFile.canRead())
            {
                String imageName = imageFile.getName();
                printstream.print("<param name=\"background\" value=\"images/" + imageName + "\">\n");
                printstream.print("<param name=\"backgroundStretchToFit\" value=\"" + tableModel.isStretchToFit() + "\">\n");
            }
            printstream.print("<param name=\"headlightOn\" value=\"" + tableModel.isHeadlight() + "\">\n");
            Color color = tableModel.getColor();
            // Colour components are scaled from 0..255 to 0..1, e.g. 255 gives 1.0 and 128 gives
            // about 0.502.
            float red = color.getRed() / 255F;
            float green = color.getGreen() / 255F;
            float blue = color.getBlue() / 255F;
            printstream.print("<param name=\"backgroundColorR\" value=\"" + red + "\">\n");
            printstream.print("<param name=\"backgroundColorG\" value=\"" + green + "\">\n");
            printstream.print("<param name=\"backgroundColorB\" value=\"" + blue + "\">\n");
            // Registration code and name come from the values loadRegistration read into the
            // model.
            printstream.print(new StringBuffer("<param name=\"regcode\" value=\"").append(tableModel.getCode()).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"regname\" value=\"").append(tableModel.getRegName()).append("\">\n").toString());
            printstream.print("<param name=\"antiAliasingEnabled\" value=\"" + tableModel.isAntiAliase() + "\">\n");
            printstream.print("<param name=\"bilinearFiltering\" value=\"" + tableModel.isSmoothTextures() + "\">\n");
            printstream.print("<param name=\"loadResourcesInSeparateThread\" value=\"" + tableModel.isThreadedLoading() + "\">\n");
            printstream.print("</APPLET>\n");
            printstream.print("</BODY>\n");
            printstream.print("</HTML>\n");
        }
        catch(IOException ioexception)
        {
            System.err.println(ioexception);
        }
        finally
        {
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception1)
                {
                    System.err.println(ioexception1);
                }
        }
        return file;
    }

    /**
     * Returns user.dir/temp, emptying it when it exists and creating it otherwise. Exceptions are
     * swallowed, so the File may name a directory that could not be made.
     */
    File createTempDir()
    {
        File file = null;
        try
        {
            String separator = System.getProperty("file.separator");
            String path = System.getProperty("user.dir") + separator + "temp";
            file = new File(path);
            if(file.exists())
                clearDirectory(file);
            else
                file.mkdir();
        }
        catch(Exception _ex) { }
        return file;
    }

    void onSelectClicked(ActionEvent _ev)
    {
        noop();
    }

    /**
     * Deletes every entry inside the directory but keeps the directory itself; a null listing,
     * such as for a non-directory, does nothing.
     */
    void clearDirectory(File file)
    {
        String names[] = file.list();
        if(names != null)
        {
            String path = file.getAbsolutePath();
            for(int i = 0; i < names.length; i++)
                deleteRecursively(new File(path + File.separator + names[i]));

        }
    }

    /**
     * Deletes depth first, children before parent, because File.delete does not remove a non-empty
     * directory. Missing paths and any exception are ignored.
     */
    void deleteRecursively(File file)
    {
        try
        {
            if(!file.exists())
                return;
            if(file.isDirectory())
            {
                String names[] = file.list();
                if(names != null)
                {
                    for(int i = 0; i < names.length; i++)
                        deleteRecursively(new File(file, names[i]));

                }
            }
            file.delete();
        }
        catch(Exception _ex) { }
    }

    /**
     * Removes tempDir itself, not just its contents; exportModel recreates it through
     * ensureDirectory if it is used again.
     */
    void clearTempDir()
    {
        deleteRecursively(tempDir);
    }

    public void cleanup()
    {
        try
        {
            // The browser path is saved before the process is destroyed. The temp directory is
            // cleared outside the try, so it is deleted even if either earlier step throws.
            saveBrowserConfig();
            if(browserProcess != null)
            {
                try
                {
                    browserProcess.destroy();
                }
                catch(Exception _ex) { }
                browserProcess = null;
            }
        }
        catch(Exception _ex) { }
        clearTempDir();
    }

    /**
     * Launches browser with url as a separate argument, so no shell splits the URL. It returns
     * false when exec throws, for example when the program is missing, and openInBrowser uses that
     * to try its next candidate.
     */
    private static boolean runBrowser(String browser, String url, boolean wait)
    {
        try
        {
            String osName = System.getProperty("os.name");
            boolean isMac = osName.indexOf("mac") != -1 || osName.indexOf("Mac") != -1;
            boolean exitedCleanly = false;
            if(browserProcess != null)
                try
                {
                    // exitValue throws while the process is still running, so a running or failed
                    // previous browser leaves exitedCleanly false and gets destroyed.
                    if(browserProcess.exitValue() == 0)
                        exitedCleanly = true;
                }
                catch(Exception _ex) { }
            if(!exitedCleanly && browserProcess != null)
            {
                browserProcess.destroy();
                // On Mac OS the destroyed process is waited for before a new one starts; an
                // interrupted wait aborts the launch with false.
                if(isMac)
                    try
                    {
                        browserProcess.waitFor();
                    }
                    catch(Exception _ex)
                    {
                        return false;
                    }
            }
            browserProcess = Runtime.getRuntime().exec(new String[] {
                browser, url
            });
            // Outside Mac OS, optionally wait for the launched process and report its exit status
            if(!isMac && wait)
                try
                {
                    System.out.println(" ");
                    int status = browserProcess.waitFor();
                    if(status != 0)
                        return false;
                }
                catch(Exception _ex)
                {
                    return false;
                }
            return true;
        }
        catch(Exception _ex)
        {
            return false;
        }
    }

    /**
     * Scans a text file with StreamTokenizer and collects each double-quoted string that directly
     * follows the word "url", without duplicates. Returns null when none are found or the file
     * cannot be read.
     */
    String[] parseUrls(File file)
    {
        FileInputStream in = null;
        Vector urls = new Vector();
        try
        {
            in = new FileInputStream(file);
            StreamTokenizer tokenizer = new StreamTokenizer(in);
            // Brackets and braces are single-character tokens, so "url [" yields '[' rather than a
            // string and a bracketed list is not collected; only the form url "tex.jpg" adds an
            // entry.
            tokenizer.ordinaryChar('[');
            tokenizer.ordinaryChar(']');
            tokenizer.ordinaryChar('{');
            tokenizer.ordinaryChar('}');
            tokenizer.wordChars('_', '_');
            tokenizer.wordChars('!', '!');
            tokenizer.wordChars('$', '+');
            tokenizer.wordChars('-', '-');
            // Commas count as whitespace, so separators between values never reach the url check.
            tokenizer.whitespaceChars(',', ',');
            tokenizer.eolIsSignificant(false);
            tokenizer.parseNumbers();
            try
            {
                tokenizer.nextToken();
                do
                {
                    if(tokenizer.ttype == StreamTokenizer.TT_EOF)
                        break;
                    if(tokenizer.ttype == StreamTokenizer.TT_WORD && tokenizer.sval.equals("url"))
                    {
                        tokenizer.nextToken();
                        if(tokenizer.ttype == '"' && !urls.contains(tokenizer.sval))
                            urls.addElement(tokenizer.sval);
                    }
                    // Advancing here also steps past the string just collected, so it is never
                    // tested as a word itself.
                    tokenizer.nextToken();
                } while(true);
            }
            catch(Exception _ex) { }
        }
        catch(Exception _ex) { }
        finally
        {
            if(in != null)
                try
                {
                    in.close();
                }
                catch(IOException _ex) { }
        }
        if(urls.size() == 0)
            return null;
        String result[] = new String[urls.size()];
        urls.copyInto(result);
        return result;
    }

    /**
     * Reads the first token of user.dir/browser as the browser path. saveBrowserConfig writes it
     * with forward slashes, which are turned back into the platform separator. The path is applied
     * only when the file exists; otherwise the model keeps its current value.
     */
    void loadBrowserConfig()
    {
        try
        {
            String configPath = System.getProperty("user.dir") + File.separator + "browser";
            File configFile = new File(configPath);
            if(configFile.exists() && configFile.canRead())
            {
                FileInputStream in = null;
                try
                {
                    in = new FileInputStream(configFile);
                    StreamTokenizer tokenizer = new StreamTokenizer(in);
                    tokenizer.nextToken();
                    String browserPath = tokenizer.sval;
                    browserPath = browserPath.replace('/', File.separatorChar);
                    File browser = new File(browserPath);
                    if(browser.exists())
                        tableModel.setBrowserPath(browser);
                }
                catch(Exception _ex) { }
                finally
                {
                    if(in != null)
                        try
                        {
                            in.close();
                        }
                        catch(IOException ioexception)
                        {
                            System.err.println(ioexception);
                        }
                }
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Reads user.dir/registration.txt, falling back to user.dir/registration. The first token is
     * the registered name and the second the code; any failure leaves both model values unchanged.
     */
    private void loadRegistration()
    {
        try
        {
            String s = System.getProperty("file.separator");
            String s1 = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(s).append("registration.txt").toString();
            File file = new File(s1);
            if(!file.exists() || !file.canRead())
            {
                s1 = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(s).append("registration").toString();
                file = new File(s1);
            }
            if(file.exists() && file.canRead())
            {
                FileInputStream fileinputstream = null;
                try
                {
                    fileinputstream = new FileInputStream(file);
                    StreamTokenizer streamtokenizer = new StreamTokenizer(fileinputstream);
                    streamtokenizer.nextToken();
                    String s2 = streamtokenizer.sval;
                    streamtokenizer.nextToken();
                    String s3 = streamtokenizer.sval;
                    tableModel.setCode(s3);
                    tableModel.setRegName(s2);
                }
                catch(Exception _ex) { }
                finally
                {
                    if(fileinputstream != null)
                        try
                        {
                            fileinputstream.close();
                        }
                        catch(IOException ioexception)
                        {
                            System.err.println(ioexception);
                        }
                }
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Creates missing ancestors first, from the top-most missing one down, then this directory.
     * Each mkdir result is ignored.
     */
    private static void ensureDirectory(File file)
    {
        if(file.exists())
            return;
        File parent = parentDirectory(file);
        if(!parent.exists())
            ensureDirectory(parent);
        file.mkdir();
    }

    /**
     * When getParent is null, an absolute file maps to the root separator and a relative bare name
     * such as "out" maps to user.dir.
     */
    private static File parentDirectory(File file)
    {
        String parent = file.getParent();
        if(parent == null)
        {
            if(file.isAbsolute())
                return new File(File.separator);
            else
                return new File(System.getProperty("user.dir"));
        } else
        {
            return new File(parent);
        }
    }

    /**
     * Exports first and stops if the export fails. Without waiting it tries, in order: the
     * configured browser, start.exe, three fixed Windows browser locations, and finally a browser
     * the user picks. A picked browser is stored in the model only if it launches.
     */
    public void openInBrowser()
    {
        if(!exportModel())
            return;
        String osName = System.getProperty("os.name");
        boolean isMac = osName.indexOf("mac") != -1 || osName.indexOf("Mac") != -1;
        String url;
        if(isMac)
            url = "file://" + htmlFile.getAbsolutePath();
        else
            url = "file:///" + htmlFile.getAbsolutePath();
        File browser = tableModel.getBrowserPath();
        if(browser.exists() && browser.isFile() && runBrowser(browser.getAbsolutePath(), url, false))
            return;
        if(runBrowser("start.exe", url, false))
            return;
        if(runBrowser("C:\\Program Files\\Internet Explorer\\IExplore.exe", url, false))
            return;
        if(runBrowser("C:\\Program Files\\Plus!\\Microsoft Internet\\IExplore.exe", url, false))
            return;
        if(runBrowser("C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe", url, false))
            return;
        File chosenBrowser = chooseBrowser();
        if(chosenBrowser == null)
            return;
        if(runBrowser(chosenBrowser.getAbsolutePath(), url, false))
            tableModel.setBrowserPath(chosenBrowser);
    }

    void onOpenInBrowserClicked(ActionEvent _ev)
    {
        openInBrowser();
    }

    /**
     * Exports into tempDir, then copies each top-level temp entry into the publish directory.
     * copyFile recurses into folders and skips destinations that are newer. Any exception ends the
     * publish silently.
     */
    void publish()
    {
        try
        {
            File publishDir = tableModel.getPublishDirectory();
            if(!publishDir.exists())
                ensureDirectory(publishDir);
            String publishPath = publishDir.getAbsolutePath() + File.separator;
            boolean includeCodebase = tableModel.isIncludeCodebase();
            // Clearing happens before the export, so only the freshly staged files are copied in
            // afterwards.
            if(tableModel.isClearDirectory())
                clearDirectory(publishDir);
            if(!exportModel())
                return;
            // When the codebase is excluded, the runtime folders and class archive are deleted
            // from the staging tree only; the next exportModel copies them in again.
            if(!includeCodebase)
            {
                String tempPath = tempDir.getAbsolutePath();
                String sylalinDir = tempPath + File.separator + "codebase" + File.separator + "sylalin";
                String appletsDir = tempPath + File.separator + "codebase" + File.separator + "applets";
                String customNodesDir = tempPath + File.separator + "codebase" + File.separator + "custom_nodes";
                String classesZip = tempPath + File.separator + "codebase" + File.separator + "sylalinClasses.zip";
                deleteRecursively(new File(sylalinDir));
                deleteRecursively(new File(appletsDir));
                deleteRecursively(new File(customNodesDir));
                deleteRecursively(new File(classesZip));
            }
            String names[] = tempDir.list();
            String tempPrefix = tempDir.getAbsolutePath() + File.separator;
            if(names != null)
            {
                for(int i = 0; i < names.length; i++)
                    copyFile(tempPrefix + names[i], publishPath + names[i]);

            }
        }
        catch(Exception _ex) { }
    }

    void onPublishClicked(ActionEvent _ev)
    {
        publish();
    }

    /**
     * Writes the browser path as one quoted token to user.dir/browser. Backslashes become forward
     * slashes because StreamTokenizer treats backslashes inside quotes as escapes when
     * loadBrowserConfig reads the file back. A browser path that does not exist writes nothing and
     * leaves any old file alone.
     */
    void saveBrowserConfig()
    {
        try
        {
            String configPath = System.getProperty("user.dir") + File.separator + "browser";
            File configFile = new File(configPath);
            FileOutputStream out = null;
            try
            {
                File browser = tableModel.getBrowserPath();
                String browserPath = browser.getAbsolutePath();
                browserPath = browserPath.replace('\\', '/');
                if(browser.exists())
                {
                    out = new FileOutputStream(configFile);
                    PrintStream config = new PrintStream(out);
                    config.print("\"" + browserPath + "\"");
                }
            }
            catch(Exception _ex) { }
            finally
            {
                if(out != null)
                    try
                    {
                        out.close();
                    }
                    catch(IOException ioexception)
                    {
                        System.err.println(ioexception);
                    }
            }
        }
        catch(Exception _ex) { }
    }

    void noop()
    {
    }

    /**
     * Resets the staging area and records the input path. The codebase name is the file name
     * without its last extension: "C:\m\car.wrl" becomes "C:/m/car.wrl", then "car.wrl", then
     * "car".
     */
    public void loadModel(String path)
    {
        clearDirectory(tempDir);
        wrlPath = null;
        s3dPath = null;
        // WRL extensions are matched case-insensitively, while .s3d must be lower case. An
        // unrecognised path leaves both paths null and the codebase unchanged.
        if(path.toLowerCase().endsWith(".wrl") || path.toLowerCase().endsWith(".wrz") || path.toLowerCase().endsWith(".wrlz"))
        {
            wrlPath = path;
            String wrlPathWithSlashes = wrlPath.replace('\\', '/');
            String wrlName = wrlPathWithSlashes.substring(wrlPathWithSlashes.lastIndexOf('/') + 1);
            String wrlModelName = wrlName.substring(0, wrlName.lastIndexOf('.'));
            tableModel.setCodebase(wrlModelName);
            isWrlModel = true;
            isGzipped = path.toLowerCase().endsWith(".wrz") || path.toLowerCase().endsWith(".wrlz");
            tableModel.setConvertEnabled(true);
        } else
        if(path.endsWith(".s3d"))
        {
            s3dPath = path;
            String s3dPathWithSlashes = s3dPath.replace('\\', '/');
            String s3dName = s3dPathWithSlashes.substring(s3dPathWithSlashes.lastIndexOf('/') + 1);
            String s3dModelName = s3dName.substring(0, s3dName.lastIndexOf('.'));
            tableModel.setCodebase(s3dModelName);
            isWrlModel = false;
            tableModel.setConvertEnabled(false);
        }
        // The panel is re-laid out and repainted so the table shows the new codebase and
        // conversion state.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Builds the whole staging tree under tempDir: autogen_<codebase>.html at the root and
     * codebase/models/<codebase> for the model files. It returns true once the referenced files
     * have been processed, even if single copies failed, and false only when an exception escapes.
     */
    boolean exportModel()
    {
        try
        {
            String separator = System.getProperty("file.separator");
            String tempPath = tempDir.getAbsolutePath();
            File tempFolder = new File(tempPath);
            if(!tempFolder.exists())
                ensureDirectory(tempFolder);
            String userDir = System.getProperty("user.dir");
            // Copy the runtime codebase that sits beside the wizard directory into the temp directory
            if(userDir.endsWith("Sylalin_wizard"))
            {
                // The index is found on a copy with forward slashes, which has the same length, so
                // it also splits the original string at its last separator.
                int slash = userDir.replace('\\', '/').lastIndexOf('/');
                String runtimeSylalin = userDir.substring(0, slash + 1) + "Sylalin_runtime" + separator + "codebase" + separator + "sylalin";
                String runtimeApplets = userDir.substring(0, slash + 1) + "Sylalin_runtime" + separator + "codebase" + separator + "applets";
                String runtimeCustomNodes = userDir.substring(0, slash + 1) + "Sylalin_runtime" + separator + "codebase" + separator + "custom_nodes";
                String codebaseDir = tempPath + separator + "codebase";
                File codebaseFolder = new File(codebaseDir);
                if(!codebaseFolder.exists())
                    ensureDirectory(codebaseFolder);
                copyDirectoryContents(runtimeSylalin, codebaseDir + separator + "sylalin");
                copyDirectoryContents(runtimeApplets, codebaseDir + separator + "applets");
                copyDirectoryContents(runtimeCustomNodes, codebaseDir + separator + "custom_nodes");
                // copyFile also returns true when the destination is already newer, so zipCopied
                // stays true on re-export. Outside this branch zipCopied keeps its previous value.
                zipCopied = copyFile(userDir.substring(0, slash + 1) + "Sylalin_runtime" + separator + "codebase" + separator + "sylalinClasses.zip", codebaseDir + separator + "sylalinClasses.zip");
            }
        // The page is written before the model files and points at
        // models/<codebase>/<codebase>.s3d, .s3z and .wrl relative to the "codebase" folder next
        // to it.
        htmlFile = writeHtmlPage(tempDir.getAbsolutePath() + separator + "autogen_" + tableModel.getCodebase() + ".html", "codebase", "models/" + tableModel.getCodebase() + "/" + tableModel.getCodebase() + ".s3d", "models/" + tableModel.getCodebase() + "/" + tableModel.getCodebase() + ".s3z", "models/" + tableModel.getCodebase() + "/" + tableModel.getCodebase() + ".wrl");
        String modelDir = tempPath + separator + "codebase" + separator + "models" + separator + tableModel.getCodebase();
        if(isWrlModel)
        {
            // Same path as modelDir; both the WRL copy and the S3D output go into this one model
            // folder.
            String wrlDir = tempPath + separator + "codebase" + separator + "models" + separator + tableModel.getCodebase();
            File modelFolder = new File(modelDir);
            if(!modelFolder.exists())
                ensureDirectory(modelFolder);
            if(!tableModel.isConvertToS3D())
            {
                File wrlFolder = new File(wrlDir);
                if(!wrlFolder.exists())
                    ensureDirectory(wrlFolder);
            }
            String s3dFile = modelDir + separator + tableModel.getCodebase() + ".s3d";
            boolean convert = true;
            File source = new File(wrlPath);
            File target = new File(s3dFile);
            // Conversion is skipped when an S3D output exists that is strictly newer than the WRL
            // input. The converter still runs only when S3D output is selected.
            if(source.exists() && target.exists())
                try
                {
                    if(target.lastModified() > source.lastModified())
                        convert = false;
                }
                catch(SecurityException _ex) { }
            if(convert)
            {
                converter = new s3dConverter();
                if(s3dFile != null && tableModel.isConvertToS3D())
                    converter.run(new String[] {
                        "-z", wrlPath, s3dFile
                    });
            }
            // In WRL mode the input is copied under the name <codebase>.wrl, a .wrz gzip copy is
            // added unless the input was already gzipped, and any S3D outputs are removed so the
            // page does not find them.
            if(!tableModel.isConvertToS3D())
            {
                String wrlFile = wrlDir + separator + tableModel.getCodebase() + ".wrl";
                copyFile(wrlPath, wrlFile);
                if(!isGzipped)
                    GZipUtil.gzipFile(wrlFile, wrlFile.substring(0, wrlFile.length() - 4) + ".wrz");
                deleteRecursively(new File(s3dFile));
                // The .s3z name swaps the final ".s3d": ".../car.s3d" becomes ".../car.s3z".
                deleteRecursively(new File(s3dFile.substring(0, s3dFile.lastIndexOf(".s3d")) + ".s3z"));
            } else
            {
                // In S3D mode a copied .wrl from an earlier WRL-mode export is removed.
                deleteRecursively(new File(wrlDir + separator + tableModel.getCodebase() + ".wrl"));
            }
        } else
        {
            String s3dFile = modelDir + separator + tableModel.getCodebase() + ".s3d";
            // For S3D input the copy and its .s3z gzip are redone together, only when the staged
            // .s3d is not strictly newer than the source.
            boolean copy = true;
            File source = new File(s3dPath);
            File target = new File(s3dFile);
            if(source.exists() && target.exists())
                try
                {
                    if(target.lastModified() > source.lastModified())
                        copy = false;
                }
                catch(SecurityException _ex) { }
            if(copy)
            {
                copyFile(s3dPath, s3dFile);
                GZipUtil.gzipFile(s3dFile, modelDir + separator + tableModel.getCodebase() + ".s3z");
            }
        }
        File imageFile = tableModel.getImageFile();
        // The background image goes into the images folder inside the model folder under its own
        // file name.
        if(imageFile != null && imageFile.exists() && imageFile.isFile() && imageFile.canRead())
        {
            String imagesDir = modelDir + separator + "images";
            File imagesFolder = new File(imagesDir);
            if(!imagesFolder.exists())
                ensureDirectory(imagesFolder);
            copyFile(imageFile.getAbsolutePath(), imagesFolder.getAbsolutePath() + separator + imageFile.getName());
        }
        String urls[];
        String sourceDir;
        // Referenced files come from parsing the WRL, from the converter's exported list after
        // conversion, or from parsing the S3D. They are resolved against the input file's folder.
        if(isWrlModel && !tableModel.isConvertToS3D())
        {
            urls = parseUrls(new File(wrlPath));
            sourceDir = new File(new File(wrlPath).getParent()).getAbsolutePath() + separator;
        } else
        if(isWrlModel)
        {
            urls = s3dConverter.getExportedFiles();
            sourceDir = new File(new File(wrlPath).getParent()).getAbsolutePath() + separator;
        } else
        {
            urls = parseUrls(new File(s3dPath));
            sourceDir = new File(new File(s3dPath).getParent()).getAbsolutePath() + separator;
        }
        if(urls != null)
        {
            String exportDir = modelDir + separator;
            for(int j = 0; j < urls.length; j++)
            {
                // Each URL is treated as a path relative to the source folder, with slashes turned
                // into the platform separator.
                String url = urls[j].replace('/', File.separatorChar);
                // Entries that resolve outside either the source or the export folder, such as
                // "../x.gif" or an absolute path, are skipped.
                if(!isInsideDirectory(sourceDir, url) || !isInsideDirectory(exportDir, url))
                    continue;
                copyFile(sourceDir + url, exportDir + url);
                // The companion alpha file replaces the last four characters: "tex/wood.jpg"
                // becomes "tex/wood_alpha.gif". copyFile returns false when that file does not
                // exist.
                String alphaUrl = url.substring(0, url.length() - 4) + "_alpha.gif";
                if(!isInsideDirectory(sourceDir, alphaUrl) || !isInsideDirectory(exportDir, alphaUrl))
                    continue;
                copyFile(sourceDir + alphaUrl, exportDir + alphaUrl);
            }

        }
        return true;
        }
        catch(Exception _ex)
        {
        return false;
    }
    }

    /**
     * Resolves base + relative to a canonical path and checks that it starts with the canonical
     * base plus a separator, so base "/a/b" rejects "/a/bc/x" and "../" escapes. Callers pass a
     * base that ends in a separator. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String base, String relative)
    {
        try
        {
            String b = new File(base).getCanonicalPath();
            String p = new File(base + relative).getCanonicalPath();
            String prefix = b.endsWith(File.separator) ? b : b + File.separator;
            return p.startsWith(prefix);
        }
        catch(IOException _ex)
        {
            return false;
        }
    }

}
