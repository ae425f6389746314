/*
 * Declares a state machine's lifecycle calls, status queries and single-cycle execution.
 */
package evvenix;

public interface IStatemachine {

  void init();
  
  void enter();
  
  void exit();
  
  boolean isActive();
  
  boolean isFinal();
  
  void runCycle();
}
