package oracle.javatools.buffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.javatools.util.NullArgumentException;

/**
 * Holds multiple locks of different types and gets and 
 * releases them in the correct order to avoid deadlock.
 */
public final class MultiLock {
	
	/**
	 * Compares locks so we can sort them.
	 */
	private static final Comparator<Lock> LOCK_ORDER_COMPARATOR = new Comparator<Lock>() {
		/**
		 * Same objects must return 0 and distinct ones never,
		 * so we compare the number each lock was made with.
		 */
		public int compare(Lock l1, Lock l2) {			
			return Long.compare(l1.lock.order, l2.lock.order);
		}
	};
	
	/**
	 * List of locks sorted into a globally consistent order to avoid deadlock.
	 */
	private final List<Lock> locks;
	
	/**
	 * Gets a read lock (i.e. {@link ReadWriteLock#readLock()}) on the specified locks.
	 * @param locks The specified locks.
	 * Must be non empty and must not contain null
	 * @return The read multi lock.
	 * Never null.
	 */
	public static MultiLock getReadLock(ReadWriteLock... locks) {
    if (locks == null || locks.length == 0) {
      throw new IllegalArgumentException("must specify one or more locks");
    }
	  return get(Arrays.asList(locks), Collections.<ReadWriteLock>emptySet());
	}

	/**
	 * Gets a write lock (i.e. {@link ReadWriteLock#writeLock()}) on the specified locks.
	 * @param locks The specified locks.
   * Must be non empty and must not contain null
	 * @return The write multi lock.
	 * Never null.
	 */
	public static MultiLock getWriteLock(ReadWriteLock... locks) {
    if (locks == null || locks.length == 0) {
      throw new IllegalArgumentException("must specify one or more locks");
    }
	  return get(Collections.<ReadWriteLock>emptySet(), Arrays.asList(locks));
	}

	/**
	 * Gets a write lock (i.e. {@link ReadWriteLock#writeLock()}) on the specified dest lock
	 * and a read lock (i.e. {@link ReadWriteLock#readLock()}) on the specified src lock.
	 * @param src The specified src lock. Must not be null.
	 * @param dest The specified dest lock.  Must not be null.
	 * @return The copy lock.
	 * Never null.
	 */
	public static MultiLock getCopyLock(ReadWriteLock src, ReadWriteLock dest) {
    if (src == null) {
      throw new NullArgumentException("null src lock");
    }
    if (dest == null) {
      throw new NullArgumentException("null dest lock");
    }
    return get(Collections.<ReadWriteLock>singleton(src), Collections.<ReadWriteLock>singleton(dest));
	}
	
	/**
	 * Gets a read lock (i.e. {@link ReadWriteLock#readLock()}) and
   * write lock (i.e. {@link ReadWriteLock#writeLock()}) on the specified collection of locks.
   * @param read The specified collection of locks to get {@link ReadWriteLock#readLock()} on.
   * Must be non null, empty collections are allowed.
   * @param write The specified collection of locks to get {@link ReadWriteLock#writeLock()} on.
   * Must be non null, empty collections are allowed.
	 * @return The multi lock.  Never null.
	 */
	public static MultiLock get(Collection<ReadWriteLock> read,Collection<ReadWriteLock> write) {  
	  if (read == null) {
      throw new NullArgumentException("null read locks");
	    
	  }
	  if (write == null) {
      throw new NullArgumentException("null write locks");
	  }
	  if (read.isEmpty() && write.isEmpty()) {
      throw new IllegalArgumentException("must specify one or more locks");
	  }
	  
	  List<Lock> locks = new ArrayList<Lock>(read.size()+write.size());
	  for (ReadWriteLock lock : read) {
	    if (lock == null) {
        throw new NullArgumentException("null read lock");
	    }
	    locks.add(new ReadLock(lock));
	  }
    for (ReadWriteLock lock : write) {
      if (lock == null) {
        throw new NullArgumentException("null write lock");
      }
      locks.add(new WriteLock(lock));
    }
    
    // Sort the locks in order to avoid deadlock
    Collections.sort(locks, LOCK_ORDER_COMPARATOR);
    
	  return new MultiLock(locks);
	}
	
	
	private MultiLock(List<Lock> locks) {
	  this.locks = locks;
	}
	
	/**
	 * For each lock in the multi lock, gets a lock (i.e. {@link Lock#lock()}).
	 * This method will block until all locks can be obtained.  
	 * We need to unlock them manually if we succeed.
	 */
	public void lock() {
	  for (Lock lock : locks) {
	    lock.lock();
	  }
	}
	
	/**
   * For each lock in the multi lock, tries to acquire a lock (i.e. {@link Lock#tryLock()}).
   * This method will not block. We need to unlock them manually if we succeed.
   * @return true if all locks obtained successfully, false if couldn't obtain all locks.
	 */
	public boolean tryLock() {
	  for (int i=0;i<locks.size();i++) {
	    if (!locks.get(i).tryLock()) {
	      // Failed to get lock, unlock the ones we already obtained and return
	      for (int j=i-1;j>=0;j--) {
	        locks.get(j).unlock();
	      }
	      return false;
	    }
	  }
	  
	  return true;
	}
	
	/**
	 * Unlocks all the locks that were previously locked
	 */
	public void unlock() {
	  for (int i=locks.size()-1;i>=0;i--) {
	    Lock lock = locks.get(i);
	    lock.unlock();
	  }
	}
	
	/**
	 * Wrapper class to call lock methods on {@link ReadWriteLock} consistently.
	 */
	private static abstract class Lock {
	  /**
	   * The real lock.
	   */
    protected final ReadWriteLock lock;
    
    Lock(ReadWriteLock lock) {
      this.lock = lock;
    }
    
    public abstract void lock();
    public abstract boolean tryLock();
    public abstract void unlock();
	}
	
  /**
   * Wrapper class to call lock methods on {@link ReadWriteLock} consistently.
   */
	private static final class ReadLock extends Lock {
	  ReadLock(ReadWriteLock lock) {
	    super(lock);
	  }
	  
	  public void lock() {
	    lock.readLock();
	  }
	  
	  public boolean tryLock() {
	    return lock.tryReadLock();
	  }
	  
	  public void unlock() {
	    lock.readUnlock();
	  }
	}

	
  /**
   * Wrapper class to call lock methods on {@link ReadWriteLock} consistently.
   */
  private static final class WriteLock extends Lock {
    WriteLock(ReadWriteLock lock) {
      super(lock);
    }
    
    public void lock() {
      lock.writeLock();
    }
    
    public boolean tryLock() {
      return lock.tryWriteLock();
    }
    
    public void unlock() {
      lock.writeUnlock();
    }
  }
}
