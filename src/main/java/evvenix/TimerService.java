package evvenix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the time events of a state machine on one daemon java.util.Timer thread, so a program
 * ends when its own threads do. Each callback and id pair holds at most one timer.
 */
public class TimerService implements ITimer {

  private final Timer timer = new Timer(true);

  private final Map<List<Object>, TimerTask> tasks = new HashMap<>();

  /**
   * Calls timeElapsed(id) once after timeoutMS, or every timeoutMS at a fixed rate when periodic.
   * A timer already set for the same pair is replaced.
   */
  public synchronized void setTimer(ITimerCallback callback, int id, long timeoutMS, boolean isPeriodic) {
    unsetTimer(callback, id);
    TimerTask task = new TimerTask() {
      public void run() {
        callback.timeElapsed(id);
      }
    };
    tasks.put(List.of(callback, id), task);
    if (isPeriodic) {
      timer.scheduleAtFixedRate(task, timeoutMS, timeoutMS);
    } else {
      timer.schedule(task, timeoutMS);
    }
  }

  public synchronized void unsetTimer(ITimerCallback callback, int id) {
    TimerTask task = tasks.remove(List.of(callback, id));
    if (task != null) {
      task.cancel();
    }
  }
}
