/*
 * Receives notice that the timer with the given id has elapsed.
 */
package evvenix;

public interface ITimerCallback {
  void timeElapsed(int id);
}
