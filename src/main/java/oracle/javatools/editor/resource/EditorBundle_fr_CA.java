package oracle.javatools.editor.resource;

import java.util.ListResourceBundle;

/**
 * Resources for the editor module.
 */
public class EditorBundle_fr_CA extends ListResourceBundle
{
    /**
     * ResourceBundle.getBundle creates the bundle reflectively, which needs this public
     * no-argument constructor. It does no work because all of the bundle's state is the static
     * contents table.
     */
    public EditorBundle_fr_CA()
    {
    }

    /**
     * ListResourceBundle calls this to get the key/value pairs, builds its lookup from them once
     * and caches it, so changes to the array after the first lookup would not be seen. Each row
     * must be a String key followed by a non-null value, or building the lookup fails with a
     * ClassCastException or NullPointerException. When two rows share a key, the later row
     * replaces the earlier one.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static table itself rather than a copy, so every instance of the
        // bundle hands out the same array.
        return contents;
    }

    // %begin-resources
    static final Object[][] contents = {
    // Undo Names
        { "UNDO_NAVIGATION", "Navigation" },
        { "UNDO_TYPED_INSERT", "Ins\u00E9rer" },
        { "UNDO_TYPED_REPLACE", "Remplacer" },
        { "UNDO_DELETE_NEXT", "Supprimer l'\u00E9l\u00E9ment suivant" },
        { "UNDO_DELETE_PREVIOUS", "Supprimer l'\u00E9l\u00E9ment pr\u00E9c\u00E9dent" },
        { "UNDO_REPLACE", "Remplacer" },
        { "UNDO_INSERT_LINE", "Ins\u00E9rer une ligne" },
        { "UNDO_AUTO_INDENT", "D\u00E9calage automatique" },
        { "UNDO_SMART_INDENT", "D\u00E9calage intelligent" },
        { "UNDO_INSERT_TAB", "Ins\u00E9rer une tabulation" },
        { "UNDO_CUT", "Couper" },
        { "UNDO_PASTE", "Coller" },
        { "UNDO_DUPLICATE", "Dupliquer la s\u00E9lection" },
        { "UNDO_BLOCK_INDENT", "D\u00E9caler le bloc" },
        { "UNDO_BLOCK_OUTDENT", "Annuler le d\u00E9calage du bloc" },
        { "UNDO_CONVERT_SELECTION_UPCASE", "Convertir la s\u00E9lection en majuscules" },
        { "UNDO_CONVERT_SELECTION_DOWNCASE", "Convertir la s\u00E9lection en minuscules" },
        { "UNDO_DELETE_LINE", "Supprimer une ligne" },
        { "UNDO_JOIN_LINE", "Joindre la ligne" },
        { "UNDO_DELETE_UNTIL_EOL", "Supprimer jusqu'\u00E0 la fin de la ligne" },
        { "UNDO_DELETE_NEXT_WORD", "Supprimer le mot suivant" },
        { "UNDO_DELETE_PREVIOUS_WORD", "Supprimer le mot pr\u00E9c\u00E9dent" },
        { "UNDO_OPEN_LINE", "Ouvrir la ligne" },
        { "UNDO_TRANSPOSE_CHARS", "Transposer les caract\u00E8res" },
        { "UNDO_KILL_WORD", "Supprimer un mot" },
        { "UNDO_BACKWARD_KILL_WORD", "Supprimer un mot vers l'arri\u00E8re" },
        { "UNDO_KILL_LINE", "Supprimer une ligne" },
        { "UNDO_KILL_REGION", "Supprimer une r\u00E9gion" },
        { "UNDO_YANK", "Coller le texte" },
        { "UNDO_UPCASE_WORD", "Mot en majuscules" },
        { "UNDO_DOWNCASE_WORD", "Mot en minuscules" },
        { "UNDO_CAPITALIZE_WORD", "Mettre le mot en majuscules" },
        { "UNDO_UPCASE_REGION", "R\u00E9gion en majuscules" },
        { "UNDO_DOWNCASE_REGION", "R\u00E9gion en minuscules" },
        { "UNDO_DELETE_HORIZONTAL_SPACE", "Supprimer l'espace horizontal" },
        { "UNDO_TABIFY", "Convertir les espaces en tabulations" },
        { "UNDO_UNTABIFY", "Convertir les tabulations en espaces" },
        { "UNDO_TOGGLE_COMMENTS", "Activer/d\u00E9sactiver les commentaires" },
        { "UNDO_DRAG_OPERATION", "Op\u00E9ration Glisser" },
        { "UNDO_DROP_OPERATION", "Op\u00E9ration D\u00E9placer" },
        { "UNDO_DRAG_DROP_OPERATION", "Op\u00E9ration Glisser-d\u00E9placer" },
        { "UNDO_SORT_SELECTED_LINES", "Trier les lignes s\u00E9lectionn\u00E9es" },
        { "UNDO_TRIM_WHITESPACE", "Supprimer les blancs" },

        // Text component status panel items
        { "STATUS_INSERT", "Ins\u00E9rer" },
        { "STATUS_OVERWRITE", "Remplacer" },
        { "STATUS_LINE_COLUMN", "Ligne {0} Colonne {1}" },
        { "STATUS_LINE", "Ligne" },
        { "STATUS_COLUMN", "Colonne" },
        { "STATUS_EOL_MAC", "Macintosh : CR" },
        { "STATUS_EOL_UNIX", "Unix : LF" },
        { "STATUS_EOL_WINDOWS", "Windows : CR/LF" },
        { "STATUS_MODIFIED", "Modifi\u00E9" },
        { "STATUS_READONLY", "Lecture seule" },
        { "STATUS_PROTECTED", "Prot\u00E9g\u00E9" },

        // Errors
        { "BRACE_MATCHING_NOT_AVAILABLE", "Mise en correspondance d'accolades non disponible pour ce document" },
        { "BRACE_MATCHING_NONE_AT_CURSOR", "Aucune accolade \u00E0 mettre en correspondance \u00E0 la position du curseur" },
        { "BRACE_MATCHING_MISMATCH", "Impossible de localiser l'accolade correspondante" },

        // language module names
        { "PLAIN_MODULE_NAME", "Valeur par d\u00E9faut" },
        { "CPP_MODULE_NAME", "C++" },
        { "PHP_MODULE_NAME", "PHP" },
        { "HTML_MODULE_NAME", "HTML" },
        { "CSS_MODULE_NAME", "CSS" },
        { "IDL_MODULE_NAME", "IDL" },
        { "JAVA_MODULE_NAME", "Java" },
        { "JSP_MODULE_NAME", "JSP" },
        { "PLSQL_MODULE_NAME", "PL/SQL" },
        { "PROPERTIES_MODULE_NAME", "Propri\u00E9t\u00E9s" },
        { "XML_MODULE_NAME", "XML" },
        { "DIFF_MODULE_NAME", "Diff" },

        // built-in style names
        { "BUILTIN_LOOK_AND_FEEL_STYLE", "Valeur par d\u00E9faut pour l'aspect et la convivialit\u00E9" },
        { "BUILTIN_PLAIN_STYLE", "Texte brut par d\u00E9faut" },
        { "BUILTIN_COMMENT_STYLE", "Commentaire par d\u00E9faut" },
        { "BUILTIN_KEYWORD_STYLE", "Mot-cl\u00E9 par d\u00E9faut" },
        { "BUILTIN_STRING_STYLE", "Cha\u00EEne par d\u00E9faut" },
        { "BUILTIN_NUMBER_STYLE", "Num\u00E9ro par d\u00E9faut" },
        { "BUILTIN_IDENTIFIER_STYLE", "Identificateur par d\u00E9faut" },
        { "BUILTIN_BRACE_STYLE", "Accolade par d\u00E9faut" },
        { "BUILTIN_OPERATOR_STYLE", "Op\u00E9rateur par d\u00E9faut" },
        { "BUILTIN_MARKUP_STYLE", "Symbole de balisage par d\u00E9faut" },
        { "BUILTIN_ELEMENT_STYLE", "Nom d'\u00E9l\u00E9ment par d\u00E9faut" },
        { "BUILTIN_ATTRIBUTE_NAME_STYLE", "Nom d'attribut par d\u00E9faut" },
        { "BUILTIN_ATTRIBUTE_VALUE_STYLE", "Valeur d'attribut par d\u00E9faut" },
        { "BUILTIN_HEADER_STYLE", "En-t\u00EAte par d\u00E9faut" },
        { "BUILTIN_ADDITION_STYLE", "Ajout par d\u00E9faut" },
        { "BUILTIN_REMOVAL_STYLE", "Suppression par d\u00E9faut" },

        // HTML style names
        { "HTML_COMMENT_STYLE", "Commentaire HTML" },
        { "HTML_SYMBOL_STYLE", "Symbole de balisage HTML" },
        { "HTML_ELEMENT_NAME_STYLE", "Nom d'\u00E9l\u00E9ment HTML" },
        { "HTML_ATTRIBUTE_NAME_STYLE", "Nom d'attribut HTML" },
        { "HTML_ATTRIBUTE_VALUE_STYLE", "Valeur d'attribut HTML" },

        // CSS style names
        { "CSS_COMMENT_STYLE", "Commentaire CSS" },
        { "CSS_AT_RULE_STYLE", "CSS At-rule" },
        { "CSS_SELECTOR_STYLE", "S\u00E9lecteur CSS" },
        { "CSS_PROPERTY_STYLE", "Propri\u00E9t\u00E9 CSS" },
        { "CSS_ERROR_STYLE", "Erreur CSS" },
        { "CSS_IDENTIFIER_STYLE", "Identificateur CSS" },
        { "CSS_NUMBER_STYLE", "Num\u00E9ro CSS" },
        { "CSS_UNIT_STYLE", "Valeur simple CSS" },
        { "CSS_STRING_STYLE", "Cha\u00EEne CSS" },
        { "CSS_FUNCTION_STYLE", "Fonction CSS" },
        { "CSS_IMPORTANT_STYLE", "Priorit\u00E9 CSS" },
        { "CSS_MEDIUM_STYLE", "Type de support CSS" },
        { "CSS_URI_STYLE", "CSS URI" },

        // Java style names
        { "JAVA_COMMENT_STYLE", "Commentaire Java" },
        { "JAVA_KEYWORD_STYLE", "Mot-cl\u00E9 Java" },
        { "JAVA_STRING_STYLE", "Cha\u00EEne Java" },
        { "JAVA_LITERALS_STYLE", "Litt\u00E9ral Java" },
        { "JAVA_NUMBER_STYLE", "Num\u00E9ro Java" },
        { "JAVA_IDENTIFIER_STYLE", "Identificateur Java" },
        { "JAVA_BRACE_STYLE", "Accolade Java" },
        { "JAVA_OPERATOR_STYLE", "Op\u00E9rateur Java" },
        { "JAVA_SQLJ_STYLE", "\u00C9nonc\u00E9 SQLJ Java" },
        { "JAVADOC_COMMENT_STYLE", "Commentaire Javadoc" },
        { "JAVADOC_TAG_STYLE", "Nom de balise Javadoc" },
        { "JAVADOC_TAG_TEXT_STYLE", "Texte de balise Javadoc" },

        // PL/SQL style names
        { "PLSQL_COMMENT_STYLE", "Commentaire PL/SQL" },
        { "PLSQL_KEYWORD_STYLE", "Mot-cl\u00E9 PL/SQL" },
        { "PLSQL_IDENTIFIER_STYLE", "Identificateur PL/SQL" },
        { "PLSQL_STRING_STYLE", "Cha\u00EEne PL/SQL" },
        { "PLSQL_NUMBER_STYLE", "Num\u00E9ro PL/SQL" },
        { "PLSQL_BRACE_STYLE", "Accolade PL/SQL" },
        { "PLSQL_OPERATOR_STYLE", "Op\u00E9rateur PL/SQL" },

        // Properties style names
        { "PROPERTIES_COMMENT_STYLE", "Commentaire sur les propri\u00E9t\u00E9s" },
        { "PROPERTIES_NAME_STYLE", "Nom des propri\u00E9t\u00E9s" },
        { "PROPERTIES_VALUE_STYLE", "Valeur des propri\u00E9t\u00E9s" },

        // XML style names
        { "XML_COMMENT_STYLE", "Commentaire XML" },
        { "XML_DOCUMENT_TYPE_STYLE", "Type de document XML" },
        { "XML_CDATA_STYLE", "Section CDATA XML" },
        { "XML_TEXT_STYLE", "Texte XML" },
        { "XML_PROCESSING_INSTRUCTION_STYLE", "Instruction de traitement XML" },
        { "XML_SYMBOL_STYLE", "Symbole XML" },
        { "XML_ELEMENT_NAME_STYLE", "Nom d'\u00E9l\u00E9ment XML" },
        { "XML_ATTRIBUTE_NAME_STYLE", "Nom d'attribut XML" },
        { "XML_ATTRIBUTE_VALUE_STYLE", "Valeur d'attribut XML" },

        // IDL style names
        { "IDL_COMMENT_STYLE", "Commentaire IDL" },
        { "IDL_KEYWORD_STYLE", "Mot-cl\u00E9 IDL" },
        { "IDL_IDENTIFIER_STYLE", "Identificateur IDL" },
        { "IDL_STRING_STYLE", "Cha\u00EEne IDL" },
        { "IDL_NUMBER_STYLE", "Num\u00E9ro IDL" },
        { "IDL_BRACE_STYLE", "Accolade IDL" },
        { "IDL_OPERATOR_STYLE", "Op\u00E9rateur IDL" },

        // C++ style names
        { "CPP_COMMENT_STYLE", "Commentaire C++" },
        { "CPP_KEYWORD_STYLE", "Mot-cl\u00E9 C++" },
        { "CPP_IDENTIFIER_STYLE", "Identificateur C++" },
        { "CPP_STRING_STYLE", "Cha\u00EEne C++" },
        { "CPP_NUMBER_STYLE", "Num\u00E9ro C++" },
        { "CPP_BRACE_STYLE", "Accolade C++" },
        { "CPP_OPERATOR_STYLE", "Op\u00E9rateur C++" },

        // PHP style names
        { "PHP_COMMENT_STYLE", "Commentaire PHP" },
        { "PHP_KEYWORD_STYLE", "Mot-cl\u00E9 PHP" },
        { "PHP_IDENTIFIER_STYLE", "Identificateur PHP" },
        { "PHP_STRING_STYLE", "Cha\u00EEne PHP" },
        { "PHP_NUMBER_STYLE", "Num\u00E9ro PHP" },
        { "PHP_BRACE_STYLE", "Accolade PHP" },
        { "PHP_OPERATOR_STYLE", "Op\u00E9rateur PHP" },

        // Diff style names
        { "DIFF_HEADER_STYLE", "En-t\u00EAte Diff Hunk" },
        { "DIFF_ADDITION_STYLE", "Ajout Diff Hunk" },
        { "DIFF_REMOVAL_STYLE", "Suppression Diff Hunk" },

        // highlight names
        { "ACTIVE_SELECTION_HIGHLIGHT", "Texte s\u00E9lectionn\u00E9" },
        { "BRACE_MATCH1_HIGHLIGHT", "Mise en correspondance d'accolades 1" },
        { "BRACE_MATCH2_HIGHLIGHT", "Mise en correspondance d'accolades 2" },
        { "BRACE_MISMATCH_HIGHLIGHT", "Non-concordance d'accolades" },
        { "BRACE_ENCLOSING_PARENS", "Parenth\u00E8se de d\u00E9limitation d'accolade" },
        { "BRACE_ENCLOSING_BLOCK", "Bloc de d\u00E9limitation d'accolade" },
        { "FIND_OCCURRENCE_HIGHLIGHT", "Rechercher une occurrence" },
        { "CARET_LINE_HIGHLIGHT", "Ligne courante" },
        { "FOLDED_BLOCK_HIGHLIGHT", "Bloc multiligne" },
        { "FOLDED_FADE_HIGHLIGHT", "Estompage du pliage" },
        { "TAB_FIELD_HIGHLIGHT", "Champ avec navigation par onglets" },

        // Macro recorder status messages
        { "MACRO_RECORDING_STARTED", "D\u00E9marrage de l'enregistrement des frappes de touches." },
        { "MACRO_RECORDING_CANCELLED", "Annulation de l'enregistrement des frappes de touches." },
        { "MACRO_RECORDING_ENDED", "Fin de l'enregistrement des frappes de touches." },
        { "MACRO_PLAYBACK_STARTED", "D\u00E9marrage de la r\u00E9ex\u00E9cution des frappes de touches." },
        { "MACRO_PLAYBACK_CANCELLED", "Annulation de la r\u00E9ex\u00E9cution des frappes de touches." },
        { "MACRO_PLAYBACK_ENDED", "Fin de la r\u00E9ex\u00E9cution des frappes de touches." },
        { "MACRO_NOTHING_RECORDED", "Aucune frappe de touches enregistr\u00E9e \u00E0 ex\u00E9cuter." },

        // Misc keystroke messages
        { "ACCELERATOR_PENDING", "En attente de plus de frappes de touches : {0} " },
        { "ACCELERATOR_UNKNOWN", "Raccourci multitouche inconnu : {0}" },

        // Action names
        { "ACTION_CUT_TO_CLIPBOARD", "Couper" },
        { "ACTION_COPY_TO_CLIPBOARD", "Copier" },
        { "ACTION_PASTE_FROM_CLIPBOARD", "Coller" },
        { "ACTION_CANCEL", "Annuler" },
        { "ACTION_COMPLETION_INSIGHT", "Completion Insight" },
        { "ACTION_TOOLTIP_INSIGHT", "Parameter Insight" },
        { "ACTION_BLOCK_INDENT", "D\u00E9caler le bloc" },
        { "ACTION_BLOCK_OUTDENT", "Annuler le d\u00E9calage du bloc" },
        { "ACTION_CONVERT_SELECTION_UPCASE", "Convertir la s\u00E9lection en majuscules" },
        { "ACTION_CONVERT_SELECTION_DOWNCASE", "Convertir la s\u00E9lection en minuscules" },
        { "ACTION_DELETE_LINE", "Supprimer la ligne courante" },
        { "ACTION_JOIN_LINE", "Joindre la ligne" },
        { "ACTION_DELETE_NEXT", "Supprimer le caract\u00E8re suivant" },
        { "ACTION_DELETE_PREVIOUS", "Supprimer le caract\u00E8re pr\u00E9c\u00E9dent" },
        { "ACTION_DELETE_UNTIL_EOL", "Supprimer jusqu'\u00E0 la fin de la ligne" },
        { "ACTION_DELETE_NEXT_WORD_START", "Supprimer jusqu'au d\u00E9but du mot suivant" },
        { "ACTION_DELETE_NEXT_WORD_END", "Supprimer jusqu'\u00E0 la fin du mot suivant" },
        { "ACTION_DELETE_NEXT_WORD_BREAK", "Supprimer jusqu'\u00E0 la coupure de mot suivante" },
        { "ACTION_DELETE_PREVIOUS_WORD_START", "Supprimer jusqu'au d\u00E9but du mot pr\u00E9c\u00E9dent" },
        { "ACTION_DELETE_PREVIOUS_WORD_END", "Supprimer jusqu'\u00E0 la fin du mot pr\u00E9c\u00E9dent" },
        { "ACTION_DELETE_PREVIOUS_WORD_BREAK", "Supprimer jusqu'\u00E0 la coupure de mot pr\u00E9c\u00E9dente" },
        { "ACTION_INSERT_BREAK", "Ins\u00E9rer une nouvelle ligne" },
        { "ACTION_INSERT_TAB", "Ins\u00E9rer une tabulation" },
        { "ACTION_OPEN_LINE", "Ouvrir la ligne" },
        { "ACTION_REVERSE_TAB", "Tabulation arri\u00E8re" },
        { "ACTION_SORT_SELECTED_LINES", "Trier les lignes s\u00E9lectionn\u00E9es" },
        { "ACTION_TABIFY", "Convertir les espaces de d\u00E9but en tabulations" },
        { "ACTION_TRIM_WHITESPACE", "Supprimer les blancs de fin" },
        { "ACTION_DUPLICATE_SELECTION", "Dupliquer la s\u00E9lection" },
        { "ACTION_TOGGLE_COMMENTS", "Activer/d\u00E9sactiver les commentaires" },
        { "ACTION_TRANSPOSE_CHARS", "Transposer les caract\u00E8res" },
        { "ACTION_UNTABIFY", "Convertir les tabulations de d\u00E9but en espaces" },
        { "ACTION_SET_LOCAL_TABSIZE2", "R\u00E9gler la taille de tabulation locale \u00E0 2" },
        { "ACTION_SET_LOCAL_TABSIZE4", "R\u00E9gler la taille de tabulation locale \u00E0 4" },
        { "ACTION_SET_LOCAL_TABSIZE8", "R\u00E9gler la taille de tabulation locale \u00E0 8" },
        { "ACTION_TOGGLE_INSERT_MODE", "Activer/d\u00E9sactiver le mode d'insertion" },
        { "ACTION_PLAYBACK_MACRO", "R\u00E9ex\u00E9cution de macro" },
        { "ACTION_TOGGLE_MACRO_RECORDING", "Activer/d\u00E9sactiver l'enregistrement de macro" },
        { "ACTION_GOTO_MATCHING_BRACE", "D\u00E9placer vers l'accolade correspondante" },
        { "ACTION_SELECTION_MATCHING_BRACE", "S\u00E9lection \u00E0 l'accolade correspondante" },
        { "ACTION_SHOW_MATCHING_BRACES", "Mettre en \u00E9vidence l'accolade correspondante" },
        { "ACTION_PAGE_UP", "D\u00E9placement d'une page vers le haut" },
        { "ACTION_PAGE_DOWN", "D\u00E9placement d'une page vers le bas" },
        { "ACTION_CARET_FORWARD", "D\u00E9placement vers l'avant" },
        { "ACTION_CARET_BACKWARD", "D\u00E9placement vers l'arri\u00E8re" },
        { "ACTION_CARET_UP", "D\u00E9placement vers le haut" },
        { "ACTION_CARET_DOWN", "D\u00E9placement vers le bas" },
        { "ACTION_CARET_BEGIN_LINE", "D\u00E9placement au d\u00E9but de la ligne" },
        { "ACTION_CARET_END_LINE", "D\u00E9placement \u00E0 la fin de la ligne" },
        { "ACTION_CARET_BEGIN", "D\u00E9placement au d\u00E9but du fichier" },
        { "ACTION_CARET_END", "D\u00E9placement \u00E0 la fin du fichier" },
        { "ACTION_SELECTION_PAGE_UP", "S\u00E9lection d'une page vers le haut" },
        { "ACTION_SELECTION_PAGE_DOWN", "S\u00E9lection d'une page vers le bas" },
        { "ACTION_SELECTION_FORWARD", "S\u00E9lection vers l'avant" },
        { "ACTION_SELECTION_BACKWARD", "S\u00E9lection vers l'arri\u00E8re" },
        { "ACTION_SELECTION_UP", "S\u00E9lection vers le haut" },
        { "ACTION_SELECTION_DOWN", "S\u00E9lection vers le bas" },
        { "ACTION_SELECTION_BEGIN_LINE", "S\u00E9lection jusqu'au d\u00E9but de la ligne" },
        { "ACTION_SELECTION_END_LINE", "S\u00E9lection jusqu'\u00E0 la fin de la ligne" },
        { "ACTION_SELECTION_BEGIN", "S\u00E9lection jusqu'au d\u00E9but du fichier" },
        { "ACTION_SELECTION_END", "S\u00E9lection jusqu'\u00E0 la fin du fichier" },
        { "ACTION_CARET_BEGIN_WORD", "D\u00E9placement au d\u00E9but du mot" },
        { "ACTION_CARET_END_WORD", "D\u00E9placement \u00E0 la fin du mot" },
        { "ACTION_CARET_PREVIOUS_WORD_START", "D\u00E9placement au d\u00E9but du mot pr\u00E9c\u00E9dent" },
        { "ACTION_CARET_PREVIOUS_WORD_END", "D\u00E9placement \u00E0 la fin du mot pr\u00E9c\u00E9dent" },
        { "ACTION_CARET_PREVIOUS_WORD_BREAK", "D\u00E9placement \u00E0 la coupure de mot pr\u00E9c\u00E9dente" },
        { "ACTION_CARET_NEXT_WORD_START", "D\u00E9placement \u00E0 la coupure de mot suivante" },
        { "ACTION_CARET_NEXT_WORD_END", "D\u00E9placement \u00E0 la fin du mot suivant" },
        { "ACTION_CARET_NEXT_WORD_BREAK", "D\u00E9placement \u00E0 la coupure de mot suivante" },
        { "ACTION_SELECTION_BEGIN_WORD", "S\u00E9lection jusqu'au d\u00E9but du mot" },
        { "ACTION_SELECTION_END_WORD", "S\u00E9lection jusqu'\u00E0 la fin du mot" },
        { "ACTION_SELECTION_PREVIOUS_WORD_START", "S\u00E9lection jusqu'au d\u00E9but du mot pr\u00E9c\u00E9dent" },
        { "ACTION_SELECTION_PREVIOUS_WORD_END", "S\u00E9lection jusqu'\u00E0 la fin du mot pr\u00E9c\u00E9dent" },
        { "ACTION_SELECTION_PREVIOUS_WORD_BREAK", "S\u00E9lection jusqu'\u00E0 la coupure de mot pr\u00E9c\u00E9dente" },
        { "ACTION_SELECTION_NEXT_WORD_START", "S\u00E9lection jusqu'au d\u00E9but du mot suivant" },
        { "ACTION_SELECTION_NEXT_WORD_END", "S\u00E9lection jusqu'\u00E0 la fin du mot suivant" },
        { "ACTION_SELECTION_NEXT_WORD_BREAK", "S\u00E9lection jusqu'\u00E0 la coupure de mot suivante" },
        { "ACTION_SELECT_WORD", "S\u00E9lectionner un mot" },
        { "ACTION_SELECT_LINE", "S\u00E9lectionner une ligne" },
        { "ACTION_SELECT_ALL", "S\u00E9lectionner tout" },
        { "ACTION_UNSELECT", "D\u00E9s\u00E9lectionner" },
        { "ACTION_RECENTER_LINE", "Recentrer la ligne courante" },
        { "ACTION_SCROLL_LINE_UP", "D\u00E9filement d'une ligne vers le haut" },
        { "ACTION_SCROLL_LINE_DOWN", "D\u00E9filement d'une ligne vers le bas" },
        { "ACTION_SCROLL_PAGE_UP", "D\u00E9filement d'une page vers le haut" },
        { "ACTION_SCROLL_PAGE_DOWN", "D\u00E9filement d'une page vers le bas" },
        { "ACTION_EMACS_SET_MARK", "D\u00E9finir une marque Emacs" },
        { "ACTION_EMACS_EXCHANGE_POINT_MARK", "\u00C9changer un point et une marque Emacs" },
        { "ACTION_EMACS_BACKWARD_KILL_WORD", "Emacs - Supprimer jusqu'au d\u00E9but du mot pr\u00E9c\u00E9dent" },
        { "ACTION_EMACS_KILL_WORD", "Emacs - Supprimer un mot" },
        { "ACTION_EMACS_KILL_LINE", "Emacs - Supprimer une ligne" },
        { "ACTION_EMACS_KILL_REGION", "Emacs - Supprimer une r\u00E9gion" },
        { "ACTION_EMACS_KILL_RING_SAVE", "Emacs - Supprimer l'enregistrement d'un anneau" },
        { "ACTION_EMACS_APPEND_NEXT_KILL", "Emacs - Ajouter la suppression suivante" },
        { "ACTION_EMACS_YANK", "Emacs - Coller" },
        { "ACTION_EMACS_YANK_POP", "D\u00E9pilement Emacs" },
        { "ACTION_EMACS_CARET_BEGIN", "Emacs - D\u00E9but de fichier" },
        { "ACTION_EMACS_CARET_END", "Emacs - Fin de fichier" },
        { "ACTION_EMACS_MARK_WHOLE_BUFFER", "Emacs - Tampon de marques" },
        { "ACTION_EMACS_CAPITALIZE_WORD", "Emacs - Mettre un mot en majuscules" },
        { "ACTION_EMACS_DOWNCASE_REGION", "Emacs - Mettre une r\u00E9gion en minuscules" },
        { "ACTION_EMACS_DOWNCASE_WORD", "Emacs - Mettre un mot en minuscules" },
        { "ACTION_EMACS_UPCASE_REGION", "Emacs - Mettre une r\u00E9gion en majuscules" },
        { "ACTION_EMACS_UPCASE_WORD", "Emacs - Mettre un mot en majuscules" },
        { "ACTION_EMACS_DELETE_HORIZONTAL_SPACE", "Emacs - Supprimer l'espace horizontal" },

        // File Overview Margin status text and icon tooltip
        { "FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED", "Aucune analyse effectu\u00E9e." },
        { "FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED", "Analyse termin\u00E9e." },
        { "FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS", "Pr\u00E9sence d'erreurs." },
        { "FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS", "Pr\u00E9sence d'avertissements." },
        { "FILE_OVERVIEW_MARGIN_SUMMARY_GOOD", "Aucune erreur ni aucun avertissement n'a \u00E9t\u00E9 trouv\u00E9." },
        { "FILE_OVERVIEW_MARGIN_PEEK_TOOLTIP", "Maintenez la touche Ctrl enfonc\u00E9e pour voir" }, };

    // %end-resources

    // Undo names
    public static final String UNDO_NAVIGATION = "UNDO_NAVIGATION";
    /**
     * Maps to "Insérer", the same French text as STATUS_INSERT. Values may repeat freely across
     * keys; only a repeated key makes one row replace another in the lookup.
     */
    public static final String UNDO_TYPED_INSERT = "UNDO_TYPED_INSERT";
    /**
     * Like every constant here, this is a compile-time String constant, so its value is copied
     * into each class that references it. Changing a key string therefore means changing the
     * contents row and recompiling those classes together; otherwise getString throws
     * MissingResourceException once no bundle in the parent chain has the old key.
     */
    public static final String UNDO_TYPED_REPLACE = "UNDO_TYPED_REPLACE";
    /**
     * UNDO_DELETE_NEXT and UNDO_DELETE_PREVIOUS give "Supprimer l'élément suivant" and "Supprimer
     * l'élément précédent". Their apostrophes are plain text, because getString returns table
     * values as stored, with no pattern processing.
     */
    public static final String UNDO_DELETE_NEXT = "UNDO_DELETE_NEXT";
    public static final String UNDO_DELETE_PREVIOUS = "UNDO_DELETE_PREVIOUS";
    /**
     * Resolves to "Remplacer", as do UNDO_TYPED_REPLACE and STATUS_OVERWRITE, so three different
     * keys show the same word.
     */
    public static final String UNDO_REPLACE = "UNDO_REPLACE";
    public static final String UNDO_INSERT_LINE = "UNDO_INSERT_LINE";
    public static final String UNDO_AUTO_INDENT = "UNDO_AUTO_INDENT";
    public static final String UNDO_SMART_INDENT = "UNDO_SMART_INDENT";
    /**
     * Shares its text "Insérer une tabulation" with ACTION_INSERT_TAB. The UNDO_ and ACTION_
     * groups are separate keys, so editing one row leaves the other's text unchanged.
     */
    public static final String UNDO_INSERT_TAB = "UNDO_INSERT_TAB";
    public static final String UNDO_CUT = "UNDO_CUT";
    public static final String UNDO_PASTE = "UNDO_PASTE";
    public static final String UNDO_DUPLICATE = "UNDO_DUPLICATE";
    public static final String UNDO_BLOCK_INDENT = "UNDO_BLOCK_INDENT";
    public static final String UNDO_BLOCK_OUTDENT = "UNDO_BLOCK_OUTDENT";
    /**
     * This upcase/downcase pair has the same French text as ACTION_CONVERT_SELECTION_UPCASE and
     * ACTION_CONVERT_SELECTION_DOWNCASE. Each key has its own row, so a change to one pair must be
     * copied to the other to keep them alike.
     */
    public static final String UNDO_CONVERT_SELECTION_UPCASE = "UNDO_CONVERT_SELECTION_UPCASE";
    public static final String UNDO_CONVERT_SELECTION_DOWNCASE = "UNDO_CONVERT_SELECTION_DOWNCASE";
    public static final String UNDO_DELETE_LINE = "UNDO_DELETE_LINE";
    public static final String UNDO_JOIN_LINE = "UNDO_JOIN_LINE";
    public static final String UNDO_DELETE_UNTIL_EOL = "UNDO_DELETE_UNTIL_EOL";
    public static final String UNDO_DELETE_NEXT_WORD = "UNDO_DELETE_NEXT_WORD";
    public static final String UNDO_DELETE_PREVIOUS_WORD = "UNDO_DELETE_PREVIOUS_WORD";
    public static final String UNDO_OPEN_LINE = "UNDO_OPEN_LINE";
    public static final String UNDO_TRANSPOSE_CHARS = "UNDO_TRANSPOSE_CHARS";
    public static final String UNDO_KILL_WORD = "UNDO_KILL_WORD";
    public static final String UNDO_BACKWARD_KILL_WORD = "UNDO_BACKWARD_KILL_WORD";
    /**
     * Resolves to "Supprimer une ligne", exactly the text of UNDO_DELETE_LINE, so the two undo
     * entries read the same in this locale.
     */
    public static final String UNDO_KILL_LINE = "UNDO_KILL_LINE";
    public static final String UNDO_KILL_REGION = "UNDO_KILL_REGION";
    /**
     * UNDO_YANK gives "Coller le texte", while UNDO_PASTE gives plain "Coller". The two keys are
     * looked up separately even though both labels mention pasting.
     */
    public static final String UNDO_YANK = "UNDO_YANK";
    public static final String UNDO_UPCASE_WORD = "UNDO_UPCASE_WORD";
    public static final String UNDO_DOWNCASE_WORD = "UNDO_DOWNCASE_WORD";
    public static final String UNDO_CAPITALIZE_WORD = "UNDO_CAPITALIZE_WORD";
    public static final String UNDO_UPCASE_REGION = "UNDO_UPCASE_REGION";
    public static final String UNDO_DOWNCASE_REGION = "UNDO_DOWNCASE_REGION";
    public static final String UNDO_DELETE_HORIZONTAL_SPACE = "UNDO_DELETE_HORIZONTAL_SPACE";
    public static final String UNDO_TABIFY = "UNDO_TABIFY";
    public static final String UNDO_UNTABIFY = "UNDO_UNTABIFY";
    /**
     * UNDO_TOGGLE_COMMENTS and ACTION_TOGGLE_COMMENTS both map to "Activer/désactiver les
     * commentaires". The slash is ordinary text in the value.
     */
    public static final String UNDO_TOGGLE_COMMENTS = "UNDO_TOGGLE_COMMENTS";
    /**
     * The three drag/drop keys map to "Opération Glisser", "Opération Déplacer" and "Opération
     * Glisser-déplacer". The combined key is a separate row, not built from the other two.
     */
    public static final String UNDO_DRAG_OPERATION = "UNDO_DRAG_OPERATION";
    public static final String UNDO_DROP_OPERATION = "UNDO_DROP_OPERATION";
    public static final String UNDO_DRAG_DROP_OPERATION = "UNDO_DRAG_DROP_OPERATION";
    public static final String UNDO_SORT_SELECTED_LINES = "UNDO_SORT_SELECTED_LINES";
    /**
     * The last undo key. UNDO_TRIM_WHITESPACE reads "Supprimer les blancs", while
     * ACTION_TRIM_WHITESPACE reads "Supprimer les blancs de fin", so the undo label and the action
     * label differ.
     */
    public static final String UNDO_TRIM_WHITESPACE = "UNDO_TRIM_WHITESPACE";

    // Text component status panel items
    public static final String STATUS_INSERT = "STATUS_INSERT";
    /**
     * STATUS_INSERT and STATUS_OVERWRITE give the two typing-mode labels, "Insérer" and
     * "Remplacer".
     */
    public static final String STATUS_OVERWRITE = "STATUS_OVERWRITE";
    /**
     * The only status value with placeholders, "Ligne {0} Colonne {1}" in MessageFormat style.
     * Formatting it with 12 and 5 gives "Ligne 12 Colonne 5". An apostrophe added to this pattern
     * would need doubling, since MessageFormat treats a single quote as a quoting character.
     */
    public static final String STATUS_LINE_COLUMN = "STATUS_LINE_COLUMN";
    public static final String STATUS_LINE = "STATUS_LINE";
    /**
     * STATUS_LINE and STATUS_COLUMN hold the separate words "Ligne" and "Colonne", independent of
     * the combined STATUS_LINE_COLUMN pattern. Editing one does not change the other.
     */
    public static final String STATUS_COLUMN = "STATUS_COLUMN";
    /**
     * Each of the three STATUS_EOL_ values ends with the terminator it stands for: CR, LF or
     * CR/LF. The space before each colon is part of the value and follows French typography.
     */
    public static final String STATUS_EOL_MAC = "STATUS_EOL_MAC";
    public static final String STATUS_EOL_UNIX = "STATUS_EOL_UNIX";
    public static final String STATUS_EOL_WINDOWS = "STATUS_EOL_WINDOWS";
    /**
     * getString(STATUS_MODIFIED) yields "Modifié". STATUS_READONLY and STATUS_PROTECTED likewise
     * yield "Lecture seule" and "Protégé".
     */
    public static final String STATUS_MODIFIED = "STATUS_MODIFIED";
    public static final String STATUS_READONLY = "STATUS_READONLY";
    public static final String STATUS_PROTECTED = "STATUS_PROTECTED";

    // Errors
    public static final String BRACE_MATCHING_NOT_AVAILABLE = "BRACE_MATCHING_NOT_AVAILABLE";
    /**
     * The three BRACE_MATCHING_ values are whole sentences with no placeholders, so they can be
     * shown exactly as returned. For example, BRACE_MATCHING_NONE_AT_CURSOR yields "Aucune
     * accolade à mettre en correspondance à la position du curseur".
     */
    public static final String BRACE_MATCHING_NONE_AT_CURSOR = "BRACE_MATCHING_NONE_AT_CURSOR";
    /**
     * This key is distinct from BRACE_MISMATCH_HIGHLIGHT in the highlight group. This one holds a
     * message sentence; that one holds a highlight name.
     */
    public static final String BRACE_MATCHING_MISMATCH = "BRACE_MATCHING_MISMATCH";

    // language module names
    public static final String PLAIN_MODULE_NAME = "PLAIN_MODULE_NAME";
    /**
     * The module names for C++, PHP, HTML, CSS, IDL, Java, JSP, PL/SQL, XML and Diff keep the same
     * spelling in this locale. Only PLAIN_MODULE_NAME ("Valeur par défaut") and
     * PROPERTIES_MODULE_NAME ("Propriétés") are translated.
     */
    public static final String CPP_MODULE_NAME = "CPP_MODULE_NAME";
    public static final String PHP_MODULE_NAME = "PHP_MODULE_NAME";
    public static final String HTML_MODULE_NAME = "HTML_MODULE_NAME";
    public static final String CSS_MODULE_NAME = "CSS_MODULE_NAME";
    public static final String IDL_MODULE_NAME = "IDL_MODULE_NAME";
    public static final String JAVA_MODULE_NAME = "JAVA_MODULE_NAME";
    public static final String JSP_MODULE_NAME = "JSP_MODULE_NAME";
    public static final String PLSQL_MODULE_NAME = "PLSQL_MODULE_NAME";
    public static final String PROPERTIES_MODULE_NAME = "PROPERTIES_MODULE_NAME";
    public static final String XML_MODULE_NAME = "XML_MODULE_NAME";
    /**
     * DIFF_MODULE_NAME resolves to "Diff", the same word that appears in each DIFF_ style value
     * further down.
     */
    public static final String DIFF_MODULE_NAME = "DIFF_MODULE_NAME";

    // built-in style names
    public static final String BUILTIN_LOOK_AND_FEEL_STYLE = "BUILTIN_LOOK_AND_FEEL_STYLE";
    /**
     * Every BUILTIN_ value except BUILTIN_LOOK_AND_FEEL_STYLE ends in "par défaut";
     * BUILTIN_PLAIN_STYLE, for instance, gives "Texte brut par défaut".
     * BUILTIN_LOOK_AND_FEEL_STYLE instead begins with "Valeur par défaut" and continues after it.
     */
    public static final String BUILTIN_PLAIN_STYLE = "BUILTIN_PLAIN_STYLE";
    public static final String BUILTIN_COMMENT_STYLE = "BUILTIN_COMMENT_STYLE";
    public static final String BUILTIN_KEYWORD_STYLE = "BUILTIN_KEYWORD_STYLE";
    public static final String BUILTIN_STRING_STYLE = "BUILTIN_STRING_STYLE";
    public static final String BUILTIN_NUMBER_STYLE = "BUILTIN_NUMBER_STYLE";
    public static final String BUILTIN_IDENTIFIER_STYLE = "BUILTIN_IDENTIFIER_STYLE";
    public static final String BUILTIN_BRACE_STYLE = "BUILTIN_BRACE_STYLE";
    public static final String BUILTIN_OPERATOR_STYLE = "BUILTIN_OPERATOR_STYLE";
    public static final String BUILTIN_MARKUP_STYLE = "BUILTIN_MARKUP_STYLE";
    public static final String BUILTIN_ELEMENT_STYLE = "BUILTIN_ELEMENT_STYLE";
    public static final String BUILTIN_ATTRIBUTE_NAME_STYLE = "BUILTIN_ATTRIBUTE_NAME_STYLE";
    public static final String BUILTIN_ATTRIBUTE_VALUE_STYLE = "BUILTIN_ATTRIBUTE_VALUE_STYLE";
    /**
     * The header, addition and removal values, "En-tête par défaut", "Ajout par défaut" and
     * "Suppression par défaut", use the same nouns as the three DIFF_ style values.
     */
    public static final String BUILTIN_HEADER_STYLE = "BUILTIN_HEADER_STYLE";
    public static final String BUILTIN_ADDITION_STYLE = "BUILTIN_ADDITION_STYLE";
    public static final String BUILTIN_REMOVAL_STYLE = "BUILTIN_REMOVAL_STYLE";

    // HTML module style names
    public static final String HTML_COMMENT_STYLE = "HTML_COMMENT_STYLE";
    /**
     * Every HTML_ style value ends with "HTML", as in "Nom d'élément HTML", putting the noun first
     * in French word order.
     */
    public static final String HTML_SYMBOL_STYLE = "HTML_SYMBOL_STYLE";
    public static final String HTML_ELEMENT_NAME_STYLE = "HTML_ELEMENT_NAME_STYLE";
    public static final String HTML_ATTRIBUTE_NAME_STYLE = "HTML_ATTRIBUTE_NAME_STYLE";
    public static final String HTML_ATTRIBUTE_VALUE_STYLE = "HTML_ATTRIBUTE_VALUE_STYLE";

    // CSS module style names
    public static final String CSS_COMMENT_STYLE = "CSS_COMMENT_STYLE";
    /**
     * Most CSS_ values end in "CSS", as in "Sélecteur CSS". CSS_AT_RULE_STYLE ("CSS At-rule") and
     * CSS_URI_STYLE ("CSS URI") start with it instead.
     */
    public static final String CSS_AT_RULE_STYLE = "CSS_AT_RULE_STYLE";
    public static final String CSS_SELECTOR_STYLE = "CSS_SELECTOR_STYLE";
    public static final String CSS_PROPERTY_STYLE = "CSS_PROPERTY_STYLE";
    public static final String CSS_ERROR_STYLE = "CSS_ERROR_STYLE";
    public static final String CSS_IDENTIFIER_STYLE = "CSS_IDENTIFIER_STYLE";
    public static final String CSS_NUMBER_STYLE = "CSS_NUMBER_STYLE";
    /**
     * CSS_UNIT_STYLE resolves to "Valeur simple CSS" and CSS_IMPORTANT_STYLE to "Priorité CSS".
     * Because the key words and the French words differ, find rows in contents by key rather than
     * by text.
     */
    public static final String CSS_UNIT_STYLE = "CSS_UNIT_STYLE";
    public static final String CSS_STRING_STYLE = "CSS_STRING_STYLE";
    public static final String CSS_FUNCTION_STYLE = "CSS_FUNCTION_STYLE";
    public static final String CSS_IMPORTANT_STYLE = "CSS_IMPORTANT_STYLE";
    public static final String CSS_MEDIUM_STYLE = "CSS_MEDIUM_STYLE";
    public static final String CSS_URI_STYLE = "CSS_URI_STYLE";

    // Java module style names
    public static final String JAVA_COMMENT_STYLE = "JAVA_COMMENT_STYLE";
    /**
     * The Java group holds twelve keys, three of them JAVADOC_, and all twelve rows sit in the
     * single Java section of contents.
     */
    public static final String JAVA_KEYWORD_STYLE = "JAVA_KEYWORD_STYLE";
    public static final String JAVA_STRING_STYLE = "JAVA_STRING_STYLE";
    public static final String JAVA_LITERALS_STYLE = "JAVA_LITERALS_STYLE";
    public static final String JAVA_NUMBER_STYLE = "JAVA_NUMBER_STYLE";
    public static final String JAVA_IDENTIFIER_STYLE = "JAVA_IDENTIFIER_STYLE";
    public static final String JAVA_BRACE_STYLE = "JAVA_BRACE_STYLE";
    public static final String JAVA_OPERATOR_STYLE = "JAVA_OPERATOR_STYLE";
    public static final String JAVA_SQLJ_STYLE = "JAVA_SQLJ_STYLE";
    /**
     * JAVADOC_TAG_STYLE and JAVADOC_TAG_TEXT_STYLE give "Nom de balise Javadoc" and "Texte de
     * balise Javadoc". They differ only in their first word.
     */
    public static final String JAVADOC_COMMENT_STYLE = "JAVADOC_COMMENT_STYLE";
    public static final String JAVADOC_TAG_STYLE = "JAVADOC_TAG_STYLE";
    public static final String JAVADOC_TAG_TEXT_STYLE = "JAVADOC_TAG_TEXT_STYLE";

    // PL/SQL module style names
    public static final String PLSQL_COMMENT_STYLE = "PLSQL_COMMENT_STYLE";
    /**
     * The PL/SQL, IDL, C++ and PHP groups each have the same seven style keys: comment, keyword,
     * identifier, string, number, brace and operator. Each value ends with the language name, as
     * in "Mot-clé PL/SQL".
     */
    public static final String PLSQL_KEYWORD_STYLE = "PLSQL_KEYWORD_STYLE";
    public static final String PLSQL_IDENTIFIER_STYLE = "PLSQL_IDENTIFIER_STYLE";
    public static final String PLSQL_STRING_STYLE = "PLSQL_STRING_STYLE";
    public static final String PLSQL_NUMBER_STYLE = "PLSQL_NUMBER_STYLE";
    public static final String PLSQL_BRACE_STYLE = "PLSQL_BRACE_STYLE";
    public static final String PLSQL_OPERATOR_STYLE = "PLSQL_OPERATOR_STYLE";

    // Properties module style names
    public static final String PROPERTIES_COMMENT_STYLE = "PROPERTIES_COMMENT_STYLE";
    /**
     * The properties values put the noun first, as in "Nom des propriétés" and "Valeur des
     * propriétés". PROPERTIES_COMMENT_STYLE reads "Commentaire sur les propriétés".
     */
    public static final String PROPERTIES_NAME_STYLE = "PROPERTIES_NAME_STYLE";
    public static final String PROPERTIES_VALUE_STYLE = "PROPERTIES_VALUE_STYLE";

    // XML module style names
    public static final String XML_COMMENT_STYLE = "XML_COMMENT_STYLE";
    /**
     * The XML group has nine keys. XML_DOCUMENT_TYPE_STYLE gives "Type de document XML", and each
     * value ends with "XML".
     */
    public static final String XML_DOCUMENT_TYPE_STYLE = "XML_DOCUMENT_TYPE_STYLE";
    /**
     * XML_CDATA_STYLE gives "Section CDATA XML" and XML_PROCESSING_INSTRUCTION_STYLE gives
     * "Instruction de traitement XML". The markup terms stay unchanged inside the French text.
     */
    public static final String XML_CDATA_STYLE = "XML_CDATA_STYLE";
    public static final String XML_TEXT_STYLE = "XML_TEXT_STYLE";
    public static final String XML_PROCESSING_INSTRUCTION_STYLE = "XML_PROCESSING_INSTRUCTION_STYLE";
    public static final String XML_SYMBOL_STYLE = "XML_SYMBOL_STYLE";
    public static final String XML_ELEMENT_NAME_STYLE = "XML_ELEMENT_NAME_STYLE";
    public static final String XML_ATTRIBUTE_NAME_STYLE = "XML_ATTRIBUTE_NAME_STYLE";
    public static final String XML_ATTRIBUTE_VALUE_STYLE = "XML_ATTRIBUTE_VALUE_STYLE";

    // IDL module style names
    public static final String IDL_COMMENT_STYLE = "IDL_COMMENT_STYLE";
    public static final String IDL_KEYWORD_STYLE = "IDL_KEYWORD_STYLE";
    public static final String IDL_IDENTIFIER_STYLE = "IDL_IDENTIFIER_STYLE";
    public static final String IDL_STRING_STYLE = "IDL_STRING_STYLE";
    public static final String IDL_NUMBER_STYLE = "IDL_NUMBER_STYLE";
    public static final String IDL_BRACE_STYLE = "IDL_BRACE_STYLE";
    public static final String IDL_OPERATOR_STYLE = "IDL_OPERATOR_STYLE";

    // C++ module style names
    public static final String CPP_COMMENT_STYLE = "CPP_COMMENT_STYLE";
    /**
     * The CPP_ key prefix corresponds to "C++" in every value of this group, as in "Mot-clé C++".
     * The plus signs are plain characters in the table.
     */
    public static final String CPP_KEYWORD_STYLE = "CPP_KEYWORD_STYLE";
    public static final String CPP_IDENTIFIER_STYLE = "CPP_IDENTIFIER_STYLE";
    public static final String CPP_STRING_STYLE = "CPP_STRING_STYLE";
    public static final String CPP_NUMBER_STYLE = "CPP_NUMBER_STYLE";
    public static final String CPP_BRACE_STYLE = "CPP_BRACE_STYLE";
    public static final String CPP_OPERATOR_STYLE = "CPP_OPERATOR_STYLE";

    // PHP module style names
    public static final String PHP_COMMENT_STYLE = "PHP_COMMENT_STYLE";
    public static final String PHP_KEYWORD_STYLE = "PHP_KEYWORD_STYLE";
    public static final String PHP_IDENTIFIER_STYLE = "PHP_IDENTIFIER_STYLE";
    public static final String PHP_STRING_STYLE = "PHP_STRING_STYLE";
    public static final String PHP_NUMBER_STYLE = "PHP_NUMBER_STYLE";
    public static final String PHP_BRACE_STYLE = "PHP_BRACE_STYLE";
    public static final String PHP_OPERATOR_STYLE = "PHP_OPERATOR_STYLE";

    // Diff module style names
    public static final String DIFF_HEADER_STYLE = "DIFF_HEADER_STYLE";
    /**
     * DIFF_ADDITION_STYLE and DIFF_REMOVAL_STYLE resolve to "Ajout Diff Hunk" and "Suppression
     * Diff Hunk", matching DIFF_HEADER_STYLE's "En-tête Diff Hunk" pattern.
     */
    public static final String DIFF_ADDITION_STYLE = "DIFF_ADDITION_STYLE";
    public static final String DIFF_REMOVAL_STYLE = "DIFF_REMOVAL_STYLE";

    // highlight names
    public static final String ACTIVE_SELECTION_HIGHLIGHT = "ACTIVE_SELECTION_HIGHLIGHT";
    /**
     * Most highlight keys end in _HIGHLIGHT, but BRACE_ENCLOSING_PARENS and BRACE_ENCLOSING_BLOCK
     * do not, so a search by that suffix will not find those two.
     */
    public static final String BRACE_MATCH1_HIGHLIGHT = "BRACE_MATCH1_HIGHLIGHT";
    /**
     * BRACE_MATCH1_HIGHLIGHT and BRACE_MATCH2_HIGHLIGHT differ only in the trailing digit of their
     * values: "Mise en correspondance d'accolades 1" and "... 2".
     */
    public static final String BRACE_MATCH2_HIGHLIGHT = "BRACE_MATCH2_HIGHLIGHT";
    public static final String BRACE_MISMATCH_HIGHLIGHT = "BRACE_MISMATCH_HIGHLIGHT";
    public static final String BRACE_ENCLOSING_PARENS = "BRACE_ENCLOSING_PARENS";
    public static final String BRACE_ENCLOSING_BLOCK = "BRACE_ENCLOSING_BLOCK";
    public static final String FIND_OCCURRENCE_HIGHLIGHT = "FIND_OCCURRENCE_HIGHLIGHT";
    /**
     * Resolves to "Ligne courante", the same phrase that ends ACTION_DELETE_LINE ("Supprimer la
     * ligne courante") and ACTION_RECENTER_LINE.
     */
    public static final String CARET_LINE_HIGHLIGHT = "CARET_LINE_HIGHLIGHT";
    public static final String FOLDED_BLOCK_HIGHLIGHT = "FOLDED_BLOCK_HIGHLIGHT";
    public static final String FOLDED_FADE_HIGHLIGHT = "FOLDED_FADE_HIGHLIGHT";
    /**
     * The last highlight key. TAB_FIELD_HIGHLIGHT gives "Champ avec navigation par onglets".
     */
    public static final String TAB_FIELD_HIGHLIGHT = "TAB_FIELD_HIGHLIGHT";

    // Macro recorder status messages
    public static final String MACRO_RECORDING_STARTED = "MACRO_RECORDING_STARTED";
    /**
     * All seven macro messages are complete sentences that end in a period and have no
     * placeholders, so they can be displayed exactly as returned.
     */
    public static final String MACRO_RECORDING_CANCELLED = "MACRO_RECORDING_CANCELLED";
    public static final String MACRO_RECORDING_ENDED = "MACRO_RECORDING_ENDED";
    public static final String MACRO_PLAYBACK_STARTED = "MACRO_PLAYBACK_STARTED";
    public static final String MACRO_PLAYBACK_CANCELLED = "MACRO_PLAYBACK_CANCELLED";
    public static final String MACRO_PLAYBACK_ENDED = "MACRO_PLAYBACK_ENDED";
    /**
     * MACRO_NOTHING_RECORDED yields "Aucune frappe de touches enregistrée à exécuter.", which is
     * distinct from the started, cancelled and ended messages for recording and playback.
     */
    public static final String MACRO_NOTHING_RECORDED = "MACRO_NOTHING_RECORDED";

    // Misc keystroke messages
    public static final String ACCELERATOR_PENDING = "ACCELERATOR_PENDING";
    /**
     * ACCELERATOR_PENDING and ACCELERATOR_UNKNOWN each take one argument, {0}. Formatting them
     * with "Ctrl+K" gives "En attente de plus de frappes de touches : Ctrl+K " (the table's
     * trailing space is kept) and "Raccourci multitouche inconnu : Ctrl+K". Neither pattern
     * contains an apostrophe, so neither needs MessageFormat quote doubling.
     */
    public static final String ACCELERATOR_UNKNOWN = "ACCELERATOR_UNKNOWN";

    // Action names
    public static final String ACTION_CUT_TO_CLIPBOARD = "ACTION_CUT_TO_CLIPBOARD";
    /**
     * The three clipboard actions give "Couper", "Copier" and "Coller"; the cut and paste words
     * match UNDO_CUT and UNDO_PASTE.
     */
    public static final String ACTION_COPY_TO_CLIPBOARD = "ACTION_COPY_TO_CLIPBOARD";
    public static final String ACTION_PASTE_FROM_CLIPBOARD = "ACTION_PASTE_FROM_CLIPBOARD";
    /**
     * ACTION_CANCEL resolves to "Annuler". ACTION_BLOCK_OUTDENT's value also begins with that word
     * ("Annuler le décalage du bloc"), but the two are unrelated keys.
     */
    public static final String ACTION_CANCEL = "ACTION_CANCEL";
    public static final String ACTION_COMPLETION_INSIGHT = "ACTION_COMPLETION_INSIGHT";
    public static final String ACTION_TOOLTIP_INSIGHT = "ACTION_TOOLTIP_INSIGHT";
    public static final String ACTION_BLOCK_INDENT = "ACTION_BLOCK_INDENT";
    public static final String ACTION_BLOCK_OUTDENT = "ACTION_BLOCK_OUTDENT";
    public static final String ACTION_CONVERT_SELECTION_UPCASE = "ACTION_CONVERT_SELECTION_UPCASE";
    public static final String ACTION_CONVERT_SELECTION_DOWNCASE = "ACTION_CONVERT_SELECTION_DOWNCASE";
    /**
     * Reads "Supprimer la ligne courante", while UNDO_DELETE_LINE reads "Supprimer une ligne".
     * Action labels and undo labels come from different keys.
     */
    public static final String ACTION_DELETE_LINE = "ACTION_DELETE_LINE";
    public static final String ACTION_JOIN_LINE = "ACTION_JOIN_LINE";
    public static final String ACTION_DELETE_NEXT = "ACTION_DELETE_NEXT";
    public static final String ACTION_DELETE_PREVIOUS = "ACTION_DELETE_PREVIOUS";
    public static final String ACTION_DELETE_UNTIL_EOL = "ACTION_DELETE_UNTIL_EOL";
    /**
     * The six ACTION_DELETE_ word keys combine a direction (NEXT or PREVIOUS) with a boundary
     * (WORD_START, WORD_END or WORD_BREAK). For example, ACTION_DELETE_PREVIOUS_WORD_BREAK gives
     * "Supprimer jusqu'à la coupure de mot précédente".
     */
    public static final String ACTION_DELETE_NEXT_WORD_START = "ACTION_DELETE_NEXT_WORD_START";
    public static final String ACTION_DELETE_NEXT_WORD_END = "ACTION_DELETE_NEXT_WORD_END";
    public static final String ACTION_DELETE_NEXT_WORD_BREAK = "ACTION_DELETE_NEXT_WORD_BREAK";
    public static final String ACTION_DELETE_PREVIOUS_WORD_START = "ACTION_DELETE_PREVIOUS_WORD_START";
    public static final String ACTION_DELETE_PREVIOUS_WORD_END = "ACTION_DELETE_PREVIOUS_WORD_END";
    public static final String ACTION_DELETE_PREVIOUS_WORD_BREAK = "ACTION_DELETE_PREVIOUS_WORD_BREAK";
    public static final String ACTION_INSERT_BREAK = "ACTION_INSERT_BREAK";
    public static final String ACTION_INSERT_TAB = "ACTION_INSERT_TAB";
    public static final String ACTION_OPEN_LINE = "ACTION_OPEN_LINE";
    public static final String ACTION_REVERSE_TAB = "ACTION_REVERSE_TAB";
    public static final String ACTION_SORT_SELECTED_LINES = "ACTION_SORT_SELECTED_LINES";
    public static final String ACTION_TABIFY = "ACTION_TABIFY";
    public static final String ACTION_TRIM_WHITESPACE = "ACTION_TRIM_WHITESPACE";
    public static final String ACTION_DUPLICATE_SELECTION = "ACTION_DUPLICATE_SELECTION";
    public static final String ACTION_TOGGLE_COMMENTS = "ACTION_TOGGLE_COMMENTS";
    public static final String ACTION_TRANSPOSE_CHARS = "ACTION_TRANSPOSE_CHARS";
    public static final String ACTION_UNTABIFY = "ACTION_UNTABIFY";
    /**
     * The three tab-size keys differ only in the number at the end of both key and value: 2, 4 and
     * 8.
     */
    public static final String ACTION_SET_LOCAL_TABSIZE2 = "ACTION_SET_LOCAL_TABSIZE2";
    public static final String ACTION_SET_LOCAL_TABSIZE4 = "ACTION_SET_LOCAL_TABSIZE4";
    public static final String ACTION_SET_LOCAL_TABSIZE8 = "ACTION_SET_LOCAL_TABSIZE8";
    /**
     * ACTION_TOGGLE_INSERT_MODE gives "Activer/désactiver le mode d'insertion", the same
     * "Activer/désactiver" form used by the comment and macro toggles.
     */
    public static final String ACTION_TOGGLE_INSERT_MODE = "ACTION_TOGGLE_INSERT_MODE";
    public static final String ACTION_PLAYBACK_MACRO = "ACTION_PLAYBACK_MACRO";
    public static final String ACTION_TOGGLE_MACRO_RECORDING = "ACTION_TOGGLE_MACRO_RECORDING";
    /**
     * The three brace actions use different verbs: "Déplacer vers", "Sélection à" and "Mettre en
     * évidence" followed by the matching brace.
     */
    public static final String ACTION_GOTO_MATCHING_BRACE = "ACTION_GOTO_MATCHING_BRACE";
    public static final String ACTION_SELECTION_MATCHING_BRACE = "ACTION_SELECTION_MATCHING_BRACE";
    public static final String ACTION_SHOW_MATCHING_BRACES = "ACTION_SHOW_MATCHING_BRACES";
    /**
     * ACTION_PAGE_UP reads "Déplacement d'une page vers le haut", while ACTION_SCROLL_PAGE_UP
     * reads "Défilement d'une page vers le haut". Keep the two nouns distinct when editing either
     * row.
     */
    public static final String ACTION_PAGE_UP = "ACTION_PAGE_UP";
    public static final String ACTION_PAGE_DOWN = "ACTION_PAGE_DOWN";
    /**
     * The caret and selection movement keys are laid out in parallel: ACTION_CARET_END_LINE reads
     * "Déplacement à la fin de la ligne" and ACTION_SELECTION_END_LINE reads "Sélection jusqu'à la
     * fin de la ligne".
     */
    public static final String ACTION_CARET_FORWARD = "ACTION_CARET_FORWARD";
    public static final String ACTION_CARET_BACKWARD = "ACTION_CARET_BACKWARD";
    public static final String ACTION_CARET_UP = "ACTION_CARET_UP";
    public static final String ACTION_CARET_DOWN = "ACTION_CARET_DOWN";
    public static final String ACTION_CARET_BEGIN_LINE = "ACTION_CARET_BEGIN_LINE";
    public static final String ACTION_CARET_END_LINE = "ACTION_CARET_END_LINE";
    public static final String ACTION_CARET_BEGIN = "ACTION_CARET_BEGIN";
    public static final String ACTION_CARET_END = "ACTION_CARET_END";
    public static final String ACTION_SELECTION_PAGE_UP = "ACTION_SELECTION_PAGE_UP";
    public static final String ACTION_SELECTION_PAGE_DOWN = "ACTION_SELECTION_PAGE_DOWN";
    public static final String ACTION_SELECTION_FORWARD = "ACTION_SELECTION_FORWARD";
    public static final String ACTION_SELECTION_BACKWARD = "ACTION_SELECTION_BACKWARD";
    public static final String ACTION_SELECTION_UP = "ACTION_SELECTION_UP";
    public static final String ACTION_SELECTION_DOWN = "ACTION_SELECTION_DOWN";
    public static final String ACTION_SELECTION_BEGIN_LINE = "ACTION_SELECTION_BEGIN_LINE";
    public static final String ACTION_SELECTION_END_LINE = "ACTION_SELECTION_END_LINE";
    public static final String ACTION_SELECTION_BEGIN = "ACTION_SELECTION_BEGIN";
    public static final String ACTION_SELECTION_END = "ACTION_SELECTION_END";
    public static final String ACTION_CARET_BEGIN_WORD = "ACTION_CARET_BEGIN_WORD";
    public static final String ACTION_CARET_END_WORD = "ACTION_CARET_END_WORD";
    public static final String ACTION_CARET_PREVIOUS_WORD_START = "ACTION_CARET_PREVIOUS_WORD_START";
    public static final String ACTION_CARET_PREVIOUS_WORD_END = "ACTION_CARET_PREVIOUS_WORD_END";
    public static final String ACTION_CARET_PREVIOUS_WORD_BREAK = "ACTION_CARET_PREVIOUS_WORD_BREAK";
    public static final String ACTION_CARET_NEXT_WORD_START = "ACTION_CARET_NEXT_WORD_START";
    public static final String ACTION_CARET_NEXT_WORD_END = "ACTION_CARET_NEXT_WORD_END";
    public static final String ACTION_CARET_NEXT_WORD_BREAK = "ACTION_CARET_NEXT_WORD_BREAK";
    public static final String ACTION_SELECTION_BEGIN_WORD = "ACTION_SELECTION_BEGIN_WORD";
    public static final String ACTION_SELECTION_END_WORD = "ACTION_SELECTION_END_WORD";
    public static final String ACTION_SELECTION_PREVIOUS_WORD_START = "ACTION_SELECTION_PREVIOUS_WORD_START";
    public static final String ACTION_SELECTION_PREVIOUS_WORD_END = "ACTION_SELECTION_PREVIOUS_WORD_END";
    public static final String ACTION_SELECTION_PREVIOUS_WORD_BREAK = "ACTION_SELECTION_PREVIOUS_WORD_BREAK";
    public static final String ACTION_SELECTION_NEXT_WORD_START = "ACTION_SELECTION_NEXT_WORD_START";
    public static final String ACTION_SELECTION_NEXT_WORD_END = "ACTION_SELECTION_NEXT_WORD_END";
    public static final String ACTION_SELECTION_NEXT_WORD_BREAK = "ACTION_SELECTION_NEXT_WORD_BREAK";
    /**
     * ACTION_SELECT_WORD, ACTION_SELECT_LINE and ACTION_SELECT_ALL use the verb "Sélectionner",
     * unlike the noun "Sélection" that begins the movement-selection values.
     */
    public static final String ACTION_SELECT_WORD = "ACTION_SELECT_WORD";
    public static final String ACTION_SELECT_LINE = "ACTION_SELECT_LINE";
    public static final String ACTION_SELECT_ALL = "ACTION_SELECT_ALL";
    /**
     * ACTION_UNSELECT resolves to the single word "Désélectionner".
     */
    public static final String ACTION_UNSELECT = "ACTION_UNSELECT";
    public static final String ACTION_RECENTER_LINE = "ACTION_RECENTER_LINE";
    public static final String ACTION_SCROLL_LINE_UP = "ACTION_SCROLL_LINE_UP";
    public static final String ACTION_SCROLL_LINE_DOWN = "ACTION_SCROLL_LINE_DOWN";
    public static final String ACTION_SCROLL_PAGE_UP = "ACTION_SCROLL_PAGE_UP";
    public static final String ACTION_SCROLL_PAGE_DOWN = "ACTION_SCROLL_PAGE_DOWN";
    /**
     * There are nineteen ACTION_EMACS_ keys. Most of their values begin with the same prefix
     * followed by " - ", but ACTION_EMACS_SET_MARK, ACTION_EMACS_EXCHANGE_POINT_MARK and
     * ACTION_EMACS_YANK_POP put that name at the end instead.
     */
    public static final String ACTION_EMACS_SET_MARK = "ACTION_EMACS_SET_MARK";
    public static final String ACTION_EMACS_EXCHANGE_POINT_MARK = "ACTION_EMACS_EXCHANGE_POINT_MARK";
    public static final String ACTION_EMACS_BACKWARD_KILL_WORD = "ACTION_EMACS_BACKWARD_KILL_WORD";
    public static final String ACTION_EMACS_KILL_WORD = "ACTION_EMACS_KILL_WORD";
    public static final String ACTION_EMACS_KILL_LINE = "ACTION_EMACS_KILL_LINE";
    public static final String ACTION_EMACS_KILL_REGION = "ACTION_EMACS_KILL_REGION";
    public static final String ACTION_EMACS_KILL_RING_SAVE = "ACTION_EMACS_KILL_RING_SAVE";
    public static final String ACTION_EMACS_APPEND_NEXT_KILL = "ACTION_EMACS_APPEND_NEXT_KILL";
    public static final String ACTION_EMACS_YANK = "ACTION_EMACS_YANK";
    public static final String ACTION_EMACS_YANK_POP = "ACTION_EMACS_YANK_POP";
    public static final String ACTION_EMACS_CARET_BEGIN = "ACTION_EMACS_CARET_BEGIN";
    public static final String ACTION_EMACS_CARET_END = "ACTION_EMACS_CARET_END";
    public static final String ACTION_EMACS_MARK_WHOLE_BUFFER = "ACTION_EMACS_MARK_WHOLE_BUFFER";
    /**
     * ACTION_EMACS_CAPITALIZE_WORD and ACTION_EMACS_UPCASE_WORD both read "Mettre un mot en
     * majuscules" after the prefix, so their labels are identical in this locale.
     */
    public static final String ACTION_EMACS_CAPITALIZE_WORD = "ACTION_EMACS_CAPITALIZE_WORD";
    public static final String ACTION_EMACS_DOWNCASE_REGION = "ACTION_EMACS_DOWNCASE_REGION";
    public static final String ACTION_EMACS_DOWNCASE_WORD = "ACTION_EMACS_DOWNCASE_WORD";
    public static final String ACTION_EMACS_UPCASE_REGION = "ACTION_EMACS_UPCASE_REGION";
    public static final String ACTION_EMACS_UPCASE_WORD = "ACTION_EMACS_UPCASE_WORD";
    /**
     * The last action key. Its text matches UNDO_DELETE_HORIZONTAL_SPACE's "Supprimer l'espace
     * horizontal", with the prefix added.
     */
    public static final String ACTION_EMACS_DELETE_HORIZONTAL_SPACE = "ACTION_EMACS_DELETE_HORIZONTAL_SPACE";

    // File Overview Margin status text and icon tooltip
    public static final String FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED = "FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED";
    /**
     * The five margin status values are full sentences ending in a period;
     * FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED, for example, gives "Analyse terminée.". The tooltip
     * value has no final period.
     */
    public static final String FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED = "FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED";
    /**
     * FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS and FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS give "Présence
     * d'erreurs." and "Présence d'avertissements.". FILE_OVERVIEW_MARGIN_SUMMARY_GOOD states that
     * neither was found.
     */
    public static final String FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS = "FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS";
    public static final String FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS = "FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS";
    public static final String FILE_OVERVIEW_MARGIN_SUMMARY_GOOD = "FILE_OVERVIEW_MARGIN_SUMMARY_GOOD";
    /**
     * This key's row is the last in contents. Adding a key means adding both a row there and a
     * constant here with the identical string, or lookups by the new constant throw
     * MissingResourceException unless a parent bundle has the key.
     */
    public static final String FILE_OVERVIEW_MARGIN_PEEK_TOOLTIP = "FILE_OVERVIEW_MARGIN_PEEK_TOOLTIP";

}
