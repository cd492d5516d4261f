/*
 * Wraps a socket from ConnectionFactory in framed streams. Each incoming message has a 56-byte
 * header whose payload length limits how many bytes read() hands out. Each block written through
 * write(byte[], int, int) is preceded by a 108-byte header from BillHeader. parseURI must run
 * first, since both stream getters need the socket it sets and write needs billHeader.
 */
package com.telteza.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.kwis.msf.io.Socket;

public class BBillSocket extends SocketModel {

	static final boolean CheckLeftBytes = false;
	static final boolean KAFBILL = false;
	private Socket socket;
	private BillHeader billHeader;
	private InnerInputStream innerInputStream; 
	private InnerOutputStream innerOutputStream;

	BBillSocket() {

	}

	/**
	 * Returns this object rather than the found socket, so callers read and write through the
	 * framed streams below.
	 */
	public Socket parseURI(String strURI) throws IOException {
		try {
			socket = ConnectionFactory.findScheme("socket:"
					+ strURI);
		} catch (Exception e) {
			socket = null;
			throw new IOException(e.getMessage());
		}
		billHeader = new BillHeader(true);
		return this;
	}

	/**
	 * Each call makes a new framing reader, so bytesLeft and header state start from zero and are
	 * not shared with earlier streams.
	 */
	public synchronized InputStream getInputStream() throws IOException {
		innerInputStream = new InnerInputStream();
		return innerInputStream.getInputStream();
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		innerOutputStream = new InnerOutputStream();
		return innerOutputStream.getOutputStream();
	}

	public synchronized void close() throws IOException {
		socket.close();
	}

	private String getHostbyName(String hostName) throws IOException {
		int ipnumber = 0;

		try {
			ipnumber = host.getHostIP(hostName);
		} catch (Exception e) {
			throw new IOException("getHostbyName() - cannot connect to "
					+ hostName);
		}

		// The lowest byte comes first. For example, 0x0100007F gives 127.0.0.1.
		return new StringBuilder().append(ipnumber & 0xff)
				.append(".").append((ipnumber >> 8) & 0xff).append(".")
				.append((ipnumber >> 16) & 0xff).append(".")
				.append((ipnumber >> 24) & 0xff).toString();
	}

	public class InnerInputStream extends InputStream {
		private static final int RCV_HEADER_LENGTH = 56;
		protected InputStream in = null;
		byte[] headerBuff = new byte[RCV_HEADER_LENGTH];
		int headerOffset = 0;
		int bytesLeft = 0;

		public synchronized InputStream getInputStream() throws IOException {
			if (socket != null) {
				try {
					in = socket.getInputStream();
				} catch (Exception e) {
					socket = null;
					e.printStackTrace();
					throw new IOException(e.getMessage());
				}
				return this;
			} else {
				// Returns null, not an exception, when parseURI failed or was never called.
				return null;
			}
		}

		/**
		 * Returns -1 at end of stream; an error is rethrown as an IOException.
		 */
		public int read() throws IOException {
			try {
				byte[] buff = new byte[1];
				if (this.read(buff, 0, 1) > 0) {
					return buff[0] & 0xFF;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new IOException(ex.getMessage());
			}
			return -1;
		}

		public int read(byte[] buff) throws IOException {
			return this.read(buff, 0, buff.length);
		}

		public synchronized int read(byte b[], int off, int len)
				throws IOException {
			int i = 0;

			if (len != 0) {
				if (bytesLeft <= 0)
				{
					readHeader();
				}

				
				// A header announcing zero payload bytes is passed over once; two such headers in
				// a row make read() return -1.
				if (bytesLeft <= 0) {
					readHeader();
				}

				if (bytesLeft <= 0) {
					bytesLeft = 0;
					i = -1;
				} else {

					// Never reads past the current message. With 256 bytes left and len 100, at
					// most 100 are read and 156 remain for later calls.
					int readbytes = ((bytesLeft < len) ? bytesLeft : len);
					try {
						i = in.read(b, off, readbytes);
						if (i < 0) {
							i = -1;
						} else {
							bytesLeft -= i;
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new IOException(e.getMessage());
					}
				}
			}
			return i;
		}

		private synchronized void readHeader() throws IOException {
			int i;
			int readBytes;
			// Each call restarts at offset 0, so bytes from a header cut short by end of stream
			// are dropped.
			if (headerOffset != headerBuff.length) {
				headerOffset = 0;

				try {
					// Loops because a single read may return only part of the 56 bytes. It stops
					// at a full header or at end of stream.
					while (headerOffset < headerBuff.length
							&& (i = in.read(headerBuff, headerOffset,
									(headerBuff.length - headerOffset))) >= 0) {
						headerOffset += i;
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new IOException(e.getMessage());
				}
				// On end of stream before a full header, bytesLeft keeps its old value of zero or
				// less, so read() returns -1.
				if (headerOffset == headerBuff.length) {
					headerOffset = 0;

					// payload length is a big-endian int at bytes 48..51 of the header
					readBytes = (((0xff & headerBuff[48]) << 24)
							+ ((0xff & headerBuff[49]) << 16)
							+ ((0xff & headerBuff[50]) << 8) + (0xff & headerBuff[51]));

					byte[] bCode = new byte[4];

					for (i = 0; i < 4; ++i) {
						bCode[i] = headerBuff[52 + i];
					}

					String strCode = new String(bCode);
					bytesLeft = readBytes;
				}
			}
		}

		public void close() throws IOException {
			try {
				in.close();
			} catch (Exception e) {
				socket = null;
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

	}

	public class InnerOutputStream extends OutputStream {
		protected OutputStream out = null;

		public synchronized OutputStream getOutputStream() throws IOException {
			if (socket != null) {
				try {
					out = new DataOutputStream(socket.getOutputStream());
				} catch (Exception e) {
					socket = null;
					e.printStackTrace();
					throw new IOException(e.getMessage());
				}
				return this;
			} else {
				return null;
			}
		}

		public synchronized void write(byte[] buf, int off, int len)
				throws IOException {
			try {
				// Exactly 108 bytes of the header from GetHeader(len) are written ahead of each
				// payload.
				byte[] header = billHeader.GetHeader(len);
				out.write(header, 0, 108);
				out.write(buf, off, len);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

		public void close() throws IOException {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

		public void write(byte[] buf) throws IOException {
			write(buf, 0, buf.length);
		}

		/**
		 * Unlike the array writes, a single byte goes out with no header.
		 */
		public void write(int val) throws IOException {
			out.write(val);
		}

	}

}
