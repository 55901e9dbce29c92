package wizard;

import iicm.vrml.pw.Decompression;
import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.VRMLparser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class converts a VRML 2.0 file loaded into iicm.vrml.pw to SylaLin
 * format.
 *
 * USAGE: java vrml2tos3d <wrl source file>
 * USAGE: java vrml2tos3d <wrl source file> <s3d destination file>
 * USAGE: java vrml2tos3d -z <wrl source file> <s3d destination file>
 *
 */
public class s3dConverter
{
  private static final int RESERVED_VALUE = 31;

  static SylaLinExporter exporter;

  static void convert(String fileIn, String fileOut, String weightsFile,
      String options, float scale)
  {

    // a "z" in the options requests an additional gzipped .s3z copy
    boolean binarize = options != null
        && options.toLowerCase().indexOf("z") > -1;

    File file = null;
    FileInputStream in = null;

    // Compares the path strings only, so two different spellings of the same file are not caught.
    if (fileIn.equals(fileOut))
    {
      System.out.println("Error: destination "
          + "file must be different to source file.");
      System.exit(1);
    }

    file = new File(fileIn);
    InputStream rawfin = null;

    try
    {
      in = new FileInputStream(file);
      rawfin = Decompression.filter(fileIn);
      VRMLparser parser = new VRMLparser(rawfin);
      GroupNode root = parser.readStream();
      exporter = new SylaLinExporter(fileOut, weightsFile, parser, root, scale);
      try
      {
        if (binarize)
        {

          // Only a 1.0.x runtime is refused.
          if (System.getProperty("java.version").startsWith("1.0"))
          {
            System.out
                .println("Error: jdk/jre 1.1 or higher is required for GZip export.");
          }
          else
          {

            // Swaps the output extension for .s3z; if fileOut has no dot, lastIndexOf gives -1 and
            // substring throws, which the catch prints.
            String tmpname=fileOut.substring(0,fileOut.lastIndexOf(".")) + ".s3z";
            GZipUtil.gzipFile(fileOut,tmpname);
          }
        }
      }
      catch (Exception e)
      {
        System.err.println(e);
      }

    }
    catch (IOException ex)
    {
      System.err.println(ex);
    }
    finally
    {
      if (rawfin != null)
      {
        try
        {
          rawfin.close();
        }
        catch (IOException ex)
        {
          System.err.println(ex);
        }
      }
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException ex)
        {
          System.err.println(ex);
        }
      }
    }
  }

  public void run(String args[])
  {
    String fileIn = null;
    String fileOut = null;
    String weightsFile = null;
    // Default scale, used unless a four- or five-argument call gives one.
    float scale = 2.5f;
    String options = null;

    if ((args.length < 1) || (args.length > 5))
    {
      System.out.println("\nCopyright (C) 1999 Acme Software Ltd.\n");
      System.out
          .println("Usage: java vrml2tos3d <wrl source file>");
      System.out
          .println("Usage: java vrml2tos3d <wrl source file> <s3d destination file>");
      System.out.println("Usage: java vrml2tos3d -z <wrl source file> <s3d destination file>");
      System.exit(0);
    }

    if (args.length == 1)
    {
      fileIn = args[0];
      // A name without a dot gets ".s3d" added to it whole.
      fileOut = fileIn.lastIndexOf(".") < 0 ? fileIn : fileIn.substring(0, fileIn.lastIndexOf("."));
      fileOut += ".s3d";
      // The one-argument form always asks for the gzipped copy as well.
      options = "-z";

    }
    else if (args.length == 2)
    {
      fileIn = args[0];
      fileOut = args[1];
    }
    else if (args.length == 3)
    {

      options = args[0];
      fileIn = args[1];
      fileOut = args[2];
    }
    else if (args.length == 4)
    {
      fileIn = args[0];
      weightsFile = args[1];
      scale = (new Float(args[2])).floatValue();
      fileOut = args[3];
    }
    else
    {
      options = args[0];
      fileIn = args[1];
      weightsFile = args[2];
      scale = (new Float(args[3])).floatValue();
      fileOut = args[4];
    }

    convert(fileIn, fileOut, weightsFile, options, scale);
  }

  public static String[] getExportedFiles()
  {
    if (exporter == null)
      return null;
    return exporter.getTextureUrls();
  }

  private static File getParentDirectory(File file)
  {
    String parent = file.getParent();
    if (parent == null)
    {
      if (file.isAbsolute())
        return new File(File.separator);
      else
        return new File(System.getProperty("user.dir"));
    }
    return new File(parent);
  }
}
