package com.lanravex.util;

import java.io.File;

/**
 * Folders of the image store under FileUtils.basePath; creation fails quietly when there is no
 * storage.
 */
public class ImageUtil {

	public static void createTempImageFolder() {
		// mkdirs also creates basePath when it is missing.
		new File(FileUtils.basePath + "temp/").mkdirs();
	}

	public static void createImageFolder() {
		new File(FileUtils.basePath).mkdirs();
	}
}
