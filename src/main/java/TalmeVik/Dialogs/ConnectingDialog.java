/*
 * Shows a progress form while connecting and logging in. Each stage callback removes the last
 * line, which is the stage still in progress, appends that line again with the done suffix, and
 * then appends the next stage's line. The form is created only in OnStartConnection, so that call
 * has to come before the other stage callbacks and OnActivate.
 */
package TalmeVik.Dialogs;

import TalmeVik.Connection;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class ConnectingDialog extends DialogBase implements CommandListener
{
	private static final String
	DONE=" انجام شد",
	START_CONNECTING="در حال اتصال به سرور...",
	START_AUTHENTICATION="در حال ارسال کلمه عبور...",
	START_PROCESS="در حال بررسي کلمه عبور...";
	
	private Command cmdCancel=new Command("انصراف",Command.CANCEL,0);
	Form form;
	private static StringItem CreateStringItem(String s)
	{
		StringItem it=new StringItem(s,null);
		it.setLayout(Item.LAYOUT_RIGHT);
		return it;
	}
	public ConnectingDialog(Connection cn)
	{
		super(cn);
	}
	/**
	 * Builds a new form on every call, so any earlier progress lines are dropped.
	 */
	public void OnStartConnection()
	{
		form=new Form("Connecting");
		form.append(CreateStringItem(START_CONNECTING));
		form.addCommand(cmdCancel);
		form.setCommandListener(this);
		Display.getDisplay(cn.theMidlet).setCurrent(form);
	}
	public void OnStartAuthentication()
	{
		// The last item is always the running stage's line, because each callback appends it last.
		form.delete(form.size()-1);
		form.append(CreateStringItem(START_CONNECTING+DONE));
		form.append(CreateStringItem(START_AUTHENTICATION));
	}
	public void OnStartProcess()
	{
		form.delete(form.size()-1);
		form.append(CreateStringItem(START_AUTHENTICATION+DONE));
		form.append(CreateStringItem(START_PROCESS));
	}
	public void OnConnectionComplete() 
	{
		form.delete(form.size()-1);
		form.append(CreateStringItem(START_PROCESS+DONE));
	}
	public void OnDisconnect() 
	{
		// Appends a plain line without removing the current stage, so the unfinished stage line
		// stays visible above it.
		form.append("قطع اتصال ...");
	}
	protected void OnActivate()
	{
		Display.getDisplay(cn.theMidlet).setCurrent(form);
	}
	public void OnDeactivate()
	{
		
	}
	public void commandAction(Command c,Displayable d)
	{
		// Cancel leaves the disconnect and any screen change to the connection.
		if(c==cmdCancel) cn.OnDisconnect();
	}
	
}
