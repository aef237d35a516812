/*
 * Holds one received frame as a byte array with a read cursor and decodes it. It reads signed and
 * unsigned 8-, 16- and 32-bit values in either byte order, UTF-16LE text up to the end or up to
 * separator chars, separator-terminated decimal integers, and byte-terminated UTF-8 text. Static
 * helpers build a reader from a stream, either from a 32-bit little-endian length prefix or from
 * the two-word voice layout. Every read advances index, which callers may save and restore to
 * peek, as OkBeOnline does. As an InputStream, read and available serve the same buffer.
 */
package Messages.IncomingMessages;

import Utils.Utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class MessageReader extends InputStream
{
	public MessageReader(byte[] data)
	{
		Data = data;
	}

	/**
	 * Cursor into Data; eof holds once it reaches Data.length, and ReadString() jumps it straight
	 * there.
	 */
	public int index = 0;
	public byte[] Data;
	
	
	public int remaining()
	{
		return Data.length - index;
	}
	public boolean eof()
	{
		return index >= Data.length;
	}
	public int size()
	{
		return Data.length;
	}
	public byte GetSByte() throws IOException
	{
		if (eof())
			throw new EOFException();
		return Data[index++];
	}
	public short GetByte() throws IOException
	{
		return Utils.Byte2Ubyte(GetSByte());
	}

	/**
	 * Copies up to n bytes into b and returns how many were copied; running out of data stops
	 * early instead of throwing. For example, n=4 with 3 bytes left returns 3.
	 */
	public int ReadSBytes(byte[] b, int n)
	{
		int i;
		for (i = 0; i < n; i++)
		{
			try
			{
			b[i] = GetSByte();
			}
			catch (IOException e) { e.printStackTrace(); return i;}
		}
		return i;
	}

	public int ReadBytes(short[] b, int n) throws IOException
	{
		int i;
		for (i = 0; i < n; i++)
		{
			try
			{
			b[i] = GetByte();
			}
			catch (EOFException e) { e.printStackTrace(); return i;}
		}
		return i;
	}
	/**
	 * Java evaluates operands left to right, so the first byte read is the low byte: the bytes
	 * 0x34 then 0x12 give 0x1234.
	 */
	public int GetWordLE() throws IOException
	{
		return GetByte() | (GetByte() << 8);
	}
	public int GetWordBE() throws IOException
	{
		return (GetByte() << 8) | GetByte();
	}
	public short GetShortLE() throws IOException
	{
		return (short)GetWordLE();
	}
	public short GetShortBE() throws IOException
	{
		return (short)GetWordBE();
	}

	public char GetCharLE() throws IOException
	{
		return (char)GetWordLE();
	}
	public char GetCharBE() throws IOException
	{
		return (char)GetWordBE();
	}
	/**
	 * Low word first; because the result is an int, a set top bit in the high word makes it
	 * negative.
	 */
	public int GetIntLE() throws IOException
	{
		return GetWordLE() | (GetWordLE() << 16);
	}
	public int GetIntBE() throws IOException
	{
		return (GetWordBE() << 16) | GetWordBE();
	}
	/**
	 * Decodes everything after the cursor as UTF-16LE and consumes the rest of the frame. The
	 * "Unicode" charset is the fallback if the first decode throws.
	 */
	public String ReadString() throws IOException
	{
		String str = null;
		try
		{
			str = new String(Data, index, Data.length - index, "UTF-16LE");
		}
		catch (Exception e) { e.printStackTrace(); str = new String(Data, index, Data.length - index, "Unicode"); }
		index = Data.length;
		return str;
	}
	/**
	 * Reads 16-bit little-endian chars until the separator or the end of data. The separator is
	 * consumed but not returned, so "12;" yields "12" with index left just past ';', and an empty
	 * field yields "".
	 */
	public String ReadString(char separator) throws IOException
	{
		StringBuffer buf = new StringBuffer();
		while (!eof())
		{
			char c = GetCharLE();
			if (c == separator)
				break;
			buf.append(c);
		}
		return buf.toString();
	}
	public static boolean IsIn(char c, char[] lst)
	{
		for (int i = 0; i < lst.length; i++)
			if (c == lst[i])
				return true;
		return false;
	}
	/**
	 * Works like the single-separator form but stops at any char listed in seps, and the caller
	 * cannot tell which one ended the field.
	 */
	public String ReadString(char[] seps) throws IOException
	{
		StringBuffer buf = new StringBuffer();
		while (index < Data.length)
		{
			char c = GetCharLE();
			if (IsIn(c, seps))
				break;
			buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * A stream failure is reported as EOFException, so callers see a single end-of-input type.
	 */
	private static int Read(InputStream stream) throws IOException
	{
		try
		{
			return stream.read();
		}
		catch (IOException e) { e.printStackTrace(); throw new EOFException(); }
	}
	private static int Read(InputStream stream, byte data[], int pos, int len) throws IOException
	{
		try
		{
  		return stream.read(data, pos, len);
		}
		catch (IOException e) { e.printStackTrace(); throw new EOFException(); }
	}

  private static int ReadWordLE(InputStream stream) throws IOException
	{
		int r = Read(stream);
		if (r == -1)
			throw new EOFException();
		int r2 = Read(stream);
		if (r2 == -1)
			throw new EOFException();
		return r | (r2 << 8);
	}
	private static int ReadIntLE(InputStream stream) throws IOException
	{
		return ReadWordLE(stream) | (ReadWordLE(stream) << 16);
	}

	/**
	 * Frame layout is a 32-bit little-endian byte count followed by that many bytes, and a count
	 * of zero or less is rejected. The loop keeps reading because InputStream.read may return
	 * fewer bytes than asked. For example, 06 00 00 00 followed by six body bytes gives a reader
	 * over those six bytes.
	 */
	public static MessageReader CreateReader(InputStream stream) throws IOException
	{
		byte[] buf;
		int len = ReadIntLE(stream);
		if (len <= 0)
		{
			System.out.println("Invalid message size"+len+" "+Integer.toHexString(len));
			throw new IOException("Invalid message size"+len+" "+Integer.toHexString(len));
		}
		buf = new byte[len];
		int offs = 0;
		while (offs < len)
		{
			int r = Read(stream, buf, offs, len - offs);
			if (r == -1)
				throw new EOFException();
			offs += r;
		}
		return new MessageReader(buf);
	}

	// the instruction and length words are kept at the start of the returned data
	public static MessageReader CreateVoiceReader(InputStream stream) throws IOException
	{
		byte[] buf;
		// For len 10 the buffer is 14 bytes: bytes 0-1 hold the instruction, bytes 2-3 the length,
		// both low byte first, and the body fills bytes 4-13.
		int ins = ReadWordLE(stream);
		int len = ReadWordLE(stream);
		buf = new byte[len + 4];
		buf[0] = (byte)(ins & 0xFF);
		buf[1] = (byte)(ins>> 8);
		buf[2] = (byte)(len & 0xFF);
		buf[3] = (byte)(len >> 8);
		int offs = 0;
		while (offs < len)
		{
			int r;
			r = Read(stream, buf, offs + 4, len - offs);
			if (r == -1)
				throw new EOFException();
			offs += r;
		}
		return new MessageReader(buf);
	}

	/**
	 * Parses the separator-terminated field with Integer.parseInt, so an empty or non-numeric
	 * field logs and throws NumberFormatException.
	 */
	public int ReadInt(char separator) throws IOException,  NumberFormatException
	{
		return ParseStrAsInt(ReadString(separator));
	}
	public int ReadInt(char separator[]) throws IOException,  NumberFormatException
	{
		return ParseStrAsInt(ReadString(separator));
	}
	/**
	 * Unlike the one-argument forms, the field is trimmed and a blank one yields defaultValue: "
	 * 7;" gives 7 and ";" gives defaultValue.
	 */
	public int ReadInt(char separator, int defaultValue) throws IOException,  NumberFormatException
	{
		String s = ReadString(separator);
		if (s != null)
			s = s.trim();
		if (s == null || s.length() == 0 )
			return defaultValue;
		return ParseStrAsInt(s);
	}
	public int ReadInt(char separator[], int defaultValue) throws IOException,  NumberFormatException
	{
		String s = ReadString(separator);
		if (s != null)
			s = s.trim();
		if (s == null || s.length() == 0 )
			return defaultValue;
		return ParseStrAsInt(s);
	}
	private int ParseStrAsInt(String str) throws NumberFormatException
	{
		int res;
		try
		{
			res = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			System.out.println("Failed to parse string "+str+" as int");
			throw e;
		}
		return res;
	}

  /**
   * Scans bytes until end is found and decodes the bytes before it as UTF-8, consuming the
   * terminator. With the cursor already at the end of data, an empty string is returned.
   */
  public String ReadStringA(byte end) throws IOException
  {
	  int i0 = index;
	  while (!eof())
	  {
		  byte b = GetSByte();
		  if (b == end)
			  break;
	  }
	  if (index > i0)
	  {
      return new String(Data, i0, index - i0 - 1, "UTF-8");
	  }
	  return new String();
  }

  public void Trace()
  {
  	Utils.Dump(Data, index, -1, "Start dumping MessageReader("+(Data.length - index)+")");
  }
  public void Trace(String str)
  {
  	Utils.Dump(Data, index, -1, "Start dumping MessageReader("+str+","+(Data.length - index)+")");
  }
	/**
	 * At the end of data this throws EOFException from GetSByte rather than returning -1.
	 */
	public int read() throws IOException
	{
		return GetByte();
	}
	public int available()
	{
		return this.remaining();
	}
	/**
	 * Shows the unread part as UTF-16LE text without moving the cursor, and returns null if
	 * decoding throws.
	 */
	public String toString()
	{
		String s = null;
		try {
			s = new String(Data, index, Data.length - index, "UTF-16LE");
		}
		catch (Exception e) { e.printStackTrace();}
		return s;
	}
}
