// Stand-in for the B4A runtime's File (not served by any registry): the assets, the internal folder and streams.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class File {
	public String getDirAssets() {
		return "AssetsDir";
	}
	public String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}
	public OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		OutputStreamWrapper out = new OutputStreamWrapper();
		out.setObject(new FileOutputStream(new java.io.File(dir, name), append));
		return out;
	}
	public InputStreamWrapper OpenInput(String dir, String name) throws IOException {
		InputStreamWrapper in = new InputStreamWrapper();
		in.setObject(dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(new java.io.File(dir, name)));
		return in;
	}
	/** Copies the input to the output and closes the input; the caller closes the output. */
	public void Copy2(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
	}
	public boolean Exists(String dir, String name) {
		if (!dir.equals(getDirAssets())) return new java.io.File(dir, name).exists();
		try {
			OpenInput(dir, name).getObject().close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	public String Combine(String dir, String name) {
		return new java.io.File(dir, name).toString();
	}
	public boolean Delete(String dir, String name) {
		return new java.io.File(dir, name).delete();
	}
	public List ReadList(String dir, String name) throws IOException {
		List list = new List();
		list.Initialize();
		BufferedReader reader = new BufferedReader(new InputStreamReader(OpenInput(dir, name).getObject(), StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;)
			list.Add(line);
		reader.close();
		return list;
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}
}
