/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class TimeSensor extends Node {
  public SFTime startTime = new SFTime(0);
  public SFTime stopTime = new SFTime(0);
  public SFTime cycleInterval = new SFTime(1);
  public SFBool loop = new SFBool(false);
  public void traverse(Traverser t) { t.tTimeSensor(this); }
}
