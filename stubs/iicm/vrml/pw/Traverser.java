/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public abstract class Traverser {
  protected void tGroupNode(GroupNode n) {}
  protected void tAnchor(Anchor n) { tGroupNode(n); }
  protected void tBillboard(Billboard n) { tGroupNode(n); }
  protected void tCollision(Collision n) { tGroupNode(n); }
  protected void tGroup(Group n) { tGroupNode(n); }
  protected void tTransform(Transform n) { tGroupNode(n); }
  protected void tInline(Inline n) {}
  protected void tLOD(LOD n) {}
  protected void tSwitch(Switch n) {}
  protected abstract void tAppearance(Appearance n);
  protected abstract void tAudioClip(AudioClip n);
  protected abstract void tBackground(Background n);
  protected abstract void tBox(Box n);
  protected abstract void tColor(Color n);
  protected abstract void tColorInterpolator(ColorInterpolator n);
  protected abstract void tCone(Cone n);
  protected abstract void tCoordinate(Coordinate n);
  protected abstract void tCoordinateInterpolator(CoordinateInterpolator n);
  protected abstract void tCylinder(Cylinder n);
  protected abstract void tCylinderSensor(CylinderSensor n);
  protected abstract void tDirectionalLight(DirectionalLight n);
  protected abstract void tElevationGrid(ElevationGrid n);
  protected abstract void tExtrusion(Extrusion n);
  protected abstract void tFog(Fog n);
  protected abstract void tFontStyle(FontStyle n);
  protected abstract void tImageTexture(ImageTexture n);
  protected abstract void tIndexedFaceSet(IndexedFaceSet n);
  protected abstract void tIndexedLineSet(IndexedLineSet n);
  protected abstract void tMaterial(Material n);
  protected abstract void tMovieTexture(MovieTexture n);
  protected abstract void tNavigationInfo(NavigationInfo n);
  protected abstract void tNormal(Normal n);
  protected abstract void tNormalInterpolator(NormalInterpolator n);
  protected abstract void tOrientationInterpolator(OrientationInterpolator n);
  protected abstract void tPixelTexture(PixelTexture n);
  protected abstract void tPlaneSensor(PlaneSensor n);
  protected abstract void tPointLight(PointLight n);
  protected abstract void tPointSet(PointSet n);
  protected abstract void tPositionInterpolator(PositionInterpolator n);
  protected abstract void tProtoInstance(ProtoInstance n);
  protected abstract void tProximitySensor(ProximitySensor n);
  protected abstract void tScalarInterpolator(ScalarInterpolator n);
  protected abstract void tScript(Script n);
  protected abstract void tShape(Shape n);
  protected abstract void tSound(Sound n);
  protected abstract void tSphere(Sphere n);
  protected abstract void tSphereSensor(SphereSensor n);
  protected abstract void tSpotLight(SpotLight n);
  protected abstract void tText(Text n);
  protected abstract void tTextureCoordinate(TextureCoordinate n);
  protected abstract void tTextureTransform(TextureTransform n);
  protected abstract void tTimeSensor(TimeSensor n);
  protected abstract void tTouchSensor(TouchSensor n);
  protected abstract void tViewpoint(Viewpoint n);
  protected abstract void tVisibilitySensor(VisibilitySensor n);
  protected abstract void tWorldInfo(WorldInfo n);
  protected abstract void tRoute(RouteNode n);
}
