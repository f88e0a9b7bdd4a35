/*
 * Checks the static rules in Conversions: widening, narrowing, boxing, assignment, method
 * invocation, casting, subtyping, promotion and subsignatures. The types come from
 * ReflectProvider, built from loaded classes and from the generic field and method types declared
 * in the nested classes G and H. Each test asks a rule directly about a pair of types and checks
 * the boolean or the resulting type.
 */
package oracle.javatools.parser.java.v2.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.common.ReflectProvider;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

import org.junit.Test;

import static oracle.javatools.parser.java.v2.util.Conversions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConversionsTest {
  /**
   * A single reflective provider serves as the source of all types, and it is passed to the
   * conversions that need to look up wrapper or supertype classes.
   */
  private final ReflectProvider provider = new ReflectProvider();

  /**
   * The constants pick primitive types by position in PRIMITIVE_objects, so every test depends on
   * that order.
   */
  private static final PrimitiveType BOOLEAN = PrimitiveType.PRIMITIVE_objects[0];
  private static final PrimitiveType BYTE = PrimitiveType.PRIMITIVE_objects[1];
  private static final PrimitiveType CHAR = PrimitiveType.PRIMITIVE_objects[2];
  private static final PrimitiveType SHORT = PrimitiveType.PRIMITIVE_objects[3];
  private static final PrimitiveType INT = PrimitiveType.PRIMITIVE_objects[4];
  private static final PrimitiveType LONG = PrimitiveType.PRIMITIVE_objects[5];
  private static final PrimitiveType FLOAT = PrimitiveType.PRIMITIVE_objects[6];
  private static final PrimitiveType DOUBLE = PrimitiveType.PRIMITIVE_objects[7];
  private static final PrimitiveType NULL = PrimitiveType.PRIMITIVE_objects[8];

  /**
   * G exists only to have its generic types read by reflection. Each field name is a short key for
   * one parameterized, wildcard, raw or type-variable type fetched through f. T is bounded by
   * Number, which the type-variable tests rely on.
   */
  static abstract class G<T extends Number> {
    List<String> ls;
    ArrayList<String> als;
    List<Integer> li;
    List<Number> ln;
    List<? extends Number> len;
    List<? super Integer> lsi;
    List<?> lw;
    List raw;
    List<List<String>> lls;
    List<List<Object>> llo;
    Comparable<Integer> ci;
    Comparable<String> cs;
    T t;
    /**
     * The methods supply a method type variable, a self-bounded type variable and a wildcard
     * parameter for the method-level checks.
     */
    abstract <M> M m(M m);
    abstract void p(List<String> a);
    abstract <C extends Comparable<C>> void s(List<C> a);
    abstract void w(List<? extends Number> a);
  }

  /**
   * H has overloads of p whose parameter differs from G's p by type argument, or is a class with
   * the same simple name from java.awt.
   */
  static abstract class H {
    abstract void p(List<Integer> a);
    abstract void p(java.awt.List a);
    abstract void w(List<? extends Number> a);
  }

  private JavaType t(Class c) {
    return provider.getType(c);
  }

  private JavaType f(String field) throws Exception {
    // getGenericType keeps the type arguments, so List<String> and List<Integer> stay distinct
    // types here.
    return provider.getType(G.class.getDeclaredField(field).getGenericType());
  }

  private JavaType a(JavaType component, int dimensions) {
    return provider.getArrayType(component, dimensions);
  }

  private boolean assign(JavaType subject, JavaType target) {
    // The false marks the subject as not a constant, which rules out narrowing a constant. Tests
    // that need that call applyAssignmentConversion directly with true.
    return applyAssignmentConversion(subject, target, false, provider);
  }

  private boolean cast(JavaType subject, JavaType target) {
    return applyCastingConversion(subject, target, provider);
  }

  /** The method of that name with one parameter, whose type signature holds the text. */
  private JavaMethod method(Class c, String name, String parameter) {
    // Returns the first declared method that matches, or null if none does. The check uses
    // contains, and contains("") is always true, so passing "" picks by name and single-parameter
    // arity alone.
    for (Object m : t(c).getDeclaredMethods()) {
      JavaMethod method = (JavaMethod) m;
      JavaType[] types = method.getParameterTypes();
      if (method.getName().equals(name) && types.length == 1 && types[0].getTypeSignature().contains(parameter)) {
        return method;
      }
    }
    return null;
  }

  @Test
  public void testAssignmentOfJdkTypes() throws Exception {
    // Integer unboxes to int.
    assertTrue(assign(t(Integer.class), INT));
    assertTrue(assign(f("als"), f("ls")));
    // ArrayList<String> fits List<String> but not List<Integer>, so type arguments must match, not
    // just the raw classes.
    assertFalse(assign(f("als"), f("li")));
  }

  @Test
  public void testWideningAndNarrowing() {
    assertTrue(applyWideningConversion(BYTE, SHORT));
    assertTrue(applyWideningConversion(CHAR, INT));
    // byte to char is not widening, and double to float goes the other way.
    assertFalse(applyWideningConversion(BYTE, CHAR));
    assertFalse(applyWideningConversion(DOUBLE, FLOAT));
    assertFalse(applyWideningConversion(BOOLEAN, INT));
    assertTrue(applyNarrowingConversion(INT, BYTE));
    assertFalse(applyNarrowingConversion(BYTE, CHAR));
    // int to long is widening, so it does not also count as narrowing.
    assertFalse(applyNarrowingConversion(INT, LONG));
  }

  @Test
  public void testBoxingAndUnboxing() {
    assertEquals(t(Integer.class), applyBoxingConversion(INT, provider));
    assertNull(applyBoxingConversion(NULL, provider));
    // The null type has no wrapper, and with no provider there is nothing to look the wrapper up
    // in; both cases give null.
    assertNull(applyBoxingConversion(INT, null));
    assertEquals(DOUBLE, applyUnboxingConversion(t(Double.class)));
    // Unboxing a primitive returns it unchanged, while a reference that is not a wrapper gives
    // null.
    assertEquals(INT, applyUnboxingConversion(INT));
    assertNull(applyUnboxingConversion(t(String.class)));
  }

  @Test
  public void testAssignmentConversion() {
    // boxing, then widening reference; unboxing, then widening primitive
    assertTrue(assign(INT, t(Number.class)));
    // Boxing int gives Integer, which is not a Long, and no path widens before boxing, so this
    // fails.
    assertFalse(assign(INT, t(Long.class)));
    // Integer unboxes to int, which then widens to long.
    assertTrue(assign(t(Integer.class), LONG));
    assertFalse(assign(t(Long.class), INT));
    assertFalse(assign(LONG, INT));
    // a constant may narrow, also to a wrapper
    assertTrue(applyAssignmentConversion(INT, BYTE, true, provider));
    // With the constant flag, int narrows to byte, and to Character by narrowing to char and then
    // boxing. Long is refused because long is wider than int.
    assertTrue(applyAssignmentConversion(INT, t(Character.class), true, provider));
    assertFalse(applyAssignmentConversion(INT, t(Long.class), true, provider));
    // null, references, an unknown side
    assertTrue(assign(NULL, t(String.class)));
    assertFalse(assign(NULL, INT));
    assertFalse(assign(t(Object.class), t(String.class)));
    // A null subject, meaning an unknown type, is accepted.
    assertTrue(assign(null, INT));
  }

  @Test
  public void testMethodConversion() {
    assertTrue(applyMethodConversion(INT, LONG, false, provider));
    // Boxing and unboxing are allowed only when the flag is true. Unlike assignment, a null
    // subject is refused here.
    assertFalse(applyMethodConversion(INT, t(Integer.class), false, provider));
    assertTrue(applyMethodConversion(INT, t(Integer.class), true, provider));
    assertFalse(applyMethodConversion(t(Integer.class), INT, false, provider));
    assertTrue(applyMethodConversion(t(Integer.class), INT, true, provider));
    assertFalse(applyMethodConversion(null, INT, true, provider));
  }

  @Test
  public void testCastingConversion() {
    assertTrue(cast(LONG, INT));
    // byte to char is allowed as a cast, though it counts as neither widening nor narrowing.
    assertTrue(cast(BYTE, CHAR));
    assertFalse(cast(BOOLEAN, INT));
    // classes and interfaces
    assertTrue(cast(t(Object.class), t(String.class)));
    assertFalse(cast(t(String.class), t(Integer.class)));
    // A non-final class may be cast to an interface, and an interface to another interface. String
    // and Integer are final and do not implement the target, so those casts fail.
    assertTrue(cast(t(Number.class), t(Runnable.class)));
    assertTrue(cast(t(Runnable.class), t(List.class)));
    assertFalse(cast(t(List.class), t(String.class)));
    assertFalse(cast(t(Integer.class), t(Runnable.class)));
    // arrays
    assertTrue(cast(a(t(Object.class), 2), a(t(String.class), 2)));
    assertFalse(cast(a(t(String.class), 1), a(t(Integer.class), 1)));
    assertFalse(cast(a(LONG, 1), a(INT, 1)));
    assertFalse(cast(a(t(Integer.class), 1), a(INT, 1)));
  }

  @Test
  public void testArraySubtypes() {
    assertTrue(isSubtypeOf(a(t(String.class), 1), a(t(Object.class), 1)));
    // String[][] is an Object[] because String[] is an Object, and an array is also a
    // Serializable.
    assertTrue(isSubtypeOf(a(t(String.class), 2), a(t(Object.class), 1)));
    assertTrue(isSubtypeOf(a(t(String.class), 1), t(Serializable.class)));
    // Primitive arrays are not subtypes of other arrays, even where the components would widen.
    assertFalse(isSubtypeOf(a(INT, 1), a(LONG, 1)));
    assertFalse(isSubtypeOf(a(INT, 1), a(t(Object.class), 1)));
    // the type of an array initializer fits any array
    assertTrue(isSubtypeOf(a(NULL, 1), a(LONG, 1)));
  }

  @Test
  public void testInterfacesAndHierarchy() throws Exception {
    assertTrue(inheritsFrom(t(ArrayList.class), t(Collection.class)));
    assertFalse(inheritsFrom(t(Collection.class), t(List.class)));
    // The generic supertype is compared with its type arguments: Integer is a Comparable<Integer>
    // but not a Comparable<String>.
    assertTrue(inheritsFrom(t(Integer.class), f("ci")));
    assertFalse(inheritsFrom(t(Integer.class), f("cs")));
  }

  @Test
  public void testGenericsWithWildcards() throws Exception {
    // Type arguments are invariant, so List<List<String>> is not a List<List<Object>>. Wildcards
    // allow covariance through extends and contravariance through super.
    assertFalse(isSubtypeOf(f("lls"), f("llo")));
    assertTrue(isSubtypeOf(f("li"), f("len")));
    assertTrue(isSubtypeOf(f("ln"), f("lsi")));
    assertFalse(isSubtypeOf(f("len"), f("ln")));
    assertTrue(isSubtypeOf(f("ls"), f("lw")));
    // Raw List and List<String> each count as a subtype of the other.
    assertTrue(isSubtypeOf(f("raw"), f("ls")));
    assertTrue(isSubtypeOf(f("ls"), f("raw")));
    // a type variable bounded by itself
    assertTrue(isSubtypeOf(f("ls"), method(G.class, "s", "").getParameterTypes()[0]));
    // a wildcard as a subject
    JavaType extendsNumber = f("len").getActualTypeArguments().iterator().next();
    assertTrue(isSubtypeOfImpl(extendsNumber, t(Number.class)));
    assertFalse(isSubtypeOfImpl(extendsNumber, t(Integer.class)));
  }

  @Test
  public void testTypeVariables() throws Exception {
    JavaType t = f("t");
    // T extends Number is a subtype of Number, and Integer is accepted as a subtype of T while
    // String is not.
    assertTrue(isSubtypeOf(t, t(Number.class)));
    assertTrue(isSubtypeOf(t(Integer.class), t));
    assertFalse(isSubtypeOf(t(String.class), t));
    // an unbounded type variable of a method goes anywhere, one of a class does not
    assertTrue(assign(method(G.class, "m", "").getResolvedType(), t(String.class)));
    assertFalse(assign(t, t(String.class)));
  }

  @Test
  public void testPromotions() {
    // Unary promotion widens byte and Character to int and leaves boolean alone. A non-numeric
    // reference gives null.
    assertEquals(INT, applyUnaryPromotion(BYTE));
    assertEquals(INT, applyUnaryPromotion(t(Character.class)));
    assertEquals(BOOLEAN, applyUnaryPromotion(BOOLEAN));
    assertNull(applyUnaryPromotion(t(String.class)));
    // Binary promotion unboxes both sides, then takes the wider type, never narrower than int.
    // boolean pairs only with boolean.
    assertEquals(INT, applyBinaryPromotion(SHORT, CHAR));
    assertEquals(LONG, applyBinaryPromotion(INT, t(Long.class)));
    assertEquals(BOOLEAN, applyBinaryPromotion(BOOLEAN, t(Boolean.class)));
    assertNull(applyBinaryPromotion(BOOLEAN, INT));
    assertNull(applyBinaryPromotion(t(String.class), INT));
  }

  @Test
  public void testSubsignatures() throws Exception {
    JavaMethod listAdd = method(List.class, "add", "");
    JavaMethod objectEquals = method(Object.class, "equals", "");
    assertTrue(hasSubsignatureOf(method(ArrayList.class, "add", ""), listAdd));
    assertTrue(hasSubsignatureOf(method(String.class, "equals", ""), objectEquals));
    // Integer.compareTo(Integer) does not match Comparable.compareTo as read from the raw class.
    assertFalse(hasSubsignatureOf(method(Integer.class, "compareTo", "Integer"), method(Comparable.class, "compareTo", "")));
    // compareTo of Comparable<String> takes a String
    JavaMethod compareStrings = (JavaMethod) f("cs").getDeclaredMethods().iterator().next();
    assertTrue(hasSubsignatureOf(method(String.class, "compareTo", "String"), compareStrings));
    assertFalse(hasSubsignatureOf(objectEquals, listAdd));
    // parameterized and same-named parameter types
    JavaMethod strings = method(G.class, "p", "String");
    JavaMethod integers = method(H.class, "p", "Integer");
    // The erasure p(List) counts as a subsignature of p(List<String>). p(List<String>) does not
    // match p(List<Integer>), nor does it match a java.awt.List parameter that shares the simple
    // name.
    assertTrue(hasSubsignatureOf(integers.getMethodErasure(), strings));
    assertFalse(hasSubsignatureOf(strings, integers));
    assertFalse(hasSubsignatureOf(strings, method(H.class, "p", "awt")));
    // Methods in different classes with equal wildcard parameter types match.
    assertTrue(hasSubsignatureOf(method(G.class, "w", ""), method(H.class, "w", "")));
  }
}
