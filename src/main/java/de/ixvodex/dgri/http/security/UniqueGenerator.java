/*
 * Gives each installation a stable random UUID string. The first call in a process creates the
 * file "INSTALLATION" in the app's files directory if it is missing, then reads it back and caches
 * the text in a static field. The method is synchronized so that concurrent first calls do not
 * both write the file. I/O errors are rethrown as RuntimeException.
 */
package de.ixvodex.dgri.http.security;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Generates a Unique Installation ID
 * Writes the ID to a File once and reads it from there when first requested
 *
 */
public class UniqueGenerator {

	private static String installationId = null;

	public static synchronized String getInstallationId(Context context) {
		if (installationId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installation.exists()) {
					writeUuid(installation);
				}	
				installationId = readFile(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return installationId;
	}
	
	private static String readFile(File aFile) throws IOException {
		RandomAccessFile f = new RandomAccessFile(aFile, "r");
		// The whole file is read into one array sized from its length; a UUID string is 36 bytes.
		byte[] bytes = new byte[(int)f.length()];
		f.readFully(bytes);
		f.close();
		// The bytes are decoded with the platform default charset, and since UUID text is ASCII
		// this matches what writeUuid wrote.
		return new String(bytes);
	}

	private static void writeUuid(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
}
