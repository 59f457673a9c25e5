import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

/**
 * Slideshow2 started by the launcher on a show whose media folder is
 * missing: no image, notes, slide audio or background music can be loaded.
 */
public class MissingMediaTest {

  @Rule
  public final Shows s = new Shows("shows/nomedia/show.xml");

  @Test
  public void theShowStartsAndPlaysToTheEndWithoutItsMedia() throws Exception {
    // Nothing after the last bar means no notes were loaded.
    assertEquals("A | 1 of 2 | ", s.slide());
    s.click(s.show.bp._fullPlayButton);
    s.endDelay();
    assertEquals("B | 2 of 2 | ", s.slide());
    s.endDelay();
    // Playing to the end comes back to the first slide.
    assertEquals("A | 1 of 2 | ", s.slide());
  }
}
