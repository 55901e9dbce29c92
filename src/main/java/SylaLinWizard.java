/*
 * Builds a fixed-layout Swing window for opening a VRML or S3D model, converting VRML to S3D,
 * previewing it and showing or hiding a publishing panel. The constructor places a picture panel,
 * three initially disabled buttons, a hidden PublishPanel and an AWT File menu, and sends every
 * button and menu action through one MenuActionListener. Opening a file records its path and name,
 * enables the buttons that apply and passes the path to the publish panel. Saving hands the
 * recorded VRML path to s3dConverter. Quitting from the menu and closing the window both end in
 * exitApplication, which cleans up the publish panel before the process exits.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

import wizard.PicturePanel;
import wizard.PublishPanel;
import wizard.s3dConverter;

public class SylaLinWizard extends JFrame {

  //files
  String vrmlPath;
  /**
   * Name of the open VRML file, used in saveS3dFile to build the default output name; set to null
   * when an S3D file is opened.
   */
  String fileName;
  /**
   * Absolute path of the last S3D file opened.
   */
  String s3dPath;
  String s3dName;

  ImageIcon downArrowIcon;
  ImageIcon upArrowIcon;
  /**
   * Used for centering in setVisible; the real starting size is set in the constructor.
   */
  int frameWidth=330;
  int frameHeight=468;
  PicturePanel picturePanel;
  PublishPanel publishPanel;
  Image image;
  Graphics graphics;
  Color navyColor=new Color(0,0,128);
  /**
   * Set once addNotify has grown the frame for its insets, so the adjustment is not applied a
   * second time.
   */
  boolean insetsAdjusted=false;

  JButton saveS3dButton=new JButton();
  JButton previewButton=new JButton();
  JButton publishButton=new JButton();

  MenuBar menuBar=new MenuBar();
  //File Menu.
  Menu fileMenu=new Menu();
  MenuItem openVrmlItem=new MenuItem();
  MenuItem openS3dItem=new MenuItem();
  MenuItem separatorItem=new MenuItem();
  MenuItem quitItem=new MenuItem();

  /**
   * Blocks a second save from starting while one is already running; cleared at the end of
   * saveS3dFile.
   */
  boolean savingInProgress=false;

  public SylaLinWizard () {
    picturePanel=new PicturePanel("images/ui.jpg");
    publishPanel=new PublishPanel(this);

    // With a null layout, every component is placed by the absolute setBounds calls that follow.
    getContentPane().setLayout(null);
    // A height of 155 shows only the picture panel and the three buttons; togglePublishPanel makes
    // the frame taller when the publishing panel is shown.
    setSize(frameWidth,155);
    setVisible(false);

    saveS3dButton.setHorizontalAlignment(SwingConstants.LEFT);
    saveS3dButton.setText("Save As S3D...");
    saveS3dButton.setActionCommand("Save As S3D...");
    saveS3dButton.setFocusPainted(false);
    // Save, Preview and Publish stay disabled until a model is opened.
    saveS3dButton.setEnabled(false);
    getContentPane().add(saveS3dButton);
    saveS3dButton.setBackground(new java.awt.Color(204,204,204));
    saveS3dButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    saveS3dButton.setBounds(4,83,323,19);

    previewButton.setHorizontalAlignment(SwingConstants.LEFT);
    previewButton.setText("Preview...");
    previewButton.setActionCommand("Preview");
    previewButton.setFocusPainted(false);
    previewButton.setEnabled(false);
    getContentPane().add(previewButton);
    previewButton.setBackground(new java.awt.Color(204,204,204));
    previewButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    previewButton.setBounds(4,108,323,19);

    publishButton.setHorizontalAlignment(SwingConstants.LEFT);
    publishButton.setText("Publishing Options");
    publishButton.setActionCommand("Publish");
    publishButton.setFocusPainted(false);
    publishButton.setEnabled(false);
    getContentPane().add(publishButton);
    publishButton.setBackground(new java.awt.Color(204,204,204));
    publishButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    publishButton.setBounds(4,133,323,19);

    setTitle("SylaLinWizard 1.0.2");
    setResizable(false);
    getContentPane().setLayout(null);

    getContentPane().setBackground(new java.awt.Color(204,204,204));
    
    //create the arrow icons
    downArrowIcon=new ImageIcon("images/downarrow.gif");
    upArrowIcon=new ImageIcon("images/uparrow.gif");

    if (downArrowIcon != null)
      publishButton.setIcon(downArrowIcon);
    publishButton.setHorizontalTextPosition(SwingConstants.LEFT);
    getContentPane().add(picturePanel);
    picturePanel.setBounds(4,0,323,79);
    getContentPane().add(publishPanel);
    // The panel sits directly below the Publish button, at y 152, and starts hidden.
    publishPanel.setBounds(4,152,323,291);
    publishPanel.setVisible(false);

    //File Menu.
    fileMenu.setLabel("File");
    fileMenu.add(openVrmlItem);
    openVrmlItem.setLabel("Open VRML...");
    openVrmlItem.setShortcut(new MenuShortcut(KeyEvent.VK_O,false));
    fileMenu.add(openS3dItem);
    openS3dItem.setLabel("Open S3D...");
    openS3dItem.setShortcut(new MenuShortcut(KeyEvent.VK_S,false));
    fileMenu.add(separatorItem);
    separatorItem.setLabel("-");
    fileMenu.add(quitItem);
    quitItem.setLabel("Quit");
    quitItem.setShortcut(new MenuShortcut(KeyEvent.VK_Q,false));
    menuBar.add(fileMenu);

    setMenuBar(menuBar);

    setFont(new Font("Dialog", Font.PLAIN, 11));
    addWindowListener(new WindowCloseListener(this));
    // A single listener instance is shared by every item and button, and it tells them apart by
    // source identity.
    MenuActionListener menuActionListener=new MenuActionListener(this);
    openVrmlItem.addActionListener(menuActionListener);
    quitItem.addActionListener(menuActionListener);
    publishButton.addActionListener(menuActionListener);
    saveS3dButton.addActionListener(menuActionListener);
    previewButton.addActionListener(menuActionListener);
    openS3dItem.addActionListener(menuActionListener);
  }

  void onWindowClosing(WindowEvent event) {quitOnWindowClose(event);}
  void quitOnWindowClose(WindowEvent event) {
    try {
      exitApplication();
    }
    catch (Exception exception) {};
  }

  /**
   * Records the requested size before the native peer exists and then grows the frame by its
   * insets, so the content area keeps the requested size. For example, 330x155 with insets of 4 on
   * the left and right and 46 on top and 4 on the bottom becomes 338x205. Every child is also
   * shifted by the left and top insets.
   */
  public void addNotify () {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size=getSize();

    super.addNotify();

    if (insetsAdjusted)
      return;

    // Adjust size of frame according to the insets and menu bar
    setSize(
      getInsets().left+getInsets().right+size.width,
      getInsets().top+getInsets().bottom+size.height);

    // Adjust the position of all the components
    Component[] components=getComponents();

    for (int i=0;i<components.length;i++) {
      Point point=components[i].getLocation();
      point.translate(getInsets().left,getInsets().top);
      components[i].setLocation(point);
    }
    insetsAdjusted=true;
  }

  /**
   * Cleans up the publish panel from outside the class; it does nothing when no panel exists.
   */
  public void releasePublishPanel () {
    if(publishPanel!=null)
      publishPanel.cleanup();
  }

  /**
   * Empty hooks. prepare runs before a state change and updateState after one.
   */
  void prepare(){}
  void updateState(){}
void onQuitAction(ActionEvent event) {quitOnAction(event);}
  void quitOnAction(ActionEvent event) {
    try {
      exitApplication();
    }
    catch (Exception exception) {}
  }

  // Main entry point for this wizard
  static public void main (String[] args) {
    // Any Throwable thrown while the window is built is printed, and the process then exits with
    // status 1.
    try {
      (new SylaLinWizard()).setVisible(true);
    }
    catch (Throwable exception) {
      System.err.println(exception);
      exception.printStackTrace();
      System.exit(1);
    }
  }
void onOpenS3dAction(ActionEvent event) {openS3dFile(event);}
  void openS3dFile(ActionEvent event) {
    try {

      File modelsDir=null;
      //Try to find demo models
      try {
        String curdir=System.getProperty("user.dir");
        // The demo models folder is looked for only when the working directory ends in
        // Sylalin_wizard; it is taken as a sibling, e.g. /x/Sylalin_wizard gives
        // /x/Sylalin_runtime/codebase/models.
        if (curdir.endsWith("Sylalin_wizard"))
        {
          // Cuts off the last path element, whichever kind of separator it uses, so the demo
          // folder can be built beside the working directory.
          int index=curdir.replace('\\','/').lastIndexOf('/');
          String demoDirPath=curdir.substring(0,index)+
                        File.separatorChar+
                        "Sylalin_runtime"+
                        File.separatorChar+
                        "codebase"+
                        File.separatorChar+
                        "models";
          File demoDir=new File(demoDirPath);
          System.out.println(demoDir.getAbsolutePath());
          if (demoDir.exists())
            modelsDir=demoDir;
        }
      } catch (Exception error) {
        System.out.println(error);
      }

      // A modal AWT dialog, so the code after setVisible(true) runs only once the user has closed
      // it.
      java.awt.FileDialog fileDialog=new java.awt.FileDialog(this,"Open S3D...",java.awt.FileDialog.LOAD);

      if (modelsDir!=null && modelsDir.exists()) {
        fileDialog.setDirectory(modelsDir.getAbsolutePath());
      }

      fileDialog.setFile("*.s3d");
      Point point=getLocationOnScreen();
      Dimension size=getToolkit().getScreenSize();
      // Places the dialog relative to the frame and clamps it to the screen. With the frame at
      // (20,700) on a 1024x768 screen, x is -25, which becomes 0, and y is 825, which becomes 718.
      int deltaX=-45,deltaY=125;
      int x=point.x+deltaX,y=point.y+deltaY;

      if (x<0) {x=0;}
      if (y<0) {y=0;}
      if (x>size.width-50) {x=size.width-50;}
      if (y>size.height-50) {y=size.height-50;}
      fileDialog.setLocation(x,y);
      fileDialog.setVisible(true);

      // If the dialog is cancelled, both parts are null and the path becomes the text "nullnull",
      // which normally does not exist, so nothing is loaded.
      File file=new File(fileDialog.getDirectory()+fileDialog.getFile());
      if (file.exists()){
        prepare();
        String name=file.getName();
        if (!name.toLowerCase().endsWith(".s3d")) {
          return;
        }
        if (name!=null){
          s3dPath=file.getAbsolutePath();
        }

        // Keeps only the text after the last slash or backslash, so "a\b.s3d" gives "b.s3d".
        String nameWithSlashes=name.replace('\\','/');
        // Clearing the VRML name leaves only one current model name. Save stays disabled here
        // because saveS3dFile builds its name from fileName.
        fileName=null;
        s3dName=name.substring(nameWithSlashes.lastIndexOf('/')+1);
        setTitle("SylaLinWizard 1.0.2: "+s3dName);
        saveS3dButton.setEnabled(false);
        previewButton.setEnabled(true);
        publishButton.setEnabled(true);
        if (publishPanel!=null)
          publishPanel.loadModel(s3dPath);
        updateState();
      }
    }
    catch (Exception exception) {}
  }

  void onOpenVrmlAction(ActionEvent event) {openVrmlFile(event);}
  void openVrmlFile(ActionEvent event) {
    try {
      File modelsDir=null;
      //Try to find demo models
      try {
        String curdir=System.getProperty("user.dir");
        // Looks for the demo models folder in the same way as openS3dFile, but without printing
        // the folder path.
        if (curdir.endsWith("Sylalin_wizard"))
        {
          int index=curdir.replace('\\','/').lastIndexOf('/');
          String demoDirPath=curdir.substring(0,index)+
                        File.separatorChar+
                        "Sylalin_runtime"+
                        File.separatorChar+
                        "codebase"+
                        File.separatorChar+
                        "models";
          File demoDir=new File(demoDirPath);
          if (demoDir.exists())
            modelsDir=demoDir;
        }
      } catch (Exception error) {
        System.out.println(error);
      }

      java.awt.FileDialog fileDialog=new java.awt.FileDialog(this,"Open VRML97...",java.awt.FileDialog.LOAD);

      if (modelsDir!=null && modelsDir.exists()) {
        fileDialog.setDirectory(modelsDir.getAbsolutePath());
      }

      Point point=getLocationOnScreen();
      Dimension size=getToolkit().getScreenSize();
      int deltaX=-45,deltaY=125;
      int x=point.x+deltaX,y=point.y+deltaY;

      if (x<0) {x=0;}
      if (y<0) {y=0;}
      if (x>size.width-50) {x=size.width-50;}
      if (y>size.height-50) {y=size.height-50;}
      fileDialog.setLocation(x,y);
      fileDialog.setVisible(true);

      File file=new File(fileDialog.getDirectory()+fileDialog.getFile());
      if (file.exists()) {
        prepare();
        String name=file.getName();
        // Accepts only the .wrl, .wrz and .wrlz extensions, in any letter case; any other file is
        // ignored without changing any state.
        if (!name.toLowerCase().endsWith(".wrl") && !name.toLowerCase().endsWith(".wrz") && !name.toLowerCase().endsWith(".wrlz")) {
          return;
        }
        if (name!=null){
          vrmlPath=file.getAbsolutePath();
        }
        String nameWithSlashes=name.replace('\\','/');
        s3dName=null;
        fileName=name.substring(nameWithSlashes.lastIndexOf('/')+1);
        setTitle("SylaLinWizard 1.0.2: "+fileName);
        // Only a VRML model can be converted, so this is the only open path that enables Save.
        saveS3dButton.setEnabled(true);
        previewButton.setEnabled(true);
        publishButton.setEnabled(true);
        if (publishPanel!=null)
          publishPanel.loadModel(vrmlPath);
        updateState();
      }
    }
    catch (Exception exception) {}
  }

  void onPreviewAction(ActionEvent event) {startPreview(event);}
  void startPreview(ActionEvent event){
    try{
      // Any exception from the browser launch is swallowed, so a failed preview leaves the window
      // unchanged.
      publishPanel.openInBrowser();
    }catch(Exception e){}
  }

  void onPublishAction(ActionEvent event) {togglePublishPanel(event);}
  /**
   * Reads the panel's visibility before flipping it, then shrinks or grows the frame by the same
   * height and swaps the arrow icon to match. Toggling twice therefore restores the original
   * height.
   */
  void togglePublishPanel(ActionEvent event) {
    try {
      prepare();

      boolean isVisible=publishPanel.isVisible();

      publishPanel.setVisible(!isVisible);
      Dimension size=size();

      if (isVisible) {
        // The panel was previously visible and is now hidden.
        size.height-=278;
        if (downArrowIcon!=null) {publishButton.setIcon(downArrowIcon);}
      }
      else {
        // The panel was previously invisible and is now shown.
        size.height+=278;
        if (upArrowIcon!=null) {publishButton.setIcon(upArrowIcon);}
      }

      // Adjust the size of the frame
      setSize(size);

      // After the resize, the frame is laid out again and repainted so the newly shown or hidden
      // panel is drawn correctly.
      invalidate();
      validate();
      repaint();
      updateState();

    }
    catch (Exception exception) {}
  }

  /**
   * Hides the window first, then cleans up the publish panel before the window is disposed and the
   * JVM exits with status 0.
   */
  void exitApplication() {
    setVisible(false);
    if (publishPanel!=null)
      publishPanel.cleanup();
    dispose();
    System.exit(0);
  }

  void onSaveAction(ActionEvent event) {saveS3dFile(event);}
  /**
   * Runs the conversion on the calling thread while the modal dialog and the converter hold the
   * event thread, and the flag rejects a save that arrives during that time. The flag is cleared
   * after the try/catch, so it is reset even when the conversion throws.
   */
  void saveS3dFile(ActionEvent event) {
    if (savingInProgress)
      return;
    try {
      savingInProgress=true;

      File modelsDir=null;
      //Try to find demo models
      try {
        String curdir=System.getProperty("user.dir");
        if (curdir.endsWith("Sylalin_wizard"))
        {
          int index=curdir.replace('\\','/').lastIndexOf('/');
          String demoDirPath=curdir.substring(0,index)+
                        File.separatorChar+
                        "Sylalin_runtime"+
                        File.separatorChar+
                        "codebase"+
                        File.separatorChar+
                        "models";
          File demoDir=new File(demoDirPath);
          if (demoDir.exists())
            modelsDir=demoDir;
        }
      } catch (Exception error) {
        System.out.println(error);
      }

      java.awt.FileDialog fileDialog=new java.awt.FileDialog(this,"Save S3D...",java.awt.FileDialog.SAVE);

      if (modelsDir!=null && modelsDir.exists()) {
        fileDialog.setDirectory(modelsDir.getAbsolutePath());
      }

      // Swaps the extension for .s3d, so "car.wrl" becomes "car.s3d". A name with no dot makes
      // substring throw, and the outer catch then prints the exception.
      fileDialog.setFile(fileName.substring(0,fileName.lastIndexOf('.'))+".s3d");
      Point point=getLocationOnScreen();
      Dimension size=getToolkit().getScreenSize();
      int deltaX=-45,deltaY=125;
      int x=point.x+deltaX,y=point.y+deltaY;

      if (x<0) {x=0;}
      if (y<0) {y=0;}
      if (x>size.width-50) {x=size.width-50;}
      if (y>size.height-50) {y=size.height-50;}
      fileDialog.setLocation(x,y);
      fileDialog.setVisible(true);

      // A cancelled or empty selection skips the conversion.
      if (fileDialog.getDirectory()!=null &&
          fileDialog.getFile()!=null &&
          fileDialog.getFile().length()>0) {

        File file=new File(fileDialog.getDirectory()+fileDialog.getFile());
        String absolutePath=file.getAbsolutePath();
        if (absolutePath!=null){
          prepare();
          // Builds the same argument list as the vrml2tos3d command line: the flag "-z", the input
          // VRML path and the output path.
          String[] args=new String[3];
				
          args[0]="-z";
          args[1]=vrmlPath;
          args[2]=absolutePath;
          System.out.println("vrml2tos3d "+vrmlPath+" "+absolutePath);
          (new s3dConverter()).run(args);
          updateState();
        }
      }
    }
    catch (Exception exception) {
      System.out.println(exception);
    }
    savingInProgress=false;
  }
  /**
   * When the window is shown, it is centered using the fixed frame size. On a 1024x768 screen,
   * x=(1024-330)/2=347 and y=(768-468-50)/2=125.
   */
  public void setVisible(boolean b) {
    if(b){
      Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
      int x=(screenSize.width-frameWidth)/2;
      int y=(screenSize.height-frameHeight-50)/2;
      setLocation(x,y);
    }
    super.setVisible(b);
  }

}
