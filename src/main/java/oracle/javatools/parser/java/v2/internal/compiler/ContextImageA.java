/*
 * Decides whether an element found during lookup may be used from the current scope, and reports
 * errors against symCookie. cleanScope resets the flags and starts at symCookie's scope. Each
 * nextScope moves one scope outward, clearing flag_instance after a static scope and clearing
 * flag_nonfinal after leaving a kind-3 scope for one not of kind 4, so later allowAccess calls
 * reject instance members or non-final targets. allowAccess runs processAccess, which skips
 * modifier checks for some element kinds and otherwise applies the public, private, package and
 * protected rules through processAccessImpl.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Context layer that adds scope-based element access checks to Context embedded in a compiler.
 */
abstract class ContextImageA extends CompilerUtilities implements ObjConstants {

    /**
     * Lookup-state flags: all start true and are restored by cleanScope, and nextScope only ever
     * clears flag_instance and flag_nonfinal.
     */
    protected boolean flag_instance = true;
    protected boolean flag_static = true;
    protected boolean flag_nonfinal = true;
    protected boolean flag_collect_annotation_element_names = true;
    /**
     * When true, error() reports nothing.
     */
    protected boolean suppressErrors = false;

    protected final CompilerDriver compiler;
    /**
     * The first two constructors each set just one of callerClass and symCookie; the calling class
     * and package come from callerClass when present, else from symCookie.
     */
    protected final JavaClass callerClass;
    protected final Sym symCookie;

    /**
     * Current position of the outward walk; null until cleanScope runs and again once the walk
     * passes the outermost scope.
     */
    private Sym symScope;

    ContextImageA(CompilerDriver compiler, JavaClass caller) {
        this.compiler = compiler;
        callerClass = caller;
        symCookie = null;
    }

    ContextImageA(CompilerDriver compiler, Sym cookie) {
        this.compiler = compiler;
        callerClass = null;
        symCookie = cookie;
    }

    /**
     * Copies the three access flags but not flag_collect_annotation_element_names, suppressErrors
     * or the walk position, so nextScope on the copy returns null until cleanScope is called.
     */
    ContextImageA(CompilerContext other) {
        compiler = other.compiler;
        callerClass = other.callerClass;
        symCookie = other.symCookie;

        flag_instance = other.flag_instance;
        flag_static = other.flag_static;
        flag_nonfinal = other.flag_nonfinal;
    }

    /**
     * Needs a non-null symCookie, since its scope is read; it must precede nextScope, which
     * otherwise returns null.
     */
    protected final Sym cleanScope() {
        flag_instance = true;
        flag_static = true;
        flag_nonfinal = true;
        flag_collect_annotation_element_names = true;

        symScope = symCookie.getScope();

        return symScope;
    }

    protected final Sym nextScope() {
        if (symScope == null) {
            return null;
        }

        // Leaving a static scope ends instance access, unless the cookie itself has kind 66. Once
        // flag_instance is false, processAccess lets through only types, constructors and static
        // members.
        if (symScope.isStatic() && ((symCookie == null) || (symCookie.symKind != 66))) {
            flag_instance = false;
        }

        Sym scope = symScope.getScope();

        // After the walk steps out of a kind-3 scope into an outer scope whose kind is not 4,
        // processAccess refuses non-final targets of kind 7.
        if ((scope != null) && (symScope.symKind == 3) &&
            (scope.symKind != 4)) {
            flag_nonfinal = false;
        }

        symScope = scope;

        return scope;
    }

    /**
     * A null target counts as accessible.
     */
    protected final boolean allowAccess(JavaElement target) {
        if (target == null) {
            return true;
        }

        return processAccess(target, null);
    }

    /**
     * primary's resolved type is used only by the protected check, where it can allow instance
     * access through the enclosing class's own type.
     */
    protected final boolean allowAccess(JavaElement target, JavaHasType primary) {
        if (target == null) {
            return true;
        }

        return processAccess(target, primary);
    }

    protected final JavaElement error(short errorCode) {
        return error(errorCode, null, null);
    }

    protected final JavaElement error(short errorCode, Object data) {
        return error(errorCode, data, null);
    }

    /**
     * Always returns null, whether or not an error was generated; the error goes through
     * generateError, which drops trailing null data.
     */
    protected final JavaElement error(short errorCode, Object data0, Object data1) {
        if (suppressErrors)
            return null;

        if (symCookie == null) {
            return null;
        }

        FileSym fileSym = symCookie.symFile;

        if (fileSym == null) {
            return null;
        }

        generateError(fileSym, symCookie, errorCode, data0, data1);

        return null;
    }

    private boolean processAccess(JavaElement target, JavaHasType primary) {
        if (target instanceof JavaPackage) {
            return true;
        }

        // These element kinds skip the modifier checks entirely; only kind 7 may still fail, when
        // flag_nonfinal is cleared and the target isn't final.
        switch (target.getElementKind()) {
        case 7:
            // Fields: non-final ones are rejected when flag_nonfinal is cleared
            if (flag_nonfinal == false) {
                if (target.isFinal() == false) {
                    return false;
                }
            }

            return true;
        case 9:
            return true;
        case 10:
            return true;
        case 14:
        case 16:
            return true;
        case 15:
            return true;
        }

        boolean isType = target instanceof JavaClass;

        if (isType) {
            if (flag_static == false) {
            }
        }

        // The modifier bits are decoded below with java.lang.reflect.Modifier.
        int modifiers = target.getModifiers();

        boolean allowed = processAccessImpl(modifiers, target, primary);

        if (allowed == false) {
            return false;
        }

        // Past the modifier check, types and any element reached while instance access still holds
        // pass; otherwise only constructors and static members do.
        if (isType || (flag_instance == true)) {
            return true;
        }

        // Non-static method

        if (target.getElementKind() == 8) {
            JavaMethod m = (JavaMethod)target;

            if (m.isConstructor()) {
                return true;
            }
        }

        if (Modifier.isStatic(modifiers) == false) {
            return false;
        }

        return true;
    }

    /**
     * Order matters: public wins at once and private needs the same outermost class. Same package
     * then grants access to everything else, and only a protected member from another package
     * reaches checkProtectedAccess.
     */
    private boolean processAccessImpl(int modifiers, JavaElement target, JavaHasType primary) {
        // public types/members
        if (Modifier.isPublic(modifiers)) {
            return true;
        }

        // members, static inner classes will have good owningClass() -- but we catch
        // the case here anyway

        JavaType owner = null;

        if (target instanceof JavaMember) {
            owner = ((JavaMember)target).getOwningClass();
        }

        // top level types -- non-public
        if (owner == null) {
            // With no owning class only a type can pass, and only from its own package.
            if (target instanceof JavaType) {
                return checkPackageAccess(getCallingPackage(), (JavaType)target);
            }
            return false;
        }

        if (owner.isPrimitive() || owner.isArray()) {
            panic();
        }

        if (Modifier.isPrivate(modifiers)) {
            if (checkPrivateAccess(getCallingClass(), owner)) {
                return true;
            }

            return false;
        }

        if (checkPackageAccess(getCallingPackage(), owner)) {
            return true;
        }

        if (Modifier.isProtected(modifiers) == false) {
            return false;
        }

        return checkProtectedAccess(symCookie.getScope(), owner, target, primary,
                                    flag_instance);
    }

    /**
     * Unlike processAccess, this lets every non-private protected member through and skips the
     * instance, static and final checks; members of array types are never visible.
     */
    protected final boolean processVisible(JavaMember member) {
        int modifiers = member.getModifiers();

        if (Modifier.isPublic(modifiers)) {
            return true;
        }

        JavaClass owner = member.getOwningClass();

        // top level classes -- non-public
        if (owner == null) {
            if (member instanceof JavaType) {
                return checkPackageAccess(getCallingPackage(), (JavaType)member);
            }

            return false;
        }

        if (owner.isArray()) {
            return false;
        }

        if (Modifier.isPrivate(modifiers)) {
            return checkPrivateAccess(getCallingClass(), owner);
        }

        if (Modifier.isProtected(modifiers)) {
            return true;
        }

        // package
        return checkPackageAccess(getCallingPackage(), owner);
    }

    /**
     * Compares the erased outermost classes: both null gives false, one null gives true, and
     * otherwise they must be equal, so a nested class may use private members of another class
     * nested under the same top-level class.
     */
    private static boolean checkPrivateAccess(JavaClass caller, JavaType target) {
        JavaClass outermostCaller = getOutermost(caller);
        JavaClass outermostTarget = getOutermost(target);

        if ((outermostCaller == null) && (outermostTarget == null)) {
            return false;
        }

        if (outermostCaller != null) {
            outermostCaller = outermostCaller.getTypeErasure();
        }

        if (outermostTarget != null) {
            outermostTarget = outermostTarget.getTypeErasure();
        }

        if ((outermostCaller == null) && (outermostTarget == null)) {
            return false;
        }

        if ((outermostCaller != null) && (outermostTarget != null)) {
            return outermostCaller.equals(outermostTarget);
        }

        return true;
    }

    /**
     * Both package names null counts as the same package; one null and one set never matches.
     */
    private static boolean checkPackageAccess(String callingPackage, JavaType target) {
        String targetPackage = target.getPackageName();

        if ((callingPackage == null) && (targetPackage == null)) {
            return true;
        }

        if ((callingPackage != null) && (targetPackage != null)) {
            return callingPackage.equals(targetPackage);
        }

        return false;
    }

    /**
     * Walks outward from the cookie's scope to the first kind-3 scope that is a subtype of owner,
     * and that class alone decides. Targets of element kind 3 pass there, as do static targets,
     * instance access, or a primary whose erased type is that class; otherwise error 64 is
     * reported with the target's name and access is denied. If no such class is found, the result
     * is false.
     */
    private boolean checkProtectedAccess(Sym scope, JavaType owner, JavaElement target,
                                         JavaHasType primary, boolean instanceAccess) {
        boolean skipNextClass = false;

        while (scope != null) {
            switch (scope.symKind) {
            case 3: {
                // A class scope that comes right after a kind-15 or kind-22 scope is passed over
                // without being tested.
                if (skipNextClass) {
                    skipNextClass = false;

                    break;
                }

                JavaClass enclosing = (JavaClass)scope;
                if (enclosing.isSubtypeOf(owner)) {
                    int elementKind = target.getElementKind();

                    if (elementKind == 3) {
                        return true;
                    }

                    if (Modifier.isStatic(target.getModifiers())) {
                        return true;
                    }

                    if (instanceAccess == true) {
                        return true;
                    }

                    if ((primary != null) && (primary.getResolvedType() != null)) {
                        String primaryId = primary.getResolvedType().getTypeErasure().getUniqueIdentifier();
                        String enclosingId = enclosing.getUniqueIdentifier();

                        if (primaryId.equals(enclosingId)) {
                            return true;
                        }
                    }

                    // Must be super access on instance
                    String name = "<unknown>";

                    if (target instanceof JavaHasName) {
                        name = ((JavaHasName)target).getName();
                    }

                    error((short) 64, name);

                    return false;
                }
            }
                break;
            case 15:
            case 22:
                skipNextClass = true;

                break;
            }

            // Once a static scope is passed, instance access no longer holds for outer classes.
            if (Modifier.isStatic(scope.getModifiers())) {
                instanceAccess = false;
            }

            scope = scope.getScope();
        }

        return false;
    }

    private JavaClass getCallingClass() {
        if (callerClass != null) {
            return callerClass;
        }

        return symCookie.getOwningClassSym();
    }

    private String getCallingPackage() {
        if (callerClass != null) {
            return callerClass.getPackageName();
        }

        return symCookie.getOwningSourceFile().getPackageName();
    }

    /**
     * Only an element of kind 3 starts the walk; getOuter is then followed until it yields null,
     * giving the top-level class.
     */
    protected static JavaClass getOutermost(JavaType subject) {
        if (subject == null) {
            return null;
        }

        JavaClass owner = null;

        if (subject.getElementKind() == 3) {
            owner = (JavaClass)subject;
        }

        JavaClass next = getOuter(owner);

        while (next != null) {
            owner = next;
            next = getOuter(owner);
        }

        return owner;
    }

    /**
     * The owning class; for a local or anonymous class of the source, the class around it.
     */
    private static JavaClass getOuter(JavaClass type) {
        return type instanceof ClassSym ? ((ClassSym)type).getOwningClassSym() : type.getOwningClass();
    }
}
