/*
 * Stands in for a sound card under Java Sound, on machines that have none:
 * it gives one mixer whose line is a clip that keeps time but sounds nothing.
 * It is built with the tests and never goes into the product jar.
 */
package soundcard;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * The MixerProvider, registered in META-INF/services, that offers the
 * stand-in sound card's mixer to Java Sound.
 */
public class StandInMixerProvider extends MixerProvider {

  /** The one mixer of the stand-in sound card. */
  private static final StandInMixer MIXER = new StandInMixer();

  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] { MIXER.getMixerInfo() };
  }

  public Mixer getMixer(Mixer.Info info) {
    if (info != null && info != MIXER.getMixerInfo())
      throw new IllegalArgumentException("not this provider's mixer: " + info);
    return MIXER;
  }
}
