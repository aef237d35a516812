package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.DialogBase;
import TalmeVik.Dialogs.PMDialog;
import TalmeVik.Dialogs.RoomsListDialog;

import java.io.IOException;

public class NoDataMessage extends IncomingMessage
{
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
		if (!d.eof())
			throw new IOException("Message has to much data");
	}

	public void Execute(Connection cnn) throws Exception
	{
		switch (instruction)
		{
			case 0:
				cnn.stop("نام کاربری و یا رمز عبور وارد شده اشتباه است");
				break;
			case 1:
				cnn.stop("نام کاربری مورد نظر استفاده شده است");
				break;
			case 2:
				cnn.stop("دسترسی کاربر مورد نظر توسط مدیر سیستم مسدود شده است");
				break;
			case 25:
				OnRoomError(cnn, "تالار مورد نظر اشتباه است");
				break;
			case 26:
				OnRoomError(cnn, "تالار مورد نظر پر است");
				break;
      case 32:
      case 33:
    		{
    			DialogBase dlg = cnn.GetTop();
    			if (dlg instanceof PMDialog)
    				((PMDialog)dlg).EnableVoice(instruction == 32);
    		}
        break;
      case 52:
      case 53:
    		{
    			DialogBase dlg = cnn.GetTop();
    			if (dlg instanceof PMDialog)
    			    ((PMDialog)dlg).EnableShareWebcam(instruction == 52);
    		}

        break;
        case 54:
    		case 55:
    		{
    			DialogBase dlg = cnn.GetTop();
    			if (dlg instanceof PMDialog)
    				((PMDialog)dlg).EnableText(instruction == 54);
    		}
        break;			
		}
	}
}
