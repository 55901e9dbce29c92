/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class Decompression {
  /** the file's bytes, gunzipped when it starts with the gzip magic bytes */
  public static InputStream filter(String path) throws IOException {
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
    in.mark(2);
    int b1 = in.read();
    int b2 = in.read();
    in.reset();
    if (b1 == 0x1f && b2 == 0x8b)
      return new GZIPInputStream(in);
    return in;
  }
}
