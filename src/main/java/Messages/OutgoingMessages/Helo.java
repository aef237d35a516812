/*
 * Builds the login greeting from user name, password, a two-part client version and a language
 * code; the shorter constructors chain down to the full one, filling in version 1.890402 and
 * language 0.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;

import java.io.IOException;

public class Helo extends OutgoingMessage
{
   String UserName;
   String Password;
   int MajVer;
   int MinVer;
   int Language;

   public Helo(String name, String pass, int majVer, int minVer, int lang)
   {
      super(Instructions.MOBILE_HELO);
      UserName = name;
      Password = pass;
      MajVer   = majVer;
      MinVer   = minVer;
      Language = lang;
   }

   public Helo(String name, String pass, int lang)
   {
      this(name, pass, 1, 890402, lang);
   }

   public Helo(String name, String pass)
   {
      this(name, pass, 0);
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		// Each field is ';'-terminated UTF-16LE text except the major version, which ends with
		// '.', so the defaults go out as "1.890402;".
		write.WriteString(UserName,';');
		write.WriteString(Password,';');
		write.WriteInt(MajVer,'.');
		write.WriteInt(MinVer,';');
		write.WriteInt(Language,';');
   }
}
