/*
 * Connects to an IP and port over TCP on a worker thread and reports connect, read and close
 * events to CletActivity.handleNetEvent. connect() sets status 1 and starts run(), which opens the
 * socket, polls until it is connected, then sets status 2. In status 2 it reads chunks, appends
 * them to outByte and raises a read event. The caller's close() and run() share status, isReadable
 * and cs, and whichever sees a drop first decides whether a close event is raised.
 */
package com.telteza;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;

class MySocket implements Runnable {
	/**
	 * Event codes are distinct powers of two from 1 to 512. Only CONNECT, READ and CLOSE are
	 * raised in this class.
	 */
	public static final int MH_NETEV_NETWORK_CLOSE = 2;
	public static final int MH_NETEV_NETWORK_OEMCLOSE = 128;
	public static final int MH_NETEV_NETWORK_OEMOPEN = 64;
	public static final int MH_NETEV_NETWORK_OEMRELEASE = 512;
	public static final int MH_NETEV_NETWORK_OEMSHARE = 256;
	public static final int MH_NETEV_NETWORK_OPEN = 1;
	public static final int MH_NETEV_SOCKET_CLOSE = 8;
	public static final int MH_NETEV_SOCKET_CONNECT = 4;
	public static final int MH_NETEV_SOCKET_READ = 16;
	public static final int MH_NETEV_SOCKET_WRITE = 32;
	/**
	 * run() acts only on statuses 1 and 2; 0 and -1 fall to its default case.
	 */
	public static final int SOCKET_STATUS_CLOSED = 0;
	public static final int SOCKET_STATUS_CONNECTED = 2;
	public static final int SOCKET_STATUS_ERROR = -1;
	public static final int SOCKET_STATUS_OPENING = 1;
	/**
	 * CBconnect and CBread are passed back as the second argument of handleNetEvent. A CBread of 0
	 * suppresses read events but not close events, which also carry CBread.
	 */
	public int CBconnect = 0;
	public int CBread = 0;
	public int CBwrite = 0;
	public Socket cs;
	public DatagramSocket dcs;
	Thread thread = null;
	ByteArrayInputStream inByte = null;
	/**
	 * Every received chunk is appended here, and nothing in this class empties it.
	 */
	ByteArrayOutputStream outByte = null;
	public int param = 0;
	public int port = 0;
	public String ip = null;
	/**
	 * Goes up by one for each 100 ms poll while the status is 1.
	 */
	public int count = 0;
	public int type = 1; 
	public int status = 0;
	public boolean isConnected = false;
	public byte[] ios = null;
	boolean isReadable = true;

	public MySocket() {
		this.outByte = new ByteArrayOutputStream();
	}

	public void setOption(int level, int option) {
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Writes and flushes on the caller's thread. Returns size on success, and -1 on an exception
	 * or when no socket is open.
	 */
	public int write(byte[] buffer, int offset, int size) {
		int len = -1;

		if (this.cs != null) {
			try {
				this.cs.getOutputStream().write(buffer, offset, size);
				this.cs.getOutputStream().flush();
				Log.i("SOCKET", "MYSOCK.write OK:" + size);
				len = size;
			} catch (Exception e) {
				CletActivity.toShowToast("Write ERROR");
				len = -1;
			}
		}

		return len;
	}

	/**
	 * Opens the socket on the calling thread and leaves status unchanged on success. A failure
	 * sets status to -1, after which connect() refuses to start because it needs status 0.
	 */
	public void connection() {
		if ((this.status == SOCKET_STATUS_CONNECTED) || (this.cs != null))
			return;
		try {
			Log.i("SOCKET", "run start socket connection!!");

			this.cs = new Socket(this.ip, this.port);

		} catch (Exception e) {
			Log.i("0ERROR", "=========Err : " + e);
			e.printStackTrace();
			CletActivity.toShowToast("!!connection error");
			setStatus(SOCKET_STATUS_ERROR);
		}
	}

	public void connect(String ip, int port) {
		Log.i("SOCKET", "connect():");
		try {
			// Only a closed socket (status 0) may start a connection; any other status just logs.
			if (this.status != SOCKET_STATUS_CLOSED) {
				Log.i("ERROR", "MySocket::connect(): SOCKET_STATUS_CLOSED");
			} else {
				this.ip = ip;
				this.port = port;
				this.isReadable = true;

				// Status is 1 before the thread starts, so a failed open in run() can set it back to 0.
				setStatus(SOCKET_STATUS_OPENING);
				this.thread = new Thread(this);
				this.thread.start();
			}
		} catch (Exception e) {
			Log.i("ERROR", "connect(): error" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Clearing isReadable ends the run() loop; status 0 lets connect() be called again, which sets
	 * isReadable again.
	 */
	public void close() {
		if (this.cs != null) {
			this.isReadable = false;
			try {
				setStatus(SOCKET_STATUS_CLOSED);
				isReadable = false;

				this.cs.close();
				this.cs = null;
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("ERROR", "ERROR MySock.closed");
				this.isReadable = false;
			}
		}
	}

	/**
	 * Runs on the thread started by connect(), so events reach handleNetEvent from this thread
	 * rather than the caller's.
	 */
	public void run() {

		Log.i("SOCKET", "run start");
		try {

			// The Socket constructor blocks until connected or throws. A failure resets status to
			// 0 and raises one close event.
			this.cs = new Socket(this.ip, this.port);
		} catch (Exception e) {
			Log.i("ERROR", "=========Err : " + e);
			e.printStackTrace();
			if (this.cs != null) {
				close();
				this.cs = null;
			}
			setStatus(SOCKET_STATUS_CLOSED);
			CletActivity.handleNetEvent(MH_NETEV_SOCKET_CLOSE, this.CBread);
			return;
		}
		try {
			while (isReadable) {
				int i = -1;
				switch (this.status) {
				case SOCKET_STATUS_OPENING:
					Log.i("SOCKET", "run start socket opening");
					this.count += 1;
					// When the socket is connected, a single connect event is raised, because
					// status moves to 2 and the loop leaves this case.
					if ((this.cs != null) && (this.cs.isConnected())) {
						Log.i("SOCKET", "run start socket connected "
								+ this.CBconnect);
						setStatus(SOCKET_STATUS_CONNECTED);
						CletActivity.handleNetEvent(MH_NETEV_SOCKET_CONNECT, this.CBconnect);
						this.param = 0;
						this.CBconnect = 0;
					}
					Thread.sleep(100);
					break;
				case SOCKET_STATUS_CONNECTED:
					Log.i("SOCKET", "MYSOCK.run()>> CBread START");
					// The read blocks until data, end of stream or an error arrives. An exception
					// leaves i at -1, so it is handled like a dropped connection.
					byte[] buffer = new byte[2048];
					try {
						i = this.cs.getInputStream().read(buffer);
					} catch (Exception e) {
						Log.i("ERROR", "MYSOCK.run()>> CBread2 ERROR");
						Log.i("ERROR", "ERROR : " + e);
						e.printStackTrace();
					}
					Log.i("SOCKET", "MYSOCK.run()>> CBread END" + i);
					if (i > 0) {
						try {
							this.outByte.write(buffer, 0, i);
							Log.i("SOCKET",
									"MYSOCK.run()>> CBread outByte.wirte:" + i);
						} catch (Exception e) {
							Log.i("ERROR",
									"MYSOCK.run()>> CBread outByte.wirte:" + i);
							e.printStackTrace();
						}
					}

					// Data is stored in outByte whether or not CBread is set, but the event needs
					// a nonzero CBread.
					if ((this.CBread != 0) && (i > 0)) {
						Log.i("SOCKET", "MYSOCK.run()>> BhandleNetEvent call");
						CletActivity.handleNetEvent(MH_NETEV_SOCKET_READ, this.CBread);
					} else if (i > 0) {
						Log.i("ERROR", "MYSOCK.run()>> CBread ERROR_____this.CBread = " + this.CBread
										+ "___________i = " + i);
					} else {
						Log.i("ERROR", "MYSOCK.run()>> CBread -1 call close_____i = " + i);
						// A drop raises the close event; the app's own close() has cleared isReadable
						// first, and then no event is raised.
						if (this.isReadable) {
							close();
							CletActivity.handleNetEvent(MH_NETEV_SOCKET_CLOSE, this.CBread);
						}
						return;
					}
					Thread.sleep(100);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.i("ERROR", "MYSOCK.run() SOCKET CLOSED!!");
			e.printStackTrace();
		} finally {
			// cs is non-null here only when the loop ended without close() running, such as an
			// exception out of Thread.sleep. The socket is then closed and one close event raised.
			if (this.cs != null) {
				close();
				this.cs = null;
				CletActivity.handleNetEvent(MH_NETEV_SOCKET_CLOSE, this.CBread);
			}
		}
	}
}
