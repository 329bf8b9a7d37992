package com.quabetia.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quabetia.wareagle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays short effects and one looping background track through two SoundPools. Effects are loaded
 * on demand by raw resource name and referred to by their index in mSoundsID. Callers queue plays
 * with addSounds, and playSounds then plays each queued effect once and clears its count, so
 * repeats between two playSounds calls collapse into one play. Background music loads on its first
 * request and starts looping once loading completes.
 */
public class GameSound {
	private static final int SOUND_RESMAX = 10;// 音效最多数量

	private Context pContext = null;

	// 当前状态是 静音
	private boolean m_mute = false;

	// 背景声音
	private SoundPool mBk_soundPool = null;
	private int mBk_strameID = 0;

	// 音量
	private float mVolume = 0;
	private float mVolumeTemp = 0;

	// 管理器
	private AudioManager mManager = null;
	// 音效播放器
	private SoundPool mSoundPool = null;

	private class SoundID_Info {
		int mSID = 0;
		/**
		 * Plays queued since the last playSounds; only zero versus positive matters.
		 */
		int mSCount = 0;
	}

	private ArrayList<SoundID_Info> mSoundsID = new ArrayList<SoundID_Info>();
	/**
	 * Maps a resource name to its index in mSoundsID, not to the SoundPool sample ID.
	 */
	private Map<String, Integer> mSoundsName = new HashMap<String, Integer>();


	GameSound(Context c) {
		pContext = c;

		// 音乐
		mManager = (AudioManager) (pContext
				.getSystemService(Context.AUDIO_SERVICE));
		// 音效

		mSoundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);

		// Sets mVolume before anything can play, since it starts at 0.
		checkVolume();
	}


	public int getSoundFileID(String fname) {
		Integer r = mSoundsName.get(fname);

		if (r != null)
			return r;

		// Unknown names get no cache entry, so every later call repeats the lookup and returns -1
		// again.
		int rID = getRawID(fname);
		// 不存在，读取文件
		if (rID > 0) {
			// 加入载入队列
			SoundID_Info tSnd = new SoundID_Info();
			tSnd.mSID = mSoundPool.load(pContext, rID, 1);
			tSnd.mSCount = 0;

			mSoundsID.add(tSnd);
			// 保留引用
			r = mSoundsID.size() - 1;
			mSoundsName.put(fname, r);

			// 返回标志
			return r;
		}

		// 异常的话，就不播放声音了
		return -1;
	}


	/*
	 * 根据声音文件名称获取资源id
	 * 通过反射机制，R.java都是静态字段，通过getInt(null)来静态调用,
	 * 其中的返回值，即raw文件夹下相应声音文件的id
	 */
	private int getRawID(String resName) {
		try {
			return R.raw.class.getDeclaredField(resName).getInt(null);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Any reflection failure ends here with 0, which getSoundFileID treats as missing.
		return 0;
	}


	public void addSounds(int soundid) {
		if (soundid > -1) {
			// soundid must come from getSoundFileID; -1 is skipped, and an index past the list's
			// end throws.
			mSoundsID.get(soundid).mSCount++;
		}
	}


	public void playSounds() {
		for (SoundID_Info mtsnd : mSoundsID) {
			if (mtsnd.mSCount > 0) {
				mSoundPool.play(mtsnd.mSID, mVolume, mVolume, 1, 0, 1f);
				mtsnd.mSCount = 0;
			}
		}
	}


	public void playBackMusic() {

		if (m_mute) {
			return;
		}
		if (mBk_soundPool == null) {
			// 第一次：载入完成后循环播放
			mBk_soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			mBk_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Loop -1 repeats until paused. The stream ID is only known here, so resume
					// and pause do nothing until loading has completed.
					mBk_strameID = soundPool.play(sampleId, mVolume, mVolume, 1, -1, 1f);
				}
			});
			mBk_soundPool.load(pContext, R.raw.mu_back, 1);
		} else if (mBk_strameID != 0) {
			mBk_soundPool.resume(mBk_strameID);
		}
	}


	/*
	 * 关闭背景
	 */
	public void puaseBackMusic() {
		if (mBk_strameID != 0) {
			mBk_soundPool.pause(mBk_strameID);
		}
	}


	public void checkVolume() {
		// 获得声音
		// SoundPool takes 0..1, so the stream volume is scaled by its maximum.
		mVolumeTemp = (float) mManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ mManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: stream volume 6 of a maximum 15 gives 0.4. Only the running background stream
		// is updated here; effects read mVolume when they play.
		if (mVolume != mVolumeTemp) {
			mVolume = mVolumeTemp;
			if (mBk_strameID != 0) {
				mBk_soundPool.setVolume(mBk_strameID, mVolume, mVolume);
			}
		}
	}


	/*
	 * 默认是播放
	 */
	public void setMute(boolean mute) {
		this.m_mute = mute;

		// Unmuting does not restart the music; playBackMusic must be called again.
		if (m_mute)
			puaseBackMusic();
	}


	public void release() {
		// After release, every index handed out by getSoundFileID is stale.
		mSoundsID.clear();
		mSoundsName.clear();
		mSoundPool.release();
		if (mBk_soundPool != null)
			mBk_soundPool.release();
	}


}
