/*
 * Thins the key frames of orientation and position interpolator nodes and writes the shorter key
 * and keyValue arrays back. An inner key is dropped when, on every axis, the step into it matches
 * the step out of it within TOLERANCE and does not reverse direction; for orientations, the two
 * steps must also sum to no more than ANGLE_LIMIT. Orientation values pass through
 * quaternionToMatrix and then extractEulerAngles, which share the static rotationMatrix and angle
 * fields, so that order is required and calls must not overlap. trimArray cuts the working arrays
 * to the kept count.
 */
package wizard;

import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PositionInterpolator;

public class OptimizeUtil {

    /**
     * Outputs of extractEulerAngles, overwritten on every call.
     */
    public static float angleX, angleY, angleZ;
    public static float quatX, quatY, quatZ, quatW;
    public static final float SMALL_EPSILON = 1e-05F;
    /**
     * Largest difference between two consecutive steps, and largest reversing step, that still
     * lets a key be dropped.
     */
    public static final float TOLERANCE = 0.001F;
    public static final double HALF_PI = Math.PI/2; // 90 degrees
    /**
     * In optimizeOrientation, the key between two angle steps whose sum exceeds this in magnitude
     * is kept.
     */
    public static final double ANGLE_LIMIT = 3.1405926535422957;
    public static float[] quatTemp = new float[4];
    public static float[] rotationMatrix = new float[9];
    
    /**
     * Returns false and leaves the node unchanged when key or keyValue is null or empty, or there
     * is a single key, which leaves nothing to remove. keyValue
     * is read as groups of four (axis x, y, z, angle), one group per key.
     */
    public static final boolean optimizeOrientation(OrientationInterpolator node){
	float keyTmp[] = node.key.getValueCopy();
	float fromTmp[] = node.keyValue.getValueCopy();
	if(keyTmp == null || fromTmp == null)
	    return false;
	if(keyTmp.length < 2 || fromTmp.length == 0)
	    return false;
	// Sized by the key count, so keyValue must hold exactly one group of four per key.
	float anglesX[] = new float[keyTmp.length];
	float anglesY[] = new float[keyTmp.length];
	float anglesZ[] = new float[keyTmp.length];
	
	int i;
	int j = 0;
	int idx = 0;
	float tempKey[] = new float[keyTmp.length];
	float tempFrom[] = new float[fromTmp.length];
	float tempX = 0, tempY = 0, tempZ = 0;
	int axis0 = 1, axis1 = 1, axis2 = 1;
	boolean keepKey = false;

	// extract euler angles from the axis-angle rotations
	for(i=0; i < fromTmp.length; i+=4){
	    // Axis-angle to quaternion: the axis times the sine of half the angle, with the cosine of
	    // half the angle as w. quaternionToMatrix normalises, so the axis need not have unit
	    // length.
	    float sinHalf = (float)Math.sin(fromTmp[i+3] * 0.5F);
	    quaternionToMatrix(rotationMatrix, fromTmp[i] * sinHalf, fromTmp[i+1] * sinHalf, fromTmp[i+2] * sinHalf,
			       (float)Math.cos(fromTmp[i+3] * 0.5F));
	    extractEulerAngles();
	    anglesX[idx] = angleX;
	    anglesY[idx] = angleY;
	    anglesZ[idx] = angleZ;
	    idx++;
	}

	// prepare vector
	tempKey[j] = keyTmp[0];
	System.arraycopy(fromTmp, 0, tempFrom, j*4, 4);
	j++;

	// optimize key frames
	for(i=1; i < anglesX.length; i++){
	    // The first step only seeds the previous step and direction; keys are judged from the
	    // second step on.
	    if(i==1){
		axis0 = anglesX[i] > anglesX[i-1] ? 1 : 0;
		axis1 = anglesY[i] > anglesY[i-1] ? 1 : 0;
		axis2 = anglesZ[i] > anglesZ[i-1] ? 1 : 0;
		tempX = anglesX[i] - anglesX[i-1];
		tempY = anglesY[i] - anglesY[i-1];
		tempZ = anglesZ[i] - anglesZ[i-1];
	    }
	    else{
		// X-axis
		float m = anglesX[i] - anglesX[i-1];
		// Key i-1 is kept when this step differs from the previous one by more than TOLERANCE.
		// Example: X angles 0, 0.1, 0.2, 0.5 give steps 0.1, 0.1, 0.3. Key 1 is dropped if Y and Z
		// also step evenly, and key 2 is kept because 0.3 differs from 0.1.
		if(Math.abs(tempX - m) > TOLERANCE || Math.abs(tempX + m) > ANGLE_LIMIT){
		    keepKey = true;
		}
		else if((axis0 != 0 && anglesX[i] < anglesX[i-1] || axis0 == 0 && anglesX[i] > anglesX[i-1]) &&
		    Math.abs(anglesX[i] - anglesX[i-1]) > TOLERANCE){
		    keepKey = true;
		}	    
		tempX = m;
		axis0 = anglesX[i] > anglesX[i-1] ? 1 : 0;
		// Y-axis
		m = anglesY[i] - anglesY[i-1];
		if(Math.abs(tempY - m) > TOLERANCE || Math.abs(tempY + m) > ANGLE_LIMIT){
		    keepKey = true;
		}
		else if((axis1 != 0 && anglesY[i] < anglesY[i-1] || axis1 == 0 && anglesY[i] > anglesY[i-1]) &&
		    Math.abs(anglesY[i] - anglesY[i-1]) > TOLERANCE){
		    keepKey = true;
		}	    
		tempY = m;
		axis1 = anglesY[i] > anglesY[i-1] ? 1 : 0;
		// Z-axis
		m = anglesZ[i] - anglesZ[i-1];
		if(Math.abs(tempZ - m) > TOLERANCE || Math.abs(tempZ + m) > ANGLE_LIMIT){
		    keepKey = true;
		}
		else if((axis2 != 0 && anglesZ[i] < anglesZ[i-1] || axis2 == 0 && anglesZ[i] > anglesZ[i-1]) &&
		    Math.abs(anglesZ[i] - anglesZ[i-1]) > TOLERANCE){
		    keepKey = true;
		}	    
		tempZ = m;
		axis2 = anglesZ[i] > anglesZ[i-1] ? 1 : 0;

		// adjust vector
		if(keepKey){
		    tempKey[j] = keyTmp[i-1];
		    System.arraycopy(fromTmp, (i-1)*4, tempFrom, j*4, 4);
		    j++;
		}
		keepKey = false;
	    }
	}
	// copies the last elements
	tempKey[j] = keyTmp[i-1];
	// After the loop i equals the key count, so the last key is always kept; with two keys, both
	// are kept.
	System.arraycopy(fromTmp, (i-1)*4, tempFrom, j*4, 4);
	j++;

	// copies in smaller arrays
	tempKey = trimArray(tempKey, j);
	tempFrom = trimArray(tempFrom, j*4);

	// negate entries whose four parts are all negative
	for(i=0; i < tempFrom.length; i+=4){
	    // A negated axis with a negated angle describes the same rotation, so this flip changes
	    // only the sign form of the value.
	    if (tempFrom[i+0]<0 && 
		tempFrom[i+1]<0 && 
		tempFrom[i+2]<0 &&
		tempFrom[i+3]<0) {
		tempFrom[i+0]=-tempFrom[i+0];
		tempFrom[i+1]=-tempFrom[i+1];
		tempFrom[i+2]=-tempFrom[i+2];
		tempFrom[i+3]=-tempFrom[i+3];
	    }
	}
	// The node is written only here; every false return leaves it untouched.
	node.key.setValue(tempKey);
	node.keyValue.setValue(tempFrom);
	return true;
    }

    /**
     * Uses the same scheme as optimizeOrientation on x, y, z triples compared directly, with no
     * ANGLE_LIMIT test and no sign flip. It returns false and leaves the node unchanged on null,
     * empty or single-key input.
     */
    public static final boolean optimizePosition(PositionInterpolator node){
	float keyTmp[] = node.key.getValueCopy();
	float fromTmp[] = node.keyValue.getValueCopy();
	if(keyTmp == null || fromTmp == null)
	    return false;
	if(keyTmp.length < 2 || fromTmp.length == 0)
	    return false;

	float positionsX[] = new float[keyTmp.length];
	float positionsY[] = new float[keyTmp.length];
	float positionsZ[] = new float[keyTmp.length];
	
	int i;
	int j = 0;
	int idx = 0;
	float tempKey[] = new float[keyTmp.length];
	float tempFrom[] = new float[fromTmp.length];
	float tempX = 0, tempY = 0, tempZ = 0;
	int axis0 = 1, axis1 = 1, axis2 =1;
	boolean keepKey = false;

	// split the positions into their components
	for(i=0; i < fromTmp.length; i+=3){
	    positionsX[idx] = fromTmp[i];
	    positionsY[idx] = fromTmp[i+1];
	    positionsZ[idx] = fromTmp[i+2];
	    idx++;
	}

	// prepare vector
	tempKey[j] = keyTmp[0];
	System.arraycopy(fromTmp, 0, tempFrom, j*3, 3);
	j++;
           
	// optimize key frames
	for(i=1; i < positionsX.length; i++){
	    if(i==1){
		axis0 = positionsX[i] > positionsX[i-1] ? 1 : 0;
		axis1 = positionsY[i] > positionsY[i-1] ? 1 : 0;
		axis2 = positionsZ[i] > positionsZ[i-1] ? 1 : 0;
		tempX = positionsX[i] - positionsX[i-1];
		tempY = positionsY[i] - positionsY[i-1];
		tempZ = positionsZ[i] - positionsZ[i-1];
	    }
	    else{
		// X-axis
		if(Math.abs(tempX - (positionsX[i] - positionsX[i-1])) > TOLERANCE){
		    keepKey = true;
		}
		else if((axis0 != 0 && positionsX[i] < positionsX[i-1] || axis0 == 0 && positionsX[i] > positionsX[i-1]) &&
		    Math.abs(positionsX[i] - positionsX[i-1]) > TOLERANCE){
		    keepKey = true;
		}	    
		tempX = positionsX[i] - positionsX[i-1];
		axis0 = positionsX[i] > positionsX[i-1] ? 1 : 0;
		// Y-axis
		if(Math.abs(tempY - (positionsY[i] - positionsY[i-1])) > TOLERANCE){
		    keepKey = true;
		}
		else if((axis1 != 0 && positionsY[i] < positionsY[i-1] || axis1 == 0 && positionsY[i] > positionsY[i-1]) &&
		    Math.abs(positionsY[i] - positionsY[i-1]) > TOLERANCE){
		    keepKey = true;
		}	    
		tempY = positionsY[i] - positionsY[i-1];
		axis1 = positionsY[i] > positionsY[i-1] ? 1 : 0;
		// Z-axis
		if(Math.abs(tempZ - (positionsZ[i] - positionsZ[i-1])) > TOLERANCE){
		    keepKey = true;
		}
		else if((axis2 != 0 && positionsZ[i] < positionsZ[i-1] || axis2 == 0 && positionsZ[i] > positionsZ[i-1]) &&
		    Math.abs(positionsZ[i] - positionsZ[i-1]) > TOLERANCE){
		    keepKey = true;
		}	    
		tempZ = positionsZ[i] - positionsZ[i-1];
		axis2 = positionsZ[i] > positionsZ[i-1] ? 1 : 0;

		// adjust vector
		if(keepKey){
		    tempKey[j] = keyTmp[i-1];
		    System.arraycopy(fromTmp, (i-1)*3, tempFrom, j*3, 3);
		    j++;
		}
		keepKey = false;
	    }
	}
	// copies the last elements
	tempKey[j] = keyTmp[i-1];
	System.arraycopy(fromTmp, (i-1)*3, tempFrom, j*3, 3);
	j++;

	// copies in smaller arrays
	tempKey = trimArray(tempKey, j);
	tempFrom = trimArray(tempFrom, j*3);

	node.key.setValue(tempKey);
	node.keyValue.setValue(tempFrom);
	return true;
    }
    
    /**
     * Returns a new array holding the first newLength entries. A newLength larger than old.length
     * makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public static float[] trimArray(float[] old, int newLength){
	float[] s = new float[newLength];
	System.arraycopy(old, 0, s, 0, newLength);
	return s;
    }

    public static void extractEulerAngles(){
	// Reads the rotationMatrix filled by quaternionToMatrix, so that call must come first. s is
	// the cosine of angleX and is never negative, so angleX lies between -pi/2 and pi/2.
	float m = -rotationMatrix[7];
	// m just outside [-1, 1] from rounding counts as +-1, where sqrt would return NaN.
	float s = (float)Math.sqrt(Math.max(0, 1 - m * m));
	// o is infinite when s is zero, but it is used only in the branch below, which requires s
	// above 0.0001.
	float o = 1/s;
	float p,q,r,t;
	if(Math.abs(s) > 0.0001F){
	    p = rotationMatrix[8] * o;
	    q = rotationMatrix[6] * o;
	    r = rotationMatrix[4] * o;
	    t = rotationMatrix[1] * o;
	}
	else{
	    // Near s = 0 the remaining two angles cannot be separated, so Y is fixed at 0 and Z alone
	    // is taken from entries 0 and 3.
	    p = 1;
	    q = 0;
	    r = rotationMatrix[0];
	    t = -rotationMatrix[3];
	}
	// Example: the identity matrix gives m = 0, s = 1, p = 1, q = 0, r = 1 and t = 0, so all three
	// angles are 0.
	angleX = (float)Math.atan2(m, s);
	angleY = (float)Math.atan2(q, p);
	angleZ = (float)Math.atan2(t, r);
    }
    
    public static void quaternionToMatrix(float rMat[], float x, float y, float z, float w) {
	// Scaling by 2 over the squared norm lets a non-unit quaternion still give a rotation matrix;
	// all four components at zero make tmp infinite.
	float tmp = 2 / (x * x + y * y + z * z + w * w);
	float x2, y2, z2;
	float wx, wy, wz;
	float xx, xy, xz;
	float yy, yz, zz;
	x2 = x * tmp;
	y2 = y * tmp;
	z2 = z * tmp;
	wx = w * x2;
	wy = w * y2;
	wz = w * z2;
	xx = x * x2;
	xy = x * y2;
	xz = x * z2;
	yy = y * y2;
	yz = y * z2;
	zz = z * z2;
	// Example: (0, 0, 0, 1) gives tmp = 2 and every product zero, so rMat becomes the identity.
	rMat[0] = 1 - (yy + zz);
        rMat[1] = xy + wz;
	rMat[2] = xz - wy;
	rMat[3] = xy - wz;
	rMat[4] = 1 - (xx + zz);
	rMat[5] = yz + wx;
	rMat[6] = xz + wy;
	rMat[7] = yz - wx;
	rMat[8] = 1 - (xx + yy);
    }

    public static void eulerToQuaternion(float x, float y, float z) {
	float cX, cY, cZ, hX, hY, hZ;

	// The quaternion is built from the sines and cosines of half of each Euler angle; hX, hY and
	// hZ are then reused to hold those sines.
	hX = x * 0.5F;
	hY = y * 0.5F;
	hZ = z * 0.5F;

	cX = (float)Math.cos(hX);
	hX = (float)Math.sin(hX);
	cY = (float)Math.cos(hY);
	hY = (float)Math.sin(hY);
	cZ = (float)Math.cos(hZ);
	hZ = (float)Math.sin(hZ);
	
	float cXcZ = cX*cZ;
	float cYhX = cY*hX;
	float hYhX = hY*hX;
	float cXhZ = cX*hZ;
	quatX = cZ*cYhX + hY*cXhZ;
	quatY = hY*cXcZ - hZ*cYhX;
	quatZ = cY*cXhZ - cZ*hYhX;
	quatW = cY*cXcZ + hZ*hYhX;
    }
}
