package oracle.javatools.buffer;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A lock held by several readers or by one writer. It counts its readers
 * instead of tying them to threads, so a read lock may be released by
 * another thread than the one that took it.
 */
public class ReadWriteLock {
  private static final AtomicLong count = new AtomicLong();

  /**
   * A number of its own, in the order the locks were made, by which
   * {@link MultiLock} takes them.
   */
  final long order = count.getAndIncrement();

  private int readers;
  private boolean writer;

  public synchronized void readLock() {
    await(false);
    readers++;
  }

  public synchronized boolean tryReadLock() {
    if (!free(false)) {
      return false;
    }
    readers++;
    return true;
  }

  public synchronized void readUnlock() {
    readers--;
    notifyAll();
  }

  public synchronized void writeLock() {
    await(true);
    writer = true;
  }

  public synchronized boolean tryWriteLock() {
    if (!free(true)) {
      return false;
    }
    writer = true;
    return true;
  }

  public synchronized void writeUnlock() {
    writer = false;
    notifyAll();
  }

  private boolean free(boolean write) {
    return !writer && (!write || readers == 0);
  }

  private void await(boolean write) {
    boolean interrupted = false;
    while (!free(write)) {
      try {
        wait();
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }
}
