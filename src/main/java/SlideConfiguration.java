/**
 * The SlideConfiguration class holds the configuration of a single slide.
 */

public class SlideConfiguration {

  /** A flag for whether text is shown in the slide. */
  boolean text;
  
  /** A flag for whether audio is played in the slide. */
  boolean audio;
  
  /** The title of the slide. */
  String title;
  
  /** The image type of the slide. */
  String imageType;
  
  /** The delay of the slide, -1 if not set. */
  int delay;
  
  /** The constructor for an empty slide configuration. */
  public SlideConfiguration() {
    // The fields are package-private, so code in the same package can change them without going
    // through the setters.
    text = false;
    audio = false;
    // Title and image type start empty rather than null. The getters return null only after null
    // has been set.
    title = new String("");
    imageType = new String("");
    // -1 marks "no delay given". ConfWizard replaces it with the show default when the slide ends,
    // so an explicit delay of -1 is treated the same way.
    delay = -1;
  }
  
  /** 
   * Reports the text enabled status of the slide.
   * @return whether this slide shows text or not
   */
  public boolean getTextEnabled() { return text; }
  
  /** 
   * Reports the audio enabled status of the slide.
   * @return whether this slide plays audio or not
   */
  public boolean getAudioEnabled() { return audio; }
  
  /** 
   * Reports the title of the slide.
   * @return the slide's title
   */
  public String getTitle() { return title; }
  
  /** 
   * Reports the image type of the slide.
   * @return the image type
   */
  public String getImageType() { return imageType; }
  
  /** 
   * Reports the delay of the slide between slide advances.
   * @return the delay
   */
  public int getDelay() { return delay; }

  /** 
   * Sets the text enabled status of the slide.
   * @param val true if enabling text
   */
  public void setTextEnabled(boolean val) { text = val; }
  
  /** Sets the audio enabled status of the slide.
    * @param val true if enabling audio
    */
  public void setAudioEnabled(boolean val) { audio = val; }
  
  /** Sets the title of the slide.
    * @param val the new title
    */
  public void setTitle(String val) { title = val; }
  
  /** Sets the image type of the slide.
    * @param val the new image type
    */
  public void setImageType(String val) { imageType = val; }
  
  /** Sets the delay of the slide between slide advances.
    * @param val the new delay
    */
  public void setDelay(int val) { delay = val; }
  
}
