/*
 * Outgoing message tagged GIVE_CHATROOMS_LIST with an empty body, because WriteMessage leaves the
 * writer untouched.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;

import java.io.IOException;

public class GiveChatroomsList extends OutgoingMessage
{

   public GiveChatroomsList()
   {
      super(Instructions.GIVE_CHATROOMS_LIST);
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {

   }
}
