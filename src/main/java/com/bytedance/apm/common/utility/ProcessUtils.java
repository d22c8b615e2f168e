/*
 * Finds the current process name once and keeps it in a static field, so later calls skip every
 * lookup. getProcessName is the only public entry point. Each private helper returns null on
 * failure or on an unsupported platform, and a null or empty result moves on to the next source.
 */
package com.bytedance.apm.common.utility;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import com.bytedance.apm.common.utility.reflect.ReflectUtils;

import unnamed.IoUtils;

public class ProcessUtils {
    /**
     * Null or empty means not yet resolved, so getProcessName retries its sources until a
     * non-empty name is stored.
     */
    private static String cachedProcessName;

    private static String readProcessCmdline() {
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps each byte to one char, so bytes are copied one-to-one with no
            // decoding errors.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int i;
            StringBuilder builder = new StringBuilder();
            // The cmdline arguments are separated by NUL bytes, so the loop stops at the first NUL
            // (read returns 0) or at end of file (-1), keeping only the first argument.
            while ((i = reader.read()) > 0) {
                builder.append((char) i);
            }
            return builder.toString();
        } catch (Throwable t) {

        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    private static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API level 28, so older devices get null
        // here.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                return Application.getProcessName();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    private static String getProcessNameByReflection() {
        String name = null;
        try {
            name = (String) ReflectUtils.forName("android.app.ActivityThread").call("currentProcessName").get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return name;
        }

        return name;
    }

    // Tries the Application API, then ActivityThread via reflection, then /proc/<pid>/cmdline.
    public static String getProcessName() {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = readProcessCmdline();
        return cachedProcessName;
    }
}
