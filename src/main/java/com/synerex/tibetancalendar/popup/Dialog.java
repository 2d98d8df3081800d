/*
 * Builds an AlertDialog for entering a code, in one of two variants chosen by type: upgrade and
 * renew. The three-argument constructor calls addView, which creates the builder and dialog only
 * for those two types; any other type leaves dialog null, and showDialog and dismiss then do
 * nothing. The code field inserts a dash after each group of four characters and stops at 24
 * characters; the entered text goes to the IDialog button listener when the positive button or the
 * keyboard's done action is used. The static showDialog helpers keep the newest instance in
 * customDialog so dismissDialog can close it.
 */
package com.synerex.tibetancalendar.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.MainActivity;
import com.synerex.tibetancalendar.delegate.IDialog;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.Utils;

public class Dialog {
    /**
     * Only TYPE_UPGRADE_PROMO_CODE and TYPE_RENEW_POMO_CODE produce a dialog in addView; the other
     * constants are accepted but build nothing.
     */
    final public static int THEME_DIALOG = 2;
    final public static int TYPE_EXIT = 0;
    final public static int TYPE_INFO = 2;
    final public static int TYPE_CONFIRMATION = 3;
    final public static int TYPE_ERROR = 4;
    final public static int TYPE_OPEN_STREAM = 5;
    final public static int TYPE_INFO_HTML = 6;
    final public static int TYPE_MENU_LIST = 7;
    final public static int TYPE_STREAM_INFO = 8;
    final public static int TYPE_MENU_CHANNEL_SEARCH = 9;
    final public static int TYPE_ADD_OR_UPDATE_CHANNEL = 10;
    final public static int TYPE_GREETING = 11;
    final public static int TYPE_LOCAL_VIDEO_MENU = 12;
    final public static int TYPE_RENAME_VIDEO = 13;
    final public static int TYPE_UPGRADE_PROMO_CODE = 14;
    final public static int TYPE_RENEW_POMO_CODE = 15;
    final public static int TYPE_TERM_AND_CONDITION = 16;
    final public static int TYPE_UPGRADE_PRO_VERSION = 17;
    final public static int TYPE_SELECT_STREAM_TO_BROADCAST = 18;
    final public static int TYPE_CHANNEL_MENU = 19;
    final public static int TYPE_CONFIRMATION_UPGRADE = 20;
    final public static int TYPE_SEND_MESSAGE = 21;
    final public static int STYLE_SPINNER = 0;
    final public static int STYLE_HORIZONTAL = 1;
    /**
     * Set by each static showDialog call; a new call replaces the reference without dismissing the
     * previous dialog.
     */
    public static Dialog customDialog;
    AlertDialog.Builder builder;
    android.app.Dialog dialog;
    MainActivity controller;
    Context context;
    int type;
    Object param, option;
    IDialog.setOnClickListener onClickListener;
    IDialog.setOnButtonClickListener onClickBtn;

    /**
     * Builds the dialog at once, so listeners set later via setOnButtonClickListener are read only
     * when a button or done key fires.
     */
    public Dialog(Context context, int type, Object param) {
        super();
        this.context = context;
        this.type = type;
        this.param = param;
        this.addView();
    }

    /**
     * Leaves context, type and dialog unset, so showDialog and dismiss do nothing on such an
     * instance.
     */
    public Dialog(Context context) {
        super();
    }

    public void setController(MainActivity controller) {
        this.controller = controller;
    }

    /**
     * Needs a built dialog; it replaces the dismiss listener set in addView that hides the
     * keyboard.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public void setOnButtonClickListener(IDialog.setOnButtonClickListener listener) {
        this.onClickBtn = listener;
    }

    public void setOnClickListener(IDialog.setOnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Both branches build the same field, hint text and buttons; they differ only in the message
     * and the positive button label.
     */
    public void addView() {
        this.builder = new AlertDialog.Builder(this.context);
        final EditText code;
        if (this.type == TYPE_UPGRADE_PROMO_CODE) {
            builder.setTitle("Upgrade Pro Version");
            builder.setIcon(R.mipmap.ic_launcher);
            final RelativeLayout rl = new RelativeLayout(context);
            int pad = Utils.convertDpToPixel(10, context);
            rl.setPadding(pad, pad, pad, pad);

            code = new EditText(context);
            code.setId(R.id.edt_code);
            code.setGravity(Gravity.CENTER);
            code.setHint("Enter Code");
            code.setSelection(0);
            code.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Letters are forced to upper case as they are typed.
            code.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            code.setImeOptions(EditorInfo.IME_ACTION_DONE);
            code.setSingleLine(true);
            code.setFocusable(true);
            // On focus the window asks for the soft keyboard to stay visible.
            code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
            code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Deletions are ignored, so the user can erase a dash without it being
                    // re-added at once.
                    if (before > count)
                        return;
                    String str = s.toString();
                    int len = str.length();
                    // Builds groups of four: typing the 4th character gives "XXXX-" of length 5,
                    // and the same happens at 9, 14 and 19, ending at five groups and 24
                    // characters. setText fires this listener again, but the new lengths (5, 10,
                    // 15, 20) match no case, so it does not loop.
                    if (len == 4 || len == 9 || len == 14 || len == 19) {
                        str += "-";
                        code.setText(str);
                        code.setSelection(str.length());
                    } else if (len >= 25) {
                        str = str.substring(0, 24);
                        code.setText(str);
                        code.setSelection(str.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The done key submits and closes only when a button listener is set; it returns true
            // in every case, so the editor action is always consumed.
            code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE && onClickBtn != null) {
                        onClickBtn.onClickPositiveBtn(Dialog.this, code.getText().toString());
                        Dialog.this.dismiss();

                    }
                    return true;
                }
            });
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, context));
            rl.addView(code, rlParam);

            TextView txtContent = new TextView(context);
            txtContent.setText(R.string.txt_enter_promocode);
            txtContent.setTextColor(Color.BLACK);
            txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.convertDpToPixel(16, context));
            txtContent.setGravity(Gravity.CENTER);

            rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParam.topMargin = Utils.convertDpToPixel(10, context);
            rlParam.addRule(RelativeLayout.BELOW, code.getId());
            rl.addView(txtContent, rlParam);

            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(rl);
            builder.setView(scrollView);
            builder.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Hides the keyboard before handing the code on; AlertDialog closes itself
                    // after a button click.
                    setSoftKeyboardForView(context, code, false);
                    if (onClickBtn != null)
                        onClickBtn.onClickPositiveBtn(Dialog.this, code.getText().toString());
                }
            });

            // A null listener means Cancel just closes the dialog.
            builder.setNegativeButton(R.string.cancel, null);

            dialog = builder.create();
            // Hides the keyboard on any close, including Cancel, back and outside touch.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setSoftKeyboardForView(context, code, false);
                }
            });
        } else if (this.type == TYPE_RENEW_POMO_CODE) {
            // Same layout and input rules as the upgrade branch; only the message and the renew
            // button label differ.
            builder.setTitle("Upgrade Pro Version");
            builder.setIcon(R.mipmap.ic_launcher);
            final RelativeLayout rl = new RelativeLayout(context);
            int pad = Utils.convertDpToPixel(10, context);
            rl.setPadding(pad, pad, pad, pad);

            code = new EditText(context);
            code.setId(R.id.edt_code);
            code.setGravity(Gravity.CENTER);
            code.setHint("Enter Code");
            code.setSelection(0);
            code.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            code.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            code.setImeOptions(EditorInfo.IME_ACTION_DONE);
            code.setSingleLine(true);
            code.setFocusable(true);
            code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
            code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (before > count)
                        return;
                    String str = s.toString();
                    int len = str.length();
                    if (len == 4 || len == 9 || len == 14 || len == 19) {
                        str += "-";
                        code.setText(str);
                        code.setSelection(str.length());
                    } else if (len >= 25) {
                        str = str.substring(0, 24);
                        code.setText(str);
                        code.setSelection(str.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE && onClickBtn != null) {
                        onClickBtn.onClickPositiveBtn(Dialog.this, code.getText().toString());
                        Dialog.this.dismiss();

                    }
                    return true;
                }
            });
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, context));
            rl.addView(code, rlParam);

            TextView txtContent = new TextView(context);
            // With a stored expiry date the message names it; otherwise a fixed string is shown.
            if (DataManager.getInstance().expiryPomoDate != null) {
                // java.util.Date counts years from 1900 and months from 0, so 1900 and 1 are added
                // to print day/month/full year.
                int y = DataManager.getInstance().expiryPomoDate.getYear() + 1900;
                int  m = DataManager.getInstance().expiryPomoDate.getMonth() + 1;
                int d = DataManager.getInstance().expiryPomoDate.getDate();
                String date = d + "/" + m + "/" + y;
                String str = "The Pro Version has already expired on " + date + ". Please renew by a new code. Thank you!";
                txtContent.setText(str);
            } else {
                txtContent.setText(R.string.txt_expired_promo);
            }
            txtContent.setTextColor(Color.BLACK);
            txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.convertDpToPixel(16, context));
            txtContent.setGravity(Gravity.CENTER);

            rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParam.topMargin = Utils.convertDpToPixel(10, context);
            rlParam.addRule(RelativeLayout.BELOW, code.getId());
            rl.addView(txtContent, rlParam);

            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(rl);
            builder.setView(scrollView);
            // Same flow as the upgrade button: hide the keyboard, then pass the code to the
            // listener if one is set.
            builder.setPositiveButton(R.string.renew, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setSoftKeyboardForView(context, code, false);
                    if (onClickBtn != null)
                        onClickBtn.onClickPositiveBtn(Dialog.this, code.getText().toString());
                }
            });

            builder.setNegativeButton(R.string.cancel, null);

            dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setSoftKeyboardForView(context, code, false);
                }
            });
        }
    }

    /**
     * Shows or hides the keyboard for the given field through the system InputMethodManager; a
     * null field is ignored.
     */
    public static void setSoftKeyboardForView(Context context, EditText view, boolean isShow) {
        if (view == null)
            return;
        // Hiding always uses flag 0, since val stays 0 when isShow is false; showing passes 0
        // directly.
        int val = 0;
        if (isShow)
            val = 1;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!isShow) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), val);
        } else {
            imm.showSoftInput(view, 0);
        }
    }

    public void showDialog() {
        if (dialog != null)
            this.dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            this.dialog.dismiss();
    }

    /**
     * Creates, stores and shows a new dialog; for types without a built dialog nothing appears,
     * but the instance is still returned.
     */
    public static Dialog showDialog(Context mContext, int mType, Object mParam) {
        Dialog.customDialog = new Dialog(mContext, mType, mParam);
        Dialog.customDialog.showDialog();
        return Dialog.customDialog;
    }

    /**
     * The title and icon go to the dialog already created. An icon of -1 skips the icon call.
     */
    public static Dialog showDialog(Context context, int type, Object param, String title, int icon) {
        // The title and icon go onto the dialog built by the constructor, overriding those set on
        // the builder.
        Dialog.customDialog = new Dialog(context, type, param);
        if (Dialog.customDialog.dialog != null)
            Dialog.customDialog.dialog.setTitle(title);
        if (Dialog.customDialog.dialog != null) {
            // The cast holds because addView only ever assigns the result of
            // AlertDialog.Builder.create.
            if (icon != -1)
                ((AlertDialog) Dialog.customDialog.dialog).setIcon(icon);
        }

        Dialog.customDialog.showDialog();

        return Dialog.customDialog;
    }

    /**
     * Closes only the dialog created by the latest static showDialog call.
     */
    public static void dismissDialog() {
        if (Dialog.customDialog != null)
            Dialog.customDialog.dismiss();
    }

    /**
     * Requires a built dialog, that is one of the two code types.
     */
    public void setCanceledOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
    }
}
