/*
 * Builds a horizontal toolbar that steps an Animator through its frames, shows the current
 * position as "n / total", and starts or stops playback. Every button click goes through
 * actionPerformed. For the navigation buttons it stops the current frame's audio clip and resets
 * audio, then moves the animator and swaps which of Play and Stop is enabled. After any click it
 * recomputes which navigation buttons are enabled from the new position and refreshes the label.
 * Icons are loaded relative to codebase, with text labels as a fallback.
 */
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class VisualAnimatorPanel extends JPanel implements ActionListener {

	private int numberOfFrames;

	private JButton forward;
	private JButton backward;
	private JButton end;
	private JButton begin;
	private JLabel currentPosition;

	private Animator anim;
	private JButton stop;
	private JButton play;

	public VisualAnimatorPanel(Animator anim, URL codebase, boolean enableFF) {
		this.anim = anim;
		numberOfFrames = anim.length();
		// create UI
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// The begin and end buttons are always created and registered, even when enableFF is
		// false, so actionPerformed can toggle them without null checks; they are simply not added
		// to the panel.
		begin = getFancyButton(codebase,"icons/toolbarButtonGraphics/media/Rewind24.gif","<<");
		begin.addActionListener(this);
		// Backward-moving controls start disabled and are only enabled by actionPerformed once the
		// position is above 0.
		begin.setEnabled(false);
		if (enableFF)
			add(begin);
		add(Box.createRigidArea(new Dimension(5,5)));
		backward = getFancyButton(codebase,"icons/toolbarButtonGraphics/media/StepBack24.gif","<");
		backward.addActionListener(this);
		backward.setEnabled(false);
		add(backward);
		add(Box.createRigidArea(new Dimension(5,5)));
		currentPosition = new JLabel(getPositionInfo());
		add(currentPosition);
		add(Box.createRigidArea(new Dimension(5,5)));
		forward = getFancyButton(codebase,"icons/toolbarButtonGraphics/media/StepForward24.gif",">");
		forward.addActionListener(this);
		add(forward);
		add(Box.createRigidArea(new Dimension(5,5)));
		end = getFancyButton(codebase,"icons/toolbarButtonGraphics/media/FastForward24.gif",">>");
		end.addActionListener(this);
		if (enableFF)
			add(end);
		// With 0 or 1 frames there is no later frame, so forward and end start disabled; otherwise
		// they stay enabled until actionPerformed finds the last index.
		if (anim.length() < 2) {
			forward.setEnabled(false);
			end.setEnabled(false);
		}
		add(Box.createRigidArea(new Dimension(5,5)));
		play = getFancyButton(codebase,"icons/toolbarButtonGraphics/media/Play.gif","Play");
		play.addActionListener(this);
		play.setEnabled(true);
		add(play);
		add(Box.createRigidArea(new Dimension(5,5)));
		stop = getFancyButton(codebase,"icons/toolbarButtonGraphics/media/Stop24.gif","Stop");
		stop.addActionListener(this);
		stop.setEnabled(false);
		add(stop);
		
	}	
		
	/**
	 * Resolves filename against codebase; a malformed URL or an image whose load status is ERRORED
	 * yields a plain text button with alt, so a missing icon degrades to a label such as "<<".
	 */
	private JButton getFancyButton(URL codebase, String filename, String alt) {
		JButton ans;
		try {
			ImageIcon ii = new ImageIcon(new URL(codebase,filename));
			if (ii.getImageLoadStatus() == MediaTracker.ERRORED) {
				ans = new JButton(alt);
			} else {
				ans = new JButton(ii);
			}
		} catch (MalformedURLException e) {
			ans = new JButton(alt);
		}
		
		
		return ans;
	}
		
	private String getPositionInfo() {
		// Position is 0-based but shown 1-based: index 0 of 10 frames reads " 1 / 10 ".
		return " " + (anim.getPosition()+1) + " / " + anim.length() + " ";
	}
	
	public void actionPerformed(ActionEvent ae) {
		// handle actions
		if (ae.getSource() == begin) {
			// Each navigation button stops the clip of the frame being left and resets audio
			// before moving; begin passes false to moveTo and leaves Play enabled, while the other
			// moves pass true and switch to Stop.
			anim.stopAudioClip(anim.getPosition());
			anim.resetAudio();
			anim.moveTo(0,false);
			play.setEnabled(true);
			stop.setEnabled(false);
		} else if (ae.getSource() == backward) {
			anim.stopAudioClip(anim.getPosition());
			anim.resetAudio();
			anim.moveTo(anim.getPosition()-1,true);
			play.setEnabled(false);
			stop.setEnabled(true);
		} else if (ae.getSource() == forward) {
			anim.stopAudioClip(anim.getPosition());
			anim.resetAudio();
			anim.moveTo(anim.getPosition()+1,true);
			play.setEnabled(false);
			stop.setEnabled(true);
		} else if (ae.getSource() == end) {
			anim.stopAudioClip(anim.getPosition());
			anim.resetAudio();
			anim.moveTo(anim.length()-1,true);
			play.setEnabled(false);
			stop.setEnabled(true);
		} else if (ae.getSource() == stop) {
			// Stop leaves the position unchanged; it only halts the current clip and swaps Play
			// and Stop.
			anim.stopAudioClip(anim.getPosition());
			stop.setEnabled(false);
			play.setEnabled(true);
		} else if (ae.getSource() == play) {
			// Play re-requests the current position with true, without resetting audio first.
			anim.moveTo(anim.getPosition(), true);
			play.setEnabled(false);
			stop.setEnabled(true);
		}
		// update state/UI-components
		if (anim.getPosition() > 0) {
			begin.setEnabled(true);
			backward.setEnabled(true);
		} else {
			begin.setEnabled(false);
			backward.setEnabled(false);
		}
		if (anim.getPosition() < anim.length()-1) {
			end.setEnabled(true);
			forward.setEnabled(true);
		} else {
			end.setEnabled(false);
			forward.setEnabled(false);
		}		
		// Refreshed last so the label reflects wherever moveTo left the animator.
		currentPosition.setText(getPositionInfo());
	}
	
}
