/*
 * Exercises JarIndex on small zip files built in a temporary folder. Each test writes a zip with
 * zip(), opens its index through JarIndex.getInstance by URL, and checks entry order, sizes,
 * timestamps, the content of stored and deflated entries, listings and lookups. Other cases cover
 * folders known only from entry paths, a jar: URL before the full index exists, a rewritten file,
 * and missing or non-zip files.
 */
package oracle.ide.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class JarIndexTest {
  /**
   * One fixed time is set on every entry, so that getTimestamp(name) can be compared with it.
   */
  private static final long TIME = new GregorianCalendar(2020, 4, 17, 10, 20, 30).getTimeInMillis();
  /**
   * 100000 bytes of ASCII text, used as the content of every file entry.
   */
  private static final byte[] TEXT = "some text ".repeat(10000).getBytes();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Writes a zip whose even entries are stored, odd ones deflated; names ending in / are directories. */
  private File zip(File file, String... names) throws IOException {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      for (int i = 0; i < names.length; i++) {
        ZipEntry entry = new ZipEntry(names[i]);
        byte[] data = names[i].endsWith("/") ? new byte[0] : TEXT;
        entry.setTime(TIME);
        // A STORED entry needs its size and CRC before putNextEntry, or ZipOutputStream throws;
        // for deflated entries these are computed.
        if (i % 2 == 0) {
          CRC32 crc = new CRC32();
          crc.update(data);
          entry.setMethod(ZipEntry.STORED);
          entry.setSize(data.length);
          entry.setCrc(crc.getValue());
        }
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
      }
    }
    return file;
  }

  private static byte[] read(InputStream in) throws IOException {
    // The try form with an existing variable closes the stream once it has been read.
    try (in) {
      return in.readAllBytes();
    }
  }

  @Test
  public void testIndexOfJar() throws Exception {
    // The names are written unsorted. By position, z.txt, a.txt and b/d/e.txt are stored and the
    // rest are deflated, so the reads below cover both methods.
    File file = zip(tmp.newFile("t.jar"), "z.txt", "b/c.txt", "a.txt", "b/d/", "b/d/e.txt", "b/d/f.txt");
    URL url = file.toURI().toURL();
    JarIndex index = JarIndex.getInstance(url);
    assertSame(index, JarIndex.getInstance(url));
    // getEntries comes back sorted by name, whatever the order in the file.
    assertArrayEquals(new String[] {"a.txt", "b/c.txt", "b/d/", "b/d/e.txt", "b/d/f.txt", "z.txt"}, index.getEntries());
    assertEquals(TEXT.length, index.getSize("a.txt"));
    assertEquals(-1, index.getSize("nope"));
    assertArrayEquals(TEXT, read(index.openInputStream("a.txt")));
    assertArrayEquals(TEXT, read(index.openInputStream("b/c.txt")));
    assertArrayEquals(TEXT, index.getBytes("b/d/f.txt"));
    assertArrayEquals(TEXT, index.getBytes("z.txt"));
    // A listing gives only direct children, with a trailing slash on folders; the folder name may
    // be given without its slash.
    assertArrayEquals(new String[] {"c.txt", "d/"}, index.list("b"));
    assertArrayEquals(new String[] {"e.txt", "f.txt"}, index.list("b/d/"));
    assertTrue(index.exists("b/d/e.txt") && index.exists("b/") && !index.exists("nope"));
    assertTrue(index.isDirectory("b") && !index.isDirectory("a.txt") && !index.isEmpty());
    assertEquals(TIME, index.getTimestamp("z.txt"));
    assertEquals(file.lastModified(), index.getTimestamp());
    final List<String> seen = new ArrayList<String>();
    index.visit(new JarIndex.Visitor() {
      public boolean visit(JarIndexEntry e) {
        seen.add(e.getName());
        // Returning false ends the visit, so only the first two names in sorted order are seen.
        return seen.size() < 2;
      }
    });
    assertEquals(List.of("a.txt", "b/c.txt"), seen);
    JarIndex.flushCache();
    JarIndex.uncache(url);
    // After uncache, the same URL yields a new index.
    assertNotSame(index, JarIndex.getInstance(url));
  }

  @Test
  public void testDirectoryRules() throws Exception {
    // no entries for the folders b/ and b/d/: found by the insertion point of the name
    JarIndex index = JarIndex.getInstance(zip(tmp.newFile("d.zip"), "a.txt", "b/c.txt", "b/d/e.txt", "ba.txt").toURI().toURL());
    // Sorted, the entries are a.txt, b/c.txt, b/d/e.txt, ba.txt. ba.txt comes last because '/'
    // sorts below 'a'. "b/" would be inserted at 1, the first entry under b.
    assertEquals(1, index.entryIndex("b/"));
    assertEquals(1, index.dirEntryIndex("b"));
    assertEquals(2, index.dirEntryIndex("b/d"));
    // -1 when no entry lies under the folder.
    assertEquals(-1, index.dirEntryIndex("c"));
    // A partial name without its slash matches no entry.
    assertTrue(index.entryIndex("b/c") < 0);
    assertArrayEquals(new String[] {"c.txt", "d/"}, index.list("b/"));
    assertArrayEquals(new String[0], index.list("q/"));
    // the root lists top level names; with pathless files "./" is the root
    assertArrayEquals(new String[] {"a.txt", "b/", "ba.txt"}, index.list(""));
    assertArrayEquals(index.list(""), index.list("./"));
    assertEquals(0, index.dirEntryIndex("./"));
  }

  @Test
  public void testLookupsBeforeFullIndexAndChanges() throws Exception {
    File file = zip(tmp.newFile("h.jar"), "a.txt", "b/c.txt");
    URL url = file.toURI().toURL();
    // by a jar: URL, before any full index: the hash index serves exists and streams
    JarIndex index = JarIndex.getInstance(new URL("jar:" + url + "!/"));
    assertTrue(index.exists("b/c.txt"));
    assertFalse(index.exists("nope"));
    assertArrayEquals(TEXT, read(index.openInputStream("b/c.txt")));
    try {
      index.openInputStream("nope");
      fail();
    } catch (FileNotFoundException e) {
    }
    assertArrayEquals(new String[] {"a.txt", "b/c.txt"}, index.getEntries());
    assertEquals(file.lastModified(), index.getTimestamp());
    // a rewritten jar is indexed anew
    zip(file, "x/y.txt");
    // Moves the modification time 10 seconds back, so it differs from the time seen at the first
    // indexing even if both writes fall within one clock tick.
    file.setLastModified(file.lastModified() - 10000);
    assertArrayEquals(TEXT, index.getBytes("x/y.txt"));
    assertArrayEquals(new String[] {"x/y.txt"}, index.getEntries());
    // a missing file and a file that is no zip read as empty
    index = JarIndex.getInstance(new File(tmp.getRoot(), "missing.jar").toURI().toURL());
    assertTrue(index.isEmpty() && !index.exists("a") && index.getEntries().length == 0);
    // newFile makes a zero-length file, which is not a zip.
    index = JarIndex.getInstance(tmp.newFile("empty.jar").toURI().toURL());
    assertTrue(index.isEmpty() && index.list("").length == 0);
  }
}
