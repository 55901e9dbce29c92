/*
 * Names one coordinate for a model, turning spaces in the name into underscores and rotating its
 * axes when built.
 */
package wizard;

class NamedCoordinate extends ModelItem
{
  String name;
  float[] coords;
  
  NamedCoordinate(String name, float[] coords)
  {
    this.name = name;
    this.coords = coords;
    replaceSpaces();
    // The caller's array is changed in place: (x, y, z) becomes (x, z, -y).
    convertAxes();
  }
  
  
  String getName()
  {
    return name;
  }
  
  
  float[] getCoords()
  {
    return coords;
  }
  
  
  void replaceSpaces()
  {
    int spaceIdx;
    while ((spaceIdx = name.indexOf(" ")) > -1)
    {
      name = name.substring(0, spaceIdx) + "_" + name.substring(spaceIdx+1,name.length());
    }
  }
  
  
  void convertAxes()
  {
    float temp=coords[1];
    coords[1]=coords[2];
    coords[2] = -temp;
  }
}
