/*
 * Chat-room screen: typed text goes to the room, the title counts the room's users, and an audio
 * player connected to the given host and port runs while the dialog is open. Leaving the dialog
 * stops the player, clears the shared current room and sends an exit request. Text input can be
 * switched off and on at runtime through EnableText.
 */
package TalmeVik.Dialogs;

import Audio.AudioPlayer;

import TalmeVik.Connection;

import Messages.IncomingMessages.IncomingMessage;
import Messages.IncomingMessages.SendMessageFrom;
import Messages.Instructions;
import Messages.OutgoingMessages.ChatroomExitRequest;
import Messages.OutgoingMessages.OutgoingMessage;
import Messages.OutgoingMessages.SendMessageTo;
import Messages.RoomsList;

import java.io.IOException;

import javax.microedition.lcdui.TextField;

public class PMDialog extends MessageDialog 
{
	private boolean WriteTextAllowed=true,WriteVoiceAllowed=true,ShareWebcamAllowed=true;
	private AudioPlayer audioPlayer=null;
	public PMDialog(Connection cn,String host,int port) throws IOException
	{
		super(cn);		
		try 
		{
			// Any failure to connect or start the player is printed and leaves audioPlayer null,
			// so the dialog still works without audio.
			audioPlayer=AudioPlayer.Connect(host,port);
			audioPlayer.start();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			audioPlayer=null;
		}
	}
	public boolean IsTextEnabled()
    {
    	return WriteTextAllowed;
    }
    /**
     * Returns the previous state. Disabling clears the input, makes it uneditable and removes
     * Send; enabling reverses this. Asking for the current state changes nothing.
     */
    public boolean EnableText(boolean enable)
    {
    	boolean ret=IsTextEnabled();
    	if(ret!=enable)
    	{
    		
    		if(enable)
    		{
    			InputMessage.setConstraints(TextField.ANY);
    			form.addCommand(cmdSend);
    			
    			
    		}
    		else
    		{
    			InputMessage.setString("");
    			InputMessage.setConstraints(TextField.ANY|TextField.UNEDITABLE);    			
    			form.removeCommand(cmdSend);
    		}
    		WriteTextAllowed=enable;
    		
    	}
    	return ret;
    }
    public boolean IsVoiceEnabled()
    {
    	return WriteVoiceAllowed;
    }
    public boolean EnableVoice(boolean enable)
    {
    	return IsVoiceEnabled();
    }
    public boolean IsShareWebcamEnabled()
    {
    	return ShareWebcamAllowed;
    }
    public boolean EnableShareWebcam(boolean enable)
    {
    	return IsShareWebcamEnabled();
    }
	public void OnRoomUsersChanged()
    {
    	// One is subtracted from the user count before display, e.g. 4 users give the title "3 …",
    	// and exactly 1 user gives the empty-room title.
    	int s=RoomsList.theRoom.Users.size()-1;
    	if(s!=0)
    		form.setTitle(""+s+" کاربر داخل تالار");
    	else
    		form.setTitle("کاربری داخل تالار نیست");
    }
    protected void OnActivate()
    {
    	super.OnActivate();
    	// The title is recounted on every activation, because the room's users may have changed
    	// while the dialog was hidden.
    	OnRoomUsersChanged();
    }
    public void OnDeactivate()
    {
    	// All steps share one try, so an exception in an earlier step skips the later ones,
    	// including the exit request.
    	super.OnDeactivate();
    	try
    	{
    		if(audioPlayer!=null)
    		{
    			audioPlayer.stop();
    			audioPlayer=null;
    		}
    		if(RoomsList.theRoom!=null)
    		{
    			RoomsList.theRoom.Users=null;
    			RoomsList.theRoom=null;
    		}
    		new ChatroomExitRequest().Send(cn.os);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
	public void OnMessage(IncomingMessage msg)
	{
		switch(msg.instruction)
		{		
			case Instructions.SEND_MESSAGE_FROM:
			case Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE:
			{
				SendMessageFrom m=(SendMessageFrom)msg;
				if(m.IsStartOfWrite()){}
				else
				{
					// The flag is true for room text messages and false for direct messages.
					receivedMessages.AddMessage(m,msg.instruction==Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE);
				}
			}break;
		}
	}
	protected OutgoingMessage CreateSendMessage(String text) throws IOException
	{
		return new SendMessageTo(text);
	}
}
