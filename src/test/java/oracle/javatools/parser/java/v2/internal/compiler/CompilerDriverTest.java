/*
 * Drives the Java compiler over small source texts and checks error codes, resolved symbols, usage
 * scanning, cancellation, waiting between threads and name listing. Each test parses a string at
 * language level 5 and attaches a fresh reflection provider, so types outside the text resolve to
 * the running JDK. Compiling happens either on an explicit call or when errors are asked for.
 * Error expectations are lists of codes in the order getCompileErrors returns them, which in these
 * tests follows the source.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.common.ReflectProvider;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.util.UsageHook;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaMethod;

import org.junit.Test;

public class CompilerDriverTest
{
  /**
   * Parses only, so the returned file is not yet compiled. Each call gets its own provider and
   * therefore its own class cache.
   */
  static FileSym compiled(String src)
  {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    tb.insert(0, src.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(tb, (byte) 5);
    file.setProvider(new ReflectProvider());
    return file;
  }

  /**
   * Lists the codes in report order, so the expectations check order as well as count.
   */
  static List<Integer> codes(FileSym file)
  {
    List<Integer> codes = new ArrayList<Integer>();
    for (Object o : file.getCompileErrors())
      codes.add(Integer.valueOf(((ErrorSym) o).errorCode));
    return codes;
  }

  /**
   * Covers enums, nested, inner and anonymous classes, casts, static imports, switches on int,
   * String and enum, labels, try-with-resources, generic methods, varargs, arrays and boxing, and
   * all of it must compile with no errors.
   */
  static final String GOOD =
    "package p;\n" +
    "import java.io.IOException;\n" +
    "import java.io.StringReader;\n" +
    "import static java.lang.Math.max;\n" +
    "public class B implements Runnable {\n" +
    "  enum Color { RED, GREEN }\n" +
    "  interface Shape { int area(); }\n" +
    "  static class Sq implements Shape {\n" +
    "    private final int s;\n" +
    "    Sq(int s) { this.s = s; }\n" +
    "    public int area() { return s * s; }\n" +
    "  }\n" +
    "  class Inner { int v() { return total; } }\n" +
    "  private int total;\n" +
    "  @Override public void run() {\n" +
    "    Inner in = new Inner();\n" +
    "    total = in.v() + max(1, 2);\n" +
    "    Shape sh = new Shape() { public int area() { return 4; } };\n" +
    "    Object o = sh;\n" +
    "    Sq q = (Sq) o;\n" +
    "  }\n" +
    "  /** Picks; see {@link String#length()} and {@link #read()}.\n" +
    "   * @param k the key */\n" +
    "  @SuppressWarnings({\"unchecked\", \"rawtypes\"}) int sw(int k, String s, Color c) {\n" +
    "    int n = 0;\n" +
    "    switch (k) { case 1: n = 1; break; default: n = 2; }\n" +
    "    switch (s) { case \"a\": n++; break; case \"b\": n--; }\n" +
    "    switch (c) { case RED: n += 3; break; case GREEN: n -= k; }\n" +
    "    outer: for (int i = 0; i < 3; i++) { if (i == n) continue outer; }\n" +
    "    return n;\n" +
    "  }\n" +
    "  String read() throws IOException {\n" +
    "    try (StringReader r = new StringReader(\"x\")) {\n" +
    "      return String.valueOf((char) r.read());\n" +
    "    } catch (IllegalStateException e) {\n" +
    "      throw e;\n" +
    "    } finally {\n" +
    "      total = 0;\n" +
    "    }\n" +
    "  }\n" +
    "  static <T extends Comparable<T>> T big(T a, T b) { return a.compareTo(b) > 0 ? a : b; }\n" +
    "  long sum(int[] xs, long... more) {\n" +
    "    int[][] grid = new int[3][4];\n" +
    "    int[] init = {1, 2, 3};\n" +
    "    grid[0][1] = init[2];\n" +
    "    return sum(init) + sum(init, 1L, 2L);\n" +
    "  }\n" +
    "  boolean cond(boolean a, Integer boxed) {\n" +
    "    int u = boxed;\n" +
    "    Integer w = 5;\n" +
    "    byte b = 10;\n" +
    "    return a && !a || u > w && 'c' < b;\n" +
    "  }\n" +
    "}\n";

  @Test
  public void compileACorrectProgram()
  {
    FileSym file = compiled(GOOD);
    // compile returns the file itself.
    assertSame(file, file.compile());
    assertTrue(file.isCompiled());
    assertEquals("[]", codes(file).toString());
    assertFalse(file.hasErrors(0, 0x4));
    ClassSym b = (ClassSym) file.getSourceClass("B");
    // B names no superclass, so Object is found through the provider.
    assertEquals("java.lang.Object", b.getSuperclass().getQualifiedName());
    // Null parameter types match read by its name alone.
    MethodSym read = (MethodSym) b.getMethod("read", null);
    assertEquals("java.lang.String", read.getResolvedType().getQualifiedName());
  }

  @Test
  public void reportCompileErrors()
  {
    // Most lines carry one fault, with its code written beside it. The unused List import adds the
    // 73 seen in the expected list.
    FileSym file = compiled(
      "import java.util.List;\n" +
      "class C {\n" +
      "  int f(int a) {\n" +
      "    int a = 2;\n" +             // 48 duplicate
      "    String s = 5;\n" +          // 39 incompatible
      "    byte b = a;\n" +            // 39 narrowing
      "    nothing = 3;\n" +           // 58 unknown name
      "    Strin t = null;\n" +        // 58 unknown type
      "    s.nosuch();\n" +            // 56 no method
      "    throw new java.io.IOException();\n" + // 45 unreported
      "  }\n" +
      "  /** @param nothing */\n" +     // 74
      "  String h() { return 4; }\n" + // 39 return
      "  void k(int x) { switch (x) { case 1: case 1: break; } x + 1; }\n" + // 48, 51
      "}\n");
    // getErrors compiles a file not compiled yet; 0x2 parse errors, 0x4 compile errors
    assertEquals(12, file.getErrors(0, 0x4).size());
    // No parse errors: every fault here is found only by the compiler.
    assertEquals(0, file.getErrors(0, 0x2).size());
    assertTrue(file.hasErrors(0, 0x4));
    // a javadoc error has no token range (-1) and sorts first
    assertEquals("[74, 73, 48, 39, 39, 58, 58, 56, 45, 39, 48, 51]", codes(file).toString());
  }

  @Test
  public void findUsages()
  {
    // s.length() resolves through the provider to String, and id(1) is a generic call whose T is
    // inferred from the argument.
    FileSym file = compiled("import java.util.List;\nclass U { String s; int f() { return s.length() + id(1); }\n" +
      "  static <T> T id(T t) { return t; } }\n");
    final List<String> used = new ArrayList<String>();
    final List<Sym> defined = new ArrayList<Sym>();
    final List<JavaElement> elements = new ArrayList<JavaElement>();
    // Records every used element and, where it has a name, that name. Definitions are collected
    // separately.
    UsageHook hook = new UsageHook()
    {
      public void recordUsage(Sym cookie, JavaElement element)
      {
        elements.add(element);
        if (element instanceof JavaHasName)
          used.add(((JavaHasName) element).getName());
      }

      public void recordDefine(Sym sym)
      {
        defined.add(sym);
      }
    };
    // processUsages returns the file, as compile does.
    assertSame(file, file.processUsages(hook));
    assertTrue(used.toString(), used.contains("String") && used.contains("s") && used.contains("length"));
    assertTrue(defined.contains(file.getSourceClass("U")));
    // a generic method is used as declared, not as the call's inferred instance
    assertTrue(elements.contains(((ClassSym) file.getSourceClass("U")).getMethod("id", null)));
    // the unused import is an error only, not looked for in this mode
    assertEquals("[]", codes(file).toString());
    // nor is a duplicate field; the errors asked for afterwards come from a full compile
    file = compiled("import java.util.List; class A { int f; int f; }");
    file.processUsages(hook);
    assertEquals(2, file.getErrors(0, 0x4).size());
    // The import's error comes before the second field's, following the source.
    assertEquals("[73, 48]", codes(file).toString());
  }

  @Test
  public void cancelAndShareACompile()
  {
    // The call of g() gives the hook at least one usage to cancel from.
    final FileSym file = compiled("class U { int f() { return g(); } int g() { return 1; } }\n");
    // An array, so the anonymous hook can write a result that the test reads back.
    final boolean[] inside = new boolean[1];
    try
    {
      file.processUsages(new UsageHook()
      {
        public void recordUsage(Sym cookie, JavaElement element)
        {
          // Records whether the hook runs while the scan counts as a compilation in progress.
          inside[0] = file.inCompilation();
          // Cancels on the first usage recorded; processUsages then ends with a
          // CancellationException, which the empty catch below accepts.
          file.cancelCompile();
        }

        public void recordDefine(Sym sym)
        {
        }
      });
      // Reached only if processUsages returns normally, that is, if the cancel had no effect.
      fail("not cancelled");
    }
    catch (CancellationException e)
    {
    }
    assertTrue(inside[0]);
    // A cancelled scan leaves the file neither compiling nor compiled, so the next compile starts
    // over.
    assertFalse(file.inCompilation());
    assertFalse(file.isCompiled());
    file.compile();
    assertTrue(file.isCompiled());
    // Dropping the compiled state makes isCompiled false again, so a later compile redoes the
    // work.
    file.clearCompiledInfo();
    assertFalse(file.isCompiled());
  }

  @Test
  public void aSecondThreadWaitsForTheCompile() throws Exception
  {
    final FileSym file = compiled("class U { int f() { return g(); } int g() { return 1; } }\n");
    // started tells the test that the first thread is inside the usage scan; release holds it
    // there until the test lets it go.
    final CountDownLatch started = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    Thread first = new Thread()
    {
      public void run()
      {
        file.processUsages(new UsageHook()
        {
          public void recordUsage(Sym cookie, JavaElement element)
          {
            started.countDown();
            try
            {
              // Blocks inside recordUsage, which keeps the first thread's scan in progress.
              release.await();
            }
            catch (InterruptedException e)
            {
            }
          }

          public void recordDefine(Sym sym)
          {
          }
        });
      }
    };
    first.start();
    started.await();
    // Collects any throwable from the second thread, since a failure there would not fail the test
    // by itself.
    final Throwable[] failure = new Throwable[1];
    Thread second = new Thread()
    {
      public void run()
      {
        try
        {
          file.compile();
        }
        catch (Throwable t)
        {
          failure[0] = t;
        }
      }
    };
    second.start();
    // Gives the second thread 100 ms to reach compile; if it is still alive afterwards, it is
    // waiting on the first thread's scan.
    Thread.sleep(100);
    assertTrue(second.isAlive());
    // Letting the scan finish has to free the second thread, and the joins wait for both.
    release.countDown();
    first.join();
    second.join();
    // The waiting compile returned without an error.
    assertNull(failure[0]);
    // the usage scan it waited for leaves the file to a full compile
    assertFalse(file.isCompiled());
  }

  @Test
  public void listNames()
  {
    // A parameter, two locals and a field, all of which have to be visible at the method's last
    // statement.
    FileSym file = compiled(
      "class L { int count; void m(int arg) { int local = 1; String s = \"\"; s.length(); } }\n");
    file.compile();
    ClassSym l = (ClassSym) file.getSourceClass("L");
    MethodSym m = (MethodSym) l.getSourceMethods().get(0);
    // The last statement, s.length(), is a position where every local declared above it is in
    // scope.
    Sym[] statements = m.getBlock().treeChildren;
    Sym position = statements[statements.length - 1];
    // With no context type and no prefix, the names visible at the position are listed.
    Collection<String> names = new CallerContextImpl(position).listNames(null, 1, null);
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("arg", "local", "s", "count")));
    JavaClass string = file.getProvider().getClass("java.lang.String");
    // With String as the context and the prefix len, only length remains. With another flag and
    // the prefix C, only CASE_INSENSITIVE_ORDER remains.
    Collection<String> members = new CallerContextImpl(position).listNames(string, 8, "len");
    assertEquals("[length]", members.toString());
    assertEquals("[CASE_INSENSITIVE_ORDER]", new CallerContextImpl(position).listNames(string, 1, "C").toString());
    // a JDK superclass's fields and member types, static imports, the class's type parameters
    String src = "import static java.lang.Math.PI;\nimport static java.lang.Math.max;\n" +
      "class S<T> extends java.awt.Point { int f() { return x; } }\n" +
      "class A { private int p; } class B extends A { void m() { } }\n";
    FileSym other = compiled(src);
    // getSymAt takes a character offset, and the offset of return lies inside f of S.
    CallerContextImpl at = new CallerContextImpl(other.getSymAt(src.indexOf("return")));
    names = at.listNames(null, 1 | 4 | 8, null);
    // x and y come from java.awt.Point, Float is a member type of Point's superclass Point2D, PI
    // and max come from the static imports, and T from S.
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("x", "y", "Float", "PI", "max", "T")));
    // a superclass's private field is not visible
    assertFalse(new CallerContextImpl(other.getSymAt(src.indexOf("{ } }") + 1)).listNames(null, 1, null).contains("p"));
    // the root packages and a package's contents
    names = at.listNames(null, 2, "ja");
    // The prefix ja matches both java and javax among the root packages.
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("java", "javax")));
    // With java.util as the context, both its classes and subpackages such as concurrent appear
    // under the combined flags.
    names = at.listNames(file.getProvider().getPackage("java.util"), 2 | 4, null);
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("List", "concurrent")));
    // on-demand imports, java.lang and the file's package; an import that does not resolve lists nothing
    src = "import java.util.*;\nimport nowhere.*;\nimport static java.lang.Math.*;\nclass A { void f() { int here = 1; } }\n";
    other = compiled(src);
    other.compile();
    at = new CallerContextImpl(other.getSymAt(src.indexOf("here =")));
    names = at.listNames(null, 4, null);
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("A", "String", "ArrayList")));
    // ImmutableCollections is a non-public class of java.util, so the on-demand import must not
    // offer it.
    assertFalse(names.toString(), names.contains("ImmutableCollections"));
    names = at.listNames(null, 1, null);
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("here", "PI")));
    // The several max overloads of Math collapse into one name.
    assertEquals("[max]", at.listNames(null, 8, "ma").toString());
  }

  /**
   * Collects the resolved method of every call depth first, a call before the calls in its
   * arguments. In m below, this puts o(Integer.valueOf(1)) at index 1 and Integer.valueOf at index
   * 2.
   */
  static void calls(Sym sym, List<JavaMethod> out)
  {
    if (sym instanceof MethodCallExpr)
      out.add((JavaMethod) ((MethodCallExpr) sym).getResolvedObject());
    if (sym instanceof TreeSym)
      for (Sym kid : ((TreeSym) sym).treeChildren)
        calls(kid, out);
  }

  @Test
  public void overloadsWithWideningBoxingAndVarargs()
  {
    FileSym file = compiled(
      "class O {\n" +
      "  static void o(long x) {}\n" +
      "  static void o(Integer x) {}\n" +
      "  static void v(Object x) {}\n" +
      "  static void v(int... x) {}\n" +
      "  static void m() { o(1); o(Integer.valueOf(1)); v(1); v(1, 2); v(); }\n" +
      "}\n");
    file.compile();
    assertEquals("[]", codes(file).toString());
    List<JavaMethod> calls = new ArrayList<JavaMethod>();
    calls(file.getRoot(), calls);
    // o(1) picks o(long), because widening is tried before boxing.
    assertEquals("long", calls.get(0).getParameterTypes()[0].getName());
    // A real Integer argument matches o(Integer) exactly.
    assertEquals("java.lang.Integer", calls.get(1).getParameterTypes()[0].getQualifiedName());
    // Index 3 is v(1): boxing to Integer and widening to Object come before varargs, so v(Object)
    // wins.
    assertEquals("java.lang.Object", calls.get(3).getParameterTypes()[0].getQualifiedName());
    // v(1, 2) and v() fit only the varargs form.
    assertTrue(calls.get(4).isVarargs() && calls.get(5).isVarargs());
  }

  @Test
  public void checkedExceptions()
  {
    // Only three calls of a lack cover: e catches the wrong type, f calls a again from its catch,
    // and the anonymous class in h has no handler. The other methods declare, catch, wrap or throw
    // unchecked types.
    FileSym file = compiled(
      "import java.io.*;\n" +
      "class X {\n" +
      "  void a() throws IOException { new FileReader(\"x\"); }\n" +
      "  void b() { try { new FileReader(\"x\"); } catch (FileNotFoundException e) { } }\n" +
      "  void c() { try { throw new IOException(); } catch (IOException e) { throw new RuntimeException(e); } }\n" +
      "  void d() { throw new Error(); }\n" +
      "  void e() { try { a(); } catch (RuntimeException e) { } }\n" +            // 45
      "  void f() { try { a(); } catch (IOException e) { a(); } finally { } }\n" + // 45 in the catch
      "  void g() { throw new IllegalStateException(); }\n" +
      "  Object h = new Object() { void i() { a(); } };\n" +                     // 45
      "}\n");
    file.compile();
    assertEquals("[45, 45, 45]", codes(file).toString());
  }

  @Test
  public void importsNamesAndSwitches()
  {
    FileSym file = compiled(
      "import java.util.List;\n" +
      "import java.awt.List;\n" +               // 36 36
      "import java.util.Map;\n" +               // 73 unused
      "import no.such.Thing;\n" +               // 50
      "import static java.util.Collections.*;\n" +
      "class G {\n" +
      "  class In {}\n" +
      "  static void s() { new In(); Object e = emptyList(); }\n" + // 68
      "  void sw(int k, double d) {\n" +
      "    switch (k) { int z; case 1: break; default: break; default: }\n" + // 83, 48
      "    switch (d) { case 1: }\n" +            // 70
      "    switch ((char) k) { case 1: case '1': case 'a': case 97: }\n" + // 48
      "  }\n" +
      "}\n");
    file.compile();
    assertEquals("[36, 36, 73, 50, 68, 83, 48, 70, 48]", codes(file).toString());
    // a char label is its int value: 'a' and 97 clash, 1 and '1' do not
    List errors = file.getCompileErrors();
    // The last error names the clashing label by its value. 'a' is 97 and clashes with the label
    // 97, while '1' is 49 and differs from 1.
    assertEquals("97", ((ErrorSym) errors.get(errors.size() - 1)).getErrorRefData(0));
  }

  @Test
  public void forgivingCompile()
  {
    String src = "class V { Object o = (Integer) \"x\"; }\n";
    // A cast from String to Integer can never succeed, and a strict compile reports it.
    FileSym strict = compiled(src);
    strict.compile();
    assertEquals("[44]", codes(strict).toString());
    // A fresh file, because the strict one already holds its compile errors.
    FileSym file = compiled(src);
    CompilerDriver forgiving = new CompilerDriver(file.getProvider(), (byte) 5);
    // The driver uses the file's provider and the same language level; its forgiving flag keeps
    // this cast from being reported.
    forgiving.flag_forgiving = true;
    // compile with an explicit driver uses that driver's settings in place of the default ones.
    file.compile(forgiving);
    assertEquals("[]", codes(file).toString());
  }

  @Test
  public void operatorsArraysAndCasts()
  {
    FileSym file = compiled(
      "class I {\n" +
      "  void f(int a, boolean b, String s, long l) {\n" +
      "    boolean t = !a;\n" +          // 53
      "    int j = s - 1;\n" +           // 53
      "    int[] arr = {1};\n" +
      "    int y = arr[\"0\"];\n" +      // 53
      "    int z = a[0];\n" +            // 65
      "    String[] sa = new Object[1];\n" + // 39
      "    Integer n = (Integer) s;\n" + // 44
      "    short h = 1; h = a; h = 2;\n" + // 39
      "    int i = 1L; char c = 65;\n" + // 39
      "    s++; ++s; a++; h--;\n" +          // 53 53
      "    String u = s + a + b; u += l; l <<= a;\n" +
      "  }\n" +
      "}\n");
    file.compile();
    // String concatenation with int, boolean and long, and a compound shift on a long, add no
    // errors.
    assertEquals("[53, 53, 53, 65, 39, 44, 39, 39, 53, 53]", codes(file).toString());
    // Error 4 is the assignment of an Object[] to a String[], and its text lists both array types.
    assertTrue(file.getCompileErrors().get(4).toString(), file.getCompileErrors().get(4).toString().contains("[java.lang.Object[], java.lang.String[]]"));
  }

  @Test
  public void genericCallsAndNestedClassesGiveNoFalseErrors()
  {
    // Generic inference, explicit type arguments, anonymous classes, inner-class creation through
    // an outer instance, annotation arguments and access from nested code all have to pass without
    // a false error.
    FileSym file = compiled(
      "import java.util.*;\n" +
      "class N {\n" +
      "  interface Fn<A, B> { B apply(A a); }\n" +
      "  interface K { int LIMIT = 3; int k(); }\n" +
      "  static abstract class P { abstract int p(); int q() { return 1; } }\n" +
      "  private int hidden;\n" +
      "  class In { class Deep { } }\n" +
      "  static class Sub extends In { Sub(N n) { n.super(); } }\n" +
      "  static <T> T first(List<T> l) { return l.get(0); }\n" +
      "  static <A, B> List<B> map(List<A> in, Fn<? super A, ? extends B> f) { return null; }\n" +
      "  static <T extends Number> T zero() { return null; }\n" +
      "  @SuppressWarnings(value = \"unchecked\") List<String> none() { return Collections.emptyList(); }\n" +
      "  Collection<String> some() { return Collections.emptyList(); }\n" +
      "  void f(List<String> list, Comparator<String> cmp, Integer boxed, List<? extends Number> nums) {\n" +
      "    String[] a = list.toArray(new String[0]);\n" +
      "    int len = a.length + String.class.cast(boxed.toString()).length();\n" +
      "    Class<Integer> wrapper = int.class;\n" +
      "    Collections.addAll(list, \"a\", \"b\");\n" +
      "    Collections.sort(list, cmp);\n" +
      "    Collections.<String>addAll(list, \"c\");\n" +
      "    List<Object> objs = Arrays.<Object>asList(\"a\", 1);\n" +
      "    List<Integer> ints = Arrays.asList(1, 2);\n" +
      "    int top = Collections.max(ints) + first(ints);\n" +
      "    List<Integer> lens = map(list, new Fn<String, Integer>() {\n" +
      "      public Integer apply(String x) { return x.length() + hidden; } });\n" +
      "    Integer z = zero();\n" +
      "    int c = first(nums).intValue();\n" +
      "    long m = Math.max(boxed, 2L);\n" +
      "    P p = new P() { int p() { return q(); } };\n" +
      "    K k = new K() { public int k() { return LIMIT; } };\n" +
      "    In.Deep deep = new In().new Deep();\n" +
      "  }\n" +
      "}\n");
    file.compile();
    assertEquals("[]", codes(file).toString());
  }

  @Test
  public void inferredCallsStillReportTrueErrors()
  {
    // R.<String>m breaks the bound T extends Number, and R.<Integer, Integer>m gives two type
    // arguments for one, so each gets a 56, while R.<Integer>m is accepted. secret is private to
    // Other.
    FileSym file = compiled(
      "import java.util.*;\n" +
      "class R {\n" +
      "  static <T> void put(List<T> l, T v) { }\n" +
      "  static void take(List<String> l) { }\n" +
      "  static <T extends Number> void m(T t) { }\n" +
      "  void f(List<String> strs) {\n" +
      "    List<String> l = Arrays.asList(1, 2);\n" +       // 39
      "    put(strs, 4);\n" +                                // 56
      "    take(Collections.emptyList());\n" +               // 56: List<Object> in Java 7
      "    Integer i = Collections.max(strs);\n" +           // 39
      "    Object o = new Object() { void g() { nosuch(); } };\n" + // 56
      "    int v = new Other().secret;\n" +                  // 55
      "    R.<String>m(\"x\"); R.<Integer, Integer>m(1); R.<Integer>m(1);\n" + // 56, 56
      "  }\n" +
      "}\n" +
      "class Other { private int secret; }\n");
    file.compile();
    assertEquals("[39, 56, 56, 39, 56, 55, 56, 56]", codes(file).toString());
  }

  @Test
  public void constantExpressionsFold()
  {
    // A is 2 and B is 3. The labels A, B, 'z' - 'a', (int) 7L, Z and 2 fold to 2, 3, 25, 7, 122
    // and 2, so only the last repeats. "a" + "b" folds to "ab" and clashes too. 1 + 2 and ~0 fold
    // to 3 and -1, which fit a byte, while x + 1 is not constant.
    FileSym file = compiled(
      "class F {\n" +
      "  static final int A = 1 << 1, B = A | 1;\n" +
      "  static final char Z = 'a' + 25;\n" +
      "  @interface R { String name(); }\n" +
      "  @interface I { String value(); R r() default @R(name = \"d\"); long big() default 1L << 40; }\n" +
      "  @I(\"x\") int field;\n" +
      "  void f(int x, String s) {\n" +
      "    byte b = 1 + 2; char c = Z; short h = (short) 1 + 2; byte n = ~0; boolean t = !(1 > 2);\n" +
      "    switch (x) { case A: case B: case 'z' - 'a': case (int) 7L: case Z: case 2: }\n" + // 48
      "    switch (s) { case \"a\" + \"b\": case \"ab\": }\n" +                              // 48
      "    byte d = x + 1;\n" +                                                                 // 39
      "  }\n" +
      "}\n");
    file.compile();
    assertEquals("[48, 48, 39]", codes(file).toString());
  }

  @Test
  public void accessNestingAndOperandErrors()
  {
    // removeRange and modCount are protected members reached from package p, hence 59. R and Q
    // reach them from subclasses, R through this and Q through a Q<String>, and the anonymous
    // TimerTask may use its protected constructor.
    FileSym file = compiled(
      "package p;\n" +
      "class W<T> {\n" +
      "  class S extends T {}\n" +                                      // 47
      "  @ int a;\n" +                                                   // 52
      "  W() { return 1; }\n" +                                          // 72
      "  void m() {\n" +
      "    new java.util.ArrayList<String>().removeRange(0, 1);\n" +     // 59
      "    new java.util.ArrayList<String>().modCount = 1;\n" +           // 59
      "    boolean b = 1 instanceof Integer;\n" +                        // 53
      "    new java.util.TimerTask() { public void run() {} };\n" +
      "    class L {} class L {} L x;\n" +                               // 37
      "  }\n" +
      "  class R extends java.util.ArrayList<String> { void r() { removeRange(0, 1); this.removeRange(0, 1); } }\n" +
      "  static class Q<E> extends java.util.ArrayList<E> { static void q(Q<String> o) { o.removeRange(0, 1); } }\n" +
      "  class I extends R { I() { super(); } }\n" +
      "  static class U extends I { U() { super(); } }\n" +        // 68
      "}\n");
    file.compile();
    assertEquals("[47, 52, 72, 59, 59, 53, 37, 68]", codes(file).toString());
  }

  @Test
  public void constantsNarrowOnlyWhenTheyFit()
  {
    // Only constants that fit may narrow. 127 fits a byte but 128 does not, -1 is outside char,
    // and 40000 exceeds short for the boxed Short. In the switches, 'c' fits int but true and 2L
    // do not, and 1000 is outside byte's range.
    FileSym file = compiled(
      "class K {\n" +
      "  byte a = 127, b = 128; char c = 'a', d = -1; Short e = 1, f = 40000;\n" +              // 39, 39, 39
      "  void m(int i, byte x) { switch (i) { case 'c': case true: case 2L: }\n" +               // 51, 51
      "    switch (x) { case 1: case 1000: } x = 1; x = 128; }\n" +                              // 51, 39
      "  short r(int i) { if (i > 0) return 1; return i; }\n" +                                  // 39
      "}\n");
    file.compile();
    assertEquals("[39, 39, 39, 51, 51, 51, 39, 39]", codes(file).toString());
  }
}
