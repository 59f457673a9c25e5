/*
 * Builds a Swing panel of icon buttons, sliders, a title label and a numbered track chooser,
 * showing only the parts whose bits are set in an int mask and wiring one shared listener to them.
 * Every constructor loads all twelve button icons from the classpath and creates every slider,
 * label and text area, then hands the mask, listener and track count to init, which places the
 * chosen parts in a two-row GridBagLayout. init stores the mask and listener so that
 * clearListeners can later detach the listener from the same components. The remaining methods set
 * the text area's contents and the speed slider's position.
 */
package buttons;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.EventListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
  * The ButtonPanel provides a panel with graphic
  * "buttons" for controlling video/audio player behavior.
 **/

public class ButtonPanel extends JPanel {

  /**
   * Every component flag ORed together: 0x1FFFF has its 17 low bits set, one for each constant
   * below, so passing ALL shows every component.
   */
  public static final  int ALL        = 0x001FFFF;
  //mask for adding/removing individual components
  public static final  int VOLUME     = 0x0010000;
  public static final  int BACKVOL    = 0x0008000;
  public static final  int SLIDER     = 0x0004000;
  /**
   * The one flag whose component never gets the listener: the title label is placed but not wired.
   */
  public static final  int TITLEINDEX = 0x0002000;
  public static final  int FULLPLAY   = 0x0001000;
  public static final  int PLAY       = 0x0000800;
  public static final  int STOP       = 0x0000400;
  public static final  int PAUSE      = 0x0000200;
  public static final  int FFWD       = 0x0000100;
  public static final  int RWND       = 0x0000080;
  public static final  int STPBEG     = 0x0000040;
  public static final  int STPBKW     = 0x0000020;
  public static final  int STPFWD     = 0x0000010;
  public static final  int STPEND     = 0x0000008;
  public static final  int LOOP       = 0x0000004;
  public static final  int MUTE       = 0x0000002;
  /**
   * Lowest bit, value 1; its block in init and in clearListeners comes last and clears it with a
   * decrement.
   */
  public static final  int TRACKS     = 0x0000001;

  /**
   * Only appTextBoxText writes it, with the length of the string it has just set.
   */
  int textLen = 0;      // used to remember length of current textBox text

  /**
   * Each player button has a URL, icon and button field; every constructor looks up the URL on the
   * classpath and builds the icon from it.
   */
  private URL       _fullPlayURL;
  private ImageIcon _fullPlayIcon;
  /**
   * The public buttons exist in every instance, even when the mask leaves them off the panel; only
   * those whose flag is set get a tooltip, a layout cell and the listener.
   */
  public  JButton   _fullPlayButton;

  private URL       _playURL;
  private ImageIcon _playIcon;
  public  JButton   _playButton;

  private URL       _stopURL;
  private ImageIcon _stopIcon;
  public  JButton   _stopButton;

  private URL       _pauseURL;
  private ImageIcon _pauseIcon;
  public  JButton   _pauseButton;

  private URL       _ffwdURL;
  private ImageIcon _ffwdIcon;
  public  JButton   _ffwdButton;

  private URL       _rwndURL;
  private ImageIcon _rwndIcon;
  public  JButton   _rwndButton;

  private URL       _stpbegURL;
  private ImageIcon _stpbegIcon;
  public  JButton   _stepBegin;

  private URL       _stpfwdURL;
  private ImageIcon _stpfwdIcon;
  public  JButton   _stepForward;

  private URL       _stpbwdURL;
  private ImageIcon _stpbwdIcon;
  public  JButton   _stepBackward;

  private URL       _stpendURL;
  private ImageIcon _stpendIcon;
  public  JButton   _stepEnd;

  private URL       _muteURL;
  private ImageIcon _muteIcon;
  public  JButton   _mute;

  private URL       _loopURL;
  private ImageIcon _loopIcon;
  public  JButton   _loopButton;

  private Dimension _size;

  private JLabel       _speedLabel;
  /**
   * Stays null unless the mask includes TRACKS; init creates it only in that case, and
   * clearListeners touches it only under the same flag.
   */
  public  Choice       trackChooser;
  /**
   * Copy of the mask given to init. clearListeners consumes it bit by bit and leaves it at zero,
   * so a second call finds no flags and removes nothing.
   */
  private int          componentFlags;
  /**
   * The single listener that init attached, or null. It is cast to ChangeListener, ActionListener
   * or ItemListener as each flagged component needs.
   */
  private EventListener     listener;

  /**
   * Speed runs 0 to 4, and both volume sliders run 0 to 10; all three start at 0, as set in the
   * constructors.
   */
  public  JSlider    _speedSlider;
  public  JSlider    _volumeSlider;
  public  JSlider    _backgroundVolSlider;
  /**
   * Starts with empty text. When TITLEINDEX is set, init gives it a minimum size and right
   * alignment and places it in row 0.
   */
  public  JLabel   _titleIndexLabel;
  /**
   * AWT text area with 4 rows, 20 columns and only a vertical scroll bar. init does not add it to
   * this panel, and appTextBoxText replaces its whole contents.
   */
  public  TextArea _textBox;

  /**
   * Shared by all instances: caches this class's Class object for the icon lookups. It is filled
   * on first use and reused afterwards.
   */
  static Class panelClass;

  /**
    *  Creates a panel with all components and no listener;
    *  tracks is the number of entries in the track chooser.
   **/
  public ButtonPanel( int tracks ) {

  //creates panel with all component buttons

    Class cls0 = panelClass;
    // panelClass starts null, so Class.forName runs only in the first lookup of the first
    // constructor call; every later block finds the cached value.
    if( cls0 == null ) {
      try {
        cls0 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        // The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError
        // with the same message, so no constructor needs a throws clause.
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls0;
    };
    // The leading slash makes the path absolute from the classpath root rather than relative to
    // the buttons package. getResource returns null when the file is not there.
    _fullPlayURL    = cls0.getResource("/buttons/icons/autoplay.png");
    _fullPlayIcon   = new ImageIcon(_fullPlayURL);
    // PanelButton receives this panel and the icon. It is stored in a JButton field, so it is a
    // JButton subtype.
    _fullPlayButton = new PanelButton(this, _fullPlayIcon);

    // Same cached-class lookup again; panelClass is already set by now, so the branch is skipped
    // and cls1 is the same object as cls0.
    Class cls1 = panelClass;
    if( cls1 == null ) {
      try {
        cls1 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls1;
    };
    _playURL    = cls1.getResource("/buttons/icons/play.png");
    _playIcon   = new ImageIcon(_playURL);
    _playButton = new PanelButton(this, _playIcon);

    Class cls2 = panelClass;
    if( cls2 == null ) {
      try {
        cls2 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls2;
    };
    _stopURL    = cls2.getResource("/buttons/icons/stop.png");
    _stopIcon   = new ImageIcon(_stopURL);
    _stopButton = new PanelButton(this, _stopIcon);

    Class cls3 = panelClass;
    if( cls3 == null ) {
      try {
        cls3 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls3;
    };
    _pauseURL    = cls3.getResource("/buttons/icons/pause.png");
    _pauseIcon   = new ImageIcon(_pauseURL);
    _pauseButton = new PanelButton(this, _pauseIcon);

    Class cls4 = panelClass;
    if( cls4 == null ) {
      try {
        cls4 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls4;
    };
    _ffwdURL    = cls4.getResource("/buttons/icons/fastforward.png");
    _ffwdIcon   = new ImageIcon(_ffwdURL);
    _ffwdButton = new PanelButton(this, _ffwdIcon);

    Class cls5 = panelClass;
    if( cls5 == null ) {
      try {
        cls5 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls5;
    };
    _rwndURL    = cls5.getResource("/buttons/icons/rewind.png");
    _rwndIcon   = new ImageIcon(_rwndURL);
    _rwndButton = new PanelButton(this, _rwndIcon);

    Class cls6 = panelClass;
    if( cls6 == null ) {
      try {
        cls6 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls6;
    };
    _stpbegURL  = cls6.getResource("/buttons/icons/skipbegin.png");
    _stpbegIcon = new ImageIcon(_stpbegURL);
    _stepBegin  = new PanelButton(this, _stpbegIcon);

    Class cls7 = panelClass;
    if( cls7 == null ) {
      try {
        cls7 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls7;
    };
    _stpfwdURL  = cls7.getResource("/buttons/icons/skipforward.png");
    _stpfwdIcon = new ImageIcon(_stpfwdURL);
    _stepForward  = new PanelButton(this, _stpfwdIcon);

    Class cls8 = panelClass;
    if( cls8 == null ) {
      try {
        cls8 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls8;
    };
    _stpbwdURL  = cls8.getResource("/buttons/icons/skipback.png");
    _stpbwdIcon = new ImageIcon(_stpbwdURL);
    _stepBackward  = new PanelButton(this, _stpbwdIcon);

    Class cls9 = panelClass;
    if( cls9 == null ) {
      try {
        cls9 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls9;
    };
    _stpendURL  = cls9.getResource("/buttons/icons/skipend.png");
    _stpendIcon = new ImageIcon(_stpendURL);
    _stepEnd  = new PanelButton(this, _stpendIcon);

    Class cls10 = panelClass;
    if( cls10 == null ) {
      try {
        cls10 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls10;
    };
    _muteURL    = cls10.getResource("/buttons/icons/mute.png");
    _muteIcon   = new ImageIcon(_muteURL);
    _mute = new PanelButton(this, _muteIcon);

    Class cls11 = panelClass;
    if( cls11 == null ) {
      try {
        cls11 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls11;
    };
    _loopURL    = cls11.getResource("/buttons/icons/loop.png");
    _loopIcon   = new ImageIcon(_loopURL);
    _loopButton = new PanelButton(this, _loopIcon);

    _size         = new Dimension( 600, 200 );

    _speedLabel   = new JLabel("speed");

    // JSlider(orientation, min, max, value): orientation 0 is SwingConstants.HORIZONTAL, giving
    // five speed positions, 0 through 4, starting at 0.
    _speedSlider  = new JSlider(0, 0, 4, 0);
    // Both volume sliders have eleven positions, 0 through 10, starting at 0.
    _volumeSlider = new JSlider(0, 0, 10, 0);
    _backgroundVolSlider = new JSlider(0, 0, 10, 0);


    _titleIndexLabel = new JLabel("");
    _textBox = new TextArea("",4,20,TextArea.SCROLLBARS_VERTICAL_ONLY);

    // init runs last because it configures and adds the components built above. ALL selects all 17
    // flags, and null means no listener is attached.
    init( ALL, null, tracks );

  }

  /**
    *  Creates a panel with the components selected by set and no listener.
   **/
  public ButtonPanel( int tracks, int set ) {

    // Component setup identical to the tracks-only constructor; only the arguments given to init
    // differ.
    Class cls0 = panelClass;
    if( cls0 == null ) {
      try {
        cls0 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls0;
    };
    _fullPlayURL    = cls0.getResource("/buttons/icons/autoplay.png");
    _fullPlayIcon   = new ImageIcon(_fullPlayURL);
    _fullPlayButton = new PanelButton(this, _fullPlayIcon);

    Class cls1 = panelClass;
    if( cls1 == null ) {
      try {
        cls1 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls1;
    };
    _playURL    = cls1.getResource("/buttons/icons/play.png");
    _playIcon   = new ImageIcon(_playURL);
    _playButton = new PanelButton(this, _playIcon);

    Class cls2 = panelClass;
    if( cls2 == null ) {
      try {
        cls2 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls2;
    };
    _stopURL    = cls2.getResource("/buttons/icons/stop.png");
    _stopIcon   = new ImageIcon(_stopURL);
    _stopButton = new PanelButton(this, _stopIcon);

    Class cls3 = panelClass;
    if( cls3 == null ) {
      try {
        cls3 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls3;
    };
    _pauseURL    = cls3.getResource("/buttons/icons/pause.png");
    _pauseIcon   = new ImageIcon(_pauseURL);
    _pauseButton = new PanelButton(this, _pauseIcon);

    Class cls4 = panelClass;
    if( cls4 == null ) {
      try {
        cls4 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls4;
    };
    _ffwdURL    = cls4.getResource("/buttons/icons/fastforward.png");
    _ffwdIcon   = new ImageIcon(_ffwdURL);
    _ffwdButton = new PanelButton(this, _ffwdIcon);

    Class cls5 = panelClass;
    if( cls5 == null ) {
      try {
        cls5 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls5;
    };
    _rwndURL    = cls5.getResource("/buttons/icons/rewind.png");
    _rwndIcon   = new ImageIcon(_rwndURL);
    _rwndButton = new PanelButton(this, _rwndIcon);

    Class cls6 = panelClass;
    if( cls6 == null ) {
      try {
        cls6 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls6;
    };
    _stpbegURL  = cls6.getResource("/buttons/icons/skipbegin.png");
    _stpbegIcon = new ImageIcon(_stpbegURL);
    _stepBegin  = new PanelButton(this, _stpbegIcon);

    Class cls7 = panelClass;
    if( cls7 == null ) {
      try {
        cls7 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls7;
    };
    _stpfwdURL  = cls7.getResource("/buttons/icons/skipforward.png");
    _stpfwdIcon = new ImageIcon(_stpfwdURL);
    _stepForward  = new PanelButton(this, _stpfwdIcon);

    Class cls8 = panelClass;
    if( cls8 == null ) {
      try {
        cls8 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls8;
    };
    _stpbwdURL  = cls8.getResource("/buttons/icons/skipback.png");
    _stpbwdIcon = new ImageIcon(_stpbwdURL);
    _stepBackward  = new PanelButton(this, _stpbwdIcon);

    Class cls9 = panelClass;
    if( cls9 == null ) {
      try {
        cls9 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls9;
    };
    _stpendURL  = cls9.getResource("/buttons/icons/skipend.png");
    _stpendIcon = new ImageIcon(_stpendURL);
    _stepEnd  = new PanelButton(this, _stpendIcon);

    Class cls10 = panelClass;
    if( cls10 == null ) {
      try {
        cls10 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls10;
    };
    _muteURL    = cls10.getResource("/buttons/icons/mute.png");
    _muteIcon   = new ImageIcon(_muteURL);
    _mute = new PanelButton(this, _muteIcon);

    Class cls11 = panelClass;
    if( cls11 == null ) {
      try {
        cls11 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls11;
    };
    _loopURL    = cls11.getResource("/buttons/icons/loop.png");
    _loopIcon   = new ImageIcon(_loopURL);
    _loopButton = new PanelButton(this, _loopIcon);

    _size         = new Dimension( 600, 200 );

    _speedLabel   = new JLabel("speed");

    _speedSlider  = new JSlider(0, 0, 4, 0);
    _volumeSlider = new JSlider(0, 0, 10, 0);
    _backgroundVolSlider = new JSlider(0, 0, 10, 0);

    _titleIndexLabel = new JLabel("");
    _textBox = new TextArea("",4,20,TextArea.SCROLLBARS_VERTICAL_ONLY);

    // The caller's mask picks the components. With a null listener, none of them gets one.
    init( set, null, tracks );

  }

  /**
    *  Creates a panel with all components, registering listener
    *  with each of them.
   **/
  public ButtonPanel( int tracks, EventListener listener ) {

    // Component setup identical to the other constructors; this one passes ALL with the caller's
    // listener.
    Class cls0 = panelClass;
    if( cls0 == null ) {
      try {
        cls0 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls0;
    };
    _fullPlayURL    = cls0.getResource("/buttons/icons/autoplay.png");
    _fullPlayIcon   = new ImageIcon(_fullPlayURL);
    _fullPlayButton = new PanelButton(this, _fullPlayIcon);

    Class cls1 = panelClass;
    if( cls1 == null ) {
      try {
        cls1 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls1;
    };
    _playURL    = cls1.getResource("/buttons/icons/play.png");
    _playIcon   = new ImageIcon(_playURL);
    _playButton = new PanelButton(this, _playIcon);

    Class cls2 = panelClass;
    if( cls2 == null ) {
      try {
        cls2 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls2;
    };
    _stopURL    = cls2.getResource("/buttons/icons/stop.png");
    _stopIcon   = new ImageIcon(_stopURL);
    _stopButton = new PanelButton(this, _stopIcon);

    Class cls3 = panelClass;
    if( cls3 == null ) {
      try {
        cls3 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls3;
    };
    _pauseURL    = cls3.getResource("/buttons/icons/pause.png");
    _pauseIcon   = new ImageIcon(_pauseURL);
    _pauseButton = new PanelButton(this, _pauseIcon);

    Class cls4 = panelClass;
    if( cls4 == null ) {
      try {
        cls4 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls4;
    };
    _ffwdURL    = cls4.getResource("/buttons/icons/fastforward.png");
    _ffwdIcon   = new ImageIcon(_ffwdURL);
    _ffwdButton = new PanelButton(this, _ffwdIcon);

    Class cls5 = panelClass;
    if( cls5 == null ) {
      try {
        cls5 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls5;
    };
    _rwndURL    = cls5.getResource("/buttons/icons/rewind.png");
    _rwndIcon   = new ImageIcon(_rwndURL);
    _rwndButton = new PanelButton(this, _rwndIcon);

    Class cls6 = panelClass;
    if( cls6 == null ) {
      try {
        cls6 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls6;
    };
    _stpbegURL  = cls6.getResource("/buttons/icons/skipbegin.png");
    _stpbegIcon = new ImageIcon(_stpbegURL);
    _stepBegin  = new PanelButton(this, _stpbegIcon);

    Class cls7 = panelClass;
    if( cls7 == null ) {
      try {
        cls7 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls7;
    };
    _stpfwdURL  = cls7.getResource("/buttons/icons/skipforward.png");
    _stpfwdIcon = new ImageIcon(_stpfwdURL);
    _stepForward  = new PanelButton(this, _stpfwdIcon);

    Class cls8 = panelClass;
    if( cls8 == null ) {
      try {
        cls8 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls8;
    };
    _stpbwdURL  = cls8.getResource("/buttons/icons/skipback.png");
    _stpbwdIcon = new ImageIcon(_stpbwdURL);
    _stepBackward  = new PanelButton(this, _stpbwdIcon);

    Class cls9 = panelClass;
    if( cls9 == null ) {
      try {
        cls9 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls9;
    };
    _stpendURL  = cls9.getResource("/buttons/icons/skipend.png");
    _stpendIcon = new ImageIcon(_stpendURL);
    _stepEnd  = new PanelButton(this, _stpendIcon);

    Class cls10 = panelClass;
    if( cls10 == null ) {
      try {
        cls10 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls10;
    };
    _muteURL    = cls10.getResource("/buttons/icons/mute.png");
    _muteIcon   = new ImageIcon(_muteURL);
    _mute = new PanelButton(this, _muteIcon);

    Class cls11 = panelClass;
    if( cls11 == null ) {
      try {
        cls11 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls11;
    };
    _loopURL    = cls11.getResource("/buttons/icons/loop.png");
    _loopIcon   = new ImageIcon(_loopURL);
    _loopButton = new PanelButton(this, _loopIcon);

    _size         = new Dimension( 600, 200 );

    _speedLabel   = new JLabel("speed");

    _speedSlider  = new JSlider(0, 0, 4, 0);
    _volumeSlider = new JSlider(0, 0, 10, 0);
    _backgroundVolSlider = new JSlider(0, 0, 10, 0);

    _titleIndexLabel = new JLabel("");
    _textBox = new TextArea("",4,20,TextArea.SCROLLBARS_VERTICAL_ONLY);

    // Every component is added, so a non-null listener must implement ChangeListener,
    // ActionListener and ItemListener; otherwise a cast in init throws ClassCastException.
    init( ALL, listener, tracks );

  }

 /**
   * This constructor provides the client with the ability to specify
   * exactly which "buttons" appear in the panel and to include
   * as well an event listener to handle events for those buttons.
   * @param  tracks   number of entries in the track chooser
   * @param  set      the set elements indicate which buttons appear
   * @param  listener the event listener
   */
  public ButtonPanel( int tracks, int set, EventListener listener ) {

    // Component setup identical to the other constructors; both the caller's mask and the listener
    // go to init.
    Class cls0 = panelClass;
    if( cls0 == null ) {
      try {
        cls0 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls0;
    };
    _fullPlayURL    = cls0.getResource("/buttons/icons/autoplay.png");
    _fullPlayIcon   = new ImageIcon(_fullPlayURL);
    _fullPlayButton = new PanelButton(this, _fullPlayIcon);

    Class cls1 = panelClass;
    if( cls1 == null ) {
      try {
        cls1 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls1;
    };
    _playURL    = cls1.getResource("/buttons/icons/play.png");
    _playIcon   = new ImageIcon(_playURL);
    _playButton = new PanelButton(this, _playIcon);

    Class cls2 = panelClass;
    if( cls2 == null ) {
      try {
        cls2 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls2;
    };
    _stopURL    = cls2.getResource("/buttons/icons/stop.png");
    _stopIcon   = new ImageIcon(_stopURL);
    _stopButton = new PanelButton(this, _stopIcon);

    Class cls3 = panelClass;
    if( cls3 == null ) {
      try {
        cls3 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls3;
    };
    _pauseURL    = cls3.getResource("/buttons/icons/pause.png");
    _pauseIcon   = new ImageIcon(_pauseURL);
    _pauseButton = new PanelButton(this, _pauseIcon);

    Class cls4 = panelClass;
    if( cls4 == null ) {
      try {
        cls4 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls4;
    };
    _ffwdURL    = cls4.getResource("/buttons/icons/fastforward.png");
    _ffwdIcon   = new ImageIcon(_ffwdURL);
    _ffwdButton = new PanelButton(this, _ffwdIcon);

    Class cls5 = panelClass;
    if( cls5 == null ) {
      try {
        cls5 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls5;
    };
    _rwndURL    = cls5.getResource("/buttons/icons/rewind.png");
    _rwndIcon   = new ImageIcon(_rwndURL);
    _rwndButton = new PanelButton(this, _rwndIcon);

    Class cls6 = panelClass;
    if( cls6 == null ) {
      try {
        cls6 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls6;
    };
    _stpbegURL  = cls6.getResource("/buttons/icons/skipbegin.png");
    _stpbegIcon = new ImageIcon(_stpbegURL);
    _stepBegin  = new PanelButton(this, _stpbegIcon);

    Class cls7 = panelClass;
    if( cls7 == null ) {
      try {
        cls7 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls7;
    };
    _stpfwdURL  = cls7.getResource("/buttons/icons/skipforward.png");
    _stpfwdIcon = new ImageIcon(_stpfwdURL);
    _stepForward  = new PanelButton(this, _stpfwdIcon);

    Class cls8 = panelClass;
    if( cls8 == null ) {
      try {
        cls8 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls8;
    };
    _stpbwdURL  = cls8.getResource("/buttons/icons/skipback.png");
    _stpbwdIcon = new ImageIcon(_stpbwdURL);
    _stepBackward  = new PanelButton(this, _stpbwdIcon);

    Class cls9 = panelClass;
    if( cls9 == null ) {
      try {
        cls9 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls9;
    };
    _stpendURL  = cls9.getResource("/buttons/icons/skipend.png");
    _stpendIcon = new ImageIcon(_stpendURL);
    _stepEnd  = new PanelButton(this, _stpendIcon);

    Class cls10 = panelClass;
    if( cls10 == null ) {
      try {
        cls10 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls10;
    };
    _muteURL    = cls10.getResource("/buttons/icons/mute.png");
    _muteIcon   = new ImageIcon(_muteURL);
    _mute = new PanelButton(this, _muteIcon);

    Class cls11 = panelClass;
    if( cls11 == null ) {
      try {
        cls11 = Class.forName("buttons.ButtonPanel");
      } catch(ClassNotFoundException ee) {
        throw new NoClassDefFoundError(ee.getMessage());
      };
      panelClass = cls11;
    };
    _loopURL    = cls11.getResource("/buttons/icons/loop.png");
    _loopIcon   = new ImageIcon(_loopURL);
    _loopButton = new PanelButton(this, _loopIcon);

    _size         = new Dimension( 600, 200 );

    _speedLabel   = new JLabel("speed");

    _speedSlider  = new JSlider(0, 0, 4, 0);
    _volumeSlider = new JSlider(0, 0, 10, 0);
    _backgroundVolSlider = new JSlider(0, 0, 10, 0);

    _titleIndexLabel = new JLabel("");
    _textBox = new TextArea("",4,20,TextArea.SCROLLBARS_VERTICAL_ONLY);

    // listener needs only the interfaces of the chosen components: ChangeListener for a slider,
    // ActionListener for a button and ItemListener for the track chooser.
    init( set, listener, tracks );

  }

  /**
   * Stores the mask and listener, then walks the flags from VOLUME down to TRACKS, adding each
   * selected component and attaching the listener when one is given. Row 0 holds the sliders and
   * the title label at fixed columns. Row 1 holds the buttons and the track chooser, each placed
   * after the previous one. set serves as a scratch copy that shrinks as flags are handled.
   */
  private void init( int set, EventListener listener, int tracks ) {

    // Saved before set is consumed below; clearListeners relies on this original mask.
    componentFlags = set;
    this.listener = listener;

    GridBagLayout       gridBag     = new GridBagLayout();
    GridBagConstraints  constraints = new GridBagConstraints();
    setLayout(gridBag);


    // One constraints object is reused for every component. GridBagLayout.setConstraints stores a
    // clone, so later field changes affect only components configured afterwards. The fill,
    // weights and anchor set here stay the same for all components.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 0;
    constraints.gridy = 0;
    // Each slider spans two columns: volume uses columns 0-1, background volume 2-3 and speed 4-5.
    constraints.gridwidth = 2;
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.NORTH;



    // Decodes one bit: all higher flags have already been subtracted, so set >= VOLUME holds
    // exactly when this bit is present. Example with set = PLAY | STOP = 0xC00 (3072): every test
    // above PLAY fails, 3072 >= 2048 leaves 1024, 1024 >= STOP leaves 0, and no later test passes,
    // so only the play and stop buttons are added.
    if( set >= VOLUME ) {
        // Subtracting clears this bit, so the next, smaller flag can be tested the same way.
        set -= VOLUME;

        _volumeSlider.setToolTipText("Track Volume");
        gridBag.setConstraints(_volumeSlider, constraints);
        add(_volumeSlider);
        _volumeSlider.setPaintTicks(true);
        _volumeSlider.setSnapToTicks(true);
        // Major ticks fall at 0, 5 and 10, minor ticks at every step.
        _volumeSlider.setMajorTickSpacing(5);
        _volumeSlider.setMinorTickSpacing(1);
        // The cast throws ClassCastException if the listener is not a ChangeListener. A null
        // listener skips attachment entirely.
        if( listener != null ) {
           _volumeSlider.addChangeListener( (ChangeListener)listener );
             }
      }


    // Slider columns are absolute rather than relative, so each slider keeps its column whether or
    // not the others are present.
    constraints.gridx = 2;

    if( set >= BACKVOL ) {
        set -= BACKVOL;

        _backgroundVolSlider.setToolTipText("Background Volume");
        gridBag.setConstraints(_backgroundVolSlider, constraints);
        add(_backgroundVolSlider);
        _backgroundVolSlider.setPaintTicks(true);
        _backgroundVolSlider.setSnapToTicks(true);
        _backgroundVolSlider.setMajorTickSpacing(5);
        _backgroundVolSlider.setMinorTickSpacing(1);
        if( listener != null ) {
           _backgroundVolSlider.addChangeListener( (ChangeListener)listener );
                               }
    }



    constraints.gridx = 4;

    if( set >= SLIDER ) {
        set -= SLIDER;

        _speedSlider.setToolTipText("Playback Speed");
        gridBag.setConstraints(_speedSlider, constraints);
        add(_speedSlider);
        _speedSlider.setPaintTicks(true);
        _speedSlider.setSnapToTicks(true);
        // Speed ticks: major at 0, 2 and 4, minor at every step.
        _speedSlider.setMajorTickSpacing(2);
        _speedSlider.setMinorTickSpacing(1);
        if( listener != null ) {
           _speedSlider.addChangeListener( (ChangeListener)listener );
           }
    }


    constraints.gridx = 3;
    // 0 equals GridBagConstraints.REMAINDER, which makes the label, starting at column 3, the last
    // cell of row 0.
    constraints.gridwidth = 0;

    if( set >= TITLEINDEX ) {
        set -= TITLEINDEX;
        // GridBagLayout falls back to minimum sizes when the panel is too small for the preferred
        // sizes; this keeps the label at least 20 by 40.
        _titleIndexLabel.setMinimumSize(new Dimension(20, 40));
        _titleIndexLabel.setHorizontalAlignment(JLabel.RIGHT);

        gridBag.setConstraints(_titleIndexLabel, constraints);
        add(_titleIndexLabel);
    }

    // Each row-1 cell is one column wide; width 1 replaces the label's REMAINDER width before any
    // button is configured.
    constraints.gridwidth = 1;

    // Only the first button gets an explicit column, column 0 of row 1.
    constraints.gridx = 0;
    constraints.gridy = 1;

    if( set >= FULLPLAY ) {
        set -= FULLPLAY;

        _fullPlayButton.setToolTipText("Play to End");
        gridBag.setConstraints(_fullPlayButton, constraints);
        add(_fullPlayButton);
      if( listener != null ) {
         _fullPlayButton.addActionListener( (ActionListener)listener );
                             }
    }

    // With gridx RELATIVE and gridy still 1, GridBagLayout puts each following component to the
    // right of those already in row 1, so skipped buttons leave no gap.
    constraints.gridx = GridBagConstraints.RELATIVE;

    // Each block below repeats the pattern of decode, tooltip, place, attach. Their order, which
    // is also bit order, fixes the left-to-right order of the buttons.
    if( set >= PLAY ) {
        set -= PLAY;

        _playButton.setToolTipText("Play");
        gridBag.setConstraints(_playButton, constraints);
        add(_playButton);
      if( listener != null ) {
         _playButton.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= STOP ) {
        set -= STOP;

        _stopButton.setToolTipText("Stop");
        gridBag.setConstraints(_stopButton, constraints);
        add(_stopButton);
      if( listener != null ) {
         _stopButton.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= PAUSE ) {
        set -= PAUSE;

        _pauseButton.setToolTipText("Pause");
        gridBag.setConstraints(_pauseButton, constraints);
        add(_pauseButton);
      if( listener != null ) {
         _pauseButton.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= FFWD ) {
        set -= FFWD;

        _ffwdButton.setToolTipText("Fast Forward");
        gridBag.setConstraints(_ffwdButton, constraints);
        add(_ffwdButton);
      if( listener != null ) {
         _ffwdButton.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= RWND ) {
        set -= RWND;

        _rwndButton.setToolTipText("Rewind");
        gridBag.setConstraints(_rwndButton, constraints);
        add(_rwndButton);
      if( listener != null ) {
         _rwndButton.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= STPBEG ) {
        set -= STPBEG;

        _stepBegin.setToolTipText("To Beginning");
        gridBag.setConstraints(_stepBegin, constraints);
        add(_stepBegin);
      if( listener != null ) {
         _stepBegin.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    // STPBKW is a higher bit than STPFWD, so step backward is placed to the left of step forward.
    if( set >= STPBKW ) {
        set -= STPBKW;

        _stepBackward.setToolTipText("Step Backward");
        gridBag.setConstraints(_stepBackward, constraints);
        add(_stepBackward);
      if( listener != null ) {
         _stepBackward.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= STPFWD ) {
        set -= STPFWD;

        _stepForward.setToolTipText("Step Forward");
        gridBag.setConstraints(_stepForward, constraints);
        add(_stepForward);
       if( listener != null ) {
         _stepForward.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= STPEND ) {
        set -= STPEND;

        _stepEnd.setToolTipText("To End");
        gridBag.setConstraints(_stepEnd, constraints);
        add(_stepEnd);
      if( listener != null ) {
         _stepEnd.addActionListener( (ActionListener)listener );
                             }
    }

    constraints.gridx = GridBagConstraints.RELATIVE;

    // LOOP is decoded before MUTE, so the loop button sits to the left of the mute button.
    if( set >= LOOP ) {
        set -= LOOP;

        _loopButton.setToolTipText("Continuous Play");
        gridBag.setConstraints(_loopButton, constraints);
        add(_loopButton);
         if( listener != null ) {
         _loopButton.addActionListener( (ActionListener)listener );
                             }
      }

    constraints.gridx = GridBagConstraints.RELATIVE;

    if( set >= MUTE ) {
        set -= MUTE;

        _mute.setToolTipText("Mute");
        gridBag.setConstraints(_mute, constraints);
        add(_mute);
         if( listener != null ) {
            _mute.addActionListener( (ActionListener)listener );
              }
      }

    constraints.gridx = GridBagConstraints.RELATIVE;

    // TRACKS is 1, so set-- clears it just as subtracting the flag would.
    if( set >= TRACKS ) {
        set--;

        trackChooser = new Choice();

        // Entries are the strings "1" up to tracks, in order. For example, tracks = 3 gives "1",
        // "2", "3", and tracks of 0 or less leaves the chooser empty.
        for( int i = 1; i <= tracks; ++i ) {
          trackChooser.add( Integer.toString( i ) );
				                            }

       gridBag.setConstraints( trackChooser, constraints );
       add( trackChooser );

      if( listener != null ) {
         // The chooser reports selections through ItemListener, so the listener must implement it
         // when TRACKS is set.
         trackChooser.addItemListener( (ItemListener)listener );
                             }

      }

    }  //init()

  /**
   * Detaches the stored listener from each component that init attached it to, decoding
   * componentFlags highest bit first, as init does. The components stay on the panel and the
   * listener field keeps its value.
   */
  public void clearListeners() {
  //clearListeners() removes the listener from each button and slider

    if( componentFlags >= VOLUME ) {
         // Unlike init, this consumes the field itself rather than a local copy, which is why the
         // mask ends at zero.
         componentFlags -= VOLUME;
         _volumeSlider.removeChangeListener((ChangeListener)listener);
                               }

    if( componentFlags >= BACKVOL ) {
         componentFlags -= BACKVOL;
         _backgroundVolSlider.removeChangeListener((ChangeListener)listener);
                               }

    if( componentFlags >= SLIDER ) {
         componentFlags -= SLIDER;
         _speedSlider.removeChangeListener((ChangeListener)listener);
                               }

    // the title label carries no listener; drop its flag
    componentFlags &= TITLEINDEX - 1;

    // The masking above keeps only the bits below TITLEINDEX (0x2000 - 1 = 0x1FFF), which clears
    // the title flag. The remaining tests then read one bit each again.
    if( componentFlags >= FULLPLAY ) {
         componentFlags -= FULLPLAY;
         _fullPlayButton.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= PLAY ) {
         componentFlags -= PLAY;
         _playButton.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= STOP ) {
         componentFlags -= STOP;
         _stopButton.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= PAUSE ) {
         componentFlags -= PAUSE;
         _pauseButton.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= FFWD ) {
         componentFlags -= FFWD;
         _ffwdButton.removeActionListener((ActionListener)listener);
                              }

    if( componentFlags >= RWND ) {
         componentFlags -= RWND;
         _rwndButton.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= STPBEG ) {
         componentFlags -= STPBEG;
         _stepBegin.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= STPBKW ) {
         componentFlags -= STPBKW;
         _stepBackward.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= STPFWD ) {
         componentFlags -= STPFWD;
         _stepForward.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= STPEND ) {
         componentFlags -= STPEND;
         _stepEnd.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= LOOP ) {
         componentFlags -= LOOP;
        _loopButton.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= MUTE ) {
         componentFlags -= MUTE;
        _mute.removeActionListener((ActionListener)listener);
                               }

    if( componentFlags >= TRACKS ) {
         // TRACKS is the lowest bit, so decrementing clears it and leaves componentFlags at zero.
         componentFlags--;
        // trackChooser is non-null here because init created it under the same flag.
        trackChooser.removeItemListener((ItemListener)listener);
                               }

    }

  /**
   * Replaces the whole contents of the text area with str, moves the caret to the start and
   * records the length in textLen. str must not be null, because length() is called on it.
   */
  public void appTextBoxText( String str ) {

    _textBox.setText(str);
    // Runs after setText so the caret refers to the new text; position 0 is valid even when str is
    // empty.
    _textBox.setCaretPosition(0);
    // Counts UTF-16 chars; "abc" gives 3.
    textLen = str.length();

       }

  /**
   * Moves the speed slider. JSlider's model clamps pos into 0..4, so 7 becomes 4 and -1 becomes 0.
   * An actual change notifies the slider's change listeners, including one attached by init.
   */
  public void setSliderPosition( int pos ) {

    _speedSlider.setValue(pos);

  }

} //ButtonPanel
