/* Plain stand-in for the SylaLin runtime's geometry node, which is not in this repository: only the
   member that EdgeWalker uses. */
package sylalin.core;

public class Geometry {
	public boolean textured;
}
