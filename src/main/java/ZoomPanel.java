/*
 * Shows an image scaled to fit the panel and zooms it with mouse clicks. scale is the fit-to-panel
 * factor from updateGraphicsScale, recomputed on resize, on show and for each new image.
 * additionalScale is an integer zoom factor from 1 to ZOOM_LIMIT. xOffset and yOffset are the
 * image-space coordinates of the visible top-left corner. paintComponent applies the combined
 * scale and draws the image shifted by the offsets, centring it while unzoomed. A left click zooms
 * in and a right click zooms out around the clicked point, with the view clamped inside the image.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ZoomPanel extends JPanel{
	private BufferedImage showThis;
	int alex;
	static final int ZOOM_LIMIT = 24;
	private boolean hasImage = false;
	private boolean firstDraw = true;
	private double scale = 1;
	private int additionalScale = 1;
	private int currentID = 0;
	/**
	 * Offsets are in image pixels, not device pixels, because paintComponent draws after applying
	 * the scale transform.
	 */
	private int xOffset = 0;
	private int yOffset = 0;

	public ZoomPanel() {
		super();
		this.addComponentListener(cListener);
		this.addMouseListener(mListener);
	}

	public ZoomPanel(BufferedImage im) {
		this();
		setImage(im);
	}

	public ZoomPanel(URL filename) {
		this();
		setImage(filename);
	}
	
	public ZoomPanel(String filename) {
		this();
		setImage(filename);
	}

	public void setImage(BufferedImage im) {
		showThis = im;
		currentID += 1;
		hasImage = im != null;
		// A new image starts unzoomed and fitted; its offsets are then recomputed for centring on
		// the next paint.
		scale = 1;
		additionalScale = 1;
		xOffset = 0;
		yOffset = 0;
		updateGraphicsScale();
		repaint();
	}

	public void setImage(URL filename) {
		try {
			setImage(ImageIO.read(filename));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void setImage(String filename) {
		try {
			// The string is parsed as a URL, not a file path; MalformedURLException is an
			// IOException, so it too is rethrown unchecked.
			setImage(ImageIO.read(new URL(filename)));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void paintComponent(Graphics g) {
		if(showThis == null)
			return;
		// Filled before the scale transform, so the black background covers the whole panel in
		// device pixels.
		g.clearRect(0,0,this.getWidth(), this.getHeight());
		g.setColor(Color.black);
		g.fillRect(0,0,this.getWidth(), this.getHeight());
		((Graphics2D) g).transform(AffineTransform.getScaleInstance(scale*additionalScale,scale*additionalScale));
		
		int imageWidth = showThis.getWidth(null);
		double xScale = scale*additionalScale;
		int imageHeight = showThis.getHeight(null);
		double yScale = scale*additionalScale;
		
		if(additionalScale == 1){
			// not zoomed: center the whole image in the panel
			double diffX = (this.getWidth()-imageWidth*xScale);
			// Centring example: panel 400 wide, image 200 wide, scale 1.5 gives diffX 100, half
			// 50, and 50/1.5 truncates to 33, so xOffset is -33 and the image lands about 50
			// device pixels from the left.
			xOffset = -1*(int)((int) (diffX/2.0)/xScale);
			double diffY = (this.getHeight()-imageHeight*yScale);
			yOffset = -1*(int)((int) (diffY/2.0)/yScale);
		}
			
		if(!hasImage){
			return;
		}
		g.drawImage(showThis, -xOffset, -yOffset, null);
		firstDraw = false;
	}

	public void updateGraphicsScale(){
		if(!hasImage){
			return;
		}
		// Takes the smaller of the width and height ratios so the whole image fits: a 400x300
		// panel and a 200x300 image give 2.0 against 1.0, so 1.0.
		scale =((double) this.getWidth()/ (double) showThis.getWidth(null) < (double) this.getHeight() / (double) showThis.getHeight(null)) ?
			((double) this.getWidth()/ (double) showThis.getWidth(null)) : (double) this.getHeight() / (double) showThis.getHeight(null);
	}

	public MouseListener mListener = new MouseListener(){
		public void mousePressed(MouseEvent e){
			if(!hasImage)
				return;
			double pressedX = 0;
			double pressedY = 0;
			
			// Converts the click to image coordinates using the zoom in effect before it changes.
			pressedX = xOffset+e.getX()/(scale*additionalScale);
			pressedY = yOffset+e.getY()/(scale*additionalScale);
			
			// Other buttons leave the zoom unchanged but still recentre on the click.
			if (e.getButton() == MouseEvent.BUTTON1 && additionalScale < ZOOM_LIMIT)
				additionalScale++;
			else if(e.getButton() == MouseEvent.BUTTON3 && additionalScale > 1)
				additionalScale--;
			
			updateGraphicsScale();
			// Places the clicked image point at the panel centre by subtracting half the panel
			// size, measured in image pixels at the new zoom.
			xOffset = (int) (pressedX-(ZoomPanel.this.getWidth()/2.0)/(scale*additionalScale));
			yOffset = (int) (pressedY-(ZoomPanel.this.getHeight()/2.0)/(scale*additionalScale));
			xOffset = xOffset > 0 ? xOffset : 0;
			yOffset = yOffset > 0 ? yOffset : 0;
			// If the image right of the offset would not fill the panel, the offset is pulled back
			// so the right edge meets the panel edge: image 200, panel 400, scale 2, zoom 2,
			// offset 150 gives 200 < 400, so the offset becomes 100.
			xOffset = ((showThis.getWidth(null)-xOffset)*(scale*additionalScale) > ZoomPanel.this.getWidth() ?  xOffset :
				(int) (showThis.getWidth(null) - ZoomPanel.this.getWidth()/scale/additionalScale ) );
			yOffset = ((showThis.getHeight(null)-yOffset)*(scale*additionalScale) > ZoomPanel.this.getHeight() ?  yOffset :
				(int) (showThis.getHeight(null) - ZoomPanel.this.getHeight()/scale/additionalScale ) );

			// Clamped again because that pullback goes negative when the whole image is narrower
			// than the view.
			xOffset = xOffset > 0 ? xOffset : 0;
			yOffset = yOffset > 0 ? yOffset : 0;
			ZoomPanel.this.repaint();
		}
		public void mouseClicked(MouseEvent e) {}

		public void mouseReleased(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}
	};

	public ComponentListener cListener = new ComponentListener() {
		public void componentResized(ComponentEvent e) {
			// Keeps scale matched to the panel size; an unzoomed image is recentred on the next
			// paint.
			ZoomPanel.this.updateGraphicsScale();
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentShown(ComponentEvent e) {
			ZoomPanel.this.updateGraphicsScale();
		}
	};
}
