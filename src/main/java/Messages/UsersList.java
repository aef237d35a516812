/*
 * Keeps an ordered, growable list of UserInfo entries backed by an array, and finds entries by
 * exact user name. Add appends or replaces an entry, Find locates one, Del removes one and shifts
 * the rest down, and FindAdd returns an existing entry or creates one. The static friendsList and
 * theUser fields are shared by every caller in the program, and nothing here synchronises access
 * to them.
 */
package Messages;

public class UsersList
// ##############################################################################################################
{
	private UserInfo[] Users = null;
	private int Count = 0;
	public static UserInfo theUser = null;
	public static UsersList friendsList = new UsersList();

	public int size()
	// ----------------------------------------------------------------------------------------------------------
	{
		return Count;
	}

	/**
	 * Checks against the array length, not Count, so an index past Count can return a stale entry
	 * or null.
	 */
	public UserInfo userAt(int Index) throws IndexOutOfBoundsException
        // ----------------------------------------------------------------------------------------------------------
	{
		return Users[Index];
	}

	/**
	 * With Replace true and a matching UserName, the entry is replaced in place and the method
	 * returns false. Otherwise it appends, growing by 10 when full: the 21st add copies 20 entries
	 * into an array of 30.
	 */
	public boolean Add(UserInfo Usr, boolean Replace)
        // ----------------------------------------------------------------------------------------------------------
	{
		UserInfo[] temp = null;

		if(Replace)
                {
                    int i = Find(Usr.UserName);
                    if (i != -1) { Users[i] = Usr; return false; }
		}

		if(Count == 0)
                {
                    // The array is recreated after DeleteAll set it to null.
                    if (Users == null) Users = new UserInfo[10];
                    Users[0] = Usr;
		}
                else
		{
                    if (Count == Users.length)
                    {
			temp = new UserInfo[Count + 10];
			System.arraycopy(Users, 0, temp, 0, Count);
			Users = temp;
                    }
                    Users[Count] = Usr;
		}

		Count++;
                return true;
	}

	 public void Del(int Index) throws IndexOutOfBoundsException
        // ----------------------------------------------------------------------------------------------------------
	{
		if((Index < 0) || (Index >= Count))  throw new IndexOutOfBoundsException();
		// Count is decremented before the shift: with Count=4, Del(1) copies slots 2–3 down to 1–2
		// and leaves Count=3.
		if(Index != --Count) System.arraycopy(Users, Index + 1, Users, Index , Count - Index);
	}
	 /**
	  * Returns false both when the name is not found and when an exception is caught and printed.
	  */
	 public boolean Del(String UserName)
        // ----------------------------------------------------------------------------------------------------------
	 {
             try
             {
                 int Index = Find(UserName);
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
            Users = null;
            Count = 0;
	}

	public int Find(String UserName)
	// ----------------------------------------------------------------------------------------------------------
	{
		// Matches with compareTo, so the match is exact and case-sensitive. The first hit is
		// returned, or -1 when there is none.
		for (int iu = 0; iu < Count; iu++) if (Users[iu].UserName.compareTo(UserName) == 0) return iu; return -1;
	}

	/**
	 * Only UserName is set on a new entry, so its Status stays 0 and isOnline reports it as online
	 * until real data is read into it.
	 */
	public UserInfo FindAdd(String Name)
	// ----------------------------------------------------------------------------------------------------------
	{
		int Index = Find(Name);

		if (Index == -1)
		{
			UserInfo ui = new UserInfo();
			ui.UserName = Name;

			Add(ui, false);
			return Users[Count - 1];
		}
                else return Users[Index];
	}
}
