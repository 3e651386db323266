/*
 * Game launcher activity: on creation it finds the project folder inside assets, writes the app
 * version to external storage, starts asset copying and initializes the channel SDK. An intro
 * video, CG.mp4, plays on a SurfaceView once the surface exists. go() enters the game when channel
 * initialization succeeds, when the video ends or is tapped, or when the video cannot be loaded or
 * prepared. checkWorkSpace must run before makeVersionFile and surfaceCreated, because both build
 * paths from DorvaZoGlobal.ms_str_ProjectPath. Lifecycle events and activity results are
 * forwarded to AnyChannel, and its exit callback finishes the activity.
 */
package com.xd.wdmxw;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.game456.mxdgl.R;
import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.Quickey4cpp;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.utils.KLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends DorvaZoBaseGameActivity implements SurfaceHolder.Callback {

	private SurfaceView video;

	/**
	 * Intro video player; it is set to null after release so that surfaceCreated builds a new one.
	 */
	private MediaPlayer mPlayer;

	private SurfaceHolder mHolder;

	/**
	 * Playback position in milliseconds, saved when the surface is destroyed during playback;
	 * onPrepared seeks back to it when it is nonzero.
	 */
	private int position = 0;

	/**
	 * Set once a video source has been attached; only then are the listeners installed and the
	 * player prepared.
	 */
	private boolean mPlayerSettedData = false;

	public void checkWorkSpace() {
		// A non-empty mainFileName property overrides the global default; otherwise the global
		// value is used for the search.
		String str_MainFileName = mProperties.getProperty("mainFileName");
		if (!str_MainFileName.equalsIgnoreCase("")) {
			DorvaZoGlobal.ms_str_MainFileName = str_MainFileName;
		} else {
			str_MainFileName = DorvaZoGlobal.ms_str_MainFileName;
		}

		AssetManager am = getAssets();
		try {
			// Each top-level asset entry is tried as a project folder, and the first one that can
			// open entry/mainFileName becomes the project path; for example, with mainFileName "m"
			// and entries "a" and "b", where only b/m exists, the path becomes "b".
			String[] ps = am.list("");
			if (ps != null) {
				for (int i = 0; i < ps.length; ++i) {
					String packageName = ps[i];
					boolean hasMainFile = true;
					try {
						am.open(packageName + "/" + str_MainFileName);
					} catch (Exception e) {
						hasMainFile = false;
					}

					if (hasMainFile) {
						DorvaZoGlobal.ms_str_ProjectPath = packageName;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If no folder holds the main file, the projectPath property is used instead.
		if (DorvaZoGlobal.ms_str_ProjectPath == null) {
			DorvaZoGlobal.ms_str_ProjectPath = mProperties.getProperty("projectPath");
		}

		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "projectPath: " + DorvaZoGlobal.ms_str_ProjectPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("mobi2sns", "onActivityResult");
		AnyChannel.getInstance().onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("mobi2sns", "onConfigurationChanged");
	}

	/**
	 * 将应用的版本号写入外部存储中项目目录下的xml文件。
	 */
	private void makeVersionFile() {
		// The target is external storage/project/.project.xml, so project "b" gives b/.b.xml;
		// deleteOnExit only schedules removal for when the VM exits, and the file is still written
		// below.
		File versionFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ DorvaZoGlobal.ms_str_ProjectPath + "/" + "." + DorvaZoGlobal.ms_str_ProjectPath + ".xml");
		versionFile.deleteOnExit();

		File file = new File(Environment.getExternalStorageDirectory() + "/" + DorvaZoGlobal.ms_str_ProjectPath);
		// mkdir creates only the last level of the path under the external storage root.
		if (!file.exists()) {
			file.mkdir();
		}

		FileWriter fw = null;
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			xmlSerializer.setOutput(writer);
			// Writes a standalone UTF-8 document holding a single version element that contains
			// the package's versionName.
			xmlSerializer.startDocument("utf-8", true);

			xmlSerializer.startTag(null, "version");
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			xmlSerializer.text(info.versionName);
			xmlSerializer.endTag(null, "version");

			xmlSerializer.endDocument();
			// The XML is built in memory first and then written to the file in one step; any
			// exception is only logged.
			fw = new FileWriter(versionFile);
			fw.write(writer.toString());
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 去除标题栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag and the no-title feature are set before super.onCreate and
		// setContentView, since window features must be requested before any content is added.
		super.onCreate(savedInstanceState);

		// Resolves ms_str_ProjectPath, which the version file and the video paths depend on.
		checkWorkSpace();

		// 将版本号写入xml文件
		makeVersionFile();

		Log.e("mobi2sns", "onCreate");
		setContentView(R.layout.activity_gamemain);

		DorvaZoAssets assets = new DorvaZoAssets(this);
		assets.Copy(baseGameActivtiyHandler);

		video = findViewById(R.id.surface);
		// Successful channel initialization enters the game at once through go(); a failure is
		// only logged, so the video completion or a tap remains the way in.
		AnyChannel.getInstance().initPlatform(this, new AnyChannelInitListener() {

			@Override
			public void onSuccess() {
				KLog.e(KLog.Tag.QUICKEY, "go");
				KLog.e(KLog.Tag.QUICKEY, "video:" + video);
				go();
				DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "enterGame");
			}

			@Override
			public void onFailed(String error) {
				new Exception("initPlatform onFailed").printStackTrace();
				Log.e("mobi2sns", "initPlatform onFailed");
			}
		});

		// The channel's exit page ends the activity through this callback; enterBBS does nothing.
		AnyChannel.getInstance().setKExitListener(new KExitCallback() {

			@Override
			public void exit() {
				MainActivity.this.finish();
			}

			@Override
			public void enterBBS() {

			}
		});

		KLog.e(KLog.Tag.QUICKEY, "video.getHolder()" + video.getHolder());
		// Registering this activity as the holder callback makes surfaceCreated start the intro
		// video once the surface exists.
		mHolder = video.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "video onclick");
				// A tap stops and releases a video that is playing before entering the game; go()
				// is called even when no video is playing.
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				}
				go();
				DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "enterGame");
			}
		});
	}

	private void go() {
		// Starts the game with a NULL instance bound to the base activity's handler, then routes
		// Quickey4cpp work: runnables are queued on the GL thread when the GL view exists, and on
		// the UI thread otherwise.
		enterGame(this, new NULL(this, baseGameActivtiyHandler));
		Quickey4cpp.threadEnqueue = new Quickey4cpp.GLThreadEnqueue() {

			@Override
			public void enqueue(final Runnable runnable) {
				if (MainActivity.this.getGLView() != null) {
					MainActivity.this.getGLView().queueEvent(runnable);
				} else {
					MainActivity.this.runOnUiThread(runnable);
				}
			}
		};

	}

	@Override
	protected void onDestroy() {
		Log.e("mobi2sns", "onDestroy");
		AnyChannel.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onKeyDown");
		// Back is consumed and shows the channel's exit page when the channel has one; otherwise
		// normal key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && AnyChannel.getInstance()
				.hasExitPage()) {
			AnyChannel.getInstance().exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnyChannel.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		// Start, restart and stop are forwarded to the channel before super, while pause and
		// resume are forwarded after it.
		AnyChannel.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnyChannel.getInstance().onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("mobi2sns", "onSaveInstanceState");
	}

	@Override
	protected void onStart() {
		AnyChannel.getInstance().onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		AnyChannel.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "surfaceCreated");
		// The player is reused when the surface returns after surfaceDestroyed paused it, and
		// reset clears its previous source.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		mPlayer.reset();
		File file = new File(Environment.getExternalStorageDirectory() + File.separator
				+ DorvaZoGlobal.ms_str_ProjectPath + File.separator + "CG.mp4");
		// Sources are tried in order: CG.mp4 in the project folder on external storage, then the
		// asset project/CG.mp4, then a root asset CG.mp4; if neither asset opens, the game is
		// entered without the video.
		if (file.exists()) {
			try {
				mPlayer.setDataSource(file.getAbsolutePath());
				mPlayerSettedData = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				AssetFileDescriptor afd = getAssets().openFd(
						DorvaZoGlobal.ms_str_ProjectPath + File.separator + "CG.mp4");
				// Asset files are read through their descriptor with an offset and length, since
				// they are stored inside the package file.
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mPlayerSettedData = true;
			} catch (IOException e) {
				e.printStackTrace();

				try {
					AssetFileDescriptor afd = getAssets().openFd("CG.mp4");
					mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mPlayerSettedData = true;
				} catch (IOException ex) {
					ex.printStackTrace();
					go();
				}
			}
		}

		if (mPlayerSettedData) {
			DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPlayerSettedData");
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			int videoWidth = mPlayer.getVideoWidth();
			int videoHeight = mPlayer.getVideoHeight();
			DorvaZoLog.d(DorvaZoLog
					.Tag.GAMEACTIVITY, "video width:height= " + videoWidth + " : " + videoHeight);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPrepared");
					// Resumes from the position saved by surfaceDestroyed, for example 12000 ms,
					// before starting playback.
					if (position != 0) {
						mp.seekTo(position);
					}
					mp.start();
				}
			});

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "media onCompletion");
					// When the video ends, the player is released and cleared, and then the game
					// is entered.
					mPlayer.release();
					mPlayer = null;
					DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPlayer.release");
					go();
				}
			});

			try {
				mPlayer.setDisplay(holder);
				// prepare runs synchronously; a failure in setting the display or preparing skips
				// the video and enters the game.
				mPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				go();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "surfaceDestroyed");
		// Only a playing video is paused and its position kept; the player is not released, so the
		// next surfaceCreated resets and reuses it, and clearing the flag lets that call attach a
		// source again.
		if (mPlayer != null && mPlayer.isPlaying()) {
			DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPlayer.pause");
			position = mPlayer.getCurrentPosition();
			mPlayer.pause();
			mPlayerSettedData = false;
		}
	}
}
