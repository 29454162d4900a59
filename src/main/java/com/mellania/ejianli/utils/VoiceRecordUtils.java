/*
 * Records mono 16-bit 16 kHz microphone audio that can be paused and resumed, then saves it as a
 * WAV file. record() opens an AudioRecord and starts a worker thread that appends raw PCM to a
 * side file named fileName + ".pcm". stopReading() clears the volatile flag, joins that thread and
 * releases the recorder, so each pause and resume adds to the same side file.
 * stopRecordingAndConvertFile() writes a 44-byte header sized from the PCM length, copies the
 * samples after it to the saved path and deletes the side file. initvoiceRecord must be called
 * first, because record() does nothing while pcmFile is null.
 */
package com.mellania.ejianli.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 可暂停的录音：录音时把麦克风的 PCM 数据写到临时文件，暂停时停止写入，继续时接着写；
 * stopRecordingAndConvertFile 把 PCM 加上 WAV 头保存为 initvoiceRecord 给的文件名。
 * 用法：initvoiceRecord → startRecord → (pauseRecord / continueRecord)* → endRecord → stopRecordingAndConvertFile
 */
public class VoiceRecordUtils {

    /**
     * wavHeader builds its byte rate from this value together with the fixed mono 16-bit format,
     * e.g. 16000 * 1 * 16 / 8 = 32000 bytes per second.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 录音文件保存的目录
     */
    private static final String SAVE_DIR = UtilVar.FILE_PARENT_PATH + "/voice";

    /**
     * The WAV target path. The PCM side file sits in the same folder with .pcm added to the name.
     */
    private String saveAbsolutePath;
    private File pcmFile;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * The worker thread checks this between reads while stopReading clears it from the caller's
     * thread, so it is volatile to make the change visible to the worker.
     */
    private volatile boolean isRecording;

    /**
     * 准备一次新的录音，fileName 为保存的文件名
     */
    public void initvoiceRecord(String fileName) {
        // Stops any running capture first, so the worker is not still appending to the file that
        // is about to be deleted.
        stopReading();
        // 重新录音时丢弃上一段没有保存的录音
        if (pcmFile != null && pcmFile.exists()) {
            pcmFile.delete();
        }
        File dir = new File(SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        saveAbsolutePath = new File(dir, fileName).getAbsolutePath();
        pcmFile = new File(dir, fileName + ".pcm");
        // Removes a leftover .pcm file with the same name, because the worker opens the file in
        // append mode and would otherwise add to the old data.
        if (pcmFile.exists()) {
            pcmFile.delete();
        }
    }

    public void startRecord() {
        record();
    }

    public void pauseRecord() {
        stopReading();
    }

    public void continueRecord() {
        record();
    }

    /**
     * 结束录音并释放麦克风，已录的数据保留
     */
    public void endRecord() {
        stopReading();
    }

    /**
     * 结束录音并把录下的数据保存到 getSaveAbsolutePath()。保存成功返回 true；没有录到数据或保存失败返回 false。
     * 耗时操作，放在子线程调用。
     */
    public boolean stopRecordingAndConvertFile() {
        stopReading();
        // If nothing was recorded or init was never called, no WAV is written, and an empty side
        // file is left where it is.
        if (pcmFile == null || !pcmFile.exists() || pcmFile.length() == 0) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(pcmFile);
            out = new FileOutputStream(saveAbsolutePath);
            // Capture has already stopped, so the side file's size read here equals the number of
            // bytes copied after the header.
            out.write(wavHeader(pcmFile.length()));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a successful copy. On IOException the method has already returned
        // false and the .pcm file is kept.
        pcmFile.delete();
        return true;
    }

    public String getSaveAbsolutePath() {
        return saveAbsolutePath;
    }

    private synchronized void record() {
        // Returns without starting a second thread if already recording or not initialised, so
        // repeated start or continue calls have no effect.
        if (isRecording || pcmFile == null) {
            return;
        }
        // Uses at least 2048 bytes even when the platform minimum is smaller. The worker's read
        // buffer is the same size.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        // A recorder that fails to initialise is released and isRecording stays false. The caller
        // gets no error, and the side file is not touched.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return;
        }
        audioRecord.startRecording();
        isRecording = true;
        // Local copies let the worker keep its own recorder and file even when the fields are
        // reassigned later.
        final AudioRecord record = audioRecord;
        final File file = pcmFile;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                FileOutputStream out = null;
                try {
                    // 追加写入，暂停后继续的录音接在后面
                    out = new FileOutputStream(file, true);
                    while (isRecording) {
                        // The flag is checked only between reads, so after stopReading clears it
                        // the loop still finishes the current read and write.
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        recordThread.start();
    }

    /**
     * Joins before stop and release, so the worker's last write completes and its stream is closed
     * before the file is copied or deleted.
     */
    private synchronized void stopReading() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            // Restores the caller's interrupt status, then still stops and releases the recorder.
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * 44 字节的 WAV 文件头，pcmLength 为 PCM 数据的字节数
     */
    private static byte[] wavHeader(long pcmLength) {
        int channels = 1;
        int bitsPerSample = 16;
        long byteRate = (long) SAMPLE_RATE * channels * bitsPerSample / 8;
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data, e.g. 32000 PCM bytes give 32036.
        long totalLength = pcmLength + 36;
        byte[] header = new byte[44];
        writeString(header, 0, "RIFF");
        writeInt(header, 4, totalLength);
        writeString(header, 8, "WAVE");
        writeString(header, 12, "fmt ");
        // fmt chunk size 16 and format code 1, meaning uncompressed PCM in the WAV layout.
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, channels);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        // Block align is the number of bytes per sample frame: 1 * 16 / 8 = 2.
        writeShort(header, 32, channels * bitsPerSample / 8);
        writeShort(header, 34, bitsPerSample);
        writeString(header, 36, "data");
        writeInt(header, 40, pcmLength);
        return header;
    }

    private static void writeString(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Only ASCII tags are passed in, so each char fits in one byte.
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Writes the lowest byte first, as WAV requires, e.g. 32036 = 0x7D24 is written as 24 7D 00
     * 00.
     */
    private static void writeInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    /**
     * Same little-endian order as writeInt, but only two bytes.
     */
    private static void writeShort(byte[] b, int offset, int value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
    }
}
