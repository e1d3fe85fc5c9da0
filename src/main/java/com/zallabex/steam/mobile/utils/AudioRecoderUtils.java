/*
 * Records microphone audio into numbered files in one folder and plays them back. startRecord
 * reads the numbers in the folder's file names, picks the next free one and starts a
 * MediaRecorder. While the recorder exists, a Handler polls the amplitude every SPACE ms and
 * passes a level and the elapsed time to the listener. stopRecord ends the recording, gives the
 * path to the listener and returns the duration; polling stops by itself once the recorder is
 * null. A separate MediaPlayer plays a file by path.
 */
package com.zallabex.steam.mobile.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//录音工具类
public class AudioRecoderUtils {
    //文件路径
    private String filePath;

    //文件夹路径
    private String FolderPath;

    private MediaRecorder mMediaRecorder;

    public static final int MAX_LENGTH = 1000 * 60;// 最大录音时长1000*60;60秒//固定

    private File path;

    /**
     * Divisor for the raw amplitude in updateMicStatus; amplitudes below 1300 give a ratio under 2
     * and produce no update.
     */
    private int BASE = 650;

    private int SPACE = 100;// 间隔取样时间

    /**
     * Wall-clock time of the last successful start, used for elapsed time in updates and for the
     * duration stopRecord returns.
     */
    private long startTime;

    private MediaPlayer player;

    private long endTime;

    /**
     * File names and the numbers taken from them, filled by startRecord from the folder listing
     * and read by getNextIndex.
     */
    List<String> recordList = new ArrayList<>();
    List<String> digitList = new ArrayList<>();

    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    /**
     * 录音状态回调
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中...
         *
         * @param db   当前声音分贝
         * @param time 录音时长
         */
        public void onUpdate(int db, long time);

        /**
         * 停止录音
         *
         * @param filePath 保存路径
         */
        public void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 构造方法
     *
     * @param filePath 录音路径
     */
    public AudioRecoderUtils(String filePath) {
        // FolderPath is later joined directly with the file name, so it needs a trailing
        // separator, as the Context constructor supplies.
        path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        FolderPath = filePath;
    }

    public AudioRecoderUtils(Context context) {
        this(context.getExternalCacheDir() + "/Code-Res/AUDIO/");
    }

    /**
     * Returns the lowest of 1 to 9 that is not in digitList, e.g. with "1", "2" and "4" it returns
     * 3; if all nine are taken it returns the list size plus one.
     */
    int getNextIndex() {
        int i = 1;
        //找出1-9中第一个未被使用的序号
        while (i <= 9) {
            if (digitList.contains("" + i)) {
                i++;
            } else {
                return i;
            }
        }
        return digitList.size() + 1;
    }

    /**
     * 开始录音 使用amr格式
     *
     * @return false when the recorder could not start, e.g. with the microphone busy
     */
    public boolean startRecord() {
        // The first run of digits in each file name is its number, e.g. "record3.mp3" gives "3".
        Pattern p = Pattern.compile("\\d+");
        File[] files = path.listFiles();
        for (File file : files) {
            //文件名,如record1.mp3
            recordList.add(file.getName());
        }

        for (int i = 0; i < recordList.size(); i++) {
            Matcher m = p.matcher(recordList.get(i));
            m.find();
            //文件名中的序号
            digitList.add(m.group());
        }

        // Because "1" is always present, an empty folder gives index 2 and the first file is
        // record2.mp3.
        digitList.add("1");//序号1始终视为已占用

        int index = getNextIndex();

        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }

        // MediaRecorder must get its source, format, encoder and output file in this order before
        // prepare and start.
        try {
            //设置麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            filePath = FolderPath + "record" + index + ".mp3";
            mMediaRecorder.setOutputFile(filePath);
            //到60秒，自动完成
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            mMediaRecorder.prepare();
            //开始录音
            mMediaRecorder.start();

            startTime = System.currentTimeMillis();
            //更新mic状态
            updateMicStatus();

        } catch (IOException | RuntimeException e) {
            // prepare() throws IOException, start() a RuntimeException when the microphone is busy.
            mMediaRecorder.release();
            // With the recorder nulled, the next startRecord builds a fresh one.
            mMediaRecorder = null;
            return false;
        }
        return true;
    }

    /**
     * 停止录音
     *
     * @return 录音时长
     */
    public long stopRecord() {
        // Returns 0 when no recording is active.
        if (mMediaRecorder == null)
            return 0L;

        endTime = System.currentTimeMillis();
        try {
            // stop() throws a RuntimeException when nothing valid was recorded, e.g. right after
            // start; the catch then deletes the partial file and the listener is not told.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(filePath);
            }
            filePath = "";
        } catch (RuntimeException e) {

            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        }
        // Duration in milliseconds, e.g. started at 1000 and stopped at 4500 gives 3500.
        return endTime - startTime;
    }

    /**
     * 取消录音
     */
    public void cancelRecord(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * 清空录音文件
     */
    public void clearstartRecord() {
        // Deletes each entry directly inside the recording folder.
        File[] files = path.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * 更新麦克状态
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since the previous call. E.g. 6500 / 650 = 10, 10 *
            // log10(10) = 10, and 10 / 3 = 3 is the level passed to onUpdate.
            int ratio = mMediaRecorder.getMaxAmplitude() / BASE;

            if (ratio > 1) {
                int db = (int) (10 * Math.log10(ratio)) / 3;

                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            // Reposts itself every SPACE ms while the recorder exists, so releasing the recorder
            // also ends this loop.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs this object, so that thread must have one;
     * the polling runs there.
     */
    private Handler mHandler = new Handler();

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    //mp3media player播放
    public void playRecord(String path) {
        // The player of the last call is let go first.
        if (player != null) {
            player.release();
        }
        // prepare is synchronous, so playback can start as soon as it returns; if the source can't
        // be read, the IOException is dropped and nothing plays.
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
        }
    }

    //mp3media player播放的停止
    public void stopPlayRecord() {
        // Pauses rather than releases; the player is kept until the next playRecord releases it.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

}
