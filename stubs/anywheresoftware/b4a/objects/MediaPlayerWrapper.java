// Stand-in for the B4A runtime's MediaPlayer (not served by any registry): android.media.MediaPlayer, raising event_complete.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
	public void Initialize2(final BA ba, final String event) {
		setObject(new MediaPlayer());
		getObject().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				ba.raiseEvent(MediaPlayerWrapper.this, event + "_complete");
			}
		});
	}
	/** Loads a file from the assets when dir is File.getDirAssets(), else from the file system. */
	public void Load(String dir, String file) throws IOException {
		MediaPlayer mp = getObject();
		mp.reset();
		if (dir.equals(Common.File.getDirAssets())) {
			AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file);
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
		} else {
			FileInputStream in = new FileInputStream(new java.io.File(dir, file));
			mp.setDataSource(in.getFD());
			in.close();
		}
		mp.prepare();
	}
	public void Play() {
		getObject().start();
	}
	public void SetVolume(float left, float right) {
		getObject().setVolume(left, right);
	}
}
