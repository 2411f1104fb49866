/*
 * Tests Util on the demo program: setup runs JPE.main once on the demo source with standard output
 * and error captured, then looks up its Power type. Each test checks one job of Util on what was
 * read.
 */
package jpe;

import static org.junit.Assert.*;

import AST.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the start on the example once, then each job of Util on what it read.
 */
public class UtilTest {
	private static ByteArrayOutputStream printed= new ByteArrayOutputStream(), reported= new ByteArrayOutputStream();
	private static TypeDecl power;

	@BeforeClass
	public static void start() throws Exception {
		PrintStream out= System.out, err= System.err;
		// Streams are swapped before main so its printed values and errors fill the buffers
		// compared below.
		System.setOut(new PrintStream(printed));
		System.setErr(new PrintStream(reported));
		JPE.main(new String[] {"examples/demo/Power.java"});
		System.setOut(out);
		System.setErr(err);
		power= Util.currentProgram.lookupType("demo", "Power");
	}

	/**
	 * First body declaration of Power with the given name, or null.
	 */
	private static Declaration member(String name) {
		for (Declaration declaration : power.getBodyDeclList())
			if (declaration.name().equals(name))
				return declaration;
		return null;
	}

	@Test
	public void evaluatesTheExample() {
		String path= "examples/demo/Power.java";
		assertEquals(path+":8: exponent = 3\n"+path+":27: cube = 8\n"+path+":28: square = 64\n"
				+path+":31: total = 11\n"+path+":32: max = 10\n", printed.toString());
		// now is @NoInvoke, so started is expected to be reported as unknown rather than printed.
		assertEquals(path+",line:33\n\tstarted is not known at compile time\n", reported.toString());
	}

	@Test
	public void types() throws Exception {
		// Primitive types use the @primitive package prefix, with one [] per array dimension.
		assertEquals(int[][].class, Util.getClassForType("@primitive.int[][]"));
		assertSame(Util.testClassLoader, Util.getClassForType("demo.Power").getClassLoader());
		assertSame(Util.currentProgram.lookupType("java.lang", "String[]"), Util.lookupType(String[].class));
		assertArrayEquals(new Class<?>[] {int.class, int.class}, Util.getParameterTypes((MethodDecl) member("power")));
		assertArrayEquals(new Class<?>[] {String[].class}, Util.getParameterTypes((ConstructorDecl) member("Power")));
	}

	@Test
	public void varargsParameters() {
		Class<?>[] types= {int[].class};
		Object[] parameters= Util.getParameters(new AST.List<Expr>(new IntegerLiteral("1"), new IntegerLiteral("2")), types);
		assertArrayEquals(new int[] {1, 2}, (int[]) parameters[0]);
		// No arguments still give one empty int array for the varargs parameter.
		assertArrayEquals(new int[0], (int[]) Util.getParameters(new AST.List<Expr>(), types)[0]);
	}

	@Test
	public void generatedNames() {
		MethodDecl method= (MethodDecl) member("power");
		ParameterDeclaration exponent= method.getParameter(1);
		String name= Util.generateName(method, List.of(new Parameter(exponent, 3)));
		assertEquals(name, Util.generateName(method, List.of(new Parameter(exponent, 3))));
		// Names depend on the static argument values: 3 and 4 give different names.
		assertNotEquals(name, Util.generateName(method, List.of(new Parameter(exponent, 4))));
		ConstructorDecl constructor= (ConstructorDecl) member("Power");
		String className= Util.generateClassName(constructor, List.of());
		assertEquals(className, Util.generateClassName(constructor, List.of()));
		assertNotEquals(className, Util.generateClassName(constructor, List.of(new Parameter(null, null))));
	}

	@Test
	public void stages() {
		Map<String,Boolean> stages= new HashMap<String,Boolean>(Map.of("x", false, "y", true));
		// The clone is a copy, so putting into it leaves stages unchanged.
		Util.clone(stages).put("x", true);
		assertEquals(Map.of("x", false, "y", true), stages);
		// The expected result is true where either map has true: x false then true gives true, y
		// true then false stays true, and z, only in the second map, is added as false.
		Util.unify(stages, Map.of("x", true, "y", false, "z", false));
		assertEquals(Map.of("x", true, "y", true, "z", false), stages);
	}
}
