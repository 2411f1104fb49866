package jpe;

import AST.ParameterDeclaration;

import java.util.Objects;

/**
 * A compile-time argument of a specialisation: the parameter it binds and its value.
 */
public class Parameter {
	private final ParameterDeclaration declaration;
	private final Object value;

	public Parameter(ParameterDeclaration declaration, Object value) {
		this.declaration= declaration;
		this.value= value;
	}

	@Override
	public boolean equals(Object o) {
		// Declarations compare by identity, values by equals, so two nulls match.
		return o instanceof Parameter p && declaration == p.declaration && Objects.equals(value, p.value);
	}
}
