/*
 * Compresses the file at inf into a gzip file at outf using 4096-byte reads; any IOException is
 * printed to standard error rather than thrown.
 */
package wizard;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {
	public static final void gzipFile(String inf, String outf) {
		try {
			FileInputStream in = new FileInputStream(inf);
			GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(outf));
	
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf,0,len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
