/*
 * Holds named keyframe points with one float value each, in three parallel vectors that share one
 * index.
 */
package wizard;

import java.util.Vector;

class KeyframeSet extends ModelItem
{
  int boneCount;
  Vector names, points, values;

  KeyframeSet(int boneCount)
  {
    names = new Vector();
    points = new Vector();
    values = new Vector();
    this.boneCount = boneCount;
  }
  
  void add(String name, float[] point, float val)
  {
    // Rotates the caller's array in place before storing it, so the caller sees the changed
    // coordinates.
    convertAxes(point);
    points.addElement(point);
    name = replaceSpaces(name);
    names.addElement(name);
    values.addElement(new Float(val));
  }

  String getNameAt(int index)
  {
    return (String) names.elementAt(index);
  }

  int getNameCount()
  {
    return names.size();
  }

  float[] getPoint(int index)
  {
    return (float[]) points.elementAt(index);
  }
  
  float getValue(int index)
  {
    return ((Float)values.elementAt(index)).floatValue();
  }

  String replaceSpaces(String name)
  {
    int spaceIdx;
    while ((spaceIdx = name.indexOf(" ")) > -1)
    {
      // Replaces one space per pass, so "left arm" becomes "left_arm".
      name = name.substring(0, spaceIdx) + "_" + name.substring(spaceIdx+1,name.length());
    }
    return name;
  }

  void convertAxes(float[] p)
  {
    // Maps (x, y, z) to (x, z, -y); for example (1, 2, 3) becomes (1, 3, -2).
    float temp = p[1];
    p[1] = p[2];
    p[2] = -temp;
  }
}
