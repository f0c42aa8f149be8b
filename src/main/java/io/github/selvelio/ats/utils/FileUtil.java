/*
 * Copies a stream in 8192-byte chunks until read returns -1, then closes both streams in finally.
 * Read, write and close errors are printed rather than thrown, so a caller is never told that a
 * copy failed.
 */
package io.github.selvelio.ats.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * Copies all of in to out, then closes both.
	 */
	public static void copy(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
