/*
 * Cleans an error-log directory and uploads one log. b() sorts the file names, skips a file named
 * after today's yyyyMMdd date, reads the newest remaining one, wraps it in JSON and sends it
 * through the upload client. It then deletes files from the oldest upward, keeping the uploaded
 * one if the upload failed. a() runs b() on a new thread through c.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清理旧日志，并上传今日之前最新一天的日志。
 */
public final class b {

	/**
	 * 错误日志输出路径
	 */
	private File a = null;

	/**
	 * 上传客户端。
	 */
	private com.alipay.security.mobile.module.http.v2.a py = null;

	/**
	 * 构造函数
	 * 
	 * @param logDir
	 *            错误日志输出路径。
	 * @param uploadClient
	 *            上传客户端。
	 */
	public b(String logDir, com.alipay.security.mobile.module.http.v2.a uploadClient) {
		this.a = new File(logDir);
		py = uploadClient;
	}

	/**
	 * 构造上报数据。
	 * 
	 * @param s
	 *            详细异常信息。
	 * @return JSON字符串，失败时为空字符串
	 */
	private static String a(String s) {
		JSONObject json = new JSONObject();
		String error = "";
		try {
			json.put("type", "id");
			json.put("error", s);
			error = json.toString();
		} catch (Exception e) {
			// 不做处理
		}

		return error;
	}

	/**
	 * 删除旧的日志，按日志名称升序排列
	 * 
	 * @throws JSONException
	 */
	final synchronized void b() throws JSONException {
		// a.list() is called again below, so files added in between also count.
		if (a == null || !a.exists() || !a.isDirectory() || a.list().length == 0) {
			// 日志目录不存在，或不是目录，或文件夹内不存在任何文件，直接返回
			return;
		}

		List<String> list = new ArrayList<String>();
		for (String file : a.list()) {
			list.add(file);
		}
		// 按日志名称升序排列
		Collections.sort(list);

		// 按照日志文件升序排列，最旧的日志在首位，最新的日志在末尾
		String needtoUpload = list.get(list.size() - 1);
		// total is how many files, counted from the oldest, get deleted at the end.
		int total = list.size();
		// 今日的日志不作处理
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd");
		String today = time.format(date) + ".log";
		// Example with three files, the last being today's: the second is uploaded; success
		// deletes the first two, failure deletes only the first.
		if (needtoUpload.equals(today)) {
			if (list.size() >= 2) {
				// 上传最新一天的日志（今日之前的日志）
				needtoUpload = list.get(total - 1 - 1);
				total = total - 1;
			} else {
				// Only today's log exists, so nothing is uploaded or deleted.
				return;
			}
		}

		// 读取日志
		String errorLog = com.alipay.security.mobile.module.a.b.a(a.getAbsolutePath(), needtoUpload);
		// If building the JSON fails, an empty string is still sent.
		String errorData = a(errorLog);
		// 上传失败时保留待上传的日志
		if (!py.a(errorData)) {
			// Shrinking total by one spares the chosen file, since it sits just past the deleted
			// range.
			total = total - 1;
		}

		// 删除文件
		for (int i = 0; i < total; i++) {
			String oldLogFile = list.get(i);

			File f1 = new File(a, oldLogFile);
			f1.delete();
		}
	}

	/**
	 * 在后台线程中清理日志。
	 */
	public final void a() {
		new Thread(new c(this)).start();
	}
}
