/*
 * Copies every top-level asset of the app into the assets folder under SessionManager.DownloadDir,
 * and can later remove the plain files there. copyFilesToSdCard creates the folder if needed and
 * writes each asset over any file of the same name, while deleteAllAssetFiles leaves subfolders in
 * place.
 */
package com.dorronia.ards.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the documents bundled in the app's assets to DownloadDir/assets, where PDFHelper opens
 * them.
 */
public class FileCopyHelper
{
	private static final String AssetDir = SessionManager.DownloadDir + "/assets/";

	/**
	 * Entries that cannot be opened as files, such as folders, are skipped.
	 */
	public void copyFilesToSdCard(Context context)
	{
		AssetManager assets = context.getAssets();
		File directory = new File(AssetDir);
		if (!directory.exists()) directory.mkdirs();

		try
		{
			// list("") gives the names at the root of the assets; a failure to list ends the whole
			// copy, while a failure on one entry skips only that entry.
			for (String name : assets.list(""))
			{
				try
				{
					InputStream in = assets.open(name);
					OutputStream out = new FileOutputStream(new File(directory, name));
					// Copies in 4096-byte chunks; read returns -1 at the end of the stream, and
					// only the n bytes just read are written.
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void deleteAllAssetFiles()
	{
		File[] files = new File(AssetDir).listFiles();
		// listFiles returns null when the folder is missing or cannot be read, and then there is
		// nothing to delete.
		if (files == null) return;

		for (File file : files)
		{
			if (file.isFile()) file.delete();
		}
	}
}
