/*
 * Keeps a list of online teachers. It is seeded from the shared friends list and updated as user
 * states change, and from it the user can open a private chat, go to the rooms or disconnect.
 * Every change sets changed; the List is rebuilt at once only when the connection reports
 * IsTopNotMessageOrIM, otherwise on the next activation.
 */
package TalmeVik.Dialogs;

import TalmeVik.Connection;

import Messages.UserInfo;
import Messages.UsersList;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class TeachersListDialog extends DialogBase implements CommandListener
{
	private Command
	cmdIM=new Command("ارتباط",Command.OK,1),
	cmdRooms=new Command("تالارها",Command.OK,2),
	cmdDisconnect=new Command("قطع ارتباط",Command.OK,3);
	private UsersList Teachers;
	private List list;
	private boolean changed=false;
	public TeachersListDialog(Connection cn)
	{
		super(cn);
		Teachers=new UsersList();
		int s=UsersList.friendsList.size();
		for(int i=0;i<s;i++)
		{
			UserInfo u=UsersList.friendsList.userAt(i);
			if(u.isTeacher()&&u.isOnline())
			{
				// Seeding neither sorts nor rebuilds; the constructor calls UpdateList once at the
				// end, which also shows this dialog.
				AddTeacher(u,false,false);
			}
		}
		list=new List("لیست اساتید",Choice.IMPLICIT);
		list.setFitPolicy(Choice.TEXT_WRAP_OFF);
		list.addCommand(cmdIM);
		list.addCommand(cmdRooms);
		list.addCommand(cmdDisconnect);		
		list.setCommandListener(this);
		UpdateList();
	}
	public UserInfo SelectedUser()
	{
		// Returns null when there are no teachers, in which case the placeholder line is selected,
		// or when nothing is selected.
		if(Teachers.size()==0||list.getSelectedIndex()==-1)
			return null;
		return Teachers.userAt(list.getSelectedIndex());
	}
	public void OnUserStateChange(UserInfo u)
	{
		if(u.isTeacher())
		{
			boolean update=cn.IsTopNotMessageOrIM(u);
			if(u.isOnline())
			{							
				AddTeacher(u,true,update);
			}
			else
			{				
				DelTeacher(u,update);
			}
		}
	}
	
	private void AddTeacher(UserInfo u,boolean sort,boolean update)
	{
		Teachers.Add(u,sort);
		changed=true;
		if(update)
		{
			UpdateList();
		}
	}
	private void DelTeacher(UserInfo u,boolean update)
	{
		// changed is set only when the removal actually found the user name.
		if(Teachers.Del(u.UserName))
		{			
			changed=true;
			if(update)
			{
				UpdateList();
			}
		}
	}
	
	private void UpdateList()
	{	
		// Rebuilds the list from scratch and then calls SetActive, so every rebuild also brings
		// this dialog to the front.
		list.deleteAll();
		int s=Teachers.size();
		if(s==0)
		{			
			list.append("هیچ استادی روی خط نیست",null);
			// IM is removed while the placeholder is shown and added back as soon as any teacher
			// exists.
			list.removeCommand(cmdIM);
		}
		else 
		{
			for(int i=0;i<s;i++)
			{
				list.append(Teachers.userAt(i).toString(),null);
			}
			list.addCommand(cmdIM);
		}
		// Cleared before SetActive: the nested OnActivate then sees changed as false and does not
		// call UpdateList again.
		changed=false;
		SetActive();		
	}
	protected void OnActivate()
	{
		if(changed)
		{
			UpdateList();
		}
		Display.getDisplay(cn.theMidlet).setCurrent(list);
	}
	public void commandAction(Command c,Displayable d)
	{
		if(c==cmdDisconnect)
		{
			cn.OnDisconnect();
		}
		else if(c==cmdIM)
		{
			UserInfo sel=SelectedUser();
			if(sel!=null)
			{
				cn.OnIM(sel);
			}
		}
		else if(c==cmdRooms)
		{
			cn.OnRoomsList();
		}
	}
}
