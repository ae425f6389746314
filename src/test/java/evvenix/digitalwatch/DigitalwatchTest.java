/*
 * Drives Digitalwatch through press with a TestTimer that never fires by itself, so each test
 * fires the callback a timer was set with, by id, and reads the last display text written to the
 * captured stream. State changes happen synchronously inside each press and fire.
 */
package evvenix.digitalwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import evvenix.ITimer;
import evvenix.ITimerCallback;
import evvenix.digitalwatch.DigitalwatchStatemachine.State;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class DigitalwatchTest {

    /** Records the timers set, so that a test can fire one as the timer service would. */
    static class TestTimer implements ITimer {
        /**
         * Keyed by id alone, which holds for one watch per TestTimer; a fired timer stays in the
         * map, so it can be fired again.
         */
        final Map<Integer, ITimerCallback> set = new HashMap<>();

        /**
         * Timeout and periodicity are ignored, because the tests decide when and how often a timer
         * fires.
         */
        public void setTimer(ITimerCallback callback, int id, long timeoutMS, boolean isPeriodic) {
            set.put(id, callback);
        }

        public void unsetTimer(ITimerCallback callback, int id) {
            set.remove(id);
        }
    }

    private final TestTimer timers = new TestTimer();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Digitalwatch watch = new Digitalwatch(timers, new PrintStream(printed, true));

    private void fire(int id) {
        // Fails with the id named instead of a NullPointerException when the machine has not set
        // that timer.
        assertTrue("timer " + id + " is set", timers.set.containsKey(id));
        timers.set.get(id).timeElapsed(id);
    }

    private void press(String... lines) {
        for (String line : lines) {
            watch.press(line);
        }
    }

    private String shown() {
        String all = printed.toString();
        // Display updates rewrite the line after a carriage return, so only the text after the
        // last one counts, without padding: "\r00:00:00        \r00:00:01        " gives
        // "00:00:01".
        return all.substring(all.lastIndexOf('\r') + 1).stripTrailing();
    }

    @Test
    public void keepsTime() {
        assertEquals("00:00:00", shown());
        fire(0);
        fire(1);
        assertEquals("00:00:01", shown());
    }

    @Test
    public void runsLapsPausesAndResetsTheChrono() {
        press("tl+");
        assertEquals("00:00:00", shown());
        press("br+");
        fire(11);
        fire(11);
        fire(2);
        assertEquals("00:00:02", shown());
        press("tl+");
        assertTrue(watch.machine.isStateActive(State.main_region_Time_Mode_time_region_Time));
        fire(11);
        press("tl+");
        fire(2);
        assertEquals("00:00:03", shown());
        press("bl+");
        fire(11);
        assertFalse(timers.set.containsKey(2));
        assertEquals("00:00:03", shown());
        press("bl+");
        fire(2);
        assertEquals("00:00:04", shown());
        press("br+");
        assertFalse(timers.set.containsKey(11));
        press("bl+");
        assertEquals("00:00:00", shown());
    }

    @Test
    public void editsTheTimeDigitByDigit() {
        press("br+");
        fire(3);
        press("br-");
        fire(5);
        // hidePos blanks character p + p/2, skipping the colons: position 0 gives index 0 here,
        // position 1 gives index 1 below.
        assertEquals(" 0:00:00", shown());
        press("bl+", "bl-");
        // Matches increasePos(0): the first hour digit goes from 0 to 1 under its modulus of 3.
        assertEquals("10:00:00", shown());
        press("br+", "br-");
        fire(5);
        assertEquals("1 :00:00", shown());
        press("bl+");
        fire(8);
        // The second hour digit wraps modulo 10, so ten single steps of it leave 10:00:00 as it
        // was.
        for (int i = 0; i < 10; i++) {
            fire(9);
        }
        assertEquals("10:00:00", shown());
        press("bl-");
        fire(4);
        assertTrue(watch.machine.isStateActive(State.main_region_Time_Mode_time_region_Time));
        press("br+");
        fire(3);
        press("br-", "br+");
        fire(7);
        assertTrue(watch.machine.isStateActive(State.main_region_Time_Mode_time_region_Time));
        assertEquals("10:00:00", shown());
    }

    @Test
    public void lightsTheIndigloUntilTwoSecondsAfterRelease() {
        press("tr+");
        assertEquals("00:00:00 INDIGLO", shown());
        press("tr-");
        assertEquals("00:00:00 INDIGLO", shown());
        fire(10);
        // The blank padding that replaces " INDIGLO" is stripped by shown.
        assertEquals("00:00:00", shown());
    }

    @Test
    public void printsTheUsageForAnUnknownLineAndChangesNothing() {
        String before = printed.toString();
        // Neither line names a button and a sign, so press prints only a blank line and the usage,
        // with no carriage return and no timer 3, which br+ would set.
        press("br", "");
        String added = printed.toString().substring(before.length());
        assertTrue(added.contains(Digitalwatch.USAGE));
        assertFalse(added.contains("\r"));
        assertTrue(watch.machine.isStateActive(State.main_region_Time_Mode_time_region_Time));
        assertFalse(timers.set.containsKey(3));
    }

    @Test
    public void guardsItsLifecycle() {
        // Machines left without a timer, without callbacks, or not yet initialised must reject
        // init, runCycle and enter.
        DigitalwatchStatemachine noTimer = new DigitalwatchStatemachine();
        noTimer.getSCIDisplay().setSCIDisplayOperationCallback(watch);
        noTimer.getSCILogicUnit().setSCILogicUnitOperationCallback(watch);
        assertThrows(IllegalStateException.class, noTimer::init);
        DigitalwatchStatemachine noCallback = new DigitalwatchStatemachine();
        noCallback.setTimer(timers);
        assertThrows(IllegalStateException.class, noCallback::init);
        assertThrows(IllegalStateException.class, new DigitalwatchStatemachine()::runCycle);
        assertThrows(IllegalStateException.class, new DigitalwatchStatemachine()::enter);

        assertTrue(watch.machine.isActive());
        // Exiting must unset every timer the machine set, so none could fire afterwards.
        watch.machine.exit();
        assertTrue(timers.set.isEmpty());
        assertFalse(watch.machine.isActive());
    }
}
