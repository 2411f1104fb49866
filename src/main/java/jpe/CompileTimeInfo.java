package jpe;

import AST.Variable;

import java.util.LinkedList;
import java.util.List;

/**
 * The stage of a variable, which holds this info: compile-time by its own annotation, or when
 * the variables it depends on are.
 */
public class CompileTimeInfo {
	/**
	 * False until set, so a variable is run-time by default.
	 */
	private boolean compileTime;
	private List<String> dependencies= new LinkedList<String>();

	public CompileTimeInfo(Variable variable) {
	}

	public void setCompileTime(boolean compileTime) {
		this.compileTime= compileTime;
	}

	public boolean isCompileTime() {
		return compileTime;
	}

	public void addDependency(String name) {
		dependencies.add(name);
	}

	/**
	 * Returns the live list, not a copy; adding to it adds dependencies.
	 */
	public List<String> getDependencies() {
		return dependencies;
	}
}
