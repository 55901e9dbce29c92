package sylalin.core;

/**
 * Walks one edge a cell row at a time in 1/16-cell fixed point, tracking x with an integer error
 * term.
 */
class EdgeWalker {

	int		colorR;
	int		colorG;
	int		colorB;

	int		colorRRow;
	int		colorGRow;
	int		colorBRow;

	int		colorRStep;
	int		colorGStep;
	int		colorBStep;

	float	attrU;

	float	attrV;

	float	attrW;

	float	attrUStepX;

	float	attrVStepX;

	float	attrWStepX;

	float	attrUStepY;

	float	attrVStepY;

	float	attrWStepY;

	int		cellXPos;		// Buffer position on left edge
	//   of horizontal span

	int		endCell;

	int		errStep;		// Adjustment on the x-coordinate

	int		errDivisor;	// Bound used to compute adjustment to
	//  x-coordinate on cells cross

	int		errorNum;

	int		deltaY;

	int		deltaX;

	int		deltaYScaled;

	int		deltaXScaled;

	int		cellXStep;

	int		baseCellX;	// Cell x-coordinate of left edge

	int		startCell;	// Cell coordinate of start of edge

	int		startIndex;	// Index of the start vertex's y coordinate
	//   in the coordinate array

	int		cellTemp;

	int		spareA;

	int		cellsLeft;	// Cells left on edge

	int		spareC;

	int		errRemainder;

	IndexedFaceSet faceSet;		// Reference to parent

	FrameBuffer raster;
	float	fracX;
	float	fracY;

	int		spanCount;

	int		spareP;

	/***********************************************************
	 Initializes an Edge Walker for traversing this edge.
	 ************************************************************/
	void initSpan(FrameBuffer raster, int cs, int ce, int[] coordAttributes, int[] colorAttributes) {

		this.raster = raster;
		
		startIndex = cs+1;

		// Compute the first and last cell rows covered by the edge.

		cellTemp = coordAttributes[startIndex] + 15;
		// Adding 15 before the shift rounds up: y = 33 gives cell 3.
		startCell = cellTemp>>4;
		cellTemp = coordAttributes[ce+1] + 15;
		endCell = cellTemp>>4;

		// Rows startCell to endCell - 1 are walked; with none, it returns before setting the rest.
		cellsLeft = endCell - startCell;

		if (cellsLeft <= 0)
		{
			return;
		}

		// Walk the edge using Bresenham's algorithm

		deltaY = coordAttributes[ce+1] - coordAttributes[startIndex];
		// Here deltaY is positive, so the divisions below never divide by zero.
		deltaYScaled = deltaY << 4;

		deltaX = coordAttributes[ce] - coordAttributes[cs];
		deltaXScaled = deltaX << 4;

		// Adding deltaYScaled - 1 makes the division a ceiling: baseCellX is the first cell on or
		// right of the edge at row startCell.
		errorNum = deltaXScaled * startCell - deltaX * coordAttributes[startIndex] + deltaY * coordAttributes[cs] - 1 + deltaYScaled;
		baseCellX = errorNum/deltaYScaled;
		errRemainder = errorNum%deltaYScaled;

		// Division truncates toward zero; this makes it floor with a non-negative remainder.
		// Example: -5 over 16 gives -1, remainder 11.
		if (errorNum < 0)
		{
			// Adjust for negative numbers
			errRemainder = -errRemainder;
			if (errRemainder != 0)
			{
				baseCellX--;
				errRemainder = deltaYScaled - errRemainder;
			}
		}

		cellXStep = deltaXScaled/deltaYScaled;
		errStep = deltaXScaled%deltaYScaled;

		// Same floor fix: -80 over 48 gives step -2, errStep 16.
		if (deltaXScaled < 0)
		{
			// Adjust for negative numbers

			errStep = -errStep;
			if (errStep != 0)
			{
				cellXStep--;
				errStep = deltaYScaled - errStep;
			}
		}

		errDivisor = deltaYScaled;

		// Fractional offsets of the first cell from the start vertex
		fracY = (((startCell<<4) - coordAttributes[startIndex])*0.0625f);
		fracX = (((baseCellX<<4) - coordAttributes[cs])*0.0625f);

		if (faceSet.colorsEnabled) {
			// Get the initial color intensity value
			colorR = (int) (colorAttributes[cs] + fracY*faceSet.redStepY + fracX*faceSet.redStepX);

			// Rate of change with respect to cellXStep step

			colorRRow = cellXStep*faceSet.redStepX + faceSet.redStepY;

			// Rate of change with respect to X

			colorRStep = faceSet.redStepX;

			// Compute g values


			colorG = (int) (colorAttributes[cs+1] + fracY*faceSet.greenStepY + fracX*faceSet.greenStepX);
			colorGRow = cellXStep*faceSet.greenStepX + faceSet.greenStepY;
			colorGStep = faceSet.greenStepX;


			// Compute b values


			colorB = (int) (colorAttributes[cs+2] + fracY*faceSet.blueStepY + fracX*faceSet.blueStepX);
			colorBRow = cellXStep*faceSet.blueStepX + faceSet.blueStepY;
			colorBStep = faceSet.blueStepX;

		}

		// Per-vertex index into the u, v and w arrays.
		int normalCount = cs/3;

		// Compute the start position in the buffer


		cellXPos = baseCellX +  (raster.height - 1 - startCell)*raster.width;

		// Get the initial u value


		attrU = faceSet.uValues[normalCount] + fracY*faceSet.uStepY + fracX*faceSet.uStepX;

		// Compute u step value changes w.r.t. edge


		attrUStepY = cellXStep*faceSet.uStepX + faceSet.uStepY;
		attrUStepX = faceSet.uStepX;

		if (((Geometry) faceSet).textured) {

			// Get the v texture coord 

			attrV = faceSet.vValues[normalCount] + fracY*faceSet.vStepY + fracX*faceSet.vStepX;

			// Compute v step value changes w.r.t. edge

			attrVStepY = cellXStep*faceSet.vStepX + faceSet.vStepY;
			attrVStepX = faceSet.vStepX;

			// Get the w texture coord 

			attrW = faceSet.wValues[normalCount] + fracY*faceSet.wStepY + fracX*faceSet.wStepX;

			// Compute w step value changes w.r.t. edge

			attrWStepY = cellXStep*faceSet.wStepX + faceSet.wStepY;
			attrWStepX = faceSet.wStepX;
		}

	}

	EdgeWalker(IndexedFaceSet parent)
	{
		faceSet = parent;
	}
	
	/*************************************************************
	 Advances the edge to the next cell row, updating the
	 interpolated attributes, the RGB values and the position.
	 *	************************************************************/

	void advance() {


		// Adjust the x coordinate by the integer part of step

		cellXPos += (cellXStep - raster.width);
		// The buffer row is height - 1 - startCell, so moving up a cell row subtracts width above.
		startCell++;
		cellsLeft--;

		attrU += attrUStepY;

		if (((Geometry) faceSet).textured) {
			attrV += attrVStepY;
			attrW += attrWStepY;
		}

		if (faceSet.colorsEnabled) {

			// Change color intensity values from the start to the end point.

			colorR += colorRRow;
			colorG += colorGRow;
			colorB += colorBRow;

		}

		errRemainder += errStep;

		// Adjust the x coordinate if necessary

		if (errRemainder >= errDivisor)
		{
			// Error reached a full cell: move one cell right and take one X step in every
			// attribute.
			cellXPos++;
			errRemainder -= errDivisor;

			attrU += attrUStepX;

			if (faceSet.colorsEnabled) {

				colorR += colorRStep;
				colorG += colorGStep;
				colorB += colorBStep;
			}
			if (((Geometry) faceSet).textured) {
				attrV += attrVStepX;
				attrW += attrWStepX;
			}

		}
	}

}
