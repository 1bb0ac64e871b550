package com.weibo.tools;

import android.content.Context;

import com.weibo.KitActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Загружает файлы из assets и сохраняет файлы во внутреннюю папку приложения
 *
 */
public class SaveFile {
	public static final String SUCCEED = "succeed";
	public static final String FAILURE = "Failure";

	/**
	 * Возвращает заданный файл
	 * 
	 * @param filename
	 *            - имя файла в assets
	 */
	public static InputStream getStream(Context context, String filename) {
		// Resolved through the class loader; the context argument is not used.
		return KitActivity.class.getResourceAsStream("/assets/"+filename);
	}

	/**
	 * Сохранение файла во внутренней папке приложения
	 * 
	 * @param filename
	 *            - имя файла
	 * @param in
	 *            - поток из которого пишется файл
	 * @return - путь к сохранённому файлу или FAILURE при ошибке
	 */
	public static String saveFile(Context context, String filename, InputStream in) {
		File filePath = context.getFilesDir();
		// Bytes go to filename_tmp first and are renamed to filename only after the stream is
		// closed.
		File tmpFile = new File(filePath, filename + "_tmp");
		File datFile = new File(filePath, filename);
		FileOutputStream fs = null;
		if (tmpFile.exists()) 
			tmpFile.delete();
		 else 
			 if (datFile.exists()) 
				 datFile.delete();
		
		try {
			if (in != null) {
				tmpFile.createNewFile();
				fs = new FileOutputStream(tmpFile);
				// Copies in 10240-byte chunks until read returns -1.
				byte[] bb = new byte[1024*10];
				int res;
				while ((res = in.read(bb)) != -1) {
					fs.write(bb, 0, res);
				}
				fs.flush();
			}
			if (fs != null) fs.close();
			tmpFile.renameTo(datFile);
		} catch (IOException e) {
			e.printStackTrace();
			return FAILURE;
		} finally {
			try {
				if (fs != null) fs.close();
			} catch (IOException e) {
			}
		}
		// Also reached when in is null, though nothing was written.
		return datFile.getPath();
	}


	public static String saveFile(Context context, String filename, String string) {
		String result;
		try {
			// The string is encoded as UTF-8; on encoding failure this returns null rather than
			// FAILURE.
			result = saveFile(context, filename, new ByteArrayInputStream(string.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = null;
		}
     	return result;

	}
}
