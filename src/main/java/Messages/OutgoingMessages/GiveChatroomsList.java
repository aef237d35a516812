package Messages.OutgoingMessages;

import java.io.IOException;

public class GiveChatroomsList extends OutgoingMessage
{

   public GiveChatroomsList()
   {
      super((short) 116);
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {

   }
}
