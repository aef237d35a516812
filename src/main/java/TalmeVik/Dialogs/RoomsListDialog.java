/*
 * Lists the rooms from the shared RoomsList. Enter sends a request to join the selected room, and
 * Back returns through the connection. After a request is sent, requested blocks every command,
 * Back included.
 */
package TalmeVik.Dialogs;

import TalmeVik.Connection;

import Messages.OutgoingMessages.ChatroomEnterRequest;
import Messages.RoomsList;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class RoomsListDialog extends DialogBase implements CommandListener
{	
	List list;
	public boolean requested=false;
	Command cmdEnter=new Command("ورود",Command.OK,1);
	Command cmdBack=new Command("بازگشت",Command.OK,2);
	
	
	public RoomsListDialog(Connection cn)
	{
		super(cn);
		list=new List("Rooms",Choice.IMPLICIT);
		int s=RoomsList.roomsList.size();
		// With no rooms, a placeholder line is shown. Its index 0 is not below size 0, so the
		// bounds check below keeps Enter from sending a request.
		if(s!=0)
		{
			for(int i=0;i<s;i++)
			{
				list.append(RoomsList.roomsList.roomAt(i).RoomName,null);
			}
		}
		else
		{
			list.append("هیچ کلاسی وجود ندارد",null);
		}
		list.addCommand(cmdEnter);
		list.addCommand(cmdBack);
		list.setCommandListener(this);
	}
	protected void OnActivate()
	{
		Display.getDisplay(cn.theMidlet).setCurrent(list);
	}
	public void commandAction(Command c,Displayable d)
	{
		if(requested)return;
		if(c==cmdEnter)
		{
			int i=list.getSelectedIndex();
			if(i<RoomsList.roomsList.size())
			{				
				try 
				{
					requested=true; // before the request: its answer may come at once
					new ChatroomEnterRequest(RoomsList.roomsList.roomAt(i)).Send(cn.os);
				}
				catch (Exception e) 
				{
					// If sending fails, requested stays true and the list keeps ignoring commands.
					e.printStackTrace();
				}
				
			}
		}
		else if(c==cmdBack)
		{
			cn.Back();
		}
	}
}
