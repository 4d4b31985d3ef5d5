/*
 * One background thread for the log layer, separate from the framework's; tasks run one at a time
 * in submission order.
 */
package com.dh.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志线程
 */
public class ExecutorManager {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void post(Runnable runnable) {
		executor.execute(runnable);
	}
}
