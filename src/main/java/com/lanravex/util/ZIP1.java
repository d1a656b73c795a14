package com.lanravex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the data pack.
 */
public class ZIP1 {

	/**
	 * Extracts zipFile: database files (*.db) go to dbDir, everything else to dataDir, keeping
	 * the paths inside the zip. Missing folders are created.
	 */
	public static void upZipFile(String zipFile, String dbDir, String dataDir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				String name = entry.getName();
				// The folder is chosen by the entry's extension, ignoring case: "Data/City.DB"
				// becomes dbDir/Data/City.DB.
				File target = new File(name.toLowerCase().endsWith(".db") ? dbDir : dataDir, name);
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Needed for files whose folders have no entry of their own in the zip.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int count;
					// read returns -1 at the end of the current entry, not of the whole zip.
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
