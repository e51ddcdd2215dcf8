package com.quatelix.huey;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * Reads and writes the options and save-game objects with Java serialisation, one object per file.
 */
public class SerializableData {

	private static final String LOG_TAG = "HUEY.SerializableData";

	public static final String OPTIONS_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".options";
	public static final String SAVE_GAME_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".savegame";


	@SuppressWarnings("resource")
	static final <T> T loadObject(String filename) {

		// Deserialise the data.
		try {
			// Loading is limited to classes whose name (after removing array dimensions) starts
			// with com.quatelix. or java.lang.; any other class stops the whole read.
			ObjectInputStream o = new ObjectInputStream(new FileInputStream(filename)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> c = super.resolveClass(desc);
					if (!isPermittedClass(c)) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in stored data");
					}
					return c;
				}
			};
			// The cast is unchecked, so a file holding another permitted type fails with
			// ClassCastException in the caller, not here.
			@SuppressWarnings("unchecked")
			T retval = (T)o.readObject();
			o.close();
			return retval;
		}
		catch (Exception e) {
			return null;
		}

	}

	private static boolean isPermittedClass(Class<?> c) {
		Class<?> t = c;
		// Arrays are checked by element type, e.g. int[][] reduces to int and passes.
		while (t.isArray()) {
			t = t.getComponentType();
		}
		if (t.isPrimitive()) {
			return true;
		}
		String name = t.getName();
		return name.startsWith("com.quatelix.") || name.startsWith("java.lang.");
	}

	/**
	 * Returns true only when both the write and the close succeed.
	 */
	static boolean saveObject(String filename, Serializable s) {
		try {
			ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(filename));
			o.writeObject(s);
			o.close();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}


}
