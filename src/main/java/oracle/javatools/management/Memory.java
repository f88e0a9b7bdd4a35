/*
 * Builds a multi-line text report of the JVM's memory state from the platform management beans,
 * and can also write a heap dump. summary() covers overall heap and non-heap usage, then each heap
 * pool, each non-heap pool, the garbage collectors and the remaining memory managers. It uses
 * appendPool, appendUsage and append to turn byte counts into right-aligned megabyte figures.
 * dumpHeap looks up the HotSpot diagnostic bean under the class lock at most once, keeps it in two
 * static fields shared by all callers, and reports whether a dump was written.
 */
package oracle.javatools.management;

import com.sun.management.HotSpotDiagnosticMXBean;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class for basic memory reporting.
 * It gives a view of the state of 
 * the memory managers and pools of a jvm.
 */
public class Memory {

  /**
   * Returns a string summary containing statistics on all of the memory management components of this VM.
   * @return a string summary containing statistics on all of the memory management components of this VM.
   */
  public static String summary() {
    StringBuilder buffer = new StringBuilder();
    String EOL = System.getProperty("line.separator");
    buffer.append("Memory").append(EOL);
    MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
    
    // Each section label is padded with spaces to the same width, so the usage figures of the
    // first lines start in one column.
    buffer.append("  Heap:            ");
    appendUsage(memory.getHeapMemoryUsage(), buffer).append(EOL);
    buffer.append("  Nonheap:         ");
    appendUsage(memory.getNonHeapMemoryUsage(), buffer).append(EOL);
    buffer.append("                   ");
    buffer.append(memory.getObjectPendingFinalizationCount()).append(" objects pending finalization").append(EOL);
  
    // The pool list is fetched once and scanned twice, filtered by type, so heap pools are all
    // listed before any non-heap pool.
    List<MemoryPoolMXBean> pools = ManagementFactory.getMemoryPoolMXBeans();
    buffer.append("Heap Pools").append(EOL);
    for (MemoryPoolMXBean pool : pools) {
      if (pool.getType() != MemoryType.HEAP) {
        continue;
      }
      appendPool(pool, buffer);
    }
    
    buffer.append("Nonheap Pools").append(EOL);
    for (MemoryPoolMXBean pool : pools) {
      if (pool.getType() != MemoryType.NON_HEAP) {
        continue;
      }
      appendPool(pool, buffer);
    }
    
    
    
    buffer.append("Garbage Collectors").append(EOL);
    List<GarbageCollectorMXBean> collectors = ManagementFactory.getGarbageCollectorMXBeans();
    for (GarbageCollectorMXBean collector : collectors) {
      buffer.append("  ");
      String name = collector.getName();
      buffer.append(name);
      // Names shorter than 16 characters are padded out to 16 so the figures line up; a longer
      // name is not cut and pushes its line's figures to the right.
      for (int i=name.length();i<16;i++) {
        buffer.append(' ');
      }
      buffer.append(" gc count ");
      // The count and time come straight from the bean, which reports -1 when the collector does
      // not support that figure.
      buffer.append(collector.getCollectionCount());
      buffer.append(", time ");
      buffer.append(collector.getCollectionTime());
      buffer.append("ms, pools ");
      buffer.append(Arrays.toString(collector.getMemoryPoolNames())).append(EOL);
    }
    buffer.append("Other Managers").append(EOL);
    List<MemoryManagerMXBean> managers = ManagementFactory.getMemoryManagerMXBeans();
    for (MemoryManagerMXBean manager : managers) {
      // GarbageCollectorMXBean extends MemoryManagerMXBean, so every collector also appears in
      // this list; skipping them keeps collectors out of this section, since they were already
      // listed above.
      if (manager instanceof GarbageCollectorMXBean) {
        continue;
      }
      buffer.append("  ");
      String name = manager.getName();
      buffer.append(name);
      for (int i=name.length();i<16;i++) {
        buffer.append(' ');
      }
      buffer.append(" pools ");
      buffer.append(Arrays.toString(manager.getMemoryPoolNames())).append(EOL);
    }
    
    
    return buffer.toString();
  }

  private static StringBuilder appendPool(MemoryPoolMXBean pool, StringBuilder buffer) {
    String EOL = System.getProperty("line.separator");
    buffer.append("  ");
    String name = pool.getName();
    buffer.append(name);
    for (int i=name.length();i<16;i++) {
      buffer.append(' ');
    }
    buffer.append(" ");
    appendUsage(pool.getUsage(), buffer);
    buffer.append(", peak ");
    // Shifting right by 20 divides bytes by 1,048,576 and drops the remainder, so 5,000,000 bytes
    // prints as 4MB.
    append(pool.getPeakUsage().getUsed() >> 20, buffer, 3);
    buffer.append("MB, managers ");
    buffer.append(Arrays.toString(pool.getMemoryManagerNames())).append(EOL);

    return buffer;
  }

  /**
   * The usage bean reports -1 for an undefined init or max; because >> keeps the sign, -1 >> 20
   * stays -1 and prints as " -1MB" rather than a large number.
   */
  private static StringBuilder appendUsage(MemoryUsage usage, StringBuilder buffer) {
    buffer.append("initial ");
    append(usage.getInit() >> 20, buffer, 3);
    buffer.append("MB, used ");
    append(usage.getUsed() >> 20, buffer, 3);
    buffer.append("MB, committed ");
    append(usage.getCommitted() >> 20, buffer, 3);
    buffer.append("MB, max ");
    append(usage.getMax() >> 20, buffer, 3);
    buffer.append("MB");
    return buffer;
  }
  
  /**
   * Left-pads the decimal text to width without cutting it: 42 with width 3 gives " 42", while
   * 1234 is written in full.
   */
  private static StringBuilder append(long value, StringBuilder buffer, int width) {
    String text = String.valueOf(value);
    for (int i=text.length();i<width;i++) {
      buffer.append(' ');
    }
    buffer.append(text);
    return buffer;
  }
  
  /**
   * Volatile because it is written inside the class lock but read outside it below.
   */
  private static volatile HotSpotDiagnosticMXBean hotspotMBean = null;
  /**
   * Read and written only while holding the Memory.class lock.
   */
  private static boolean hotspotMBeanLoaded = false;
  
  /**
   * Dumps the heap to the specified location.
   * @param path The specified location.
   * @param live True if only heap objects that have reachable references should be dumped.
   * @return True if the heap was dumped.
   */

  public static boolean dumpHeap(String path, boolean live) {
    synchronized (Memory.class) {
      if (!hotspotMBeanLoaded) {
        // The flag is set before the lookup, so a failed lookup is never retried: the bean stays
        // null and every later call returns false.
        hotspotMBeanLoaded = true;
        try {
          hotspotMBean = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
        } catch (RuntimeException e) {
          // Logger.throwing logs at FINER, so with default logging levels a failed lookup is
          // silent.
          Logger.getAnonymousLogger().throwing(Memory.class.getName(),"dumpHeap",e);
        } catch (Exception e) {
          Logger.getAnonymousLogger().throwing(Memory.class.getName(),"dumpHeap",e);
        } 
      }
    }

    if (hotspotMBean != null) {
      try {
        // Can fail on a bad or existing path, for example; any exception is logged as a warning
        // naming the path, and false is returned.
        hotspotMBean.dumpHeap(path, live);
        return true;
      } catch (RuntimeException e) {
        Logger.getAnonymousLogger().log(Level.WARNING, "heap dump to " + path + " failed", e);
      } catch (Exception e) {
        Logger.getAnonymousLogger().log(Level.WARNING, "heap dump to " + path + " failed", e);
      }
    }
    return false;
  }

}
