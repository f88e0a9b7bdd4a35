/*
 * Static helpers for the compiler: type tests that unbox reference types before checking primitive
 * codes, a pairwise comparison of two overloads' parameters, a least-upper-bound computation for
 * two types, and display text for types, members and packages. The instance generateError
 * overloads drop trailing null data and funnel into generateErrorImpl. That method builds an
 * ErrorSym positioned on the cookie and fills its message arguments from the data array according
 * to the error code, using elementToDisplayText. It then attaches the error to the file's
 * compile-error node and to the file object's error data.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.InternalUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

abstract class CompilerUtilities extends InternalUtilities implements ObjConstants
{
  /**
   * True only when the parent Sym has kind 51 and the grandparent has kind 1; a missing parent or
   * grandparent gives false.
   */
  protected static boolean isComponentAssignment(Sym sym)
  {
    Sym parent = sym.getParentSym();
    if ((parent != null) && (parent.symKind == 51))
    {
      Sym grandpa = parent.getParentSym();
      if ((grandpa != null) && (grandpa.symKind == 1))
        return true;
    }

    return false;
  }

  /**
   * Checks subject's parameter types against target's pairwise with applyMethodConversion,
   * unwrapping a varargs array parameter to its component type; offset caps how many pairs are
   * compared. Example: offset 1, subject (String,int), target (Object,int): the first pass
   * compares String to Object, and if the conversion is accepted the unequal types make
   * conversionCount 1; the second pass sees parametersSeen equal to offset and returns true. A
   * negative offset never matches, so every pair is compared and the loop's end returns true.
   */
  protected static boolean isMoreSpecific(JavaMethod subject, JavaMethod target, int offset)
  {
    Collection<? extends JavaVariable> subjectParameters = subject.getParameters();
    Collection<? extends JavaVariable> targetParameters = target.getParameters();
    boolean subjectIsVarargs = subject.isVarargs();
    boolean targetIsVarargs = target.isVarargs();

    // Different counts are only comparable when one side is varargs, since its last type can cover
    // the extra positions.
    if ((subjectParameters.size() != targetParameters.size()) &&
        !subjectIsVarargs && !targetIsVarargs)
      return false;

    Iterator<? extends JavaVariable> subjectParams = subjectParameters.iterator();
    Iterator<? extends JavaVariable> targetParams = targetParameters.iterator();

    JavaType subjectVarType = null;
    JavaType targetVarType = null;

    int parametersSeen = 0;
    int conversionCount = 0;
    
    while (subjectParams.hasNext() || targetParams.hasNext())
    {
      // The post-increment compares the count before this pair, so exactly offset pairs are
      // checked before returning; the early result is true only if at least one compared pair had
      // differing types.
      if (parametersSeen++ == offset)
        return conversionCount > 0;

      if (subjectParams.hasNext())
      {
        JavaVariable subjectVar = subjectParams.next();
        subjectVarType = subjectVar.getResolvedType();
        if (subjectVar.isVarargs() && (subjectVarType != null) && subjectVarType.isArray())
          subjectVarType = subjectVarType.getComponentType();
      }
      else
      {
        // When subject runs out and is varargs, subjectVarType keeps its last value, the varargs
        // component type, which is then matched against each remaining target parameter; the same
        // holds for target below.
        if (!subjectIsVarargs) // Varargs must be last if at all 
          return true;
      }

      if (targetParams.hasNext())
      {
        JavaVariable targetVar = targetParams.next();
        targetVarType = targetVar.getResolvedType();
        if (targetVar.isVarargs() && (targetVarType != null) && targetVarType.isArray())
          targetVarType = targetVarType.getComponentType();
      }
      else
      {
        if (!targetIsVarargs) // Varargs must be last if at all
          return true;
      }

      // Pairs where neither type resolved are skipped; a single unresolved side makes the methods
      // incomparable.
      if ((subjectVarType == null) && (targetVarType == null))
        continue;

      if ((subjectVarType == null) || (targetVarType == null))
        return false;

      if (!applyMethodConversion(subjectVarType, targetVarType, false, null))
        return false;
      
      // Identical types pass without counting, so two methods with identical parameter lists
      // return true at the end of the loop but false at an offset cut.
      if (!subjectVarType.equals(targetVarType))
        ++conversionCount;
    }

    return true;
  }

  /**
   * Non-primitive types go through applyUnboxingConversion first, and a null result from it gives
   * false.
   */
  protected static final boolean isBooleanType(JavaType type)
  {
    if (type == null)
      return false;

    if (!type.isPrimitive())
      type = applyUnboxingConversion(type);

    if (type == null)
      return false;

    PrimitiveType primitive = (PrimitiveType)type;    

    // 0 is the boolean primitive code
    return ((primitive.primCode == 0));
  }

  /**
   * No unboxing is done here, so any reference type gives false.
   */
  protected static final boolean isVoidType(JavaType type)
  {
    if (type == null)
      return false;

    if (!type.isPrimitive())
      return false;    

    PrimitiveType primitive = (PrimitiveType)type;    

    // 9 is the void primitive code
    return ((primitive.primCode == 9));
  }

  /**
   * Uses the same unboxing as isBooleanType, then defers to PrimitiveType.isNumeric.
   */
  protected static final boolean isNumericType(JavaType type)
  {
    if (type == null)
      return false;

    if (!type.isPrimitive())
      type = applyUnboxingConversion(type);

    if (type == null)
      return false;

    PrimitiveType primitive = (PrimitiveType)type;    

    return primitive.isNumeric();
  }

  protected static final boolean isIntegralType(JavaType type)
  {
    if (type == null)
      return false;

    if (!type.isPrimitive())
      type = applyUnboxingConversion(type);

    if (type == null)
      return false;

    PrimitiveType primitive = (PrimitiveType)type;    

    return primitive.isIntegral();
  }

  /**
   * Uses the same unboxing as isIntegralType, but also accepts the boolean code.
   */
  protected static final boolean isIntegralOrBooleanType(JavaType type)
  {
    if (type == null)
      return false;

    if (!type.isPrimitive())
      type = applyUnboxingConversion(type);

    if (type == null)
      return false;

    PrimitiveType primitive = (PrimitiveType)type;    

    return (primitive.isIntegral() || (primitive.primCode == 0));
  }
  
  /**
   * For the same class, the type arguments are merged. For different classes, each hierarchy is
   * searched, in getHierarchy's iteration order, for the first ancestor assignable from the other
   * type's erasure. The narrower of the two finds is returned, or whichever one was found, or null
   * when neither was.
   */
  protected static final JavaType leastUpperBound(JavaProvider provider, JavaType one, JavaType two)
  {
    JavaType erasedOne = one.getTypeErasure();
    
    if (one.getDescriptor().equals(two.getDescriptor()))
    {
      // Each pair of arguments is combined recursively and wrapped in a wildcard, so List<Integer>
      // and List<Long> become List<? extends L>, where L is the least upper bound of Integer and
      // Long; a count mismatch or any null falls back to the raw erasure.
      if (one.hasActualTypeArguments() && two.hasActualTypeArguments())
      {
        Collection<? extends JavaType> oneTypeArgs = one.getActualTypeArguments();
        Collection<? extends JavaType> twoTypeArgs = two.getActualTypeArguments();
        
        if (oneTypeArgs.size() != twoTypeArgs.size())
          return erasedOne;
        
        Iterator<? extends JavaType> oneIter = oneTypeArgs.iterator();
        Iterator<? extends JavaType> twoIter = twoTypeArgs.iterator();
        
        ArrayList<JavaType> typeArgs = new ArrayList<JavaType>();
        
        while (oneIter.hasNext())
        {
          JavaType oneTypeArg = oneIter.next();
          JavaType twoTypeArg = twoIter.next();
          
          if ((oneTypeArg == null) || (twoTypeArg == null))
            return erasedOne;
          
          JavaType combined = leastUpperBound(provider, oneTypeArg, twoTypeArg);
          
          if (combined == null)
            return erasedOne;
          
          // 1 selects an "extends" wildcard bound
          JavaType wildcardType = CommonUtilities.createWildcardType((byte) 1, combined, provider);
          
          typeArgs.add(wildcardType);
        }
        
        return createParameterizedType(provider, erasedOne, typeArgs.toArray(new JavaType[typeArgs.size()]));
      }
        
      // When either side, or both, has no type arguments, the erasure is the result.
      return erasedOne;
    }

    Set<? extends JavaType> oneHierarchy = one.getHierarchy();
    Set<? extends JavaType> twoHierarchy = two.getHierarchy();
    
    Iterator<? extends JavaType> oneIterator = oneHierarchy.iterator();
    Iterator<? extends JavaType> twoIterator = twoHierarchy.iterator();
    
    JavaType erasedTwo = two.getTypeErasure();
    JavaType oneAncestor = null;
    JavaType ancestor;
    
    while (oneIterator.hasNext())
    {
      ancestor = oneIterator.next();
      
      if (ancestor.isAssignableFrom(erasedTwo))
      {
        oneAncestor = ancestor;
        break;
      }
    }
    
    JavaType twoAncestor = null;
    
    while (twoIterator.hasNext())
    {
      ancestor = twoIterator.next();
      
      if (ancestor.isAssignableFrom(erasedOne))
      {
        twoAncestor = ancestor;
        break;
      }
    }
    
    if (oneAncestor == null)
      return twoAncestor;
    
    if (twoAncestor == null)
      return oneAncestor;
    
    // If oneAncestor accepts twoAncestor, twoAncestor is the more specific supertype and wins;
    // otherwise oneAncestor is kept.
    if (oneAncestor.isAssignableFrom(twoAncestor))
      return twoAncestor;
    
    return oneAncestor;
  }
    
  /**
   * Shorthand with no message data; passes the shared empty data array.
   */
  public final ErrorSym generateError(FileSym symFile, Sym cookie, short errorCode)
  {
    return generateErrorImpl(symFile, cookie, errorCode, EMPTY_OBJECT_ARRAY);
  }

  public final ErrorSym generateError(FileSym symFile, Sym cookie, short errorCode, Object data)
  {
    // A null datum is dropped rather than stored, so the data array length matches the number of
    // supplied values.
    if (data != null)
      return generateErrorImpl(symFile, cookie, errorCode, new Object[]{data});
    else  
      return generateError(symFile, cookie, errorCode);
  }

  public final ErrorSym generateError(FileSym symFile, Sym cookie, short errorCode,
                               Object data0, Object data1)
  {
    // Only data1 is tested: with data1 null the call falls to the one-datum form, which in turn
    // drops a null data0; with data1 set, a null data0 is kept as the first entry.
    if (data1 != null)
      return generateErrorImpl(symFile, cookie, errorCode,
                               new Object[]{data0, data1});
    else  
      return generateError(symFile, cookie, errorCode, data0);
  }

  public final ErrorSym generateErrorImpl(FileSym symFile, Sym cookie, short errorCode, Object[] data)
  {
    // A caller context, when present, replaces the cookie with its scope cookie, so the error is
    // placed on that scope Sym.
    CallerContextImpl context = cookie.getContextImpl();
    if (context != null)
      cookie = context.scopeCookie;

    // No error is made without a cookie or when the cookie answers is((byte) 86); both cases
    // return null.
    if (cookie == null)
      return null;

    if (cookie.is((byte) 86))
      return null;

    // Codes from 35 up to 85 are expected; anything else goes through panic with the cookie.
    boolean validRange = 35 <= errorCode && errorCode < 86;
    if (!validRange)
      panic(cookie);

    FileObj fileObj = symFile.getFileObj();

    // The node is created through SymFactory and cast to ErrorSym, then given the cookie's start
    // and end offsets, with the cookie recorded as the error symbol.
    ErrorSym errorSym = (ErrorSym)SymFactory.createNode(symFile, 8);
    errorSym.symFile = symFile;
    if (cookie != null)
    {
      errorSym.symStart = cookie.symStart;
      errorSym.symEnd = cookie.symEnd;
      errorSym.errorSymbol = cookie;
    }
    else
    {
      errorSym.symStart = 0;
      errorSym.symEnd = 0;
    }

    errorSym.errorCode = errorCode;
    errorSym.errorRefData = data;

    // Message arguments are read from data by position for each error code; data must hold the
    // expected types at those positions or the casts throw ClassCastException. Codes not listed
    // get no message arguments.
    switch (errorCode)
    {
      // Two type arguments
      case 39:
      case 44:
      {
        // Entry 0 is read as the right-hand type and entry 1 as the left-hand type, and they
        // appear in that order.
        JavaType rhsType = (JavaType)errorSym.getErrorRefData(0);
        JavaType lhsType = (JavaType)errorSym.getErrorRefData(1);

        errorSym.setErrorMessageArguments(new String[]{
          elementToDisplayText(rhsType),
          elementToDisplayText(lhsType)});

        break;
      }

      // One element argument
      case 45:
      case 53:
      case 54:
      case 59:
      case 60:
      case 61:
      case 62:
      case 63:
      case 65:
      case 68:
      case 69:
      {
        // The static type is JavaElement, so this call resolves to the Object overload, which
        // picks the display form by runtime type.
        JavaElement element = (JavaElement)errorSym.getErrorRefData(0);

        errorSym.setErrorMessageArguments(new String[]{elementToDisplayText(element)});

        break;
      }

      // One name argument
      case 48:
      case 50:
      case 58:
      case 64:
      case 71:
      case 74:
      {
        String name = (String)errorSym.getErrorRefData(0);

        errorSym.setErrorMessageArguments(new String[]{name});

        break;
      }

      // Name and owner
      case 55:
      {
        String name = (String)errorSym.getErrorRefData(0);
        Object owner = errorSym.getErrorRefData(1);

        errorSym.setErrorMessageArguments(new String[]{name, elementToDisplayText(owner)});

        break;
      }

      // Method signature and scope class
      case 56:
      {
        // Builds name(T1,T2) from the argument types: name foo with argument types whose qualified
        // names are int and java.lang.String gives foo(int,java.lang.String); a null array leaves
        // just foo, while an empty array gives foo().
        String name = (String)errorSym.getErrorRefData(0);
        JavaType[] arguments = (JavaType[])errorSym.getErrorRefData(1);
        String signature;

        if (arguments != null)
        {
          StringBuilder buffer = new StringBuilder(name);
          int count = arguments.length;
          buffer.append('(');
          if (count > 0)
          {
            boolean needComma = false;
            for (int i = 0; i < count; i++)
            {
              if (needComma)
                buffer.append(',');
              buffer.append(elementToDisplayText(arguments[i]));
              needComma = true;
            }
          }
          buffer.append(')');
          signature = buffer.toString();
        }
        else
          signature = name;

        Object scopeClass = errorSym.getErrorRefData(2);

        String scopeText;

        if (scopeClass != null)
          scopeText = elementToDisplayText(scopeClass);
        else
          scopeText = "<unknown>"; // Not translatable in the absence of a scope class

        errorSym.setErrorMessageArguments(new String[]{signature, scopeText});

        break;
      }
      
      default:
        break;
    }

    // The error is parented on the file's compileErrors node before buildSelf, and added to
    // errorData only when the file object has one.
    errorSym.symParent = symFile.compileErrors;
    errorSym.buildSelf();

    if (fileObj.errorData != null)
      fileObj.errorData.addKid(errorSym);

    return errorSym;
  }  

  /**
   * Missing elements display as <unknown> throughout these overloads.
   */
  protected static String elementToDisplayText(JavaType type)
  {
    if (type != null)
      return type.getQualifiedName();
    else
      return "<unknown>";
  }

  /**
   * Constructors display as <init>, so a constructor of a.B taking int gives a.B.<init>(int);
   * parameter types come from getResolvedType, and a method with no owning class drops the owner
   * prefix.
   */
  protected static String elementToDisplayText(JavaMethod method)
  {
    if (method == null)
      return "<unknown>";

    String name;
    if (method.isConstructor())
      name = kInit;
    else
      name = method.getName();

    StringBuilder buffer = new StringBuilder(name);
    buffer.append('(');
    Collection<? extends JavaVariable> parameters = method.getParameters();
    if (!parameters.isEmpty())
    {
      Iterator<? extends JavaVariable> iterator = parameters.iterator();
      boolean needComma = false;
      while (iterator.hasNext())
      {
        if (needComma)
          buffer.append(',');

        JavaVariable v = iterator.next();        
        buffer.append(elementToDisplayText(v.getResolvedType()));
        needComma = true;
      }
    }

    buffer.append(')');

    String text = buffer.toString();
    
    JavaClass owner = method.getOwningClass();
    if (owner != null)
      return owner.getQualifiedName() + '.' + text;
    else
      return text;
  }

  protected static String elementToDisplayText(JavaField field)
  {
    if (field == null)
      return "<unknown>";

    String text = field.getName();

    JavaClass owner = field.getOwningClass();
    if (owner != null)
      return owner.getQualifiedName() + '.' + text;
    else
      return text;
  }

  protected static String elementToDisplayText(JavaPackage pkg)
  {
    if (pkg == null)
      return "<unknown>";

    return pkg.getQualifiedName();
  }

  protected static String elementToDisplayText(UnresolvedType type)
  {
    if (type == null)
      return "<unknown>";

    return type.getSimplifiedName();
  }

  /**
   * Overloads are chosen at compile time, so callers holding an Object or JavaElement land here;
   * the instanceof chain then dispatches, the first matching check wins, and anything unmatched or
   * null is shown as <unknown>.
   */
  public static String elementToDisplayText(Object element)
  {
    if (element != null)
    {
      if (element instanceof JavaType)
        return elementToDisplayText((JavaType)element);
      else if (element instanceof JavaField)
        return elementToDisplayText((JavaField)element);
      else if (element instanceof JavaMethod)
        return elementToDisplayText((JavaMethod)element);
      else if (element instanceof JavaPackage)
        return elementToDisplayText((JavaPackage)element);
      else if (element instanceof UnresolvedType)
        return elementToDisplayText((UnresolvedType)element);
    }

    return "<unknown>";
  }

  /**
   * Prints the offending Sym to standard output before calling the no-argument panic.
   */
  protected final static void panic(Sym sym)
  {
    System.out.println(sym.toString());
    panic();
  }

  /**
   * Interned, so each is the same String instance as any other interned equal string.
   */
  protected final static String kJavaLang = "java.lang".intern();
  protected final static String kJavaLangStar = "java.lang.*".intern();
  protected final static String kJavaLangObject = "java.lang.Object".intern();
  protected final static String kJavaLangString = "java.lang.String".intern();
  static final String kThis = "this".intern();
  static final String kSuper = "super".intern();
  static final String kInit = "<init>".intern();
}
