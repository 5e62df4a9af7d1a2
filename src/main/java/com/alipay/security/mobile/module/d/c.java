/*
 * Runnable that calls b() on the given cleaner and writes any exception to the d log.
 */
package com.alipay.security.mobile.module.d;

/**
 * 清理任务
 */
final class c implements Runnable {
	/**
	 * 日志清理器
	 */
	final b pz;

	c(b cleaner) {
		pz = cleaner;
	}

	/**
	 * 执行清理
	 */
	@Override
	public final void run() {
		try {
			pz.b();
		} catch (Exception e) {
			d.a(e);
		}
	}
}
