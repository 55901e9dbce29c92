/* Example that does the missing renderer's part: it drives EdgeWalker, CursorSwitcher and
   SplashScreen over the stand-ins in stubs/sylalin/core. */
package sylalin.core;

import java.awt.Canvas;
import java.awt.image.BufferedImage;

/**
 * Extending SplashScreen lets main build one and set its host before calling render().
 */
public class RuntimeExample extends SplashScreen {

	public static void main(String[] args) {
		// the left edge of a triangle from (1,1) to (2,6), in 1/16-cell fixed point, on an 8x8 buffer
		FrameBuffer raster = new FrameBuffer();
		raster.width = 8;
		raster.height = 8;
		IndexedFaceSet face = new IndexedFaceSet();
		// Three entries, one for each vertex in the coordinate array given to initSpan.
		face.uValues = new float[3];
		EdgeWalker walker = new EdgeWalker(face);
		// 0 and 6 are array offsets of the edge's two x, y, z triples: (16,16) is cell (1,1) and
		// (32,96) is cell (2,6).
		walker.initSpan(raster, 0, 6, new int[] {16, 16, 0, 80, 64, 0, 32, 96, 0}, null);
		for (; walker.cellsLeft > 0; walker.advance())
			System.out.println("row " + walker.startCell + ": buffer position " + walker.cellXPos);

		SylaLinViewer viewer = new SylaLinViewer(new Canvas());
		new CursorSwitcher().setHandCursor(viewer, true);
		System.out.println("cursor: " + viewer.getComponent().getCursor().getName());

		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB);
		RuntimeExample splash = new RuntimeExample();
		splash.host = new RenderHost();
		splash.host.buffer = splash.host.frame = image;
		splash.host.canvas = splash.host.screen = image.getGraphics();
		splash.host.size = new int[] {320 * 240, 240, 320, 1};
		// One int per pixel of the 320x240 image.
		splash.host.pixels = new int[320 * 240];
		splash.host.strings = new String[] {"", "", "", "", ""};
		splash.host.message = "Loading";
		// render() may throw here; the example reports that and ends normally.
		try {
			splash.render();
			System.out.println("render() returned");
		} catch (RuntimeException e) {
			System.out.println("render() stopped: " + e);
		}
	}
}
