/*
 * Wraps Android's Log with a debug switch, splitting of long messages, optional mirroring under a
 * shared tag and optional copying of each line to a text file. Each public level method goes
 * through logFilter, which drops empty messages and cuts long ones into chunks, then through log,
 * which prints each chunk and, when file writing is on, hands it to writeLog. All switches are
 * static and shared by every caller. setWriteLog is the only place that sets the file path, so it
 * has to run before lines can reach the intended file.
 */
package com.ixtano.util.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.util.date.DateUtils;
import com.ixtano.util.file.SOFileUtil;

import java.io.IOException;

public class SOLogUtil {

    // android log 长度限制
    private static final int MAX_LENGTH = 3900;

    private static final String TAG = "HCSDK >>>>";
    /**
     * On by default, so logging happens until setDebug(false) is called.
     */
    private static boolean mDebug = true;
    private static boolean mIsWriteLog = true;
    /**
     * False until the first file write finishes without an IOException, so only that write passes
     * append=false and later ones pass true.
     */
    private static boolean mIsWriteLogAppend;
    private static String mWriteLogPath;
    private static boolean mPrintAll = true;
    /**
     * Level codes that the switch in log maps to the matching Log method.
     */
    private static final int V = 0, D = 1, I = 2, W = 3, E = 4;

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static void setWriteLog(boolean isWriteLog, Context context) {
        mIsWriteLog = isWriteLog;
        // The path is rebuilt on every call, even when isWriteLog is false, and sits in the
        // app-specific external files directory.
        mWriteLogPath = context.getExternalFilesDir(null) + "/hc_log.txt";
    }

    public static void setPrintAll(boolean printAll) {
        mPrintAll = printAll;
    }

    public static void v(String tag, String msg) {
        logFilter(V, tag, msg);
    }

    public static void d(String tag, String msg) {
        logFilter(D, tag, msg);
    }

    public static void i(String tag, String msg) {
        logFilter(I, tag, msg);
    }

    public static void w(String tag, String msg) {
        logFilter(W, tag, msg);
    }

    public static void e(String tag, String msg) {
        logFilter(E, tag, msg);
    }



    private static void log(int type, String tag, String msg) {
        switch (type) {
            case V:
                // When printAll is on, the line is also printed under the shared TAG. The check
                // skips this if the caller already used TAG, so the line is not printed twice.
                if (mPrintAll && !tag.equals(TAG)){
                    Log.v(TAG , msg);
                }
                Log.v(tag , msg);
                break;
            case D:
                if (mPrintAll && !tag.equals(TAG)){
                    Log.d(TAG , msg);
                }
                Log.d(tag , msg);
                break;
            case I:
                if (mPrintAll && !tag.equals(TAG)){
                    Log.i(TAG , msg);
                }
                Log.i(tag , msg);
                break;
            case W:
                if (mPrintAll && !tag.equals(TAG)){
                    Log.w(TAG , msg);
                }
                Log.w(tag, msg);
                break;
            case E:
                if (mPrintAll && !tag.equals(TAG)){
                    Log.e(TAG , msg);
                }
                Log.e(tag , msg);
                break;
        }
        // The file gets each chunk once, whatever the mirroring setting.
        if (mIsWriteLog) {
            writeLog(msg);
        }
    }


    private static void logFilter(int type, String tag, String msg) {
        // When debug is off or the message is null or empty, nothing is printed and nothing is
        // written to the file.
        if (mDebug && !TextUtils.isEmpty(msg)) {
            // 超过 长度限制则分段输出
            if (msg.length() > MAX_LENGTH) {
                // Example: an 8000-character message logs chunks of 3900 and 3900, and the loop
                // leaves 200 characters for the call after it.
                while (msg.length() > MAX_LENGTH) {
                    String chunk = msg.substring(0, MAX_LENGTH);
                    msg = msg.substring(MAX_LENGTH);
                    log(type, tag, chunk);
                }
                // 最后剩下的内容  ， 输出
                log(type, tag, msg);
            } else {
                log(type, tag, msg);
            }
        }
    }

    /**
     * 文本输出
     * */
    private static void writeLog(String msg) {
        try {
            SOFileUtil.writeFileSdcardFile(
                    mWriteLogPath,
                    DateUtils.dateStr(System.currentTimeMillis()) + " " + msg + "\n",
                    mIsWriteLogAppend
            );
            if (!mIsWriteLogAppend) {
                mIsWriteLogAppend = true;
            }
        } catch(IOException e){
            // A failed write only prints the stack trace and leaves the append flag unchanged, so
            // the next write again passes append=false.
            e.printStackTrace();
        }
    }


}
