/*
 * Drives Slideshow2 on silent.xml through the Shows rule, where no slide has a clip to wait for.
 * Play stops when its delay ends. Pausing twice in play-to-end mode resumes, and the next delay
 * then advances. A VisualAnimatorPanel built on the running applet moves the applet's position
 * with its buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;

/**
 * Slideshow2 started by the launcher on a show without background music
 * whose slides have no audio, and a VisualAnimatorPanel driving it.
 */
public class SilentShowTest {

  @Rule
  public final Shows s = new Shows("shows/silent.xml");

  @Test
  public void playStopsWhenTheDelayEnds() throws Exception {
    // With no clip running, only the simulated end of delay decides when the slide is done; Play
    // covers one slide, so the show stops instead of moving on.
    s.click(s.show.bp._playButton);
    assertTrue(s.show.isPlaying());
    s.endDelay();
    assertFalse(s.show.isPlaying());
    assertFalse(s.show.bp._pauseButton.isEnabled());
  }

  @Test
  public void pauseAndPauseAgainResumePlayToEnd() throws Exception {
    // Full play keeps going slide to slide, which is why, after the pause is lifted, the end of
    // delay moves to slide two and play continues.
    s.click(s.show.bp._fullPlayButton);
    s.click(s.show.bp._pauseButton);
    assertFalse(s.show.isPlaying());
    s.click(s.show.bp._pauseButton);
    assertTrue(s.show.isPlaying());
    s.endDelay();
    assertTrue(s.slide().startsWith("Two | 2 of 3"));
    assertTrue(s.show.isPlaying());
  }

  @Test
  public void visualAnimatorPanelMovesTheShow() throws Exception {
    VisualAnimatorPanel panel = Shows.onEdt(() -> new VisualAnimatorPanel(s.show, s.show.getCodeBase(), true));
    // The moves and expected positions are paired by index. From slide 0, ">" goes to 1, ">>" to
    // the last (2), "<" back to 1 and "<<" to 0.
    String[] moves = { ">", ">>", "<", "<<" };
    int[] slides = { 1, 2, 1, 0 };
    for (int i = 0; i < moves.length; i++) {
      for (Component c : panel.getComponents())
        if (c instanceof JButton && moves[i].equals(((JButton) c).getText()))
          s.click((JButton) c);
      // getPosition is zero-based, while the panel's label counts from one: position 2 reads " 3 /
      // 3 ".
      assertEquals(slides[i], s.show.getPosition());
      for (Component c : panel.getComponents())
        if (c instanceof JLabel)
          assertEquals(" " + (slides[i] + 1) + " / 3 ", ((JLabel) c).getText());
    }
  }
}
