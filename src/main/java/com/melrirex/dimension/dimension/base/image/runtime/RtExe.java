/*
 * Runs tasks in three places: a fixed pool of three threads for exe, the main looper for
 * exeInMain, and a private looper thread that only times delayed tasks before handing them to the
 * pool. Every path calls the task's run method and then reports to the optional callback on the
 * same thread that ran the task. A result goes to done, and an exception's message goes to err.
 * All entry points are static and return the singleton so calls can be chained.
 */
package com.melrirex.dimension.dimension.base.image.runtime;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtExe {

    /**
     * Built when the class loads, which starts the looper thread and the pool at that moment.
     */
    private static final RtExe ourInstance = new RtExe();

    public static RtExe getInstance() {
        return ourInstance;
    }

    private RtExe() {
        // deamonHandler is set only after this thread has run Looper.prepare, so it can still be
        // null right after construction; exeDelayImpl caches delayed tasks in that gap, and the
        // thread posts them once it has set the handler.
        deamonThread.start();
        executorService = Executors.newFixedThreadPool(3);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Field initializers run before the constructor body, so this list and the thread already
     * exist when the constructor starts the thread.
     */
    private ArrayList cachedTask4DeamonThread = new ArrayList();
    private Thread deamonThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            // Each cached delay counts from this post, not from the original request: a 500 ms
            // task cached 20 ms before the handler exists runs about 520 ms after it was
            // requested.
            synchronized (cachedTask4DeamonThread) {
                deamonHandler = new Handler(Looper.myLooper());
                for (Object tmp : cachedTask4DeamonThread) {
                    deamonHandler.postDelayed((Runnable) ((Pair) tmp).second, (long) ((Pair) tmp).first);
                }
                cachedTask4DeamonThread.clear();
            }
            Looper.loop();
        }
    });
    private volatile Handler deamonHandler;
    private ExecutorService executorService;
    private Handler uiHandler;

    private <T, R> RtExe exeImpl(final Task<T, R> task,
                                 final CallBack<R> callBack) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from run or from done lands in the same catch, so a done that
                    // throws leads to err being called as well.
                    R result = task.run();

                    if (callBack != null) {
                        callBack.done(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        // err receives getMessage, which is null for exceptions built without a
                        // message.
                        callBack.err(e.getMessage());
                    }
                }
            }
        });
        return RtExe.getInstance();
    }

    private <T, R> RtExe exeDelayImpl(final Task<T, R> task, long taskDelay, final CallBack<R> callBack) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // When the delay expires, the looper thread only submits the task to the pool, so
                // the task never runs on the looper thread and a slow task does not hold up other
                // delayed ones.
                exe(task, callBack);
            }
        };

        // 延迟执行
        if (this.deamonHandler == null) {
            // 更新缓存数据
            synchronized (cachedTask4DeamonThread) {
                // Until the looper thread is ready, delayed tasks are only stored; it posts them
                // when it sets the handler, under this lock, so a handler set meanwhile is used.
                if (this.deamonHandler == null) {
                    Pair pair = new Pair(taskDelay,runnable);
                    cachedTask4DeamonThread.add(pair);
                } else {
                    deamonHandler.postDelayed(runnable,taskDelay);
                }
            }

        } else {
            // 执行缓存数据
            if (cachedTask4DeamonThread.size() > 0) {
                synchronized (cachedTask4DeamonThread) {
                    for (int i = 0; i < cachedTask4DeamonThread.size(); i++) {
                        Object tmp = cachedTask4DeamonThread.get(i);
                        if (tmp instanceof Pair) {
                            try {
                                long tmpDelay = (long)((Pair)tmp).first;
                                Runnable tmpRun = (Runnable)((Pair)tmp).second;
                                this.deamonHandler.postDelayed(tmpRun,tmpDelay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    cachedTask4DeamonThread.clear();
                }
            }

            // Runs after any flush, so a task posted now with the same delay as cached ones is
            // queued behind them.
            deamonHandler.postDelayed(runnable,taskDelay);
        }

        return RtExe.getInstance();
    }

    private <T, R> RtExe exeInMainImpl(final Task<T, R> task, final CallBack<R> callBack) {
        if (this.uiHandler != null) {
            // Posting always queues the task on the main looper, even when called from the main
            // thread, so it runs after the current message rather than inline.
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        R result = task.run();

                        if (callBack != null) {
                            callBack.done(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.err(e.getMessage());
                        }
                    }
                }
            });
        }
        return RtExe.getInstance();
    }

    private <T, R> RtExe exeInMainDelayImpl(final Task<T, R> task, long taskDelay, final CallBack<R> callBack) {
        if (this.uiHandler != null) {
            // The delay is counted on the main looper directly, so unlike exeDelay the task itself
            // runs on the main thread.
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        R result = task.run();

                        if (callBack != null) {
                            callBack.done(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.err(e.getMessage());
                        }
                    }
                }
            }, taskDelay);
        }


        return RtExe.getInstance();
    }

    public interface CallBack<T> {
        void done(T result);
        void err(String msg);
    }

    /**
     * Base for all submitted work; the no-argument constructor is private but reachable from the
     * nested subclasses, and it leaves param null.
     */
    public static abstract class Task<P, R> {
        protected P param;
        private Task(){}
        public Task(P param) {
            this.param = param;
        }
        public abstract R run();
    }

    /**
     * Object in and Object out; the form QnossImpl uses for fire-and-forget work.
     */
    public static abstract class TaskC extends Task<Object, Object> {
        public TaskC() {
            super();
        }

        public TaskC(Object param) {
            super(param);
        }

        @Override
        public abstract Object run();
    }

    /**
     * A typed parameter with an Object result.
     */
    public static abstract class TaskB<P> extends Task<P,Object> {
        public TaskB() {
            super();
        }

        public TaskB(P param) {
            super(param);
        }

        @Override
        public abstract Object run();
    }

    public static <T, R> RtExe exe(final Task<T, R> task,
                                   final CallBack<R> callBack) {
        return RtExe.getInstance().exeImpl(task,callBack);
    }

    public static <T, R> RtExe exeDelay(final Task<T, R> task, long taskDelay, final CallBack<R> callBack) {
        return RtExe.getInstance().exeDelayImpl(task, taskDelay, callBack);
    }

    /**
     * The TaskB and TaskC overloads take raw types and pass a null callback, so results are
     * dropped and errors only reach the printed stack trace.
     */
    public static RtExe exe(final TaskB task) {
        return exe(task,null);
    }

    public static RtExe exe(final TaskB task, long taskDelay) {
        return exeDelay(task, taskDelay, null);
    }

    public static RtExe exe(final TaskC task) {
        return exe(task,null);
    }

    public static RtExe exe(final TaskC task, long taskDelay) {
        return exeDelay(task, taskDelay,null);
    }

    public static <T, R> RtExe exeInMain(final Task<T, R> task, final CallBack<R> callBack) {
        return getInstance().exeInMainImpl(task,callBack);
    }

    public static <T, R> RtExe exeInMainDelay(final Task<T, R> task, long taskDelay, final CallBack<R> callBack) {
        return getInstance().exeInMainDelayImpl(task, taskDelay,callBack);
    }

    public static RtExe exeInMain(final TaskB task) {
        return exeInMain(task,null);
    }

    public static RtExe exeInMain(final TaskB task, long taskDelay) {
        return exeInMainDelay(task, taskDelay, null);
    }

    public static RtExe exeInMain(final TaskC task) {
        return exeInMain(task,null);
    }

    public static RtExe exeInMain(final TaskC task, long taskDelay) {
        return exeInMainDelay(task,taskDelay,null);
    }
}
