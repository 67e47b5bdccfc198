// Stand-in for the B4A runtime's SoundPool (not served by any registry): android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;

public class SoundPoolWrapper extends AbsObjectWrapper<SoundPool> {
	public void Initialize(int maxStreams) {
		setObject(new SoundPool.Builder().setMaxStreams(maxStreams).build());
	}
	/** Returns the sound id. */
	public int Load(String dir, String file) throws IOException {
		if (!dir.equals(Common.File.getDirAssets())) return getObject().load(new java.io.File(dir, file).toString(), 1);
		AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file);
		int id = getObject().load(fd, 1);
		fd.close();
		return id;
	}
}
