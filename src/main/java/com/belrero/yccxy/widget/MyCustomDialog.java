/*
 * A dialog with one text field and two buttons that reports its outcome to a listener supplied by
 * the caller. Its views are looked up in onCreate, so those fields stay null until the dialog is
 * first shown. The field's hint is a fixed prefix followed by the name given to the constructor.
 * The cancel button dismisses the dialog before notifying the listener, while confirm only passes
 * on the typed text and leaves closing the dialog to the listener.
 */
package com.belrero.yccxy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.yccxy.R;

public class MyCustomDialog extends Dialog {
    private OnCustomDialogListener customDialogListener;
    String name = "";
    EditText etName;
    Button btncacel, btnconfirm;

    /**
     * Same as the shorter constructor, but also passes a theme resource to Dialog.
     */
    public MyCustomDialog(Context context, int theme, String uname,
                              OnCustomDialogListener customDialogListener) {
        super(context, theme);
        this.name = uname;
        this.customDialogListener = customDialogListener;

    }

    public MyCustomDialog(Context context, String uname,
                            OnCustomDialogListener customDialogListener) {
        super(context);
        this.name = uname;
        this.customDialogListener = customDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialoglayout);
        etName = (EditText) findViewById(R.id.et1320_1);
        btncacel = (Button) findViewById(R.id.btn1323_1);
        btnconfirm = (Button) findViewById(R.id.btn1323_2);
        // Uses the name stored by the constructor, so changing name after the dialog is shown has
        // no effect on the hint.
        etName.setHint("回复:"+name);
        btncacel.setOnClickListener(onclick);
        btnconfirm.setOnClickListener(onclick);
    };

    private View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn1323_1) {
                cancel();
                customDialogListener.cancel(MyCustomDialog.this);
            } else if (v.getId() == R.id.btn1323_2) {
                // Passes the text as typed, possibly empty, and keeps the dialog open.
                customDialogListener.confirm(etName.getText().toString());
            }
        }
    };

    /**
     * The confirm method receives the entered text; the cancel method receives the dialog, which
     * is already cancelled by then.
     */
    public interface OnCustomDialogListener {
        void confirm(String msg);
        void cancel(MyCustomDialog dlg);
    }
}
