/*
 * Supplies Danish texts for the CSS parser's messages as a ListResourceBundle; the _da suffix on
 * the class name is what lets ResourceBundle.getBundle pick it for a Danish locale. getContents
 * hands back the contents table of key/text pairs. A String constant for each key, whose value is
 * the key itself, lets callers name a key without writing a literal.
 */
package oracle.javatools.parser.css;

import java.util.ListResourceBundle;

/**
 * Localized message bundle for danish.
 */
public class CSSBundle_da extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this the first time it needs a key and copies the pairs into its own
   * lookup table; the static array itself is returned, so all instances read from one table.
   */
  public Object[][] getContents(){
    return contents;
  }
  
  /**
   * Each row is {key, text}; keys must be Strings, and neither entry may be null, because
   * ListResourceBundle rejects null keys and values when it loads the table. If a text is
   * formatted with MessageFormat, {0} and {1} are argument slots and a doubled apostrophe prints
   * as a single one, so ''{0}'' with argument x gives 'x'. Non-ASCII letters are written as
   * Unicode escapes, so the source file stays plain ASCII.
   */
  static final Object[][] contents = {
   {"NAME", "navn"}, 
   {"IDENTIFIER", "identifikator"}, 
   {"HEX", "hex"}, 
   {"URI_CHAR", "URI-tegn"}, 
   {"DIGIT", "ciffer"}, 
   {"MSG_FATAL_ERROR", "Fatal fejl"}, 
   {"MSG_ERROR", "Fejl"}, 
   {"MSG_WARNING", "Advarsel"}, 
   {"MSG_ILLEGAL_VALUE_FOR_PROPERTY", "Ulovlig v\u00e6rdi for egenskaben: {0}"}, 
   {"MSG_ILLEGAL_KEYWORD_FOR_PROPERTY", "Ulovlig n\u00f8gleordsv\u00e6rdi: {0} for egenskaben: {1}"}, 
   {"MSG_ILLEGAL_PRIMITIVE_FOR_PROPERTY", "Ulovlig primitiv v\u00e6rdi: {0} for egenskaben: {1}"}, 
   {"MSG_EXPECTED_INSTEAD", "Forventede ''{0}'' i stedet for ''{1}''."}, 
   {"MSG_UNEXPECTED", "Uventet {0}"}, 
   {"MSG_EXPECTED", "Forventet {0}"}, 
   {"MSG_UNEXPECTED_AFTER", "Uventet \"{0}\" efter \"{1}\""}, 
   {"MSG_EXPECTED_COUNTER_FUN", "Forventet t\u00e6llerfunktion"}, 
   {"MSG_EXPECTED_COUNTER_NAME", "Forventet t\u00e6llernavn"}, 
   {"MSG_EXPECTED_IDENT", "Forventet identifikator"}, 
   {"MSG_UNEXPECTED_TOKEN", "Uventet token: {0}."}, 
   {"MSG_UNEXPECTED_IDENT", "Uventet identifikator: \"{0}\""}, 
   {"MSG_UNEXPECTED_TOKEN_AFTER", "Uventet token efter \"{0}\""}, 
   {"MSG_EXPECTED_MORE_ARGS", "Forventede flere argumenter"}, 
   {"MSG_EXPECTED_STRING", "Forventet strengv\u00e6rdi"}, 
   {"MSG_EXPECTED_STRING_OR", "Forventer strengv\u00e6rdi eller \"{0}\""}, 
   {"MSG_ILLEGAL_KEYWORD", "Ugyldigt n\u00f8gleord: \"{0}\""}, 
   {"MSG_NOT_A_KEYWORD", "Identifikatoren \"{0}\" er ikke et n\u00f8gleord"}, 
   {"MSG_INVALID_CONTENT", "Ugyldigt indhold"}, 
   {"MSG_DUPLICATE_PSEUDO_ELEMENT", "Gentag pseudo-element"}, 
   {"MSG_UNKNOWN_PSEUDO_FUN", "Ukendt pseudo-funktion"}, 
   {"MSG_UNEXPECTED_EOF", "Uventet afslutning p\u00e5 fil"}, 
   {"MSG_EXPECTED_EOF", "Uventet afslutning p\u00e5 fil"}, 
   {"MSG_ILLEGAL_ENCODING", "Ulovlig kodning: \"{0}\""}, 
   {"MSG_ILLEGAL_NUMBER_FORMAT", "Ulovligt talformat"}, 
   {"MSG_CAN_NOT_OPEN", "Kunne ikke \u00e5bne fil med typografiark {0}"}, 
   {"MSG_UNKNOWN_PROPERTY", "Ukendt egenskab \"{0}\""}, 
   {"MSG_EXPECTED_STRING_URI", "Forventer streng- eller URI-v\u00e6rdi"}, 
   {"MSG_EXPECTING_INSTEAD_OF_CHAR", "Uventet tegn, forventer {0}"}, 
   {"MSG_AN_UNEXPECTED_CHAR", "Et uventet tegn"}, 
   {"MSG_UNEXPECTED_CHAR", "Uventet tegn {0}"}, 
   {"MSG_EXPECTING_INSTEAD_OF_THE_CHAR", "Uventet tegn {0}, forventer {1}"}, 
   {"MSG_UNKNOWN_PSEUDO_CLASS", "Ukendt pseudo-klasse: {0}"}, 
   {"MSG_UNKNOWN_PSEUDO_ELEMENT", "Ukendt pseudo-element: {0}"}, 
   {"MSG_UNKNOWN_FUNCTION", "Ukendt funktion: \"{0}\""}, 
   {"MSG_AT_RULE_AS_FIRST_STATEMENT", "{0} At-Rule som allerf\u00f8rste s\u00e6tning"}, 
   {"MSG_AT_RULE_BEFORE_ALL_RULE_SETS", "{0} At-Rule f\u00f8r alle Rule-Sets"}, 
   {"MSG_PSEUDO_ELEMENT_AFTER_SELECTOR", "Pseudo-elementer m\u00e5 kun forekomme efter v\u00e6lgerens emne"}, 
   {"MSG_ILLEGAL_DESCENDANT_SELECTOR", "Ulovlig nedarvet v\u00e6lgertype"}, 
   {"MSG_NOT_IMPLEMENTED_CSS2", "Ikke implementeret i CSS2"}, 
   {"MSG_NOT_SUPPORTED_FEATURE", "Ikke underst\u00f8ttet facilitet"}, 
   {"MSG_NOT_SUPPORTED_CSS1", "Ikke underst\u00f8ttet i CSS1: {0}"}, 
   {"MSG_SYNTAX_ERROR", "Syntaksfejl"}, 
   {"MSG_UNKNOWN_ERROR", "Ukendt fejl"}, 
  };
        
  /**
   * There is one constant for each row of contents, in the same order, and each holds its own name
   * as its value. The constant and the key it looks up are therefore the same string, and a
   * mistyped key becomes a compile error instead of a MissingResourceException at run time.
   */
  public static final String NAME = "NAME";
  public static final String IDENTIFIER = "IDENTIFIER";
  public static final String HEX = "HEX";
  public static final String URI_CHAR = "URI_CHAR";
  public static final String DIGIT = "DIGIT";
  public static final String MSG_FATAL_ERROR = "MSG_FATAL_ERROR";
  public static final String MSG_ERROR = "MSG_ERROR";
  public static final String MSG_WARNING = "MSG_WARNING";
  /**
   * The text for this key has a single slot, {0}, so it needs one argument when formatted.
   */
  public static final String MSG_ILLEGAL_VALUE_FOR_PROPERTY = "MSG_ILLEGAL_VALUE_FOR_PROPERTY";
  /**
   * The text has two slots with {0} before {1}, so arguments must be passed in that order;
   * MSG_ILLEGAL_PRIMITIVE_FOR_PROPERTY below follows the same layout.
   */
  public static final String MSG_ILLEGAL_KEYWORD_FOR_PROPERTY = "MSG_ILLEGAL_KEYWORD_FOR_PROPERTY";
  public static final String MSG_ILLEGAL_PRIMITIVE_FOR_PROPERTY = "MSG_ILLEGAL_PRIMITIVE_FOR_PROPERTY";
  /**
   * The text puts both slots inside doubled apostrophes, so under MessageFormat arguments a and b
   * come out as 'a' and 'b', with the quotes shown.
   */
  public static final String MSG_EXPECTED_INSTEAD = "MSG_EXPECTED_INSTEAD";
  public static final String MSG_UNEXPECTED = "MSG_UNEXPECTED";
  public static final String MSG_EXPECTED = "MSG_EXPECTED";
  /**
   * The text wraps both slots in double quotes, which MessageFormat treats as ordinary characters
   * and prints as they are.
   */
  public static final String MSG_UNEXPECTED_AFTER = "MSG_UNEXPECTED_AFTER";
  public static final String MSG_EXPECTED_COUNTER_FUN = "MSG_EXPECTED_COUNTER_FUN";
  public static final String MSG_EXPECTED_COUNTER_NAME = "MSG_EXPECTED_COUNTER_NAME";
  public static final String MSG_EXPECTED_IDENT = "MSG_EXPECTED_IDENT";
  public static final String MSG_UNEXPECTED_TOKEN = "MSG_UNEXPECTED_TOKEN";
  public static final String MSG_UNEXPECTED_IDENT = "MSG_UNEXPECTED_IDENT";
  public static final String MSG_UNEXPECTED_TOKEN_AFTER = "MSG_UNEXPECTED_TOKEN_AFTER";
  public static final String MSG_EXPECTED_MORE_ARGS = "MSG_EXPECTED_MORE_ARGS";
  public static final String MSG_EXPECTED_STRING = "MSG_EXPECTED_STRING";
  /**
   * The text has one slot, {0}, shown inside double quotes.
   */
  public static final String MSG_EXPECTED_STRING_OR = "MSG_EXPECTED_STRING_OR";
  public static final String MSG_ILLEGAL_KEYWORD = "MSG_ILLEGAL_KEYWORD";
  public static final String MSG_NOT_A_KEYWORD = "MSG_NOT_A_KEYWORD";
  public static final String MSG_INVALID_CONTENT = "MSG_INVALID_CONTENT";
  public static final String MSG_DUPLICATE_PSEUDO_ELEMENT = "MSG_DUPLICATE_PSEUDO_ELEMENT";
  public static final String MSG_UNKNOWN_PSEUDO_FUN = "MSG_UNKNOWN_PSEUDO_FUN";
  public static final String MSG_UNEXPECTED_EOF = "MSG_UNEXPECTED_EOF";
  public static final String MSG_EXPECTED_EOF = "MSG_EXPECTED_EOF";
  public static final String MSG_ILLEGAL_ENCODING = "MSG_ILLEGAL_ENCODING";
  public static final String MSG_ILLEGAL_NUMBER_FORMAT = "MSG_ILLEGAL_NUMBER_FORMAT";
  /**
   * The text has one slot, {0}, placed at the end of the message.
   */
  public static final String MSG_CAN_NOT_OPEN = "MSG_CAN_NOT_OPEN";
  public static final String MSG_UNKNOWN_PROPERTY = "MSG_UNKNOWN_PROPERTY";
  public static final String MSG_EXPECTED_STRING_URI = "MSG_EXPECTED_STRING_URI";
  public static final String MSG_EXPECTING_INSTEAD_OF_CHAR = "MSG_EXPECTING_INSTEAD_OF_CHAR";
  public static final String MSG_AN_UNEXPECTED_CHAR = "MSG_AN_UNEXPECTED_CHAR";
  public static final String MSG_UNEXPECTED_CHAR = "MSG_UNEXPECTED_CHAR";
  /**
   * The text has two slots, {0} first and {1} after it, so the order of the arguments matters.
   */
  public static final String MSG_EXPECTING_INSTEAD_OF_THE_CHAR = "MSG_EXPECTING_INSTEAD_OF_THE_CHAR";
  public static final String MSG_UNKNOWN_PSEUDO_CLASS = "MSG_UNKNOWN_PSEUDO_CLASS";
  public static final String MSG_UNKNOWN_PSEUDO_ELEMENT = "MSG_UNKNOWN_PSEUDO_ELEMENT";
  public static final String MSG_UNKNOWN_FUNCTION = "MSG_UNKNOWN_FUNCTION";
  /**
   * The text begins with slot {0}, so the first argument opens the formatted message; the next
   * key's text uses the same layout.
   */
  public static final String MSG_AT_RULE_AS_FIRST_STATEMENT = "MSG_AT_RULE_AS_FIRST_STATEMENT";
  public static final String MSG_AT_RULE_BEFORE_ALL_RULE_SETS = "MSG_AT_RULE_BEFORE_ALL_RULE_SETS";
  public static final String MSG_PSEUDO_ELEMENT_AFTER_SELECTOR = "MSG_PSEUDO_ELEMENT_AFTER_SELECTOR";
  public static final String MSG_ILLEGAL_DESCENDANT_SELECTOR = "MSG_ILLEGAL_DESCENDANT_SELECTOR";
  public static final String MSG_NOT_IMPLEMENTED_CSS2 = "MSG_NOT_IMPLEMENTED_CSS2";
  public static final String MSG_NOT_SUPPORTED_FEATURE = "MSG_NOT_SUPPORTED_FEATURE";
  public static final String MSG_NOT_SUPPORTED_CSS1 = "MSG_NOT_SUPPORTED_CSS1";
  public static final String MSG_SYNTAX_ERROR = "MSG_SYNTAX_ERROR";
  public static final String MSG_UNKNOWN_ERROR = "MSG_UNKNOWN_ERROR";
}
