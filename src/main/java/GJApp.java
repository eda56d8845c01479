import javax.swing.JFrame;

/**
 * Launches a frame: sets its title and bounds, makes closing it end the program, and shows it.
 */
public class GJApp
{
  public static void launch(JFrame f, String title, int x, int y, int w, int h)
  {
    f.setTitle(title);
    f.setBounds(x, y, w, h);
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Shown last, so the frame first appears with its final title and bounds.
    f.setVisible(true);
  } // end of launch()
} // end of GJApp class
