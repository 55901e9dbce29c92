package wizard;

/**
 * Common type for KeyframeSet and NamedCoordinate, so that ModelData.items can hold both.
 */
class ModelItem
{
  //KeyframeSet   extends this class
  //NamedCoordinate extends this class
  ModelItem()
  {
  }
}
