/*
 * Command-line entry point that passes its arguments to s3dConverter and exits with status 0.
 * getConverterOptions returns null until main has created a converter.
 */
import java.awt.Frame;

import wizard.s3dConverter;

public class vrml2tos3d extends Frame{
	static s3dConverter converter=null;
	public static void printAndExit(String message){
		System.out.println(message);
		System.exit(0);
	}
	public static String[] getConverterOptions(){
		if(converter==null)
			return null;
		// Reads the static exported-files list, not the state of the converter instance.
		return s3dConverter.getExportedFiles();
	}
	public static void main(String argv[]){
		converter = new s3dConverter();
		converter.run(argv);
		System.exit(0);
	}
}
