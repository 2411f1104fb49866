/*
 * Holds a method declaration with its static arguments, plus the generated method name kept in
 * Specialisation's shared name field.
 */
package jpe;

import AST.MethodDecl;

import java.util.List;

/**
 * A specialised method, named by Util.generateName.
 */
public class Method extends Specialisation {
	public Method(MethodDecl decl, List<Parameter> staticArgs) {
		super(decl, staticArgs);
	}

	public String getGenMethodName() {
		return name;
	}

	public Method setGenMethodName(String genMethodName) {
		name= genMethodName;
		return this;
	}
}
