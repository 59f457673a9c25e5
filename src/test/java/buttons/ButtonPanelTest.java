/*
 * Builds a ButtonPanel on the event thread with three tracks, mask 130687 and a recording
 * listener, the way Slideshow2 does. It checks which controls the mask puts on the panel. It
 * checks that a step click and a chooser selection reach the listener in that order. After
 * clearListeners, no button click, chooser selection or slider change reaches the listener.
 */
package buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * The ButtonPanel with the set mask and listener that Slideshow2 gives it.
 */
public class ButtonPanelTest {

  /** Records the sources of the events it hears. */
  static class Listener implements ActionListener, ItemListener, ChangeListener {
    /**
     * Sources are kept in arrival order, so the test can compare them with the expected controls
     * directly.
     */
    final List<Object> heard = new ArrayList<Object>();
    public void actionPerformed(ActionEvent e) { heard.add(e.getSource()); }
    public void itemStateChanged(ItemEvent e) { heard.add(e.getSource()); }
    public void stateChanged(ChangeEvent e) { heard.add(e.getSource()); }
  }

  @Test
  public void slideshowMaskShowsItsControlsAndClearListenersDetachesThem() throws Exception {
    // invokeAndWait runs the checks on the event thread and blocks until they finish. An assertion
    // failure comes back wrapped in InvocationTargetException and fails the test.
    SwingUtilities.invokeAndWait(() -> {
      Listener listener = new Listener();
      // The first argument, 3, is the track count, which the chooser's three items below confirm.
      ButtonPanel panel = new ButtonPanel(3, 130687, listener);
      List<Component> shown = Arrays.asList(panel.getComponents());
      JButton[] buttons = { panel._fullPlayButton, panel._playButton, panel._stopButton,
        panel._pauseButton, panel._stepBegin, panel._stepBackward, panel._stepForward,
        panel._stepEnd, panel._loopButton, panel._mute };
      // Each button's tooltip serves as the failure message, naming the button that is missing.
      for (JButton button : buttons)
        assertTrue(button.getToolTipText(), shown.contains(button));
      assertTrue(shown.containsAll(Arrays.asList(panel._volumeSlider, panel._backgroundVolSlider,
        panel._speedSlider, panel._titleIndexLabel, panel.trackChooser)));
      // This mask leaves the fast-forward and rewind buttons off the panel even though the fields
      // exist.
      assertFalse(shown.contains(panel._ffwdButton));
      assertFalse(shown.contains(panel._rwndButton));
      assertEquals(3, panel.trackChooser.getItemCount());

      // doClick(0) fires the action at once, without the usual pressed-button pause.
      panel._stepForward.doClick(0);
      panel.trackChooser.dispatchEvent(
        new ItemEvent(panel.trackChooser, ItemEvent.ITEM_STATE_CHANGED, "2", ItemEvent.SELECTED));
      assertEquals(Arrays.asList(panel._stepForward, panel.trackChooser), listener.heard);

      // The heard list is cleared after detaching, so only events fired from here on count.
      panel.clearListeners();
      listener.heard.clear();
      for (JButton button : buttons)
        button.doClick(0);
      panel.trackChooser.dispatchEvent(
        new ItemEvent(panel.trackChooser, ItemEvent.ITEM_STATE_CHANGED, "2", ItemEvent.SELECTED));
      // Each slider is moved by one to fire a change event; an empty list shows that the sliders
      // were detached too, not just the buttons and chooser.
      panel._volumeSlider.setValue(panel._volumeSlider.getValue() + 1);
      panel._backgroundVolSlider.setValue(panel._backgroundVolSlider.getValue() + 1);
      panel._speedSlider.setValue(panel._speedSlider.getValue() + 1);
      assertEquals(new ArrayList<Object>(), listener.heard);
    });
  }
}
