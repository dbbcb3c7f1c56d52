/*
 * Shows a purchase prompt dialog over an activity. Tapping the later button or cancelling the
 * dialog calls the registered ProVersionInAPP callback and then dismisses. Tapping sure opens the
 * in-app purchase dialog for the ads item and dismisses without calling the callback.
 * setonDialogClickListner must run before either of the first two paths fires, since both call the
 * callback directly.
 */
package classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

public class CustomDialog {
	public CustomDialog() {

	}

	ProVersionInAPP proVersionInAPP;

	public void setonDialogClickListner(ProVersionInAPP proVersionInAPP) {
		this.proVersionInAPP = proVersionInAPP;
	}

	public void show(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.dialogbg);
		// Outside taps are ignored, so a back press is the usual route into the cancel listener
		// below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog1) {
				proVersionInAPP.onClick();
				dialog.dismiss();
			}
		});
		if (!activity.isFinishing())
			dialog.show();
		ImageView cancelbtn = dialog.findViewById(R.id.btnlater);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && !activity.isFinishing()) {
					proVersionInAPP.onClick();
					dialog.dismiss();
				}

			}
		});
		Button okbtn = dialog.findViewById(R.id.sure);

		okbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && !activity.isFinishing()) {
					DialogForInApp.getInstance(activity.getApplicationContext()).showinAppPurchaseRealdialog(activity,DialogForInApp.SKU_ITEM_Ads);
					dialog.dismiss();
				}
			}

		});

	}

	public interface ProVersionInAPP {
		void onClick();

	}
}
