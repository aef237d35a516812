package Messages.IncomingMessages;

import TalmeVik.Connection;

import java.io.IOException;
import java.io.InputStream;

public abstract class IncomingMessage
{
	public short instruction;
	public static void ThrowUnsupportedInstruction() throws IOException
	{
		throw new IOException("Unsupported instruction");
	}

	public static IncomingMessage Receive(InputStream stream) throws IOException
	{
		IncomingMessage msg;
		MessageReader rdr;
		rdr = MessageReader.CreateReader(stream);
		short ins = rdr.GetShortLE();
		switch (ins)
		{
			case 31 :
			  msg = new OfflineMessages();
				break;
	    case 34 :
	      msg = new OldVersion();
	      break;
			case 3 :
				msg = new OkBeOnline();
	      break;
			case 23:
				msg = new UserChangeState();
	      break;
			case 24:
				msg = new GetChatroomsList();
	      break;
			case 5:
			case 28:
				msg = new SendMessageFrom();
	      break;
			case 30:
				msg = new ChatroomEnterNow();
	      break;

			case 27:
				msg = new ChatroomUserChangeState();
	      break;

			case 0:
			case 1:
			case 2:
			case 25:
			case 26:
			case 32:
			case 33:
			case 52:
			case 53:
			case 54:
			case 55:
				msg = new NoDataMessage();
	      break;

			default :
				// unknown messages are skipped and the next one is read
				System.out.println("Unknown instruction : " + ins);
				return Receive(stream);
		}
		msg.instruction = ins;
		msg.Process(rdr);
		return msg;
	}

	public abstract void Execute(Connection cnn) throws Exception;

	protected abstract void Process(MessageReader d) throws IOException;
}
