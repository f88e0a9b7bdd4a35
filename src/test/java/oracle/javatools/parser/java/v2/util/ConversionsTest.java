package oracle.javatools.parser.java.v2.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.reflect.ReflectProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConversionsTest {
  private final ReflectProvider provider = new ReflectProvider();

  private static final PrimitiveType BOOLEAN = PrimitiveType.PRIMITIVE_objects[0];
  private static final PrimitiveType BYTE = PrimitiveType.PRIMITIVE_objects[1];
  private static final PrimitiveType CHAR = PrimitiveType.PRIMITIVE_objects[2];
  private static final PrimitiveType SHORT = PrimitiveType.PRIMITIVE_objects[3];
  private static final PrimitiveType INT = PrimitiveType.PRIMITIVE_objects[4];
  private static final PrimitiveType LONG = PrimitiveType.PRIMITIVE_objects[5];
  private static final PrimitiveType FLOAT = PrimitiveType.PRIMITIVE_objects[6];
  private static final PrimitiveType DOUBLE = PrimitiveType.PRIMITIVE_objects[7];
  private static final PrimitiveType NULL = PrimitiveType.PRIMITIVE_objects[8];
  private static final PrimitiveType VOID = PrimitiveType.PRIMITIVE_objects[9];

  /** Declarations whose generic types the tests read. */
  static abstract class G<T extends Number> {
    List<String> ls;
    ArrayList<String> als;
    ArrayList<Integer> ali;
    List<Integer> li;
    List<Number> ln;
    List<Object> lo;
    List<? extends Number> len;
    List<? super Integer> lsi;
    List<? super Number> lsn;
    List<?> lw;
    List raw;
    List<List<String>> lls;
    List<List<Object>> llo;
    Comparable<Integer> ci;
    Comparable<String> cs;
    T t;
    abstract <M> M m(M m);
    abstract void p(List<String> a);
    abstract <C extends Comparable<C>> void s(List<C> a);
    abstract void w(List<? extends Number> a);
  }

  static abstract class H {
    abstract void p(List<Integer> a);
    abstract void p(java.awt.List a);
    abstract void w(List<? extends Number> a);
  }

  private JavaType t(Class c) {
    return provider.getType(c);
  }

  private JavaType f(String field) throws Exception {
    return provider.getType(G.class.getDeclaredField(field).getGenericType());
  }

  private JavaType a(Class c, int dimensions) {
    return provider.getArrayType(t(c), dimensions);
  }

  private boolean assign(JavaType subject, JavaType target) {
    return Conversions.applyAssignmentConversion(subject, target, false, provider);
  }

  private boolean cast(JavaType subject, JavaType target) {
    return Conversions.applyCastingConversion(subject, target, provider);
  }

  private JavaMethod method(Class c, String name, String parameter) {
    for (Object m : t(c).getDeclaredMethods()) {
      JavaMethod method = (JavaMethod) m;
      if (method.getName().equals(name) && method.getParameterTypes()[0].getTypeSignature().contains(parameter)) {
        return method;
      }
    }
    return null;
  }

  @Test
  public void testAssignmentOfJdkTypes() throws Exception {
    assertTrue(assign(t(Integer.class), INT));
    assertTrue(assign(f("als"), f("ls")));
    assertFalse(assign(f("als"), f("li")));
  }

  @Test
  public void testWideningAndNarrowing() {
    assertTrue(Conversions.applyWideningConversion(BYTE, SHORT));
    assertTrue(Conversions.applyWideningConversion(CHAR, INT));
    assertTrue(Conversions.applyWideningConversion(LONG, FLOAT));
    assertFalse(Conversions.applyWideningConversion(BYTE, CHAR));
    assertFalse(Conversions.applyWideningConversion(SHORT, CHAR));
    assertFalse(Conversions.applyWideningConversion(INT, INT));
    assertFalse(Conversions.applyWideningConversion(DOUBLE, FLOAT));
    assertFalse(Conversions.applyWideningConversion(BOOLEAN, INT));
    assertTrue(Conversions.applyNarrowingConversion(INT, BYTE));
    assertTrue(Conversions.applyNarrowingConversion(SHORT, CHAR));
    assertTrue(Conversions.applyNarrowingConversion(CHAR, SHORT));
    assertTrue(Conversions.applyNarrowingConversion(DOUBLE, LONG));
    assertFalse(Conversions.applyNarrowingConversion(BYTE, CHAR));
    assertFalse(Conversions.applyNarrowingConversion(INT, LONG));
    assertFalse(Conversions.applyNarrowingConversion(INT, BOOLEAN));
  }

  @Test
  public void testBoxingAndUnboxing() {
    assertEquals(t(Integer.class), Conversions.applyBoxingConversion(INT, provider));
    assertEquals(t(Character.class), Conversions.applyBoxingConversion(CHAR, provider));
    assertEquals(t(Boolean.class), Conversions.applyBoxingConversion(BOOLEAN, provider));
    assertNull(Conversions.applyBoxingConversion(NULL, provider));
    assertNull(Conversions.applyBoxingConversion(VOID, provider));
    assertNull(Conversions.applyBoxingConversion(INT, null));
    assertEquals(DOUBLE, Conversions.applyUnboxingConversion(t(Double.class)));
    assertEquals(SHORT, Conversions.applyUnboxingConversion(t(Short.class)));
    assertEquals(INT, Conversions.applyUnboxingConversion(INT));
    assertNull(Conversions.applyUnboxingConversion(t(Number.class)));
    assertNull(Conversions.applyUnboxingConversion(t(String.class)));
  }

  @Test
  public void testAssignmentConversion() throws Exception {
    // boxing, then widening reference
    assertTrue(assign(INT, t(Integer.class)));
    assertTrue(assign(INT, t(Number.class)));
    assertTrue(assign(INT, t(Object.class)));
    assertFalse(assign(INT, t(Long.class)));
    // unboxing, then widening primitive
    assertTrue(assign(t(Integer.class), LONG));
    assertFalse(assign(t(Long.class), INT));
    assertFalse(assign(t(Number.class), INT));
    // primitives
    assertTrue(assign(CHAR, INT));
    assertFalse(assign(LONG, INT));
    assertFalse(assign(BOOLEAN, INT));
    // a constant may narrow, also to a wrapper
    assertTrue(Conversions.applyAssignmentConversion(INT, BYTE, true, provider));
    assertTrue(Conversions.applyAssignmentConversion(INT, t(Character.class), true, provider));
    assertFalse(Conversions.applyAssignmentConversion(INT, t(Long.class), true, provider));
    assertFalse(Conversions.applyAssignmentConversion(INT, BOOLEAN, true, provider));
    // null and references
    assertTrue(assign(NULL, t(String.class)));
    assertFalse(assign(NULL, INT));
    assertTrue(assign(t(String.class), t(Object.class)));
    assertTrue(assign(t(String.class), t(CharSequence.class)));
    assertFalse(assign(t(Object.class), t(String.class)));
    // an unknown side
    assertTrue(assign(null, INT));
  }

  @Test
  public void testMethodConversion() {
    assertTrue(Conversions.applyMethodConversion(INT, LONG, false, provider));
    assertFalse(Conversions.applyMethodConversion(INT, t(Integer.class), false, provider));
    assertTrue(Conversions.applyMethodConversion(INT, t(Integer.class), true, provider));
    assertFalse(Conversions.applyMethodConversion(t(Integer.class), INT, false, provider));
    assertTrue(Conversions.applyMethodConversion(t(Integer.class), INT, true, provider));
    // boxing is not followed by boxing: Integer does not become Long
    assertFalse(Conversions.applyMethodConversion(INT, t(Long.class), true, provider));
    assertFalse(Conversions.applyMethodConversion(null, INT, true, provider));
  }

  @Test
  public void testCastingConversion() {
    // primitives: narrowing, byte to char, never boolean
    assertTrue(cast(LONG, INT));
    assertTrue(cast(DOUBLE, CHAR));
    assertTrue(cast(BYTE, CHAR));
    assertFalse(cast(BOOLEAN, INT));
    assertFalse(cast(INT, BOOLEAN));
    // boxing and unboxing
    assertTrue(cast(INT, t(Integer.class)));
    assertTrue(cast(t(Integer.class), INT));
    // classes and interfaces
    assertTrue(cast(t(Object.class), t(String.class)));
    assertTrue(cast(t(Number.class), t(Integer.class)));
    assertFalse(cast(t(String.class), t(Integer.class)));
    assertTrue(cast(t(List.class), t(ArrayList.class)));
    assertTrue(cast(t(Number.class), t(Runnable.class)));
    assertTrue(cast(t(Runnable.class), t(List.class)));
    assertFalse(cast(t(List.class), t(String.class)));
    assertFalse(cast(t(Integer.class), t(Runnable.class)));
    assertTrue(cast(t(Comparable.class), t(String.class)));
    // arrays
    assertTrue(cast(a(Object.class, 2), a(String.class, 2)));
    assertTrue(cast(t(Object.class), a(INT.getClass(), 1)));
    assertFalse(cast(a(String.class, 1), a(Integer.class, 1)));
    assertFalse(cast(provider.getArrayType(LONG, 1), provider.getArrayType(INT, 1)));
    assertFalse(cast(provider.getArrayType(INT, 1), provider.getArrayType(LONG, 1)));
    assertFalse(cast(a(Integer.class, 1), provider.getArrayType(INT, 1)));
  }

  @Test
  public void testArraySubtypes() {
    assertTrue(Conversions.isSubtypeOf(a(String.class, 1), a(Object.class, 1)));
    assertTrue(Conversions.isSubtypeOf(a(String.class, 2), a(Object.class, 1)));
    assertTrue(Conversions.isSubtypeOf(a(String.class, 1), t(Object.class)));
    assertTrue(Conversions.isSubtypeOf(a(String.class, 1), t(Cloneable.class)));
    assertTrue(Conversions.isSubtypeOf(a(String.class, 1), t(Serializable.class)));
    assertFalse(Conversions.isSubtypeOf(a(Object.class, 1), a(String.class, 1)));
    assertFalse(Conversions.isSubtypeOf(a(String.class, 1), t(String.class)));
    assertTrue(Conversions.isSubtypeOf(provider.getArrayType(INT, 1), provider.getArrayType(INT, 1)));
    assertFalse(Conversions.isSubtypeOf(provider.getArrayType(INT, 1), provider.getArrayType(LONG, 1)));
    assertFalse(Conversions.isSubtypeOf(provider.getArrayType(INT, 1), a(Object.class, 1)));
    // the type of an array initializer fits any array
    assertTrue(Conversions.isSubtypeOf(provider.getArrayType(NULL, 1), provider.getArrayType(LONG, 1)));
  }

  @Test
  public void testInterfacesAndHierarchy() throws Exception {
    assertTrue(Conversions.inheritsFrom(t(ArrayList.class), t(Collection.class)));
    assertTrue(Conversions.inheritsFrom(t(ArrayList.class), t(RandomAccess.class)));
    assertTrue(Conversions.inheritsFrom(t(List.class), t(Object.class)));
    assertFalse(Conversions.inheritsFrom(t(Collection.class), t(List.class)));
    assertTrue(Conversions.inheritsFrom(t(Integer.class), f("ci")));
    assertFalse(Conversions.inheritsFrom(t(Integer.class), f("cs")));
    assertTrue(Conversions.isSubtypeOf(f("als"), t(Iterable.class)));
    assertFalse(Conversions.isSubtypeOf(null, t(Object.class)));
  }

  @Test
  public void testGenericsWithWildcards() throws Exception {
    assertTrue(Conversions.isSubtypeOf(f("als"), f("ls")));
    assertFalse(Conversions.isSubtypeOf(f("ls"), f("lo")));
    assertFalse(Conversions.isSubtypeOf(f("lls"), f("llo")));
    assertTrue(Conversions.isSubtypeOf(f("ali"), f("len")));
    assertTrue(Conversions.isSubtypeOf(f("ln"), f("len")));
    assertFalse(Conversions.isSubtypeOf(f("ls"), f("len")));
    assertTrue(Conversions.isSubtypeOf(f("ln"), f("lsi")));
    assertTrue(Conversions.isSubtypeOf(f("lo"), f("lsn")));
    assertFalse(Conversions.isSubtypeOf(f("li"), f("lsn")));
    assertFalse(Conversions.isSubtypeOf(f("len"), f("ln")));
    assertTrue(Conversions.isSubtypeOf(f("ls"), f("lw")));
    // a type variable bounded by itself
    assertTrue(Conversions.isSubtypeOf(f("ls"), method(G.class, "s", "").getParameterTypes()[0]));
    // raw types both ways
    assertTrue(Conversions.isSubtypeOf(f("raw"), f("ls")));
    assertTrue(Conversions.isSubtypeOf(f("ls"), f("raw")));
    // a wildcard as a subject
    JavaType extendsInteger = provider.getType(((java.lang.reflect.ParameterizedType) 
      G.class.getDeclaredField("len").getGenericType()).getActualTypeArguments()[0]);
    assertTrue(Conversions.isSubtypeOfImpl(t(Integer.class), extendsInteger));
    assertFalse(Conversions.isSubtypeOfImpl(t(String.class), extendsInteger));
    assertTrue(Conversions.isSubtypeOfImpl(extendsInteger, t(Number.class)));
  }

  @Test
  public void testTypeVariables() throws Exception {
    JavaType t = f("t");
    assertTrue(Conversions.isSubtypeOf(t, t(Number.class)));
    assertFalse(Conversions.isSubtypeOf(t, t(Integer.class)));
    assertTrue(Conversions.isSubtypeOf(t(Integer.class), t));
    assertFalse(Conversions.isSubtypeOf(t(String.class), t));
    // an unbounded type variable of a method goes anywhere, one of a class does not
    JavaType m = method(G.class, "m", "").getResolvedType();
    assertTrue(assign(m, t(String.class)));
    assertFalse(assign(t, t(String.class)));
    assertEquals(INT, Conversions.applyUnaryPromotion(t(Integer.class)));
  }

  @Test
  public void testPromotions() {
    assertEquals(INT, Conversions.applyUnaryPromotion(BYTE));
    assertEquals(INT, Conversions.applyUnaryPromotion(t(Character.class)));
    assertEquals(LONG, Conversions.applyUnaryPromotion(LONG));
    assertEquals(BOOLEAN, Conversions.applyUnaryPromotion(BOOLEAN));
    assertNull(Conversions.applyUnaryPromotion(t(String.class)));
    assertEquals(INT, Conversions.applyBinaryPromotion(SHORT, CHAR));
    assertEquals(LONG, Conversions.applyBinaryPromotion(INT, t(Long.class)));
    assertEquals(DOUBLE, Conversions.applyBinaryPromotion(t(Float.class), DOUBLE));
    assertEquals(FLOAT, Conversions.applyBinaryPromotion(LONG, FLOAT));
    assertEquals(BOOLEAN, Conversions.applyBinaryPromotion(BOOLEAN, t(Boolean.class)));
    assertNull(Conversions.applyBinaryPromotion(BOOLEAN, INT));
    assertNull(Conversions.applyBinaryPromotion(t(String.class), INT));
    assertNull(Conversions.applyBinaryPromotion(INT, null));
  }

  @Test
  public void testSubsignatures() throws Exception {
    JavaMethod listAdd = t(List.class).getDeclaredMethod("add", new JavaType[] { t(Object.class) });
    JavaMethod arrayListAdd = t(ArrayList.class).getDeclaredMethod("add", new JavaType[] { t(Object.class) });
    JavaMethod stringEquals = t(String.class).getDeclaredMethod("equals", new JavaType[] { t(Object.class) });
    JavaMethod objectEquals = t(Object.class).getDeclaredMethod("equals", new JavaType[] { t(Object.class) });
    JavaMethod integerCompare = t(Integer.class).getDeclaredMethod("compareTo", new JavaType[] { t(Integer.class) });
    JavaMethod comparableCompare = t(Comparable.class).getDeclaredMethod("compareTo", null);
    assertTrue(Conversions.hasSubsignatureOf(arrayListAdd, listAdd));
    assertTrue(Conversions.hasSubsignatureOf(stringEquals, objectEquals));
    assertFalse(Conversions.hasSubsignatureOf(integerCompare, comparableCompare));
    assertFalse(Conversions.hasSubsignatureOf(stringEquals, listAdd));
    // parameterized and same-named parameter types
    JavaMethod strings = method(G.class, "p", "String");
    JavaMethod integers = method(H.class, "p", "Integer");
    JavaMethod awtList = method(H.class, "p", "awt");
    assertTrue(Conversions.hasSubsignatureOf(strings, strings));
    assertTrue(Conversions.hasSubsignatureOf(integers.getMethodErasure(), strings));
    assertFalse(Conversions.hasSubsignatureOf(strings, integers));
    assertFalse(Conversions.hasSubsignatureOf(strings, awtList));
    assertTrue(Conversions.hasSubsignatureOf(method(G.class, "w", ""), method(H.class, "w", "")));
  }
}
