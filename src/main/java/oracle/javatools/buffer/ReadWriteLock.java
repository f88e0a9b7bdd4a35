package oracle.javatools.buffer;

/**
 * A lock held by several readers or by one writer. It counts its readers
 * instead of tying them to threads, so a read lock may be released by
 * another thread than the one that took it.
 */
public class ReadWriteLock {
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
