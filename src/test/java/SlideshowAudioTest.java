/*
 * Checks Slideshow2's sound through the Shows rule on show.xml, following the slide clip au and
 * the background clip. The buttons start, stop, pause and resume both clips. Their gains follow
 * the volume sliders and mute. The show moves on only once both the delay and the slide's clip
 * have ended. Closing the window leaves both clips closed. Listeners on the background clip and on
 * the title label record what happened, and on which thread, for checks after the fact.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.junit.Rule;
import org.junit.Test;

/**
 * Slideshow2's audio, started by the launcher on the test show (a clip of
 * one second on the first slide, background music of half a second), with
 * the sound card stand-in as the machine's sound device.
 */
public class SlideshowAudioTest {

  @Rule
  public final Shows s = new Shows("shows/show.xml");

  /**
   * Reads the clip's master gain, which is in decibels.
   */
  private static float gain(Clip clip) {
    return ((FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN)).getValue();
  }

  /**
   * Turns a linear volume into decibels for comparison with the gain. For example, 0.8 gives
   * 20·log10(0.8) ≈ -1.94 dB and 0.5 gives ≈ -6.02 dB.
   */
  private static float dB(double gain) {
    return (float) (20 * Math.log10(gain));
  }

  /** Holds on for a while, to show that nothing moves meanwhile. */
  private static void hold() throws InterruptedException {
    // A fixed 300 ms pause; the checks after it hold only if nothing changed during it.
    Thread.sleep(300);
  }

  @Test
  public void playStartsTheClipAtTheShowVolumeAndStopsWhenItEnds() throws Exception {
    s.click(s.show.bp._playButton);
    Clip clip = s.show.au;
    assertTrue(clip.isRunning());
    // Once the clip is loaded and playing, no file under a media folder is still held open by the
    // process.
    assertEquals("[]", Shows.openMedia().toString());
    assertEquals(dB(0.8), gain(clip), 0.01);
    assertTrue(s.show.bp._pauseButton.isEnabled());
    // Play alone stops when the clip runs out. The position then equals the frame length, and the
    // slide is unchanged.
    Shows.waitFor(() -> !s.show.isPlaying());
    assertEquals(clip.getFrameLength(), clip.getFramePosition());
    assertEquals("First | 1 of 3 | Notes one", s.slide());
  }

  @Test
  public void playToEndWaitsForClipAndDelayAndEndsStoppedOnTheFirstSlide() throws Exception {
    // Records the background clip's line events in order. The copy-on-write list lets the audio
    // event thread append while the test thread reads.
    List<LineEvent> music = new CopyOnWriteArrayList<LineEvent>();
    s.show.background.addLineListener(music::add);
    List<Boolean> onEdt = new CopyOnWriteArrayList<Boolean>();
    // Each change of the title label's text records whether it ran on the event thread; the three
    // slide changes below should each add true.
    Shows.onEdt(() -> {
      ((Container) s.show.getContentPane().getComponent(0)).getComponent(0)
        .addPropertyChangeListener("text", e -> onEdt.add(EventQueue.isDispatchThread()));
      return null;
    });
    s.click(s.show.bp._fullPlayButton);
    assertTrue(s.show.background.isRunning());
    // After the clip has ended, the slide still waits for the delay, so the title holds until
    // endDelay.
    Shows.waitFor(() -> !s.show.au.isRunning());
    hold();
    assertEquals("First | 1 of 3 | Notes one", s.slide());
    s.endDelay();
    Shows.waitFor(() -> s.slide().startsWith("Second | 2 of 3"));
    // the music ended and started again from 0
    Shows.waitFor(() -> music.size() >= 3);
    // Event 1 is a STOP at the last frame and event 2 a START at frame 0: the short background
    // music ran out and was restarted from its beginning.
    assertEquals(LineEvent.Type.STOP, music.get(1).getType());
    assertEquals(s.show.background.getFrameLength(), music.get(1).getFramePosition());
    assertEquals(LineEvent.Type.START, music.get(2).getType());
    assertEquals(0, music.get(2).getFramePosition());
    s.endDelay();
    assertEquals("Third | 3 of 3 | ", s.slide());
    s.endDelay();
    assertEquals("First | 1 of 3 | Notes one", s.slide());
    assertFalse(s.show.isPlaying());
    assertFalse(s.show.background.isRunning());
    // the titles of slides 2, 3 and 1 were all set on the event thread
    assertEquals("[true, true, true]", onEdt.toString());
  }

  @Test
  public void loopFollowsTheLastSlideWithTheFirstAndWaitsForItsClip() throws Exception {
    // Stepping to the last slide and stopping sets up loop mode from the end, so the next end of
    // delay must wrap to the first slide.
    s.click(s.show.bp._stepEnd);
    s.click(s.show.bp._stopButton);
    s.click(s.show.bp._loopButton);
    s.endDelay();
    assertEquals("First | 1 of 3 | Notes one", s.slide());
    assertTrue(s.show.background.isRunning());
    // the delay has passed while the clip plays: the slide waits for the clip
    s.endDelay();
    // The second end of delay comes while the first slide's clip is still running, so the slide
    // holds until the clip stops and only then advances.
    hold();
    assertTrue(s.show.au.isRunning());
    assertEquals("First | 1 of 3 | Notes one", s.slide());
    Shows.waitFor(() -> s.slide().startsWith("Second | 2 of 3"));
    assertTrue(s.show.isPlaying());
  }

  @Test
  public void stopRewindsAndPauseHoldsThePositionAndResumesInTheSameMode() throws Exception {
    s.click(s.show.bp._playButton);
    hold();
    s.click(s.show.bp._stopButton);
    assertFalse(s.show.isPlaying());
    assertFalse(s.show.au.isRunning());
    s.click(s.show.bp._playButton);
    // After a stop, a new Play starts the clip from near frame 0 instead of where it was stopped.
    assertTrue(s.show.au.getFramePosition() < 1600);
    s.click(s.show.bp._stopButton);

    s.click(s.show.bp._fullPlayButton);
    hold();
    s.click(s.show.bp._pauseButton);
    assertFalse(s.show.isPlaying());
    assertFalse(s.show.au.isRunning());
    assertFalse(s.show.background.isRunning());
    // Pausing freezes the clip's position: it is above zero and unchanged after the hold.
    int paused = s.show.au.getFramePosition();
    assertTrue(paused > 0);
    hold();
    assertEquals(paused, s.show.au.getFramePosition());

    s.click(s.show.bp._pauseButton);
    int resumed = s.show.au.getFramePosition();
    // Resuming continues from the paused position rather than rewinding, and the background music
    // starts again too.
    assertTrue(resumed >= paused && resumed < paused + 1600);
    assertTrue(s.show.background.isRunning());
    // still playing to the end: the show moves on when the clip has ended
    s.endDelay();
    Shows.waitFor(() -> s.slide().startsWith("Second | 2 of 3"));
    s.click(s.show.bp._stopButton);
    assertFalse(s.show.background.isRunning());
  }

  @Test
  public void stepForwardAsTheClipStopsLeavesItsEventsHarmless() throws Exception {
    // the sound card's event thread is slow: it holds the events until the step is done
    CountDownLatch slow = new CountDownLatch(1);
    // The wrapper holds every clip event on the latch until the step is done. Then the old clip's
    // events reach the original listener only after the show has moved on. Errors are collected
    // because an exception on the audio event thread would not fail the test.
    AtomicInteger handled = new AtomicInteger();
    List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
    // The original listener is kept so the wrapper can pass each event on to it.
    LineListener listener = s.show.clipListener;
    s.show.clipListener = le -> {
      try {
        slow.await();
        listener.update(le);
      } catch (Throwable e) {
        errors.add(e);
      }
      handled.incrementAndGet();
    };
    s.click(s.show.bp._playButton);
    hold();
    s.click(s.show.bp._stepForward);
    slow.countDown();
    // open, start, stop and close
    Shows.waitFor(() -> handled.get() == 4);
    assertEquals("[]", errors.toString());
    assertEquals("Second | 2 of 3 | Notes two", s.slide());
  }

  @Test
  public void volumeSlidersAndMuteSetTheGains() throws Exception {
    s.click(s.show.bp._playButton);
    // Slider value 5 means a volume of 0.5, that is about -6.02 dB.
    Shows.onEdt(() -> { s.show.bp._volumeSlider.setValue(5); return null; });
    assertEquals(dB(0.5), gain(s.show.au), 0.01);
    // Mute drives both clips to their control's minimum gain.
    s.click(s.show.bp._mute);
    FloatControl control = (FloatControl) s.show.au.getControl(FloatControl.Type.MASTER_GAIN);
    assertEquals(control.getMinimum(), control.getValue(), 0.0);
    assertEquals(control.getMinimum(), gain(s.show.background), 0.0);
    // Unmuting restores the slider's 0.5 rather than the show's 0.8.
    s.click(s.show.bp._mute);
    assertEquals(dB(0.5), gain(s.show.au), 0.01);
    // The background slider works the same way: 3 gives 0.3, about -10.46 dB.
    Shows.onEdt(() -> { s.show.bp._backgroundVolSlider.setValue(3); return null; });
    assertEquals(dB(0.3), gain(s.show.background), 0.01);
  }

  @Test
  public void closingTheWindowStopsAndClosesTheClips() throws Exception {
    s.click(s.show.bp._fullPlayButton);
    // The clip is held in a local so the checks after closing look at the clip that was playing.
    Clip clip = s.show.au;
    s.close();
    assertFalse(clip.isOpen());
    assertFalse(s.show.background.isOpen());
  }
}
