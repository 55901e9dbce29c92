package sylalin.core;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Cursor;

import org.junit.Test;

public class RuntimeTest {

	/** walks the edge from (x0,y0) to (x1,y1), given in 1/16 cells, on a 8x8 buffer: start cell, cells left, then each row's buffer position */
	static String walk(int x0, int y0, int x1, int y1) {
		FrameBuffer raster = new FrameBuffer();
		raster.width = 8;
		raster.height = 8;
		IndexedFaceSet face = new IndexedFaceSet();
		// Two entries, one for each vertex passed below.
		face.uValues = new float[2];
		EdgeWalker walker = new EdgeWalker(face);
		// 0 and 3 are the array offsets of the two x, y, z triples.
		walker.initSpan(raster, 0, 3, new int[] {x0, y0, 0, x1, y1, 0}, null);
		String s = walker.startCell + " " + walker.cellsLeft + ":";
		for (; walker.cellsLeft > 0; walker.advance())
			s += " " + walker.cellXPos;
		return s;
	}

	@Test
	public void edgeWalkerStepsOneCellRowAtATime() {
		// y 17/16 rounds up to row 2; from x 1 to 2 the first cell right of the edge is 2 on every row
		assertEquals("2 4: 42 34 26 18", walk(16, 17, 32, 96));
		// leaning left, with the step floor-divided: x = 5 - 3 (y - 1) / 5 rounded up: 5 5 4 4 3
		assertEquals("1 5: 53 45 36 28 19", walk(80, 16, 32, 96));
		// an edge that stays within one cell row has no rows to walk
		assertEquals("2 0:", walk(16, 20, 64, 30));
	}

	@Test
	public void cursorSwitcherTurnsHandOnAndOff() {
		Canvas canvas = new Canvas();
		SylaLinViewer viewer = new SylaLinViewer(canvas);
		CursorSwitcher switcher = new CursorSwitcher();
		switcher.setHandCursor(viewer, true);
		assertEquals(Cursor.HAND_CURSOR, canvas.getCursor().getType());
		switcher.setHandCursor(viewer, false);
		assertEquals(Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());
		// A viewer without a component must not make setHandCursor throw.
		switcher.setHandCursor(new SylaLinViewer(null), true);
	}
}
