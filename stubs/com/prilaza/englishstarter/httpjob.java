// Stand-in for B4A's HttpJob module of the HttpUtils2 library (not served by any registry): one download.
package com.prilaza.englishstarter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

public class httpjob {
	public BA ba;
	public boolean _success = false;
	public String _errormessage = "";
	public Object _target = null;
	public String _link = "";
	/** The file under File.getDirInternal that holds the downloaded body. */
	public String _filename = "";

	/**
	 * The name is ignored here, where HttpUtils2 keeps it as the job's JobName.
	 */
	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		_target = target;
		return "";
	}
	public String _download(String link) {
		_link = link;
		httputils2service._submitjob(this);
		return "";
	}
	public File.InputStreamWrapper _getinputstream() throws IOException {
		return Common.File.OpenInput(Common.File.getDirInternal(), _filename);
	}
	public String _release() {
		if (_filename.length() > 0) Common.File.Delete(Common.File.getDirInternal(), _filename);
		return "";
	}
}
