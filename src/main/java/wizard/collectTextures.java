package wizard;

import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.ImageTexture;

import java.util.Hashtable;

public class collectTextures extends SceneTraverser
{
	/**
	 * urlText is a display list of unique first urls; urlIndices maps each url to its order of
	 * first appearance, starting at 0.
	 */
	public String urlText = "";
	int lineLength;
	public Hashtable urlIndices = new Hashtable();
	
    /**
     * Creates a new collectTextures object and collects the image
     * texture urls of the scene represented by the GroupNode parameter.
     * @param rootGroup the root of the scene to search
     */
    public collectTextures(GroupNode rootGroup)
    {
		if(rootGroup != null)
			tGroupNode(rootGroup);
    }
    
	protected void tImageTexture(ImageTexture imgTexture)
	{
			// store url strings
			String[] url = imgTexture.url.getValueCopy();
        	if(url != null && url.length > 0) {
        		// Only the first url of each texture is recorded; alternates are ignored.
        		String u0 = url[0];
        		if(u0 != null) {
        			if(!urlIndices.containsKey(u0)) {
                    // urlText is a display text; start a new line after about 80 characters
                    	if(lineLength > 80) {
							urlText += "\n" + u0;
							lineLength = u0.length();
						} else if (lineLength == 0) {
							urlText += u0;
							lineLength = u0.length();
						}
                    	else {
                        		urlText += " " + u0;
                        		lineLength += u0.length() + 1;
                    	}

                    	urlIndices.put(u0, new Integer(urlIndices.size()));
                	}
                }
			}
	}
}
