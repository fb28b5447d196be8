/*
 * Collects a drug name and notes and posts them to the server as a drug request. The send button
 * only runs the Saripaar Validator; the request goes out from onValidationSucceeded. The activity
 * closes only when the server reports success and stays open with a toast otherwise, so the text
 * can be sent again.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.R;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

/**
 * Sends the pharmacy a request for a drug, by name with notes.
 */
public class RequestDrugActivity extends ActivityBase implements Validator.ValidationListener {

    /**
     * The Validator built on this activity finds the fields to check through these annotations, so
     * both fields must stay annotated fields of this class.
     */
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText nameTxt;

    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText notesTxt;
    private Button sendBtn;

    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_drug);
        setTitle(getString(R.string.request_drug));

        nameTxt = (EditText) findViewById(R.id.nameTxt);
        notesTxt = (EditText) findViewById(R.id.notesTxt);
        sendBtn = (Button) findViewById(R.id.sendBtn);

        validator = new Validator(RequestDrugActivity.this);
        validator.setValidationListener(RequestDrugActivity.this);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        });
    }

    /**
     * Passing isLoading as true makes DataFeacher show its progress dialog for the call. Every
     * non-success outcome, whether a server error or no reply at all, gets the same failure toast.
     */
    private void requestDrug() {
        new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean isSuccess) {
                if (isSuccess) {
                    Toast(R.string.success_send_message);
                    finish();
                } else {
                    Toast(R.string.fail_send_message);
                }
            }
        }).requestDrug(nameTxt.getText().toString(), notesTxt.getText().toString(), true);
    }

    @Override
    public void onValidationSucceeded() {
        requestDrug();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field shows its collated message as its inline error. Errors on views other
        // than EditText are skipped; only the two EditText fields are annotated here.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(RequestDrugActivity.this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
