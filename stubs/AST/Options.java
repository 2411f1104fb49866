// Stand-in for the Java front end's command line: key-value options and source files.
package AST;

import java.util.*;

public class Options {
	private Map<String,String> values= new HashMap<>();
	private Collection<String> files= new ArrayList<>();

	public void addKeyValueOption(String name) {
		values.put(name, null);
	}

	/** A key-value option takes the next argument; any other argument is a file. */
	public void addOptions(String[] args) {
		for (int i= 0; i < args.length; i++)
			if (values.containsKey(args[i]))
				values.put(args[i], args[++i]);
			else
				files.add(args[i]);
	}

	public String getValueForOption(String name) {
		return values.get(name);
	}

	public Collection<String> files() {
		return files;
	}
}
