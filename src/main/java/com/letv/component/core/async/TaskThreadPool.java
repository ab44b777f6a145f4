/*
 * Fixed set of worker threads draining one task queue. Every read, write, wait and notify on
 * taskQueue happens inside synchronized (taskQueue), which pairs submit, remove, stop and resume
 * with the workers' waiting loop. Workers take from the tail, so the newest submitted task runs
 * first. pause and resume only control whether workers take new tasks; tasks already running are
 * not interrupted.
 */
package com.letv.component.core.async;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * 任务线程池
 */
public class TaskThreadPool {

	//任务队列
	private LinkedList<PoolTask> taskQueue = null;

	//正在执行的队列
	private HashSet<PoolTask> runningTasks = null;

	//工作线程池
	private Worker[] workers;

	private ThreadPoolOptions options;

	private boolean paused;

	TaskThreadPool(ThreadPoolOptions options) {
		if (options == null) {
			throw new NullPointerException("ThreadPoolOptions is null");
		}

		this.options = options;
		taskQueue = new LinkedList<PoolTask>();
		runningTasks = new HashSet<PoolTask>();

		// 初始化线程池
		workers = new Worker[options.poolSize];
		for (int i = 0; i < options.poolSize; i++) {
			workers[i] = new Worker();
			Thread t = new Thread(workers[i]);
			t.setName(options.threadName + i);
			t.setPriority(options.priority);
			t.start();
		}
	}

	public boolean submit(PoolTask task) {
		synchronized (taskQueue) {
			// 加入任务队列,等待机会执行
			boolean offer = taskQueue.offer(task);
			// offer on a LinkedList adds to the tail and returns true; waiting workers are woken
			// only when at least one of them is idle and the pool is not paused.
			if (offer && !paused) {
				// 任务被提交，通知等待的任务线程可以消化队列信息
				for (Worker w : workers) {
					if (w.idle) {
						taskQueue.notifyAll();
						break;
					}
				}
			}

			return offer;
		}
	}

	public boolean remove(PoolTask task) {
		synchronized (taskQueue) {
			return taskQueue.remove(task);
		}
	}

	/**
	 * Stopped workers finish any task they are running and then leave their loop; the queue is
	 * cleared, so queued tasks never run.
	 */
	public synchronized void stop() {
		for (int i = 0; i < options.poolSize; i++) {
			workers[i].running = false;
		}

		synchronized (taskQueue) {
			taskQueue.clear();
			taskQueue.notifyAll();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;

		synchronized (taskQueue) {
			taskQueue.notifyAll();
		}
	}

	/**
	 * 每个线程对象，用于循环执行任务
	 *
	 */
	class Worker implements Runnable {

		public boolean running = false;

		private PoolTask currentTask = null;

		public boolean idle = true;

		@Override
		public void run() {
			running = true;
			while (running) {

				synchronized (taskQueue) {
					// 当前任务队列为空 || 暂停状态
					while ((taskQueue.isEmpty() || paused) && running) {
						try {
							idle = true;
							// keepAliveTime only bounds each wait: an idle worker wakes, rechecks
							// the queue and the pause flag, and keeps waiting instead of exiting.
							taskQueue.wait(options.keepAliveTime);
						} catch (InterruptedException e) {
							// 被中断后继续等待
							e.printStackTrace();
						}
					}

					if (!running) {
						break;
					}
					idle = false;
					currentTask = taskQueue.removeLast();
				}

				// 任务为空时，结束该工作线程；已取消的任务直接跳过
				if (currentTask == null) {
					break;
				}
				if (currentTask.isCancelled()) {
					continue;
				}

				synchronized (runningTasks) {
					runningTasks.add(currentTask);
				}

				try {
					boolean result = currentTask.runTask();

					synchronized (runningTasks) {
						runningTasks.remove(currentTask);
					}
					// With retryOnFailure set, a task whose runTask returns false goes to the head
					// of the queue, behind every other queued task, because workers take from the
					// tail.
					if (!result && options.retryOnFailure) {
						synchronized (taskQueue) {
							taskQueue.addFirst(currentTask);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
