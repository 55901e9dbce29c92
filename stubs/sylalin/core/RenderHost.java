/* Plain stand-in for the SylaLin runtime's render host, which is not in this repository: only the
   members that SplashScreen uses. */
package sylalin.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public class RenderHost {
	public Graphics screen;
	public Graphics canvas;
	public Component image;
	public Image buffer;
	public Image frame;
	public int[] size;
	public int[] pixels;
	public String[] strings;
	public float fraction;
	public String message;
}
