package com.quatelix.framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.FileStorage;

/**
 * An implementation of the FileStorage interface on Android
 * devices. Note that on Android the assets folder only
 * provides read support.
 *
 */
public final class AndroidFileIO implements FileStorage {
    AssetManager assets;  
    String externalPath;
    
	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
		// The external storage root with a trailing separator, so file names are appended
		// directly.
		this.externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;			
	}
	
	@Override
	public final InputStream openStream(String filename) throws IOException {
		// Reads only bundled assets.
		return assets.open(filename);
	}
	
	@Override
	public final void deleteFile(String filename) {
		// Deletes a file on external storage, not an asset; a failed delete is ignored.
		File file = new File(externalPath + filename);
		file.delete();
	}
}
