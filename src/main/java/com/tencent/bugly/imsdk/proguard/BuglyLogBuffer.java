/*
 * Collects formatted log lines in an in-memory cache and moves them to a file once the cache grows
 * past a size limit. init must succeed with a non-null context while enabled, or appendLog does
 * nothing. appendLog forwards each entry to appInfo.C when present, then formats it and adds it to
 * the cache under the shared lock. When the cache passes maxCacheSize and no flush is pending, a
 * Runnable given to v.a() writes the cache through LogFileWriter, also under that lock.
 * getLogBytes passes the cache, and optionally the saved file, to y.a.
 */
package com.tencent.bugly.imsdk.proguard;

import android.content.Context;

import com.tencent.bugly.imsdk.crashreport.common.info.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BuglyLogBuffer
{
  /**
   * When false, init and appendLog return at once and getLogBytes returns null; it is public and
   * can be switched at runtime.
   */
  public static boolean enabled;
  private static StringBuilder cacheBuffer;
  private static StringBuilder lineBuffer;
  private static LogFileWriter logFile;
  private static SimpleDateFormat dateFormat;
  private static String appVersion;
  private static String tag;
  private static String logFilePath;
  private static Context appContext;
  /**
   * Guards cacheBuffer, logFile, flushPending and maxCacheSize between appendLog, the flush
   * Runnable, setMaxCacheSize and getLogBytes.
   */
  private static Object lock;
  private static boolean initialized;
  private static boolean flushPending;
  /**
   * Cache length in chars that triggers a flush; defaults to 5120 and is clamped to 0..10240 by
   * setMaxCacheSize.
   */
  private static int maxCacheSize;
  private static int pid;
  
  static
  {
    lock = new Object();
    dateFormat = null;
    enabled = true;
    maxCacheSize = 5120;
    try
    {
      // If the formatter cannot be built, dateFormat stays null and appendLog falls back to
      // Date.toString().
      dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    }
    catch (Throwable localThrowable) {}
  }
  
  /**
   * Returns whatever appInfo.C reports, or false when there is no info object or C, or the call
   * throws; appendLog ignores the result.
   */
  private static boolean appendToNative(String level, String tag, String log)
  {
    try
    {
      a appInfo = a.b();
      if (appInfo != null && appInfo.C != null) {
        return appInfo.C.appendLogToNative(level, tag, log);
      }
    }
    catch (Throwable t)
    {
      if (!w.a(t)) {
        t.printStackTrace();
      }
    }
    return false;
  }
  
  public static synchronized void init(Context context)
  {
    // A throwable inside the try below still marks init as done, so it is not retried.
    if (initialized || context == null) {
      return;
    }
    if (!enabled)
    {
      return;
    }
    try
    {
      cacheBuffer = new StringBuilder(0);
      lineBuffer = new StringBuilder(0);
      appContext = context;
      a appInfo = a.a(appContext);
      appVersion = appInfo.d;
      tag = "";
      // With version 1.0 and the empty tag the file is <filesDir>/buglylog_1.0_.txt.
      logFilePath = appContext.getFilesDir().getPath() + "/" + "buglylog" + '_' + appVersion + '_' + tag + ".txt";
      pid = android.os.Process.myPid();
    }
    catch (Throwable t) {}
    initialized = true;
  }
  
  public static void setMaxCacheSize(int size)
  {
    synchronized (lock)
    {
      maxCacheSize = size;
      // For example -5 becomes 0, so every append triggers a flush, and 20000 becomes 10240.
      if (size < 0) {
        maxCacheSize = 0;
      } else if (size > 10240) {
        maxCacheSize = 10240;
      }
    }
  }
  
  public static void appendWithThrowable(String level, String tag, Throwable t)
  {
    if (t == null) {
      return;
    }
    String msg = t.getMessage();
    // A throwable without a message is logged with an empty first line.
    if (msg == null) {
      msg = "";
    }
    appendLog(level, tag, msg + "\n" + y.b(t));
  }
  
  public static synchronized void appendLog(String level, String tag, String log)
  {
    if (!initialized || !enabled) {
      return;
    }
    appendToNative(level, tag, log);
    
    long threadId = android.os.Process.myTid();
    // lineBuffer is shared, so it is reused only under this method's class-level lock.
    lineBuffer.setLength(0);
    
    String stringTime = null;
    // Keeps only the tail: a 40000-char log drops its first 9280 chars.
    if (log.length() > 30720) {
      log = log.substring(log.length() - 30720);
    }
    Date currentTime = new Date();
    if (dateFormat != null) {
      stringTime = dateFormat.format(currentTime);
    } else {
      stringTime = currentTime.toString();
    }
    lineBuffer.append(stringTime).append(" ").append(pid).append(" ").append(threadId).append(" ").append(level).append(" ").append(tag).append(": ").append(log).append("\001").append("\r\n");
    
    // Captured as final so the Runnable can re-seed the cache with this line if the file is
    // unusable.
    final String line = lineBuffer.toString();
    synchronized (lock)
    {
      cacheBuffer.append(line);
      // While a flush is pending, later lines just keep growing the cache until it runs.
      if (cacheBuffer.length() > maxCacheSize && !flushPending)
      {
        flushPending = true;
        // write the cached lines to the log file in the background
        v.a().a(new Runnable()
        {
          public final void run()
          {
            synchronized (lock)
            {
              try
              {
                // The first flush creates the file, deleting any old one; later flushes recreate
                // it when its length plus the cache would pass 30720.
                if (logFile == null)
                {
                  logFile = new LogFileWriter(logFilePath);
                }
                else if (logFile.file == null || logFile.file.length() + cacheBuffer.length() > logFile.maxFileSize) {
                  logFile.createFile();
                }
                if (logFile.valid)
                {
                  logFile.writeLog(cacheBuffer.toString());
                  cacheBuffer.setLength(0);
                }
                else
                {
                  // Drops all cached lines except the one that triggered this flush.
                  cacheBuffer.setLength(0);
                  cacheBuffer.append(line);
                }
                flushPending = false;
              }
              catch (Throwable localThrowable) {}
            }
          }
        });
      }
    }
  }
  
  /**
   * needSaved also includes the file's contents; returns null when the cache is empty and no file
   * is used, or on any throwable.
   */
  public static byte[] getLogBytes(boolean needSaved)
  {
    if (!enabled) {
      return null;
    }
    synchronized (lock)
    {
      byte[] data = null;
      try
      {
        File file = null;
        String log = null;
        if (needSaved && logFile != null && logFile.valid) {
          file = logFile.file;
        }
        if (cacheBuffer.length() != 0 || file != null)
        {
          log = cacheBuffer.toString();
          data = y.a(file, log);
        }
      }
      catch (Throwable e) {}
      return data;
    }
  }
  
  public static final class LogFileWriter
  {
    /**
     * Checked only by the flush Runnable; writeLog itself does not enforce it.
     */
    private long maxFileSize = 30720L;
    private String filePath;
    private boolean valid;
    private File file;
    private long currentLen;
    
    public LogFileWriter(String filePath)
    {
      // With a null or empty path, valid stays false and file stays null.
      if (filePath == null || filePath.equals("")) {
        return;
      }
      this.filePath = filePath;
      this.valid = createFile();
    }
    
    /**
     * Deletes any existing file and creates an empty one, clearing valid when either step fails or
     * throws.
     */
    private synchronized boolean createFile()
    {
      try
      {
        this.file = new File(this.filePath);
        if (this.file.exists() && !this.file.delete())
        {
          this.valid = false;
          return false;
        }
        if (!this.file.createNewFile())
        {
          this.valid = false;
          return false;
        }
        return true;
      }
      catch (Throwable t)
      {
        this.valid = false;
      }
      return false;
    }
    
    /**
     * Appends UTF-8 bytes; any failure clears valid, so later flushes take the discard branch.
     */
    public final synchronized boolean writeLog(String log)
    {
      if (!this.valid) {
        return false;
      }
      boolean success = false;
      FileOutputStream fileOS = null;
      try
      {
        fileOS = new FileOutputStream(this.file, true);
        byte[] data = log.getBytes("UTF-8");
        fileOS.write(data);
        fileOS.flush();
        fileOS.close();
        this.currentLen += data.length;
        success = true;
      }
      catch (Throwable t)
      {
        this.valid = false;
        success = false;
      }
      finally
      {
        // Closes the stream if an exception happened before the close in the try.
        if (fileOS != null) {
          try
          {
            fileOS.close();
          }
          catch (IOException localIOException) {}
        }
      }
      return success;
    }
  }
}
