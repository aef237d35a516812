/*
 * Shows the login form: user name, password and a choice of server, with values restored from a
 * record store. The connect command builds a new Connection for the address at the chosen index
 * and starts it. The ShowAlert methods display an alert and remember in disp where to go back when
 * it is dismissed. After a successful login the connection calls OnConnectComplete(), which saves
 * the three fields for the next launch.
 */
package TalmeVik;

import TalmeVik.Dialogs.DialogBase;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class eShiaMobileClient extends MIDlet implements CommandListener
{
	public static final String APP="Answer Center";
	private static final String RS_NAME="BaharSoundMobileClient";
	/**
	 * Each saved setting is one record holding "KEY:value" under one of these keys.
	 */
	private static final String R_USERNAME="UN", R_PASSWORD="PW", R_SERVER="SV";
	//Localisation
	private static final String UID="نام کاربری:";
	private static final String PWD="رمز عبور:";
	private static final String SRV="استاید پاسخگو";
	/**
	 * pServers and pAddresses are parallel arrays: the index chosen in cgServers selects the
	 * address, and that index is what is saved.
	 */
	private static final String[] pServers={"دفاتر به صورت مشترک", "کارشناسان علوم اسلامی", "موسسه نمونه", "مرکز الف - مسجد اعظم قم", "مرکز الف - ساير حوزه ها"};
	private static final String[] pAddresses={"chat.example:4010", "chat.example:4020", "chat.example:4040", "chat.example:4025", "chat.example:4030"};

	private Command cmdConnect=new Command("اتصال", Command.OK, 1);
	private Command cmdExit=new Command("خروج", Command.OK, 2);
	public Form form=new Form(APP);
	public TextField tfUserName;
	public TextField tfPassword;
	public ChoiceGroup cgServers;
	/**
	 * Holds either a Displayable or a DialogBase, and commandAction restores it when an alert is
	 * dismissed.
	 */
	private Object disp=form;

	public eShiaMobileClient()
	{
		tfUserName=new TextField(UID, null, 50, TextField.ANY);
		tfPassword=new TextField(PWD, null, 50, TextField.PASSWORD);
		cgServers=new ChoiceGroup(SRV, ChoiceGroup.EXCLUSIVE, pServers, null);
		form.append(tfUserName);
		form.append(tfPassword);
		form.append(cgServers);
		// Runs after the fields exist, so restored values fill them.
		loadState();
		form.addCommand(cmdConnect);
		form.addCommand(cmdExit);
		form.setCommandListener(this);
		Display.getDisplay(this).setCurrent(form);
	}

	private void loadState()
	{
		try
		{
			RecordStore rs=RecordStore.openRecordStore(RS_NAME, true);
			// enumerate records
			RecordEnumeration re=rs.enumerateRecords(null, null, false);
			while(re.hasNextElement())
			{
				int index=re.nextRecordId();
				// Uses the platform's default encoding, matching getBytes() in Write().
				String s=new String(rs.getRecord(index));
				if(s.startsWith(R_USERNAME+":"))
				{
					// For a record "UN:ali" this takes substring(3) and yields "ali".
					s=s.substring(R_USERNAME.length()+1);
					tfUserName.setString(s);
				}
				else if(s.startsWith(R_PASSWORD+":"))
				{
					s=s.substring(R_PASSWORD.length()+1);
					tfPassword.setString(s);
				}
				else if(s.startsWith(R_SERVER+":"))
				{
					s=s.substring(R_SERVER.length()+1);
					// The group is exclusive; "SV:2" selects the third server. A non-numeric value
					// throws, and the catch below skips any records not yet read.
					cgServers.setSelectedIndex(0, false);
					cgServers.setSelectedIndex(Integer.parseInt(s), true);
				}
			}
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void startApp()
	{
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	public void commandAction(Command c, Displayable s)
	{
		if(c==cmdExit)
		{
			destroyApp(false);
			notifyDestroyed();
		}
		else if(c==cmdConnect)
		{
			(new Connection(this, pAddresses[cgServers.getSelectedIndex()])).start();
		}
		else if(c==Alert.DISMISS_COMMAND)
		{
			// Alerts get this object as listener, so their dismiss arrives here; disp is then
			// reset so the next alert defaults to the form.
			if(disp instanceof Displayable)
				Display.getDisplay(this).setCurrent((Displayable)disp);
			else
				((DialogBase)disp).SetActive();
			disp=form;
		}
	}

	public void ShowAlert(String text, Object backDlg, Image img, AlertType type, int timeout)
	{
		Alert a=new Alert(APP, text, img, type);
		a.setTimeout(timeout);
		// With no back target, dismissing returns to the login form.
		if(backDlg==null)
			disp=form;
		else
			disp=backDlg;
		a.setCommandListener(this);
		Display.getDisplay(this).setCurrent(a);
	}

	public void ShowAlert(String text, Object backDlg)
	{
		// Error alerts never time out and stay until dismissed.
		ShowAlert(text, backDlg, null, AlertType.ERROR, Alert.FOREVER);
	}

	public void ShowAlert(String text)
	{
		ShowAlert(text, null, null, AlertType.ERROR, Alert.FOREVER);
	}

	public void ShowException(String p, Exception e)
	{
		// The prefix is joined to the exception text with no separator.
		if(p!=null)
			ShowAlert(p+e.toString());
		else
			ShowAlert(e.toString());
	}

	public void ShowException(String p, Exception e, Object backDlg)
	{
		if(p!=null)
			ShowAlert(p+e.toString(), backDlg);
		else
			ShowAlert(e.toString(), backDlg);
	}

	/**
	 * Deletes every record whose key matches and then adds one new record, so each key is held
	 * once; errors while deleting are printed and the add still happens, but addRecord's errors
	 * propagate.
	 */
	private static void Write(RecordStore rs, String var, String data) throws RecordStoreException
	{
		try
		{
			// enumerate records
			int index;
			RecordEnumeration re=rs.enumerateRecords(null, null, false);
			while(re.hasNextElement())
			{
				index=re.nextRecordId();
				String s=new String(rs.getRecord(index));
				if(s.startsWith(var+":"))
					rs.deleteRecord(index);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		String line=var+":"+data;
		byte[] raw=line.getBytes();
		rs.addRecord(raw, 0, raw.length);
	}

	public void OnConnectComplete()
	{
		try
		{
			// Opened with create set to true, so the store exists even on first success.
			RecordStore rs=RecordStore.openRecordStore(RS_NAME, true);
			// write string data into the record store
			Write(rs, R_USERNAME, tfUserName.getString());
			Write(rs, R_PASSWORD, tfPassword.getString());
			Write(rs, R_SERVER, String.valueOf(cgServers.getSelectedIndex()));
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
