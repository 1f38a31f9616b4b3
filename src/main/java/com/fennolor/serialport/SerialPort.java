package com.fennolor.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial port device node (e.g. /dev/ttyAMA1) opened for reading and writing. The line is set to
 * raw mode at the given baud rate with stty before it is opened.
 */
public class SerialPort {

	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	/**
	 * Throws IOException when the node can't be read and written, or when stty can't set the line.
	 */
	public SerialPort(File device, int baudrate) throws IOException {
		if (!device.canRead() || !device.canWrite()) {
			throw new IOException("no read/write access to " + device.getAbsolutePath());
		}
		Process stty = new ProcessBuilder("stty", "-F", device.getAbsolutePath(), "raw", "-echo", String.valueOf(baudrate))
				.redirectErrorStream(true).start();
		try {
			if (stty.waitFor() != 0) {
				throw new IOException("can't set " + device.getAbsolutePath() + " to " + baudrate + " baud");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while setting up " + device.getAbsolutePath());
		}
		mFileInputStream = new FileInputStream(device);
		mFileOutputStream = new FileOutputStream(device);
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {
		try {
			mFileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mFileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
