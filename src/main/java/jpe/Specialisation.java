package jpe;

import java.util.List;

/**
 * A declaration specialised for its static arguments, equal to another of the same declaration
 * and equal static arguments.
 */
abstract class Specialisation {
	private final Object declaration;
	private final List<Parameter> staticArgs;
	protected String name;

	Specialisation(Object declaration, List<Parameter> staticArgs) {
		this.declaration= declaration;
		this.staticArgs= staticArgs;
	}

	@Override
	public boolean equals(Object o) {
		// Declaration by identity, arguments pairwise in order; name is left out of equality.
		return o instanceof Specialisation s && declaration == s.declaration && staticArgs.equals(s.staticArgs);
	}
}
