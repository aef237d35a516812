/*
 * Handles every instruction that carries no payload. Process only checks that nothing follows the
 * instruction code, and Execute branches on the stored code. Login failures stop the connection
 * with a fixed text, and room-entry errors alert a pending rooms-list request. The voice,
 * webcam-share and write enable/disable pairs toggle the matching feature on a PMDialog that is on
 * top.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.DialogBase;
import TalmeVik.Dialogs.PMDialog;
import TalmeVik.Dialogs.RoomsListDialog;

import Messages.Instructions;

import java.io.IOException;

public class NoDataMessage extends IncomingMessage
{
	/**
	 * The alert shows only when the top dialog is a RoomsListDialog with requested set. The flag
	 * is cleared, so a second error for the same request shows nothing.
	 */
	private void OnRoomError(Connection cnn, String err)
	{
		DialogBase dlg = cnn.GetTop();
		if (dlg instanceof RoomsListDialog && ((RoomsListDialog)dlg).requested)
		{
			((RoomsListDialog)dlg).requested = false;
			cnn.theMidlet.ShowAlert(err, dlg);
		}
	}
	protected void Process(MessageReader d) throws IOException
	{
		// Any byte left after the instruction fails the whole read with an IOException.
		if (!d.eof())
			throw new IOException("Message has to much data");
	}

	public void Execute(Connection cnn) throws Exception
	{
		switch (instruction)
		{
			case Instructions.NOT_USER_OR_PASS:
				cnn.stop("نام کاربری و یا رمز عبور وارد شده اشتباه است");
				break;
			case Instructions.USER_IS_ONLINE:
				cnn.stop("نام کاربری مورد نظر استفاده شده است");
				break;
			case Instructions.USER_IS_ACCESS_DENID:
				cnn.stop("دسترسی کاربر مورد نظر توسط مدیر سیستم مسدود شده است");
				break;
			case Instructions.CHATROOM_IS_NOT_VALID:
				OnRoomError(cnn, "تالار مورد نظر اشتباه است");
				break;
			case Instructions.CHATROOM_IS_FULL:
				OnRoomError(cnn, "تالار مورد نظر پر است");
				break;
      // Each pair passes true for its enable code and false for its disable code; with another
      // dialog on top, the change is dropped.
      case Instructions.CHATROOM_RECEIVE_VOICE_ENABLE:
      case Instructions.CHATROOM_RECEIVE_VOICE_DISABLE:
    		{
    			DialogBase dlg = cnn.GetTop();
    			if (dlg instanceof PMDialog)
    				((PMDialog)dlg).EnableVoice(instruction == Instructions.CHATROOM_RECEIVE_VOICE_ENABLE);
    		}
        break;
      case Instructions.CHATROOM_RECEIVE_WEBCAM_SHARE_ENABLE:
      case Instructions.CHATROOM_RECEIVE_WEBCAM_SHARE_DISABLE:
    		{
    			DialogBase dlg = cnn.GetTop();
    			if (dlg instanceof PMDialog)
    			    ((PMDialog)dlg).EnableShareWebcam(instruction == Instructions.CHATROOM_RECEIVE_WEBCAM_SHARE_ENABLE);
    		}

        break;
        case Instructions.CHATROOM_RECEIVE_WRITE_ENABLE:
    		case Instructions.CHATROOM_RECEIVE_WRITE_DISABLE:
    		{
    			DialogBase dlg = cnn.GetTop();
    			if (dlg instanceof PMDialog)
    				((PMDialog)dlg).EnableText(instruction == Instructions.CHATROOM_RECEIVE_WRITE_ENABLE);
    		}
        break;			
		}
	}
}
