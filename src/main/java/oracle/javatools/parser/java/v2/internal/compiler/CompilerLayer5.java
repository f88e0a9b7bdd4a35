/*
 * Resolves and compiles import, class, type-parameter, formal, class-body, method and
 * enum-constant symbols, and Javadoc references, on top of the layers it extends. Most resolve
 * methods check a resolved or processed flag first, so a repeated call returns at once, and
 * several return early in usage mode. Imports are handled in three steps: the root resolve marks
 * repeated and clashing imports invalid, each import resolve looks up its class, and the root
 * compile turns the names collected for a used import into a fixed array or reports the import as
 * unused. Javadoc and enum-constant lookups swap in a new context and put the previous one back in
 * a finally block.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickMethod;
import oracle.javatools.parser.java.v2.internal.symbol.ClassBodySym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.internal.symbol.FieldSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalsSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.InitializerSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.RootSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 *   Full compilation and resolution of program elements.
 *   Compiles program elements as well as resolve type, identifier and member references,
 *   also those of Javadoc elements.
 */
abstract class CompilerLayer5 extends CompilerLayer4
{
   // ROOT

   
   public final void resolve( RootSym root)
   {
      // In usage mode no import checks run and no errors are reported.
      if( inUsageMode())
         return;
      // safety check
      HashSet<String> known= new HashSet<String>();
      // Seeding the set with java.lang.* makes an explicit import of java.lang.* count as a
      // repeat, so that import is marked invalid.
      known.add( "java.lang.*");
      {
         Collection <ImportSym> imports= root.getSourceImports();
         // Maps the simple name after the last dot to the latest narrow import with that name; for
         // example, a.b.List and c.List both map under List.
         HashMap<String,ImportSym> narrowNames= new HashMap<String,ImportSym>( imports.size());
         for( ImportSym sym: imports)
         {
            String impName= sym.getName();
            
            // An exact repeat is marked invalid without an error; adding the name again leaves the
            // set unchanged.
            if( known.contains( impName))
               sym.setInvalid();
            known.add( impName);
            
            // also check for conflicts in narrow imports
            if( sym.isNarrow() && !sym.isInvalid())
            {
               // For a name without a dot, lastIndexOf gives -1, so the substring starts at 0 and
               // the whole name is used.
               int index= impName.lastIndexOf( '.');
               String lastname= impName.substring( index + 1);
               ImportSym foundImport= narrowNames.get( lastname);
               if( foundImport != null)
               {
                  // The earlier import is reported only if it is still valid, so it gets at most
                  // one error even when a third import clashes with it.
                  if( !foundImport.isInvalid())
                  {
                     foundImport.setInvalid();
                     // Both errors carry the later import's name, not the name of the earlier
                     // import.
                     error( foundImport, (short) 36, impName);
                  }
                  sym.setInvalid();
                  error( sym, (short) 36, impName);
               }
               // The later import replaces the earlier one in the map, so a third clash finds an
               // invalid entry and reports only itself.
               narrowNames.put( lastname, sym);
            }
         }
      }
   }


   public final void compile( RootSym root)
   {
      if( inUsageMode())
         return;
      
      Collection <ImportSym> imports= root.getSourceImports();
      for( ImportSym sym: imports)
      {
         // Invalid imports are skipped, so they never get the unused-import error.
         if( sym.isInvalid())
            continue;
         ImportObj obj= sym.getImportObj();
         if( sym.isUsed())
         {
            // A non-null list holds names collected for this import; it is converted once and then
            // dropped, so a second compile skips it.
            if( obj.importList != null)
            {
               // A result array that already exists while the list is still pending is treated as
               // an internal inconsistency.
               if( obj.importResults != null)
                  panic( sym);
               int size= obj.importList.size();
               // An empty list maps to the shared empty array rather than a new zero-length array.
               if( size == 0)
                  obj.importResults= JavaHasType.EMPTY_ARRAY;
               else
                  obj.importResults= (JavaHasType[]) obj.importList.toArray( new JavaHasType[size]);
               obj.importList= null;
            }
         }
         else
            // unused import
            error( sym, (short) 73);
      }
   }

   
   // import symbol


   public final void resolve( ImportSym sym)
   {
      ImportObj obj= sym.getImportObj();
      // The flag is set only at the end, so invalid imports and imports with an empty name return
      // before it and stay unresolved.
      if( obj.flag_resolved)
         return;
      // parsing error
      if( sym.isInvalid())
         return;
      
      String qname= sym.getName();
      if( qname.length() == 0)
         return;
      
      boolean invalid_import= false;
      // A static import is accepted only when the text before its last dot names a class; for
      // example, java.lang.Math.max looks up java.lang.Math. The member name itself is not checked
      // here.
      if( sym.isStatic())
      {
         invalid_import= true;
         int dot= qname.lastIndexOf( '.');
         if( dot != -1)
         {
            String className= qname.substring( 0, dot);
            JavaClass sclass= provider.getClass( className);
            if( sclass != null)
               // got a type
            {
               obj.importQualifyingType= sclass;
               invalid_import= false;
            }
         }
      }
      // narrow importer
      else if( sym.isNarrow())
      {
         // A narrow import must name a class directly, and its result is fixed to that one class.
         JavaClass lastClass= provider.getClass( qname);
         if( lastClass != null)
         {
            recordUsage( sym, lastClass);
            obj.importResults= new JavaHasType[] { lastClass};
         }
         else
            invalid_import= true;
      }

      // Imports that are neither static nor narrow keep invalid_import false and never reach this
      // error.
      if( invalid_import)
      {
         sym.setInvalid();
         obj.importResults= JavaHasType.EMPTY_ARRAY;
         error( sym, (short) 50, qname);
      }

      // Once results are fixed or the import is invalid, the collecting list is dropped. A valid
      // static or wildcard import instead has its list emptied, and the root compile later turns
      // that list into the result array if the import is used.
      if( sym.isInvalid() || obj.importResults != null)
         obj.importList= null;
      else
         obj.importList.clear();

      obj.flag_resolved= true;
   }



   // class

   
   public final JavaClass resolve( ClassSym sym)
   {
      ClassObj obj= sym.getClassObj();
      // The symbol itself is returned as the class, both when it was already resolved and after it
      // is resolved.
      if( obj.flag_resolved)
         return sym;
      
      // super class
      JavaType superclass= null;
      {
         TypeSym sclassSym= sym.tySuper;
         if( sclassSym != null)
         {
            // The explicit superclass is resolved first. A type that is not a class is reported,
            // and an interface is dropped without an error here; either way superclass stays null.
            sclassSym.resolve( (CompilerDriver) this);
            JavaType superTempClass= sclassSym.getResolvedType();
            if( superTempClass != null)
            {
               // element kind 3: class
               if( superTempClass.getElementKind() != 3)
                  error( sclassSym, (short) 47);
               
               // we ignore interface as superclass
               // for later error
               else if( !superTempClass.isInterface())
                  superclass= superTempClass;
            }
         }
      }
      // look for default super
      if( superclass == null)
         superclass= resolveSuperclass( sym);
      // When the explicit type was missing, not a class, or an interface, the implied superclass
      // from resolveSuperclass is stored instead.
      obj.typeSuperclass= superclass;

      // interfaces
      {
         Collection <TypeSym> isyms= sym.getSourceInterfaces();
         for( TypeSym isym: isyms)
         {
            // Interface types are only resolved here; they are not stored in the class object.
            isym.resolve( (CompilerDriver) this);
         }
      }

      // check clinit (modifier 8: static)
      if( needsClinitMethod( sym))
         obj.classClinit= QuickMethod.createMethod( sym, 0x8, null, "<clinit>", null, null);

      // Clears any hierarchy that was computed before the superclass was known.
      obj.typeHierarchy= null;
      obj.flag_resolved= true;
      
      return sym;
   }
   
   
   public final void compile( ClassSym sym)
   {
      // Compiling a class only records its definition; no resolve step is forced here.
      recordDefine( sym);
   }
   
   
   // type parameter


   public final JavaTypeVariable resolve( TypeParameterSym sym)
   {
      TypeVariableObj obj= sym.getTypeVariableObj();
      if( obj.flag_resolved)
         return sym;
      // Bounds are computed before the definition is recorded and the symbol is marked processed.
      resolveBounds( sym);
      
      obj.typeHierarchy= null;
      // tweak defines (for usage)
      recordDefine( sym);
      sym.setProcessed();
      
      obj.flag_resolved= true;
      return sym;
   }
   
   
   public final JavaTypeVariable compile( TypeParameterSym sym)
   {
      // Resolves first if needed, then only sets the compiled flag; a second call returns the same
      // symbol and does nothing more.
      TypeVariableObj obj= sym.getTypeVariableObj();
      if( !obj.flag_resolved)
         resolve( sym);
      if( obj.flag_compiled)
         return sym;
      
      obj.flag_compiled= true;
      return sym;
   }
   
   
   // formals


   public final JavaElement resolve( FormalsSym sym)
   {
      if( inUsageMode())
         return null;
      // child kind 13: formal parameter
      if( sym.getChild( (byte) 13) != null)
         processDuplicates( sym.getChildren( (byte) 13));
      return null;
   }


   // class body


   public final JavaElement resolve( ClassBodySym sym)
   {
      if( inUsageMode())
         return null;
      // Fields, methods and constructors are passed to the duplicate checks as three separate
      // groups.
      processDuplicates( sym.getSourceFieldVariables());
      processMethodDuplicates( sym.getSourceMethods());
      processMethodDuplicates( sym.getSourceConstructors());
      return null;
   }

   
   // constructors and methods


   public final JavaMethod resolve( MethodSym sym)
   {
      // already processed
      if( sym.isProcessed())
         return sym;

      // abstract or native methods may omit the body
      boolean bodyAllowed= 
         (sym.getModifiers() & 0x500) != 0;
      // A method that is neither abstract nor native must have a body. The error is placed on the
      // name symbol when one exists, and otherwise on the whole method.
      if( !bodyAllowed && sym.getBlock() == null)
      {
         Sym symCookie= sym;
         NameSym nameSym= sym.getNameSym();
         if( nameSym != null)
            symCookie= nameSym;
         error( symCookie, (short) 76);
      }
      
      // The definition is recorded and the method is marked processed even when the missing-body
      // error was reported.
      recordDefine( sym);
      sym.setProcessed();
      return sym;
   }

   
   // enumerations

   
   public final JavaField resolve( EnumConstantSym sym)
   {
      if( sym.isProcessed())
         return sym;
      recordDefine( sym);
      
      String name= sym.getName();
      // Only constants with a non-empty name are checked for duplicates.
      if( name != null && name.length() > 0)
      {
         // only the nearest enclosing class body is checked
         Sym parent= sym.getParentSym();
         // The walk stops at the first ClassBodySym ancestor; if there is none, it runs up to the
         // root and checks nothing.
         parents: while( parent != null)
         {
            if( parent instanceof ClassBodySym)
            {
               ClassBodySym csym= (ClassBodySym) parent;
               List <EnumConstantSym> enums= csym.getSourceEnumConstants();
               for( EnumConstantSym penum: enums)
               {
                  if( penum == sym)
                     continue;
                  // Only constants already processed are compared, so of two constants with the
                  // same name, the one processed second gets the error, which names the first.
                  if( penum.isProcessed())
                     if( name.equals( penum.getName()))
                     {
                        error( sym, (short) 48, name, penum);
                        // The labelled break ends the outer walk as soon as one duplicate is
                        // reported.
                        break parents;
                     }
               }
               break;
            }
            parent= parent.getParentSym();
         } // while
      }

      // match
      
      // step one, get all arguments
      JavaType args[];
      {
         // Constructor arguments come from the constant's argument list; a constant without a list
         // is matched against a constructor with no arguments.
         ListExpr le= sym.getArgumentsSym();
         if( le != null)
            args= processArguments( le, null);
         else
            args= new JavaType[0];
      }
      
      JavaMethod m;
      CompilerContext oldContext= context;
      try
      {
         // The constructor lookup runs in a context built for the constant, and the previous
         // context is restored in the finally block even if findMethod throws.
         context= newContext( sym);
         m= context.findMethod( sym.getResolvedType(), "<init>", args);
      }
      finally
      {
         context= oldContext;
      }
      if( m == null)
      {
         // For the error, sname starts as the constant name and is replaced by the name of the
         // nearest enclosing ClassSym; parent falls back to the constant itself when no class owns
         // it.
         String sname= name;
         JavaElement parent= sym.getOwner();
         while( parent != null)
         {
            if( parent instanceof ClassSym)
            {
               sname= ((ClassSym)parent).getName();
               break;
            }
            else
               parent= parent.getOwner();
         } // while
         if( parent == null)
            parent= sym;
         error( sym, (short) 56, sname, args, parent);
      }
      else
         sym.setResolvedConstructor( m);
      
      sym.setProcessed();
      return sym;
   }

   
   // helpers
   

   private JavaType resolveSuperclass( ClassSym sym)
   {
      // safety net
      if( "java.lang.Object".equals( sym.getQualifiedName()))
         return null;
      
      // Set from the type kind first; a type kind with no case, or a class that cannot be found,
      // leaves it null and falls through to the source superclass.
      JavaType superclass= null;
      
      // implied superclasses
      switch( sym.getTypeKind())
      {
         case 1:
         {
            // class
            superclass= getPreloadedClass( (byte) 4);
            break;
         }
         case 2:
         {
            // enum: see if enum is available
            superclass= provider.getClassByVMName( "java/lang/Enum");

            // parameterized
            if( superclass != null)
            {
               // For an enum E the superclass becomes Enum<E>; if the parameterized type cannot be
               // built, the raw Enum is kept.
               JavaType targs[]= { sym};
               JavaType parameterized= CommonUtilities.createParameterizedType( provider, superclass, targs);
               if( parameterized != null)
                  superclass= parameterized;
            }
            break;
         }
         case 3:
         {
            // annotation
            superclass= getSystemClass( "java/lang/annotation/Annotation");
            break;
         }
      }
      if( superclass == null)
      {
         TypeSym sclassSym= sym.getSourceSuperclass();
         if( sclassSym != null)
         {
            JavaType sclass= (JavaType) sclassSym.resolve( (CompilerDriver) this);
            if( sclass != null)
               // can still be null in degenerate cases
               return sclass;
         }
         // For an anonymous class whose parent symbol has kind 7, the owning class symbol becomes
         // the superclass.
         if( sym.isAnonymous())
         {
            Sym parent= sym.getParentSym();
            if( parent != null)
               if( parent.symKind == 7)
                  superclass= sym.getOwningClassSym();
         }
         // Last fallback: the same preloaded class that plain classes get as their implied
         // superclass.
         if( superclass == null)
            superclass= getPreloadedClass( (byte) 4);
      }
      // Usage is recorded only on this path; a resolved source superclass returns earlier without
      // it.
      if( superclass != null)
         recordUsage( sym, superclass);
      return superclass;
   }
   
   
   private void resolveBounds( TypeParameterSym sym)
   {
      TypeVariableObj obj= sym.getTypeVariableObj();
      // Defaults are reset first, so a repeated call does not keep bounds from an earlier call.
      obj.typeSuperclass= null;
      obj.typeInterfaces= kEmptyCollection;
      
      TypeSym boundSym= sym.getFirstBoundSym();
      if( boundSym != null)
      {
         List<TypeSym> bounds= sym.getSourceBounds();
         // With one bound, its resolved type becomes either the superclass or the only interface;
         // a bound equal to the variable itself, as in T extends T, is reported instead.
         if( bounds.size() == 1)
         {
            JavaType type= boundSym.getResolvedType();
            if( type != null)
            {
               if( type.equals( sym))
                  error( boundSym, (short) 46);
               else if( !type.isInterface())
                  obj.typeSuperclass= type;
               else
                  obj.typeInterfaces= Arrays.asList( type);
            }
         }
         else
         {
            // With several bounds, the objects fetched with kind 27 are taken in order. If the
            // first is not an interface, it becomes the superclass and the rest become the
            // interfaces; otherwise all of them are interfaces.
            ArrayList<JavaType> tryInterfaces= new ArrayList<JavaType>();
            tryInterfaces.addAll( sym.getObjects( (byte) 27));
            if( !tryInterfaces.isEmpty())
            {
               JavaType stype= tryInterfaces.get( 0);
               if( !stype.isInterface())
               {
                  obj.typeSuperclass= stype;
                  tryInterfaces.remove( 0);
               }
            }
            obj.typeInterfaces= tryInterfaces;
         }
      }
      // When no class bound was found, the preloaded class used as the default class superclass is
      // stored.
      if( obj.typeSuperclass == null)
         obj.typeSuperclass= getPreloadedClass( (byte) 4);
   }
   
   
   private boolean needsClinitMethod( ClassSym sym)
   {
      // A static initializer method is needed for enum constants, for a static field with an
      // initializer, or for a static initializer block; the first match returns true.
      if( !sym.getSourceEnumConstants().isEmpty())
         return true;
      Collection <FieldSym> fsyms= sym.getSourceFieldVariables();
      for( FieldSym fsym: fsyms)
         if( fsym.isStatic() && fsym.getInitializer() != null)
            return true;
      Collection <InitializerSym> isyms= sym.getSourceInitializers();
      for( InitializerSym isym: isyms)
         if( isym.isStatic())
            return true;
      return false;
   }


   // javadoc element

   
   public JavaElement resolve( DocReferenceSym sym)
   {
      // The parameter-name field decides the path; when it is set, the member fields of the
      // reference are not used.
      if( sym.refParameterName != null)
         return resolveParameterReference( sym);
      else
         return resolveMemberReference( sym);
   }

   
   private JavaElement resolveParameterReference( DocReferenceSym sym)
   {
      String pname= sym.refParameterName;
      if( pname == null || pname.length() == 0)
         return null;
      
      // A name in angle brackets, such as <T>, is resolved as a type and accepted only if it is a
      // type variable; any other result gives an error.
      if( pname.charAt( 0) == '<')
      {
         // A name that starts with < but does not end with > falls through to the method parameter
         // search.
         int index= pname.length() - 1;
         if( pname.charAt( index) == '>')
         {
            // its a type parameter (element kind 10)
            String type= pname.substring( 1, index);
            JavaType tvar= resolveType( sym, type);
            if( tvar != null && tvar.getElementKind() == 10)
            {
               recordUsage( sym, tvar);
               return tvar;
            }
            error( sym, (short) 74, pname);
            return null;
         }
      }
      
      // check against parent member parameters
      MemberSym ownMember= sym.getOwningMemberSym();
      // Only owners of kind 6 or 19 are searched, and both are cast to MethodSym; for any other
      // owner the method returns null without an error.
      if( ownMember.symKind == 6 || 
          ownMember.symKind == 19)
      {
         MethodSym ownerMethod= (MethodSym) ownMember;
         // Parameters are matched by exact name, and the first match wins.
         Iterator iter= ownerMethod.getSourceParameters().iterator();
         while( iter.hasNext())
         {
            FormalParameterSym pm= (FormalParameterSym) iter.next();
            if( pname.equals( pm.getName()))
            {
               recordUsage( sym, pm);
               return pm;
            }
         } // walk parameters
         
         error( sym, (short) 74, pname);
      }
      
      return null;
   }

   
   private JavaElement resolveMemberReference( DocReferenceSym sym)
   {
      CompilerContext oldContext= context;
      try
      {
         context= newContext( sym);
         // Lookups in this temporary context run with error suppression turned on.
         context.suppressErrors= true;

         // -- qualifying type
         
         String tname= sym.refClassName;
         
         // fix type
         if( tname != null)
         {
            // remove <...> strings if present
            if( tname.startsWith( "<"))
            {
               // Leading type arguments are cut, so "<T> Foo" becomes "Foo".
               int tindex= tname.indexOf( '>');
               if( tindex > 0)
                  // +1 because we still need to account for delimiter
                  tname= tname.substring( tindex + 1).trim();
            }
            if( tname.endsWith( ">"))
            {
               // Trailing type arguments are cut too, so "List<String>" becomes "List".
               int tindex= tname.lastIndexOf( '<');
               if( tindex >= 0)
                  tname= tname.substring( 0, tindex).trim();
            }
         }

         String mname= sym.refMemberName;
         
         // process @value tag, if absent type and element
         if( tname == null && mname == null)
         {
            // For an empty @value reference placed on a static final field, the name of the first
            // variable and the name of the owning class are filled in, so the reference points at
            // that field.
            if( sym.getOwningTag().getName().equals( "@value"))
            {
               // not quite accurate, but can't do better
               MemberSym mem= sym.getOwningMemberSym();
               if( mem != null)
               {
                  // symbol kind 9: field declaration
                  if( mem.isStatic() && mem.isFinal() && mem.getSymbolKind() == 9)
                  {
                     SourceFieldDeclaration fsym= (SourceFieldDeclaration) mem;
                     List vars= fsym.getVariables();
                     if( vars != null && vars.size() > 0)
                     {
                        SourceVariable svar= (SourceVariable) vars.get( 0);
                        mname= svar.getName();
                        tname= mem.getOwningClass().getName();
                     }
                  }
               }
            } // value
         }
         
         JavaType qtype= null;

         // find qualifying type
         if( tname != null)
         {
            // use context type resolving
            qtype= resolveType( sym, tname);
            // A type that cannot be resolved returns the result of error() and ends the method;
            // the finally block still restores the context.
            if( qtype == null)
               return error( sym, (short) 74, tname);
            recordUsage( sym, qtype);
            if( mname == null)
               // pure type reference
               return qtype;
         }
         else if( mname == null)
            return error( sym, (short) 80);

         // -- member name

         // match

         if( mname.length() == 0)
            return error( sym, (short) 80);
         
         // resolve parameters if present
         
         JavaType mparams[]= null;
         // mparams stays null when no parameter list was written, which allows field and
         // single-method lookups. An empty list, as in foo(), gives the empty array and forces a
         // method match.
         List params= sym.refMethodParameters;
         if( params != null)
         {
            int psize= params.size();
            if( psize > 0)
               mparams= new JavaType[ psize];
            else
               mparams= JavaType.EMPTY_ARRAY;

            for( int pindex= 0; pindex < psize; pindex++)
            {
               // resolved relative to the element owning this tag;
               // unresolved parameters are left null
               JavaType mparam= resolveType( context.symCookie, (String) params.get( pindex));
               if( mparam != null)
               {
                  recordUsage( sym, mparam);
                  mparams[ pindex]= mparam;
               }
            } // walk params
         } // parameters present

         // A resolved type narrows the search to that type; otherwise the enclosing scopes are
         // searched.
         JavaElement member= null;
         if( qtype != null)
            member= processQualifiedReference( qtype, mname, mparams);
         else
            member= processUnqualifiedReference( mname, mparams);

         if( member == null)
            error( sym, (short) 74, mname);
         else
         {
            recordUsage( sym, member);
         }
         return member;
      }
      finally
      {
         context= oldContext;
      }
   }

   
   private JavaElement processUnqualifiedReference( String mname, JavaType mparams[])
   {
      // walk scope until found
      Sym scope= context.cleanScope();
      while( scope != null)
      {
         // symbol kind 3: class declaration
         if( scope.symKind == 3)
         {
            ClassSym sym= (ClassSym) scope;
            // Without a parameter list, a visible field is chosen over a method of the same name.
            if( mparams == null && context.findVisibleVariable( sym, mname))
               // got field
               return context.findMemberVariable( sym, mname);

            // A name equal to the class name means a constructor, looked up under the name <init>.
            boolean isCtor= mname.equals( sym.getName());
            String sname= mname;
            if( isCtor)
               sname= "<init>";
            if( isCtor || context.findVisibleMethod( sym, sname))
            {
               // With a parameter list an exact overload is matched; without one, a single method
               // of that name is looked up.
               if( mparams != null)
                  return context.findMethod( sym, sname, mparams);
               else
                  return context.findSingleMethod( sym, sname, mparams);
            }
         }
         
         scope= context.nextScope();
      } // while
      
      return null;
   }

   
   private JavaElement processQualifiedReference( JavaType qtype, String mname, JavaType mparams[])
   {
      if( qtype == null)
         return null;
      
      // try field
      if( mparams == null)
      {
         // Fields are tried only for references without parentheses; if no field is found, the
         // lookup falls through to methods.
         JavaElement target= context.findMemberVariable( qtype, mname);
         if( target != null)
            return target;
      }

      // For a type Foo, Foo#Foo(int) looks up <init> with one int parameter.
      boolean isCtor= mname.equals( qtype.getName());
      String sname= mname;
      if( isCtor)
         sname= "<init>";

      if( mparams != null)
         return context.findMethod( qtype, sname, mparams);
      else
         return context.findSingleMethod( qtype, sname, mparams);
   }

}
