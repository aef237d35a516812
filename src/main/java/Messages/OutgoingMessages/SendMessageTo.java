package Messages.OutgoingMessages;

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
      super((short) 102);
      UserName = name;
      Message = msg;
      Face = "Arial";
      Size = 3;
      Color = 0;
   }

   public SendMessageTo(String msg)
   {
      super((short) 119);
      UserName = null;
      Message = msg;
      Face = "Arial";
      Size = 10;
      Color = 0;
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		if (instruction == 102) {
			write.WriteString(UserName,';');
		}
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
