import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.net.URL;

import javax.swing.JPanel;

/**
 * The OldZoomPanel class is a specialized JPanel that displays
 * a single Image which can be zoomed and panned by clicking
 * on the panel.
 */

public class OldZoomPanel extends JPanel 
  implements MouseListener, ComponentListener {

  /** The image that's currently shown on the ZoomPanel. */
  private Image showThis;
  
  /** The MediaTracker which makes sure our image can be shown at any time */
  private MediaTracker tracker;
  
  private Toolkit toolkit;
  
  /** A flag indicating that the panel has an image to show */
  private boolean hasImage = false;
  
  /** The scale of the toplevel AffineTransform the ZoomPanel is
    * currently showing the image at */
  private double scale = 1;
  
  int alex;
  
  /** The additional scale of the image shown by the ZoomPanel */
  private int additionalScale = 1;
  
  /** The ID number of the currently shown Image in the MediaTracker.
    * Incremented by setImage(). */
  private int currentID = 0;
  
  /** The maximum number of times the image can be zoomed by the user */
  final static int ZOOM_LIMIT = 24;
  
  /** The x-axis offset away from the top-left corner for panning */
  private int xOffset = 0;
  
  /** The y-axis offset away from the top-left corner for panning */
  private int yOffset = 0;
  
  /** 
   * The default public constructor creates an empty zoom panel.
   */
  public OldZoomPanel() {
    toolkit = Toolkit.getDefaultToolkit();
    tracker = new MediaTracker(this);
    addComponentListener(this);
    addMouseListener(this);
  }

  /** 
   * An alternate public constructor creates a zoom panel and displays
   * an image immediately.
   * @param im The image the panel should show
   */
  public OldZoomPanel(Image im) {
    this();
    setImage(im);
  }

  /** 
   * An alternate public constructor creates a zoom panel and displays
   * an image at the passed URL immediately.
   * @param filename The location of the image on the net
   */
  public OldZoomPanel(URL filename) {
    this();
    setImage(filename);
  }
  
  /** 
   * An alternate public constructor creates a zoom panel and displays
   * an image at the passed String filename immediately.
   * @param filename The location of the image on the disk
   */
  public OldZoomPanel(String filename) {
    this();
    setImage(filename);
  }
  
  /** 
   * Changes the image displayed immediately.
   * @param im the image to display
   */
  public void setImage(Image im) {
    showThis = im;
    // Every image gets a new tracker ID, so checkID(currentID) only ever looks at the image set
    // last.
    ++currentID;
    tracker.addImage(showThis, currentID);
    hasImage = true;
    // Zoom and pan are reset for each new image before the fit scale is worked out again.
    scale = 1;
    additionalScale = 1;
    xOffset = 0;
    yOffset = 0;
    // The caller blocks until the image has finished loading or failed. If the wait is
    // interrupted, hasImage is cleared, so nothing is drawn or zoomed.
    try { tracker.waitForID(currentID); }
    catch(InterruptedException ie) { 
      System.err.println(ie.toString()); 
      hasImage = false;
    }
    updateGraphicsScale();
    repaint();
    tracker.removeImage(showThis);
  }
  
  /** 
   * Changes the image displayed immediately.
   * @param filename the location of the image on the net
   */
  public void setImage(URL filename) { setImage(toolkit.getImage(filename)); }
  
  /** 
   * Changes the image displayed immediately.
   * @param filename the location of the image on the users's harddrive
   */
  public void setImage(String filename) { setImage(toolkit.getImage(filename)); }
  
  /** 
   * Redraws the displayed image onto the panel. 
   * @param g The Graphics the image is drawn with
   */
  public void paintComponent(Graphics g) {
    g.clearRect(1,1,getWidth(),getHeight());   
    ((Graphics2D)g).transform(
      AffineTransform.getScaleInstance(
        scale*additionalScale,
        scale*additionalScale
      )
    );
    if(!hasImage) return;
    if(!tracker.checkID(currentID)) return;
    g.drawImage(showThis, -xOffset, -yOffset, null);
  }

  /** 
   * Called whenever the mouse is pressed (not necessarily clicked)
   * while on the ZoomPanel
   * @param e the event that caused the action
   */
  public void mousePressed(MouseEvent e) {
    double pressedX = 0;
    double pressedY = 0;
    if(hasImage && tracker.checkID(currentID)) {
      // The click is turned into image coordinates. For example, with scale 0.5, additionalScale 2
      // and xOffset 30, a click at x=100 gives 130.
      pressedX = xOffset + e.getX()/(scale*(double)additionalScale);
      pressedY = yOffset + e.getY()/(scale*(double)additionalScale);
      // The left button zooms in up to ZOOM_LIMIT and the right button zooms out down to 1. Any
      // other button only re-centres on the point.
      if( (e.getButton() == e.BUTTON1) && (additionalScale < ZOOM_LIMIT) )
        ++additionalScale;
      else if((e.getButton() == e.BUTTON3) && (additionalScale > 1) )
        --additionalScale;
      updateGraphicsScale();
      // This puts the clicked point in the middle of the panel. For example, with panel width 400
      // and a total factor of 2, half the panel is 100 image pixels, so a point at 130 gives
      // xOffset 30.
      xOffset = (int) (pressedX - (double)getWidth()/2.0/(scale*additionalScale));
      yOffset = (int) (pressedY - (double)getHeight()/2.0/(scale*additionalScale));
      xOffset = xOffset > 0 ? xOffset : 0;
      yOffset = yOffset > 0 ? yOffset : 0;
      // If what is left of the image to the right would not fill the panel, the offset is pulled
      // back so the right edge of the image meets the panel edge. For example, an 800-pixel image
      // in a 400-pixel panel at factor 1 gives a largest offset of 400.
      xOffset = (showThis.getWidth(null)-xOffset)*(scale*additionalScale) > getWidth() ? 
          xOffset :
          (int) (showThis.getWidth(null) - (double)getWidth()/scale/additionalScale);
      yOffset = (showThis.getHeight(null)-yOffset)*(scale*additionalScale) > getHeight() ? 
          yOffset :
          (int) (showThis.getHeight(null) - (double)getHeight()/scale/additionalScale);
      // An image smaller than the panel makes the offset above negative, so it is clamped to 0
      // again.
      xOffset = xOffset > 0 ? xOffset : 0;
      yOffset = yOffset > 0 ? yOffset : 0;
      repaint();
    }
  }
  
  /** 
   * Unused MouseListener method, currently a no-op
   * @param e the event that caused the action
   */
  public void mouseClicked(MouseEvent e) { }

  /** 
   * Unused MouseListener method, currently a no-op
   * @param e the event that caused the action
   */
  public void mouseReleased(MouseEvent e) { }
  
  /** 
   * Unused MouseListener method, currently a no-op
   * @param e the event that caused the action
   */
  public void mouseEntered(MouseEvent e) { }
  
  /** 
   * Unused MouseListener method, currently a no-op
   * @param e the event that caused the action
   */
  public void mouseExited(MouseEvent e) { } 
  
  /** 
   * Called whenever the component is resized.  Currently calls 
   * updateGraphicsScale to update the scale of the image.
   * @param e the event that caused the action
   */
  public void componentResized(ComponentEvent e) {
    // Only the scale is recomputed on resize. The pan offsets stay as they were.
    updateGraphicsScale();
  }
  
  /** 
   * Unused ComponentListener method, currently a no-op
   * @param e the event that caused the action
   */
  public void componentMoved(ComponentEvent e) { }
  
  /** 
   * Unused ComponentListener method, currently a no-op
   * @param e the event that caused the action
   */ 
  public void componentHidden(ComponentEvent e) { }
  
  /** 
   * Called whenever the component is shown again.  Currently calls 
   * updateGraphicsScale to update the scale of the image.
   * @param e the event that caused the action
   */
  public void componentShown(ComponentEvent e) {
    updateGraphicsScale();
  }

  /**
   * Updates the scale so the image can be optimally shown in the panel.
   */
  public void updateGraphicsScale() {
    if(hasImage && tracker.checkID(currentID)) {
      // The fit scale is the smaller of the width and height ratios. For example, a 400x300 panel
      // and an 800x400 image give 0.5 and 0.75, so 0.5 is used.
      scale = (double) getWidth()/ (double) showThis.getWidth(null) < 
              (double) getHeight()/ (double) showThis.getHeight(null) ?
              ( (double) getWidth()/ (double) showThis.getWidth(null) ) :
              ( (double) getHeight()/ (double) showThis.getHeight(null) );
    }
  }
  
}
