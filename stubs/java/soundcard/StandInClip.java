/*
 * Stands in for a sound card's clip under Java Sound, on machines that have
 * none: it takes a stream's frames, moves its frame position on in real time
 * while started and sends the line events, with no sound out. Members that
 * the slideshow doesn't call stay plain.
 */
package soundcard;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * A clip of the stand-in sound card. Its line events go to its listeners in
 * order on a thread of the clip's own, so that no call waits for a listener.
 */
class StandInClip implements Clip {

  /** Makes the daemon threads that run the clips. */
  private static final ThreadFactory DAEMONS = new ThreadFactory() {
    public Thread newThread(Runnable run) {
      Thread thread = new Thread(run, "Stand-in sound card");
      thread.setDaemon(true);
      return thread;
    }
  };

  /** Stops each started clip when it reaches the end of its frames. */
  private static final ScheduledExecutorService ENDS =
    Executors.newSingleThreadScheduledExecutor(DAEMONS);

  /** Delivers this clip's events one after another; its thread ends when idle. */
  private final Executor events =
    new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), DAEMONS);

  private final List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();

  /** The gain in dB; as FloatControl does, it refuses a value outside its range. */
  private final FloatControl gain =
    new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.01f, -1, 0f, "dB") { };

  private AudioFormat format;
  private int frameLength;
  private boolean open;
  private boolean running;

  /** The frame position when last started, set or stopped. */
  private int startFrame;

  /** The time of startFrame while running, from System.nanoTime(). */
  private long startNanos;

  /** Counts the starts and moves, so that a stale end of frames is ignored. */
  private int run;

  private ScheduledFuture<?> end;

  public void open(AudioInputStream stream) throws IOException {
    byte[] data = stream.readAllBytes();
    open(stream.getFormat(), data, 0, data.length);
  }

  public synchronized void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
    if (open)
      throw new IllegalStateException("the clip is open already");
    this.format = format;
    frameLength = bufferSize / format.getFrameSize();
    startFrame = 0;
    open = true;
    send(LineEvent.Type.OPEN);
  }

  public synchronized void start() {
    if (!open || running)
      return;
    running = true;
    startNanos = System.nanoTime();
    scheduleEnd();
    send(LineEvent.Type.START);
  }

  public synchronized void stop() {
    if (!running)
      return;
    startFrame = getFramePosition();
    running = false;
    end.cancel(false);
    send(LineEvent.Type.STOP);
  }

  public synchronized void close() {
    if (!open)
      return;
    stop();
    open = false;
    send(LineEvent.Type.CLOSE);
  }

  public synchronized boolean isRunning() { return running; }

  public synchronized boolean isOpen() { return open; }

  public synchronized int getFrameLength() { return frameLength; }

  public synchronized int getFramePosition() {
    if (!running)
      return startFrame;
    double played = (System.nanoTime() - startNanos) / 1e9 * format.getFrameRate();
    return (int) Math.min(frameLength, startFrame + (long) played);
  }

  public synchronized void setFramePosition(int frames) {
    startFrame = Math.max(0, Math.min(frameLength, frames));
    if (running) {
      startNanos = System.nanoTime();
      scheduleEnd();
    }
  }

  /** Plans the stop at the end of the frames from the current position. */
  private void scheduleEnd() {
    if (end != null)
      end.cancel(false);
    final int thisRun = ++run;
    long nanos = (long) Math.ceil((frameLength - startFrame) / format.getFrameRate() * 1e9);
    end = ENDS.schedule(new Runnable() {
      public void run() {
        reachEnd(thisRun);
      }
    }, nanos, TimeUnit.NANOSECONDS);
  }

  private synchronized void reachEnd(int endedRun) {
    if (!running || endedRun != run)
      return;
    startFrame = frameLength;
    running = false;
    send(LineEvent.Type.STOP);
  }

  /**
   * Queues the event, with the current frame position, for the listeners
   * the clip has now; as with Java Sound, one removed later still gets it.
   */
  private void send(LineEvent.Type type) {
    final LineEvent event = new LineEvent(this, type, getFramePosition());
    final LineListener[] targets = listeners.toArray(new LineListener[0]);
    events.execute(new Runnable() {
      public void run() {
        for (LineListener listener : targets)
          listener.update(event);
      }
    });
  }

  public void addLineListener(LineListener listener) { listeners.add(listener); }

  public void removeLineListener(LineListener listener) { listeners.remove(listener); }

  public Control[] getControls() { return new Control[] { gain }; }

  public boolean isControlSupported(Control.Type control) {
    return control == FloatControl.Type.MASTER_GAIN;
  }

  public Control getControl(Control.Type control) {
    if (!isControlSupported(control))
      throw new IllegalArgumentException("no control " + control);
    return gain;
  }

  public Line.Info getLineInfo() { return new Line.Info(Clip.class); }

  public synchronized AudioFormat getFormat() { return format; }

  public long getLongFramePosition() { return getFramePosition(); }

  public boolean isActive() { return isRunning(); }

  public int getBufferSize() { return frameLength * format.getFrameSize(); }

  public int available() { return 0; }

  public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

  public long getMicrosecondLength() { return (long) (frameLength / format.getFrameRate() * 1e6); }

  public long getMicrosecondPosition() { return (long) (getFramePosition() / format.getFrameRate() * 1e6); }

  public void setMicrosecondPosition(long microseconds) {
    setFramePosition((int) (microseconds / 1e6 * format.getFrameRate()));
  }

  public void open() {
    throw new UnsupportedOperationException("a clip is opened with its data");
  }

  /**
   * drain and flush throw here, while a Java Sound line waits for, or drops, its queued data.
   */
  public void drain() {
    throw new UnsupportedOperationException("drain");
  }

  public void flush() {
    throw new UnsupportedOperationException("flush");
  }

  public void setLoopPoints(int start, int end) {
    throw new UnsupportedOperationException("loop points");
  }

  /**
   * Looping throws here, unlike Java Sound's Clip, which plays its frames again.
   */
  public void loop(int count) {
    throw new UnsupportedOperationException("loop");
  }
}
