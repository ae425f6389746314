/*
 * Exercises TimerService on its real daemon timer thread: one shared callback counts firings per
 * id for a one-shot and a periodic timer, the loop waits up to about ten seconds for five periodic
 * firings, and after unsetting the periodic count must stop growing.
 */
package evvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class TimerServiceTest {

  @Test
  public void firesOnceOrPeriodicallyUntilUnset() throws InterruptedException {
    AtomicInteger[] counts = {new AtomicInteger(), new AtomicInteger()};
    ITimerCallback callback = id -> counts[id].incrementAndGet();
    TimerService timers = new TimerService();
    timers.setTimer(callback, 0, 10, false);
    timers.setTimer(callback, 1, 10, true);
    for (int i = 0; i < 1000 && counts[1].get() < 5; i++) {
      Thread.sleep(10);
    }
    assertTrue(counts[1].get() >= 5);
    assertEquals(1, counts[0].get());

    timers.unsetTimer(callback, 1);
    // Cancelling does not stop a run already in progress, so this pause lets one finish before the
    // count is taken.
    Thread.sleep(100);
    int stopped = counts[1].get();
    Thread.sleep(300);
    assertEquals(stopped, counts[1].get());
  }
}
