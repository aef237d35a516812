/*
 * Shared chat screen with a message history control, a read-only copy of the last sent text and an
 * input box, plus send, teachers-list and disconnect commands. Subclasses choose the outgoing
 * message type in CreateSendMessage and handle incoming traffic in OnMessage. Send writes straight
 * to the connection's output stream; the other two commands hand control to the connection.
 */
package TalmeVik.Dialogs;

import TalmeVik.Connection;
import TalmeVik.Dialogs.CustomControls.ReceivedMessages;

import Messages.IncomingMessages.IncomingMessage;
import Messages.OutgoingMessages.OutgoingMessage;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public abstract class MessageDialog extends DialogBase implements CommandListener
{
	Command cmdSend=new Command("ارسال",Command.OK,1);
	Command cmdTeachersList=new Command("لیست اساتید",Command.OK,2);
	Command cmdDisconnect=new Command("قطع ارتباط",Command.OK,3);
	ReceivedMessages receivedMessages;
	
	TextField LastSent,InputMessage;
	
	Form form=new Form("Message");
	
	protected MessageDialog(Connection cn)
	{
		super(cn);
		
		InputMessage=new TextField("","",256,TextField.ANY);
		LastSent=new TextField("","",500,TextField.ANY|TextField.UNEDITABLE);
		// The history gets the space left after two input heights and a 60-pixel margin, e.g. form
		// 300, input 40 gives 300-80-60=160; a zero or negative result falls back to 100.
		int _height=form.getHeight()-InputMessage.getPreferredHeight()*2-60;					
		if(_height<=0)_height=100;
		receivedMessages=new ReceivedMessages(_height);
		form.append(receivedMessages);
		form.append(LastSent);
		form.append(InputMessage);
		form.addCommand(cmdSend);
		form.addCommand(cmdTeachersList);
		form.addCommand(cmdDisconnect);
		form.setCommandListener(this);
	}
	protected abstract OutgoingMessage CreateSendMessage(String text) throws IOException;
	public abstract void OnMessage(IncomingMessage msg);
	
	protected void OnActivate()
	{
		Display.getDisplay(cn.theMidlet).setCurrent(form);		
		Display.getDisplay(cn.theMidlet).setCurrentItem(InputMessage);
	}
	public void commandAction(Command c,Displayable d)
	{
		if(c==cmdSend)
		{
			String val=InputMessage.getString();
			// Empty input sends nothing.
			if(val.length()==0)return;	
			try 
			{
				// The input is cleared and copied to LastSent only after Send returns; on an
				// IOException the text stays in the input box.
				CreateSendMessage(val).Send(cn.os);
				LastSent.setString(val);
				InputMessage.setString("");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		else if(c==cmdTeachersList)
		{
			cn.OnTeachersList();
		}
		else if(c==cmdDisconnect)
		{
			cn.OnDisconnect();
		}
	}
}
