/*
 * Keeps an ordered, growable list of RoomInfo entries backed by an array, and finds entries by
 * exact room name. Add appends or replaces an entry, Find locates one, Del removes one and shifts
 * the rest down, and FindAdd returns an existing entry or creates one. The static roomsList and
 * theRoom fields are shared by every caller in the program, and nothing here synchronises access
 * to them.
 */
package Messages;

public class RoomsList
// ##############################################################################################################
{
	/**
	 * Only the first Count slots are meaningful, and the array is created lazily on the first Add.
	 */
	private RoomInfo[] Rooms = null;
	private int Count = 0;
	public static RoomInfo theRoom = null;
	public static RoomsList roomsList = new RoomsList();

	public int size()
	// ----------------------------------------------------------------------------------------------------------
	{
		return Count;
	}

	/**
	 * Checks against the array length, not Count, so an index between Count and the capacity can
	 * return a stale entry or null instead of throwing.
	 */
	public RoomInfo roomAt(int Index) throws IndexOutOfBoundsException
        // ----------------------------------------------------------------------------------------------------------
	{
		return Rooms[Index];
	}

	/**
	 * Returns false when Replace is true and the name already exists, because the entry at the
	 * same index is overwritten in place. Otherwise it appends and returns true. Capacity grows in
	 * steps of 10: adding the 11th room copies 10 entries into an array of 20.
	 */
	public boolean Add(RoomInfo Room, boolean Replace)
        // ----------------------------------------------------------------------------------------------------------
	{
		RoomInfo[] temp = null;

		if (Replace)
                {
                    int i = Find(Room.RoomName);
                    if (i != -1) { Rooms[i] = Room; return false; }
		}

		if (Count == 0)
                {
                    // The array can be null after DeleteAll, and it is recreated here. If Count
                    // dropped to 0 through Del, the old array is reused.
                    if (Rooms == null) Rooms = new RoomInfo[10];
                    Rooms[0] = Room;
		}
                else
		{
                    if (Count == Rooms.length)
                    {
			temp = new RoomInfo[Count + 10];
			System.arraycopy(Rooms, 0, temp, 0, Count);
			Rooms = temp;
                    }
                    Rooms[Count] = Room;
		}

		Count++;
                return true;
	}

	 public void Del(int Index) throws IndexOutOfBoundsException
        // ----------------------------------------------------------------------------------------------------------
	{
		if((Index < 0) || (Index >= Count))  throw new IndexOutOfBoundsException();
		// Decrements Count first, then shifts the tail left unless the last item was removed. For
		// example, with Count=3, Del(0) leaves Count=2 and copies slots 1–2 down to 0–1.
		if (Index != --Count) System.arraycopy(Rooms, Index + 1, Rooms, Index , Count - Index);
	}
	 /**
	  * Returns false both when the name is absent and when any exception occurs, so callers cannot
	  * tell the two cases apart.
	  */
	 public boolean Del(String RoomName)
        // ----------------------------------------------------------------------------------------------------------
	 {
             try
             {
                 int Index = Find(RoomName);
                 if(Index == -1) return false;
                 Del(Index); return true;
             }
             catch(Exception E)
             {
                 E.printStackTrace();
                 return false;
             }
	 }



	public void DeleteAll()
	// ----------------------------------------------------------------------------------------------------------
	{
            Rooms = null;
            Count = 0;
	}

	public int Find(String RoomName)
	// ----------------------------------------------------------------------------------------------------------
	{
		// Compares names with compareTo, so matching is exact and case-sensitive. The first match
		// wins, and -1 means not found.
		for (int ir = 0; ir < Count; ir++) if (Rooms[ir].RoomName.compareTo(RoomName) == 0) return ir; return -1;
	}

	/**
	 * A newly created room has ID -1 and no Users. Because Add appends at the end, the new entry
	 * is read back at Count - 1.
	 */
	public RoomInfo FindAdd(String Name)
	// ----------------------------------------------------------------------------------------------------------
	{
		int Index = Find(Name);

		if (Index == -1)
		{
			RoomInfo ri = new RoomInfo();
			ri.RoomName = Name;
			ri.ID = -1;
			Add(ri, false);
			return Rooms[Count - 1];
		}
                else return Rooms[Index];
	}
}
