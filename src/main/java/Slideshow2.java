import buttons.ButtonPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Slideshow2 extends JApplet
		implements Animator, ActionListener, ItemListener, ChangeListener
{

	MediaTracker mtracker = null;
	static final int TRACKER_IMGS = 1;

	int framePosition = 0;
	int backgroundPosition = 0;

	// button state constants
	public final int PLAYING = 1; // slides are running
	public final int STOPPED = 2; // stopped
	public final int PAUSED = 3; // paused
	public final int CONT_PLAYING = 4; // playing continuously
	public final int LOOP_PLAYING = 5; // playing in a loop

	private int status = STOPPED;
	private int restoreStatus = STOPPED;

	private double gain;
	private double backGain;

	private boolean muted = false;
	private boolean suspended = false;
	boolean contPlay = false;
	boolean loop = false;

	private JPanel topBorder = new JPanel();
	private JPanel rightBorder = new JPanel();
	private JPanel leftBorder = new JPanel();
	private JPanel bottomBorder = new JPanel();
	private JLabel titleLabel = new JLabel("");
	private ShowConfiguration show;
	private TextArea notes = new TextArea("", 5, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);

	ButtonPanel bp;
	JButton next;
	JButton previous;
	ZoomPanel imagePanel;
	AudioInputStream backstream;
	int current = 0;
	int length = 0;
	int count = 0;
	int delay = 5000;
	Timer delayManager;
	Clip au;
	Clip background;
	LineListener backListener;

	LineListener clipListener;

	/**
	 * Creates a new object
	 * 
	 */
	public Slideshow2()
	{
		super();
		System.out.println("in constructor");
	}

	/**
	 * Gets an Integer-parameter from a name=value pair
	 * 
	 * @param name
	 *            the name of the parameter to get
	 * @return The value of the parameter, or 0 (default value is inappropiate!)
	 *         if the determined name couldn't be resolved into an integer
	 */
	public int getIntParameter(String name)
	{
		try
		{
			// Integer.parseInt also throws NumberFormatException on a missing (null) parameter, so
			// that case returns 0 as well.
			return Integer.parseInt(getParameter(name));
		}
		catch (NumberFormatException e)
		{
			System.err.println(e.toString());
			return 0;
		}
	}

	/**
	 * Initialize the GUI: Load the show configuration, set up the slide and background audio,
	 * lay out the image panel, the title, the button panel and the notes, and show the first slide.
	 */
	public void init()
	{
		getContentPane().setBackground(Color.BLACK);

		String codeBase = getCodeBase().toString();
		System.out.println("DocumentBase: " + getDocumentBase());
		System.out.println("CodeBase: " + codeBase);
		System.out.println("Configuration URL: " + codeBase.substring(0, codeBase.lastIndexOf('/'))
				+ getParameter("CONFIG_URL"));

		ConfWizard wizard = new ConfWizard(codeBase, getParameter("CONFIG_URL"));
		show = wizard.getShowConfiguration();

		try
		{
			length = show.getLength();
		}
		catch (NumberFormatException e)
		{
			System.err.println("NUM_IMAGES argument is missing");
			// Without a slide count nothing below is built: no layout, no buttons and no first
			// slide.
			return;
		}

		mtracker = new MediaTracker(this);

		try
		{
			imagePanel = new ZoomPanel(show.getSlideImageURL(0));
		}
		catch (Exception e)
		{
			System.err.println(e.toString());
			// An empty panel keeps the layout usable when the first image can't be loaded.
			imagePanel = new ZoomPanel();
		}

		clipListener = new LineListener() {
			public void update(LineEvent le)
			{

				// Starting new slide?

				if (le.getType() == LineEvent.Type.STOP)
				{
					// A clip that stopped at its last frame or at frame 0 has finished; a pause
					// stops it mid-clip and must not advance the show.
					if (le.getFramePosition() == ((Clip)le.getLine()).getFrameLength() || le.getFramePosition() == 0)
					{
						// this is the audio event thread: the show and its controls change on the event dispatch thread
						EventQueue.invokeLater(() -> {
							framePosition = 0;
						});

						switch (status)
						{

						case PLAYING:
							EventQueue.invokeLater(() -> {
								status = STOPPED;
							});
							break;
						case CONT_PLAYING:
							if (getPosition() < length - 1)
							{
								while (delayManager.isRunning())
								{
								}
								EventQueue.invokeLater(() -> {
									// Status is checked again on the event dispatch thread because
									// a stop or pause may have arrived since the clip ended.
									if (status == CONT_PLAYING)
									{
										moveTo(getPosition() + 1, true);
										status = CONT_PLAYING;
									}
								});
							}
							else
							{
								while (delayManager.isRunning())
								{
								}
								EventQueue.invokeLater(() -> {
									moveTo(0, false);
									stopBackgroundAudio();
								});

							}
							break;
						case LOOP_PLAYING:

							while (delayManager.isRunning())
							{
							}
							EventQueue.invokeLater(() -> {
								if (status == LOOP_PLAYING)
								{
									// The modulo wraps to the first slide: with 5 slides, position
									// 4 moves to 0.
									moveTo((getPosition() + 1) % length, true);
									status = LOOP_PLAYING;
								}
							});

							break;
						}
					}
				}
				EventQueue.invokeLater(() -> {
					setButtonStatus();
				});
			}
		};

		if (show.getBackgroundEnabled())
		{
			System.out.println("background enabled");

			// Restarts the background audio when it stops during continuous or loop play
			backListener = new LineListener() {
				public void update(LineEvent le)
				{
					System.out.println(le.toString());
					if (le.getType() == LineEvent.Type.STOP)
					{
						System.out.println("stop condition detected");
						// Restarts from frame 0 only in continuous or loop mode. Pause and stop
						// change status before they stop the background clip, so their STOP events
						// are ignored.
						switch (status)
						{
						case CONT_PLAYING:
							startBackgroundAudio(0);
							break;
						case LOOP_PLAYING:
							startBackgroundAudio(0);
							break;
						}
					}
				}
			};

			URL tempURL = show.getBackgroundURL();
			System.out.println(tempURL.toString());

			try
			{
				backstream = AudioSystem.getAudioInputStream(tempURL);
				AudioFormat format = backstream.getFormat();
				DataLine.Info info =
					new DataLine.Info(Clip.class, backstream.getFormat(), (int)backstream.getFrameLength()
							* format.getFrameSize());

				background = (Clip)AudioSystem.getLine(info);
				background.addLineListener(backListener);
				background.open(backstream);
				// The clip has read the audio on open, so the stream is no longer needed.
				backstream.close();

			}
			catch (IOException ioe)
			{
				System.err.println(ioe.getMessage());
			}
			catch (LineUnavailableException lue)
			{

				System.err.println(lue.getMessage());
			}
			catch (UnsupportedAudioFileException uafe)
			{
				System.err.println(uafe.getMessage());
			}

		}

		// Rows: 0 is the image (the only row with weighty 1, so it takes the spare height), 1 the
		// title, 2 the buttons, 3 the notes.
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		getContentPane().setLayout(gridBagLayout);

		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;

		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.weighty = 0.0;
		constraints.weightx = 1.0;

		bottomBorder.setBackground(Color.BLACK);
		bottomBorder.setMinimumSize(new Dimension(25, 25));
		titleLabel.setForeground(Color.WHITE);
		bottomBorder.add(titleLabel);

		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(bottomBorder, constraints);
		getContentPane().add(bottomBorder);

		constraints.gridy = 0;
		constraints.gridx = 0;

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		gridBagLayout.setConstraints(imagePanel, constraints);
		getContentPane().add(imagePanel);

		constraints.insets = new Insets(0, 0, 0, 0);
		bp = new ButtonPanel(length, ButtonPanel.ALL - ButtonPanel.FFWD - ButtonPanel.RWND, this);

		gain = show.getVolume();
		backGain = show.getBackgroundVolume();
		// The slider position is the gain times ten, truncated: a volume of 0.75 sets position 7.
		int pos = (int)(gain * 10.0);
		bp._volumeSlider.setValue(pos);

		pos = (int)(backGain * 10.0);
		bp._backgroundVolSlider.setValue(pos);

		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 0.0;
		constraints.gridx = 0;
		constraints.gridy = 2;
		gridBagLayout.setConstraints(bp, constraints);
		getContentPane().add(bp);

		constraints.gridy = 3;
		gridBagLayout.setConstraints(notes, constraints);
		getContentPane().add(notes);

		// Examine double buffering.
		if (getRootPane().isDoubleBuffered())
		{
			System.out.println("yes");
		}
		else
		{
			System.out.println("no");
		}

		moveTo(0, false);

	}

	public void stateChanged(ChangeEvent ce)
	{

		if (ce.getSource() == bp._speedSlider)
		{
			int sliderPos = bp._speedSlider.getValue();
			// Positions 0 to 4 give 5 to 25 seconds in 5-second steps; any other position gives 15
			// seconds.
			switch (sliderPos)
			{
			case 0:
				delay = 5000;
				break;
			case 1:
				delay = 10000;
				break;
			case 2:
				delay = 15000;
				break;
			case 3:
				delay = 20000;
				break;
			case 4:
				delay = 25000;
				break;
			default:
				delay = 15000;
				break;
			}
		}
		else if (ce.getSource() == bp._volumeSlider)
		{
			if (muted)
				gain = 0.0;
			else
			{
				int sliderPos = bp._volumeSlider.getValue();
				// Positions 0 to 10 map to a gain of position / 10; any other position gives 0.
				switch (sliderPos)
				{
				case 0:
					gain = 0.0;
					break;
				case 1:
					gain = 0.1;
					break;
				case 2:
					gain = 0.2;
					break;
				case 3:
					gain = 0.3;
					break;
				case 4:
					gain = 0.4;
					break;
				case 5:
					gain = 0.5;
					break;
				case 6:
					gain = 0.6;
					break;
				case 7:
					gain = 0.7;
					break;
				case 8:
					gain = 0.8;
					break;
				case 9:
					gain = 0.9;
					break;
				case 10:
					gain = 1.0;
					break;
				default:
					gain = 0.0;
					break;
				}
			}
			setVolume();
		}
		else if (ce.getSource() == bp._backgroundVolSlider)
		{
			if (muted)
				backGain = 0.0;
			else
			{
				// Same mapping as the slide volume: position 6 gives 0.6.
				int sliderPos = bp._backgroundVolSlider.getValue();
				switch (sliderPos)
				{
				case 0:
					backGain = 0.0;
					break;
				case 1:
					backGain = 0.1;
					break;
				case 2:
					backGain = 0.2;
					break;
				case 3:
					backGain = 0.3;
					break;
				case 4:
					backGain = 0.4;
					break;
				case 5:
					backGain = 0.5;
					break;
				case 6:
					backGain = 0.6;
					break;
				case 7:
					backGain = 0.7;
					break;
				case 8:
					backGain = 0.8;
					break;
				case 9:
					backGain = 0.9;
					break;
				case 10:
					backGain = 1.0;
					break;
				default:
					backGain = 0.0;
					break;
				}
			}
			setVolume();
		}
	}

	/**
	 * Stops and closes the slide and background audio clips and removes their listeners
	 */
	public void stop()
	{
		if (au != null)
		{
			au.stop();
			au.close();
			au.removeLineListener(clipListener);
			count--;
		}

		if (background != null)
		{
			background.stop();
			background.close();
			background.removeLineListener(backListener);
		}

		clipListener = null;
	}

	/**
	 * ItemListener : stops the audio and shows the selected slide
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		stopAudioClip();
		// Items are 1-based slide numbers given as strings; a non-number throws
		// NumberFormatException.
		moveTo(Integer.parseInt((String)ie.getItem()) - 1, false);
	}

	/**
	 * is used as an ActionListener: The source determined of the invoking ActionEvent determines
	 * the branch to take resp. at the end of the method invoke moveTo to (finally) show the
	 * desired image.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		int prevStatus = status;
		Object source = ae.getSource();
		if (source == delayManager)
		{
			// A Swing Timer repeats by default, so it is stopped on its first firing to advance
			// only once per slide.
			delayManager.stop(); // stop the timer that might be running
			// Only slides without audio advance on the timer; a slide with a clip advances from
			// clipListener when the clip ends.
			if (au == null)
			{ // no (more) audio file(s) found or playing?
				// then show the next one
				framePosition = 0;
				switch (status)
				{

				case PLAYING:
					status = STOPPED;
					stopBackgroundAudio();
					break;
				case CONT_PLAYING:
					// Continuous play ends after the last slide. The show goes back to the first
					// slide, stopped, and the background audio is rewound.
					if (getPosition() < length - 1)
					{
						moveTo(getPosition() + 1, true);
						status = CONT_PLAYING;
						break;
					} else
					{
						moveTo(0, false);
						stopBackgroundAudio();

					}
					break;

				case LOOP_PLAYING:
					moveTo((getPosition() + 1) % length, true);
					status = LOOP_PLAYING;
					break;
				}
			}
		}
		else if (source == bp._stepBegin)
		{
			stopAudioClip();
			moveTo(0, false);
		}
		else if (source == bp._stepBackward)
		{
			stopAudioClip();
			moveTo(getPosition() - 1, true);

			// stopAudioClip and moveTo leave STOPPED or PLAYING, so continuous and loop modes are
			// restored after stepping.
			if (prevStatus == CONT_PLAYING || prevStatus == LOOP_PLAYING)
				status = prevStatus;
		}
		else if (source == bp._stepForward)
		{
			stopAudioClip();
			moveTo(getPosition() + 1, true);

			if (prevStatus == CONT_PLAYING || prevStatus == LOOP_PLAYING)
				status = prevStatus;
		}
		else if (source == bp._stepEnd)
		{
			stopAudioClip();
			moveTo(length - 1, true);

			if (prevStatus == CONT_PLAYING || prevStatus == LOOP_PLAYING)
				status = prevStatus;
		}
		else if (source == bp._playButton)
		{
			if (!isPlaying())
			{
				moveTo(getPosition(), true);
			}
		}
		else if (source == bp._pauseButton)
		{
			if (status == PAUSED)
			{
				// The clip reopens at the frame saved when it was paused.
				moveTo(getPosition(), true);
				// moveTo has just set PLAYING; this brings back the mode saved by pauseAudioClip.
				status = restoreStatus;
				if ((status == LOOP_PLAYING || status == CONT_PLAYING) && show.getBackgroundEnabled())
					 startBackgroundAudio(backgroundPosition);
			}
			else if (isPlaying())
			{
				// pauseAudioClip sets PAUSED before the background clip is stopped, so
				// backListener doesn't restart it.
				pauseAudioClip();

				if (show.getBackgroundEnabled())
					pauseBackgroundAudio();
			}
		}
		else if (source == bp._stopButton)
		{
			// stopAudioClip sets STOPPED first, for the same reason.
			stopAudioClip();
			if (show.getBackgroundEnabled())
				stopBackgroundAudio();
		}
		else if (source == bp._fullPlayButton)
		{
			if (!isPlaying())
			{
				moveTo(getPosition(), true);
				// Set after moveTo, which would otherwise leave PLAYING.
				status = CONT_PLAYING;
				if (show.getBackgroundEnabled())
					startBackgroundAudio(backgroundPosition);
			}
		}
		else if (source == bp._loopButton)
		{
			if (!isPlaying())
			{
				moveTo(getPosition(), true);
				status = LOOP_PLAYING;
				if (show.getBackgroundEnabled())
					startBackgroundAudio(backgroundPosition);
			}
		}
		else if (source == bp._mute)
		{
			muted = !muted;
			setVolume();
		}
		setButtonStatus();
	}

	/**
	 * Tells whether the show is playing, continuously playing or looping
	 */
	public boolean isPlaying()
	{
		if (status == PLAYING || status == CONT_PLAYING || status == LOOP_PLAYING)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Resets the counter control-variable of the audio clip to restart an already accomplished clip
	 */
	public void resetAudio()
	{
		framePosition = 0;
	}

	/**
	 * Shows the slide at the given position: loads its image, title, audio clip and notes text.
	 * If play is set, the audio clip is started and the timer for the next slide is restarted;
	 * otherwise the show is stopped. Returns the current position.
	 */
	public int moveTo(int position, boolean play)
	{
		AudioInputStream stream = null;
		URL tempURL = null;

		// An out-of-range position changes nothing and returns the current index, so stepping past
		// either end has no effect.
		if (position >= 0 && position < length)
		{
			current = position;

			// load the image file; report an error if it can't be found
			try
			{
				imagePanel.setImage(show.getSlideImageURL(current));
			}
			catch (Exception e)
			{
				System.err.println("Specified image file could not be found");
			}

			// metaData labels
			String title = show.getSlideTitle(current);

			bp._titleIndexLabel.setText((position + 1) + " of " + length);
			titleLabel.setText(title);

			try
			{
				// test whether this audio file exists BEFORE it is put into a playing order
				// note the debug message if the file doesn't exist anymore
				if (au != null)
				{
					// The old clip is closed and unhooked first, so its events no longer reach
					// clipListener.
					au.close();
					au.removeLineListener(clipListener);
					count--;
					au = null;
				}
				tempURL = show.getSlideAudioURL(current);

				if (tempURL != null)
				{
					stream = AudioSystem.getAudioInputStream(tempURL);

					AudioFormat format = stream.getFormat();
					// Buffer size in bytes is frames times frame size: 44100 frames of 16-bit
					// stereo (4 bytes each) give 176400.
					DataLine.Info info =
						new DataLine.Info(Clip.class, stream.getFormat(), (int)stream.getFrameLength()
								* format.getFrameSize());
					// The clip is only obtained here. It is opened with the stream only when play
					// is set; otherwise it is closed on the next move.
					au = (Clip)AudioSystem.getLine(info);

				}
			}
			catch (Exception e)
			{
				System.err.println(e.toString());
				System.err.println("Specified audio file could not be found: " + tempURL.toString());
			}
			
			try
			{ 
				tempURL = show.getSlideTextURL(current); 
				if (tempURL != null)
				{ 
					URLConnection uc = tempURL.openConnection(); 
					try (BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream())))
					{
						String content = new String(); 
						String temp; 
						
						// Lines are joined with "\n"; a failure while reading clears the notes
						// instead.
						while ((temp = br.readLine()) != null)
							content = content + temp + "\n";
						setTextBoxText(content);
					}
				} 
				else 
				{				
					setTextBoxText("");
				} 
			}
			catch (Exception e)
			{
				setTextBoxText(""); 				
			} 

			if (play)
			{
				if (au != null)
				{
					au.addLineListener(clipListener);
					count++;
					try
					{
						au.open(stream);
					}
					catch (Exception e)
					{
						System.err.println(e.toString());
					}
					setVolume();
					au.setFramePosition(framePosition);
					au.start();
				}

				// on top, update the timer for the image to show subsequently
				if (delayManager != null)
					delayManager.stop();

				// This is set before the Timer is built, so a change event from the slider can
				// update delay through stateChanged first.
				bp._speedSlider.setValue(show.getSlideDelay(current));

				// Each slide gets a new Timer; the previous one was stopped above, so two timers
				// never fire for one slide.
				delayManager = new Timer(delay, this);
				delayManager.start();

				// playing from a paused or stopped state switches to plain play
				if (status == PAUSED || status == STOPPED)
				{
					status = PLAYING;
				}
			}
			else
			{
				status = STOPPED;
			}

			// the clip holds its own copy of the audio, or wasn't opened
			try
			{
				if (stream != null)
					stream.close();
			}
			catch (IOException e)
			{
				System.err.println(e.toString());
			}

			if (show.getBackgroundEnabled() && (status == LOOP_PLAYING || status == CONT_PLAYING))
			{
				if (background != null)
					background.isRunning();
			}

			// This is reset after the clip has started, so the next slide's clip begins at its
			// first frame.
			framePosition = 0;

			setButtonStatus();
		}

		return current;
	}

	
	public void setTextBoxText(String contents)
	{ 
		notes.setText(contents); 
		notes.setCaretPosition(0);
		notes.setEditable(false);
	}

	/**
	 * called by whom ever wants to cancel an audio clip. If the clip has finished, the frame
	 * position is reset; otherwise the clip is stopped and its current frame-position is kept.
	 */
	public void stopAudioClip(int position)
	{
		// A clip that has already ended rewinds to frame 0; a running one keeps its frame for a
		// later start.
		if (au == null || !au.isRunning())
		{ // audio clip finished?
			resetAudio(); // reset it
		}
		else
		{
			// For an out-of-range position the clip keeps playing.
			if (position >= 0 && position < length)
			{
				current = position;
				suspended = true;
				au.stop();
				suspended = false;
				framePosition = au.getFramePosition();
			}
		}
	}

	/**
	 * get the overall number of slides
	 */
	public int length()
	{
		return length;
	}

	/**
	 * Returns the index of the current slide
	 */
	public int getPosition()
	{
		return current;
	}

	/**
	 * If the slide to show is the first one or the last one: disable the corresponding
	 * "fast forward" or "fast backwards" Buttons. The pause button is enabled unless stopped.
	 */
	public void setButtonStatus()
	{
		// With a single slide all four step buttons are disabled.
		if (getPosition() > 0)
		{
			bp._stepBegin.setEnabled(true);
			bp._stepBackward.setEnabled(true);
		}
		else
		{
			bp._stepBegin.setEnabled(false);
			bp._stepBackward.setEnabled(false);
		}
		if (getPosition() < length - 1)
		{
			bp._stepEnd.setEnabled(true);
			bp._stepForward.setEnabled(true);
		}
		else
		{
			bp._stepEnd.setEnabled(false);
			bp._stepForward.setEnabled(false);
		}

		if (au != null && au.isRunning())
			bp._pauseButton.setEnabled(true);
		else
			bp._pauseButton.setEnabled(false);
		// Pause stays enabled while PAUSED so the same button can resume.
		if (status != STOPPED)
			bp._pauseButton.setEnabled(true);
		else
			bp._pauseButton.setEnabled(false);

	}

	/**
	 * Applies the current gain factors to the slide and background audio clips
	 */
	public void setVolume()
	{
		if (au != null)
		{
			FloatControl gainControl = (FloatControl)au.getControl(FloatControl.Type.MASTER_GAIN);

			float dB;

			if (muted)
				dB = (float)(Math.log(0.0) / Math.log(10.0) * 20.0);
			else
				dB = (float)(Math.log(gain) / Math.log(10.0) * 20.0);

			// FloatControl.setValue rejects values below the minimum, so a gain of 0 or a very low
			// gain is clamped.
			gainControl.setValue(Math.max(dB, gainControl.getMinimum()));
		}

		if (background != null)
		{
			FloatControl gainControl =
				(FloatControl)background.getControl(FloatControl.Type.MASTER_GAIN);

			float dB = 0.0f;

			if (muted)
				dB = (float)(Math.log(0.0) / Math.log(10.0) * 20.0);
			else
				dB = (float)(Math.log(backGain) / Math.log(10.0) * 20.0);

			gainControl.setValue(Math.max(dB, gainControl.getMinimum()));
		}

	}

	public void pauseAudioClip()
	{
		if (au != null)
		{
			au.stop();
			framePosition = au.getFramePosition();
		}
		// Saved so the pause button can resume continuous or loop play.
		restoreStatus = status;
		status = PAUSED;
	}

	/**
	 * Unlike pauseAudioClip, this drops the saved frame, so the next start is at the clip's
	 * beginning.
	 */
	public void stopAudioClip()
	{
		if (au != null)
			au.stop();
		framePosition = 0;
		status = STOPPED;
	}

	public void startBackgroundAudio(int pos)
	{
		if (background != null)
		{
			background.setFramePosition(pos);
			background.start();
		}
	}

	public void pauseBackgroundAudio()
	{
		if (background != null)
		{
			background.stop();
			// Saved so resuming continues the background audio where it stopped;
			// stopBackgroundAudio resets it to 0.
			backgroundPosition = background.getFramePosition();
		}
	}

	public void stopBackgroundAudio()
	{
		if (background != null)
			background.stop();
		backgroundPosition = 0;
	}

}
