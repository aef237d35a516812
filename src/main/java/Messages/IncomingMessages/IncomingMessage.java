/*
 * Base of every server-to-client message. Receive reads one length-prefixed frame and takes a
 * little-endian 16-bit instruction code from its start. It then picks the subclass for that code,
 * stores the code, and lets the subclass Process the rest of the frame. The caller later runs
 * Execute against the connection to update dialogs and shared lists. Codes without a payload share
 * NoDataMessage, which branches on the stored instruction.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;

import Messages.Instructions;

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
		// The instruction is the first two bytes of the frame body, read after the length prefix
		// that CreateReader has already consumed.
		short ins = rdr.GetShortLE();
		switch (ins)
		{
			case Instructions.OFFLINE_MESSAGES :
			  msg = new OfflineMessages();
				break;
	    case Instructions.OLD_VERSION :
	      msg = new OldVersion();
	      break;
			case Instructions.OK_BE_ONLINE :
				msg = new OkBeOnline();
	      break;
			case Instructions.USER_CHANGE_STATE:
				msg = new UserChangeState();
	      break;
			case Instructions.GET_CHATROOMS_LIST:
				msg = new GetChatroomsList();
	      break;
			case Instructions.SEND_MESSAGE_FROM:
			// Private and room text share one class; SendMessageFrom.IsForRoom tells them apart
			// through the instruction stored below.
			case Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE:
				msg = new SendMessageFrom();
	      break;
			case Instructions.CHATROOM_ENTER_NOW:
				msg = new ChatroomEnterNow();
	      break;

			case Instructions.CHATROOM_USER_CHANGE_STATE:
				msg = new ChatroomUserChangeState();
	      break;

			case Instructions.NOT_USER_OR_PASS:
			case Instructions.USER_IS_ONLINE:
			case Instructions.USER_IS_ACCESS_DENID:
			case Instructions.CHATROOM_IS_NOT_VALID:
			case Instructions.CHATROOM_IS_FULL:
			case Instructions.CHATROOM_RECEIVE_VOICE_ENABLE:
			case Instructions.CHATROOM_RECEIVE_VOICE_DISABLE:
			case Instructions.CHATROOM_RECEIVE_WEBCAM_SHARE_ENABLE:
			case Instructions.CHATROOM_RECEIVE_WEBCAM_SHARE_DISABLE:
			case Instructions.CHATROOM_RECEIVE_WRITE_ENABLE:
			case Instructions.CHATROOM_RECEIVE_WRITE_DISABLE:
				msg = new NoDataMessage();
	      break;

			default :
				// unknown messages are skipped and the next one is read
				System.out.println("Unknown instruction : " + ins);
				// CreateReader has already consumed the whole unknown frame, so the stream stays
				// aligned for the next read. Each unknown frame in a row adds one level of
				// recursion.
				return Receive(stream);
		}
		// The instruction must be set before Process, because SendMessageFrom.Process checks it
		// through IsForRoom.
		msg.instruction = ins;
		msg.Process(rdr);
		return msg;
	}

	public abstract void Execute(Connection cnn) throws Exception;

	protected abstract void Process(MessageReader d) throws IOException;
}
