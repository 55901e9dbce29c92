/*
 * Lets the user pick a file for the PropertyFile being edited, opening the FileDialog at its
 * current file or directory near the owner frame. A chosen name must end with one of the filter's
 * extensions. A .class file must also be sylalin.SylaLinApplet or a subclass, loaded from the
 * folder up to "codebase". Accepted files go into the PropertyFile, rejected ones raise a warning,
 * and the owner frame is laid out again after any selection.
 */
package wizard;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class FileBrowseListener implements ActionListener
{
  private final FileDialog fileDialog;
  private final PropertyCellEditor editor;

  FileBrowseListener(FileDialog fileDialog, PropertyCellEditor editor)
  {
    this.fileDialog = fileDialog;
    this.editor = editor;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    if (editor.editedValue != null && editor.editedValue instanceof PropertyFile)
    {
      PropertyFile pf = (PropertyFile)editor.editedValue;
      // Clears any name left from an earlier browse, so a start at a directory shows no file
      // preselected.
      fileDialog.setFile(null);
      File file = pf.getFile();
      if (file != null && file.exists())
      {
        if (file.isDirectory())
        {
          fileDialog.setDirectory(file.getAbsolutePath());
        }
        else
        {
          fileDialog.setDirectory(pf.getParentDirectory().getAbsolutePath());
          fileDialog.setFile(file.getName());
        }
      }
      Point point = editor.ownerFrame.getLocationOnScreen();
      Dimension dimension = editor.ownerFrame.getToolkit().getScreenSize();
      // The dialog opens 45 pixels left of and 125 below the frame's corner, clamped to between 0
      // and screen size minus 50; a frame at (20, 900) on a 1024x768 screen puts it at (0, 718).
      int xPos = point.x - 45;
      int yPos = point.y + 125;
      if (xPos < 0) xPos = 0;
      if (yPos < 0) yPos = 0;
      if (xPos > dimension.width - 50) xPos = dimension.width - 50;
      if (yPos > dimension.height - 50) yPos = dimension.height - 50;
      fileDialog.setLocation(xPos, yPos);
      fileDialog.setVisible(true);
    }
    
    if (fileDialog.getDirectory() != null && fileDialog.getFile() != null &&
      fileDialog.getFile().length() > 0)
    {
      // Directory and file name are joined by plain concatenation, with no separator added between
      // them.
      File selectedFile = new File(fileDialog.getDirectory() + fileDialog.getFile());
      if (editor.editedValue != null && editor.editedValue instanceof PropertyFile)
      {
        if (selectedFile != null)
        {
          boolean fileAccepted = true;
          PropertyFile pf = (PropertyFile)editor.editedValue;
          SimpleFileFilter filt = pf.getFilter();
          if (filt != null)
          {
            String[] extensions = filt.getExtensions();
            if (extensions != null)
            {
              // Once a filter lists extensions, a file passes only if its lowercased name ends
              // with one of them, so an extension written with capitals never matches; a null
              // filter or null list accepts any file.
              fileAccepted = false;
              String name = selectedFile.getName().toLowerCase();
              for (int ind = extensions.length-1; ind >= 0; ind--)
              {
                if (name.endsWith(extensions[ind]))
                {
                  fileAccepted = true;
                  break;
                }
              }
            }
          }
          if (fileAccepted == false)
          {
            JOptionPane.showMessageDialog(null,"Wrong file type!","Warning!",
              JOptionPane.INFORMATION_MESSAGE);
          }
          else
          {
            // Class files are accepted only if they are or extend sylalin.SylaLinApplet, except
            // for the applet class itself.
            if (selectedFile.getName().toLowerCase().endsWith(".class") && !selectedFile.getName().endsWith("SylaLinApplet.class"))
            {
              //check, if it is a subclass of SylaLinApplet
              boolean isApplet=false;
              try
              {
                String path=selectedFile.getAbsolutePath();
                int index=path.indexOf("codebase");
                // The class root keeps everything up to "codebase" plus one separator; for
                // /x/codebase/sylalin/MyApplet.class, indexOf gives 3 and the root becomes
                // /x/codebase/.
                String codebasepath=path.substring(0,index+9);
                // Backslashes become slashes only after the root is taken, so the root keeps
                // native separators while the class name is built from slashes.
                path=path.replace('\\','/');
                index=path.indexOf("codebase");
                path=path.substring(index+9);
                
                int j=path.lastIndexOf('.');
                // Turns the relative path into a class name, for example sylalin/MyApplet.class
                // becomes sylalin.MyApplet.
                String classnameonly=path.substring(0,j).replace('/','.');
                
                FileClassLoader fcl=new FileClassLoader(codebasepath);
                Class c=fcl.loadClass(classnameonly);
                if (c.getName().equals("sylalin.SylaLinApplet")) isApplet=true;
                else
                {
                  Class csuper=c.getSuperclass();
                  // Walks the superclass chain until it runs out at null, stopping at the first
                  // class named sylalin.SylaLinApplet.
                  while (csuper != null)
                  {
                    if (csuper.getName().equals("sylalin.SylaLinApplet"))
                    {
                      isApplet=true;
                      break;
                    }
                    csuper=csuper.getSuperclass();
                  }
                }
              } 
              catch (ClassNotFoundException cnfe)
              {
                System.err.println(cnfe);
              }
              catch (Exception e)
              {
                System.err.println(e);
              }
              // Any failure while loading leaves isApplet false, which ends in the warning instead
              // of storing the file.
              if (isApplet) ((PropertyFile)editor.editedValue).setFile(selectedFile);
              else
              {
                JOptionPane.showMessageDialog(null,"Selected class is not derived from SylaLinApplet!","Warning!",
                  JOptionPane.INFORMATION_MESSAGE);
              }
            }
            else
            {
              ((PropertyFile)editor.editedValue).setFile(selectedFile);
            }
          }
        }
      }
      editor.ownerFrame.invalidate();
      editor.ownerFrame.validate();
      editor.ownerFrame.repaint();
    }
  }
}
