/*
 * Static helpers that turn AST type names into runtime classes, turn literal argument expressions
 * into arguments for reflective calls, merge maps of boolean flags, hand out unique names for
 * generated methods and classes, find types in a program and read the CompileTime and
 * CompileTimeIf annotations of variables. All state is static and shared: the class loader, the
 * registries of generated methods and classes with their name sets, one sequence counter, and
 * currentProgram. currentProgram must be assigned before lookupType or populateCompileTimeInfo is
 * called.
 */
package jpe;

import AST.Annotation;
import AST.ConstructorDecl;
import AST.ConstructorDeclSubstituted;
import AST.ElementConstantValue;
import AST.Expr;
import AST.FieldDeclaration;
import AST.Literal;
import AST.MethodDecl;
import AST.MethodDeclSubstituted;
import AST.Modifiers;
import AST.ParameterDeclaration;
import AST.Program;
import AST.StringLiteral;
import AST.TypeDecl;
import AST.Variable;
import AST.VariableDeclaration;

import java.io.File;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Util {
	/**
	 * Built once when Util is initialised, so JPE.tempClassDir and the "-classpath" option must
	 * already be set; the classpath is split on the platform path separator.
	 */
	public static FileClassLoader testClassLoader= new FileClassLoader(JPE.tempClassDir.getAbsolutePath(),
			JPE.options.getValueForOption("-classpath").split(File.pathSeparator));
	
	public final static int WHILE_UNFOLD_DEPTH = 10;
	public final static int FOR_UNFOLD_DEPTH = 10;
	
	public static Class<?> getClassForType(String typename) throws ClassNotFoundException{
		if(typename.equals("@primitive.boolean")) return boolean.class;
		if(typename.equals("@primitive.int")) return int.class;
		if(typename.equals("@primitive.short")) return short.class;
		if(typename.equals("@primitive.double")) return double.class;
		if(typename.equals("@primitive.long")) return long.class;
		if(typename.equals("@primitive.float")) return float.class;
		if(typename.equals("@primitive.byte")) return byte.class;
		if(typename.equals("@primitive.char")) return char.class;
		if(typename.endsWith("[]")){
			Class<?> claz= getClassForType(typename.substring(0,typename.length()-2));
			return Array.newInstance(claz, 0).getClass();
		}
		return testClassLoader.loadClass(typename);
	}

	/**
	 * True for String, the eight wrapper classes and the eight primitive types.
	 */
	public static boolean isJavaLiteral(Class<?> clazz) {
		if(clazz.equals(String.class) 
			|| clazz.equals(Boolean.class)
			|| clazz.equals(Integer.class)
			|| clazz.equals(Short.class)
			|| clazz.equals(Double.class)
			|| clazz.equals(Long.class)
			|| clazz.equals(Float.class)
			|| clazz.equals(Byte.class)
			|| clazz.equals(Character.class)
			|| clazz.equals(Boolean.TYPE)
			|| clazz.equals(Integer.TYPE)
			|| clazz.equals(Short.TYPE)
			|| clazz.equals(Double.TYPE)
			|| clazz.equals(Long.TYPE)
			|| clazz.equals(Float.TYPE)
			|| clazz.equals(Byte.TYPE)
			|| clazz.equals(Character.TYPE)
			) return true;
		return false;
	}
	
	public static Map<String,Boolean> clone(Map<String,Boolean> map){
		Map<String,Boolean> clone= new HashMap<String,Boolean>();
		// Each value is unboxed to build a new Boolean, so a null value throws
		// NullPointerException.
		for(String s: map.keySet())
			clone.put(s, new Boolean(map.get(s)));
		return clone;
		
	}
	
	// resolves the erased parameter types of a method to classes
	public static Class<?>[] getParameterTypes(MethodDecl md) throws ClassNotFoundException {
		// A substituted declaration is swapped for its original, so the original declaration's
		// parameter types are used.
		if(md instanceof MethodDeclSubstituted)
			md= ((MethodDeclSubstituted) md).getOriginal();
		Class<?>[] parameterTypes= new Class<?>[md.getParameterList().getNumChild()];
		for(int i=0; i<md.getParameterList().getNumChild(); i++){
			// The name is the erasure's package plus "." plus its simple name; primitives thus
			// give "@primitive.int", matching getClassForType.
			String pType= md.getParameter(i).type().erasure().packageName()
			    +"."+	md.getParameter(i).type().erasure().name();
			parameterTypes[i]=getClassForType(pType);
		}
		return parameterTypes;
	}
	
	public static Class<?>[] getParameterTypes(ConstructorDecl cd) throws ClassNotFoundException {
		if(cd instanceof ConstructorDeclSubstituted)
			cd= ((ConstructorDeclSubstituted) cd).getOriginal();
		Class<?>[] parameterTypes= new Class<?>[cd.getParameterList().getNumChild()];
		for(int i=0; i<cd.getParameterList().getNumChild(); i++){
			String pType= cd.getParameter(i).type().erasure().packageName()
			    +"."+	cd.getParameter(i).type().erasure().name();
			parameterTypes[i]=getClassForType(pType);
		}
		return parameterTypes;
	}
	
    	/**
    	 * Builds an array of length formals. If the last formal is an array and the matching
    	 * actual is not, the remaining actuals are packed into it. Example: types (int, String[])
    	 * with actuals 1, "a", "b", "c" gives [1, String[]{"a","b","c"}]; the array length is
    	 * 4-2+1=3 and actual i goes to slot i+1-formals.
    	 */
    	public static Object[] getParameters(AST.List<Expr> args, Class<?>[] parameterTypes) {
		int formals= parameterTypes.length;
		int actuals= args.getNumChild();
		Object[] parameters= new Object[formals];
		// variable arguments are represented as an array //
		Object varargs=null;
		for(int i=0; i<actuals; i++){
			Object val= args.getChild(i).literalValueObject();
			// arguments are treated as a methodcall, so variable args is treated as an array
			if(i==formals-1 && parameterTypes[i].isArray() && !val.getClass().isArray()){
				varargs=Array.newInstance(parameterTypes[i].getComponentType(), 
										args.getNumChild()-formals+1);
				parameters[i]=varargs;
			}
			if(varargs!=null)
				Array.set(varargs, i+1-formals, val);
			else
				// just object to pass.
				parameters[i]=val;
		}
		// With one actual fewer than formals and an array last type, an empty array is passed,
		// e.g. (int, String[]) with actual 1 gives [1, String[0]].
		if(actuals==formals-1 && parameterTypes[actuals].isArray()){
			// setting empty varargs array
			parameters[actuals]=Array.newInstance(parameterTypes[actuals].getComponentType(), 
										0);
		}
		return parameters;
	}
	
	public static Object[] getParameters(AST.List<Expr> args) {
		Object[] parameters= new Object[args.getNumChild()];
		for(int i=0; i<args.getNumChild(); i++){
			// Each argument is cast to Literal, so a non-literal expression throws
			// ClassCastException.
			parameters[i]= ((Literal) args.getChild(i)).literalValueObject();
		}
		return parameters;
	}

	// unify target and source
	public static void unify(Map<String, Boolean> target, Map<String, Boolean> source) {
		// Merges source into target by OR; source is not changed. Example: target {a:false} and
		// source {a:true, b:false} give {a:true, b:false}.
		for(String s: source.keySet()){
			if(!target.containsKey(s))
				target.put(s,source.get(s));
			else 
				target.put(s,target.get(s)||source.get(s));
		}
	}
	// map/list of all generated methods
	public static List<Method> genMethods= new LinkedList<Method>();
	/**
	 * Every method name handed out so far, so none is issued twice.
	 */
	private static Set<String> methodNames= new HashSet<String>();
	
	/**
	 * 
	 * @param decl
	 * @param staticArgs
	 * @return new method name based for extra arguments
	 */
	public static String generateName(MethodDecl decl, List<Parameter> staticArgs) {
		// If an entry equal to this declaration and its static arguments is already registered,
		// its name is reused. Otherwise names such as "foo$1000001" are tried until one is unused,
		// then recorded.
		Method m= new Method(decl, staticArgs);
		int	i= genMethods.indexOf(m);
		if(i>=0)
			return genMethods.get(i).getGenMethodName();
		String genName="";
		do{
			genName=decl.name()+"$"+getNextNameSeqNum();
		} while(methodNames.contains(genName));
		methodNames.add(genName);
		genMethods.add(m.setGenMethodName(genName));
		return genName;
	}

	// map/list of all generated Classes
	private static List<Clazz> genClasses= new LinkedList<Clazz>();
	private static Set<String> classNames= new HashSet<String>();
	
	/**
	 * Same scheme as generateName, with its own registry and name set but the same counter.
	 */
	public static String generateClassName(ConstructorDecl decl, List<Parameter> staticArgs) {
		Clazz c= new Clazz(decl, staticArgs);
		int	i= genClasses.indexOf(c);
		if(i>=0)
			return genClasses.get(i).getClassName();
		String genName="";
		do{
			genName=decl.name()+"$"+getNextNameSeqNum();
		} while(classNames.contains(genName));
		classNames.add(genName);
		genClasses.add(c.setClassName(genName));
		return genName;
	}
	//Fresh ID for prefix
	private static Integer nameSeqNum= 1000*1000;

	/**
	 * Starts at 1000000, so the first value is "1000001". Method and class names draw on this one
	 * counter.
	 */
	public static String getNextNameSeqNum() {
		nameSeqNum++;
		return String.valueOf(nameSeqNum);
	}
	/**
	 * Must be set before either lookupType is called.
	 */
	public static Program currentProgram;
	
	private static TypeDecl lookupType(String packageName, String typeName){
		return currentProgram.lookupType(packageName, typeName);
	}
/**
	 * looks up the type declaration of a java class in the current program.
	 * @param c
	 * @return
	 */
	public static TypeDecl lookupType(Class<?> c) {
		// array manager //
		if(c.isArray())
			return lookupType(c.getComponentType()).arrayType();
		// For a primitive, getName gives e.g. "int", which is looked up under "@primitive". Other
		// names split at the last dot into package and simple name; arrays are resolved above
		// through their component type.
		String qName= c.getName();
		String packagename,simpleName;
		if(c.isPrimitive()){
			packagename= "@primitive";
			simpleName= qName;
		}else{
			packagename= qName.substring(0, qName.lastIndexOf("."));
			simpleName= qName.substring(packagename.length()+1);
		}
		return lookupType(packagename, simpleName);
	}
	
	/**
	 * reads the compile-time annotations of a variable
	 * @param variable
	 * @return
	 */
	public static CompileTimeInfo populateCompileTimeInfo(Variable variable) {
		CompileTimeInfo staticStageInfo= new CompileTimeInfo(variable);
		Modifiers modifiers= null;
		// The variable must be a VariableDeclaration, ParameterDeclaration or FieldDeclaration;
		// any other kind leaves modifiers null. The field check comes last, so it wins.
		if(variable instanceof VariableDeclaration)
			modifiers= ((VariableDeclaration) variable).getModifiers();
		else if(variable instanceof ParameterDeclaration)
			modifiers= ((ParameterDeclaration) variable).getModifiers();
		if(variable instanceof FieldDeclaration)
			modifiers= ((FieldDeclaration) variable).getModifiers();
		
		  // add the compile annotation
	    Annotation staticStageAnn=modifiers.annotation(
	    		lookupType("jpe.annotations", "CompileTime")
	    		);
	    if(staticStageAnn!=null){
		   staticStageInfo.setCompileTime(true);
	    }
	
		  // add the dependency annotation
		staticStageAnn=modifiers.annotation(
				lookupType("jpe.annotations", "CompileTimeIf")
				);
		if(staticStageAnn!=null){
		    // Reads the first element-value pair, the single value() of CompileTimeIf, and expects
		    // a constant string literal whose text names the dependency.
		    ElementConstantValue value= (ElementConstantValue)(
		    		staticStageAnn.getElementValuePairs().getChild(0)
		    		).getElementValue();
		    	String depname= ((StringLiteral) value.getChild(0)).getLITERAL();
		    staticStageInfo.addDependency(depname);
		}
		
		// The info is stored on the variable as well as returned.
		variable.setCompileTimeInfo(staticStageInfo);
		return staticStageInfo;
	}
	/**
	 * a path for other file creation.
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static String changePathName(String path, String fileName) {
		// Example: ("src/a/B.java", "C") gives "src/a/C.java". With no slash, idx is 0, so
		// ("B.java", "C") gives "/C.java".
		int idx= path.lastIndexOf("/");
		if(idx==-1)
			idx=0;
		return path.substring(0, idx)+"/"+fileName+".java";
	}
	
	public static void assertTrue(Boolean cond, String sourceFile, int lineNumber,
			String msg) {
		// A failed condition is only printed to standard error; no exception is thrown and
		// execution continues.
		if(!cond){
			System.err.println(sourceFile+",line:"+lineNumber+"\n\t"+msg);
		}
	}
}
