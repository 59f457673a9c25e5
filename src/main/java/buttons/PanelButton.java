/*
 * An icon button that keeps its ButtonPanel and shows its tooltip at its own top-left corner.
 */
package buttons;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

final class PanelButton extends JButton {

	// Override to fake out positioning of tooltip
	public Point getToolTipLocation(MouseEvent me) {
	return new Point(0, 0);
	}

	PanelButton(ButtonPanel buttonPanel, Icon icon) {
		super(icon);
		this.buttonPanel = buttonPanel;
	}
	final ButtonPanel buttonPanel;
}
