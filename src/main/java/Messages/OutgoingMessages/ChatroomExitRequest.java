package Messages.OutgoingMessages;

public class ChatroomExitRequest extends OutgoingMessage
{
   public ChatroomExitRequest()
   {
      super((short) 118);
   }

   protected void WriteMessage(MessageWriter write)
   {
   }
}
