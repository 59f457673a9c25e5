import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.sound.sampled.Clip;
import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;

import buttons.ButtonPanel;

/**
 * Slideshow2 started by the launcher on the test show: the first slide,
 * stepping, the slide chooser, the speed slider and zooming.
 */
public class SlideshowTest {

  @Rule
  public final Shows s = new Shows("shows/show.xml");

  /** Which controls are enabled: begin, back, forward, end, pause. */
  private String enabled() throws Exception {
    return Shows.onEdt(() -> {
      ButtonPanel bp = s.show.bp;
      String on = "";
      // The digits follow this order. For example, 00110 is the first slide, stopped.
      for (JButton b : new JButton[] { bp._stepBegin, bp._stepBackward, bp._stepForward, bp._stepEnd,
          bp._pauseButton })
        on += b.isEnabled() ? "1" : "0";
      return on;
    });
  }

  /** Paints the image panel as the window does. */
  private BufferedImage shown() throws Exception {
    return Shows.onEdt(() -> {
      ZoomPanel panel = s.show.imagePanel;
      BufferedImage shown = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = shown.createGraphics();
      // The clip covers the whole panel, as a full repaint does.
      g.setClip(0, 0, panel.getWidth(), panel.getHeight());
      panel.paintComponent(g);
      return shown;
    });
  }

  /**
   * The test image encodes its points in red and green, its blue is 128.
   * @return the image point at the centre of what is shown, its blue, and
   *         how many pixels wide it is shown
   */
  private int[] centre() throws Exception {
    BufferedImage shown = shown();
    // Each image pixel has its own colour, so the count of matching pixels on the middle row is
    // how wide one image pixel is drawn.
    int y = shown.getHeight() / 2, rgb = shown.getRGB(shown.getWidth() / 2, y), width = 0;
    for (int x = 0; x < shown.getWidth(); x++)
      if (shown.getRGB(x, y) == rgb)
        width++;
    // Red, green and blue are bits 16-23, 8-15 and 0-7 of the int.
    return new int[] { (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, width };
  }

  /**
   * Paints a panel as a display scaled twice does, with the panel placed at
   * (20, 40) and only its part right of and below its centre repainted.
   * @return the image point shown at the panel's centre, and its blue
   */
  static int[] centreOnScaledDisplay(Component panel, Consumer<Graphics2D> paint) {
    int w = panel.getWidth(), h = panel.getHeight();
    // This is twice the panel's size plus the (20, 40) offset, which the scale also doubles to
    // (40, 80).
    BufferedImage shown = new BufferedImage(2 * w + 40, 2 * h + 80, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = shown.createGraphics();
    g.scale(2, 2);
    g.translate(20, 40);
    // For a 100 by 75 panel, the clip covers x 50-99 and y 37-74.
    g.setClip(w / 2, h / 2, w - w / 2, h - h / 2);
    paint.accept(g);
    // This is the first device pixel inside the clip. For 100 by 75 it is (141, 155): the doubled
    // offset plus the doubled centre, plus 1.
    int rgb = shown.getRGB(40 + 2 * (w / 2) + 1, 80 + 2 * (h / 2) + 1);
    return new int[] { (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255 };
  }

  /** Presses a mouse button on the image panel. */
  private void press(int x, int y, int button, int mask) throws Exception {
    Shows.onEdt(() -> {
      ZoomPanel panel = s.show.imagePanel;
      // Dispatching straight to the panel runs its mouse listeners with no real pointer.
      panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
        mask, x, y, 1, false, button));
      return null;
    });
  }

  @Test
  public void startShowsTheFirstSlide() throws Exception {
    assertEquals("First | 1 of 3 | Notes one", s.slide());
    // Showing a slide must not leave its media files open.
    assertEquals("[]", Shows.openMedia().toString());
    // On the first slide only forward and end are enabled.
    assertEquals("00110", enabled());
    int[] centre = centre();
    assertEquals(128, centre[2]);
    // The image is 100 by 75, so its centre point is near (50, 37). The delta of 1 allows for
    // rounding in the fit.
    assertEquals(50, centre[0], 1);
    assertEquals(37, centre[1], 1);
  }

  @Test
  public void aScaledDisplayAndARepaintOfPartShowTheImageWhereThePanelIs() throws Exception {
    int[] centre = Shows.onEdt(() -> centreOnScaledDisplay(s.show.imagePanel, s.show.imagePanel::paintComponent));
    assertEquals(128, centre[2]);
    assertEquals(50, centre[0], 1);
    assertEquals(37, centre[1], 1);
  }

  @Test
  public void stepButtonsMoveThroughTheSlides() throws Exception {
    int[] firstNotes = s.notesOnScreen();
    s.click(s.show.bp._stepForward);
    assertEquals("Second | 2 of 3 | Notes two", s.slide());
    // The screen may update later than the text, so this waits until the notes' pixels change.
    Shows.waitFor(() -> !Arrays.equals(firstNotes, s.notesOnScreen()));
    assertEquals("11111", enabled());
    s.click(s.show.bp._stepEnd);
    assertEquals("Third | 3 of 3 | ", s.slide());
    // On the last slide forward and end are off, and pause stays enabled.
    assertEquals("11001", enabled());
    s.click(s.show.bp._stepBackward);
    assertEquals("Second | 2 of 3 | Notes two", s.slide());
    s.click(s.show.bp._stepBegin);
    assertEquals("First | 1 of 3 | Notes one", s.slide());
    assertEquals("00110", enabled());
  }

  @Test
  public void slideChooserShowsThePickedSlideStopped() throws Exception {
    s.click(s.show.bp._playButton);
    Clip clip = s.show.au;
    assertTrue(clip.isRunning());
    Shows.onEdt(() -> {
      // Item "2" picks the second slide, since the items count from 1.
      s.show.bp.trackChooser.dispatchEvent(new ItemEvent(s.show.bp.trackChooser,
        ItemEvent.ITEM_STATE_CHANGED, "2", ItemEvent.SELECTED));
      return null;
    });
    assertEquals("Second | 2 of 3 | Notes two", s.slide());
    assertFalse(s.show.isPlaying());
    assertFalse(clip.isRunning());
  }

  @Test
  public void speedSliderSetsTheSlideTimeAndASlideDelaySetsTheSlider() throws Exception {
    for (int position = 4; position >= 0; position--) {
      final int value = position;
      Shows.onEdt(() -> { s.show.bp._speedSlider.setValue(value); return null; });
      // Each slider step adds five seconds: positions 0 to 4 give 5000 to 25000 ms.
      assertEquals(5000 * (position + 1), s.show.delay);
    }
    s.click(s.show.bp._stepForward);
    // The second slide's delay of 3 moves the slider to 3, which gives 5000 * (3 + 1) = 20000 ms.
    assertEquals(3, s.show.bp._speedSlider.getValue());
    assertEquals(20000, s.show.delayManager.getDelay());
  }

  @Test
  public void leftClickZoomsInOnThePointAndRightClickZoomsOut() throws Exception {
    int[] fitted = centre();
    // click where the image point (40, 30) is shown
    BufferedImage shown = shown();
    int x = 0, y = 0;
    // This scans row by row for the colour that encodes image point (40, 30), with blue 128.
    while ((shown.getRGB(x, y) & 0xffffff) != ((40 << 16) | (30 << 8) | 128))
      if (++x == shown.getWidth()) {
        x = 0;
        y++;
      }
    // Pressing 2 pixels inside the point's drawn square keeps the click on it.
    press(x + 2, y + 2, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
    int[] zoomed = centre();
    assertEquals(40, zoomed[0], 1);
    assertEquals(30, zoomed[1], 1);
    // Zooming in doubles the width an image pixel is drawn, within 2 pixels.
    assertEquals(2 * fitted[3], zoomed[3], 2);
    press(x + 2, y + 2, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
    // Zooming out at the same spot must give back exactly the fitted view.
    assertArrayEquals(fitted, centre());
  }

  @Test
  public void anImageThatCannotBeReadIsReportedAndLeavesNothingToZoom() throws Exception {
    ZoomPanel panel = s.show.imagePanel;
    // Both forms of setImage report an unreadable file as UncheckedIOException.
    assertThrows(UncheckedIOException.class, () -> panel.setImage(new URL("file:/no/such/image.png")));
    assertThrows(UncheckedIOException.class, () -> panel.setImage("no/such/image.png"));
    // no reader takes a text file
    Shows.onEdt(() -> { panel.setImage(new File("target/test-classes/shows/media/text0.txt").toURI().toURL()); return null; });
    // An exception from the press would come back through onEdt and fail the test.
    press(100, 100, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
  }
}
