import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * The ShowConfiguration class holds configuration details
 * for an entire slideshow, such as the number of slides,
 * the title, an array of SlideConfigurations, etc.
 */

public class ShowConfiguration {

  /** The title of the show. */
  private String title;
  
  /** The number of slides in the show. */
  private int length;
  
  /** The main volume level of the presentation. */
  private double volume;
  
  /** The volume level of the background music. */
  private double backVolume;
  
  /** A vector containing the individual slide configurations. */
  private Vector slideConfigs;
  
  /** The base path that the media file locations are built from. */
  private String basePath;
  
  /** A flag for whether audio is enabled on the whole show. */  
  private boolean audioEnabled;
  
  /** A flag indicating whether text is enabled for the whole show. */
  private boolean textEnabled;
  
  /** A flag indicating whether background audio is enabled on the whole show. */
  private boolean backgroundEnabled;
  
  /** The default delay used for slides that don't set their own. */
  private int defaultDelay;

  /** The constructor - sets title to an empty string and length to 0. */
  public ShowConfiguration() {
    // The show starts with an empty title and length 0.
    this("",0);
  }
  
  /** 
  * A constructor where the title and the length of the show can be
  * specified.
  * @param caption the title desired
  * @param len the length of the show
  */
  public ShowConfiguration(String caption, int len) {
    title = caption;
    length = len;
    slideConfigs = new Vector(0);
    audioEnabled = false;
    textEnabled = false;
    backgroundEnabled = false;
    volume = 0;
    backVolume = 0;
    // A delay of 2 is used for every slide that leaves its delay at -1, unless the file sets
    // defaultdelay.
    defaultDelay = 2;
  }
  
  /**
   * Gets the title of the SlideShow.
   * @return the title of the show as a String
   */
  public String getShowTitle() { return title; }
  
  /**
   * Gets the length of the presentation.
   * @return the total number of slides in the show
   */
  public int getLength() { return length; }
  
  /**
   * Gets the base path of the configuration file.
   * @return the base path for all module files
   */
  public String getBasePath() { return basePath; }
  
  /**
   * Returns the enabled state of the audio for the whole show.
   * @return the boolean audio enabled state of the show
   */
  public boolean getAudioEnabled() { return audioEnabled; }
  
  /**
   * Returns the enabled state of the text for the whole show.
   * @return the boolean text enabled state of the show
   */
  public boolean getTextEnabled() { return textEnabled; }
  
  /**
   * Returns the enabled state of the background audio for the whole show.
   * @return the boolean background enabled state of the show
   */
  public boolean getBackgroundEnabled() { return backgroundEnabled; }
  
  /**
   * Gets the volume for the show.
   * @return the volume
   */
  public double getVolume() { return volume; }
  
  /**
   * Gets the background volume for the show.
   * @return the background volume
   */
  public double getBackgroundVolume() { return backVolume; }
  
  /**
   * Gets the default delay for the show as an int.
   * @return the default delay as an int
   */
  public int getDefaultDelay() { return defaultDelay; }
  
  /**
   * Sets the title of the SlideShow.
   * @param val the title to be set
   */
  public void setTitle(String val) { title = val; }
  
  /**
   * Sets the length of the slideshow.
   * @param val the length to be set
   */
  public void setLength(int val) { length = val; }
  
  /**
   * Sets the base path of the configuration file.
   * @param val the base path to be set
   */
  public void setBasePath(String val) { basePath = val; }
  
  /**
   * Sets the audio enabled flag for the whole show.
   * @param val Should audio be enabled?
   */
  public void setAudioEnabled(boolean val) { audioEnabled = val; }
  
  /**
   * Sets the text enabled flag for the whole show.
   * @param val Should text be enabled?
   */
  public void setTextEnabled(boolean val) { textEnabled = val; }
  
  /**
   * Sets the background enabled flag for the whole show.
   * @param val Should background audio be enabled?
   */
  public void setBackgroundEnabled(boolean val) { backgroundEnabled = val; }
  
  /**
   * Sets the default volume for the slideshow.
   * @param val The default volume to be set
   */
  public void setVolume(double val) { 
    volume = val; 
  }

  /**
   * Sets the default volume for the background audio.
   * @param val The default volume to be set
   */
  public void setBackgroundVolume(double val) { 
    backVolume = val; 
  }
  
  /**
   * Sets the default delay for the show.
   * @param val the default delay to be set
   */
  public void setDefaultDelay(int val) { defaultDelay = val; }
  
  /**
   * Adds a new SlideConfiguration to the end of the SlideConfigurations
   * array already present in the ShowConfiguration.
   * @param conf the new SlideConfiguration
   */
  public void addSlide(SlideConfiguration conf) { slideConfigs.add(conf); }
  
  /**
   * Adds a new SlideConfiguration to the SlideConfigurations
   * array already present in the ShowConfiguration at a given position.
   * @param conf the new SlideConfiguration to be added
   * @param num the position where the new slide should be inserted.
   */
  public void addSlide(SlideConfiguration conf, int num) { 
    // Inserting moves the slide at num and the ones after it up by one. num may range from 0 up to
    // the current slide count.
    slideConfigs.add(num, conf); 
  }
  
  /**
   * Returns the SlideConfiguration object of a given index,
   * if the object does exist.
   * @param index the position of the requested for SlideConfiguration
   * @return the required SlideConfiguration
   */
  public SlideConfiguration slideAt(int index) {
    // An index outside 0 to the slide count minus one throws ArrayIndexOutOfBoundsException. Every
    // per-slide getter below goes through here.
    return (SlideConfiguration) slideConfigs.elementAt(index);
  }
  
  /**
   * Returns the title of the slide as a String.
   * @param index the position of the requested for SlideConfiguration
   * @return the title of required slide
   * @see SlideConfiguration
   */
  public String getSlideTitle(int index) { 
    return slideAt(index).getTitle(); 
  }
 
  /**
   * Returns the image type of the slide as a String.
   * @param index the position of the requested for SlideConfiguration
   * @return the imagetype of required slide
   * @see SlideConfiguration
   */ 
  public String getSlideImageType(int index) { 
    return slideAt(index).getImageType(); 
  }
  
  /**
   * Returns the audio enabled flag of the slide as a boolean.
   * @param index the position of the requested for SlideConfiguration
   * @return the audio enabled flag for required slide
   * @see SlideConfiguration
   */ 
  public boolean getSlideAudioEnabled(int index) { 
    return slideAt(index).getAudioEnabled(); 
  }
  
  /**
   * Returns the text enabled flag of the slide as a boolean.
   * @param index the position of the requested for SlideConfiguration
   * @return the text enabled flag for required slide
   * @see SlideConfiguration
   */ 
  public boolean getSlideTextEnabled(int index) { 
    return slideAt(index).getTextEnabled(); 
  }
  
  /**
   * Returns the delay for the required slide.
   * @param index the position of the requested for SlideConfiguration
   * @return the delay for the given slide, as an int
   * @see SlideConfiguration
   */ 
  public int getSlideDelay(int index) { 
    return slideAt(index).getDelay(); 
  }
  
  /**
   * Returns the URL location of the image for the required slide.
   * @param index the position of the requested for SlideConfiguration
   * @return the URL location of the requested image
   * @see SlideConfiguration
   */  
  public URL getSlideImageURL(int index) {
        try {
          // The index is the zero-based slide position. For example, index 3 with type "jpg" gives
          // basePath + "media/image3.jpg". A basePath that is null or has no protocol makes the
          // URL malformed, and null is returned.
          return new URL(basePath + "media/image" + index + "." + getSlideImageType(index));
        } catch (MalformedURLException mfu) { return null; }    
  }
  
  /**
   * Returns the URL location of the audio file for the required slide.
   * @param index the position of the requested for SlideConfiguration
   * @return the URL location of the requested audio file
   * @see SlideConfiguration
   */  
  public URL getSlideAudioURL(int index) {
    try {
      // Null is returned both when the slide's audio is off and when the URL is malformed. The
      // caller cannot tell the two apart.
      if (getSlideAudioEnabled(index)) return new URL(basePath + "media/audio" + index + ".wav");
      else return null;
    } catch (MalformedURLException mfu) { return null; }
  }
  
  /**
   * Returns the URL location of the text file for the required slide.
   * @param index the position of the requested for SlideConfiguration
   * @return the URL location of the requested text file
   * @see SlideConfiguration
   */  
  public URL getSlideTextURL(int index) {
    try {
      // Null is returned both when the slide's text is off and when the URL is malformed.
      if (getSlideTextEnabled(index)) return new URL(basePath + "media/text" + index + ".txt");
      else return null;
    } catch (MalformedURLException mfu) { return null; }
  }
  
  /**
   * Returns the URL location of the background audio file for the show.
   * @return the URL location of the requested audio file
   * @see SlideConfiguration
   */  
  public URL getBackgroundURL() {
    // The background URL is built whether or not backgroundEnabled is set.
    try { return new URL(basePath + "media/background.wav"); }
    catch (MalformedURLException mfu) { return null; }
  }
  
  /**
   * Debugging method to print all the show info to standard out.
   */
  public void printInfo() {
    System.out.println("Show Title: " + title);
    System.out.println("Show Length: " + length);
    System.out.println("Show Audio Enabled: " + (getAudioEnabled() ? "true" : "false"));
    System.out.println("Show Text Enabled: " + (getTextEnabled() ? "true" : "false"));
    System.out.println("Default Delay: " + getDefaultDelay());
    // The loop is bounded by length, not by how many slides were added. A length larger than the
    // slide count throws once it runs past the last slide.
    for(int i = 0; i < length; i++) {
      SlideConfiguration tempConf = slideAt(i);
      System.out.println("Slide #" + (i+1));
      System.out.println("Slide Title: " + tempConf.getTitle());
      System.out.println("Image Type: " + tempConf.getImageType());
      System.out.println("Audio Enabled: " + (tempConf.getAudioEnabled() ? "true" : "false"));
      System.out.println("Text Enabled: " + (tempConf.getTextEnabled() ? "true" : "false"));
      System.out.println("Delay: " + tempConf.getDelay());
    }
  }
}
