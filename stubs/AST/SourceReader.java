// Stand-in for the Java front end's reader: the JDK's compiler reads and compiles the sources,
// and the nodes that jpe uses are built from its trees and elements.
package AST;

import com.sun.source.tree.*;
import com.sun.source.util.*;

import java.io.IOException;
import java.util.*;
import javax.lang.model.element.*;
import javax.lang.model.type.*;
import javax.lang.model.util.*;
import javax.tools.*;

public class SourceReader extends TreePathScanner<Void,Void> {
	Program program;
	Trees trees;
	Elements elements;
	Types types;
	CompilationUnitTree unit;
	CompilationUnit node;
	Map<Element,Declaration> nodes= new HashMap<>();
	/** Initialisers are read once every declaration of the sources has its node. */
	ArrayList<Runnable> initialisers= new ArrayList<>();

	/** Compiles the files with the javac options into program's nodes and into class files. */
	public static void read(Program program, Iterable<String> options, Iterable<String> files) throws IOException {
		JavaCompiler compiler= ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager manager= compiler.getStandardFileManager(null, null, null);
		JavacTask task= (JavacTask) compiler.getTask(null, manager, null, options, null,
				manager.getJavaFileObjectsFromStrings(files));
		SourceReader reader= new SourceReader();
		reader.program= program;
		reader.elements= task.getElements();
		reader.types= task.getTypes();
		Iterable<? extends CompilationUnitTree> units= task.parse();
		task.analyze();
		reader.trees= Trees.instance(task);
		for (CompilationUnitTree unit : units) {
			reader.unit= unit;
			reader.node= new CompilationUnit(unit.getSourceFile().getName(), new List());
			program.addCompilationUnit(reader.node);
			reader.scan(unit, null);
		}
		reader.initialisers.forEach(Runnable::run);
		task.generate();
	}

	@Override
	public Void visitClass(ClassTree tree, Void v) {
		node.addTypeDecl(type(element().asType()));
		return super.visitClass(tree, v);
	}

	@Override
	public Void visitMethod(MethodTree tree, Void v) {
		node(element());
		return super.visitMethod(tree, v);
	}

	@Override
	public Void visitVariable(VariableTree tree, Void v) {
		VarDecl variable= (VarDecl) node(element());
		variable.setLine((int) unit.getLineMap().getLineNumber(
				trees.getSourcePositions().getStartPosition(unit, tree)));
		TreePath path= getCurrentPath();
		if (tree.getInitializer() != null)
			initialisers.add(() -> variable.setInit(expr(new TreePath(path, tree.getInitializer()))));
		return super.visitVariable(tree, v);
	}

	Element element() {
		return trees.getElement(getCurrentPath());
	}

	/** The declaration of an element, made on first use and added to its host. */
	Declaration node(Element e) {
		Declaration d= nodes.get(e);
		if (d != null)
			return d;
		Element host= e.getEnclosingElement();
		boolean constructor= e.getKind() == ElementKind.CONSTRUCTOR;
		if (e instanceof ExecutableElement)
			d= constructor ? new ConstructorDecl() : new MethodDecl();
		else if (host instanceof TypeElement)
			d= new FieldDeclaration();
		else if (e.getKind() == ElementKind.PARAMETER)
			d= new ParameterDeclaration();
		else
			d= new VariableDeclaration();
		nodes.put(e, d);
		d.setModifiers(modifiers(e));
		d.setID((constructor ? host : e).getSimpleName().toString());
		if (d instanceof VarDecl variable)
			variable.setType(type(e.asType()));
		if (host instanceof TypeElement)
			type(host.asType()).addBodyDecl(d);
		else if (d instanceof ParameterDeclaration parameter)
			((Callable) node(host)).addParameter(parameter);
		else
			((Callable) node(host)).addVariableDeclaration((VariableDeclaration) d);
		// an initialiser block has no type, and no parameters
		if (e instanceof ExecutableElement method && e.asType() != null)
			for (VariableElement parameter : method.getParameters())
				node(parameter);
		return d;
	}

	/** Annotations with each element value as a string literal. */
	Modifiers modifiers(Element e) {
		Modifiers modifiers= new Modifiers();
		for (AnnotationMirror mirror : e.getAnnotationMirrors()) {
			Annotation annotation= new Annotation(type(mirror.getAnnotationType()), new List());
			for (AnnotationValue value : mirror.getElementValues().values())
				annotation.addElementValuePair(new ElementValuePair(new ElementConstantValue(
						new StringLiteral(String.valueOf(value.getValue())))));
			modifiers.addAnnotation(annotation);
		}
		return modifiers;
	}

	TypeDecl type(TypeMirror t) {
		t= types.erasure(t);
		if (t instanceof ArrayType array)
			return type(array.getComponentType()).arrayType();
		if (t.getKind().isPrimitive())
			return program.lookupType("@primitive", t.toString());
		TypeElement e= (TypeElement) types.asElement(t);
		String packageName= elements.getPackageOf(e).getQualifiedName().toString();
		return program.lookupType(packageName, elements.getBinaryName(e).toString().substring(packageName.length()+1));
	}

	/** Literals, uses of variables and calls of static methods; any other expression is unread. */
	Expr expr(TreePath path) {
		Tree tree= path.getLeaf();
		Element e= trees.getElement(path);
		if (tree instanceof LiteralTree literal) {
			String text= String.valueOf(literal.getValue());
			return switch (tree.getKind()) {
				case INT_LITERAL -> new IntegerLiteral(text);
				case LONG_LITERAL -> new LongLiteral(text);
				case FLOAT_LITERAL -> new FloatingPointLiteral(text);
				case DOUBLE_LITERAL -> new DoubleLiteral(text);
				case BOOLEAN_LITERAL -> new BooleanLiteral(text);
				case CHAR_LITERAL -> new CharacterLiteral(text);
				case STRING_LITERAL -> new StringLiteral(text);
				default -> new NullLiteral(text);
			};
		}
		if (e instanceof VariableElement)
			return new VarAccess((VarDecl) node(e));
		if (tree instanceof MethodInvocationTree call && e.getKind() == ElementKind.METHOD
				&& e.getModifiers().contains(Modifier.STATIC)) {
			MethodAccess access= new MethodAccess((MethodDecl) node(e), new List());
			for (ExpressionTree arg : call.getArguments())
				access.addArg(expr(new TreePath(path, arg)));
			return access;
		}
		return new Expr();
	}
}
