package oracle.javatools.parser.java.v2.util;

import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;
import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Implements Java conversions methods to determine which conversions may be applied
 * to a Java type. JLS 5.5 Usage of different conversions occur in a specific 
 * context. This library provides methods to determine all potential conversions
 * for a given set of type. These method do <b>not</b> take the surrounding
 * context into considerations. This can further limit the set of valid
 * conversions.
 */
public class Conversions extends ArrayListHeap implements JavaConstants {
  

  /**
   * Apply widening conversion operations to the current primitive type if
   * possible.
   * 
   * @param target
   *          the target type to which the current type is converted to.
   * @return a true is Can be widened.
   */
  public static boolean applyWideningConversion(PrimitiveType subject, PrimitiveType target) {
    return PrimitiveType.applyWideningConversion(subject, target);
  }

  /**
   * Apply narrowing conversion operations to the current primitive type if
   * possible.
   * 
   * @param target
   *          the target type to which the current type is converted to.
   * @return a true is can be narrowed.
   */
  public static boolean applyNarrowingConversion(PrimitiveType subject, PrimitiveType target) {
    return PrimitiveType.applyNarrowingConversion(subject, target);
  }

  /**
   * Performs the boxing conversion. JLS 5.1.7 A boxing conversion converts
   * values of a primitive type to corresponding values of a reference type.
   * The reference type that corresponds to the given primitive type is
   * looked up through the provider. For example, int is converted to Integer. 
   * 
   * @param input the primitive type that is converted to a reference type
   * @param provider the Java provider used to look up the reference type.  provider can be
   *        null, but in that case the returned object is also null.
   * @return the Java reference type or null
   */
  public static JavaType applyBoxingConversion(PrimitiveType input, JavaProvider provider) {
    // A null input yields null, the same result as a primitive that has no wrapper type.
    if (input == null) {
      return null;
    }

    byte primCode = input.primCode;
    // PRIMITIVE_autoboxes is indexed by primCode. A null entry means the primitive has no wrapper,
    // and the provider is then never consulted.
    String autobox = PRIMITIVE_autoboxes[primCode];
    if (autobox != null) {
      // This is checked only after the table lookup, so a null provider matters only for
      // primitives that do have a wrapper.
      if (provider == null) {
        return null;
      }
      return provider.getClassByVMName(autobox);
    }

    return null;
  }

  /**
   * Performs the unboxing conversion. JLS 5.1.8 The unboxing conversion
   * extracts the value from a reference type and returns the corresponding
   * value that is of a primitive type. The reference type must represent a
   * primitive type (Boolean, Byte, Short, Character, Integer, Long, Float,
   * Double). For example Integer is converted to int. A primitive input
   * is returned unchanged.
   * 
   * @param input reference type that represents one of the primitive wrapper types, like Integer.
   * @return JavaPrimitiveType the result of the unboxing conversion, or null
   *          if no primitive unboxing conversion is possible.
   */
  public static PrimitiveType applyUnboxingConversion(JavaType input) {
    if (input == null) {
      return null;
    }
    // A primitive is already its own unboxed form, so it is returned as is rather than passed to
    // the wrapper lookup.
    if (input.isPrimitive()) {
      return (PrimitiveType) input;
    }
    return PrimitiveType.applyUnboxingConversion(input);
  }

  /**
   * Method assignment conversion. JLS 5.2 Assignment contexts allow the use
   * of one of the following implicitly: 
   * <ul>
   * <li>Identity conversion.
   * <li>Widening primitive conversion.
   * <li>Widening reference conversion.
   * <li>Boxing conversion optionally followed by widening reference
   * conversion.
   * <li>Unboxing conversion optionally followed by widening primitive
   * conversion.
   * </ul>
   * Additionally, if the expression is a constant value, a narrowing
   * primitive conversion to the target type (or to the primitive type
   * the target unboxes to) is permitted.
   *  
   * @param target the target JavaType to which the current type is converted to.
   * @param isConstantValue
   *          it the type is a constant value, the it can be converted to a
   *          primitive type.
   * @param provider provider that is used to look up boxed types. provider can be
   *        null, but in that case no boxing conversion is possible.
   * @return true if can be converted, and false otherwise.
   */
  public static boolean applyAssignmentConversion(JavaType subject, 
                                                  JavaType target, 
                                                  boolean isConstantValue, 
                                                  JavaProvider provider) {
    // JLS 5.2
    if (subject == null || target == null) {
      // An unknown side counts as convertible here, whereas applyMethodConversion answers false
      // for null. An unresolved operand therefore never fails this check.
      return true;
    }

    // Asssignment conversion includes method conversion, so check here
    if (applyMethodConversion(subject, target, true, provider)) {
      return true;
    }

    // Assignment Conversion only - may permit a narrowing primitive conversion
    if (isConstantValue && subject.isPrimitive()) {
      // Narrowing is tried only for constant primitive subjects. A target that is neither
      // primitive nor unboxable falls through to the type-variable check below.
      PrimitiveType primitiveSubject = (PrimitiveType) subject;
      if (target.isPrimitive()) {
        return applyNarrowingConversion(primitiveSubject, (PrimitiveType) target);
      }
      // For example, an int constant assigned to Byte: the target unboxes to byte, and int to byte
      // narrowing is then checked.
      PrimitiveType primitiveTarget = applyUnboxingConversion(target);
      if (primitiveTarget != null) {
        return applyNarrowingConversion(primitiveSubject, primitiveTarget);
      }
    }

    // an unbounded type declared by a method may be coerced to any type
    if (subject.getElementKind() != 3) {
      // getUpperBounds and getLowerBounds treat every kind other than 10 as a JavaWildcardType, so
      // a subject reaching them must be a type variable or a wildcard.
      JavaElement owner = subject.getOwner();
      if (owner != null && owner.getElementKind() == 8) {
        // The subject qualifies only if its owner has kind 8 and it has no bounds at all. Any
        // upper or lower bound makes the answer false here.
        if (getUpperBounds(subject).isEmpty() && getLowerBounds(subject).isEmpty()) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Method assignment conversion. JLS 5.3. Method invocation contexts allows
   * any one of the following to occur: 
   * <ul>
   * <li>Identity conversion any where.
   * <li>Widening primitive conversion, in an implicit manner.
   * <li>Widening reference conversion, in an implicit manner.
   * <li>Boxing conversion, optionally followed by a widening reference
   * conversion.
   * <li>Unboxing conversion, optionally followed by widening primitive
   * conversion.
   * <ul>
   * 
   * @param target the target JavaType to which the current type is converted to.
   * @param allowBoxingConversion
   *          conversion can either be boxing and unboxing conversion or not.
   * @param provider provider that is used to look up boxed types. provider can be
   *        null, but in that case no boxing conversion is possible.
   * @return true if can be converted, and false otherwise.
   */
  public static boolean applyMethodConversion(JavaType subject, 
                                              JavaType target, 
                                              boolean allowBoxingConversion, 
                                              JavaProvider provider) {
    // Unlike assignment and cast conversion, a missing side answers false here.
    if (subject == null || target == null) {
      return false;
    }

    // Identity and widening, both primitive and reference, are decided by isSubtypeOf. The steps
    // below add only boxing and unboxing.
    if (isSubtypeOf(subject, target)) {
      return true;
    }

    if (subject.isPrimitive()) {
      if (allowBoxingConversion == false) {
        return false;
      }
      JavaType boxed = applyBoxingConversion((PrimitiveType) subject, provider);
      if (boxed != null) {
        // The recursion passes false, so after one boxing only identity or widening reference
        // conversion may follow. For example, int boxes to Integer and then matches Number.
        return applyMethodConversion(boxed, target, false, provider);
      }
      return false;
    }

    if (target.isPrimitive()) {
      if (allowBoxingConversion == false) {
        return false;
      }
      PrimitiveType unboxed = applyUnboxingConversion(subject);
      if (unboxed != null) {
        // After unboxing, only widening primitive conversion may follow. For example, Integer
        // unboxes to int and then widens to long.
        return applyMethodConversion(unboxed, target, false, provider);
      }
      // A subject that does not unbox is compared instead against the target's wrapper type, again
      // without further boxing.
      JavaType boxedTarget = applyBoxingConversion((PrimitiveType) target, provider);
      if (boxedTarget != null) {
        return applyMethodConversion(subject, boxedTarget, false, provider);
      }
      return false;
    }

    if (subject.isArray() || target.isArray()) {
      return false; // return isSubTypeOf already covered that
    }
    return false; // also covered by isSubTypeOf that handles that bound_types
  }

  /**
   * Determines if cast conversion is possible, JLS 5.5. A cast conversion
   * converts explicitly this type to the target JavaType type, according to
   * the rules in the JLS.
   * 
   * @param subject the current JavaType
   * @param target the target JavaType to which the current type is converted
   *          to.
   * @param provider provider that is used to look up boxed types. This
   *          provider can be null, but in that case no boxing conversion
   *          is possible.
   * @return true if can be converted, and false otherwise.
   */
  public static boolean applyCastingConversion(JavaType subject, 
                                               JavaType target, 
                                               JavaProvider provider) {
    if (subject == null || target == null) {
      // A null side counts as castable, matching applyAssignmentConversion.
      return true;
    }
    
    // 1. apply same thing as for assignment conversion
    boolean assignable = applyAssignmentConversion(subject, target, true, provider);
    // Assignment was checked with isConstantValue true, so every narrowing that PrimitiveType
    // permits has already been accepted before this point.
    if (assignable) {
      return true;
    }

    // 2. if subject and target are primitives
    if (subject.isPrimitive() && target.isPrimitive()) {
      PrimitiveType subjectPrimitive = (PrimitiveType) subject;
      PrimitiveType targetPrimitive = (PrimitiveType) target;
      // Beyond assignment, the only extra primitive pair accepted is primCode 1 to primCode 2.
      // Every other primitive pair is rejected.
      if (subjectPrimitive.primCode == 1 && targetPrimitive.primCode == 2) {
        return true;
      }
      return false;
    }

    // 3. if subject & target --> Consider arrays too
    while (subject.isArray() && target.isArray()) {
      // Matching array dimensions are stripped together, so Object[][] to String[][] reduces to
      // Object to String. If the dimensions differ, the loop stops with one side still an array.
      subject = subject.getComponentType();
      target = target.getComponentType();
    }
    // Primitive components must be the same: long[] does not cast to int[].
    if (subject.isPrimitive() && target.isPrimitive()) {
      return subject.equals(target);
    }

    // 4. if subject is interface, and target is not final.
    if (subject.isInterface()) {
      // A non-final target could have a subclass implementing the interface. A final target must
      // implement it itself.
      if (target.isFinal() == false) {
        return true;
      }
      // target could implement subject.
      return isSubtypeOf(target, subject);
    }

    // 5. target is an interface and subject is not final.
    if (target.isInterface() && (!subject.isFinal())) {
      return true; // target could implement this subject
    }

    // 6. The target could possibly extend the subject
    return isSubtypeOf(target, subject); // the target extends the subject

  }

  
  /**
   * This method determines is the subject type is a class that inherits from another type.
   * It takes generics and type variables into account.
   * @param subject
   * @param target
   * @return true if subject inherits from target
   */
  public static boolean inheritsFrom(JavaType subject,JavaType target) {
    
    if(subject==null || target==null) {
      return false;
    }
    Object targetDescriptor = target.getDescriptor();
    // Every type inherits from Object, so descriptors and type arguments are not compared for it.
    if("Ljava/lang/Object;".equals(target.getTypeSignature())){
      return true;
    }
    // Find the subject itself or the member of its hierarchy that has the
    // descriptor of the target, then make sure that the type arguments
    // are assign compliant.
    if (targetDescriptor.equals(subject.getDescriptor())) {
      return isSameClassAssignable(subject,target, 1);
    }else{
      // Only the first hierarchy member whose descriptor matches is examined. Its type arguments
      // decide the result, and later members are not tried.
      Collection<JavaType> hierarchy= subject.getHierarchy();
      for (Iterator<JavaType> iterator = hierarchy.iterator(); iterator.hasNext();) {
        JavaType subjectBaseType = iterator.next();
        if(targetDescriptor.equals(subjectBaseType.getDescriptor())) {
          return isSameClassAssignable(subjectBaseType,target, 1);
        }
      }
    }
    return false;
  }

  
  /**
   * Compares the type arguments of two types that share a descriptor. If either side has no actual
   * type arguments, the answer is true. recurseLevel 1 marks the outermost call.
   */
  private static boolean isSameClassAssignable(JavaType subject,JavaType target, int recurseLevel) {
    
    
    if(subject.hasActualTypeArguments() && target.hasActualTypeArguments()){
      Collection<JavaType> subjectTypeArgs = subject.getActualTypeArguments();
      Collection<JavaType> targetTypeArgs = target.getActualTypeArguments(); //extends, super, ?
      
      if (recurseLevel == 1) {
        // a raw subject type is assignable at the top level
        if (subjectTypeArgs.size() == 0) {
          return true;
        }
      }
      
      // Argument lists of different lengths never match.
      if(subjectTypeArgs.size()!=targetTypeArgs.size()){
        return false;
      }
      
      for (Iterator<JavaType> iterator = subjectTypeArgs.iterator(), 
          iterator2= targetTypeArgs.iterator(); iterator.hasNext();) {
        JavaType subjectTypeArg = iterator.next();
        JavaType targetTypeArg = iterator2.next();
        // A null argument on either side is skipped rather than rejected.
        if(subjectTypeArg==null || targetTypeArg==null){
          continue;
        }
        // Target arguments of kind 3 and 11 are checked. A target argument of any other kind
        // accepts every subject argument.
        if(targetTypeArg.getElementKind()==11){
          // the wildcard must contain the subject argument
          if(!isSubtypeOfImpl(subjectTypeArg,targetTypeArg)){
            return false;
          }
          continue;
        }
        if(targetTypeArg.getElementKind()==3){
          if(subjectTypeArg.getElementKind()==3){
            // both arguments must be the same type with assignable arguments
            if(!subjectTypeArg.getDescriptor().equals(targetTypeArg.getDescriptor())){
              return false;
            }
            // Descriptors alone ignore nested arguments, so the check recurses one level deeper,
            // where an argument-less subject is no longer accepted as raw.
            if(!isSameClassAssignable(subjectTypeArg,targetTypeArg, recurseLevel+1)){
              return false;
            }
            continue;
          }
          // Against a kind 3 target argument, a kind 11 subject argument is rejected. Subject
          // arguments of other kinds are accepted.
          if(subjectTypeArg.getElementKind()==11){
            return false;
          }
        }
      }
    
      
      return true;
    }
    return true;
  }

  
  /**
   * Return true if subject is a subtype of target.
   * 
   * @param subject A JavaType that has generics types
   * @param target the super class of the subject
   * @return true if the subject is assignable to target
   */
  public static boolean isSubtypeOf(JavaType subject, JavaType target) {
 
    if (subject == null || target == null) {
      return false;
    }
    if(subject.equals(target)) {
      return true;
    }
    if (subject.isPrimitive()) {

      PrimitiveType primitiveSubject = (PrimitiveType) subject;
      if (target.isPrimitive()) {
        // For primitives, subtyping here includes widening, so a true result also covers widening
        // conversions.
        return PrimitiveType.applyWideningConversion(primitiveSubject,
                                           (PrimitiveType) target);
      }
      // If it's not a primitive the only possible match is a null subject
      if (primitiveSubject.primCode == 8) {
        return true;
      }
      return false;
    }
    
    if (target.isPrimitive()) {
      // If the target is primitive then then its not subtype of or widening
      return false;
    }

    if (subject.isArray()) {
      if (target.isArray()) {
        // both are arrays, reduce to element type
        JavaType subjectComponent = subject.getComponentType();
        if (subjectComponent == null) {
          // this is unknown type
          return false;
        }
        if (subjectComponent.isPrimitive() == false) {
          // still need to reduce, component is not primitive
          return isSubtypeOf(subjectComponent, target.
                             getComponentType());
        }
        //  PART 2 component is primitive
        PrimitiveType p = (PrimitiveType) subjectComponent;
        // The target component is not examined. A primitive subject component is accepted only
        // when its primCode is 8, so primitive components are never compared by widening.
        if (p.primCode == 8) {
          return true;
        }
        return false;
      }
      // Part 1 element is an array and target is not an array
      return isSubtypeOfImpl(subject, target); // each pair of types of the input parameters
    }
    return isSubtypeOfImpl(subject, target); // each pair of types of the input parameters
  }
    
  /**
   * Decides subtyping between reference types, type variables and wildcards. Unlike isSubtypeOf,
   * it neither treats primitives specially nor reduces arrays to their components.
   */
  public static boolean isSubtypeOfImpl(JavaType subject, JavaType target) {

    if(subject == null || target == null) {
      return false;
    }
    
    if(subject.equals(target)) {
      return true;
    }
    
    // These two signatures accept every subject, without looking at kinds or bounds.
    if ("*".equals(target.getTypeSignature()) || "Ljava/lang/Object;".equals(target.getTypeSignature())) {
      return true;
    }
   
    int subjectKind = subject.getElementKind();
    int targetKind = target.getElementKind();
    // For a kind 3 target, a kind 3 subject is checked through its hierarchy. Any other subject
    // passes if one of its upper bounds is a subtype of the target.
    if (targetKind == 3) {
      if (subjectKind == 3) {
        // subjectKind.isSubTypeOf(targetKind)
        return inheritsFrom(subject, target);
      }
      // The target is a type and the subject is a variable
      Collection<JavaType> subjectUpperBounds = getUpperBounds(subject);
      for (Iterator<JavaType> iterator = subjectUpperBounds.iterator(); iterator.hasNext();) {
        JavaType bound = iterator.next();
        // A bound equal to the subject would call back with the same arguments and never return,
        // so it ends the search with false.
        if (bound.equals(subject)) {
          // the bound refers back to the subject
          return false;
        }
        if (isSubtypeOfImpl(bound, target) == true) {
          return true;
        }
      }
      return false;
    }
    
    // the target is a type variable or wildcard, so check its bounds
    Collection<JavaType> targetUpperBounds = getUpperBounds(target);
    if (!satisfiesBounds(subject, target, targetUpperBounds, true)) {
      return false;
    }
    Collection<JavaType> targetLowerBounds = getLowerBounds(target);
    if (!satisfiesBounds(subject, target, targetLowerBounds, false)) {
      return false;
    }
    return true;
  }
  
  
  /**
   * Kind 10 is read as a JavaTypeVariable, and every other kind is cast to JavaWildcardType.
   * Callers must pass only those two.
   */
  private static Collection<JavaType> getUpperBounds(JavaType type) {
    if (type.getElementKind() == 10) {
      JavaTypeVariable variable = (JavaTypeVariable) type;
      return variable.getBounds();
    }
    JavaWildcardType wildcard = (JavaWildcardType) type;
    return wildcard.getUpperBounds();
  }
  
  /**
   * Type variables return the shared kEmptyCollection, which satisfiesBounds recognises by
   * identity.
   */
  private static Collection getLowerBounds(JavaType type) {
    if (type.getElementKind() == 10) {
      // type variables have no lower bounds
      return kEmptyCollection;
    }
    JavaWildcardType wildcard = (JavaWildcardType) type;
    return wildcard.getLowerBounds();
  }
  
  private static boolean satisfiesBounds(JavaType subject, JavaType target,
                                  Collection<JavaType> bounds, boolean upper) {
    // This identity comparison is a shortcut. Any other empty collection is caught by the next
    // check.
    if (bounds == kEmptyCollection) {
      return true;
    }
    if (bounds.isEmpty()) {
      return true;
    }
    for (Iterator<JavaType> iterator = bounds.iterator(); iterator.hasNext();) {
      JavaType bound = iterator.next();
      // A bound equal to the target fails, rather than repeating the same comparison.
      if (bound.equals(target)) {
        return false;
      }
      if (upper) {
        if (!satisfiesUpperBound(subject, bound)) {
          return false;
        }
      }
      else {
        if (!satisfiesLowerBound(subject, bound)) {
          return false;
        }
      }
    }
    return true;
  }
  
  private static boolean satisfiesUpperBound(JavaType subject, JavaType bound) {
    // A kind 3 subject must itself be a subtype of the bound. A variable or wildcard subject needs
    // only one of its own upper bounds to be a subtype.
    if (subject.getElementKind() == 3) {
      return isSubtypeOfImpl(subject, bound);
    }
    Collection<JavaType> subjectBounds = getUpperBounds(subject);
    if (subjectBounds.isEmpty()) {
      // JLS 4.5.1
      return true;
    }
    for (Iterator<JavaType> iterator = subjectBounds.iterator(); iterator.hasNext();) {
      JavaType subjectBound = iterator.next();
      if (isSubtypeOf(subjectBound, bound)) {
        return true;
      }
    }
    return false;
  }
  
  private static boolean satisfiesLowerBound(JavaType subject, JavaType bound) {
    int subjectKind = subject.getElementKind();
    if (subjectKind == 3) {
      // The direction is reversed for lower bounds: the bound must be a subtype of the subject.
      // For example, with ? super Integer, a Number subject passes.
      return isSubtypeOfImpl(bound, subject);
    }
    Collection<JavaType> subjectBounds = getLowerBounds(subject);
    // A type variable subject gets kEmptyCollection here, so it always passes.
    if (subjectBounds.isEmpty()) {
      return true;
    }
    for (Iterator<JavaType> iterator = subjectBounds.iterator(); iterator.hasNext();) {
      JavaType subjectBound = iterator.next();
      if (isSubtypeOf(bound, subjectBound)) {
        return true;
      }
    }
    return false;
  }

  /** 
   * Apply the unary numeric promotion steps to a type.<br>
   * JLS3 5.6.1 The following are the steps to apply in order<br>
   * 1. If the operand is of the reference type, it is subjected to unboxing conversion.<br>
   * 2. If the resulting type is byte, short or char, it is widen to an int type. If the
   * resulting type is int, long, float or double then no numeric promotion occurs.<br>
   *
   * @param subject the type to unbox and widen.
   * @return JavaType the type that results after applying <strong>Unboxing Conversion, 
   *                  Widening Primitive Conversion</strong> to a type.
   */
  protected static JavaType applyUnaryPromotion(JavaType subject) {

    if (subject == null) {
      return null;
    }

    // apply the unboxing conversion first
    if (subject.isPrimitive() == false) {
      subject = applyUnboxingConversion(subject);
    }

    // A reference that does not unbox, such as String, yields null.
    if (subject == null) {
      return null;
    }

    PrimitiveType primitive = (PrimitiveType) subject;

    // The promoted index is looked up again in PRIMITIVE_objects, so both tables must share the
    // primCode numbering.
    byte target = PRIMITIVE_unary[primitive.primCode];

    return PrimitiveType.PRIMITIVE_objects[target];
  }

  /**
   * 5.6.2 Apply the binary numeric promotion steps to pair of types. 1. If any of the operand is a reference type,
   * unboxing conversion is applied. 2. If either operand is of double type, other is converted to double. 3. otherwise,
   * if either operand is float, other is converted to float. 4. otherwise, if either operand is long, the other is
   * converted to a long. 5. otherwise, both must be converted to int type.
   * 
   * @param lhs the left hand side input of a binary expression
   * @param rhs the right hand side input of a binary expression
   * @return JavaType the common type that both operands are converted to, or null if
   *         the operands are not applicable to binary numeric promotion.
   */
  protected static JavaType applyBinaryPromotion(JavaType lhs, JavaType rhs) {

    if (lhs == null || rhs == null) {
      return null;
    }
    
    // apply the unboxing conversion first, most common case is both the subject are primitives
    if (lhs.isPrimitive() == false) {
      lhs = applyUnboxingConversion(lhs);
    }

    // Failed unboxing on either side returns null before the table lookup.
    if (lhs == null) {
      return null;
    }
    
    if (rhs.isPrimitive() == false) {
      rhs = applyUnboxingConversion(rhs);
    }
    
    if(rhs == null) {
      return null;
    }

    PrimitiveType lhsPrimitive = (PrimitiveType) lhs;
    PrimitiveType rhsPrimitive = (PrimitiveType) rhs;

    // PRIMITIVE_binary is indexed [lhs][rhs]. An entry of -1 marks a pair with no numeric
    // promotion, which yields null.
    byte prim = PRIMITIVE_binary[lhsPrimitive.primCode][rhsPrimitive.primCode];
    if (prim != -1) {
      return PrimitiveType.PRIMITIVE_objects[prim];
    }
    return null;
  }

  /**
   * Method hasSubsignatureOf. JLS3 Defined in JLS3 8.4.2
   * Types are expected to be unique objects. Return types are ignored.
   * 
   * @param subject the subsignature for comparision
   * @param target the super class signature to compare with
   * @return true if has sub-signature of. 
   */
  public static boolean hasSubsignatureOf(JavaMethod subject, JavaMethod target) {
    
    if(subject == null || target == null) {
      return false;
    }

    // Only names and parameters are compared. Return types and declaring classes play no part.
    if(target.getName().equals(subject.getName()) == false) {
      return false;
    }
    
    Collection<JavaVariable> subjectParams = subject.getParameters();
    Collection<JavaVariable> targetParams = target.getParameters();
    
    // simple check that number matches
    if (subjectParams.size() != targetParams.size()) {
      return false;
    }
    
    Iterator<JavaVariable> subjectIterator = subjectParams.iterator();
    Iterator<JavaVariable> targetIterator = targetParams.iterator();
    
    while(subjectIterator.hasNext()) {
      
      JavaVariable subjectVar = subjectIterator.next();
      // The sizes are equal, so targetIterator cannot run out before subjectIterator.
      JavaVariable targetVar = targetIterator.next();
      
      // Resolved types are compared, so an unresolved (null) parameter type matches only another
      // null.
      JavaType subjectVarType = subjectVar.getResolvedType();
      JavaType targetVarType = targetVar.getResolvedType();

      if (typesOverrideEqual(subjectVarType, targetVarType) == false) {
        return false;
      }
    }
    
    return true;
  }
    
  /**
   * Decides whether two parameter types count as equal for override purposes. An array never
   * matches a non-array, and arrays compare their dimensions first, then their base component
   * types.
   */
  private static boolean typesOverrideEqual(JavaType subjectVarType, JavaType targetVarType) {
    if (subjectVarType == null && targetVarType == null) {
      return true;
    }
    if (subjectVarType == null || targetVarType == null) {
      return false;
    }
    // equal types, such as equal wildcard type arguments
    if (subjectVarType.equals(targetVarType)) {
      return true;
    }
    if (subjectVarType.isArray() || targetVarType.isArray()) {
      if(subjectVarType.isArray() && targetVarType.isArray()) {
        if (subjectVarType.getArrayDimensions() != targetVarType.getArrayDimensions()) {
          return false;
        }
        return typesOverrideEqual(subjectVarType.getBaseComponentType(),
                                  targetVarType.getBaseComponentType());
      }
      return false;
    }

    // the type might be a generics type, upperbound is the best alternative
    while (subjectVarType.getElementKind()==10 &&
           targetVarType.getElementKind()==10) {

      // The loop runs only while both sides are kind 10. A type variable against a non-variable
      // falls through to the target erasure below.
      subjectVarType = subjectVarType.getTypeErasure();
      targetVarType = targetVarType.getTypeErasure();
      if (subjectVarType==null && targetVarType==null) {
        return true;
      }
      if(subjectVarType==null || targetVarType==null){
        return false;
      }
    }
    
    if (subjectVarType.getElementKind()==3 && targetVarType.getElementKind()==3) {
      if (!targetVarType.hasActualTypeArguments() &&
          !subjectVarType.hasActualTypeArguments()) {
        // Without type arguments, types compare by descriptor.
        return (targetVarType.getDescriptor().equals(subjectVarType.getDescriptor()));
      }
      
      if (targetVarType.hasActualTypeArguments() && subjectVarType.hasActualTypeArguments()) {
        if (!targetVarType.getDescriptor().equals(subjectVarType.getDescriptor())) {
          return false;          
        }
        // Type arguments are compared pairwise with this same rule.
        Collection<JavaType> targetTypeParams = targetVarType.getActualTypeArguments();
        Collection<JavaType> subjectTypeParams = subjectVarType.getActualTypeArguments();
        if (targetTypeParams.size()!=subjectTypeParams.size()) {
          return false;
        }
        
        Iterator<JavaType> targetTypeParamIter = targetTypeParams.iterator();
        Iterator<JavaType> subjectTypeParamIter = subjectTypeParams.iterator();

        while (subjectTypeParamIter.hasNext()) { // recursive call
          JavaType targetTypeParam = targetTypeParamIter.next();
          JavaType subjectTypeParam = subjectTypeParamIter.next();
          if (!typesOverrideEqual(subjectTypeParam, targetTypeParam)) {
            return false;
          }
        }
        return true;
      }
    }

    // A last attempt erases only the target and retries. This lets an argument-less subject match
    // a parameterized target once the target's arguments are erased.
    JavaType targetErasedType = targetVarType.getTypeErasure();
    if (targetErasedType == null) {
      return false;
    }
    // The recursion stops as soon as erasure returns the same object.
    if (targetVarType != targetErasedType) {
      return typesOverrideEqual(subjectVarType, targetErasedType);
    }

    return false;
  }
}
