package jpe;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes from a class folder and classpath entries, folders or jars, after jpe's own
 * loader.
 */
public class FileClassLoader extends URLClassLoader {
	public FileClassLoader(String classDir, String[] classpath) {
		// Delegates to jpe's loader first, so its classes win over same-named ones here.
		super(new URL[0], FileClassLoader.class.getClassLoader());
		try {
			addURL(new File(classDir).toURI().toURL());
			for (String entry : classpath)
				addURL(new File(entry).toURI().toURL());
		} catch (MalformedURLException e) {
			// Wrapped as unchecked.
			throw new IllegalArgumentException(e);
		}
	}
}
