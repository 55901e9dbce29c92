/* Plain stand-in for the SylaLin runtime's frame buffer, which is not in this repository: only the
   members that EdgeWalker uses. */
package sylalin.core;

public class FrameBuffer {
	public int width;
	public int height;
}
