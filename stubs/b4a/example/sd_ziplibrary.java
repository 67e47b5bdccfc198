// Stand-in for the B4A zip library module (not served by any registry): unzips with java.util.zip.
package b4a.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class sd_ziplibrary {
	private BA ba;
	private Object callback;
	private String event;

	public String _initialize(BA ba, Object callback, String event) {
		this.ba = ba;
		this.callback = callback;
		this.event = event;
		return "";
	}
	/** Unzips the file into the folder, then raises event_finish(success) on the main looper. */
	public String _unzip(String zipPath, String folder) {
		boolean success = false;
		try {
			ZipFile zip = new ZipFile(zipPath);
			for (ZipEntry e : Collections.list(zip.entries())) {
				File f = new File(folder, e.getName());
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				Common.File.Copy2(zip.getInputStream(e), out);
				out.close();
			}
			zip.close();
			success = true;
		} catch (Exception e) {
			BA.LogInfo("unzip: " + e);
		}
		Common.CallSubDelayed2(ba, callback, event + "_finish", success);
		return "";
	}
}
