package wizard;

import iicm.vrml.pw.MFVec3f;
import iicm.vrml.pw.SFRotation;
import iicm.vrml.pw.SFVec3f;

class TransformMatrix {
	/**
	 * 4x4 matrix in which all data is saved.
	 */
	private float matrix[][] = new float [4][4];

	/**
	 * Create a transformation matrix with the translation value
	 * and a rotation around the given pivot.
	 */
	public TransformMatrix(SFVec3f translation, SFVec3f pivot, SFRotation rotate) {
		this();

		this.matrix[3][0] = translation.getX();
		this.matrix[3][1] = translation.getY();
		this.matrix[3][2] = translation.getZ();
		this.translate(pivot);
		this.rotate(rotate);
		this.translate(new SFVec3f(-pivot.getX(), -pivot.getY(), -pivot.getZ()));
	}

	/**
	 * Create an identity transformation matrix.
	 */
	public TransformMatrix() {
		super();

		this.matrix[0][0] = this.matrix[1][1] = this.matrix[2][2] = this.matrix[3][3] = 1;
	}

	/**
	 * Create a transformation matrix with the offset, center, rotation, scale orientation, and scale values.
	 */
	public TransformMatrix(
			SFVec3f translation,
			SFVec3f center,
			SFRotation rotation,
			SFRotation scaleOrientn,
			SFVec3f scale
		) {
		// Each later call is applied to points before the ones already held, so a point is mapped
		// as p * -center * scaleOrientation inverse * scale * scaleOrientation * rotation * center
		// * translation.
		this();

		this.matrix[3][0] = translation.getX();
		this.matrix[3][1] = translation.getY();
		this.matrix[3][2] = translation.getZ();

		this.translate(center);
		// The scale orientation is read before any rotate call so its negated angle can later
		// supply the inverse rotation.
		float tmp[] = new float[4];
		scaleOrientn.getValue(tmp);
		this.rotate(rotation);
		this.rotate(scaleOrientn);
		this.scale(scale);
		this.rotate(new SFRotation(tmp[0], tmp[1], tmp[2], -tmp[3]));
		this.translate(new SFVec3f(-center.getX(), -center.getY(), -center.getZ()));
	}

	/**
	 * Concatinate a rotation transformation to the current matrix.<p>
	 */
	public void rotate(SFRotation rotation) {
		TransformMatrix m = new TransformMatrix();
		float tmp[] = new float[4];
		rotation.getValue(tmp);

		// The formula gives a pure rotation only when the axis in tmp[0..2] has unit length; the
		// axis is not normalized here.
		float c = (float)Math.cos(tmp[3]);
		float s = (float)Math.sin(tmp[3]);
		float dc = 1.0f - c;

		m.matrix[0][0] = dc * tmp[0] * tmp[0] + c;
		m.matrix[0][1] = dc * tmp[0] * tmp[1] + s * tmp[2];
		m.matrix[0][2] = dc * tmp[0] * tmp[2] - s * tmp[1];

		m.matrix[1][0] = dc * tmp[0] * tmp[1] - s * tmp[2];
		m.matrix[1][1] = dc * tmp[1] * tmp[1] + c;
		m.matrix[1][2] = dc * tmp[1] * tmp[2] + s * tmp[0];

		m.matrix[2][0] = dc * tmp[0] * tmp[2] + s * tmp[1];
		m.matrix[2][1] = dc * tmp[1] * tmp[2] - s * tmp[0];
		m.matrix[2][2] = dc * tmp[2] * tmp[2] + c;
		this.multiply(m);
	}

	/**
	 * Concatinate a scale transformation to the current matrix.<p>
	 */
	public void scale(SFVec3f factors) {
		TransformMatrix m = new TransformMatrix();
		// Zero or negative components leave that axis at 1, so they never flatten or mirror
		// points.
		if (factors.getX() > 0) m.matrix[0][0] = factors.getX();
		if (factors.getY() > 0) m.matrix[1][1] = factors.getY();
		if (factors.getZ() > 0) m.matrix[2][2] = factors.getZ();
		this.multiply(m);
	}

	/**
	 * Concatinate a translation transformation to the current matrix.<p>
	 */
	public void translate(SFVec3f offset) {
		TransformMatrix m = new TransformMatrix();
		m.matrix[3][0] = offset.getX();
		m.matrix[3][1] = offset.getY();
		m.matrix[3][2] = offset.getZ();
		this.multiply(m);
	}

	/**
	 * The given transformation is applied before the current one:<br>
	 * this = right * this
	 */
	public void multiply(TransformMatrix right) {
		// Results go to a fresh array because this.matrix is still read while the product is
		// computed.
		float result[][] = new float[4][4];
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 4; ++j) {
				float sum = 0.0f;
				for (int k = 0; k < 4; ++k) {
					sum += right.matrix[i][k] * this.matrix[k][j];
				}
				result[i][j] = sum;
			}
		}
		this.matrix = result;
	}

	/**
	 * Transform all points in the specified field according to the current transformation matrix.
	 *
	 * @param points An MFVec3f containing all the points to be transformed. Note that new points are set
	 *               directly into this MFVec3f.
	 */
	public void transformAll(MFVec3f points) {
		for(int i = 0; i < points.getSize(); ++i) {
			SFVec3f p = new SFVec3f();
			points.get1Value(i, p);
			points.set1Value(i, this.transformPoint(p));
		}
	}

	/**
	 * Transform the specified point according to the current transformation matrix and return the result.
	 */
	public SFVec3f transformPoint(SFVec3f point) {
		float result[] = new float[3];

		// Column 3 is never read, so no perspective division is done; results are exact only for
		// affine matrices.
		for (int i = 0; i < 3; ++i) {
			result[i] = point.getX() * this.matrix[0][i] +
			            point.getY() * this.matrix[1][i] +
			            point.getZ() * this.matrix[2][i] +
			            this.matrix[3][i];
		}

		return new SFVec3f(result[0], result[1], result[2]);
	}

	/**
	 * Transform the point held in the first three elements of the array in place
	 * according to the current transformation matrix.
	 */
	public void transformArray(float pArray[]) {
		float x = pArray[0];
		float y = pArray[1];
		float z = pArray[2];

		pArray[0] = x * this.matrix[0][0] + y * this.matrix[1][0] + z * this.matrix[2][0] + this.matrix[3][0];
		pArray[1] = x * this.matrix[0][1] + y * this.matrix[1][1] + z * this.matrix[2][1] + this.matrix[3][1];
		pArray[2] = x * this.matrix[0][2] + y * this.matrix[1][2] + z * this.matrix[2][2] + this.matrix[3][2];
	}
}
