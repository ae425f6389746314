/*
 * Drives a digital watch as a statechart with three concurrent regions, each holding its active
 * leaf state in one slot of stateVector. Slot 0 switches between a time mode (clock view,
 * chronometer view, long-press wait) and an edit mode, slot 1 runs the backlight, and slot 2 runs
 * the chronometer counter. Button flags raised through SCIButtons and timer flags set by
 * timeElapsed are read by runCycle, which hands each slot's leaf to its react method; that method
 * tries its own transitions and otherwise defers to its parent's react. Callers must set the timer
 * and both callbacks, call init, then enter, then call runCycle repeatedly.
 */
package evvenix.digitalwatch;

import evvenix.ITimer;

/**
 * Each instance owns its event flags, its state vectors and the timers registered with it as
 * owner; the inner interface objects expose their flags and callbacks only to this class, which
 * reads their private fields directly.
 */
public class DigitalwatchStatemachine implements IDigitalwatchStatemachine {
    /**
     * Every setTimer and unsetTimer call goes to this object with the machine as owner; init and
     * enter both throw IllegalStateException while it is null, so setTimer must be called first.
     */
    private ITimer timer;

    /**
     * Holds one flag per button press and release. A raise method only sets a flag, the react
     * methods read it during the next runCycle, and clearEvents at the end of that cycle drops it,
     * so raising the same event twice between cycles counts once.
     */
    protected class SCIButtonsImpl implements SCIButtons {

        private boolean topLeftPressed;
        private boolean topLeftReleased;

        /**
         * In time mode a top-left press switches between the clock and chronometer views, except
         * in lap, where it resumes running because lap tests it before its parent does.
         */
        public void raiseTopLeftPressed() {
            topLeftPressed = true;
        }
        private boolean topRightPressed;
        private boolean topRightReleased;

        /**
         * Only the backlight region reacts to the top-right button, and a press turns the
         * backlight on.
         */
        public void raiseTopRightPressed() {
            topRightPressed = true;
        }
        private boolean botLeftPressed;
        private boolean botLeftReleased;

        /**
         * Depending on the active state, a bottom-left press takes a lap, resets a paused
         * chronometer, or starts edit mode's short/long increase path.
         */
        public void raiseBotLeftPressed() {
            botLeftPressed = true;
        }
        private boolean botRightPressed;
        private boolean botRightReleased;

        /**
         * Depending on the active state, a bottom-right press starts or pauses the chronometer,
         * leaves lap for paused, opens the long-press wait from the clock view, or starts edit
         * mode's hold path.
         */
        public void raiseBotRightPressed() {
            botRightPressed = true;
        }

        public void raiseTopLeftReleased() {
            topLeftReleased = true;
        }

        /**
         * A top-right release moves the backlight from on to its delayed-off wait state.
         */
        public void raiseTopRightReleased() {
            topRightReleased = true;
        }

        /**
         * A bottom-left release ends edit mode's wait and boom states.
         */
        public void raiseBotLeftReleased() {
            botLeftReleased = true;
        }
        /**
         * A bottom-right release ends the clock view's long-press wait and edit mode's hold, in
         * each case only if it arrives before that state's timer fires.
         */
        public void raiseBotRightReleased() {
            botRightReleased = true;
        }

        /**
         * Called from the machine's clearEvents at the end of every runCycle and from init, so no
         * button flag survives into a second cycle.
         */
        protected void clearEvents() {
            topLeftPressed = false;
            topLeftReleased = false;
            topRightPressed = false;
            topRightReleased = false;
            botLeftPressed = false;
            botLeftReleased = false;
            botRightPressed = false;
            botRightReleased = false;
        }
    }

    /**
     * Stores the display callback that entry actions and react methods use to refresh the time or
     * chronometer view, blank a digit position and switch the backlight; init throws until it is
     * set.
     */
    protected class SCIDisplayImpl implements SCIDisplay {
        private SCIDisplayOperationCallback operationCallback;

        @Override
        public void setSCIDisplayOperationCallback(
                SCIDisplayOperationCallback operationCallback) {
            this.operationCallback = operationCallback;
        }
    }

    /**
     * Stores the logic-unit callback that advances the time and the chronometer and changes the
     * digit at the edit position; init throws until it is set.
     */
    protected class SCILogicUnitImpl implements SCILogicUnit {
        private SCILogicUnitOperationCallback operationCallback;

        @Override
        public void setSCILogicUnitOperationCallback(
                SCILogicUnitOperationCallback operationCallback) {
            this.operationCallback = operationCallback;
        }
    }

    /**
     * Edit position index. init and every entry to edit mode reset it to 0, and the hold state
     * advances it as (pos + 1) % 6, so along these paths it stays in 0 to 5.
     */
    private long pos;
    protected void setPos(long value) { pos = value; }
    protected long getPos() { return pos; }
    /**
     * Created once in the constructor and never replaced, so references returned by the getters
     * stay valid for the machine's lifetime.
     */
    protected SCIButtonsImpl sCIButtons;
    protected SCIDisplayImpl sCIDisplay;
    protected SCILogicUnitImpl sCILogicUnit;

    //Enumeration of all states
    public enum State {
        /**
         * Declaration order matters: each composite state is listed directly before all of its
         * descendants, and isStateActive tests composites as ordinal ranges, so any added or
         * reordered constant must keep that nesting. $NullState$ marks a slot with no active
         * state.
         */
        main_region_Time_Mode,
        main_region_Time_Mode_time_region_Time,
        main_region_Time_Mode_time_region_Chrono,
        main_region_Time_Mode_time_region_Chrono_chrono_region_paused,
        main_region_Time_Mode_time_region_Chrono_chrono_region_lap,
        main_region_Time_Mode_time_region_Chrono_chrono_region_running,
        main_region_Time_Mode_time_region_Wait,
        main_region_Edit_Mode,
        main_region_Edit_Mode_idlenes_noinput,
        main_region_Edit_Mode_idlenes_noinput_edit_region_Show,
        main_region_Edit_Mode_idlenes_noinput_edit_region_Hide,
        main_region_Edit_Mode_idlenes_hold,
        main_region_Edit_Mode_idlenes_wait,
        main_region_Edit_Mode_idlenes_boom,
        glow_region_glow_off,
        glow_region_glow_on,
        glow_region_wait,
        chrono_counter_Chrono_Idle,
        chrono_counter_Chrono_run,
        $NullState$
    };

    /**
     * Set by init; enter and runCycle throw IllegalStateException until it is true.
     */
    private boolean initialized = false;

    /**
     * Creates only the interface objects; the timer, both callbacks and the state vectors are
     * supplied later through setTimer, the callback setters and init.
     */
    public DigitalwatchStatemachine() {
        sCIButtons = new SCIButtonsImpl();
        sCIDisplay = new SCIDisplayImpl();
        sCILogicUnit = new SCILogicUnitImpl();
    }

    /**
     * Must run after setTimer and both callback setters, each missing one raising
     * IllegalStateException. It resets all three slots and the chronometer history to $NullState$,
     * clears every input and timer flag and sets the position to 0, so a later enter starts from
     * defaults and the chronometer view first opens paused.
     */
    public void init() {
        this.initialized = true;
        if (timer == null) {
            throw new IllegalStateException("timer not set.");
        }
        if (sCIDisplay.operationCallback == null) {
            throw new IllegalStateException("Operation callback for interface sCIDisplay must be set.");
        }
        if (sCILogicUnit.operationCallback == null) {
            throw new IllegalStateException("Operation callback for interface sCILogicUnit must be set.");
        }
        // Three slots: 0 for the main region, 1 for the backlight, 2 for the chronometer counter.
        for (int i = 0; i < 3; i++)
            stateVector[i] = State.$NullState$;
        // Clearing the history here is what sends the first entry into the chronometer view to
        // paused.
        for (int i = 0; i < 1; i++)
            historyVector[i] = State.$NullState$;
        clearEvents();
        clearOutEvents();
        setPos(0);

    }
    /**
     * Enters the regions in slot order 0, 1, 2, so the first effects are arming timers 0 and 1
     * with a time refresh, then unsetIndiglo; the idle counter has no entry action. enter does not
     * clear the chronometer history, so after exit and enter the chronometer view resumes its last
     * substate.
     */
    public void enter() {
        if (!this.initialized) {
            throw new IllegalStateException(
                    "The state machine needs to be initialized first by calling the init() function.");
        }
        if (timer == null) {
            throw new IllegalStateException("timer not set.");
        }
        enterSequence_main_region_default();
        enterSequence_glow_region_default();
        enterSequence_chrono_counter_default();
    }

    /**
     * Leaves each region from its current leaf, cancelling that leaf's and its ancestors' timers
     * and setting every slot to $NullState$, after which isActive returns false; slots already at
     * $NullState$ fall to the switch defaults and are skipped.
     */
    public void exit() {
        exitSequence_main_region();
        exitSequence_glow_region();
        exitSequence_chrono_counter();
    }

    /**
     * After init and before enter all three slots are $NullState$, so this returns false until
     * enter runs.
     */
    public boolean isActive() {
        return stateVector[0] != State.$NullState$||stateVector[1] != State.$NullState$||stateVector[2] != State.$NullState$;
    }

    /**
     * The chart has no final state, so the machine never finishes on its own.
     */
    public boolean isFinal() {
        return false;
    }
    /**
     * Runs at the end of each runCycle and drops the button flags, the internal startChrono and
     * stopChrono events and all twelve timer flags, so each event is seen in at most one cycle.
     */
    protected void clearEvents() {
        sCIButtons.clearEvents();
        startChrono = false;
        stopChrono = false;
        for (int i=0; i<timeEvents.length; i++) {
            timeEvents[i] = false;
        }
    }
    /**
     * There are no outgoing events, so this does nothing, though init and runCycle still call it.
     */
    protected void clearOutEvents() {
    }

    //The current state of each region.

    private State[] historyVector = new State[1];

    /**
     * Holds only the deepest active state of each region, never a composite, indexed 0 main, 1
     * backlight, 2 chronometer counter; runCycle visits the slots in index order.
     */
    private final State[] stateVector = new State[3];

    /**
     * Doubles as runCycle's loop counter. Every enter and exit sequence writes its own region's
     * index here, which during a transition is the slot being processed, so the loop position is
     * unchanged and the loop moves on to the next slot.
     */
    private int nextStateIndex;

    //Flags for tracking the internal events
    private boolean startChrono;
    /**
     * startChrono and stopChrono are raised by the entry actions of running and paused and
     * consumed by the counter region. Slot 2 is processed after slot 0 in the same runCycle, so
     * the counter reacts in the cycle the event was raised, before clearEvents drops it.
     */
    private boolean stopChrono;

    //Time events for time-triggered events
    private final boolean[] timeEvents = new boolean[12];

    /**
     * Leaf states are compared directly with their slot. Composites are tested as an ordinal range
     * over their descendants: Chrono covers ordinals 2 (Chrono) to 5 (running), so a slot holding
     * lap (4) reports both Chrono and Time_Mode (0 to 6) as active. A null argument makes the
     * switch throw NullPointerException.
     */
    public boolean isStateActive(State state) {
        switch (state) {
            case main_region_Time_Mode:
                return stateVector[0].ordinal() >= State.
                        main_region_Time_Mode
                        .ordinal()&& stateVector[0].ordinal() <= State.
                        main_region_Time_Mode_time_region_Wait
                        .ordinal();
            case main_region_Time_Mode_time_region_Time:
                return stateVector[0] == State.main_region_Time_Mode_time_region_Time;
            case main_region_Time_Mode_time_region_Chrono:
                return stateVector[0].ordinal() >= State.
                        main_region_Time_Mode_time_region_Chrono
                        .ordinal()&& stateVector[0].ordinal() <= State.
                        main_region_Time_Mode_time_region_Chrono_chrono_region_running
                        .ordinal();
            case main_region_Time_Mode_time_region_Chrono_chrono_region_paused:
                return stateVector[0] == State.main_region_Time_Mode_time_region_Chrono_chrono_region_paused;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_lap:
                return stateVector[0] == State.main_region_Time_Mode_time_region_Chrono_chrono_region_lap;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_running:
                return stateVector[0] == State.main_region_Time_Mode_time_region_Chrono_chrono_region_running;
            case main_region_Time_Mode_time_region_Wait:
                return stateVector[0] == State.main_region_Time_Mode_time_region_Wait;
            case main_region_Edit_Mode:
                return stateVector[0].ordinal() >= State.
                        main_region_Edit_Mode
                        .ordinal()&& stateVector[0].ordinal() <= State.
                        main_region_Edit_Mode_idlenes_boom
                        .ordinal();
            case main_region_Edit_Mode_idlenes_noinput:
                return stateVector[0].ordinal() >= State.
                        main_region_Edit_Mode_idlenes_noinput
                        .ordinal()&& stateVector[0].ordinal() <= State.
                        main_region_Edit_Mode_idlenes_noinput_edit_region_Hide
                        .ordinal();
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Show:
                return stateVector[0] == State.main_region_Edit_Mode_idlenes_noinput_edit_region_Show;
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Hide:
                return stateVector[0] == State.main_region_Edit_Mode_idlenes_noinput_edit_region_Hide;
            case main_region_Edit_Mode_idlenes_hold:
                return stateVector[0] == State.main_region_Edit_Mode_idlenes_hold;
            case main_region_Edit_Mode_idlenes_wait:
                return stateVector[0] == State.main_region_Edit_Mode_idlenes_wait;
            case main_region_Edit_Mode_idlenes_boom:
                return stateVector[0] == State.main_region_Edit_Mode_idlenes_boom;
            case glow_region_glow_off:
                return stateVector[1] == State.glow_region_glow_off;
            case glow_region_glow_on:
                return stateVector[1] == State.glow_region_glow_on;
            case glow_region_wait:
                return stateVector[1] == State.glow_region_wait;
            case chrono_counter_Chrono_Idle:
                return stateVector[2] == State.chrono_counter_Chrono_Idle;
            case chrono_counter_Chrono_run:
                return stateVector[2] == State.chrono_counter_Chrono_run;
            // Reached only for $NullState$, which is never reported as active.
            default:
                return false;
        }
    }

    /**
     * Must be called before init and enter; this timer then receives every setTimer and unsetTimer
     * call made with the machine as owner.
     */
    public void setTimer(ITimer timer) {
        this.timer = timer;
    }

    public ITimer getTimer() {
        return timer;
    }

    /**
     * Timer callback: marks timer ID eventID as fired so the next runCycle can react. Valid IDs
     * are 0 to 11, matching the twelve-entry array, and any other value throws
     * ArrayIndexOutOfBoundsException. The flag is cleared at the end of that cycle whether or not
     * any state used it.
     */
    public void timeElapsed(int eventID) {
        timeEvents[eventID] = true;
    }

    /**
     * Callers raise button events on this object between runCycle calls.
     */
    public SCIButtons getSCIButtons() {
        return sCIButtons;
    }

    public SCIDisplay getSCIDisplay() {
        return sCIDisplay;
    }

    public SCILogicUnit getSCILogicUnit() {
        return sCILogicUnit;
    }

    /**
     * Raised only by running's entry action; Chrono_Idle reacts to it by switching the counter to
     * run.
     */
    private void raiseStartChrono() {
        startChrono = true;
    }

    /**
     * Raised only by paused's entry action; Chrono_run reacts to it by going idle and cancelling
     * timer 11.
     */
    private void raiseStopChrono() {
        stopChrono = true;
    }

    //implementations of all internal functions

    private void entryAction_main_region_Time_Mode() {
        // Timer 0 drives the clock: Time_Mode_react calls increaseTimeByOne in every time-mode
        // substate whenever this timer's flag is set.
        timer.setTimer(this, 0, 1 * 1000, true);
    }

    /**
     * Timer 1 only redraws the clock view, while timer 0 advances the time; the immediate refresh
     * shows the current time on entry rather than after the first tick.
     */
    private void entryAction_main_region_Time_Mode_time_region_Time() {
        timer.setTimer(this, 1, 1 * 1000, true);
        sCIDisplay.operationCallback.refreshTimeDisplay();
    }

    /**
     * Refreshes once to show the stopped value and raises stopChrono, so the counter region,
     * processed later in this same cycle, goes idle.
     */
    private void entryAction_main_region_Time_Mode_time_region_Chrono_chrono_region_paused() {
        sCIDisplay.operationCallback.refreshChronoDisplay();

        raiseStopChrono();
    }

    /**
     * Refreshes only on entry. Running's refresh timer 2 has been cancelled and the counter keeps
     * counting, so the display holds the lap value while the chronometer runs on.
     */
    private void entryAction_main_region_Time_Mode_time_region_Chrono_chrono_region_lap() {
        sCIDisplay.operationCallback.refreshChronoDisplay();
    }

    /**
     * Timer 2 only redraws the chronometer view; the counting is done by timer 11 in the counter
     * region, which startChrono switches on. If the counter is already running, the repeated
     * startChrono has no effect because only Chrono_Idle reacts to it.
     */
    private void entryAction_main_region_Time_Mode_time_region_Chrono_chrono_region_running() {
        timer.setTimer(this, 2, 10, true);

        raiseStartChrono();
    }

    /**
     * Timer 3 sets how long bottom-right must stay pressed: if it fires before the release,
     * Wait_react leaves time mode for edit mode.
     */
    private void entryAction_main_region_Time_Mode_time_region_Wait() {
        timer.setTimer(this, 3, 1 * 1000, false);
    }

    /**
     * Every entry to edit mode starts at position 0.
     */
    private void entryAction_main_region_Edit_Mode() {
        setPos(0);

    }

    /**
     * Timer 4 is armed on entering noinput and not re-armed by the Show/Hide blinking inside it,
     * so it measures time since the last entry into noinput.
     */
    private void entryAction_main_region_Edit_Mode_idlenes_noinput() {
        timer.setTimer(this, 4, 5 * 1000, false);
    }

    /**
     * Show and Hide alternate on timers 5 and 6, each with a value of 300, making the digit at pos
     * blink: Show redraws the whole time and Hide asks the display to blank the digit at pos.
     */
    private void entryAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Show() {
        timer.setTimer(this, 5, 300, false);
        sCIDisplay.operationCallback.refreshTimeDisplay();
    }

    /**
     * hidePos receives the current pos, so a position changed in hold is visible at the next Hide.
     */
    private void entryAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide() {
        timer.setTimer(this, 6, 300, false);
        sCIDisplay.operationCallback.hidePos(getPos());
    }

    /**
     * Timer 7 bounds the hold: releasing bottom-right before it fires moves to the next position,
     * and letting it fire leaves edit mode.
     */
    private void entryAction_main_region_Edit_Mode_idlenes_hold() {
        timer.setTimer(this, 7, 2 * 1000, false);
    }

    /**
     * Timer 8 separates a short bottom-left press, which increases the digit once on release, from
     * a long one, which moves to boom.
     */
    private void entryAction_main_region_Edit_Mode_idlenes_wait() {
        timer.setTimer(this, 8, 500, false);
    }

    /**
     * Timer 9 is armed with its last argument true; each firing increases the digit at pos and
     * redraws until bottom-left is released.
     */
    private void entryAction_main_region_Edit_Mode_idlenes_boom() {
        timer.setTimer(this, 9, 100, true);
    }

    /**
     * Also runs during enter, so the backlight starts off.
     */
    private void entryAction_glow_region_glow_off() {
        sCIDisplay.operationCallback.unsetIndiglo();
    }

    private void entryAction_glow_region_glow_on() {
        sCIDisplay.operationCallback.setIndiglo();
    }

    /**
     * Timer 10 keeps the backlight on for 2 * 1000 after the top-right release before glow_off is
     * entered.
     */
    private void entryAction_glow_region_wait() {
        timer.setTimer(this, 10, 2 * 1000, false);
    }

    /**
     * Timer 11 drives increaseChronoByOne for as long as the counter stays in run, including while
     * the clock or lap view is shown.
     */
    private void entryAction_chrono_counter_Chrono_run() {
        timer.setTimer(this, 11, 10, true);
    }

    /**
     * Each exit action cancels the timer that its matching entry action armed; states without a
     * timer have no exit action.
     */
    private void exitAction_main_region_Time_Mode() {
        timer.unsetTimer(this, 0);
    }

    private void exitAction_main_region_Time_Mode_time_region_Time() {
        timer.unsetTimer(this, 1);
    }

    /**
     * Leaving running cancels only the refresh timer and does not raise stopChrono, so the counter
     * keeps running when the clock view is shown or a lap is taken.
     */
    private void exitAction_main_region_Time_Mode_time_region_Chrono_chrono_region_running() {
        timer.unsetTimer(this, 2);
    }

    private void exitAction_main_region_Time_Mode_time_region_Wait() {
        timer.unsetTimer(this, 3);
    }

    private void exitAction_main_region_Edit_Mode_idlenes_noinput() {
        timer.unsetTimer(this, 4);
    }

    private void exitAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Show() {
        timer.unsetTimer(this, 5);
    }

    private void exitAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide() {
        timer.unsetTimer(this, 6);
    }

    private void exitAction_main_region_Edit_Mode_idlenes_hold() {
        timer.unsetTimer(this, 7);
    }

    private void exitAction_main_region_Edit_Mode_idlenes_wait() {
        timer.unsetTimer(this, 8);
    }

    private void exitAction_main_region_Edit_Mode_idlenes_boom() {
        timer.unsetTimer(this, 9);
    }

    private void exitAction_glow_region_wait() {
        timer.unsetTimer(this, 10);
    }

    private void exitAction_chrono_counter_Chrono_run() {
        timer.unsetTimer(this, 11);
    }


    //implementations of all 'enterSequence' functions

    private void enterSequence_main_region_Time_Mode_default() {
        // The parent's entry action runs before the child's, and entering time mode by default
        // always lands in the clock view.
        entryAction_main_region_Time_Mode();
        enterSequence_main_region_Time_Mode_time_region_default();
    }

    /**
     * Like every leaf enter sequence, this runs the entry action first and then records the leaf
     * in its region's slot.
     */
    private void enterSequence_main_region_Time_Mode_time_region_Time_default() {
        entryAction_main_region_Time_Mode_time_region_Time();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Time_Mode_time_region_Time;
    }

    /**
     * Entering the chronometer view goes through its region's default entry, which resolves
     * shallow history.
     */
    private void enterSequence_main_region_Time_Mode_time_region_Chrono_default() {
        enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_default();
    }

    private void enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused_default() {
        entryAction_main_region_Time_Mode_time_region_Chrono_chrono_region_paused();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Time_Mode_time_region_Chrono_chrono_region_paused;
        // Each chronometer substate records itself as history on entry, so the view reopens in the
        // last substate; for example, leaving from lap and coming back re-enters lap and refreshes
        // the chronometer display once.
        historyVector[0] = stateVector[0];
    }

    private void enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap_default() {
        entryAction_main_region_Time_Mode_time_region_Chrono_chrono_region_lap();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Time_Mode_time_region_Chrono_chrono_region_lap;
        historyVector[0] = stateVector[0];
    }

    private void enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running_default() {
        entryAction_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Time_Mode_time_region_Chrono_chrono_region_running;
        historyVector[0] = stateVector[0];
    }

    private void enterSequence_main_region_Time_Mode_time_region_Wait_default() {
        entryAction_main_region_Time_Mode_time_region_Wait();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Time_Mode_time_region_Wait;
    }

    /**
     * In this order pos becomes 0, then noinput arms timer 4, then Show arms timer 5 and redraws.
     */
    private void enterSequence_main_region_Edit_Mode_default() {
        entryAction_main_region_Edit_Mode();
        enterSequence_main_region_Edit_Mode_idlenes_default();
    }

    /**
     * Used on first entry and whenever hold, wait or boom return, so every return re-arms the
     * no-input timer 4 and restarts the blinking at Show.
     */
    private void enterSequence_main_region_Edit_Mode_idlenes_noinput_default() {
        entryAction_main_region_Edit_Mode_idlenes_noinput();
        enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_default();
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show_default() {
        entryAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Show();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Edit_Mode_idlenes_noinput_edit_region_Show;
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide_default() {
        entryAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Edit_Mode_idlenes_noinput_edit_region_Hide;
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_hold_default() {
        entryAction_main_region_Edit_Mode_idlenes_hold();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Edit_Mode_idlenes_hold;
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_wait_default() {
        entryAction_main_region_Edit_Mode_idlenes_wait();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Edit_Mode_idlenes_wait;
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_boom_default() {
        entryAction_main_region_Edit_Mode_idlenes_boom();
        nextStateIndex = 0;
        stateVector[0] = State.main_region_Edit_Mode_idlenes_boom;
    }

    private void enterSequence_glow_region_glow_off_default() {
        entryAction_glow_region_glow_off();
        nextStateIndex = 1;
        stateVector[1] = State.glow_region_glow_off;
    }

    private void enterSequence_glow_region_glow_on_default() {
        entryAction_glow_region_glow_on();
        nextStateIndex = 1;
        stateVector[1] = State.glow_region_glow_on;
    }

    private void enterSequence_glow_region_wait_default() {
        entryAction_glow_region_wait();
        nextStateIndex = 1;
        stateVector[1] = State.glow_region_wait;
    }

    /**
     * The idle counter has no entry action and arms no timer.
     */
    private void enterSequence_chrono_counter_Chrono_Idle_default() {
        nextStateIndex = 2;
        stateVector[2] = State.chrono_counter_Chrono_Idle;
    }

    private void enterSequence_chrono_counter_Chrono_run_default() {
        entryAction_chrono_counter_Chrono_run();
        nextStateIndex = 2;
        stateVector[2] = State.chrono_counter_Chrono_run;
    }

    private void enterSequence_main_region_default() {
        react_main_region__entry_Default();
    }

    private void enterSequence_main_region_Time_Mode_time_region_default() {
        react_main_region_Time_Mode_time_region__entry_Default();
    }

    private void enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_default() {
        react_main_region_Time_Mode_time_region_Chrono_chrono_region__entry_Default();
    }

    /**
     * Re-enters the substate stored in historyVector[0] with its entry action, so resuming running
     * raises startChrono and re-arms timer 2, and resuming paused raises stopChrono. The caller
     * checks for $NullState$ first, so the default case does not occur from there.
     */
    private void shallowEnterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region() {
        switch (historyVector[0]) {
            case main_region_Time_Mode_time_region_Chrono_chrono_region_paused:
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused_default();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_lap:
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap_default();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_running:
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running_default();
                break;
            default:
                break;
        }
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_default() {
        react_main_region_Edit_Mode_idlenes__entry_Default();
    }

    private void enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_default() {
        react_main_region_Edit_Mode_idlenes_noinput_edit_region__entry_Default();
    }

    private void enterSequence_glow_region_default() {
        react_glow_region__entry_Default();
    }

    private void enterSequence_chrono_counter_default() {
        react_chrono_counter__entry_Default();
    }


    //implementations of all 'exitSequence' functions

    private void exitSequence_main_region_Time_Mode() {
        // Children leave before the parent's exit action runs, so timers are cancelled innermost
        // first: the leaf's timer, then timer 0.
        exitSequence_main_region_Time_Mode_time_region();
        exitAction_main_region_Time_Mode();
    }

    /**
     * Leaf exit sequences clear the slot and then run the exit action, the reverse of enter, which
     * runs the action and then fills the slot.
     */
    private void exitSequence_main_region_Time_Mode_time_region_Time() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Time_Mode_time_region_Time();
    }

    /**
     * The chronometer composite has no exit action of its own, and its history is kept, not
     * cleared.
     */
    private void exitSequence_main_region_Time_Mode_time_region_Chrono() {
        exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region();
    }

    private void exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
    }

    private void exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
    }

    private void exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
    }

    private void exitSequence_main_region_Time_Mode_time_region_Wait() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Time_Mode_time_region_Wait();
    }

    /**
     * Edit mode has no exit action; pos keeps its value until the next entry resets it.
     */
    private void exitSequence_main_region_Edit_Mode() {
        exitSequence_main_region_Edit_Mode_idlenes();
    }

    /**
     * Show or Hide leaves first, cancelling timer 5 or 6, and then noinput cancels timer 4.
     */
    private void exitSequence_main_region_Edit_Mode_idlenes_noinput() {
        exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region();
        exitAction_main_region_Edit_Mode_idlenes_noinput();
    }

    private void exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Show();
    }

    private void exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide();
    }

    private void exitSequence_main_region_Edit_Mode_idlenes_hold() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Edit_Mode_idlenes_hold();
    }

    private void exitSequence_main_region_Edit_Mode_idlenes_wait() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Edit_Mode_idlenes_wait();
    }

    private void exitSequence_main_region_Edit_Mode_idlenes_boom() {
        nextStateIndex = 0;
        stateVector[0] = State.$NullState$;
        exitAction_main_region_Edit_Mode_idlenes_boom();
    }

    private void exitSequence_glow_region_glow_off() {
        nextStateIndex = 1;
        stateVector[1] = State.$NullState$;
    }

    private void exitSequence_glow_region_glow_on() {
        nextStateIndex = 1;
        stateVector[1] = State.$NullState$;
    }

    private void exitSequence_glow_region_wait() {
        nextStateIndex = 1;
        stateVector[1] = State.$NullState$;
        exitAction_glow_region_wait();
    }

    private void exitSequence_chrono_counter_Chrono_Idle() {
        nextStateIndex = 2;
        stateVector[2] = State.$NullState$;
    }

    private void exitSequence_chrono_counter_Chrono_run() {
        nextStateIndex = 2;
        stateVector[2] = State.$NullState$;
        exitAction_chrono_counter_Chrono_run();
    }

    /**
     * Dispatches on the leaf in slot 0 and runs that leaf's exit plus every ancestor exit action.
     * Edit-mode branches need only noinput's action because Edit_Mode and idlenes have none. Only
     * exit() uses this.
     */
    private void exitSequence_main_region() {
        switch (stateVector[0]) {
            case main_region_Time_Mode_time_region_Time:
                exitSequence_main_region_Time_Mode_time_region_Time();
                exitAction_main_region_Time_Mode();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_paused:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused();
                exitAction_main_region_Time_Mode();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_lap:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap();
                exitAction_main_region_Time_Mode();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_running:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
                exitAction_main_region_Time_Mode();
                break;
            case main_region_Time_Mode_time_region_Wait:
                exitSequence_main_region_Time_Mode_time_region_Wait();
                exitAction_main_region_Time_Mode();
                break;
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Show:
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show();
                exitAction_main_region_Edit_Mode_idlenes_noinput();
                break;
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Hide:
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide();
                exitAction_main_region_Edit_Mode_idlenes_noinput();
                break;
            case main_region_Edit_Mode_idlenes_hold:
                exitSequence_main_region_Edit_Mode_idlenes_hold();
                break;
            case main_region_Edit_Mode_idlenes_wait:
                exitSequence_main_region_Edit_Mode_idlenes_wait();
                break;
            case main_region_Edit_Mode_idlenes_boom:
                exitSequence_main_region_Edit_Mode_idlenes_boom();
                break;
            default:
                break;
        }
    }

    /**
     * Exits whichever time-mode leaf is active without touching timer 0;
     * exitSequence_main_region_Time_Mode cancels that afterwards.
     */
    private void exitSequence_main_region_Time_Mode_time_region() {
        switch (stateVector[0]) {
            case main_region_Time_Mode_time_region_Time:
                exitSequence_main_region_Time_Mode_time_region_Time();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_paused:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_lap:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_running:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
                break;
            case main_region_Time_Mode_time_region_Wait:
                exitSequence_main_region_Time_Mode_time_region_Wait();
                break;
            default:
                break;
        }
    }

    /**
     * Used when top-left leaves the chronometer view: running cancels timer 2, while paused and
     * lap only clear the slot.
     */
    private void exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region() {
        switch (stateVector[0]) {
            case main_region_Time_Mode_time_region_Chrono_chrono_region_paused:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_lap:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap();
                break;
            case main_region_Time_Mode_time_region_Chrono_chrono_region_running:
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
                break;
            default:
                break;
        }
    }

    /**
     * Used when edit mode is left by timer 4 or timer 7; for Show and Hide it also cancels timer 4
     * through noinput's exit action.
     */
    private void exitSequence_main_region_Edit_Mode_idlenes() {
        switch (stateVector[0]) {
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Show:
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show();
                exitAction_main_region_Edit_Mode_idlenes_noinput();
                break;
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Hide:
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide();
                exitAction_main_region_Edit_Mode_idlenes_noinput();
                break;
            case main_region_Edit_Mode_idlenes_hold:
                exitSequence_main_region_Edit_Mode_idlenes_hold();
                break;
            case main_region_Edit_Mode_idlenes_wait:
                exitSequence_main_region_Edit_Mode_idlenes_wait();
                break;
            case main_region_Edit_Mode_idlenes_boom:
                exitSequence_main_region_Edit_Mode_idlenes_boom();
                break;
            default:
                break;
        }
    }

    /**
     * Used by noinput's exit to leave the blinking substate before noinput's own exit action runs.
     */
    private void exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region() {
        switch (stateVector[0]) {
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Show:
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show();
                break;
            case main_region_Edit_Mode_idlenes_noinput_edit_region_Hide:
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide();
                break;
            default:
                break;
        }
    }

    /**
     * glow_off and glow_on have no exit action; leaving wait cancels timer 10.
     */
    private void exitSequence_glow_region() {
        switch (stateVector[1]) {
            case glow_region_glow_off:
                exitSequence_glow_region_glow_off();
                break;
            case glow_region_glow_on:
                exitSequence_glow_region_glow_on();
                break;
            case glow_region_wait:
                exitSequence_glow_region_wait();
                break;
            default:
                break;
        }
    }

    /**
     * Only run has a timer to cancel (11).
     */
    private void exitSequence_chrono_counter() {
        switch (stateVector[2]) {
            case chrono_counter_Chrono_Idle:
                exitSequence_chrono_counter_Chrono_Idle();
                break;
            case chrono_counter_Chrono_run:
                exitSequence_chrono_counter_Chrono_run();
                break;
            default:
                break;
        }
    }


    /**
     * Default entry chain for slot 0: time mode, then the clock view.
     */
    private void react_main_region__entry_Default() {
        enterSequence_main_region_Time_Mode_default();
    }

    private void react_main_region_Time_Mode_time_region__entry_Default() {
        enterSequence_main_region_Time_Mode_time_region_Time_default();
    }

    /**
     * Shallow history: the first entry after init goes to paused, and later entries resume the
     * recorded substate.
     */
    private void react_main_region_Time_Mode_time_region_Chrono_chrono_region__entry_Default() {
        if (historyVector[0] != State.$NullState$) {
            shallowEnterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region();
        } else {
            enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused_default();
        }
    }

    private void react_main_region_Edit_Mode_idlenes_noinput_edit_region__entry_Default() {
        enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show_default();
    }

    private void react_main_region_Edit_Mode_idlenes__entry_Default() {
        enterSequence_main_region_Edit_Mode_idlenes_noinput_default();
    }

    private void react_glow_region__entry_Default() {
        enterSequence_glow_region_glow_off_default();
    }

    private void react_chrono_counter__entry_Default() {
        enterSequence_chrono_counter_Chrono_Idle_default();
    }


    /**
     * Top of the counter region's delegation chain: nothing lies above it, so it reports no
     * transition.
     */
    private boolean react(boolean try_transition) {
        return false;
    }


    /**
     * Has no transitions of its own and always returns false; it applies the clock tick when timer
     * 0 has fired. Children call it with false after they transition, which still reaches the
     * tick, so the time advances in that cycle whether or not the child moved.
     */
    private boolean main_region_Time_Mode_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            did_transition = false;
        }

        if (did_transition == false) {
            if (timeEvents[0]) {
                sCILogicUnit.operationCallback.increaseTimeByOne();
            }
        }
        return did_transition;
    }

    /**
     * Top-left switches to the chronometer view and bottom-right opens the long-press wait;
     * top-left is tested first, so if both arrive in one cycle the chronometer view wins. Only
     * when neither fires does timer 1 redraw the clock, and the parent is reached in every case.
     */
    private boolean main_region_Time_Mode_time_region_Time_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.topLeftPressed) {
                exitSequence_main_region_Time_Mode_time_region_Time();
                enterSequence_main_region_Time_Mode_time_region_Chrono_default();

                // Passing false runs only the parent's during actions, here the clock tick,
                // without letting it try transitions.
                main_region_Time_Mode_react(false);
            } else
            {

                if (sCIButtons.botRightPressed) {
                    exitSequence_main_region_Time_Mode_time_region_Time();
                    enterSequence_main_region_Time_Mode_time_region_Wait_default();

                    main_region_Time_Mode_react(false);
                } else {
                    did_transition = false;
                }
            }
        }

        if (did_transition == false) {
            if (timeEvents[1]) {
                sCIDisplay.operationCallback.refreshTimeDisplay();

            }
            did_transition = main_region_Time_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Shared handling for all chronometer substates: top-left returns to the clock view. Substates
     * call it with true only when they did not transition themselves, so in lap, where top-left
     * resumes running, this branch is not reached.
     */
    private boolean main_region_Time_Mode_time_region_Chrono_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.topLeftPressed) {
                exitSequence_main_region_Time_Mode_time_region_Chrono();
                enterSequence_main_region_Time_Mode_time_region_Time_default();

                main_region_Time_Mode_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Time_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Bottom-right resumes running. A bottom-left press is handled only when no transition fired:
     * it resets the chronometer and redraws, after which the parent may still leave for the clock
     * view on top-left, so with both presses the reset happens before the exit.
     */
    private boolean main_region_Time_Mode_time_region_Chrono_chrono_region_paused_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botRightPressed) {
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused();
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running_default();

                main_region_Time_Mode_time_region_Chrono_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {
            if (sCIButtons.botLeftPressed) {
                sCILogicUnit.operationCallback.resetChrono();
                sCIDisplay.operationCallback.refreshChronoDisplay();
            }
            did_transition = main_region_Time_Mode_time_region_Chrono_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Bottom-right goes to paused; bottom-left or top-left resumes running, and because the
     * counter never stopped the display jumps to the current value.
     */
    private boolean main_region_Time_Mode_time_region_Chrono_chrono_region_lap_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botRightPressed) {
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap();
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused_default();

                main_region_Time_Mode_time_region_Chrono_react(false);
            } else if (sCIButtons.botLeftPressed || sCIButtons.topLeftPressed) {
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap();
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running_default();

                main_region_Time_Mode_time_region_Chrono_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Time_Mode_time_region_Chrono_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Bottom-left takes a lap and bottom-right pauses, with bottom-left tested first. With no
     * transition, each firing of timer 2 redraws the chronometer.
     */
    private boolean main_region_Time_Mode_time_region_Chrono_chrono_region_running_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botLeftPressed) {
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_lap_default();

                main_region_Time_Mode_time_region_Chrono_react(false);
            } else if (sCIButtons.botRightPressed) {
                exitSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_running();
                enterSequence_main_region_Time_Mode_time_region_Chrono_chrono_region_paused_default();

                main_region_Time_Mode_time_region_Chrono_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {
            if (timeEvents[2]) {
                sCIDisplay.operationCallback.refreshChronoDisplay();

            }
            did_transition = main_region_Time_Mode_time_region_Chrono_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Releasing bottom-right before timer 3 fires returns to the clock view; if timer 3 fires
     * first, the whole time mode is exited, cancelling timers 3 and 0, and edit mode is entered.
     */
    private boolean main_region_Time_Mode_time_region_Wait_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botRightReleased) {
                exitSequence_main_region_Time_Mode_time_region_Wait();
                enterSequence_main_region_Time_Mode_time_region_Time_default();

                main_region_Time_Mode_react(false);
            } else if (timeEvents[3]) {
                // The exit starts from the composite, not just the leaf, so timer 0 is cancelled
                // and no increaseTimeByOne calls happen while in edit mode.
                exitSequence_main_region_Time_Mode();
                enterSequence_main_region_Edit_Mode_default();

            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Time_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Has no transitions or during actions and always returns false; edit-mode states defer to it
     * as their common parent.
     */
    private boolean main_region_Edit_Mode_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            did_transition = false;
        }
        return did_transition;
    }

    /**
     * Shared by Show and Hide and tested in order: bottom-right press to hold, timer 4 back to
     * time mode, bottom-left press to wait. For example, a bottom-right press arriving in the same
     * cycle as timer 4 goes to hold and cancels the timeout.
     */
    private boolean main_region_Edit_Mode_idlenes_noinput_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botRightPressed) {
                exitSequence_main_region_Edit_Mode_idlenes_noinput();
                enterSequence_main_region_Edit_Mode_idlenes_hold_default();

                main_region_Edit_Mode_react(false);
            } else if (timeEvents[4]) {
                // Timer 4 leaves edit mode entirely, and time mode re-enters in the clock view,
                // re-arming timers 0 and 1.
                exitSequence_main_region_Edit_Mode();
                enterSequence_main_region_Time_Mode_default();

            } else if (sCIButtons.botLeftPressed) {
                exitSequence_main_region_Edit_Mode_idlenes_noinput();
                enterSequence_main_region_Edit_Mode_idlenes_wait_default();

                main_region_Edit_Mode_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Edit_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Timer 5 moves to Hide. If it coincides with a button press, the blink transition fires first
     * and the parent is then called with false, so the press is not handled in this cycle and is
     * cleared at its end.
     */
    private boolean main_region_Edit_Mode_idlenes_noinput_edit_region_Show_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (timeEvents[5]) {
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show();
                enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide_default();

                main_region_Edit_Mode_idlenes_noinput_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Edit_Mode_idlenes_noinput_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Timer 6 returns to Show, which redraws the full time; it takes the same precedence over
     * buttons as Show.
     */
    private boolean main_region_Edit_Mode_idlenes_noinput_edit_region_Hide_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (timeEvents[6]) {
                exitSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Hide();
                enterSequence_main_region_Edit_Mode_idlenes_noinput_edit_region_Show_default();

                main_region_Edit_Mode_idlenes_noinput_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Edit_Mode_idlenes_noinput_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Timer 7 is tested before the release, so a release arriving in the same cycle as the timeout
     * still leaves edit mode.
     */
    private boolean main_region_Edit_Mode_idlenes_hold_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (timeEvents[7]) {
                exitSequence_main_region_Edit_Mode();
                enterSequence_main_region_Time_Mode_default();

            } else if (sCIButtons.botRightReleased) {
                exitSequence_main_region_Edit_Mode_idlenes_hold();
                // Runs between the hold exit and the noinput entry, so the next Hide blanks the
                // new position; for example, pos 5 becomes (5 + 1) % 6 = 0.
                setPos((getPos() + 1) % 6);

                enterSequence_main_region_Edit_Mode_idlenes_noinput_default();

                main_region_Edit_Mode_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Edit_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * A release before timer 8 fires increases the digit once, and if timer 8 fires first the
     * machine moves to boom for repeated increases; the release is tested first.
     */
    private boolean main_region_Edit_Mode_idlenes_wait_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botLeftReleased) {
                exitSequence_main_region_Edit_Mode_idlenes_wait();
                // Called after the wait exit and before noinput is entered, so the Show redraw
                // that follows displays the new value.
                sCILogicUnit.operationCallback.increasePos(getPos());

                enterSequence_main_region_Edit_Mode_idlenes_noinput_default();

                main_region_Edit_Mode_react(false);
            } else if (timeEvents[8]) {
                exitSequence_main_region_Edit_Mode_idlenes_wait();
                enterSequence_main_region_Edit_Mode_idlenes_boom_default();

                main_region_Edit_Mode_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = main_region_Edit_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * Releasing bottom-left returns to noinput, whose Show redraws. Otherwise each firing of timer
     * 9 increases the digit and redraws, so a hold lasting four timer 9 firings gives four
     * increasePos calls; a release in the same cycle as a firing takes the transition and skips
     * that increase.
     */
    private boolean main_region_Edit_Mode_idlenes_boom_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.botLeftReleased) {
                exitSequence_main_region_Edit_Mode_idlenes_boom();
                enterSequence_main_region_Edit_Mode_idlenes_noinput_default();

                main_region_Edit_Mode_react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {
            if (timeEvents[9]) {
                sCILogicUnit.operationCallback.increasePos(getPos());
                sCIDisplay.operationCallback.refreshTimeDisplay();

            }
            did_transition = main_region_Edit_Mode_react(try_transition);
        }
        return did_transition;
    }

    /**
     * The backlight region has no parent react, so these methods return only whether their own
     * transition fired.
     */
    private boolean glow_region_glow_off_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.topRightPressed) {
                exitSequence_glow_region_glow_off();
                enterSequence_glow_region_glow_on_default();

            } else {
                did_transition = false;
            }
        }
        return did_transition;
    }

    /**
     * The backlight stays on for as long as top-right is held, and nothing else in this region
     * reads the button flags.
     */
    private boolean glow_region_glow_on_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (sCIButtons.topRightReleased) {
                exitSequence_glow_region_glow_on();
                enterSequence_glow_region_wait_default();

            } else {
                did_transition = false;
            }
        }
        return did_transition;
    }

    /**
     * Only timer 10 is checked here, so a top-right press during the delay does not restart it,
     * and the region stays in wait until the timer fires.
     */
    private boolean glow_region_wait_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (timeEvents[10]) {
                exitSequence_glow_region_wait();
                enterSequence_glow_region_glow_off_default();

            } else {
                did_transition = false;
            }
        }
        return did_transition;
    }

    /**
     * Reacts to a startChrono raised earlier in the same cycle from slot 0; for example, a
     * bottom-right press in paused enters running, whose entry raises startChrono, and when the
     * loop reaches slot 2 this switches the counter to run and arms timer 11.
     */
    private boolean chrono_counter_Chrono_Idle_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (startChrono) {
                exitSequence_chrono_counter_Chrono_Idle();
                enterSequence_chrono_counter_Chrono_run_default();

                react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {

            did_transition = react(try_transition);
        }
        return did_transition;
    }

    /**
     * A stopChrono from paused's entry stops the counter in the same cycle; otherwise each firing
     * of timer 11 adds one to the chronometer, whichever main-region view is shown.
     */
    private boolean chrono_counter_Chrono_run_react(boolean try_transition) {
        boolean did_transition = try_transition;

        if (try_transition == true) {

            if (stopChrono) {
                exitSequence_chrono_counter_Chrono_run();
                enterSequence_chrono_counter_Chrono_Idle_default();

                react(false);
            } else {
                did_transition = false;
            }
        }

        if (did_transition == false) {
            if (timeEvents[11]) {
                sCILogicUnit.operationCallback.increaseChronoByOne();
            }
            did_transition = react(try_transition);
        }
        return did_transition;
    }


    /**
     * Processes one step: each region's leaf gets one chance to react, in slot order 0, 1, 2, and
     * then all incoming and internal events are cleared. Called before enter, it finds every slot
     * at $NullState$, does nothing and discards the pending events.
     */
    public void runCycle() {
        if (!this.initialized) {
            throw new IllegalStateException(
                    "The state machine needs to be initialized first by calling the init() function.");
        }
        clearOutEvents();

        // The loop counter is the nextStateIndex field. Enter and exit sequences set it to the
        // slot they change, which during a transition is the slot being processed, so the loop
        // continues with the next slot.
        for (nextStateIndex = 0; nextStateIndex < stateVector.length; nextStateIndex++) {

            switch (stateVector[nextStateIndex]) {
                case main_region_Time_Mode_time_region_Time:
                    main_region_Time_Mode_time_region_Time_react(true);
                    break;
                case main_region_Time_Mode_time_region_Chrono_chrono_region_paused:
                    main_region_Time_Mode_time_region_Chrono_chrono_region_paused_react(true);
                    break;
                case main_region_Time_Mode_time_region_Chrono_chrono_region_lap:
                    main_region_Time_Mode_time_region_Chrono_chrono_region_lap_react(true);
                    break;
                case main_region_Time_Mode_time_region_Chrono_chrono_region_running:
                    main_region_Time_Mode_time_region_Chrono_chrono_region_running_react(true);
                    break;
                case main_region_Time_Mode_time_region_Wait:
                    main_region_Time_Mode_time_region_Wait_react(true);
                    break;
                case main_region_Edit_Mode_idlenes_noinput_edit_region_Show:
                    main_region_Edit_Mode_idlenes_noinput_edit_region_Show_react(true);
                    break;
                case main_region_Edit_Mode_idlenes_noinput_edit_region_Hide:
                    main_region_Edit_Mode_idlenes_noinput_edit_region_Hide_react(true);
                    break;
                case main_region_Edit_Mode_idlenes_hold:
                    main_region_Edit_Mode_idlenes_hold_react(true);
                    break;
                case main_region_Edit_Mode_idlenes_wait:
                    main_region_Edit_Mode_idlenes_wait_react(true);
                    break;
                case main_region_Edit_Mode_idlenes_boom:
                    main_region_Edit_Mode_idlenes_boom_react(true);
                    break;
                case glow_region_glow_off:
                    glow_region_glow_off_react(true);
                    break;
                case glow_region_glow_on:
                    glow_region_glow_on_react(true);
                    break;
                case glow_region_wait:
                    glow_region_wait_react(true);
                    break;
                case chrono_counter_Chrono_Idle:
                    chrono_counter_Chrono_Idle_react(true);
                    break;
                case chrono_counter_Chrono_run:
                    chrono_counter_Chrono_run_react(true);
                    break;
                // Covers $NullState$ slots; composite states never occupy a slot.
                default:
                    break;
            }
        }

        // Clearing only after all slots lets slot 2 see startChrono and stopChrono raised by slot
        // 0 in this cycle; any flag set while the cycle ran is dropped as well.
        clearEvents();
    }
}
