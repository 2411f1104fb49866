package jpe;

import AST.Options;
import AST.Program;
import AST.SourceReader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The start: reads and compiles the given sources, then evaluates their compile-time variables.
 */
public class JPE {
	public static Options options;
	/** Where the given sources are compiled, for Util's class loader. */
	public static File tempClassDir;

	public static void main(String[] args) throws Exception {
		options= new Options();
		options.addKeyValueOption("-classpath");
		// -classpath defaults to the current folder; a -classpath in args, added after, replaces
		// it.
		options.addOptions(new String[] {"-classpath", "."});
		options.addOptions(args);
		tempClassDir= Files.createTempDirectory("jpe").toFile();
		Program program= new Program();
		// jpe's own class path is appended so the sources can compile against its annotations.
		SourceReader.read(program, Arrays.asList("-d", tempClassDir.getPath(), "-classpath",
				options.getValueForOption("-classpath")+File.pathSeparator+System.getProperty("java.class.path")),
				options.files());
		Util.currentProgram= program;
		program.evaluate();
	}
}
