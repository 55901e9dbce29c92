package wizard;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Defines classes from the .class files under a codebase folder, so sylalin.MyApplet comes from
 * codebase/sylalin/MyApplet.class; classes the parent loader knows are left to it.
 */
class FileClassLoader extends ClassLoader
{
  String codebasePath;

  FileClassLoader(String codebasePath)
  {
    this.codebasePath = codebasePath;
  }

  /**
   * Reached only after the parent loader fails to find the class. The dots of the name become
   * folder separators.
   */
  protected Class findClass(String name) throws ClassNotFoundException
  {
    File file = new File(codebasePath, name.replace('.', File.separatorChar) + ".class");
    FileInputStream in = null;
    try
    {
      in = new FileInputStream(file);
      // The whole file is read at once. readFully throws EOFException, an IOException, if the file
      // is shorter than its length.
      byte[] data = new byte[(int)file.length()];
      new DataInputStream(in).readFully(data);
      return defineClass(name, data, 0, data.length);
    }
    catch (IOException e)
    {
      // A missing or unreadable file ends as ClassNotFoundException, without the cause.
      throw new ClassNotFoundException(name);
    }
    finally
    {
      // in stays null when the file could not be opened.
      if (in != null)
        try
        {
          in.close();
        }
        catch (IOException e) { }
    }
  }
}
