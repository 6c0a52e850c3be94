/*
 * Builds and shows a full-screen translucent notice dialog from an inflated layout. Its main text
 * is four fixed segments, colored alternately with two color resources, and its sub text is
 * cleared. The submit and close views each dismiss the dialog and then, if a callback was given,
 * report the choice through DialogActionPerform with a null argument. Touches outside do not
 * cancel it, but the back key still can, and then neither callback runs.
 */
package download.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import download.core.R;

public class DialogUtil {
    public static void createGCNotice(Context context, final DialogActionPerform perform) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.gc_box_notice, null);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        TextView tx = dialogView.findViewById(R.id.notice_content);
        TextView sub = dialogView.findViewById(R.id.notice_sub_content);
        final View closeView = dialogView.findViewById(R.id.notice_close);
        final View submitView = dialogView.findViewById(R.id.notice_submit);
        colorfulTextMain(context, tx);
        colorfulTextSub(context, sub);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (perform != null) perform.doOkAction(null);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (perform != null) perform.doCancelAction(null);
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The sub text is always replaced with an empty string, whatever the layout declares for it.
     */
    private static void colorfulTextSub(Context context, TextView sub) {
        sub.setText("");
    }

    private static void colorfulTextMain(Context context, TextView tx) {
        String firstLineTxt = "尊敬的玩家，《遇见逆水寒》安卓正式版";
        String secondLineTxt = "将于6月4日上午10点开放下载，";
        String thirdTxt = "届时打开【遇见逆水寒小助手】";
        String forthTxt = "将可直接下载《遇见逆水寒》正式版";
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(firstLineTxt)
                .append(secondLineTxt)
                .append(thirdTxt)
                .append(forthTxt);

        // Each span starts at the summed lengths of the earlier segments; with segments of 18, 16,
        // 14 and 16 chars the ranges are 0–18, 18–34, 34–48 and 48–64.
        spannableBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_normal)), 0, firstLineTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red)), firstLineTxt.length(), firstLineTxt.length() + secondLineTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_normal)), firstLineTxt.length() + secondLineTxt.length(), firstLineTxt.length() + secondLineTxt.length() + thirdTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Ending at the builder's length makes this span cover everything after the third segment;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at a boundary from taking either color.
        spannableBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red)), firstLineTxt.length() + secondLineTxt.length() + thirdTxt.length(), spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tx.setText(spannableBuilder);
    }

    /**
     * Callbacks for the two buttons; this class always passes null as params.
     */
    public  interface DialogActionPerform{
        void doOkAction(Object params);
        void doCancelAction(Object params);
    }
}
