/*
 * Posted by CheckInParseTask to the hall activity's handler after a check-in with a false result:
 * closes the loading dialog if showing, then shows the server's message.
 */
package com.selbebex.kelu.activity;

class CheckInFailTask implements Runnable{

	final CheckInParseTask parent;
	final String message;
	
	CheckInFailTask(CheckInParseTask parent,String message){
		this.parent = parent;
		this.message = message;
	}
	
	public void run(){
		if (parent.handler.activity.loadingDialog != null
				&& parent.handler.activity.loadingDialog.isShowing())
			parent.handler.activity.loadingDialog.dismiss();
		parent.handler.activity.showMessageDialog(message);
	}

}
