/*
 * Outgoing message tagged CHATROOM_EXIT_REQUEST whose WriteMessage adds nothing to the writer, so
 * it has no body of its own.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;

public class ChatroomExitRequest extends OutgoingMessage
{
   public ChatroomExitRequest()
   {
      super(Instructions.CHATROOM_EXIT_REQUEST);
   }

   protected void WriteMessage(MessageWriter write)
   {
   }
}
