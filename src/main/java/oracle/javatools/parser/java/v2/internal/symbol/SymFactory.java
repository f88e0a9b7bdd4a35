/*
 * Maps each numeric kind code to the node class that represents it and returns a new node with
 * symKind and symFile set, ready to be filled from parser data by buildSelf. Any code without its
 * own case becomes a plain TreeSym. Both the class chosen and the stored kind matter, because
 * Sym.is, getScope and getChild all test symKind rather than the class. createFile makes the root
 * file node, createNode makes the code nodes, and createDocElement makes the javadoc nodes that
 * hang under a DocCommentSym.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagNameSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTextFragmentSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.*;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.*;

/**
 * Creates the node of each kind code. The created node has its symKind and symFile set.
 */
public class SymFactory implements SourceFactory
{
  public SymFactory(FileSym file)
  {
  }

  /** A new file; its kind is 11. */
  public static FileSym createFile()
  {
    FileSym file = new FileSym();
    // Kind 11 has no case in createNode, so a file node built there would come out as a plain
    // TreeSym instead of a FileSym.
    file.symKind = 11;
    return file;
  }

  /**
   * The returned node has no parent and no tokens (symStart and symEnd stay -1); TreeSym.add sets
   * symParent when it is placed in a tree.
   */
  public static Sym createNode(FileSym file, int kind)
  {
    Sym sym;
    switch (kind) {
      case 1: sym = new AnnotateSym(); break;
      case 2: sym = new BlockSym(); break;
      case 3: sym = new ClassSym(); break;
      case 4: sym = new ClassBodySym(); break;
      case 5: sym = new InitializerSym(); break;
      // Constructors and methods share MethodSym, so code that must tell them apart tests symKind
      // for 6 or 19.
      case 6: sym = new MethodSym(); break;           // constructor
      case 7: sym = new EnumConstantSym(); break;
      case 8: sym = new ErrorSym(); break;
      case 9: sym = new FieldDeclSym(); break;
      case 10: sym = new FieldSym(); break;
      case 12: sym = new FormalsSym(); break;
      case 13: sym = new FormalParameterSym(); break;
      case 14: sym = new ImportSym(); break;
      case 16: sym = new LabelSym(); break;
      case 17: sym = new LocalVariableSym(); break;
      case 18: sym = new LocalVardeclSym(); break;
      case 19: sym = new MethodSym(); break;          // method
      case 20: sym = new NameSym(); break;
      case 21: sym = new PackageSym(); break;
      case 23: sym = new SwitchLabelSym(); break;
      case 25: sym = new TypeArgumentSym(); break;
      case 26: sym = new TypeParameterSym(); break;
      case 27: sym = new TypeSym(); break;
      case 28: sym = new AssertStmt(); break;
      case 29: sym = new BlockStmt(); break;
      case 30: sym = new BreakStmt(); break;
      case 31: sym = new CatchStmt(); break;
      case 32: sym = new ContinueStmt(); break;
      case 33: sym = new DoStmt(); break;
      case 34: sym = new ElseStmt(); break;
      case 35: sym = new EmptyStmt(); break;
      case 36: sym = new ExpressionStmt(); break;
      case 37: sym = new FinallyStmt(); break;
      case 38: sym = new ForStmt(); break;
      case 39: sym = new IfStmt(); break;
      case 40: sym = new ReturnStmt(); break;
      case 41: sym = new SwitchStmt(); break;
      case 42: sym = new SynchStmt(); break;
      case 43: sym = new ThrowStmt(); break;
      case 44: sym = new TryStmt(); break;
      case 45: sym = new WhileStmt(); break;
      case 46: sym = new AnnotateExpr(); break;
      case 47: sym = new ArrayAccessExpr(); break;
      case 48: sym = new AssignExpr(); break;
      case 49: sym = new DotExpr(); break;
      case 50: sym = new InfixExpr(); break;
      case 51: sym = new ListExpr(); break;
      case 52: sym = new LiteralExpr(); break;
      case 53: sym = new MethodCallExpr(); break;
      case 54: sym = new ArrayCreatorExpr(); break;
      case 55: sym = new ClassCreatorExpr(); break;
      case 56: sym = new QuestionExpr(); break;
      case 57: sym = new SimpleNameExpr(); break;
      case 58: sym = new TypeExpr(); break;
      case 59: sym = new TypecastExpr(); break;
      case 60: sym = new UnaryExpr(); break;
      case 61: sym = new WrapperExpr(); break;
      case 63: sym = new DocCommentSym(); break;
      // Comments, blank lines and #sql clauses all become WhitespaceSym, which TreeSym.adjustSelf
      // copies from the reparsed tree instead of matching.
      case 69:                                         // comment
      case 70:                                         // blank line
      case 71: sym = new WhitespaceSym(); break;     // #sql clause
      case 72: sym = new CatchParameterSym(); break;
      case 74: sym = new RootSym(); break;
      // 15 interfaces, 22 superclass, 24 throws clause, 75 error list
      default: sym = new TreeSym(); break;
    }
    // The narrowing cast keeps only the low byte of the code, so callers must pass codes in the
    // range a byte holds.
    sym.symKind = (byte) kind;
    sym.symFile = file;
    return sym;
  }

  /** A javadoc node under the comment. */
  public static DocSym createDocElement(DocCommentSym comment, byte kind)
  {
    DocSym sym;
    // Block and inline tags share DocTagSym, and any code not listed here, such as 64, gives a
    // plain DocSym.
    switch (kind) {
      case 62:                                         // block tag
      case 65: sym = new DocTagSym(); break;         // inline tag
      case 66: sym = new DocReferenceSym(); break;
      case 67: sym = new DocTagNameSym(); break;
      case 68: sym = new DocTextFragmentSym(); break;
      default: sym = new DocSym(); break;            // 64 description
    }
    sym.symKind = kind;
    // The node takes the comment's file so that its token offsets resolve against the same token
    // array; its parent is left unset.
    sym.symFile = comment.symFile;
    return sym;
  }
}
