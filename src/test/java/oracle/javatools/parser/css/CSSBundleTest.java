/*
 * Checks that the CSS parser bundle, looked up for the Danish locale, gives the Danish word for
 * the error message key.
 */
package oracle.javatools.parser.css;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

import static org.junit.Assert.*;

public class CSSBundleTest {
  @Test
  public void testDanish() {
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.javatools.parser.css.CSSBundle", new Locale("da"));
    assertEquals("Fejl", bundle.getString("MSG_ERROR"));
  }
}
