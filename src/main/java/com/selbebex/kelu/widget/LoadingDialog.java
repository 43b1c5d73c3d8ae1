/*
 * Builds a centred loading dialog with a spinning image and a message line. createDialog stores
 * the dialog it builds in a static field, and the spinner setup and both setMessage methods act on
 * that stored dialog rather than on the receiver. So createDialog must be called first, and its
 * latest call decides which dialog they affect. The setMessage methods return the stored dialog so
 * that calls can be chained.
 */
package com.selbebex.kelu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class LoadingDialog extends Dialog {
   
   private static LoadingDialog loadingDialog;
   
   public LoadingDialog(Context context) {
      super(context);
   }

   public LoadingDialog(Context context, int theme) {
      super(context, theme);
   }

   public LoadingDialog(Context context, boolean cancelable,
         DialogInterface.OnCancelListener cancelListener) {
      super(context, cancelable, cancelListener);
   }
   
   public static LoadingDialog createDialog(Context context){
      loadingDialog = new LoadingDialog(context, R.style.common_nomsg_loading_dialog);
      loadingDialog.setContentView(R.layout.common_loading_layout);
      loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
      return loadingDialog;
      
   }
   
   public void onWindowFocusChanged(boolean hasFocus){
      
      // Null only when createDialog has never run, in which case the spinner stays still.
      if(loadingDialog == null){
         return;
      }
      
      ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.common_loading_img);
      
      // One turn from 0 to 359 degrees about the image centre, 500 ms at even speed, repeated
      // without end and restarted on each focus change.
      RotateAnimation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation.setInterpolator(new LinearInterpolator());
      rotateAnimation.setDuration(500);
      rotateAnimation.setRepeatCount(Animation.INFINITE);
      imageView.startAnimation(rotateAnimation);
      
      
   }
   
   public LoadingDialog setMessage(int resid){
      TextView txtView = (TextView) loadingDialog.findViewById(R.id.common_loading_tv);
      // A layout without the message view turns this into a no-op instead of an error.
      if(txtView != null){
         txtView.setText(resid);
      }
      return loadingDialog;
   }
   
   public LoadingDialog setMessage(String msg){
      TextView txtView = (TextView) loadingDialog.findViewById(R.id.common_loading_tv);
      if(txtView != null){
         txtView.setText(msg);
      }
      return loadingDialog;
   }
}
