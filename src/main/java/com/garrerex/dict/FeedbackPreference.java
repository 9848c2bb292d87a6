/*
 * A preference row that lets the user type feedback and an optional contact, then posts both with
 * a device summary to a remote API. onBindViewHolder finds the two text fields and the submit
 * button in the bound row and wires the button to submitFeedback, so the view fields and mContext
 * are set only after a bind. submitFeedback checks the input, builds a JSON body and disables the
 * button while the request runs on the IO scheduler, then re-enables it on the main thread on
 * success or failure.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.Utils;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FeedbackPreference extends Preference {
    private Context mContext;
    private EditText mEtFeedback, mEtContact;
    private Button mBtnSubmit;

    public FeedbackPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    public FeedbackPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public FeedbackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FeedbackPreference(Context context) {
        super(context);
    }

    /**
     * Casts the preference context to Activity, so this throws ClassCastException unless the
     * preference is hosted with an Activity context.
     */
    private void hideKeyboard() {
        Utils.hideKeyboard((Activity)mContext, mEtContact);
        Utils.hideKeyboard((Activity)mContext, mEtFeedback);
    }

    /**
     * Produces one line such as "App Version: v, Android: os(incremental), Device: d,
     * Model/Product: m (p)" from the app version, the os.version property and Build fields.
     */
    private String getDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("App Version: ").append(Utils.getVersionName(mContext));
        deviceInfo.append(", Android: ").append(System.getProperty("os.version"))
                .append("(").append(android.os.Build.VERSION.INCREMENTAL).append(")");
        deviceInfo.append(", Device: ").append(android.os.Build.DEVICE);
        deviceInfo.append(", Model/Product: ").append(android.os.Build.MODEL)
                .append(" (").append(android.os.Build.PRODUCT).append(")");

        return deviceInfo.toString();
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder vh) {
        super.onBindViewHolder(vh);
        final View itemView = vh.itemView;
        // Captured here rather than in a constructor, so keyboard hiding and dialogs rely on a
        // bind having happened first.
        mContext = getContext();

        mEtFeedback = itemView.findViewById(R.id.etFeedback);
        mEtContact  = itemView.findViewById(R.id.etContact);
        mBtnSubmit  = itemView.findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }


    @SuppressLint("CheckResult")
    private void submitFeedback() {
        hideKeyboard();

        String feedback = mEtFeedback.getText().toString();
        String contact = mEtContact.getText().toString();
        // Only the feedback text is required; an empty contact is still sent as an empty string.
        if (TextUtils.isEmpty(feedback))
            Utils.showBaseDialog(mContext, "请填写反馈内容");
        else {
            final JsonObject params = new JsonObject();
            params.addProperty("feedback", feedback);
            params.addProperty("contact", contact);
            // The device summary travels under the "ip" key.
            params.addProperty("ip", getDeviceInfo());

            System.out.println(params);

            // Blocks repeated submissions until one of the two callbacks below turns the button
            // back on.
            mBtnSubmit.setEnabled(false);

            // The Disposable from subscribe is not kept, hence the CheckResult suppression;
            // results are observed on the main thread because the callbacks touch views and show
            // dialogs.
            ApiHelper.getOyxApi()
                .submitFeedback(params.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    Utils.showBaseDialog(mContext, "反馈已经收到，感谢你的反馈!");
                    mBtnSubmit.setEnabled(true);
                }, error -> {
                    error.printStackTrace();
                    Utils.showBaseDialog(mContext, "发送反馈失败，请稍后重试!");
                    mBtnSubmit.setEnabled(true);
                });
        }
    }
}
