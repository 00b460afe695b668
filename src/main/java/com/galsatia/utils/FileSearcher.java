/*
 * Adds the regular files directly inside one directory, in sorted order, whose names match a
 * wildcard pattern.
 */
package com.galsatia.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：按通配符（* 任意多个字符，? 一个字符）查找目录下的文件，按文件名排序加入结果
 */
public class FileSearcher {

	public static void findFiles(String baseDirName, String targetFileName, List<File> fileList) {
		File[] files = new File(baseDirName).listFiles();
		// listFiles gives null when the path is not a directory or cannot be read; nothing is
		// added then.
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			// Subdirectories are skipped, not searched.
			if (file.isFile() && wildcardMatch(targetFileName, file.getName())) {
				fileList.add(file);
			}
		}
	}

	private static boolean wildcardMatch(String pattern, String str) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				// Each literal character is quoted, so "*.txt" becomes ".*" plus a quoted ".txt".
				// Because matches() must cover the whole name, "a.txt" matches and "a.txt.bak"
				// does not.
				regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return str.matches(regex.toString());
	}
}
