/*
 * Schedules or cancels one-shot or periodic timeouts, keyed by callback and id.
 */
package evvenix;

public interface ITimer {
  void setTimer(ITimerCallback callback, int id, long timeoutMS, boolean isPeriodic);
  void unsetTimer(ITimerCallback callback, int id);
}
