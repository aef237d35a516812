/*
 * Static helpers for reading unsigned values out of Java's signed types and back, for zero-filled
 * arrays, and for printing a byte range to the console.
 */
package Utils;

public class Utils
{
   public static final short MIN_BYTE = -128;
   public static final short MAX_BYTE = 127;
   public static final short MIN_SHORT = -32768;
   public static final short MAX_SHORT = 32767;
	public static final int MIN_INT = -2147483648;
	public static final int MAX_INT = 2147483647;

   public static long Int2Uint(int val)
   {
      // The long mask keeps all 32 bits positive, so -1 gives 4294967295.
      return val & 0xFFFFFFFFL;
   }

   public static int Uint2Int(long val)
   {
      // Keeps the low 32 bits, so 4294967295 comes back as -1.
      return (int)val;
   }

   public static int Short2Ushort(short val)
   {
      return val & 0xFFFF;
   }

   public static short Ushort2Short(int val)
   {
      return (short)val;
   }

   public static short Byte2Ubyte(byte val)
   {
      // Widened to short because 0..255 doesn't fit a byte: -128 gives 128.
      return (short)(val & 0xFF);
   }

   public static byte Ubyte2Byte(short val)
   {
      return (byte)val;
   }

   public static short[] zAllocateS(int size)
   {
      short[] arr = new short[size];
      for (int i=0; i<size; i++) {
         arr[i] = 0;
      }
      return arr;
   }

   public static short[][] zAllocateS(int size1, int size2)
   {
      short[][] arr = new short[size1][size2];
      for (int i=0; i<size1; i++) {
         for (int j=0; j<size2; j++) {
            arr[i][j] = 0;
         }
      }
      return arr;
   }

   public static int[] zAllocateI(int size)
   {
      int[] arr = new int[size];
      for (int i=0; i<size; i++) {
         arr[i] = 0;
      }
      return arr;
   }

   public static int[][] zAllocateI(int size1, int size2)
   {
      int[][] arr = new int[size1][size2];
      for (int i=0; i<size1; i++) {
         for (int j=0; j<size2; j++) {
            arr[i][j] = 0;
         }
      }
      return arr;
   }

   // dump bytes from startofs up to sizeofarray (-1 = end of array) to the console,
   // first as hex, then as printable characters
   public static void Dump(byte[] bytes, int startofs, int sizeofarray, String pretext)
   {
      if (pretext != null) System.out.println(pretext);
		// sizeofarray is an end index, not a count: start 4 and end 10 print bytes 4 to 9, and -1
		// or an end past the array means the array's length.
		if ((sizeofarray == -1) || (sizeofarray > bytes.length)) {
			sizeofarray = bytes.length;
		}
		int i;
		for (i=startofs; i<sizeofarray; i++) {
			// No zero padding: 0x0A prints as a.
			System.out.print(Integer.toHexString(Byte2Ubyte(bytes[i])) + " ");
		}
		System.out.println();
      char[] res = new char[2];
		res[1] = ' ';
		short b;
		for (i=startofs; i<sizeofarray; i++) {
         b = Byte2Ubyte(bytes[i]);
         // Anything outside printable ASCII 32..126 shows as a dot.
         if ((b < 32) || (b >= 127)) b = '.';
			res[0] = (char)b;
			System.out.print(new String(res));
		}
		System.out.println();
   }
}
