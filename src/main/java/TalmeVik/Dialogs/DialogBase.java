/*
 * Base for screens tied to a Connection: SetActive first shows the subclass's screen, then reports
 * it to the connection as the active dialog.
 */
package TalmeVik.Dialogs;

import TalmeVik.Connection;

public abstract class DialogBase 
{
	Connection cn;
	protected DialogBase(Connection cn)
	{
		this.cn=cn;
	}
	protected abstract void OnActivate();
	public void SetActive()
	{
		OnActivate();
		cn.OnDialogActivate(this);
	}
	public void OnDeactivate()
	{
		cn.OnDialogDeativate(this);
	}
}
