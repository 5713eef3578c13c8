/*
 * Two best-effort file helpers. closeQuietly closes each non-null Closeable and swallows any
 * exception so the rest still get closed. deleteFiles removes existing files by path.
 */
package de.sybelor.app.tools;

import de.sybelor.app.logging.cLog;

import java.io.Closeable;
import java.io.File;

public class FileUtils {
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void deleteFiles(String classname, String... names) {
        if (names == null || names.length <= 0) {
            return;
        }
        // One exception ends the loop, so later names are skipped and the failure is logged under
        // classname; a false result from File.delete is not reported.
        try {
            for (String fileName : names) {
                File file = new File(fileName);
                if (file.exists()) {
                    file.setWritable(true);
                    file.delete();
                }
            }
        } catch (Exception e) {
            cLog.error(classname, "Could not delete files", e);
        }
    }

}
