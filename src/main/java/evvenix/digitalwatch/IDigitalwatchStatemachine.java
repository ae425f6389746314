/*
 * Specifies a digital watch state machine that also receives timer callbacks. Callers feed it
 * press and release events for four buttons through SCIButtons, and supply display and logic-unit
 * behaviour by registering operation callbacks through SCIDisplay and SCILogicUnit.
 */
package evvenix.digitalwatch;

import evvenix.IStatemachine;
import evvenix.ITimerCallback;

public interface IDigitalwatchStatemachine extends ITimerCallback, IStatemachine {

  SCIButtons getSCIButtons();
  
  public static interface SCIButtons {
    void raiseTopLeftPressed();
	void raiseTopLeftReleased();
	void raiseTopRightPressed();
	void raiseTopRightReleased();
	
	void raiseBotLeftPressed();
	void raiseBotLeftReleased();
	void raiseBotRightPressed();
	void raiseBotRightReleased();
  }
  
  SCIDisplay getSCIDisplay();
  
  public static interface SCIDisplay {
    void setSCIDisplayOperationCallback(SCIDisplayOperationCallback operationCallback);
  }
  
  /**
   * Display operations supplied from outside, registered through
   * SCIDisplay.setSCIDisplayOperationCallback.
   */
  public static interface SCIDisplayOperationCallback {
    // operations declarations
  	void refreshTimeDisplay();
  	void refreshChronoDisplay();
  	
  	void setIndiglo();
  	void unsetIndiglo();
  	
  	void hidePos(long position);
  }
  
  SCILogicUnit getSCILogicUnit();
  
  public static interface SCILogicUnit {
    void setSCILogicUnitOperationCallback(SCILogicUnitOperationCallback operationCallback);
  }
  
  /**
   * Time and chrono counter operations supplied from outside, registered through
   * SCILogicUnit.setSCILogicUnitOperationCallback.
   */
  public static interface SCILogicUnitOperationCallback {
    // operations declarations
  	void increaseTimeByOne();
  	void increaseChronoByOne();
  	void resetChrono();
  	void increasePos(long position);
  }
}
