import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * The older zoom panel, shown on a scaled display away from the window's origin.
 */
public class OldZoomPanelTest {

  @Test
  public void aScaledDisplayShowsTheImageWhereThePanelIs() throws Exception {
    int[] centre = Shows.onEdt(() -> {
      OldZoomPanel panel =
        new OldZoomPanel(new File("target/test-classes/shows/media/image0.png").toURI().toURL());
      // the image's own size, so that it fills the panel at scale 1
      panel.setSize(100, 75);
      panel.updateGraphicsScale();
      return SlideshowTest.centreOnScaledDisplay(panel, panel::paintComponent);
    });
    // Blue 128 means an image pixel, not the background, is at the centre. Red 50 and green 37 are
    // the middle of the 100 by 75 image.
    assertEquals(128, centre[2]);
    assertEquals(50, centre[0], 1);
    assertEquals(37, centre[1], 1);
  }
}
