/*
 * Hands out four lazily created, process-wide thread pools through a singleton: a cached pool, a
 * fixed pool of three threads and two single-thread executors. Each getter builds its pool on
 * first use, and each stop method shuts it down and clears the field so the next get creates a
 * fresh one. The second single-thread pool is also tied to the HCUtils.setIsQueryWebOrderStatus
 * flag, set when it is fetched and cleared when it is stopped.
 */
package com.ixtano.hc.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static ThreadManager mInstance;
    // 缓存线程池，动态根据当前任务添加/删除线程
    private static ExecutorService mCacheThreadPool;
    // 单线程操作
    private static ExecutorService mSingleThreadPool;
    // 单线程操作2
    private static ExecutorService mSingleThreadPool2;
    // 固定数线程池
    private static ExecutorService mFixedPoolThread;

    public static ThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadManager.class) {
                if (mInstance == null)
                    mInstance = new ThreadManager();
            }
        }
        return mInstance;
    }

    public ExecutorService getCachePoolThread() {
        if (mCacheThreadPool == null) {
            mCacheThreadPool = Executors.newCachedThreadPool();
        }
        return mCacheThreadPool;
    }

    public ExecutorService getFixedPoolThread() {
        if (mFixedPoolThread == null) {
            mFixedPoolThread = Executors.newFixedThreadPool(3);
        }
        return mFixedPoolThread;

	}
	
	public ExecutorService getSinglePool2Thread() {
		// The flag is set on every call, not only when the pool is first created.
		HCUtils.setIsQueryWebOrderStatus(true);
        if (mSingleThreadPool2 == null) {
            mSingleThreadPool2 = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadPool2;
	}

    public ExecutorService getSinglePoolThread() {
        if (mSingleThreadPool == null) {
            mSingleThreadPool = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadPool;
    }

    /**
     * Shuts down all four pools; ones never created are passed over because the null access is
     * caught.
     */
    public void onDestroy() {
        stopFixedPoolThread();
        stopSinglePoolThread();
		stopSinglePool2Thread();
        stopCachePoolThread();
    }

    public void stopCachePoolThread() {
        try {
            mCacheThreadPool.shutdown();
            // shutdownNow interrupts running tasks and discards queued ones, so pending work is
            // lost.
            mCacheThreadPool.shutdownNow();
            mCacheThreadPool = null;
        } catch (Exception e) {

        }
    }

    public void stopFixedPoolThread() {
        try {
            mFixedPoolThread.shutdown();
            mFixedPoolThread.shutdownNow();
            mFixedPoolThread = null;
        } catch (Exception e) {

        }
    }
	
	public void stopSinglePool2Thread() {
		try {
			// The flag is cleared first so it is reset even when no pool exists.
			HCUtils.setIsQueryWebOrderStatus(false);
			mSingleThreadPool2.shutdown();
            mSingleThreadPool2.shutdownNow();
            mSingleThreadPool2 = null;
		} catch (Exception e) {

        }
	}

    public void stopSinglePoolThread() {
        try {
            mSingleThreadPool.shutdown();
            mSingleThreadPool.shutdownNow();
            mSingleThreadPool = null;
        } catch (Exception e) {

        }
    }

}
