/*
 * Growable byte buffer that outgoing messages append to before it is copied to a stream. Every
 * public Put/Write call first reserves room through OnStartWrite, which picks a larger size and
 * has ensureCapacity reallocate and copy. The private put helpers then store at length without
 * bounds checks. Text is written as UTF-16LE code units or as bytes in a named charset, optionally
 * with a terminator, and ints as decimal text.
 */
package Messages.OutgoingMessages;

import Utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

// growable byte buffer for building outgoing messages
public class MessageWriter
{
	/**
	 * Null when built with zero capacity, until the first write; only the first length bytes are
	 * content.
	 */
	public byte[] Data;
	public int length;
	/**
	 * Fixed step added on each growth; 0 means double instead, or start at 256 from an empty
	 * buffer.
	 */
	public int grow;

	public MessageWriter(int initialCapacity, int growthIncrement)
	{
		if (growthIncrement < 0) growthIncrement = 0;
		grow = growthIncrement;
		length = 0;
		if (initialCapacity != 0) {
			Data = new byte[initialCapacity];
		} else {
			Data = null;
		}
	}

	public MessageWriter()
	{
		this(256,0);
	}

	/**
	 * Example with grow 0, capacity 256, length 250 and more 10: 256 is below 260, so the size
	 * doubles to 512. If the bytes already fit, nothing is reallocated.
	 */
	private void OnStartWrite(int more)
	{
		int newsize;
		int oldsize = capacity();
		int minsize = length + more;
		if (oldsize < minsize) {
			newsize = oldsize;
			while (newsize < minsize) {
				if (grow != 0) {
					newsize += grow;
				} else if (newsize != 0) {
					newsize *= 2;
				} else newsize = 256;
			}
			ensureCapacity(newsize);
		}
	}

	public int capacity()
	{
		if (Data == null) return 0;
		return Data.length;
	}

	public void ensureCapacity(int desired)
	{
		if (desired < length) desired = length;
		// Example: 260 becomes 515 masked to 512, and 256 stays 256.
		desired = (desired + 255) & 0xFFFFFF00;   // round up to a multiple of 256 bytes
		// With no content yet there is nothing to copy into the new array.
		if (length == 0) {
			Data = new byte[desired];
		} else {
			byte[] newdata = new byte[desired];
			System.arraycopy(Data,0,newdata,0,length);
			Data = newdata;
		}
	}

	private void putByte(int val)
	{
		Data[length++] = (byte) val;
	}

	private void putShortLE(short val)
	{
		putByte(val & 0xFF);
		putByte((val >> 8) & 0xFF);
	}

	private void putShortBE(short val)
	{
		putByte((val >> 8) & 0xFF);
		putByte(val & 0xFF);
	}

	private void putCharLE(char val)
	{
		putByte(val & 0xFF);
		putByte((val >> 8) & 0xFF);
	}

	private void putCharBE(char val)
	{
		putByte((val >> 8) & 0xFF);
		putByte(val & 0xFF);
	}

	/**
	 * Low half first, each half low byte first, so the four bytes come out in little-endian order.
	 */
	private void putIntLE(int val)
	{
		putCharLE((char)(val & 0xFFFF));
		putCharLE((char)(val >> 16));
	}

	private void putIntBE(int val)
	{
		putCharBE((char)(val >> 16));
		putCharBE((char)(val & 0xFFFF));
	}

	public boolean full()
	{
		return (capacity() == length);
	}

	public void PutByte(int val)
	{
		OnStartWrite(1);
		putByte(val);
	}

	public void PutShortLE(short val)
	{
		OnStartWrite(2);
		putShortLE(val);
	}

	public void PutShortBE(short val)
	{
		OnStartWrite(2);
		putShortBE(val);
	}

	public void PutCharLE(char val)
	{
		OnStartWrite(2);
		putCharLE(val);
	}

	public void PutCharBE(char val)
	{
		OnStartWrite(2);
		putCharBE(val);
	}

	public void PutIntLE(int val)
	{
		OnStartWrite(4);
		putIntLE(val);
	}

	public void PutIntBE(int val)
	{
		OnStartWrite(4);
		putIntBE(val);
	}

	public void WriteString(String str)
	{
		int i;
		int len = str.length();
		if (len != 0) {
			// Each char takes two bytes, low byte first, so room for len*2 is reserved; an empty
			// string reserves and writes nothing.
			OnStartWrite(len*2);
			for (i=0; i<len; i++) {
				putCharLE(str.charAt(i));
			}
		}
	}

	public void WriteString(String str, char term)
	{
		int i;
		int len = str.length();
		// Room is reserved for the terminator too, so even an empty string writes two bytes.
		OnStartWrite((len+1)*2);
		for (i=0; i<len; i++) {
			putCharLE(str.charAt(i));
		}
		putCharLE(term);
	}

   public void WriteInt(int value)
   {
		WriteString(Integer.toString(value,10));
   }

   public void WriteInt(int value, char term)
   {
		WriteString(Integer.toString(value,10),term);
   }

	public void WriteString(String str, String encoding) throws UnsupportedEncodingException
	{
		int i;
		// The byte count depends on the charset, so the string is encoded before space is
		// reserved; an unknown charset name throws UnsupportedEncodingException before anything is
		// written.
		byte[] sbytes = str.getBytes(encoding);
		OnStartWrite(sbytes.length);
		for (i=0; i<sbytes.length; i++) {
			putByte(sbytes[i]);
		}
	}

	public void WriteString(String str, String encoding, byte term) throws UnsupportedEncodingException
	{
		int i;
		byte[] sbytes = str.getBytes(encoding);
		OnStartWrite(sbytes.length+1);
		for (i=0; i<sbytes.length; i++) {
			putByte(sbytes[i]);
		}
		putByte(term);
	}

	// add the contents of this MessageWriter to the given stream
	public void Write(OutputStream os) throws IOException
	{
		os.write(Data,0,length);
		os.flush();
	}

	/**
	 * Dumps the buffer through Utils.Dump under a header giving the current length.
	 */
	public void Trace()
	{
		Utils.Dump(Data,0,-1,"Start dumping MessageWriter(" + length + ")");
	}
}
