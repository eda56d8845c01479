/*
 * Builds the main window of a Swing library browser. The constructor places a category tab pane
 * stacked over an icon panel on the left and a right panel beside it. It adds a toolbar on top, a
 * status bar below, and a File and Edit menu bar. Menu titles and toolbar icon paths come from the
 * static resource bundle, which main loads before constructing the frame because the toolbar and
 * menu builders read it during construction. Only the redo and open buttons and the Exit item get
 * listeners; opening shows a file chooser and prints the chosen file.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class LibraryViewer extends JFrame
{
  //-- Statics  --
  private static ResourceBundle appBundle = null;

  /**
   * Keys looked up in the app bundle; getString throws MissingResourceException when one is
   * absent, which would abort construction of the frame.
   */
  private static final String FILEMENU_TITLE  	= "app.frame.menus.file.title";
  private static final String FILEMENU_NEW    	= "app.frame.menus.file.new";
  private static final String FILEMENU_EXIT   	= "app.frame.menus.file.exit";
  private static final String EDITMENU_TITLE 		= "app.frame.menus.edit.title";
  private static final String EDITMENU_CUT   		= "app.frame.menus.edit.cut";
  private static final String EDITMENU_COPY  		= "app.frame.menus.edit.copy";

  /**
   * Each value stored under these keys is handed to ImageIcon as an image file name or path.
   */
  private static final String TOOLBAR_NEW_ICON  	= "app.frame.toolbar.newIcon";
  private static final String TOOLBAR_OPEN_ICON	= "app.frame.toolbar.openIcon";
  private static final String TOOLBAR_SAVE_ICON	= "app.frame.toolbar.saveIcon";
  private static final String TOOLBAR_CUT_ICON	= "app.frame.toolbar.cutIcon";
  private static final String TOOLBAR_COPY_ICON	= "app.frame.toolbar.copyIcon";
  private static final String TOOLBAR_PASTE_ICON	= "app.frame.toolbar.pasteIcon";
  private static final String TOOLBAR_REDO_ICON	= "app.frame.toolbar.redoIcon";



  public static void main(String[] args)
  {
    // Loads the bundle with base name app from the classpath for the default locale; this must run
    // before new LibraryViewer(), whose builders dereference appBundle.
    appBundle = ResourceBundle.getBundle("app");
    GJApp.launch(new LibraryViewer(), "Jordan's Library", 100, 25, 750, 500);
} // end of main()


  //-- Instance Variables --

  private StatusPanel statusPanel = null;

  private JTabbedPane categoryPane = null;
  private JPanel      leftPanel    = new JPanel();
  private JPanel      rightPanel   = new JPanel();

  private JPanel      iconPanel    = new JPanel();
  private JPanel      tablePanel   = new JPanel();
  private JPanel      detailsPanel = new JPanel();



  //-- Methods --
  public void clearStatusArea()
  {
    // Works only after the constructor has run, since statusPanel starts out null.
    statusPanel.setText("");
  }

  public LibraryViewer( )
  {
    categoryPane = new JTabbedPane();
    // Tabs sit along the left edge of the category pane instead of the top.
    categoryPane.setTabPlacement(JTabbedPane.LEFT);
    categoryPane.setPreferredSize(new Dimension(250, 150));

    // Categories go on top and the icon panel below; the one-touch arrows let the user collapse
    // either side.
    JSplitPane categorySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, categoryPane, iconPanel);
    categorySplitPane.setOneTouchExpandable(true);

    leftPanel.setPreferredSize(new Dimension(330, 240));
    leftPanel.setLayout(new BorderLayout());
    // Wrapping the split in a scroll pane lets the left column scroll when the frame is smaller
    // than its preferred sizes.
    JScrollPane drillScroller = new JScrollPane(categorySplitPane);
    leftPanel.add(drillScroller, BorderLayout.CENTER);

    // The left column and rightPanel share the frame width, and either can be collapsed with the
    // one-touch arrows.
    JSplitPane tabSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    tabSplitPane.setOneTouchExpandable(true);

    // A JFrame content pane uses BorderLayout by default, so the split, toolbar and status bar
    // fill the center, top and bottom regions.
    Container contentPane = this.getContentPane();
    contentPane.add(tabSplitPane, BorderLayout.CENTER);

    JComponent tb = makeToolbar();
    contentPane.add(tb, BorderLayout.NORTH);

    statusPanel = new StatusPanel(this);
    contentPane.add(statusPanel, BorderLayout.SOUTH);

    // The menu bar is built last and, like the toolbar, reads its labels from appBundle.
    setJMenuBar(makeMenubar());
  } // end of LibraryViewer constructor()


  private JComponent makeToolbar()
  {
    JToolBar tb = new JToolBar();

    JButton newButton   = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_NEW_ICON)));
    JButton openButton  = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_OPEN_ICON)));
    JButton saveButton  = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_SAVE_ICON)));
    JButton cutButton   = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_CUT_ICON)));
    JButton copyButton  = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_COPY_ICON)));
    JButton pasteButton = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_PASTE_ICON)));

    JButton redoButton  = new JButton(new ImageIcon(appBundle.getString(TOOLBAR_REDO_ICON)));

    // Redo just repaints the frame.
    redoButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ignored) {
        repaint();
      }
    });

    tb.add(newButton);
    tb.add(openButton);
    tb.add(saveButton);

    tb.addSeparator();
    tb.add(cutButton);
    tb.add(copyButton);
    tb.add(pasteButton);
    tb.addSeparator();

    tb.add(redoButton);

    // Add a listener to choose an xml file.
    openButton.addActionListener(new ActionListener() {
      // One chooser is created per listener and starts in log under the working directory; reusing
      // it keeps the last visited folder between clicks.
      private JFileChooser chooser = new JFileChooser("./log");
      private boolean initialized = false;
      public void actionPerformed(ActionEvent ignored)  {
        // The filter is installed lazily on the first click, and the flag stops it from being set
        // again.
        if (! initialized) {
          setFilter();
          initialized = true;
        }

        // A null parent centers the dialog on the screen; only APPROVE_OPTION continues, while
        // cancel or an error returns early.
        int rval = chooser.showOpenDialog(null);
        if (rval != JFileChooser.APPROVE_OPTION) {
          // User cancelled
          return;
        }

        System.out.println(chooser.getSelectedFile());
      }


      /**
       * Installs a file filter for the XML files.
       */
      private void setFilter() {
        FileFilter filter = new FileFilter() {
          public boolean accept(File file) {
            // The suffix test is case-sensitive: report.xml passes and REPORT.XML does not.
            // Directories pass so the user can still navigate into folders.
            return file.getName().endsWith("xml") || file.isDirectory();
          }
          public String getDescription() {
            return "XML files and directories only";
          }
        };
        chooser.setFileFilter(filter);
      }
    });

    return tb;
  } // end of makeToolbar()


  private JMenuBar makeMenubar()
  {
    JMenuBar mb = new JMenuBar();
    mb.add(makeFileMenu());
    mb.add(makeEditMenu());

    return mb;
  } // end of makeMenubar()


  private JMenu makeFileMenu()
  {
    JMenu menu = new JMenu(appBundle.getString(FILEMENU_TITLE));
    JMenuItem newItem  = new JMenuItem(appBundle.getString(FILEMENU_NEW));
    JMenuItem exitItem = new JMenuItem(appBundle.getString(FILEMENU_EXIT));

    menu.add(newItem);
    menu.add(exitItem);

    // Handle an Exit.
    exitItem.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent ignored) {
        // Ends the whole JVM with status 1.
        System.exit(1);
      }
    });
    return menu;
  } // end of makeFileMenu()


  private JMenu makeEditMenu()
  {
    JMenu menu = new JMenu(appBundle.getString(EDITMENU_TITLE));
    // JMenu.add(String) wraps the text in a new JMenuItem, which gets no listener here.
    menu.add(appBundle.getString(EDITMENU_CUT));
    menu.add(appBundle.getString(EDITMENU_COPY));
    return menu;
  } // end of makeEditMenu()



  /**
   * Handles the statusPanel.
   */
  static class StatusPanel extends JPanel
  {
    private JLabel label;

    private final LibraryViewer owner;

    public StatusPanel(LibraryViewer owner)
    {
      this.owner = owner;
      label = new JLabel();
      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEtchedBorder());
      // In the SOUTH region BorderLayout stretches the panel to the frame width, so the width of 0
      // is ignored and only the 25-pixel height applies.
      this.setPreferredSize(new Dimension(0,25));
      this.add(label, BorderLayout.CENTER);
    } // end of statusPanel() constructor



    public void setText(String text)
    {
      label.setText(text);
      // Requests a redraw so the new label text appears.
      this.repaint();
    } // end of setText()


    public String getText()
    {
      return label.getText();
    } // end of getText()
  } // end of statusPanel class
} // end of LibraryViewer class
