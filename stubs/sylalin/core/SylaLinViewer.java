/* Plain stand-in for the SylaLin runtime's viewer, which is not in this repository: only the
   member that CursorSwitcher uses. */
package sylalin.core;

import java.awt.Component;

public class SylaLinViewer {
	private Component component;

	public SylaLinViewer(Component component) {
		this.component = component;
	}

	public Component getComponent() {
		return component;
	}
}
