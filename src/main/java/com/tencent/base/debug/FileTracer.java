/*
 * Writes log entries to a file through two background threads. log() takes a pooled TraceTask,
 * fills it and offers it to a bounded blocking queue. A worker thread takes each task, formats it
 * into a line, adds the line to the active string queue and returns the task to the pool. A
 * HandlerThread handles flush messages, which come from a timer or arrive early when the active
 * queue fills. On each flush it swaps the active and idle queues under the tracer's lock, writes
 * the idle queue to the log file while holding a file lock, and then clears it, so callers can
 * keep appending while the previous batch is written.
 */
package com.tencent.base.debug;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.base.data.SafeStringQueue;
import com.tencent.base.os.info.DeviceDash;
import androidx.core.util.Pools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 日志文件Tracer<br>
 * 按照配置的时间间隔写入日志文件.<br>
 * 
 * @see Writer
 */
public class FileTracer extends Tracer implements Handler.Callback

{
	/**
	 * obtain {@link TraceTask} from a {@link Pools.SynchronizedPool}
	 * */
	public static class TraceTask
	{
		/**
		 * The pool keeps at most this many idle tasks; obtain() allocates beyond it only when
		 * memory is not low.
		 */
		public static final int POOL_SIZE = 100;
		public static final Pools.SynchronizedPool<TraceTask> POOL = new Pools.SynchronizedPool<>(POOL_SIZE);
		//static init ，必须放在static 变量之后
		static
		{
			// preallocate 100 objects
			for (int i = 0; i < POOL_SIZE; ++i)
			{
				// Static initializers run in textual order, so this block must follow POOL; placed
				// earlier, POOL would still be null here. Each new task goes through recycle() to
				// be released into the pool.
				new TraceTask().recycle();
			}
		}
		
		/**
		 * 日志级别，见{@link TraceLevel}
		 */
		public int level = 0;

		public Thread thread = null;

		/**
		 * 日志时间戳
		 */
		public long timestamp = 0;

		/**
		 * 日志Tag
		 */
		public String tag = null;

		/**
		 * 日志具体内容
		 */
		public String message = null;

		/**
		 * 需要输出的异常
		 */
		public Throwable throwable = null;
		
		/**
		 * 用于预分配对象池中的空对象
		 * */
		public TraceTask()
		{
			
		}

		public TraceTask(int level, Thread thread, long timestamp, String tag, String message,
				Throwable throwable)
		{
			super();
			this.level = level;
			this.thread = thread;
			this.timestamp = timestamp;
			this.tag = tag;
			this.message = message;
			this.throwable = throwable;
		}
		
		/**
		 * Overwrites every field, so a pooled task carries nothing over from its earlier use.
		 */
		private void fill(int level, Thread thread, long timestamp, String tag, String message,
				Throwable throwable)
		{
			this.level = level;
			this.thread = thread;
			this.timestamp = timestamp;
			this.tag = tag;
			this.message = message;
			this.throwable = throwable;
		}
		
		/**
		 * Drops the references to the thread, strings and throwable so an idle pooled task does
		 * not keep them alive.
		 */
		private void reset()
		{
			this.thread = null;
			this.level = 0;
			this.timestamp = 0;
			this.tag = null;
			this.message = null;
			this.throwable = null;
		}
		
		/**
		 * Returns an idle pooled task if there is one; otherwise allocates a new task unless
		 * DeviceDash reports low memory, in which case it returns null and the caller drops the
		 * entry.
		 */
		public static TraceTask obtain(int level, Thread thread, long timestamp, String tag, String message,
				Throwable throwable){
			TraceTask ret = POOL.acquire();
			if(ret!=null){
				ret.fill(level, thread, timestamp, tag, message, throwable);
			}else{
				if(!DeviceDash.isLowMemory())
				{
					ret = new TraceTask(level, thread, timestamp, tag, message, throwable);
				}
			}
			return ret;
		}
		
		/**
		 * The task must not be used after this call, since another thread may acquire it from the
		 * pool at once.
		 */
		public void recycle(){
			reset();
			POOL.release(this);
		}

	}

	public static final String TAG = "FileTracer";

	public File file;

	/**
	 * Message code for flush requests on the handler thread, sent both by the timer and by
	 * requestFlush().
	 */
	public static final int FLUSH_WHAT = 1024;

	public HandlerThread handlerThread;

	public Handler handler;

	public volatile SafeStringQueue queueA;

	public volatile SafeStringQueue queueB;

	/**
	 * activeQueue receives new lines and idleQueue holds the batch being written; they point at
	 * opposite members of queueA and queueB, and only the constructor and swapQueues() assign
	 * them.
	 */
	public volatile SafeStringQueue activeQueue;

	public volatile SafeStringQueue idleQueue;

	public OutputStreamWriter writer;

	/**
	 * Scratch space handed to flushTo(), sized from the config's buffer size.
	 */
	public char[] buffer;

	/**
	 * Set while flushLogs() runs, so a nested flush returns at once.
	 */
	public volatile boolean flushing = false;
	
	public static final long SLOW_LOG_THRESHOLD_MS = 100;
	
	public Thread workerThread;
	/**
	 * Holds at most 100000 pending tasks; when it is full, enqueue() waits up to two seconds for
	 * room.
	 */
	public final LinkedBlockingQueue<TraceTask> taskQueue = new LinkedBlockingQueue<TraceTask>(100000);

	/**
	 * The entry is not queued if no task can be obtained, or if the queue stays full past the
	 * timeout; offer() signals a timeout by returning false, and that result is ignored here.
	 */
	private void enqueue(int level, Thread thread, long timestamp, String tag, String message,
			Throwable throwable)
	{		
		TraceTask task = TraceTask.obtain(level, thread, timestamp, tag, message, throwable);
		if(task ==null){
			return;
		}
		
		try
		{
			taskQueue.offer(task, 2, TimeUnit.SECONDS);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/**
	 * Runs on workerThread until it is interrupted. take() blocks while the queue is empty and
	 * throws InterruptedException once shutdown() interrupts the thread, which ends the loop.
	 * Other failures are printed and the loop goes on. The finally block recycles every task that
	 * was taken, including tasks whose write failed.
	 */
	private void consumeTasks(){
		while(true){
			TraceTask task = null;
			try
			{
				task = taskQueue.take();
				writeEntry(task.level, task.thread, task.timestamp, task.tag, task.message, task.throwable);
			}
			catch (InterruptedException e)
			{
				return;
			}
			catch (Throwable e)
			{
				
				e.printStackTrace();
			}
			finally{
				if(task!=null){
					task.recycle();
				}
			}
		}
		
	}
	
	public FileChannel fileChannel;

	/**
	 * 外部调用，请求立即刷新日志
	 */
	public void requestFlush()
	{
		// Removing any pending flush, including the timed one, keeps at most one flush queued;
		// handleMessage() reschedules the timer after this flush, so periodic flushing continues.
		if (handler.hasMessages(FLUSH_WHAT))
		{
			handler.removeMessages(FLUSH_WHAT);
		}
		Message msg = handler.obtainMessage(FLUSH_WHAT);
		handler.sendMessage(msg);
	}
	
	private void closeWriter() {
		try
		{
			if (writer != null)
			{
				// The channel belongs to the stream closed below, so the reference is dropped
				// along with it.
				fileChannel = null;
				writer.flush();
				writer.close();
				writer = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * FileTracer运行过程中的配置
	 */
	public FileTracerConfig config;

	public FileTracerConfig getConfig()
	{
		return config;
	}

	/**
	 * 默认配置：输出所有级别
	 */
	public FileTracer(FileTracerConfig cfg)
	{
		// 63 is 1+2+4+8+16+32, the sum of the six level values that LogcatTracer maps; true is
		// passed as filterThread.
		this(63, true, TraceFormat.createDefault(), cfg);
	}
	/**
	 * 销毁
	 */
	public void shutdown()
	{
		// Closes the writer, stops the handler looper so no further flushes run, and interrupts
		// the worker so consumeTasks() returns. Lines still waiting in the queues are not written
		// by these steps.
		closeWriter();
		handlerThread.quit();
		if(workerThread!=null){
			workerThread.interrupt();
		}
	};

	/**
	 * @param level
	 *            过滤日志 等级
	 * @param cfg
	 *            FileTracer运行过程中的配置
	 * @param style
	 *            日志输出的格式
	 */
	public FileTracer(int level, boolean filterThread, TraceFormat style, FileTracerConfig cfg)
	{
		super(level, filterThread, style);
		setConfig(cfg);
		queueA = new SafeStringQueue();
		queueB = new SafeStringQueue();
		// default activeQueue
		activeQueue = queueA;
		idleQueue = queueB;

		buffer = new char[getConfig().getBufferSize()];
		handlerThread = new HandlerThread("Tencent_" + getConfig().getName(),
		getConfig().getPriority());
		
		// Flush, cleanup and DeviceDash work all run on this thread's looper, one at a time.
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper(), this);
		// This is the first timed flush; handleMessage() schedules each one after it.
		scheduleFlush();
		// Old-log cleanup runs 15 seconds after construction on the handler thread, so it never
		// overlaps a flush.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				getConfig().cleanupOldLogs();
			}
		}, 15 * 1000);
		handler.post(new Runnable(){
			@Override
			public void run()
			{	
				DeviceDash.initialize();
			}
		});
		workerThread = new Thread(new Runnable(){
			@Override
			public void run()
			{
				consumeTasks();
			}
		},"Tencent_fileTracer-worker");
		// The worker starts last, after the handler exists, because append() on this thread may
		// call requestFlush().
		workerThread.start();
		
	}

	/*
	 * 把日志放到队列中
	 * @see
	 * com.tencent.base.debug.Tracer#log(int, java.lang.Thread, long,
	 * java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void log(int level, Thread thread, long timestamp, String tag, String message,
			Throwable throwable)
	{
		// enqueue() can block for up to two seconds while taskQueue is full. If it takes more than
		// 100 ms (for example 2000 ms after a timed-out offer), a warning goes to logcat at level
		// 8, and a second entry with the caller's level and tag is queued for the file.
		long start = System.currentTimeMillis();
		enqueue(level, thread, timestamp, tag, message, throwable);
		long cost = System.currentTimeMillis()-start;
		//入队耗时超过100ms时，向logcat和日志文件各记录一条警告
		if(cost>SLOW_LOG_THRESHOLD_MS){
			LogcatTracer.INSTANCE.trace(8, Thread.currentThread(), timestamp, TAG, "too-much-logs , cost = "+cost+" ms", null);
			enqueue(level, thread, System.currentTimeMillis(), tag, "too-much-logs , cost = "+cost+" ms", null);
		}
	}

	/**
	 * 写入一条日志到文件流
	 * 
	 * @param level
	 *            日志级别,见{@link TraceLevel}
	 * @param tag
	 *            日志分类
	 * @param message
	 *            日志内容
	 * @param throwable
	 *            异常崩溃信息,也是前面输出的内容
	 */
	private void writeEntry(int level, Thread thread, long timestamp, String tag, String message,
			Throwable throwable)
	{
		try
		{
			// An OutOfMemoryError from formatting or appending drops only this entry, and the
			// worker keeps running.
			String line = getFormat().format(level, thread, timestamp, tag, message, throwable);
			append(line);
		}
		catch (OutOfMemoryError error){
		}
	}

	/**
	 * 写入一条日志到文件流
	 * 
	 * @param line
	 *            日志内容
	 */
	public void append(String line)
	{
		// 直接往里面放
		synchronized (this)
		{
			activeQueue.add(line);
		}
		// Reaching the configured buffer size triggers an early flush instead of waiting for the
		// timer.
		if (activeQueue.size() >= getConfig().getBufferSize())
		{
			requestFlush();
		}
	}

	/**
	 * 定时
	 */
	private void scheduleFlush()
	{
		handler.sendEmptyMessageDelayed(FLUSH_WHAT, getConfig().getFlushDelayMillis());
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == FLUSH_WHAT)
		{
			flushLogs();
			// 定时
			scheduleFlush();
		}

		// Every message is reported as handled, whatever its code.
		return true;
	}

	/**
	 * 把日志从内存（缓存队列里面）刷到文件中,必须在工作线程中运行
	 */
	private void flushLogs()
	{
		// The writer and the queue swap are touched only on the handler thread; a call from any
		// other thread does nothing.
		if (Thread.currentThread() != handlerThread)
		{
			return;
		}
		if (flushing)
		{
			return;
		}
		flushing = true;
		// After the swap, new lines go to the other queue while this batch is written from
		// idleQueue.
		swapQueues();
		FileLock fileLock = null;
		try
		{
			Writer writer = openWriter();
			if (writer != null)
			{
				if (fileChannel != null) {
					// lock() waits until it can take an exclusive lock over the whole file, which
					// keeps writers in other processes out while the batch is written.
					fileLock = fileChannel.lock();
				}
				//输出到文件
				idleQueue.flushTo(writer, buffer);
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			if (fileLock != null)
			{
				try
				{
					fileLock.release();
				}
				catch (Exception e)
				{
				}
			}

			// The batch is cleared even when opening or writing failed, so those lines are not
			// retried.
			idleQueue.clear();
		}
		flushing = false;
	}

	private Writer openWriter()
	{
		File file = getConfig().getLogFile();
		boolean reOpenNeeded = false;
		// A file that was deleted or became read-only forces a reopen.
		if (this.file != null && !(this.file.exists() && this.file.canWrite()))
		{
			reOpenNeeded = true;
		}
		// 流未打开、文件不可写或日志文件已变化时重新打开
		if (writer == null || reOpenNeeded || file != null && !file.equals(this.file))
		{
			// The old writer is closed before the new stream opens in append mode, so content
			// already in the file is kept.
			this.file = file;
			closeWriter();
			try {
				FileOutputStream outputStream = new FileOutputStream(this.file, true);
				fileChannel = outputStream.getChannel();
				this.writer = new OutputStreamWriter(new BufferedOutputStream(outputStream));
			} catch (IOException e) {
				// Returning null makes flushLogs() skip writing this batch.
				return null;
			}
		}
		return this.writer;
	}

	/**
	 * 交换队列A与队列B的角色，需要同步处理这个方法，避免并发情况
	 */
	private void swapQueues()
	{
		// Synchronized on this, like the add in append(), so no line is added while the two roles
		// change.
		synchronized (this)
		{
			if (activeQueue == queueA)
			{
				activeQueue = queueB;
				idleQueue = queueA;
			}
			else
			{
				activeQueue = queueA;
				idleQueue = queueB;
			}
		}

	}

	/**
	 * @param file
	 *            the file to set
	 */
	public void setFile(File file)
	{
		// The next openWriter() compares this value with the file the config returns.
		this.file = file;
	}

	/**
	 * @param config
	 *            the config to set
	 */
	public void setConfig(FileTracerConfig config)
	{
		this.config = config;
	}
}
