/*
 * Appends log records to one file set by the three-argument a(). Each record is the prefix, then
 * each message after ", ", then a newline. The string and throwable overloads wrap one message in
 * a list for the private writer. Every method is synchronized on the class, and nothing is written
 * until a file name and prefix are set.
 */
package com.alipay.security.mobile.module.d;

import com.alipay.security.mobile.module.a.a_2;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class d {
	private static String a = "";

	private static String b = "";

	private static String c = "";

	/**
	 * 将日志写入日志文件
	 */
	public synchronized static void a(String msg) {
		List<String> msgs = new ArrayList<String>();
		msgs.add(msg);
		a(msgs);
	}

	/**
	 * 设置日志目录、文件名和每条日志的前缀
	 */
	public synchronized static void a(String logDir, String fileName, String prefHead) {
		d.a = logDir;
		d.b = fileName;
		d.c = prefHead;
	}

	/**
	 * 将异常堆栈写入日志文件
	 */
	public synchronized static void a(Throwable e) {

		List<String> msgs = new ArrayList<String>();
		String exception = "";
		// A null throwable still writes a record, with an empty message.
		if (e != null) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			exception = sw.toString();
		}

		msgs.add(exception);
		a(msgs);
	}

	private synchronized static void a(List<String> msgs) {
		if (a_2.a(b) || a_2.a(c)) {
			return; // fileName为空，或prefix为空，都不作处理
		}

		StringBuffer record = new StringBuffer();
		record.append(c);
		for (String msg : msgs) {
			record.append(", " + msg);
		}
		record.append("\n");
		try {
			File file = new File(a);
			if (!file.exists()) {
				// The directory, and then the file, are created on first write.
				file.mkdirs();
			}

			file = new File(a, b);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileWriter writer = null;
			// If the file length plus the record's character count exceeds 51200, the file is
			// overwritten instead of appended, so older records are dropped.
			if (file.length() + record.length() <= 51200) { // (50KB)
				writer = new FileWriter(file, true);
			} else {
				writer = new FileWriter(file);
			}

			try {
				writer.write(record.toString());
				writer.flush();
			} finally {
				writer.close();
			}

		} catch (Exception e) {
			// 不作处理，静默失败
		}
	}

}
