/*
 * The watch: it keeps the time and the chrono, and stands in on the console for the display and
 * the buttons.
 */
package evvenix.digitalwatch;

import evvenix.ITimer;
import evvenix.TimerService;
import evvenix.digitalwatch.IDigitalwatchStatemachine.SCIButtons;
import evvenix.digitalwatch.IDigitalwatchStatemachine.SCIDisplayOperationCallback;
import evvenix.digitalwatch.IDigitalwatchStatemachine.SCILogicUnitOperationCallback;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class Digitalwatch implements SCIDisplayOperationCallback, SCILogicUnitOperationCallback {

    static final String USAGE = "usage: one button a line, tl, tr, bl or br, then + (pressed) or - (released), e.g. br+";

    /**
     * Every timer expiry runs one cycle. Both this and press hold the machine's lock, so a timer
     * thread and the input thread never interleave inside it.
     */
    final DigitalwatchStatemachine machine = new DigitalwatchStatemachine() {
        @Override
        public synchronized void timeElapsed(int eventID) {
            super.timeElapsed(eventID);
            runCycle();
        }
    };

    private final PrintStream out;

    /** The time of day in seconds since 00:00:00. */
    private int time;

    /** The chrono in hundredths of a second. */
    private int chrono;

    private boolean indiglo;

    private String text = "";

    public Digitalwatch(ITimer timer, PrintStream out) {
        this.out = out;
        synchronized (machine) {
            machine.setTimer(timer);
            machine.getSCIDisplay().setSCIDisplayOperationCallback(this);
            machine.getSCILogicUnit().setSCILogicUnitOperationCallback(this);
            machine.init();
            machine.enter();
        }
    }

    /**
     * Raises the button event that the line names, such as br+, and runs one cycle. Any other
     * line prints the usage and raises nothing.
     */
    public void press(String line) {
        SCIButtons buttons = machine.getSCIButtons();
        synchronized (machine) {
            switch (line) {
                case "tl+": buttons.raiseTopLeftPressed(); break;
                case "tl-": buttons.raiseTopLeftReleased(); break;
                case "tr+": buttons.raiseTopRightPressed(); break;
                case "tr-": buttons.raiseTopRightReleased(); break;
                case "bl+": buttons.raiseBotLeftPressed(); break;
                case "bl-": buttons.raiseBotLeftReleased(); break;
                case "br+": buttons.raiseBotRightPressed(); break;
                case "br-": buttons.raiseBotRightReleased(); break;
                default:
                    out.println();
                    out.println(USAGE);
                    return;
            }
            machine.runCycle();
        }
    }

    public void increaseTimeByOne() {
        time = (time + 1) % (24 * 3600);
    }

    public void increaseChronoByOne() {
        chrono++;
    }

    public void resetChrono() {
        chrono = 0;
    }

    /**
     * Adds one to a digit of hh:mm:ss, 0 to 5 from the left. The digit wraps to 0 after its
     * largest value without carrying, and an hour past 23 wraps to 00.
     */
    public void increasePos(long position) {
        int p = (int) position;
        int[] digits = {time / 36000, time / 3600 % 10, time / 600 % 6, time / 60 % 10, time / 10 % 6, time % 10};
        digits[p] = (digits[p] + 1) % (p == 0 ? 3 : p % 2 == 0 ? 6 : 10);
        int hours = digits[0] * 10 + digits[1];
        time = (hours > 23 ? 0 : hours) * 3600 + (digits[2] * 10 + digits[3]) * 60 + digits[4] * 10 + digits[5];
    }

    public void refreshTimeDisplay() {
        show(timeText());
    }

    public void refreshChronoDisplay() {
        show(String.format("%02d:%02d:%02d", chrono / 6000, chrono / 100 % 60, chrono % 100));
    }

    public void setIndiglo() {
        indiglo = true;
        show(text);
    }

    public void unsetIndiglo() {
        indiglo = false;
        show(text);
    }

    public void hidePos(long position) {
        StringBuilder shown = new StringBuilder(timeText());
        shown.setCharAt((int) (position + position / 2), ' ');
        show(shown.toString());
    }

    private String timeText() {
        return String.format("%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60);
    }

    /** Rewrites the display line in place, with the backlight's mark beside the text. */
    private void show(String text) {
        this.text = text;
        out.print("\r" + text + (indiglo ? " INDIGLO" : "        "));
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        Digitalwatch watch = new Digitalwatch(new TimerService(), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            watch.press(line);
        }
    }
}
