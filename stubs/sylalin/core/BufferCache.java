/* Plain stand-in for the SylaLin runtime's buffer cache, which is not in this repository: only the
   members that SplashScreen uses. */
package sylalin.core;

public class BufferCache {
	private RenderHost host;

	public BufferCache(RenderHost host) {
		this.host = host;
	}

	public void flush() {
		host.buffer.flush();
	}
}
