import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.rules.ExternalResource;

/**
 * A test rule that starts Slideshow2 on a test show through the launcher
 * and closes its window after the test, and works the show on the event
 * thread as a user would.
 */
class Shows extends ExternalResource {

  /** The show description, shows/show.xml or shows/silent.xml. */
  private final String config;

  /** The window the show was opened in. */
  JFrame frame;

  /** The started applet. */
  Slideshow2 show;

  Shows(String config) {
    this.config = config;
  }

  /** Opens the launcher's window on the test show. */
  protected void before() throws Exception {
    // The window is built on the event thread, as Swing asks. The show path is taken relative to
    // target/test-classes.
    frame = onEdt(() -> SlideshowViewer.open(new File("target/test-classes"), config));
    // The applet must be the first component of the content pane, or this cast fails.
    show = (Slideshow2) frame.getContentPane().getComponent(0);
  }

  protected void after() {
    try {
      close();
    } catch (Exception e) {
      // after() cannot throw checked exceptions, so a failure to close is rethrown as an
      // AssertionError and fails the test.
      throw new AssertionError(e);
    }
  }

  /** Runs a task on the event thread and hands back its result or its exception. */
  static <T> T onEdt(Callable<T> task) throws Exception {
    FutureTask<T> future = new FutureTask<T>(task);
    // get blocks until the task has run and wraps what it threw in an ExecutionException. Calling
    // this on the event thread itself would wait forever.
    EventQueue.invokeLater(future);
    return future.get();
  }

  /** Clicks a button on the event thread. */
  void click(AbstractButton button) throws Exception {
    // A press time of 0 ms keeps the event thread from being held.
    onEdt(() -> { button.doClick(0); return null; });
  }

  /** Sends the slide timer's event, as when the slide's delay has passed. */
  void endDelay() throws Exception {
    onEdt(() -> {
      // delayManager is the source, as in the timer's own event.
      show.actionPerformed(new ActionEvent(show.delayManager, ActionEvent.ACTION_PERFORMED, null));
      return null;
    });
  }

  /** What the window shows of the slide: "title | k of N | notes". */
  String slide() throws Exception {
    return onEdt(() -> {
      Container pane = show.getContentPane();
      // This depends on the layout: the title label is the first child of the pane's first child,
      // and the notes are component 3.
      JLabel title = (JLabel) ((Container) pane.getComponent(0)).getComponent(0);
      // trim drops whitespace around the notes, so a slide without notes ends in "| ".
      return title.getText() + " | " + show.bp._titleIndexLabel.getText() + " | "
        + ((TextArea) pane.getComponent(3)).getText().trim();
    });
  }

  /** The pixels that the screen shows of the notes. */
  int[] notesOnScreen() throws Exception {
    java.awt.Rectangle area = onEdt(() -> {
      Component notes = show.getContentPane().getComponent(3);
      return new java.awt.Rectangle(notes.getLocationOnScreen(), notes.getSize());
    });
    // Robot reads the real screen, so this needs a display with the notes visible.
    java.awt.image.BufferedImage shot = new java.awt.Robot().createScreenCapture(area);
    return shot.getRGB(0, 0, area.width, area.height, null, 0, area.width);
  }

  /** The show media files that this process holds open. */
  static List<String> openMedia() throws Exception {
    List<String> open = new ArrayList<String>();
    // This depends on /proc/self/fd, as found on Linux.
    for (File fd : new File("/proc/self/fd").listFiles())
      try {
        // A descriptor that closes between listing and reading is skipped.
        String file = Files.readSymbolicLink(fd.toPath()).toString();
        if (file.contains("/media/"))
          open.add(file);
      } catch (IOException closed) {
      }
    return open;
  }

  /** Waits up to ten seconds for a condition. */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    // The condition runs on the calling thread, every 20 ms. Conditions that touch Swing go
    // through onEdt themselves.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      Thread.sleep(20);
    }
  }

  /** Closes the window as the user does. */
  void close() throws Exception {
    onEdt(() -> {
      // WINDOW_CLOSING runs the window's closing listeners, as a user's close would. dispose then
      // frees the window whatever they did.
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      frame.dispose();
      return null;
    });
  }
}
