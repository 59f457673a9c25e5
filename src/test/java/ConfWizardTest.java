/*
 * Checks that ConfWizard reads a show description from the classpath into a ShowConfiguration. It
 * checks the title, the slide count, the volumes, the per-slide delays and the media URLs. Media
 * URLs are resolved against the base URL plus the description's own folder. It also checks that
 * show-level settings in a description override each slide's, and that a description that cannot
 * be read is refused when the wizard is built.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Loading a show description with ConfWizard into a ShowConfiguration.
 */
public class ConfWizardTest {

  /**
   * The expected URLs are built by plain string concatenation, so the base must end with a slash
   * for them to match.
   */
  private static final String BASE = "http://example.org/app/";

  @Test
  public void loadsTheShowAndItsSlidesWithMediaFromTheConfigFolder() {
    ShowConfiguration show = new ConfWizard(BASE, "shows/show.xml").getShowConfiguration();
    assertEquals("Test & show", show.getShowTitle());
    assertEquals(3, show.getLength());
    assertTrue(show.getBackgroundEnabled());
    assertEquals(0.8, show.getVolume(), 0.0);
    assertEquals(0.4, show.getBackgroundVolume(), 0.0);
    assertEquals("Second", show.getSlideTitle(1));
    assertEquals(0, show.getSlideDelay(0));
    assertEquals(3, show.getSlideDelay(1));
    // Slide indices are zero-based, and media resolve under the description's folder: for
    // "shows/show.xml", slide 2's image becomes BASE + "shows/media/image2.png".
    assertEquals(BASE + "shows/media/image2.png", show.getSlideImageURL(2).toString());
    assertEquals(BASE + "shows/media/audio0.wav", show.getSlideAudioURL(0).toString());
    // A slide without audio or notes gives null rather than a URL.
    assertNull(show.getSlideAudioURL(1));
    assertEquals(BASE + "shows/media/text1.txt", show.getSlideTextURL(1).toString());
    assertNull(show.getSlideTextURL(2));
    assertEquals(BASE + "shows/media/background.wav", show.getBackgroundURL().toString());

    // printInfo writes to System.out, so the real stream is swapped for a buffer. The finally
    // restores it even if printInfo throws, else later output would land in the buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      show.printInfo();
    } finally {
      System.setOut(out);
    }
    // The printout numbers slides from one, so "Slide #3" is index 2, and the match relies on "\n"
    // line ends.
    assertTrue(printed.toString().contains("Slide #3\nSlide Title: Third\nImage Type: png"));
  }

  @Test
  public void showAudioAndTextOverrideEverySlideAndDelayDefaults() {
    // In silent.xml the show-wide audio, notes and delay settings apply to each of the three
    // slides, whatever the slides themselves say.
    ShowConfiguration show = new ConfWizard(BASE, "shows/silent.xml").getShowConfiguration();
    assertFalse(show.getBackgroundEnabled());
    for (int i = 0; i < 3; i++) {
      assertNull(show.getSlideAudioURL(i));
      assertTrue(show.getSlideTextEnabled(i));
      assertEquals(2, show.getSlideDelay(i));
    }
  }

  @Test
  public void aShowThatCannotBeReadIsRefused() {
    // The failure comes from the constructor itself, before getShowConfiguration is ever called.
    assertThrows(IllegalArgumentException.class, () -> new ConfWizard(BASE, "shows/none.xml"));
  }
}
