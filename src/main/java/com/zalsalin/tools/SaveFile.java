/*
 * Writes data into the app's internal files directory by streaming it into a "_tmp" file and
 * renaming that to the target name, returning the saved path or the FAILURE marker. The String
 * overload encodes text as UTF-8 and hands it to the stream overload. getStream reads a bundled
 * asset through the class loader.
 */
package com.zalsalin.tools;

import android.content.Context;

import com.zalsalin.IHE;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SaveFile {

	public static final String FAILURE = "Failure";
	public static final String SUCCEED = "succeed";

	/**
	 * 保存文件
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @param inStream
	 *            保存的文件流
	 * @return 保存后的文件路径，失败时为 FAILURE
	 */
	public static String saveFile(Context context, String fileName, InputStream inStream){
		File parent = context.getFilesDir();
		File tmpFile = new File(parent, fileName + "_tmp");
		File datFile = new File(parent, fileName);
		// Clears a leftover temp file, or else the existing target file, before writing.
		if (tmpFile.exists()) {
			tmpFile.delete();
		} else if (datFile.exists()) {
			datFile.delete();
		}
		FileOutputStream fos = null;
		try {
			// With a null stream nothing is written and no temp file is created.
			if (inStream != null) {
				tmpFile.createNewFile();
				fos = new FileOutputStream(tmpFile);
				// Copies in 10 KB chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[10 * 1024];
				int count = -1;
				while ((count = inStream.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			}
			if (fos != null) {
				fos.close();
			}
			tmpFile.renameTo(datFile);
		} catch (IOException e) {
			e.printStackTrace();
			return FAILURE;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		return datFile.getPath();
	}
	
	/**
	 * 保存文件，删除以前的文件，重命名新下载的文件
	 * @param context
	 * @param fileName 要保存为的文件名
	 * @param html 保存的HTML
	 * @return
	 */
	public static String saveFile(Context context, String fileName, String html){
		// Stays null, and is returned as null, if UTF-8 encoding is unsupported.
		String tag = null;
		try {
			InputStream inStream = new ByteArrayInputStream(html.getBytes("UTF-8"));
			tag = SaveFile.saveFile(context, fileName, inStream);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tag;
	}

	// Opens a file bundled under /assets/ through the class loader.
	public static InputStream getStream(Context context, String fileName){
		return IHE.class.getResourceAsStream("/assets/"+fileName);
	}
}
