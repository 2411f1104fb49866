/*
 * Demo input for the evaluator: main chains annotated locals, starting from the static exponent.
 * The locals then use a library call, varargs and Math.max. now is marked @NoInvoke, and the test
 * expects started to be reported as unknown.
 */
package demo;

import jpe.annotations.CompileTime;
import jpe.annotations.CompileTimeIf;
import jpe.annotations.NoInvoke;

public class Power {
	@CompileTime static int exponent= 3;

	public Power(String... names) {
	}

	public static int power(int base, int exponent) {
		return (int) Math.pow(base, exponent);
	}

	public static int sum(int... values) {
		return java.util.Arrays.stream(values).sum();
	}

	@NoInvoke
	public static long now() {
		return System.currentTimeMillis();
	}

	public static void main(String[] args) {
		@CompileTime int cube= power(2, exponent);
		@CompileTimeIf("cube") int square= power(cube, 2);
		int input= args.length;
		// input comes from args, so the test expects scaled not to be printed.
		@CompileTimeIf("input") int scaled= power(input, 2);
		@CompileTime int total= sum(1, 2, cube);
		@CompileTime int max= Math.max(cube, 10);
		@CompileTime long started= now();
		System.out.println(cube+square+scaled+total+max+started);
	}
}
