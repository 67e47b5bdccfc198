// Stand-in for B4A's HttpUtils2 service module (not served by any registry): fetches a job's link
// on a background thread, then calls the target's JobDone(job) on the main looper.
package com.prilaza.englishstarter;

import anywheresoftware.b4a.keywords.Common;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
	private static int taskId = 0;

	public static String _submitjob(final httpjob job) {
		final String file = "httpjob" + (++taskId);
		final String dir = Common.File.getDirInternal();
		new Thread() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(job._link).openConnection();
					if (c.getResponseCode() / 100 == 2) {
						OutputStream out = new FileOutputStream(new java.io.File(dir, file));
						Common.File.Copy2(c.getInputStream(), out);
						out.close();
						job._filename = file;
						job._success = true;
					} else {
						job._errormessage = c.getResponseCode() + " " + c.getResponseMessage();
					}
				} catch (Exception e) {
					job._errormessage = e.toString();
				}
				Common.CallSubDelayed2(job.ba, job._target, "JobDone", job);
			}
		}.start();
		return "";
	}
}
