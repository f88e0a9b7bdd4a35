package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 *   Javadoc elements.
 */
abstract class CompilerLayer5j extends CompilerLayer4
{
   // javadoc element

   
   public JavaElement resolve( DocReferenceSym sym)
   {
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
      
      if( pname.charAt( 0) == '<')
      {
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
      if( ownMember.symKind == 6 || 
          ownMember.symKind == 19)
      {
         MethodSym ownerMethod= (MethodSym) ownMember;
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
         context.suppressErrors= true;

         // -- qualifying type
         
         String tname= sym.refClassName;
         
         // fix type
         if( tname != null)
         {
            // remove <...> strings if present
            if( tname.startsWith( "<"))
            {
               int tindex= tname.indexOf( '>');
               if( tindex > 0)
                  // +1 because we still need to account for delimiter
                  tname= tname.substring( tindex + 1).trim();
            }
            if( tname.endsWith( ">"))
            {
               int tindex= tname.lastIndexOf( '<');
               if( tindex >= 0)
                  tname= tname.substring( 0, tindex).trim();
            }
         }

         String mname= sym.refMemberName;
         
         // process @value tag, if absent type and element
         if( tname == null && mname == null)
         {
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
            if( mparams == null && context.findVisibleVariable( sym, mname))
               // got field
               return context.findMemberVariable( sym, mname);

            boolean isCtor= mname.equals( sym.getName());
            String sname= mname;
            if( isCtor)
               sname= "<init>";
            if( isCtor || context.findVisibleMethod( sym, sname))
            {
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
         JavaElement target= context.findMemberVariable( qtype, mname);
         if( target != null)
            return target;
      }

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
