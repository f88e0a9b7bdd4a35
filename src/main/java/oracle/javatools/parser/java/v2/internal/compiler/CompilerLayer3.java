/*
 * Works out the result type or value of expression nodes, and the type named by type and
 * type-argument symbols. Each resolve override either maps its node straight to a type or picks a
 * handler from the node's operator code. Handlers resolve operands through processNthOperand,
 * which hands each child back to processExpression, so checking recurses down the tree. Problems
 * are reported through error with a numeric code while a fallback type is still returned, so one
 * bad operand does not stop typing of the enclosing expression. When flag_forgiving is set, most
 * handlers return early without checks. Most results are the getThisValue of a type, but some
 * handlers pass an operand's own result object through.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.List;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AnnotateExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayAccessExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AssignExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.InfixExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.QuestionExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypeExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypecastExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.UnaryExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.scanner.LexerLiteral;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * Compiler layer for literals, operators, casts, conditionals and array expressions,
 * and for type references: type names with their type arguments and dimensions.
 */
abstract class CompilerLayer3 extends CompilerLayer3b {
  
    @Override
    public final JavaHasType resolve(LiteralExpr e) {
        LexerLiteral literal = e.literal;
        // A literal node without a lexer literal has no type, and no error is reported for it.
        if(literal==null) return null;
        JavaType type;
        // The literal's token code picks the type: code 14 takes preloaded class 6 rather than a
        // PRIMITIVE_objects entry, and any code outside 8 to 15 goes to panic and yields null.
        switch ( literal.literalToken ) {
            case 8:
            type = PrimitiveType.PRIMITIVE_objects[4]; break;

            case 9:
            type = PrimitiveType.PRIMITIVE_objects[5]; break;

            case 10:
            type = PrimitiveType.PRIMITIVE_objects[6]; break;

            case 11:
            type = PrimitiveType.PRIMITIVE_objects[7]; break;

            case 12:
            type = PrimitiveType.PRIMITIVE_objects[0]; break;

            case 13:
            type = PrimitiveType.PRIMITIVE_objects[2]; break;

            case 14:
            type = getPreloadedClass((byte) 6); break;

            case 15:
            type = PrimitiveType.PRIMITIVE_objects[8]; break;

            default:
            panic( e); return null;
        }
        // The value form of the type is returned through getThisValue, so callers get a
        // JavaHasType; a null preloaded class gives null.
        return type !=null ? type.getThisValue() : null;
    }
    
    @Override
    public final JavaHasType resolve(AnnotateExpr e) {
        AnnotateSym annotateSym = e.getAnnotateSym();
        if(annotateSym==null) return null;
        return (JavaAnnotation)annotateSym.resolve((CompilerDriver) this);
    }

    @Override
    public final JavaHasType resolve(TypeExpr e) {
        TypeSym typeSym = e.getTypeSym();
        // An expression without a type symbol resolves to null rather than to an error.
        if(typeSym==null) {
            return null;
        }
        return (JavaType)typeSym.resolve((CompilerDriver) this);
    } 

    @Override
    public final JavaHasType resolve(WrapperExpr e) {
        // The operand's own result is passed through unchanged, so a value result stays a value
        // and is not reduced to its type.
        return processNthOperand(e,0);
    }

    @Override
    public final JavaHasType resolve(ListExpr e) {
        // Only list code 5 gets a type: a one-dimensional array of PRIMITIVE_objects[8], the entry
        // held here as nullType; every other list code gives null.
        if (e.exprOptcode!=5) return null;
        PrimitiveType nullType = PrimitiveType.PRIMITIVE_objects[8];
        return provider.getArrayType( nullType, 1).getThisValue();
    }

    @Override
    public final JavaHasType resolve(QuestionExpr e) {
        return handleQuestion(e);
    }

    @Override
    public final JavaHasType resolve(TypecastExpr e) {
        return handleTypecast(e);
    }

    @Override
    public final JavaHasType resolve(ArrayAccessExpr e) {
        return handleArrayDereference(e);
    }
    @Override
    public final JavaHasType resolve(ArrayCreatorExpr e) {
        // typeSym must be non-null here, unlike in resolve(TypeExpr); an unresolved element type
        // gives null.
        TypeSym typeSym = e.getTypeSym();
        JavaType type = typeSym.getResolvedType();
        if(type==null) return null;
        Expr list = e.getNthOperandSym(0);
        // When operand 0 has expression code 26, each of its operands adds one dimension: two
        // operands over element type T give a two-dimensional array of T, and an empty list leaves
        // T unchanged.
        if (list.getExpressionCode()==26) {
            int operandCount = list.getOperandCount();
            if(operandCount>0){
                type = createArrayType(provider, type, list.getOperandCount());
            }
        }
        return type.getThisValue();
    }
    @Override
    public final JavaHasType resolve(AssignExpr e) {
        // Assignment and infix nodes share processInfix, which chooses the check from the operator
        // code.
        return processInfix(e);
    }
    
    @Override
    public final JavaHasType resolve(InfixExpr e) {
        return processInfix(e);
    }

    @Override
    public final JavaHasType resolve(UnaryExpr e) {
        int op = e.getOperatorCode();
        JavaType type;
        // The operator code picks the handler; the handlers for codes 49 and 50 return a value, so
        // they bypass the getThisValue wrap at the end.
        switch(op) {
        
        case 9:
            type = handlePrimitiveOperator(e, PRIMOP_BITWISE);
            break;
            
        case 41:
            type = handlePrimitiveOperator(e, PRIMOP_LOGICAL);
            break;
            
        case 37:
        case 44:
            type = handlePrimitiveOperator(e, PRIMOP_ARITHMETIC);
            break;
            
        // Codes 45 and 46 run the increment check only for its errors and then return the
        // operand's own result, while codes 47 and 48 return the type that check gives back.
        case 45:
        case 46:
            handlePreincPredec(e);
            return processNthOperand(e,0);
              
        case 47:
        case 48:
            type = handlePreincPredec(e);
            break;
            
        case 14:
            type = handleClassLiteral(e);
            break;
        
        case 49:
            return handleQualifiedSuper(e);
        
        case 50:
            return handleQualifiedThis(e);
        default:
            panic(e); return null;
        }
        return type!=null ? type.getThisValue() : null;
    }


    /**
     * Fetches child n in child slot 84 and resolves it through processExpression; a missing
     * operand gives null, which callers treat as an unknown type.
     */
    private JavaHasType processNthOperand(Expr e, int n) {
        Expr operand = (Expr)e.getNthChild((byte) 84, n);
        if ( operand == null) return null;
        if (e.flag_lvalue()) {
        }
        return processExpression(operand);
      }
  
    /**
     * Reduces an operand's result to its resolved type; a null result stays null.
     */
    private JavaType processNthOperandType(Expr e, int n) {
        JavaHasType result = processNthOperand(e, n);
        return processHasType(result);
    }
    
    private JavaType processHasType(JavaHasType hasType) {
        if (hasType != null)
            return hasType.getResolvedType();
        return null;
    }
    
    /**
     * Makes two passes over the operator code: the first checks the operands and picks a result
     * type, and the second replaces that type with operand 0's type for the listed codes. Codes 1
     * and 2, for example, both get add handling, but only code 2 then takes operand 0's type. Code
     * 23 returns straight from its handler, and unknown codes go to panic and give null.
     */
    public final JavaHasType processInfix(Expr e) {
        int op = e.getOperatorCode();
        JavaType type;
        switch(op) {

        case 1:
        case 2:
            type = handlePrimitiveOperator(e,PRIMOP_ADD);
            break;
        
        case 17:
        case 18:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
            type = handlePrimitiveOperator(e, PRIMOP_ARITHMETIC);
            break;
          
        case 7:
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
            type = handlePrimitiveOperator(e, PRIMOP_BITWISE);
            break;

        case 3:
        case 43:
            type = handlePrimitiveOperator(e, PRIMOP_LOGICAL);
            break;
            
        case 28:
        case 29:
        case 51:
        case 52:
        case 56:
        case 57:
            type = handleBinaryOperator(e, BINOP_SHIFT);
            break;
        
        case 21:
        case 22:
        case 25:
        case 30:
            type= handleBinaryOperator(e,BINOP_COMPARISON);
            break;
            
        case 20:
        case 42:
            type = handleBinaryOperator(e, BINOP_EQUALITY);    
            break;
            
        case 6:
            type = handleBinaryOperator(e, BINOP_ASSIGNMENT);
            break;
            
        case 23:
            return handleInstanceof(e);
            
        default:
            panic(e);   return null;
        }
        
        // these operators take the type of their first operand when it is known
        switch (op) {
        case 2:
        case 8:
        case 11:
        case 13:
        case 18:
        case 29:
        case 32:
        case 34:
        case 36:
        case 52:
        case 57:
        {
          // When operand 0 has no known type, the type chosen by the first switch is kept.
          JavaType assignedToType = processNthOperandType(e, 0);
          if (assignedToType != null)
            type = assignedToType;
        }
          break;
        default:
          break;
        }
        return type!=null ? type.getThisValue() : null;
    }
      
    /**
     * Folds the operands left to right into one result type. Operand 0 is checked against the
     * operator group, then each later operand is promoted together with the running type. Problems
     * are reported with error code 53, but the fold continues with a fallback type. A result
     * therefore comes back even for bad input, except in the unary case when promotion fails.
     */
    private JavaType handlePrimitiveOperator(Expr e, byte primop) {
        JavaType defaultReturn;
        switch(primop) {


        // The logical group falls back to entry 0 and, in forgiving mode, returns it at once
        // without resolving any operand; the add, arithmetic and bitwise groups fall back to entry
        // 4.
        case PRIMOP_LOGICAL:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[0];
            if ( flag_forgiving) return defaultReturn;
            break;

        default: 
            defaultReturn = PrimitiveType.PRIMITIVE_objects[4]; break;
        }
        
        int opnCount =  e.getOperandCount();
        // With no operands, the fallback type is returned unchecked.
        if (opnCount ==0 ) return defaultReturn;
        JavaType attempt = processNthOperandType(e,0);
    
        JavaType lhsType = null;
        boolean isString = false;
        
        // An unknown or void operand 0 is not reported here; only a known non-void type that fails
        // the group's test gets error 53, and the fallback then stands in for it.
        if ( attempt != null && ! isVoidType(attempt)) {
          
            switch ( primop) {

            case PRIMOP_BITWISE: 
                if ( isIntegralOrBooleanType(attempt)) {
                  lhsType = attempt;
                }
                break;
            case PRIMOP_LOGICAL:
                if ( isBooleanType(attempt)) {
                    lhsType = attempt;
                }   
                break;
            case PRIMOP_ARITHMETIC: {
                if ( isNumericType(attempt)) {
                    lhsType =  attempt;
                }
                break;
            }
            // For add, any non-void type is kept for now; whether it must be numeric is decided at
            // operand 1, once it is known whether either side is a String.
            case PRIMOP_ADD:
                lhsType  = attempt;
                isString = "java.lang.String".equals(lhsType.getQualifiedName());
            }
            
            
            if ( lhsType == null) {
                error(e.getNthOperandSym(0), (short) 53, attempt);
            }
        }
        if ( lhsType == null) lhsType = defaultReturn;
        
        // One operand means a unary form: the result is the unary promotion of the type, and when
        // promotion fails, error 53 is reported and null returned.
        if (opnCount==1) {
            JavaType unary = applyUnaryPromotion(lhsType);
            if ( unary != null) return unary;
            error(e.getNthOperandSym(0), (short) 53, lhsType);
            return null;
        }
       
        for ( int opn=1; opn<opnCount; opn++) {
            
            JavaType rhsType = processNthOperandType(e,opn);
        
            // An unknown right operand is replaced by the fallback so folding can continue; a void
            // one is also reported before the replacement.
            if ( rhsType == null) {
                rhsType = defaultReturn;
            }
            else if ( isVoidType(rhsType)) {
                error( e.getNthOperandSym(opn), (short) 53, rhsType);
                rhsType = defaultReturn;
            }
        
            switch ( primop) {
            case PRIMOP_BITWISE: 
              // For integer values, if either operand is of type long, the result is of type long.
              // For byte or short, the result is of type int.
              if (isIntegralOrBooleanType(attempt)) {
                lhsType = applyBinaryPromotion(lhsType,rhsType);
                if (lhsType != null)
                  break;
              }
              lhsType = applyBinaryPromotion(lhsType,lhsType);
              error(e.getNthOperandSym(opn), (short) 53, rhsType);
            break;
            case PRIMOP_LOGICAL:
                if ( !isBooleanType(rhsType)) {
                    error(e.getNthOperandSym(opn), (short) 53, rhsType);
                }
                break;
            case PRIMOP_ARITHMETIC: {
                JavaType newType =  applyBinaryPromotion(lhsType, rhsType);
                if ( newType != null) {
                    lhsType = newType;  
                    break;
                }
                error(e.getNthOperandSym(opn), (short) 53, rhsType);
                break;
            }
            case PRIMOP_ADD:
                // Once a String has been seen, later operands are not checked: for operands int,
                // String, int, operand 1 sets the String type and operand 2 breaks out, so the
                // result is String.
                if ( isString) {
                    break;
                }
                else if( rhsType!=null && "java.lang.String".equals(rhsType.getQualifiedName())) {
                    isString = true;
                    lhsType = rhsType;
                    break;
                }
                else if ( opn==1) {
                    JavaType attempt0 = lhsType;
                    lhsType = null;
                    if ( isNumericType(attempt0)) {
                        lhsType = attempt0;
                    }
                    if ( lhsType == null) {
                        error(e.getNthOperandSym(0), (short) 53, attempt0);
                        lhsType = defaultReturn;
                    }
                }
                // fall through to numeric promotion
            default: 
                // Binary promotion of the running type with this operand; when it fails, the
                // running type is kept and error 53 is reported.
                JavaType newType =  applyBinaryPromotion(lhsType, rhsType);
                if ( newType != null) {
                    lhsType = newType;
                    break;
                }
                error(e.getNthOperandSym(opn), (short) 53, rhsType);
                break;
            }
        }
      
        return lhsType;
    }

      

    
    /**
     * Checks shift, comparison, equality and assignment forms using only operands 0 and 1.
     * Comparison and equality always give the entry 0 fallback. Shift gives the promoted left
     * type, and assignment gives the left operand's type.
     */
    private JavaType handleBinaryOperator(Expr e, byte binop) {
        
    JavaType defaultReturn;
    
        switch( binop) {
        case BINOP_ASSIGNMENT:
            // Assignment has no fallback type, so an unknown left side yields null.
            defaultReturn = null;
            break;
        case BINOP_EQUALITY:
        case BINOP_COMPARISON:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[0];
            if ( flag_forgiving) return defaultReturn;
            break;
        case BINOP_SHIFT:
        default:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[4];
            break;
        }
        
        int opnCount =  e.getOperandCount();
        if (opnCount ==0 ) return defaultReturn;
        JavaType lhsType = processNthOperandType( e, 0);
        if ( opnCount==1) {
            switch(binop) {
            case BINOP_SHIFT: {
                if(lhsType!=null){
                    lhsType = applyUnaryPromotion(lhsType);
                    break;
                }
                lhsType = defaultReturn;
                break;
            }
            case BINOP_ASSIGNMENT: 
                return lhsType;
            default:
                return defaultReturn;
            }
        }
        JavaType rhsType = processNthOperandType( e, 1);
        switch(binop) {
        case BINOP_SHIFT: {
            JavaType tmpLhs = applyUnaryPromotion(lhsType);
            if (!isNumericType(tmpLhs))
              error(e.getNthOperandSym(0), (short) 53, lhsType);
            JavaType tmpRhs = applyUnaryPromotion(rhsType);
            if (!isNumericType(tmpRhs))
              error(e.getNthOperandSym(0), (short) 53, rhsType);
            lhsType = tmpLhs;
            break;
        }
        // Equality passes when either type casts to the other, first as given and then after
        // unboxing any reference side, or when the pair allows binary promotion. Only if all of
        // these fail is error 53 reported on operand 1. An unknown side ends the check with no
        // error.
        case BINOP_EQUALITY: if ( lhsType == null || rhsType == null) return defaultReturn;
            
        if ( Conversions.applyCastingConversion(lhsType, rhsType, provider)) return defaultReturn;   //The types have to be castable to each other
        if ( Conversions.applyCastingConversion(rhsType, lhsType, provider)) return defaultReturn;

        if ( !lhsType.isPrimitive()) {
            JavaType tmpLhs = applyUnboxingConversion(lhsType);
            if(tmpLhs!=null) lhsType=tmpLhs;
        }
        
        if ( !rhsType.isPrimitive()) {
            JavaType tmpRhs = applyUnboxingConversion(rhsType);
            if(tmpRhs!=null) rhsType=tmpRhs;
        }
        
        if ( Conversions.applyCastingConversion(lhsType, rhsType, provider)) return defaultReturn;   //The types have to be castable to each other
        if ( Conversions.applyCastingConversion(rhsType, lhsType, provider)) return defaultReturn;
        
        if ( applyBinaryPromotion(lhsType, rhsType)!=null) return defaultReturn;  // or be of numeric types for binary numeric promotion
        if ( applyBinaryPromotion(rhsType, lhsType)!=null) return defaultReturn;
          
            error(e.getNthOperandSym(1), (short) 53, rhsType);
            return defaultReturn;
        case BINOP_COMPARISON: {
            if (lhsType == null || rhsType == null) return defaultReturn;
            // Comparison needs each side to unbox to a numeric primitive; each side that fails is
            // reported, and the fallback is returned either way.
            PrimitiveType lhs = applyUnboxingConversion(lhsType);
            if(lhs==null || !lhs.isNumeric()) {
               error(e.getNthOperandSym(0), (short) 53, lhsType);
            }
            PrimitiveType rhs = applyUnboxingConversion(rhsType);
            if(rhs==null || !rhs.isNumeric()) {
               error(e.getNthOperandSym(0), (short) 53, rhsType);
            }
            applyBinaryPromotion(lhs, rhs);

            return defaultReturn;
        }
        case BINOP_ASSIGNMENT:

            
            // In forgiving mode the left type is returned with no conversion checks.
            if  ( flag_forgiving) {
                return lhsType;
            }
            
            {
                // Each side is resolved again as a value; a side whose result is itself a JavaType
                // rather than a value is reported, with code 61 on the left and code 70 on the
                // right.
                JavaHasType lhsHasType = processNthOperand(e, 0);
                if(lhsHasType!=null && lhsHasType instanceof JavaType) error(e.getNthOperandSym(0), (short) 61,lhsHasType);
                JavaHasType rhsHasType = processNthOperand(e, 1);
                if(rhsHasType!=null && rhsHasType instanceof JavaType) error(e.getNthOperandSym(1), (short) 70,rhsHasType);
            }
            
            // A plain assignment conversion settles the check. Otherwise a second try passes
            // whether operand 1's constant value allows a narrowing to the left type. For array
            // targets where isComponentAssignment holds, the component type is also tried before
            // error 39 is reported.
            if ( applyAssignmentConversion(rhsType, lhsType, false, provider)) return lhsType;
            
            boolean constant = isNarrowingConstant(e.getNthOperandSym(1).getConstantValue(), rhsType, lhsType);
            if (!applyAssignmentConversion(rhsType, lhsType, constant, provider) 
                && ! ( lhsType.isArray() && isComponentAssignment( e) && applyAssignmentConversion(rhsType, lhsType.getComponentType(), constant, provider))) {
                error(e.getNthOperandSym(1), (short) 39, rhsType, lhsType);
            }
        break;
        default:
            panic(e);
            return null;
        }
        return lhsType;

    }
      
    /**
     * Walks down one array level for each index in the list held as operand 1: with two indexes on
     * a two-dimensional type, the first pass gives the one-dimensional component and the second
     * gives its element. A non-array level reports error 65 and returns what error gives back. A
     * non-integral index is reported with code 53, but the walk goes on.
     */
    private JavaHasType handleArrayDereference(Expr e) {
        JavaType lhsType = processNthOperandType(e,0);
        JavaType componentType=null;
        Expr list = e.getNthOperandSym( 1);
        int count =  list.getOperandCount();
        for ( int i=0; i<count;  i++) {
            if ( lhsType == null ) return null;
            componentType = lhsType.getComponentType();
            if ( componentType==null) {
                return (JavaHasType)error(e.getNthOperandSym(0), (short) 65, lhsType);
            }
        
            JavaType rhsType = processNthOperandType(list,i);

            // An unknown index type, or forgiving mode, stops at the current component without
            // checking the remaining indexes.
            if ( rhsType == null || flag_forgiving) {
                return componentType.getThisValue();
            }
            JavaType indexType = applyUnaryPromotion(rhsType);
            if ( indexType==null || !isIntegralType(indexType)) {
                error(e.getNthOperandSym(1), (short) 53, rhsType);
            }
            lhsType = componentType;
        }
        // An empty index list leaves componentType null, so the result is null.
        if ( componentType ==null) return null;
        return componentType.getThisValue();
    }

    /**
     * Builds a parameterized type from preloaded class 0 and operand 0's type, returning the class
     * raw when it has no type parameters. Primitive operands are boxed first. An unknown operand,
     * or a type argument the class rejects with IllegalArgumentException, also gives the raw
     * class.
     */
    private JavaType handleClassLiteral(UnaryExpr e) {
        JavaClass javaLangClass = getPreloadedClass((byte) 0);
        if ( javaLangClass ==null) return null;
        if ( !javaLangClass.hasTypeParameters()) {
          return javaLangClass;
        }
        
        JavaType lhsType = processNthOperandType(e,0);
        // int.class is a Class<Integer>; void.class has no wrapper here and stays raw
        if(lhsType != null && lhsType.isPrimitive()) {
            lhsType = applyBoxingConversion((PrimitiveType) lhsType, provider);
        }
        
        if(lhsType != null) {
            try {
                JavaType[] arguments = new JavaType[1];
                arguments[0] = lhsType;

                return createParameterizedType(provider, javaLangClass, arguments);
            }
            catch (IllegalArgumentException ex) {
                return javaLangClass;
            }
        }
        return javaLangClass;
    }

    /**
     * Always yields the entry 0 value; the only check is that the left operand is not primitive,
     * reported with code 53. Operand 1 is resolved first, and an unknown type there skips the
     * check.
     */
    private JavaHasType handleInstanceof(Expr e) {
        JavaType booleanType = PrimitiveType.PRIMITIVE_objects[0];
        JavaHasType booleanResult = booleanType.getThisValue();
        
        if ( flag_forgiving) return booleanResult;
        
        JavaType rhsType = processNthOperandType( e, 1);
        if ( rhsType == null) return booleanResult;
        
        JavaType lhsType = processNthOperandType( e, 0);
        if ( lhsType == null) return booleanResult;
        
        if (lhsType.isPrimitive()) {
          error(e.getNthOperandSym(0), (short) 53, lhsType);
          return booleanResult;
        }

        return booleanResult;
      }

      /**
       * Returns the operand's own type rather than a promoted one; promotion with entry 4 serves
       * only as a check, reporting code 53 when it fails. With no operand or an unknown operand,
       * the result is entry 4.
       */
      private JavaType handlePreincPredec(Expr e) {
        JavaType integerType = PrimitiveType.PRIMITIVE_objects[4];
        int opnCount = e.getOperandCount();
        if (opnCount ==0) return integerType;

        JavaType lhsType = processNthOperandType( e, 0);
        if ( lhsType ==null ) return integerType;
        if ( flag_forgiving) return lhsType;
        
        JavaType result = applyBinaryPromotion(lhsType, integerType);
        if ( result==null) {
            error( e.getNthOperandSym(0), (short) 53, lhsType);
        }
        return lhsType;
    }

    /**
     * Resolves the qualifier type and asks resolveEnclosingScope for a class scope that matches
     * it, returning that scope's this variable. In forgiving mode the qualifier's value stands in
     * without the lookup, and no match gives null.
     */
    private JavaHasType handleQualifiedThis(Expr e) {
   
        JavaType lhsType = processNthOperandType(e,0);
        if(lhsType==null) return null;  //no error
        
        if ( flag_forgiving) return lhsType.getThisValue();
          
        ClassSym found = resolveEnclosingScope(e, lhsType);
        if(found!=null){
            
          return found.getThisVariable();
        }
        
        return null;
    }

    /**
     * Takes the qualified this result and steps to the superclass of its type; null at any step
     * gives null.
     */
    private JavaHasType handleQualifiedSuper(Expr e) {
        JavaHasType qualifiedThis = handleQualifiedThis( e);
        JavaType thisType = processHasType(qualifiedThis);
        if ( thisType == null) return null;
        JavaType superType = thisType.getSuperclass();
        if(superType!=null) return superType.getThisValue();
        return null;
    }
    
    
    /**
     * Operand 0 must be boolean, but a failure is only reported with code 53 and evaluation
     * continues. When one branch or its type is unknown, the other branch's result is returned as
     * it is. When the computed type is one branch's own type object, that branch's result is
     * returned, so a value result is kept. A new type gives its getThisValue, and null reports
     * error 39 and falls back to operand 1's result.
     */
    private JavaHasType handleQuestion(Expr e) {
        JavaType firstType = processNthOperandType( e, 0);
        if ( firstType!=null && ! isBooleanType( firstType)) {
            error(e.getNthOperandSym(0), (short) 53, firstType);
        }
        
        JavaHasType lhs = processNthOperand(e,1);
        JavaHasType rhs = processNthOperand(e,2);
        if ( lhs == null) return rhs;
        if ( rhs == null) return lhs;
        JavaType lhsType = lhs.getResolvedType();
        if (lhsType ==null) return rhs;
        JavaType rhsType = rhs.getResolvedType();
        if ( rhsType == null) return lhs;
        
    JavaType resultType = handleQuestion(e, lhsType, rhsType);
    if (resultType == lhsType) {
        return (lhs);
    }
    if (resultType == rhsType) {
        return rhs;
    }
    if (resultType ==null) {
        error(e.getNthOperandSym(2), (short) 39, rhsType, lhsType);
        return lhs;
    }
    return resultType.getThisValue();
  }
    
    private JavaHasType handleTypecast(Expr e) {
     JavaType lhsType = processNthOperandType(e,0);
     if ( lhsType == null ) {
         JavaClass object = getPreloadedClass((byte) 4);
         if ( object!=null) return object.getThisValue();
         return null;
     }
     if ( flag_forgiving) return lhsType.getThisValue();

     JavaType rhsType = processNthOperandType(e,1);

     if ((rhsType != null) && ! applyCastingConversion(rhsType, lhsType, provider)) {
         error( e, (short) 44, rhsType, lhsType);
     }
        return lhsType.getThisValue();
    }
      

    /**
     * Equal types return the first at once; otherwise the choice depends on which branches are
     * primitive, and the mixed case always passes the primitive type first.
     */
    private JavaType handleQuestion(Expr expr, JavaType one, JavaType two) {
        if(one.equals(two)) return one;
        
        boolean oneIsPrimitive=one.isPrimitive();
        boolean twoIsPrimitive=two.isPrimitive();
        if ( !oneIsPrimitive && !twoIsPrimitive) {
            return handleQuestionImpl(one, two);
        }
        else if ( oneIsPrimitive && twoIsPrimitive) {
            return handleQuestionImpl(expr, (PrimitiveType)one, (PrimitiveType)two);
        }
        else if (oneIsPrimitive) {
            return handleQuestionImpl(expr, (PrimitiveType)one, two);
        }
        else {
            return handleQuestionImpl(expr, (PrimitiveType)two, one);
        }
    }
    
    /**
     * For two reference types, the supertype of the pair wins; unrelated types give their least
     * upper bound, or null when j2se is below 3.
     */
    private JavaType handleQuestionImpl(JavaType one, JavaType two) {
        if ( one.isSubtypeOf(two)) {
            return two;
        }
        else if ( two.isSubtypeOf(one)) {
            return one;
        }
        else {
            return j2se < 3 ? null : leastUpperBound(provider, one, two);
        }
    }
    
    /**
     * A primitive named null paired with a reference gives the reference type. Otherwise the
     * reference is unboxed and the pair handled as two primitives. If it does not unbox, the
     * primitive is boxed and the reference rules apply, and if boxing also fails the result is
     * null.
     */
    private JavaType handleQuestionImpl( Expr expr, PrimitiveType one, JavaType two) {
        if ( "null".equals(one.getName())) {
            return two;
        }
        PrimitiveType twoUnboxed = applyUnboxingConversion(two);
        if ( twoUnboxed!=null) {
            return handleQuestionImpl(expr, one, twoUnboxed);
        }

        JavaType oneBoxed = applyBoxingConversion( one, provider);

        if ( oneBoxed!=null) {
            return handleQuestionImpl(oneBoxed, two);
        }

            return null;
    }

    /**
    If:

    One of the operands is of type byte or Byte and the other operand is a constant expression of type int whose value is representable in type byte.
    One of the operands is of type short or Short and the other operand is a constant expression of type int whose value is representable in type short.
    One of the operands is of type char or Character and the other operand is a constant expression of type int whose value is representable in type char.

    then conditional expression is of the type of the corresponding unboxed operand, after unboxing conversion (§5.1.8),
    to which binary numeric promotion (§5.6.2) is applied.
     */

    private JavaType handleQuestionImpl(Expr expr, PrimitiveType one, PrimitiveType two) {
        
        // Children 1 and 2 in slot 84 are the branch expressions, read again here to test for
        // constant values.
        Expr left  = (Expr)expr.getNthChild((byte) 84, 1);
        Expr right = (Expr)expr.getNthChild((byte) 84, 2);

        JavaType type;

        // A constant branch whose type has primCode 4 is tested against the other branch's range;
        // the else-if means the right side is not tried when the left side qualifies, even if the
        // left test returns null.
        if ( one.primCode == 4 && left.getConstantValue() != null) {
            type = handleQuestionOneConstant(left, two);
            if ( type!=null) return type;
        }
        else if ( two.primCode == 4 && right.getConstantValue()!=null) {
            type = handleQuestionOneConstant(right, one);
            if ( type!=null) return type;
        }

            if ( one.isSubtypeOf(two)) {
                return two;
            }
            else if ( two.isSubtypeOf(one)) {
                return one;
            }

        // Without a constant match or a subtype relation, binary promotion decides; failing that,
        // a null-named branch makes the result the boxed form of the other, and anything left
        // gives null.
        type = applyBinaryPromotion(one, two);
        if ( type!=null) return type;

        if ( "null".equals(one.getName())) {
            return applyBoxingConversion( two, provider);
        }
        else if ( "null".equals(two.getName())) {
            return applyBoxingConversion( one, provider);
        }

            return null;
    }
    

    /**
     * Returns otherType when the constant is an Integer inside the range tied to its primCode: 1
     * with the Byte range, 2 with the Character range, 3 with the Short range. For the value 200,
     * primCode 1 fails because 200 is above 127, while primCode 3 passes. A non-Integer constant
     * or any other primCode gives null.
     */
    private JavaType handleQuestionOneConstant(Expr one, PrimitiveType otherType) {
        Object value = one.getConstantValue();
        if ( value instanceof Integer) {
            int intValue = ((Integer)value).intValue();

            if ( otherType.primCode == 1 
                    && intValue >= Byte.MIN_VALUE 
                    && intValue <= Byte.MAX_VALUE) {
                return otherType;
            }

            if ( otherType.primCode == 2 
                    && intValue >= Character.MIN_VALUE 
                    && intValue <= Character.MAX_VALUE) {
                return otherType;
            }

            if ( otherType.primCode == 3 
                    && intValue >= Short.MIN_VALUE 
                    && intValue <= Short.MAX_VALUE) {
                return otherType;
            }
        }
        
        return null;
    }
  
    /**
     * Operator groups for handlePrimitiveOperator; the values only need to differ from each other.
     */
    private static final byte PRIMOP_ADD           = 0;
    private static final byte PRIMOP_ARITHMETIC     = 1;
    private static final byte PRIMOP_BITWISE          = 2;
    private static final byte PRIMOP_LOGICAL        = 3;
    
    /**
     * Operator groups for handleBinaryOperator; they reuse the same values as the PRIMOP set, so
     * each set is only meaningful inside its own handler.
     */
    private static final byte BINOP_ASSIGNMENT      = 0;
    private static final byte BINOP_COMPARISON      = 1;
    private static final byte BINOP_EQUALITY        = 2;
    private static final byte BINOP_SHIFT           = 3;
    
  /**
   * Finds the named type, records its use, then applies type arguments and array dimensions. An
   * empty name reports error 52 and an unfound name error 58, returning what error gives back. For
   * a name with two type arguments and typeBaseDimension 1, the result is the parameterized type
   * wrapped in a one-dimensional array.
   */
  public final JavaType resolve(TypeSym sym)
  {
    String name = sym.getName();
    if (name.length() == 0)
      return (JavaType)error(sym, (short) 52);
    JavaType type;
    Sym parent = sym.getParentSym();
    // outer.new Inner(): a member type of the outer value's type
    if (parent instanceof ClassCreatorExpr && ((Expr)parent).getLhsOperand() != null)
    {
      // context is replaced by one built from sym and restored in finally, so an exception during
      // the lookup cannot leave that context in place for later resolves.
      CompilerContext savedContext = context;
      try
      {
        context = newContext(sym);
        type = context.findMemberType(((Expr)parent).getLhsOperand().getResolvedType(), name);
      }
      finally
      {
        context = savedContext;
      }
    }
    else
      type = resolveType(sym, name);
    if (type == null)
      return (JavaType)error(sym, (short) 58, name);
    // Usage is recorded for the type as found by name, before any type arguments or dimensions are
    // applied.
    recordUsage(sym, type);
    // flag 0x80: diamond, the type arguments are left to the raw type
    List arguments = sym.getChildren((byte) 25);
    if (!arguments.isEmpty() && !sym.testSymFlag((byte) 0x80))
    {
      // a type, not a method, takes these arguments
      JavaType[] typeArguments = resolveTypeArguments(null, arguments);
      if (typeArguments == null)
        return type;
      try
      {
        type = createParameterizedType(provider, type, typeArguments);
      }
      catch (IllegalArgumentException e)
      {
        // wrong count of type arguments: the raw type
      }
    }
    if (sym.typeBaseDimension > 0)
      type = createArrayType(provider, type, sym.typeBaseDimension);
    return type;
  }

  /**
   * Maps argBound to a type: 0 gives the child type itself, and 3 gives a wildcard with no bound.
   * Any other value gives a wildcard carrying argBound and the bound, or null when the bound is
   * unresolved.
   */
  public final JavaType resolve(TypeArgumentSym sym)
  {
    TypeSym typeSym = (TypeSym)sym.getChild((byte) 27);
    // A missing child in slot 27 leaves bound null.
    JavaType bound = (typeSym != null) ? typeSym.getResolvedType() : null;
    switch (sym.argBound)
    {
      case 0:
        // a plain type
        return bound;
      case 3:
        // ?
        return createWildcardType((byte) 0, null, provider);
      default:
        // 1: ? extends, 2: ? super
        if (bound == null)
          return null;
        return createWildcardType(sym.argBound, bound, provider);
    }
  }
}
