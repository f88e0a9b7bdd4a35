package oracle.javatools.parser.util;

import java.util.ArrayList;

/**
 * A pool of ArrayList objects, so that short-lived lists are reused rather than
 * allocated each time.
 */
public class ArrayListHeap {
  private static final ArrayList heap = new ArrayList();

  /**
   * Takes an empty list from the pool, or a new one if the pool is empty.
   */
  protected static ArrayList allocArrayList() {
    synchronized (heap) {
      int size = heap.size();
      if (size > 0) {
        return (ArrayList) heap.remove(size - 1);
      }
    }
    return new ArrayList();
  }

  /**
   * Clears the list and returns it to the pool.
   */
  protected static void freeArrayList(ArrayList list) {
    list.clear();
    synchronized (heap) {
      // at most 16 lists are kept
      if (heap.size() < 16) {
        heap.add(list);
      }
    }
  }
}
