package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * A member of a class: class, method, constructor, initializer, field declaration or enum constant.
 */
public abstract class MemberSym extends ObjectSym
{
  public JavaClass getOwningClass()
    { return getOwningClassSym(); }
}
