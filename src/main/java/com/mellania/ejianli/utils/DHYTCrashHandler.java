/*
 * Process-wide crash logger, used through the single INSTANCE. init keeps the previous default
 * handler and installs this one. On a crash, uncaughtException first writes a timestamped log with
 * the device model, SDK level and stack trace under filesDir/crash, then passes the exception on
 * to the saved handler.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常和设备信息写到应用目录下的 crash 文件夹，再交给系统默认的处理(结束进程)
 */
public class DHYTCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final DHYTCrashHandler INSTANCE = new DHYTCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private DHYTCrashHandler() {
    }

    public static DHYTCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run once before any crash, because saveCrashInfo needs mContext. The application
     * context is kept so no Activity is held.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before the saved handler runs, because that handler may end the
        // process.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        // The file name has one-second resolution, so crashes in different seconds get separate
        // log files.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        File dir = new File(mContext.getFilesDir(), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("time=" + time);
            writer.println("model=" + Build.MODEL);
            writer.println("sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
