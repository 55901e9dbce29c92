/*
 * Gathers keyframe sets and named coordinates in arrival order and groups their points by name, so
 * each distinct name maps to every point added under it.
 */
package wizard;

import java.util.Hashtable;
import java.util.Vector;

class ModelData
{
  Vector items;
  Vector uniqueNames;
  Hashtable valuesByName;
  String name;
  float formatVersion;

  ModelData(String nname, float version)
  {
    items = new Vector();
    uniqueNames = new Vector();
    valuesByName = new Hashtable();
    name = nname;
    formatVersion = version;
  }
  
  void addKeyframes(KeyframeSet kfs)
  {
    items.addElement(kfs);
    String nname;
    Vector listOfCoords;
    for (int i = 0; i < kfs.getNameCount(); i++)
    {
      nname = kfs.getNameAt(i);
      // A repeated name appends to the existing list: names "a", "b", "a" leave two unique names,
      // with "a" holding two points.
      if (!uniqueNames.contains(nname))
      {
        uniqueNames.addElement(nname);
        listOfCoords = new Vector();
        // The vector holds the item's own array, not a copy, so later changes through either are
        // shared.
        listOfCoords.addElement(kfs.getPoint(i));
        valuesByName.put(nname, listOfCoords);
      }
      else
      {
        listOfCoords = (Vector)valuesByName.get(nname);
        listOfCoords.addElement(kfs.getPoint(i));
      }
    }
  }
  
  void addCoordinate(NamedCoordinate ncrd)
  {
    items.addElement(ncrd);
    String nname = ncrd.name;
    Vector listOfCoords;
    if (!uniqueNames.contains(nname))
    {
      uniqueNames.addElement(nname);
      listOfCoords = new Vector();
      listOfCoords.addElement(ncrd.getCoords());
      valuesByName.put(nname, listOfCoords);
    }
    else
    {
      listOfCoords = (Vector)valuesByName.get(nname);
      listOfCoords.addElement(ncrd.getCoords());
    }
  }
  
  String getNameAt(int index)
  {
    return (String) uniqueNames.elementAt(index);
  }
  
  
  int indexOfName(String nname)
  {
    // Returns -1 for an unknown name.
    return uniqueNames.indexOf(nname, 0);
  }
  
  int getNameCount()
  {
    return uniqueNames.size();
  }
  
  int getItemCount()
  {
    return items.size();
  }
  
  Vector getValues(String nname)
  {
    // Point lists are returned only for format versions below 3.0; from 3.0 on this gives null
    // even for known names.
    if (formatVersion < 3.0f)
      return (Vector)valuesByName.get(nname);
    else
      return null;
  }
  
  ModelItem getItem(int index)
  {
    return (ModelItem)items.elementAt(index);
  }
}
