/**
 * Defines an interface for Animators to implement.
 *
 */

interface Animator {
  public int moveTo(int slide, boolean allowAnimation);
  public void resetAudio();
  public int length();
  public int getPosition();
  public void stopAudioClip(int slideIndex);
}
