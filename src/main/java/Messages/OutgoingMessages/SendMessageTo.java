/*
 * Builds a text message, either to a named user or, through the one-argument constructor, as a
 * chatroom text message. The instruction chosen at construction decides whether the recipient name
 * is written first. The body wraps the text in a font tag built from Face, Size and Color.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;

import java.io.IOException;

public class SendMessageTo extends OutgoingMessage
{
   String UserName;
   String Message;
   String Face;
   int Size;
   int Color;

   public SendMessageTo(String name, String msg)
   {
      super(Instructions.SEND_MESSAGE_TO);
      UserName = name;
      Message = msg;
      Face = "Arial";
      Size = 3;
      Color = 0;
   }

   public SendMessageTo(String msg)
   {
      super(Instructions.CHATROOM_SEND_TEXT_MESSAGE);
      UserName = null;
      Message = msg;
      Face = "Arial";
      Size = 10;
      Color = 0;
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		// Only the direct form has a recipient; the chatroom form leaves UserName null, and this
		// check keeps it from being written.
		if (instruction == Instructions.SEND_MESSAGE_TO) {
			write.WriteString(UserName,';');
		}
		// Example: with Color 0, Size 3 and message hi, the output is EN C=0 <font face="Arial"
		// size=3>(m) hi </font> in UTF-16LE, with no terminator.
		write.WriteString("EN C=");
		write.WriteInt(Color);
		write.WriteString(" <font face=\"");
		write.WriteString(Face);
		write.WriteString("\" size=");
		write.WriteInt(Size);
		write.WriteString(">(m) ");
		write.WriteString(Message);
		write.WriteString(" </font>");
   }
}
