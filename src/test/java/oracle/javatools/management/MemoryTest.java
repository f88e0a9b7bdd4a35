/*
 * Checks that Memory gives a text summary naming heap pools and garbage collectors, and that it
 * writes a non-empty heap dump; the dump goes into a temporary folder, which the JUnit rule
 * deletes after the test.
 */
package oracle.javatools.management;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class MemoryTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void testSummaryAndHeapDump() {
    String summary = Memory.summary();
    assertTrue(summary, summary.startsWith("Memory") && summary.contains("Heap Pools") && summary.contains("Garbage Collectors"));
    File dump = new File(tmp.getRoot(), "heap.hprof");
    Memory.dumpHeap(dump.getPath(), true);
    assertTrue(dump.length() > 0);
  }
}
