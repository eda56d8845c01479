/*
 * Tests the LibraryViewer window that main() opens once for the whole class, inspecting it through
 * its Swing parts: the BorderLayout regions of the content pane, the menu bar and the toolbar's
 * buttons. Each test works on the same shared frame. Tests that swap System.out or the security
 * manager put the old one back in a finally block. A click that opens a modal chooser is queued
 * with invokeLater and then polled for, while other clicks run through invokeAndWait so their
 * effects are in place before the asserts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.RepaintManager;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests LibraryViewer on the frame that main() launches.
 */
public class LibraryViewerTest
{
  //-- Statics --
  private static LibraryViewer frame = null;

  /**
   * Runs once before all tests. If no open frame is a LibraryViewer, frame stays null and every
   * test fails with a NullPointerException.
   */
  @BeforeClass
  public static void start()
  {
    LibraryViewer.main(new String[0]);
    for (Frame f : Frame.getFrames()) {
      if (f instanceof LibraryViewer)
        frame = (LibraryViewer) f;
    }
  } // end of start()


  //-- Instance Variables --
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();


  //-- Tests --
  @Test
  public void startShowsTheWindow()
  {
    assertTrue(frame.isShowing());
    assertEquals("Jordan's Library", frame.getTitle());
    assertEquals(new Rectangle(100, 25, 750, 500), frame.getBounds());
    assertTrue(component(BorderLayout.CENTER) instanceof JSplitPane);
    assertTrue(component(BorderLayout.SOUTH) instanceof LibraryViewer.StatusPanel);

    // Builds one "Menu: item item;" segment per menu, so a File menu holding New and Exit gives
    // "File: New Exit;".
    String menus = "";
    JMenuBar mb = frame.getJMenuBar();
    for (int m = 0; m < mb.getMenuCount(); m++) {
      JMenu menu = mb.getMenu(m);
      menus += menu.getText() + ":";
      for (int i = 0; i < menu.getItemCount(); i++)
        menus += " " + menu.getItem(i).getText();
      menus += ";";
    }
    assertEquals("File: New Exit;Edit: Cut Copy;", menus);

    // A positive icon width shows that each of the seven button images actually loaded.
    for (int b = 0; b < 7; b++)
      assertTrue(button(b).getIcon().getIconWidth() > 0);
  } // end of startShowsTheWindow()


  @Test
  public void openPrintsTheChosenXmlFileAndCancelPrintsNothing() throws Exception
  {
    // The TemporaryFolder rule deletes this file after the test.
    File xml = tmp.newFile("books.xml");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush is on, so each println reaches the buffer before the assert reads it.
    System.setOut(new PrintStream(printed, true));
    try {
      JFileChooser chooser = clickOpen();
      // Canonical files let a relative "log" path match the chooser's absolute directory.
      assertEquals(new File("log").getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
      FileFilter filter = chooser.getFileFilter();
      assertTrue(filter.accept(xml));
      // Directories must pass the filter, or the user could not browse into folders.
      assertTrue(filter.accept(tmp.getRoot()));
      assertFalse(filter.accept(tmp.newFile("notes.txt")));

      // Approving closes the modal dialog, which lets the queued click's handler continue and
      // print the path.
      EventQueue.invokeAndWait(() -> { chooser.setSelectedFile(xml); chooser.approveSelection(); });
      EventQueue.invokeAndWait(() -> { });  // the click's listener has returned
      assertEquals(xml + System.lineSeparator(), printed.toString());

      printed.reset();
      // clickOpen runs on the test thread and returns the shown chooser, and only the cancel runs
      // on the event thread.
      EventQueue.invokeAndWait(clickOpen()::cancelSelection);
      EventQueue.invokeAndWait(() -> { });
      assertEquals("", printed.toString());
    } finally {
      System.setOut(out);
    }
  } // end of openPrintsTheChosenXmlFileAndCancelPrintsNothing()


  @Test
  public void redoRepaintsTheFrame() throws Exception
  {
    List<Window> dirty = new ArrayList<>();
    RepaintManager.setCurrentManager(new RepaintManager() {
      public void addDirtyRegion(Window w, int x, int y, int width, int height) {
        dirty.add(w);
        super.addDirtyRegion(w, x, y, width, height);
      }
    });
    // invokeAndWait returns only after the click has finished, so any repaint it asked for is
    // already recorded.
    EventQueue.invokeAndWait(button(6)::doClick);
    assertTrue(dirty.contains(frame));
  } // end of redoRepaintsTheFrame()


  @Test
  public void exitAndWindowCloseEndTheProgram()
  {
    List<Integer> exits = new ArrayList<>();
    // checkPermission allows everything, which is what lets the finally block remove this manager
    // again. checkExit records the status and throws, so System.exit never ends the test JVM.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }
      public void checkExit(int status) {
        exits.add(status);
        throw new SecurityException("exit " + status);
      }
    });
    try {
      try {
        // Item 1 of the File menu is Exit, which is expected to exit with status 1. Closing the
        // window is expected to exit with status 0, so the recorded list must read [1, 0].
        frame.getJMenuBar().getMenu(0).getItem(1).doClick();
      } catch (SecurityException exited) {
      }
      try {
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      } catch (SecurityException exited) {
      }
      assertEquals(List.of(1, 0), exits);
    } finally {
      System.setSecurityManager(null);
    }
  } // end of exitAndWindowCloseEndTheProgram()


  @Test
  public void clearStatusAreaEmptiesTheStatusBar()
  {
    LibraryViewer.StatusPanel status = (LibraryViewer.StatusPanel) component(BorderLayout.SOUTH);
    status.setText("Loading");
    frame.clearStatusArea();
    assertEquals("", status.getText());
  } // end of clearStatusAreaEmptiesTheStatusBar()


  //-- Helpers --
  private Component component(String place)
  {
    // Returns null when nothing sits in that region.
    return ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(place);
  } // end of component()


  /** The toolbar's b-th button: New, Open, Save, Cut, Copy, Paste, Redo. */
  private JButton button(int b)
  {
    List<JButton> buttons = new ArrayList<>();
    for (Component c : ((Container) component(BorderLayout.NORTH)).getComponents()) {
      if (c instanceof JButton)
        buttons.add((JButton) c);
    }
    // Only JButtons are counted, so any other toolbar components do not shift the indexes.
    assertEquals(7, buttons.size());
    return buttons.get(b);
  } // end of button()


  /** Clicks Open and waits for its chooser to show. */
  private JFileChooser clickOpen() throws InterruptedException
  {
    // invokeLater, not invokeAndWait, because showing the modal chooser blocks the click's task
    // until the dialog closes. The loop polls every 50 ms, up to 100 times, so about 5 seconds in
    // all.
    EventQueue.invokeLater(button(1)::doClick);
    for (int wait = 0; wait < 100; wait++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
          return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
      }
      Thread.sleep(50);
    }
    fail("Open showed no chooser");
    // Never reached, since fail throws, but the method still needs a return.
    return null;
  } // end of clickOpen()
} // end of LibraryViewerTest class
