/*
 * Checks that the editor resource bundle, looked up for Canadian French, gives the accented French
 * text for the typed-insert undo key.
 */
package oracle.javatools.editor.resource;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

import static org.junit.Assert.*;

public class EditorBundleTest {
  @Test
  public void testFrenchCanadian() {
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.javatools.editor.resource.EditorBundle", Locale.CANADA_FRENCH);
    assertEquals("Ins\u00E9rer", bundle.getString("UNDO_TYPED_INSERT"));
  }
}
