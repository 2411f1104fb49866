package jpe;

import AST.ConstructorDecl;

import java.util.List;

/**
 * A class specialised for the static arguments of a constructor, named by Util.generateClassName.
 */
public class Clazz extends Specialisation {
	public Clazz(ConstructorDecl decl, List<Parameter> staticArgs) {
		super(decl, staticArgs);
	}

	public String getClassName() {
		return name;
	}

	/**
	 * Returns this so calls can be chained; the name is null until set.
	 */
	public Clazz setClassName(String className) {
		name= className;
		return this;
	}
}
