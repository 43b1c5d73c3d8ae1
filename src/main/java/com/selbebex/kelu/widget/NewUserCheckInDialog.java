/*
 * Builds a centred check-in dialog with a message line and an OK icon. createDialog stores the
 * built dialog in a static field, and the setters act on that stored dialog and return it for
 * chaining, so createDialog must run before any setter.
 */
package com.selbebex.kelu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class NewUserCheckInDialog extends Dialog {
   
   private static NewUserCheckInDialog loadingDialog;
   
   public NewUserCheckInDialog(Context context) {
      super(context);
   }

   public NewUserCheckInDialog(Context context, int theme) {
      super(context, theme);
   }

   
   public static NewUserCheckInDialog createDialog(Context context){
      loadingDialog = new NewUserCheckInDialog(context, R.style.common_nomsg_loading_dialog);
      loadingDialog.setContentView(R.layout.new_user_check_in_dialog);
      loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
      return loadingDialog;
      
   }
   
   
   /**
    * If the layout has no such text view, the message is skipped without error.
    */
   public NewUserCheckInDialog setMessage(int resid){
      TextView txtView = (TextView) loadingDialog.findViewById(R.id.new_user_check_in_dialog_loading_tv);
      if(txtView != null){
         txtView.setText(resid);
      }
      return loadingDialog;
   }
   
   public NewUserCheckInDialog setMessage(String msg){
      TextView txtView = (TextView) loadingDialog.findViewById(R.id.new_user_check_in_dialog_loading_tv);
      if(txtView != null){
         txtView.setText(msg);
      }
      return loadingDialog;
   }
   
   /**
    * Shows the icon if the layout has it; this class has no matching call to hide it.
    */
   public NewUserCheckInDialog setOKIconShow(){
      ImageView icon = (ImageView) loadingDialog.findViewById(R.id.new_user_check_in_dialog_ok_iv);
      if(icon != null){
         icon.setVisibility(View.VISIBLE);
      }
      
      return loadingDialog;
      
   }
}
