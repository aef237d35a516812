/*
 * Holds one contact's profile and chat state, parsed from two message formats. Read fills the
 * profile fields, and RoomRead fills the per-room fields. Identity and hashing depend only on
 * UserName, so two objects with the same UserName count as one user in collections.
 */
package Messages;

import Messages.IncomingMessages.MessageReader;

import java.io.IOException;

public class UserInfo
// ##############################################################################################################
{
	public String UserName;
        public String NickName;
        public int Group;
        public int TreeOrder;
        public String Description;
	public String Link;
	/**
	 * Any value of 0 or above counts as online in isOnline.
	 */
	public int Status;
	public int ChatGroup = 0;
	public int ChatState = 0;
	public boolean HasWebcam;

	/**
	 * RoomRead accepts any of these three characters as the end of a field.
	 */
	private static final char[] pDelimiters = new char[]{';', '=', ','};

        public UserInfo()
        {
            HasWebcam = false;
        }

	public boolean isOnline()
	{
		return Status >= 0;
	}


	public boolean isTeacher()
	// ----------------------------------------------------------------------------------------------------------
	{
             // Both conditions are required: Group=3 with TreeOrder=0 returns false.
             return ((Group > 0) && (TreeOrder != 0));
        }
        /**
         * Falls back to UserName when NickName is null or empty, and logs the choice to standard
         * output on every call.
         */
        public String Name()
        // ----------------------------------------------------------------------------------------------------------
        {

            System.out.println("NickName : " + (NickName == null ? "null" : NickName));
            if((NickName == null) || (NickName.length() == 0))
            {
                 System.out.println("Returning UserName for " + UserName);
                 return UserName;
            }
            System.out.println("Returning NickName for " + UserName);
             return NickName;
        }
	/**
	 * The fields arrive in a fixed order separated by ';', and the last one ends with '|'.
	 * Changing the read order would shift every value into the wrong field.
	 */
	public void Read(MessageReader DataIn) throws IOException, NumberFormatException
	// -----------------------------------------------------------------------
	{
		UserName = DataIn.ReadString(';');
                Group = DataIn.ReadInt(';');
                TreeOrder = DataIn.ReadInt(';');
		NickName = DataIn.ReadString(';');
		Description = DataIn.ReadString(';');
		Status = DataIn.ReadInt(';');
		Link = DataIn.ReadString('|');
                System.out.print("Before) ");
                System.out.println(NickName);
                // When NickName begins with this fixed five-character prefix, those five
                // characters are replaced by a fixed four-character string, and the rest of the
                // name is kept.
                if(NickName.startsWith("\u00c7\u00d3\u00ca\u00c7\u00cf"))
                {
                    NickName = "\u0627\u0633\u062A\u0627\u062F" + NickName.substring(5);
                }
	}



	/**
	 * Overwrites NickName only when the stream supplies a non-empty value, so an empty field keeps
	 * the name set earlier by Read. The webcam field must end with ';', and any non-zero number
	 * sets HasWebcam to true.
	 */
	public void RoomRead(MessageReader DataIn) throws IOException, NumberFormatException
	// ----------------------------------------------------------------------------------------------------------
	{
		String sTemp = DataIn.ReadString(pDelimiters);
                if((sTemp != null) && (sTemp.length() != 0)) NickName = sTemp;

		ChatState = DataIn.ReadInt(pDelimiters, 0);
                ChatGroup = DataIn.ReadInt(pDelimiters, 0);
		HasWebcam = (DataIn.ReadInt(';', 0) != 0);
	}

        public boolean IsRoomOnline()
        // -----------------------------------------------------------------------
        {
            // Only ChatState 2 counts as not present in the room, and every other value, including
            // the default 0, counts as present.
            return(ChatState != 2);
        }
	public int hashCode()
	// -----------------------------------------------------------------------
        {
             int hash = 7;
             // A null UserName contributes 0, so its hash is 83 × 7 = 581.
             hash = 83 * hash + (this.UserName != null ? this.UserName.hashCode() : 0);
             return hash;
        }

	public boolean equals(Object Another)
	// -----------------------------------------------------------------------
        {
            if(Another == null) return false;
            else if(Another instanceof UserInfo)
            {
               // Compares only UserName and matches hashCode, so UserInfo objects can be used as
               // HashMap or HashSet keys.
               return (((UserInfo)Another).UserName.compareTo(UserName) == 0);
            }
            else return false;
        }
        public String toString()
        // -----------------------------------------------------------------------
        {
            // Both branches return Name(), so Description has no effect on the result.
            if((Description == null) || (Description.length() == 0))
                  return Name();
            return Name();
        }

}
