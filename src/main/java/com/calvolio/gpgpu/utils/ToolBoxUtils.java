package com.calvolio.gpgpu.utils;

import java.io.File;

/**
 * ToolBoxUtils class
 * 
 * This class holds helpers shared by the tool box.
 * 
 */
public class ToolBoxUtils {

	//Extension of the file name in lower case, null if the name has none
	public static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i < 0) {
			return null;
		}
		return name.substring(i + 1).toLowerCase();
	}
}
