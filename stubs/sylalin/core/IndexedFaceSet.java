/* Plain stand-in for the SylaLin runtime's face set, which is not in this repository: only the
   members that EdgeWalker uses. */
package sylalin.core;

public class IndexedFaceSet extends Geometry {
	public boolean colorsEnabled;
	public int redStepX, redStepY, greenStepX, greenStepY, blueStepX, blueStepY;
	public float[] uValues, vValues, wValues;
	public float uStepX, uStepY, vStepX, vStepY, wStepX, wStepY;
}
