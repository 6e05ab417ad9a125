/*
 * Decides in update() whether a download is needed by comparing versionCode with the base code and
 * the version stored in the preferences. If one is needed, download() streams the body to name.tmp
 * while hashing it and tracking progress. It then checks the optional MD5, and either extracts a
 * zip or moves the file into the folder. The stored version and the success state are set only
 * afterwards, on the GL thread, so a failed or cancelled download leaves the old version recorded.
 */
package com.sg.garrobex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

/**
 * Downloads a versioned file into dirPath/name/: a zip is extracted there, anything else is stored
 * under the url's last path segment. The installed version is kept in the preferences
 * "fileclient" under "name.code". update() starts the work once; the download runs on Gdx.net's
 * thread, and state and progress are read by the UI.
 */
public class FileClient {
	public enum State {
		init, loading, checkMD5, unzip, success, fail, outOfDate
	}

	private final String url, md5, dirPath, name;
	private final int baseVersionCode, versionCode;
	/**
	 * Written on the network thread, read by the UI.
	 */
	private volatile State state = State.init;
	private volatile float progress;
	private volatile long size;
	/**
	 * Not reset, so a FileClient runs at most once, even after a failure.
	 */
	private boolean started;

	/** 公告：无 md5，基础版本 0 */
	public FileClient(String url, String dirPath, String name, String versionName, int versionCode) {
		this(url, "", dirPath, name, 0, "", versionCode, versionName);
	}

	public FileClient(String url, String md5, String dirPath, String name, int baseVersionCode, String baseVersionName,
			int versionCode, String versionName) {
		this.url = url;
		this.md5 = md5;
		this.dirPath = dirPath;
		this.name = name;
		this.baseVersionCode = baseVersionCode;
		this.versionCode = versionCode;
	}

	public void update() {
		if (started)
			return;
		started = true;
		Preferences prefs = Gdx.app.getPreferences("fileclient");
		// Cases in order. No url, or versionCode equal to the base, succeeds without downloading.
		// A version below the base is outOfDate. An already recorded version at least as new, with
		// its folder present, succeeds. Anything else downloads. For example base 3, version 5,
		// stored 5 and folder present gives success.
		if (url == null || url.isEmpty() || versionCode == baseVersionCode)
			done();
		else if (versionCode < baseVersionCode)
			state = State.outOfDate;
		else if (versionCode <= prefs.getInteger(name + ".code", 0) && new File(dirPath, name).isDirectory())
			done();
		else
			download();
	}

	public State getState() {
		return state;
	}

	public float getProgress() {
		return progress;
	}

	public long getSize() {
		return size;
	}

	private void done() {
		progress = 1;
		state = State.success;
	}

	private void download() {
		state = State.loading;
		HttpRequest http = new HttpRequest(HttpMethods.GET);
		http.setUrl(url);
		Gdx.net.sendHttpRequest(http, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse response) {
				try {
					// Any exception while saving, including a non-200 status or a zip error, ends
					// in fail.
					save(response);
				} catch (Exception e) {
					e.printStackTrace();
					state = State.fail;
				}
			}

			@Override
			public void failed(Throwable t) {
				System.out.println("FileClient: " + url + " failed: " + t);
				state = State.fail;
			}

			@Override
			public void cancelled() {
				state = State.fail;
			}
		});
	}

	private void save(HttpResponse response) throws Exception {
		// Only status 200 is accepted.
		if (response.getStatus().getStatusCode() != 200)
			throw new IOException("HTTP " + response.getStatus().getStatusCode() + " for " + url);
		String length = response.getHeader("Content-Length");
		// Without a Content-Length, size stays 0 and progress is not updated until the end.
		size = length == null ? 0 : Long.parseLong(length.trim());
		FileHandle tmp = Gdx.files.absolute(new File(dirPath, name + ".tmp").getPath());
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] buf = new byte[8192];
		long read = 0;
		InputStream in = response.getResultAsStream();
		OutputStream out = tmp.write(false);
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				digest.update(buf, 0, n);
				read += n;
				if (size > 0)
					progress = Math.min(1f, (float) read / size);
			}
		} finally {
			out.close();
			in.close();
		}
		// When the length was unknown, it is reported as the number of bytes read.
		if (size == 0)
			size = read;
		// An empty or null md5 skips the check.
		if (md5 != null && md5.length() > 0) {
			state = State.checkMD5;
			// %032x keeps leading zeros, so the 32-character hex text can be compared
			// case-insensitively with md5.
			if (!md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())))) {
				tmp.delete();
				state = State.fail;
				return;
			}
		}
		state = State.unzip;
		FileHandle dir = Gdx.files.absolute(new File(dirPath, name).getPath());
		dir.mkdirs();
		byte[] head = new byte[4];
		in = tmp.read();
		int headLength = in.read(head);
		in.close();
		// The first four bytes "PK" 3 4 mark a zip local file header. Anything else is stored as a
		// single file.
		if (headLength == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
			ZipInputStream zip = new ZipInputStream(tmp.read());
			try {
				for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
					// Rejects any entry whose canonical path is not inside dir, such as "../x",
					// before anything is written.
					if (!new File(dir.file(), e.getName()).getCanonicalPath()
							.startsWith(dir.file().getCanonicalPath() + File.separator))
						throw new IOException("Invalid zip entry: " + e.getName());
					if (e.isDirectory())
						dir.child(e.getName()).mkdirs();
					else {
						out = dir.child(e.getName()).write(false);
						try {
							for (int n; (n = zip.read(buf)) > 0;)
								out.write(buf, 0, n);
						} finally {
							out.close();
						}
					}
				}
			} finally {
				zip.close();
			}
			// The temporary file is removed once the zip has been extracted.
			tmp.delete();
		} else
			tmp.moveTo(dir.child(url.substring(url.lastIndexOf('/') + 1)));
		// Preferences are written on the GL thread, and the success state is set only after the
		// flush.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				Preferences prefs = Gdx.app.getPreferences("fileclient");
				prefs.putInteger(name + ".code", versionCode);
				prefs.flush();
				done();
			}
		});
	}
}
