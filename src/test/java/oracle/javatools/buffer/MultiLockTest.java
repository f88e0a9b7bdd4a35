/*
 * Checks MultiLock and ReadWriteLock. The tests cover which locks a combined lock holds for
 * reading or writing, and that tryLock takes all or none. They also check that locks are taken in
 * one order whatever the argument order, that a writer waits for all readers even when another
 * thread releases them, and which bad arguments throw.
 */
package oracle.javatools.buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.util.NullArgumentException;

import org.junit.Test;

import static org.junit.Assert.*;

public class MultiLockTest {
  @Test
  public void testCopyLock() {
    ReadWriteLock src = new ReadWriteLock();
    ReadWriteLock dest = new ReadWriteLock();
    MultiLock copy = MultiLock.getCopyLock(src, dest);
    copy.lock();
    // The copy lock holds src for reading, so another read still succeeds while a write fails;
    // dest is held for writing.
    assertTrue(src.tryReadLock());
    src.readUnlock();
    assertFalse(src.tryWriteLock());
    assertFalse(dest.tryReadLock());
    copy.unlock();
    assertTrue(src.tryWriteLock() && dest.tryWriteLock());
  }

  @Test
  public void testTryLockTakesAllOrNone() {
    ReadWriteLock a = new ReadWriteLock();
    ReadWriteLock b = new ReadWriteLock();
    ReadWriteLock c = new ReadWriteLock();
    MultiLock lock = MultiLock.get(List.of(a, b), List.of(c));
    b.writeLock();
    // b is write-locked, so tryLock fails and must give back whatever it took: a and c are free
    // right after.
    assertFalse(lock.tryLock());
    assertTrue(a.tryWriteLock() && c.tryWriteLock());
    a.writeUnlock();
    c.writeUnlock();
    b.writeUnlock();
    assertTrue(lock.tryLock());
    // a is held by the combined lock.
    assertFalse(MultiLock.getWriteLock(a).tryLock());
    lock.unlock();
    assertTrue(MultiLock.getWriteLock(a, b, c).tryLock());
  }

  @Test
  public void testOneOrderForLocksOfOneHashCode() {
    final List<ReadWriteLock> taken = new ArrayList<ReadWriteLock>();
    Map<Integer, ReadWriteLock> made = new HashMap<Integer, ReadWriteLock>();
    ReadWriteLock a, b;
    // Makes locks until HashMap.put returns an earlier lock with the same identity hash code, so a
    // and b cannot be ordered by that code.
    do {
      b = new ReadWriteLock() {
        public void writeLock() {
          super.writeLock();
          taken.add(this);
        }
      };
      a = made.put(System.identityHashCode(b), b);
    } while (a == null);
    for (MultiLock lock : List.of(MultiLock.getWriteLock(a, b), MultiLock.getWriteLock(b, a))) {
      lock.lock();
      lock.unlock();
    }
    // Both argument orders must take the two write locks in the same order.
    assertEquals(taken.subList(0, 2), taken.subList(2, 4));
  }

  @Test
  public void testReadersOrOneWriter() throws Exception {
    final ReadWriteLock lock = new ReadWriteLock();
    lock.readLock();
    lock.readLock();
    Thread writer = new Thread(lock::writeLock);
    writer.start();
    // The two read holds keep the writer waiting.
    writer.join(100);
    assertTrue(writer.isAlive());
    // read locks released by another thread than the one that took them
    Thread reader = new Thread(() -> { lock.readUnlock(); lock.readUnlock(); });
    reader.start();
    writer.join(5000);
    assertFalse(writer.isAlive());
    // The writer holds the lock though its thread has ended, and the main thread releases it.
    assertFalse(lock.tryReadLock() || lock.tryWriteLock());
    lock.writeUnlock();
    assertTrue(lock.tryReadLock());
  }

  @Test
  public void testArgumentChecks() {
    ReadWriteLock lock = new ReadWriteLock();
    Runnable[] bad = {
      () -> MultiLock.getReadLock(),
      () -> MultiLock.getWriteLock((ReadWriteLock[]) null),
      () -> MultiLock.get(Collections.<ReadWriteLock>emptySet(), Collections.<ReadWriteLock>emptySet())
    };
    for (Runnable r : bad) {
      try {
        r.run();
        fail();
      } catch (IllegalArgumentException e) {
        // An empty argument list, or two empty sets, gives a plain IllegalArgumentException; a
        // null argument or null element gives the NullArgumentException subtype.
        assertFalse(e instanceof NullArgumentException);
      }
    }
    Runnable[] nulls = {
      () -> MultiLock.getReadLock(lock, null),
      () -> MultiLock.getWriteLock((ReadWriteLock) null),
      () -> MultiLock.getCopyLock(null, lock),
      () -> MultiLock.getCopyLock(lock, null),
      () -> MultiLock.get(null, List.of(lock)),
      () -> MultiLock.get(List.of(lock), null)
    };
    for (Runnable r : nulls) {
      try {
        r.run();
        fail();
      } catch (NullArgumentException e) {
      }
    }
  }
}
