import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * The SlideshowViewer plays the applet host's part for Slideshow2: it opens
 * a window holding the applet, whose code base and document base are the
 * show folder, and whose CONFIG_URL parameter is the show description's path.
 * The show folder must be on the classpath too, as ConfWizard loads the
 * description as a resource.
 *
 * <p>Usage: <code>java SlideshowViewer FOLDER CONFIG</code></p>
 */
public class SlideshowViewer implements AppletStub {

  /** The URL of the show folder. */
  private URL base;

  /** The path of the show description, the CONFIG_URL parameter. */
  private String config;

  /**
   * Creates the stub of an applet on a show.
   * @param base the URL of the show folder
   * @param config the path of the show description
   */
  public SlideshowViewer(URL base, String config) {
    this.base = base;
    this.config = config;
  }

  public boolean isActive() { return true; }

  public URL getDocumentBase() { return base; }

  public URL getCodeBase() { return base; }

  /**
   * Answers the applet's parameters.
   * @param name the parameter's name
   * @return the show description's path for CONFIG_URL, else null
   */
  public String getParameter(String name) {
    return "CONFIG_URL".equals(name) ? config : null;
  }

  public AppletContext getAppletContext() { return null; }

  public void appletResize(int width, int height) { }

  /**
   * Opens a window holding a Slideshow2, initialized and started on a show;
   * closing the window stops and destroys the applet.
   * @param folder the show folder
   * @param config the path of the show description
   * @return the window
   * @throws MalformedURLException if the folder has no URL
   */
  static JFrame open(File folder, String config) throws MalformedURLException {
    final Slideshow2 applet = new Slideshow2();
    applet.setStub(new SlideshowViewer(folder.getAbsoluteFile().toURI().toURL(), config));
    JFrame frame = new JFrame("Slideshow2");
    frame.getContentPane().add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
      }
    });
    applet.init();
    applet.start();
    frame.setSize(800, 700);
    frame.setVisible(true);
    return frame;
  }

  /**
   * Opens the window on the show; closing it ends the program.
   * @param args the show folder and the path of its description
   */
  public static void main(final String[] args) {
    if (args.length != 2) {
      System.err.println("usage: java SlideshowViewer FOLDER CONFIG");
      System.exit(2);
    }
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        try {
          open(new File(args[0]), args[1]).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } catch (MalformedURLException e) {
          System.err.println(e.toString());
          System.exit(1);
        }
      }
    });
  }
}
