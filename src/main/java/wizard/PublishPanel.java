package wizard;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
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

public class PublishPanel extends JPanel
{

    PropertyTableModel tableModel;
    File tempDir;
    String wrlPath;
    String s3dPath;
    boolean isWrlModel;
    boolean zipCopied;
    Frame parentFrame;
    boolean isGzipped;
    JScrollPane scrollPane;
    JButton cancelButton;
    JButton previewButton;
    JButton publishButton;
    JButton exportButton;
    private File htmlFile;
    s3dConverter converter;
    private static Process browserProcess;
    static Class objectClass;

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
        setLayout(null);
        tableModel = new PropertyTableModel();
        JTable jtable = new JTable(tableModel);
        tableModel.setTable(jtable);
        jtable.setFont(new Font("Dialog", 0, 12));
        jtable.setDefaultEditor(objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")), new PropertyCellEditor(frame));
        jtable.setDefaultRenderer(objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")), new PropertyCellRenderer(tableModel));
        jtable.setTableHeader(null);
        jtable.setSelectionMode(0);
        add(scrollPane);
        scrollPane.setVerticalScrollBarPolicy(22);
        scrollPane.setHorizontalScrollBarPolicy(31);
        scrollPane.setBounds(0, 0, 323, 258);
        scrollPane.getViewport().add(jtable);
        scrollPane.setDoubleBuffered(true);
        publishButton.setText("Publish");
        publishButton.setFont(new Font("Dialog", 0, 12));
        publishButton.setBounds(0, 258, 323, 19);
        add(publishButton);
        PublishActionListener publishactionlistener = new PublishActionListener(this);
        previewButton.addActionListener(publishactionlistener);
        publishButton.addActionListener(publishactionlistener);
        tempDir = createTempDir();
        loadRegistration();
        loadBrowserConfig();
    }

    public File chooseBrowser()
    {
        File file = null;
        FileDialog filedialog = new FileDialog(parentFrame);
        filedialog.setMode(0);
        filedialog.setTitle("Choose the browser to use:");
        String s = System.getProperty("os.name");
        boolean flag = s.indexOf("mac") != -1 || s.indexOf("Mac") != -1;
        if(!flag)
            filedialog.setDirectory("\\");
        else
            filedialog.setDirectory("/");
        filedialog.setVisible(true);
        String s1 = filedialog.getDirectory();
        String s2 = filedialog.getFile();
        if(s1 != null && s1.length() != 0 && s2 != null && s2.length() != 0)
            file = new File(new StringBuffer(String.valueOf(s1)).append(s2).toString());
        return file;
    }

    /**
     * Copies each entry of directory s into s1 and recurses through copyFile for subdirectories.
     * The result of each copy is ignored, and the method returns true even when s cannot be
     * listed.
     */
    boolean copyDirectoryContents(String s, String s1)
    {
        String s2 = System.getProperty("file.separator");
        File file = new File(s);
        File file1 = new File(s1);
        if(!file1.exists())
            ensureDirectory(file1);
        String as[] = file.list();
        if(as != null)
        {
            for(int i = 0; i < as.length; i++)
                copyFile(new StringBuffer(String.valueOf(s)).append(s2).append(as[i]).toString(), new StringBuffer(String.valueOf(s1)).append(s2).append(as[i]).toString());

            return true;
        } else
        {
            return true;
        }
    }

    boolean copyFile(String s, String s1)
    {
        File file = new File(s);
        File file1 = new File(s1);
        if(!file.exists())
            return false;
        if(file.isDirectory())
            return copyDirectoryContents(s, s1);
        // Skip the copy when the destination is already newer than the source
        if(file.exists() && file1.exists())
            try
            {
                if(file1.lastModified() > file.lastModified())
                    return true;
            }
            catch(SecurityException _ex) { }
        FileInputStream fileinputstream = null;
        FileOutputStream fileoutputstream = null;
        boolean flag1;
        try
        {
            if(!file.exists() || !file.isFile())
                return false;
            if(!file.canRead())
                return false;
            // Java source files are never copied.
            if(file.getName().toLowerCase().endsWith(".java"))
                return false;
            if(file1.exists())
            {
                if(!file1.isFile())
                    return false;
                new DataInputStream(System.in);
                if(!file1.canWrite())
                    return false;
            } else
            {
                File file2 = parentDirectory(file1);
                if(!file2.exists())
                    ensureDirectory(file2);
                if(!file2.canWrite())
                    return false;
            }
            fileinputstream = new FileInputStream(file);
            fileoutputstream = new FileOutputStream(file1);
            // The file is copied through a 1024-byte buffer until read returns -1, which reports
            // success.
            byte abyte0[] = new byte[1024];
            do
            {
                int i = fileinputstream.read(abyte0);
                if(i != -1)
                    fileoutputstream.write(abyte0, 0, i);
                else
                    return true;
            } while(true);
        }
        catch(Exception exception) { flag1 = false; }
        finally
        {
            if(fileinputstream != null)
                try
                {
                    fileinputstream.close();
                }
                catch(IOException _ex) { }
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException _ex) { }
        }
        return flag1;
    }

    File writeHtmlPage(String s, String s1, String s2, String s3, String s4)
    {
        File file = new File(s);
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(file);
            PrintStream printstream = new PrintStream(fileoutputstream);
            printstream.print("<HTML>\n");
            printstream.print("<HEAD>\n");
            printstream.print(new StringBuffer("<TITLE>Autogenerated HTML : ").append(tableModel.getCodebase()).append("</TITLE>\n").toString());
            printstream.print("</HEAD>\n");
            printstream.print("<BODY>\n");
            String s5 = tableModel.getAppletPath();
            // An empty or missing applet path falls back to the default applet class.
            if(s5 == null || s5.length() == 0)
                s5 = "sylalin/SylaLinApplet.class";
            // The ARCHIVE attribute is emitted only when sylalinClasses.zip was copied into the
            // codebase by the last export.
            if(zipCopied)
                printstream.print(new StringBuffer("<APPLET CODEBASE=\"").append(s1).append("\" CODE=\"").append(s5).append("\" ARCHIVE=\"sylalinClasses.zip\" WIDTH=").append(tableModel.getWidth()).append(" HEIGHT=").append(tableModel.getHeight()).append(">\n").toString());
            else
                printstream.print(new StringBuffer("<APPLET CODEBASE=\"").append(s1).append("\" CODE=\"").append(s5).append("\" WIDTH=").append(tableModel.getWidth()).append(" HEIGHT=").append(tableModel.getHeight()).append(">\n").toString());
            // The plain "src"/"gzip_src" pair (s2/s3) is used when conversion is off, or when it
            // is on and S3D output is chosen; otherwise the page points at the copied .wrl (s4).
            if(!tableModel.convertEnabled || tableModel.isConvertToS3D() && tableModel.convertEnabled)
            {
                printstream.print(new StringBuffer("<param name=\"src\" value=\"").append(s2).append("\">\n").toString());
                printstream.print(new StringBuffer("<param name=\"gzip_src\" value=\"").append(s3).append("\">\n").toString());
            } else
            {
                printstream.print(new StringBuffer("<param name=\"src\" value=\"").append(s4).append("\">\n").toString());
                // An already-gzipped source gets no "gzip_src" entry, because in that case no .wrz
                // is produced beside the .wrl.
                if(!isGzipped)
                {
                    // Drops the four-character ".wrl" suffix: "models/m/m.wrl" becomes
                    // "models/m/m.wrz".
                    String s6 = new StringBuffer(String.valueOf(s4.substring(0, s4.length() - 4))).append(".wrz").toString();
                    printstream.print(new StringBuffer("<param name=\"gzip_src\" value=\"").append(s6).append("\">\n").toString());
                }
            }
            File file1 = tableModel.getImageFile();
            if(file1 != null && file1.exists() && file1.isFile() && file1.canRead())
            {
                String s7 = file1.getName();
                printstream.print(new StringBuffer("<param name=\"background\" value=\"images/").append(s7).append("\">\n").toString());
                printstream.print(new StringBuffer("<param name=\"backgroundStretchToFit\" value=\"").append(tableModel.isStretchToFit()).append("\">\n").toString());
            }
            printstream.print(new StringBuffer("<param name=\"headlightOn\" value=\"").append(tableModel.isHeadlight()).append("\">\n").toString());
            Color color = tableModel.getColor();
            // Colour channels are scaled from 0..255 to 0..1, e.g. a red of 128 is written as
            // about 0.502.
            float f = (float)color.getRed() / 255F;
            float f1 = (float)color.getGreen() / 255F;
            float f2 = (float)color.getBlue() / 255F;
            printstream.print(new StringBuffer("<param name=\"backgroundColorR\" value=\"").append(f).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"backgroundColorG\" value=\"").append(f1).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"backgroundColorB\" value=\"").append(f2).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"regcode\" value=\"").append(tableModel.getCode()).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"regname\" value=\"").append(tableModel.getRegName()).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"antiAliasingEnabled\" value=\"").append(tableModel.isAntiAliase()).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"bilinearFiltering\" value=\"").append(tableModel.isSmoothTextures()).append("\">\n").toString());
            printstream.print(new StringBuffer("<param name=\"loadResourcesInSeparateThread\" value=\"").append(tableModel.isThreadedLoading()).append("\">\n").toString());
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
     * The temp directory is "temp" under the working directory. Its old contents are removed on
     * every start, so earlier exports never leak into a new one.
     */
    File createTempDir()
    {
        File file = null;
        try
        {
            String s = System.getProperty("file.separator");
            String s1 = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(s).append("temp").toString();
            file = new File(s1);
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
     * Empties the directory but keeps the directory itself.
     */
    void clearDirectory(File file)
    {
        String as[] = file.list();
        if(as != null)
        {
            String s = file.getAbsolutePath();
            for(int i = 0; i < as.length; i++)
                deleteRecursively(new File(new StringBuffer(String.valueOf(s)).append(File.separator).append(as[i]).toString()));

        }
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. All errors are
     * swallowed.
     */
    void deleteRecursively(File file)
    {
        try
        {
            if(!file.exists())
                return;
            if(file.isDirectory())
            {
                String as[] = file.list();
                if(as != null)
                {
                    for(int i = 0; i < as.length; i++)
                        deleteRecursively(new File(file, as[i]));

                }
            }
            file.delete();
        }
        catch(Exception _ex) { }
    }

    void clearTempDir()
    {
        deleteRecursively(tempDir);
    }

    public void cleanup()
    {
        try
        {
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
     * Only one browser process is kept. A previous one that has not exited with status 0 is
     * destroyed first, and on Mac OS the method waits for it to end. exitValue throws while a
     * process is still running, so a live process counts as not finished.
     */
    private static boolean runBrowser(String s, String s1, boolean flag)
    {
        try
        {
            String s2 = System.getProperty("os.name");
            boolean flag1 = s2.indexOf("mac") != -1 || s2.indexOf("Mac") != -1;
            boolean flag2 = false;
            if(browserProcess != null)
                try
                {
                    if(browserProcess.exitValue() == 0)
                        flag2 = true;
                }
                catch(Exception _ex) { }
            if(!flag2 && browserProcess != null)
            {
                browserProcess.destroy();
                if(flag1)
                    try
                    {
                        browserProcess.waitFor();
                    }
                    catch(Exception _ex)
                    {
                        return false;
                    }
            }
            // The program and the URL are passed as separate arguments, so spaces in either are
            // not split.
            browserProcess = Runtime.getRuntime().exec(new String[] {
                s, s1
            });
            // Outside Mac OS, optionally wait for the launched process and report its exit status
            if(!flag1 && flag)
                try
                {
                    System.out.println(" ");
                    int i = browserProcess.waitFor();
                    if(i != 0)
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

    String[] parseUrls(File file)
    {
        FileInputStream fileinputstream = null;
        Vector vector = new Vector();
        try
        {
label0:
            {
                fileinputstream = new FileInputStream(file);
                StreamTokenizer streamtokenizer = new StreamTokenizer(fileinputstream);
                // Brackets and braces are made ordinary so they come back as single-character
                // tokens and do not merge into words.
                streamtokenizer.ordinaryChar(91);
                streamtokenizer.ordinaryChar(93);
                streamtokenizer.ordinaryChar(123);
                streamtokenizer.ordinaryChar(125);
                // Underscore, '!', '$' through '+', and '-' are treated as word characters so
                // identifiers made of them stay one token.
                streamtokenizer.wordChars(95, 95);
                streamtokenizer.wordChars(33, 33);
                streamtokenizer.wordChars(36, 43);
                streamtokenizer.wordChars(45, 45);
                // Commas count as whitespace, so a list of values separated by commas tokenizes
                // the same as one separated by spaces.
                streamtokenizer.whitespaceChars(44, 44);
                streamtokenizer.eolIsSignificant(false);
                streamtokenizer.parseNumbers();
                try
                {
                    streamtokenizer.nextToken();
                    do
                    {
                        // A type of -1 is end of stream, -3 is a word, and 34 is a string quoted
                        // with double quotes.
                        if(streamtokenizer.ttype == -1)
                            break label0;
                        // Only a quoted string right after the word "url" is collected; duplicates
                        // are dropped, and the first-seen order is kept.
                        if(streamtokenizer.ttype == -3 && streamtokenizer.sval.equals("url"))
                        {
                            streamtokenizer.nextToken();
                            if(streamtokenizer.ttype == 34 && !vector.contains(streamtokenizer.sval))
                                vector.addElement(streamtokenizer.sval);
                        }
                        streamtokenizer.nextToken();
                    } while(true);
                }
                catch(Exception _ex) { }
            }
        }
        catch(Exception _ex) { }
        finally
        {
            if(fileinputstream != null)
                try
                {
                    fileinputstream.close();
                }
                catch(IOException _ex) { }
        }
        // Callers get null rather than an empty array when no URL is found.
        if(vector.size() == 0)
            return null;
        String as[] = new String[vector.size()];
        vector.copyInto(as);
        return as;
    }

    void loadBrowserConfig()
    {
        try
        {
            String s = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("browser").toString();
            File file = new File(s);
            if(file.exists() && file.canRead())
            {
                FileInputStream fileinputstream = null;
                try
                {
                    fileinputstream = new FileInputStream(file);
                    StreamTokenizer streamtokenizer = new StreamTokenizer(fileinputstream);
                    streamtokenizer.nextToken();
                    String s1 = streamtokenizer.sval;
                    // Converts the stored '/' separators back to the local one.
                    s1 = s1.replace('/', File.separatorChar);
                    File file1 = new File(s1);
                    if(file1.exists())
                        tableModel.setBrowserPath(file1);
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
     * Reads "registration.txt", or "registration" if that is missing. The first token is the name
     * and the second the code; a failure leaves both unset.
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
     * Creates missing ancestors first, since mkdir only makes the last path element.
     */
    private static void ensureDirectory(File file)
    {
        if(file.exists())
            return;
        File file1 = parentDirectory(file);
        if(!file1.exists())
            ensureDirectory(file1);
        file.mkdir();
    }

    /**
     * A file with no parent resolves to the root when its path is absolute, and otherwise to the
     * working directory.
     */
    private static File parentDirectory(File file)
    {
        String s = file.getParent();
        if(s == null)
        {
            if(file.isAbsolute())
                return new File(File.separator);
            else
                return new File(System.getProperty("user.dir"));
        } else
        {
            return new File(s);
        }
    }

    /**
     * Exports first and gives up if that fails. Candidates are tried in order: the configured
     * browser, "start.exe", and then fixed install paths. The user is asked only when all of these
     * fail to launch.
     */
    public void openInBrowser()
    {
        if(!exportModel())
            return;
        String s = System.getProperty("os.name");
        boolean flag = s.indexOf("mac") != -1 || s.indexOf("Mac") != -1;
        String s1;
        if(flag)
            s1 = new StringBuffer("file://").append(htmlFile.getAbsolutePath()).toString();
        else
            s1 = new StringBuffer("file:///").append(htmlFile.getAbsolutePath()).toString();
        File file = tableModel.getBrowserPath();
        if(file.exists() && file.isFile() && runBrowser(file.getAbsolutePath(), s1, false))
            return;
        if(runBrowser("start.exe", s1, false))
            return;
        if(runBrowser("C:\\Program Files\\Internet Explorer\\IExplore.exe", s1, false))
            return;
        if(runBrowser("C:\\Program Files\\Plus!\\Microsoft Internet\\IExplore.exe", s1, false))
            return;
        if(runBrowser("C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe", s1, false))
            return;
        File file1 = chooseBrowser();
        if(file1 == null)
            return;
        // A browser the user picked is remembered only if it actually launched.
        if(runBrowser(file1.getAbsolutePath(), s1, false))
            tableModel.setBrowserPath(file1);
    }

    void onOpenInBrowserClicked(ActionEvent _ev)
    {
        openInBrowser();
    }

    /**
     * Everything is built in the temp directory and then copied into the publish directory.
     * Clearing happens before export, so an export failure can leave the publish directory empty.
     */
    void publish()
    {
        try
        {
            File file = tableModel.getPublishDirectory();
            if(!file.exists())
                ensureDirectory(file);
            String s = new StringBuffer(String.valueOf(file.getAbsolutePath())).append(File.separator).toString();
            boolean flag = tableModel.isIncludeCodebase();
            if(tableModel.isClearDirectory())
                clearDirectory(file);
            if(!exportModel())
                return;
            // When the codebase is not wanted, the runtime files are removed from temp so they are
            // not copied out. This also means the next export must copy them again.
            if(!flag)
            {
                String s1 = tempDir.getAbsolutePath();
                String s2 = new StringBuffer(String.valueOf(s1)).append(File.separator).append("codebase").append(File.separator).append("sylalin").toString();
                String s3 = new StringBuffer(String.valueOf(s1)).append(File.separator).append("codebase").append(File.separator).append("applets").toString();
                String s4 = new StringBuffer(String.valueOf(s1)).append(File.separator).append("codebase").append(File.separator).append("custom_nodes").toString();
                String s5 = new StringBuffer(String.valueOf(s1)).append(File.separator).append("codebase").append(File.separator).append("sylalinClasses.zip").toString();
                deleteRecursively(new File(s2));
                deleteRecursively(new File(s3));
                deleteRecursively(new File(s4));
                deleteRecursively(new File(s5));
            }
            String as[] = tempDir.list();
            String s6 = new StringBuffer(String.valueOf(tempDir.getAbsolutePath())).append(File.separator).toString();
            if(as != null)
            {
                for(int i = 0; i < as.length; i++)
                    copyFile(new StringBuffer(String.valueOf(s6)).append(as[i]).toString(), new StringBuffer(String.valueOf(s)).append(as[i]).toString());

            }
        }
        catch(Exception _ex) { }
    }

    void onPublishClicked(ActionEvent _ev)
    {
        publish();
    }

    /**
     * Writes the browser path in double quotes with '/' separators, so that StreamTokenizer in
     * loadBrowserConfig reads it back as one string token on any platform.
     */
    void saveBrowserConfig()
    {
        try
        {
            String s = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("browser").toString();
            File file = new File(s);
            FileOutputStream fileoutputstream = null;
            try
            {
                File file1 = tableModel.getBrowserPath();
                String s1 = file1.getAbsolutePath();
                s1 = s1.replace('\\', '/');
                if(file1.exists())
                {
                    fileoutputstream = new FileOutputStream(file);
                    PrintStream printstream = new PrintStream(fileoutputstream);
                    printstream.print(new StringBuffer("\"").append(s1).append("\"").toString());
                }
            }
            catch(Exception _ex) { }
            finally
            {
                if(fileoutputstream != null)
                    try
                    {
                        fileoutputstream.close();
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
     * Clears the temp directory so files from a previous model are not published with the new one.
     * Extensions other than .wrl/.wrz/.wrlz/.s3d leave both paths null. The ".s3d" test is
     * case-sensitive, unlike the VRML tests.
     */
    public void loadModel(String s)
    {
        clearDirectory(tempDir);
        wrlPath = null;
        s3dPath = null;
        if(s.toLowerCase().endsWith(".wrl") || s.toLowerCase().endsWith(".wrz") || s.toLowerCase().endsWith(".wrlz"))
        {
            wrlPath = s;
            String s1 = wrlPath.replace('\\', '/');
            String s2 = s1.substring(s1.lastIndexOf('/') + 1);
            // A model path such as "C:\\m\\scene.wrl" gives the model name "scene".
            String s3 = s2.substring(0, s2.lastIndexOf('.'));
            tableModel.setCodebase(s3);
            isWrlModel = true;
            isGzipped = s.toLowerCase().endsWith(".wrz") || s.toLowerCase().endsWith(".wrlz");
            tableModel.setConvertEnabled(true);
        } else
        if(s.endsWith(".s3d"))
        {
            s3dPath = s;
            String s4 = s3dPath.replace('\\', '/');
            String s5 = s4.substring(s4.lastIndexOf('/') + 1);
            String s6 = s5.substring(0, s5.lastIndexOf('.'));
            tableModel.setCodebase(s6);
            isWrlModel = false;
            tableModel.setConvertEnabled(false);
        }
        invalidate();
        validate();
        repaint();
    }

    boolean exportModel()
    {
        try
        {
            String s = System.getProperty("file.separator");
            Vector vector = new Vector();
            String s1 = tempDir.getAbsolutePath();
            File file = new File(s1);
            if(!file.exists())
                ensureDirectory(file);
            String s2 = System.getProperty("user.dir");
            // Copy the runtime codebase that sits beside the wizard directory into the temp directory
            if(s2.endsWith("Sylalin_wizard"))
            {
                int i = s2.replace('\\', '/').lastIndexOf('/');
                String s3 = new StringBuffer(String.valueOf(s2.substring(0, i + 1))).append("Sylalin_runtime").append(s).append("codebase").append(s).append("sylalin").toString();
                String s4 = new StringBuffer(String.valueOf(s2.substring(0, i + 1))).append("Sylalin_runtime").append(s).append("codebase").append(s).append("applets").toString();
                String s5 = new StringBuffer(String.valueOf(s2.substring(0, i + 1))).append("Sylalin_runtime").append(s).append("codebase").append(s).append("custom_nodes").toString();
                String s6 = new StringBuffer(String.valueOf(s1)).append(s).append("codebase").toString();
                File file1 = new File(s6);
                if(!file1.exists())
                    ensureDirectory(file1);
                copyDirectoryContents(s3, new StringBuffer(String.valueOf(s6)).append(s).append("sylalin").toString());
                copyDirectoryContents(s4, new StringBuffer(String.valueOf(s6)).append(s).append("applets").toString());
                copyDirectoryContents(s5, new StringBuffer(String.valueOf(s6)).append(s).append("custom_nodes").toString());
                zipCopied = copyFile(new StringBuffer(String.valueOf(s2.substring(0, i + 1))).append("Sylalin_runtime").append(s).append("codebase").append(s).append("sylalinClasses.zip").toString(), new StringBuffer(String.valueOf(s6)).append(s).append("sylalinClasses.zip").toString());
            }
        htmlFile = writeHtmlPage(new StringBuffer(String.valueOf(tempDir.getAbsolutePath())).append(s).append("autogen_").append(tableModel.getCodebase()).append(".html").toString(), "codebase", new StringBuffer("models/").append(tableModel.getCodebase()).append("/").append(tableModel.getCodebase()).append(".s3d").toString(), new StringBuffer("models/").append(tableModel.getCodebase()).append("/").append(tableModel.getCodebase()).append(".s3z").toString(), new StringBuffer("models/").append(tableModel.getCodebase()).append("/").append(tableModel.getCodebase()).append(".wrl").toString());
        vector.addElement(htmlFile);
        String s7 = new StringBuffer(String.valueOf(s1)).append(s).append("codebase").append(s).append("models").append(s).append(tableModel.getCodebase()).toString();
        if(isWrlModel)
        {
            String s8 = new StringBuffer(String.valueOf(s1)).append(s).append("codebase").append(s).append("models").append(s).append(tableModel.getCodebase()).toString();
            File file2 = new File(s7);
            if(!file2.exists())
                ensureDirectory(file2);
            if(!tableModel.isConvertToS3D())
            {
                File file5 = new File(s8);
                if(!file5.exists())
                    ensureDirectory(file5);
            }
            String s12 = new StringBuffer(String.valueOf(s7)).append(s).append(tableModel.getCodebase()).append(".s3d").toString();
            boolean flag = true;
            File file8 = new File(wrlPath);
            File file11 = new File(s12);
            // Conversion is skipped when the existing .s3d is newer than the source model.
            if(file8.exists() && file11.exists())
                try
                {
                    if(file11.lastModified() > file8.lastModified())
                        flag = false;
                }
                catch(SecurityException _ex) { }
            if(flag)
            {
                converter = new s3dConverter();
                if(s12 != null && tableModel.isConvertToS3D())
                    converter.run(new String[] {
                        "-z", wrlPath, s12
                    });
            }
            // When the model is published as VRML, any converted .s3d/.s3z output is deleted so
            // the page does not load stale data. In the other case any earlier .wrl copy is
            // deleted.
            if(!tableModel.isConvertToS3D())
            {
                String s13 = new StringBuffer(String.valueOf(s8)).append(s).append(tableModel.getCodebase()).append(".wrl").toString();
                copyFile(wrlPath, s13);
                if(!isGzipped)
                    GZipUtil.gzipFile(s13, new StringBuffer(String.valueOf(s13.substring(0, s13.length() - 4))).append(".wrz").toString());
                deleteRecursively(new File(s12));
                deleteRecursively(new File(new StringBuffer(String.valueOf(s12.substring(0, s12.lastIndexOf(".s3d")))).append(".s3z").toString()));
            } else
            {
                deleteRecursively(new File(new StringBuffer(String.valueOf(s8)).append(s).append(tableModel.getCodebase()).append(".wrl").toString()));
            }
        } else
        {
            String s9 = new StringBuffer(String.valueOf(s7)).append(s).append(tableModel.getCodebase()).append(".s3d").toString();
            boolean flag1 = true;
            File file3 = new File(s3dPath);
            File file6 = new File(s9);
            if(file3.exists() && file6.exists())
                try
                {
                    if(file6.lastModified() > file3.lastModified())
                        flag1 = false;
                }
                catch(SecurityException _ex) { }
            // An .s3d source is copied and gzipped to .s3z only when the exported copy is missing
            // or older.
            if(flag1)
            {
                copyFile(s3dPath, s9);
                GZipUtil.gzipFile(s9, new StringBuffer(String.valueOf(s7)).append(s).append(tableModel.getCodebase()).append(".s3z").toString());
            }
        }
        File file4 = tableModel.getImageFile();
        if(file4 != null && file4.exists() && file4.isFile() && file4.canRead())
        {
            String s10 = new StringBuffer(String.valueOf(s7)).append(s).append("images").toString();
            File file9 = new File(s10);
            if(!file9.exists())
                ensureDirectory(file9);
            copyFile(file4.getAbsolutePath(), new StringBuffer(String.valueOf(file9.getAbsolutePath())).append(s).append(file4.getName()).toString());
        }
        String as[];
        String s11;
        // Files referenced by the model come from its url fields, or from the converter's list
        // when the model was converted to S3D. Either way they are resolved against the model's
        // own directory.
        if(isWrlModel && !tableModel.isConvertToS3D())
        {
            as = parseUrls(new File(wrlPath));
            s11 = new StringBuffer(String.valueOf(new File(new File(wrlPath).getParent()).getAbsolutePath())).append(s).toString();
        } else
        if(isWrlModel)
        {
            as = s3dConverter.getExportedFiles();
            s11 = new StringBuffer(String.valueOf(new File(new File(wrlPath).getParent()).getAbsolutePath())).append(s).toString();
        } else
        {
            as = parseUrls(new File(s3dPath));
            s11 = new StringBuffer(String.valueOf(new File(new File(s3dPath).getParent()).getAbsolutePath())).append(s).toString();
        }
        if(as != null)
        {
            String s14 = new StringBuffer(String.valueOf(s7)).append(s).toString();
            for(int j = 0; j < as.length; j++)
            {
                // Paths in the model file use '/', so they are turned into the local separator
                // before being resolved against the source and destination directories.
                String s15 = as[j].replace('/', File.separatorChar);
                // A referenced file is copied only if it resolves inside both the model's source
                // directory and the export directory, so a path like "../x.gif" or an absolute
                // path is skipped.
                if(!isInsideDirectory(s11, s15) || !isInsideDirectory(s14, s15))
                    continue;
                copyFile(new StringBuffer(String.valueOf(s11)).append(s15).toString(), new StringBuffer(String.valueOf(s14)).append(s15).toString());
                // The companion alpha image is derived by dropping the last four characters, which
                // assumes a three-letter extension: "tex/wood.jpg" becomes "tex/wood_alpha.gif".
                String s16 = new StringBuffer(String.valueOf(s15.substring(0, s15.length() - 4))).append("_alpha.gif").toString();
                if(!isInsideDirectory(s11, s16) || !isInsideDirectory(s14, s16))
                    continue;
                copyFile(new StringBuffer(String.valueOf(s11)).append(s16).toString(), new StringBuffer(String.valueOf(s14)).append(s16).toString());
            }

        }
        return true;
        }
        catch(Exception _ex)
        {
        return false;
    }
    }

    private static boolean isInsideDirectory(String base, String relative)
    {
        try
        {
            // Both paths are canonicalised so "..", "." and symbolic links are resolved before the
            // prefix test.
            String b = new File(base).getCanonicalPath();
            String p = new File(new StringBuffer(String.valueOf(base)).append(relative).toString()).getCanonicalPath();
            // The separator is appended to the base so a sibling such as "/out/models2" does not
            // match the base "/out/models".
            String prefix = b.endsWith(File.separator) ? b : new StringBuffer(String.valueOf(b)).append(File.separator).toString();
            return p.startsWith(prefix);
        }
        catch(IOException _ex)
        {
            return false;
        }
    }

    static Class loadClass(String s)
    {
        try
        {
        return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
    }

}
